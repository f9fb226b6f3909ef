/*
 * Loads one Google rewarded interstitial ad and shows it, reporting results through the listener
 * inherited from Ad_base. initLoad clears the held ad and starts an asynchronous load. Its success
 * callback stores the ad, reports completion and attaches a full-screen callback. showAd plays the
 * stored ad only when one is held and returns whether it did. The one field is the state they
 * share: show failure, reward and dismiss all clear it, so showAd returns false until initLoad
 * runs again and a new load succeeds.
 */
package com.solvira.mytrot_chanwon.ad;

import com.solvira.mytrot_chanwon.ad.base.Ad_base;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

///구글 보상형 전면광고
public class Ad_GoogleRewardFull extends Ad_base {
    /**
     * The one loaded ad, or null when nothing can be shown. Only the load callback sets it.
     * Reload, show failure, reward and dismiss clear it.
     */
    public RewardedInterstitialAd _rewardedInterstitialAd;
    public Ad_GoogleRewardFull() {
    }

    @Override
    public void initLoad() {
        try {
            // Cleared first so that showAd returns false while the new load is in flight, and a
            // previous ad is not shown in its place.
            _rewardedInterstitialAd=null;
            RewardedInterstitialAd.load(_context, "YOUR_ADMOB_AD_UNIT_ID",
                    new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onRewardedInterstitialAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                        _rewardedInterstitialAd=rewardedInterstitialAd;
                            if(_rewardedInterstitialAd!=null)
                            {
                                // Completion is reported before the full-screen callback below is
                                // attached to the ad.
                                if(_onAdInitListener!=null) _onAdInitListener.onInitComplete(_enum_ad,Ad_GoogleRewardFull.this);
                                _rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                                    @Override
                                    public void onAdShowedFullScreenContent() {

                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Dropping the ad makes showAd return false. The failure
                                        // goes out as onInitFail, the same call a load failure
                                        // makes, so the listener cannot tell the two apart.
                                        _rewardedInterstitialAd=null;
                                        if(_onAdInitListener!=null) _onAdInitListener.onInitFail(_enum_ad);
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Closed before the reward: the ad is still set, so it is
                                        // dropped and the close reported here.
                                        if(_rewardedInterstitialAd!=null)
                                        {
                                            _rewardedInterstitialAd=null;
                                            if(_onAdInitListener!=null) _onAdInitListener.onShowAndClose(_enum_ad);
                                        }
                                    }
                                });
                            }
                            else
                            {
                                // Reached when the success callback delivers a null ad; it is
                                // handled like a load failure.
                                if(_onAdInitListener!=null) _onAdInitListener.onInitFail(_enum_ad);
                            }
                        }

                        @Override
                        public void onRewardedInterstitialAdFailedToLoad(LoadAdError loadAdError) {
                            loadAdError.toString();
                            // On a failed load the field stays null, as initLoad set it, so showAd
                            // returns false.
                            if(_onAdInitListener!=null) _onAdInitListener.onInitFail(_enum_ad);
                        }
                    });
        } catch (Exception e) {
            // An exception while starting the load is only printed and no listener call is made,
            // so the caller gets no result for this attempt.
            e.printStackTrace();
        }
    }

    @Override
    public boolean showAd() {
        // With no ad loaded this returns false and makes no listener call.
        if(_rewardedInterstitialAd!=null)
        {
            // Close is reported when the reward is earned, or at the dismiss when the ad is closed
            // before it.
            _rewardedInterstitialAd.show(_activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    rewardItem.toString();
                    // Nulling here means the later dismiss handler finds null and skips its own
                    // report, so a rewarded view sends onShowAndClose once.
                    _rewardedInterstitialAd=null;
                    if(_onAdInitListener!=null) _onAdInitListener.onShowAndClose(_enum_ad);
                }
            });
            return true;
        }
        return false;
    }
}
