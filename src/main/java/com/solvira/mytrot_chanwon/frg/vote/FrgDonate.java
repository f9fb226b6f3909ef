/*
 * Shows donation campaigns in a list with three tabs: ongoing (_tabIndex 0), completed (1), and a
 * third list whose rows show a completed-donation count (2). findView inflates a header that holds
 * the ticket and point line, the summary line, the three tab labels and the favorite toggle.
 * configureListener wires these so that a tab tap sets _tabIndex and calls callApi_list, which
 * highlights that tab and fetches its data. Each response refills _list and the summary line.
 * makeView then binds each row, reading _tabIndex again to choose the fields, dates and click
 * action. initAd separately loads interstitial or rewarded ads in a cycle counted by
 * _ad_try_count.
 */
package com.solvira.mytrot_chanwon.frg.vote;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.etc.AtvDonateDetail;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.AlertPop;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements GListView.IMakeView so the list calls makeView for every row once init has registered
 * row_donate as the row layout.
 */
@SuppressLint("ValidFragment")
public class FrgDonate extends FrgBase implements GListView.IMakeView {

    /**
     * Its header view is _header, added in findView. Its rows are the JSONObjects from the current
     * tab's list_data, replaced on each load.
     */
    public GListView _list = null;

    /**
     * The header scrolls with the list. Every TextView and Button below is looked up inside it,
     * not in the fragment layout.
     */
    public View _header = null;
    public TextView _txtDonateSummary = null;
    public TextView _txtTicket = null;
    public TextView _txtSeqIng = null;
    public TextView _txtSeqDone = null;
    public TextView _txtSeqST = null;

    public Button _btnCheckFavorite = null;

    /**
     * 0, 1 or 2 select the ongoing, completed and third tab. callApi_list reads it to pick the
     * endpoint, and makeView and the row click handlers read it again when they run.
     */
    public int _tabIndex = 0;
    /**
     * Counts initAd calls and picks the ad kind by its remainder. Nothing shown here resets it.
     */
    public int _ad_try_count = 0;

    /**
     * Uptime of the last callApi_donate_ing_list call. It starts at 0, and refresh sets it back to
     * 0.
     */
    public long mLastClickTime = 0;

    /**
     * The progress dialog most recently shown by any loader. Every response and failure handler
     * dismisses whatever this holds when it runs.
     */
    public Dialog _dialog = null;

    public FrgDonate() {
    }

    @Override
    public void configureListener() {

        _btnCheckFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is saved before the artist check, so the toggle persists even when
                // the alert below returns early.
                _btnCheckFavorite.setSelected(!_btnCheckFavorite.isSelected());

                boolean isChecked = _btnCheckFavorite.isSelected();
                SPUtil.getInstance().writeBoolean(getContext(), "spu.pn.sys", "SPU_K_CHECKED_FAVORITE_DONATE", isChecked);

                // The favorite artist comes from the cached user info. A value below 1 means none
                // is set, so no reload happens.
                int artist_main = CommonUtil.getInteger(SPUtil.getInstance().getUserInfo(getContext()), "artist_no");
                if (artist_main < 1) {
                    new Alert().showAlert(getContext(), "더보기 화면에서 최애 가수를 설정해주세요.");
                    return;
                }

                // Reloads whichever tab is current. callApi_list shows this button only on tab 0,
                // where the response reorders rows by favorite.
                callApi_list(true);
            }
        });

        _txtSeqIng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab label only stores its index and reloads. Highlighting and the request
                // choice happen in callApi_list.
                _tabIndex = 0;
                callApi_list(true);
            }
        });
        _txtSeqDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tabIndex = 1;
                callApi_list(true);
            }
        });
        _txtSeqST.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tabIndex = 2;
                callApi_list(true);
            }
        });
    }

    /**
     * Loads the ongoing list. isClear empties the rows before adding, and showDialog shows a
     * progress dialog. Unlike the other tabs, the response also refreshes the cached user info and
     * the ticket line.
     */
    public void callApi_donate_ing_list(final boolean isClear, boolean showDialog) {

        // Calls that arrive within 600 ms of the previous call are dropped, except after refresh
        // resets the time. The timestamp is updated even for a dropped call, so a steady stream of
        // calls under 600 ms apart keeps every one of them dropped. Only this ongoing-list load has
        // this guard; tabs 1 and 2 in callApi_list do not.
        final long uptimeMillis = SystemClock.uptimeMillis();
        final long elapsedTime = uptimeMillis - mLastClickTime;
        mLastClickTime = uptimeMillis;

        if (elapsedTime < 600) {
            return;
        }

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<JsonObject> call = apiService.donate_ing_list(SPUtil.getInstance().getUserNoEnc(getContext()), 99999, -1);

        if (showDialog)
            _dialog = CommonUtil.show(getContext(), null);
        call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable error) {
                // A failure only dismisses the dialog. Rows and summary keep their previous
                // content.
                CommonUtil.dismiss(_dialog);
            }

            @Override
            public void onResponse(int statusCode, String message, JSONObject rawJsonData) {

                CommonUtil.dismiss(_dialog);

                try {

                    JSONObject data = CommonUtil.getJSONObject(rawJsonData, "data");
                    JSONArray list_data = CommonUtil.getJSONArray(data, "list_data");

                    // Clearing here, inside the response rather than before the request, keeps the
                    // old rows on screen until new data arrives.
                    if (isClear) {
                        _list.removeAll();
                    }

                    JSONObject jsonObject = CommonUtil.getJSONObject(data, "user_info");
                    JSONObject done_data = CommonUtil.getJSONObject(data, "done_data");

                    // When the response carries user_info it replaces the cached copy, and
                    // setMyVoteCountPoint redraws the ticket line from it.
                    if (jsonObject != null) {
                        SPUtil.getInstance().setUserInfo(FrgDonate.this.getContext(), jsonObject);
                        setMyVoteCountPoint();
                    }

                    String donate_price = CommonUtil.getString(done_data, "donate_price");
                    int donate_count = CommonUtil.getInteger(done_data, "donate_count");

                    // The price string goes through FormatUtil.toPriceFormat and the count is
                    // appended. For example, a count of 3 ends the text with "(3회)".
                    _txtDonateSummary.setText(String.format("%s원 (%d회)", FormatUtil.toPriceFormat(donate_price), donate_count));

                    boolean isChecked = _btnCheckFavorite.isSelected();
                    // The favorite is read from this response's user_info, not from the cached
                    // copy the button listener checked.
                    int artist_main = CommonUtil.getInteger(jsonObject, "artist_no");
                    if (isChecked && artist_main > 0) {
                        JSONArray _list_data = new JSONArray();
                        ArrayList<JSONObject> array = new ArrayList<>();
                        // Items are appended in server order. Any later item whose no equals the
                        // favorite artist is also inserted at index 0; the first item is skipped
                        // by i > 0 because it is already at the front. With several matches, the
                        // last one found ends up first.
                        for (int i = 0; i < list_data.length(); i++) {
                            JSONObject item = CommonUtil.getJSONObject(list_data, i);
                            int _artist_no = CommonUtil.getInteger(item, "no");
                            array.add(item);

                            if (i > 0) {
                                if (artist_main == _artist_no) {
                                    array.add(0, item);
                                }
                            }
                        }

                        // The reordered ArrayList is copied back into a JSONArray because addItems
                        // takes a JSONArray.
                        for (int i = 0; i < array.size(); i++) {
                            _list_data.put(i, array.get(i));
                        }

                        list_data = _list_data;
                    }

                    _list.addItems(list_data);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Switches the header to the current tab and starts that tab's request. With showDialog true a
     * progress dialog covers the load.
     */
    public void callApi_list(final boolean showDialog) {
        // All three backgrounds are cleared first, so only the selected tab is highlighted. An
        // index outside 0 to 2 leaves none highlighted and sends no request.
        _txtSeqIng.setBackground(null);
        _txtSeqDone.setBackground(null);
        _txtSeqST.setBackground(null);
        if (_tabIndex == 0) {
            _btnCheckFavorite.setVisibility(View.VISIBLE);
            _txtSeqIng.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
            // Tab 0 delegates with clearing on, so the 600 ms guard in that method applies to tab
            // clicks and the favorite toggle too.
            callApi_donate_ing_list(true, showDialog);
        } else if (_tabIndex == 1) {
            _btnCheckFavorite.setVisibility(View.GONE);
            _txtSeqDone.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
            APIInterface apiService = APIClient.getClient().create(APIInterface.class);
            Call<JsonObject> call = apiService.donate_done_list(SPUtil.getInstance().getUserNoEnc(getContext()), 99999, -1);
            if (showDialog)
                _dialog = CommonUtil.show(getContext(), null);
            call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {

                @Override
                public void onFailure(Call<JsonObject> call, Throwable error) {
                    CommonUtil.dismiss(_dialog);
                }

                @Override
                public void onResponse(int statusCode, String message, JSONObject rawJsonData) {
                    CommonUtil.dismiss(_dialog);
                    try {

                        JSONObject data = CommonUtil.getJSONObject(rawJsonData, "data");
                        JSONArray list_data = CommonUtil.getJSONArray(data, "list_data");
                        JSONObject done_data = CommonUtil.getJSONObject(data, "done_data");

                        String donate_price = CommonUtil.getString(done_data, "donate_price");
                        int donate_count = CommonUtil.getInteger(done_data, "donate_count");

                        _txtDonateSummary.setText(String.format("%s원 (%d회)", FormatUtil.toPriceFormat(donate_price), donate_count));

                        // Tabs 1 and 2 always clear before adding. They update only the summary
                        // line, not the cached user info or the ticket line.
                        _list.removeAll();
                        _list.addItems(list_data);

                        for (int i = 0; i < list_data.length(); i++) {
                            JSONObject item = CommonUtil.getJSONObject(list_data, i);
                            int donate_goal_point = CommonUtil.getInteger(item, "donate_goal_point", 0);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        } else if (_tabIndex == 2) {
            _btnCheckFavorite.setVisibility(View.GONE);
            _txtSeqST.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));

            APIInterface apiService = APIClient.getClient().create(APIInterface.class);
            // This tab's request takes only the encoded user number, with no paging arguments.
            Call<JsonObject> call = apiService.donate_done_st_list(SPUtil.getInstance().getUserNoEnc(getContext()));
            if (showDialog)
                _dialog = CommonUtil.show(getContext(), null);
            call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {

                @Override
                public void onFailure(Call<JsonObject> call, Throwable error) {
                    CommonUtil.dismiss(_dialog);
                }

                @Override
                public void onResponse(int statusCode, String message, JSONObject rawJsonData) {
                    CommonUtil.dismiss(_dialog);
                    try {

                        JSONObject data = CommonUtil.getJSONObject(rawJsonData, "data");
                        JSONArray list_data = CommonUtil.getJSONArray(data, "list_data");
                        JSONObject done_data = CommonUtil.getJSONObject(data, "done_data");

                        String donate_price = CommonUtil.getString(done_data, "donate_price");
                        int donate_count = CommonUtil.getInteger(done_data, "donate_count");

                        _txtDonateSummary.setText(String.format("%s원 (%d회)", FormatUtil.toPriceFormat(donate_price), donate_count));

                        _list.removeAll();
                        _list.addItems(list_data);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }
    }


    /**
     * Starts loading one ad per call and advances _ad_try_count. The ad objects live only in local
     * variables.
     */
    public void initAd() {

        JSONObject ad = SPUtil.getInstance().getVoteAdInfo(getContext());
        int full_screen = CommonUtil.getInteger(ad, "full_screen", 2);
        int repeat_count = CommonUtil.getInteger(ad, "repeat_count", 10);
        // 매 repeat_count 회 주기마다 앞의 full_screen 회는 전면 광고, 나머지는 보상형 광고
        int display_no = _ad_try_count % repeat_count;

        // With the defaults 2 and 10, counts 0 and 1 load interstitials, 2 through 9 load rewarded
        // ads, and count 10 starts the cycle again.
        if (display_no < full_screen) {
            // 전면 광고
            InterstitialAd mInterstitialAd = new InterstitialAd(getContext());
            mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // A failed interstitial calls initAd again with the already advanced count.
                    // With the defaults, a failure at count 0 retries an interstitial at 1. A
                    // second failure reaches count 2, the rewarded branch, whose callbacks do not
                    // call initAd, so retrying stops.
                    initAd();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    // Closing an interstitial loads the next ad in the cycle.
                    initAd();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });

        } else {
            //리워드 비디오광고 (보상형광고)
            RewardedAd rewardedAd = new RewardedAd(getContext(), "YOUR_REWARDED_AD_UNIT_ID");
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    // Ad successfully loaded.
                }

                @Override
                public void onRewardedAdFailedToLoad(int errorCode) {
                    // Ad failed to load.
                }
            };
            // Both rewarded callbacks are empty, so the load result is not used by anything here.
            rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        }

        // The increment runs right after the load is started, so any later callback that calls
        // initAd already sees the next count.
        _ad_try_count++;
    }

    /**
     * Assigns the view fields that configureListener, init, setMyVoteCountPoint and the response
     * handlers use. They stay null until this runs.
     */
    @Override
    public void findView() {

        _list = (GListView) findViewById(R.id.list);

        _header = CommonUtil.inflate(getContext(), R.layout.header_donate, null);
        // The header is attached before its children are looked up; the lookups go through _header
        // because the header is not part of the fragment's own layout.
        _list.addHeaderView(_header);
        _txtTicket = (TextView) _header.findViewById(R.id.txtTicket);
        _txtSeqIng = (TextView) _header.findViewById(R.id.txtSeqIng);
        _txtSeqDone = (TextView) _header.findViewById(R.id.txtSeqDone);
        _txtSeqST = (TextView) _header.findViewById(R.id.txtSeqST);
        _txtDonateSummary = (TextView) _header.findViewById(R.id.txtDonateSummary);
        _btnCheckFavorite = (Button) _header.findViewById(R.id.btnCheckFavorite);
    }

    /**
     * Order matters: the row maker is set before any items arrive, and the favorite toggle is
     * restored before the first load, so that load's response can reorder by favorite. The first
     * load shows no dialog.
     */
    @Override
    public void init() {

        initAd();

        _list.setViewMaker(R.layout.row_donate, this);

        _txtDonateSummary.setText("");

        // Reads the toggle straight from the "spu.pn.sys" preferences file under the key the
        // button listener writes through SPUtil. It defaults to unchecked.
        boolean isChecked = getContext().getSharedPreferences("spu.pn.sys", Context.MODE_PRIVATE).getBoolean("SPU_K_CHECKED_FAVORITE_DONATE", false);
        _btnCheckFavorite.setSelected(isChecked);

        setMyVoteCountPoint();

        // mLastClickTime starts at 0, so this first call passes the 600 ms guard.
        callApi_donate_ing_list(true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh() {
        try {
            // Rows are removed at once so stale entries do not show while the reload runs.
            if (_list != null)
                _list.removeAll();
            setMyVoteCountPoint();
            // A refresh always returns to the ongoing tab and loads without a dialog. The rows are
            // gone already, so the 600 ms guard must not drop this load.
            _tabIndex = 0;
            mLastClickTime = 0;
            callApi_list(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the ticket and point line from the cached user info, using 0 for a missing vote_cnt
     * or point. init, refresh and the ongoing-list response call it.
     */
    public void setMyVoteCountPoint() {
        try {
            JSONObject jsonObject = SPUtil.getInstance().getUserInfo(getContext());
            int vote_cnt = CommonUtil.getInteger(jsonObject, "vote_cnt", 0);
            double point = CommonUtil.getDouble(jsonObject, "point", 0.0);
            // A fallback lookup that still needs _header from findView. Any exception here is only
            // printed.
            if (_txtTicket == null) {
                _txtTicket = (TextView) _header.findViewById(R.id.txtTicket);
            }

            _txtTicket.setText("투표권 : " + FormatUtil.toPriceFormat(vote_cnt) + "장 | 포인트 : " + FormatUtil.toPriceFormat(point) + " P");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setView() {
        // The inflated layout must contain R.id.list, which findView reads.
        setView(R.layout.frg_artist);
    }

    /**
     * Binds one row. Every visibility below is set on each call, in both branches, so a row never
     * keeps a state set for a different item.
     */
    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View getView, ViewGroup parent) {
        JSONObject info = adapter.getItem(position);

        LinearLayout baseLeft = (LinearLayout) getView.findViewById(R.id.baseLeft);
        CircleImageView imgProfile = (CircleImageView) getView.findViewById(R.id.imgProfile);

        TextView txtArtist = (TextView) getView.findViewById(R.id.txtArtist);
        TextView txtVoteCount = (TextView) getView.findViewById(R.id.txtVoteCount);
        TextView txtMyCount = (TextView) getView.findViewById(R.id.txtMyCount);
        TextView txtDonateTarget = (TextView) getView.findViewById(R.id.txtDonateTarget);
        TextView txtDonatePer = (TextView) getView.findViewById(R.id.txtDonatePer);

        View baseDonate = getView.findViewById(R.id.baseDonate);
        View baseDonateDate = getView.findViewById(R.id.baseDonateDate);
        TextView txtDonateDateTitle = (TextView) getView.findViewById(R.id.txtDonateDateTitle);
        TextView txtDonateDate = (TextView) getView.findViewById(R.id.txtDonateDate);

        View baseLine = getView.findViewById(R.id.baseLine);

        final String artist_name = CommonUtil.getString(info, "name");
        final String artist_pic = CommonUtil.getStringUrl(info, "pic");

        final String donate_goal_url = CommonUtil.getStringUrl(info, "img01");

        // artist_no comes from "no" on tabs 0 and 2 and from "artist_no" on tab 1. donate_goal_no
        // always comes from "no", so on tabs 0 and 2 it equals artist_no.
        int artist_no = CommonUtil.getInteger(info, "no", 0);
        int counts = CommonUtil.getInteger(info, "counts", 0);
        final int donate_goal_no = CommonUtil.getInteger(info, "no", 0);
        final int donate_nth = CommonUtil.getInteger(info, "donate_nth", 0);
        final int donate_cur_point = CommonUtil.getInteger(info, "donate_cur_point", 0);
        final int donate_my_point = CommonUtil.getInteger(info, "donate_my_point", 0);
        final int donate_goal_point = CommonUtil.getInteger(info, "donate_goal_point", 0);

        if (_tabIndex == 1)
            artist_no = CommonUtil.getInteger(info, "artist_no", 0);

        final int artist_no_final = artist_no;

        // The point and progress block shows only on tab 0. The date block shows only on tabs 1
        // and 2.
        baseDonate.setVisibility(_tabIndex == 1 || _tabIndex == 2 ? View.GONE : View.VISIBLE);
        baseDonateDate.setVisibility(_tabIndex == 0 ? View.GONE : View.VISIBLE);

        txtArtist.setText(artist_name);
        txtVoteCount.setText(FormatUtil.toPriceFormat(donate_cur_point) + " P");
        txtMyCount.setText(FormatUtil.toPriceFormat(donate_my_point) + " P");
        // Renders the round number, then the goal in bold colored text, through Html.fromHtml.
        txtDonateTarget.setText(Html.fromHtml(donate_nth + "차 목표 <font color='#7d4fd9'><b>" + FormatUtil.toPriceFormat(donate_goal_point) + " P" + "</b></font>"));

        if (_tabIndex == 1 || _tabIndex == 2) {

            txtDonateDateTitle.setText(donate_nth + "차 모금 기간");

            String reg_time = CommonUtil.getString(info, "donate_reg_dttm");
            // Values of 10 or more characters are cut to their first 10. A 19-character value
            // keeps characters 0 to 9. Null, empty or shorter values are used as they are.
            String tmpRegTime = FormatUtil.isNullorEmpty(reg_time) || reg_time.length() < 10 ? reg_time : reg_time.substring(0, 10);
            String end_time = CommonUtil.getString(info, "donate_end_dttm");
            String tmpEndTime = FormatUtil.isNullorEmpty(end_time) || end_time.length() < 10 ? end_time : end_time.substring(0, 10);
            String time = tmpRegTime + " ~ " + tmpEndTime;
            txtDonateDate.setText(time);

            if (_tabIndex == 1) {
                txtDonateDateTitle.setText(donate_nth + "차 모금 기간");
            } else if (_tabIndex == 2) {
                // On tab 2 the title set above is replaced with the total count in bold colored
                // text.
                String str = String.format("총 <font color='#7d4fd9'><b>%d회</b></font> 기부 완료",counts);
                txtDonateDateTitle.setText(Html.fromHtml(str));
            }
        }
        // Current over goal as a percentage with two decimals. For example, 1500 of 6000 gives
        // 25.00%. A current value of 0 or below shows 0.00% without dividing.
        txtDonatePer.setText(String.format("%.2f", donate_cur_point > 0 ? ((double) donate_cur_point / donate_goal_point) * 100.0 : 0.0) + "%");

        // A non-empty picture URL loads with the no-image placeholder shown meanwhile. Otherwise
        // the no-image drawable itself is loaded.
        if (!FormatUtil.isNullorEmpty(artist_pic)) {
            RequestCreator requestCreator = Picasso.with(getContext()).load(artist_pic);
            requestCreator.fit();
            requestCreator.placeholder(R.drawable.img_noimg);
            requestCreator.into(imgProfile, null);
        } else {
            Picasso.with(getContext()).load(R.drawable.img_noimg).fit().into(imgProfile);
        }

        View adViewBody = getView.findViewById(R.id.adViewBody);
        AdView adView = (AdView) getView.findViewById(R.id.adView);
        WebView webView = (WebView) getView.findViewById(R.id.webView);
        // An inline ad shows at positions 2, 26, 50 and so on, and only when the user has no
        // ad-remove item and the full-screen flag is "Y". Every other row hides the whole ad
        // container.
        if (!(position % 24 == 2
                && !SPUtil.getInstance().getIsHaveAdRemoveItem(getContext())
                && SPUtil.getInstance().getAdFullScreen(getContext()).equals("Y"))) {
            adViewBody.setVisibility(View.GONE);
        } else {
            // When shown, a fresh AdView request starts on every bind and the WebView is hidden.
            adViewBody.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

        // The tab is read when the row is tapped, not when it was bound.
        getView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_tabIndex == 0) {
                    // Any donate_active_yn other than "Y" is treated as closed, and only an alert
                    // is shown.
                    if (!CommonUtil.getString(info, "donate_active_yn").equals("Y")) {
                        new Alert().showAlert(getContext(), "기부 모금이 종료되었습니다.");
                    } else {
                        new AlertPop().showDonatePopup(getContext(), artist_no_final, artist_name, donate_nth, donate_goal_point, donate_cur_point, new InterfaceSet.OnCloseListener() {
                            @Override
                            public void onClose(DialogInterface dialog, int id) {
                                // After the donate popup closes, the ongoing list reloads with a
                                // dialog. The 600 ms guard can drop this reload if another
                                // ongoing-list call happened just before.
                                callApi_donate_ing_list(true, true);
                            }
                        });
                    }
                } else if (_tabIndex == 1) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvDonateDetail.class);
                    intent.putExtra("EXTRAS_ARTIST_NO", artist_no_final);
                    intent.putExtra("EXTRAS_ARTIST_NAME", artist_name);
                    intent.putExtra("EXTRAS_DONATE_NTH", donate_nth);
                    // Tab 1 passes the round number and this row's "no" as the goal number.
                    intent.putExtra("EXTRAS_DONATE_GOAL_NO", donate_goal_no);
                    intent.putExtra("EXTRAS_URL", donate_goal_url);
                    startActivity(intent);

                } else if (_tabIndex == 2) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvDonateDetail.class);
                    intent.putExtra("EXTRAS_ARTIST_NO", artist_no_final);
                    intent.putExtra("EXTRAS_ARTIST_NAME", artist_name);
                    // Tab 2 passes the completed count in the round extra and -1 as the goal
                    // number.
                    intent.putExtra("EXTRAS_DONATE_NTH", counts);
                    intent.putExtra("EXTRAS_DONATE_GOAL_NO", -1);
                    intent.putExtra("EXTRAS_URL", donate_goal_url);
                    startActivity(intent);
                }
            }
        });

        return getView;
    }
}
