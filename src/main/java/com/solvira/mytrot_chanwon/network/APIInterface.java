/*
 * Declares the Retrofit service for the app's server: calling a method only builds a
 * Call<JsonObject>, and nothing is sent until the caller enqueues it, normally with a
 * CustomJsonHttpResponseHandler that splits the reply into code, msg and body. Callers get an
 * instance from APIClient.getClient().create(APIInterface.class) and pass SPUtil's getUserNoEnc
 * value as user. Int arguments are always written into the form as decimal text, while Retrofit
 * leaves a String field out of the form when its argument is null. List endpoints page with size
 * and lastNo, and AlertPop starts artist_vote_listing with lastNo -1.
 */
package com.solvira.mytrot_chanwon.network;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Every endpoint is a form POST to api/{method name}, one form field per argument, named as the
 * argument (board_ins_gallery, with its picture, a multipart one). Each answers the envelope {"code": int, "msg": String, "data": ...}; code 0 is success.
 */
public interface APIInterface {

    /**
     * All fields go in one form, so a report on a post still carries some commentNo value, and a
     * report on a comment still carries boardNo and boardCate.
     */
    @FormUrlEncoded
    @POST("api/accuse_ins_direct")
    Call<JsonObject> accuse_ins_direct(@Field("user") String user, @Field("targetMemberNo") String targetMemberNo, @Field("type") String type, @Field("category") String category, @Field("why") String why, @Field("boardNo") int boardNo, @Field("boardCate") String boardCate, @Field("commentNo") int commentNo);

    /**
     * lastNo comes before size here, the reverse of most list calls, so positional arguments must
     * follow this signature exactly.
     */
    @FormUrlEncoded
    @POST("api/alram_listing")
    Call<JsonObject> alram_listing(@Field("user") String user, @Field("lastNo") int lastNo, @Field("size") int size);

    /**
     * Like and unlike are two endpoints rather than one toggle, so the caller has to pick the
     * right one for artistPicNo itself.
     */
    @FormUrlEncoded
    @POST("api/artist_artist_pic_like")
    Call<JsonObject> artist_artist_pic_like(@Field("user") String user, @Field("artistPicNo") int artistPicNo);

    @FormUrlEncoded
    @POST("api/artist_artist_pic_unlike")
    Call<JsonObject> artist_artist_pic_unlike(@Field("user") String user, @Field("artistPicNo") int artistPicNo);

    /**
     * AlertPop's artist picker calls this with size 99999, lastNo -1, sort "vote_cnt" and an empty
     * gender, then reads the rows of data.list_data for their name and no fields.
     */
    @FormUrlEncoded
    @POST("api/artist_vote_listing")
    Call<JsonObject> artist_vote_listing(@Field("user") String user, @Field("size") int size, @Field("lastNo") int lastNo, @Field("sort") String sort, @Field("gender") String gender);

    @FormUrlEncoded
    @POST("api/artistvod_inc_like")
    Call<JsonObject> artistvod_inc_like(@Field("user") String user, @Field("vodNo") int vodNo);

    /**
     * lastNo is a String here, unlike the int paging of most endpoints, so a null lastNo leaves
     * the field out entirely; s7 and s8 are passed through as given.
     */
    @FormUrlEncoded
    @POST("api/artistvod_listing")
    Call<JsonObject> artistvod_listing(@Field("user") String user, @Field("artistNo") int artistNo, @Field("keyword") String keyword, @Field("sort") String sort, @Field("size") int size, @Field("lastNo") String lastNo, @Field("s7") String s7, @Field("s8") String s8);

    /**
     * play_start and play_end bracket one playback of vodNo; both carry only user and vodNo, with
     * no time or position field.
     */
    @FormUrlEncoded
    @POST("api/artistvod_play_end")
    Call<JsonObject> artistvod_play_end(@Field("user") String user, @Field("vodNo") int vodNo);

    @FormUrlEncoded
    @POST("api/artistvod_play_start")
    Call<JsonObject> artistvod_play_start(@Field("user") String user, @Field("vodNo") int vodNo);

    @FormUrlEncoded
    @POST("api/attendance_attendance")
    Call<JsonObject> attendance_attendance(@Field("user") String user);

    @FormUrlEncoded
    @POST("api/attendance_listing")
    Call<JsonObject> attendance_listing(@Field("user") String user, @Field("size") int size, @Field("lastNo") int lastNo);

    /**
     * attendance_ranking pages with a String lastNo while attendance_listing takes an int, so the
     * two cannot share one paging variable type.
     */
    @FormUrlEncoded
    @POST("api/attendance_ranking")
    Call<JsonObject> attendance_ranking(@Field("user") String user, @Field("size") int size, @Field("lastNo") String lastNo);

    @FormUrlEncoded
    @POST("api/boardPromo_inc_like")
    Call<JsonObject> boardPromo_inc_like(@Field("user") String user, @Field("no") int no);

    /**
     * Unlike board_ins, a promo post carries a title field and no artistNo.
     */
    @FormUrlEncoded
    @POST("api/boardPromo_ins")
    Call<JsonObject> boardPromo_ins(@Field("user") String user, @Field("category") int category, @Field("title") String title, @Field("cont") String cont);

    @FormUrlEncoded
    @POST("api/boardPromo_listing")
    Call<JsonObject> boardPromo_listing(@Field("user") String user, @Field("lastNo") int lastNo, @Field("size") int size);

    /**
     * The boardStar_* calls mirror the board_* ones with artistBoardId added; deleting a star-room
     * comment needs it alongside commentNo, while board_cmt_del works from commentNo alone.
     */
    @FormUrlEncoded
    @POST("api/boardStar_cmt_del")
    Call<JsonObject> boardStar_cmt_del(@Field("user") String user, @Field("commentNo") int commentNo, @Field("artistBoardId") String artistBoardId);

    @FormUrlEncoded
    @POST("api/boardStar_cmt_ins")
    Call<JsonObject> boardStar_cmt_ins(@Field("user") String user, @Field("boardNo") int boardNo, @Field("artistBoardId") String artistBoardId, @Field("text") String text);

    /**
     * Keyed by artistNo, whereas the other boardStar calls are keyed by artistBoardId.
     */
    @FormUrlEncoded
    @POST("api/boardStar_get_starroom_main_data")
    Call<JsonObject> boardStar_get_starroom_main_data(@Field("user") String user, @Field("artistNo") int artistNo);

    @FormUrlEncoded
    @POST("api/boardStar_inc_download")
    Call<JsonObject> boardStar_inc_download(@Field("user") String user, @Field("boardNo") int boardNo, @Field("artistBoardId") String artistBoardId);

    @FormUrlEncoded
    @POST("api/boardStar_inc_like")
    Call<JsonObject> boardStar_inc_like(@Field("user") String user, @Field("boardNo") int boardNo, @Field("artistBoardId") String artistBoardId);

    @FormUrlEncoded
    @POST("api/boardStar_ins")
    Call<JsonObject> boardStar_ins(@Field("user") String user, @Field("artistBoardId") String artistBoardId, @Field("cont") String cont);

    @FormUrlEncoded
    @POST("api/boardStar_listing")
    Call<JsonObject> boardStar_listing(@Field("user") String user, @Field("artistBoardId") String artistBoardId, @Field("size") int size, @Field("lastNo") String lastNo);

    /**
     * Returns one post together with a page of its comments: cmtLastNo, cmtSize and cmtSort page
     * the comments inside the same request, as in board_view.
     */
    @FormUrlEncoded
    @POST("api/boardStar_view")
    Call<JsonObject> boardStar_view(@Field("user") String user, @Field("boardNo") int boardNo, @Field("artistBoardId") String artistBoardId, @Field("cmtLastNo") int cmtLastNo, @Field("cmtSize") int cmtSize, @Field("cmtSort") String cmtSort);

    /**
     * Takes size but no lastNo, so it cannot be paged past the first slice.
     */
    @FormUrlEncoded
    @POST("api/board_artist_stat")
    Call<JsonObject> board_artist_stat(@Field("user") String user, @Field("size") int size);

    @FormUrlEncoded
    @POST("api/board_cmt_del")
    Call<JsonObject> board_cmt_del(@Field("user") String user, @Field("commentNo") int commentNo);

    @FormUrlEncoded
    @POST("api/board_cmt_ins")
    Call<JsonObject> board_cmt_ins(@Field("user") String user, @Field("boardNo") int boardNo, @Field("text") String text);

    @FormUrlEncoded
    @POST("api/board_del")
    Call<JsonObject> board_del(@Field("user") String user, @Field("boardNo") int boardNo);

    @FormUrlEncoded
    @POST("api/board_inc_download")
    Call<JsonObject> board_inc_download(@Field("user") String user, @Field("boardNo") int boardNo);

    /**
     * board_inc_hate and board_inc_like are one-way increments keyed by boardNo; this interface
     * has no matching decrement endpoint.
     */
    @FormUrlEncoded
    @POST("api/board_inc_hate")
    Call<JsonObject> board_inc_hate(@Field("user") String user, @Field("boardNo") int boardNo);

    @FormUrlEncoded
    @POST("api/board_inc_like")
    Call<JsonObject> board_inc_like(@Field("user") String user, @Field("boardNo") int boardNo);

    /**
     * AlertPop's cheering-post popup sends category 1, its picked _artist_no (still -1 when no
     * artist was picked) and the raw text of edtContent.
     */
    @FormUrlEncoded
    @POST("api/board_ins")
    Call<JsonObject> board_ins(@Field("user") String user, @Field("category") int category, @Field("artistNo") int artistNo, @Field("cont") String cont);

    // the picture goes as a file part (img01); the texts as parts of their own
    @Multipart
    @POST("api/board_ins_gallery")
    Call<JsonObject> board_ins_gallery(@Part("user") RequestBody user, @Part("category") int category, @Part("subject") RequestBody subject, @Part("cont") RequestBody cont, @Part MultipartBody.Part img01);

    /**
     * lastNo and artistNo are Strings here, so passing null drops that field from the form, while
     * the int category is always sent.
     */
    @FormUrlEncoded
    @POST("api/board_listing")
    Call<JsonObject> board_listing(@Field("user") String user, @Field("sort") String sort, @Field("size") int size, @Field("lastNo") String lastNo, @Field("category") int category, @Field("artistNo") String artistNo);

    @FormUrlEncoded
    @POST("api/board_view")
    Call<JsonObject> board_view(@Field("user") String user, @Field("boardNo") int boardNo, @Field("cmtLastNo") int cmtLastNo, @Field("cmtSize") int cmtSize, @Field("cmtSort") String cmtSort);

    /**
     * Sends os, appVersion and appId; member_add and member_login_after send the same three plus
     * pushKey.
     */
    @FormUrlEncoded
    @POST("api/common_check_app_version")
    Call<JsonObject> common_check_app_version(@Field("user") String user, @Field("os") String os, @Field("appVersion") String appVersion, @Field("appId") String appId);

    /**
     * AlertPop's donation popup sends the artist_no and donate_nth it was opened with and a point
     * value it has already checked to be at least 1.
     */
    @FormUrlEncoded
    @POST("api/donate_donate")
    Call<JsonObject> donate_donate(@Field("user") String user, @Field("artistNo") int artistNo, @Field("donateNth") int donateNth, @Field("point") int point);

    @FormUrlEncoded
    @POST("api/donate_done_list")
    Call<JsonObject> donate_done_list(@Field("user") String user, @Field("size") int size, @Field("lastNo") int lastNo);

    @FormUrlEncoded
    @POST("api/donate_done_st_list")
    Call<JsonObject> donate_done_st_list(@Field("user") String user);

    @FormUrlEncoded
    @POST("api/donate_ing_list")
    Call<JsonObject> donate_ing_list(@Field("user") String user, @Field("size") int size, @Field("lastNo") int lastNo);

    /**
     * Needs both artistNo and donateGoalNo besides the usual size and lastNo.
     */
    @FormUrlEncoded
    @POST("api/donate_member_list")
    Call<JsonObject> donate_member_list(@Field("user") String user, @Field("artistNo") int artistNo, @Field("donateGoalNo") int donateGoalNo, @Field("size") int size, @Field("lastNo") int lastNo);

    @FormUrlEncoded
    @POST("api/logClick_add_log")
    Call<JsonObject> logClick_add_log(@Field("user") String user, @Field("key") String key);

    /**
     * This code is a request field and is unrelated to the code in the reply envelope.
     */
    @FormUrlEncoded
    @POST("api/logClick_my_action_info")
    Call<JsonObject> logClick_my_action_info(@Field("user") String user, @Field("code") String code);

    @FormUrlEncoded
    @POST("api/luckyNumber_get_today_number_list")
    Call<JsonObject> luckyNumber_get_today_number_list(@Field("user") String user);

    @FormUrlEncoded
    @POST("api/memberAlram_get")
    Call<JsonObject> memberAlram_get(@Field("user") String user);

    /**
     * Sends all five flags in one form; this interface has no per-flag setter, so changing one
     * means sending the other four as well.
     */
    @FormUrlEncoded
    @POST("api/memberAlram_set_all")
    Call<JsonObject> memberAlram_set_all(@Field("user") String user, @Field("artistYn") String artistYn, @Field("boardYn") String boardYn, @Field("eventYn") String eventYn, @Field("fourthYn") String fourthYn, @Field("etcYn") String etcYn);

    @FormUrlEncoded
    @POST("api/memberBlock_block_by_board")
    Call<JsonObject> memberBlock_block_by_board(@Field("user") String user, @Field("boardNo") int boardNo, @Field("s3") String s3);

    @FormUrlEncoded
    @POST("api/memberBookmark_get_all")
    Call<JsonObject> memberBookmark_get_all(@Field("user") String user, @Field("gb") String gb, @Field("artistNo") int artistNo, @Field("size") int size, @Field("lastNo") int lastNo);

    @FormUrlEncoded
    @POST("api/memberBookmark_toggle")
    Call<JsonObject> memberBookmark_toggle(@Field("user") String user, @Field("gb") String gb, @Field("no") int no);

    /**
     * The data rows carry the sku, description and expired_dttm fields that ProductBean holds.
     */
    @FormUrlEncoded
    @POST("api/memberItem_get_all")
    Call<JsonObject> memberItem_get_all(@Field("user") String user, @Field("type") String type);

    @FormUrlEncoded
    @POST("api/memberMission_bonus")
    Call<JsonObject> memberMission_bonus(@Field("user") String user);

    /**
     * Each memberMission_check_mission_* call takes only the user; the mission is chosen by the
     * endpoint, not by a parameter.
     */
    @FormUrlEncoded
    @POST("api/memberMission_check_mission_ad_movie")
    Call<JsonObject> memberMission_check_mission_ad_movie(@Field("user") String user);

    @FormUrlEncoded
    @POST("api/memberMission_check_mission_get_cert")
    Call<JsonObject> memberMission_check_mission_get_cert(@Field("user") String user);

    @FormUrlEncoded
    @POST("api/memberMission_check_mission_podong")
    Call<JsonObject> memberMission_check_mission_podong(@Field("user") String user);

    @FormUrlEncoded
    @POST("api/memberMission_check_mission_view_blog")
    Call<JsonObject> memberMission_check_mission_view_blog(@Field("user") String user);

    @FormUrlEncoded
    @POST("api/memberMission_get")
    Call<JsonObject> memberMission_get(@Field("user") String user);

    @FormUrlEncoded
    @POST("api/memberReq_ins")
    Call<JsonObject> memberReq_ins(@Field("user") String user, @Field("type") String type, @Field("cont") String cont);

    @FormUrlEncoded
    @POST("api/memberPointHistory_listing")
    Call<JsonObject> memberPointHistory_listing(@Field("user") String user, @Field("type") String type, @Field("size") int size, @Field("lastNo") int lastNo);

    /**
     * Sign-up, login and member_get_by_sns_id carry no user field; the account is named by email,
     * password, loginType and snsId instead.
     */
    @FormUrlEncoded
    @POST("api/member_add")
    Call<JsonObject> member_add(@Field("email") String email, @Field("password") String password, @Field("loginType") String loginType, @Field("snsId") String snsId, @Field("os") String os, @Field("appId") String appId, @Field("appVersion") String appVersion, @Field("pushKey") String pushKey);

    /**
     * AlertPop's confirm button sends the phone field again along with authNo, so the number is
     * sent as typed at confirm time, not as it was at send time.
     */
    @FormUrlEncoded
    @POST("api/member_auth_phone_confirm")
    Call<JsonObject> member_auth_phone_confirm(@Field("user") String user, @Field("phone") String phone, @Field("authNo") String authNo);

    /**
     * AlertPop sends the number typed in edtPhone; a code-0 reply only shows a toast and leaves
     * the popup open for the confirm step.
     */
    @FormUrlEncoded
    @POST("api/member_auth_phone_send")
    Call<JsonObject> member_auth_phone_send(@Field("user") String user, @Field("phone") String phone);

    /**
     * AlertPop's callApi_member_get_by_no stores the whole data object of this reply as the cached
     * user info, from which vote_cnt, point and nick are later read.
     */
    @FormUrlEncoded
    @POST("api/member_get_by_no")
    Call<JsonObject> member_get_by_no(@Field("user") String user);

    @FormUrlEncoded
    @POST("api/member_get_by_sns_id")
    Call<JsonObject> member_get_by_sns_id(@Field("loginType") String loginType, @Field("snsId") String snsId, @Field("email") String email);

    @FormUrlEncoded
    @POST("api/member_get_cert_info")
    Call<JsonObject> member_get_cert_info(@Field("user") String user, @Field("artistNo") int artistNo, @Field("period") String period);

    @FormUrlEncoded
    @POST("api/member_get_level_top_n")
    Call<JsonObject> member_get_level_top_n(@Field("user") String user);

    @FormUrlEncoded
    @POST("api/member_get_rcmd_code")
    Call<JsonObject> member_get_rcmd_code(@Field("user") String user);

    @FormUrlEncoded
    @POST("api/member_login")
    Call<JsonObject> member_login(@Field("email") String email, @Field("password") String password, @Field("loginType") String loginType, @Field("snsId") String snsId);

    @FormUrlEncoded
    @POST("api/member_login_after")
    Call<JsonObject> member_login_after(@Field("user") String user, @Field("os") String os, @Field("appId") String appId, @Field("appVersion") String appVersion, @Field("pushKey") String pushKey);

    @FormUrlEncoded
    @POST("api/member_out")
    Call<JsonObject> member_out(@Field("user") String user);

    /**
     * AlertPop caches rcmdCode under the key put_rcmd_code, and the new nick under nick, only
     * after a code-0 reply.
     */
    @FormUrlEncoded
    @POST("api/member_put_rcmd_code")
    Call<JsonObject> member_put_rcmd_code(@Field("user") String user, @Field("rcmdCode") String rcmdCode);

    @FormUrlEncoded
    @POST("api/member_update_favorite_artist")
    Call<JsonObject> member_update_favorite_artist(@Field("user") String user, @Field("artistNo") int artistNo);

    @FormUrlEncoded
    @POST("api/member_update_nick")
    Call<JsonObject> member_update_nick(@Field("user") String user, @Field("nick") String nick);

    /**
     * The notice calls and starroom_rank_type send ssid before user; s5 is passed through as
     * given.
     */
    @FormUrlEncoded
    @POST("api/notice_listing")
    Call<JsonObject> notice_listing(@Field("ssid") String ssid, @Field("user") String user, @Field("lastNo") int lastNo, @Field("size") int size, @Field("s5") String s5);

    @FormUrlEncoded
    @POST("api/notice_read")
    Call<JsonObject> notice_read(@Field("ssid") String ssid, @Field("user") String user, @Field("no") int no);

    @FormUrlEncoded
    @POST("api/pay_order_add")
    Call<JsonObject> pay_order_add(@Field("user") String user, @Field("productNo") int productNo, @Field("price") int price);

    /**
     * Records a store purchase against orderNo with the store's sku, orderId and purchaseToken;
     * price is an int, so it cannot hold a fractional amount.
     */
    @FormUrlEncoded
    @POST("api/pay_sales_add")
    Call<JsonObject> pay_sales_add(@Field("user") String user, @Field("orderNo") int orderNo, @Field("price") int price, @Field("payType") String payType, @Field("sku") String sku, @Field("orderId") String orderId, @Field("purchaseToken") String purchaseToken);

    /**
     * The request gives the points to spend, not a ticket count.
     */
    @FormUrlEncoded
    @POST("api/point_buy_vote_ticket")
    Call<JsonObject> point_buy_vote_ticket(@Field("user") String user, @Field("point") int point);

    @FormUrlEncoded
    @POST("api/point_ranking_get_all")
    Call<JsonObject> point_ranking_get_all(@Field("user") String user, @Field("type") String type, @Field("size") int size, @Field("lastNo") int lastNo, @Field("term") String term);

    @FormUrlEncoded
    @POST("api/point_vod_point")
    Call<JsonObject> point_vod_point(@Field("user") String user, @Field("vodNo") int vodNo);

    @FormUrlEncoded
    @POST("api/ppobkki_get_list")
    Call<JsonObject> ppobkki_get_list(@Field("user") String user);

    /**
     * Takes a ppobkkiNo; ppobkki_get_list, with user only, is the call here that lists them.
     */
    @FormUrlEncoded
    @POST("api/ppobkki_play")
    Call<JsonObject> ppobkki_play(@Field("user") String user, @Field("ppobkkiNo") int ppobkkiNo);

    @FormUrlEncoded
    @POST("api/product_get_all")
    Call<JsonObject> product_get_all(@Field("user") String user);

    @FormUrlEncoded
    @POST("api/slidePuzzle_ranking")
    Call<JsonObject> slidePuzzle_ranking(@Field("user") String user, @Field("n3") int n3);

    /**
     * Adds n1 and size to the n3 that slidePuzzle_ranking takes, and has no lastNo, so it cannot
     * be paged.
     */
    @FormUrlEncoded
    @POST("api/slidePuzzle_ranking1")
    Call<JsonObject> slidePuzzle_ranking1(@Field("user") String user, @Field("n3") int n3, @Field("n1") int n1, @Field("size") int size);

    @FormUrlEncoded
    @POST("api/starroom_rank_type")
    Call<JsonObject> starroom_rank_type(@Field("ssid") String ssid, @Field("user") String user, @Field("term") String term, @Field("s4") String s4, @Field("size") int size, @Field("artistNo") int artistNo, @Field("artistBoardId") String artistBoardId);

    /**
     * Casts voteCnt votes for artistNo in one call; vote_my_vote_ticket_info returns the user's
     * ticket information.
     */
    @FormUrlEncoded
    @POST("api/vote_do_vote")
    Call<JsonObject> vote_do_vote(@Field("user") String user, @Field("artistNo") int artistNo, @Field("voteCnt") int voteCnt);

    @FormUrlEncoded
    @POST("api/vote_get_all_history")
    Call<JsonObject> vote_get_all_history(@Field("user") String user, @Field("type") String type, @Field("size") int size, @Field("lastNo") int lastNo);

    @FormUrlEncoded
    @POST("api/vote_my_vote_ticket_info")
    Call<JsonObject> vote_my_vote_ticket_info(@Field("user") String user);

    @FormUrlEncoded
    @POST("api/vote_put_ticket_ad")
    Call<JsonObject> vote_put_ticket_ad(@Field("user") String user, @Field("kind") int kind, @Field("s3") String s3);

    /**
     * vote_put_ticket_ad takes an int kind and s3, while this one takes adName, boosterYn and
     * androidId as plain Strings; nothing here limits adName to the Constants.enum_ad names.
     */
    @FormUrlEncoded
    @POST("api/vote_put_ticket_ad_point")
    Call<JsonObject> vote_put_ticket_ad_point(@Field("user") String user, @Field("adName") String adName, @Field("boosterYn") String boosterYn, @Field("androidId") String androidId);

    @FormUrlEncoded
    @POST("api/vote_put_ticket_init")
    Call<JsonObject> vote_put_ticket_init(@Field("user") String user);

    /**
     * Same fields in the same order as point_ranking_get_all: type, size, lastNo, then term.
     */
    @FormUrlEncoded
    @POST("api/vote_ranking_get_all")
    Call<JsonObject> vote_ranking_get_all(@Field("user") String user, @Field("type") String type, @Field("size") int size, @Field("lastNo") int lastNo, @Field("term") String term);

    @FormUrlEncoded
    @POST("api/vs_listing")
    Call<JsonObject> vs_listing(@Field("user") String user, @Field("size") int size, @Field("lastNo") int lastNo, @Field("sort") String sort);

    /**
     * Picks itemNo within vs post boardNo; vs_view fetches that same post by boardNo.
     */
    @FormUrlEncoded
    @POST("api/vs_pick")
    Call<JsonObject> vs_pick(@Field("user") String user, @Field("boardNo") int boardNo, @Field("itemNo") int itemNo);

    @FormUrlEncoded
    @POST("api/vs_view")
    Call<JsonObject> vs_view(@Field("user") String user, @Field("boardNo") int boardNo);
}
