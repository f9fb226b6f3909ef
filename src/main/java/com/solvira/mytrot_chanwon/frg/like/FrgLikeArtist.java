/*
 * Shows the member's bookmarked artists as a list. Tapping a row fetches that artist's bookmarked
 * videos and then opens AtvVod with them. Each onResume or refresh asks memberBookmark_get_all for
 * the whole list with _gb, and the response replaces every row in _list; makeView fills one
 * row_like_artist row per JSON item. A tap makes a second memberBookmark_get_all call with "V" and
 * the row's artist_no, saves the returned list through SPUtil.setYoutubeJsonArray, and only then
 * starts the activity. findView must bind _list and _baseNoData before init runs or either request
 * is made.
 */
package com.solvira.mytrot_chanwon.frg.like;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.vod.AtvVod;
import com.solvira.mytrot_chanwon.frg.FrgBase;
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

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgLikeArtist extends FrgBase implements GListView.IMakeView
{
    public SliderListView _sliderList;

    /**
     * Sent as the second argument of memberBookmark_get_all for the list; the row tap sends "V" in
     * that place instead.
     */
    public String _gb = "A";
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

        // Both callbacks dismiss this dialog, so neither a failed request nor an error code leaves
        // it on screen.
        final Dialog loadingDialog = CommonUtil.show(getContext(), null); //로딩
        call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {

            // A failure here only closes the dialog; the rows already shown are kept as they were.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtil.dismiss(loadingDialog);
            }

            @Override
            public void onResponse(int code, String msg, JSONObject json) {
                CommonUtil.dismiss(loadingDialog);

                // An error shows msg and returns before the rows are touched.
                if(code != 0){
                    new Alert().showAlert(FrgLikeArtist.this.getContext(), msg);
                    return;
                }

                JSONObject jsonData = CommonUtil.getJSONObject(json, "data");
                JSONArray jsonList = CommonUtil.getJSONArray(jsonData, "list");

                {
                    // The response replaces the rows rather than appending, so the reload on every
                    // onResume does not repeat artists.
                    _list.removeAll();
                    _list.addItems(jsonList);
                }
            }
        });
    }

    /*******************************************************************************
     *
     * Public Functions
     *
     *******************************************************************************/

    public FrgLikeArtist() {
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

        {
            // Rows are built from row_like_artist by this fragment's makeView, and _baseNoData is
            // handed to the list as its no-data view.
            _list.setViewMaker(R.layout.row_like_artist, this);
            _list.setNoData(_baseNoData);
        }
    }

    @Override
    public void configureListener() {

    }

    /**
     * Every return to the fragment reloads the list, so bookmarks changed on other screens show
     * without a manual refresh.
     */
    @Override
    public void onResume() {
        super.onResume();

        callApi_memberBookmark_get_all();  // 보관 리스트 API 호출
    }

    @Override
    public void refresh() {
        // Clearing here empties the screen while the request runs; the response clears again
        // before it adds the new rows.
        _list.removeAll();

        callApi_memberBookmark_get_all();  // 보관 리스트 API 호출
    }

    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View vi, ViewGroup parent) {
        // json is final because the click handler and its response callback read it after makeView
        // has returned. Each bind sets a new listener, so a tap on a recycled row acts on the item
        // that row shows now.
        final JSONObject json = adapter.getItem(position);

        LinearLayout baseLeft = (LinearLayout) vi.findViewById(R.id.baseLeft);
        CircleImageView imgProfile = (CircleImageView) vi.findViewById(R.id.imgProfile);
        TextView txtArtist = (TextView) vi.findViewById(R.id.txtArtist);
        TextView txtLikeCount = (TextView) vi.findViewById(R.id.txtLikeCount);
        View baseLine = vi.findViewById(R.id.baseLine);

        // 가수명
        txtArtist.setText(CommonUtil.getString(json, "name"));

        // 총 지수
        txtLikeCount.setText(FormatUtil.toPriceFormat(CommonUtil.getString(json, "cnt")));

        {
            String strFileName = CommonUtil.getStringUrl(json, "artist_pic");
            // fit() waits until imgProfile has been measured and scales to its bounds. The
            // placeholder shows until the image loads, and in place of an empty path, which
            // Picasso refuses.
            if(!FormatUtil.isNullorEmpty(strFileName))
                Picasso.with(getContext())
                        .load(strFileName)
                        .fit()
                        .placeholder(R.drawable.img_noimg)
                        .into(imgProfile, null);
            else
                Picasso.with(getContext()).load(R.drawable.img_noimg).fit().into(imgProfile);
        }

        // 좋아요한 곡
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // artist_no goes in the third argument, where the list request sends -1, and the
                // artist name is kept for the player title.
                final int artist_no = CommonUtil.getInteger(json, "artist_no");
                final String artist_name = CommonUtil.getString(json, "name");

                Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).memberBookmark_get_all(
                        SPUtil.getInstance().getUserNoEnc(getContext()),
                        "V",
                        artist_no,
                        99999,
                        -1
                );

                // As in the list request, both callbacks close this dialog.
                final Dialog loadingDialog = CommonUtil.show(getContext(), null); //로딩
                call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        CommonUtil.dismiss(loadingDialog);
                    }

                    @Override
                    public void onResponse(int code, String msg, JSONObject json) {
                        CommonUtil.dismiss(loadingDialog);

                        // An error shows msg, and the player does not open.
                        if(code != 0){
                            new Alert().showAlert(FrgLikeArtist.this.getContext(), msg);
                            return;
                        }

                        JSONObject jsonData = CommonUtil.getJSONObject(json, "data");
                        final JSONArray jsonVodList = CommonUtil.getJSONArray(jsonData, "list");

                        // The video list is saved through SPUtil before the activity starts. The
                        // intent itself carries only -1 as EXTRAS_VOD_NO and the artist name as
                        // EXTRAS_TITLE.
                        SPUtil.getInstance().setYoutubeJsonArray(FrgLikeArtist.this.getContext(), jsonVodList);

                        Intent intent = new Intent();
                        intent.setClass(FrgLikeArtist.this.getContext(), AtvVod.class);
                        intent.putExtra("EXTRAS_VOD_NO", -1);
                        intent.putExtra("EXTRAS_TITLE", artist_name);
                        FrgLikeArtist.this.startActivity(intent);
                    }
                });
            }
        });

        // The recycled view is returned with its texts, image and click listener set for this
        // position.
        return vi;
    }
}
