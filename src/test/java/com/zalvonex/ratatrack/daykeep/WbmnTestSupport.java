package com.zalvonex.ratatrack.daykeep;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowAlarmManager;

import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Shared by the water, breathing, medication and note-tag tests. */
public final class WbmnTestSupport {
    /**
     * This class only holds static helpers.
     */
    private WbmnTestSupport() {
    }

    /** Waits for greenDAO async work, running main-thread listeners meanwhile. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times, 10 ms apart, idling the main looper so main-thread listeners
        // run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Picks the default time zone in which the local hour is now {@code hour} (reminder windows). */
    public static void setLocalHour(int hour) {
        // Hours since the epoch modulo 24 gives the current UTC hour.
        int utcHour = (int) (System.currentTimeMillis() / 3600000L % 24);
        // The double modulo keeps the offset in 0..23 even when hour is below utcHour. For
        // example, hour 3 at UTC 20 gives -17, then 7.
        int offset = ((hour - utcHour) % 24 + 24) % 24;
        // Offsets above +14 are moved to the negative side, keeping them within -9..+14. For
        // example, hour 20 at UTC 3 gives 17, which becomes -7.
        if (offset > 14) {
            offset -= 24;
        }
        // The %+03d format always writes a sign and two digits, as in GMT+07:00 or GMT-07:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    /**
     * The alarm whose intent matches. AlarmScheduler's singleton keeps the AlarmManager of the
     * first test's application, so its alarms are looked up there, among older ones.
     */
    public static ShadowAlarmManager.ScheduledAlarm findAlarm(AlarmManager manager, Predicate<Intent> match) {
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            if (match.test(shadowOf(alarm.operation).getSavedIntent())) {
                // A second matching alarm fails the test, so each lookup must match exactly one.
                assertTrue(found == null);
                found = alarm;
            }
        }
        assertTrue(found != null);
        return found;
    }
}
