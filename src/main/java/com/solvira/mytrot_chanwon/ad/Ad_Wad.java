/*
 * Loads and shows one Wafour interstitial owned by this instance. initLoad destroys any earlier
 * ad, creates and loads a new one, and arms a 1500 ms fallback that reports from isReady if no
 * callback has come. A load failure or a dismissal destroys and nulls the ad, so showAd returns
 * false until the next initLoad. _isCallback, set by each listener callback that reports, is how
 * the callbacks tell the delayed check to stand down.
 */
package com.solvira.mytrot_chanwon.ad;

import android.os.Handler;

import com.solvira.mytrot_chanwon.ad.base.Ad_base;
import com.wafour.ads.sdk.WErrorCode;
import com.wafour.ads.sdk.interstitial.WInterstitial;

public class Ad_Wad extends Ad_base {
    public WInterstitial _interstitialWad =null;
    /**
     * Set to true by load success, load failure and dismissal, and never set back to false in this
     * class, so after the first result every later delayed check makes no report.
     */
    public boolean _isCallback=false;

    public Ad_Wad() {
    }


    @Override
    public void initLoad() {
        try
        {
            // Each initLoad starts from a fresh ad, and the old one is destroyed before the field
            // is replaced.
            if(_interstitialWad!=null)
            {
                _interstitialWad.destroy();
            }
            _interstitialWad=new WInterstitial(_activity,"YOUR_WAD_APP_ID","YOUR_WAD_UNIT_ID");
            _interstitialWad.setTesting(false);
            _interstitialWad.setInterstitialAdListener(null);
            _interstitialWad.setInterstitialAdListener(new WInterstitial.InterstitialAdListener() {

                @Override
                public void onInterstitialLoaded(WInterstitial wInterstitial) {
                    _isCallback=true;
                    if(_onAdInitListener!=null) _onAdInitListener.onInitComplete(_enum_ad, Ad_Wad.this);
                }

                @Override
                public void onInterstitialFailed(WInterstitial wInterstitial, WErrorCode wErrorCode) {
                    wErrorCode.toString();
                    // The failed ad is released and the field nulled, so showAd returns false.
                    if(_interstitialWad!=null)
                    {
                        _interstitialWad.destroy();
                    }
                    _interstitialWad=null;
                    _isCallback=true;
                    if(_onAdInitListener!=null) _onAdInitListener.onInitFail(_enum_ad);
                }

                @Override
                public void onInterstitialClicked(WInterstitial wInterstitial) {

                }

                @Override
                public void onInterstitialShown(WInterstitial wInterstitial) {

                }

                @Override
                public void onInterstitialDismissed(WInterstitial wInterstitial) {

                    // The shown ad is released after it closes, so the next show needs another
                    // initLoad.
                    if(_interstitialWad!=null)
                    {
                        _interstitialWad.destroy();
                    }
                    _interstitialWad=null;
                    _isCallback=true;
                    if(_onAdInitListener!=null) _onAdInitListener.onShowAndClose(_enum_ad);
                }
            });
            _interstitialWad.load();

            // 1.5초 안에 콜백이 오지 않으면 준비 상태로 결과를 알림
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the load is still pending at 1500 ms, isReady is false and this reports
                    // onInitFail. A load callback arriving later then reports onInitComplete as
                    // well. Handler binds to the calling thread's Looper, so initLoad must run on
                    // a thread that has one.
                    if(_isCallback==false)
                    {
                        if(_interstitialWad!=null && _interstitialWad.isReady())
                        {
                            _onAdInitListener.onInitComplete(_enum_ad, Ad_Wad.this);
                        }
                        else
                        {
                            _onAdInitListener.onInitFail(_enum_ad);
                        }
                    }
                }
            },1500);
        }catch (Exception ex)
        {
            // An exception is only printed, and no listener call is made unless the delayed check
            // was already posted.
            ex.printStackTrace();
        }
    }

    @Override
    public boolean showAd() {
        // The field is null before the first initLoad and after a failure or a dismissal, and a
        // created ad may still be loading.
        if(_interstitialWad!=null && _interstitialWad.isReady())
        {
            _interstitialWad.show();
            return true;
        }
        return false;
    }
}
