// Stand-in for the ironSource SDK's IronSource entry point (the SDK is not available here).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;

    private IronSource() {
    }

    // init for INTERSTITIAL loads nothing: each interstitial is asked for with loadInterstitial.
    public static void init(Activity activity, String appKey, AD_UNIT adUnit) {
        if (adUnit == AD_UNIT.REWARDED_VIDEO) {
            rewardedVideoAvailable = true;
        }
    }

    // Loads an interstitial (always fills), on the main looper.
    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            interstitialReady = true;
            if (interstitialListener != null) interstitialListener.onInterstitialAdReady();
        });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    // A ready ad plays through (opened, show succeeded, closed). The app checks readiness first.
    public static void showInterstitial(String placementName) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!interstitialReady) return;
        interstitialReady = false;
        main.post(() -> {
            if (interstitialListener != null) interstitialListener.onInterstitialAdOpened();
        });
        main.post(() -> {
            if (interstitialListener != null) interstitialListener.onInterstitialAdShowSucceeded();
        });
        main.post(() -> {
            if (interstitialListener != null) interstitialListener.onInterstitialAdClosed();
        });
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
