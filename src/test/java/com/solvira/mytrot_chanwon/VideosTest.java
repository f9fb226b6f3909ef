/*
 * Robolectric tests that drive the artist and video screens through AppHost, which launches
 * activities, runs the main looper and holds a fake server whose member records and call log the
 * assertions read. Each test reaches its screen through the helpers artistTab, play or search. It
 * waits with host.until for a list to fill, then clicks rows or buttons and checks the bound text
 * or the server's state. The row and text helpers bind a fresh adapter view and read its TextView,
 * while ahead pushes the looper clock past video lengths that real time would take too long to
 * reach.
 */
package com.solvira.mytrot_chanwon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.atv.artist.AtvArtist;
import com.solvira.mytrot_chanwon.atv.artist.AtvArtistVod;
import com.solvira.mytrot_chanwon.atv.like.AtvLike;
import com.solvira.mytrot_chanwon.atv.main.AtvMain;
import com.solvira.mytrot_chanwon.atv.more.AtvMore;
import com.solvira.mytrot_chanwon.atv.vod.AtvVod;
import com.solvira.mytrot_chanwon.atv.vote.AtvVote;
import com.solvira.mytrot_chanwon.frg.artist.FrgArtist;
import com.solvira.mytrot_chanwon.frg.artist.FrgTrot;
import com.solvira.mytrot_chanwon.frg.like.FrgLikeArtist;
import com.solvira.mytrot_chanwon.frg.like.FrgLikeVod;
import com.solvira.mytrot_chanwon.view.GListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.AffinityShadow.class)
public class VideosTest {
    /**
     * These ids only have to match members the fake server knows; host.server.member(FAN) reads
     * the same record the app's calls update.
     */
    static final String FAN = "qtn92CypwH1qHZh1B5Gq2Lbe";    // bookmarks videos 1 and 3
    static final String FAIRY = "1PTdEJb9OHIblWmVFmBBQ4Cq";  // bookmarks video 2
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own host, and
     * stop() below ends it.
     */
    AppHost host = new AppHost();

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void anArtistRowShowsItsVideoCountsAndOpensItsVideos() throws Exception {
        // Index 0 of the artist screen's pager is the artist list; index 1, used by other tests,
        // is the FrgTrot of all videos.
        FrgArtist artists = (FrgArtist) artistTab()._adapter.mFragments.get(0);
        host.until(() -> artists._list.getCountAll() == 5);
        View row = row(artists._list, 0);
        // The three counts 8, 1 and 0 add up to 9, which is exactly how many videos the artist's
        // own list must hold after the click.
        assertEquals("김트롯 8 1 0", text(row, R.id.txtArtist) + " " + text(row, R.id.txtTrotCount) + " " + text(row, R.id.txtEntCount) + " " + text(row, R.id.txtEtcCount));

        row.performClick();
        host.until(() -> host.top() instanceof AtvArtistVod);
        FrgTrot videos = ((AtvArtistVod) host.top())._frgTrot;
        host.until(() -> videos._list.getCountAll() == 9);
        // Every one of the nine items must carry artist_no 1, so the opened list holds this
        // artist's videos only.
        for (int i = 0; i < 9; i++) assertEquals(1, videos._list.getItem(i).getInt("artist_no"));
    }

    @Test
    public void aRecycledArtistRowWithoutAPictureDropsThePhotoItShowed() throws Exception {
        FrgArtist artists = (FrgArtist) artistTab()._adapter.mFragments.get(0);
        host.until(() -> artists._list.getCountAll() == 5);
        // Unlike row(), this takes the view the list actually laid out, so the image loading
        // targets it; header views sit before the data rows, hence the offset.
        View row = artists._list.getChildAt(artists._list.getHeaderViewsCount());  // row 0 on screen
        ImageView img = row.findViewById(R.id.imgProfile);
        // PicassoDrawable is Picasso's own drawable class and is matched by its simple name, so
        // the wait ends only once the photo has really been set.
        host.until(() -> img.getDrawable() != null && img.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        Drawable photo = img.getDrawable();
        artists._list.getItem(1).put("pic", "");  // an artist with no picture yet
        // Passing row 0's view as convertView rebinds it the way a scrolled ListView recycles it;
        // host.run(1) then lets any pending image work land before the check.
        artists._list.getAdapter().getView(1, row, artists._list);  // row 0's view bound again for it
        host.run(1);
        assertNotSame(photo, img.getDrawable());
    }

    @Test
    public void aRowOfTheFirstPageOpensThePlayerOnItAfterTheSecondPageCame() throws Exception {
        FrgTrot all = (FrgTrot) artistTab()._adapter.mFragments.get(1);
        // The first page holds 30 rows; selecting position 30 scrolls to the end, which asks for
        // the next page, and 34 = 30 + 4 more.
        host.until(() -> all._list.getCountAll() == 30);
        all._list.setSelection(30);
        host.until(() -> all._list.getCountAll() == 34);

        row(all._list, 0).performClick();
        host.until(() -> host.dialog() instanceof AlertDialog);
        ok();  // the YouTube policy popup, once a day
        host.until(() -> host.top() instanceof AtvVod);
        AtvVod vod = (AtvVod) host.top();
        // The player gets the whole 34-item list, not only the first page, and starts on the
        // clicked row's video, number 34.
        assertEquals(34, vod._jsonVodList.length());
        assertEquals(34, vod.getVodNo());
    }

    @Test
    public void aSearchListsTheMatchingVideosOnlyAndANoDataViewWhenNoneMatch() throws Exception {
        artistTab();
        FrgTrot found = search("봄");
        host.until(() -> found._list.getCountAll() > 0);
        // The extra second lets late results arrive, so the exact count of 2 is not read too
        // early.
        host.run(1);
        assertEquals(2, found._list.getCountAll());
        assertEquals("봄바람 휘날리며", found._list.getItem(0).getString("title"));
        assertEquals(View.GONE, found.findViewById(R.id.baseNoData).getVisibility());

        // Going back to the artist screen first means the second search opens its own
        // AtvArtistVod, whose no-data view is then checked.
        host.back();
        FrgTrot none = search("없는영상");
        host.until(() -> none.findViewById(R.id.baseNoData).getVisibility() == View.VISIBLE);
        assertEquals(0, none._list.getCountAll());
    }

    @Test
    public void thePlayerGoesOnByItsModeCountsPlaysAndCreditsThePointsOnce() throws Exception {
        AtvVod vod = play(FAN, 1, 0);  // the list: video 1 (4 s), video 3 (40 s)
        assertEquals(1, vod.getVodNo());
        // The pause button shows only while a video plays.
        assertEquals(View.VISIBLE, vod._btnPause.getVisibility());

        host.until(() -> vod.getVodNo() == 3);  // none: video 1 ends, video 3 follows
        host.until(() -> host.server.member(FAN).get("vod_cnt").getAsInt() == 2);
        // At least 3 of the first video's 4 seconds are reported as watch time.
        assertTrue(host.server.member(FAN).get("vod_time").getAsInt() >= 3);

        vod._btnPlayAll.performClick();  // circle_repeat: round to video 1; the play points on the way
        ahead(() -> vod.getVodNo() == 1);
        host.until(() -> host.server.member(FAN).get("point").getAsDouble() == 125);

        vod._btnPlayAll.performClick();  // vod_repeat: video 1 again
        // Play starts so far: video 1, video 3, video 1 after the round and video 1 repeated,
        // which makes 4.
        ahead(() -> Collections.frequency(host.server.calls(), "artistvod_play_start") == 4);
        assertEquals(1, vod.getVodNo());

        vod._btnPlayAll.performClick();  // none: the last one ends and nothing follows; no points again
        // Back in mode none, next jumps to video 3, the last in the list, so when it ends nothing
        // follows and the play button shows.
        vod._btnPlayNext.performClick();
        ahead(() -> vod._btnPlay.getVisibility() == View.VISIBLE);
        assertEquals(3, vod.getVodNo());
        assertFalse(vod._youTubePlayer.isPlaying());
        host.until(() -> "이 영상의 시청 포인트는 오늘 이미 받으셨습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // The delta of 0 demands exactly 125, so this play credited nothing more.
        assertEquals(125, host.server.member(FAN).get("point").getAsDouble(), 0);
    }

    @Test
    public void aLikeAndABookmarkToggleAndTheServerKeepsThem() throws Exception {
        host.signIn(FAIRY);
        FrgTrot all = (FrgTrot) artistTab()._adapter.mFragments.get(1);
        host.until(() -> all._list.getCountAll() == 30);
        // The first round likes and bookmarks row 0, which takes the count from 38 to 39; the
        // second round undoes both, so the same taps must toggle.
        for (String expected : new String[] {"♥ 39 보관됨", "♡ 38 보관"}) {
            View row = row(all._list, 0);
            row.findViewById(R.id.txtLike).performClick();
            row.findViewById(R.id.txtBookmark).performClick();
            host.run(1);
            JSONObject before = all._list.getItem(0);
            // Reloading from the server makes the assertion read the state the server kept, not
            // the row's local change.
            all._txtSeqRecent.performClick();  // the list again, from the server
            // The reload is detected by a new JSONObject instance at position 0, compared by
            // identity with the one held before.
            host.until(() -> all._list.getItem(0) != null && all._list.getItem(0) != before);
            row = row(all._list, 0);
            assertEquals(expected, text(row, R.id.txtLike) + " " + text(row, R.id.txtBookmark));
        }
    }

    @Test
    public void theBookmarksListTheirArtistsAndVideosAndPlayThem() throws Exception {
        // Tab 0 is the bookmarked artists; row 1's artist has only video 3 bookmarked.
        AtvVod vod = play(FAN, 0, 1);
        assertEquals(3, vod.getVodNo());
        assertEquals(1, vod._jsonVodList.length());  // the artist's bookmarked videos only
        host.back();
        // Back raises a dialog, and accepting it returns to AtvLike.
        ok();
        host.until(() -> host.top() instanceof AtvLike);
        FrgLikeArtist artists = (FrgLikeArtist) ((AtvLike) host.top())._adapter.mFragments.get(0);
        FrgLikeVod videos = (FrgLikeVod) ((AtvLike) host.top())._adapter.mFragments.get(1);
        assertEquals("김트롯 1", text(row(artists._list, 0), R.id.txtArtist) + " " + text(row(artists._list, 0), R.id.txtLikeCount));
        assertEquals("고향 가는 길", text(row(videos._list, 1), R.id.txtTitle));
        artists._list.getItem(0).put("artist_pic", "");  // an artist with no picture yet
        // Binding row 0 again with an empty picture must still fill the name.
        assertEquals("김트롯", text(row(artists._list, 0), R.id.txtArtist));  // its row binds with the placeholder
    }

    /** Signs the member in, opens AtvLike from the More tab and taps row N of its tab T. */
    AtvVod play(String member, int tab, int n) throws Exception {
        host.signIn(member);
        host.launch();
        // For a signed-in member the launch lands on the vote tab.
        host.until(() -> host.top() instanceof AtvVote);
        ((AtvBase) host.top()).baseMenu05.performClick();
        host.until(() -> host.top() instanceof AtvMore);
        host.top().findViewById(R.id.baseFavorite).performClick();
        host.until(() -> host.top() instanceof AtvLike);
        AtvLike like = (AtvLike) host.top();
        // Tab 0 takes the artist list and any other value the video list.
        GListView list = tab == 0 ? ((FrgLikeArtist) like._adapter.mFragments.get(0))._list : ((FrgLikeVod) like._adapter.mFragments.get(1))._list;
        // Both of this member's lists hold two rows once loaded.
        host.until(() -> list.getCountAll() == 2);
        row(list, n).performClick();
        // The wait also needs the player object, because tests call _youTubePlayer directly.
        host.until(() -> host.top() instanceof AtvVod && ((AtvVod) host.top())._youTubePlayer != null);
        return (AtvVod) host.top();
    }

    AtvArtist artistTab() throws Exception {
        // Both the main and the vote screen extend AtvBase, whose second menu button opens the
        // artist screen.
        host.launch();
        host.until(() -> host.top() instanceof AtvMain || host.top() instanceof AtvVote);
        ((AtvBase) host.top()).baseMenu02.performClick();
        host.until(() -> host.top() instanceof AtvArtist);
        return (AtvArtist) host.top();
    }

    FrgTrot search(String keyword) throws Exception {
        ((AtvBase) host.top())._btnTopRight.performClick();
        host.until(() -> host.dialog() instanceof AlertDialog);
        ((EditText) host.dialog().findViewById(R.id.edtKeyword)).setText(keyword);
        ok();
        host.until(() -> host.top() instanceof AtvArtistVod);
        return ((AtvArtistVod) host.top())._frgTrot;
    }

    void ok() throws Exception {
        ((AlertDialog) host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(0.5);
    }

    /** Runs the main looper's clock ahead of real time (a minute at most) until the condition holds. */
    static void ahead(BooleanSupplier done) throws InterruptedException {
        // 600 steps of 100 ms give at most 60 s of looper time, while the 5 ms sleeps give
        // background threads such as network calls real time to answer.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        // If the condition never held within the loop, this fails the test.
        assertTrue(done.getAsBoolean());
    }

    static View row(GListView list, int position) {
        // A null convertView makes the adapter inflate a new row each time, not attached to the
        // list, so repeated calls never share a view.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
