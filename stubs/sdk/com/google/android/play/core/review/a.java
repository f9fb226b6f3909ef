// Stand-in for the Play Core library's internal ReviewInfo implementation "a" (the library is not available here).
package com.google.android.play.core.review;

import android.app.PendingIntent;

public class a extends ReviewInfo {
    public final PendingIntent a;

    a(PendingIntent confirmationIntent) {
        this.a = confirmationIntent;
    }
}
