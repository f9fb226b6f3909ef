/*
 * Wraps an AdColony interstitial behind Ad_base. initLoad configures the SDK with _activity and
 * requests one ad, reporting fill, no-fill and close to _onAdInitListener along with _enum_ad.
 * showAd plays the ad held in _adColonyInterstitial, which is set on fill and cleared on close, so
 * showing again needs another initLoad.
 */
package com.solvira.mytrot_chanwon.ad;

import com.solvira.mytrot_chanwon.ad.base.Ad_base;
import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

///애드콜로니 전면광고
public class Ad_AdColony extends Ad_base {
    /**
     * Null until a request is filled, and null again after the ad closes.
     */
    public AdColonyInterstitial _adColonyInterstitial;
    public Ad_AdColony() {
    }

    @Override
    public void initLoad() {
        try {
            AdColony.configure(_activity, new AdColonyAppOptions(), "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
            AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", new AdColonyInterstitialListener() {
                @Override
                public void onRequestFilled(AdColonyInterstitial interstitial) {
                    _adColonyInterstitial = interstitial;
                    if(_onAdInitListener!=null) _onAdInitListener.onInitComplete(_enum_ad, Ad_AdColony.this);
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    if(_onAdInitListener!=null) _onAdInitListener.onInitFail(_enum_ad);
                }

                @Override
                public void onClosed(AdColonyInterstitial interstitial) {
                    // Cleared before the close is reported, so showAd returns false until initLoad
                    // fills a new ad.
                    _adColonyInterstitial = null;
                    if(_onAdInitListener!=null) _onAdInitListener.onShowAndClose(_enum_ad);
                }
            }, new AdColonyAdOptions());
        } catch (Exception e) {
            // An exception from configure or request is only printed, and no listener callback
            // fires for it.
            e.printStackTrace();
        }
    }

    @Override
    public boolean showAd() {
        if(_adColonyInterstitial!=null)
        {
            return _adColonyInterstitial.show();
        }
        return false;
    }
}
