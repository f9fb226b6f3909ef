/*
 * Lists the user's notifications page by page and opens a board post when certain rows are tapped.
 * init requests the first page, and each scroll that leaves GListView at its bottom requests the
 * next one through callApi_alram_listing, which sends the key in _last_no and a page size of 30.
 * The response handler appends rows and moves _last_no to the last row's no. _is_loading, shared
 * by the scroll path and the handler, stops overlapping requests. makeView builds each row from
 * its JSON item and attaches the tap action.
 */
package com.solvira.mytrot_chanwon.atv.etc;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.atv.star.AtvStarInfo;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.solvira.mytrot_chanwon.view.SliderListView;
import com.solvira.mytrot_chanwon.view.SquareImageView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvAlrim extends AtvBase implements GListView.IMakeView {

    public GListView _list = null;
    public View _baseNoData = null;
    
    ///////////////////////////////////////////////////////////////////
    // 페이징 변수
    public int _last_no = -1;
    // True while a page request is pending, so a scroll does not ask for the same page again.
    public boolean _is_loading = false;
    ///////////////////////////////////////////////////////////////////
    public SliderListView _sliderList;

    @Override public void setView() { setView(R.layout.atv_alrim); }
    @Override public void configureListener() {
        ///////////////////////////////////////////////////////////////////
        _list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The list's own scroll handling runs before its mIsBottom flag is read below.
                _list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                ///////////////////////////////////////////////////////////////////
                boolean isBottom = _list.mIsBottom;
                ///////////////////////////////////////////////////////////////////
                if(isBottom) {
                    // onScroll fires many times while the bottom is visible; the _is_loading check
                    // in callApi_alram_listing drops these repeats until the pending page arrives.
                    callApi_alram_listing(false);
                }
                ///////////////////////////////////////////////////////////////////
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        ///////////////////////////////////////////////////////////////////
    }
    @Override public void findView() {
        ///////////////////////////////////////////////////////////////////
        _sliderList = (SliderListView) findViewById(R.id.sliderList);

        _list = (GListView) findViewById(R.id.list);
        _baseNoData = findViewById(R.id.baseNoData);
        ///////////////////////////////////////////////////////////////////
    }
    @Override public void init() {
        ///////////////////////////////////////////////////////////////////
        _txtTopTitle.setText("알림");
        _baseTopBottom.setVisibility(View.GONE);
        ///////////////////////////////////////////////////////////////////
        _list.setViewMaker(R.layout.row_alrim, this);
        // Registers _baseNoData as the view that setNoDataVisibility toggles after each load.
        _list.setNoData(_baseNoData);
        ///////////////////////////////////////////////////////////////////
        callApi_alram_listing(true);
        ///////////////////////////////////////////////////////////////////
    }

    public final void callApi_alram_listing(final boolean isClear) {
        // isClear bypasses the loading guard so a refresh can be sent even while a page request is
        // pending; _last_no is sent unchanged, so the first call uses -1.
        if (_is_loading && !isClear) return;
        _is_loading = true;
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).alram_listing(SPUtil.getInstance().getUserNoEnc(this), _last_no, 30);
        // A progress dialog is shown for each request and dismissed in both onFailure and
        // onResponse.
        final Dialog dialog = CommonUtil.show(this, null);
        call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtil.dismiss(dialog);
                // Clearing the flag on failure lets the next bottom scroll retry the same page.
                _is_loading = false;
                Alert.toast(AtvAlrim.this, "다시 시도해 주세요.", 1);
            }
            @Override
            public void onResponse(int RESULT_CODE, String RESULT_MSG, JSONObject jsonObject) {
                CommonUtil.dismiss(dialog);
                _is_loading = false;
                if (RESULT_CODE == 0) {
                    JSONObject objData = CommonUtil.getJSONObject(jsonObject, "data");
                    // 리스트 가져오기
                    JSONArray jsonArray = CommonUtil.getJSONArray(objData, "list_data");
                    // Old rows are removed only when the response arrives, so the list keeps its
                    // content while a refresh is pending.
                    if (isClear) {
                        _list.removeAll();
                    }
                    ///////////////////////////////////////////////////////////////////
                    // 페이지 키 넣어주기
                    if (jsonArray.length() > 0) {
                        JSONObject json = CommonUtil.getJSONObject(jsonArray, jsonArray.length() - 1);
                        // Example: if the last row has no 512, the next request sends 512 as its
                        // key; an empty page leaves _last_no as it was, so another bottom scroll
                        // sends the same key again.
                        _last_no = CommonUtil.getInteger(json, "no");
                    }
                    ///////////////////////////////////////////////////////////////////
                    _list.addItems(jsonArray);
                    // The no-data view shows only when the list holds no rows at all after
                    // appending.
                    _list.setNoDataVisibility(!(_list.getCountAll() >= 1));

                    ///////////////////////////////////////////////////////////////////
                } else new Alert().showAlert(AtvAlrim.this, RESULT_MSG);
            }
        });
    }

    /**
     * Called by GListView for each row with the row_alrim layout registered in init; the given
     * view is filled and returned.
     */
    @Override
    public View makeView(final GListView.GListAdapter adapter, final int position, View v, ViewGroup parent) {
        ///////////////////////////////////////////////////////////////////
        // Final so the click listener below can read the row after makeView returns.
        final JSONObject json = adapter.getItem(position);
        ///////////////////////////////////////////////////////////////////
        SquareImageView imgProfile = (SquareImageView) v.findViewById(R.id.imgProfile);
        TextView txtMessage = (TextView) v.findViewById(R.id.txtMessage);
        TextView txtDate = (TextView) v.findViewById(R.id.txtDate);

        String cont = CommonUtil.getString(json, "cont");
        // reg_dttm is later cut to its first 16 characters, which for a value shaped like
        // yyyy-MM-dd HH:mm:ss drops the seconds; a string shorter than 16 characters makes
        // substring throw StringIndexOutOfBoundsException.
        String reg_dttm = CommonUtil.getString(json, "reg_dttm");

        // Both forms of HTML line break are stripped so the message shows as plain text.
        cont = cont.replaceAll("<br />", "").replaceAll("<br>", "");
        // 연도(4) 달(2) 일(2) 시분
        reg_dttm = reg_dttm.substring(0, 16);

        int other_member_no = CommonUtil.getInteger(json, "other_member_no");
        JSONObject objOther = CommonUtil.getJSONObject(json, "other_member_info");
        String pic1 = CommonUtil.getStringUrl(objOther, "pic1");
        ///////////////////////////////////////////////////////////////////
        txtMessage.setText(cont);
        txtDate.setText(reg_dttm);
        ///////////////////////////////////////////////////////////////////
        imgProfile.setVisibility(View.GONE);

        ///////////////////////////////////////////////////////////////////
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 게시판번호, 타입 가져오기
                int type = CommonUtil.getInteger(json, "type");
                int board_no = CommonUtil.getInteger(json, "board_no");

                int msg_room_no = CommonUtil.getInteger(json, "msg_room_no");
                String other_member_no = CommonUtil.getString(json, "other_member_no");

                // 전달하기
                final Intent intent = new Intent();
                // Only types 40 and 41 act on a tap, opening AtvStarInfo with the row's board_no;
                // every other type does nothing.
                if(type == 40 || type == 41) {
                    intent.setClass(AtvAlrim.this, AtvStarInfo.class);
                    intent.putExtra("EXTRAS_BOARD_NO", board_no);
                    startActivity(intent);
                }
            }});
        ///////////////////////////////////////////////////////////////////
        return v;
    }

}
