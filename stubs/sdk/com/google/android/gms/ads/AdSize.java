// Stand-in for the Google Mobile Ads SDK's AdSize (the SDK is not available here).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "");

    private final int width;
    private final int height;
    private final String suffix;

    private AdSize(int width, int height, String suffix) {
        this.width = width;
        this.height = height;
        this.suffix = suffix;
    }

    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return anchored(width);
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return anchored(width);
    }

    // Banner height picked from the width in dp: phones 50, wide phones 60, tablets 90.
    private static AdSize anchored(int width) {
        int height = width < 468 ? 50 : (width < 728 ? 60 : 90);
        return new AdSize(width, height, "_as");
    }

    @Override
    public String toString() {
        return width + "x" + height + suffix;
    }
}
