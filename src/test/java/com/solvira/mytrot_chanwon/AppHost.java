package com.solvira.mytrot_chanwon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ironsource.mediationsdk.IronSource;
import com.solvira.mytrot_chanwon.ad.Ad_Mopub;
import com.solvira.mytrot_chanwon.ad.base.Ad_AutoViewer;
import com.solvira.mytrot_chanwon.ad.base.Ad_Factory;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.atv.etc.AtvPayment;
import com.solvira.mytrot_chanwon.atv.vod.AtvVod;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.util.AdFullManager;
import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.stubserver.StubServer;
import com.unity3d.ads.UnityAds;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Plays the Android host for the app under Robolectric: starts the stand-in server, launches the
 * manifest's launcher activity, lets the main looper run with real time passing, and keeps the
 * activity stack as Android would (a started activity is created and shown over the one that
 * started it; a finished one is destroyed and the one below shown again, with its result).
 * Needs @Config(shadows = AppHost.AffinityShadow.class) on the test class.
 */
public class AppHost {
    public final StubServer server = StubServer.start();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    static final Set<Activity> finishedAffinity = new HashSet<>();

    /** Records finishAffinity(), which Robolectric otherwise treats as a plain finish(). */
    @Implements(Activity.class)
    public static class AffinityShadow extends ShadowActivity {
        @Implementation
        protected void finishAffinity() {
            finishedAffinity.add(realActivity);
            super.finishAffinity();
        }
    }

    /** A public folder lies on the external storage, as on a phone, also when its name starts with "/" (Robolectric's takes that for the host's root). */
    @Implements(Environment.class)
    public static class StorageShadow extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            return new File(Environment.getExternalStorageDirectory(), type);
        }
    }

    /** A fresh process each test: Robolectric keeps the app's statics, so each is set back to how the app starts. */
    public AppHost() {
        APIClient._member_no = -1;  // a fresh process: no member number kept from an earlier run
        AdFullManager._ad_try_count = 0;  // nor ad tries, which bring the special ad dialog every few tries
        AdFullManager._onAdFullManagerListener = null;
        AtvBase._adFullManager = null;  // nor the ads an earlier run loaded
        AtvBase._quit_try_count = 0;
        Ad_AutoViewer._instance = new Ad_AutoViewer();
        Ad_Factory._ad_map.clear();
        Ad_Mopub._mopubInterstitial = null;
        APIClient.retrofit = null;
        SPUtil.helper = new SPUtil();  // nor what it has read once (a booster bought doubles the ad reward)
        CommonUtil.mLastClickTime = 0;  // nor the last tap, which would make the first tap a double tap
        AtvPayment._purchaseTokenList.clear();
        AtvVod._current_position = -1;
        AtvVod._enum_play_type = AtvVod.enum_play_type.none;
        AtvVod._enum_random_type = AtvVod.enum_random_type.none;
        finishedAffinity.clear();
        // the ad SDKs (stand-ins here) keep their listeners and ads in statics too: an old screen's would hear this run's ads
        sdkStatic(UnityAds.class, "listeners", null);
        sdkStatic(UnityAds.class, "showing", null);
        sdkStatic(IronSource.class, "interstitialListener", null);
        sdkStatic(IronSource.class, "interstitialReady", false);
        sdkStatic(IronSource.class, "rewardedVideoAvailable", false);
        System.setProperty("api.base_url", server.baseUrl());
        System.setProperty("media.base_url", server.baseUrl() + "media");
    }

    /** Sets a private static of an SDK back to how it starts (a collection emptied). */
    private static void sdkStatic(Class<?> sdk, String name, Object value) {
        try {
            Field field = sdk.getDeclaredField(name);
            field.setAccessible(true);
            if (field.get(null) instanceof Collection) ((Collection<?>) field.get(null)).clear();
            else field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void launch() {
        // the user allows what the manifest asks
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // the storage has its camera folder, as a phone's has
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs();
        // the device has been up a while, as a phone is when an app starts (FrgDonate drops loads within 600 ms of uptime 0)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        show(main, -1);
    }

    /** Starts an activity from outside the app, as a tapped notification does. */
    public void launch(Intent intent) {
        show(intent, -1);
    }

    /** Stores the seeded member's login as the app does after member_login, as the server hands it out. */
    public void signIn(String memberNo) throws Exception {
        JsonObject reply = APIClient.getClient().create(APIInterface.class).member_get_by_no(memberNo).execute().body();
        SPUtil.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), new JSONObject(reply.get("data").toString()));
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The showing dialog shown last (a loading dialog dismissed since does not hide the one below). */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    /** The message of the showing alert ("" when none shows). */
    public String message() {
        TextView text = dialog() == null ? null : dialog().findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    /** Runs the main looper for the given time, in real time, handling starts and finishes. */
    public void run(double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            settle();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs as run() does until the condition holds (15 s at most). */
    public void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) run(0.1);
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    public void back() {
        top().onBackPressed();
        settle();
    }

    private void settle() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Activity from = top();
            ShadowActivity.IntentForResult forResult = from == null ? null : shadowOf(from).peekNextStartedActivityForResult();
            int requestCode = -1;
            if (forResult != null && forResult.intent.filterEquals(next)) {
                requestCode = shadowOf(from).getNextStartedActivityForResult().requestCode;
            }
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                System.out.println("(outside the app: " + next + ")");
                continue;
            }
            if (from != null) stack.get(stack.size() - 1).pause().stop();
            show(next, requestCode);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (finishedAffinity.remove(stack.get(i).get())) {
                for (int j = 0; j < i; j++) stack.get(j).get().finish();
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            ActivityController<? extends Activity> gone = stack.remove(i);
            int requestCode = requestCodes.remove(i);
            if (wasTop) gone.pause().stop();
            gone.destroy();
            if (wasTop && !stack.isEmpty()) {
                Activity below = top();
                if (requestCode >= 0) {
                    shadowOf(below).callOnActivityResult(requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                stack.get(stack.size() - 1).restart().resume();
            }
        }
    }

    private void show(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            requestCodes.add(requestCode);
            c.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop();
    }
}
