// Stand-in for the Google Mobile Ads SDK's legacy RewardedAd (the SDK is not available here).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    // Always fills, on the main looper.
    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (callback != null) callback.onRewardedAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    // Plays through: the reward, then the close.
    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) return;
        loaded = false;
        if (callback == null) return;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> callback.onUserEarnedReward(new RewardItem() {}));
        main.post(callback::onRewardedAdClosed);
    }
}
