// Stand-in for the Play Core library's internal review-flow result receiver "b" (the library is not available here).
package com.google.android.play.core.review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.play.core.tasks.i;

public class b extends ResultReceiver {
    private final i<Void> done;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public b(Handler handler, i done) {
        super(handler);
        this.done = done;
    }

    // Any answer from the review dialog finishes the flow.
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        done.setResult(null);
    }
}
