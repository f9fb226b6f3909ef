/*
 * Lists the user's own attendance records, with a header giving the current streak and the next
 * bonus goal, and loads further pages as the list is scrolled to the bottom. _last_no,
 * _is_more_data and _is_loading are shared by the scroll listener, refresh and the response
 * callbacks. A bottom scroll asks for the next page with isClear false, and the loading and end
 * flags hold it back. refresh resets the cursor and end flag and reloads with isClear true, which
 * passes the loading check. The header text is built only from a first-page reply.
 */
package com.solvira.mytrot_chanwon.frg.attend;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgAttendMy extends FrgBase implements GListView.IMakeView {

    public GListView _list = null;
    public View _header;
    public View _baseNoData;
    public TextView _txtNoData;
    public TextView _txtInfo01;
    public TextView _txtInfo02;


    /**
     * Integer cursor; -1 asks for the first page. While it is below 1 the reply handler also
     * rebuilds the header.
     */
    public int _last_no = -1;
    public JSONArray _jsonList = null;
    /**
     * Cleared by the first empty page, which stops scroll loads until refresh sets it again.
     */
    public boolean _is_more_data = true;
    /**
     * True while a page is on its way, so the scroll asks for the next one only after it came.
     */
    public boolean _is_loading = false;

    @SuppressLint("ValidFragment")
    public FrgAttendMy() {

    }

    @Override
    public void setView() {
        setView(R.layout.frg_attend);
    }

    @Override
    public void findView() {
        _list = (GListView) findViewById(R.id.list);
        _baseNoData = findViewById(R.id.baseNoData);
        _txtNoData = (TextView) findViewById(R.id.txtNoData);
        _header = CommonUtil.inflate(getContext(), R.layout.header_attend_my, null);
        _txtInfo01 = (TextView) _header.findViewById(R.id.txtInfo01);
        _txtInfo02 = (TextView) _header.findViewById(R.id.txtInfo02);
    }

    @Override
    public void init() {
        _list.addHeaderView(_header);

        _list.setViewMaker(R.layout.row_attend_my, this);
        _list.setNoData(_baseNoData);
        _txtNoData.setText("출석한 내역이 없습니다.");

        callApi_attendance_listing(true);
    }

    @Override
    public void configureListener() {
        _list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The scroll event goes to the list before its mIsBottom field is read below.
                _list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                String msg = String.format("onScroll, firstVisibleItem : %d, visibleItemCount : %d, totalItemCount : %d", firstVisibleItem, visibleItemCount, totalItemCount);

                // This runs on every scroll callback while at the bottom. A page on its way or an
                // empty page (the _is_more_data guard) stops repeat loads.
                boolean isBottom = _list.mIsBottom;
                boolean isTop = _list.mIsTop;

                if (isBottom) {
                    callApi_attendance_listing(false);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                String msg = String.format("onScrollStateChanged, scrollState : %d", scrollState);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh() {
        _is_more_data = true;
        _last_no = -1;
        if(_list != null) _list.removeAll();
        callApi_attendance_listing(true);
    }

    public final void callApi_attendance_listing(final boolean isClear) {
        // isClear skips the loading check so refresh can start a new first page while an older
        // page is still on its way; the end flag blocks both kinds of call.
        if(_is_more_data == false || (_is_loading && !isClear)){
            return;
        }
        // Set before the request is built, so scroll events that come in the meantime return at
        // the guard.
        _is_loading = true;
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // Asks for up to 30 records after the current cursor.
        Call<JsonObject> resultCall = apiService.attendance_listing(SPUtil.getInstance().getUserNoEnc(getContext()), 30, _last_no);

        final Dialog progDlg = CommonUtil.show(getContext(), null);
        resultCall.enqueue(new CustomJsonHttpResponseHandler(getContext(), resultCall.toString()) {
            //성공시
            @Override
            public void onResponse(int code, String resultMessageKey, JSONObject jsonObject) {
                // Cleared before the try block, so an exception while parsing still lets the next
                // bottom scroll ask again.
                _is_loading = false;
                try {

                    CommonUtil.dismiss(progDlg);

                    final JSONObject data = CommonUtil.getJSONObject(jsonObject, "data");
                    _jsonList = CommonUtil.getJSONArray(data, "list_data");
                    int total_point = CommonUtil.getInteger(data, "point", 0);
                    // Server bonus points; when above 0 they replace the fixed 5P in the header
                    // text below.
                    int continue_point = CommonUtil.getInteger(data, "bonus", 0);

                    // _last_no is updated only later, so this runs for a first-page reply only and
                    // takes the streak from the first item's "combo".
                    if(_last_no < 1) {
                        JSONObject info = CommonUtil.getJSONObject(_jsonList, 0);
                        int combo = CommonUtil.getInteger(info, "combo", 0);
                        // A streak below 1 hides the whole header.
                        _header.setVisibility(combo < 1 ? View.GONE : View.VISIBLE);
                        if(combo > 0) {
                            _txtInfo01.setText("현재 " + combo + "일 연속 출석 기록중입니다.");
                            // The next goal is the multiple of 10 above the streak: combo 23 gives
                            // 23 / 10 = 2, plus 1 is 3, so 30 days; combo 30 gives 40.
                            int mok = combo / 10;
                            int temp = mok + 1;
                            _txtInfo02.setText((temp * 10) + "일 연속 출석하시면 5P를 보너스 지급합니다.");
                        }
                    }

                    // With a bonus above 0, this overwrites the second line with the same goal and
                    // the server's bonus, e.g. combo 7 and bonus 10 give a 10-day goal and 10P.
                    if(_last_no < 1 && continue_point > 0){
                        int combo2 = 0;
                        JSONObject info = CommonUtil.getJSONObject(_jsonList, 0);
                        combo2 = CommonUtil.getInteger(info, "combo", 0);

                        if(combo2 > 0) {
                            int mok = combo2 / 10;
                            int temp = mok + 1;
                            _txtInfo02.setText((temp * 10) + "일 연속 출석하시면 " + continue_point + "P를 보너스 지급합니다.");
                        }
                    }

                    // The new cursor is taken only after the header checks that need the old one;
                    // a missing key gives -1, so the next reply counts as a first page again.
                    _last_no = CommonUtil.getInteger(data, "last_no", -1);

                    if(isClear){
                        _list.removeAll();
                    }

                    // An empty page ends scroll loading and returns before the no-data view is
                    // updated.
                    if (_jsonList.length() < 1) {
                        _is_more_data = false;
                        return;
                    }

                    _list.addItems(_jsonList);
                    _list.setNoDataVisibility(_list.getCountAll() < 1);

                    if(isClear){
                        //맨위로 올리기
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                _list.smoothScrollToPosition(0);
                            }
                        }, 500);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //실패시
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failure clears the loading flag, so the next bottom scroll asks again with the
                // same cursor.
                _is_loading = false;
                CommonUtil.dismiss(progDlg);
            }

        });
    }

    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View convertView, ViewGroup parent) {
        JSONObject item = adapter.getItem(position);

        TextView txtTitle = convertView.findViewById(R.id.txtTitle);
        TextView txtDate = convertView.findViewById(R.id.txtDate);
        TextView txtPoint = convertView.findViewById(R.id.txtPoint);

        String reg_dttm = CommonUtil.getString(item, "reg_dttm");
        // Values longer than 16 characters keep the first 16; shorter ones are shown whole.
        if(reg_dttm.length() > 16) {
            reg_dttm = reg_dttm.substring(0, 16);
        }

        // Read as a double, so a point of 5 shows as "5.0 P".
        double point = CommonUtil.getDouble(item, "point");

        txtTitle.setText(CommonUtil.getString(item, "message"));
        txtDate.setText(reg_dttm);

        String str = point + " P";
        txtPoint.setText(str);

        return convertView;
    }
}
