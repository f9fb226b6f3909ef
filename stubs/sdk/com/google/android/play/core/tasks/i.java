// Stand-in for the Play Core library's internal task completion source "i" (the library is not available here).
package com.google.android.play.core.tasks;

public class i<T> {
    public final m<T> a = new m<>();

    public void setResult(T value) {
        a.setResult(value);
    }
}
