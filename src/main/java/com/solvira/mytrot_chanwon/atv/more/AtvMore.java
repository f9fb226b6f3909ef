/*
 * Runs the More tab: it shows the member profile, vote ticket count and points from the member
 * JSON cached under spu.pn.user, and wires each menu row to a screen, a dialog or a server call.
 * findView must run before init and configureListener, because both use the bound view fields
 * without null checks. init reads the cached member, decides which prompts and rows appear, and
 * starts the item and ad requests. Each resume refetches the member through
 * callApi_member_get_by_no, which stores the reply, rebinds through setDataBinding and then asks
 * for the draw list. Visit counters and flags in spu.pn.sys decide when the phone and referral
 * prompts open and which banner is shown.
 */
package com.solvira.mytrot_chanwon.atv.more;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.atv.etc.AtvCertification;
import com.solvira.mytrot_chanwon.atv.etc.AtvPayment;
import com.solvira.mytrot_chanwon.atv.etc.AtvPuzzleRank;
import com.solvira.mytrot_chanwon.atv.event.AtvEventPP;
import com.solvira.mytrot_chanwon.atv.like.AtvLike;
import com.solvira.mytrot_chanwon.atv.star_room.AtvStarRoomMain;
import com.solvira.mytrot_chanwon.atv.web.AtvWeb;
import com.solvira.mytrot_chanwon.common.Constants;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.AdFullManager;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.AlertPop;
import com.solvira.mytrot_chanwon.util.CodeUtil;
import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.fsn.cauly.CaulyAdView;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.snslogin.SnsLogin;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvMore extends AtvBase {

	/**
	 * Request code for the video request screen; onActivityResult matches it and opens the search
	 * popup only when that screen returns RESULT_OK.
	 */
	private static final int REQ_VOD_REGISTER = 9922;

	public enum enum_action_result_type {none, kakao, naver, payment};

	public View _baseAdView = null;
	public AdView _adView = null;

	public CaulyAdView _adViewCauly = null;

	/**
	 * Login row and its two SNS rows; setDataBinding hides _baseLogin once the cached login_type
	 * is E, A, K or N.
	 */
	public RelativeLayout _baseLogin = null, _baseKakao, _baseNaver, _base_ad_major;
	public LinearLayout _baseUserInfo = null;
	public TextView _txtNick = null, _txtPhone = null, _txtPlayCount = null, _txtPlayTime = null, _txtEmail = null, _txtArtist = null;
	public ImageView _img_ad, _img_trade;
	public View _baseCerti = null, _baseBlog = null;
	public View _baseInputRcmd = null;
	public RelativeLayout _baseReview = null, _baseShare = null;
	public Button _btnChangeNick = null, _btnArtist = null;
	public ImageView _imgSns = null;
	public TextView _txtHintReview = null, _txtHintShare = null, _txtHintShare02 = null;
	
	public TextView _txtVoteCount = null, _txtVotedCount = null, _txtBoardCount = null, _txtLikePutCount = null, _txtLikeGutCount = null, _txtPoint = null, _txtPointGet = null, _txtPointUse = null;

	public TextView _txtHintPromo = null;

	/**
	 * Both counters hold -1 until callApi_logClick_my_action_info stores the server's counts. The
	 * review click grants a ticket only while its counter is under 1, and the share click only
	 * while its counter is under 5. Each click raises the counter locally, so repeat taps in the
	 * same visit are counted too.
	 */
	public int cnt_addVoteTicketReview = -1, cnt_addVoteTicketShare = -1;


	public View _baseReqVod = null;
	public View _baseMore = null;
	public TextView _txtMore = null;

	public TextView _txtNoticeNew = null;

	/**
	 * _vote_cnt is refreshed by updateVotePoint. init reads _amount_ticket_ad and _point_amount
	 * from spu.pn.sys, the ad manager's sync callback can replace them, and setActiveAdTextDisplay
	 * shows them.
	 */
	public int _vote_cnt = 0, _amount_ticket_ad = 1;
	public double _point_amount = 1;
	/**
	 * Point amounts placed into the share text in that order, which the clipboard notice labels as
	 * friend then self; both start at -1.
	 */
	public int _heart_recommend = -1, _heart_recommend_rcv = -1;
	public int _timerCount = 0;

	public RelativeLayout _baseAd = null;
	public TextView _txtAdDesc01, _txtAdDesc02;

	public RelativeLayout _basePay = null;
	public TextView _txtPayDesc01, _txtPayDesc02;
	public WebView _webView = null;


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only REQ_VOD_REGISTER is handled here; every other request code goes to AtvBase so its
		// own flows still get their results.
		if(REQ_VOD_REGISTER == requestCode) {
			if(resultCode == RESULT_OK) {
				// A cancelled registration leaves the screen unchanged and opens no popup.
				showPopSearch();
			}
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public View _baseEventPP = null;
	public TextView _txtRemainTimePP = null, _txtRemainCountPP = null, _txtVersion = null;
	public TextView _txtLevel = null, _txtExpStart = null, _txtExpEnd = null, _txtWidraw = null;

	public View _baseStarRoom = null;
	public TextView _txtStarRoom = null;

	public View _basePromo = null;

	@Override
	public void setView() {
		setView(R.layout.atv_more);
	}

	@Override
	public void findView(){
		// Binds every view field used later; none is checked for null afterwards, so an id missing
		// from atv_more would fail in init or configureListener.
		_baseMore = findViewById(R.id.baseUserMore);
		_txtMore = findViewById(R.id.txtMore);

		_txtNick = findViewById(R.id.txtNick);

		_imgSns = findViewById(R.id.imgSns);

		_txtPhone = findViewById(R.id.txtPhone);

		_btnChangeNick = findViewById(R.id.btnChangeNick);
		_btnArtist = findViewById(R.id.btnArtist);
		
		_baseLogin = findViewById(R.id.baseLogin);
		_baseKakao = findViewById(R.id.baseKakao);
		_baseNaver = findViewById(R.id.baseNaver);

		_baseUserInfo = findViewById(R.id.baseUserInfo);
		_txtPlayCount = findViewById(R.id.txtPlayCount);
		_txtPlayTime = findViewById(R.id.txtPlayTime);
		_txtEmail = findViewById(R.id.txtEmail);
		_txtArtist = findViewById(R.id.txtArtist);

		_baseReview = findViewById(R.id.baseReview);
		_baseShare = findViewById(R.id.baseShare);	
		_baseReqVod = findViewById(R.id.baseReqVod);

		_baseAdView = findViewById(R.id.baseAdView);
		_adView = findViewById(R.id.adView);
		_adViewCauly = (CaulyAdView)findViewById(R.id.adViewCauly);

		_txtHintReview = findViewById(R.id.txtHintReview);
		_txtHintShare = findViewById(R.id.txtHintShare);
		_txtHintShare02 = findViewById(R.id.txtHintShare02);
		
		_txtVoteCount = findViewById(R.id.txtVoteCount);
		_txtVotedCount = findViewById(R.id.txtVotedCount);
		_txtBoardCount = findViewById(R.id.txtBoardCount);
		_txtLikePutCount = findViewById(R.id.txtLikePutCount);
		_txtLikeGutCount = findViewById(R.id.txtLikeGutCount);
		_txtPoint = findViewById(R.id.txtPoint);
		_txtPointGet = findViewById(R.id.txtPointGet);
		_txtPointUse = findViewById(R.id.txtPointUse);
		
		_txtNoticeNew = findViewById(R.id.txtNoticeNew);

		_txtHintPromo = findViewById(R.id.txtHintPromo);
		
		_baseCerti = findViewById(R.id.baseCerti);
		_baseBlog = findViewById(R.id.baseBlog);

		_baseAd = findViewById(R.id.baseAd);
		_img_ad = findViewById(R.id.img_ad);
		_txtAdDesc01 = findViewById(R.id.txtAdDesc01);
		_txtAdDesc02 = findViewById(R.id.txtAdDesc02);

		_basePay = findViewById(R.id.basePay);
		_img_trade = findViewById(R.id.img_trade);
		_txtPayDesc01 = findViewById(R.id.txtPayDesc01);
		_txtPayDesc02 = findViewById(R.id.txtPayDesc02);

		_baseInputRcmd = findViewById(R.id.baseInputRcmd);

		_webView = findViewById(R.id.webView);

		_baseEventPP = findViewById(R.id.baseEventPP);
		_txtRemainTimePP = findViewById(R.id.txtRemainTimePP);
		_txtRemainCountPP = findViewById(R.id.txtRemainCountPP);
		_txtVersion = findViewById(R.id.txtVersion);

		_txtLevel = findViewById(R.id.txtLevel);
		_txtExpStart = findViewById(R.id.txtExpStart);
		_txtExpEnd = findViewById(R.id.txtExpEnd);
		_baseStarRoom = findViewById(R.id.baseStarRoom);
		_txtStarRoom = findViewById(R.id.txtStarRoom);

		_txtWidraw = findViewById(R.id.txtWidraw);

		_base_ad_major = findViewById(R.id.base_ad_major);

		_basePromo = findViewById(R.id.basePromo);
	}

	@Override
	public void init(){
		_menuIndex = 4;
		_canFinish = true;
		_txtTopTitle.setText("더보기");

		_txtAdDesc01.setText("투표권 & 포인트 무료 충전");
		_txtPayDesc01.setText("상품 결제 & 포인트 교환");
		
		_txtWidraw.setText(Html.fromHtml("<u> 탈퇴하기 </u>"));
		
		_btnTopBack.setVisibility(View.GONE);

		// The secondary menu rows start collapsed; the _txtMore click toggles them and swaps its
		// label.
		_baseMore.setVisibility(View.GONE);

		_adViewCauly.reload();

		JSONObject userInfo = null;

		// This cached member supplies login type, phone, referral code and account age for the
		// prompt checks further down.
		userInfo = SPUtil.getInstance().readJSONObject(this, "spu.pn.user", "SPU_K_USER_INFO");
		
		_baseUserInfo.setVisibility(View.VISIBLE);
		// Binding the cached member at once fills the screen before the refetch in onResume
		// answers; the promo checks below run after this bind, so their hiding wins at first.
		setDataBinding();

		// The second SNS row appears only when the system flag is Y; the missing-key default N
		// hides it.
		if(SPUtil.getInstance().readString(this, "spu.pn.sys", "SPU_K_LOGIN_NAVER_YN", "N").equals("Y")) {
			_baseNaver.setVisibility(View.VISIBLE);
		}else {
			_baseNaver.setVisibility(View.GONE);
		}
		
		JSONObject adRemoveInfo;
		try {
			// A read failure falls back to an empty JSONObject, so the getString lookups below get
			// no value instead of throwing.
			adRemoveInfo = SPUtil.getInstance().readJSONObject(this, "spu.pn.user", "SPU_K_AD_REMOVE_INFO");
		} catch (Exception e) {
			e.printStackTrace();
			adRemoveInfo = new JSONObject();
		}
		String sku = CommonUtil.getString(adRemoveInfo, "sku");
		String price = CommonUtil.getString(adRemoveInfo, "price");

		// With review rewards on, the server is asked how often the review and share rewards were
		// already granted, which fills the two counters used by the click handlers; with rewards
		// off, both reward hints are hidden.
		if(SPUtil.getInstance().readString(this, "spu.pn.sys", "SPU_K_USE_REVIEW_REWARD_YN", "N").equals("Y")) {
			callApi_logClick_my_action_info("REVIEW_01");
			callApi_logClick_my_action_info("SHARE_000");
		}else {
			_txtHintReview.setVisibility(View.GONE);
			_txtHintShare.setVisibility(View.GONE);
		}

		if(!SPUtil.getInstance().readString(this, "spu.pn.sys", "SPU_K_USE_PROMOTION_YN", "N").equals("Y")) {
			_basePromo.setVisibility(View.GONE);
		}

		JSONObject board_promo_info;
		try {
			board_promo_info = SPUtil.getInstance().readJSONObject(this, "spu.pn.user", "SPU_K_BOARD_PROMO_INFO");
		} catch (Exception e) {
			e.printStackTrace();
			board_promo_info = new JSONObject();
		}
		// Missing keys default to -1, so the promo row and hint stay only when both rewards are
		// positive; e.g. reward_vote 3 and reward_point 100 format the hint with 3장 and 100P,
		// while reward_point 0 hides both.
		int reward_vote = CommonUtil.getInteger(board_promo_info, "reward_vote", -1);
		int reward_point = CommonUtil.getInteger(board_promo_info, "reward_point", -1);
		if(reward_vote <= 0 || reward_point <= 0) {
			_basePromo.setVisibility(View.GONE);
			_txtHintPromo.setVisibility(View.GONE);
		}else {
			String hint = String.format("마이트롯을 홍보하고 인증샷을 등록해주시면<br>투표권 <font color='red'>%d장</font>, 포인트 <font color='red'>%dP</font>를 드려요", reward_vote, reward_point);
			_txtHintPromo.setText(Html.fromHtml(hint));
		}

		String login_type = CommonUtil.getString(userInfo, "login_type");
		String hp = CommonUtil.getString(userInfo, "phone");

		String rcmd_code = CommonUtil.getString(userInfo, "put_rcmd_code");
		int reg_days = CommonUtil.getInteger(userInfo, "reg_days");

		// The referral row stays only for accounts at most 15 days old that have no entered code;
		// e.g. reg_days 16 hides it even with no code, and any stored code hides it at any age.
		if(reg_days > 15 || !FormatUtil.isNullorEmpty(rcmd_code)) {
			_baseInputRcmd.setVisibility(View.GONE);
		}else {
			_baseInputRcmd.setVisibility(View.VISIBLE);
		}
		
		// SPU_K_ENTER_MORE_COUNT counts visits to this tab, starting from 1. cnt % 10 == 1 matches
		// the 1st, 11th, 21st visit and so on, and such a visit opens at most one prompt. The
		// phone prompt wins when no phone is stored, otherwise the referral prompt opens under the
		// same 15-day rule as the row above.
		int cnt = getSharedPreferences("spu.pn.sys", MODE_PRIVATE).getInt("SPU_K_ENTER_MORE_COUNT", 1);
		if(cnt % 10 == 1 && FormatUtil.isNullorEmpty(hp)){
			Alert pop = new Alert();
			pop._closeListener = new InterfaceSet.OnCloseListener() {
				@Override
				public void onClose(DialogInterface alertDialog, int buttonIndex) {
					// Only buttonIndex 1 goes on to the phone verification popup; any other button
					// just closes the prompt.
					if(buttonIndex == 1){
						AlertPop pop = new AlertPop();
						pop._closeListener = new InterfaceSet.OnCloseListener() {
							@Override
							public void onClose(DialogInterface alertDialog, int buttonIndex) {

								// The member is refetched however the verification popup closes,
								// so a newly verified phone shows up in the profile.
								callApi_member_get_by_no();
							}
						};
						pop.showAuthPhone(AtvMore.this);
					}
				}
			};

			pop.showAlert(this, "핸드폰 번호를 인증 하시겠습니까?\n\n인증을 해두시면 나중에 재설치 시 핸드폰 번호로 기존 정보를 불러올 수 있습니다.", false, new String[]{"확인", "취소"});


		}else if(cnt % 10 == 1 && reg_days <= 15 && FormatUtil.isNullorEmpty(rcmd_code)){
			Alert pop = new Alert();
			pop._closeListener = new InterfaceSet.OnCloseListener() {
				@Override
				public void onClose(DialogInterface alertDialog, int buttonIndex) {
					if(buttonIndex == 1) {
						// The member is read again at click time, because it may have changed
						// since init read it.
						JSONObject userInfo = SPUtil.getInstance().readJSONObject(AtvMore.this, "spu.pn.user", "SPU_K_USER_INFO");

						String phone = CommonUtil.getString(userInfo, "phone");
						String login_type = CommonUtil.getString(userInfo, "login_type");

						// Entering a code needs a verified phone or login type N or K; any other
						// case only shows the notice.
						if (!FormatUtil.isNullorEmpty(phone) || login_type.equals("N") || login_type.equals("K")) {
							String recommend_code = CommonUtil.getString(userInfo, "put_rcmd_code");

							if (FormatUtil.isNullorEmpty(recommend_code)) {
								AlertPop pop = new AlertPop();
								pop._closeListener = new AtvMoreRecommendCloseListener(AtvMore.this);
								pop.showInputRecomend(AtvMore.this);
							}else{
								new Alert().showAlert(AtvMore.this, "추천인 코드를 이미 등록 하셨습니다.");
							}
						} else {
							new Alert().showAlert(AtvMore.this, "핸드폰 인증 혹은 SNS 계정 연결 후에 이용 하실 수 있습니다.");
						}
					}
				}
			};

			pop.showAlert(this, "추천인 코드를 입력하지 않았습니다.\n\n지인에게 받은 추천인코드가 있다면 입력해주세요.", false, new String[]{"입력하기", "취소"});
		}

		// The count is stored after the checks, so the next visit reads one more; e.g. the first
		// visit reads the default 1, may prompt, and writes 2.
		cnt ++;
		SPUtil.getInstance().writeInt(this, "spu.pn.sys", "SPU_K_ENTER_MORE_COUNT", cnt);

		// The list is reset before the request; AtvMoreItemListHandler fills it with the skus of the items.
		_myItemList = new ArrayList<String>();
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).memberItem_get_all(SPUtil.getInstance().getUserNoEnc(AtvMore.this), "P");
		Dialog dialog = CommonUtil.show(this, null);
		call.enqueue(new AtvMoreItemListHandler(this, this, call.toString(), dialog));

		// Prepares the interstitial sequence with false here, while the ad row click passes true.
		_adFullManager.initAd_Only_Interstitial_Sequence(false, Constants.enum_ad_type.none);

		// The ad reward amounts default to 1 ticket and 1.0 point when nothing is stored.
		_amount_ticket_ad = getSharedPreferences("spu.pn.sys", MODE_PRIVATE).getInt("SPU_K_AD_TICKET_AMOUNT", 1);
		_point_amount = getSharedPreferences("spu.pn.sys", MODE_PRIVATE).getFloat("SPU_K_AD_POINT_AMOUNT", 1.0F);

		// cnt was already incremented, so an even value here means the stored count just became
		// even; e.g. the first visit writes 2 and, with the flag on, shows the web view instead of
		// the banner.
		if(cnt % 2 == 0 && SPUtil.getInstance().readString(this, "spu.pn.sys", "SPU_K_AD_COUPANG_YN", "N").equals("Y")) {
			String url = "[AD]";
			// The [AD] placeholder is filled twice: first the string from CodeUtil.getCoupangUrl
			// replaces it, then that string goes into the centered HTML.
			url = url.replace("[AD]", CodeUtil.getCoupangUrl());

			String html = "<html><center>[AD]</center></html>";
			html = html.replace("[AD]", url);
			_webView.loadData(html, "text/html", "utf-8");

			_webView.setVisibility(View.VISIBLE);
			_adViewCauly.setVisibility(View.GONE);
		}else {
			_adViewCauly.setVisibility(View.VISIBLE);
			_webView.setVisibility(View.GONE);
		}

        // Shows the ad row text as ready; whether the red amounts appear still depends on how many
        // ads the manager can show.
        setActiveAdTextDisplay(Constants.enum_ad.none, true);



		// The version row shows the installed version, and its click opens the store.
		_txtVersion.setText(CommonUtil.getCurrentVersion(this));
	}

	/**
	 * _diff holds the seconds left until the next draw, and setRemainTimePP lowers it by one per
	 * call; _timer is cancelled in onPause and onDestroy.
	 */
	public CountDownTimer _timer = null;
	public int _diff = 0;

	// After a sign-in on this tab the member is fetched and shown.
	@Override
	public void callApi_login(String email, String password, String loginType, String snsId, InterfaceSet.OnCompleteListener listener) {
		super.callApi_login(email, password, loginType, snsId, new InterfaceSet.OnCompleteListener() {
			@Override
			public void onComplete() {
				callApi_member_get_by_no();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The member is refetched on every resume, which also triggers the draw list request; any
		// exception here is swallowed so the resume itself goes on.
		try {
			callApi_member_get_by_no();
			if(_txtNoticeNew != null) {
				// The new-notice badge shows while the newest notice number is above the last one
				// viewed; e.g. 12 against 10 shows it, and with both missing the defaults of 0
				// hide it.
				int lastest_notice_no = getSharedPreferences("spu.pn.sys", MODE_PRIVATE).getInt("SPU_K_LASTEST_NOTICE_NO", 0);
				if(lastest_notice_no > getSharedPreferences("spu.pn.sys", MODE_PRIVATE).getInt("SPU_K_LASTEST_NOTICE_NO_VIEWED", 0)) {
					_txtNoticeNew.setVisibility(View.VISIBLE);
				}else {
					_txtNoticeNew.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancelling stops the countdown while the screen is hidden; the reference is kept so
		// onDestroy can cancel it again and clear it.
		if(_timer != null) {
			_timer.cancel();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer is cleared after cancelling so no later code reaches a dead countdown through
		// this field.
		if(_timer != null) {
			_timer.cancel();
			_timer = null;
		}
	}

	// Shows the time left until the next draw; _diff counts down in seconds.
	void setRemainTimePP() {
		try {
			String text;
			if(_diff > 0) {
				// e.g. _diff 3725 gives hour 1, min 2, sec 5 and shows 01:02:05; 0 or a negative
				// value shows the draw-now text instead.
				int hour = _diff / 3600;
				int min = _diff / 60 % 60;
				int sec = _diff % 60;
				text = String.format("남은 시간 : <font color='red'>%02d:%02d:%02d</font>", hour, min, sec);
			}else {
				text = "<font color='red'>지금 바로 뽑을 수 있어요!!!</font>";
			}
			_txtRemainTimePP.setText(Html.fromHtml(text));
			_txtRemainTimePP.setVisibility(View.VISIBLE);
			// The decrement follows the display, so calling this once a second counts down and
			// shows each second once.
			_diff--;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void configureListener(){
		// Both SNS rows share this listener; v == _baseKakao picks type K, and any other view,
		// here only _baseNaver, picks N.
		View.OnClickListener snsLogin = new View.OnClickListener(){
			public void onClick(View v) {
				// The SNS SDK answers the account of this device; AtvBase looks up its member.
				callApi_member_get_by_sns_id(v == _baseKakao ? "K" : "N", SnsLogin.id(), SnsLogin.email());
			}
		};
		_baseKakao.setOnClickListener(snsLogin);
		_baseNaver.setOnClickListener(snsLogin);

		// Same checks as the referral prompt in init: phone or SNS login first, then no code
		// already stored, and only then the input popup with AtvMoreRecommendCloseListener.
		_baseInputRcmd.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				JSONObject userInfo = SPUtil.getInstance().readJSONObject(AtvMore.this, "spu.pn.user", "SPU_K_USER_INFO");
				
				String phone = CommonUtil.getString(userInfo, "phone");
				String login_type = CommonUtil.getString(userInfo, "login_type");

				if(!FormatUtil.isNullorEmpty(phone) || login_type.equals("N") || login_type.equals("K")) {
					String recommend_code = CommonUtil.getString(userInfo, "put_rcmd_code");
					
					if(FormatUtil.isNullorEmpty(recommend_code)) {
						AlertPop pop = new AlertPop();
						pop._closeListener = new AtvMoreRecommendCloseListener(AtvMore.this);
						pop.showInputRecomend(AtvMore.this);
					}else
						new Alert().showAlert(AtvMore.this, "추천인 코드를 이미 등록 하셨습니다.");
				}else {
					new Alert().showAlert(AtvMore.this, "핸드폰 인증 혹은 SNS 계정 연결 후에 이용 하실 수 있습니다.");
				}
			}
		});

		// Opens the draw event screen.
		_baseEventPP.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AtvMore.this, AtvEventPP.class);

				startActivity(intent);
			}
		});

		// Withdrawal needs two confirmations, each with buttonIndex 1. Only after the second is
		// member_out sent, and AtvMoreWithdrawHandler receives the reply with its progress dialog.
		_txtWidraw.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Alert pop = new Alert();
				pop._closeListener = new InterfaceSet.OnCloseListener() {
					@Override
					public void onClose(DialogInterface alertDialog, int buttonIndex) {
						if(buttonIndex == 1){
							Alert pop = new Alert();
							pop._closeListener = new InterfaceSet.OnCloseListener() {

								@Override
								public void onClose(DialogInterface alertDialog, int buttonIndex) {
									if(buttonIndex == 1){


										Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_out(SPUtil.getInstance().getUserNoEnc(AtvMore.this));
										Dialog dialog = CommonUtil.show(AtvMore.this, null);
										call.enqueue(new AtvMoreWithdrawHandler(AtvMore.this, AtvMore.this, call.toString(), dialog));
									}
								}
							};
							pop.showAlert(AtvMore.this, "탈퇴를 하시면 모든 데이터가 삭제됩니다.\n\n투표권/포인트를 모두 사용하셨는지 확인해주세요.\n\n정말 탈퇴하시겠습니까?", true, new String[]{"탈퇴하기", "취소"});
						}
					}
				};
				pop.showAlert(AtvMore.this, "마이트롯을 사용하시면서 불편하셨던 내용은 문의하기를 통해 글을 남겨주세요.\n불편해소를 위해 운영팀이 최대한 지원하겠습니다.\n\n탈퇴하시겠습니까?", true, new String[]{"확인", "취소"});

			}
		});

		// The star room needs a favourite artist; artist_no below 1 shows an alert and stops,
		// otherwise the number, name and board id go to AtvStarRoomMain.
		_baseStarRoom.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				JSONObject userInfo = SPUtil.getInstance().readJSONObject(AtvMore.this, "spu.pn.user", "SPU_K_USER_INFO");

				int artist_no = CommonUtil.getInteger(userInfo, "artist_no");
				String artist_name = CommonUtil.getString(userInfo, "artist_name");
				String artist_board_id = CommonUtil.getString(userInfo, "artist_board_id");

				if(artist_no < 1){
					Alert pop = new Alert();
					pop.showAlert(AtvMore.this, "최애 가수를 설정해주세요.");
					return;
				}

				Intent intent = new Intent();
				intent.putExtra("EXTRAS_ARTIST_NO", artist_no);
				intent.putExtra("EXTRAS_ARTIST_NAME", artist_name);
				intent.putExtra("EXTRAS_ARTIST_BOARD_ID", artist_board_id);
				intent.setClass(AtvMore.this, AtvStarRoomMain.class);

				startActivity(intent);
			}
		});

		// The listener is kept in a static field of AdFullManager, so assigning it here makes this
		// activity receive the ad text and vote-point sync callbacks.
		AdFullManager._onAdFullManagerListener = new InterfaceSet.OnAdFullManagerListener() {
			@Override
			public void setActiveAdText(Constants.enum_ad adName, boolean isInitOK) {
				setActiveAdTextDisplay(adName, isInitOK);
			}

			@Override
			public void setVotePointSync(JSONObject jo, int vote_amount, double point_amount) {
				// The passed JSON refreshes the ticket and point display and may also request the
				// daily ticket reset in updateVotePoint.
				updateVotePoint(jo);

				// Amounts replace the stored ones only when positive, so a sync that passes 0
				// keeps the amounts read in init.
				if(vote_amount > 0)
					_amount_ticket_ad = vote_amount;
				if(point_amount > 0)
					_point_amount = point_amount;
			}
		};

		_baseAd.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View v) {
				long current_time = System.currentTimeMillis();
				// The click time is recorded in _adClickTime before the interstitial sequence
				// starts.
				_adClickTime = current_time;

				_adFullManager.initAd_Only_Interstitial_Sequence(true, Constants.enum_ad_type.none);
				// With isInitOK false the ad row shows the plain text without red amounts, and
				// 3000 ms later the ready text comes back.
				setActiveAdTextDisplay(Constants.enum_ad.none, false);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						setActiveAdTextDisplay(Constants.enum_ad.none, true);
					}
				}, 3000);
			}
		});

		_baseCerti.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View v) {
				AlertPop pop = new AlertPop();
				// The artist picker calls back with the chosen artist JSON; a null JSON means
				// nothing was picked, and no day choice follows.
				pop._jsonListener = new InterfaceSet.OnClickJsonListener() {

					@Override
					public void onClick(View target, int buttonIndex, JSONObject jo) {
						if(jo != null) {
							String[] itemList = new String[] { "오늘", "어제" };
							// keyList runs parallel to itemList, so buttonIndex 0 sends today and
							// 1 sends yesterday; an index outside the array throws inside the try
							// and is only printed.
							final String[] keyList = new String[] { "today", "yesterday" };

							Alert pop = new Alert();
							pop._closeListener = new InterfaceSet.OnCloseListener() {
								@Override
								public void onClose(DialogInterface alertDialog, int buttonIndex) {


									try {
										String selected = keyList[buttonIndex];

										int artist_no = CommonUtil.getInteger(jo, "no");
										String artist_name = CommonUtil.getString(jo, "name");
										// The artist number, name, picture URL and chosen day go
										// to AtvCertification as extras.
										String artist_pic = CommonUtil.getStringUrl(jo, "pic");

										Intent intent = new Intent();
										intent.setClass(AtvMore.this, AtvCertification.class);
										intent.putExtra("EXTRAS_ARTIST_NO", artist_no);
										intent.putExtra("EXTRAS_ARTIST_NAME", artist_name);
										intent.putExtra("EXTRAS_URL", artist_pic);
										intent.putExtra("EXTRAS_TYPE", selected);

										startActivity(intent);

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							};
							pop.showSeletItem(AtvMore.this, itemList);
						}
					}
				};
				pop.showVoteArtist(AtvMore.this, true, "인증서를 발급할 가수를 선택해주세요", true);
			}
		});

		_baseBlog.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AtvMore.this, AtvWeb.class);
				intent.putExtra("EXTRAS_TYPE", "blog");
				startActivity(intent);
				
				// The blog screen opens first, then the mission view is reported; both the reply
				// and any failure are ignored.
				Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).memberMission_check_mission_view_blog(SPUtil.getInstance().getUserNoEnc(AtvMore.this));
				call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()){
					@Override
					public void onResponse(int response_code, String message, JSONObject jsonObject) {
					}

					@Override
					public void onFailure(Call<JsonObject> call, Throwable throwable) {

					}
				});

			}
		});


		_txtMore.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Toggles the secondary rows, and the label then reads 닫기 while they are open and
				// 더보기 while closed.
				_baseMore.setVisibility(_baseMore.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
				
				_txtMore.setText(_baseMore.getVisibility() == View.GONE ? "더보기" : "닫기");
			}
		});

		_btnArtist.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// artist_no defaults to -1, so the reset prompt appears only when a favourite is
				// stored.
				if(CommonUtil.getInteger(SPUtil.getInstance().readJSONObject(AtvMore.this, "spu.pn.user", "SPU_K_USER_INFO"), "artist_no", -1) > 0) {

					Alert pop = new Alert();
					pop._closeListener = new InterfaceSet.OnCloseListener() {
						@Override
						public void onClose(DialogInterface alertDialog, int buttonIndex) {
							if(buttonIndex == 1) {
								// Passing -1 clears the favourite, and any other button opens the
								// artist picker instead.
								callApi_member_update_favorite_artist(-1);
							}else {
								AlertPop pop = new AlertPop();
								pop._jsonListener = new AtvMoreArtistPickListener(AtvMore.this);

								pop.showVoteArtist(AtvMore.this, true, "", false);
							}
						}
					};

					pop.showAlert(AtvMore.this, "최애 가수를 초기화 하시겠습니까?", true, new String[]{"확인", "취소"});

				}else{
					AlertPop pop = new AlertPop();
					// Without a favourite the picker opens directly; AtvMoreArtistPickListener
					// receives the chosen artist.
					pop._jsonListener = new AtvMoreArtistPickListener(AtvMore.this);

					pop.showVoteArtist(AtvMore.this, true, "", false);
				}
			}
		});


		_basePay.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {


				Intent intent = new Intent();
				intent.setClass(AtvMore.this, AtvPayment.class);

				startActivity(intent);

			}
		});


		_baseReview.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				boolean isReviewed = false;
				// A type 3 ticket request goes out only while the counter is below 1 and review
				// rewards are on. The counter rises either way, so from the initial -1 two taps
				// pass before the server count arrives, and after a server count of 0 only one
				// does.
				if(cnt_addVoteTicketReview < 1){
					if(SPUtil.getInstance().readString(AtvMore.this, "spu.pn.sys", "SPU_K_USE_REVIEW_REWARD_YN", "N").equals("Y")) {
						Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vote_put_ticket_ad(SPUtil.getInstance().getUserNoEnc(AtvMore.this), 3, "");
						call.enqueue(new AtvMoreTicketRewardHandler(AtvMore.this, AtvMore.this, call.toString(), CommonUtil.show(AtvMore.this, null)));
					}

					cnt_addVoteTicketReview += 1;
				}

				// Every tap is logged under REVIEW_01, whatever the reward outcome, and the review
				// flow then opens through openReviewStoreOrApi.
				Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).logClick_add_log(SPUtil.getInstance().getUserNoEnc(AtvMore.this), "REVIEW_01");
				Dialog dialog = CommonUtil.show(AtvMore.this, null);
				call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {
					@Override
					public void onFailure(Call<JsonObject> call, Throwable throwable) {
						CommonUtil.dismiss(dialog);
					}

					@Override
					public void onResponse(int response_code, String message, JSONObject jsonObject) {
						CommonUtil.dismiss(dialog);

					}
				});

				openReviewStoreOrApi(isReviewed);
			}
		});

		_baseShare.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View v) {

				// A type 2 ticket request goes out only while the counter is below 5; e.g. a
				// server count of 3 lets taps at 3 and 4 request tickets, and the tap at 5 only
				// shares.
				if(cnt_addVoteTicketShare < 5){
					if(SPUtil.getInstance().readString(AtvMore.this, "spu.pn.sys", "SPU_K_USE_REVIEW_REWARD_YN", "N").equals("Y")) {
						Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vote_put_ticket_ad(SPUtil.getInstance().getUserNoEnc(AtvMore.this), 2, "");
						call.enqueue(new AtvMoreTicketRewardHandler(AtvMore.this, AtvMore.this, call.toString(), CommonUtil.show(AtvMore.this, null)));
					}

					cnt_addVoteTicketShare += 1;
				}


				Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).logClick_add_log(SPUtil.getInstance().getUserNoEnc(AtvMore.this), "SHARE_000");
				Dialog dialog = CommonUtil.show(AtvMore.this, null);
				call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {
					@Override
					public void onFailure(Call<JsonObject> call, Throwable throwable) {
						CommonUtil.dismiss(dialog);
					}

					@Override
					public void onResponse(int response_code, String message, JSONObject jsonObject) {
						CommonUtil.dismiss(dialog);

					}
				});


				// The member's own referral code read from spu.pn.sys; it is empty when none is
				// stored.
				String rcmd_code = SPUtil.getInstance().readString(AtvMore.this, "spu.pn.sys", "SPU_K_RCMD_CODE", "");

				String[] messages = new String[]{
						"트로트가 매일 추가되는 마이트롯!\n\n평생 완전 무료!\n\n광고만 봐도 투표권, 포인트 적립!\n\n가장 좋아하는 가수에게 투표하고, 기부도 참여해요!\n\n앱 설치 후 추천인코드 입력시 %dP 지급!!\n\n다른 사람을 초대하면 추가 %dP 지급!!"
						, "친구야! 이거 대박이다. \n\n이거 함 설치해봐라. 좋아하는 가수 노래도 듣고, 투표하고 기부도 참여할 수 있다.\n\n네가 가입하고 지금 주는 추천인 코드 입력하면 넌 %dP를 받고, 난 소개비 명목으로 %dP를 준데!!\n\n얼른 설치해라. "
						, "마이트롯!\n\n노래듣고 응원하며\n내 가수 기부천사 만들기!\n\n앱 설치 후 추천인코드 입력시 %dP 지급!!\n\n다른 사람을 초대하면 추가 %dP 지급!!"
						, "트로트 좋아하는 사람에게 딱!!\n\n드디어 찾았다!! \n\n앱 설치 후 추천인 코드만 입력하면 %dP!\n다른 분께 소개하면 추가 %dP!"
				};
				// One of the four invitation texts is picked at random on each tap.
				String msg = messages[new Random().nextInt(messages.length)];

				// Each template holds exactly two %d, filled in order by _heart_recommend and
				// _heart_recommend_rcv; the appended suffix adds two %s for the referral code and
				// the download address.
				String msg_fmt = String.format(
						msg + "\n\n단 추천인코드를 반드시 입력 바랍니다.\n\n추천인코드 : %s\n\n다운로드 : %s"
						, _heart_recommend, _heart_recommend_rcv, rcmd_code, "http://www.app-download.example/ad.php?from=app"
				);

				String msgClip = String.format(
						"추천인 코드와 간단한 소개 문구가\n클립보드에 복사되었습니다.\n\nSMS, 카카오톡 등을 통해서 지인에게 전달해주세요.\n\n초대받은 친구가 '마이트롯'에 가입하면\n두분 모두에게 포인트를 드립니다.\n\n(친구 : %dP, 본인 : %dP)"
						, _heart_recommend, _heart_recommend_rcv
				);

				Context context = AtvMore.this;
				if(context != null){
					// The invitation is copied to the clipboard first; a copy failure is only
					// printed, and the notice alert still opens.
					try {


						ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("", msg_fmt);
						clipboard.setPrimaryClip(clip);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}


				Alert pop = new Alert();
				pop._closeListener = new InterfaceSet.OnCloseListener() {
					@Override
					public void onClose(DialogInterface alertDialog, int buttonIndex) {
						// buttonIndex 1 on the notice opens the system chooser with the same
						// invitation text as plain text.
						if(buttonIndex == 1) {
							try {
								Intent sendIntent = new Intent();
								sendIntent.setAction(Intent.ACTION_SEND);						sendIntent.setType("text/plain");
								sendIntent.putExtra(Intent.EXTRA_TEXT, msg_fmt);

								Intent shareIntent = Intent.createChooser(sendIntent, "친구에게 공유하기");
								AtvMore.this.startActivity(shareIntent);
							}catch(Exception e){e.printStackTrace();}
						}
					}
				};
				pop.showAlert(AtvMore.this, msgClip);
			}
		});


		_baseReqVod.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Requests need a login; without one only the notice shows.
				if(SPUtil.getInstance().getIsLogin(AtvMore.this)) {
					Alert alert = new Alert();
					alert._closeListener = new InterfaceSet.OnCloseListener() {
						@Override
						public void onClose(DialogInterface alertDialog, int buttonIndex) {
							// Item 0 opens the video request for a result, so onActivityResult can
							// open the search popup; item 1 opens the inquiry screen without
							// waiting for a result.
							if(buttonIndex == 0){
								Intent intent = new Intent();
								intent.setClass(AtvMore.this, AtvMoreReq.class);
								intent.putExtra("EXTRAS_TYPE", "1");
								AtvMore.this.startActivityForResult(intent, REQ_VOD_REGISTER);
							}else if(buttonIndex == 1){
								Intent intent = new Intent();
								intent.setClass(AtvMore.this, AtvMoreReq.class);
								intent.putExtra("EXTRAS_TYPE", "2");
								AtvMore.this.startActivity(intent);
							}
						}
					};

					alert.showSeletItem(AtvMore.this, new String[]{"영상 추가 요청", "문의하기"});
				}else{
					Alert pop = new Alert();
					pop.showAlert(AtvMore.this, "로그인 후에 이용 하실 수 있습니다.");
				}
			}
		});

		_btnChangeNick.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				AlertPop pop = new AlertPop();
				// The profile is rebound however the nickname popup closes, so a changed nickname
				// shows at once.
				pop._closeListener = new InterfaceSet.OnCloseListener(){

					@Override
					public void onClose(DialogInterface alertDialog, int buttonIndex) {

						setDataBinding();
					}
				};
				pop.showModifyNick(AtvMore.this);
			}
		});

		// AtvMoreNotice serves both the notice and the FAQ rows; EXTRAS_TYPE tells it which one to
		// show.
		findViewById(R.id.baseNotice).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AtvMore.this, AtvMoreNotice.class);
				intent.putExtra("EXTRAS_TYPE", "notice");
				startActivity(intent);
			}
		});

		findViewById(R.id.baseFaq).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AtvMore.this, AtvMoreNotice.class);
				intent.putExtra("EXTRAS_TYPE", "faq");
				startActivity(intent);
			}
		});

		findViewById(R.id.baseMoreApp).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The click is logged under MORE_APP before the store search opens; the log reply
				// only closes its progress dialog.
				Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).logClick_add_log(SPUtil.getInstance().getUserNoEnc(AtvMore.this), "MORE_APP");
				Dialog dialog = CommonUtil.show(AtvMore.this, null);
				call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {
					@Override
					public void onFailure(Call<JsonObject> call, Throwable throwable) {
						CommonUtil.dismiss(dialog);
					}

					@Override
					public void onResponse(int response_code, String message, JSONObject jsonObject) {
						CommonUtil.dismiss(dialog);

					}
				});

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:example_publisher&c=apps"));
				startActivity(intent);
			}
		});

		findViewById(R.id.baseFavorite).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AtvMore.this, AtvLike.class);
				intent.putExtra("EXTRAS_TYPE", "faq");
				startActivity(intent);
			}
		});

		findViewById(R.id.baseAgree).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(AtvMore.this, AtvWeb.class);
				intent.putExtra("EXTRAS_TYPE", "agree");
				startActivity(intent);
			}
		});

		findViewById(R.id.baseLevel).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AtvMore.this, AtvMoreLevel.class);
				startActivity(intent);
			}
		});

		// The vote and point history screens both open with EXTRAS_TYPE get, and both rank screens
		// open with use.
		findViewById(R.id.baseVoteHistory).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AtvMore.this, AtvMoreVote.class);
				intent.putExtra("EXTRAS_TYPE", "get");
				startActivity(intent);
			}
		});

		findViewById(R.id.basePointHistory).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AtvMore.this, AtvMorePoint.class);
				intent.putExtra("EXTRAS_TYPE", "get");
				startActivity(intent);
			}
		});

		findViewById(R.id.baseVoteRank).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AtvMore.this, AtvMoreRankVote.class);
				intent.putExtra("EXTRAS_TYPE", "use");
				startActivity(intent);
			}
		});

		findViewById(R.id.basePointRank).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AtvMore.this, AtvMoreRank.class);
				intent.putExtra("EXTRAS_TYPE", "use");
				startActivity(intent);
			}
		});

		// Phone verification from the profile; the member is refetched when the popup closes so
		// the number appears.
		findViewById(R.id.btnAuth).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertPop pop = new AlertPop();
				pop._closeListener = new InterfaceSet.OnCloseListener(){

					@Override
					public void onClose(DialogInterface alertDialog, int buttonIndex) {

						callApi_member_get_by_no();
					}
				};
				pop.showAuthPhone(AtvMore.this);
			}
		});

		_basePromo.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AtvMore.this, AtvMorePromo.class);
				startActivity(intent);
			}
		});

		// The version row opens the app's store page through AtvBase.gotoStore.
		findViewById(R.id.baseVersion).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				gotoStore();
			}
		});

		findViewById(R.id.baseSettingAlram).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AtvMore.this, AtvMoreAlramSet.class);
				startActivity(intent);
			}
		});

		findViewById(R.id.basePuzzle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				JSONObject userInfo = SPUtil.getInstance().readJSONObject(AtvMore.this, "spu.pn.user", "SPU_K_USER_INFO");
				String artist_name = CommonUtil.getString(userInfo, "artist_name");

				// The puzzle needs a favourite artist name first; without one only the notice
				// shows.
				if(FormatUtil.isNullorEmpty(artist_name)){
					new Alert().showAlert(AtvMore.this, "최애 가수를 먼저 선택해주세요.");
				}else{
					int ppomkki_enter_count = SPUtil.getInstance().getBoardEnterCount(AtvMore.this);
					int ppomkki_ad_interval = SPUtil.getInstance().getRepeatPpomkkiAd(AtvMore.this);
					// An interstitial comes first only when the manager still has ads to show and
					// the enter count is a multiple of the interval; e.g. interval 3 with count 6
					// shows the ad, while count 7 opens the puzzle directly.
					if(_adFullManager != null && _adFullManager.canShowAdCount_Interstitial() > 0 && ppomkki_enter_count % ppomkki_ad_interval == 0) {

						_adFullManager._onAdCompleteMissionListener = new InterfaceSet.OnAdCompleteListener() {
							@Override
							public void onAdClose() {
								// The listener clears itself before opening the puzzle, so a later
								// ad close does not open it again.
								_adFullManager._onAdCompleteMissionListener = null;
								Intent intent = new Intent();
								intent.setClass(AtvMore.this, AtvWeb.class);
								intent.putExtra("EXTRAS_TYPE", "puzzle");
								startActivity(intent);
							}
						};
						_adFullManager.initAd_Only_Interstitial_Sequence(true, Constants.enum_ad_type.full);
					}else{
						Intent intent = new Intent();
						intent.setClass(AtvMore.this, AtvWeb.class);
						intent.putExtra("EXTRAS_TYPE", "puzzle");
						startActivity(intent);
					}
				}
			}
		});

		findViewById(R.id.basePuzzleRank).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int ppomkki_enter_count = SPUtil.getInstance().getBoardEnterCount(AtvMore.this);
				int ppomkki_ad_interval = SPUtil.getInstance().getRepeatPpomkkiAd(AtvMore.this);
				// Same ad gate as the puzzle row, but with no favourite artist check; after the ad
				// closes the rank screen opens.
				if(_adFullManager != null && _adFullManager.canShowAdCount_Interstitial() > 0 && ppomkki_enter_count % ppomkki_ad_interval == 0) {

					_adFullManager._onAdCompleteMissionListener = new InterfaceSet.OnAdCompleteListener() {
						@Override
						public void onAdClose() {
							_adFullManager._onAdCompleteMissionListener = null;
							Intent intent = new Intent();
							intent.setClass(AtvMore.this, AtvPuzzleRank.class);
							startActivity(intent);
						}
					};
					_adFullManager.initAd_Only_Interstitial_Sequence(true, Constants.enum_ad_type.full);
				}else{
					Intent intent = new Intent();
					intent.setClass(AtvMore.this, AtvPuzzleRank.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Time in milliseconds of the last ad row click, or -1 before any click.
	 */
	public long _adClickTime = -1;
	/**
	 * Skus of the member's type P items, filled by AtvMoreItemListHandler after init resets the
	 * list.
	 */
	public List<String> _myItemList = new ArrayList<String>();

	/**
	 * Matches by substring, so a key that is only part of a longer sku still counts as owned; an
	 * empty list gives false.
	 */
	boolean hasMyItem(String key) {
		for(String item : _myItemList) {
			if(item.contains(key)) {
				return true;
			}
		}
		return false;
	}

	// Shows the vote ticket count and points; requests the daily free tickets once the count is used up.
	void updateVotePoint(JSONObject jo) {
		double point = 0;
		String vote_dttm_remain = "";

		// With a null jo, _vote_cnt keeps its last value and the point shows 0.
		if(jo != null){
			_vote_cnt = CommonUtil.getInteger(jo, "vote_cnt", 0);
			point = CommonUtil.getDouble(jo, "point", 0);
			vote_dttm_remain = CommonUtil.getString(jo, "vote_dttm_remain", "");
		}

		// The daily tickets are requested only when none remain and no wait is left, meaning an
		// empty remain string or 00:00:00; e.g. vote_cnt 0 with 02:10:00 skips the request.
		if(_vote_cnt < 1 && (FormatUtil.isNullorEmpty(vote_dttm_remain) || vote_dttm_remain.equals("00:00:00"))){
			Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vote_put_ticket_init(SPUtil.getInstance().getUserNoEnc(AtvMore.this));
			Dialog dialog = CommonUtil.show(AtvMore.this, null);
			call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {
				@Override
				public void onFailure(Call<JsonObject> call, Throwable throwable) {
					CommonUtil.dismiss(dialog);
				}

				@Override
				public void onResponse(int responseCode, String message, JSONObject jsonObject) {
					CommonUtil.dismiss(dialog);

				}
			});
		}

		// The ticket count and point are shown before the reset reply comes back, and the reply
		// itself only closes the dialog.
		_txtVoteCount.setText(_vote_cnt + "장");
		_txtPoint.setText(point + "P");
	}

	void callApi_vote_my_vote_ticket_info() {
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vote_my_vote_ticket_info(SPUtil.getInstance().getUserNoEnc(AtvMore.this));
		Dialog dialog = CommonUtil.show(AtvMore.this, null);
		// AtvMoreTicketInfoHandler gets this activity and the progress dialog to handle the ticket
		// info reply.
		call.enqueue(new AtvMoreTicketInfoHandler(AtvMore.this, AtvMore.this, call.toString(), dialog));
	}

	public final void callApi_logClick_my_action_info(final String code) {
		// Asks the server how often this code was already rewarded; data.cnt, defaulting to 0,
		// goes to the counter matching REVIEW_01 or SHARE_000, and any other code only closes the
		// dialog.
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).logClick_my_action_info(SPUtil.getInstance().getUserNoEnc(AtvMore.this), code);
		Dialog dialog = CommonUtil.show(AtvMore.this, null);
		call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable throwable) {
				CommonUtil.dismiss(dialog);
			}

			@Override
			public void onResponse(int response_code, String message, JSONObject jsonObject) {
				CommonUtil.dismiss(dialog);
				int cnt = CommonUtil.getInteger(CommonUtil.getJSONObject(jsonObject, "data"), "cnt", 0);
				if(code.equals("REVIEW_01")) {
					cnt_addVoteTicketReview = cnt;
				}
				if(code.equals("SHARE_000")) {
					cnt_addVoteTicketShare = cnt;
				}
			}
		});
	}

	void callApi_member_update_favorite_artist(int artist_no) {
		// Sets the favourite artist; -1 clears it, and response codes 0 and -98 both lead to a
		// member refetch so the profile shows the change.
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_update_favorite_artist(SPUtil.getInstance().getUserNoEnc(AtvMore.this), artist_no);
		Dialog dialog = CommonUtil.show(AtvMore.this, null);
		call.enqueue(new CustomJsonHttpResponseHandler(AtvMore.this, call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable throwable) {
				CommonUtil.dismiss(dialog);
			}

			@Override
			public void onResponse(int response_code, String message, JSONObject jsonObject) {
				CommonUtil.dismiss(dialog);
				if (response_code == 0 || response_code == -98) {
					callApi_member_get_by_no();
				}
			}
		});
	}

	public final void setActiveAdTextDisplay(Constants.enum_ad adName, boolean isInitOK){
		// Red amounts appear only when the ad manager is ready and has ads left. If either stored
		// amount is not positive, the text falls back to the SPUtil ticket amount without a point
		// number, and every other case gets the plain text. The else-if covers all remaining
		// cases, so the text is never empty.
		String text = "";
		int can_show_ad_count = _adFullManager.canShowAdCount();
		if(isInitOK && can_show_ad_count > 0){
			if(_amount_ticket_ad > 0 && _point_amount > 0){
				text = "광고 보고 <font color='red'>투표권 " + _amount_ticket_ad + "장</font>과 <font color='red'> 포인트 " + FormatUtil.toPriceFormat(_point_amount) + "P</font>를 받으세요";
			}else {
				text = "광고 보고 <font color='red'>투표권 " + SPUtil.getInstance().getAmountTicketAd(AtvMore.this) + "장</font>과 <font color='red'>포인트</font>를 받으세요";
			}
		}else if(can_show_ad_count <= 0 || !isInitOK){
			text = "광고 보고 투표권 " + SPUtil.getInstance().getAmountTicketAd(AtvMore.this) + "장과 포인트 " + FormatUtil.toPriceFormat(_point_amount) + "P를 받으세요";
		}

		if(!FormatUtil.isNullorEmpty(text)){
			_txtAdDesc02.setText(Html.fromHtml(text));
		}

	}

	public final void setDataBinding(){
		// Fills the profile from the cached member JSON; it runs from init, after a nickname
		// change and after each successful member fetch.
		JSONObject userInfo = null;

		userInfo = SPUtil.getInstance().readJSONObject(this, "spu.pn.user", "SPU_K_USER_INFO");

		final String login_type = CommonUtil.getString(userInfo, "login_type");
		String phone = CommonUtil.getString(userInfo, "phone");

		String rcmd_code = SPUtil.getInstance().readString(this, "spu.pn.sys", "SPU_K_RCMD_CODE", "");
		int count = CommonUtil.getInteger(userInfo, "vod_cnt");
		int time = CommonUtil.getInteger(userInfo, "vod_time");
		int level = CommonUtil.getInteger(userInfo, "lv", 0);

		String artist_name = CommonUtil.getString(userInfo, "artist_name");
		int artist_pan_count = CommonUtil.getInteger(userInfo, "artist_pan_count", 0);

		if(!FormatUtil.isNullorEmpty(artist_name)){
			_txtArtist.setText(String.format("%s, 팬 : %s명", artist_name, FormatUtil.toPriceFormat(artist_pan_count)));
			_txtStarRoom.setText(artist_name + " 별방 입장");
		}else{
			_txtArtist.setText("최애 가수를 선택해주세요.");
			_txtStarRoom.setText("별방 입장");
		}

		// vod_time is read as seconds; e.g. 3900 gives hour 1 and min 5 for the play time row.
		int hour = time / 3600;
		int min = (time / 60) % 60;

		_txtNick.setText(CommonUtil.getString(userInfo, "nick"));

		_txtEmail.setText(CommonUtil.getString(userInfo, "email"));
		_txtPhone.setText(FormatUtil.isNullorEmpty(phone) ? "미인증 상태입니다." : phone);

		// Only login types K and N keep an icon on the email row; any other type hides the email
		// row.
		if(login_type.equals("K"))
			_txtEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ktalk, 0, 0, 0);
		else if(login_type.equals("N"))
			_txtEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_naver, 0, 0, 0);
		else
			_txtEmail.setVisibility(View.GONE);

		// Types E and A hide both the SNS icon and the login row, K and N hide the login row and
		// show the matching icon, and any other type leaves both as they were.
		if(login_type.equals("E") || login_type.equals("A")){
			_imgSns.setVisibility(View.GONE);
			_baseLogin.setVisibility(View.GONE);
		}else if(login_type.equals("K") || login_type.equals("N")){
			_baseLogin.setVisibility(View.GONE);

			if(login_type.equals("N"))
				_imgSns.setImageResource(R.drawable.ic_naver);
			if(login_type.equals("K"))
				_imgSns.setImageResource(R.drawable.ic_ktalk);
			_imgSns.setVisibility(View.VISIBLE);
		}
        
        _txtLevel.setText("Lv." + CommonUtil.getString(userInfo, "lv"));
        _txtExpStart.setText(FormatUtil.toPriceFormat(CommonUtil.getString(userInfo, "lv_pnt")));
        _txtExpEnd.setText(FormatUtil.toPriceFormat(CommonUtil.getString(userInfo, "exp_end")));
        
		_txtPlayCount.setText(count + "회");
		_txtPlayTime.setText(FormatUtil.twoNumber(hour) + "시간 " + FormatUtil.twoNumber(min) + "분");

		// These counts come from the cached member, while updateVotePoint writes the ticket and
		// point rows from the ad sync JSON instead.
		_txtVoteCount.setText(FormatUtil.toPriceFormat(CommonUtil.getString(userInfo, "vote_cnt")) + "장");
		_txtVotedCount.setText(FormatUtil.toPriceFormat(CommonUtil.getString(userInfo, "voted_cnt")) + "장");
		_txtBoardCount.setText(FormatUtil.toPriceFormat(CommonUtil.getString(userInfo, "board_write_cnt")) + "회");
		_txtLikeGutCount.setText(FormatUtil.toPriceFormat(CommonUtil.getString(userInfo, "get_like_cnt")) + "회");
		_txtLikePutCount.setText(FormatUtil.toPriceFormat(CommonUtil.getString(userInfo, "put_like_cnt")) + "회");
		
		_txtPoint.setText(FormatUtil.toPriceFormat(CommonUtil.getString(userInfo, "point")) + " P");
		_txtPointGet.setText(FormatUtil.toPriceFormat(CommonUtil.getString(userInfo, "point_get")) + " P");
		_txtPointUse.setText(FormatUtil.toPriceFormat(CommonUtil.getString(userInfo, "point_use")) + " P");
		
		// The star room and promo rows show only at or above the board level from SPUtil; this
		// bind can show the promo row again even after init hid it.
		if(level >= SPUtil.getInstance().getAvailableBoardLevel(this)){
			_baseStarRoom.setVisibility(View.VISIBLE);
			_basePromo.setVisibility(View.VISIBLE);
		}else{
			_baseStarRoom.setVisibility(View.GONE);
			_basePromo.setVisibility(View.GONE);
		}

		
	}

	public final void callApi_member_get_by_no(){
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).member_get_by_no(SPUtil.getInstance().getUserNoEnc(AtvMore.this));
		// A failed fetch is ignored, so the screen keeps the cached member and no draw list
		// request follows.
		call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable throwable) {

			}

			@Override
			public void onResponse(int response_code, String message, JSONObject jsonObject) {
				// Only code 0 stores the member info and rebinds the view. The ppobkki list
				// request follows either way; AtvMorePPListHandler shows the draw-event panel from it.
				JSONObject jo_data = CommonUtil.getJSONObject(jsonObject, "data");
				if(response_code == 0){
					SPUtil.getInstance().setUserInfo(AtvMore.this, jo_data);
					setDataBinding();
				}

				Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).ppobkki_get_list(SPUtil.getInstance().getUserNoEnc(AtvMore.this));
				call.enqueue(new AtvMorePPListHandler(AtvMore.this, AtvMore.this, call.toString()));
			}
		});
	}
}
