package com.solvira.mytrot_chanwon.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.solvira.mytrot_chanwon.AppHost;
import com.solvira.mytrot_chanwon.Wait;
import com.solvira.mytrot_chanwon.common.Constants;
import com.solvira.mytrot_chanwon.common.InterfaceSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdFullManagerTest {
    AppHost host = new AppHost();

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void aLoadedAdIsQueuedAndShowingTakesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdFullManager manager = new AdFullManager(activity, activity);
        // the screen showing the ads listens to the manager
        AdFullManager._onAdFullManagerListener = new InterfaceSet.OnAdFullManagerListener() {
            @Override
            public void setActiveAdText(Constants.enum_ad ad, boolean active) {
            }

            @Override
            public void setVotePointSync(JSONObject member, int amount_ticket_ad, double point_amount) {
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
    }
}
