/*
 * Loads and shows a MoPub interstitial kept in a static field, so all Ad_Mopub instances share one
 * ad. initLoad builds a new interstitial only when none exists or the current one is not ready. A
 * ready ad is kept, and the call returns without any listener call. Load outcome and dismissal are
 * reported through the listener of the instance that created the ad. showAd shows the shared ad
 * when it is ready and returns whether it did.
 */
package com.solvira.mytrot_chanwon.ad;

import com.solvira.mytrot_chanwon.ad.base.Ad_base;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class Ad_Mopub extends Ad_base {


    /**
     * Static and shared by every instance. Its callbacks report to whichever instance last created
     * it.
     */
    public static MoPubInterstitial _mopubInterstitial;
    public Ad_Mopub() {
    }


    @Override
    public void initLoad() {
        try
        {
            if(_mopubInterstitial==null || _mopubInterstitial.isReady()==false)
            {
                // The old ad's listener is detached before destroy, so the replaced ad cannot send
                // load or dismiss events through it.
                if( _mopubInterstitial!=null && _mopubInterstitial.getInterstitialAdListener()!=null )
                {
                    _mopubInterstitial.setInterstitialAdListener(null);
                    _mopubInterstitial.destroy();

                }
                _mopubInterstitial = new MoPubInterstitial(_activity, "YOUR_MOPUB_AD_UNIT_ID");
                _mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                        if(_onAdInitListener!=null) _onAdInitListener.onInitComplete(_enum_ad, Ad_Mopub.this);
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                        errorCode.getIntCode();
                        // On failure the ad stays in the field but is not ready, so the next
                        // initLoad replaces it.
                        if(_onAdInitListener!=null) _onAdInitListener.onInitFail(_enum_ad);
                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial interstitial) {

                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial interstitial) {

                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                        if(_onAdInitListener!=null)  _onAdInitListener.onShowAndClose(_enum_ad);
                    }
                });
                // Loading is asynchronous; the result comes back through the listener set above.
                _mopubInterstitial.load();
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean showAd() {
        // Both checks are needed: the field is null until the first initLoad, and a created ad may
        // still be loading.
        if(_mopubInterstitial!=null && _mopubInterstitial.isReady())
        {


            _mopubInterstitial.show();
            return true;
        }
        return false;
    }
}
