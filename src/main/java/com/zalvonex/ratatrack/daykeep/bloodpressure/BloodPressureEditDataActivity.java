/*
 * Lets the user create or edit one blood-pressure reading, using pickers for systolic, diastolic
 * and pulse, date and time dialogs, a note dialog, and save or delete through
 * BloodPressureRepository's DAO. onCreate reads the mode and record from the intent. It then runs
 * initView to bind views and start the banner ad, initData to fill views from defaults or the
 * record, and initListener to wire clicks. initData must follow initView because it writes into
 * the bound views. The fields sysValue, diaValue, pulValue, recordDate, noteText and resultKey
 * hold the current edit state, which the save branch of onClick copies into updatedRecord.
 */
package com.zalvonex.ratatrack.daykeep.bloodpressure;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.nativead.NativeAd;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.zalvonex.ratatrack.daykeep.ads.HighLightView;
import com.zalvonex.ratatrack.daykeep.chartview.MyNumberPickerView;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodPressure;

import app.common.DateUtil;
import app.common.FirebaseUtil;

import app.data.BloodPressureRepository;

import app.dialog.CommonNoteDialog;
import app.dialog.ConfirmCallback;
import app.dialog.ConfirmDeleteDialog;
import app.dialog.DateTimePickerDialog;
import app.dialog.DialogResultCallback;
import app.dialog.TimePickerDialog;
import app.dialog.TopPopupHelper;

import ads.util.BsResultUtils;

import java.util.Date;

import app.ads.AdListener;
import app.ads.AdManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pickerlistener.DiaChangeListener;
import pickerlistener.PulChangeListener;
import pickerlistener.SysChangeListener;

import app.ui.ButtonStyleHelper;

/**
 * Acts as the single click listener for the six tappable views; onClick dispatches by view id.
 */
public class BloodPressureEditDataActivity extends BaseActivity implements View.OnClickListener {

    public ImageView deleteView;
    public ImageView legendView;
    public TextView saveView;
    public TextView titleView;
    public MyNumberPickerView sysPicker;
    public MyNumberPickerView diaPicker;
    public MyNumberPickerView pulPicker;
    public TextView dateView;
    public TextView timeView;
    public TextView resultView;
    public TextView resultIntervalView;
    public TextView resultExplainView;
    public TextView noteView;
    public ImageView backView;

    /**
     * Date and time as displayed, kept in the "yyyy - MM - dd" and "HH : mm" patterns so the two
     * can be joined and parsed back into recordDate.
     */
    public String timeText;
    public String dateText;
    /**
     * Only the exact string "new" means create; any other value, including null, is treated as
     * editing.
     */
    public String recordType;
    public int sysValue;
    public int diaValue;
    public int pulValue;
    /**
     * Category key for the current values; showResult overwrites it and save stores it in the
     * record.
     */
    public String resultKey = "bp_normal";
    public String noteText = "";

    public Date recordDate;
    /**
     * Record from the "data" extra; it supplies the starting values when editing, and its id
     * decides between update and insert.
     */
    public BloodPressure originalRecord;
    /**
     * Single instance created in onCreate; save fills it from the edit fields before inserting or
     * updating it.
     */
    public BloodPressure updatedRecord;
    public BloodPressureRepository recordRepository;
    public CommonNoteDialog noteDialog;

    public ConstraintLayout adHolder;
    public FrameLayout adPlaceHolder;
    /**
     * Handle returned by the last banner load; it is passed back on reload and destroyed in
     * onDestroy.
     */
    public NativeAd adHandle;
    public HighLightView highlightView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure_edit_data);
        // A registration failure is printed and otherwise ignored, so the screen still opens.
        try {
            EventBus.getDefault().register(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        FirebaseUtil.logClickEvent("BloodPressure_Edit_View");

        // Without an intent the screen opens in create mode; with one, both the mode and the
        // record come from its extras.
        if (getIntent() == null) {
            recordType = "new";
        } else {
            recordType = getIntent().getStringExtra("type");
            originalRecord = getIntent().getParcelableExtra("data");
        }
        updatedRecord = new BloodPressure();
        recordRepository = new BloodPressureRepository();
        noteDialog = new CommonNoteDialog(this);

        // initData writes into views that initView binds, so initView must run first; listeners
        // are attached after the views hold their starting values.
        initView();
        initData();
        initListener();

    }

    private void initView() {
        backView = findViewById(R.id.iv_back);
        titleView=findViewById(R.id.tv_title);
        deleteView=findViewById(R.id.iv_delete);

        dateView=findViewById(R.id.tv_date);
        timeView=findViewById(R.id.tv_time);
        sysPicker=findViewById(R.id.mpv_s);
        diaPicker=findViewById(R.id.mpv_d);
        pulPicker=findViewById(R.id.mpv_p);
        resultView=findViewById(R.id.tv_result);
        resultIntervalView=findViewById(R.id.tv_result_interval);
        resultExplainView=findViewById(R.id.tv_result_illustrate);
        legendView=findViewById(R.id.iv_result_legend);
        noteView=findViewById(R.id.tv_note);
        saveView=findViewById(R.id.tv_save);

        adHolder=findViewById(R.id.cl_ad_holder);
        adPlaceHolder=findViewById(R.id.bp_ad_place_holder);
        highlightView=findViewById(R.id.ads_highlight);

        // Ad container and highlight start visible; the listener set in loadAd hides the highlight
        // when the ad is closed.
        adHolder.setVisibility(View.VISIBLE);
        highlightView.setVisibility(View.VISIBLE);

        ButtonStyleHelper.apply(this, saveView);

        loadAd();
    }

    /**
     * Configures the shared AdManager singleton and loads a banner into adPlaceHolder, passing in
     * the previous handle and keeping the one returned. The listener and callback are fields on
     * the singleton, so each call replaces whatever was set there before. refreshNative calls this
     * again to reload.
     */
    public final void loadAd() {
            AdManager adManager = AdManager.AdManagerHolder.instance;
            adManager.adListener = new AdListener() {
                @Override
                public void onClosed() {
                    highlightView.setVisibility(View.GONE);
                }
            };
            adManager.adCallback = new BloodPressureNoOpListener();
            adHandle = adManager.loadBanner(adPlaceHolder, adHandle);

    }

    private void initData() {

        // Create mode starts from fixed defaults (100/75, pulse 70) at the current time and hides
        // delete. Edit mode shows delete and copies values from originalRecord, substituting the
        // same defaults when no record was passed.
        if (TextUtils.equals(recordType, "new")) {
            titleView.setText(getText(R.string.new_record));
            deleteView.setVisibility(View.GONE);
            recordDate = new Date();
            sysValue = 100;
            diaValue = 75;
            pulValue = 70;
            noteText="";
        } else {
            titleView.setText(getText(R.string.edit));
            deleteView.setVisibility(View.VISIBLE);
            if (originalRecord == null) {
                originalRecord = new BloodPressure();
                originalRecord.setValuePul(70);
                originalRecord.setValueSys(100);
                originalRecord.setValueDia(75);
                originalRecord.setDate(new Date());
                originalRecord.setNote("");
                originalRecord.setResult("bp_normal");
            }
            sysValue = originalRecord.getValueSys();
            diaValue = originalRecord.getValueDia();
            pulValue = originalRecord.getValuePul();
            recordDate = originalRecord.getDate();
            noteText = originalRecord.getNote();
        }
        // Both texts come from recordDate in the same patterns used to parse the dialogs' results,
        // so the two halves can be recombined later.
        dateText = DateUtil.formatDate(recordDate, "yyyy - MM - dd");
        timeText = DateUtil.formatDate(recordDate, "HH : mm");

        dateView.setText(DateUtil.formatDate(recordDate, "yyyy - MM - dd"));
        timeView.setText(DateUtil.formatDate(recordDate, "HH : mm"));

        // The labels for 20 to 300 are shared by the systolic and diastolic pickers, whose ranges
        // are identical.
        final String[] displayedSysValues = BsResultUtils.getDisplayedValues(20, 300);
        sysPicker.setDisplayedValues(displayedSysValues);
        sysPicker.setWrapSelectorWheel(false);
        sysPicker.setMinValue(20);
        sysPicker.setMaxValue(300);
        sysPicker.setValue(sysValue);

        // Each change listener receives this activity, so picker changes are reported back here.
        sysPicker.setOnValueChangedListener(new SysChangeListener(this));

        diaPicker.setDisplayedValues(displayedSysValues);
        diaPicker.setWrapSelectorWheel(false);
        diaPicker.setMinValue(20);
        diaPicker.setMaxValue(300);
        diaPicker.setValue(diaValue);
        diaPicker.setOnValueChangedListener(new DiaChangeListener(this));

        // Pulse uses its own range, 40 to 220, with labels built for that range.
        final String[] displayedPulValues = BsResultUtils.getDisplayedValues(40, 220);
        pulPicker.setDisplayedValues(displayedPulValues);
        pulPicker.setWrapSelectorWheel(false);
        pulPicker.setMinValue(40);
        pulPicker.setMaxValue(220);
        pulPicker.setValue(pulValue);
        pulPicker.setOnValueChangedListener(new PulChangeListener(this));

        // Classifies the starting values so that resultKey and the result texts match the pickers
        // before any change.
        showResult(sysValue, diaValue);

        // The note is shown through getNoteText rather than raw, here and after each note save.
        noteView.setText(BsResultUtils.getNoteText(this,noteText));
    }

    private void initListener() {
        backView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        dateView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        noteView.setOnClickListener(this);
        saveView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Dialog dialog;

        switch (view.getId()) {
            case R.id.iv_back:
                FirebaseUtil.logClickEvent("BloodPressure_exit");
                onBackPressed();
                break;
            // Delete only touches the database when the record has an id; either way the screen
            // closes once the user confirms.
            case R.id.iv_delete:
                ConfirmDeleteDialog deleteDialog = new ConfirmDeleteDialog(this);
                deleteDialog.listener = new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        deleteDialog.dismiss();
                        if (originalRecord.getId() != null) {
                            recordRepository.bloodPressureDao.delete(originalRecord);
                        }
                        onBackPressed();
                    }

                    @Override
                    public void onCancel() {
                        deleteDialog.dismiss();
                    }
                };
                dialog = deleteDialog;
                dialog.show();
                break;
            case R.id.tv_date:
                // The date and time dialogs both start at recordDate. On save, the changed half
                // replaces its text and recordDate is rebuilt from date text plus time text, so
                // the time of day survives a date change and vice versa.
                DateTimePickerDialog dateDialog = new DateTimePickerDialog(this);
                dateDialog.setDate(recordDate);
                dateDialog.listener = new DialogResultCallback() {
                    @Override
                    public void onSave(String result) {
                        dateText = result;
                        dateView.setText(result);
                        // The joined string, for example the date text followed by " " and "08 :
                        // 30", matches the pattern "yyyy - MM - dd HH : mm" including its spaced
                        // separators.
                        recordDate = DateUtil.parseDate(dateText + " " + timeText, "yyyy - MM - dd HH : mm");

                        dateDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dateDialog.dismiss();
                    }
                };
                dialog = dateDialog;
                dialog.show();
                break;
            case R.id.tv_time:
                // Mirrors the date branch; only timeText changes here before recordDate is
                // rebuilt.
                TimePickerDialog timeDialog = new TimePickerDialog(this);
                timeDialog.setDate(recordDate);
                timeDialog.callback = new DialogResultCallback() {
                    @Override
                    public void onSave(String result) {
                        timeText = result;
                        timeView.setText(result);
                        recordDate = DateUtil.parseDate(dateText + " " + timeText, "yyyy - MM - dd HH : mm");

                        timeDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        timeDialog.dismiss();
                    }
                };
                dialog = timeDialog;
                dialog.show();
                break;
            case R.id.tv_note:
                // The note dialog is reused across clicks. Each time it gets the current note as
                // its selection and a new callback, and a saved result replaces noteText and is
                // rendered through getNoteText.
                dialog = noteDialog;
                noteDialog.noteTitle = "note_title_bp";
                noteDialog.selectedKeys = noteText;
                noteDialog.listener = new DialogResultCallback() {
                    @Override
                    public void onCancel() {
                        noteDialog.dismiss();
                    }

                    @Override
                    public void onSave(String result) {
                        noteText = result;
                        noteView.setText(BsResultUtils.getNoteText(BloodPressureEditDataActivity.this,noteText));
                        noteDialog.dismiss();
                    }
                };
                dialog.show();
                break;
            // Save is rejected only when systolic is below diastolic, so equal values pass. A
            // valid save closes the screen and shows the toast.
            case R.id.tv_save:
                FirebaseUtil.logClickEvent("BloodPressure_save");
                boolean isValid = true;
                if (sysValue<diaValue) {
                    isValid = false;
                    TopPopupHelper.showTopPopup(this, getString(R.string.bp_sys_dia_not_reasonable));
                }
                if (isValid) {
                    FirebaseUtil.logClickEvent("BloodPressure_SaveChanges_confirm");
                    // Create mode inserts. Edit mode updates by the original id, or inserts when
                    // the passed record has no id, such as the default record built in initData.
                    if (TextUtils.equals(recordType, "new")) {
                        saveRecord();
                    }else {
                        if (originalRecord.getId() == null) {
                            saveRecord();
                        } else {
                            // Copying the id makes the DAO update target the original row, while
                            // the other fields come from the edit state.
                            updatedRecord.setId(originalRecord.getId());
                            updatedRecord.setDate(recordDate);
                            updatedRecord.setValueSys(sysValue);
                            updatedRecord.setValueDia(diaValue);
                            updatedRecord.setValuePul(pulValue);
                            updatedRecord.setResult(resultKey);
                            updatedRecord.setNote(noteText);
                            recordRepository.bloodPressureDao.update(updatedRecord);
                        }
                    }
                    // The toast is raised after onBackPressed, using this activity as its context.
                    onBackPressed();
                    Toast.makeText(this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        if (noteDialog.isShowing()) {
            noteDialog.reloadNotes("note_title_bp");
        }
    }

    /**
     * Copies the current edit state into updatedRecord and inserts it in one transaction as a
     * one-element array. No id is set here.
     */
    public final void saveRecord() {
            updatedRecord.setDate(recordDate);
            updatedRecord.setValueSys(sysValue);
            updatedRecord.setValueDia(diaValue);
            updatedRecord.setValuePul(pulValue);
            updatedRecord.setResult(resultKey);
            updatedRecord.setNote(noteText);
            recordRepository.bloodPressureDao.insertInTx(new BloodPressure[]{updatedRecord});
    }

    /**
     * Maps a systolic/diastolic pair to one of six categories, checked from most to least severe,
     * and the first match returns. The hypertension tiers match when either value falls in their
     * band, while the two normal tiers need both values in range. So 150/70 is level 2, 125/85 is
     * level 1, 125/70 is normal high, and 110/55 falls to hypotension because normal requires
     * diastolic of at least 60. Any pair left after the normal checks has systolic under 90 or
     * diastolic under 60, so one branch always sets resultKey, the texts and the legend.
     */
    public final void showResult(int sys, int dia) {
        // 高血压3级
        if (sys >= 180 || dia >= 120) {
            resultKey = "bp_severe_hypertension";
            resultView.setText(getString(R.string.bp_severe_hypertension));
            resultIntervalView.setText(getString(R.string.severe_hypertension_range));
            resultExplainView.setText(getString(R.string.severe_hypertension_explain));
            legendView.setImageResource(R.drawable.iv_bp_legend_6);
            return;
        }

        // 高血压2级
        if ((sys >= 140 && sys < 180)
                || (dia >= 90 && dia < 120)) {
            resultKey = "bp_hypertension_level_2";
            resultView.setText(getString(R.string.bp_hypertension_level_2));
            resultIntervalView.setText(getString(R.string.level_2_range));
            resultExplainView.setText(getString(R.string.level_2_explain));
            legendView.setImageResource(R.drawable.iv_bp_legend_5);
            return;
        }

        // 高血压1级
        if ((sys >= 130 && sys < 140)
                || (dia >= 80 && dia < 90)) {
            resultKey = "bp_hypertension_level_1";
            resultView.setText(getString(R.string.bp_hypertension_level_1));
            resultIntervalView.setText(getString(R.string.level_1_range));
            resultExplainView.setText(getString(R.string.level_1_explain));
            legendView.setImageResource(R.drawable.iv_bp_legend_4);
            return;
        }

        // 正常高值
        if ((sys >= 120 && sys < 130)
                && (dia >= 60 && dia < 80)) {
            resultKey = "bp_normal_high_value";
            resultView.setText(getString(R.string.bp_normal_high_value));
            resultIntervalView.setText(getString(R.string.high_value_range));
            resultExplainView.setText(getString(R.string.high_value_explain));
            legendView.setImageResource(R.drawable.iv_bp_legend_3);
            return;
        }

        // 正常血压
        if ((sys >= 90 && sys < 120)
                && (dia >= 60 && dia < 80)) {
            resultKey = "bp_normal";
            resultView.setText(getString(R.string.bp_normal));
            resultIntervalView.setText(getString(R.string.normal_range));
            resultExplainView.setText(getString(R.string.normal_explain));
            legendView.setImageResource(R.drawable.iv_bp_legend_2);
            return;
        }

        // 低血压
        if (sys< 90 || dia < 60) {
            resultKey = "bp_hypotension";
            resultView.setText(getString(R.string.bp_hypotension));
            resultIntervalView.setText(getString(R.string.hypotension_range));
            resultExplainView.setText(getString(R.string.hypotension_explain));
            legendView.setImageResource(R.drawable.iv_bp_legend_1);
            return;
        }


    }

    /**
     * Receives any posted String on the main thread; only "refreshNative" reloads the banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNative(String msg) {
        if (TextUtils.equals(msg, "refreshNative")) {
            loadAd();
        }
    }

    @Override
    public final void onDestroy() {
        AdManager.AdManagerHolder.instance.destroyBanner(adHandle);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
