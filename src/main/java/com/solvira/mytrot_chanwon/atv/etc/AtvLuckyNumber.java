/*
 * Shows lucky number sets as a list. A header holds twelve lucky balls, and each list row shows a
 * date with its weekday and twelve numbers. findView inflates the header, attaches it to the list
 * and collects the twelve header balls into _ballList. init then sets up the list and fetches the
 * current user's data. On success the rows come from data.list and are drawn by makeView, while
 * the header balls are filled from data.duplicate_list2 only when it holds at least twelve
 * entries. init reads views that findView assigns, so findView has to run first.
 */
package com.solvira.mytrot_chanwon.atv.etc;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.solvira.mytrot_chanwon.view.SliderListView;
import com.solvira.mytrot_chanwon.widget.ItemLuckyBall;
import com.solvira.mytrot_chanwon.widget.ItemNativeAd;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Serves as its own row builder for _list through GListView.IMakeView.
 */
public class AtvLuckyNumber extends AtvBase implements GListView.IMakeView {
    
    // 컴포넌트
    public SliderListView _sliderList;
    public View _header = null;
    public GListView _list = null;
    public View _baseNoData = null;
    public TextView _txtDesc03 = null;
    public LinearLayout _baseLucky = null;
    public LinearLayout _baseLuckyBody = null;
    public TextView _txtDate = null;
    public LinearLayout _baseRow01 = null;
    public ItemLuckyBall _num01 = null;
    public ItemLuckyBall _num02 = null;
    public ItemLuckyBall _num03 = null;
    public ItemLuckyBall _num04 = null;
    public ItemLuckyBall _num05 = null;
    public ItemLuckyBall _num06 = null;
    public LinearLayout _baseRow02 = null;
    public ItemLuckyBall _num07 = null;
    public ItemLuckyBall _num08 = null;
    public ItemLuckyBall _num09 = null;
    public ItemLuckyBall _num10 = null;
    public ItemLuckyBall _num11 = null;
    public ItemLuckyBall _num12 = null;
    public ItemNativeAd _itemNativeAd = null;

    // 데이터
    public ArrayList<ItemLuckyBall> _ballList = new ArrayList<>();

    /** 컴포넌트 정의 */
    @Override
    public void findView() {
        _header = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.header_lucky, null);
        _sliderList = findViewById(R.id.sliderList);
        _list = findViewById(R.id.list);
        _baseNoData = findViewById(R.id.baseNoData);

        // The header becomes part of _list, so the ball views below are looked up inside _header,
        // not in the activity layout.
        _list.addHeaderView(_header);

        _baseLucky = _header.findViewById(R.id.baseLucky);
        _baseLuckyBody = _header.findViewById(R.id.baseLuckyBody);
        _txtDate = _header.findViewById(R.id.txtDate);
        _baseRow01 = _header.findViewById(R.id.baseRow01);
        _num01 = _header.findViewById(R.id.num01);
        _num02 = _header.findViewById(R.id.num02);
        _num03 = _header.findViewById(R.id.num03);
        _num04 = _header.findViewById(R.id.num04);
        _num05 = _header.findViewById(R.id.num05);
        _num06 = _header.findViewById(R.id.num06);
        _baseRow02 = _header.findViewById(R.id.baseRow02);
        _num07 = _header.findViewById(R.id.num07);
        _num08 = _header.findViewById(R.id.num08);
        _num09 = _header.findViewById(R.id.num09);
        _num10 = _header.findViewById(R.id.num10);
        _num11 = _header.findViewById(R.id.num11);
        _num12 = _header.findViewById(R.id.num12);
        _txtDesc03 = _header.findViewById(R.id.txtDesc03);
        _itemNativeAd = _header.findViewById(R.id.itemNativeAd);

        // The order of these adds fixes each ball's index in _ballList, which init relies on when
        // it copies duplicate_list2 by position.
        _ballList.add(_num01);
        _ballList.add(_num02);
        _ballList.add(_num03);
        _ballList.add(_num04);
        _ballList.add(_num05);
        _ballList.add(_num06);
        _ballList.add(_num07);
        _ballList.add(_num08);
        _ballList.add(_num09);
        _ballList.add(_num10);
        _ballList.add(_num11);
        _ballList.add(_num12);
    }

    /** 화면 구성 */
    @Override
    public void init() {
        _txtTopTitle.setText("행운의 번호");
        _baseTopBottom.setVisibility(View.GONE);

        // Rows use row_lucky_num and are built by makeView on this activity.
        _list.setViewMaker(R.layout.row_lucky_num, this);
        _list.setNoData(_baseNoData);

        _baseLuckyBody.setBackgroundResource(R.drawable._s_btn_orange);

        // The lucky block and the third description stay hidden until a response carries enough
        // duplicate numbers; otherwise only the list shows.
        _baseLucky.setVisibility(View.GONE);
        _itemNativeAd.setVisibility(View.VISIBLE);
        _txtDesc03.setVisibility(View.GONE);

        // The request is keyed by the encrypted user number from SPUtil, and the progress dialog
        // stays up until either callback dismisses it.
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).luckyNumber_get_today_number_list(SPUtil.getInstance().getUserNoEnc(this));
        final Dialog dialog = CommonUtil.show(this, null);
        call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failure only dismisses the dialog, leaving the header hidden and the list
                // empty.
                CommonUtil.dismiss(dialog);
            }

            @Override
            public void onResponse(int code, String message, JSONObject jso) {
                CommonUtil.dismiss(dialog);
                // A nonzero code shows the server message in an alert, and nothing is loaded.
                if (code != 0) {
                    Alert alert = new Alert();
                    alert.showAlert(AtvLuckyNumber.this, message);
                } else {
                    JSONObject jsoData = CommonUtil.getJSONObject(jso, "data");
                    JSONArray ar = CommonUtil.getJSONArray(jsoData, "list");
                    JSONArray duplicate_list2 = CommonUtil.getJSONArray(jsoData, "duplicate_list2");
                    // A missing array or fewer than twelve entries skips the header entirely, so
                    // no ball is left half filled; with fifteen entries, only indexes 0 to 11 are
                    // used.
                    if (duplicate_list2 != null && duplicate_list2.length() >= 12) {
                        for (int i = 0; i < duplicate_list2.length()  && i < 12; i++) {
                            JSONObject item = CommonUtil.getJSONObject(duplicate_list2, i);
                            _ballList.get(i).setData(item);
                        }
                        _txtDate.setText("중복 출현 번호");
                        // The label text is set, but the date view is then set to GONE, so it does
                        // not appear in the header.
                        _txtDate.setVisibility(View.GONE);
                        _baseLucky.setVisibility(View.VISIBLE);
                        _itemNativeAd.setVisibility(View.VISIBLE);
                        _txtDesc03.setVisibility(View.VISIBLE);
                    }
                    // Rows are appended, and the no-data view shows when the list total is below
                    // one, for example when the list array is empty.
                    _list.addItems(ar);
                    _list.setNoDataVisibility(_list.getCountAll() < 1);
                }

            }
        });
    }

    @Override
    public void configureListener() {

    }

    /**
     * Builds one row from the item at position: a date label with its weekday and twelve balls
     * read from num01 to num12. Views are taken from convertView without inflating, so the view
     * handed in must already hold these ids.
     */
    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View convertView, ViewGroup parent) {

        JSONObject item = adapter.getItem(position);

        LinearLayout adViewBody = convertView.findViewById(R.id.adViewBody);
        TextView txtDate = convertView.findViewById(R.id.txtDate);
        ItemLuckyBall num01 = convertView.findViewById(R.id.num01);
        ItemLuckyBall num02 = convertView.findViewById(R.id.num02);
        ItemLuckyBall num03 = convertView.findViewById(R.id.num03);
        ItemLuckyBall num04 = convertView.findViewById(R.id.num04);
        ItemLuckyBall num05 = convertView.findViewById(R.id.num05);
        ItemLuckyBall num06 = convertView.findViewById(R.id.num06);
        ItemLuckyBall num07 = convertView.findViewById(R.id.num07);
        ItemLuckyBall num08 = convertView.findViewById(R.id.num08);
        ItemLuckyBall num09 = convertView.findViewById(R.id.num09);
        ItemLuckyBall num10 = convertView.findViewById(R.id.num10);
        ItemLuckyBall num11 = convertView.findViewById(R.id.num11);
        ItemLuckyBall num12 = convertView.findViewById(R.id.num12);

        // dates is parsed as yyyy-MM-dd, then mapped to a one-letter weekday via
        // Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday 7.
        String dates = CommonUtil.getString(item, "dates");
        String yoil = "";
        try {
            final String OLD_FORMAT = "yyyy-MM-dd";

            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
            Date date = sdf.parse(dates);

            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

            switch (dayOfWeek) {
                case Calendar.SUNDAY:
                    yoil = "일";
                    break;
                case Calendar.MONDAY:
                    yoil = "월";
                    break;
                case Calendar.TUESDAY:
                    yoil = "화";
                    break;
                case Calendar.WEDNESDAY:
                    yoil = "수";
                    break;
                case Calendar.THURSDAY:
                    yoil = "목";
                    break;
                case Calendar.FRIDAY:
                    yoil = "금";
                    break;
                case Calendar.SATURDAY:
                    yoil = "토";
                    break;
            }
        } catch(Exception e) {
            // A malformed date is swallowed here and leaves yoil empty, so a value such as "abc"
            // is shown as "abc()".
            e.printStackTrace();
        }

        // For a date falling on a Monday, this prints the date followed by (월).
        txtDate.setText(String.format("%s(%s)", dates, yoil));
        // Row balls take plain integers through setData(int), unlike the header balls, which each
        // take a JSON object.
        num01.setData(CommonUtil.getInteger(item, "num01"));
        num02.setData(CommonUtil.getInteger(item, "num02"));
        num03.setData(CommonUtil.getInteger(item, "num03"));
        num04.setData(CommonUtil.getInteger(item, "num04"));
        num05.setData(CommonUtil.getInteger(item, "num05"));
        num06.setData(CommonUtil.getInteger(item, "num06"));
        num07.setData(CommonUtil.getInteger(item, "num07"));
        num08.setData(CommonUtil.getInteger(item, "num08"));
        num09.setData(CommonUtil.getInteger(item, "num09"));
        num10.setData(CommonUtil.getInteger(item, "num10"));
        num11.setData(CommonUtil.getInteger(item, "num11"));
        num12.setData(CommonUtil.getInteger(item, "num12"));

        return convertView;
    }

    @Override
    public void setView() {
        // Screen layout: findView looks up sliderList, list and baseNoData in it.
        setView(R.layout.atv_lucky_num);
    }
}
