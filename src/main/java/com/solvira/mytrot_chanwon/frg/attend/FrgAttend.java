/*
 * Shows a ranking list for attendance, loaded one page at a time. init adds a header, registers
 * this fragment as the row maker, sets the no-data text and asks for the first page. refresh
 * resets the cursor and the end flag, then loads again. Each reply stores the server's next
 * cursor, clears the rows if asked, and either marks the end on an empty page or appends the rows.
 * makeView fills each recycled row from one JSON item.
 */
package com.solvira.mytrot_chanwon.frg.attend;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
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
public class FrgAttend extends FrgBase implements GListView.IMakeView {

    public GListView _list = null;
    public View _baseNoData;
    public TextView _txtNoData;
    public View _header;

    /**
     * Cursor sent with each request as a string; "-1" asks for the first page, and each reply
     * replaces it with the server's "last_no".
     */
    public String _last_no = "-1";
    public JSONArray _jsonList = null;
    /**
     * Cleared by the first empty page; from then on callApi_attendance_ranking sends nothing until
     * refresh sets it again.
     */
    public boolean _is_more_data = true;

    @SuppressLint("ValidFragment")
    public FrgAttend() {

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
        _header = CommonUtil.inflate(getContext(), R.layout.header_attend, null);
    }

    @Override
    public void init() {
        // The header goes in before the row maker and data are set, so it sits above the first
        // row.
        _list.addHeaderView(_header);

        _list.setViewMaker(R.layout.row_attend, this);
        _list.setNoData(_baseNoData);
        _txtNoData.setText("랭킹은 잠시 후에 확인 부탁 드립니다.");

        callApi_attendance_ranking(true);
    }

    @Override
    public void configureListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh() {
        _is_more_data = true;
        _last_no = "-1";
        if(_list != null) _list.removeAll();
        callApi_attendance_ranking(true);
    }

    public final void callApi_attendance_ranking(final boolean isClear) {
        // After an empty page, calls return here without a request, so only refresh can load
        // again.
        if(_is_more_data == false){
            return;
        }
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // Asks for up to 100 rows after the current cursor, for the encoded user number.
        Call<JsonObject> resultCall = apiService.attendance_ranking(SPUtil.getInstance().getUserNoEnc(getContext()),100,_last_no);

        // Both callbacks dismiss this dialog, so it closes on success and on failure.
        final Dialog progDlg = CommonUtil.show(getContext(), null);
        resultCall.enqueue(new CustomJsonHttpResponseHandler(getContext(), resultCall.toString()) {
            //성공시
            @Override
            public void onResponse(int code, String resultMessageKey, JSONObject jsonObject) {
                try {

                    CommonUtil.dismiss(progDlg);

                    final JSONObject data = CommonUtil.getJSONObject(jsonObject, "data");
                    _jsonList = CommonUtil.getJSONArray(data, "list_data");
                    // The cursor is stored before the empty check, so even an empty reply moves it
                    // to the server's value, or to "-1" if the key is absent.
                    _last_no = CommonUtil.getString(data, "last_no", "-1");

                    // Clearing here, not before the request, keeps the old rows on screen until
                    // the reply comes.
                    if(isClear){
                        _list.removeAll();
                    }

                    // An empty page returns before the no-data view is updated, so after a
                    // clearing reload the list stays empty with the view as it was.
                    if (_jsonList.length() < 1) {
                        _is_more_data = false;
                        return;
                    }

                    _list.addItems(_jsonList);
                    _list.setNoDataVisibility(_list.getCountAll() < 1);

                    if(isClear){
                        //맨위로 올리기
                        Handler handler = new Handler();
                        // The scroll to the top runs 500 ms later on a Handler tied to the calling
                        // thread's looper, after the new rows are added.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                _list.smoothScrollToPosition(0);
                            }
                        }, 500);
                    }

                } catch (Exception e) {
                    // Any parse or view error is printed and dropped; the dialog was already
                    // dismissed as the first step.
                    e.printStackTrace();
                }
            }

            //실패시
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed request only closes the dialog; rows, cursor and end flag stay as they
                // were.
                CommonUtil.dismiss(progDlg);
            }

        });
    }

    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View convertView, ViewGroup parent) {
        JSONObject item = adapter.getItem(position);

        TextView txtTitle = convertView.findViewById(R.id.txtTitle);
        TextView txtCombo = convertView.findViewById(R.id.txtCombo);

        // The row shows "nick" as the title and "message" in the combo field.
        txtTitle.setText(CommonUtil.getString(item, "nick"));
        txtCombo.setText(CommonUtil.getString(item, "message"));

        return convertView;
    }
}
