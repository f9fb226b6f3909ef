/*
 * An Android screen that shows a monthly ranking for an artist's star room. The ranking kind
 * (writing, votes, donations or video plays) comes from an intent extra. getBundle stores the
 * extras; init uses them, so it relies on getBundle and findView having run first. init picks the
 * title and request id, fetches the ranking once, fills the list and writes the update time and
 * the viewer's own rank into a list header. makeView draws each row and highlights the viewer's
 * own entry.
 */
package com.solvira.mytrot_chanwon.atv.star_room;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.solvira.mytrot_chanwon.view.SliderListView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvStarRoomRank extends AtvBase implements GListView.IMakeView {
    public SliderListView _sliderList;
    public int _artist_no = -1;
    public String _artist_board_id = "";
    /**
     * Compared against the TYPE_ constants in init and makeView: it picks the title, the request
     * id and which sum field a row shows.
     */
    public String _type = "";// TYPE_XX 에 따라
    public String _myUserNoEnc = "";
    public String _myNick = "";

    public static String TYPE_STARROOM = "starroom", TYPE_VOTE = "vote", TYPE_DONATE = "donate", TYPE_VOD = "vod";

    /**
     * Stays at this value when _type matches no TYPE_ constant, and the title is then left
     * unchanged.
     */
    public String _ssid = "starroom.ranking_get_all";
    public View _header = null;
    public GListView _list = null;
    public View _baseNoData = null;
    public TextView _txtNoData = null, _txtUpdateDate = null, _txtMyRank = null;

    @Override
    public void setView() {
        setView(R.layout.atv_alrim);
    }

    @Override
    public void findView() {
        _sliderList = findViewById(R.id.sliderList);

        _list = findViewById(R.id.list);
        _baseNoData = findViewById(R.id.baseNoData);
        _txtNoData = findViewById(R.id.txtNoData);

        // The header is added to the list, so the update time and my-rank texts scroll with the
        // rows.
        _header = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.header_rank, null);
        _list.addHeaderView(_header);
        _txtUpdateDate = _header.findViewById(R.id.txtUpdateDate);
        _txtMyRank = _header.findViewById(R.id.txtMyRank);

        // The activity's own top header is hidden for this screen.
        findViewById(R.id.baseHeader).setVisibility(View.GONE);
    }

    @Override
    public void init() {
        // The four TYPE_ values differ, so at most one of these blocks sets the title and request
        // id.
        if(_type.equals(TYPE_STARROOM)){
            _txtTopTitle.setText("별방 작성 랭킹");
            _ssid = "starroom.ranking_get_all";
        }
        if(_type.equals(TYPE_VOTE)){
            _txtTopTitle.setText("별방 투표 랭킹");
            _ssid = "vote.ranking_get_all";
        }
        if(_type.equals(TYPE_DONATE)){
            _txtTopTitle.setText("별방 기부 랭킹");
            _ssid = "donate.ranking_get_all";
        }
        if(_type.equals(TYPE_VOD)){
            _txtTopTitle.setText("별방 영상재생 랭킹");
            _ssid = "artistVod.ranking_get_all";
        }

        _baseTopBottom.setVisibility(View.GONE);

        // 리스트
        _list.setViewMaker(R.layout.row_point_rank, this);
        _list.setNoData(_baseNoData);
        _txtNoData.setText("등록된 랭킹 정보가 없습니다.");

        // The nickname is read from stored user info and trimmed; it prefixes the my-rank line in
        // the response handler.
        JSONObject info = SPUtil.getInstance().readJSONObject(this, "spu.pn.user", "SPU_K_USER_INFO");
        _myUserNoEnc = SPUtil.getInstance().getUserNoEnc(this);
        _myNick = CommonUtil.getString(info, "nick").trim();

        // A single request is made per init call, passing the current user's encoded number, the
        // artist number and board id from the intent, and fixed arguments including 100.
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class)
                .starroom_rank_type(_ssid, SPUtil.getInstance().getUserNoEnc(this), "month", "USE", 100, _artist_no, _artist_board_id);
        // The progress dialog is dismissed in both the failure and the response callbacks.
        final Dialog dialog = CommonUtil.show(AtvStarRoomRank.this, null);
        call.enqueue(new CustomJsonHttpResponseHandler(AtvStarRoomRank.this, call.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtil.dismiss(dialog);
            }

            @Override
            public void onResponse(int statusCode, String message, JSONObject response) {
                CommonUtil.dismiss(dialog);

                JSONObject data = CommonUtil.getJSONObject(response, "data");
                JSONObject my_ranking = CommonUtil.getJSONObject(data, "my_ranking");
                JSONArray list = CommonUtil.getJSONArray(data, "list");

                _list.addItems(list);

                // Only the first entry's reg_dttm is used for the update time; with an empty list
                // the header keeps its layout text.
                if(list.length() > 0) {
                    JSONObject item = CommonUtil.getJSONObject(list, 0);
                    String updateDate = CommonUtil.getString(item, "reg_dttm");
                    _txtUpdateDate.setText("순위는 하루 한번씩 업데이트 됩니다." + "\n최근 업데이트 : " + FormatUtil.convertDateAmPm(updateDate, "yyyy-MM-dd a hh:mm"));
                }

                // my_rank
                String myRankHtml = "";
                // A missing rank reads as 0, which falls to the no-rank message. Rank 5 gives the
                // nickname followed by a red bold "5위".
                int myRanking = CommonUtil.getInteger(my_ranking, "rank", 0);
                if(myRanking > 0)
                    myRankHtml = _myNick + " <font color='red'><b>" + myRanking + "위</b></font>";
                else
                    myRankHtml = _myNick + " <font color='red'>등록된 순위가 없습니다.</font>";
                _txtMyRank.setText(Html.fromHtml(myRankHtml));
            }
        });
    }

    @Override
    public void configureListener() {
    }

    @Override
    public boolean getBundle() {
        // -1 is used as the artist number when the extra is absent.
        _artist_no = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);
        _artist_board_id = getIntent().getStringExtra("EXTRAS_ARTIST_BOARD_ID");
        _type = getIntent().getStringExtra("EXTRAS_TYPE");
        return true;
    }

    @Override
    public View makeView(GListView.GListAdapter adapter, int i, View view, ViewGroup viewGroup) {
        JSONObject item = adapter.getItem(i);

        TextView txtRank = view.findViewById(R.id.txtRank);
        TextView txtNick = view.findViewById(R.id.txtNick);
        TextView txtPoint = view.findViewById(R.id.txtPoint);

        // member_no is compared below with the stored encoded user number, so the row is
        // highlighted only when both strings are equal.
        final String userNo = CommonUtil.getString(item, "member_no");
        final String lv = CommonUtil.getString(item, "lv");
        final String nick = CommonUtil.getString(item, "nick").trim();
        // A nickname "abc" with lv "3" becomes "abc Lv.3", which is wrapped in orange bold when
        // the row belongs to the viewer.
        final String nickHtml = nick + " Lv." + lv;

        String nickFinal = nickHtml;
        if(userNo.equals(_myUserNoEnc)) nickFinal = "<font color='#ff9900'><b>" + nickHtml + "</b></font>";

        txtRank.setText(CommonUtil.getString(item, "rank"));
        txtNick.setText(Html.fromHtml(nickFinal));

        // The score field and its unit follow _type; if no type matches, txtPoint keeps whatever
        // the recycled view already held.
        if(_type.equals(TYPE_STARROOM)) txtPoint.setText(CommonUtil.getInteger(item, "starroom_sum") + "회");
        else if(_type.equals(TYPE_VOTE)) txtPoint.setText(CommonUtil.getInteger(item, "vote_sum") + "장");
        else if(_type.equals(TYPE_DONATE)) txtPoint.setText(CommonUtil.getInteger(item, "donate_sum") + "P");
        else if(_type.equals(TYPE_VOD)) txtPoint.setText(CommonUtil.getInteger(item, "vod_sum") + "회");

        return view;
    }

    @Override
    public void onResume() {
        // Only delegates to the base class, so the ranking is not refreshed on resume.
        super.onResume();
    }
}
