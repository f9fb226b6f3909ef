// Stand-in for the AdMob Facebook mediation adapter's FacebookExtras (the adapter is not available here).
package com.google.ads.mediation.facebook;

import android.os.Bundle;

// The stand-in AdRequest ignores network extras, so the bundle carries nothing.
public class FacebookExtras {
    public FacebookExtras setNativeBanner(boolean nativeBanner) {
        return this;
    }

    public Bundle build() {
        return new Bundle();
    }
}
