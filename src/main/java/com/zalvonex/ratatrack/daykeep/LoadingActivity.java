/*
 * Splash screen that waits, tries to show an ad, then opens the screen named by the launch
 * intent's TARGET extra. timeoutHandler drives this with message codes. onResume posts 0 after
 * minWaitMs, or 2 after 5 s when "ad_free" is stored. Code 0 shows the ad if it is available, or
 * else schedules 1 for the rest of the wait; 1 stops waiting and shows the ad or skips it; 2
 * navigates directly. An EventBus "showAd" string, received while registered between onStart and
 * onStop, can end the wait early.
 */
package com.zalvonex.ratatrack.daykeep;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.AdCallback;
import app.ads.AdController;
import app.ads.AdSdkHolder;
import app.common.FirebaseUtil;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureActivity;
import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureEditDataActivity;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarActivity;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarEditDataActivity;
import com.zalvonex.ratatrack.daykeep.medication.MedicationListActivity;
import com.zalvonex.ratatrack.daykeep.water.WaterActivity;
import com.tencent.mmkv.MMKV;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class LoadingActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in finish.
     */
    public static LoadingActivity instance = null;
    public long lastStartTime;
    /**
     * Only a default; onCreate replaces it with the stored seconds times 1000.
     */
    public long maxWaitMs = 8000;
    public long minWaitMs = 5000; // 最短时间
    public String targetName;
    public Handler timeoutHandler = new Handler() {
        public final void handleMessage(@NonNull Message message) {
            int what = message.what;
            if (what != 0) {
                if (what != 1) {
                    if (what == 2) {
                        LoadingActivity.navigateToTarget(LoadingActivity.this);
                    }
                    return;
                }
                // Code 1 is the final timeout: it stops listening for "showAd" and, if no ad is
                // ready, navigates without one; otherwise it falls through to loadAd.
                EventBus.getDefault().unregister(LoadingActivity.this);
                if (!AdController.AdControllerHolder.instance.isAdAvailable()) {
                    LoadingActivity.navigateToTarget(LoadingActivity.this);
                    return;
                }
            } else if (!AdController.AdControllerHolder.instance.isAdAvailable()) {
                LoadingActivity loadingActivity = LoadingActivity.this;
                Handler handler = loadingActivity.timeoutHandler;
                if (handler != null) {
                    // With max 8000 and min 5000, code 1 arrives 3020 ms after code 0, about 8020
                    // ms after onResume.
                    handler.sendEmptyMessageDelayed(1, (loadingActivity.maxWaitMs + 20) - loadingActivity.minWaitMs);
                }
                return;
            }
            LoadingActivity.this.loadAd();
        }
    };

    /**
     * Cancels the notification named by NOTIFICATION_ID when present. For targets other than
     * MainActivity, it starts MainActivity first and the target as a separate new-task activity
     * after it. An unknown or null TARGET starts nothing but still finishes, while a null intent
     * skips finishing. Any exception is printed.
     */
    public static void navigateToTarget(LoadingActivity loadingActivity) {
        Objects.requireNonNull(loadingActivity);
        Class<?> medicationTarget = MedicationListActivity.class;
        try {
            EventBus.getDefault().unregister(loadingActivity);
            Intent launchIntent = loadingActivity.getIntent();
            if (launchIntent != null) {
                loadingActivity.targetName = launchIntent.getStringExtra("TARGET");
                int notificationId = launchIntent.getIntExtra("NOTIFICATION_ID", -1);
                if (notificationId != -1) {
                    ((NotificationManager) loadingActivity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
                }
                if (TextUtils.equals(loadingActivity.targetName, MainActivity.class.getName())) {
                    Intent mainIntent = new Intent(loadingActivity, MainActivity.class);
                    mainIntent.putExtra("to", "tracker");
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loadingActivity.startActivity(mainIntent);
                } else if (TextUtils.equals(loadingActivity.targetName, BloodPressureActivity.class.getName())) {
                    Intent mainIntent = new Intent(loadingActivity, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loadingActivity.startActivity(mainIntent);
                    loadingActivity.startNewTaskActivity(loadingActivity, BloodPressureActivity.class);
                } else if (TextUtils.equals(loadingActivity.targetName, BloodSugarActivity.class.getName())) {
                    Intent mainIntent = new Intent(loadingActivity, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loadingActivity.startActivity(mainIntent);
                    loadingActivity.startNewTaskActivity(loadingActivity, BloodSugarActivity.class);
                } else if (TextUtils.equals(loadingActivity.targetName, BloodPressureEditDataActivity.class.getName())) {
                    Intent mainIntent = new Intent(loadingActivity, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loadingActivity.startActivity(mainIntent);
                    loadingActivity.startNewTaskActivity(loadingActivity, BloodPressureEditDataActivity.class);
                } else if (TextUtils.equals(loadingActivity.targetName, BloodSugarEditDataActivity.class.getName())) {
                    Intent mainIntent = new Intent(loadingActivity, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loadingActivity.startActivity(mainIntent);
                    loadingActivity.startNewTaskActivity(loadingActivity, BloodSugarEditDataActivity.class);
                } else if (TextUtils.equals(loadingActivity.targetName, WaterActivity.class.getName())) {
                    Intent mainIntent = new Intent(loadingActivity, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loadingActivity.startActivity(mainIntent);
                    loadingActivity.startNewTaskActivity(loadingActivity, WaterActivity.class);
                } else if (TextUtils.equals(loadingActivity.targetName, MedicationListActivity.class.getName())) {
                    Intent mainIntent = new Intent(loadingActivity, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loadingActivity.startActivity(mainIntent);
                    loadingActivity.startNewTaskActivity(loadingActivity, medicationTarget);
                }
                // Reached whether or not any branch matched, so the splash always closes once an
                // intent exists.
                loadingActivity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the app is not in the foreground, this only stops listening and clears pending
     * messages, so nothing navigates. Otherwise the listener and close callback are set before
     * show so that closing the ad leads to navigation.
     */
    public final void loadAd() {
        if (!HeartRateApp.isAppForeground) {
            EventBus.getDefault().unregister(this);
            Handler handler = this.timeoutHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } else {
            AdController controller = AdController.AdControllerHolder.instance;
            controller.showListener = new NoOpAdListener();
            controller.closeCallback = new AdCallback() {
                @Override
                public void onAdEvent() {
                    LoadingActivity.navigateToTarget(LoadingActivity.this);
                }
            };
            controller.show(this);
        }
    }

    /**
     * Left empty so the back key does nothing while the splash is showing.
     */
    public final void onBackPressed() {
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        instance = this;

        AdSdkHolder.Holder.INSTANCE.loadOpenAd();
        setContentView(R.layout.activity_splash);

        // Stored limit is in seconds
        this.maxWaitMs = MMKV.defaultMMKV().decodeLong("open_count_limit", 8L);
        // The default of 8 stored seconds becomes 8000 ms.
        this.maxWaitMs *= 1000;

        // The first-run flag is only read here; a first load logs an analytics event.
        boolean isFirstLoad = getSharedPreferences("constant_config", MODE_PRIVATE).getBoolean("first", true);
        if (isFirstLoad) {
            FirebaseUtil.logClickEvent("first_load_view");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showAd(String str) {
        // Accepted only inside the window (minWaitMs + 20, maxWaitMs] measured from onStart; with
        // 5000 and 8000, an event at 6000 ms is taken and one at 3000 ms is ignored. Nulling
        // timeoutHandler stops a later onResume from scheduling another wait.
        if (TextUtils.equals(str, "showAd")) {
            long elapsed = System.currentTimeMillis() - this.lastStartTime;
            if (elapsed > this.minWaitMs + 20 && elapsed <= this.maxWaitMs) {
                Handler handler = this.timeoutHandler;
                if (handler != null) {
                    handler.removeMessages(1);
                    this.timeoutHandler = null;
                }
                loadAd();
            }
        }
    }

    public final void startNewTaskActivity(Context context, Class<?> cls) {
        try {
            Intent intent = new Intent(context, cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void finish() {
        instance = null;
        super.finish();
        // Clearing pending messages after finishing stops a queued code from navigating a second
        // time.
        Handler handler = this.timeoutHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void onResume() {
        super.onResume();

        // loadAd reads this flag to decide whether an ad may be shown.
        HeartRateApp.isAppForeground = true;
        if (this.timeoutHandler != null) {
            boolean adFree = MMKV.defaultMMKV().decodeBool("ad_free", false);
            // When timeoutHandler was nulled by showAd, no new wait is scheduled.
            this.timeoutHandler.sendEmptyMessageDelayed(adFree ? 2 : 0, adFree ? 5000 : this.minWaitMs);
        }
    }

    public final void onStart() {
        super.onStart();
        try {
            // A registration failure is printed rather than crashing onStart.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Start of the window that showAd measures elapsed time from.
        this.lastStartTime = System.currentTimeMillis();
    }

    public final void onStop() {
        super.onStop();
        // Pending messages are dropped here, so the next onResume restarts the whole wait from the
        // beginning.
        EventBus.getDefault().unregister(this);
        Handler handler = this.timeoutHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
