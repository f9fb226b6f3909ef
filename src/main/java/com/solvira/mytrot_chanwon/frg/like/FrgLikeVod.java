/*
 * Shows the member's bookmarked videos and opens AtvVod on the tapped one. onResume and refresh
 * call memberBookmark_get_all with _gb "V"; the response stores the array in _jsonVodList and
 * replaces the rows of _list. makeView passes each row, the whole _jsonVodList and the adapter to
 * the VodBindUtil made in init. A tap saves _jsonVodList through SPUtil and then starts the
 * activity with that row's no. _jsonVodList is null until the first response arrives, and each
 * load replaces it rather than merging into it.
 */
package com.solvira.mytrot_chanwon.frg.like;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.vod.AtvVod;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.util.VodBindUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.solvira.mytrot_chanwon.view.SliderListView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgLikeVod extends FrgBase implements GListView.IMakeView
{
    public SliderListView _sliderList;

    public String _gb = "V";

    /**
     * Holds the array from the last load; it is the same array that was added to _list, and both
     * the VodBindUtil calls and the tap handler read it.
     */
    public JSONArray _jsonVodList = null;
    public VodBindUtil _vodBindUtil = null;

    public GListView _list = null;
    public View _baseNoData = null;

    /*******************************************************************************
     *
     * Start API
     *
     *******************************************************************************/

    // 보관 리스트
    public final void callApi_memberBookmark_get_all(){

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<JsonObject> call = apiInterface.memberBookmark_get_all(
                SPUtil.getInstance().getUserNoEnc(getContext()),
                _gb,
                -1,
                99999,
                -1
        );

        final Dialog loadingDialog = CommonUtil.show(getContext(), null); //로딩
        call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtil.dismiss(loadingDialog);
            }

            @Override
            public void onResponse(int code, String msg, JSONObject json) {
                CommonUtil.dismiss(loadingDialog);

                // An error shows msg and returns before the rows are touched.
                if(code != 0){
                    new Alert().showAlert(FrgLikeVod.this.getContext(), msg);
                    return;
                }

                JSONObject jsonData = CommonUtil.getJSONObject(json, "data");

                // 보관 영상 목록
                {
                    // The field is assigned before addItems, so any row bound for these items
                    // passes this array, not the previous load's, to VodBindUtil.
                    _jsonVodList = CommonUtil.getJSONArray(jsonData, "list");

                    _list.removeAll();
                    _list.addItems(_jsonVodList);
                }
            }
        });
    }

    /*******************************************************************************
     *
     * Public Functions
     *
     *******************************************************************************/

    public FrgLikeVod() {
    }

    @Override
    public void setView() {
        setView(R.layout.frg_like_artist);
    }

    @Override
    public void findView() {

        _sliderList = (SliderListView) findViewById(R.id.sliderList);

        _list = (GListView)findViewById(R.id.list);
        _baseNoData = findViewById(R.id.baseNoData);

    }

    @Override
    public void init() {


        // Created in init because makeView calls it for every row, so init must run before the
        // list binds any row.
        _vodBindUtil = new VodBindUtil();

        {
            _list.setViewMaker(R.layout.row_vod, this);
            _list.setNoData(_baseNoData);
        }

    }

    @Override
    public void configureListener() {

    }

    @Override
    public void onResume() {
        super.onResume();

        callApi_memberBookmark_get_all();  // 보관 리스트 API 호출
    }

    @Override
    public void refresh() {
        _list.removeAll();

        callApi_memberBookmark_get_all();  // 보관 리스트 API 호출
    }

    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View vi, ViewGroup parent) {
        JSONObject json = adapter.getItem(position);

        // vod_no is read at bind time and captured by the listener, so a tap sends the no of the
        // item this recycled view shows now.
        final int vod_no = CommonUtil.getInteger(json, "no");

        // 전곡 신청 및, 좋아요, 보관함 세팅
        _vodBindUtil.setViewEvent(
                getContext(),
                json,
                _jsonVodList,
                vi,
                position,
                _list.getAdapter(),
                -1,     // 선택된 순번
                true
        );

        // VOD 리스트
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 담고 넘어간다
                SPUtil.getInstance().setYoutubeJsonArray(getContext(), _jsonVodList);

                // The player gets the whole bookmark list through SPUtil, the tapped item's no in
                // EXTRAS_VOD_NO, and a fixed title.
                Intent intent = new Intent();
                intent.setClass(getContext(), AtvVod.class);
                intent.putExtra("EXTRAS_VOD_NO", vod_no);
                intent.putExtra("EXTRAS_TITLE", "보관함 전체 재생");
                startActivity(intent);
            }
        });

        return vi;
    }
}
