/*
 * Shows one artist photo with a heart count and lets the user like or unlike it by tapping the
 * photo. setData records the photo number, count and liked state and loads the image. The click
 * handler reads the heart's selected state to choose like or unlike. It updates _like_cnt and the
 * label, then sends the matching request with the encoded user number and _artist_pic_no.
 */
package com.solvira.mytrot_chanwon.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import retrofit2.Call;

public class ItemPicLike extends LinearLayout {

    /**
     * Stays -1 until setData runs, so a tap before binding sends requests for photo -1.
     */
    public int _artist_pic_no = -1;
    public ImageView _img01 = null;
    public TextView _txtHeart = null;
    /**
     * Kept in step with the heart label by the click handler and its callbacks. Every update shows
     * it as "+" followed by the number.
     */
    public int _like_cnt = 0;

    public ItemPicLike(Context context) {
        super(context);
        LinearLayout.inflate(getContext(), R.layout.item_pic_like, this);
        _img01 = findViewById(R.id.img01);
        _txtHeart = findViewById(R.id.txtHeart);

        _img01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle is optimistic: the count and heart change at once, and a failed
                // request (no answer, or a code other than 0) takes the change back.
                if( _txtHeart.isSelected() == false ) {
                    // Example: with a count of 5 and the photo unliked, a tap makes it 6 and shows
                    // "+6". A failed request returns it to 5 and "+5".
                    _like_cnt++;
                    Call<JsonObject> retCall = APIClient.getClient().create(APIInterface.class).artist_artist_pic_like(SPUtil.getInstance().getUserNoEnc(getContext()), _artist_pic_no);
                    // enqueue returns immediately, so the heart below is selected and relabelled
                    // before any answer arrives.
                    retCall.enqueue(new CustomJsonHttpResponseHandler(getContext(), retCall.toString()) {
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // Network failures are passed to onResponse with code -1, so they take
                            // the same rollback path as an error code.
                            onResponse(-1, "", null);
                        }
                        @Override
                        public void onResponse(int code, String msg, JSONObject body) {
                            // A failed like is taken back.
                            if( code != 0 ) {
                                _like_cnt--;
                                _txtHeart.setSelected(false);
                                _txtHeart.setText("+" + _like_cnt);
                            }
                        }
                    });
                    _txtHeart.setSelected(true);
                    _txtHeart.setText("+" + _like_cnt);
                } else {
                    // Unlike mirrors the like branch: the count drops now, and a failure raises it
                    // again and reselects the heart.
                    _like_cnt--;
                    Call<JsonObject> retCall = APIClient.getClient().create(APIInterface.class).artist_artist_pic_unlike(SPUtil.getInstance().getUserNoEnc(getContext()), _artist_pic_no);
                    retCall.enqueue(new CustomJsonHttpResponseHandler(getContext(), retCall.toString()) {
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            onResponse(-1, "", null);
                        }
                        @Override
                        public void onResponse(int code, String msg, JSONObject body) {
                            // A failed unlike is taken back.
                            if( code != 0 ) {
                                _like_cnt++;
                                _txtHeart.setSelected(true);
                                _txtHeart.setText("+" + _like_cnt);
                            }
                        }
                    });
                    _txtHeart.setSelected(false);
                    _txtHeart.setText("+" + _like_cnt);
                }
            }
        });
    }

    public void setData(JSONObject jsonObject) {
        _artist_pic_no = CommonUtil.getInteger(jsonObject, "no");
        _like_cnt = CommonUtil.getInteger(jsonObject, "like_cnt");
        final String url = CommonUtil.getStringUrl(jsonObject, "path");
        final String like_yn = CommonUtil.getString(jsonObject, "like_yn");
        if (!FormatUtil.isNullorEmpty(url)) {
            // The background is set and the view is clipped to its outline, so the loaded image
            // follows the background's shape.
            _img01.setBackground(getContext().getDrawable(R.drawable._s_background_rounding));
            _img01.setClipToOutline(true);
            // fit() scales the image to the view's size, and img_noimg is shown while the image
            // loads.
            Picasso.with(getContext()).load(url).fit().placeholder(R.drawable.img_noimg).into(_img01);
        } else {
            // Without a path the placeholder itself is loaded, and this bind applies no background
            // or clipping.
            Picasso.with(getContext()).load(R.drawable.img_noimg).fit().into(_img01);
        }
        // Only an exact "Y" marks the photo as liked. This selected state is what the next tap
        // reads to pick like or unlike.
        _txtHeart.setSelected(like_yn.equals("Y") ? true : false);
        _txtHeart.setText("+" + _like_cnt);
    }

    /**
     * Accepts a listener but stores nothing; taps are handled only by the photo's own like toggle.
     */
    public void setOnClickViewListener(InterfaceSet.OnClickViewListener onClickViewListener) {

    }
}
