/*
 * Creates one AppOpenAdManager when the process starts and keeps it in a public field that other
 * code can reach through the Application.
 */
package com.solvira.mytrot_chanwon;

import android.app.Application;

import com.solvira.mytrot_chanwon.util.AppOpenAdManager;

public class MyTrotApp extends Application {

    public AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenAdManager = new AppOpenAdManager(this);
    }
}
