/*
 * Walks MedicationAddActivity through adding a medication, where each field opens a child screen
 * for a result. The child is built from the intent that was started, filled in and saved, and its
 * result is then passed back through onActivityResult with that field's request code. After the
 * save the test waits for the add screen to finish, then checks the stored MedicationBean, the
 * alarm scheduled for it and the list screen. Two smaller tests check the dosage range and that a
 * frequency cannot be saved before one is chosen.
 */
package com.zalvonex.ratatrack.daykeep.medication;

import static com.zalvonex.ratatrack.daykeep.WbmnTestSupport.await;
import static com.zalvonex.ratatrack.daykeep.WbmnTestSupport.findAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import app.common.AlarmScheduler;
import app.medication.ui.DosageEditorActionListener;
import app.medication.ui.DosageKeyboardListener;
import app.medication.ui.MedicationItem;

@RunWith(RobolectricTestRunner.class)
public class MedicationAddTest {

    /** Runs the screen the add screen started and hands its result back, as Android would. */
    private static <T extends android.app.Activity> T open(MedicationAddActivity add, Class<T> type) {
        // Takes the next activity started for a result; the class name check fails at once if the
        // tap opened some other screen.
        ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // The child is built from the very intent that was started, so it sees the same extras the
        // add screen put in.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /**
     * Reads the code and intent the child set with setResult and passes them to the add screen's
     * onActivityResult; requestCode must match the constant the add screen checks for that child.
     */
    private static void handBack(MedicationAddActivity add, android.app.Activity screen, int requestCode) {
        ShadowActivity shadow = shadowOf(screen);
        add.onActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void aMedicationIsAddedWithDosageFrequencyTimesAndReminders() throws InterruptedException {
        MedicationAddActivity add = Robolectric.buildActivity(MedicationAddActivity.class,
                new Intent().putExtra("from", "add")).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("Ibuprofen");

        add.findViewById(R.id.cl_dosage).performClick();
        DosageAndUnitActivity dosage = open(add, DosageAndUnitActivity.class);
        // The value goes in through the field and the done action, the same way a keyboard would
        // send it.
        dosage.valueInput.setText("2.5");
        dosage.valueInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The unit key is set on the field directly; it should appear on the add screen as "drop".
        dosage.unit = "medication_drop";
        dosage.findViewById(R.id.tv_save).performClick();
        handBack(add, dosage, MedicationAddActivity.REQUEST_DOSAGE);
        // 2.5 and the unit's display text together give "2.5 drop".
        assertEquals("2.5 drop", ((TextView) add.findViewById(R.id.tv_dosage)).getText().toString());

        add.findViewById(R.id.cl_frequency).performClick();
        MedicationFrequencyActivity frequency = open(add, MedicationFrequencyActivity.class);
        // The second option sets two daily times, which gives two list entries here and frequency
        // "2" after saving.
        frequency.findViewById(R.id.cl_time_2).performClick();
        frequency.findViewById(R.id.tv_save).performClick();
        handBack(add, frequency, MedicationAddActivity.REQUEST_FREQUENCY);
        assertEquals(2, add.dailyTimes.size());

        ListView times = add.findViewById(R.id.list_time);
        // Row 1 of the time list opens the time screen for that entry.
        times.getAdapter().getView(1, null, times).findViewById(R.id.rl_text).performClick();
        MedicationDailyTimeActivity time = open(add, MedicationDailyTimeActivity.class);
        ((TimePicker) time.findViewById(R.id.time_picker)).setHour(21);
        ((TimePicker) time.findViewById(R.id.time_picker)).setMinute(30);
        time.findViewById(R.id.tv_save).performClick();
        handBack(add, time, MedicationAddActivity.REQUEST_TIME);
        times.getAdapter().getView(0, null, times).findViewById(R.id.iv_switch).performClick();
        // The picked 21:30 must land in entry 1, the row that opened the picker.
        assertEquals("21:30", add.dailyTimes.get(1).getTime());

        add.findViewById(R.id.tv_save).performClick();
        // The test waits until the screen is finishing before it reads the table.
        await(add::isFinishing);
        List<MedicationBean> saved = HeartRateApp.instance.repository.medicationBeanDao.loadAll();
        assertEquals("Ibuprofen", saved.get(0).getMedicationName());
        assertEquals("2.5", saved.get(0).getDosage());
        assertEquals("medication_drop", saved.get(0).getUnit());
        assertEquals("2", saved.get(0).getFrequency());
        // Finds the alarm whose "data" bundle carries a MedicationItem named Ibuprofen; the time
        // check shows it belongs to the 21:30 entry.
        ShadowAlarmManager.ScheduledAlarm alarm = findAlarm(AlarmScheduler.SchedulerHolder.INSTANCE.aM,
                i -> i.getBundleExtra("data") != null && "Ibuprofen".equals(((MedicationItem) i.getBundleExtra("data").getParcelable("bean")).name));
        assertEquals("21:30", ((MedicationItem) shadowOf(alarm.operation).getSavedIntent().getBundleExtra("data").getParcelable("bean")).time);

        MedicationListActivity list = Robolectric.buildActivity(MedicationListActivity.class).setup().get();
        // A fresh list screen loads the one saved medication and stays open.
        assertEquals(1, list.medications.size());
        assertTrue(!list.isFinishing());
    }

    @Test
    public void dosageMustBeAboveZeroAndAtMost999() {
        DosageAndUnitActivity dosage = Robolectric.buildActivity(DosageAndUnitActivity.class).setup().get();
        DosageEditorActionListener done = new DosageEditorActionListener(dosage);
        // Each pair holds an input and the dosage expected to be stored: 0 and 999.5 are out of
        // range and "-" is not a number, so all three leave it empty, while 999 and 0.5 are kept.
        String[][] cases = {{"0", ""}, {"999.5", ""}, {"999", "999"}, {"0.5", "0.5"}, {"-", ""}};
        for (String[] c : cases) {
            dosage.valueInput.setText(c[0]);
            done.onEditorAction(dosage.valueInput, EditorInfo.IME_ACTION_DONE, null);
            // The input serves as the failure message, so a failing assertion names its case.
            assertEquals(c[0], c[1], dosage.dosage);
        }
        dosage.valueInput.setText("-");                  // the keyboard closing checks it the same way
        // Hiding the keyboard checks the value the same way and clears the field text when the
        // value is invalid.
        new DosageKeyboardListener(dosage).onKeyboardHidden();
        assertEquals("", dosage.valueInput.getText().toString());
    }

    @Test
    public void frequencyIsNotReturnedUntilOneIsChosen() {
        MedicationFrequencyActivity frequency = Robolectric.buildActivity(MedicationFrequencyActivity.class).setup().get();
        // Saving with nothing chosen sets no result and leaves the screen open.
        frequency.findViewById(R.id.tv_save).performClick();
        assertNull(shadowOf(frequency).getResultIntent());
        assertTrue(!frequency.isFinishing());
    }
}
