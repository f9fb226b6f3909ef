package com.solvira.mytrot_chanwon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.atv.main.AtvMain;
import com.solvira.mytrot_chanwon.atv.vote.AtvVote;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.AffinityShadow.class)
public class LaunchTest {
    AppHost host = new AppHost();

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void aGuestLandsOnTheMainScreenWithTheBottomTabsBound() throws Exception {
        host.launch();
        host.until(() -> host.top() instanceof AtvMain);  // the intro preloads ads, blocking about 1 s a pass
        assertEquals(1, host.stack.size());
        AtvBase main = (AtvBase) host.top();
        // the main tab is the one marked, and a guest, below the board level, has no star tab
        assertEquals(main.getResources().getColor(R.color.purpley), main._txtMenu01.getCurrentTextColor());
        assertEquals(View.GONE, main.baseMenu04.getVisibility());
        assertTrue(host.server.calls().contains("common_check_app_version"));

        main.baseMenu05.performClick();
        host.run(1);
        assertEquals("com.solvira.mytrot_chanwon.atv.more.AtvMore", host.top().getClass().getName());
        assertEquals(1, host.stack.size());

        // launched again with ads loaded: the intro's interstitial and its version check open one main screen
        host.until(() -> AtvBase._adFullManager.canShowAdCount() > 0);
        host.launch();
        host.until(() -> host.top() instanceof AtvMain);
        host.run(3);
        assertEquals(2, host.stack.size());
    }

    @Test
    public void aMembersLaunchGoesOnWhenItsCallsFail() throws Exception {
        host.signIn("qtn92CypwH1qHZh1B5Gq2Lbe");
        host.launch();
        host.until(() -> host.server.calls().contains("common_check_app_version"));
        System.setProperty("api.base_url", "http://127.0.0.1:9/");  // the network is gone before the login call
        host.until(() -> host.top() instanceof AtvVote);

        host.launch();  // and from the start
        host.until(() -> host.stack.size() == 2 && host.top() instanceof AtvVote);
    }
}
