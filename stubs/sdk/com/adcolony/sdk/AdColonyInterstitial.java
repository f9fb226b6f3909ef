// Stand-in for the AdColony SDK's AdColonyInterstitial (the SDK is not available here).
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    // Shows once: opened, then closed, on the main looper.
    public boolean show() {
        if (shown) return false;
        shown = true;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onOpened(this));
        main.post(() -> listener.onClosed(this));
        return true;
    }
}
