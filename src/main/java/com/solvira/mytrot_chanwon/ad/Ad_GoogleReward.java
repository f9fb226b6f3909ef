/*
 * Wraps a Google rewarded ad behind Ad_base. initLoad creates it on _context and reports load
 * success or failure to _onAdInitListener. showAd shows it on _activity once it is loaded and
 * reports the close. Unlike the interstitial wrappers, the close callback is attached when the ad
 * is shown, not when it loads.
 */
package com.solvira.mytrot_chanwon.ad;

import com.solvira.mytrot_chanwon.ad.base.Ad_base;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

///구글 보상형 광고
public class Ad_GoogleReward extends Ad_base {
    public RewardedAd _rewardedAd;
    public Ad_GoogleReward() {
    }

    @Override
    public void initLoad() {
        try {
            _rewardedAd = new RewardedAd(_context, "YOUR_ADMOB_REWARDED_AD_UNIT_ID");
            _rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    if(_onAdInitListener!=null) _onAdInitListener.onInitComplete(_enum_ad, Ad_GoogleReward.this);
                }

                @Override
                public void onRewardedAdFailedToLoad(int errorCode) {
                    if(_onAdInitListener!=null) _onAdInitListener.onInitFail(_enum_ad);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean showAd() {
        if(_rewardedAd!=null && _rewardedAd.isLoaded())
        {
            _rewardedAd.show(_activity, new RewardedAdCallback() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                }

                @Override
                public void onRewardedAdClosed() {
                    if(_onAdInitListener!=null) _onAdInitListener.onShowAndClose(_enum_ad);
                }
            });
            return true;
        }
        return false;
    }
}
