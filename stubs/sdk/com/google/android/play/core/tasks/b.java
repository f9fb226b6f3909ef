// Stand-in for the Play Core library's internal task listener entry "b" (the library is not available here).
package com.google.android.play.core.tasks;

import java.util.concurrent.Executor;

public class b<T> {
    private final Executor executor;
    private final OnCompleteListener<T> listener;

    public b(Executor executor, OnCompleteListener<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    // Hands the finished task to the listener on the executor.
    void deliver(m<T> task) {
        executor.execute(() -> listener.onComplete(task));
    }
}
