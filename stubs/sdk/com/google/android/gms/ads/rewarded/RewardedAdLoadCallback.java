// Stand-in for the Google Mobile Ads SDK's legacy RewardedAdLoadCallback (the SDK is not available here).
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
