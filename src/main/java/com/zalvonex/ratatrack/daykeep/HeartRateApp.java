package com.zalvonex.ratatrack.daykeep;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.tencent.mmkv.MMKV;

import app.data.GreenDaoMigrationHelper;
import dao.DaoMaster;
import database.DatabaseHelper;


public class HeartRateApp extends Application {
    /** Set first in onCreate: repositories and other class initialisers read it. */
    public static HeartRateApp instance;
    public static boolean isAppForeground;

    /** The greenDAO session holding every DAO. */
    public DatabaseHelper repository;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MMKV.initialize(this);
        repository = new DaoMaster(new GreenDaoMigrationHelper(this).getWritableDb()).newSession();
        // Process start/stop (lifecycle-process is not available): counts started and resumed
        // activities and hands the process events to the lifecycle adapter.
        HeartRateApp_LifecycleAdapter adapter = new HeartRateApp_LifecycleAdapter(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            int started;
            int resumed;

            @Override
            public void onActivityStarted(Activity activity) {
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
                if (--resumed == 0) {
                    adapter.callMethods(null, Lifecycle.Event.ON_PAUSE, false, null);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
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
