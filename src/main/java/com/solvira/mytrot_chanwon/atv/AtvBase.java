/*
 * Base activity for the app's screens. onCreate places the base layout, lets the subclass add its
 * own layout into mBaseLinear, binds the shared top bar and five-tab bottom menu, and prepares the
 * shared full-screen ad manager. It then runs the subclass hooks findView, init and
 * configureListener in that order. Bottom tabs, and the back key on root screens that set
 * _canFinish, replace the whole task with another screen through finishAffinity. The quit-attempt
 * counter and the ad manager are static, so every screen shares them. The class also holds login
 * and SNS sign-up calls that store the member through SPUtil, a keyword search popup, and store or
 * in-app review launching.
 */
package com.solvira.mytrot_chanwon.atv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.artist.AtvArtist;
import com.solvira.mytrot_chanwon.atv.artist.AtvArtistVod;
import com.solvira.mytrot_chanwon.atv.main.AtvMain;
import com.solvira.mytrot_chanwon.atv.more.AtvMore;
import com.solvira.mytrot_chanwon.atv.star.AtvStar;
import com.solvira.mytrot_chanwon.atv.vote.AtvVote;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.AdFullManager;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.AlertQuit;
import com.solvira.mytrot_chanwon.util.AlertSearch;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.google.android.gms.ads.AdSize;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.b;
import com.google.android.play.core.review.c;
import com.google.android.play.core.review.e;
import com.google.android.play.core.review.h;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.TaskExecutors;
import com.google.android.play.core.tasks.i;
import com.google.android.play.core.tasks.m;
import com.google.gson.JsonObject;
import com.ironsource.mediationsdk.IronSource;

import org.json.JSONObject;

import retrofit2.Call;

public abstract class AtvBase extends FragmentActivity {

    /**
     * Container inside atv_base that setView(int) appends the subclass layout to; it is null until
     * onCreate looks it up.
     */
    public LinearLayout mBaseLinear = null;
    /**
     * Marks a root screen: onCreate hides the back button when it is true, and onBackPressed
     * switches to the quit or redirect logic instead of a normal back.
     */
    public boolean _canFinish = false;
    /**
     * Static, so the count of quit attempts carries across screens for the life of the process;
     * onBackPressed uses its parity to choose between the quit dialog and the double-press toast.
     */
    public static int _quit_try_count = 0;
    /**
     * Selects which bottom tab initMenuBottom highlights (0 to 4, any other value highlights the
     * vote tab). In onBackPressed, a value of 2 is the only one that offers quitting.
     */
    public int _menuIndex = 0;
    /**
     * One ad manager shared by all screens; onCreate repoints it at the newest activity and clears
     * its listeners, and the quit dialog sets it to null before finishing.
     */
    public static AdFullManager _adFullManager;

    /* 나타날 View */
    public TextView _txtTopTitle = null;
    public ImageView _imgTopTitle = null;
    public ImageButton _btnTopBack = null;
    public TextView _txtAlrimNew = null;
    public ImageButton _btnTopRight = null;
    public View _baseReportRight = null;
    public TextView _txtTopRight = null;
    public TextView _txtTopHeartCount = null;
    public View _baseTopTitle = null, _baseTopBottom = null;
    public View baseMenu01 = null;
    public View baseMenu02 = null;
    public View baseMenu03 = null;
    public View baseMenu04 = null;
    public View baseMenu05 = null;
    public TextView _txtMenu01 = null;
    public TextView _txtMenu02 = null;
    public TextView _txtMenu03 = null;
    public TextView _txtMenu04 = null;
    public TextView _txtMenu05 = null;
    public TextView _txtCountAlrim;

    /**
     * Cached by getAdSizeInfo on first use, so later calls return the same size even if the screen
     * changes.
     */
    public AdSize _adSize = null;

    /**
     * Must run after setView() has added the subclass layout, because the lookups below go through
     * findViewById on the whole content. It also resets the default top bar: back shown, right
     * button and heart count hidden.
     */
    public final void baseFindViewByID() {
        _txtTopTitle = findViewById(R.id.txtTopTitle);
        _imgTopTitle = findViewById(R.id.imgTopTitle);
        _btnTopRight = findViewById(R.id.btnTopRight);
        _btnTopBack = findViewById(R.id.btnTopBack);
        _txtAlrimNew = findViewById(R.id.txtAlrimNew);
        _baseTopTitle = findViewById(R.id.baseTopTitle);
        _baseTopBottom = findViewById(R.id.baseTopBottom);
        _txtTopHeartCount = findViewById(R.id.txtTopHeartCount);
        _txtTopRight = findViewById(R.id.txtTopRight);
        _baseReportRight = findViewById(R.id.baseReportRight);
        _txtCountAlrim = findViewById(R.id.txtCountAlrim);

        baseMenu01 = findViewById(R.id.baseMenu01);
        baseMenu02 = findViewById(R.id.baseMenu02);
        baseMenu03 = findViewById(R.id.baseMenu03);
        baseMenu04 = findViewById(R.id.baseMenu04);
        baseMenu05 = findViewById(R.id.baseMenu05);
        _txtMenu01 = findViewById(R.id.txtMenu01);
        _txtMenu02 = findViewById(R.id.txtMenu02);
        _txtMenu03 = findViewById(R.id.txtMenu03);
        _txtMenu04 = findViewById(R.id.txtMenu04);
        _txtMenu05 = findViewById(R.id.txtMenu05);
        _btnTopBack.setVisibility(View.VISIBLE);
        _btnTopRight.setVisibility(View.GONE);
        _txtTopHeartCount.setVisibility(View.GONE);
        // 회원 등급이 부족하면 스타승급 메뉴 숨김
        int nAvailableBoardLevel = SPUtil.getInstance().getAvailableBoardLevel(this);
        JSONObject userInfo = null;
        userInfo = SPUtil.getInstance().readJSONObject(this, "spu.pn.user", "SPU_K_USER_INFO");
        if (CommonUtil.getInteger(userInfo, "lv") < nAvailableBoardLevel) {
            baseMenu04.setVisibility(View.GONE);
        }
    }

    /**
     * Runs last in onCreate, after init, so a _menuIndex set by the subclass decides the
     * highlighted tab.
     */
    public final void initMenuBottom() {
        JSONObject userinfo = SPUtil.getInstance().readJSONObject(this, "spu.pn.user", "SPU_K_USER_INFO");
        CommonUtil.getString(userinfo, "pause_yn");
        // Each tab starts its screen and calls finishAffinity, which clears every activity in the
        // task, so only the chosen tab's screen remains.
        baseMenu01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AtvBase.this, AtvMain.class);
                startActivity(intent);
                finishAffinity();
            }
        });
        baseMenu02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AtvBase.this, AtvArtist.class);
                startActivity(intent);
                finishAffinity();
            }
        });
        baseMenu03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AtvBase.this, AtvVote.class);
                startActivity(intent);
                finishAffinity();
            }
        });

        baseMenu04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AtvBase.this, AtvStar.class);
                startActivity(intent);
                finishAffinity();
            }
        });
        baseMenu05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AtvBase.this, AtvMore.class);
                startActivity(intent);
                finishAffinity();
            }
        });


        // Highlights the current tab by recolouring its label and wrapping its existing text in
        // bold HTML.
        switch (_menuIndex) {
            case 0: { //AtvMain
                _txtMenu01.setTextColor(getResources().getColor(R.color.purpley));
                String strTemp = "<b>" + _txtMenu01.getText().toString() + "</b>";
                _txtMenu01.setText(Html.fromHtml(strTemp));
            }
            break;
            case 1: { //AtvArtist
                _txtMenu02.setTextColor(getResources().getColor(R.color.purpley));
                String strTemp = "<b>" + _txtMenu02.getText().toString() + "</b>";
                _txtMenu02.setText(Html.fromHtml(strTemp));
            }
            break;
            case 2: { //AtvVote
                _txtMenu03.setTextColor(getResources().getColor(R.color.purpley));
                String strTemp = "<b>" + _txtMenu03.getText().toString() + "</b>";
                _txtMenu03.setText(Html.fromHtml(strTemp));
            }
            break;
            case 3: { //AtvStar
                // 스타승급
                _txtMenu04.setTextColor(getResources().getColor(R.color.purpley));
                String strTemp = "<b>" + _txtMenu04.getText().toString() + "</b>";
                _txtMenu04.setText(Html.fromHtml(strTemp));
            }
            break;
            case 4: { //AtvMore
                _txtMenu05.setTextColor(getResources().getColor(R.color.purpley));
                String strTemp = "<b>" + _txtMenu05.getText().toString() + "</b>";
                _txtMenu05.setText(Html.fromHtml(strTemp));
            }
            break;
            default: { // 그 외에는 투표 메뉴 강조
                _txtMenu03.setTextColor(getResources().getColor(R.color.purpley));
                String strTemp = "<b>" + _txtMenu03.getText().toString() + "</b>";
                _txtMenu03.setText(Html.fromHtml(strTemp));
            }
            break;
        }
    }

    /**
     * Called in onCreate after mBaseLinear is found and before the base views are bound; a
     * subclass can hand its layout id to setView(int) here.
     */
    public abstract void setView();


    /**
     * Ignores ids of 0 or less. The view is inflated without a parent, so its own root layout
     * params are dropped and replaced with MATCH_PARENT in both directions before it is appended
     * to mBaseLinear.
     */
    public void setView(int resId) {
        if (resId > 0) {
            View view = ((LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(resId, null);
            if (view != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mBaseLinear.addView(view, params);
            }
        }
    }

    public abstract void findView();
    /**
     * Returning false makes onCreate skip findView, init and configureListener, show a retry toast
     * and finish; the default accepts every start.
     */
    public boolean getBundle() {
        return true;
    }
    public abstract void configureListener();
    public abstract void init();

    @Override
    public void onCreate(Bundle bundle) {
        // Everything after super.onCreate sits in one try block, so a failure in any step,
        // including the subclass hooks, is only printed and the remaining steps are skipped.
        super.onCreate(bundle);
        try {
            setContentView(R.layout.atv_base);
            // 저장된 회원번호를 API 클라이언트에 설정
            int userNo = SPUtil.getInstance().getUserNo(this);
            // The stored member number reaches the static APIClient field only when it is
            // positive, so a missing or zero number leaves any earlier value in place.
            if (userNo > 0) {
                APIClient._member_no = userNo;
            }
            // Must be found before setView(), since setView(int) adds into it.
            mBaseLinear = findViewById(R.id.baseLinear);
            setView();
            baseFindViewByID();
            _btnTopBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // The computed size is not stored here; getAdSizeInfo below computes and caches it for
            // the ad manager.
            getAdSize();
            if (getBundle()) {
                findView();
                try {
                    // Listeners left by the previous screen are cleared, so ad callbacks do not
                    // reach a screen that set them earlier.
                    if (_adFullManager != null) {
                        _adFullManager._onAdCompleteListener = null;
                        _adFullManager._onAdCompleteMissionListener = null;
                    }
                    if (_adFullManager == null) {
                        _adFullManager = new AdFullManager(this, this);
                    }
                    // The shared manager is pointed at this activity each time a screen is
                    // created, whether or not it was just built.
                    _adFullManager._activity = this;
                    _adFullManager._context = this;
                    _adFullManager._adSize = getAdSizeInfo();
                    _adFullManager._onAdCompleteListener = null;
                    _adFullManager._onAdCompleteMissionListener = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                init();
                // Checked after init, so a subclass sets _canFinish in init or earlier for the
                // back button to be hidden.
                if (_canFinish) {
                    _btnTopBack.setVisibility(View.GONE);
                }
                configureListener();
            } else {
                Alert.toast(this, "다시 시도해 주세요.", 1);
                finish();
            }
            // Runs even when getBundle refused the start and finish was requested.
            initMenuBottom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Ad SDK lifecycle calls are forwarded, and any exception they throw is swallowed.
            IronSource.onPause(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        // Passing 0 for both animations turns off the transition animation when a screen comes
        // back.
        overridePendingTransition(0, 0);
        super.onResume();
        try {
            IronSource.onResume(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        if (_canFinish == false) {
            super.onBackPressed();
        } else {
            // Only the screen with menu index 2 offers quitting; any other root screen sends back
            // to the vote screen below.
            if (_menuIndex == 2) {
                AlertQuit alert = new AlertQuit();
                alert.setOnCloseListener(new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int result) {
                        // Result 1 drops the shared ad manager and closes every screen; 2 opens
                        // the store listing through openReviewStoreOrApi(true); 3 opens an
                        // external page and closes the app; any other result does nothing.
                        if (result == 1) {
                            _adFullManager = null;
                            finishAffinity();
                        } else if (result == 2){    // 평가하기
                            openReviewStoreOrApi(true);
                        } else if (result == 3){
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("http://www.adpartner.example/ad.php?from=TROT"));
                            startActivity(intent);
                            finishAffinity();
                        }
                    }
                });
                // 두 번에 한 번은 종료 팝업, 그 외에는 뒤로 버튼 두 번 눌러 종료
                int dividend = _quit_try_count % 2;
                // Trace: with the count at 0 the dialog shows and the count becomes 1. The next
                // press shows the toast and sets _isFinish. A third press within 2 seconds closes
                // the app; otherwise the handler clears _isFinish and raises the count to 2, so
                // the dialog returns on the next press.
                if (dividend == 0) {
                    alert.show(this, "REVIEW");
                    _quit_try_count++;
                } else {
                    if (_isFinish == false) {
                        _isFinish = true;
                        Toast.makeText(AtvBase.this,
                                "'뒤로' 버튼을 한번 더 누르면 종료됩니다.",
                                Toast.LENGTH_SHORT).show();
                        m_hndBackKey.sendEmptyMessageDelayed(0, 2000);
                    } else {
                        finishAffinity();
                    }
                }
            } else {
                // A root screen other than the vote tab replaces the task with the vote screen
                // instead of closing.
                Intent intent = new Intent();
                intent.setClass(this, AtvVote.class);
                startActivity(intent);
                finishAffinity();
            }
        }
    }

    /**
     * Converts the screen width to dp for the adaptive banner; for example, 1080 px at density 3.0
     * gives 360 dp. The banner size is anchored to the current orientation.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public AdSize getAdSizeInfo() {
        if (_adSize == null) {
            _adSize = getAdSize();
        }
        _adSize.toString();
        return _adSize;
    }

    /**
     * A status of 0 is success. Any other status shows the server message and skips both the
     * stored login state and the listener.
     */
    public void callApi_login(String email, String password, String loginType, String snsId, InterfaceSet.OnCompleteListener listener) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<JsonObject> call = apiInterface.member_login(email, password, loginType, snsId);
        call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
            @Override
            public void onResponse(int statusCode, String message, JSONObject response) {
                if (statusCode != 0/*API_RTNS3_SUCCESS*/) {
                    new Alert().showAlert(AtvBase.this, message);
                    return;
                }
                JSONObject dataInfo = CommonUtil.getJSONObject(response, "data");
                int member_no = CommonUtil.getInteger(dataInfo, "no");
                String member_no_enc = CommonUtil.getString(dataInfo, "member_no");
                // On success the login flag, the numeric member number, the full user info and the
                // "member_no" string are written to preferences before the optional listener runs.
                SPUtil.getInstance().writeBoolean(AtvBase.this, "spu.pn.sys", "SPU_K_IS_LOGIN", true);
                SPUtil.getInstance().writeInt(AtvBase.this, "spu.pn.sys", "SPU_K_USER_NUMBER", member_no);
                SPUtil.getInstance().setUserInfo(AtvBase.this, dataInfo);
                SPUtil.getInstance().writeString(AtvBase.this, "spu.pn.sys", "SPU_K_USER_NO_ENC", member_no_enc);
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    /**
     * Asks for the member of this SNS account. SnsMemberHandler logs that member in, or adds the account
     * as a new member and logs in.
     */
    public void callApi_member_get_by_sns_id(String loginType, String snsId, String email) {
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_get_by_sns_id(loginType, snsId, email);
        call.enqueue(new SnsMemberHandler(this, this, call.toString(), snsId, email, loginType));
    }

    /**
     * Handles the member lookup for an SNS login. The lookup's status code is not checked, so the
     * outcome depends only on the "member_no" and "sns_id" values in the data.
     */
    public static class SnsMemberHandler extends CustomJsonHttpResponseHandler {

        public final AtvBase activity;
        public final String snsId;
        public final String email;
        public final String loginType;

        public SnsMemberHandler(AtvBase activity, Context context, String tag, String snsId, String email, String loginType) {
            super(context, tag);
            this.activity = activity;
            this.snsId = snsId;
            this.email = email;
            this.loginType = loginType;
        }

        public void onResponse(int statusCode, String message, JSONObject response) {
            JSONObject dataInfo = CommonUtil.getJSONObject(response, "data");
            // When a member number comes back, login happens only if the returned sns_id equals
            // the one asked for; a member with a different sns_id gets neither a login nor a
            // sign-up.
            String member_no = CommonUtil.getString(dataInfo, "member_no");
            String userSnsId = CommonUtil.getString(dataInfo, "sns_id");

            String userLoginType = CommonUtil.getString(dataInfo, "login_type");
            if (!FormatUtil.isNullorEmpty(member_no)) {
                if (userSnsId.equals(snsId)) {
                    activity.callApi_login(email, "", loginType, snsId, null);
                }
            } else {
                // 해당 유저 부재시 : 회원가입 후 로그인
                Call<JsonObject> call = APIClient.getClient().create(APIInterface.class)
                        .member_add(email, "", loginType, snsId, "1", "MYTROT_CHANWON", CommonUtil.getCurrentVersion(activity),
                                SPUtil.getInstance().readString(activity, "spu.pn.sys", "SPU_K_REGISTKEY", ""));
                call.enqueue(new CustomJsonHttpResponseHandler(activity, call.toString()) {
                    @Override
                    public void onResponse(int statusCode, String message, JSONObject response) {
                        // A refused registration shows the server message; otherwise the new account
                        // logs in with its own login type and SNS id.
                        if (statusCode != 0) {
                            new Alert().showAlert(activity, message);
                            return;
                        }
                        activity.callApi_login(email, "", loginType, snsId, null);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable error) {
                        Alert.toast(activity, "다시 시도해 주세요.", 1);
                    }
                });
            }
        }

        /**
         * A failure asks the user to try again; nothing is retried.
         */
        public void onFailure(Call<JsonObject> call, Throwable error) {
            Alert.toast(activity, "다시 시도해 주세요.", 1);
        }
    }

    /**
     * Set on the first back press in double-press mode; it stays true for 2 seconds, until
     * m_hndBackKey clears it.
     */
    public boolean _isFinish = false;

    /**
     * Bound to the looper of the thread that builds the activity. Each delayed message both clears
     * _isFinish and raises _quit_try_count, so the next back press shows the quit dialog again.
     */
    public Handler m_hndBackKey = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                _isFinish = false;
            }

            _quit_try_count++;
        }
    };

    /**
     * Only result 1 opens the video list. It passes -1 as the artist number and uses the typed
     * keyword as both title and search keyword; other results close without action.
     */
    public void showPopSearch() {
        AlertSearch alert = new AlertSearch();
        alert.setOnStringListener(new InterfaceSet.OnStringListener() {
            @Override
            public void onClose(DialogInterface dialog, int result, String keyword) {
                if (result == 1) {
                    Intent intent = new Intent();
                    intent.setClass(AtvBase.this, AtvArtistVod.class);
                    intent.putExtra("EXTRAS_ARTIST_NO", -1);
                    intent.putExtra("EXTRAS_TITLE", keyword);
                    intent.putExtra("EXTRAS_KEYWORD", keyword);
                    startActivity(intent);


                }
            }
        });
        alert.show(this);
    }

    /* 스토어 연결 */
    public void gotoStore() {
        // Opens the app's own listing through the market URI scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.solvira.mytrot_chanwon"));
        startActivity(intent);
    }

    /**
     * Rebuilt on every openReviewStoreOrApi call; the in-app review callback reads it later, so a
     * newer call replaces the one that callback uses.
     */
    public c _manager = null;

    /**
     * With isFinish true, the store listing always opens. Otherwise the saved review type decides:
     * only the exact value "native" takes the in-app path, and any other value, or none (default
     * "store"), opens the store.
     */
    public void openReviewStoreOrApi(boolean isFinish) {
        PlayCoreDialogWrapperActivity.a(this);
        // The application context is preferred, and the activity is used when it is null.
        Context reviewContext = getApplicationContext();
        if (reviewContext == null) {
            reviewContext = this;
        }
        _manager = new c(new h(reviewContext));
        if (isFinish) {
           /* 스토어 연결 */
            gotoStore();
        } else {
            // store 또는 native 값 체크
            String strReviewType = SPUtil.getInstance().readString(this, "spu.pn.sys", "SPU_K_REVIEW_TYPE", "store");
            if ("native".equals(strReviewType)) {   // 인앱리뷰 API
                h reviewManager = _manager.a;
                h.b.a(4, "requestInAppReview (%s)",
                        new Object[]{reviewManager.c});
                i completionSource = new i();
                reviewManager.a.a(new e(reviewManager,
                        completionSource, completionSource));
                m reviewInfo = completionSource.a;
                // 인앱리뷰 정보 성공
                reviewInfo.b.a(new com.google.android.play.core.tasks.b(TaskExecutors.MAIN_THREAD, new OnCompleteListener<ReviewInfo>() {
                    @Override
                    public void onComplete(m<ReviewInfo> task) {
                        if (task.isSuccessful()) {
                            ReviewInfo reviewInfo = task.getResult();
                            reviewInfo.toString();
                            AtvBase context = AtvBase.this;
                            // The dialog is shown through PlayCoreDialogWrapperActivity. It
                            // receives the confirmation intent taken from the ReviewInfo and a
                            // result receiver built from the current _manager, whose completion is
                            // watched below.
                            Intent intent = new Intent(context, PlayCoreDialogWrapperActivity.class);
                            intent.putExtra("confirmation_intent", ((com.google.android.play.core.review.a) reviewInfo).a);
                            i completionSource = new i();
                            intent.putExtra("result_receiver", new b(_manager.b, completionSource));
                            context.startActivity(intent);
                            // 인앱리뷰 창 띄우기 성공
                            m reviewFinishedTask = completionSource.a;
                            reviewFinishedTask.b.a(new com.google.android.play.core.tasks.b(TaskExecutors.MAIN_THREAD, new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(m<Void> voidTask) {
                                    if (voidTask != null) {
                                        String strVoidTask = "ok ,, " + voidTask.toString();
                                    }
                                    voidTask.getResult();
                                }
                            }));
                            reviewFinishedTask.c();
                        }
                    }
                }));
                reviewInfo.c();
            } else {
                gotoStore();
            }
        }
    }
}
