// Stand-in for the Google Mobile Ads SDK's AdSize (the SDK is not available here).
package com.google.android.gms.ads;

import android.content.Context;

// Banners draw nothing here, so a size carries no dimensions.
public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }

    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
