// Stand-in for the Play Core library's internal ReviewManager implementation "c" (the library is not available here).
package com.google.android.play.core.review;

import android.os.Handler;
import android.os.Looper;

public class c {
    public final h a;
    public final Handler b = new Handler(Looper.getMainLooper());

    public c(h service) {
        this.a = service;
    }
}
