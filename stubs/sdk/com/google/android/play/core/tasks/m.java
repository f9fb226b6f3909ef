// Stand-in for the Play Core library's internal task class "m" (the library is not available here).
package com.google.android.play.core.tasks;

import java.util.ArrayList;
import java.util.List;

public class m<T> {
    // Listener queue: a(listener) registers; listeners run once the task has finished.
    public final Listeners b = new Listeners();

    private boolean complete;
    private T result;

    public boolean isSuccessful() {
        return complete;
    }

    public T getResult() {
        return result;
    }

    // Flushes the queue (delivers to registered listeners if the task has already finished).
    public void c() {
        b.flush();
    }

    void setResult(T value) {
        if (complete) return;
        result = value;
        complete = true;
        b.flush();
    }

    public final class Listeners {
        private final List<com.google.android.play.core.tasks.b<T>> pending = new ArrayList<>();

        public void a(com.google.android.play.core.tasks.b<T> listener) {
            pending.add(listener);
            flush();
        }

        void flush() {
            if (!complete) return;
            List<com.google.android.play.core.tasks.b<T>> ready = new ArrayList<>(pending);
            pending.clear();
            for (com.google.android.play.core.tasks.b<T> listener : ready) listener.deliver(m.this);
        }
    }
}
