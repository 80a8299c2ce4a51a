/*
 * Shared base screen that sets an edge-to-edge transparent status bar on create, refreshes
 * ad-related state on each resume, and routes the back key through an interstitial ad or a
 * one-time "more features" dialog. onBackPressed only chooses the path. showMoreFeatureDialog and
 * showInterstitial leave the screen themselves, in their callbacks, by calling the superclass back
 * handler directly. The static interAdCount and the MMKV keys "more_feature_show", "ad_free" and
 * "all_task_complete_time" are shared by every subclass.
 */
package com.zalvonex.ratatrack.daykeep;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureEditDataActivity;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarEditDataActivity;
import com.zalvonex.ratatrack.daykeep.breath.BreathingTrainingActivity;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathBean;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;
import com.zalvonex.ratatrack.daykeep.heartrate.StartMeasureActivity;
import com.zalvonex.ratatrack.daykeep.medication.MedicationAddActivity;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import app.ads.ActivityTransition;
import app.ads.AdListener;
import app.ads.CancelCallback;
import app.ads.InterstitialManager;
import app.common.FirebaseUtil;

import app.data.BreathRepository;

import app.dialog.MoreFeatureDialog;

public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so one value is shared by all screens; this class only resets it to -1 (on ad
     * failure, or every five minutes in onResume) and logs it.
     */
    public static int interAdCount = -1;

    /**
     * Shows the interstitial and leaves the real back navigation to its callbacks. Closing the ad
     * clears ActivityTransition.isShowingInter, then goes back; a failed ad resets interAdCount to
     * -1, then goes back.
     */
    public final void showInterstitial() {
        // The manager is one shared instance, so its callbacks are overwritten on every call and
        // must be set before showAd.
        InterstitialManager manager = InterstitialManager.InterstitialManagerHolder.INSTANCE;
        manager.dismissCallback = new AdListener() {
            @Override
            public final void onClosed() {
                ActivityTransition.isShowingInter = false;
                // BaseActivity.super skips this class's onBackPressed override, so going back here
                // cannot re-enter the ad logic and show a second ad.
                BaseActivity.super.onBackPressed();
            }
        };
        manager.shownCallback = new EmptyCallback();
        manager.failCallback = new CancelCallback() {
            @Override
            public final void onCancel() {
                interAdCount = -1;
                BaseActivity.super.onBackPressed();
            }
        };
        manager.showAd(this, true);
    }

    /**
     * Opens a dialog offering four features plus cancel. The feature argument only picks the
     * prefix of the extra analytics event: for example, "blood_sugar" with onBloodPressure logs
     * "BS_MoreFeature_bloodpressure". Each choice starts MainActivity with to=main in a new task,
     * then the chosen screen, shows an ad through ActivityTransition, logs, dismisses and leaves
     * this screen.
     */
    public final void showMoreFeatureDialog(final String feature) {
        FirebaseUtil.logClickEvent("MoreFeature_HeartRate_success");
        final MoreFeatureDialog dialog = new MoreFeatureDialog(this);
        dialog.featureKey = feature;
        dialog.listener = new MoreFeatureDialog.FeatureListener() {
            @Override
            public final void onHeartRate() {
                // MainActivity is started before the target screen, so the target ends up on top
                // of it.
                Intent mainIntent = new Intent(BaseActivity.this, MainActivity.class);
                mainIntent.putExtra("to", "main");
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);

                Intent toHr = new Intent(BaseActivity.this, StartMeasureActivity.class);
                startActivity(toHr);
                ActivityTransition.showInterAds(BaseActivity.this);

                FirebaseUtil.logClickEvent("MoreFeature_heartrate");
                if (TextUtils.equals(feature, "blood_pressure")) {
                    FirebaseUtil.logClickEvent("BP_MoreFeature_heartrate");
                } else if (TextUtils.equals(feature, "blood_sugar")) {
                    FirebaseUtil.logClickEvent("BS_MoreFeature_heartrate");
                } else if (TextUtils.equals(feature, "medication")) {
                    FirebaseUtil.logClickEvent("MR_MoreFeature_heartrate");
                }
                dialog.dismiss();
                // Leaves without passing through the override, the same way as showInterstitial's
                // callbacks.
                BaseActivity.super.onBackPressed();
            }

            @Override
            public final void onBloodPressure() {
                Intent mainIntent = new Intent(BaseActivity.this, MainActivity.class);
                mainIntent.putExtra("to", "main");
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);

                Intent toBp = new Intent(BaseActivity.this, BloodPressureEditDataActivity.class);
                toBp.putExtra("type", "new");
                startActivity(toBp);
                ActivityTransition.showInterAds(BaseActivity.this);

                FirebaseUtil.logClickEvent("MoreFeature_bloodpressure");
                if (TextUtils.equals(feature, "blood_pressure")) {
                    FirebaseUtil.logClickEvent("BP_MoreFeature_bloodpressure");
                } else if (TextUtils.equals(feature, "blood_sugar")) {
                    FirebaseUtil.logClickEvent("BS_MoreFeature_bloodpressure");
                } else if (TextUtils.equals(feature, "medication")) {
                    FirebaseUtil.logClickEvent("MR_MoreFeature_bloodpressure");
                }
                dialog.dismiss();
                BaseActivity.super.onBackPressed();
            }

            @Override
            public final void onBloodSugar() {
                Intent mainIntent = new Intent(BaseActivity.this, MainActivity.class);
                mainIntent.putExtra("to", "main");
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);

                Intent toBs = new Intent(BaseActivity.this, BloodSugarEditDataActivity.class);
                toBs.putExtra("type", "new");
                startActivity(toBs);
                ActivityTransition.showInterAds(BaseActivity.this);

                FirebaseUtil.logClickEvent("MoreFeature_bloodsugar");
                if (TextUtils.equals(feature, "blood_pressure")) {
                    FirebaseUtil.logClickEvent("BP_MoreFeature_bloodsugar");
                } else if (TextUtils.equals(feature, "blood_sugar")) {
                    FirebaseUtil.logClickEvent("BS_MoreFeature_bloodsugar");
                } else if (TextUtils.equals(feature, "medication")) {
                    FirebaseUtil.logClickEvent("MR_MoreFeature_bloodsugar");
                }
                dialog.dismiss();
                BaseActivity.super.onBackPressed();
            }

            @Override
            public final void onMedication() {
                Intent mainIntent = new Intent(BaseActivity.this, MainActivity.class);
                mainIntent.putExtra("to", "main");
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);

                Intent toMedication = new Intent(BaseActivity.this, MedicationAddActivity.class);
                toMedication.putExtra("from", "add");
                startActivity(toMedication);
                ActivityTransition.showInterAds(BaseActivity.this);

                FirebaseUtil.logClickEvent("MoreFeature_MedReminder");
                if (TextUtils.equals(feature, "blood_pressure")) {
                    FirebaseUtil.logClickEvent("BP_MoreFeature_MedReminder");
                } else if (TextUtils.equals(feature, "blood_sugar")) {
                    FirebaseUtil.logClickEvent("BS_MoreFeature_MedReminder");
                } else if (TextUtils.equals(feature, "medication")) {
                    FirebaseUtil.logClickEvent("MR_MoreFeature_MedReminder");
                }
                dialog.dismiss();
                BaseActivity.super.onBackPressed();
            }

            @Override
            public final void onCancel() {
                FirebaseUtil.logClickEvent("MoreFeature_cancel");
                dialog.dismiss();
                // Cancelling still ends in an interstitial, whose callbacks then perform the back
                // navigation.
                showInterstitial();
            }
        };
        dialog.show();
        //只弹一次
        MMKV.defaultMMKV().encode("more_feature_show", true);
    }

    /**
     * The back key is handled in order. First, one of the three edit screens opened with extra
     * back="measure" starts MainActivity. Then, when ActivityTransition.isShowingInter is false, a
     * plain back follows. When it is true: MainActivity, SplashActivity and LoadingActivity go
     * back at once; BreathingTrainingActivity, HeartRateDataEditActivity and GuideActivity match
     * no branch, so the press does nothing; the edit screens show the more-features dialog while
     * "more_feature_show" is unset; every other screen shows the interstitial.
     */
    @Override
    public void onBackPressed() {
        Log.e("inter", "onBackPressed: " + interAdCount);
        if ((this instanceof BloodPressureEditDataActivity)
                || (this instanceof BloodSugarEditDataActivity)
                || (this instanceof MedicationAddActivity)) {
            Intent i = getIntent();
            // TextUtils.equals accepts null, so a missing "back" extra just skips starting
            // MainActivity.
            if (TextUtils.equals(i.getStringExtra("back"), "measure")) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("to", "main");
                startActivity(intent);
            }
        }
        if (!ActivityTransition.isShowingInter) {
            super.onBackPressed();
        } else {
            if (this instanceof MainActivity || this instanceof SplashActivity
                    || this instanceof LoadingActivity) {
                super.onBackPressed();
            } else if (!(this instanceof BreathingTrainingActivity || this instanceof HeartRateDataEditActivity
                    || this instanceof GuideActivity)) {
                // "more_feature_show" defaults to false and is set true by showMoreFeatureDialog,
                // so these three branches fire only until the dialog has been shown once.
                if (!MMKV.defaultMMKV().decodeBool("more_feature_show", false)
                        && this instanceof BloodPressureEditDataActivity) {
                    showMoreFeatureDialog("blood_pressure");
                    FirebaseUtil.logClickEvent("MoreFeature_BloodPressure_success");
                } else if (!MMKV.defaultMMKV().decodeBool("more_feature_show", false)
                        && this instanceof BloodSugarEditDataActivity) {
                    showMoreFeatureDialog("blood_sugar");
                    FirebaseUtil.logClickEvent("MoreFeature_BloodSugar_success");
                } else if (!MMKV.defaultMMKV().decodeBool("more_feature_show", false)
                        && this instanceof MedicationAddActivity) {
                    showMoreFeatureDialog("medication");
                    FirebaseUtil.logClickEvent("MoreFeature_MedReminder_success");
                } else {
                    // The three edit screens also land here once the dialog has been shown.
                    showInterstitial();
                }
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sp = getSharedPreferences("constant_config", MODE_PRIVATE);
        long lastResetTime = sp.getLong("INTER_AD_TIME_LIMMIT", 0);
        long now = System.currentTimeMillis();
        // The check fires once 5 × 60 × 1000 = 300,000 ms have passed since the stored timestamp;
        // it then resets interAdCount and moves the timestamp to now. With nothing stored, the
        // default 0 makes the gap huge, so the first resume resets. For example, stored t and
        // resumed at t+299,999 gives no reset; at t+300,000 it resets.
        if (now - lastResetTime >= 5 * 60 * 1000) {
            interAdCount = -1;
            long resetTime = System.currentTimeMillis();
            // commit() writes synchronously, so the new timestamp is stored before the method
            // continues.
            getSharedPreferences("constant_config", MODE_PRIVATE).edit()
                    .putLong("INTER_AD_TIME_LIMMIT", resetTime).commit();
        }
        //如果完成的时间小于1天
        if (System.currentTimeMillis() -
                MMKV.defaultMMKV().decodeLong("all_task_complete_time", 0L) < 1000 * 60 * 60 * 24) {
            // Within 86,400,000 ms (one day) of the stored completion time, "ad_free" is set true
            // on each resume.
            MMKV.defaultMMKV().encode("ad_free", true);
        } else if (MMKV.defaultMMKV().decodeLong("all_task_complete_time", 0L) > 0) {
            MMKV.defaultMMKV().encode("all_task_complete_time", 0);
            MMKV.defaultMMKV().encode("ad_free", false);
            BreathRepository repository = new BreathRepository();
            ArrayList<BreathBean> list = new ArrayList<>();
            list.add(new BreathBean(1L, 1, 1, false, "1", false, 0L));
            list.add(new BreathBean(2L, 2, 1, false, "1", false, 0L));
            list.add(new BreathBean(3L, 3, 1, false, "1", false, 0L));
            list.add(new BreathBean(4L, 1, 2, false, "1", true, 0L));
            list.add(new BreathBean(5L, 2, 2, false, "1", true, 0L));
            list.add(new BreathBean(6L, 3, 2, false, "1", true, 0L));
            list.add(new BreathBean(7L, 1, 3, false, "1", true, 0L));
            list.add(new BreathBean(8L, 2, 3, false, "1", true, 0L));
            repository.saveList(list);
        }

    }

    /**
     * Lets content draw under the status bar, makes the bar transparent and asks for dark
     * status-bar icons via SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; subclasses get this only by calling
     * super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor below to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

    }

}
