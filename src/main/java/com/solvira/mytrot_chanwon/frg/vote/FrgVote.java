/*
 * Shows artists ranked by votes, under a header with the user's ticket and point totals, a
 * rewarded-ad button, and sort, gender and favorite-artist selectors. findView must run before
 * init and configureListener, because both use the header views it looks up. init restores the
 * saved sort, gender and favorite switch, then calls callApi_artist_vote_listing; that fills the
 * list and chains into the ticket-info request, whose handler feeds setMyVoteCountPoint. Tapping a
 * row opens a vote dialog, and a successful vote goes through VoteHandler to applyVoteResult,
 * which adjusts the row's counters and the cached ticket count in _vote_cnt. A handler message
 * after each resume and a four-hour countdown timer refresh the ticket text and the interstitial
 * ad queue.
 */
package com.solvira.mytrot_chanwon.frg.vote;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.common.Constants;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.AdFullManager;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.AlertAction;
import com.solvira.mytrot_chanwon.util.AlertPop;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

//가수별 투표 랭킹 리스트를 제공한다.
//최애 가수 체크 버튼을 선택하면, 최애 가수를 리스트 맨 위에 함께 표시함
@SuppressLint("ValidFragment")
public class FrgVote extends FrgBase implements GListView.IMakeView {
    /**
     * Artist rows; findView adds the vote header to this list as a header view.
     */
    public GListView _list = null;
    public View _header = null;
    /**
     * Shows the ticket count and point total, and is written only by setMyVoteCountPoint.
     */
    public TextView _txtTicket = null;
    /**
     * Tapping this area starts the interstitial ad sequence, as set up in configureListener.
     */
    public View _baseAd = null;
    public TextView _txtAdDesc01 = null;
    public TextView _txtAdDesc02 = null;
    /**
     * Its selected state is the favorite-on-top switch. It is saved under
     * SPU_K_CHECKED_FAVORITE_VOTE and read by the listing response.
     */
    public Button _btnCheckFavorite = null;
    public TextView _txtSeq = null;
    public TextView _txtGender = null;

    public int _amount_ticket_ad = 1;      //광고 시청 시 지급되는 티켓 수
    public double _point_amount = 1.0;     //광고 시청 시 지급되는 포인트 수

    /**
     * Paging cursor sent to the listing API. -1 asks for the start of the list, and every clearing
     * reload resets it to -1. It takes last_no only when a response holds rows.
     */
    public int _last_no = -1;
    /**
     * Row field used both as the API sort key and as the count shown in each row, so it must be
     * vote_cnt_week, vote_cnt_month or vote_cnt. init replaces this default with the saved value,
     * or with vote_cnt_month when none is saved.
     */
    public String _sort = "vote_cnt";
    /**
     * Gender filter sent with the listing request: empty for all, M or F.
     */
    public String _gender = "";



//    ////////////////////////////////////////////////////////////////////////////
//// Override / callback function
////////////////////////////////////////////////////////////////////////////

    @Override
    public void setView() {
        setView(R.layout.frg_artist);
    }

    @Override
    public void findView() {
        _list = (GListView) findViewById(R.id.list);
        // The header is inflated without a parent, and all header widgets below are looked up
        // inside it rather than in the fragment layout.
        _header = CommonUtil.inflate(getContext(), R.layout.header_vote, null);
        _list.addHeaderView(_header);

        _txtTicket = (TextView) _header.findViewById(R.id.txtTicket);
        _baseAd = _header.findViewById(R.id.baseAd);
        _txtAdDesc01 = (TextView) _header.findViewById(R.id.txtAdDesc01);
        _txtAdDesc02 = (TextView) _header.findViewById(R.id.txtAdDesc02);
        _btnCheckFavorite = (Button) _header.findViewById(R.id.btnCheckFavorite);
        _txtSeq = (TextView) _header.findViewById(R.id.txtSeq);
        _txtGender = (TextView) _header.findViewById(R.id.txtGender);
    }

    @Override
    public void init() {
        _txtAdDesc01.setText("투표권 & 포인트 무료 충전");


        //================== 저장된 순서와 성별 셋팅
        String rank_seq = SPUtil.getInstance().readString(getContext(), "spu.pn.sys", "SPU_K_RANK_SEQ", "vote_cnt_month");
        String rank_gender = SPUtil.getInstance().readString(getContext(), "spu.pn.sys", "SPU_K_RANK_GENDER", "");
        // Both tabs must be set before the listing call below, because the request reads _sort and
        // _gender. Each setter also writes its value back to preferences.
        setBtnTab(rank_seq);
        setBtnTab_Gender(rank_gender);

        // Registers the row_vote layout and this fragment's makeView as the row builder.
        _list.setViewMaker(R.layout.row_vote, this);

        // Restored before the listing call, because the listing response reads this button's
        // selected state to decide whether to pin the favorite artist.
        boolean isCheck = getContext().getSharedPreferences("spu.pn.sys", Context.MODE_PRIVATE).getBoolean("SPU_K_CHECKED_FAVORITE_VOTE", false);
        _btnCheckFavorite.setSelected(isCheck);

        // true resets the cursor and clears the list when the reply arrives. The reply then chains
        // into the ticket-info request.
        callApi_artist_vote_listing(true);
        setActiveAdTextDisplay(Constants.enum_ad.none, true);
    }

    @Override
    public void refresh() {
        // Empties the list at once and resets the cursor. The list is also cleared when the reply
        // arrives, so the screen stays empty if the request fails.
        try {
            if (_list != null)
                _list.removeAll();

            _last_no = -1;
            callApi_artist_vote_listing(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void configureListener() {
        // The listener is a static field of AdFullManager, so ad callbacks reach whichever
        // fragment assigned it last.
        AdFullManager._onAdFullManagerListener = new InterfaceSet.OnAdFullManagerListener() {

            @Override
            public void setActiveAdText(Constants.enum_ad adName, boolean isActive) {
                setActiveAdTextDisplay(adName, isActive);
            }

            @Override
            public void setVotePointSync(final JSONObject userInfo, final int amount_ticket_ad, final double point_amount) {
                // Amounts of zero or below are ignored, so a sync that carries no amounts keeps
                // the last known values.
                if (amount_ticket_ad > 0)
                    _amount_ticket_ad = amount_ticket_ad;

                if (point_amount > 0)
                    _point_amount = point_amount;

                // Posted to the UI thread because setMyVoteCountPoint changes header views.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        setMyVoteCountPoint(userInfo);
                        SPUtil.getInstance().writeInt(getContext(), "spu.pn.sys", "SPU_K_AD_TICKET_AMOUNT", _amount_ticket_ad);
                        SharedPreferences.Editor editor = getContext().getSharedPreferences("spu.pn.sys", Context.MODE_PRIVATE).edit();
                        // The double is stored as a float parsed from its decimal string, so 1.5
                        // is saved as 1.5f.
                        editor.putFloat("SPU_K_AD_POINT_AMOUNT", Float.valueOf(String.valueOf(_point_amount)));
                        editor.commit();
                    }
                });


                //투표권 표시 즉시 업데이트 실행
                if (_handlerTimer != null)
                    _handlerTimer.sendEmptyMessageDelayed(0, 0);
            }

        };

        _btnCheckFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The new state is saved before the favorite check. With no favorite set, the
                // switch stays toggled but the list is not reloaded.
                _btnCheckFavorite.setSelected(!_btnCheckFavorite.isSelected());
                boolean isChecked = _btnCheckFavorite.isSelected();
                SPUtil.getInstance().writeBoolean(getContext(), "spu.pn.sys", "SPU_K_CHECKED_FAVORITE_VOTE", isChecked);

                int artist_no = CommonUtil.getInteger(SPUtil.getInstance().getUserInfo(getContext()), "artist_no");

                //최애가수 정보 없으면
                if (artist_no < 1) {
                    new Alert().showAlert(getContext(), "더보기 화면에서 최애 가수를 설정해주세요.");
                    return;
                }

                callApi_artist_vote_listing(true);
            }
        });


        _txtSeq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] list = {"주간", "월간", "누적"};
                Alert alert = new Alert();
                alert._closeListener = new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {
                        // which is the chosen index: 0 is weekly, 1 monthly and 2 total. Any other
                        // value keeps the current sort but still reloads the list.
                        if (which == 0)
                            setBtnTab("vote_cnt_week");

                        else if (which == 1)
                            setBtnTab("vote_cnt_month");

                        else if (which == 2)
                            setBtnTab("vote_cnt");


                        callApi_artist_vote_listing(true);
                    }
                };

                alert.showSeletItem(getContext(), list);
            }
        });


        _txtGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] list = {"전체성별", "남자", "여자"};
                Alert alert = new Alert();
                alert._closeListener = new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {
                        // Index 0 clears the gender filter, 1 picks M and 2 picks F. Other values
                        // keep the filter and still reload.
                        if (which == 0)
                            setBtnTab_Gender("");

                        else if (which == 1)
                            setBtnTab_Gender("M");

                        else if (which == 2)
                            setBtnTab_Gender("F");

                        callApi_artist_vote_listing(true);
                    }
                };

                alert.showSeletItem(getContext(), list);
            }
        });


        _baseAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tap time in milliseconds.
                _adClickTime = System.currentTimeMillis();

                // Starts the interstitial sequence and shows the inactive ad text at once. After
                // 3000 ms the active text is restored, using the number of ads ready at that
                // moment.
                _adFullManager.initAd_Only_Interstitial_Sequence(true, Constants.enum_ad_type.none);
                setActiveAdTextDisplay(Constants.enum_ad.none, false);


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setActiveAdTextDisplay(Constants.enum_ad.none, true);
                    }
                }, 3000);

            }
        });

    }


//    ////////////////////////////////////////////////////////////////////////////
//// private function
////////////////////////////////////////////////////////////////////////////

    //순서 변경
    public final void setBtnTab(final String sort) {
        // Any value is stored and saved, but only the three known keys change the label. An
        // unknown key keeps the old label while still being sent as the sort.
        _sort = sort;
        if (sort.equals("vote_cnt_week"))
            _txtSeq.setText("주간");
        else if (_sort.equals("vote_cnt_month"))
            _txtSeq.setText("월간");
        else if (_sort.equals("vote_cnt"))
            _txtSeq.setText("누적");

        SPUtil.getInstance().writeString(getContext(), "spu.pn.sys", "SPU_K_RANK_SEQ", sort);
    }

    //성별 변경
    public final void setBtnTab_Gender(String gender) {
        // Only "", M and F change the label; any other value is still stored, saved and sent as
        // the filter.
        _gender = gender;

        if (gender.equals(""))
            _txtGender.setText("전체성별");
        else if (_gender.equals("M"))
            _txtGender.setText("남자");
        else if (_gender.equals("F"))
            _txtGender.setText("여자");

        SPUtil.getInstance().writeString(getContext(), "spu.pn.sys", "SPU_K_RANK_GENDER", gender);
    }

    //내 투표 정보 표시
    public final void setMyVoteCountPoint(JSONObject userInfo) {
        // With null user info, the point shows 0 and the remaining time counts as empty, while
        // _vote_cnt keeps its previous value.
        double point = 0;
        String vote_dttm_remain = "";
        if (userInfo != null) {
            _vote_cnt = CommonUtil.getInteger(userInfo, "vote_cnt", 0);
            point = CommonUtil.getDouble(userInfo, "point", 0);
            vote_dttm_remain = CommonUtil.getString(userInfo, "vote_dttm_remain", "");
        }

        //투표권이 없고 남은 시간도 없으면 투표권 초기화 요청
        if (_vote_cnt < 1 && (FormatUtil.isNullorEmpty(vote_dttm_remain) || vote_dttm_remain.equals("00:00:00"))) {
            // The reset is requested only when the count is below 1 and no countdown remains, for
            // example vote_cnt 0 with vote_dttm_remain "00:00:00". TicketInitHandler then requests
            // ticket info, and that reply calls this method again with fresh data.
            retrofit2.Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vote_put_ticket_init(SPUtil.getInstance().getUserNoEnc(getContext()));
            Dialog loadingDialog = CommonUtil.show(getContext(), null);
            call.enqueue(new TicketInitHandler(this, getContext(), call.toString(), loadingDialog));
        }


        // Written right after the reset request is queued, so it shows the old count until the
        // ticket-info reply arrives.
        String text = "투표권 : " + FormatUtil.toPriceFormat(_vote_cnt) + "장 | 포인트 : " + FormatUtil.toPriceFormat(point) + " P";
        _txtTicket.setText(text);
    }

    /**
     * Rewrites the ad button's second line from the number of ads AdFullManager can show now;
     * adName is not read. Nothing changes while the ad manager is missing.
     */
    public final void setActiveAdTextDisplay(Constants.enum_ad adName, boolean isActive) {
        if (_adFullManager == null)
            return;

        int counter = _adFullManager.canShowAdCount();
        String strText = "";

        // Active with at least one ad ready gives red HTML amounts. If either amount is not
        // positive, the ticket count comes from preferences, with 2 as the fallback.
        if (isActive == true && counter > 0) {

            //지급량 정보가 있으면 지급량까지 표시
            if (_amount_ticket_ad > 0 && _point_amount > 0)
                strText = "광고 보고 <font color='red'>투표권 " + _amount_ticket_ad + "장</font>과 <font color='red'> 포인트 " + FormatUtil.toPriceFormat(_point_amount) + "P</font>를 받으세요";
            else
                strText = "광고 보고 <font color='red'>투표권 " + getContext().getSharedPreferences("spu.pn.sys", Context.MODE_PRIVATE).getInt("SPU_K_AD_TICKET_AMOUNT", 2) + "장</font>과 <font color='red'>포인트</font>를 받으세요";

        } else if (counter < 1 || isActive == false) {
            // Covers every remaining case, with no ad ready or inactive: plain text with the saved
            // ticket amount and the current point amount. This means strText always gets a value.
            strText = "광고 보고 투표권 " + getContext().getSharedPreferences("spu.pn.sys", Context.MODE_PRIVATE).getInt("SPU_K_AD_TICKET_AMOUNT", 2) + "장과 포인트 " + FormatUtil.toPriceFormat(_point_amount) + "P를 받으세요";

        }


        if (FormatUtil.isNullorEmpty(strText) == false)
            _txtAdDesc02.setText(Html.fromHtml(strText));
    }

    //투표 결과를 리스트와 내 투표권 정보에 반영
    public static void applyVoteResult(FrgVote frgVote, int position, int artist_no, int vote_cnt) {
        // All three period totals and my_vote_cnt get the same increment, so the shown count is
        // right whichever sort is active. For example, vote_cnt_month 100 and my_vote_cnt 5 with 3
        // votes become 103 and 8.
        JSONObject item = frgVote._list.getItem(position);
        int voteCnt = CommonUtil.getInteger(item, "vote_cnt", 0);
        int voteCnt_week = CommonUtil.getInteger(item, "vote_cnt_week", 0);
        int voteCnt_month = CommonUtil.getInteger(item, "vote_cnt_month", 0);
        int myVoteCnt = CommonUtil.getInteger(item, "my_vote_cnt", 0);
        CommonUtil.puts(item, "vote_cnt", voteCnt + vote_cnt);
        CommonUtil.puts(item, "vote_cnt_week", voteCnt_week + vote_cnt);
        CommonUtil.puts(item, "vote_cnt_month", voteCnt_month + vote_cnt);
        CommonUtil.puts(item, "my_vote_cnt", myVoteCnt + vote_cnt);
        try {
            frgVote._list.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Subtracts the spent votes from the cached count and stores the result in the saved user
        // info, so 10 tickets minus 3 leaves 7. setMyVoteCountPoint then redraws the header and
        // may request a ticket reset if the count reaches 0.
        frgVote._vote_cnt -= vote_cnt;
        JSONObject userInfo = SPUtil.getInstance().getUserInfo(frgVote.getContext());
        CommonUtil.puts(userInfo, "vote_cnt", frgVote._vote_cnt);
        SPUtil.getInstance().setUserInfo(frgVote.getContext(), userInfo);
        frgVote.setMyVoteCountPoint(userInfo);
    }



//    ////////////////////////////////////////////////////////////////////////////
//// GListView.IMakeView
////////////////////////////////////////////////////////////////////////////

    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View convertView, ViewGroup parent) {
        // Every view state is set on each call, including ad slot visibility and the click
        // listener, so a reused row view never keeps another row's state.
        final JSONObject data = adapter.getItem(position);

        LinearLayout baseLeft = (LinearLayout) convertView.findViewById(R.id.baseLeft);
        CircleImageView imgProfile = (CircleImageView) convertView.findViewById(R.id.imgProfile);
        TextView txtArtist = (TextView) convertView.findViewById(R.id.txtArtist);
        TextView txtVoteCount = (TextView) convertView.findViewById(R.id.txtVoteCount);
        TextView txtMyCount = (TextView) convertView.findViewById(R.id.txtMyCount);
        View baseLine = convertView.findViewById(R.id.baseLine);

        String name = CommonUtil.getString(data, "name");
        String url = CommonUtil.getStringUrl(data, "pic");
        final int artist_no = CommonUtil.getInteger(data, "no", 0);
        // The shown count is the field named by _sort, so changing the sort changes which total
        // each row displays.
        final int vote_count = CommonUtil.getInteger(data, _sort, 0);
        final int my_vote_cnt = CommonUtil.getInteger(data, "my_vote_cnt", 0);


        // rank is not from the server. The listing reply handler writes it as the row's 1-based
        // position in that reply.
        txtArtist.setText(CommonUtil.getInteger(data, "rank", 0) + ". " + name);
        txtVoteCount.setText(FormatUtil.toPriceFormat(vote_count));
        txtMyCount.setText(FormatUtil.toPriceFormat(my_vote_cnt));

        // An empty picture URL loads the placeholder drawable directly.
        if (FormatUtil.isNullorEmpty(url) == false)
            Picasso.with(getContext()).load(url).fit().placeholder(R.drawable.img_noimg).into(imgProfile);
        else
            Picasso.with(getContext()).load(R.drawable.img_noimg).fit().into(imgProfile);


        //============ 광고 삽입
        View adViewBody = convertView.findViewById(R.id.adViewBody);
        final AdView adView = (AdView) convertView.findViewById(R.id.adView);
        WebView webView = (WebView) convertView.findViewById(R.id.webView);
        final ImageView imgAd = (ImageView) convertView.findViewById(R.id.imgAd);
        View baseAdHouse = convertView.findViewById(R.id.baseAdHouse);
        // Hidden first so that rows without a house banner never show one.
        baseAdHouse.setVisibility(View.GONE);
        // Ad slots repeat every 24 positions: a house banner at 2, 26, 50 and so on, and a banner
        // ad at 14, 38, 62 and so on. Both appear only when the user has no ad-remove item and the
        // full-screen flag is "Y".
        int check = position % 24;
        if ((check == 2 || check == 14)
                && SPUtil.getInstance().getIsHaveAdRemoveItem(getContext()) == false
                && SPUtil.getInstance().getAdFullScreen(getContext()).equals("Y")) {

            if (check == 2) {

                //저장된 배너 목록을 한 칸씩 돌려서 표시
                JSONArray array = new JSONArray();
                try {
                    array = SPUtil.getInstance().readJSONArray(getContext(), "spu.pn.sys", "SPU_K_BANNER_LIST");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With more than one banner, the first is moved to the end and the rotated list is
                // saved. For example, [A, B, C] becomes [A, B, C, A] and then [B, C, A], so this
                // row shows B and the next banner row built shows C.
                if (array.length() > 1) {
                    JSONObject json = CommonUtil.getJSONObject(array, 0);

                    int size = array.length();
                    try {
                        array.remove(size);
                        array.put(size, json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    array.remove(0);
                    SPUtil.getInstance().writeJSONArray(getContext(), "spu.pn.sys", "SPU_K_BANNER_LIST", array);
                }

                JSONObject jsonObject = CommonUtil.getJSONObject(array, 0);
                String img_url = CommonUtil.getStringUrl(jsonObject, "img_url");
                final String click_url = CommonUtil.getStringUrl(jsonObject, "click_url");
                final String no = CommonUtil.getString(jsonObject, "no");

                adViewBody.setVisibility(View.VISIBLE);
                Picasso.with(getContext()).load(img_url).fit().placeholder(R.drawable.img_noimg).into(imgAd);
                baseAdHouse.setVisibility(View.VISIBLE);
                adView.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);

                // A tap logs the key AH_ROW_ followed by the banner's no, then opens click_url
                // with an ACTION_VIEW intent.
                imgAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String click_key = "AH_ROW_" + no;
                        callApi_add_log(click_key);

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(click_url));
                        startActivity(intent);

                    }
                });

            } else if (check == 14) {
                // A new ad request is made each time this row is built.
                adViewBody.setVisibility(View.VISIBLE);
                adView.loadAd(new AdRequest.Builder().build());
                adView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

        } else {
            adViewBody.setVisibility(View.GONE);
        }
        //==================


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With one ticket or fewer, a confirm dialog casts exactly one vote. With more, a
                // popup asks how many to cast.
                if (_vote_cnt <= 1) {
                    Alert alert = new Alert();
                    alert._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            // Only choice index 1 casts the vote; any other index closes the
                            // dialog without voting.
                            if (which == 1) {
                                callApi_vote_do_vote(FrgVote.this, position, artist_no, name, 1);
                            }
                        }
                    };

                    alert.showAlert(getContext(), "" + name + " 님에게 투표하시겠습니까?", true, new String[]{"확인", "취소"});
                } else {
                    AlertPop alertPop = new AlertPop();
                    alertPop._stringListener = new InterfaceSet.OnStringListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which, String value) {

                            if (which == 1) {
                                // value must be a plain integer string, because parseInt throws
                                // NumberFormatException otherwise and nothing here catches it.
                                int rank_vote_count = Integer.parseInt(value);
                                callApi_vote_do_vote(FrgVote.this, position, artist_no, name, rank_vote_count);
                            }
                        }
                    };

                    //투표 수 입력 팝업 표시
                    Context context = getContext();
                    alertPop.mContext = context;
                    alertPop._artist_no = artist_no;
                    // The dialog is built by hand on a translucent theme and wired to AlertPop's
                    // inner listeners. setCancelable(false) stops the back key and outside taps
                    // from closing it.
                    Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.setContentView(R.layout.alert_vote);
                    TextView txtHintDonate = (TextView) dialog.findViewById(R.id.txtHintDonate);
                    TextView txtMyPoint = (TextView) dialog.findViewById(R.id.txtMyPoint);
                    TextView txtCurrentPoint = (TextView) dialog.findViewById(R.id.txtCurrentPoint);
                    Button btnCheck = (Button) dialog.findViewById(R.id.btnCheck);
                    EditText edtDonate = (EditText) dialog.findViewById(R.id.edtDonate);
                    Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                    Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);

                    txtHintDonate.setText(Html.fromHtml("<b>[NAME]</b> 님에게 투표하세요.".replace("[NAME]", name)));
                    // Shows the stored point value before the member request on the next line
                    // starts.
                    txtMyPoint.setText(CommonUtil.getDouble(SPUtil.getInstance().getUserInfo(alertPop.mContext), "point") + " P");
                    alertPop.callApi_member_get_by_no(txtMyPoint, "vote_cnt");

                    btnCheck.setOnClickListener(alertPop.new VoteMaxListener(btnCheck, edtDonate));
                    btnConfirm.setOnClickListener(alertPop.new VoteConfirmListener(edtDonate, dialog));
                    btnCancel.setOnClickListener(alertPop.new VoteCancelListener(dialog));
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });


        return convertView;
    }



//    ////////////////////////////////////////////////////////////////////////////
//// callApi functions
//////////////////////////////////////////////////////////////////////////////

    public final void callApi_artist_vote_listing(final boolean isClear) {
        // Each reply brings the whole list as one page, since the page size is 99999 and the
        // cursor starts at -1 when clearing.
        if (isClear)
            _last_no = -1;


        retrofit2.Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).artist_vote_listing(SPUtil.getInstance().getUserNoEnc(getContext()), 99999, _last_no, _sort, _gender);
        call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
            @Override
            public void onResponse(int systemStatusCode, String message, JSONObject jsonObject) {
                try {
                    jsonObject = CommonUtil.getJSONObject(jsonObject, "data");
                    JSONArray array = CommonUtil.getJSONArray(jsonObject, "list_data");

                    // Clearing happens here in the reply, not before the request, so a failed
                    // request leaves the old rows on screen.
                    if (isClear)
                        _list.removeAll();


                    if (array.length() > 0)
                        _last_no = CommonUtil.getInteger(jsonObject, "last_no");

                    // Each row gets its 1-based position in this reply as rank, so the third row
                    // gets 3.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = CommonUtil.getJSONObject(array, i);
                        CommonUtil.puts(data, "rank", i + 1);
                    }


                    boolean isCheked = _btnCheckFavorite.isSelected();
                    int artist_no = CommonUtil.getInteger(SPUtil.getInstance().getUserInfo(FrgVote.this.getContext()), "artist_no");
                    // With the switch on and a favorite set, the favorite's row is also inserted
                    // at the top, so it appears twice. For example, [A, B, C] with favorite C
                    // gives [C, A, B, C]. A favorite that is already first is not repeated, and
                    // both entries are the same JSON object.
                    if (isCheked && artist_no > 0) {
                        //최애 가수를 맨 위에 한 번 더 표시
                        ArrayList<JSONObject> sortList = new ArrayList<JSONObject>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject data = CommonUtil.getJSONObject(array, i);
                            int no = CommonUtil.getInteger(data, "no");

                            sortList.add(data);

                            if (i > 0 && artist_no == no)
                                sortList.add(0, data);
                        }

                        JSONArray newArray = new JSONArray();
                        for (int i = 0; i < sortList.size(); i++) {
                            newArray.put(i, sortList.get(i));
                        }

                        _list.addItems(newArray);
                    } else {
                        _list.addItems(array);
                    }

                    // Missing fields keep the amounts held so far, as setVotePointSync does.
                    _amount_ticket_ad = CommonUtil.getInteger(jsonObject, "amount_ticket_ad", _amount_ticket_ad);
                    _point_amount = CommonUtil.getDouble(jsonObject, "point_amount", _point_amount);
                    SPUtil.getInstance().writeInt(FrgVote.this.getContext(), "spu.pn.sys", "SPU_K_AD_TICKET_AMOUNT", _amount_ticket_ad);
                    SharedPreferences.Editor editor = FrgVote.this.getContext().getSharedPreferences("spu.pn.sys", Context.MODE_PRIVATE).edit();
                    editor.putFloat("SPU_K_AD_POINT_AMOUNT", Float.valueOf(String.valueOf(_point_amount)));
                    editor.commit();
                    // Shows the inactive ad text using the amounts just read.
                    setActiveAdTextDisplay(Constants.enum_ad.none, false);


                    //내 투표권 정보 가져옴.
                    callApi_vote_my_vote_ticket_info(FrgVote.this);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the list, cursor and amounts stay as they were.
            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable throwable) {

            }
        });

        return;
    }

    //내 투표권 정보 조회
    public static void callApi_vote_my_vote_ticket_info(FrgVote frgVote) {
        // A loading dialog stays up until TicketInfoHandler gets the reply or a failure.
        retrofit2.Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vote_my_vote_ticket_info(SPUtil.getInstance().getUserNoEnc(frgVote.getContext()));
        Dialog loadingDialog = CommonUtil.show(frgVote.getContext(), null);
        call.enqueue(new TicketInfoHandler(frgVote, frgVote.getContext(), call.toString(), loadingDialog));
    }

    //투표 실행
    public static void callApi_vote_do_vote(FrgVote frgVote, int position, int artist_no, String artist_name, int vote_cnt) {
        // VoteHandler closes the loading dialog on reply or failure. On success it applies the
        // votes to the row at position, which is the position the row was built at.
        retrofit2.Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vote_do_vote(SPUtil.getInstance().getUserNoEnc(frgVote.getContext()), artist_no, vote_cnt);
        Dialog loadingDialog = CommonUtil.show(frgVote.getContext(), null, false);
        call.enqueue(new VoteHandler(frgVote, frgVote.getContext(), call.toString(), loadingDialog, artist_name, vote_cnt, position, artist_no));
    }


    /**
     * Cached ticket count, shared by the header text, the choice of vote dialog and
     * applyVoteResult. setMyVoteCountPoint sets it from user info.
     */
    public int _vote_cnt = 0;

    /**
     * Ad reload countdown. It is created on a resume while unset and cancelled in onDestroyView.
     */
    public CountDownTimer _timer = null;
    /**
     * Created on the first resume. Each message redraws the header from the stored user info, and
     * the handler never posts itself again, so it runs once per resume and once per reward sync.
     */
    public Handler _handlerTimer;
    public int _timerInterval = 1000; // update is 1 sec.
    /**
     * Time of the last ad tap in milliseconds, or -1 before any tap.
     */
    public long _adClickTime = -1;

    @Override
    public void onResume() {
        super.onResume();

        if (_handlerTimer == null) {
            _handlerTimer = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    JSONObject userInfo = SPUtil.getInstance().getUserInfo(getContext());
                    setMyVoteCountPoint(userInfo);
                    setActiveAdTextDisplay(Constants.enum_ad.none, true);
                }
            };
        }
        // Schedules one refresh 1000 ms after each resume; onPause drops it if it is still
        // pending.
        if (_handlerTimer != null)
            _handlerTimer.sendEmptyMessageDelayed(0, _timerInterval);


       if (_timer == null) {
            // Ticks every 30000 ms for 14400000 ms, four hours, which is 480 ticks.
            // AdReloadTimerStart starts it 5000 ms later.
            _timer = new AdReloadTimer(this, 14400000, 30000);

           new Handler().postDelayed(new AdReloadTimerStart(this), 5000);
       }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Drops a pending header refresh so it cannot run while the fragment is paused.
        if (_handlerTimer != null)
            _handlerTimer.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Setting it to null lets the next onResume build and start a new timer.
        if (_timer != null) {
            _timer.cancel();
            _timer = null;
        }
    }

    //클릭 집계 api
    private void callApi_add_log(String click_key) {
        // Sends the banner click key. The reply only closes the loading dialog.
        retrofit2.Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).logClick_add_log(SPUtil.getInstance().getUserNoEnc(getContext()), click_key);
        Dialog loadingDialog = CommonUtil.show(getContext(), null);
        call.enqueue(new ClickLogHandler(this, getContext(), call.toString(), loadingDialog));

    }

    //볼 수 있는 광고가 없으면 주기적으로 전면 광고를 다시 불러온다.
    public static class AdReloadTimer extends CountDownTimer {
        /**
         * Every tick reads this fragment's current _adFullManager.
         */
        public final FrgVote frgVote;

        public AdReloadTimer(FrgVote frgVote, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.frgVote = frgVote;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Reloads only when no ad can be shown, passing false where the ad-button tap passes
            // true. Ticks that find a ready ad do nothing.
            if (this.frgVote._adFullManager != null) {
                int showAvailableAdCount = this.frgVote._adFullManager.canShowAdCount();
                if (showAvailableAdCount < 1) {
                    this.frgVote._adFullManager.initAd_Only_Interstitial_Sequence(false, Constants.enum_ad_type.none);
                }
            }
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Starts the fragment's current timer. If onDestroyView has already cleared it, nothing
     * starts.
     */
    public static class AdReloadTimerStart implements Runnable {
        public final FrgVote frgVote;

        public AdReloadTimerStart(FrgVote frgVote) {
            this.frgVote = frgVote;
        }

        @Override
        public void run() {
            if (this.frgVote._timer != null) {
                this.frgVote._timer.start();
            }
        }
    }

    /**
     * Handles a vote reply. On success it shows a completion popup and applies the votes to the
     * row and to the ticket count.
     */
    public static class VoteHandler extends CustomJsonHttpResponseHandler {
        public final FrgVote frgVote;
        public final String artistName;
        public final int artistNo;
        public final Dialog loadingDialog;
        public final int position;
        public final int voteCnt;

        public VoteHandler(FrgVote frgVote, Context basicContext, String callKey, Dialog loadingDialog, String artistName, int voteCnt, int position, int artistNo) {
            super(basicContext, callKey);
            this.frgVote = frgVote;
            this.loadingDialog = loadingDialog;
            this.artistName = artistName;
            this.voteCnt = voteCnt;
            this.position = position;
            this.artistNo = artistNo;
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable throwable) {
            CommonUtil.dismiss(this.loadingDialog);
        }

        @Override
        public void onResponse(int systemStatusCode, String message, JSONObject jsonObject) {
            try {
                CommonUtil.dismiss(this.loadingDialog);
                // A non-zero status that carries a message is shown as an alert, and nothing is
                // applied.
                if (systemStatusCode != 0 && !FormatUtil.isNullorEmpty(message)) {
                    new Alert().showAlert(this.frgVote.getContext(), message);
                    return;
                }
                if (FormatUtil.isNullorEmpty(message)) {
                    // Without a server message a default text is built; for artist A and 3 votes
                    // it reads "A 님에게 투표권 3장이 투표 되었습니다.".
                    message = String.format("%s 님에게 투표권 %d장이 투표 되었습니다.", this.artistName, this.voteCnt);
                }
                if (!FormatUtil.isNullorEmpty(message)) {
                    AlertAction alert = new AlertAction();
                    int resPic = R.drawable.img_pop_vote_1;
                    // The popup image follows the clock minute: even minutes show the first vote
                    // image and odd minutes the second.
                    int min = FormatUtil.getCurrentMinute();
                    if (resPic == 2 || min % 2 == 0) {
                        resPic = R.drawable.img_pop_vote_1;
                    } else {
                        resPic = R.drawable.img_pop_vote_2;
                    }
                    alert.showAlertAction(this.frgVote.getContext(), "투표 완료", message, resPic);
                }
                FrgVote.applyVoteResult(this.frgVote, this.position, this.artistNo, this.voteCnt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles ticket-info replies for both the listing chain and the ticket reset chain.
     */
    public static class TicketInfoHandler extends CustomJsonHttpResponseHandler {
        public final FrgVote frgVote;
        public final Dialog loadingDialog;

        public TicketInfoHandler(FrgVote frgVote, Context basicContext, String callKey, Dialog loadingDialog) {
            super(basicContext, callKey);
            this.frgVote = frgVote;
            this.loadingDialog = loadingDialog;
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable throwable) {
            CommonUtil.dismiss(this.loadingDialog);
        }

        @Override
        public void onResponse(int systemStatusCode, String message, JSONObject jsonObject) {
            try {
                CommonUtil.dismiss(this.loadingDialog);
                if (systemStatusCode != 0 && !FormatUtil.isNullorEmpty(message)) {
                    new Alert().showAlert(this.frgVote.getContext(), message);
                    return;
                }
                // The "data" object replaces the shown ticket and point values, and the stored ones
                // that the timer refresh shows.
                JSONObject data = CommonUtil.getJSONObject(jsonObject, "data");
                JSONObject userInfo = SPUtil.getInstance().getUserInfo(this.frgVote.getContext());
                for (String key : new String[]{"vote_cnt", "point", "vote_dttm_remain"}) CommonUtil.puts(userInfo, key, data.opt(key));
                SPUtil.getInstance().setUserInfo(this.frgVote.getContext(), userInfo);
                this.frgVote.setMyVoteCountPoint(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the ticket reset reply. On success it requests ticket info again so that the header
     * shows the new count.
     */
    public static class TicketInitHandler extends CustomJsonHttpResponseHandler {
        public final FrgVote frgVote;
        public final Dialog loadingDialog;

        public TicketInitHandler(FrgVote frgVote, Context basicContext, String callKey, Dialog loadingDialog) {
            super(basicContext, callKey);
            this.frgVote = frgVote;
            this.loadingDialog = loadingDialog;
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable throwable) {
            CommonUtil.dismiss(this.loadingDialog);
        }

        @Override
        public void onResponse(int systemStatusCode, String message, JSONObject jsonObject) {
            try {
                CommonUtil.dismiss(this.loadingDialog);
                if (systemStatusCode != 0 && !FormatUtil.isNullorEmpty(message)) {
                    new Alert().showAlert(this.frgVote.getContext(), message);
                    return;
                }
                FrgVote.callApi_vote_my_vote_ticket_info(this.frgVote);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ignores the log result and only closes the loading dialog, on reply or failure.
     */
    public static class ClickLogHandler extends CustomJsonHttpResponseHandler {
        public final Dialog loadingDialog;

        public ClickLogHandler(FrgVote frgVote, Context basicContext, String callKey, Dialog loadingDialog) {
            super(basicContext, callKey);
            this.loadingDialog = loadingDialog;
        }

        @Override
        public void onResponse(int systemStatusCode, String message, JSONObject jsonObject) {
            CommonUtil.dismiss(this.loadingDialog);
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable throwable) {
            CommonUtil.dismiss(this.loadingDialog);
        }
    }
}
