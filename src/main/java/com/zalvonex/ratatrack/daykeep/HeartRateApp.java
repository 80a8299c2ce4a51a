package com.zalvonex.ratatrack.daykeep;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.work.Configuration;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

import app.ads.AttributionListener;
import app.common.RemoteConfigCompleteListener;
import app.common.ScreenOnReceiver;

import app.data.GreenDaoMigrationHelper;
import dao.DaoMaster;
import database.DatabaseHelper;


public class HeartRateApp extends Application implements Configuration.Provider {
    /** Set first in onCreate: repositories and other class initialisers read it. */
    public static HeartRateApp instance;
    public static boolean isAppForeground;

    /** The greenDAO session holding every DAO. */
    public DatabaseHelper repository;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // MMKV must be initialised before any MMKV instance is opened.
        MMKV.initialize(this);
        // The session is built once here and reached by the rest of the app through
        // instance.repository.
        repository = new DaoMaster(new GreenDaoMigrationHelper(this).getWritableDb()).newSession();
        // Remote tuning: once the fetch completes, its values (the in-app defaults when nothing
        // was fetched) are copied to the prefs that the ad and update code read.
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("online_version_code", 1);
        defaults.put("notification_time", 120);
        defaults.put("limits_click_max", "4");
        defaults.put("open_count_limit", 8);
        defaults.put("inter_count_limit", 2);
        defaults.put("guide_inter_show", "1");
        defaults.put("native_show", true);
        defaults.put("reward_inter_show", true);
        defaults.put("reward_video_show", true);
        // Defaults are registered before the fetch, so reads fall back to them when the fetch
        // fails or has not finished.
        remoteConfig.setDefaultsAsync(defaults);
        remoteConfig.fetchAndActivate().addOnCompleteListener(new RemoteConfigCompleteListener(this, remoteConfig));
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", new AttributionListener(), this);
        // init must run before start.
        AppsFlyerLib.getInstance().start(this);
        // The popups on screen-on: SCREEN_ON/USER_PRESENT reach only receivers registered in code.
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(new ScreenOnReceiver(), screenFilter, RECEIVER_EXPORTED);
        // Process start/stop: lifecycle-process's ProcessLifecycleOwner is started by a content
        // provider, which this host does not create, so started and resumed activities are
        // counted here and the process events handed to the lifecycle adapter.
        HeartRateApp_LifecycleAdapter adapter = new HeartRateApp_LifecycleAdapter(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            int started;
            int resumed;

            @Override
            public void onActivityStarted(Activity activity) {
                // The first started activity reports the app's ON_START. Moving between activities
                // keeps the count above zero, because the next one starts before the previous one
                // stops.
                if (started++ == 0) {
                    adapter.callMethods(null, Lifecycle.Event.ON_START, false, null);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumed++;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // ON_PAUSE is reported only when no activity is left resumed.
                if (--resumed == 0) {
                    adapter.callMethods(null, Lifecycle.Event.ON_PAUSE, false, null);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The last stopped activity reports ON_STOP, meaning the app has left the
                // foreground.
                if (--started == 0) {
                    adapter.callMethods(null, Lifecycle.Event.ON_STOP, false, null);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** WorkManager initialises itself on demand from this (the pinned bar's BuWorker). */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /** The app came to the foreground. */
    public void onStarts() {
        isAppForeground = true;
    }

    public void onPause() {
    }

    /** The app went to the background: pending splash/loading ads are dropped. */
    public void onStop() {
        isAppForeground = false;
    }

    public void onDestroys() {
    }
}
