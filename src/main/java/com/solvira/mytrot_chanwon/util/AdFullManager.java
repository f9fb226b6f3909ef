/*
 * Keeps full-screen and rewarded ads from several ad networks loaded, records which are ready,
 * shows one on request and turns each close into a reward report or a listener call. initAd and
 * initAd_Only_Interstitial start loads for each network whose ad object is missing or not ready;
 * load callbacks push a tag into _ad_queue and usually tell the static OnAdFullManagerListener to
 * mark that tag active. initAd_Only_Interstitial_Sequence instead fills two Ad_base queues through
 * the shared Ad_AutoViewer and polls them to show one ad, or shows a special dialog on a
 * repeat-count cycle. On close, a mission listener wins over a completion listener, and with
 * neither set the ad's tag goes to vote_put_ticket_ad_point, whose reply refreshes stored user
 * info and the listener's point display. Every callback writes the same instance fields, so a
 * later load replaces the earlier ad object it holds.
 */
package com.solvira.mytrot_chanwon.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.adcolony.sdk.a;
import com.solvira.mytrot_chanwon.ad.base.Ad_AutoViewer;
import com.solvira.mytrot_chanwon.ad.base.Ad_base;
import com.solvira.mytrot_chanwon.common.Constants;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.ads.mediation.unity.UnityAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.gson.JsonObject;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.unity3d.ads.UnityAds;
import com.wafour.ads.sdk.WErrorCode;
import com.wafour.ads.sdk.interstitial.WInterstitial;

import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONObject;

import retrofit2.Call;

public class AdFullManager {

    /**
     * The AdMob interstitial built by createFullScreen. initAd and initAd_Only_Interstitial
     * rebuild it whenever it is null or isLoaded() is false, and createFullScreen detaches the old
     * object's listener before building the new one.
     */
    public InterstitialAd _interstitialAd;
    /**
     * Assigned in initAd as soon as loading starts, so it holds an ad that may not have loaded
     * yet; isLoaded() is the readiness test, and a load failure calls initAd with the g_reward
     * tag.
     */
    public RewardedAd _rewardedAd;
    /**
     * Stays null until a load succeeds. The reload methods request a new one only while it is
     * null, and a failure to show sets it back to null so the next reload replaces it.
     */
    public RewardedInterstitialAd _rewardedInterstitialAd;
    /**
     * Static, so one count is shared by every AdFullManager. It grows by one per full reload in
     * initAd or initAd_Only_Interstitial, per show attempt and per special dialog in
     * initAd_Only_Interstitial_Sequence, and the repeat-count check there reads it.
     */
    public static int  _ad_try_count = 0;

    /**
     * Built by createInterstitialWAD only while the stored SPU_K_AD_WAD_YN flag is Y. It is
     * destroyed and set to null on load failure and on dismissal, so the next reload sees null and
     * makes a fresh object.
     */
    public WInterstitial _interstitialWad;

    /**
     * Filled from AdColony's onRequestFilled. Each initAd call issues a new request, and the next
     * fill overwrites this reference.
     */
    public AdColonyInterstitial _adColonyInterstitial;

    /**
     * Replaced in the reload methods when null or when canShow() is false. Every Cauly callback
     * except a chargeable receive sets it back to null, so the next reload creates a new object.
     */
    public CaulyInterstitialAd _interstialCaulyAd;

    /**
     * Tags of the networks whose ads have reported ready, in the order their load callbacks ran.
     * LinkedList allows duplicates, so a network that loads twice appears twice.
     */
    public Queue<Constants.enum_ad> _ad_queue = new LinkedList<>();

    /**
     * Passed to AlertAdSpecial.show when the special dialog is shown; it stays null unless a
     * caller assigns it.
     */
    public com.google.android.gms.ads.AdSize _adSize = null;

    /**
     * Kept across calls to init_mopub: a ready instance is reused, and any other instance is
     * replaced by a new one.
     */
    public MoPubInterstitial _mopubInterstitial = null;

    public String placementVideoId = "video";     // Play a regular video ad
    public String placementRewardVideoId = "rewardedVideo";   // Play an ad that offers the user a reward

    /**
     * Context for AdMob requests, SPUtil reads and writes, network handlers and toasts.
     * createFullScreen and createRewardedInterstitialAd return early when it is null.
     */
    public Context _context = null;

    /**
     * Activity handed to the SDKs that take one: AdColony, IronSource, WAD, MoPub and the Cauly
     * request, which is skipped when this is null.
     */
    public Activity _activity = null;

    /**
     * Static, so setting it on any instance replaces it for all of them; the listener set last
     * receives every load, sync and active-ad-text call from every AdFullManager.
     */
    public static InterfaceSet.OnAdFullManagerListener _onAdFullManagerListener;
    /**
     * Receives onAdClose only when no mission listener is set; while it is non-null, the server
     * report for a close is skipped.
     */
    public InterfaceSet.OnAdCompleteListener _onAdCompleteListener = null;
    /**
     * Highest-priority close receiver: when set, each close path calls it and neither the
     * completion listener nor the server report runs. No setter exists for it here, so callers
     * assign the field directly.
     */
    public InterfaceSet.OnAdCompleteListener _onAdCompleteMissionListener = null;

    /**
     * Both references are stored as given; no ad request starts until initAd,
     * initAd_Only_Interstitial or the sequence method is called.
     */
    public AdFullManager(Activity activity, Context context) {
        _activity = activity;
        _context = context;
    }

    /**
     * Writes the static field, so the listener also takes effect for every other instance.
     */
    public void setAdFullManagerListener(InterfaceSet.OnAdFullManagerListener listener) {
        _onAdFullManagerListener = listener;
    }

    /**
     * Same effect as setAdFullManagerListener; both names lead to the one static field.
     */
    public void setOnAdFullManagerListener(InterfaceSet.OnAdFullManagerListener listener) {
        setAdFullManagerListener(listener);
    }

    /**
     * Only consulted when no mission listener is set; a non-null value suppresses the server
     * report on close.
     */
    public void setAdCompleteListener(InterfaceSet.OnAdCompleteListener listener) {
        _onAdCompleteListener = listener;
    }

    /**
     * Same effect as setAdCompleteListener.
     */
    public void setOnAdCompleteListener(InterfaceSet.OnAdCompleteListener listener) {
        setAdCompleteListener(listener);
    }

    /**
     * The close rule for an ad shown from the Ad_base queues.
     */
    public void onAdClose(Constants.enum_ad enum_ad) {
        // When CommonUtil.checkDoubleTab() returns true, the close is dropped: no listener is
        // called and no report is sent.
        if (CommonUtil.checkDoubleTab()) {
            return;
        }
        // Priority order is mission listener, then completion listener, then the server report;
        // exactly one of the three runs for each accepted close.
        if (_onAdCompleteMissionListener != null) {
            _onAdCompleteMissionListener.onAdClose();
        } else if (_onAdCompleteListener != null) {
            _onAdCompleteListener.onAdClose();
        } else {
            // The report carries the encrypted user number, the tag's toString(), Y or N for
            // whether a booster item is held, and the Android ID, all read through SPUtil.
            com.solvira.mytrot_chanwon.network.APIInterface methodService1 = com.solvira.mytrot_chanwon.network.APIClient.getClient().create(com.solvira.mytrot_chanwon.network.APIInterface.class);
            Call<JsonObject> Call_method = methodService1.vote_put_ticket_ad_point(SPUtil.getInstance().getUserNoEnc(_context), enum_ad.toString(), (SPUtil.getInstance().isHaveBoosterItem(_context) ? "Y" : "N"), SPUtil.getInstance().getAndroidID(_context));
            Call_method.enqueue(new CustomJsonHttpResponseHandler(_context, Call_method.toString()) {
                @Override
                public void onResponse(int httpStatusCode, String msg, JSONObject joResp) {
                    // The toast branch runs for status 0 or an empty message, but only status 0
                    // goes on to read data, so an error reply with an empty message updates
                    // nothing. A nonzero status with a message shows an alert dialog instead.
                    if (httpStatusCode == 0 || FormatUtil.isNullorEmpty(msg)) {
                        Alert.toast(_context, msg, Toast.LENGTH_LONG);
                        if (httpStatusCode == 0) {
                            // data.member is written to stored user info before the listener is
                            // told, so code reading SPUtil during setVotePointSync already sees
                            // the new values.
                            JSONObject jo_data = CommonUtil.getJSONObject(joResp, "data");
                            JSONObject jo_member = CommonUtil.getJSONObject(jo_data, "member");
                            SPUtil.getInstance().setUserInfo(_context, jo_member);
                            if (_onAdFullManagerListener != null) {
                                // The active-ad text is cleared before the sync. For
                                // amount_ticket_ad and point_amount, -1 and -1.0 are the defaults
                                // passed to CommonUtil for keys the reply lacks.
                                _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
                                _onAdFullManagerListener.setVotePointSync(jo_member, CommonUtil.getInteger(jo_data, "amount_ticket_ad", -1), CommonUtil.getDouble(jo_data, "point_amount", -1.0));
                            }
                        }
                    } else {
                        new Alert().showAlert(_context, msg);
                    }
                }
            });
        }
    }

    /**
     * Counts ads waiting in the two Ad_base queues, not _ad_queue. Example: two interstitials and
     * one rewarded ad waiting give 3; a result of 0 makes the sequence method start a new load.
     */
    public int canShowAdCount(){
        int count = 0;

        count = count + _ad_base_queue.size();
        count = count + _ad_base_reward_queue.size();
        _ad_base_queue.toString();
        _ad_base_reward_queue.toString();
        return count;
    }

    /**
     * Counts only the interstitial Ad_base queue, so rewarded ads waiting in _ad_base_reward_queue
     * are left out; with queues holding 2 and 1 it returns 2.
     */
    public int canShowAdCount_Interstitial(){
        int count = 0;

        count = count + _ad_base_queue.size();

        return count;
    }

    /**
     * Builds a new AdMob interstitial, starts its load and returns it, or returns null when
     * _context is null. Readiness arrives later through the listener, not through the return
     * value, and the caller stores the result in _interstitialAd.
     */
    public final InterstitialAd createFullScreen() {

        InterstitialAd rtn = null;

        try {
            // Detaching the old ad's listener stops its late callbacks from queuing tags,
            // reloading or reporting closes once it has been replaced.
            if(_interstitialAd != null){
                _interstitialAd.setAdListener(null);
            }

            if(_context == null){
                return null;
            }

            // One bundle serves both mediation adapters, so the max_ad_content_rating value of T
            // added to it reaches the Unity and Facebook adapters alike.
            Bundle bundle = new FacebookExtras()
                    .setNativeBanner(false)
                    .build();
            bundle.putString("max_ad_content_rating", "T");

            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(UnityAdapter.class, bundle)
                    .addNetworkExtrasBundle(FacebookAdapter.class, bundle)
                    .build();

            // A new InterstitialAd object is made on every call; the old one is not reused even
            // when it still exists.
            rtn = new InterstitialAd(_context);
            rtn.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
            // loadAd returns before the load finishes; the outcome arrives at the listener
            // attached just after it.
            rtn.loadAd(adRequest);

            rtn.setAdListener(null);
            rtn.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // A loaded ad adds its tag to _ad_queue and asks the listener to mark
                    // g_full_screen as the active ad.
                    _ad_queue.offer(Constants.enum_ad.g_full_screen);

                    if(_onAdFullManagerListener != null){
                        _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.g_full_screen, true);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Passing its own tag sends initAd down its no-reload branch: only the
                    // AdColony request and the IronSource init check run, so this failing
                    // interstitial is not requested again within the same pass.
                    initAd(Constants.enum_ad.g_full_screen);
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                    // The reload starts before the close is checked, so a fresh interstitial is
                    // requested even when checkDoubleTab later drops this close.
                    initAd(Constants.enum_ad.none);

                    if (CommonUtil.checkDoubleTab()) {
                    }
                    else {
                        // a listener handles the close, otherwise the watched ad is reported to the server
                        if(_onAdCompleteMissionListener != null){
                            _onAdCompleteMissionListener.onAdClose();
                        }
                        else if (_onAdCompleteListener != null) {
                            _onAdCompleteListener.onAdClose();
                        } else {

                            com.solvira.mytrot_chanwon.network.APIInterface methodService1 = com.solvira.mytrot_chanwon.network.APIClient.getClient().create(com.solvira.mytrot_chanwon.network.APIInterface.class);

                            // Here the tag is the literal g_full_screen rather than a toString()
                            // of an enum value.
                            Call<JsonObject> Call_method = methodService1.vote_put_ticket_ad_point(SPUtil.getInstance().getUserNoEnc(_context), "g_full_screen", (SPUtil.getInstance().isHaveBoosterItem(_context) == true ? "Y" : "N"), SPUtil.getInstance().getAndroidID(_context));
                            Call_method.enqueue(new CustomJsonHttpResponseHandler(_context, Call_method.toString()) {
                                @Override
                                public void onResponse(int httpStatusCode, String msg, JSONObject joResp) {
                                    // The reply handling matches onAdClose; exceptions from
                                    // parsing or UI calls are caught and printed so they do not
                                    // escape the network callback.
                                    try {
                                        if (httpStatusCode == 0 || FormatUtil.isNullorEmpty(msg) == true) {
                                            Alert.toast(_context, msg, Toast.LENGTH_LONG);
                                            if (httpStatusCode == 0) {
                                                JSONObject jo_data = CommonUtil.getJSONObject(joResp, "data");
                                                JSONObject jo_member = CommonUtil.getJSONObject(jo_data, "member");
                                                SPUtil.getInstance().setUserInfo(_context, jo_member);
                                                int refresh_day_ad_count = CommonUtil.getInteger(jo_data, "amount_ticket_ad", -1);
                                                double refresh_remain_point = CommonUtil.getDouble(jo_data, "point_amount", -1.0);

                                                if (_onAdFullManagerListener != null) {

                                                    _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);

                                                    _onAdFullManagerListener.setVotePointSync(jo_member, refresh_day_ad_count, refresh_remain_point);
                                                }
                                            }
                                        } else {
                                            new Alert().showAlert(_context, msg);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A failed request is only passed here, where nothing is done: no
                                // toast, no retry and no listener call.
                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable thrown) {

                                }
                            });
                        }
                    }
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClicked() {
                }
            });

        }
        catch (Exception e){
            // Any exception is printed and the method returns whatever rtn held when it was
            // thrown, which is null if the constructor never ran.
            e.printStackTrace();
        }



        return rtn;
    }


    /**
     * Replaces _interstitialWad with a new WAD interstitial and starts its load; an existing one
     * is destroyed first so only one WAD ad object is alive at a time.
     */
    public final void createInterstitialWAD() {

        if(_interstitialWad != null){
            _interstitialWad.destroy();
        }
        // The object takes the Activity, not the Context, so _activity must be set before this
        // runs.
        _interstitialWad = new WInterstitial(_activity, "YOUR_WAD_APP_ID", "YOUR_WAD_AD_UNIT_ID");
        _interstitialWad.setTesting(false);     // true if no ad expected
        _interstitialWad.setInterstitialAdListener(null);

        //wad full screen
        _interstitialWad.setInterstitialAdListener(new WInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(WInterstitial ad) {
                // Load success queues wad_full and marks it as the active ad.
                _ad_queue.offer(Constants.enum_ad.wad_full);
                if(_onAdFullManagerListener != null){
                    _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.wad_full, true);
                }
            }

            @Override
            public void onInterstitialClicked(WInterstitial ad) {
            }

            @Override
            public void onInterstitialFailed(WInterstitial ad, WErrorCode errorCode) {
                errorCode.toString();
                // Failure destroys and drops the object, so the reload check in initAd sees null
                // and may build another one on the next full reload.
                if(_interstitialWad != null){
                    _interstitialWad.destroy();
                }
                _interstitialWad = null;
            }

            @Override
            public void onInterstitialDismissed(WInterstitial ad) {
                // Dismissal frees the object before reloading, so initAd(none) builds a new WAD ad
                // as long as the stored flag is still Y.
                if(_interstitialWad != null){
                    _interstitialWad.destroy();
                }
                _interstitialWad = null;

                // As in the AdMob path, the reload starts before the double-tap check.
                initAd(Constants.enum_ad.none);

                if (CommonUtil.checkDoubleTab()) {
                }
                else {
                    if(_onAdCompleteMissionListener != null){
                        _onAdCompleteMissionListener.onAdClose();
                    }
                    else if (_onAdCompleteListener != null) {
                        _onAdCompleteListener.onAdClose();
                    } else {

                        com.solvira.mytrot_chanwon.network.APIInterface methodService1 = com.solvira.mytrot_chanwon.network.APIClient.getClient().create(com.solvira.mytrot_chanwon.network.APIInterface.class);

                        // Reports the literal tag wad_full.
                        Call<JsonObject> Call_method = methodService1.vote_put_ticket_ad_point(SPUtil.getInstance().getUserNoEnc(_context), "wad_full", (SPUtil.getInstance().isHaveBoosterItem(_context) == true ? "Y" : "N"), SPUtil.getInstance().getAndroidID(_context));
                        Call_method.enqueue(new CustomJsonHttpResponseHandler(_context, Call_method.toString()) {
                            @Override
                            public void onResponse(int httpStatusCode, String msg, JSONObject joResp) {
                                try {
                                    if (httpStatusCode == 0 || FormatUtil.isNullorEmpty(msg) == true) {
                                        Alert.toast(_context, msg, Toast.LENGTH_LONG);
                                        if (httpStatusCode == 0) {
                                            JSONObject jo_data = CommonUtil.getJSONObject(joResp, "data");
                                            JSONObject jo_member = CommonUtil.getJSONObject(jo_data, "member");
                                            SPUtil.getInstance().setUserInfo(_context, jo_member);
                                            int refresh_day_ad_count = CommonUtil.getInteger(jo_data, "amount_ticket_ad", -1);
                                            double refresh_remain_point = CommonUtil.getDouble(jo_data, "point_amount", -1.0);

                                            if (_onAdFullManagerListener != null) {

                                                _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);

                                                _onAdFullManagerListener.setVotePointSync(jo_member, refresh_day_ad_count, refresh_remain_point);
                                            }
                                        }
                                    } else {
                                        new Alert().showAlert(_context, msg);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable thrown) {

                            }
                        });


                    }
                }
            }

            @Override
            public void onInterstitialShown(WInterstitial ad) {
            }
        });

        // load() runs only after the listener is attached, so the first result reaches the
        // callbacks above.
        _interstitialWad.load();
    }

    /**
     * Requests an AdMob rewarded interstitial and keeps it in _rewardedInterstitialAd once loaded;
     * no tag is queued and no active text is set for it here. Returns without a request when
     * _context is null.
     */
    public void createRewardedInterstitialAd(){

        try {
            if(_context == null){
                return;
            }

            // A plain request without the mediation extras that createFullScreen adds.
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedInterstitialAd.load(_context, "YOUR_ADMOB_REWARDED_INTERSTITIAL_AD_UNIT_ID", adRequest,
                    new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onRewardedInterstitialAdLoaded(RewardedInterstitialAd ad) {
                            // Called when an RewardedInterstitialAd is loaded.
                            // You can now call "ad.show() method to show the ad.
                            _rewardedInterstitialAd = ad;

                            // Show callbacks are attached once per loaded ad, right after it is
                            // stored.
                            if(_rewardedInterstitialAd != null){
                                _rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Set the ad reference to null so you don't show the ad a second time.
                                        _rewardedInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when ad is shown.
                                    }
                                });
                            }
                        }

                        // A load failure leaves the field null, so the next full reload requests
                        // it again.
                        @Override
                        public void onRewardedInterstitialAdFailedToLoad(LoadAdError error) {
                            // Code to be executed when the ad request fails.
                            error.toString();
                        }
                    });

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs the reload for every network when failLoadAd is none; any other tag, which load-failure
     * callbacks pass, only refreshes AdColony and the IronSource init check before taking the else
     * branch. The argument must not be null, because toString() is called on it.
     */
    public void initAd(Constants.enum_ad failLoadAd) {

        //Initialize App
        AdColonyAppOptions app_options = new AdColonyAppOptions();
        a.a(app_options.d, "user_id", "unique_user_id" );
        a.b(app_options.d, "keep_screen_on", true);
        // AdColony is configured and asked for an interstitial on every call, including the
        // failure calls that pass a non-none tag.
        AdColony.configure(_activity, app_options, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
        AdColonyAdOptions ad_options = new AdColonyAdOptions();

        // The same ad_options object is used for this request and for the re-request in
        // onExpiring.
        AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", new AdColonyInterstitialListener() {
                    @Override
                    public void onRequestFilled(AdColonyInterstitial interstitial) {

                        // The filled ad is stored and its tag queued; a later fill overwrites the
                        // stored reference.
                        _adColonyInterstitial = interstitial;

                        _ad_queue.offer(Constants.enum_ad.adcolony_full);

                        if(_onAdFullManagerListener != null){
                            _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.adcolony_full, true);
                        }
                    }

                    @Override
                    public void onRequestNotFilled(AdColonyZone zone) {
                    }

                    @Override
                    public void onOpened(AdColonyInterstitial ad)
                    {
                        // onOpened reloads and then runs the close rule with the adcolony_full
                        // tag, so the report is sent as the ad opens.
                        initAd(Constants.enum_ad.none);

                        Constants.enum_ad enum_ad = Constants.enum_ad.adcolony_full;

                        if (CommonUtil.checkDoubleTab()) {
                        }
                        else {
                            if(_onAdCompleteMissionListener != null){
                                _onAdCompleteMissionListener.onAdClose();
                            }
                            else if (_onAdCompleteListener != null) {
                                _onAdCompleteListener.onAdClose();
                            } else {

                                com.solvira.mytrot_chanwon.network.APIInterface methodService1 = com.solvira.mytrot_chanwon.network.APIClient.getClient().create(com.solvira.mytrot_chanwon.network.APIInterface.class);

                                Call<JsonObject> Call_method = methodService1.vote_put_ticket_ad_point(SPUtil.getInstance().getUserNoEnc(_context), enum_ad.toString(), (SPUtil.getInstance().isHaveBoosterItem(_context) == true ? "Y" : "N"), SPUtil.getInstance().getAndroidID(_context));
                                Call_method.enqueue(new CustomJsonHttpResponseHandler(_context, Call_method.toString()) {
                                    @Override
                                    public void onResponse(int httpStatusCode, String msg, JSONObject joResp) {
                                        try {
                                            if (httpStatusCode == 0 || FormatUtil.isNullorEmpty(msg) == true) {
                                                Alert.toast(_context, msg, Toast.LENGTH_LONG);
                                                if (httpStatusCode == 0) {
                                                    JSONObject jo_data = CommonUtil.getJSONObject(joResp, "data");
                                                    JSONObject jo_member = CommonUtil.getJSONObject(jo_data, "member");
                                                    SPUtil.getInstance().setUserInfo(_context, jo_member);
                                                    int refresh_day_ad_count = CommonUtil.getInteger(jo_data, "amount_ticket_ad", -1);
                                                    double refresh_remain_point = CommonUtil.getDouble(jo_data, "point_amount", -1.0);

                                                    if (_onAdFullManagerListener != null) {

                                                        _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);

                                                        _onAdFullManagerListener.setVotePointSync(jo_member, refresh_day_ad_count, refresh_remain_point);
                                                    }
                                                }
                                            } else {
                                                new Alert().showAlert(_context, msg);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<JsonObject> call, Throwable thrown) {

                                    }
                                });
                            }
                        }
                    }
                    // onExpiring requests a replacement with this same listener and the same
                    // options, so the new ad's callbacks behave the same.
                    @Override
                    public void onExpiring(AdColonyInterstitial interstitial)
                    {
                        // Request a new ad if ad is expiring
                        AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", this, ad_options);
                    }
                },
                ad_options
        );


        // IronSource is initialized once per instance. The flag is shared with
        // initAd_Only_Interstitial, so whichever method runs first on this instance decides which
        // IronSource units get set up.
        if (_isInitIronSource == false) {
            IronSource.init(_activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
            // loadInterstitial runs right after the interstitial unit is initialized and before
            // the rewarded-video init.
            IronSource.loadInterstitial();
            IronSource.init(_activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO);
            _isInitIronSource = true;
        }

        // Remote ad settings stored earlier through SPUtil; the null check below shows the value
        // may be absent.
        JSONObject jo_ad_remote_setting = SPUtil.getInstance().getVoteAdInfo(_context);
        failLoadAd.toString();


        if(jo_ad_remote_setting != null){
            jo_ad_remote_setting.toString();
        }

        // Only a none tag runs the full reload; each network below is requested only if its ad
        // object is missing or not ready.
        if (failLoadAd == Constants.enum_ad.none) {
            if(_onAdFullManagerListener != null){
                // This clears the active-ad text before any reload begins.
                _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
            }

            // The three values are read with defaults 0, 1 and 1 and end up in the log string
            // built at the end of this branch.
            int google_full_screen = CommonUtil.getInteger(jo_ad_remote_setting, "google_full_screen", 0);
            int google_reward = CommonUtil.getInteger(jo_ad_remote_setting, "google_reward", 1);
            int unity_ads = CommonUtil.getInteger(jo_ad_remote_setting, "unity_ads", 1);

            // createFullScreen may return null, and the field then takes that null, so the next
            // full reload tries again.
            if ((_interstitialAd == null || _interstitialAd.isLoaded() == false) && failLoadAd != Constants.enum_ad.g_full_screen) {
                _interstitialAd = createFullScreen();
            }

            // The rewarded interstitial is checked only for null, since a loaded one stays stored
            // until a failed show clears it.
            if ((_rewardedInterstitialAd == null) && failLoadAd != Constants.enum_ad.g_reward_full) {
                createRewardedInterstitialAd();
            }


            // A new RewardedAd is created when the current one is absent or not loaded; the old
            // object is replaced without any cleanup.
            if ((_rewardedAd == null || _rewardedAd.isLoaded() == false) && failLoadAd != Constants.enum_ad.g_reward) {
                //google_reward
                RewardedAd rewardedAd = null;
                try {
                    if (_context != null) {
                        // The object is built only with a non-null _context; otherwise rewardedAd
                        // stays null.
                        rewardedAd = new RewardedAd(_context, "YOUR_ADMOB_REWARDED_AD_UNIT_ID");
                        AdRequest adRequest = new AdRequest.Builder().build();
                        rewardedAd.loadAd(adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void onRewardedAdLoaded() {
                                //ready
                                _ad_queue.offer(Constants.enum_ad.g_reward);
                                if(_onAdFullManagerListener != null){
                                    _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.g_reward, true);
                                }
                            }

                            @Override
                            public void onRewardedAdFailedToLoad(int errorCode) {
                                // Failure passes its own tag, so the nested initAd call skips the
                                // full reload.
                                initAd(Constants.enum_ad.g_reward);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Assigned even when creation threw or _context was null, in which case the field
                // becomes null and the next full reload tries again.
                _rewardedAd = rewardedAd;
            }

            // The WAD ad is rebuilt only when missing or not ready.
            if((_interstitialWad == null || _interstitialWad.isReady() == false) && failLoadAd != Constants.enum_ad.wad_full){

                // The stored flag defaults to N, so with no value saved WAD is skipped entirely.
                String wad_yn = SPUtil.getInstance().readString(_context, "spu.pn.sys", "SPU_K_AD_WAD_YN", "N");
                if(wad_yn.equals("Y")){
                    //wad
                    createInterstitialWAD();
                }
            }

            // MoPub is checked on every full reload; init_mopub keeps a ready ad and replaces any
            // other.
            init_mopub();

            // Cauly gets a new object whenever the old one is missing or canShow() is false.
            if ((_interstialCaulyAd == null || _interstialCaulyAd.canShow() == false) && failLoadAd != Constants.enum_ad.cauly_full) {
                //caulyad
                CaulyAdInfo adInfo = new CaulyAdInfoBuilder("YOUR_CAULY_APP_CODE").
                        build();
                // The ad info holds only the app code; the listener attached next handles every
                // Cauly outcome.
                _interstialCaulyAd = new CaulyInterstitialAd();
                _interstialCaulyAd.setAdInfo(adInfo);

                //ready event
                _interstialCaulyAd.setInterstialAdListener(new CaulyInterstitialAdListener() {
                    @Override
                    public void onReceiveInterstitialAd(CaulyInterstitialAd ad, boolean isChargeableAd) {

                        // A non-chargeable ad is dropped: the listener is detached and the object
                        // nulled, so nothing is queued and the next reload requests again.
                        if (isChargeableAd == false) {
                            //init
                            _interstialCaulyAd.setInterstialAdListener(null);
                            _interstialCaulyAd = null;
                        } else {

                            //result YES intertitial ready
                            _ad_queue.offer(Constants.enum_ad.cauly_full);
                            // Only a chargeable ad queues cauly_full and lights its active text.
                            if(_onAdFullManagerListener != null){
                                _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.cauly_full, true);
                            }
                        }
                    }

                    @Override
                    public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd, int errorCode, String errorMsg) {

                        // A receive failure clears the object the same way, leaving the next full
                        // reload to request again.
                        _interstialCaulyAd.setInterstialAdListener(null);
                        _interstialCaulyAd = null;
                    }

                    @Override
                    public void onClosedInterstitialAd(CaulyInterstitialAd caulyInterstitialAd) {

                        // Close detaches and drops the object before the close rule runs.
                        _interstialCaulyAd.setInterstialAdListener(null);
                        _interstialCaulyAd = null;

                        if (CommonUtil.checkDoubleTab()) {
                        }
                        else {
                            if(_onAdCompleteMissionListener != null){
                                _onAdCompleteMissionListener.onAdClose();
                            }
                            else if (_onAdCompleteListener != null) {
                                _onAdCompleteListener.onAdClose();
                            } else {

                                com.solvira.mytrot_chanwon.network.APIInterface methodService1 = com.solvira.mytrot_chanwon.network.APIClient.getClient().create(com.solvira.mytrot_chanwon.network.APIInterface.class);

                                Call<JsonObject> Call_method = methodService1.vote_put_ticket_ad_point(SPUtil.getInstance().getUserNoEnc(_context), "cauly_full", (SPUtil.getInstance().isHaveBoosterItem(_context) == true ? "Y" : "N"), SPUtil.getInstance().getAndroidID(_context));
                                Call_method.enqueue(new CustomJsonHttpResponseHandler(_context, Call_method.toString()) {
                                    @Override
                                    public void onResponse(int httpStatusCode, String msg, JSONObject joResp) {
                                        try {
                                            if (httpStatusCode == 0 || FormatUtil.isNullorEmpty(msg) == true) {
                                                Alert.toast(_context, msg, Toast.LENGTH_LONG);
                                                if (httpStatusCode == 0) {
                                                    JSONObject jo_data = CommonUtil.getJSONObject(joResp, "data");
                                                    JSONObject jo_member = CommonUtil.getJSONObject(jo_data, "member");
                                                    SPUtil.getInstance().setUserInfo(_context, jo_member);
                                                    int refresh_day_ad_count = CommonUtil.getInteger(jo_data, "amount_ticket_ad", -1);
                                                    double refresh_remain_point = CommonUtil.getDouble(jo_data, "point_amount", -1.0);

                                                    if (_onAdFullManagerListener != null) {

                                                        _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);

                                                        _onAdFullManagerListener.setVotePointSync(jo_member, refresh_day_ad_count, refresh_remain_point);
                                                    }
                                                }
                                            } else {
                                                new Alert().showAlert(_context, msg);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<JsonObject> call, Throwable thrown) {

                                    }
                                });
                            }
                        }

                        // The reload runs after the close is handled, the reverse of the AdMob and
                        // WAD order.
                        initAd(Constants.enum_ad.none);
                    }

                    @Override
                    public void onLeaveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd) {
                        // Leaving the app through the ad is handled like a close: the object is
                        // dropped, the close rule reports cauly_full and a full reload follows.
                        _interstialCaulyAd.setInterstialAdListener(null);
                        _interstialCaulyAd = null;



                        if (_interstialCaulyAd != null) _interstialCaulyAd.cancel();

                        if (CommonUtil.checkDoubleTab()) {
                        }
                        else {
                            if(_onAdCompleteMissionListener != null){
                                _onAdCompleteMissionListener.onAdClose();
                            }
                            else if (_onAdCompleteListener != null) {
                                _onAdCompleteListener.onAdClose();
                            } else {

                                com.solvira.mytrot_chanwon.network.APIInterface methodService1 = com.solvira.mytrot_chanwon.network.APIClient.getClient().create(com.solvira.mytrot_chanwon.network.APIInterface.class);

                                Call<JsonObject> Call_method = methodService1.vote_put_ticket_ad_point(SPUtil.getInstance().getUserNoEnc(_context), "cauly_full", (SPUtil.getInstance().isHaveBoosterItem(_context) == true ? "Y" : "N"), SPUtil.getInstance().getAndroidID(_context));
                                Call_method.enqueue(new CustomJsonHttpResponseHandler(_context, Call_method.toString()) {
                                    @Override
                                    public void onResponse(int httpStatusCode, String msg, JSONObject joResp) {
                                        try {
                                            if (httpStatusCode == 0 || FormatUtil.isNullorEmpty(msg) == true) {
                                                Alert.toast(_context, msg, Toast.LENGTH_LONG);
                                                if (httpStatusCode == 0) {
                                                    JSONObject jo_data = CommonUtil.getJSONObject(joResp, "data");
                                                    JSONObject jo_member = CommonUtil.getJSONObject(jo_data, "member");
                                                    SPUtil.getInstance().setUserInfo(_context, jo_member);
                                                    int refresh_day_ad_count = CommonUtil.getInteger(jo_data, "amount_ticket_ad", -1);
                                                    double refresh_remain_point = CommonUtil.getDouble(jo_data, "point_amount", -1.0);

                                                    if (_onAdFullManagerListener != null) {

                                                        _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);

                                                        _onAdFullManagerListener.setVotePointSync(jo_member, refresh_day_ad_count, refresh_remain_point);
                                                    }
                                                }
                                            } else {
                                                new Alert().showAlert(_context, msg);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<JsonObject> call, Throwable thrown) {

                                    }
                                });
                            }
                        }

                        initAd(Constants.enum_ad.none);
                    }


                });

                // The request needs both the object and an Activity; with a null _activity the
                // listener stays attached but no ad is requested.
                if (_interstialCaulyAd != null && _activity != null)
                {
                    _interstialCaulyAd.requestInterstitialAd(_activity);
                }

            }


            //unity
            UnityAds.isReady(placementVideoId);

            UnityAds.isReady(placementRewardVideoId);

            // A new IronSource listener replaces the previous one on each full reload. A ready
            // interstitial queues iron_full but does not set the active-ad text, unlike the other
            // networks.
            IronSource.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialAdReady() {
                    //ready
                    _ad_queue.offer(Constants.enum_ad.iron_full);
                }

                @Override
                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

                }

                @Override
                public void onInterstitialAdOpened() {

                }

                // IronSource closes run the close rule with the iron_full tag but start no reload
                // here.
                @Override
                public void onInterstitialAdClosed() {

                    Constants.enum_ad enum_ad = Constants.enum_ad.iron_full;

                    if (CommonUtil.checkDoubleTab()) {
                    }
                    else {
                        if(_onAdCompleteMissionListener != null){
                            _onAdCompleteMissionListener.onAdClose();
                        }
                        else if (_onAdCompleteListener != null) {
                            _onAdCompleteListener.onAdClose();
                        } else {

                            com.solvira.mytrot_chanwon.network.APIInterface methodService1 = com.solvira.mytrot_chanwon.network.APIClient.getClient().create(com.solvira.mytrot_chanwon.network.APIInterface.class);

                            Call<JsonObject> Call_method = methodService1.vote_put_ticket_ad_point(SPUtil.getInstance().getUserNoEnc(_context), enum_ad.toString(), (SPUtil.getInstance().isHaveBoosterItem(_context) == true ? "Y" : "N"), SPUtil.getInstance().getAndroidID(_context));
                            Call_method.enqueue(new CustomJsonHttpResponseHandler(_context, Call_method.toString()) {
                                @Override
                                public void onResponse(int httpStatusCode, String msg, JSONObject joResp) {
                                    try {
                                        if (httpStatusCode == 0 || FormatUtil.isNullorEmpty(msg) == true) {
                                            Alert.toast(_context, msg, Toast.LENGTH_LONG);
                                            if (httpStatusCode == 0) {
                                                JSONObject jo_data = CommonUtil.getJSONObject(joResp, "data");
                                                JSONObject jo_member = CommonUtil.getJSONObject(jo_data, "member");
                                                SPUtil.getInstance().setUserInfo(_context, jo_member);
                                                int refresh_day_ad_count = CommonUtil.getInteger(jo_data, "amount_ticket_ad", -1);
                                                double refresh_remain_point = CommonUtil.getDouble(jo_data, "point_amount", -1.0);

                                                if (_onAdFullManagerListener != null) {

                                                    _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);

                                                    _onAdFullManagerListener.setVotePointSync(jo_member, refresh_day_ad_count, refresh_remain_point);
                                                }
                                            }
                                        } else {
                                            new Alert().showAlert(_context, msg);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable thrown) {

                                }
                            });
                        }
                    }
                }

                @Override
                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                }

                @Override
                public void onInterstitialAdClicked() {

                }

                @Override
                public void onInterstitialAdShowSucceeded() {

                }
            });


            // Inside this branch failLoadAd is none, so each full reload adds one to the shared
            // try counter.
            if (failLoadAd == Constants.enum_ad.none) {
                ++_ad_try_count;
            }
            String log = "_txtAd initAd, _ad_try_count : " +_ad_try_count + ", unity_ads : " + unity_ads + ", google_full_screen : " + google_full_screen + ", google_reward : " + google_reward + ", failLoadAd : " + failLoadAd;
        }
        else{
            //no ad
            this.canShowAdCount();
        }
    }



    /**
     * Interstitial-only reload with the same shape as initAd, minus AdColony, the AdMob rewarded
     * ad and the IronSource rewarded-video unit; it still requests the rewarded interstitial. A
     * non-none tag skips the reload, and the argument must not be null.
     */
    public void initAd_Only_Interstitial(Constants.enum_ad failLoadAd) {

        // Sets up only the interstitial unit; since the flag is then true, a later initAd on this
        // instance does not initialize the rewarded-video unit.
        if (_isInitIronSource == false) {
            IronSource.init(_activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
            IronSource.loadInterstitial();
            _isInitIronSource = true;
        }

        // The remote settings feed only the defaults-backed values read below, as in initAd.
        JSONObject jo_ad_remote_setting = SPUtil.getInstance().getVoteAdInfo(_context);
        failLoadAd.toString();


        if(jo_ad_remote_setting != null){
            jo_ad_remote_setting.toString();
        }

        // The same none-only gate as initAd.
        if (failLoadAd == Constants.enum_ad.none) {
            if(_onAdFullManagerListener != null){
                _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
            }

            int google_full_screen = CommonUtil.getInteger(jo_ad_remote_setting, "google_full_screen", 0);
            int google_reward = CommonUtil.getInteger(jo_ad_remote_setting, "google_reward", 1);
            int unity_ads = CommonUtil.getInteger(jo_ad_remote_setting, "unity_ads", 1);

            // The AdMob interstitial's close callback inside createFullScreen calls initAd(none),
            // so closing it triggers the full reload, not this interstitial-only one.
            if ((_interstitialAd == null || _interstitialAd.isLoaded() == false) && failLoadAd != Constants.enum_ad.g_full_screen) {
                _interstitialAd = createFullScreen();

            }

            // The same null-only check for the rewarded interstitial as in initAd.
            if ((_rewardedInterstitialAd == null) && failLoadAd != Constants.enum_ad.g_reward_full) {
                createRewardedInterstitialAd();
            }

            // The WAD rule matches initAd: rebuilt only when missing or not ready and the stored
            // flag reads Y.
            if((_interstitialWad == null || _interstitialWad.isReady() == false) && failLoadAd != Constants.enum_ad.wad_full){

                String wad_yn = SPUtil.getInstance().readString(_context, "spu.pn.sys", "SPU_K_AD_WAD_YN", "N");
                if(wad_yn.equals("Y")){
                    //wad
                    createInterstitialWAD();
                }
            }

            // The Cauly object is built with the same callbacks as in initAd, and its close and
            // leave callbacks also call initAd(none).
            if ((_interstialCaulyAd == null || _interstialCaulyAd.canShow() == false) && failLoadAd != Constants.enum_ad.cauly_full) {

                //caulyad
                CaulyAdInfo adInfo = new CaulyAdInfoBuilder("YOUR_CAULY_APP_CODE").
                        build();
                _interstialCaulyAd = new CaulyInterstitialAd();
                _interstialCaulyAd.setAdInfo(adInfo);

                //ready event
                _interstialCaulyAd.setInterstialAdListener(new CaulyInterstitialAdListener() {
                    @Override
                    public void onReceiveInterstitialAd(CaulyInterstitialAd ad, boolean isChargeableAd) {

                        if (isChargeableAd == false) {
                            //init
                            _interstialCaulyAd.setInterstialAdListener(null);
                            _interstialCaulyAd = null;
                        } else {

                            //result YES intertitial ready
                            _ad_queue.offer(Constants.enum_ad.cauly_full);
                            if(_onAdFullManagerListener != null){
                                _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.cauly_full, true);
                            }
                        }
                    }

                    @Override
                    public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd, int errorCode, String errorMsg) {

                        _interstialCaulyAd.setInterstialAdListener(null);
                        _interstialCaulyAd = null;
                    }

                    @Override
                    public void onClosedInterstitialAd(CaulyInterstitialAd caulyInterstitialAd) {

                        _interstialCaulyAd.setInterstialAdListener(null);
                        _interstialCaulyAd = null;

                        if (CommonUtil.checkDoubleTab()) {
                        }
                        else {
                            if(_onAdCompleteMissionListener != null){
                                _onAdCompleteMissionListener.onAdClose();
                            }
                            else if (_onAdCompleteListener != null) {
                                _onAdCompleteListener.onAdClose();
                            } else {

                                com.solvira.mytrot_chanwon.network.APIInterface methodService1 = com.solvira.mytrot_chanwon.network.APIClient.getClient().create(com.solvira.mytrot_chanwon.network.APIInterface.class);

                                Call<JsonObject> Call_method = methodService1.vote_put_ticket_ad_point(SPUtil.getInstance().getUserNoEnc(_context), "cauly_full", (SPUtil.getInstance().isHaveBoosterItem(_context) == true ? "Y" : "N"), SPUtil.getInstance().getAndroidID(_context));
                                Call_method.enqueue(new CustomJsonHttpResponseHandler(_context, Call_method.toString()) {
                                    @Override
                                    public void onResponse(int httpStatusCode, String msg, JSONObject joResp) {
                                        try {
                                            if (httpStatusCode == 0 || FormatUtil.isNullorEmpty(msg) == true) {
                                                Alert.toast(_context, msg, Toast.LENGTH_LONG);
                                                if (httpStatusCode == 0) {
                                                    JSONObject jo_data = CommonUtil.getJSONObject(joResp, "data");
                                                    JSONObject jo_member = CommonUtil.getJSONObject(jo_data, "member");
                                                    SPUtil.getInstance().setUserInfo(_context, jo_member);
                                                    int refresh_day_ad_count = CommonUtil.getInteger(jo_data, "amount_ticket_ad", -1);
                                                    double refresh_remain_point = CommonUtil.getDouble(jo_data, "point_amount", -1.0);

                                                    if (_onAdFullManagerListener != null) {

                                                        _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);

                                                        _onAdFullManagerListener.setVotePointSync(jo_member, refresh_day_ad_count, refresh_remain_point);
                                                    }
                                                }
                                            } else {
                                                new Alert().showAlert(_context, msg);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<JsonObject> call, Throwable thrown) {

                                    }
                                });
                            }
                        }

                        // The reload after a Cauly close goes through initAd, the full version.
                        initAd(Constants.enum_ad.none);
                    }

                    @Override
                    public void onLeaveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd) {
                        // Leave is handled as a close, as in initAd.
                        _interstialCaulyAd.setInterstialAdListener(null);
                        _interstialCaulyAd = null;



                        if (_interstialCaulyAd != null) _interstialCaulyAd.cancel();

                        if (CommonUtil.checkDoubleTab()) {
                        }
                        else {
                            if(_onAdCompleteMissionListener != null){
                                _onAdCompleteMissionListener.onAdClose();
                            }
                            else if (_onAdCompleteListener != null) {
                                _onAdCompleteListener.onAdClose();
                            } else {

                                com.solvira.mytrot_chanwon.network.APIInterface methodService1 = com.solvira.mytrot_chanwon.network.APIClient.getClient().create(com.solvira.mytrot_chanwon.network.APIInterface.class);

                                Call<JsonObject> Call_method = methodService1.vote_put_ticket_ad_point(SPUtil.getInstance().getUserNoEnc(_context), "cauly_full", (SPUtil.getInstance().isHaveBoosterItem(_context) == true ? "Y" : "N"), SPUtil.getInstance().getAndroidID(_context));
                                Call_method.enqueue(new CustomJsonHttpResponseHandler(_context, Call_method.toString()) {
                                    @Override
                                    public void onResponse(int httpStatusCode, String msg, JSONObject joResp) {
                                        try {
                                            if (httpStatusCode == 0 || FormatUtil.isNullorEmpty(msg) == true) {
                                                Alert.toast(_context, msg, Toast.LENGTH_LONG);
                                                if (httpStatusCode == 0) {
                                                    JSONObject jo_data = CommonUtil.getJSONObject(joResp, "data");
                                                    JSONObject jo_member = CommonUtil.getJSONObject(jo_data, "member");
                                                    SPUtil.getInstance().setUserInfo(_context, jo_member);
                                                    int refresh_day_ad_count = CommonUtil.getInteger(jo_data, "amount_ticket_ad", -1);
                                                    double refresh_remain_point = CommonUtil.getDouble(jo_data, "point_amount", -1.0);

                                                    if (_onAdFullManagerListener != null) {

                                                        _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);

                                                        _onAdFullManagerListener.setVotePointSync(jo_member, refresh_day_ad_count, refresh_remain_point);
                                                    }
                                                }
                                            } else {
                                                new Alert().showAlert(_context, msg);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<JsonObject> call, Throwable thrown) {

                                    }
                                });
                            }
                        }

                        initAd(Constants.enum_ad.none);
                    }


                });

                // The same precondition as in initAd: no request without an Activity.
                if (_interstialCaulyAd != null && _activity != null)
                {
                    _interstialCaulyAd.requestInterstitialAd(_activity);
                }

            }


            //unity
            UnityAds.isReady(placementVideoId);

            UnityAds.isReady(placementRewardVideoId);

            // MoPub is checked after Cauly here, while initAd checks it before Cauly; the two
            // requests run independently of each other.
            init_mopub();

            // Counts one try per interstitial-only reload, in the same static counter initAd uses.
            if (failLoadAd == Constants.enum_ad.none) {
                ++_ad_try_count;
            }
            String log = "_txtAd initAd, _ad_try_count : " +_ad_try_count + ", unity_ads : " + unity_ads + ", google_full_screen : " + google_full_screen + ", google_reward : " + google_reward + ", failLoadAd : " + failLoadAd;
        }
        else{
            //no ad
            this.canShowAdCount();
        }
    }


    /**
     * Ad_base objects loaded through Ad_AutoViewer and waiting to be shown, split by _isReward.
     * Polling removes an ad, so each queued ad is taken at most once.
     */
    public Queue<Ad_base> _ad_base_queue = new LinkedList<>();
    /**
     * Rewarded counterpart of _ad_base_queue; canShowAdCount adds both sizes.
     */
    public Queue<Ad_base> _ad_base_reward_queue = new LinkedList<>();

    /**
     * Points at the static Ad_AutoViewer._instance, shared with every other AdFullManager that
     * uses the sequence method.
     */
    public Ad_AutoViewer _ad_AutoViewer = null;
    /**
     * Per-instance guard for IronSource.init, set by whichever reload method runs first.
     */
    public boolean _isInitIronSource = false;

    /**
     * Always replaces the shared viewer's listener. With is_show false, it loads ads when none is
     * queued. With is_show true, it either shows the special dialog every repeat-count-th try, or polls the
     * queues until one ad shows or both are empty.
     */
    public void initAd_Only_Interstitial_Sequence(boolean is_show, Constants.enum_ad_type enum_ad_type) {

        // Ad_AutoViewer._instance is created on first use and then reused, so every manager points
        // at the same viewer.
        if (_ad_AutoViewer == null) {

            if(Ad_AutoViewer._instance == null){
                Ad_AutoViewer._instance = new Ad_AutoViewer();
            }
            _ad_AutoViewer = Ad_AutoViewer._instance;
        }

        // The viewer holds a single listener, and this call replaces it, so only the most recent
        // caller's queues receive onInitComplete.
        if (_ad_AutoViewer._onAdAutoViewListener != null) {
            _ad_AutoViewer._onAdAutoViewListener = null;
        }

        // A loaded ad waits in the queue of its kind; its close runs the same close rule as the
        // other close paths.
        _ad_AutoViewer._onAdAutoViewListener = new InterfaceSet.OnAdAutoViewListener() {
            @Override
            public void onInitComplete(Constants.enum_ad enum_ad, Ad_base ad_base) {
                (ad_base._isReward ? _ad_base_reward_queue : _ad_base_queue).offer(ad_base);
            }

            @Override
            public void onShowAndClose(Constants.enum_ad enum_ad) {
                // A shown ad's close goes through onAdClose with its tag, applying the double-tap
                // check and the listener priority there.
                onAdClose(enum_ad);
            }
        };


        // With is_show true an ad is shown now; with false the method only starts a load when both
        // queues are empty.
        if (is_show == true) {

            int item_booster_ppomkki_repeat_count = 0;

            int ad_count = canShowAdCount();
            // The repeat count comes from stored settings and must be positive, since 0 makes the
            // remainder check throw ArithmeticException.
            item_booster_ppomkki_repeat_count = SPUtil.getInstance().getRepeatPpomkkiAd(_context);


            // every repeat-count-th try shows the special ad dialog instead
            if (_ad_try_count % item_booster_ppomkki_repeat_count == (item_booster_ppomkki_repeat_count - 1)) {
                // Worked example with a repeat count of 5: an _ad_try_count of 4 gives 4 % 5 == 4,
                // so the dialog shows and the count becomes 5; the next match is at 9. A repeat
                // count of 1 matches every try, since any value % 1 is 0.
                ++_ad_try_count;
                // The special dialog replaces the regular ad for this try.
                AlertAdSpecial alert_ad_special = new AlertAdSpecial();


                // Closing the dialog resyncs the listener from the stored user info, passing -1
                // for both the ad count and the point amount.
                InterfaceSet.OnCloseListener close_listener = new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {

                        if (_onAdFullManagerListener != null) {
                            JSONObject jo_member = SPUtil.getInstance().getUserInfo(_context);


                            _onAdFullManagerListener.setVotePointSync(jo_member, -1, -1);
                        }
                    }

                };

                alert_ad_special.set_close_listener(close_listener);
                alert_ad_special.show(_context, _adSize);
                // Returns before touching the queues, so no regular ad is shown or removed on this
                // try.
                return;
            }


            if (is_show == true) {
                // Re-counts both queues; a positive count enters the polling loop.
                ad_count = canShowAdCount();
                if (ad_count > 0) {

                    Ad_base ad_base = null;
                    // Each pass takes at most one ad; a failed show discards that ad and the next
                    // pass tries another, so the loop ends when one ad shows or both queues are
                    // empty.
                    while (true) {

                        // try_count is an instance field not reset here, so the queue order in the
                        // alternation below depends on every earlier pass.
                        ++try_count;
                        ad_base = null;

                        // the requested type is taken from its own queue first
                        if (enum_ad_type == Constants.enum_ad_type.full) {
                            if (_ad_base_queue.size() > 0) {
                                ad_base = _ad_base_queue.poll();
                            }
                        }

                        // If the requested type's queue is empty, ad_base stays null and the
                        // alternation below may pick an ad of the other type.
                        if (enum_ad_type == Constants.enum_ad_type.reward) {
                            if (ad_base == null && _ad_base_reward_queue.size() > 0) {
                                ad_base = _ad_base_reward_queue.poll();
                            }
                        }

                        // otherwise alternate which queue is tried first
                        if(try_count % 2 == 0){
                            // Worked example: full is requested, the interstitial queue is empty
                            // and one rewarded ad waits; try_count of 3 is odd, so the reward
                            // queue is tried first and that rewarded ad is polled.
                            if (ad_base == null && _ad_base_queue.size() > 0) {
                                ad_base = _ad_base_queue.poll();
                            }

                            if (ad_base == null && _ad_base_reward_queue.size() > 0) {
                                ad_base = _ad_base_reward_queue.poll();
                            }
                        }
                        else{
                            // On odd passes the rewarded queue comes first, then the interstitial
                            // queue.
                            if (ad_base == null && _ad_base_reward_queue.size() > 0) {
                                ad_base = _ad_base_reward_queue.poll();
                            }

                            if (ad_base == null && _ad_base_queue.size() > 0) {
                                ad_base = _ad_base_queue.poll();
                            }
                        }

                        // Both queues empty: leave the loop with ad_base null.
                        if (ad_base == null) {
                            break;
                        }

                        // Whatever the result, the ad has already left its queue, and
                        // _ad_try_count grows by one per attempt, which also moves the
                        // special-dialog cycle.
                        boolean result_showAd = ad_base.showAd();
                        ++_ad_try_count;
                        String log = "result_showAd : " + result_showAd + ", ad_base : " + ad_base._enum_ad;
                        if (result_showAd == false) {
                        }
                        else{
                            // A successful show that emptied both queues starts a fresh load so
                            // the next request has an ad ready.
                            if(canShowAdCount() == 0){
                                _ad_AutoViewer.initSequenceAll(_context, _activity);
                            }
                            break;
                        }
                    }

                    // Reached when every queued ad failed to show: a toast appears, the active
                    // text is cleared and a fresh load begins. _onAdFullManagerListener is called
                    // without a null check, so it must have been set first.
                    if (ad_base == null && canShowAdCount() == 0) {

                        Alert.toast(_context, "\uad11\uace0\ub97c \uc7ac\uc218\uc2e0\uc911\uc785\ub2c8\ub2e4.", 2);

                        _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
                        _ad_AutoViewer.initSequenceAll(_context, _activity);
                    }

                    return;
                } else {
                    // No ad ready: the active text is cleared and a load starts; this path also
                    // calls the static listener without a null check.
                    _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);
                    _ad_AutoViewer.initSequenceAll(_context, _activity);
                }
            }
        } else if (canShowAdCount() == 0) {
            // The screens call this with false to load ads ahead of their first show.
            _ad_AutoViewer.initSequenceAll(_context, _activity);
        }
    }

    /**
     * Pass counter for the polling loop; its parity picks which queue is tried first.
     */
    public int try_count = 0;



    /**
     * Keeps one MoPub interstitial loaded: a ready one is left alone, otherwise a new one is
     * built, given the listener and loaded. Exceptions are printed and not rethrown.
     */
    public final void init_mopub() {
        try {

            if (_mopubInterstitial == null || _mopubInterstitial.isReady() == false) {
                // The old object is destroyed only when it still has a listener; one without a
                // listener is simply replaced.
                if (_mopubInterstitial != null && _mopubInterstitial.getInterstitialAdListener() != null) {
                    _mopubInterstitial.setInterstitialAdListener(null);
                    _mopubInterstitial.destroy();
                }
                // The new object takes the Activity, so _activity must be set before this runs.
                _mopubInterstitial = new MoPubInterstitial(_activity, "YOUR_MOPUB_AD_UNIT_ID");

                _mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                        // A load queues mopub_full without setting the active-ad text.
                        _ad_queue.offer(Constants.enum_ad.mopub_full);
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial interstitial) {
                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    }

                    // Dismissal runs the close rule with mopub_full; no reload starts here, so the
                    // used ad is replaced on the next initAd or init_mopub call, where isReady()
                    // decides.
                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

                        Constants.enum_ad enum_ad = Constants.enum_ad.mopub_full;

                        if (CommonUtil.checkDoubleTab()) {
                        }
                        else {
                            if(_onAdCompleteMissionListener != null){
                                _onAdCompleteMissionListener.onAdClose();
                            }
                            else if (_onAdCompleteListener != null) {
                                _onAdCompleteListener.onAdClose();
                            } else {

                                com.solvira.mytrot_chanwon.network.APIInterface methodService1 = com.solvira.mytrot_chanwon.network.APIClient.getClient().create(com.solvira.mytrot_chanwon.network.APIInterface.class);

                                Call<JsonObject> Call_method = methodService1.vote_put_ticket_ad_point(SPUtil.getInstance().getUserNoEnc(_context), enum_ad.toString(), (SPUtil.getInstance().isHaveBoosterItem(_context) == true ? "Y" : "N"), SPUtil.getInstance().getAndroidID(_context));
                                Call_method.enqueue(new CustomJsonHttpResponseHandler(_context, Call_method.toString()) {
                                    @Override
                                    public void onResponse(int httpStatusCode, String msg, JSONObject joResp) {
                                        try {
                                            if (httpStatusCode == 0 || FormatUtil.isNullorEmpty(msg) == true) {
                                                Alert.toast(_context, msg, Toast.LENGTH_LONG);
                                                if (httpStatusCode == 0) {
                                                    JSONObject jo_data = CommonUtil.getJSONObject(joResp, "data");
                                                    JSONObject jo_member = CommonUtil.getJSONObject(jo_data, "member");
                                                    SPUtil.getInstance().setUserInfo(_context, jo_member);
                                                    int refresh_day_ad_count = CommonUtil.getInteger(jo_data, "amount_ticket_ad", -1);
                                                    double refresh_remain_point = CommonUtil.getDouble(jo_data, "point_amount", -1.0);

                                                    if (_onAdFullManagerListener != null) {

                                                        _onAdFullManagerListener.setActiveAdText(Constants.enum_ad.none, false);

                                                        _onAdFullManagerListener.setVotePointSync(jo_member, refresh_day_ad_count, refresh_remain_point);
                                                    }
                                                }
                                            } else {
                                                new Alert().showAlert(_context, msg);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<JsonObject> call, Throwable thrown) {

                                    }
                                });
                            }
                        }
                    }
                });
                // load() follows listener setup, so the first result reaches the callbacks above.
                _mopubInterstitial.load();

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
