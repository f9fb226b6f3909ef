/*
 * Launch screen that decides where the app goes after start-up and, when conditions allow, shows
 * ads on the way. init saves an FCM token if none is stored and prepares interstitials.
 * configureListener requests an interstitial whose close starts routing, while onResume runs a
 * server version check that can also start routing or show an update prompt. Routing either waits
 * briefly and hands off to a login call or the main screen, or runs an ad sequence where an app
 * open ad and a five-second timer share the isAdShown, isAdDismissed and isTimerCompleted flags.
 * gotoNextActivity makes the final choice of screen, forwards push data and returns early once the
 * activity is finishing, so later callers do nothing.
 */
package com.solvira.mytrot_chanwon.atv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.solvira.mytrot_chanwon.MyTrotApp;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.main.AtvMain;
import com.solvira.mytrot_chanwon.atv.vote.AtvVote;
import com.solvira.mytrot_chanwon.common.Constants.enum_ad;
import com.solvira.mytrot_chanwon.common.Constants.enum_ad_type;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.AppOpenAdManager;
import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonObject;

import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvIntro extends AtvBase {
    /**
     * Holds the countdown of the ad sequence so onDestroy can cancel it; it stays null when
     * routing takes the short delayed path, hence the null check there.
     */
    public CountDownTimer _timer = null;

    @Override
    public void setView() {
        setView(R.layout.atv_intro);
    }

    /**
     * Hides the base screen's top title and bottom bars and fetches an FCM registration token only
     * when none is stored. It prepares the interstitial sequence with false as its first argument,
     * while configureListener later calls it with true.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void init() {

        _baseTopTitle.setVisibility(View.GONE);
        _baseTopBottom.setVisibility(View.GONE);

        String auth_id= UUID.randomUUID().toString();

        // AppOpenAdManager 초기화
        appOpenAdManager = ((MyTrotApp) getApplication()).appOpenAdManager;

        // readString returns "" by default, so a missing key and an empty stored token both
        // trigger the fetch; once a token is saved, later launches skip it.
        if (FormatUtil.isNullorEmpty(SPUtil.getInstance().readString(this, "spu.pn.sys", "SPU_K_REGISTKEY", ""))) {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener( this,  new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    String newToken = instanceIdResult.getToken();
                    Log.e("fcm token : ", newToken);

                    // Written under the same file and key that the check above reads and that
                    // callApi_member_login_after sends to the server.
                    SPUtil.getInstance().writeString(AtvIntro.this, "spu.pn.sys", "SPU_K_REGISTKEY", newToken);
                }
            });
        }

        //init ad
        _adFullManager.initAd_Only_Interstitial_Sequence(false, enum_ad_type.none);
    }

    @Override
    public void findView() {

    }

    @Override
    public void configureListener() {
        // Both callbacks are left empty, so this screen ignores ad text and vote point updates
        // from the shared manager.
        _adFullManager.setAdFullManagerListener(new InterfaceSet.OnAdFullManagerListener() {
            @Override
            public void setActiveAdText(enum_ad currentAd, boolean isSucess) {

            }

            @Override
            public void setVotePointSync(JSONObject result, int _resultType, double sumPointAll) {

            }
        });

        // The intro routing also starts when the interstitial requested at the end of this method
        // closes. Whichever flow routes first finishes this screen, and the others then stop.
        _adFullManager.setAdCompleteListener(new InterfaceSet.OnAdCompleteListener() {
            @Override
            public void onAdClose() {
                // Detaches itself first so another close on the shared manager does not run this
                // routing again; the timer fallback below installs _nextOnAdClose instead, which
                // only calls gotoNextActivity.
                AtvBase._adFullManager.setAdCompleteListener(null);

                String attend_date_intro = SPUtil.getInstance().readString(AtvIntro.this, "spu.pn.sys", "SPU_K_ATTEND_DATE", "");
                // Takes the short path when the saved attendance date is not today, the user owns
                // the ad-remove item, or the full-screen ad flag is anything but "Y". Example: a
                // saved date equal to today, no ad-remove item and flag "Y" make all three parts
                // false, so the else branch runs the ad sequence; a saved date from an earlier day
                // alone is enough for the short path.
                if (!FormatUtil.getCurrentDate().equals(attend_date_intro) || SPUtil.getInstance().getIsHaveAdRemoveItem(AtvIntro.this) || !SPUtil.getInstance().getAdFullScreen(AtvIntro.this).equals("Y")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed runnable still fires after another flow has finished the
                            // activity, so this check keeps it from starting a second login call
                            // or screen.
                            if (isFinishing()) return;
                            // This method will be executed once the timer is over
                            // Start your app main activity
                            if (SPUtil.getInstance().getUserNo(AtvIntro.this) > 0) callApi_member_login_after(true);
                            else{
                                // 로그인 없이 바로 넘어가게
                                Intent gIntent = new Intent();
                                // Users with no stored user number go straight to AtvMain here,
                                // without the push forwarding that gotoNextActivity does.
                                gIntent.setClass(AtvIntro.this, AtvMain.class);
                                startActivity(gIntent);
                                finish();
                            }
                        }
                    }, 1800L);
                } else {
                    // Marks that the ad sequence has begun, which stops onResume from starting the
                    // version check and its routing again on a later resume.
                    _isShowAd = true;
                    // Passes false so the login call only reports to the server; navigation is
                    // left to the ad sequence below.
                    if (SPUtil.getInstance().getUserNo(AtvIntro.this) > 0) callApi_member_login_after(false);
                    // The app open ad is requested one second after the branch starts, and the
                    // five-second timer starts in the same runnable, so the timer ends about six
                    // seconds after the branch begins.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // AppOpenAdManager을 사용해서 광고 확인 후 표시
                            appOpenAdManager.showAdIfAvailable(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // AppOpenAd 광고가 닫힌 후, AtvIntro에서 AtvVote로 이동
                                    isAdDismissed = true;

                                    // Example: an ad shown at 2 s and closed at 3 s moves on here
                                    // at once because isAdShown is true; when the timer finishes
                                    // later, it sees both flags true and calls gotoNextActivity
                                    // again, which returns because the activity is already
                                    // finishing. An ad closed after the timer ends also moves on
                                    // here because isTimerCompleted is true.
                                    if (isTimerCompleted || isAdShown) {
                                        gotoNextActivity();
                                    }
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // 광고가 표시된 경우
                                    isAdShown = true;
                                }
                            });

                            // 5초 타이머 설정
                            _timer = new CountDownTimer(5000L, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) { }

                                @Override
                                public void onFinish() {
                                    // If the ad was shown but is still open, nothing happens now
                                    // and the dismiss callback moves on later; if it never showed,
                                    // the timer chooses between a fallback interstitial, an
                                    // immediate move or a move after 0.5 s.
                                    isTimerCompleted = true;
                                    // 타이머 완료 후, 광고가 이미 표시되었는지 확인
                                    if (isAdShown) {
                                        // 광고가 표시되었다면 광고가 닫힌 후에 이동할 수 있도록
                                        if (isAdDismissed) {
                                            gotoNextActivity();
                                        }
                                    } else {
                                        // 광고가 아직 표시되지 않았다면, 전면 광고로 대체
                                        if (_adFullManager != null && SPUtil.getInstance().getAdFullScreen(AtvIntro.this).equals("Y")) {
                                            // 전면 광고가 있으면 전면 광고 표시
                                            if (_adFullManager.canShowAdCount() > 0) {
                                                // 아무런 작업도 없이 5초 타이머 종료 후 전면 광고 로드 시도
                                                _adFullManager.setAdCompleteListener(_nextOnAdClose);
                                                // With _nextOnAdClose attached, the screen moves on
                                                // when the manager reports this interstitial closed
                                                // rather than at the end of the timer.
                                                _adFullManager.initAd_Only_Interstitial_Sequence(true, enum_ad_type.none);
                                            } else {
                                                // With no ad count left the screen moves on without
                                                // waiting.
                                                gotoNextActivity();
                                            }
                                        } else {
                                            // 광고가 없다면 0.5초 후 다음 화면으로 이동
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    gotoNextActivity();
                                                }
                                            }, 500L);
                                        }
                                    }
                                }
                            }.start();
                        }
                    }, 1000L);
                }
            }
        });

        //init ad
        _adFullManager.initAd_Only_Interstitial_Sequence(true, enum_ad_type.none);
    }

    /**
     * Chooses AtvVote when an encrypted user number is stored and AtvMain when it is empty or
     * null, tags the intent start_app, and switches the tag to start_from_push when the launch
     * intent carries a "push" bundle, which is copied over. Example: a logged-in user opened from
     * a notification with that bundle gets AtvVote with action start_from_push.
     */
    private void gotoNextActivity() {
        // Another flow has already moved on.
        if (isFinishing()) return;
        // 로그인 정보 확인
        String user_n_enc = SPUtil.getInstance().getUserNoEnc(this);
        Intent gIntent = new Intent(this, AtvVote.class);

        if (FormatUtil.isNullorEmpty(user_n_enc)) {
            gIntent = new Intent(this, AtvMain.class); // 로그인 정보가 없으면 AtvMain으로 이동
        }

        gIntent.setAction("start_app");
        // 푸시 데이터 넘겨주기.
        if (getIntent().getExtras() != null) {
            // getBundle gives null when the extra is absent or is not a Bundle, so only a real
            // bundle changes the action.
            Bundle pushNoticeBundle = getIntent().getExtras().getBundle("push");
            if(pushNoticeBundle != null){
                gIntent.putExtra("push", pushNoticeBundle );
                gIntent.setAction("start_from_push");
            }
        }

        startActivity(gIntent);  // AtvVote 또는 AtvMain으로 이동
        // finish makes isFinishing true, which turns every later call to this method into an early
        // return.
        finish();                // 현재 AtvIntro 종료
    }

    /**
     * Taken from the application object in init; it shows the app open ad used in the ad sequence.
     */
    public AppOpenAdManager appOpenAdManager;
    /**
     * The three flags start false and are only ever set to true, so they describe one ad sequence
     * per screen instance; each callback reads the others to decide whether it is the last event
     * and should move on.
     */
    public boolean isAdShown = false;  // 광고가 표시된 여부
    public boolean isAdDismissed = false;  // 광고가 닫혔는지 여부
    public boolean isTimerCompleted = false;  // 타이머가 완료되었는지 여부

    /**
     * Set when routing enters the ad sequence; onResume skips its version check while it is true.
     */
    public boolean _isShowAd = false;

    /** Set on the shared manager before the timer's fallback interstitial, whose close moves on. */
    public final InterfaceSet.OnAdCompleteListener _nextOnAdClose = new InterfaceSet.OnAdCompleteListener() {
        @Override
        public void onAdClose() {
            gotoNextActivity();
        }
    };

    //공통 외부 api start) ---------------------------------------------------------------------------------------------------------
    public final void callApi_member_login_after(boolean isNext){
        // Sends the encrypted user number, fixed platform and app values, the app version and the
        // saved FCM token; the token is empty if the fetch started in init has not saved one yet.
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_login_after(SPUtil.getInstance().getUserNoEnc(this), "1", "MYTROT_CHANWON", CommonUtil.getCurrentVersion(this), SPUtil.getInstance().readString(this, "spu.pn.sys", "SPU_K_REGISTKEY", ""));

        call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {

            @Override
            public void onResponse(int statusCode, String responseString, JSONObject response) {
                Intent intent = getIntent();
                // This navigates only when isNext is true, whatever the response holds.
                if(isNext)  gotoNextActivity();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed call moves on as a response does.
                if(isNext)  gotoNextActivity();
            }
        });
    }
    //공통 외부 api END)


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling keeps onFinish from calling gotoNextActivity or loading an interstitial after
        // the screen is destroyed.
        if (_timer != null) {
            _timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs the check on each resume until the ad sequence starts; the short delayed path does
        // not set _isShowAd, so a resume during that wait sends the check again.
        if (!_isShowAd) {
            // Sends the encrypted user number, a fixed platform value, the app version and the app
            // code; the response carries the update fields and a config_info object.
            Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).common_check_app_version(SPUtil.getInstance().getUserNoEnc(this), "1", CommonUtil.getCurrentVersion(this), "MYTROT_CHANWON");

            call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {

                @Override
                public void onResponse(int statusCode, String responseString, JSONObject response) {
                    org.json.JSONObject data = CommonUtil.getJSONObject(response, "data");
                    String new_app_version = CommonUtil.getString(data, "new_app_version");
                    String new_must_update = CommonUtil.getString(data, "new_must_update");
                    org.json.JSONObject config_info = CommonUtil.getJSONObject(data, "config_info");

                    // The config is saved before the update decision, whether or not an alert is
                    // shown.
                    SPUtil.getInstance().setAppConfig(AtvIntro.this, config_info);

                    // An alert appears only when both new_app_version and new_must_update are
                    // non-empty; otherwise routing continues as it does after an interstitial
                    // close.
                    if (!FormatUtil.isNullorEmpty(new_app_version) && !FormatUtil.isNullorEmpty(new_must_update)) {
                        final Alert alert = new Alert();
                        alert.setClosePopupListener(new InterfaceSet.OnCloseListener() {
                            @Override
                            public void onClose(android.content.DialogInterface dialog, int which) {
                                try {
                                    // A which of 1 opens the store listing and closes every
                                    // activity of the task with finishAffinity; any other value
                                    // routes on as if no update were offered.
                                    if (which == 1) {

                                        Intent intentUpdate = new Intent(Intent.ACTION_VIEW);
                                        intentUpdate.setData(Uri.parse("market://details?id=com.solvira.mytrot_chanwon"));
                                        startActivity(intentUpdate);
                                        finishAffinity();

                                    } else {

                                        if (SPUtil.getInstance().getUserNo(AtvIntro.this) > 0) {
                                            callApi_member_login_after(true);
                                        }
                                        else{
                                            // 로그인 없이 바로 넘어가게
                                            Intent gIntent = new Intent();
                                            gIntent.setClass(AtvIntro.this, AtvMain.class);
                                            startActivity(gIntent);
                                            finish();
                                        }
                                    }
                                } catch (Exception e) {
                                    // If opening the store fails, for example when no app handles
                                    // the market link, the same routing as declining the update
                                    // runs.
                                    e.printStackTrace();

                                    if (SPUtil.getInstance().getUserNo(AtvIntro.this) > 0) {
                                        callApi_member_login_after(true);
                                    }
                                    else{
                                        // 로그인 없이 바로 넘어가게
                                        Intent gIntent = new Intent();
                                        gIntent.setClass(AtvIntro.this, AtvMain.class);
                                        startActivity(gIntent);
                                        finish();
                                    }
                                }
                            }
                        });

                        // Example: new_must_update "Y" keeps this message and shows a one-button
                        // alert; "N" adds the question and offers 확인 and 취소; any other non-empty
                        // value keeps the short message but still gets two buttons.
                        String update_version_alert2 = "플레이스토어에서 앱을 업데이트 받아주세요.";

                        if (new_must_update.equals("N")) {
                            update_version_alert2 = "플레이스토어에서 앱을 업데이트 받아주세요.\n\n업데이트 받으시겠습니까?";
                        }

                        if (new_must_update.equals("Y")) {
                            alert.showAlert(AtvIntro.this, update_version_alert2);
                        } else {
                            alert.showAlert(AtvIntro.this, update_version_alert2, false, new String[]{"확인", "취소"});
                        }
                    } else {
                        String attend_date_intro = SPUtil.getInstance().readString(AtvIntro.this, "spu.pn.sys", "SPU_K_ATTEND_DATE", "");
                        // Same three-part test as the interstitial close handler: a saved
                        // attendance date other than today, an ad-remove item, or a full-screen
                        // flag other than "Y" picks the 1.8-second path.
                        if (!FormatUtil.getCurrentDate().equals(attend_date_intro) || SPUtil.getInstance().getIsHaveAdRemoveItem(AtvIntro.this) || !SPUtil.getInstance().getAdFullScreen(AtvIntro.this).equals("Y")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Needed because the interstitial close handler may already
                                    // have routed and finished this screen during the 1.8-second
                                    // wait.
                                    if (isFinishing()) return;
                                    // This method will be executed once the timer is over
                                    // Start your app main activity
                                    if (SPUtil.getInstance().getUserNo(AtvIntro.this) > 0) callApi_member_login_after(true);
                                    else{
                                        // 로그인 없이 바로 넘어가게
                                        Intent gIntent = new Intent();
                                        gIntent.setClass(AtvIntro.this, AtvMain.class);
                                        startActivity(gIntent);
                                        finish();
                                    }
                                }
                            }, 1800L);
                        } else {
                            // Mirrors the ad sequence in the interstitial close handler; both
                            // write the same flags and _timer, so keep the two in step when
                            // changing either.
                            _isShowAd = true;
                            if (SPUtil.getInstance().getUserNo(AtvIntro.this) > 0) callApi_member_login_after(false);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // AppOpenAdManager을 사용해서 광고 확인 후 표시
                                    appOpenAdManager.showAdIfAvailable(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // AppOpenAd 광고가 닫힌 후, AtvIntro에서 AtvVote로 이동
                                            isAdDismissed = true;

                                            // Same rule as the other dismiss callback: the close
                                            // moves on when the timer has ended or the ad was
                                            // shown; a close with neither waits for the timer,
                                            // which then sees isAdShown false and takes the
                                            // fallback.
                                            if (isTimerCompleted || isAdShown) {
                                                gotoNextActivity();
                                            }
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // 광고가 표시된 경우
                                            isAdShown = true;
                                        }
                                    });

                                    // 5초 타이머 설정
                                    _timer = new CountDownTimer(5000L, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) { }

                                        @Override
                                        public void onFinish() {
                                            // Mirrors the other timer: a shown ad that is still
                                            // open defers to its dismiss callback, and an unshown
                                            // ad leads to the fallback interstitial, an immediate
                                            // move or a move after 0.5 s.
                                            isTimerCompleted = true;
                                            // 타이머 완료 후, 광고가 이미 표시되었는지 확인
                                            if (isAdShown) {
                                                // 광고가 표시되었다면 광고가 닫힌 후에 이동할 수 있도록
                                                if (isAdDismissed) {
                                                    gotoNextActivity();
                                                }
                                            } else {
                                                // 광고가 아직 표시되지 않았다면, 전면 광고로 대체
                                                if (_adFullManager != null && SPUtil.getInstance().getAdFullScreen(AtvIntro.this).equals("Y")) {
                                                    // 전면 광고가 있으면 전면 광고 표시
                                                    if (_adFullManager.canShowAdCount() > 0) {
                                                        // 아무런 작업도 없이 5초 타이머 종료 후 전면 광고 로드 시도
                                                        _adFullManager.setAdCompleteListener(_nextOnAdClose);
                                                        // Loads the fallback interstitial with
                                                        // _nextOnAdClose already attached, replacing any
                                                        // listener left on the shared manager.
                                                        _adFullManager.initAd_Only_Interstitial_Sequence(true, enum_ad_type.none);
                                                    } else {
                                                        gotoNextActivity();
                                                    }
                                                } else {
                                                    // 광고가 없다면 0.5초 후 다음 화면으로 이동
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            gotoNextActivity();
                                                        }
                                                    }, 500L);
                                                }
                                            }
                                        }
                                    }.start();
                                }
                            }, 1000L); // 1초 대기
                        }
                    }
                }

                // No login call is made on this path; gotoNextActivity chooses the screen from
                // stored data alone.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Without the check the app moves on, as it does when no update is due.
                    gotoNextActivity();
                }
            });
        }
    }
}
