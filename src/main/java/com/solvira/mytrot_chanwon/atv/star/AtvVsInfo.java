/*
 * Shows one VS post and lets the member pick a side. init loads the post with vs_view, and each
 * pick button sends vs_pick for item 0 or 1. Both replies come back through rebindOnSuccess, which
 * passes the reply's data to setDataBinding, so _items is refilled from the server each time. The
 * pick buttons read item numbers from _items, so a pick relies on an earlier reply having filled
 * it.
 */
package com.solvira.mytrot_chanwon.atv.star;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.FinishOnSuccessHandler;
import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * = VS 상세 =
 * Opened from FrgVs with the VS post number (EXTRAS_BOARD_NO): the title and the two items with
 * their pictures and pick counts (vs_view). A member picks one side once (vs_pick).
 */
public class AtvVsInfo extends AtvBase {

    public TextView _txtTitle = null, _txtItem01 = null, _txtItem02 = null;
    public ImageView _img01 = null, _img02 = null;
    public Button _btnPick01 = null, _btnPick02 = null;

    /**
     * Stays -1 until getBundle reads the intent. The intent default is 0, and only a positive
     * value is accepted.
     */
    public int _board_no = -1;
    /**
     * Holds the items from the last reply. Indexes 0 and 1 line up with the left and right views
     * and buttons.
     */
    public JSONArray _items = new JSONArray();

    @Override
    public void setView() {
        setView(R.layout.atv_vs_info);
    }

    @Override
    public void findView() {
        _txtTitle = findViewById(R.id.txtTitle);
        _txtItem01 = findViewById(R.id.txtItem01);
        _txtItem02 = findViewById(R.id.txtItem02);
        _img01 = findViewById(R.id.img01);
        _img02 = findViewById(R.id.img02);
        _btnPick01 = findViewById(R.id.btnPick01);
        _btnPick02 = findViewById(R.id.btnPick02);
    }

    @Override
    public boolean getBundle() {
        _board_no = getIntent().getIntExtra("EXTRAS_BOARD_NO", 0);
        // Returns false for a missing or non-positive board number.
        return _board_no > 0;
    }

    @Override
    public void init() {
        _txtTopTitle.setText("VS");
        _btnTopBack.setVisibility(View.VISIBLE);
        _baseTopBottom.setVisibility(View.GONE);

        callApi_vs_view();
    }

    @Override
    public void configureListener() {
        _btnPick01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApi_vs_pick(0);
            }
        });
        _btnPick02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApi_vs_pick(1);
            }
        });
    }

    public void setDataBinding(JSONObject data) {
        _txtTitle.setText(CommonUtil.getString(data, "title"));
        // _items is replaced before binding, so later picks use the item numbers from this reply.
        _items = CommonUtil.getJSONArray(data, "item");
        setItemBinding(_img01, _txtItem01, CommonUtil.getJSONObject(_items, 0));
        setItemBinding(_img02, _txtItem02, CommonUtil.getJSONObject(_items, 1));
    }

    public void setItemBinding(ImageView img, TextView txt, JSONObject item) {
        // The line is the name, a space, pick_cnt passed through toPriceFormat, and then 명.
        txt.setText(CommonUtil.getString(item, "name") + " " + FormatUtil.toPriceFormat(CommonUtil.getInteger(item, "pick_cnt")) + "명");
        String url = CommonUtil.getStringUrl(item, "img01");
        // An empty image URL shows the no-image drawable directly. Otherwise that drawable is the
        // placeholder while the URL loads.
        if (!FormatUtil.isNullorEmpty(url)) {
            Picasso.with(this).load(url).placeholder(R.drawable.img_noimg).fit().into(img);
        } else {
            Picasso.with(this).load(R.drawable.img_noimg).fit().into(img);
        }
    }

    public void callApi_vs_view() {
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vs_view(SPUtil.getInstance().getUserNoEnc(this), _board_no);
        call.enqueue(rebindOnSuccess(call));
    }

    public void callApi_vs_pick(int index) {
        // The index picks the item, and that item's no field is what the server receives. For
        // example, the second button sends the no of _items[1].
        int item_no = CommonUtil.getInteger(CommonUtil.getJSONObject(_items, index), "no");
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).vs_pick(SPUtil.getInstance().getUserNoEnc(this), _board_no, item_no);
        call.enqueue(rebindOnSuccess(call));
    }

    // vs_view 와 vs_pick 모두 VS 글을 돌려준다: 화면을 닫지 않고 다시 그린다.
    private FinishOnSuccessHandler rebindOnSuccess(Call<JsonObject> call) {
        return new FinishOnSuccessHandler(this, call) {
            @Override
            protected void onSuccess(JSONObject body) {
                setDataBinding(CommonUtil.getJSONObject(body, "data"));
            }
        };
    }
}
