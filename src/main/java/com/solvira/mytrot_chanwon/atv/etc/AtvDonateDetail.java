/*
 * Lists the members who donated to an artist, ranked, under a header that shows the artist image
 * and how many fans took part. getBundle reads the artist, donation round, goal number and image
 * URL from the intent. init sets the title and the header image and sends one donor-list request
 * behind a progress dialog. DonateMemberListHandler fills the list, the header count and the
 * `_last_no` cursor, and makeView draws each row with its rank, nickname and point total. The row
 * that belongs to the current user is highlighted by comparing against `_myUserNoEnc`.
 */
package com.solvira.mytrot_chanwon.atv.etc;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.solvira.mytrot_chanwon.view.SliderListView;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvDonateDetail extends AtvBase implements GListView.IMakeView {
    //  view 형태(들)
    public GListView _list = null;
    public View _baseNoData = null;
    public View _header = null;
    public ImageView _img01 = null;
    public TextView _txtDesc = null;
    public SliderListView _sliderList;

    //  변수(들)
    public int _last_no = -1;
    public String _url = "";
    public String _artist_name = "";
    public int _artist_no = -1;
    public int _donate_nth = -1;
    public int _donate_goal_no = -1;
    public String _myUserNoEnc = "";

    @Override
    public void setView() {
        setView(R.layout.atv_alrim);
    }

    @Override
    public void findView() {
        _sliderList = (SliderListView) findViewById(R.id.sliderList);
        _list = (GListView) findViewById(R.id.list);
        _baseNoData = findViewById(R.id.baseNoData);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated without a parent and attached here in findView, before init gives
        // the list its row maker.
        _header = inflater.inflate(R.layout.header_donate_detail, null);
        _txtDesc = (TextView) _header.findViewById(R.id.txtDesc);
        _img01 = (ImageView) _header.findViewById(R.id.img01);
        _list.addHeaderView(_header);
    }

    @Override
    public boolean getBundle() {
        _artist_name = getIntent().getStringExtra("EXTRAS_ARTIST_NAME");
        _artist_no = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);
        _donate_nth = getIntent().getIntExtra("EXTRAS_DONATE_NTH", -1);
        _donate_goal_no = getIntent().getIntExtra("EXTRAS_DONATE_GOAL_NO", -1);
        _url = getIntent().getStringExtra("EXTRAS_URL");

        return true;
    }

    @Override
    public void configureListener() {
    }

    @Override
    public void init() {
        // A positive goal number titles a single round, so round 3 shows "3차". Otherwise the title
        // covers every round up to `_donate_nth`, as in "1차 ~ 3차".
        if (_donate_goal_no > 0) {
            _txtTopTitle.setText(String.format("%s 님의 %d차 기부 회원", _artist_name, _donate_nth));
        } else {
            _txtTopTitle.setText(String.format("%s 님의 1차 ~ %d차 기부 회원", _artist_name, _donate_nth));
        }

        _baseTopBottom.setVisibility(View.GONE);
        _list.setViewMaker(R.layout.row_point_rank, this);
        _list.setNoData(_baseNoData);

        _myUserNoEnc = SPUtil.getInstance().getUserNoEnc(this);

        {
            _img01.setBackground(getDrawable(R.drawable._s_background_rounding));
            // The rounded background sets the outline, and clipping to it makes the loaded image
            // take the rounded shape.
            _img01.setClipToOutline(true);

            // With a null or empty URL nothing is loaded, and the image view is removed from the
            // header layout.
            if( !FormatUtil.isNullorEmpty(_url) ) {
                Picasso.with(this)
                        .load(_url)
                        .placeholder(R.drawable.img_noimg)
                        .into(_img01);
                _img01.setVisibility(View.VISIBLE);
            }
            else
                _img01.setVisibility(View.GONE);
        }

        Call<JsonObject> call =
                APIClient.getClient().create(APIInterface.class).donate_member_list(
                        SPUtil.getInstance().getUserNoEnc(this),
                        _artist_no,
                        _donate_goal_no,
                        99999,
                        _last_no
                );

        final Dialog d = CommonUtil.show(this, null);
        // isClear is true, so this first reply replaces whatever the list already holds.
        call.enqueue(new DonateMemberListHandler(this, call.toString(), d, true));
    }

    /* --------------
     * Override Method
     * -------------- */
    @Override
    public View makeView(GListView.GListAdapter adapter, int pos, View convertView, ViewGroup parent) {
        JSONObject jo = adapter.getItem(pos);
        TextView txtRank = (TextView) convertView.findViewById(R.id.txtRank);
        TextView txtNick = (TextView) convertView.findViewById(R.id.txtNick);
        TextView txtPoint = (TextView) convertView.findViewById(R.id.txtPoint);

        String member_no = CommonUtil.getString(jo, "member_no");
        int mem_no = CommonUtil.getInteger(jo, "mem_no");
        // An empty nickname falls back to "팬" plus the member number, so member 42 shows as "팬42".
        String nick_name = CommonUtil.getString(jo, "member_nick").trim();
        if (FormatUtil.isNullorEmpty(nick_name))
            nick_name = "팬" + Integer.toString(mem_no);
        String tmp = "";
        // The current user's own row gets an orange bold nickname, which Html.fromHtml renders
        // below.
        if (member_no.equals(_myUserNoEnc))
            tmp = "<font color='#ff9900'><b>" + nick_name + "</b></font>";
        else
            tmp = nick_name;

        // Rank comes from the position, not from the data, so the first row shows 1. It is
        // therefore only correct while the server returns rows in rank order.
        txtRank.setText(String.valueOf(pos + 1));
        txtNick.setText(Html.fromHtml(tmp));
        // A `sum_point` of 1500 shows as "1500 P".
        txtPoint.setText(new StringBuilder().append(CommonUtil.getInteger(jo, "sum_point")).append(" P").toString());
        return convertView;
    }

    public class DonateMemberListHandler extends CustomJsonHttpResponseHandler
    {

        /**
         * When true, the reply replaces the list's rows instead of adding to them.
         */
        public final boolean isClear;

        public final Dialog dialog;

        @Override
        public void onResponse(int resultCode, String msg, JSONObject data)
        {
            CommonUtil.dismiss(dialog);
            if(resultCode != 0)
            {
                (new Alert()).showAlert(AtvDonateDetail.this, msg);
                return;
            }
            JSONObject data_object = CommonUtil.getJSONObject(data, "data");
            JSONArray list_data = CommonUtil.getJSONArray(data_object, "list_data");

            if (isClear) {
                _list.removeAll();
            }

            // The header total counts only the rows in this reply; 25 rows give "총 25명".
            _txtDesc.setText(Html.fromHtml(String.format("총 <b>%d명</b>의 팬분들이 참여해주셨습니다.", list_data.length())));
            if(list_data.length() > 0)
            {
                // Keeps the last row's "no" as the cursor to pass as `_last_no` in a later
                // request.
                JSONObject o = CommonUtil.getJSONObject(list_data, list_data.length() - 1);
                _last_no = CommonUtil.getInteger(o, "no");
            }
            _list.addItems(list_data);
            // Shows the no-data view whenever the list holds no rows after the add.
            _list.setNoDataVisibility(_list.getCountAll() < 1);
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable throwable)
        {
            CommonUtil.dismiss(dialog);
        }


        public DonateMemberListHandler(Context context, String tag, Dialog dialog, boolean isClear)
        {
            super(context, tag);
            this.dialog = dialog;
            this.isClear = isClear;
        }
    }
}
