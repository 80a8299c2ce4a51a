/*
 * Checks the reward the breath result screen grants. Once every seeded task is complete, opening
 * the result sets the ad-free flag, stamps the completion time and shows a dialog one time. When
 * tasks are unfinished, both values stay unset and later groups stay locked. Task rows come from
 * BreathingSessionTest.seed, and each test opens the result for LAST.
 */
package com.zalvonex.ratatrack.daykeep.breath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.heartrate.monitorhealth.tracker.R;
import com.tencent.mmkv.MMKV;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathBean;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathStringBean;
import com.zalvonex.ratatrack.daykeep.greenDao.BreathBeanDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.TaskFinishDialog;

@RunWith(RobolectricTestRunner.class)
public class BreathRewardTest {
    /**
     * Carries id 8, the last row that seed inserts.
     */
    private static final BreathStringBean LAST = new BreathStringBean(8L, "task_3_2_title", "task_3_2_sub_title",
            "task_3_2_content", "iv_breath_task_3_2", true, "1", false, 2, 3, 1L);

    private static BreathResultActivity openResult() {
        return Robolectric.buildActivity(BreathResultActivity.class, new Intent().putExtra("data", LAST)).setup().get();
    }

    @Test
    public void allEightTasksDoneGiveADayWithoutAdsOnce() {
        BreathBeanDao dao = BreathingSessionTest.seed(true);
        // seed(true) completes only ids 1 and 2, so this loop completes and unlocks ids 3 through
        // 8, leaving all eight done.
        for (long id = 3; id <= 8; id++) {
            BreathBean bean = dao.load(id);
            dao.update(new BreathBean(id, bean.getOrder(), bean.getGroup(), true, "1", false, 1L));
        }
        openResult();
        assertTrue(MMKV.defaultMMKV().decodeBool("ad_free", false));
        long since = MMKV.defaultMMKV().decodeLong("all_task_complete_time", 0L);
        // The stamp must fall within the last minute, which shows this opening wrote it.
        assertTrue(System.currentTimeMillis() - since < 60000L);
        TaskFinishDialog dialog = (TaskFinishDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());

        // Clears the recorded dialog so that a null below means the second opening showed none.
        ShadowDialog.reset();
        openResult();                                   // recorded once: no second dialog
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(since, MMKV.defaultMMKV().decodeLong("all_task_complete_time", 0L));
    }

    @Test
    public void unfinishedTasksKeepAdsAndLaterGroupsLocked() {
        BreathBeanDao dao = BreathingSessionTest.seed(false);
        BreathResultActivity result = openResult();
        assertFalse(MMKV.defaultMMKV().decodeBool("ad_free", false));
        assertEquals(0L, MMKV.defaultMMKV().decodeLong("all_task_complete_time", 0L));
        assertEquals(2, result.taskItems.size());       // what is left of group 1
        // Drops greenDAO's cached entities so the loads below read the stored lock flags, not the
        // objects seed inserted.
        dao.detachAll();
        assertTrue(dao.load(4L).getLocked());
        assertTrue(dao.load(7L).getLocked());
    }
}
