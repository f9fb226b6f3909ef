// Stand-in for the Google Mobile Ads SDK's LoadAdError (the SDK is not available here).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
}
