/*
 * Pages through the member's point history and shows each entry as a title, date, kind and amount.
 * _last_no acts as a cursor: each request sends it with a page size of 30, and each non-empty page
 * moves it to the no of its last entry. refresh, which also runs from every onResume, resets the
 * cursor and calls with isClear true to rebuild from the first page. The scroll listener asks for
 * the next page with false whenever the list reports its bottom, and _is_loading stops those calls
 * from stacking while a page is pending.
 */
package com.solvira.mytrot_chanwon.frg.point;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgPoint extends FrgBase implements GListView.IMakeView
{
    /**
     * Sent to memberPointHistory_listing as the second argument; nothing in this class changes it.
     */
    public String _type = "GET";

    public GListView _list = null;
    public View _baseNoData = null;
    public TextView _txtNoData = null;

    /**
     * refresh sets this to -1 before each first-page request; after that it holds the no of the
     * last entry received.
     */
    public int _last_no = -1;
    /**
     * True while a page is on its way, so the scroll asks for the next one only after it came.
     */
    public boolean _is_loading = false;
    /*******************************************************************************
     *
     * Start API
     *
     *******************************************************************************/

    // 포인트 이용 내역 리스트
    public final void callApi_memberPointHistory_listing(final boolean isClear){
        // A clearing call passes even while a page is pending, so refresh is never dropped. Scroll
        // calls made while a page is pending are dropped until a callback resets the flag.
        if(_is_loading && !isClear) return;
        _is_loading = true;

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<JsonObject> call = apiInterface.memberPointHistory_listing(
                SPUtil.getInstance().getUserNoEnc(getContext()),
                _type,
                30,
                _last_no
        );

        final Dialog loadingDialog = CommonUtil.show(getContext(), null); //로딩
        call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The flag is reset on failure too, and since _last_no did not move, the next
                // bottom scroll requests the same page again.
                _is_loading = false;
                CommonUtil.dismiss(loadingDialog);
            }

            @Override
            public void onResponse(int code, String msg, JSONObject json) {
                _is_loading = false;
                CommonUtil.dismiss(loadingDialog);

                if(code != 0){
                    // 만약 code가 0이 아닐경우는 에러처리,  msg를 다이얼로그로 처리
                    new Alert().showAlert(FrgPoint.this.getContext(), msg);
                    return;
                }

                JSONObject jsonData = CommonUtil.getJSONObject(json, "data");
                JSONArray jsonList = CommonUtil.getJSONArray(jsonData, "list");

                // Clearing on arrival, as well as in refresh, also drops rows from a scroll page
                // that landed between the refresh and this response.
                if(isClear)
                    _list.removeAll();

                // _last_no 값 셋팅
                {
                    // An empty page leaves the cursor unchanged. For example, after a page ending
                    // with no 120, an empty next page keeps 120, so the next bottom scroll repeats
                    // that request.
                    if(jsonList.length() > 0){
                        JSONObject jsonLast = CommonUtil.getJSONObject(jsonList, jsonList.length()-1);

                        // _last_no 값 셋팅
                        _last_no = CommonUtil.getInteger(jsonLast, "no");
                    }
                }

                _list.addItems(jsonList);

                // The check counts all rows, not just this page, so an empty later page does not
                // show the no-data view over earlier entries.
                _list.setNoDataVisibility(_list.getCountAll() < 1);
            }
        });
    }

    /*******************************************************************************
     *
     * Public Functions
     *
     *******************************************************************************/

    public FrgPoint() {
    }

    @Override
    public void setView() {
        setView(R.layout.frg_point);
    }

    @Override
    public void findView() {
        _list = (GListView)findViewById(R.id.list);
        _baseNoData = findViewById(R.id.baseNoData);
        _txtNoData = (TextView) findViewById(R.id.txtNoData);
    }

    @Override
    public void init() {

        {
            _list.setViewMaker(R.layout.row_point, this);
            _list.setNoData(_baseNoData);
            _txtNoData.setText("내역이 없습니다.");
        }
    }

    @Override
    public void configureListener() {
        // 페이징 처리
        {
            // 페이징 처리
            _list.setOnScrollListener(
                    new AbsListView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // The event goes to GListView first, and mIsBottom is checked only
                            // afterwards.
                            _list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                            if (_list.mIsBottom == true) { // 화면 구성상 바닥인 경우에만...
                                // false appends the page after _last_no instead of replacing the
                                // rows, unless a page is on its way.
                                callApi_memberPointHistory_listing(false);    // Listing API호출 (범위에 따른)
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads from the first page, as refresh does.
        refresh();
    }

    @Override
    public void refresh() {
        // refresh can run before findView has bound the list, so the views are looked up here
        // instead of using a null _list.
        if(_list == null){
            findView();
        }

        // The cursor is reset before the request so the first page is asked for; isClear true lets
        // the call through even while a scroll page is pending.
        _last_no = -1;
        _list.removeAll();

        callApi_memberPointHistory_listing(true);  // 포인트 내역 API 호출
    }

    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View vi, ViewGroup parent) {
        JSONObject json = adapter.getItem(position);

        RelativeLayout baseTitle = (RelativeLayout) vi.findViewById(R.id.baseTitle);
        TextView txtTitle = (TextView) vi.findViewById(R.id.txtTitle);
        TextView txtDate = (TextView) vi.findViewById(R.id.txtDate);
        TextView txtGubun = (TextView) vi.findViewById(R.id.txtGubun);
        TextView txtPoint = (TextView) vi.findViewById(R.id.txtPoint);
        View baseLine = vi.findViewById(R.id.baseLine);

        {
            String reg_dttm = CommonUtil.getString(json, "reg_dttm");
            String gubun_dtl = CommonUtil.getString(json, "gubun_dtl");
            String artist_name = CommonUtil.getString(json, "artist_name");
            String vod_name = CommonUtil.getString(json, "vod_name");
            String subject = CommonUtil.getString(json, "subject");
            double point_amount = CommonUtil.getDouble(json, "point_amount");

            // reg_dttm must have at least 16 characters or substring throws; only its first 16 are
            // shown.
            String strDate = reg_dttm.substring(0, 16);

            String strTitle = "";
            String strGubun = "";
            // The title and kind depend on which names are present. Both names give "artist - vod"
            // with 재생 적립, for example "X - Y". Only vod_name gives the video name with 재생 적립, and
            // only artist_name gives the artist with 기부. Neither falls back to subject, with the
            // kind taken from gubun_dtl.
            if(FormatUtil.isNullorEmpty(artist_name) || FormatUtil.isNullorEmpty(vod_name)) {
                if(!FormatUtil.isNullorEmpty(vod_name)){
                    strTitle = vod_name;
                    strGubun = "재생 적립";
                }else if(!FormatUtil.isNullorEmpty(artist_name)){
                    strTitle = artist_name;
                    strGubun = "기부";
                }else{
                    strTitle = subject;
                    // A gubun_dtl other than these three codes leaves strGubun empty.
                    if(gubun_dtl.equals("GET_BBS_PROMO")){
                        strGubun = "홍보 보상";
                    }else if(gubun_dtl.equals("GET_MISSION")){
                        strGubun = "미션 성공";
                    }else if(gubun_dtl.equals("GET_AD")){
                        strGubun = "광고 시청";
                    }
                }
            }else{
                strTitle = artist_name  + " - " + vod_name;
                strGubun = "재생 적립";
            }

            txtTitle.setText(strTitle);
            txtDate.setText(strDate);
            txtGubun.setText(strGubun);
            // point_amount is a double, so concatenation prints its decimal form: 50 becomes "50.0
            // P".
            txtPoint.setText(point_amount + " P");

        }

        return vi;
    }
}
