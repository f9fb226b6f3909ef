/*
 * Drives the vote tab's donation, cheer, VS and gallery screens through taps and typing. It then
 * checks both what the screens show and what the server recorded, such as a member's points and a
 * post author's alarms. Each test starts from the signed-in vote tab that signedInOnTheVoteTab
 * sets up. Each step line is handed to ui and reads as an action, a target and an optional number.
 */
package com.solvira.mytrot_chanwon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.atv.etc.AtvReport;
import com.solvira.mytrot_chanwon.atv.star.AtvStar;
import com.solvira.mytrot_chanwon.atv.star.AtvStarInfo;
import com.solvira.mytrot_chanwon.atv.star.AtvVsInfo;
import com.solvira.mytrot_chanwon.atv.vote.AtvVote;
import com.solvira.mytrot_chanwon.frg.vote.FrgBoard;
import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GMultiListView;
import com.solvira.stubserver.VoteApis;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The vote tab's boards and the gallery, through the screens, as member 1006 (board level, 1,000 P). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.AffinityShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardsTest {
    static final String ME = "Xk3vR8mQz2LpW7nYb5TcJ9dH", AUTHOR = "1PTdEJb9OHIblWmVFmBBQ4Cq";
    AppHost host = new AppHost();
    /**
     * It gets the host only in signedInOnTheVoteTab, so it must not be used before that method
     * runs.
     */
    Start ui = new Start();

    /**
     * Signs in before launch so the app starts logged in, waits for AtvVote and gives its first
     * loads two seconds. It then dismisses showing dialogs one at a time until dialog() finds
     * none.
     */
    @Before
    public void signedInOnTheVoteTab() throws Exception {
        ui.host = host;
        host.signIn(ME);
        host.launch();
        host.until(() -> host.top() instanceof AtvVote);
        host.run(2);
        while (host.dialog() != null) host.dialog().dismiss();
    }

    @After
    public void stop() {
        host.stop();
    }

    void steps(String... lines) throws Exception {
        for (String line : lines) ui.step(line);
    }

    String text(String id, int n) {
        return ((TextView) ui.find(id, n)).getText().toString();
    }

    @Test
    public void aDonationTakesPointsClosesTheRoundAtItsGoalAndListsTheDonor() throws Exception {
        steps("click 기부", "wait 2", "click txtArtist 1", "type edtDonate 700", "click btnConfirm", "wait 2");
        // 1,000 P less the 700 donated leaves 300.
        assertEquals(300.0, host.server.member(ME).get("point").getAsDouble(), 0);
        assertEquals("3차 목표 1,000 P", text("txtDonateTarget", 1));  // 300 + 700 reached round 2's goal
        // The new round starts with nothing donated.
        assertEquals("0 P", text("txtVoteCount", 1));

        // Opens the finished rounds to see the donor list of the round just closed.
        steps("click txtSeqDone", "wait 2", "click txtArtist 1", "wait 2");
        assertEquals("김트롯 님의 2차 기부 회원", text("txtTopTitle", 1));
        assertEquals("응원단장", text("txtNick", 1));
        assertEquals("700 P", text("txtPoint", 1));

        // 301 is one point more than the 300 left, so the donation is refused and the points stay
        // as they were.
        steps("back", "click txtSeqIng", "wait 2", "click txtArtist 1", "type edtDonate 301", "click btnConfirm", "wait 1");
        assertTrue(ui.dialogText().contains("보유 포인트가 부족합니다."));
        assertEquals(300.0, host.server.member(ME).get("point").getAsDouble(), 0);
    }

    @Test
    public void aCheerPostIsWrittenListedLikedAndUnliked() throws Exception {
        // Confirming with no content brings an alert instead of a post.
        steps("click 응원", "wait 2", "click btnWrite", "click button1", "wait 1");
        assertTrue(ui.dialogText().contains("내용을 입력해 주세요."));
        steps("click 확인", "type edtContent 오늘도 응원합니다", "click button1", "wait 2");
        assertEquals("오늘도 응원합니다", text("txtMessage", 1));

        // Reloads the list after the like, so the count is checked on freshly loaded rows.
        steps("click txtLike 1", "wait 1", "click txtSeqRecent", "wait 2");
        assertEquals("좋아요 1", text("txtLike", 1));
        // A second tap on the same row takes the like back.
        steps("click txtLike 1", "wait 1", "click txtSeqRecent", "wait 2");
        assertEquals("좋아요 0", text("txtLike", 1));
    }

    @Test
    public void aCheerRowBoundAgainAtAnAdSlotHoldsOneBanner() throws Exception {
        steps("click 응원", "wait 2");
        // Takes the third fragment of AtvVote's adapter as the board that the 응원 tab opened.
        FrgBoard board = (FrgBoard) ((AtvVote) host.top())._adapter.mFragments.get(2);
        View row = board._list.getAdapter().getView(2, null, board._list);
        // Passing the row back as the convertView binds the same view a second time.
        board._list.getAdapter().getView(2, row, board._list);  // scrolled away and back: the row is bound again
        // One child means the second bind did not add another banner next to the first.
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.adViewContainer)).getChildCount());
    }

    @Test
    public void aCommentIsAddedAndDeletedAndTheAuthorGetsAlarms() throws Exception {
        // Sending an empty reply brings an alert.
        steps("click 응원", "wait 2", "click txtMessage 1", "wait 2", "click btnSend");
        assertTrue(ui.dialogText().contains("내용을 입력해 주세요."));
        steps("click 확인", "type edtReply 저도 기대돼요", "click btnSend", "wait 2", "click txtLike", "wait 1");
        assertEquals("저도 기대돼요", text("txtComment", 1));
        assertEquals("2명 좋아요", text("txtLike", 1));
        assertEquals(3, VoteApis.alarms(host.server, AUTHOR).size());  // a seeded one, the comment and the like

        // Deletes the comment through the first option of its row and the confirm button, then
        // reopens the post to see the empty comment list.
        steps("click btnOption 1", "click text1 1", "click button1", "wait 1", "back", "wait 1", "click txtMessage 1", "wait 2");
        assertEquals("첫 번째 댓글을 남겨주세요~", text("txtNoData", 1));

        // an alarm opens the post by its number alone; its picture is saved
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only the board number goes in the intent, so the screen has to load the post itself.
        host.top().startActivity(new Intent(host.top(), AtvStarInfo.class).putExtra("EXTRAS_BOARD_NO", 3));
        host.run(2);
        assertEquals("콘서트 사진", text("txtContent", 1));
        // from an image host that streams it (chunked, no Content-Length)
        byte[] png = Files.readAllBytes(Paths.get("examples/fanart.png"));
        // Port 0 lets the system pick a free port, which is read back through getAddress().
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", ex -> { ex.sendResponseHeaders(200, 0); ex.getResponseBody().write(png); ex.close(); });
        images.start();
        // Set after the post has loaded, so only the download goes to this image server, which
        // answers every path with the same PNG bytes.
        System.setProperty("media.base_url", "http://127.0.0.1:" + images.getAddress().getPort());
        ((AtvStarInfo) host.top())._txtDownload.performClick();
        host.run(2);
        // Stopped at once, with no delay, after the download had its two seconds.
        images.stop(0);
        // txtRead now begins with a save count of 1.
        assertTrue(text("txtRead", 1).startsWith("저장 1 |"));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Mytrot").listFiles();
        // The first file in DCIM/Mytrot, under the camera folder that launch() made, must hold
        // exactly the served bytes.
        assertArrayEquals(png, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void aReaderReportsThePostAndBlocksItsAuthor() throws Exception {
        // The first item of the top-right menu opens AtvReport, and reporting with no reason
        // brings an alert.
        steps("click 응원", "wait 2", "click txtMessage 1", "wait 2", "click btnTopRight", "click text1 1", "wait 1", "click btnReport");
        assertTrue(host.top() instanceof AtvReport);
        assertTrue(ui.dialogText().contains("신고 사유를 입력해 주세요."));
        steps("click 확인", "type edtWhy 광고 글입니다", "click btnReport", "wait 1");
        assertTrue(host.top() instanceof AtvStarInfo);
        // A second report of the same post is refused.
        steps("click btnTopRight", "click text1 1", "wait 1", "type edtWhy 또 광고", "click btnReport", "wait 1");
        assertTrue(ui.dialogText().contains("이미 신고하셨습니다."));

        // The menu's second item, once confirmed, blocks the author; the list is then reloaded.
        steps("click 확인", "back", "click btnTopRight", "click text1 2", "click button1", "wait 2", "click txtSeqRecent", "wait 2");
        assertEquals("찬원사랑", text("txtNickname", 1));  // posts 5 and 2 of the blocked author are gone
    }

    @Test
    public void theGridsBannerRowHoldsOneBannerHoweverOftenItIsBound() throws Exception {
        SPUtil.getInstance()._adFullScreen = "Y";  // the full-screen ads on, as the config may set them
        steps("click baseMenu04", "wait 2");
        GMultiListView grid = ((AtvStar) host.top())._multiList;
        grid.addItems(new JSONArray("[{},{},{},{},{}]"));  // more posts: a third row, the banner's
        View row = grid.getAdapter().getView(2, null, grid);
        grid.getAdapter().getView(2, row, grid);  // bound again, as when it is scrolled back into view
        // A single child shows that the rebind kept the one banner instead of adding another.
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.adViewContainer)).getChildCount());
    }

    @Test
    public void aVsSideIsPickedOnceAndTheListShowsIt() throws Exception {
        // Opens the first VS topic and picks its first side.
        steps("click VS", "wait 2", "click txtTitle 1", "wait 2", "click btnPick01", "wait 1");
        assertTrue(host.top() instanceof AtvVsInfo);
        assertEquals("바다 2명", text("txtItem01", 1));
        steps("click btnPick02", "wait 1");
        // Once one side is picked, picking the other is refused.
        assertTrue(ui.dialogText().contains("이미 투표하셨습니다."));
        steps("click 확인", "back", "wait 2");
        // Back on the list, the topic's summary line shows the counts after the pick.
        assertEquals("투표 7명 | 댓글 0 | 조회수 13", text("txtDesc01", 1));
    }

    @Test
    public void aGalleryPostCarriesItsPicture() throws Exception {
        // Sending without a subject, and then without a picture, brings an alert each time.
        steps("click baseMenu04", "wait 2", "click btnWrite", "wait 1", "type edtCont 직접 그렸어요", "click btnSend");
        assertTrue(ui.dialogText().contains("제목을 입력해 주세요."));
        steps("click 확인", "type edtSubject 팬아트", "click btnSend");
        assertTrue(ui.dialogText().contains("사진을 선택해 주세요."));
        // Picks the example PNG as the picture, then sends the complete post.
        steps("click 확인", "pick examples/fanart.png", "click btnPic", "click btnSend");
        // Waits until the app is back on AtvStar with no dialog showing, which means the upload
        // has finished.
        host.until(() -> host.top() instanceof AtvStar && host.dialog() == null);
        // A new post starts with no likes, comments or views.
        assertEquals("좋아요 0 | 댓글 0 | 조회 0", text("txtInfo01", 1));
        steps("click img01 1");
        host.until(() -> host.top() instanceof AtvStarInfo && host.dialog() == null);
        assertEquals("직접 그렸어요", text("txtContent", 1));
        // the picture the app shows: the bytes the server serves at the address the app made of img01
        String url = CommonUtil.getStringUrl(new JSONObject(host.top().getIntent().getStringExtra("EXTRAS_JSON_STRING")), "img01");
        // Fetches the picture over HTTP from the address the app built and compares it byte for
        // byte with the uploaded file.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get("examples/fanart.png")), in.readAllBytes());
        }
    }
}
