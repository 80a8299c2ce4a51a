/*
 * Gives the shell tests three helpers over Robolectric's main looper. idle advances fake time,
 * await polls a condition in real time, and start turns an intent into a running activity.
 */
package com.zalvonex.ratatrack.daykeep.shell;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared by the shell tests. */
final class ShellTestSupport {
    private ShellTestSupport() {
    }

    /**
     * Runs tasks that are due within the given span of fake time, including delayed posts, and
     * moves the looper clock forward.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for greenDAO async work, running main-thread callbacks meanwhile. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, which gives about five seconds of real time. Between
        // polls it idles the main looper so callbacks posted from background threads run. The
        // final assert fails the test if the condition still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the activity an intent names, as the system would. */
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // The intent must name a component. Class.forName throws if the class is missing, and
        // asSubclass throws if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked")
        T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
        // Runs what setup posted to the main looper, so the caller sees the activity after its
        // start-up callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
