/*
 * Drives the More tab's screens end to end under Robolectric, against the StubServer owned by
 * AppHost, signed in as one seeded member. Each test calls more() to sign in, launch and move from
 * the vote screen to the More tab. It then taps views by id and checks both what the screens show
 * and what the server recorded or now holds. The helpers wrap taps, dialog buttons and dialog list
 * items, and each one then runs the app for a fixed time so that posted work and server replies
 * can land. slow() delays one server call so a test can ask again while a reply is still pending.
 */
package com.solvira.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvira.mytrot_chanwon.AppHost;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.etc.AtvCertification;
import com.solvira.mytrot_chanwon.atv.etc.AtvPuzzleRank;
import com.solvira.mytrot_chanwon.atv.more.AtvMore;
import com.solvira.mytrot_chanwon.atv.more.AtvMoreAlramSet;
import com.solvira.mytrot_chanwon.atv.more.AtvMoreNotice;
import com.solvira.mytrot_chanwon.atv.more.AtvMorePromo;
import com.solvira.mytrot_chanwon.atv.more.AtvMorePromoWrite;
import com.solvira.mytrot_chanwon.atv.more.AtvMoreRank;
import com.solvira.mytrot_chanwon.atv.more.AtvMoreRankVote;
import com.solvira.mytrot_chanwon.atv.more.AtvMoreReq;
import com.solvira.mytrot_chanwon.atv.more.AtvMoreVote;
import com.solvira.mytrot_chanwon.atv.star.AtvStarInfo;
import com.solvira.mytrot_chanwon.atv.vote.AtvVote;
import com.solvira.mytrot_chanwon.atv.web.AtvWeb;
import com.solvira.mytrot_chanwon.frg.etc.FrgVoteHistory;
import com.solvira.mytrot_chanwon.frg.etc.FrgVoteRank;
import com.solvira.mytrot_chanwon.frg.point.FrgPointRank;
import com.solvira.mytrot_chanwon.frg.puzzle.FrgPuzzleRank;
import com.solvira.mytrot_chanwon.view.GListView;
import com.solvira.mytrot_chanwon.view.SlideTabView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The More tab's pages, through the screens against the stand-in server, as member 1002. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.AffinityShadow.class)
public class PagesTest {
    /**
     * The signed-in member's number; it is also the key into the server's members and events and
     * the tail of the puzzle URL.
     */
    static final String ME = "1PTdEJb9OHIblWmVFmBBQ4Cq";
    /**
     * JUnit builds a new test instance for each test, so every test gets its own host and server.
     */
    AppHost host = new AppHost();

    /**
     * Runs after each test, including one that fails, so the host is always stopped.
     */
    @After
    public void stop() {
        host.stop();
    }

    /** Signs in, launches, and opens the More tab. */
    void more() throws Exception {
        host.signIn(ME);
        host.launch();
        // Launch lands on the vote screen, and the More tab's menu item is looked up on that
        // screen.
        host.until(() -> host.top() instanceof AtvVote);
        host.top().findViewById(R.id.baseMenu05).performClick();
        // Gives the tab switch two seconds to finish before the check.
        host.run(2);
        assertTrue(host.top() instanceof AtvMore);
    }

    /**
     * Clicks a view on the top screen, then runs the app 1.5 s so the screen it opens, or the
     * reply it waits on, is in place before the next step.
     */
    void tap(int id) throws Exception {
        host.top().findViewById(id).performClick();
        host.run(1.5);
    }

    /**
     * Clicks a button (BUTTON_POSITIVE and so on) of the dialog now shown; the cast fails if that
     * dialog is not an AlertDialog.
     */
    void button(int which) throws Exception {
        ((AlertDialog) host.dialog()).getButton(which).performClick();
        host.run(1);
    }

    /**
     * Chooses the list row at this index in the shown AlertDialog, as a user picking an option
     * would; only the position is passed, with no view and id 0.
     */
    void item(int index) throws Exception {
        ((AlertDialog) host.dialog()).getListView().performItemClick(null, index, 0);
        host.run(1.5);
    }

    /** The server answers this call half a second late, as over a slow network. */
    void slow(String api) {
        // Keeps the current handler so the wrapper can still give the normal reply once the delay
        // is over.
        StubServer.Api call = host.server.apis.get(api);
        host.server.apis.put(api, f -> {
            try {
                // Holds the reply 500 ms and then hands over to the kept handler, so the answer is
                // the same, only later.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // An interrupted wait fails the call rather than replying early.
                throw new IllegalStateException(e);
            }
            return call.call(f);
        });
    }

    /** Send with an empty field: refused by the alert, nothing sent. */
    void refusedEmpty(String call) throws Exception {
        // Pressing send with a required field still empty must raise an alert, and confirming it
        // must leave the call absent from the server's log.
        tap(R.id.btnSend);
        button(AlertDialog.BUTTON_POSITIVE);
        assertFalse(host.server.calls().contains(call));
    }

    @Test
    public void settingsAreSavedAndReadBack() throws Exception {
        more();
        tap(R.id.baseSettingAlram);
        AtvMoreAlramSet set = (AtvMoreAlramSet) host.top();
        // For this seeded member every notification starts selected.
        assertTrue(set._btnAll.isSelected());
        // Turning off only the event switch must also clear the all switch once the settings are
        // read back.
        set._btnEvent.performClick();
        tap(R.id.btnConfirm);
        button(AlertDialog.BUTTON_POSITIVE);
        // The server now holds N for event_yn, so the save reached it.
        assertEquals("N", host.server.member(ME).get("event_yn").getAsString());
        tap(R.id.baseSettingAlram);
        set = (AtvMoreAlramSet) host.top();
        // The reopened screen shows event and all off while artist, board and etc stay on.
        assertFalse(set._btnEvent.isSelected() || set._btnAll.isSelected());
        assertTrue(set._btnArtist.isSelected() && set._btnBoard.isSelected() && set._btnEtc.isSelected());
    }

    @Test
    public void aNoticeIsOpenedAndCountedAndTheFaqListed() throws Exception {
        more();
        // The new-notice badge shows before any notice is opened.
        View badge = host.top().findViewById(R.id.txtNoticeNew);
        assertEquals(View.VISIBLE, badge.getVisibility());
        slow("notice_listing");
        host.top().findViewById(R.id.baseNotice).performClick();
        // Only 0.1 s runs, so the page is open while its delayed list reply is still on its way.
        host.run(0.1);
        ((AtvMoreNotice) host.top()).callApi_notice_listing(false);  // asked again while the page is on its way
        host.run(2);
        GListView list = ((AtvMoreNotice) host.top())._list;
        // Two requests were made, yet the list holds the 5 notices once, not twice, with b_no 1
        // first.
        assertEquals(5, list.getCountAll());
        assertEquals(1, list.getAdapter().getItem(0).getInt("b_no"));
        // Tapping a row's title expands that row's detail in place.
        list.getChildAt(2).findViewById(R.id.baseTitle).performClick();
        host.run(1);
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.baseDetail).getVisibility());
        host.back();
        host.run(1);
        // After a notice has been opened, returning to More hides the badge.
        assertEquals(View.GONE, badge.getVisibility());

        tap(R.id.baseFaq);
        // The FAQ opens on the same screen class and lists 2 entries.
        assertEquals(2, ((AtvMoreNotice) host.top())._list.getCountAll());
    }

    @Test
    public void theTermsAndThePuzzlePageLoadFromTheServer() throws Exception {
        more();
        tap(R.id.baseAgree);
        // Reads the URL handed to the WebView rather than any loaded page, so the check depends
        // only on the address the app built.
        String url = shadowOf(((AtvWeb) host.top())._webView).getLastLoadedUrl();
        assertEquals(host.server.baseUrl() + "web/agree", url);
        host.back();
        tap(R.id.basePuzzle);
        url = shadowOf(((AtvWeb) host.top())._webView).getLastLoadedUrl();
        // The puzzle page's address ends with the member's number.
        assertEquals(host.server.baseUrl() + "web/puzzle/" + ME, url);
    }

    @Test
    public void aPromoIsPostedListedAndRewarded() throws Exception {
        more();
        // Ticket count before posting, so the reward can be checked as a difference.
        int tickets = host.server.member(ME).get("vote_cnt").getAsInt();
        tap(R.id.basePromo);
        AtvMorePromo promo = (AtvMorePromo) host.top();
        // A full reload and a next-page request overlap, and the list must still end with the two
        // seeded posts, not repeated rows.
        promo.callApi_boardPromo_listing(true);
        promo.callApi_boardPromo_listing(false);  // a scroll at the bottom of the old rows while they reload
        host.run(1.5);
        assertEquals(2, promo._list.getCountAll());
        tap(R.id.btnWrite);
        AtvMorePromoWrite write = (AtvMorePromoWrite) host.top();
        write._edtTitle.setText("역 광고판 인증");
        // Only the title is filled, so the empty body must be refused.
        refusedEmpty("boardPromo_ins");
        write._edtCont.setText("역 광고판 앞에서");
        tap(R.id.btnSend);
        // Sending returns to the promo list, and the wait ends once it holds the new post as the
        // third row.
        host.until(() -> host.top() instanceof AtvMorePromo && ((AtvMorePromo) host.top())._list.getCountAll() == 3);
        GListView list = ((AtvMorePromo) host.top())._list;
        // The new post is listed first.
        assertEquals("역 광고판 인증", list.getAdapter().getItem(0).getString("title"));
        assertEquals(3, list.getCountAll());
        JsonObject me = host.server.member(ME);
        // Posting paid 3 tickets on top of the count read earlier; points are checked as an
        // absolute 30.
        assertEquals(tickets + 3, me.get("vote_cnt").getAsInt());
        assertEquals(30, me.get("point").getAsDouble(), 0);
        list.getChildAt(0).performClick();  // the row's detail is that post, from the boards' post store
        host.run(1.5);
        // The detail screen shows the body that was typed.
        assertEquals("역 광고판 앞에서", ((AtvStarInfo) host.top())._txtContent.getText().toString());
    }

    @Test
    public void aRequestIsRefusedWhenEmptyAndSentWhenFilled() throws Exception {
        more();
        tap(R.id.baseReqVod);
        // The first option of the request dialog opens the request form.
        item(0);
        AtvMoreReq req = (AtvMoreReq) host.top();
        refusedEmpty("memberReq_ins");
        req._edtContent.setText("새 무대 영상을 올려주세요");
        tap(R.id.btnSend);
        // Once sent, the app returns to More and shows a dialog; its positive button's text is
        // checked.
        host.until(() -> host.top() instanceof AtvMore && host.dialog() != null);
        assertEquals("검색", ((AlertDialog) host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }

    @Test
    public void aTicketGrantIsInTheGetHistoryAndAReturnShowsItFromTheTop() throws Exception {
        host.server.pay("ad_reward", host.server.members.get(ME), 0, 2, 10);  // an ad reward: 2 tickets and 10 P
        more();
        tap(R.id.baseVoteHistory);
        AtvMoreVote page = (AtvMoreVote) host.top();
        // Tab 0 lists what the member got and tab 1 what the member used.
        FrgVoteHistory get = (FrgVoteHistory) page._adapter.mFragments.get(0);
        assertEquals(1, get._list.getCountAll());  // the ad reward (with tickets held, no refill)
        // The row carries the reward's 2 tickets as its amount.
        assertEquals(2, get._list.getAdapter().getItem(0).getInt("amount"));
        assertEquals(1, ((FrgVoteHistory) page._adapter.mFragments.get(1))._list.getCountAll());  // the seeded vote
        // away and back: the list reloads from its first page
        host.top().startActivity(new Intent(host.top(), AtvWeb.class));
        host.run(1);
        host.back();
        host.run(1.5);
        // The count is still 1 after the return, so the reload replaced the rows from the first
        // page instead of adding to them.
        assertEquals(1, get._list.getCountAll());
    }

    @Test
    public void theHistoryAsksForItsNextPageOnceWhileItComes() throws Exception {
        // Forty one-ticket grants, more than the first page of 30 can hold.
        for (int i = 0; i < 40; i++) host.server.pay("ad_reward", host.server.members.get(ME), 0, 1, 0);
        more();
        tap(R.id.baseVoteHistory);
        FrgVoteHistory get = (FrgVoteHistory) ((AtvMoreVote) host.top())._adapter.mFragments.get(0);
        // The first page brings 30 rows.
        host.until(() -> get._list.getCountAll() == 30);
        for (int i = 0; i < 200; i++) get._list.scrollListBy(30);  // dragged to the bottom before the next page came
        host.run(2);
        // Exactly 40, so the second page was requested once and its 10 rows were not added twice.
        assertEquals(40, get._list.getCountAll());
    }

    @Test
    public void theRanksCountTicketsGotAndUsedApartAndThePointsGot() throws Exception {
        host.server.pay("ad_reward", host.server.members.get(ME), 0, 2, 10);  // 2 tickets and 10 P
        // The member uses 2 tickets on artist 2, the same amount the reward gave.
        host.server.record("vote", ME, 2, 2);
        host.server.record("vote", "qtn92CypwH1qHZh1B5Gq2Lbe", 1, 100);  // more than the seeded votes this week can add to the member's
        more();
        tap(R.id.baseVoteRank);
        AtvMoreRankVote votes = (AtvMoreRankVote) host.top();
        FrgVoteRank got = (FrgVoteRank) votes._adapter.mFragments.get(0);
        // Only the member got tickets in the period, so the got tab has one row.
        host.until(() -> got._list.getCountAll() == 1);
        assertEquals("트롯요정 Lv.7 2장", rank(got._list, 0));
        assertEquals("트롯요정 1위", got._txtMyRank.getText().toString());
        tab(votes._slideTab, 1);  // 사용
        FrgVoteRank used = (FrgVoteRank) votes._adapter.mFragments.get(1);
        host.until(() -> used._list.getCountAll() == 2);
        // The other member's 100 tickets put them above the member's 2 in the used ranking.
        assertTrue(rank(used._list, 0).startsWith("찬원사랑 Lv.3 "));
        // In the used ranking the member is second, behind the 100-ticket vote.
        assertEquals("트롯요정 2위", used._txtMyRank.getText().toString());

        host.back();
        tap(R.id.basePointRank);
        FrgPointRank points = (FrgPointRank) ((AtvMoreRank) host.top())._adapter.mFragments.get(0);
        host.until(() -> points._list.getCountAll() > 0);
        assertTrue(rank(points._list, 0).matches("트롯요정 Lv.7 1[01].0 P"));  // and a seeded attendance's 1 P when it falls in this week
        // The member ranks first on points as well.
        assertEquals("트롯요정 1위", points._txtMyRank.getText().toString());
    }

    /** A rank row as it shows: its nick and amount. */
    String rank(GListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.txtNick)).getText() + " " + ((TextView) row.findViewById(R.id.txtPoint)).getText();
    }

    /** Taps a tab of a screen's tab bar. */
    void tab(SlideTabView tabs, int i) throws Exception {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
        host.run(1);
    }

    @Test
    public void theCertificateCountsTheMembersVotesForTheArtistAndIsSavedAndShared() throws Exception {
        // Two votes for artist 2 (5 and 3) and one for artist 1 (7).
        host.server.record("vote", ME, 2, 5);
        host.server.record("vote", ME, 2, 3);
        host.server.record("vote", ME, 1, 7);
        more();
        tap(R.id.baseCerti);
        // The two dialog picks lead to artist 2: the count is 5 + 3 = 8, and the 7 for artist 1 is
        // left out.
        item(1);
        item(0);
        AtvCertification certi = (AtvCertification) host.top();
        assertEquals("8장", certi._txtVoteCount.getText().toString());
        // Opening the certificate logs a cert_view event on the server.
        assertTrue(host.server.events.stream().anyMatch(e -> e.get("kind").getAsString().equals("cert_view")));
        certi._btnDownload.performClick();
        // Saving the certificate confirms with a toast.
        assertEquals("저장 되었습니다.", ShadowToast.getTextOfLatestToast());
        certi._btnShare.performClick();
        // Sharing starts a chooser intent, read from the activities the app started.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getAction());
    }

    @Test
    public void theMembersOwnPuzzleRecordsAndTheRanking() throws Exception {
        more();
        tap(R.id.basePuzzleRank);
        AtvPuzzleRank rank = (AtvPuzzleRank) host.top();
        GListView mine = ((FrgPuzzleRank) rank._adapter.mFragments.get(0))._list;
        GListView all = ((FrgPuzzleRank) rank._adapter.mFragments.get(1))._list;
        // From the seeded records: the member has two entries, the first with duration 29, and the
        // full ranking has three, the second being another member with 35.
        assertEquals(2, mine.getCountAll());
        assertEquals(29, mine.getAdapter().getItem(0).getInt("duration"));
        assertEquals(3, all.getCountAll());
        assertEquals("qtn92CypwH1qHZh1B5Gq2Lbe", all.getAdapter().getItem(1).getString("member_no"));
        assertEquals(35, all.getAdapter().getItem(1).getInt("duration"));
    }
}
