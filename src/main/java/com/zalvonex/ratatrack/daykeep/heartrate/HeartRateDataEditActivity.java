/*
 * Shows, creates or edits one heart-rate record, with the intent's "type" extra picking the mode:
 * "measure" shows a fixed measured value, "new" takes a typed value, and any other value edits the
 * parcelable "data" record. onCreate binds the views, fills the fields and then wires the
 * listeners. The state, gender, age, date, note and value fields are changed through dialogs and
 * copied into temp on save, which inserts or updates through repository.heartRateDao. updateResult
 * turns the value into a result key that drives the icon, legend and explanation text, and the
 * explanation panel is unlocked by a reward ad unless the "ad_free" flag is set. Every exit goes
 * through showMoreFeatureOrExit, which either shows a one-time feature dialog or shows an
 * interstitial before finish.
 */
package com.zalvonex.ratatrack.daykeep.heartrate;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import ads.util.BsResultUtils;

import app.ads.AdListener;
import app.ads.CancelCallback;
import app.ads.InterstitialManager;
import app.ads.RewardVideoManager;
import app.ads.RewardedInterstitialManager;

import app.common.DateUtil;
import app.common.FirebaseUtil;
import app.common.MedicationUtils;
import app.common.PrefsStore;

import app.data.HeartRateRepository;

import app.dialog.ConfirmCallback;
import app.dialog.ConfirmDeleteDialog;
import app.dialog.CommonNoteDialog;
import app.dialog.DateTimePickerDialog;
import app.dialog.EmptyCallback;
import app.dialog.GenderDialog;
import app.dialog.HrAgeDialog;
import app.dialog.HrStateDialog;
import app.dialog.MoreFeatureDialog;
import app.dialog.SaveChangesCallback;
import app.dialog.TimePickerDialog;
import app.dialog.TopPopupHelper;
import app.dialog.DialogResultCallback;

import app.heartrate.ui.AdCloseListener;
import app.heartrate.ui.AdCountdownTimer;
import app.heartrate.ui.AdUnlockListener;
import app.heartrate.ui.TimePickedListener;
import app.heartrate.ui.EditorActionListener;
import app.heartrate.ui.InputTextWatcher;
import app.heartrate.ui.MoreFeatureListener;
import app.heartrate.ui.RewardAdLoadListener;
import app.heartrate.ui.RewardAdStateListener;
import app.heartrate.ui.DatePickedListener;

import app.ui.ButtonStyleHelper;

import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.zalvonex.ratatrack.daykeep.HeartRate2Widget;
import com.zalvonex.ratatrack.daykeep.HeartRate4AppWidget;
import com.zalvonex.ratatrack.daykeep.MainActivity;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;
import com.heartrate.monitorhealth.tracker.R;
import com.tencent.mmkv.MMKV;

import java.util.Date;

public class HeartRateDataEditActivity extends BaseActivity implements View.OnClickListener {
    public static final int NO_FLAG = 0;

    public ImageView backView, deleteView, showRangeView, resultIconView, resultLegendView;
    public EditText valueInput;
    public TextView titleView, dateView, timeView, valueView, stateView, genderView, ageView, noteView,
            resultTitleView, resultContentView, resultView, unlockView, saveView, countdownView, cancelView;
    public ConstraintLayout dateTimeLayout;
    public LinearLayout resultRangeLayout, watchVideoLayout, resultExplainLayout, countdownLayout;

    /**
     * type selects the mode, and state, gender and note hold keys that BsResultUtils turns into
     * localized text.
     */
    public String type, note, gender, state;
    public int age;
    /**
     * originalRecord is read only in edit mode and on delete; temp is the single object filled on
     * save and then inserted, or updated under originalRecord's id.
     */
    public HeartRate originalRecord, temp;

    public Date date;
    /**
     * The bpm value as text, where an empty string means no value yet. Save and
     * updateResultExplain read it.
     */
    public String valueText = "";
    public boolean isShowRange = false;
    public HeartRateRepository repository;
    public CommonNoteDialog commonNoteDialog;
    /**
     * Time of the last accepted unlock tap, used for a five-second throttle.
     */
    public long lastClickTime = 0;
    /**
     * One of "hr_slow", "hr_normal" or "hr_fast", or empty, as set by updateResult; it is saved
     * into the record and selects the explanation text.
     */
    public String result;
    public String dateText;
    public String timeText;
    public String inputValue;
    /**
     * True between onStop and the next onResume, so an unlock tap made while stopped does not show
     * the reward ad.
     */
    public boolean isStop = false;
    public AdCountdownTimer countdownTimer;
    /**
     * While true, onResume in the non-new modes checks whether a rewarded interstitial is ready
     * and starts the countdown if so.
     */
    public boolean isCheckReward = true;
    /**
     * Passed to updateResultExplain by onResume in "new" mode.
     */
    public boolean isNeedShowResultExplain = false;
    public boolean adCancelled = false;

    /** HrAgeDialog's callback: its Next button writes the age back through this. */
    public static final class AgeCallback implements EmptyCallback {
        public final HeartRateDataEditActivity activity;
        public final HrAgeDialog dialog;

        public AgeCallback(HeartRateDataEditActivity activity, HrAgeDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }
    }

    /**
     * Opens the time picker on the record's time and passes the chosen time back through
     * TimePickedListener. It is static, so a caller outside the activity has to pass the activity
     * in.
     */
    public static void showTimePicker(HeartRateDataEditActivity activity) {
        TimePickerDialog recordTimeDialog = new TimePickerDialog(activity);
        recordTimeDialog.setDate(activity.date);
        recordTimeDialog.callback = new TimePickedListener(activity, recordTimeDialog);
        recordTimeDialog.show();
    }

    /**
     * The first call ever, while "more_feature_show" is false, shows MoreFeatureDialog and does
     * not finish here; what follows depends on MoreFeatureListener. Every later call goes to
     * finishWithAd.
     */
    public final void showMoreFeatureOrExit() {
        if (!MMKV.defaultMMKV().decodeBool("more_feature_show", false)) {
            final MoreFeatureDialog firstIntoDialog = new MoreFeatureDialog(HeartRateDataEditActivity.this);
            firstIntoDialog.featureKey = "heart_rate";
            firstIntoDialog.listener = new MoreFeatureListener(this, firstIntoDialog);
            firstIntoDialog.show();
            FirebaseUtil.logClickEvent("MoreFeature_HeartRate_success");
            // The flag is written right after the dialog is shown, so the dialog appears at most
            // once while the flag stays set.
            MMKV.defaultMMKV().encode("more_feature_show", true);
        } else {
            finishWithAd();
        }
    }

    /**
     * In measure mode MainActivity is started with "to" set to "main" before the ad. finish is put
     * off until the interstitial closes or fails.
     */
    public final void finishWithAd() {
        if (TextUtils.equals(type, "measure")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("to", "main");
            startActivity(intent);
        }
        // The manager is a shared holder instance, so these callbacks replace any that another
        // screen set. They must be assigned before showAd so they are in place when the ad reports
        // back.
        InterstitialManager interstitialManager = InterstitialManager.InterstitialManagerHolder.INSTANCE;
        interstitialManager.dismissCallback = new AdListener() {
            @Override
            public void onClosed() {
                finish();
            }
        };
        interstitialManager.shownCallback = new NoOpResultCallback();
        interstitialManager.failCallback = new CancelCallback() {
            @Override
            public void onCancel() {
                // On failure the shared interstitial counter is set to -1 before the screen
                // leaves.
                BaseActivity.interAdCount = -1;
                finish();
            }
        };
        interstitialManager.showAd(this, true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_data_edit);
        type = getIntent().getStringExtra("type");
        // In the new and measure modes this can be absent; only the edit branch and delete read
        // it.
        originalRecord = getIntent().getParcelableExtra("data");
        inputValue = getIntent().getStringExtra("value");
        // A missing or empty "value" extra becomes "80", which is used only as the displayed value
        // in measure mode.
        if (TextUtils.isEmpty(inputValue)) {
            inputValue = "80";
        }
        temp = new HeartRate();
        repository = new HeartRateRepository();
        commonNoteDialog = new CommonNoteDialog(this);
        // The order matters: initData writes into the views bound by initView and calls
        // updateResult, and the listeners are attached only after the initial text is set.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        backView = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        deleteView = findViewById(R.id.iv_delete);

        dateView = findViewById(R.id.tv_date);
        timeView = findViewById(R.id.tv_time);
        dateTimeLayout = findViewById(R.id.cl_date_time);

        valueInput = findViewById(R.id.et_value);
        valueView = findViewById(R.id.tv_value);
        stateView = findViewById(R.id.tv_state);
        genderView = findViewById(R.id.tv_gender);
        noteView = findViewById(R.id.tv_note);
        ageView = findViewById(R.id.tv_age);

        showRangeView = findViewById(R.id.iv_show_range);
        resultIconView = findViewById(R.id.iv_result_icon);
        resultView = findViewById(R.id.tv_result);

        resultLegendView = findViewById(R.id.iv_result_legend);

        resultRangeLayout = findViewById(R.id.ll_result_range);
        watchVideoLayout = findViewById(R.id.ll_watch_video);
        unlockView = findViewById(R.id.tv_unlock);
        resultExplainLayout = findViewById(R.id.ll_result_explain);
        resultTitleView = findViewById(R.id.tv_result_unlock_title);
        resultContentView = findViewById(R.id.tv_result_unlock_content);

        saveView = findViewById(R.id.tv_save);

        countdownLayout = findViewById(R.id.ll_countdown);
        countdownView = findViewById(R.id.tv_countdown);
        cancelView = findViewById(R.id.tv_cancel);

        // Initial layout has the range hidden, the explanation hidden and the watch-video row
        // shown.
        resultRangeLayout.setVisibility(View.GONE);
        unlockView.setText(getString(R.string.watch_to_unlock));
        watchVideoLayout.setVisibility(View.VISIBLE);
        resultExplainLayout.setVisibility(View.GONE);
        // "new" offers the unlock button. The other modes start with the countdown and cancel,
        // which onResume swaps back to the unlock button when no rewarded interstitial is ready.
        if (TextUtils.equals(type, "new")) {
            unlockView.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
        } else {
            unlockView.setVisibility(View.GONE);
            countdownView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.VISIBLE);
        }
        ButtonStyleHelper.apply(this, saveView);
        // Created here so that onResume, onPause and the cancel button can all use one timer.
        countdownTimer = new AdCountdownTimer(this);
    }

    private void initData() {
        // Measure mode shows the value as fixed text and takes state, gender and age from the
        // stored defaults (resting, male, 35) with the current time. It prepares the locked
        // explanation panel at once.
        if (TextUtils.equals(type, "measure")) {
            FirebaseUtil.logClickEvent("Measure_result_show");
            if (MMKV.defaultMMKV().decodeBool("IS_FIRST_MEASURE", true)) {
                FirebaseUtil.logClickEvent("Measure_new_result_show");
            }
            titleView.setText(getText(R.string.details));
            deleteView.setVisibility(View.GONE);
            valueView.setVisibility(View.VISIBLE);
            valueInput.setVisibility(View.GONE);

            valueText = inputValue;
            state = PrefsStore.getConfigString(this, "HR_STATE", "hr_state_resting");
            date = new Date();
            gender = PrefsStore.getConfigString(this, "HR_GENDER", "male");
            age = PrefsStore.getConfigInt(this, "HR_AGE", 35);
            note = "";
            updateResultExplain(false);
        } else if (TextUtils.equals(type, "new")) {
            titleView.setText(getText(R.string.new_record));
            deleteView.setVisibility(View.GONE);
            valueView.setVisibility(View.GONE);
            valueInput.setVisibility(View.VISIBLE);

            state = PrefsStore.getConfigString(this, "HR_STATE", "hr_state_resting");
            date = new Date();
            gender = PrefsStore.getConfigString(this, "HR_GENDER", "male");
            age = PrefsStore.getConfigInt(this, "HR_AGE", 35);
            note = "";
            valueText = "";
        } else {
            // Edit mode copies every field from the record; result is then recomputed from the
            // value by updateResult below.
            titleView.setText(getText(R.string.edit));
            deleteView.setVisibility(View.VISIBLE);
            valueView.setVisibility(View.GONE);
            valueInput.setVisibility(View.VISIBLE);

            state = originalRecord.getState();
            gender = originalRecord.getGender();
            age = originalRecord.getAge();
            date = originalRecord.getDate();
            // The int value becomes text by concatenation, for example 72 becomes "72".
            valueText = originalRecord.getValue() + "";
            note = originalRecord.getNote();
            result = originalRecord.getResult();
        }
        // The date and time use spaced separators, shown in two separate views.
        dateText = DateUtil.formatDate(date, "yyyy - MM - dd");
        timeText = DateUtil.formatDate(date, "HH : mm");
        dateView.setText(dateText);
        timeView.setText(timeText);
        stateView.setText(BsResultUtils.getLocalizedText(this, state));
        genderView.setText(BsResultUtils.getLocalizedText(this, gender));
        ageView.setText(String.format(getString(R.string.age), age));
        noteView.setText(BsResultUtils.getNoteText(this, note));

        valueView.setText(valueText);
        // In the typing modes the cursor is placed after the text, for example at position 2 for
        // "72".
        if (valueInput.getVisibility() == View.VISIBLE) {
            valueInput.setText(valueText);
            valueInput.requestFocus();
            valueInput.setCursorVisible(true);
            valueInput.setSelection(valueInput.getText().toString().length());
        }
        // Classifies the starting value; an empty value in new mode clears the result and hides
        // its views.
        updateResult(valueText);
    }

    private void initListener() {
        valueInput.addTextChangedListener(new InputTextWatcher(this));
        valueInput.setOnEditorActionListener(new EditorActionListener(this));
        // The KeyboardWatcher is not kept in a field; only its listener is set here.
        new KeyboardWatcher(this).listener = new EditInputListener(this);

        backView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        stateView.setOnClickListener(this);
        dateTimeLayout.setOnClickListener(this);
        genderView.setOnClickListener(this);
        ageView.setOnClickListener(this);
        showRangeView.setOnClickListener(this);
        unlockView.setOnClickListener(this);
        noteView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cases that set dialog are shown once after the switch. The date-time picker shows
        // itself.
        Dialog dialog = null;

        switch (v.getId()) {
            case R.id.iv_back:
                showMoreFeatureOrExit();
                break;

            case R.id.iv_delete:
                ConfirmDeleteDialog confirmDeleteDialog = new ConfirmDeleteDialog(HeartRateDataEditActivity.this);
                confirmDeleteDialog.listener = new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        confirmDeleteDialog.dismiss();
                        // Reachable only in edit mode, since the delete icon is hidden in the
                        // other modes. The record is removed before the exit flow starts.
                        repository.heartRateDao.delete(originalRecord);
                        showMoreFeatureOrExit();
                    }

                    @Override
                    public void onCancel() {
                        confirmDeleteDialog.dismiss();
                    }
                };
                dialog = confirmDeleteDialog;
                break;

            case R.id.cl_date_time:
                DateTimePickerDialog datePickerDialog = new DateTimePickerDialog(HeartRateDataEditActivity.this);
                datePickerDialog.setDate(date);
                datePickerDialog.listener = new DatePickedListener(this, datePickerDialog, this);
                datePickerDialog.show();
                break;

            case R.id.tv_state:
                HrStateDialog stateDialog = new HrStateDialog(HeartRateDataEditActivity.this);
                stateDialog.showTop = false;
                stateDialog.forced = false;
                stateDialog.state = state;
                stateDialog.callback = new SaveChangesCallback() {
                    @Override
                    public void onSave(String value) {
                        state = value;
                        stateView.setText(BsResultUtils.getLocalizedText(HeartRateDataEditActivity.this, state));
                        // The chosen state is also saved as the default that later new and measure
                        // records start from.
                        PrefsStore.putConfigString(HeartRateDataEditActivity.this, "HR_STATE", value);
                        stateDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        stateDialog.dismiss();
                    }

                    @Override
                    public void onDismiss() {

                    }
                };
                dialog = stateDialog;
                break;

            case R.id.tv_gender:
                GenderDialog genderDialog = new GenderDialog(HeartRateDataEditActivity.this);
                genderDialog.listener = new SaveChangesCallback() {
                    @Override
                    public void onSave(String value) {
                        gender = value;
                        genderView.setText(BsResultUtils.getLocalizedText(HeartRateDataEditActivity.this, gender));
                        // The chosen gender is also saved as the default for later new and measure
                        // records.
                        PrefsStore.putConfigString(HeartRateDataEditActivity.this, "HR_GENDER", gender);
                        genderDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        genderDialog.dismiss();
                    }

                    @Override
                    public void onDismiss() {
                    }
                };
                genderDialog.mandatory = false;
                genderDialog.selectedValue = gender;
                dialog = genderDialog;
                break;

            case R.id.tv_age:
                HrAgeDialog ageDialog = new HrAgeDialog(HeartRateDataEditActivity.this);
                ageDialog.callback = new AgeCallback(this, ageDialog);
                ageDialog.mandatory = false;
                ageDialog.age = age;
                dialog = ageDialog;
                break;

            case R.id.iv_show_range:
                // Toggles the range legend: the up icon means collapsed and the down icon means
                // expanded.
                if (isShowRange) {
                    showRangeView.setImageResource(R.drawable.iv_up);
                    isShowRange = false;
                    resultRangeLayout.setVisibility(View.GONE);
                } else {
                    showRangeView.setImageResource(R.drawable.iv_down);
                    isShowRange = true;
                    resultRangeLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tv_unlock:
                // In the typing modes a value is required first. Measure mode shows a fixed value,
                // so it skips this check.
                if (valueInput.getVisibility() == View.VISIBLE && TextUtils.isEmpty(valueInput.getText().toString())) {
                    TopPopupHelper.showTopPopup(this, getString(R.string.please_enter_your_pluse));
                    break;
                }
                // Taps within 5000 ms of the last accepted one are ignored. For example, a tap at
                // 0 ms is accepted, one at 3000 ms is dropped and one at 6000 ms is accepted.
                if (System.currentTimeMillis() - lastClickTime > 5 * 1000) {
                    lastClickTime = System.currentTimeMillis();
                } else {
                    break;
                }
                RewardVideoManager rewardVideoManager = RewardVideoManager.RewardVideoHolder.instance;
                // A ready ad is shown unless the screen is stopped. If an ad is already loading,
                // only the label changes; otherwise a load is started.
                if (rewardVideoManager.isAdAvailable()) {
                    if (!isStop) {
                        rewardVideoManager.showAd(this);
                    }
                } else if (rewardVideoManager.loading) {
                    unlockView.setText(getString(R.string.loading_ads));
                } else {
                    unlockView.setText(getString(R.string.loading_ads));
                    rewardVideoManager.loadAd(this);
                }
                // The shared manager's listeners are reassigned on every accepted tap, after the
                // show or load call, so that they point at this activity.
                rewardVideoManager.loadListener = new RewardAdLoadListener(this);
                rewardVideoManager.showResultListener = new RewardAdStateListener(this);
                rewardVideoManager.showListener = new AdCloseListener(this);
                rewardVideoManager.rewardListener = new AdUnlockListener(this);
                break;

            case R.id.tv_note:
                // The same dialog instance is reused, seeded with the current note keys each time.
                commonNoteDialog.noteTitle = "note_title_hr";
                commonNoteDialog.selectedKeys = note;
                commonNoteDialog.listener = new DialogResultCallback() {
                    @Override
                    public void onSave(String value) {
                        note = value;
                        noteView.setText(BsResultUtils.getNoteText(HeartRateDataEditActivity.this, note));
                        commonNoteDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        commonNoteDialog.dismiss();
                    }
                };
                dialog = commonNoteDialog;
                break;

            case R.id.tv_cancel:
                // Cancelling stops the countdown and returns to the unlock button with the
                // explanation hidden.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    watchVideoLayout.setVisibility(View.VISIBLE);
                    unlockView.setVisibility(View.VISIBLE);
                    countdownLayout.setVisibility(View.GONE);
                    resultExplainLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.tv_save:
                // "IS_FIRST_MEASURE" stays true until finish writes false, so the extra
                // first-measure events are logged only before the first exit from this screen.
                if (MMKV.defaultMMKV().decodeBool("IS_FIRST_MEASURE", true)) {
                    FirebaseUtil.logClickEvent("Measure_new_result_save");
                }
                FirebaseUtil.logClickEvent("Measure_result_save");
                if (valueInput.getVisibility() == View.VISIBLE && TextUtils.isEmpty(valueInput.getText().toString())) {
                    TopPopupHelper.showTopPopup(this, getString(R.string.please_enter_your_pluse));
                    break;
                }
                if (MMKV.defaultMMKV().decodeBool("IS_FIRST_MEASURE", true)) {
                    FirebaseUtil.logClickEvent("Measure_new_SavePop_confirm");
                }
                FirebaseUtil.logClickEvent("Measure_SavePop_confirm");
                // New and measure records are inserted. Edits are written as an update under the
                // original id.
                if (TextUtils.equals(type, "new") || TextUtils.equals(type, "measure")) {
                    temp.setDate(date);
                    // An empty value is saved as 80; any other value is parsed as an int.
                    temp.setValue(TextUtils.isEmpty(valueText) ? 80 : Integer.parseInt(valueText));
                    temp.setState(state);
                    temp.setAge(age);
                    temp.setGender(gender);
                    temp.setResult(result);
                    temp.setNote(note);
                    repository.heartRateDao.insert(temp);
                } else {
                    temp.setId(originalRecord.getId());
                    temp.setDate(date);
                    temp.setValue(TextUtils.isEmpty(valueText) ? 80 : Integer.parseInt(valueText));
                    temp.setState(state);
                    temp.setAge(age);
                    temp.setGender(gender);
                    temp.setResult(result);
                    temp.setNote(note);
                    repository.heartRateDao.update(temp);
                }
                // Both widgets are refreshed after the database write so that they show the saved
                // record.
                HeartRate2Widget.updateWidget(this);
                HeartRate4AppWidget.updateWidget(this);
                showMoreFeatureOrExit();
                // The toast is shown while the exit flow may still be waiting on a dialog or an
                // ad.
                Toast.makeText(this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                break;
        }

        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.e("hrEdit", "onResume: ");
        isStop = false;
        if (commonNoteDialog.isShowing()) {
            commonNoteDialog.reloadNotes("note_title_hr");
        }
        if (!TextUtils.equals(type, "new")) {
            if (!MMKV.defaultMMKV().decodeBool("ad_free", false)) {
                if (isCheckReward) {
                    RewardedInterstitialManager rewardedInterstitialManager = RewardedInterstitialManager.RewardedInterstitialHolder.instance;
                    if (rewardedInterstitialManager.isAdAvailable()) {
                        countdownTimer.start();
                    } else {
                        unlockView.setVisibility(View.VISIBLE);
                        countdownView.setVisibility(View.GONE);
                        cancelView.setVisibility(View.GONE);
                    }
                }
            } else {
                updateResultExplain(true);
            }
        } else {
            updateResultExplain(isNeedShowResultExplain);
        }
    }

    /**
     * Values above 100 are fast, 61 to 100 are normal, and 60 or below are slow. For example, 60
     * gives slow, 100 gives normal and 101 gives fast. An empty value clears result, resets the
     * legend and hides the icon, label and range toggle.
     */
    public final void updateResult(String value) {
        if (TextUtils.isEmpty(value)) {
            result = "";
            resultLegendView.setImageResource(R.drawable.iv_hr_result_0);
            resultIconView.setVisibility(View.GONE);
            resultView.setVisibility(View.GONE);
            showRangeView.setVisibility(View.GONE);
            return;
        }
        resultIconView.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.VISIBLE);
        showRangeView.setVisibility(View.VISIBLE);
        int num = Integer.parseInt(value);
        if (num > 100) {
            result = "hr_fast";
            resultIconView.setImageResource(R.drawable.iv_hr_fast);
            resultView.setText(getString(R.string.hr_fast));
            resultLegendView.setImageResource(R.drawable.iv_hr_result_3);
        } else if (num > 60) {
            result = "hr_normal";
            resultIconView.setImageResource(R.drawable.iv_hr_normal);
            resultView.setText(getString(R.string.hr_normal));
            resultLegendView.setImageResource(R.drawable.iv_hr_result_2);
        } else {
            result = "hr_slow";
            resultIconView.setImageResource(R.drawable.iv_hr_slow);
            resultView.setText(getString(R.string.hr_slow));
            resultLegendView.setImageResource(R.drawable.iv_hr_result_1);
        }
        // The explanation text is refreshed even while its panel is hidden, so that it is already
        // correct when unlocked.
        updateResultText();
    }

    public final void updateResultExplain(boolean isShow) {
        Log.e("edit", "showResultExplain: " + isShow);
        // Ad-free users never see the watch-video row. For them the explanation also needs a
        // value.
        boolean ad = MMKV.defaultMMKV().decodeBool("ad_free", false);
        if (ad) {
            if (!TextUtils.isEmpty(valueText) && isShow) {
                watchVideoLayout.setVisibility(View.GONE);
                resultExplainLayout.setVisibility(View.VISIBLE);
                updateResultText();
            } else {
                watchVideoLayout.setVisibility(View.GONE);
                resultExplainLayout.setVisibility(View.GONE);
            }
        } else {
            // Without "ad_free", isShow opens the explanation. Otherwise the watch-video row
            // depends on a daily counter.
            if (isShow) {
                watchVideoLayout.setVisibility(View.GONE);
                resultExplainLayout.setVisibility(View.VISIBLE);
                updateResultText();
            } else {
                // The counter is reset to 0 when the stored click time is not today. The row is
                // hidden only when the count exceeds "limits_click_max" (default 4); for example,
                // 5 hides it and 4 keeps it.
                if (!MedicationUtils.isSameDay(MMKV.defaultMMKV().decodeLong("rate_click_time", 0L))) {
                    MMKV.defaultMMKV().encode("rate_click_t_count", 0);
                }
                if (MMKV.defaultMMKV().decodeInt("rate_click_t_count", 0) > MMKV.defaultMMKV().decodeInt("limits_click_max", 4)) {
                    if (watchVideoLayout != null) {
                        watchVideoLayout.setVisibility(View.GONE);
                    }
                } else {
                    watchVideoLayout.setVisibility(View.VISIBLE);
                }
                resultExplainLayout.setVisibility(View.GONE);
            }
            // The unlock label is reset here, undoing any "loading ads" text from an unlock tap.
            unlockView.setText(getString(R.string.watch_to_unlock));
        }
    }

    /**
     * Picks the title and content strings by result key and parses their HTML markup. An empty or
     * unknown key leaves the previous text in place.
     */
    public final void updateResultText() {
        if (TextUtils.equals(result, "hr_slow")) {
            resultTitleView.setText(Html.fromHtml(getString(R.string.hr_result_title_slow)));
            resultContentView.setText(Html.fromHtml(getString(R.string.hr_result_content_slow)));
        } else if (TextUtils.equals(result, "hr_normal")) {
            resultTitleView.setText(Html.fromHtml(getString(R.string.hr_result_title_normal)));
            resultContentView.setText(Html.fromHtml(getString(R.string.hr_result_content_normal)));
        } else if (TextUtils.equals(result, "hr_fast")) {
            resultTitleView.setText(Html.fromHtml(getString(R.string.hr_result_title_fast)));
            resultContentView.setText(Html.fromHtml(getString(R.string.hr_result_content_fast)));
        }
    }

    @Override
    public final void onPause() {
        // Stops the countdown while the screen is not in front; onResume starts it again when an
        // ad is ready.
        super.onPause();
        Log.e("hrEdit", "onPause: ");
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        isStop = true;
    }

    @Override
    public final void finish() {
        // Every exit path calls this override, so the first-measure flag is cleared whenever the
        // screen closes.
        MMKV.defaultMMKV().encode("IS_FIRST_MEASURE", false);
        super.finish();
    }

    @Override
    public final void onBackPressed() {
        showMoreFeatureOrExit();
    }
}
