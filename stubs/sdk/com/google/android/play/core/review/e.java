// Stand-in for the Play Core library's internal review-info request "e" (the library is not available here).
package com.google.android.play.core.review;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.play.core.tasks.i;

public class e implements Runnable {
    private final h service;
    private final i<ReviewInfo> result;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public e(h service, i result, i unused) {
        this.service = service;
        this.result = result;
    }

    // Answers with a ReviewInfo whose confirmation intent opens nothing of consequence.
    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_VIEW).setPackage(service.c);
        PendingIntent pending = PendingIntent.getActivity(service.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        result.setResult(new a(pending));
    }
}
