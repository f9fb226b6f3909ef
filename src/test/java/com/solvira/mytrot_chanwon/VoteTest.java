/*
 * Tests of the vote tab against AppHost's fake server, covering voting, the daily ticket refill,
 * the ad reward, attendance and alarms. open() signs a member in, can seed SPUtil preferences so
 * the daily prompts stay away, launches the app and waits until the FrgVote list is laid out.
 * Tests then click rows and dialogs and check the member's vote_cnt and point on the server, the
 * count of calls by API name, toasts and dialog text gathered from the whole view tree. The ad
 * test clears queues on the static AtvBase._adFullManager, which outlives a single test.
 */
package com.solvira.mytrot_chanwon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.atv.attend.AtvAttend;
import com.solvira.mytrot_chanwon.atv.etc.AtvAlrim;
import com.solvira.mytrot_chanwon.atv.vote.AtvVote;
import com.solvira.mytrot_chanwon.frg.attend.FrgAttend;
import com.solvira.mytrot_chanwon.frg.attend.FrgAttendMy;
import com.solvira.mytrot_chanwon.frg.vote.FrgVote;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** The vote tab through its screens: ranking, voting, tickets, the ad reward, attendance, alarms. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.AffinityShadow.class)
public class VoteTest {
    /**
     * The comments at each open() call give what the server holds for these members: FAN3 twelve
     * tickets and nine attendance days, FAN2 none.
     */
    static final String FAN1 = "qtn92CypwH1qHZh1B5Gq2Lbe", FAN2 = "1PTdEJb9OHIblWmVFmBBQ4Cq", FAN3 = "GdWjA4UUr7cea5yN9QCds8C4";
    AppHost host = new AppHost();

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void aVoteTakesTicketsAndCountsInItsPeriods() throws Exception {
        FrgVote f = open(FAN3, true);  // 12 tickets
        vote(f, 0, "99");
        // Asking for 99 of 12 tickets raises a dialog saying tickets are short, and the server's
        // count stays 12.
        assertTrue(text(host.dialog()).contains("투표권이 부족합니다"));
        host.dialog().dismiss();
        assertEquals(12, tickets(FAN3));

        vote(f, 0, "3");  // 김트롯, first by month
        // 12 − 3 = 9, checked both on the server and in the header text.
        host.until(() -> tickets(FAN3) == 9 && f._txtTicket.getText().toString().startsWith("투표권 : 9장"));
        assertEquals("53", ((TextView) row(f, 0).findViewById(R.id.txtVoteCount)).getText().toString());

        // _txtSeq opens a list dialog of ranking periods, and item 0 picks weekly.
        f._txtSeq.performClick();
        pick(0);  // 주간
        // by week: 박가요 30, 정하늘 20, then 김트롯 with this vote alone
        host.until(() -> f._list.getCountAll() == 5 && f._list.getItem(0).optString("name").equals("박가요"));
        assertEquals("김트롯", f._list.getItem(2).optString("name"));
        // The week's count for the third row is exactly the 3 votes just cast.
        assertEquals(3, f._list.getItem(2).optInt("vote_cnt_week"));
    }

    @Test
    public void theDailyRefillHappensOnce() throws Exception {
        FrgVote f = open(FAN2, true);  // no tickets
        // Entering with no tickets triggers the refill to 10 on the server and in the header.
        host.until(() -> tickets(FAN2) == 10 && f._txtTicket.getText().toString().startsWith("투표권 : 10장"));
        row(f, 0).performClick();
        host.until(() -> host.dialog() != null);
        host.dialog().findViewById(R.id.btnCheck).performClick();
        // Checking btnCheck before confirming spends all ten, as the wait for 0 shows.
        host.dialog().findViewById(R.id.btnConfirm).performClick();
        host.until(() -> tickets(FAN2) == 0);
        // Three more seconds pass without a second refill: tickets stay 0, and the refill API was
        // called only once.
        host.run(3);
        assertEquals(0, tickets(FAN2));
        assertTrue(f._txtTicket.getText().toString().startsWith("투표권 : 0장"));
        assertEquals(1, host.server.calls().stream().filter("vote_put_ticket_init"::equals).count());
    }

    @Test
    public void theFirstAdTapGrantsTicketsShownInTheHeader() throws Exception {
        FrgVote f = open(FAN1, true);
        // with the queues drained, the vote tab's timer preloads
        AtvBase._adFullManager._ad_base_queue.clear();
        AtvBase._adFullManager._ad_base_reward_queue.clear();
        // Calling onTick(0) runs the timer's work now instead of waiting for its schedule; it
        // refills the ad queues.
        f._timer.onTick(0);
        host.until(() -> AtvBase._adFullManager.canShowAdCount() > 0);
        host.run(1);
        f._baseAd.performClick();
        // The ad reward shows on the server and in the header, which reads 7 tickets and 130
        // points.
        host.until(() -> tickets(FAN1) == 7 && f._txtTicket.getText().toString().startsWith("투표권 : 7장 | 포인트 : 130"));
    }

    @Test
    public void attendanceIsRecordedOnceAndTheTenthDayPaysTheBonus() throws Exception {
        // Not quiet, so with no attendance date stored the prompt asking to attend now appears.
        open(FAN3, false);  // nine days in a row before today
        host.until(() -> host.dialog() != null && text(host.dialog()).contains("출석 체크를 바로 할까요?"));
        ((android.app.AlertDialog) host.dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        host.until(() -> host.top() instanceof AtvAttend);
        // 35.5 + 1 + 5 = 41.5: the seeded points, the day's attendance and the tenth-day bonus.
        assertEquals(35.5 + 1 + 5, host.server.member(FAN3).get("point").getAsDouble(), 0.001);
        FrgAttendMy my = (FrgAttendMy) ((AtvAttend) host.top())._adapter.mFragments.get(0);
        host.until(() -> my._txtInfo01.getText().toString().equals("현재 10일 연속 출석 기록중입니다."));
        FrgAttend rank = (FrgAttend) ((AtvAttend) host.top())._adapter.mFragments.get(1);  // the ranking by days in a row
        host.until(() -> rank._list.getCountAll() > 0);
        // The ranking tab's first entry reports ten days in a row.
        assertEquals("10일 연속 출석", rank._list.getItem(0).optString("message"));

        host.back();
        host.run(1);
        AtvVote vote = (AtvVote) host.top();
        // The top-right text opens the attendance prompt again; accepting it now only toasts that
        // today is done.
        vote._txtTopRight.performClick();
        ((android.app.AlertDialog) host.dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        host.until(() -> "오늘은 이미 출석하셨습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // The points stay 41.5, so the second attendance paid nothing.
        assertEquals(41.5, host.server.member(FAN3).get("point").getAsDouble(), 0.001);
    }

    @Test
    public void anAttendanceCallThatFailsAsksAgainAndLeavesTheDayUnattended() throws Exception {
        open(FAN3, false);
        host.until(() -> host.dialog() != null && text(host.dialog()).contains("출석 체크를 바로 할까요?"));
        // Calls from here on go to an unreachable local address, so the attendance request fails.
        System.setProperty("api.base_url", "http://127.0.0.1:9/");  // the network is gone
        ((android.app.AlertDialog) host.dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        host.until(() -> "다시 시도해 주세요.".equals(ShadowToast.getTextOfLatestToast()));
        // The stored attendance date stays at the empty default, so today still counts as not
        // attended.
        assertEquals("", SPUtil.getInstance().readString(RuntimeEnvironment.getApplication(), "spu.pn.sys", "SPU_K_ATTEND_DATE", ""));
    }

    @Test
    public void alarmsAreListedNewestFirstThenRead() throws Exception {
        open(FAN1, true);
        AtvVote vote = (AtvVote) host.top();
        host.until(() -> vote._txtAlrimNew.getVisibility() == View.VISIBLE);
        // _btnTopBack opens the alarm list AtvAlrim.
        vote._btnTopBack.performClick();
        host.until(() -> host.top() instanceof AtvAlrim && ((AtvAlrim) host.top())._list.getCountAll() == 2);
        host.run(1);
        long pages = host.server.calls().stream().filter("alram_listing"::equals).count();
        ((AtvAlrim) host.top()).callApi_alram_listing(false);
        ((AtvAlrim) host.top()).callApi_alram_listing(false);  // a second scroll at the bottom before the page is back
        host.run(1);
        assertEquals(pages + 1, host.server.calls().stream().filter("alram_listing"::equals).count());
        // Item 0 is the newest alarm, with its HTML line break kept as text.
        assertEquals("별빛팬 님이 회원님의 응원글에 댓글을 남겼습니다.<br />멋져요!", ((AtvAlrim) host.top())._list.getItem(0).optString("cont"));
        host.back();
        long asked = missionCalls();
        vote.baseMenu03.performClick();
        // the vote tab anew sets its badge by the unread count once its mission info is in: none now
        host.until(() -> host.top() != vote && host.top() instanceof AtvVote && missionCalls() > asked && host.dialog() == null);
        assertEquals(View.GONE, ((AtvVote) host.top())._txtAlrimNew.getVisibility());
    }

    long missionCalls() {
        return host.server.calls().stream().filter("memberMission_get"::equals).count();
    }

    /** Signs in, launches and waits for the vote tab's list; quiet skips the daily prompts. */
    FrgVote open(String member, boolean quiet) throws Exception {
        host.signIn(member);
        if (quiet) {
            // Today's date as the attendance date and a home-enter count of 2 keep the attendance
            // and the other daily prompt from opening.
            SPUtil.getInstance().writeString(RuntimeEnvironment.getApplication(), "spu.pn.sys", "SPU_K_ATTEND_DATE", FormatUtil.getCurrentDate());
            SPUtil.getInstance().writeInt(RuntimeEnvironment.getApplication(), "spu.pn.sys", "SPU_K_ENTER_HOME_COUNT", 2);
        }
        host.launch();
        host.until(() -> host.top() instanceof AtvVote);
        FrgVote f = (FrgVote) ((AtvVote) host.top())._adapter.mFragments.get(0);
        // More than one child means the header and at least one row have been laid out, so row()
        // finds a real view.
        host.until(() -> f._list.getCountAll() > 0 && f._list.getChildCount() > 1);
        // The extra 1.5 s lets the remaining startup calls finish before the test acts.
        host.run(1.5);
        return f;
    }

    View row(FrgVote f, int i) {
        // Children are only the views on screen, so the header count is added and the first
        // visible position taken away; with one header and nothing scrolled, row 0 is child 1.
        return f._list.getChildAt(f._list.getHeaderViewsCount() + i - f._list.getFirstVisiblePosition());
    }

    /** Taps the row and votes the count in the count popup. */
    void vote(FrgVote f, int i, String count) throws Exception {
        row(f, i).performClick();
        host.until(() -> host.dialog() != null);
        ((EditText) host.dialog().findViewById(R.id.edtDonate)).setText(count);
        host.dialog().findViewById(R.id.btnConfirm).performClick();
        // The wait ends once the result appears as an AlertDialog, whether a success or the
        // short-of-tickets warning.
        host.until(() -> host.dialog() instanceof android.app.AlertDialog);
    }

    void pick(int item) throws Exception {
        ListView list = ((android.app.AlertDialog) host.dialog()).getListView();
        // performItemClick fires the dialog's item listener as a tap would.
        list.performItemClick(list.getChildAt(item), item, item);
        host.run(0.5);
    }

    int tickets(String member) {
        return host.server.member(member).get("vote_cnt").getAsInt();
    }

    static String text(Dialog d) {
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    static void collect(View v, StringBuilder sb) {
        // EditText extends TextView, so typed text is collected too, one view per line, walking
        // children depth first.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), sb);
        }
    }
}
