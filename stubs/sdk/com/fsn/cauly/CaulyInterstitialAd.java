// Stand-in for the Cauly SDK's CaulyInterstitialAd (the SDK is not available here).
package com.fsn.cauly;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class CaulyInterstitialAd {
    private CaulyInterstitialAdListener listener;
    private boolean received;
    private boolean canceled;

    public void setAdInfo(CaulyAdInfo adInfo) {
    }

    public void setInterstialAdListener(CaulyInterstitialAdListener listener) {
        this.listener = listener;
    }

    // Always fills with a chargeable ad, on the main looper.
    public void requestInterstitialAd(Activity activity) {
        canceled = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (canceled) return;
            received = true;
            if (listener != null) listener.onReceiveInterstitialAd(this, true);
        });
    }

    public boolean canShow() {
        return received && !canceled;
    }

    // Plays through and reports the close.
    public void show() {
        if (!canShow()) return;
        received = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onClosedInterstitialAd(this);
        });
    }

    public void cancel() {
        canceled = true;
        received = false;
    }
}
