/*
 * Loads a portrait app open ad with AdMob when the app object is created, and shows it on demand
 * over the activity that was resumed most recently. It registers itself for activity lifecycle
 * callbacks only to track that activity. Each loaded ad is shown at most once, after which a new
 * one is requested. If nothing has loaded yet, a show request does nothing and the callback is
 * never called.
 */
package com.solvira.mytrot_chanwon.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * 앱 오프닝 광고. 앱이 시작할 때 광고를 받아 두고, 부르는 쪽(AtvIntro)이 보여 달라면 지금 화면 위에
 * 보여 준다. 받아 둔 광고가 없으면 아무것도 하지 않고, AtvIntro는 자기 타이머로 다음 화면에 간다.
 */
public class AppOpenAdManager implements Application.ActivityLifecycleCallbacks {
    private final Application application;
    private AppOpenAd appOpenAd = null;
    private Activity currentActivity;

    public AppOpenAdManager(Application application) {
        this.application = application;
        // Registration is what keeps currentActivity up to date; without it show would have no
        // activity to draw on.
        application.registerActivityLifecycleCallbacks(this);
        // Loading starts at construction so an ad may be ready by the time the first screen asks
        // for one.
        fetchAd();
    }

    private void fetchAd() {
        AppOpenAd.load(application, "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID", new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        // The ad is stored only when loading succeeds; on failure appOpenAd stays
                        // null and show calls return early.
                        appOpenAd = ad;
                    }
                });
    }

    public void showAdIfAvailable(FullScreenContentCallback callback) {
        // Returns without calling the callback, so the caller needs its own way to move on when no
        // ad is ready.
        if (appOpenAd == null) return;
        appOpenAd.show(currentActivity, callback);
        // Clearing the field stops the same ad from being shown twice, and the next load refills
        // it.
        appOpenAd = null;
        fetchAd();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only resume updates the field, so it holds the last activity to come to the foreground.
        currentActivity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
