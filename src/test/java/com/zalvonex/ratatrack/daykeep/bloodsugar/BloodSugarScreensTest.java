/*
 * Robolectric tests for the blood sugar overview, its edit screen and the range settings with
 * their dialogs. Before each test the range lists are seeded in PrefsStore: four bands (low,
 * normal, pre-diabetes, diabetes) with mg/dL and mmol/L bounds under every state key, plus two
 * saved state entries. Readings go straight into the greenDAO BloodSugarDao. Screens are then
 * built with Robolectric, dialogs are reached through ShadowDialog.getLatestDialog, and results
 * are read back from the DAO, PrefsStore or the activities' view fields. The unit in use is the
 * config string "UNIT_OF_BLOOD_SUGAR", which a test sets before it opens a screen.
 */
package com.zalvonex.ratatrack.daykeep.bloodsugar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineData;
import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodSugar;
import com.zalvonex.ratatrack.daykeep.greenDao.BloodSugarDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.common.PrefsStore;
import app.dialog.BsEditDialog;
import app.dialog.BsFilterDialog;
import app.dialog.BsRangeDialog;
import app.dialog.BsStatePickerDialog;
import app.dialog.PopupDialog;
import app.dialog.TimePickerDialog;
import app.dialog.TopPopupHelper;

@RunWith(RobolectricTestRunner.class)
public class BloodSugarScreensTest {

    /** The default ranges MainActivity seeds on first start. */
    @Before
    public void seedRanges() {
        TopPopupHelper.popup = null;   // the shared popup is static: drop the one a previous test's window held
        // Each BsResult holds a key, its min and max in mg/dL, then its min and max in mmol/L. The
        // bands join end to end, each max equal to the next min: 72, 99, 126 in mg/dL and 4.0,
        // 5.5, 7.0 in mmol/L.
        List<BsResult> standard = Arrays.asList(new BsResult("bs_low", 18, 72, 1.0, 4.0), new BsResult("bs_normal", 72, 99, 4.0, 5.5),
                new BsResult("bs_pre_diabetes", 99, 126, 5.5, 7.0), new BsResult("bs_diabetes", 126, 630, 7.0, 35.0));
        // The same list is stored under all eight state keys, so every state starts with the same
        // ranges.
        for (String key : new String[]{"bs_state_default", "bs_state_fasting", "bs_state_before_a_meal", "bs_state_asleep",
                "bs_state_before_exercise", "bs_state_after_exercise", "bs_state_after_a_meal_1h", "bs_state_after_a_meal_2h"}) {
            PrefsStore.putList(key, standard);
        }
        // Two saved states. The last argument is the switched-on flag, set only for after-a-meal
        // (1h), which the range screen lists first.
        List<BsStateValue> states = new ArrayList<>();
        states.add(new BsStateValue(7, "bs_state_fasting", standard, false));
        states.add(new BsStateValue(2, "bs_state_after_a_meal_1h", standard, true));
        PrefsStore.putList("bs_all_state_value", states);
    }

    private static BloodSugarDao dao() {
        return HeartRateApp.instance.repository.bloodSugarDao;
    }

    private static void insert(int minutesAgo, String state, double mg) {
        // The mmol value is mg / 18 rounded to one decimal: 150 → 8.33 → Math.round(83.3) = 83 →
        // 8.3. The stored result is always "bs_normal" and the note is empty.
        dao().insert(new BloodSugar(null, new Date(System.currentTimeMillis() - minutesAgo * 60000L), state, mg,
                Math.round(mg / 18 * 10) / 10.0, "bs_normal", ""));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static BloodSugarActivity openOverview() {
        BloodSugarActivity activity = Robolectric.buildActivity(BloodSugarActivity.class).setup().get();
        idle();
        return activity;
    }

    private static BloodSugarEditDataActivity openEdit(Intent intent) {
        BloodSugarEditDataActivity activity = Robolectric.buildActivity(BloodSugarEditDataActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Types a value and presses "done" on the keyboard. */
    private static void type(BloodSugarEditDataActivity activity, String value) {
        // setText alone only fills the box. The IME done action is what makes the screen clamp the
        // value and update the result.
        activity.valueInput.setText(value);
        activity.valueInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    private static String popupText() {
        // The static top popup is shared, so this reads the message from whichever popup was shown
        // last.
        return text(TopPopupHelper.popup.getContentView(), R.id.tv_content);
    }

    @Test
    public void overviewShowsEmptyStateThenStatisticsAndPages() {
        BloodSugarActivity empty = openOverview();
        assertEquals(View.VISIBLE, empty.noDataLayout.getVisibility());
        // Add on the empty page starts the edit screen with type "new".
        empty.addNoDataButton.performClick();
        Intent add = shadowOf(empty).getNextStartedActivity();
        assertEquals(BloodSugarEditDataActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("new", add.getStringExtra("type"));

        insert(90, "bs_state_fasting", 90);
        insert(60, "bs_state_after_a_meal_1h", 150);
        insert(30, "bs_state_fasting", 120);
        // Readings of 90, 150 and 120 give an average of 120.0, a max of 150.0 and a min of 90.0;
        // the filter label counts all 3.
        BloodSugarActivity activity = openOverview();
        assertEquals(View.VISIBLE, activity.dataLayout.getVisibility());
        assertEquals("All (3)", activity.filterText.getText().toString());
        assertEquals("120.0", activity.averageText.getText().toString());
        assertEquals("150.0", activity.maxText.getText().toString());
        assertEquals("90.0", activity.minText.getText().toString());
        assertEquals(3, activity.chartFragment.bloodSugarRecords.size());
    }

    @Test
    public void stateFilterHidesEmptyStatesAndFiltersStatisticsChartAndHistory() {
        insert(90, "bs_state_fasting", 90);
        insert(60, "bs_state_after_a_meal_1h", 150);
        insert(30, "bs_state_fasting", 120);
        BloodSugarActivity activity = openOverview();
        activity.filterText.performClick();
        idle();
        BsFilterDialog dialog = (BsFilterDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.filterList;
        // Only states that have readings are listed, plus "all", so 3 rows appear though eight
        // state keys are seeded.
        assertEquals(3, list.getAdapter().getCount());            // all types, fasting, after meal 1h
        View fasting = list.getAdapter().getView(1, null, list);
        assertEquals("Fasting", text(fasting, R.id.tv_value));
        assertEquals("2 records", text(fasting, R.id.tv_size));
        // The fasting row at position 1 is selected; saving applies it to the statistics, the
        // chart and the history.
        list.performItemClick(fasting, 1, 1);
        dialog.saveButton.performClick();
        idle();

        assertEquals("Fasting", activity.filterText.getText().toString());
        // The average of the fasting readings 90 and 120 is 105.0.
        assertEquals("105.0", activity.averageText.getText().toString());
        assertEquals(2, activity.chartFragment.bloodSugarRecords.size());
        assertEquals(2, activity.listFragment.records.size());
        assertEquals(120.0, activity.listFragment.records.get(0).getValueMg(), 0);   // newest first
    }

    @Test
    public void chartAndHistoryShowTheUnitInUseAndOpenTheRecord() {
        // The unit is set before the overview opens, so the chart and the card convert: 144 / 18 =
        // 8.0.
        PrefsStore.putConfigString(HeartRateApp.instance, "UNIT_OF_BLOOD_SUGAR", "mmol/L");
        insert(60, "bs_state_fasting", 90);
        insert(30, "bs_state_fasting", 144);
        BloodSugarActivity activity = openOverview();
        View page = activity.chartFragment.requireView();
        LineData data = (LineData) activity.chartFragment.lineChart.getData();
        assertEquals(8.0f, data.getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);
        assertEquals("8.0", text(page, R.id.tv_value));
        assertEquals("mmol/L", text(page, R.id.tv_unit));
        assertEquals("Fasting", text(page, R.id.tv_state));
        page.findViewById(R.id.cl_item).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(144.0, ((BloodSugar) edit.getParcelableExtra("data")).getValueMg(), 0);

        activity.historyTab.performClick();                      // the history page loads when shown
        idle();
        ListView history = activity.listFragment.requireView().findViewById(R.id.lv_history);
        // Row 1 is the older reading, because history is newest first: 90 / 18 shows as "5.0".
        View row = history.getAdapter().getView(1, null, history);
        assertEquals("5.0", text(row, R.id.tv_value));
        row.findViewById(R.id.cl_item).performClick();
        assertEquals(90.0, ((BloodSugar) shadowOf(activity).getNextStartedActivity().getParcelableExtra("data")).getValueMg(), 0);
    }

    @Test
    public void addingAReadingPicksStateClassifiesAndStoresBothUnits() {
        BloodSugarEditDataActivity activity = openEdit(new Intent().putExtra("type", "new"));
        activity.stateView.performClick();
        idle();
        BsStatePickerDialog picker = (BsStatePickerDialog) ShadowDialog.getLatestDialog();
        // Wheel value 1 is Fasting; the listener is called by hand because setValue does not
        // notify it.
        picker.picker.setValue(1);
        shadowOf(picker.picker).getOnValueChangeListener().onValueChange(picker.picker, 0, 1);
        picker.saveButton.performClick();
        idle();
        assertEquals("Fasting", activity.stateView.getText().toString());

        activity.timeView.performClick();
        idle();
        TimePickerDialog times = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 6:05 is shown zero-padded as "06 : 05", and the stored date keeps that hour and minute.
        times.timePicker.setHour(6);
        times.timePicker.setMinute(5);
        times.saveView.performClick();
        assertEquals("06 : 05", activity.timeView.getText().toString());

        // 250 lies in the diabetes band (126–630). Its stored mmol is 250 / 18 = 13.89 → 13.9.
        type(activity, "250");
        assertEquals("Diabetes", activity.resultView.getText().toString());
        activity.saveView.performClick();
        idle();
        BloodSugar row = dao().loadAll().get(0);
        assertEquals("bs_state_fasting", row.getState());
        assertEquals(250.0, row.getValueMg(), 0);
        assertEquals(13.9, row.getValueMo(), 0);
        assertEquals("bs_diabetes", row.getResult());
        Calendar at = Calendar.getInstance();
        at.setTime(row.getDate());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
    }

    @Test
    public void valueIsClampedToTheRangeOfEachUnitWithAPopup() {
        BloodSugarEditDataActivity activity = openEdit(new Intent().putExtra("type", "new"));
        // 700 is above the 630 mg/dL max, so it is set to "630.0" and the popup shows the allowed
        // range; 5 is raised to the 18 minimum.
        type(activity, "700");
        assertEquals("630.0", activity.valueInput.getText().toString());
        assertEquals("Please enter a value between 18 and 630 mg/dL", popupText());
        type(activity, "5");
        assertEquals("18", activity.valueInput.getText().toString());

        PrefsStore.putConfigString(HeartRateApp.instance, "UNIT_OF_BLOOD_SUGAR", "mmol/L");
        BloodSugarEditDataActivity mmol = openEdit(new Intent().putExtra("type", "new"));
        // In mmol/L the range is 1.0–35.0, so 0.5 becomes 1.0 and 40 becomes 35.0.
        type(mmol, "0.5");
        assertEquals("1.0", mmol.valueInput.getText().toString());
        assertEquals("Please enter a value between 1.0 and 35.0 mmol/L", popupText());
        type(mmol, "40");
        assertEquals("35.0", mmol.valueInput.getText().toString());
    }

    @Test
    public void unitToggleConvertsTheValueBothWays() {
        BloodSugarEditDataActivity activity = openEdit(new Intent().putExtra("type", "new"));
        // 90 mg/dL toggles to 5.0 mmol/L and back to 90.0; the toggle also writes the unit config.
        type(activity, "90");
        activity.unitView.performClick();
        assertEquals("5.0", activity.valueInput.getText().toString());
        assertEquals("mmol/L", PrefsStore.getConfigString(activity, "UNIT_OF_BLOOD_SUGAR", ""));
        activity.unitView.performClick();
        assertEquals("90.0", activity.valueInput.getText().toString());
        assertEquals("mg/dL", activity.unitView.getText().toString());
    }

    @Test
    public void editingWithoutRetypingKeepsTheValueAndDeleteRemovesTheRow() {
        BloodSugarEditDataActivity other = openEdit(new Intent().putExtra("type", "new"));
        // The later edit must still save 150 rather than this 300.
        type(other, "300");                                      // a value typed elsewhere earlier
        insert(30, "bs_state_fasting", 150);
        BloodSugar stored = dao().loadAll().get(0);
        BloodSugarEditDataActivity activity = openEdit(new Intent().putExtra("data", stored));
        // The note field is set directly, without the note dialog.
        activity.note = "#bs_note_morning";
        activity.saveView.performClick();
        idle();
        assertEquals(1, dao().loadAll().size());
        assertEquals(150.0, dao().loadAll().get(0).getValueMg(), 0);
        // 150 mg/dL keeps its mmol of 8.3 when the value is not retyped.
        assertEquals(8.3, dao().loadAll().get(0).getValueMo(), 0);
        assertEquals("#bs_note_morning", dao().loadAll().get(0).getNote());
        BloodSugarEditDataActivity retyped = openEdit(new Intent().putExtra("data", dao().loadAll().get(0)));
        retyped.valueInput.setText("180");                       // Save tapped with the keyboard still open
        retyped.saveView.performClick();
        idle();
        assertEquals(180.0, dao().loadAll().get(0).getValueMg(), 0);
        // 180 / 18 = 10.0.
        assertEquals(10.0, dao().loadAll().get(0).getValueMo(), 0);

        BloodSugarEditDataActivity again = openEdit(new Intent().putExtra("data", dao().loadAll().get(0)));
        again.deleteView.performClick();
        idle();
        // The delete confirmation's tv_delete removes the row.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        idle();
        assertTrue(dao().loadAll().isEmpty());
    }

    @Test
    public void savedMgRangesChangeTheNextResult() {
        BloodSugarEditStateRangeActivity ranges = Robolectric.buildActivity(BloodSugarEditStateRangeActivity.class).setup().get();
        idle();
        // The range screen shows the seeded default normal band.
        assertEquals("72-99", ranges.normalValue.getText().toString());
        ranges.questionIcon.performClick();                       // help popup, closed by its button
        idle();
        PopupDialog help = (PopupDialog) ShadowDialog.getLatestDialog();
        help.findViewById(R.id.tv_ok).performClick();
        assertFalse(help.isShowing());

        ListView list = ranges.listView;
        // Adapter positions: 0 is the header, 1 the checked after-meal state, 2 fasting. An
        // unchecked state hides its range line.
        View fastingRow = list.getAdapter().getView(2, null, list);
        assertEquals(View.GONE, fastingRow.findViewById(R.id.ll_range).getVisibility());
        fastingRow.findViewById(R.id.iv_switch).performClick();  // switched on: moves to the top
        assertEquals("bs_state_fasting", ranges.stateValues.get(0).stateKey);
        assertTrue(ranges.stateValues.get(0).checked);
        fastingRow = list.getAdapter().getView(1, null, list);
        fastingRow.findViewById(R.id.iv_switch).performClick();  // and off again
        assertFalse(ranges.stateValues.get(1).checked);
        // header + 2 states, the checked after-meal state first
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("After a meal (1h)", text(row, R.id.tv_state_name));
        row.findViewById(R.id.cl_root).performClick();
        idle();
        BsRangeDialog dialog = (BsRangeDialog) ShadowDialog.getLatestDialog();
        dialog.normalEndInput.setText("640");                    // out of range: clamped with a popup
        // Leaving the box is simulated by calling its focus listener with false, which is where
        // the clamp and the order check run.
        dialog.normalEndInput.getOnFocusChangeListener().onFocusChange(dialog.normalEndInput, false);
        assertEquals("630", dialog.normalEndInput.getText().toString());
        assertFalse(dialog.saveButton.isEnabled());
        dialog.lowInput.setText("60");                           // a good low: normal 630 is still not below 126
        dialog.lowInput.getOnFocusChangeListener().onFocusChange(dialog.lowInput, false);
        assertFalse(dialog.saveButton.isEnabled());
        dialog.lowInput.setText("5");                            // raised to 18, the order still wrong
        dialog.lowInput.getOnFocusChangeListener().onFocusChange(dialog.lowInput, false);
        assertEquals("18", dialog.lowInput.getText().toString());
        assertFalse(dialog.saveButton.isEnabled());
        // Normal end 110 becomes the start of pre-diabetes, and 18 < 110 < 126 is in order, so
        // Save turns on. Reset shows because the values differ from the seeded ones.
        dialog.normalEndInput.setText("110");
        dialog.normalEndInput.getOnFocusChangeListener().onFocusChange(dialog.normalEndInput, false);
        assertEquals("110", dialog.preDiabetesStartView.getText().toString());
        assertTrue(dialog.saveButton.isEnabled());
        assertEquals(View.VISIBLE, dialog.resetButton.getVisibility());
        dialog.saveButton.performClick();
        idle();
        // Index 1 is the normal band, whose mg max is now 110.
        assertEquals(110, PrefsStore.getList("bs_state_after_a_meal_1h", BsResult.class).get(1).maxMg);

        // BS_STATE picks the state whose ranges the edit screen applies. 105 is normal under
        // after-meal (up to 110) but pre-diabetes under fasting (99–126).
        PrefsStore.putConfigString(HeartRateApp.instance, "BS_STATE", "bs_state_after_a_meal_1h");
        BloodSugarEditDataActivity edit = openEdit(new Intent().putExtra("type", "new"));
        type(edit, "105");
        assertEquals("Normal", edit.resultView.getText().toString());
        PrefsStore.putConfigString(HeartRateApp.instance, "BS_STATE", "bs_state_fasting");
        BloodSugarEditDataActivity fasting = openEdit(new Intent().putExtra("type", "new"));
        type(fasting, "105");
        assertEquals("Pre-diabetes", fasting.resultView.getText().toString());
    }

    @Test
    public void partialDefaultRangesShowTheBuiltInOnesAndKeepTheStates() {
        // Only two of the four bands are stored for default. The screen shows the built-in bounds
        // "<72" and "99-126", not the stored 60.
        PrefsStore.putList("bs_state_default", Arrays.asList(new BsResult("bs_low", 18, 60, 1.0, 3.3),
                new BsResult("bs_normal", 60, 90, 3.3, 5.0)));
        BloodSugarEditStateRangeActivity ranges = Robolectric.buildActivity(BloodSugarEditStateRangeActivity.class).setup().get();
        idle();
        assertEquals("<72", ranges.lowValue.getText().toString());
        assertEquals("99-126", ranges.preDiabetesValue.getText().toString());
        // Finishing the screen keeps both saved state entries.
        ranges.finish();
        assertEquals(2, PrefsStore.getList("bs_all_state_value", BsStateValue.class).size());
    }

    @Test
    public void mmolLowBoxRefillsStrayTextAndChecksTheWholeOrder() {
        PrefsStore.putConfigString(HeartRateApp.instance, "UNIT_OF_BLOOD_SUGAR", "mmol/L");
        BloodSugarEditStateRangeActivity ranges = Robolectric.buildActivity(BloodSugarEditStateRangeActivity.class).setup().get();
        // Tapping the default layout opens BsEditDialog in mmol/L for the default ranges.
        ranges.defaultLayout.performClick();
        idle();
        BsEditDialog dialog = (BsEditDialog) ShadowDialog.getLatestDialog();
        dialog.lowInput.setText(".");                            // no number: refilled like an empty box
        dialog.lowInput.getOnFocusChangeListener().onFocusChange(dialog.lowInput, false);
        // "." holds no number, so leaving the box refills it with 4.0, the stored low max.
        assertEquals("4.0", dialog.lowInput.getText().toString());
        dialog.diabetesInput.setText("5.0");                     // high below normal 5.5
        dialog.diabetesInput.getOnFocusChangeListener().onFocusChange(dialog.diabetesInput, false);
        // Low 3.0 is fine by itself, but Save stays off because the diabetes start of 5.0 is below
        // the normal end of 5.5.
        dialog.lowInput.setText("3.0");                          // a good low does not make the set valid
        dialog.lowInput.getOnFocusChangeListener().onFocusChange(dialog.lowInput, false);
        assertFalse(dialog.saveButton.isEnabled());
    }

    @Test
    public void mmolRangeDialogValidatesResetsAndSavesBothUnits() {
        PrefsStore.putConfigString(HeartRateApp.instance, "UNIT_OF_BLOOD_SUGAR", "mmol/L");
        BloodSugarEditStateRangeActivity ranges = Robolectric.buildActivity(BloodSugarEditStateRangeActivity.class).setup().get();
        idle();
        // mmol/L bounds show with one decimal.
        assertEquals("<4.0", ranges.lowValue.getText().toString());
        ranges.defaultLayout.performClick();
        idle();
        BsEditDialog dialog = (BsEditDialog) ShadowDialog.getLatestDialog();
        assertEquals("Default", dialog.stateNameView.getText().toString());
        assertEquals(View.GONE, dialog.resetButton.getVisibility());
        dialog.lowInput.setText(".");                            // no digit: Save off as for an empty box
        assertFalse(dialog.saveButton.isEnabled());
        dialog.lowInput.setText("");                             // an emptied box: Save off, a tap stores nothing
        assertFalse(dialog.saveButton.isEnabled());
        long now = SystemClock.uptimeMillis();
        // A real touch is sent rather than performClick, which would run the listener even on a
        // disabled view. The disabled Save ignores the tap, the dialog stays open and the stored
        // 4.0 is unchanged.
        dialog.saveButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        dialog.saveButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertTrue(dialog.isShowing());
        assertEquals(4.0, PrefsStore.getList("bs_state_default", BsResult.class).get(0).maxMmol, 0);
        dialog.lowInput.getOnFocusChangeListener().onFocusChange(dialog.lowInput, false);
        assertTrue(dialog.saveButton.isEnabled());               // refilled with 4.0 when the box is left
        dialog.normalEndInput.setText("3.0");                    // below the low end: refused
        dialog.normalEndInput.getOnFocusChangeListener().onFocusChange(dialog.normalEndInput, false);
        assertFalse(dialog.saveButton.isEnabled());
        dialog.normalEndInput.setText("6.1");
        dialog.normalEndInput.getOnFocusChangeListener().onFocusChange(dialog.normalEndInput, false);
        // Normal end 6.1 becomes the start of pre-diabetes.
        assertEquals("6.1", dialog.preDiabetesStartView.getText().toString());
        assertEquals(View.VISIBLE, dialog.resetButton.getVisibility());

        // Reset asks for confirmation, and tv_ok restores the seeded normal end of 5.5.
        dialog.resetButton.performClick();                        // reset to suggested, confirmed
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("5.5", dialog.normalEndInput.getText().toString());
        // 6.1 is saved without leaving the box.
        dialog.normalEndInput.setText("6.1");
        dialog.saveButton.performClick();
        idle();
        BsResult normal = PrefsStore.getList("bs_state_default", BsResult.class).get(1);
        assertEquals(6.1, normal.maxMmol, 0);
        // The mg max of 109 is below 6.1 × 18 = 109.8, so the mg value is not rounded up. The
        // range screen then shows the new normal band "4.0-6.1".
        assertEquals(109, normal.maxMg);
        assertEquals("4.0-6.1", ranges.normalValue.getText().toString());
    }
}
