/*
 * Checks AtvIntro's path to AtvVote for a signed-in member with full-screen ads switched on by the
 * server config. When an app-open ad shows, closing it opens AtvVote before the intro timer
 * completes. When the ad manager shows nothing, the timer completes first and AtvVote opens after
 * it.
 */
package com.solvira.mytrot_chanwon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.solvira.mytrot_chanwon.atv.AtvIntro;
import com.solvira.mytrot_chanwon.atv.vote.AtvVote;
import com.solvira.mytrot_chanwon.util.AppOpenAdManager;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.AffinityShadow.class)
public class AppOpenAdTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh host whose constructor
     * resets the app's statics.
     */
    AppHost host = new AppHost();

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void aMemberCheckedInTodaySeesTheAppOpenAdAndItsCloseOpensAtvVoteBeforeTheTimer() throws Exception {
        host.signIn("qtn92CypwH1qHZh1B5Gq2Lbe");
        // Stores today's date as the attendance date, so the member counts as checked in today.
        SPUtil.getInstance().writeString(RuntimeEnvironment.getApplication(), "spu.pn.sys", "SPU_K_ATTEND_DATE", FormatUtil.getCurrentDate());
        host.server.config().addProperty("use_ad_full_screen", "Y");
        host.launch();
        AtvIntro intro = (AtvIntro) host.top();
        host.until(() -> host.top() instanceof AtvVote);

        assertTrue(intro.isAdShown && intro.isAdDismissed);
        assertFalse(intro.isTimerCompleted);
    }

    @Test
    public void withNoAppOpenAdTheTimersInterstitialOpensAtvVoteOnItsClose() throws Exception {
        host.signIn("qtn92CypwH1qHZh1B5Gq2Lbe");
        SPUtil.getInstance().writeString(RuntimeEnvironment.getApplication(), "spu.pn.sys", "SPU_K_ATTEND_DATE", FormatUtil.getCurrentDate());
        host.server.config().addProperty("use_ad_full_screen", "Y");
        ((MyTrotApp) RuntimeEnvironment.getApplication()).appOpenAdManager = new AppOpenAdManager(RuntimeEnvironment.getApplication()) {
            // The empty override never calls the callback, so no app-open ad is shown; it is set
            // on the application before launch() so that the intro uses it.
            @Override
            public void showAdIfAvailable(FullScreenContentCallback callback) { }  // no app-open ad filled
        };
        host.launch();
        AtvIntro intro = (AtvIntro) host.top();
        host.until(() -> host.top() instanceof AtvVote);
        assertTrue(intro.isTimerCompleted && !intro.isAdShown);
    }
}
