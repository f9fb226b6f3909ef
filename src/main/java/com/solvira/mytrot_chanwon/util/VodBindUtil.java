/*
 * Fills one video row from its JSON item and wires up the like and bookmark buttons. Each button
 * sends a request with the user number and the video number. Only when the server answers with
 * code 0 does it flip the matching fields in the item and ask the adapter to redraw. Any other
 * code shows the server message and leaves the item unchanged.
 */
package com.solvira.mytrot_chanwon.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.view.GListView;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * row_vod 한 줄을 채운다: 썸네일, 제목, 정보, 좋아요, 보관함.
 */
public class VodBindUtil {

    public void setViewEvent(Context context, JSONObject item, JSONArray pageList, View row, int position, GListView.GListAdapter adapter, int currentPosition, boolean flag) {
        ImageView imgThumb = row.findViewById(R.id.imgThumb);
        TextView txtTitle = row.findViewById(R.id.txtTitle);
        TextView txtInfo = row.findViewById(R.id.txtInfo);
        TextView txtLike = row.findViewById(R.id.txtLike);
        TextView txtBookmark = row.findViewById(R.id.txtBookmark);

        // 번호 열은 AtvVod 와 같은 규칙: vod_no_col_name 이 "vod_no" 면 vod_no, 아니면 no.
        int vodNo = CommonUtil.getInteger(item, "vod_no".equals(CommonUtil.getString(item, "vod_no_col_name")) ? "vod_no" : "no");
        // thumbUrl is read from img01.
        String thumbUrl = CommonUtil.getStringUrl(item, "img01");

        // Rows can be reused for other items, so the else branch clears the image to keep a
        // previous row's thumbnail from staying.
        if (!FormatUtil.isNullorEmpty(thumbUrl)) {
            Picasso.with(context).load(thumbUrl).into(imgThumb);
        } else {
            imgThumb.setImageDrawable(null);
        }
        txtTitle.setText(CommonUtil.getString(item, "title"));
        // A missing play_cnt shows as 0 instead of being left empty.
        txtInfo.setText(CommonUtil.getString(item, "artist_name") + " | 재생 " + FormatUtil.toPriceFormat(CommonUtil.getString(item, "play_cnt", "0")));
        // A filled heart means this user has liked the video, for example "♥ 12" when my_like_cnt
        // is 1 and like_cnt is 12.
        txtLike.setText((CommonUtil.getInteger(item, "my_like_cnt") > 0 ? "♥ " : "♡ ") + CommonUtil.getInteger(item, "like_cnt"));
        txtBookmark.setText("Y".equals(CommonUtil.getString(item, "bookmark_yn")) ? "보관됨" : "보관");

        // 좋아요: 서버가 성공하면 이 줄의 좋아요 상태와 수를 뒤집는다.
        txtLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // vodNo is read once when the row is bound, so the request targets the video shown
                // at that time.
                Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).artistvod_inc_like(SPUtil.getInstance().getUserNoEnc(context), vodNo);
                call.enqueue(new CustomJsonHttpResponseHandler(context, call.toString()) {
                    @Override
                    public void onResponse(int code, String msg, JSONObject body) {
                        // A non-zero code means failure, so the local counts are left as they
                        // were.
                        if (code != 0) {
                            new Alert().showAlert(context, msg);
                            return;
                        }
                        // Flips using the item's current state, e.g. my_like_cnt 0 and like_cnt 10
                        // become 1 and 11, and liking again turns them back to 0 and 10.
                        boolean liked = CommonUtil.getInteger(item, "my_like_cnt") > 0;
                        CommonUtil.puts(item, "my_like_cnt", liked ? 0 : 1);
                        CommonUtil.puts(item, "like_cnt", CommonUtil.getInteger(item, "like_cnt") + (liked ? -1 : 1));
                        // The new counts are written into item itself, so the redraw shows them
                        // when item is the object held by the adapter.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

        // 보관함: 서버가 성공하면 보관 상태를 뒤집는다.
        txtBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the toggle with type "V" and the same vodNo that the like request uses.
                Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).memberBookmark_toggle(SPUtil.getInstance().getUserNoEnc(context), "V", vodNo);
                call.enqueue(new CustomJsonHttpResponseHandler(context, call.toString()) {
                    @Override
                    public void onResponse(int code, String msg, JSONObject body) {
                        if (code != 0) {
                            new Alert().showAlert(context, msg);
                            return;
                        }
                        // Any value other than "Y", including a missing field, becomes "Y".
                        CommonUtil.puts(item, "bookmark_yn", "Y".equals(CommonUtil.getString(item, "bookmark_yn")) ? "N" : "Y");
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
