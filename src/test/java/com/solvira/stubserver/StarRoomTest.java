package com.solvira.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvira.mytrot_chanwon.AppHost;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.more.AtvMore;
import com.solvira.mytrot_chanwon.atv.star.AtvStarWrite;
import com.solvira.mytrot_chanwon.atv.star_room.AtvStarRoom;
import com.solvira.mytrot_chanwon.atv.star_room.AtvStarRoomInfo;
import com.solvira.mytrot_chanwon.atv.star_room.AtvStarRoomMain;
import com.solvira.mytrot_chanwon.atv.star_room.AtvStarRoomRank;
import com.solvira.mytrot_chanwon.atv.vote.AtvVote;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.widget.ItemPicLike;
import com.solvira.mytrot_chanwon.widget.ItemStarRoom;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/** Star rooms (in the server's package, to read its state through its own handlers). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.AffinityShadow.class)
public class StarRoomTest {
    static final String ME = "uvd8dKHd8clpjqVeqWmfjNV2", FAN1003 = "GdWjA4UUr7cea5yN9QCds8C4";
    AppHost host = new AppHost();

    @After
    public void stop() {
        host.stop();
    }

    /** Signs the seeded member in and enters the star room from the More tab. */
    AtvStarRoomMain open() throws Exception {
        host.signIn(ME);
        host.launch();
        until(AtvVote.class).baseMenu05.performClick();
        until(AtvMore.class).findViewById(R.id.baseStarRoom).performClick();
        return until(AtvStarRoomMain.class);
    }

    /** Runs the app until the top screen is of this class (15 s at most), and a second more. */
    <T> T until(Class<T> screen) throws InterruptedException {
        host.until(() -> screen.isInstance(host.top()));
        host.run(1);
        return screen.cast(host.top());
    }

    JsonObject api(String name, String... keysAndValues) {
        Map<String, String> f = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) f.put(keysAndValues[i], keysAndValues[i + 1]);
        return host.server.apis.get(name).call(f);
    }

    /** The comment row of this position, as the list binds it. */
    View row(AtvStarRoomInfo info, int position) {
        return info._list.getAdapter().getView(position, null, info._list);
    }

    void tapDialogButton() {
        ((AlertDialog) host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aPostWrittenInTheBoardIsListedLikedAndShownOnTheHome() throws Exception {
        AtvStarRoomMain main = open();
        assertEquals(2, main._baseImgList.getChildCount());
        main.findViewById(R.id.baseStarRoom).performClick();
        until(AtvStarRoom.class).findViewById(R.id.btnWrite).performClick();
        AtvStarWrite write = until(AtvStarWrite.class);
        write._btnSend.performClick();
        assertTrue(host.dialog() != null);
        tapDialogButton();
        write._edtCont.setText("별방에 첫 글");
        write._btnSend.performClick();
        AtvStarRoom room = until(AtvStarRoom.class);
        assertEquals("별방에 첫 글", room._list.getItem(0).getString("cont"));
        room._list.getChildAt(0).findViewById(R.id.txtLike).performClick();
        host.run(1);
        JsonObject row = api("boardStar_listing", "user", ME, "artistBoardId", "star_1").getAsJsonObject("data").getAsJsonArray("list_data").get(0).getAsJsonObject();
        assertEquals(1, row.get("like_cnt").getAsInt());
        assertEquals(1, row.get("my_like_cnt").getAsInt());

        host.back();
        host.run(2);
        ItemStarRoom recent = (ItemStarRoom) main._baseStarRoomBody.getChildAt(0);
        assertEquals("별방에 첫 글", recent._txtMessage.getText().toString());
        assertEquals("3. 별방지기 Lv.6", ((TextView) main._item_rank_01._baseList.getChildAt(2)).getText().toString());
    }

    @Test
    public void aPictureIsLikedOnceAndUnliked() throws Exception {
        AtvStarRoomMain main = open();
        ItemPicLike tile = (ItemPicLike) main._baseImgList.getChildAt(0);
        tile._img01.performClick();
        host.run(1);
        JsonObject pic = api("boardStar_get_starroom_main_data", "user", ME, "artistNo", "1").getAsJsonObject("data").getAsJsonObject("list_artist_pic").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("Y", pic.get("like_yn").getAsString());
        assertEquals(13, pic.get("like_cnt").getAsInt());
        assertEquals(1, api("artist_artist_pic_like", "user", ME, "artistPicNo", "1").get("code").getAsInt());

        tile._img01.performClick();
        host.run(1);
        pic = api("boardStar_get_starroom_main_data", "user", ME, "artistNo", "1").getAsJsonObject("data").getAsJsonObject("list_artist_pic").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("N", pic.get("like_yn").getAsString());
        assertEquals(12, pic.get("like_cnt").getAsInt());
    }

    @Test
    public void aCommentIsAddedAnEmptyOneRefusedItIsDeletedAndAReportNamesTheCommentsWriter() throws Exception {
        List<Map<String, String>> reports = new ArrayList<>();
        StubServer.Api accuse = host.server.apis.get("accuse_ins_direct");
        host.server.apis.put("accuse_ins_direct", f -> {
            reports.add(f);
            return accuse.call(f);
        });
        AtvStarRoomMain main = open();
        main._baseStarRoomBody.getChildAt(0).findViewById(R.id.baseBody).performClick();
        AtvStarRoomInfo info = until(AtvStarRoomInfo.class);
        assertEquals("조회 5", info._txtRead.getText().toString());

        info._btnSend.performClick();
        assertTrue(host.dialog() != null);
        tapDialogButton();
        info._edtReply.setText("반가워요");
        info._btnSend.performClick();
        host.run(2);
        assertEquals("반가워요", info._list.getItem(0).getString("cont"));

        row(info, 1).findViewById(R.id.btnReportComment).performClick();
        tapDialogButton();
        host.run(1);
        assertEquals(FAN1003, reports.get(0).get("targetMemberNo"));
        assertEquals("C", reports.get(0).get("type"));

        tapDialogButton();
        row(info, 0).findViewById(R.id.btnOption).performClick();
        ((AlertDialog) host.dialog()).getListView().performItemClick(null, 0, 0);
        host.run(0.5);
        tapDialogButton();
        host.run(1);
        JsonObject view = api("boardStar_view", "user", ME, "boardNo", "2").getAsJsonObject("data");
        assertEquals(1, view.getAsJsonObject("comment_data").getAsJsonArray("list_data").size());
    }

    @Test
    public void thePictureOfAPostIsSavedAndCounted() throws Exception {
        host.server.config.addProperty("use_ad_full_screen", "Y");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AtvStarRoomMain main = open();
        main._baseStarRoomBody.getChildAt(1).findViewById(R.id.baseBody).performClick();
        AtvStarRoomInfo info = until(AtvStarRoomInfo.class);
        info._txtDownload.performClick();
        host.run(2);
        assertEquals("저장 2 | 조회 11", info._txtRead.getText().toString());
        assertEquals("갤러리에 다운로드 되었습니다.", ShadowToast.getTextOfLatestToast());
        JsonObject view = api("boardStar_view", "user", ME, "boardNo", "1").getAsJsonObject("data");
        assertEquals(2, view.getAsJsonObject("view_data").get("download_cnt").getAsInt());
    }

    @Test
    public void aVoteForTheArtistRanksTheMemberInTheVoteRankAndTop3() throws Exception {
        // no other votes for 김트롯 this month (the seeded one may fall in it, by the date)
        synchronized (host.server) {
            host.server.events.removeIf(e -> e.get("kind").getAsString().equals("vote") && e.get("artist_no").getAsInt() == 1);
        }
        AtvStarRoomMain main = open();
        List<Integer> codes = new ArrayList<>();
        Call<JsonObject> vote = APIClient.getClient().create(APIInterface.class).vote_do_vote(ME, 1, 3);
        vote.enqueue(new CustomJsonHttpResponseHandler(main, "vote") {
            @Override
            public void onResponse(int code, String msg, JSONObject body) {
                codes.add(code);
            }
        });
        host.until(() -> !codes.isEmpty());
        assertEquals("vote_do_vote answered", 0, (int) codes.get(0));
        main._item_rank_03.performClick();
        AtvStarRoomRank rank = until(AtvStarRoomRank.class);
        assertEquals("별방 투표 랭킹", rank._txtTopTitle.getText().toString());
        View row = rank._list.getChildAt(1);
        assertEquals("별방지기 Lv.6", ((TextView) row.findViewById(R.id.txtNick)).getText().toString());
        assertEquals("3장", ((TextView) row.findViewById(R.id.txtPoint)).getText().toString());
        assertTrue(rank._txtMyRank.getText().toString().endsWith("1위"));

        host.back();
        host.run(2);
        assertEquals("1. 별방지기 Lv.6", ((TextView) main._item_rank_03._baseList.getChildAt(0)).getText().toString());
    }

    @Test
    public void aRankSumsOnlyThisMonthsEventsOfTheArtist() {
        host.server.record("donate", ME, 1, 100);
        host.server.record("donate", FAN1003, 1, 50);
        host.server.record("donate", FAN1003, 1, 70);
        host.server.record("donate", FAN1003, 2, 500);
        host.server.record("donate", ME, 1, 1000);
        host.server.events.get(host.server.events.size() - 1).addProperty("time", System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        JsonObject data = api("starroom_rank_type", "ssid", "donate.ranking_get_all", "user", ME, "artistNo", "1", "size", "100").getAsJsonObject("data");
        assertEquals(FAN1003, data.getAsJsonArray("list").get(0).getAsJsonObject().get("member_no").getAsString());
        assertEquals(120, data.getAsJsonArray("list").get(0).getAsJsonObject().get("donate_sum").getAsInt());
        assertEquals(2, data.getAsJsonObject("my_ranking").get("rank").getAsInt());
        assertEquals(1, api("starroom_rank_type", "ssid", "other", "user", ME, "artistNo", "1").get("code").getAsInt());
    }
}
