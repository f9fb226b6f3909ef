/*
 * Checks the vote tab's mission list, the lucky-number screen and the attendance log under
 * Robolectric, against the host's StubServer. missions() signs a member in, stores today as the
 * attendance date, launches the app, accepts the day's first dialog and returns the Mission
 * fragment once its nine rows are bound. row() and status() bind a fresh row to read a mission's
 * status text. Tests change what the member did by recording events on the server, then refresh
 * and poll until a row's or button's text changes. Server balances are read back to check each
 * payout.
 */
package com.solvira.stubserver;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.solvira.mytrot_chanwon.AppHost;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.attend.AtvAttend;
import com.solvira.mytrot_chanwon.atv.etc.AtvLuckyNumber;
import com.solvira.mytrot_chanwon.atv.vote.AtvVote;
import com.solvira.mytrot_chanwon.frg.attend.FrgAttendMy;
import com.solvira.mytrot_chanwon.frg.vote.FrgMission;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The vote tab's missions and lucky numbers through the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.AffinityShadow.class)
public class VoteApisTest {
    static final String FAN1 = "qtn92CypwH1qHZh1B5Gq2Lbe";
    AppHost host = new AppHost();
    /**
     * The host's own server, under a short name for record and member calls.
     */
    StubServer s = host.server;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void missionsFollowWhatWasDoneAndTheRewardIsPaidOnceWhenAllAreDone() throws Exception {
        FrgMission m = missions(FAN1);  // level 3: no board, so Mission is the third tab
        assertEquals("0 / 1", status(m, 0));
        // A vote event meets the first mission, and after a refresh its status turns from 0 / 1 to
        // 완료.
        s.record("vote", FAN1, 2, 1);
        m.refresh();
        host.until(() -> "완료".equals(status(m, 0)));

        m._btnReceive.performClick();
        host.until(() -> host.dialog() instanceof AlertDialog);
        // With that one mission done, receiving the reward brings the member's points to 120.
        assertEquals(120.0, s.member(FAN1).get("point").getAsDouble(), 0.001);
        host.dialog().dismiss();

        // Records the other kinds once each, two ad rewards among them, so the remaining missions
        // are met.
        for (String kind : new String[]{"ad_reward", "ad_reward", "lucky_number", "blog_view", "podong_view", "donate", "board_write", "ppobkki", "ad_movie"}) {
            s.record(kind, FAN1, 0, 1);
        }
        m._btnReceive.performClick();
        // The wait ends when the button shows its received-reward text.
        host.until(() -> "미션 보상 받기 완료".equals(m._btnReceive.getText().toString()));
        // The all-done reward adds 50, from 120 to 170.
        assertEquals(170.0, s.member(FAN1).get("point").getAsDouble(), 0.001);
        m._btnReceive.performClick();  // once more: refused
        host.until(() -> host.message().equals("오늘의 미션 보상을 이미 받으셨습니다."));
        // The refused second press leaves the points at 170.
        assertEquals(170.0, s.member(FAN1).get("point").getAsDouble(), 0.001);
        host.dialog().dismiss();

        // the cheer-post row opens the vote screen on its first tab, there being no board tab
        row(m, 6).performClick();
        host.run(1);
        // Page 0 of the vote screen's pager is current.
        assertEquals(0, ((AtvVote) host.top())._pager.getCurrentItem());
    }

    @Test
    public void todaysLuckyNumbersAreShownAfterAnAdAndTheMissionIsDone() throws Exception {
        FrgMission m = missions(FAN1);
        row(m, 2).performClick();  // 행운의 번호 보기, after an ad
        host.until(() -> host.top() instanceof AtvLuckyNumber && ((AtvLuckyNumber) host.top())._list.getCountAll() == 3);
        AtvLuckyNumber lucky = (AtvLuckyNumber) host.top();
        // The first draw carries today's date.
        assertEquals(FormatUtil.getCurrentDate(), lucky._list.getItem(0).optString("dates"));
        Map<Integer, Integer> counts = new HashMap<>();
        // Counts how often each value appears in num01 to num12 across the three draws; for
        // example, a number drawn on two of the three days gives X2.
        for (int n = 1; n <= 12; n++) {
            String key = String.format("num%02d", n);
            for (int d = 0; d < 3; d++) counts.merge(lucky._list.getItem(d).optInt(key), 1, Integer::sum);
        }
        // the header's first ball is a number that came up most
        assertEquals("X" + java.util.Collections.max(counts.values()), lucky._ballList.get(0)._txtCount.getText().toString());
        // Viewing the numbers meets the third mission, and after a refresh its row reads 완료.
        m.refresh();
        host.until(() -> "완료".equals(status(m, 2)));
    }

    @Test
    public void theAttendanceLogAsksForItsNextPageOnceWhileItComes() throws Exception {
        // Forty attendance events on top of any seeded ones; days counts all of the member's, so
        // the check holds whatever the seed holds.
        for (int i = 0; i < 40; i++) s.record("attendance", FAN1, 0, 1);
        long days = s.events.stream().filter(e -> e.get("kind").getAsString().equals("attendance") && e.get("member_no").getAsString().equals(FAN1)).count();
        host.signIn(FAN1);
        host.launch();
        host.until(() -> host.top() instanceof AtvVote);
        host.top().startActivity(new Intent(host.top(), AtvAttend.class));
        host.until(() -> host.top() instanceof AtvAttend);
        FrgAttendMy my = (FrgAttendMy) ((AtvAttend) host.top())._adapter.mFragments.get(0);
        // The first page brings 30 rows.
        host.until(() -> my._list.getCountAll() == 30);
        for (int i = 0; i < 200; i++) my._list.scrollListBy(30);  // dragged to the bottom before the next page came
        host.run(2);
        // Every attendance day is listed once, so the next page was not appended twice.
        assertEquals(days, my._list.getCountAll());
    }

    FrgMission missions(String member) throws Exception {
        host.signIn(member);
        // Writes today's date under the attendance key before launch, so the app starts with today
        // already stored there.
        SPUtil.getInstance().writeString(RuntimeEnvironment.getApplication(), "spu.pn.sys", "SPU_K_ATTEND_DATE", FormatUtil.getCurrentDate());
        host.launch();
        host.until(() -> host.top() instanceof AtvVote);
        host.run(2);
        // the day's first visit offers the missions
        ((AlertDialog) host.dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Index 2, since with no board tab the Mission page is the third one.
        FrgMission m = (FrgMission) ((AtvVote) host.top())._adapter.mFragments.get(2);
        // _list stays null until the fragment's view exists, so the wait checks it before counting
        // the nine rows.
        host.until(() -> m._list != null && m._list.getCountAll() == 9);
        return m;
    }

    android.view.View row(FrgMission m, int i) {
        // Binds a fresh row from the adapter, so rows that are not laid out can be read.
        return m._list.getAdapter().getView(i, null, m._list);
    }

    String status(FrgMission m, int i) {
        // Reads the row's status text, such as 0 / 1 or 완료.
        return ((android.widget.TextView) row(m, i).findViewById(R.id.txtMissionStatus)).getText().toString();
    }
}
