// Stand-in for the Play Core library's tasks OnCompleteListener, as the app calls it (the library is not available here).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(m<T> task);
}
