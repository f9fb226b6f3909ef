package com.solvira.mytrot_chanwon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.solvira.mytrot_chanwon.AppHost;
import com.solvira.mytrot_chanwon.Wait;
import com.solvira.mytrot_chanwon.ad.base.Ad_AutoViewer;
import com.solvira.mytrot_chanwon.ad.base.Ad_base;
import com.solvira.mytrot_chanwon.common.Constants;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.widget.ItemNativeAd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    @Test
    public void eachPassLoadsEachAdOnceAndEachShowClosesOnceWithoutHoldingTheMainThread() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Ad_base> loaded = new ArrayList<>();
        List<Constants.enum_ad> closed = new ArrayList<>();
        Ad_AutoViewer._instance._onAdAutoViewListener = new InterfaceSet.OnAdAutoViewListener() {
            @Override
            public void onInitComplete(Constants.enum_ad enum_ad, Ad_base ad_base) {
                loaded.add(ad_base);
            }

            @Override
            public void onShowAndClose(Constants.enum_ad enum_ad) {
                closed.add(enum_ad);
            }
        };
        long took = 0;
        for (int pass = 0; pass < 2; pass++) {
            loaded.clear();
            long start = System.currentTimeMillis();
            Ad_AutoViewer._instance.initSequenceAll(activity, activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            took += System.currentTimeMillis() - start;
            // the IronSource interstitial loads (again after the last pass's was shown) and is reported once
            assertEquals(1, loaded.stream().filter(ad -> ad._enum_ad == Constants.enum_ad.iron_full).count());
            loaded.stream().filter(ad -> ad._enum_ad == Constants.enum_ad.iron_full || ad._enum_ad == Constants.enum_ad.unityAds_full).forEach(Ad_base::showAd);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // two IronSource and two Unity ads shown, each closed once
        assertEquals(4, closed.size());
        // a pass spaces its ten loads 100 ms apart on the main looper, not by holding the main thread
        assertTrue(took < 2000);
    }

    @Test
    public void aNativeAdRowShowsTheOnlyAdDelivered() {
        ItemNativeAd row = new ItemNativeAd(Robolectric.buildActivity(Activity.class).setup().get());
        // the network fills one of the ads asked for
        row._adLoader.loadAds(row._adRequest, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row._adNativeView.getVisibility());
    }
}
