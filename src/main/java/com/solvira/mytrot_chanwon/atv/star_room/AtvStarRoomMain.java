/*
 * Shows one artist's star room hub: the artist comes from the launching intent or, failing that,
 * from the stored user info, and each resume reloads everything from one server call. The response
 * feeds a picture gallery with a main photo, a list of recent star room posts and four monthly
 * Top3 ranking widgets, all rebuilt from scratch on every reload. Taps on the posts, the rankings
 * or the star room area open detail screens, each passed the artist number and board id held in
 * this activity's fields. A tip dialog shows the like and comment thresholds taken from the last
 * response.
 */
package com.solvira.mytrot_chanwon.atv.star_room;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.CommonUtil;
import static com.solvira.mytrot_chanwon.util.CommonUtil.*;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.SquareImageView;
import com.solvira.mytrot_chanwon.widget.ItemPicLike;
import com.solvira.mytrot_chanwon.widget.ItemStarRoom;
import com.solvira.mytrot_chanwon.widget.ItemStarRoomTop;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvStarRoomMain extends AtvBase {

    public int _artist_no = -1;
    public String _artist_name = "";
    public String _artist_board_id = "";

    /**
     * Thresholds shown in the tip dialog; they keep these defaults of 5 until the first successful
     * response replaces them.
     */
    public int _like_cnt = 5;
    public int _comment_cnt = 5;

    public SquareImageView _img01 = null;
    public TextView _txtTip = null;

    public LinearLayout _baseImgList = null;
    public LinearLayout _baseStarRoomBody = null;

    public ItemStarRoomTop _item_rank_01 = null;
    public ItemStarRoomTop _item_rank_02 = null;
    public ItemStarRoomTop _item_rank_03 = null;
    public ItemStarRoomTop _item_rank_04 = null;

    /**
     * Read once in init from stored user info and handed to every ranking widget along with its
     * list.
     */
    public String _myNick = "";

    @Override
    public void setView() {

        setView(R.layout.atv_star_room_main);

    }

    @Override
    public void findView() {

        _img01 = findViewById(R.id.img01);
        _txtTip = findViewById(R.id.txtTip);

        _baseImgList = findViewById(R.id.baseImgList);
        _baseStarRoomBody = findViewById(R.id.baseStarRoomBody);

        _item_rank_01 = findViewById(R.id.item_rank_01);
        _item_rank_02 = findViewById(R.id.item_rank_02);
        _item_rank_03 = findViewById(R.id.item_rank_03);
        _item_rank_04 = findViewById(R.id.item_rank_04);

    }

    @Override
    public void init() {

        // Relies on getBundle having already filled _artist_name; if it ran first and found
        // nothing, the title is just the suffix after a null or empty name.
        _txtTopTitle.setText(_artist_name+" 별방");

        _btnTopBack.setVisibility(View.VISIBLE);
        _btnTopRight.setVisibility(View.GONE);
        _baseTopBottom.setVisibility(View.GONE);

        _item_rank_01.setTitle("이번달 별방 Top3");
        _item_rank_02.setTitle("이번달 영상재생 Top3");
        _item_rank_03.setTitle("이번달 투표 Top3");
        _item_rank_04.setTitle("이번달 기부 Top3");

        JSONObject user = SPUtil.getInstance().readJSONObject(this, "spu.pn.user", "SPU_K_USER_INFO");
        _myNick = CommonUtil.getString(user, "nick");

    }

    @Override
    public boolean getBundle() {

        _artist_no            = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);
        _artist_name          = getIntent().getStringExtra("EXTRAS_ARTIST_NAME");
        _artist_board_id      = getIntent().getStringExtra("EXTRAS_ARTIST_BOARD_ID");

        // Fall back to the artist stored in the user info when the intent is incomplete
        if(_artist_no < 1 || FormatUtil.isNullorEmpty(_artist_name) || FormatUtil.isNullorEmpty(_artist_board_id)) {
            JSONObject user = SPUtil.getInstance().readJSONObject(this, "spu.pn.user", "SPU_K_USER_INFO");

            _artist_no = getInteger(user, "artist_no");
            _artist_name = CommonUtil.getString(user, "artist_name");
            _artist_board_id = CommonUtil.getString(user, "artist_board_id");
        }

        // A stored number of 0 or less still counts as no artist, so false is returned here even
        // after the fallback.
        if(_artist_no <= 0) return false;

        return true;

    }

    @Override
    public void onResume() {
        // The request runs on every resume, so returning from a detail or ranking screen refreshes
        // the counts and lists.
        super.onResume();

        String userNo = SPUtil.getInstance().getUserNoEnc(this);

        APIInterface api = APIClient.getClient().create(APIInterface.class);
        Call<JsonObject> call = api.boardStar_get_starroom_main_data(userNo, _artist_no);

        // The loading dialog is dismissed in both callbacks, so neither path leaves it on screen.
        final Dialog loading = Alert.show(this, null);

        call.enqueue(new CustomJsonHttpResponseHandler(AtvStarRoomMain.this, call.toString()) {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On failure only the dialog is closed; the views keep whatever the previous load
                // showed.
                Alert.dismiss(loading);
            }

            @Override
            public void onResponse(int statusCode, String statusMsg, JSONObject json) {

                Alert.dismiss(loading);

                JSONObject data = getJSONObject(json, "data");

                JSONObject list_artist_pic = getJSONObject(data, "list_artist_pic");
                final JSONArray list = getJSONArray(list_artist_pic, "list");

                JSONObject last_board_star = getJSONObject(data, "last_board_star");
                final JSONArray list_data = getJSONArray(last_board_star, "list_data");

                // These two values replace the defaults and are read later, when the tip text is
                // built at tap time.
                _like_cnt = getInteger(data, "like_cnt");
                _comment_cnt = getInteger(data, "comment_cnt");

                JSONObject top_starroom = getJSONObject(data, "top_starroom");
                JSONObject top_vod = getJSONObject(data, "top_vod");
                JSONObject top_vote = getJSONObject(data, "top_vote");
                JSONObject top_donate = getJSONObject(data, "top_donate");

                JSONArray starroomList = getJSONArray(top_starroom, "list");
                JSONArray vodList = getJSONArray(top_vod, "list");
                JSONArray voteList = getJSONArray(top_vote, "list");
                JSONArray donateList = getJSONArray(top_donate, "list");

                // The gallery is filled before the post list, and both happen before the rankings;
                // every section is rebuilt from this same response.
                setImgList(list);
                setBoardStarList(list_data);

                _item_rank_01.setData(starroomList, _myNick);
                _item_rank_02.setData(vodList, _myNick);
                _item_rank_03.setData(voteList, _myNick);
                _item_rank_04.setData(donateList, _myNick);

            }
        });

    }

    @Override
    public void configureListener() {

        // The text is assembled on each tap so it reflects the counts from the most recent
        // response.
        _txtTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StringBuffer buf = new StringBuffer();
                buf.append("1. 갤러리에 이미지를 등록해주세요. \n");
                buf.append("좋아요 "+_like_cnt+"개, 댓글 "+_comment_cnt+"개가 등록되면 메인 사진 후보에 등록됩니다.\n추후에 별방 이야기의 이미지도 추가될 예정입니다.\n\n");
                buf.append("2. 후보 사진 중에 맘에 드는 사진을 좋아요 눌러주세요. 1인 1회만 좋아요 가능합니다.\n\n");
                buf.append("3. 매시각마다 좋아요를 가장 많이 받은 Top10 중에 한장이 랜덤으로 메인 사진으로 등록됩니다.\n\n");
                buf.append("4. 후보 사진은 무제한으로 등록 가능하지만, 중복사진이나 양호하지 않은 사진은 관리자가 삭제할 수 있습니다.\n\n");
                buf.append("5. 매달 1일에는 후보 사진 Top5 를 제외한 나머지 후보 사진은 자동으로 삭제 됩니다. ");

                Alert alert = new Alert();
                alert.showAlert(AtvStarRoomMain.this, buf.toString());

            }
        });

        // Unlike the ranking screens, the star room screen also receives the artist name.
        findViewById(R.id.baseStarRoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent();
                i.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                i.putExtra("EXTRAS_ARTIST_NAME", _artist_name);
                i.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                i.setClass(AtvStarRoomMain.this, AtvStarRoom.class);
                startActivity(i);
            }
        });

        // The four ranking listeners send identical extras and differ only in the type constant,
        // which tells the rank screen which category to show.
        _item_rank_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String type = AtvStarRoomRank.TYPE_STARROOM;
                Intent i = new Intent();
                i.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                i.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                i.putExtra("EXTRAS_TYPE", type);
                i.setClass(AtvStarRoomMain.this, AtvStarRoomRank.class);
                startActivity(i);
            }
        });

        _item_rank_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String type = AtvStarRoomRank.TYPE_VOD;
                Intent i = new Intent();
                i.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                i.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                i.putExtra("EXTRAS_TYPE", type);
                i.setClass(AtvStarRoomMain.this, AtvStarRoomRank.class);
                startActivity(i);
            }
        });

        _item_rank_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String type = AtvStarRoomRank.TYPE_VOTE;
                Intent i = new Intent();
                i.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                i.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                i.putExtra("EXTRAS_TYPE", type);
                i.setClass(AtvStarRoomMain.this, AtvStarRoomRank.class);
                startActivity(i);
            }
        });

        _item_rank_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String type = AtvStarRoomRank.TYPE_DONATE;
                Intent i = new Intent();
                i.putExtra("EXTRAS_ARTIST_NO", _artist_no);
                i.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                i.putExtra("EXTRAS_TYPE", type);
                i.setClass(AtvStarRoomMain.this, AtvStarRoomRank.class);
                startActivity(i);
            }
        });

    }

    /**
     * Rebuilds the gallery row from the picture list and loads the entry flagged main_yn Y into
     * the large image.
     */
    private void setImgList(final JSONArray list) {

        // The row is always cleared, even when the new list is empty, so earlier thumbnails never
        // pile up across resumes.
        _baseImgList.removeAllViews();

        // The rounded background together with clip-to-outline trims the main image to that
        // rounded shape.
        _img01.setBackground(getDrawable(R.drawable._s_background_rounding));
        _img01.setClipToOutline(true);

        for(int i=0; i<list.length(); i++) {

            JSONObject item = getJSONObject(list, i);
            // With no flagged entry the main image keeps whatever it showed before. With several,
            // each calls into() on the same view, and Picasso cancels the earlier pending request,
            // so the last flagged entry in list order wins.
            if(CommonUtil.getString(item, "main_yn").equals("Y")) {

                String path = getStringUrl(item, "path");
                Picasso.with(this).load(path).fit().placeholder(R.drawable.img_noimg).into(_img01);

            }

            // Every entry, including the main one, also appears as a thumbnail in the row.
            ItemPicLike it =  new ItemPicLike(AtvStarRoomMain.this);
            it.setData(item);
            _baseImgList.addView(it);

        }

    }

    /**
     * Builds one ItemStarRoom row per recent post, each opening that post's detail screen when
     * tapped.
     */
    private void setBoardStarList(final JSONArray list) {

        // The body is cleared only when there are posts. With an empty list, the layout's existing
        // children, or the rows from the last non-empty load, stay on screen.
        if(list.length() > 0) _baseStarRoomBody.removeAllViews();

        for(int i=0; i<list.length(); i++) {

            final JSONObject item = getJSONObject(list, i);

            ItemStarRoom it =  new ItemStarRoom(AtvStarRoomMain.this);
            it.setData(item);

            // Only the final row hides its separator line. For example, with 3 posts, index 2
            // matches length minus 1.
            if(i == (list.length()-1)) it.setVisibleRowLine(false);

            // Each listener captures its own final item, so a tap passes that row's JSON and not
            // the last one built in the loop.
            it.setOnClickViewListener(new InterfaceSet.OnClickViewListener() {
                @Override
                public void onClick(View v, int position) {

                    Intent i = new Intent();
                    i.setClass(AtvStarRoomMain.this, AtvStarRoomInfo.class);
                    i.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                    // The detail screen receives the whole post object serialized to a string, not
                    // just an id.
                    i.putExtra("EXTRAS_JSON_STRING", item.toString());

                    startActivity(i);

                }
            });

            _baseStarRoomBody.addView(it);

        }

    }
}
