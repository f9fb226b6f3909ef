/*
 * Shows Unity Ads through the static UnityAds API for two ad kinds: unityAds_full uses placement
 * "video" and unityAds_reward uses "rewardedVideo". initLoad requests nothing. It only checks
 * whether the placement is already ready and reports completion or failure at once. showAd
 * registers the inner listener and shows the placement if it is ready. The listener's finish
 * callback reports a close or a failure and unregisters itself. showAd uses whatever
 * placementVideoId holds, so initLoad must run first for the placement to match the kind.
 */
package com.solvira.mytrot_chanwon.ad;

import com.solvira.mytrot_chanwon.ad.base.Ad_base;
import com.solvira.mytrot_chanwon.common.Constants.enum_ad;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

///유니티
public class Ad_UnityAds extends Ad_base {
    /**
     * Starts as the full-screen placement; initLoad switches it for the reward kind.
     */
    public String placementVideoId ="video";

    public Ad_UnityAds() {
    }

    /**
     * An inner, non-static class, so its callbacks report through the outer instance's
     * _onAdInitListener and _enum_ad.
     */
    public class UnityAdsListener implements IUnityAdsListener
    {
        @Override
        public void onUnityAdsReady(String placementId) {

        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            // The shown ad is done, so its listener leaves the static UnityAds; a later instance's
            // show registers its own.
            UnityAds.removeListener(this);
            if(finishState.equals(UnityAds.FinishState.COMPLETED)) {
                _onAdInitListener.onShowAndClose(_enum_ad);
            } else if (finishState.equals(UnityAds.FinishState.SKIPPED)) {
                // A skipped video is reported the same way as a completed one, so the listener
                // cannot tell a watched rewarded video from a skipped one.
                _onAdInitListener.onShowAndClose(_enum_ad);
            } else if (finishState.equals(UnityAds.FinishState.ERROR)) {
                // An error during playback is reported as onInitFail, the same call a not-ready
                // placement gives.
                _onAdInitListener.onInitFail(_enum_ad);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            unityAdsError.toString();
        }
    }


    public UnityAdsListener _myAdsListener=new UnityAdsListener();
    ///광고 초기화용
    @Override
    public void initLoad() {
        try
        {

            if(_enum_ad==enum_ad.unityAds_full) placementVideoId ="video";
            if(_enum_ad==enum_ad.unityAds_reward) placementVideoId ="rewardedVideo";


            // With no listener nothing can be reported, so the ready check is skipped, though the
            // placement above has already been set.
            if(_onAdInitListener==null) return;

            if(UnityAds.isReady(placementVideoId))
            {
                _onAdInitListener.onInitComplete(_enum_ad,Ad_UnityAds.this);
            }
            else
            {
                _onAdInitListener.onInitFail(_enum_ad);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean showAd() {

        // Listeners live on the static UnityAds. Removing before adding keeps a single copy
        // registered across repeated showAd calls; the finish removes it again.
        if(_myAdsListener!=null) UnityAds.removeListener(_myAdsListener);
        if(_myAdsListener==null) _myAdsListener=new UnityAdsListener();
        if(_myAdsListener!=null)
        {
            UnityAds.removeListener(_myAdsListener);
            UnityAds.addListener(_myAdsListener);
        }

        // If the placement is not ready, false is returned and the listener stays registered.
        if (UnityAds.isReady(placementVideoId))
        {
            UnityAds.show(_activity,placementVideoId);
            return true;
        }
        return false;
    }
}
