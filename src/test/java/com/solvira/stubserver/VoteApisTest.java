package com.solvira.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;

import com.google.gson.JsonObject;
import com.solvira.mytrot_chanwon.AppHost;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.etc.AtvLuckyNumber;
import com.solvira.mytrot_chanwon.atv.vote.AtvVote;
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

/** The vote tab's missions and lucky numbers through the screens, and the server's rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.AffinityShadow.class)
public class VoteApisTest {
    static final String FAN1 = "qtn92CypwH1qHZh1B5Gq2Lbe", FAN2 = "1PTdEJb9OHIblWmVFmBBQ4Cq";
    AppHost host = new AppHost();
    StubServer s = host.server;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void missionsFollowWhatWasDoneAndTheRewardIsPaidOnceWhenAllAreDone() throws Exception {
        FrgMission m = missions(FAN1);  // level 3: no board, so Mission is the third tab
        assertEquals("0 / 1", status(m, 0));
        call("vote_do_vote", FAN1, "artistNo", "2", "voteCnt", "1");
        m.refresh();
        host.until(() -> "완료".equals(status(m, 0)));

        m._btnReceive.performClick();
        host.until(() -> host.dialog() instanceof AlertDialog);
        assertEquals(120.0, s.member(FAN1).get("point").getAsDouble(), 0.001);
        host.dialog().dismiss();

        for (String kind : new String[]{"ad_reward", "ad_reward", "lucky_number", "blog_view", "podong_view", "donate", "board_write", "ppobkki", "ad_movie"}) {
            s.record(kind, FAN1, 0, 1);
        }
        m._btnReceive.performClick();
        host.until(() -> "미션 보상 받기 완료".equals(m._btnReceive.getText().toString()));
        assertEquals(170.0, s.member(FAN1).get("point").getAsDouble(), 0.001);
        assertEquals("오늘의 미션 보상을 이미 받으셨습니다.", call("memberMission_bonus", FAN1).get("msg").getAsString());
        assertEquals(170.0, s.member(FAN1).get("point").getAsDouble(), 0.001);

        // the cheer-post row opens the vote screen on its first tab, there being no board tab
        row(m, 6).performClick();
        host.run(1);
        assertEquals(0, ((AtvVote) host.top())._pager.getCurrentItem());
    }

    @Test
    public void todaysLuckyNumbersStayTheSame() throws Exception {
        FrgMission m = missions(FAN1);
        row(m, 2).performClick();  // 행운의 번호 보기, after an ad
        host.until(() -> host.top() instanceof AtvLuckyNumber && ((AtvLuckyNumber) host.top())._list.getCountAll() == 3);
        AtvLuckyNumber lucky = (AtvLuckyNumber) host.top();
        assertEquals(FormatUtil.getCurrentDate(), lucky._list.getItem(0).optString("dates"));
        JsonObject again = call("luckyNumber_get_today_number_list", FAN1).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        Map<Integer, Integer> counts = new HashMap<>();
        for (int n = 1; n <= 12; n++) {
            String key = String.format("num%02d", n);
            assertEquals(lucky._list.getItem(0).optInt(key), again.get(key).getAsInt());
            for (int d = 0; d < 3; d++) counts.merge(lucky._list.getItem(d).optInt(key), 1, Integer::sum);
        }
        // the header's first ball is a number that came up most
        assertEquals("X" + java.util.Collections.max(counts.values()), lucky._ballList.get(0)._txtCount.getText().toString());
        m.refresh();
        host.until(() -> "완료".equals(status(m, 2)));
    }

    @Test
    public void rules() {
        // votes: below 1, an unknown artist and more than held are refused and take nothing
        assertEquals(1, call("vote_do_vote", FAN1, "artistNo", "1", "voteCnt", "0").get("code").getAsInt());
        assertEquals(1, call("vote_do_vote", FAN1, "artistNo", "99", "voteCnt", "1").get("code").getAsInt());
        assertEquals("투표권이 부족합니다. (보유 5장)", call("vote_do_vote", FAN1, "artistNo", "1", "voteCnt", "6").get("msg").getAsString());
        assertEquals(5, s.member(FAN1).get("vote_cnt").getAsInt());
        // the refill: none while tickets are left, the daily count once a day
        call("vote_put_ticket_init", FAN1);
        assertEquals(5, s.member(FAN1).get("vote_cnt").getAsInt());
        call("vote_put_ticket_init", FAN2);
        call("vote_do_vote", FAN2, "artistNo", "1", "voteCnt", "10");
        call("vote_put_ticket_init", FAN2);
        assertEquals(0, s.member(FAN2).get("vote_cnt").getAsInt());
        assertTrue(call("vote_my_vote_ticket_info", FAN2).getAsJsonObject("data").get("vote_dttm_remain").getAsString().compareTo("00:00:00") > 0);
        // alarms: a new one comes first and counts as unread until listed; pages go on by no
        VoteApis.alarm(s, FAN1, 40, 3, FAN2, "새 알림");
        assertEquals(2, call("memberMission_get", FAN1).getAsJsonObject("data").get("push_unread_cnt").getAsInt());
        JsonObject page = call("alram_listing", FAN1, "lastNo", "-1", "size", "2").getAsJsonObject("data");
        assertEquals("새 알림", page.getAsJsonArray("list_data").get(0).getAsJsonObject().get("cont").getAsString());
        assertEquals(1, call("alram_listing", FAN1, "lastNo", page.get("last_no").getAsString(), "size", "2").getAsJsonObject("data").getAsJsonArray("list_data").size());
        assertEquals(0, call("memberMission_get", FAN1).getAsJsonObject("data").get("push_unread_cnt").getAsInt());
        // attendance: the ranking by days in a row
        JsonObject first = call("attendance_ranking", FAN1, "size", "100", "lastNo", "-1").getAsJsonObject("data").getAsJsonArray("list_data").get(0).getAsJsonObject();
        assertEquals("9일 연속 출석", first.get("message").getAsString());
    }

    FrgMission missions(String member) throws Exception {
        host.signIn(member);
        SPUtil.getInstance().writeString(RuntimeEnvironment.getApplication(), "spu.pn.sys", "SPU_K_ATTEND_DATE", FormatUtil.getCurrentDate());
        host.launch();
        host.until(() -> host.top() instanceof AtvVote);
        host.run(2);
        // the day's first visit offers the missions
        ((AlertDialog) host.dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        FrgMission m = (FrgMission) ((AtvVote) host.top())._adapter.mFragments.get(2);
        host.until(() -> m._list != null && m._list.getCountAll() == 9);
        return m;
    }

    android.view.View row(FrgMission m, int i) {
        return m._list.getAdapter().getView(i, null, m._list);
    }

    String status(FrgMission m, int i) {
        return ((android.widget.TextView) row(m, i).findViewById(R.id.txtMissionStatus)).getText().toString();
    }

    JsonObject call(String api, String user, String... fields) {
        Map<String, String> f = new HashMap<>();
        f.put("user", user);
        for (int i = 0; i < fields.length; i += 2) f.put(fields[i], fields[i + 1]);
        synchronized (s) {
            return s.apis.get(api).call(f);
        }
    }
}
