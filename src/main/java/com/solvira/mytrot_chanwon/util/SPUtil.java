/*
 * Keeps the app's settings in two Android SharedPreferences files, "spu.pn.sys" and "spu.pn.user",
 * behind one shared SPUtil instance. setAppConfig takes a server config JSON and writes each field
 * into one of the two files, and the getters read those values back with fallback defaults.
 * setUserInfo stores the login state and the member record that getUserInfo, getUserNo and
 * getIsLogin later read. Three instance fields cache single values in memory, so they must be read
 * and written through the same instance.
 */
package com.solvira.mytrot_chanwon.util;

import android.content.Context;


import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared 프리퍼런스 사용을 위한 클래스
 */
public class SPUtil extends SPUtilBase {
    /**
     * Created eagerly, but the field is public and not final, so getInstance rebuilds it if it has
     * been set to null.
     */
    public static SPUtil helper = new SPUtil();

    /**
     * 인스턴스 생성
     *
     * @return SPUtil
     */
    public static SPUtil getInstance() {
        if (helper == null) {
            helper = new SPUtil();
        }
        return helper;
    }

	/** 현재 광고 광고전면 사용 유무 */
    public String _adFullScreen = "";
    // -1 : 아직 읽지 않음, 0 : 없음, 1 : 있음
    public int _isHaveAdRemoveItem = -1;
    public int _isHaveBoosterItem = -1;

	// App Config
	public void setAppConfig( Context cx, JSONObject jo ) {
		// The whole config is ignored unless "login_naver_yn" is present, so a partial or empty
		// response leaves every stored value unchanged.
		if( jo == null || !jo.has( "login_naver_yn" ) )
			return;
		String loginnaver = CommonUtil.getString( jo, "login_naver_yn" );
		String loginkakao = CommonUtil.getString( jo, "login_kakao_yn" );
		String matchyn = CommonUtil.getString( jo, "match_yn" );
		String matchaddyn = CommonUtil.getString( jo, "match_add_yn" );
		String adProfileYn = CommonUtil.getString( jo, "ad_profile_yn" );
		String reviewType = CommonUtil.getString( jo, "review_type" );
		String useCaulyYn = CommonUtil.getString( jo, "use_cauly_yn" );
		String useWadYn = CommonUtil.getString( jo, "use_wad_yn" );
		String useCoupangYn = CommonUtil.getString( jo, "use_coupang_yn" );
		String usePromotionYn = CommonUtil.getString( jo, "use_promotion_yn" );
		String blogUrl = CommonUtil.getString( jo, "blog_url" );
		int availableBoardLevel = CommonUtil.getInteger( jo, "available_board_level" );
		int lastestNoticeNo = CommonUtil.getInteger( jo, "lastest_notice_no", -1 );
		JSONObject adRemoveInfo = CommonUtil.getJSONObject( jo, "remove_ad_info" );
		JSONObject autoTikcetInfo = CommonUtil.getJSONObject( jo, "auto_ticket_info" );
		JSONObject boardPromoInfo = CommonUtil.getJSONObject( jo, "board_promo_info" );
		JSONObject voteAdInfo = CommonUtil.getJSONObject( jo, "vote_ad_info_v2" );
		JSONObject btnInfo = CommonUtil.getJSONObject( jo, "btn_info" );
		JSONArray  keywordList = CommonUtil.getJSONArray( jo, "keyword_list" );
		JSONArray  marketingExList = CommonUtil.getJSONArray( jo, "marketing_ex_list" );
		JSONArray  adFullSeq = CommonUtil.getJSONArray(jo, "ad_full_seq");
		JSONArray  adRewardSeq = CommonUtil.getJSONArray(jo, "ad_reward_seq");
		// These fallbacks apply only when the key is missing from the config. The stored value
		// then replaces the getter's own default: a missing "repeat_ppobkki_ad" stores 2, while
		// getRepeatPpomkkiAd returns 30 only if setAppConfig has never run.
		int repeatAdFullScreen = CommonUtil.getInteger( jo, "repeat_ad_full_screen", 4 );
		int ticketAdCount = CommonUtil.getInteger( jo, "amount_ticket_ad", 2 );
		int repeatPpobkkiAd = CommonUtil.getInteger( jo, "repeat_ppobkki_ad", 2 );
		int repeatBoardWriteAd = CommonUtil.getInteger( jo, "repeat_board_write_ad", 25 );
		String useAdFullscreen = CommonUtil.getString( jo, "use_ad_full_screen", "N" );
		String useAdYoutube = CommonUtil.getString( jo, "use_ad_youtube", "N" );
		String useReviewReward = CommonUtil.getString( jo, "use_review_reward", "N" );
		JSONArray bannerList = CommonUtil.getJSONArray( jo, "banner_list" );
		JSONArray bannerFullList = CommonUtil.getJSONArray( jo, "banner_full_list" );
		SPUtil.getInstance().writeString( cx, "spu.pn.sys", "SPU_K_LOGIN_NAVER_YN", loginnaver );
		SPUtil.getInstance().writeString( cx, "spu.pn.sys", "SPU_K_LOGIN_KAKAO_YN", loginkakao );
		SPUtil.getInstance().writeString( cx, "spu.pn.sys", "SPU_K_MATCH_YN", matchyn );
		SPUtil.getInstance().writeString( cx, "spu.pn.sys", "SPU_K_MATCH_ADD_YN", matchaddyn );
		SPUtil.getInstance().writeString( cx, "spu.pn.sys", "SPU_K_AD_PROFILE_YN", adProfileYn );
		SPUtil.getInstance().writeJSONObject(cx, "spu.pn.user", "SPU_K_AD_REMOVE_INFO", adRemoveInfo );
		SPUtil.getInstance().writeJSONObject(cx, "spu.pn.user", "SPU_K_PRODUCT_AUTO_TICKET_INFO", autoTikcetInfo );
		// A missing keyword list is stored as the text of an empty JSONArray ("[]"), never as
		// null.
		SPUtil.getInstance().writeString(cx, "spu.pn.user", "SPU_K_KEYWORD_LIST", (keywordList == null ? new JSONArray() : keywordList).toString());
		SPUtil.getInstance().writeInt( cx, "spu.pn.sys", "SPU_K_OPEN_FULL_SCREEN", repeatAdFullScreen );
		SPUtil.getInstance().writeInt( cx, "spu.pn.sys", "SPU_K_AMOUNT_TICKET_AD", ticketAdCount );
		// Updating the cache together with the preference keeps getAdFullScreen from returning a
		// value loaded before this config arrived.
		SPUtil.getInstance()._adFullScreen = useAdFullscreen;
		SPUtil.getInstance().writeString( cx, "spu.pn.sys", "SPU_K_USE_AD_FULL_SCREEN", useAdFullscreen );
		SPUtil.getInstance().writeString( cx, "spu.pn.sys", "SPU_K_USE_AD_YOUTUBE", useAdYoutube );
		SPUtil.getInstance().writeString( cx, "spu.pn.sys", "SPU_K_USE_REVIEW_REWARD_YN", useReviewReward );
		SPUtil.getInstance().writeJSONObject( cx, "spu.pn.user", "SPU_K_VOTE_AD_INFO", voteAdInfo );
		SPUtil.getInstance().writeJSONObject( cx, "spu.pn.user", "SPU_K_BTN_INFO", btnInfo );
		SPUtil.getInstance().writeInt( cx, "spu.pn.sys", "SPU_K_LASTEST_NOTICE_NO", lastestNoticeNo );
		SPUtil.getInstance().writeString( cx, "spu.pn.sys", "SPU_K_REVIEW_TYPE", reviewType );
		SPUtil.getInstance().writeJSONObject( cx, "spu.pn.user", "SPU_K_BOARD_PROMO_INFO", boardPromoInfo );
		SPUtil.getInstance().writeString( cx, "spu.pn.sys", "SPU_K_AD_CAULY_YN", useCaulyYn );
		SPUtil.getInstance().writeString( cx, "spu.pn.sys", "SPU_K_AD_WAD_YN", useWadYn );
		SPUtil.getInstance().writeString( cx, "spu.pn.sys", "SPU_K_AD_COUPANG_YN", useCoupangYn );
		SPUtil.getInstance().writeString( cx, "spu.pn.sys", "SPU_K_USE_PROMOTION_YN", usePromotionYn );
		SPUtil.getInstance().writeJSONArray( cx, "spu.pn.sys", "SPU_K_MARKETING_EX_JSON_ARRAY", marketingExList );
		SPUtil.getInstance().writeJSONArray( cx, "spu.pn.sys", "SPU_K_AD_SEQ_FULL_ARRAY", adFullSeq );
		SPUtil.getInstance().writeJSONArray( cx, "spu.pn.sys", "SPU_K_AD_SEQ_REWARD_ARRAY", adRewardSeq );
		SPUtil.getInstance().writeInt( cx, "spu.pn.sys", "SPU_K_REPEAT_PPOBKKI_AD", repeatPpobkkiAd );
		SPUtil.getInstance().writeJSONArray( cx, "spu.pn.sys", "SPU_K_BANNER_LIST", bannerList );
		SPUtil.getInstance().writeJSONArray( cx, "spu.pn.sys", "SPU_K_BANNER_FULL_LIST", bannerFullList );
		SPUtil.getInstance().writeInt( cx, "spu.pn.sys", "SPU_K_AVAILABEL_BOARD_LEVEL", availableBoardLevel );
		SPUtil.getInstance().writeString( cx, "spu.pn.sys", "SPU_K_BLOG_URL", blogUrl );
		SPUtil.getInstance().writeInt( cx, "spu.pn.sys", "SPU_K_REPEAT_BOARD_WRITE_AD", repeatBoardWriteAd );
	}

	// 회원 정보
	public JSONObject getUserInfo( Context cx ) {
		return readJSONObject( cx, "spu.pn.user", "SPU_K_USER_INFO" );
	}

	// 회원정보 저장
	public void setUserInfo( Context context, JSONObject jo ) {
		if( jo == null )
			return;
		int no = CommonUtil.getInteger( jo, "no" );
		String memberNo = CommonUtil.getString( jo, "member_no" );
		// The login state is written only for a record with a positive "no" and a non-empty
		// "member_no". Any other record returns without writing and does not clear an earlier
		// login.
		if( no > 0 && !FormatUtil.isNullorEmpty( memberNo ) ) {
			SPUtil.getInstance().writeBoolean( context, "spu.pn.sys", "SPU_K_IS_LOGIN", true );
			SPUtil.getInstance().writeInt( context, "spu.pn.sys", "SPU_K_USER_NUMBER", no );
			SPUtil.getInstance().writeString( context, "spu.pn.sys", "SPU_K_USER_NO_ENC", memberNo );
			try {
				// Only the user file receives the full JSON; the number and member_no are copied
				// into the sys file for the cheaper getters below.
				writeString( context, "spu.pn.user", "SPU_K_USER_INFO", jo.toString() );
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
	}
	public void setYoutubeAlertDate( Context context, String date ) {
		writeString( context, "spu.pn.sys", "SPU_K_YOUTUBE_ALERT_DATE", date );
	}
	public String getYoutubeAlertDate( Context context ) {
		return readString( context, "spu.pn.sys", "SPU_K_YOUTUBE_ALERT_DATE", "" );
	}
	public String getReviewRewardYn( Context cx ){
		return readString( cx, "spu.pn.sys", "SPU_K_USE_REVIEW_REWARD_YN", "N" );
	}
	public void setYoutubeJsonArray( Context context, JSONArray array ) {
		writeJSONArray( context, "spu.pn.sys", "SPU_K_YOUTUBE_JSON_ARRAY", array );
	}
	/**
	 * Any exception from the base read is logged and turned into an empty JSONObject, so callers
	 * get a non-null object from this path.
	 */
	public JSONObject getVoteAdInfo( Context context ){
		try {
			return readJSONObject( context, "spu.pn.user", "SPU_K_VOTE_AD_INFO" );
		} catch( Exception e ) {
			e.printStackTrace();
			return new JSONObject();
		}
	}
	public String getAdFullScreen( Context context ){
		// Reads storage at most once per instance and returns the cached string afterwards; "N" is
		// used when nothing was stored.
		if( _adFullScreen.equals( "" ) ){
			_adFullScreen = readString( context, "spu.pn.sys", "SPU_K_USE_AD_FULL_SCREEN", "N" );
		}
		return _adFullScreen;
	}
	public boolean getIsHaveAdRemoveItem( Context cx ) {
		if( _isHaveAdRemoveItem == -1 ) {
			// Mode 0 is Context.MODE_PRIVATE. The boolean is cached as 1 or 0 so that -1 can still
			// mark the unread state.
			_isHaveAdRemoveItem = cx.getSharedPreferences( "spu.pn.sys", 0 ).getBoolean( "SPU_K_IS_HAVE_AD_REMOVE_ITEM", false ) ? 1 : 0;
		}
		return _isHaveAdRemoveItem == 1;
	}
	public boolean isHaveBoosterItem( Context cx ) {
		if( _isHaveBoosterItem == -1 ) {
			_isHaveBoosterItem = cx.getSharedPreferences( "spu.pn.sys", 0 ).getBoolean( "SPU_K_IS_HAVE_BOOSTER_ITEM", false ) ? 1 : 0;
		}
		return _isHaveBoosterItem == 1;
	}
	public JSONObject getBtnInfo( Context cx ) {
		return readJSONObject( cx, "spu.pn.user", "SPU_K_BTN_INFO" );
	}
	public int getAmountTicketAd( Context cx ){
		try {
			// The default of 2 matches the fallback setAppConfig uses for "amount_ticket_ad", so
			// the result is 2 whether or not the config set it.
			return cx.getSharedPreferences( "spu.pn.sys", 0 ).getInt( "SPU_K_AMOUNT_TICKET_AD", 2 );
		} catch( Exception e ) {
			e.printStackTrace();
			return 2;
		}
	}
	public int getRepeatPpomkkiAd( Context cx ){
		return cx.getSharedPreferences( "spu.pn.sys", 0 ).getInt( "SPU_K_REPEAT_PPOBKKI_AD", 30 );
	}
	/**
	 * The name reads like a getter, but each call increments the stored count and persists it. The
	 * first call returns 1, and a stored 9999 becomes 10000, wraps to 0, and 0 is returned, so
	 * results stay in 0..9999.
	 */
	public int getBoardEnterCount( Context cx ) {
		int count = cx.getSharedPreferences( "spu.pn.sys", 0 ).getInt( "SPU_K_BOARD_ENTER_COUNT", 0 );
		count ++;
		if( count >= 10000 )
			count = 0;
		writeInt( cx, "spu.pn.sys", "SPU_K_BOARD_ENTER_COUNT", count );
		return count;
	}
	/**
	 * Creates a random UUID the first time and persists it, so later calls return the same string.
	 * The write runs on every call, including when the value is unchanged.
	 */
	public String getAndroidID( Context cx ) {
		String pushKey = readString( cx, "spu.pn.sys", "SPU_K_ANDROID_ID", "" );
		if( FormatUtil.isNullorEmpty( pushKey ) )
			pushKey = UUID.randomUUID().toString();
		writeString( cx, "spu.pn.sys", "SPU_K_ANDROID_ID", pushKey );
		return pushKey;
	}
	public String getUserNoEnc( Context cx ) {
		try {
			return readString( cx, "spu.pn.sys", "SPU_K_USER_NO_ENC", "" );
		} catch( Exception e ) {
			e.printStackTrace();
			return "";
		}
	}
	/**
	 * Returns 0 when setUserInfo has never stored a valid user number.
	 */
	public int getUserNo( Context cx ) {
		return cx.getSharedPreferences( "spu.pn.sys", 0 ).getInt( "SPU_K_USER_NUMBER", 0 );
	}
	/**
	 * Returns 5 only when setAppConfig has never written the key; once it has run, the value comes
	 * from "available_board_level".
	 */
	public int getAvailableBoardLevel( Context cx ) {
		return cx.getSharedPreferences( "spu.pn.sys", 0 ).getInt( "SPU_K_AVAILABEL_BOARD_LEVEL", 5 );
	}
	/**
	 * Becomes true only through setUserInfo with a valid record; nothing here sets it back to
	 * false.
	 */
	public boolean getIsLogin( Context cx ) {
		return cx.getSharedPreferences( "spu.pn.sys", 0 ).getBoolean( "SPU_K_IS_LOGIN", false );
	}
	public String getRegistPushKey( Context cx ) {
		return readString( cx, "spu.pn.sys", "SPU_K_REGISTKEY", "" );
	}
}
