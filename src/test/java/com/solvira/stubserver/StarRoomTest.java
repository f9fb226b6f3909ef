package com.solvira.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.AppHost;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.more.AtvMore;
import com.solvira.mytrot_chanwon.atv.star.AtvStarWrite;
import com.solvira.mytrot_chanwon.atv.star_room.AtvStarRoom;
import com.solvira.mytrot_chanwon.atv.star_room.AtvStarRoomInfo;
import com.solvira.mytrot_chanwon.atv.star_room.AtvStarRoomMain;
import com.solvira.mytrot_chanwon.atv.star_room.AtvStarRoomRank;
import com.solvira.mytrot_chanwon.atv.vote.AtvVote;
import com.solvira.mytrot_chanwon.widget.ItemPicLike;
import com.solvira.mytrot_chanwon.widget.ItemStarRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Star rooms through the screens (in the server's package, to record what members did and watch a call it takes). */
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

    /** Leaves the star room and enters it again from the More tab. */
    AtvStarRoomMain reenter() throws Exception {
        host.back();
        until(AtvMore.class).findViewById(R.id.baseStarRoom).performClick();
        return until(AtvStarRoomMain.class);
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
        assertEquals("내용을 입력해 주세요.", host.message());
        tapDialogButton();
        write._edtCont.setText("별방에 첫 글");
        write._btnSend.performClick();
        AtvStarRoom room = until(AtvStarRoom.class);
        assertEquals("별방에 첫 글", room._list.getItem(0).getString("cont"));
        View row = room._list.getAdapter().getView(2, null, room._list);  // the banner's row
        room._list.getAdapter().getView(2, row, room._list);  // bound again, as when it is scrolled back into view
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.adViewContainer)).getChildCount());
        room._list.getChildAt(0).findViewById(R.id.txtLike).performClick();
        host.run(1);

        host.back();
        host.run(2);
        ItemStarRoom recent = (ItemStarRoom) main._baseStarRoomBody.getChildAt(0);
        assertEquals("별방에 첫 글", recent._txtMessage.getText().toString());
        assertEquals("좋아요 1", recent._txtLike.getText().toString());
        // last in this month's Top3 of posts: the seeded posts of its artist count while their month lasts
        ViewGroup top3 = main._item_rank_01._baseList;
        assertTrue(((TextView) top3.getChildAt(top3.getChildCount() - 1)).getText().toString().matches("[13]\\. 별방지기 Lv\\.6"));
    }

    @Test
    public void aPictureIsLikedAndUnliked() throws Exception {
        AtvStarRoomMain main = open();
        ItemPicLike tile = (ItemPicLike) main._baseImgList.getChildAt(0);
        tile._img01.performClick();
        host.run(1);
        // entered again, the room shows the picture as the member left it
        tile = (ItemPicLike) reenter()._baseImgList.getChildAt(0);
        assertTrue(tile._txtHeart.isSelected());
        assertEquals("+13", tile._txtHeart.getText().toString());

        tile._img01.performClick();
        host.run(1);
        tile = (ItemPicLike) reenter()._baseImgList.getChildAt(0);
        assertFalse(tile._txtHeart.isSelected());
        assertEquals("+12", tile._txtHeart.getText().toString());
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
        assertEquals("내용을 입력해 주세요.", host.message());
        tapDialogButton();
        info._edtReply.setText("반가워요");
        info._btnSend.performClick();
        host.run(2);
        assertEquals("반가워요", info._list.getItem(0).getString("cont"));
        // refused, as when the post was deleted meanwhile: the typed text stays
        host.server.apis.put("boardStar_cmt_ins", f -> StubServer.fail(1, "삭제된 게시글입니다."));
        info._edtReply.setText("또 왔어요");
        info._btnSend.performClick();
        host.run(1);
        assertEquals("또 왔어요", info._edtReply.getText().toString());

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
        host.back();
        main._baseStarRoomBody.getChildAt(0).findViewById(R.id.baseBody).performClick();
        assertEquals(1, until(AtvStarRoomInfo.class)._list.getCountAll());  // opened again: the member's comment is gone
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

        System.setProperty("media.base_url", host.server.baseUrl() + "gone");  // the picture no longer on the image host
        info._txtDownload.performClick();
        host.run(2);
        assertEquals("저장 실패 했습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVoteForTheArtistRanksTheMemberInTheVoteRankAndTop3() throws Exception {
        // no other votes for 김트롯 this month (the seeded one may fall in it, by the date)
        synchronized (host.server) {
            host.server.events.removeIf(e -> e.get("kind").getAsString().equals("vote") && e.get("artist_no").getAsInt() == 1);
        }
        host.server.record("vote", ME, 1, 3);  // the member's vote for 김트롯 (VoteTest votes through the vote tab)
        AtvStarRoomMain main = open();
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
}
