/*
 * Wraps a Cauly interstitial behind Ad_base. initLoad builds the ad and attaches a listener that
 * forwards receive, failure and close to _onAdInitListener with _enum_ad. Only then does it
 * request the ad for _activity. showAd shows the ad when the SDK reports that it can be shown.
 */
package com.solvira.mytrot_chanwon.ad;

import com.solvira.mytrot_chanwon.ad.base.Ad_base;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;

///카울리 전면광고
public class Ad_Cauly extends Ad_base {
    public CaulyInterstitialAd _interstialCaulyAd;
    public Ad_Cauly() {
    }

    @Override
    public void initLoad() {
        try {
            _interstialCaulyAd = new CaulyInterstitialAd();
            _interstialCaulyAd.setAdInfo(new CaulyAdInfoBuilder("YOUR_CAULY_APP_CODE").build());
            _interstialCaulyAd.setInterstialAdListener(new CaulyInterstitialAdListener() {
                @Override
                public void onReceiveInterstitialAd(CaulyInterstitialAd ad, boolean isChargeableAd) {
                    if(_onAdInitListener!=null) _onAdInitListener.onInitComplete(_enum_ad, Ad_Cauly.this);
                }

                @Override
                public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd ad, int errorCode, String errorMsg) {
                    if(_onAdInitListener!=null) _onAdInitListener.onInitFail(_enum_ad);
                }

                @Override
                public void onClosedInterstitialAd(CaulyInterstitialAd ad) {
                    if(_onAdInitListener!=null) _onAdInitListener.onShowAndClose(_enum_ad);
                }

                @Override
                public void onLeaveInterstitialAd(CaulyInterstitialAd ad) {
                }
            });
            // The request goes out after the listener is set, so the receive or failure callback
            // already has a target.
            _interstialCaulyAd.requestInterstitialAd(_activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean showAd() {
        // canShow gates the call, so this returns false before initLoad and while no ad has been
        // received.
        if(_interstialCaulyAd!=null && _interstialCaulyAd.canShow())
        {
            _interstialCaulyAd.show();
            return true;
        }
        return false;
    }
}
