/*
 * Drives the IronSource SDK's interstitial, but only for the iron_full ad kind; for any other kind
 * initLoad does nothing and showAd returns false. initLoad registers an interstitial listener,
 * initialises the SDK, requests a load and schedules a fallback check. Load results, show failure
 * and close come back through that listener. showAd asks the SDK whether an interstitial is ready
 * and shows it with placementVideoId. IronSource is called only through static methods, so
 * readiness belongs to the SDK, not to this instance.
 */
package com.solvira.mytrot_chanwon.ad;

import android.os.Handler;

import com.solvira.mytrot_chanwon.ad.base.Ad_base;
import com.solvira.mytrot_chanwon.common.Constants.enum_ad;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class Ad_IronSource extends Ad_base {

    /**
     * Placement name passed to showInterstitial; initLoad sets it again for iron_full.
     */
    public String placementVideoId = "DefaultInterstitial";
    /**
     * Set by the load result callbacks. The delayed check reports only while it is false.
     */
    public boolean _isCallback=false;

    public Ad_IronSource() {
    }

    @Override
    public void initLoad() {
        try {
            if(_enum_ad==enum_ad.iron_full)
            {
                placementVideoId = "DefaultInterstitial";
                // If an interstitial is already loaded, this returns before setting a listener and
                // makes no listener call, so the caller gets no onInitComplete from this call,
                // though showAd can still show the ad.
                if(IronSource.isInterstitialReady())
                {
                    return;
                }

                // The listener is registered before init and load, so results that come back from
                // them have a receiver.
                IronSource.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdReady() {
                        // Setting the flag before reporting makes the pending 1500 ms check stop,
                        // so a result that arrives in time is reported once.
                        _isCallback=true;
                        _onAdInitListener.onInitComplete(_enum_ad,Ad_IronSource.this);
                    }

                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                        _isCallback=true;
                        _onAdInitListener.onInitFail(_enum_ad);
                    }

                    @Override
                    public void onInterstitialAdOpened() {

                    }

                    @Override
                    public void onInterstitialAdClosed() {
                        // A close is reported for each interstitial closed while this listener is
                        // registered.
                        _onAdInitListener.onShowAndClose(_enum_ad);
                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {

                    }

                    @Override
                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                        if(_onAdInitListener!=null) _onAdInitListener.toString();
                        // A show failure is reported as onInitFail, the same call a load failure
                        // makes.
                        if(_onAdInitListener!=null) _onAdInitListener.onInitFail(_enum_ad);
                    }

                    @Override
                    public void onInterstitialAdClicked() {

                    }
                });

                IronSource.init(_activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
                // init only starts the SDK; each interstitial is loaded on request.
                IronSource.loadInterstitial();
                // Reports readiness 1500 ms after init when no load result has come by then. A
                // result arriving later still reports. Handler binds to the calling thread's
                // Looper, so initLoad must run on a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // _isCallback is only ever set to true, so once any load result has
                        // arrived, this check and all later ones stop here.
                        if(_isCallback)
                        {
                            return;
                        }
                        // No result came within 1500 ms, so the SDK's ready flag decides. If the
                        // load is still pending, this reports onInitFail, and the ready callback
                        // arriving afterwards then reports onInitComplete as well.
                        if(IronSource.isInterstitialReady())
                        {
                            _onAdInitListener.onInitComplete(_enum_ad, Ad_IronSource.this);
                        }
                        else
                        {
                            _onAdInitListener.onInitFail(_enum_ad);
                        }
                    }
                },1500);
            }

        }catch (Exception ex)
        {
            // An exception is only printed and no listener call is made.
            ex.printStackTrace();
        }
    }

    @Override
    public boolean showAd() {
        String log="Ad_IronSource, _enum_ad : "+_enum_ad;
        log=IronSource.isInterstitialReady()+", ";
        log=IronSource.isRewardedVideoAvailable()+", ";
        if(_enum_ad==enum_ad.iron_full)
        {
            if(IronSource.isInterstitialReady())
            {
                IronSource.showInterstitial(placementVideoId);
                return true;
            }
        }
        return false;
    }
}
