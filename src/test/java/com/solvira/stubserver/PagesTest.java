package com.solvira.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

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
import com.solvira.mytrot_chanwon.atv.more.AtvMoreReq;
import com.solvira.mytrot_chanwon.atv.more.AtvMoreVote;
import com.solvira.mytrot_chanwon.atv.star.AtvStarInfo;
import com.solvira.mytrot_chanwon.atv.vote.AtvVote;
import com.solvira.mytrot_chanwon.atv.web.AtvWeb;
import com.solvira.mytrot_chanwon.frg.etc.FrgVoteHistory;
import com.solvira.mytrot_chanwon.frg.puzzle.FrgPuzzleRank;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.view.GListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The More tab's pages, through the screens against the stand-in server, as member 1002. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.AffinityShadow.class)
public class PagesTest {
    static final String ME = "1PTdEJb9OHIblWmVFmBBQ4Cq";
    AppHost host = new AppHost();

    @After
    public void stop() {
        host.stop();
    }

    /** Signs in, launches, and opens the More tab. */
    void more() throws Exception {
        host.signIn(ME);
        host.launch();
        host.until(() -> host.top() instanceof AtvVote);
        host.top().findViewById(R.id.baseMenu05).performClick();
        host.run(2);
        assertTrue(host.top() instanceof AtvMore);
    }

    void tap(int id) throws Exception {
        host.top().findViewById(id).performClick();
        host.run(1.5);
    }

    void button(int which) throws Exception {
        ((AlertDialog) host.dialog()).getButton(which).performClick();
        host.run(1);
    }

    void item(int index) throws Exception {
        ((AlertDialog) host.dialog()).getListView().performItemClick(null, index, 0);
        host.run(1.5);
    }

    /** Send with an empty field: refused by the alert, nothing sent. */
    void refusedEmpty(String call) throws Exception {
        tap(R.id.btnSend);
        button(AlertDialog.BUTTON_POSITIVE);
        assertFalse(host.server.calls().contains(call));
    }

    static APIInterface api() {
        return APIClient.getClient().create(APIInterface.class);
    }

    @Test
    public void settingsAreSavedAndReadBack() throws Exception {
        more();
        tap(R.id.baseSettingAlram);
        AtvMoreAlramSet set = (AtvMoreAlramSet) host.top();
        assertTrue(set._btnAll.isSelected());
        set._btnEvent.performClick();
        tap(R.id.btnConfirm);
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("N", host.server.member(ME).get("event_yn").getAsString());
        tap(R.id.baseSettingAlram);
        set = (AtvMoreAlramSet) host.top();
        assertFalse(set._btnEvent.isSelected() || set._btnAll.isSelected());
        assertTrue(set._btnArtist.isSelected() && set._btnBoard.isSelected() && set._btnEtc.isSelected());
    }

    @Test
    public void aNoticeIsOpenedAndCountedAndTheFaqListed() throws Exception {
        more();
        View badge = host.top().findViewById(R.id.txtNoticeNew);
        assertEquals(View.VISIBLE, badge.getVisibility());
        tap(R.id.baseNotice);
        GListView list = ((AtvMoreNotice) host.top())._list;
        assertEquals(5, list.getCountAll());
        assertEquals(1, list.getAdapter().getItem(0).getInt("b_no"));
        list.getChildAt(2).findViewById(R.id.baseTitle).performClick();
        host.run(1);
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.baseDetail).getVisibility());
        JsonObject page = api().notice_listing("notice.listing", ME, -1, 30, "Y").execute().body().getAsJsonObject("data");
        assertEquals(13, page.getAsJsonArray("list_data").get(0).getAsJsonObject().get("read_cnt").getAsInt());
        host.back();
        host.run(1);
        assertEquals(View.GONE, badge.getVisibility());

        // the cursor: rows below lastNo, no blog rows after the first page
        page = api().notice_listing("notice.listing", ME, 3, 30, "Y").execute().body().getAsJsonObject("data");
        assertEquals(2, page.getAsJsonArray("list_data").get(0).getAsJsonObject().get("no").getAsInt());
        assertEquals(0, page.getAsJsonArray("blog_data").size());

        tap(R.id.baseFaq);
        assertEquals(2, ((AtvMoreNotice) host.top())._list.getCountAll());
    }

    @Test
    public void theTermsAndThePuzzlePageLoadFromTheServer() throws Exception {
        more();
        tap(R.id.baseAgree);
        String url = shadowOf(((AtvWeb) host.top())._webView).getLastLoadedUrl();
        assertEquals(host.server.baseUrl() + "web/agree", url);
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("이용약관"));
        host.back();
        tap(R.id.basePuzzle);
        url = shadowOf(((AtvWeb) host.top())._webView).getLastLoadedUrl();
        assertEquals(host.server.baseUrl() + "web/puzzle/" + ME, url);
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("트롯요정"));
    }

    @Test
    public void aPromoIsPostedListedAndRewarded() throws Exception {
        more();
        int tickets = host.server.member(ME).get("vote_cnt").getAsInt();
        tap(R.id.basePromo);
        tap(R.id.btnWrite);
        AtvMorePromoWrite write = (AtvMorePromoWrite) host.top();
        write._edtTitle.setText("역 광고판 인증");
        refusedEmpty("boardPromo_ins");
        write._edtCont.setText("역 광고판 앞에서");
        tap(R.id.btnSend);
        host.until(() -> host.top() instanceof AtvMorePromo && ((AtvMorePromo) host.top())._list.getCountAll() == 3);
        GListView list = ((AtvMorePromo) host.top())._list;
        assertEquals("역 광고판 인증", list.getAdapter().getItem(0).getString("title"));
        assertEquals(3, list.getCountAll());
        JsonObject me = host.server.member(ME);
        assertEquals(tickets + 3, me.get("vote_cnt").getAsInt());
        assertEquals(30, me.get("point").getAsDouble(), 0);
        list.getChildAt(0).performClick();  // the row's detail is that post, from the boards' post store
        host.run(1.5);
        assertEquals("역 광고판 앞에서", ((AtvStarInfo) host.top())._txtContent.getText().toString());
    }

    @Test
    public void aRequestIsRefusedWhenEmptyAndSentWhenFilled() throws Exception {
        more();
        tap(R.id.baseReqVod);
        item(0);
        AtvMoreReq req = (AtvMoreReq) host.top();
        refusedEmpty("memberReq_ins");
        req._edtContent.setText("새 무대 영상을 올려주세요");
        tap(R.id.btnSend);
        host.until(() -> host.top() instanceof AtvMore && host.dialog() != null);
        assertEquals("검색", ((AlertDialog) host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }

    @Test
    public void aTicketGrantIsInTheGetHistoryAndAReturnShowsItFromTheTop() throws Exception {
        more();
        api().vote_put_ticket_ad_point(ME, "g_reward", "N", "").execute();
        tap(R.id.baseVoteHistory);
        AtvMoreVote page = (AtvMoreVote) host.top();
        FrgVoteHistory get = (FrgVoteHistory) page._adapter.mFragments.get(0);
        assertEquals(2, get._list.getCountAll());  // the ad reward, and the day's refill at the launch
        assertEquals(2, get._list.getAdapter().getItem(0).getInt("amount"));
        assertEquals(1, ((FrgVoteHistory) page._adapter.mFragments.get(1))._list.getCountAll());  // the seeded vote
        // away and back: the list reloads from its first page
        host.top().startActivity(new Intent(host.top(), AtvWeb.class));
        host.run(1);
        host.back();
        host.run(1.5);
        assertEquals(2, get._list.getCountAll());

        // ranks: got and used are counted apart; points follow the config's point_amount
        host.server.record("vote", ME, 2, 2);
        host.server.record("vote", "qtn92CypwH1qHZh1B5Gq2Lbe", 1, 5);
        JsonObject use = api().vote_ranking_get_all(ME, "USE", 100, 0, "week").execute().body().getAsJsonObject("data");
        assertEquals(2, use.getAsJsonObject("my_ranking").get("rank").getAsInt());
        assertEquals(2, use.getAsJsonArray("list").size());
        JsonObject got = api().point_ranking_get_all(ME, "GET", 100, 0, "all").execute().body().getAsJsonObject("data");
        // the ad reward's 10 P and a seeded attendance's 1 P
        assertEquals(11, got.getAsJsonArray("list").get(0).getAsJsonObject().get("point_sum").getAsDouble(), 0);
    }

    @Test
    public void theCertificateCountsTheMembersVotesForTheArtistAndIsSavedAndShared() throws Exception {
        host.server.record("vote", ME, 2, 5);
        host.server.record("vote", ME, 2, 3);
        host.server.record("vote", ME, 1, 7);
        more();
        tap(R.id.baseCerti);
        item(1);
        item(0);
        AtvCertification certi = (AtvCertification) host.top();
        assertEquals("8장", certi._txtVoteCount.getText().toString());
        assertTrue(host.server.events.stream().anyMatch(e -> e.get("kind").getAsString().equals("cert_view")));
        certi._btnDownload.performClick();
        assertEquals("저장 되었습니다.", ShadowToast.getTextOfLatestToast());
        certi._btnShare.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getAction());
    }

    @Test
    public void theMembersOwnPuzzleRecordsAndTheRanking() throws Exception {
        more();
        tap(R.id.basePuzzleRank);
        AtvPuzzleRank rank = (AtvPuzzleRank) host.top();
        GListView mine = ((FrgPuzzleRank) rank._adapter.mFragments.get(0))._list;
        GListView all = ((FrgPuzzleRank) rank._adapter.mFragments.get(1))._list;
        assertEquals(2, mine.getCountAll());
        assertEquals(29, mine.getAdapter().getItem(0).getInt("duration"));
        assertEquals(3, all.getCountAll());
        assertEquals("qtn92CypwH1qHZh1B5Gq2Lbe", all.getAdapter().getItem(1).getString("member_no"));
        assertEquals(35, all.getAdapter().getItem(1).getInt("duration"));
    }
}
