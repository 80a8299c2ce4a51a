package com.zalvonex.ratatrack.daykeep.breath;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathStringBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WbmnDbgTest {
    @Test
    public void dbg() {
        BreathStringBean bean = new BreathStringBean(2L, "task_1_2_title", "task_1_2_sub_title", "task_1_2_content",
                "iv_breath_task_1_2", false, "1", false, 2, 1, 0L);
        BreathingTrainingActivity s = Robolectric.buildActivity(BreathingTrainingActivity.class,
                new Intent().putExtra("data", bean)).setup().get();
        s.timerHandler.removeCallbacksAndMessages(null);
        long t0 = SystemClock.uptimeMillis(), w0 = System.nanoTime();
        s.playSound(R.raw.inh1);
        System.out.println("DBG sound clock+" + (SystemClock.uptimeMillis() - t0) + " wall " + (System.nanoTime() - w0) / 1000000);
        t0 = SystemClock.uptimeMillis(); w0 = System.nanoTime();
        s.phase = 2002;
        BreathingTrainingActivity.startCircleAnim(s, 4000);
        System.out.println("DBG anim clock+" + (SystemClock.uptimeMillis() - t0) + " wall " + (System.nanoTime() - w0) / 1000000 + " started " + s.circleAnimatorSet.isStarted());
        for (int k = 0; k < 10; k++) {
            t0 = SystemClock.uptimeMillis(); w0 = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            System.out.println("DBG idle clock+" + (SystemClock.uptimeMillis() - t0) + " wall " + (System.nanoTime() - w0) / 1000000 + " started " + s.circleAnimatorSet.isStarted() + " down " + s.downTimeText.getText());
        }
    }
}
