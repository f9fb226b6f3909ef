// Stand-in for the Wafour ads SDK's WInterstitial (the SDK is not available here).
package com.wafour.ads.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.wafour.ads.sdk.WErrorCode;

public class WInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(WInterstitial ad);

        void onInterstitialFailed(WInterstitial ad, WErrorCode errorCode);

        void onInterstitialShown(WInterstitial ad);

        void onInterstitialClicked(WInterstitial ad);

        void onInterstitialDismissed(WInterstitial ad);
    }

    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public WInterstitial(Activity activity, String appId, String unitId) {
    }

    public void setTesting(boolean testing) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    // Always fills, on the main looper.
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            ready = true;
            if (listener != null) listener.onInterstitialLoaded(this);
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    // Plays through: shown, then dismissed.
    public void show() {
        if (!isReady()) return;
        ready = false;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (listener != null) listener.onInterstitialShown(this);
        });
        main.post(() -> {
            if (listener != null) listener.onInterstitialDismissed(this);
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
