/*
 * Wraps a Google Mobile Ads interstitial behind Ad_base. initLoad creates it on _context and
 * forwards load success, load failure and close to _onAdInitListener with _enum_ad. It then loads
 * the ad with the request from getAdRequest. showAd shows the ad only once isLoaded is true.
 */
package com.solvira.mytrot_chanwon.ad;

import com.solvira.mytrot_chanwon.ad.base.Ad_base;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

///구글 전면광고
public class Ad_Google extends Ad_base {
    public InterstitialAd _interstitialAd;
    public Ad_Google() {
    }

    @Override
    public void initLoad() {
        try {
            _interstitialAd = new InterstitialAd(_context);
            _interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
            _interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if(_onAdInitListener!=null) _onAdInitListener.onInitComplete(_enum_ad, Ad_Google.this);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if(_onAdInitListener!=null) _onAdInitListener.onInitFail(_enum_ad);
                }

                @Override
                public void onAdClosed() {
                    if(_onAdInitListener!=null) _onAdInitListener.onShowAndClose(_enum_ad);
                }
            });
            // The load starts last, after the unit id and listener are set, so its result reaches
            // the listener.
            _interstitialAd.loadAd(getAdRequest());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses such as Ad_Facebook override only this request and keep the load and show flow
     * here.
     */
    public AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    @Override
    public boolean showAd() {
        if(_interstitialAd!=null && _interstitialAd.isLoaded())
        {
            _interstitialAd.show();
            return true;
        }
        return false;
    }
}
