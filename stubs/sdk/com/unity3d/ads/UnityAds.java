// Stand-in for the Unity Ads SDK's UnityAds entry point (the SDK is not available here).
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { }

    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();
    // Placements currently playing; every other placement counts as cached and ready.
    private static final Set<String> showing = new HashSet<>();

    private UnityAds() {
    }

    public static void addListener(IUnityAdsListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static boolean isReady(String placementId) {
        return placementId != null && !showing.contains(placementId);
    }

    // A ready placement plays through (start, finish COMPLETED), then is cached again (ready).
    // The app checks readiness first.
    public static void show(Activity activity, String placementId) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!isReady(placementId)) return;
        showing.add(placementId);
        main.post(() -> {
            for (IUnityAdsListener l : copy()) l.onUnityAdsStart(placementId);
        });
        main.post(() -> {
            showing.remove(placementId);
            for (IUnityAdsListener l : copy()) l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
        main.post(() -> {
            for (IUnityAdsListener l : copy()) l.onUnityAdsReady(placementId);
        });
    }

    private static List<IUnityAdsListener> copy() {
        return new ArrayList<>(listeners);
    }
}
