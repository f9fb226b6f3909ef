// Stand-in for the Google Mobile Ads SDK's AdLoader (native ads; the SDK is not available here).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
    private int remaining;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    // True while more ads of the current request are still to come.
    public boolean isLoading() {
        return remaining > 0;
    }

    // Delivers the requested number of ads one by one on the main looper.
    public void loadAds(AdRequest request, int maxNumberOfAds) {
        remaining = Math.max(1, maxNumberOfAds);
        deliverNext();
    }

    private void deliverNext() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (remaining <= 0) return;
            remaining--;
            if (listener != null) listener.onUnifiedNativeAdLoaded(new UnifiedNativeAd() {
            });
            if (remaining > 0) deliverNext();
        });
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
