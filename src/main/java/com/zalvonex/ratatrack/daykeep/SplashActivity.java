/*
 * Splash screen that starts ad loading, waits a timed window, then shows an app-open ad or moves
 * on to GuideActivity on first run or MainActivity otherwise. onStart records startTime and
 * registers on EventBus. onResume queues handler message 0 after minShowTime, or message 2 after 5
 * seconds when "ad_free" is set. Message 0 shows the ad if it is ready; otherwise message 1
 * retries once after the rest of the window and navigates if still nothing is ready. A "showAd"
 * event arriving inside the window cancels message 1 and shows the ad at once, while a "page_key"
 * extra routes straight to LoadingActivity.
 */
package com.zalvonex.ratatrack.daykeep;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureEditDataActivity;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarEditDataActivity;
import com.tencent.mmkv.MMKV;

import app.common.FirebaseUtil;

import app.ads.AdCallback;
import app.ads.AdController;
import app.ads.AdManager;
import app.ads.AdSdkHolder;
import app.ads.CancelCallback;
import app.ads.InterstitialManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity {
    /**
     * Set on every onStart; showAd measures elapsed time from it.
     */
    public long startTime;

    /**
     * Set in onCreate and cleared in finish.
     */
    public static SplashActivity instance;

    /**
     * minShowTime stays 5000 ms; maxShowTime is replaced in onCreate by "open_count_limit" seconds
     * times 1000, 8000 by default.
     */
    public long minShowTime = 5000;
    public long maxShowTime = 8000;

    /**
     * Created on the main thread, so messages run there: 0 checks for an ad after the minimum
     * wait, 1 is the final check, and 2 is the ad-free path straight to navigation.
     */
    public Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    AdController controller = AdController.AdControllerHolder.instance;
                    if (controller.isAdAvailable()) {
                        loadAd();
                    } else {
                        // showAd may have set the field to null by now.
                        if (splashHandler != null) {
                            // Waits out the rest of the window, for example 20 + (8000 - 5000) =
                            // 3020 ms, so message 1 lands about 20 ms after maxShowTime.
                            splashHandler.sendEmptyMessageDelayed(1, 20L + (maxShowTime - minShowTime));
                        }
                    }
                    break;
                case 1:
                    // Unregistering first keeps a late "showAd" event from starting a second ad
                    // display.
                    EventBus.getDefault().unregister(SplashActivity.this);
                    controller = AdController.AdControllerHolder.instance;
                    boolean available = controller.isAdAvailable();
                    if (!available) {
                        navigateNext(SplashActivity.this);
                    } else {
                        loadAd();
                    }
                    break;
                case 2:
                    navigateNext(SplashActivity.this);
                    break;
            }
        }
    };

    /**
     * Reads the "first" flag from "constant_config", defaulting to true, to choose the guide or
     * the main screen, then unregisters and finishes so the splash is not left in the back stack.
     */
    public static void navigateNext(SplashActivity activity) {
        SharedPreferences config = activity.getSharedPreferences("constant_config", Context.MODE_PRIVATE);
        boolean isFirst = config.getBoolean("first", true);
        Intent intent;
        if (isFirst) {
            intent = new Intent(activity, GuideActivity.class);
        } else {
            intent = new Intent(activity, MainActivity.class);
        }
        EventBus.getDefault().unregister(activity);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * If the app is not in the foreground, all pending messages are dropped and nothing navigates;
     * the next onResume queues a fresh message as long as splashHandler is still set.
     */
    public final void loadAd() {
        if (!HeartRateApp.isAppForeground) {
            EventBus.getDefault().unregister(this);
            if (null != splashHandler) {
                splashHandler.removeCallbacksAndMessages(null);
            }
            return;
        }
        AdController controller = AdController.AdControllerHolder.instance;

        // "first_open_available" is logged only when an ad is ready and the "first" flag is still
        // true.
        if (controller.isAdAvailable()) {
            SharedPreferences config = getSharedPreferences("constant_config", Context.MODE_PRIVATE);
            boolean isFirst = config.getBoolean("first", true);
            if (isFirst) {
                FirebaseUtil firebaseUtil = FirebaseUtil.FirebaseUtilHolder.instance;
                firebaseUtil.logClickEvent("first_open_available");
            }

        }

        // Callbacks go on the shared controller before show: a close navigates on, and a failure
        // logs "Splash_open_show_failed" once per install and then navigates too.
        controller.showListener = new ShowSuccessListener();
        controller.closeCallback = new AdCallback() {
            @Override
            public void onAdEvent() {
                navigateNext(SplashActivity.this);
            }
        };
        controller.failCallback = new CancelCallback() {
            @Override
            public void onCancel() {
                if (MMKV.defaultMMKV().decodeBool("splash_first_show_open", true)) {
                    FirebaseUtil firebaseUtil = FirebaseUtil.FirebaseUtilHolder.instance;
                    firebaseUtil.logClickEvent("Splash_open_show_failed");
                    MMKV.defaultMMKV().encode("splash_first_show_open", false);
                }
                navigateNext(SplashActivity.this);
            }
        };
        controller.show(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //init ad config
        instance = this;
        // Open, interstitial and banner ads start loading here so they have the whole wait to
        // become ready.
        AdSdkHolder.Holder.INSTANCE.loadOpenAd();
        InterstitialManager.InterstitialManagerHolder.INSTANCE.loadAd();
        AdManager adManager = AdManager.AdManagerHolder.instance;
        adManager.loadAd();

        MMKV mmkv = MMKV.defaultMMKV();
        // Overwritten on every splash launch.
        mmkv.encode("lite_flyer_first_time", System.currentTimeMillis());

        setContentView(R.layout.activity_splash);
        // For example, a value of 10 gives 10000 ms. A value of 5 or less leaves showAd's window
        // empty, and message 1's delay drops to 20 ms or below; Handler treats a negative delay as
        // zero.
        maxShowTime = MMKV.defaultMMKV().decodeLong("open_count_limit", 8L) * 1000;

        boolean firstOpen = MMKV.defaultMMKV().decodeBool("first_open", true);
        if (firstOpen) {
            FirebaseUtil firebaseUtil = FirebaseUtil.FirebaseUtilHolder.instance;
            firebaseUtil.logClickEvent("first_open");
            MMKV.defaultMMKV().encode("first_open", false);
        }

        // key_a and key_b go to the main screen, key_c and key_d to blood pressure entry, key_e
        // and key_f to blood sugar entry. Any other or missing key falls through to the normal
        // timed splash.
        String key = getIntent().getStringExtra("page_key");
        if (!TextUtils.isEmpty(key)) {
            Intent intent = null;
            if (key.equals("key_a") || key.equals("key_b")) {
                intent = createLoadingIntent(this, getPackageName(), MainActivity.class.getName());
            } else if (key.equals("key_c") || key.equals("key_d")) {
                intent = createLoadingIntent(this, getPackageName(), BloodPressureEditDataActivity.class.getName());
            } else if (key.equals("key_e") || key.equals("key_f")) {
                intent = createLoadingIntent(this, getPackageName(), BloodSugarEditDataActivity.class.getName());
            }
            if (null != intent) {
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Back is ignored, so the user cannot leave during the wait.
     */
    @Override
    public final void onBackPressed() {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showAd(String action) {
        if (TextUtils.equals(action, "showAd")) {
            long now = System.currentTimeMillis();
            if (now - startTime > minShowTime + 20L
                    && now - startTime <= maxShowTime) {
                if (null != splashHandler) {
                    splashHandler.removeMessages(1);
                    splashHandler = null;
                }
                loadAd();
            }
        }
    }

    /**
     * Carries the same extras as the pinned notification's intents, but with "fcm" as the source.
     */
    public static Intent createLoadingIntent(Context context, String packageName, String target) {
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PACKAGE_NAME", packageName);
        intent.putExtra("TARGET", target);
        intent.putExtra("FROM", "fcm");
        return intent;
    }

    @Override
    public final void finish() {
        // Clearing the static reference and pending messages means no queued message navigates
        // from a finished activity.
        instance = null;
        super.finish();
        if (null != splashHandler) {
            splashHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // loadAd reads this flag to decide whether an ad may be shown now.
        HeartRateApp.isAppForeground = true;
        if (null != splashHandler) {
            boolean adFree = MMKV.defaultMMKV().decodeBool("ad_free", false);
            // Ad-free users skip ads and navigate after 5000 ms; everyone else gets the ad check
            // after minShowTime.
            splashHandler.sendEmptyMessageDelayed(adFree ? 2 : 0,
                    adFree ? 5000 : minShowTime);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Resetting on each start measures showAd's window from the most recent return to the
        // screen.
        startTime = System.currentTimeMillis();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Unregistering and clearing messages keep the splash from navigating or showing an ad
        // while stopped; onStart and onResume set both up again.
        EventBus.getDefault().unregister(this);
        if (null != splashHandler) {
            splashHandler.removeCallbacksAndMessages(null);
        }
    }
}
