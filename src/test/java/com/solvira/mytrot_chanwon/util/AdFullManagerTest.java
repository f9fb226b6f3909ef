package com.solvira.mytrot_chanwon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.solvira.mytrot_chanwon.Wait;
import com.solvira.mytrot_chanwon.common.Constants;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdFullManagerTest {
    StubServer server;

    @Before
    public void start() {
        server = StubServer.start();
        System.setProperty("api.base_url", server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aLoadedAdIsQueuedAndItsCloseCreditsTheMember() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String memberNo = "qtn92CypwH1qHZh1B5Gq2Lbe";
        int tickets = server.member(memberNo).get("vote_cnt").getAsInt();
        SPUtil.getInstance().setUserInfo(activity, new JSONObject(server.member(memberNo).toString()));

        List<JSONObject> synced = new ArrayList<>();
        AdFullManager manager = new AdFullManager(activity, activity);
        AdFullManager._onAdFullManagerListener = new InterfaceSet.OnAdFullManagerListener() {
            @Override
            public void setActiveAdText(Constants.enum_ad ad, boolean active) {
            }

            @Override
            public void setVotePointSync(JSONObject member, int amount_ticket_ad, double point_amount) {
                synced.add(member);
            }
        };

        // Nothing is loaded yet: asking to show starts the loading instead.
        manager.initAd_Only_Interstitial_Sequence(true, Constants.enum_ad_type.none);
        Wait.until(() -> manager.canShowAdCount() > 0);
        // Let the other loads arrive; this also puts the close debounce (600 ms) behind us.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int loaded = manager.canShowAdCount();

        manager.initAd_Only_Interstitial_Sequence(true, Constants.enum_ad_type.none);
        assertEquals(loaded - 1, manager.canShowAdCount());

        Wait.until(() -> !synced.isEmpty());
        assertTrue(server.calls().contains("vote_put_ticket_ad_point"));
        assertEquals(tickets + 2, server.member(memberNo).get("vote_cnt").getAsInt());
        assertEquals(tickets + 2, synced.get(0).getInt("vote_cnt"));
        assertEquals(tickets + 2, SPUtil.getInstance().getUserInfo(activity).getInt("vote_cnt"));
    }
}
