/*
 * Robolectric tests of MainActivity's bottom-tab shell: switching and recreating fragments, tab
 * changes from new intents, first-launch seeding into PrefsStore, the notification permission
 * request and the back key. Most tests set the activity up, act through clicks or direct
 * callbacks, and idle the main looper before checking fragment visibility, stored lists,
 * WorkManager or dialogs. First-launch seeding also fills eight BreathBean rows, which two tests
 * await before going on.
 */
package com.zalvonex.ratatrack.daykeep.shell;

import static com.zalvonex.ratatrack.daykeep.shell.ShellTestSupport.await;
import static com.zalvonex.ratatrack.daykeep.shell.ShellTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;
import androidx.work.WorkManager;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.CommonNoteBean;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.MainActivity;
import com.zalvonex.ratatrack.daykeep.PinnedNotifications;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BsResult;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BsStateValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.common.PrefsStore;
import app.dialog.ExitAppDialog;

/** Job 3: MainActivity's tabs, deep links, first-launch seeding, permission and back key. */
@RunWith(RobolectricTestRunner.class)
public class ShellMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each click is followed by a 100 ms idle so that queued work from the click, such as a
     * fragment switch, runs before visibility is read.
     */
    private void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    @Test
    public void tabsSwitchFragmentsIncludingSettings() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for all eight rows lets first-launch seeding finish before the tab clicks.
        await(() -> HeartRateApp.instance.repository.breathBeanDao.loadAll().size() == 8);
        assertTrue(activity.mainFragment.isVisible());
        // Tabs and fragments are paired by index, ending on rb_main to come back to home, and
        // after each click only the paired fragment is visible.
        int[] tabs = {R.id.rb_measure, R.id.rb_tracker, R.id.rb_zone, R.id.rb_info, R.id.rb_settings, R.id.rb_main};
        Fragment[] shown = {activity.measureFragment, activity.trackerFragment, activity.zoneFragment,
                activity.infoFragment, activity.settingsFragment, activity.mainFragment};
        for (int i = 0; i < tabs.length; i++) {
            click(activity, tabs[i]);
            for (Fragment fragment : shown) {
                assertEquals(fragment == shown[i], fragment.isVisible());
            }
        }
    }

    @Test
    public void recreatedActivityKeepsOneFragmentPerTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.rb_tracker);
        // After recreation no fragment tag may appear twice, so recreation leaves one fragment per
        // tag, and the tracker tab chosen before is still the only visible one.
        MainActivity activity = controller.recreate().get();
        idle(100);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        List<String> tags = new ArrayList<>();
        for (Fragment fragment : fragments) {
            assertFalse(tags.contains(fragment.getTag()));
            tags.add(fragment.getTag());
            assertEquals(fragment == activity.trackerFragment, fragment.isVisible());
        }
        assertTrue(activity.trackerFragment.isVisible());
    }

    @Test
    public void newIntentSwitchesTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // A to=info extra checks the info radio button and shows its fragment, and to=measure also
        // sets the static openMeasureOnResume flag.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("to", "info"));
        idle(100);
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_info)).isChecked());
        assertTrue(activity.infoFragment.isVisible());
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("to", "measure"));
        idle(100);
        assertTrue(activity.measureFragment.isVisible());
        assertTrue(MainActivity.openMeasureOnResume);
    }

    @Test
    public void firstLaunchSeedsOnlyWhatIsMissing() throws Exception {
        // A user list already saved under NOTE_HR must survive seeding: it stays at one entry
        // while the missing lists get their defaults of 9, 9, 4 and 7 items.
        List<CommonNoteBean> own = new ArrayList<>();
        own.add(new CommonNoteBean("mine"));
        PrefsStore.putList("NOTE_HR", own);
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> HeartRateApp.instance.repository.breathBeanDao.loadAll().size() == 8);
        assertEquals(1, PrefsStore.getList("NOTE_HR", CommonNoteBean.class).size());
        assertEquals(9, PrefsStore.getList("NOTE_BS", CommonNoteBean.class).size());
        assertEquals(9, PrefsStore.getList("NOTE_BP", CommonNoteBean.class).size());
        assertEquals(4, PrefsStore.getList("bs_state_fasting", BsResult.class).size());
        assertEquals(7, PrefsStore.getList("bs_all_state_value", BsStateValue.class).size());
        // Seeding clears the "first" flag in the constant_config preferences, whose default here
        // is true.
        assertFalse(app.getSharedPreferences("constant_config", Context.MODE_PRIVATE).getBoolean("first", true));
    }

    @Test
    public void grantedNotificationPermissionStartsPinnedBarWork() throws Exception {
        // A bound PinnedNotifications service is registered with the shadow so that a bind to it
        // can connect during setup.
        PinnedNotifications service = Robolectric.buildService(PinnedNotifications.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PinnedNotifications.class),
                service.onBind(null));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup requests POST_NOTIFICATIONS as the first permission in its request.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        int before = WorkManager.getInstance(app).getWorkInfosByTag("PINNED_BACK_UP_WORK").get().size();   // WorkManager lives on across tests
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // After the shadow grant, the result is delivered by hand with request code 10 and a
        // grant, and it must add exactly one PINNED_BACK_UP_WORK entry over the count taken
        // before.
        activity.onRequestPermissionsResult(10, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle(100);
        assertEquals(before + 1, WorkManager.getInstance(app).getWorkInfosByTag("PINNED_BACK_UP_WORK").get().size());
    }

    @Test
    public void backOnHomeAsksToExitElsewhereReturnsHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, R.id.rb_tracker);
        // Back on a non-home tab returns to home instead of asking, and the next back on home
        // shows ExitAppDialog.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_main)).isChecked());
        assertTrue(activity.mainFragment.isVisible());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitAppDialog && dialog.isShowing());
        // Cancel dismisses the dialog and keeps the activity, and a third back shows the dialog
        // again, whose OK finishes the activity.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(activity.isFinishing());
    }
}
