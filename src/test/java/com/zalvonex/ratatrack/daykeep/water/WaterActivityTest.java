/*
 * Exercises the water screen under Robolectric. It covers adding and undoing glasses against
 * today's greenDAO row, the wave level, the wave animation across lifecycle steps, the history
 * stats and bar chart, and the daily goal dialog. Settings are read from and written to the
 * default MMKV instance. The wave level is today's amount divided by the goal, so 250 ml of 2000
 * gives 0.125. Some writes land asynchronously, and those checks poll with await.
 */
package com.zalvonex.ratatrack.daykeep.water;

import static com.zalvonex.ratatrack.daykeep.WbmnTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.AnimatorSet;
import android.widget.TextView;

import com.heartrate.monitorhealth.tracker.R;
import com.tencent.mmkv.MMKV;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.dbbean.WaterBean;
import com.zalvonex.ratatrack.daykeep.greenDao.WaterBeanDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WaterActivityTest {
    /**
     * One day in milliseconds, used to date the history rows.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private static String text(WaterActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clears the activity's last click time before each click, so clicks made back to back in a
     * test are not dropped.
     */
    private static void click(WaterActivity a, int id) {
        a.lastClickTime = 0; // the 500 ms debounce is not under test here
        a.findViewById(id).performClick();
    }

    @Test
    public void addGlassesUndoAndReduceAreStoredForToday() throws InterruptedException {
        WaterBeanDao dao = HeartRateApp.instance.repository.waterBeanDao;
        WaterActivity activity = Robolectric.buildActivity(WaterActivity.class).setup().get();
        // A fresh screen shows 0 ml against a 2000 ml goal.
        assertEquals("0ml", text(activity, R.id.tv_temp_water));
        assertEquals("Goal: 2000ml", text(activity, R.id.tv_wave_target_water));

        click(activity, R.id.ll_water_add);              // first add of the day inserts the row
        assertEquals(1, dao.loadAll().size());
        assertEquals(250L, (long) dao.loadAll().get(0).getAmount());
        // 250 ml / 2000 ml gives 0.125.
        assertEquals(0.125f, activity.waveView.getWaveLevel(), 0.0001f);

        click(activity, R.id.cl_glass_500);             // glass tile
        assertEquals(500L, MMKV.defaultMMKV().decodeLong("water_glass_size_ml", 0));
        assertEquals("500ml", text(activity, R.id.tv_water_add));
        click(activity, R.id.ll_water_add);             // later adds update it
        // 250 + 500 = 750 ml. The update is polled for because it does not land synchronously.
        await(() -> reload(dao).getAmount() == 750L);
        assertEquals("750ml", text(activity, R.id.tv_temp_water));

        click(activity, R.id.iv_reduce);                 // undo takes back the 500 ml just added
        await(() -> reload(dao).getAmount() == 250L);
        click(activity, R.id.iv_reduce);                 // then the 250 ml
        click(activity, R.id.iv_reduce);                 // nothing left: stays 0
        await(() -> reload(dao).getAmount() == 0L);
        assertEquals("0ml", text(activity, R.id.tv_temp_water));
        // At zero the wave sits at 0.01 rather than 0, and undo updates the single row rather than
        // deleting it.
        assertEquals(0.01f, activity.waveView.getWaveLevel(), 0.0001f);
        assertEquals(1, dao.loadAll().size());
    }

    /**
     * detachAll empties greenDAO's identity scope, so loadAll returns entities with the values now
     * in the database instead of cached objects.
     */
    private static WaterBean reload(WaterBeanDao dao) {
        dao.detachAll();
        return dao.loadAll().get(0);
    }

    @Test
    public void waveRunsOnlyWhileTheScreenIsShown() {
        ShadowChoreographer.setPaused(true);   // no frames, so the wave (one cycle here) never runs out
        ActivityController<WaterActivity> controller = Robolectric.buildActivity(WaterActivity.class).setup();
        // The animator is started after setup. It stops on pause and stop, starts again on
        // restart, start and resume, and stays stopped after destroy.
        AnimatorSet wave = controller.get().waveAnimator.animatorSet;
        assertTrue(wave.isStarted());
        controller.pause().stop();
        assertFalse(wave.isStarted());
        controller.restart().start().resume();
        assertTrue(wave.isStarted());
        controller.pause().stop().destroy();
        assertFalse(wave.isStarted());
    }

    @Test
    public void statsAndChartCoverEveryDayOfTheHistory() {
        WaterBeanDao dao = HeartRateApp.instance.repository.waterBeanDao;
        long now = System.currentTimeMillis();
        // Rows dated 4, 2 and 1 days ago hold 1000, 2500 and 1500 ml.
        dao.insert(new WaterBean(null, new Date(now - 4 * DAY), 1000L, 2000L));
        dao.insert(new WaterBean(null, new Date(now - 2 * DAY), 2500L, 2000L));
        dao.insert(new WaterBean(null, new Date(now - DAY), 1500L, 2000L));
        WaterActivity activity = Robolectric.buildActivity(WaterActivity.class).setup().get();

        // Only the three stored days are averaged: 5000 / 3 = 1666.67, shown truncated as 1666.
        // The bars run from five days ago through today, which makes six.
        assertEquals("1666", text(activity, R.id.tv_average));
        assertEquals("2500", text(activity, R.id.tv_max));
        assertEquals("1000", text(activity, R.id.tv_min));
        // one bar per day from the day before the first record to the day after the last
        assertEquals(6, activity.barChart.getData().getDataSetByIndex(0).getEntryCount());
    }

    @Test
    public void dailyGoalFromTheDialogIsStoredAndMovesTheWave() {
        // With a 1000 ml goal, the 250 ml added next gives a level of 0.25.
        MMKV.defaultMMKV().encode("water_goal_ml", 1000L);
        WaterActivity activity = Robolectric.buildActivity(WaterActivity.class).setup().get();
        click(activity, R.id.ll_water_add);
        assertEquals(0.25f, activity.waveView.getWaveLevel(), 0.0001f);

        click(activity, R.id.tv_wave_target_water);
        app.dialog.WaterDailyGoalDialog dialog = (app.dialog.WaterDailyGoalDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The picker value is set directly instead of scrolling the picker. A 500 ml goal doubles
        // the level to 250 / 500 = 0.5.
        dialog.selectedValue = "500";
        dialog.findViewById(R.id.tv_next).performClick();
        assertEquals(500L, MMKV.defaultMMKV().decodeLong("water_goal_ml", 0));
        assertEquals("Goal: 500ml", text(activity, R.id.tv_wave_target_water));
        assertEquals(0.5f, activity.waveView.getWaveLevel(), 0.0001f);
        assertTrue(!dialog.isShowing());
    }
}
