/*
 * Drives the breathing flow on a paused main looper: picking a task from the list, running the
 * timed session, leaving through the exit dialog, stepping the animation phases and unlocking the
 * next group on the result screen. Time moves only when a test idles the looper, so handler
 * messages and countdowns run on demand. Tests read and call package-visible members of the
 * activities, such as the handler, the animator set, the phase and the elapsed time, to check
 * state directly. seed is shared with BreathRewardTest.
 */
package com.zalvonex.ratatrack.daykeep.breath;

import static com.zalvonex.ratatrack.daykeep.WbmnTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathBean;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathStringBean;
import com.zalvonex.ratatrack.daykeep.greenDao.BreathBeanDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import anim.CircleAnimatorListener;
import app.dialog.BreathExitDialog;
import app.dialog.BreathTrainingTimeDialog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BreathingSessionTest {

    /**
     * Inserts eight tasks in three groups. Ids 1 to 3 form group 1 and start unlocked, ids 4 to 6
     * form group 2 and ids 7 and 8 form group 3, and those start locked. The flag completes only
     * ids 1 and 2, so id 3 always starts unfinished and group 1 still needs it.
     */
    static BreathBeanDao seed(boolean group1Done) {
        BreathBeanDao dao = HeartRateApp.instance.repository.breathBeanDao;
        dao.insertInTx(Arrays.asList(
                new BreathBean(1L, 1, 1, group1Done, "1", false, 0L),
                new BreathBean(2L, 2, 1, group1Done, "1", false, 0L),
                new BreathBean(3L, 3, 1, false, "1", false, 0L),
                new BreathBean(4L, 1, 2, false, "1", true, 0L),
                new BreathBean(5L, 2, 2, false, "1", true, 0L),
                new BreathBean(6L, 3, 2, false, "1", true, 0L),
                new BreathBean(7L, 1, 3, false, "1", true, 0L),
                new BreathBean(8L, 2, 3, false, "1", true, 0L)));
        return dao;
    }

    @Test
    public void aTaskFromTheListRunsToTheEndIsSavedAndOpensTheResult() {
        BreathBeanDao dao = seed(false);
        BreathTaskListActivity list = Robolectric.buildActivity(BreathTaskListActivity.class,
                new Intent().putExtra("group", 1)).setup().get();
        ListView listView = list.findViewById(R.id.list_view);
        assertEquals(3, list.stringBeans.size());
        listView.performItemClick(null, 1, 0); // row 0 sits under the ad header
        // The click opens the minutes dialog, and pressing next without changing the choice starts
        // the session.
        BreathTrainingTimeDialog minutes = (BreathTrainingTimeDialog) ShadowDialog.getLatestDialog();
        minutes.findViewById(R.id.tv_next).performClick();
        Intent start = shadowOf(list).getNextStartedActivity();
        assertEquals(BreathingTrainingActivity.class.getName(), start.getComponent().getClassName());

        BreathingTrainingActivity session = Robolectric.buildActivity(BreathingTrainingActivity.class, start).setup().get();
        // The untouched choice gives a 60000 ms session.
        assertEquals(60000, session.totalDurationMs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, session.centerRoot.getVisibility()); // countdown over
        // Seventy seconds covers the 60-second session with room to spare, so it runs to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));

        assertTrue(session.isFinishing());
        // Clears greenDAO's cache so the load sees the flag the session stored.
        dao.detachAll();
        BreathBean saved = dao.load(1L);
        assertTrue(saved.getComplete());            // already written when the result opens
        Intent result = shadowOf(session).getNextStartedActivity();
        assertEquals(BreathResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1L, ((BreathStringBean) result.getParcelableExtra("data")).getId());
    }

    @Test
    public void exitDialogCancelResumesAndConfirmStops() {
        seed(false);
        BreathStringBean bean = new BreathStringBean(2L, "task_1_2_title", "task_1_2_sub_title", "task_1_2_content",
                "iv_breath_task_1_2", false, "1", false, 2, 1, 0L);
        BreathingTrainingActivity session = Robolectric.buildActivity(BreathingTrainingActivity.class,
                new Intent().putExtra("data", bean)).setup().get();
        // Stops with the countdown's final tick still pending, so the lines below can run it by
        // hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // The last countdown tick is run by hand: once the circles move, an idle of the looper
        // plays the whole session through (Robolectric's clock follows the animation frames).
        session.timerHandler.removeMessages(1001);
        session.timerHandler.handleMessage(android.os.Message.obtain(session.timerHandler, 1001));
        assertTrue(session.circleAnimatorSet.isStarted());
        // Pressing end pauses both the circle animation and the progress messages while the exit
        // dialog is up.
        session.findViewById(R.id.end_tv).performClick();
        assertTrue(session.circleAnimatorSet.isPaused());
        BreathExitDialog dialog = (BreathExitDialog) ShadowDialog.getLatestDialog();
        assertFalse(session.timerHandler.hasMessages(1002));   // progress paused while asking
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(session.timerHandler.hasMessages(1002));    // and resumed
        assertFalse(session.circleAnimatorSet.isPaused());

        // The back button raises the same dialog. Confirming it sets the phase to -1 and finishes
        // without marking task 2 complete.
        session.findViewById(R.id.back).performClick();
        ((BreathExitDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_ok).performClick();
        assertEquals(-1, session.phase);
        assertTrue(session.isFinishing());
        assertFalse(HeartRateApp.instance.repository.breathBeanDao.load(2L).getComplete());
    }

    @Test
    public void phasesFollowThePatternAndTheEndPostsTheSave() {
        BreathStringBean bean = new BreathStringBean(5L, "task_2_2_title", "task_2_2_sub_title", "task_2_2_content",
                "iv_breath_task_2_2", false, "1", false, 2, 2, 0L);
        BreathingTrainingActivity session = Robolectric.buildActivity(BreathingTrainingActivity.class,
                new Intent().putExtra("data", bean)).setup().get();
        // The listener is fed by hand, so each onAnimationEnd call advances one phase without any
        // real animation running.
        CircleAnimatorListener end = new CircleAnimatorListener(session);
        int[] expected = {2002, 2001, 2002, 2003, 2002};   // box breathing: hold after both
        for (int phase : expected) {
            end.onAnimationEnd(null);
            assertEquals(phase, session.phase);
        }
        // After the fifth step the phase is 2002, and its action text is the hold prompt.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hold_your_breath), session.actionText.getText().toString());
        // Marking the whole duration as elapsed makes the next animation end post message 1003,
        // which the test name ties to the save.
        session.elapsedMs = session.totalDurationMs;
        end.onAnimationEnd(null);
        assertTrue(session.timerHandler.hasMessages(1003));
    }

    @Test
    public void finishingGroupOneUnlocksGroupTwoOnTheResultScreen() throws InterruptedException {
        BreathBeanDao dao = seed(true);
        // Completing id 3 finishes all of group 1.
        dao.update(new BreathBean(3L, 3, 1, true, "1", false, 1L));
        BreathStringBean done = new BreathStringBean(3L, "task_1_3_title", "task_1_3_sub_title", "task_1_3_content",
                "iv_breath_task_1_3", true, "1", false, 3, 1, 1L);
        BreathResultActivity result = Robolectric.buildActivity(BreathResultActivity.class,
                new Intent().putExtra("data", done)).setup().get();
        assertEquals(2, result.taskItems.size());    // 3 candidates of group 2, the last dropped
        // The unlock is written asynchronously, so this polls and clears the cache on each pass so
        // that every poll reads the database.
        await(() -> {
            dao.detachAll();
            return !dao.load(4L).getLocked() && !dao.load(6L).getLocked();
        });
        assertTrue(dao.load(7L).getLocked());        // group 3 stays locked
    }
}
