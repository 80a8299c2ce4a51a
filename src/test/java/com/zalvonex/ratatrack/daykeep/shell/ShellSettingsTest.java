/*
 * Drives the settings screens of MainSettingActivity and of the Settings tab in MainActivity under
 * Robolectric, and checks where each row leads. The tests click rows, then read the queued started
 * intents, the latest dialog, the latest toast and the shadow AlarmManager. Each started intent is
 * read only once, because getNextStartedActivity removes it from the shadow's queue. Each test
 * builds its own activities. The first test also runs a long chain of rows on one
 * MainSettingActivity, so a failure in an early row stops the rows that follow it.
 */
package com.zalvonex.ratatrack.daykeep.shell;

import static com.zalvonex.ratatrack.daykeep.shell.ShellTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.LiveWallpaperService;
import com.zalvonex.ratatrack.daykeep.MainActivity;
import com.zalvonex.ratatrack.daykeep.MainSettingActivity;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateHowActivity;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateWidgetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.common.AlarmScheduler;
import app.common.PrefsStore;
import app.dialog.RateDialog;
import app.dialog.UpgradeDialog;

/** Job 6: the settings rows of MainSettingActivity (Zone tab gear) and of SettingFragment. */
@RunWith(RobolectricTestRunner.class)
public class ShellSettingsTest {
    /**
     * Robolectric's application for the current test; the alarm, package-manager and preference
     * calls below all go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks the view, then runs 100 ms of main-looper time so that work the click posts can start
     * its activity. Returns the next queued intent, or null if nothing was started.
     */
    private static Intent clickAndGetStarted(MainSettingActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle(100);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsRowsOpenTheirTargets() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the breath table holds exactly eight rows, so the database work started
        // during setup has finished before the tabs are clicked.
        ShellTestSupport.await(() -> HeartRateApp.instance.repository.breathBeanDao.loadAll().size() == 8);
        // The gear icon is clicked after switching to the Zone tab. The test then only checks the
        // intent it queued; the settings activity is built fresh below.
        main.findViewById(R.id.rb_zone).performClick();
        idle(100);
        main.findViewById(R.id.iv_setting).performClick();
        assertEquals(MainSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AlarmScheduler.SchedulerHolder.INSTANCE.mContext = app; // one Application per process, as on a device
        // Hour 7 is stored here and checked against the scheduled trigger time further down.
        PrefsStore.putConfigInt(app, "ALARM_HOUR", 7);
        MainSettingActivity activity = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        assertEquals(HeartRateHowActivity.class.getName(), clickAndGetStarted(activity, R.id.cl_how).getComponent().getClassName());
        assertEquals(HeartRateWidgetActivity.class.getName(), clickAndGetStarted(activity, R.id.cl_widget).getComponent().getClassName());

        // The reminder row opens a dialog; pressing its save button is what puts the alarm into
        // the shadow AlarmManager.
        activity.findViewById(R.id.cl_reminder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(DateUtils.DAY_IN_MILLIS, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        // The Calendar reads the trigger time in the default zone, so the hour should come out as
        // the stored 7.
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));

        Intent wallpaper = clickAndGetStarted(activity, R.id.cl_wallpaper);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, wallpaper.getAction());
        assertEquals(new ComponentName(activity, LiveWallpaperService.class),
                wallpaper.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        activity.findViewById(R.id.ll_rate_us).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rb_stars)).setRating(5);
        assertEquals(activity.getString(R.string.comment), ((TextView) rate.findViewById(R.id.tv_next)).getText().toString());
        rate.findViewById(R.id.tv_next).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertFalse(rate.isShowing());

        Intent share = clickAndGetStarted(activity, R.id.ll_share);
        // The share row starts a chooser, so the text sits in the intent wrapped under
        // EXTRA_INTENT. Either of the two share strings is accepted.
        String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.equals(activity.getString(R.string.share_link_1)) || text.equals(activity.getString(R.string.share_link_2)));

        // Registers an exported activity for this ACTION_VIEW intent in the shadow package
        // manager, so the privacy row's intent has a handler. Only the data URI of the started
        // intent is compared.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal-docs.example/privacy.txt"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        browser.activityInfo.exported = true;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        assertEquals(web.getData(), clickAndGetStarted(activity, R.id.ll_privacy_policy).getData());
    }

    @Test
    public void newVersionCheckShowsUpgradeOrToast() {
        // With no online version code stored, the renew row shows the "no new version" toast.
        MainSettingActivity activity = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        activity.findViewById(R.id.ll_renew).performClick();
        assertEquals(activity.getString(R.string.no_new_version), ShadowToast.getTextOfLatestToast());

        // Once an online code of 5 is stored, the same click shows UpgradeDialog instead, and its
        // OK button starts an intent aimed at the store package.
        PrefsStore.putConfigInt(app, "online_version_code", 5);
        activity.findViewById(R.id.ll_renew).performClick();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade instanceof UpgradeDialog && upgrade.isShowing());
        upgrade.findViewById(R.id.tv_ok).performClick();
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void settingsTabRatesLowStarsWithoutStoreAndHidesWallpaperWhenNotAllowed() {
        // Wallpaper setting is denied before MainActivity is built, so the Settings tab hides its
        // wallpaper row.
        shadowOf(app.getSystemService(WallpaperManager.class)).setIsSetWallpaperAllowed(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains every queued intent so the null check at the end only sees what the rating dialog
        // started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the notification-permission request
        }
        main.findViewById(R.id.rb_settings).performClick();
        idle(100);
        View settings = main.settingsFragment.getView();
        assertEquals(View.GONE, settings.findViewById(R.id.cl_wallpaper).getVisibility());
        settings.findViewById(R.id.ll_rate_us).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog);
        ((RatingBar) rate.findViewById(R.id.rb_stars)).setRating(2);
        assertEquals(main.getString(R.string.submit), ((TextView) rate.findViewById(R.id.tv_next)).getText().toString());
        rate.findViewById(R.id.tv_next).performClick();
        assertFalse(rate.isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
