/*
 * Robolectric tests of the back-press flow and of the ad-free upkeep that runs when the settings
 * screen is set up, with state shared through MMKV and the repository's breath DAO. One test
 * expects an editor's back press to show a dialog that holds off finishing, and then a settings
 * back press to finish with no new dialog. The other test backdates the stored completion time,
 * first inside a day and then past it.
 */
package com.zalvonex.ratatrack.daykeep.shell;

import static com.zalvonex.ratatrack.daykeep.shell.ShellTestSupport.await;
import static com.zalvonex.ratatrack.daykeep.shell.ShellTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mmkv.MMKV;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.MainSettingActivity;
import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureEditDataActivity;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ads.ActivityTransition;
import app.dialog.MoreFeatureDialog;

/** Job 11: BaseActivity's back flow and the 24-hour ad-free upkeep. */
@RunWith(RobolectricTestRunner.class)
public class ShellBackFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void editorBackShowsMoreFeatureOnceThenTheExitAdPath() {
        BloodPressureEditDataActivity editor = Robolectric.buildActivity(BloodPressureEditDataActivity.class,
                new Intent(app, BloodPressureEditDataActivity.class).putExtra("type", "new")).setup().get();
        ActivityTransition.showInterAds(editor);
        assertTrue(ActivityTransition.isShowingInter);

        // With the interstitial flag up, back shows a MoreFeatureDialog and sets
        // more_feature_show, and the editor finishes only through the dialog's cancel listener.
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MoreFeatureDialog && dialog.isShowing());
        assertTrue(MMKV.defaultMMKV().decodeBool("more_feature_show", false));
        assertFalse(editor.isFinishing());
        ((MoreFeatureDialog) dialog).listener.onCancel();
        assertTrue(editor.isFinishing());

        // getShownDialogs still counts just the one MoreFeatureDialog, so this back press, which
        // comes after more_feature_show was set, finishes settings without showing a dialog.
        MainSettingActivity settings = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        settings.onBackPressed();
        idle(100);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void adFreeLastsOneDayThenLocksTasksAgain() throws Exception {
        for (long id = 1; id <= 8; id++) {
            // (int)(id + 2) / 3 puts ids 1–3 in group 1, ids 4–6 in group 2 and ids 7–8 in group
            // 3.
            HeartRateApp.instance.repository.breathBeanDao.insert(new BreathBean(id, 1, (int) (id + 2) / 3, true, "1", false, 1L));
        }
        // One hour ago is inside the 24-hour window, so setup keeps ad_free on.
        MMKV.defaultMMKV().encode("all_task_complete_time", System.currentTimeMillis() - 3600000L);
        Robolectric.buildActivity(MainSettingActivity.class).setup();
        assertTrue(MMKV.defaultMMKV().decodeBool("ad_free", false));

        // Twenty-five hours (90,000,000 ms) is past the window, so setup clears ad_free and stores
        // 0, which the -1 default tells apart from a missing key.
        MMKV.defaultMMKV().encode("all_task_complete_time", System.currentTimeMillis() - 25 * 3600000L);
        Robolectric.buildActivity(MainSettingActivity.class).setup();
        assertFalse(MMKV.defaultMMKV().decodeBool("ad_free", true));
        assertEquals(0L, MMKV.defaultMMKV().decodeLong("all_task_complete_time", -1L));
        await(() -> !HeartRateApp.instance.repository.breathBeanDao.load(8L).getComplete());
        for (BreathBean bean : HeartRateApp.instance.repository.breathBeanDao.loadAll()) {
            // Once row 8 is no longer complete, only group 1 stays unlocked and the five rows of
            // groups 2 and 3 are locked.
            assertEquals(bean.getGroup() != 1, bean.getLocked());
        }
    }
}
