/*
 * Exercises the heart-rate record editor in the three modes its intent extras pick: "measure" with
 * a measured value, "new" for typing a value, and a "data" record for editing or deleting. Tests
 * check the grade shown for a value, the clamping of typed input, the rows written through the
 * app's HeartRateDao, and the state, gender and age defaults kept in PrefsStore. They also cover
 * the date and note pickers and which exits start MainActivity. Most helpers idle the main looper
 * after acting, so posted UI work finishes before the asserts. Tests that must skip the one-time
 * feature dialog set "more_feature_show" first.
 */
package com.zalvonex.ratatrack.daykeep.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.heartrate.monitorhealth.tracker.R;
import com.tencent.mmkv.MMKV;
import com.zalvonex.ratatrack.daykeep.CommonNoteBean;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.MainActivity;
import com.zalvonex.ratatrack.daykeep.chartview.MyNumberPickerView;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;
import com.zalvonex.ratatrack.daykeep.greenDao.HeartRateDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;

import app.common.PrefsStore;
import app.dialog.GenderDialog;
import app.dialog.HrAgeDialog;
import app.dialog.HrStateDialog;
import app.dialog.MoreFeatureDialog;
import app.dialog.TopPopupHelper;

@RunWith(RobolectricTestRunner.class)
public class HeartRateDataEditActivityTest {

    private static HeartRateDao dao() {
        return HeartRateApp.instance.repository.heartRateDao;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only non-null arguments become extras, so a null leaves the key absent. The edit tests pass
     * a null type this way to get the Edit title.
     */
    private static HeartRateDataEditActivity open(String type, String value, HeartRate data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeartRateDataEditActivity.class);
        if (type != null) intent.putExtra("type", type);
        if (value != null) intent.putExtra("value", value);
        if (data != null) intent.putExtra("data", data);
        HeartRateDataEditActivity activity = Robolectric.buildActivity(HeartRateDataEditActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the shared top popup, where the editor shows its input warnings.
     */
    private static String popupText() {
        return ((TextView) TopPopupHelper.popup.getContentView().findViewById(R.id.tv_content)).getText().toString();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    /**
     * Setting text alone only regrades; the done action is what clamps the value and may raise the
     * range warning.
     */
    private static void type(HeartRateDataEditActivity a, String value) {
        a.valueInput.setText(value);
        a.valueInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    /**
     * Inserts a row dated an hour ago. greenDAO's insert sets the new id on hr, which the edit
     * test compares against.
     */
    private static HeartRate record(int value, String state) {
        HeartRate hr = new HeartRate();
        hr.setDate(new Date(System.currentTimeMillis() - 3600_000L));
        hr.setValue(value);
        hr.setState(state);
        hr.setAge(40);
        hr.setGender("female");
        hr.setResult("hr_normal");
        hr.setNote("");
        dao().insert(hr);
        return hr;
    }

    @Test
    public void measuredValueIsGradedSavedAndTheScreenReturnsToMain() {
        // Presetting the stored state makes the measured record start as Walking. Gender and age
        // are unset, so Male and 35 show as defaults.
        PrefsStore.putConfigString(RuntimeEnvironment.getApplication(), "HR_STATE", "hr_state_walking");
        HeartRateDataEditActivity a = open("measure", "72", null);
        assertEquals("72", text(a, R.id.tv_value));
        assertEquals(View.GONE, a.valueInput.getVisibility());
        assertEquals("Normal", text(a, R.id.tv_result));
        assertEquals("Walking", text(a, R.id.tv_state));
        assertEquals("Male", text(a, R.id.tv_gender));
        assertEquals("Age 35", text(a, R.id.tv_age));

        // Saving stores the keys behind the labels: result hr_normal, state hr_state_walking and
        // the default age 35.
        click(a.saveView);
        List<HeartRate> rows = dao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(72, rows.get(0).getValue());
        assertEquals("hr_normal", rows.get(0).getResult());
        assertEquals("hr_state_walking", rows.get(0).getState());
        assertEquals(35, rows.get(0).getAge());

        // First exit: the one-time feature dialog; its cancel leads on to MainActivity.
        MoreFeatureDialog features = (MoreFeatureDialog) ShadowDialog.getLatestDialog();
        // With more_feature_show unset, leaving after a measurement shows the feature dialog
        // first.
        assertTrue(features.isShowing());
        click(features.findViewById(R.id.iv_cancel));
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("main", main.getStringExtra("to"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void gradesAtTheBoundaries() {
        HeartRateDataEditActivity a = open("new", null, null);
        // 60 grades slow and 61 normal, while 100 grades normal and 101 fast, so the normal band
        // is 61 to 100.
        String[][] cases = {{"60", "Slow", "hr_slow"}, {"61", "Normal", "hr_normal"}, {"100", "Normal", "hr_normal"}, {"101", "Fast", "hr_fast"}};
        for (String[] c : cases) {
            a.valueInput.setText(c[0]);
            idle();
            assertEquals(c[1], text(a, R.id.tv_result));
            assertEquals(c[2], a.result);
        }
        // An empty input hides the grade view.
        a.valueInput.setText("");
        assertEquals(View.GONE, a.resultView.getVisibility());
    }

    @Test
    public void addByHandRefusesEmptyClampsAndSavesTheTypedValue() {
        // Marking the feature dialog as seen lets saving finish without it.
        MMKV.defaultMMKV().encode("more_feature_show", true);
        HeartRateDataEditActivity a = open("new", null, null);
        assertEquals("New record", text(a, R.id.tv_title));
        // With nothing typed, save only warns and writes no row.
        click(a.saveView);
        assertEquals("Please enter your pulse", popupText());
        assertEquals(0, dao().loadAll().size());

        // Done clamps out-of-range input to 40..220: 250 becomes 220 with a warning, and 12
        // becomes 40.
        type(a, "250");
        assertEquals("220", a.valueInput.getText().toString());
        assertEquals("Please enter a value from 40 to 220", popupText());
        type(a, "12");
        assertEquals("40", a.valueInput.getText().toString());
        type(a, "58");
        assertEquals("Slow", text(a, R.id.tv_result));

        click(a.saveView);
        List<HeartRate> rows = dao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(58, rows.get(0).getValue());
        assertEquals("hr_slow", rows.get(0).getResult());
        assertTrue(a.isFinishing());
        // Not measure mode: no jump to MainActivity.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void editUpdatesAndDeleteRemovesTheRecord() {
        MMKV.defaultMMKV().encode("more_feature_show", true);
        HeartRate hr = record(80, "hr_state_sitting");
        // Passing only a record, with no type, opens the editor in edit mode on that row's values.
        HeartRateDataEditActivity a = open(null, null, hr);
        assertEquals("Edit", text(a, R.id.tv_title));
        assertEquals("80", a.valueInput.getText().toString());
        assertEquals("Sitting", text(a, R.id.tv_state));
        type(a, "110");
        click(a.saveView);
        List<HeartRate> rows = dao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(110, rows.get(0).getValue());
        assertEquals("hr_fast", rows.get(0).getResult());
        // The unchanged id shows that save updated the row rather than adding one.
        assertEquals(hr.getId(), rows.get(0).getId());

        // A fresh editor on the saved row. Delete asks for confirmation before the row is removed.
        HeartRateDataEditActivity b = open(null, null, rows.get(0));
        click(b.deleteView);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_delete));
        assertEquals(0, dao().loadAll().size());
        assertTrue(b.isFinishing());
    }

    @Test
    public void stateGenderAndAgeDialogsSetTheRecordAndTheDefaults() {
        HeartRateDataEditActivity a = open("new", null, null);
        click(a.stateView);
        HrStateDialog states = (HrStateDialog) ShadowDialog.getLatestDialog();
        RecyclerView exercise = states.findViewById(R.id.rv_exercise);
        RecyclerView rest = states.findViewById(R.id.rv_rest);
        // A RecyclerView creates no child views until it is measured and laid out, so each list is
        // laid out by hand before getChildAt can reach a row.
        exercise.measure(0, 0);
        exercise.layout(0, 0, 2000, 200);
        rest.measure(0, 0);
        rest.layout(0, 0, 2000, 200);
        assertEquals(5, rest.getAdapter().getItemCount());
        assertEquals(5, exercise.getAdapter().getItemCount());
        // Child 2 of the exercise list is Running. Next applies the choice, shows its label and
        // stores hr_state_running as the new default.
        click(exercise.getChildAt(2).findViewById(R.id.cl_root));
        click(states.findViewById(R.id.tv_next));
        assertEquals("Running", text(a, R.id.tv_state));
        assertEquals("hr_state_running", a.state);
        assertEquals("hr_state_running", PrefsStore.getConfigString(a, "HR_STATE", ""));

        click(a.genderView);
        GenderDialog genders = (GenderDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = genders.findViewById(R.id.rv_gender);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Child 2 of the gender list is Non-binary, stored as non_binary.
        click(list.getChildAt(2).findViewById(R.id.cl_root));
        click(genders.findViewById(R.id.tv_next));
        assertEquals("Non-binary", text(a, R.id.tv_gender));
        assertEquals("non_binary", PrefsStore.getConfigString(a, "HR_GENDER", ""));

        click(a.ageView);
        HrAgeDialog ages = (HrAgeDialog) ShadowDialog.getLatestDialog();
        MyNumberPickerView picker = ages.findViewById(R.id.mpv_age);
        assertEquals(35, picker.getValue());
        // NumberPicker's setValue does not notify its listener, so the change callback is called
        // by hand, as a scroll would report it.
        picker.setValue(52);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 35, 52);
        click(ages.findViewById(R.id.tv_next));
        assertFalse(ages.isShowing());
        assertEquals("Age 52", text(a, R.id.tv_age));
        assertEquals(52, PrefsStore.getConfigInt(a, "HR_AGE", 0));

        // A new record now starts from these defaults.
        HeartRateDataEditActivity b = open("new", null, null);
        assertEquals("Running", text(b, R.id.tv_state));
        assertEquals("Non-binary", text(b, R.id.tv_gender));
        assertEquals("Age 52", text(b, R.id.tv_age));
    }

    @Test
    public void explanationStaysLockedWithoutAReward() {
        // 120 grades fast, and without ad_free the explanation stays hidden behind the watch-video
        // panel.
        HeartRateDataEditActivity a = open("measure", "120", null);
        assertEquals(View.GONE, a.resultExplainLayout.getVisibility());
        assertEquals(View.VISIBLE, a.watchVideoLayout.getVisibility());
        click(a.unlockView);
        // Ten idle seconds let any posted work run, and with no reward granted the explanation
        // stays hidden.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertEquals(View.GONE, a.resultExplainLayout.getVisibility());

        // The range legend toggles.
        assertEquals(View.GONE, a.resultRangeLayout.getVisibility());
        click(a.showRangeView);
        assertEquals(View.VISIBLE, a.resultRangeLayout.getVisibility());
        click(a.showRangeView);
        assertEquals(View.GONE, a.resultRangeLayout.getVisibility());
    }

    @Test
    public void adFreeShowsTheExplanationAfterMeasuring() {
        // With ad_free set, the explanation shows straight after measuring and the video panel is
        // hidden.
        MMKV.defaultMMKV().encode("ad_free", true);
        HeartRateDataEditActivity a = open("measure", "120", null);
        assertEquals(View.VISIBLE, a.resultExplainLayout.getVisibility());
        assertEquals(View.GONE, a.watchVideoLayout.getVisibility());
        assertEquals("Your heart rate is fast", text(a, R.id.tv_result_unlock_title));
    }

    @Test
    public void dateTimePickersAndNoteTagsSetTheSavedRecord() {
        MMKV.defaultMMKV().encode("more_feature_show", true);
        // Two stored note tags feed the note dialog's list.
        PrefsStore.putList("NOTE_HR", java.util.Arrays.asList(new CommonNoteBean("Coffee"), new CommonNoteBean("Stress")));
        HeartRateDataEditActivity a = open("new", null, null);
        click(a.dateTimeLayout);
        Dialog dates = ShadowDialog.getLatestDialog();
        ((DatePicker) dates.findViewById(R.id.date_picker)).updateDate(2024, 2, 5);
        // DatePicker months count from zero, so the month 2 set above is March. Saving the date
        // opens the time dialog next.
        click(dates.findViewById(R.id.tv_save));
        assertEquals("2024 - 03 - 05", text(a, R.id.tv_date));
        Dialog times = ShadowDialog.getLatestDialog();
        assertTrue(times != dates && times.isShowing());
        TimePicker picker = times.findViewById(R.id.time_picker);
        picker.setHour(9);
        picker.setMinute(7);
        click(times.findViewById(R.id.tv_save));
        assertEquals("09 : 07", text(a, R.id.tv_time));

        click(a.noteView);
        Dialog notes = ShadowDialog.getLatestDialog();
        RecyclerView tags = notes.findViewById(R.id.rv_note);
        // An exact width and a bounded height let the tag list lay out its rows, so a view holder
        // exists at position 2.
        tags.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        tags.layout(0, 0, 1000, 1000);
        // Position 2 holds the Stress tag, and save stores the picked tag with a leading #.
        click(tags.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_content));
        click(notes.findViewById(R.id.tv_save));
        assertEquals("#Stress", a.note);

        type(a, "75");
        click(a.saveView);
        HeartRate saved = dao().loadAll().get(0);
        assertEquals("#Stress", saved.getNote());
        // The stored date joins the picked day and the picked time.
        assertEquals("2024-03-05 09:07", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(saved.getDate()));
    }
}
