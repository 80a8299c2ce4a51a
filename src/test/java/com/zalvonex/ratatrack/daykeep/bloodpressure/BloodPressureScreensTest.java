/*
 * Robolectric tests for the blood pressure overview, its chart and history pages, the note filter
 * dialog and the edit screen. Readings are inserted into the greenDAO BloodPressureDao from
 * HeartRateApp's repository before an activity is built, so each screen loads what is stored;
 * after a save or delete, the DAO is read back. Dialogs are reached through
 * ShadowDialog.getLatestDialog, and the number wheels are moved with turn, which notifies the
 * listener as a swipe would. Tests that need view holders give the RecyclerView a measure and
 * layout pass first.
 */
package com.zalvonex.ratatrack.daykeep.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.CommonNoteBean;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarActivity;
import com.zalvonex.ratatrack.daykeep.chartview.HorizontalScrollBarChart;
import com.zalvonex.ratatrack.daykeep.chartview.MyNumberPickerView;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodPressure;
import com.zalvonex.ratatrack.daykeep.greenDao.BloodPressureDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.common.PrefsStore;
import app.dialog.BpNoteFilterDialog;
import app.dialog.CommonNoteDialog;
import app.dialog.DateTimePickerDialog;
import app.dialog.TopPopupHelper;

@RunWith(RobolectricTestRunner.class)
public class BloodPressureScreensTest {

    private static BloodPressureDao dao() {
        return HeartRateApp.instance.repository.bloodPressureDao;
    }

    /**
     * Dates the reading minutesAgo minutes before now, using long arithmetic with 60000 ms a
     * minute, and always stores a pulse of 72. The bean is returned so a test can pass it to the
     * edit screen as its "data" extra.
     */
    private static BloodPressure insert(int minutesAgo, int sys, int dia, String result, String note) {
        BloodPressure bp = new BloodPressure(null, new Date(System.currentTimeMillis() - minutesAgo * 60000L), sys, dia, 72, result, note);
        dao().insert(bp);
        return bp;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper; it is needed after setup or a click that posts
        // work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BloodPressureActivity openOverview() {
        BloodPressureActivity activity = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Turns a wheel as the user would: the picker's value changes and its listener is told. */
    private static void turn(MyNumberPickerView picker, int value) {
        int old = picker.getValue();
        // setValue alone does not call a NumberPicker's change listener, so the listener is
        // invoked by hand with the old and new values; the screen's live result label depends on
        // that call.
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    private static BloodPressureEditDataActivity openEdit(Intent intent) {
        BloodPressureEditDataActivity activity = Robolectric.buildActivity(BloodPressureEditDataActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void overviewShowsEmptyStateThenRecordsOnBothPages() {
        BloodPressureActivity empty = openOverview();
        // With no rows, only the no_data layout shows.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.data).getVisibility());

        insert(120, 118, 76, "bp_normal", "");
        insert(60, 150, 95, "bp_hypertension_level_2", "#bp_note_morning");
        // A fresh activity is built after the inserts, because the first one loaded an empty
        // table.
        BloodPressureActivity activity = openOverview();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.data).getVisibility());
        assertEquals("All records", text(activity.getWindow().getDecorView(), R.id.tv_filter));
        assertEquals(118, activity.chartFragment.records.get(0).getValueSys());      // chart: oldest first
        assertEquals(150, activity.chartFragment.records.get(1).getValueSys());
        assertEquals(150, activity.historyFragment.records.get(0).getValueSys());   // history: newest first
    }

    @Test
    public void chartStacksDiastolicBaseAndSpanAndDetailCardOpensEdit() {
        insert(90, 118, 76, "bp_normal", "");
        insert(30, 150, 95, "bp_hypertension_level_2", "");
        BloodPressureActivity activity = openOverview();
        View page = activity.chartFragment.requireView();

        // Entry 1 is the newest reading, 150/95. Its bar is stacked as a base of 95 (the
        // diastolic) plus 55 = 150 − 95, so the top of the bar reaches the systolic value.
        BarEntry newest = ((BarData) activity.chartFragment.chart.getData()).getDataSetByIndex(0).getEntryForIndex(1);
        assertEquals(95f, newest.getYVals()[0], 0f);
        assertEquals(55f, newest.getYVals()[1], 0f);
        // the newest reading is shown on the detail card
        assertEquals("150", text(page, R.id.tv_value_sys));
        assertEquals("95", text(page, R.id.tv_value_dia));
        // The stored key "bp_hypertension_level_2" is shown as "Hypertension stage 2", and the
        // pulse of 72 as "72 BPM".
        assertEquals("Hypertension stage 2", text(page, R.id.tv_result));
        assertEquals("72 BPM", text(page, R.id.tv_state));
        assertFalse(text(page, R.id.tv_info_4_title).isEmpty());
        assertEquals(View.GONE, page.findViewById(R.id.cl_bp).getVisibility());

        // tapping the older bar shows that reading on the card
        HorizontalScrollBarChart chart = activity.chartFragment.chart;
        // Chart point x = 0, the older bar, is converted to pixels through the left-axis
        // transformer. Only the x pixel is used; the touch goes to the chart's vertical middle.
        float[] bar = {0f, 100f};
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(bar);
        long t = SystemClock.uptimeMillis();
        // An ACTION_DOWN followed by an ACTION_UP at the same spot 50 ms later forms a tap, and
        // the chart selects the bar under it.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar[0], chart.getHeight() / 2f, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar[0], chart.getHeight() / 2f, 0));
        assertEquals("118", text(page, R.id.tv_value_sys));
        assertEquals("Normal", text(page, R.id.tv_result));

        // The card opens the edit screen for the reading it currently shows, here the older 118
        // one, passed as the "data" parcelable.
        page.findViewById(R.id.cl_item).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(BloodPressureEditDataActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(118, ((BloodPressure) edit.getParcelableExtra("data")).getValueSys());

        // cl_bs starts BloodSugarActivity.
        page.findViewById(R.id.cl_bs).performClick();
        assertEquals(BloodSugarActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyRowOpensTheRecordForEditing() {
        insert(30, 131, 70, "bp_hypertension_level_1", "");
        BloodPressureActivity activity = openOverview();
        ListView list = activity.historyFragment.requireView().findViewById(R.id.lv_history);
        // The adapter builds row 0 directly, so the ListView needs no layout.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("131", text(row, R.id.tv_value_sys));
        assertEquals("Hypertension stage 1", text(row, R.id.tv_result));
        row.findViewById(R.id.cl_item).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(131, ((BloodPressure) edit.getParcelableExtra("data")).getValueSys());
    }

    @Test
    public void noteFilterCountsTagsAndFiltersBothPages() {
        insert(50, 120, 70, "bp_normal_high_value", "#bp_note_morning");
        insert(40, 125, 70, "bp_normal_high_value", "#bp_note_evening");
        // The third reading holds two tags joined as "#a#b", so morning matches two readings. The
        // dialog lists 3 distinct tags and its title counts all 3 records.
        insert(30, 128, 70, "bp_normal_high_value", "#bp_note_morning#bp_note_at_night");
        BloodPressureActivity activity = openOverview();

        activity.findViewById(R.id.tv_filter).performClick();
        idle();
        BpNoteFilterDialog dialog = (BpNoteFilterDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, dialog.notes.size());
        assertEquals("All records (3)", dialog.titleView.getText().toString());

        int morning = -1;
        // Morning's index is looked up by its text, so the test does not depend on the order the
        // dialog lists tags in.
        for (int i = 0; i < dialog.notes.size(); i++) {
            if (((CommonNoteBean) dialog.notes.get(i)).text.equals("bp_note_morning")) morning = i;
        }
        RecyclerView chips = dialog.noteList;
        // An exact 1000x1000 measure and layout creates the chip view holders.
        chips.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        chips.layout(0, 0, 1000, 1000);
        // Picking morning narrows the count to the 2 matching readings, 120 and 128.
        chips.findViewHolderForAdapterPosition(morning).itemView.findViewById(R.id.tv_content).performClick();
        assertEquals("2 records", dialog.titleView.getText().toString());

        dialog.saveButton.performClick();
        idle();
        assertFalse(dialog.isShowing());
        // After save, the activity and both pages hold only those two readings. 128 is the newest,
        // so it is first in history, last (index 1) on the chart, and shown on the card.
        assertEquals(2, activity.records.size());
        assertEquals(2, activity.historyFragment.records.size());
        assertEquals(128, activity.historyFragment.records.get(0).getValueSys());
        assertEquals(128, activity.chartFragment.records.get(1).getValueSys());
        assertEquals("128", text(activity.chartFragment.requireView(), R.id.tv_value_sys));
    }

    @Test
    public void addingAReadingStoresItWithItsCategory() {
        // "type" = "new" opens an empty edit screen, with delete hidden.
        Intent intent = new Intent().putExtra("type", "new");
        BloodPressureEditDataActivity activity = openEdit(intent);
        assertEquals(View.GONE, activity.deleteView.getVisibility());
        // Systolic 135 with the screen's starting diastolic changes the label at once to stage 1.
        turn(activity.sysPicker, 135);
        assertEquals("Hypertension stage 1", activity.resultView.getText().toString());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday is picked in the date dialog; the stored reading is checked against its day of
        // the year at the end.
        activity.dateView.performClick();
        idle();
        DateTimePickerDialog dates = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
        dates.datePicker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        dates.saveButton.performClick();

        // The BP tag list is replaced just before the note dialog opens, so chip positions are
        // known: 0 add, 1 morning, 2 evening.
        PrefsStore.putList("NOTE_BP", Arrays.asList(new CommonNoteBean("bp_note_morning"), new CommonNoteBean("bp_note_evening")));
        activity.noteView.performClick();
        idle();
        CommonNoteDialog notes = (CommonNoteDialog) ShadowDialog.getLatestDialog();
        RecyclerView chips = notes.noteList;
        chips.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        chips.layout(0, 0, 1000, 1000);
        chips.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_content).performClick();   // 0 is "add"
        notes.saveButton.performClick();
        // The note field shows the display text "#Evening", while the stored note keeps the key
        // "#bp_note_evening".
        assertEquals("#Evening", activity.noteView.getText().toString());
        activity.findViewById(R.id.tv_save).performClick();
        idle();

        List<BloodPressure> rows = dao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(135, rows.get(0).getValueSys());
        // Only systolic was turned, so 75 and 70 are the screen's starting diastolic and pulse.
        assertEquals(75, rows.get(0).getValueDia());
        assertEquals(70, rows.get(0).getValuePul());
        assertEquals("bp_hypertension_level_1", rows.get(0).getResult());
        assertEquals("#bp_note_evening", rows.get(0).getNote());
        Calendar stored = Calendar.getInstance();
        stored.setTime(rows.get(0).getDate());
        assertEquals(yesterday.get(Calendar.DAY_OF_YEAR), stored.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void systolicBelowDiastolicIsRefusedWithATopPopup() {
        TopPopupHelper.popup = null;   // the shared popup is static: drop the one a previous test's window held
        BloodPressureEditDataActivity activity = openEdit(new Intent().putExtra("type", "new"));
        // 70/80 puts systolic below diastolic. Save stores nothing, keeps the activity open and
        // shows the message in the static top popup.
        turn(activity.sysPicker, 70);
        turn(activity.diaPicker, 80);
        activity.findViewById(R.id.tv_save).performClick();
        idle();
        assertTrue(dao().loadAll().isEmpty());
        assertFalse(activity.isFinishing());
        assertTrue(TopPopupHelper.popup.isShowing());
        assertEquals("Systolic must not be lower than diastolic", text(TopPopupHelper.popup.getContentView(), R.id.tv_content));
    }

    @Test
    public void editingUpdatesTheRowAndDeleteRemovesIt() {
        BloodPressure stored = insert(30, 118, 76, "bp_normal", "");
        // A "data" extra loads the stored reading into the wheels.
        BloodPressureEditDataActivity activity = openEdit(new Intent().putExtra("data", stored));
        assertEquals(118, activity.sysPicker.getValue());
        // Diastolic 92 alone moves the category to stage 2, though systolic 118 is normal.
        turn(activity.diaPicker, 92);
        turn(activity.pulPicker, 88);
        activity.findViewById(R.id.tv_save).performClick();
        idle();
        assertEquals(1, dao().loadAll().size());
        assertEquals(92, dao().loadAll().get(0).getValueDia());
        assertEquals("bp_hypertension_level_2", dao().loadAll().get(0).getResult());
        assertEquals(88, dao().loadAll().get(0).getValuePul());

        // The edit screen is reopened from the updated row. Delete asks for confirmation, and
        // tv_delete in that dialog removes the row.
        BloodPressureEditDataActivity again = openEdit(new Intent().putExtra("data", dao().loadAll().get(0)));
        again.deleteView.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        idle();
        assertTrue(dao().loadAll().isEmpty());
    }

    /** Categories: first match from the most severe, each decided by the worse of the two values. */
    @Test
    public void categoryThresholds() {
        BloodPressureEditDataActivity activity = openEdit(new Intent().putExtra("type", "new"));
        // Each pair is sys/dia at a boundary. For example, systolic 180 or diastolic 120 gives
        // severe while 179 drops to stage 2; diastolic 95 gives stage 2; 139 or diastolic 80 gives
        // stage 1; 120/79 is normal-high; 90/60 and 119/79 are normal; systolic 89 or diastolic 59
        // is hypotension.
        int[][] cases = {{180, 70}, {120, 120}, {179, 70}, {125, 95}, {139, 70}, {118, 80}, {120, 79}, {90, 60}, {119, 79}, {89, 70}, {110, 59}};
        String[] expected = {"bp_severe_hypertension", "bp_severe_hypertension", "bp_hypertension_level_2", "bp_hypertension_level_2",
                "bp_hypertension_level_1", "bp_hypertension_level_1", "bp_normal_high_value", "bp_normal", "bp_normal", "bp_hypotension", "bp_hypotension"};
        for (int i = 0; i < cases.length; i++) {
            activity.showResult(cases[i][0], cases[i][1]);
            // The message "sys/dia" names the failing pair.
            assertEquals(cases[i][0] + "/" + cases[i][1], expected[i], activity.resultKey);
        }
    }
}
