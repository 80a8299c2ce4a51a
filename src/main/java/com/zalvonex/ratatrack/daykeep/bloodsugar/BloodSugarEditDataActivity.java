/*
 * Shows a screen for creating or editing one blood sugar reading: its measurement state, date,
 * time, value, unit, result band and note, and saves it through the repository's DAO. onCreate
 * reads the unit and the record passed in, or builds defaults, fills the views, and wires every
 * click to onClick. The value field is committed by the keyboard's done or enter key and again
 * when the keyboard hides. Each commit clamps the value, stores it in both units under the
 * BS_MG_VALUE and BS_MO_VALUE preference keys, and reruns showResult. showResult picks the result
 * band from the ranges stored for the current state. Save reads the value back from those two keys
 * rather than from the field, so a commit must happen before a save, and the Save handler forces
 * one.
 */
package com.zalvonex.ratatrack.daykeep.bloodsugar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import ads.util.BsResultUtils;

import com.google.android.gms.ads.nativead.NativeAd;

import app.image.BsStateHelper;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.zalvonex.ratatrack.daykeep.ads.HighLightView;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodSugar;
import com.zalvonex.ratatrack.daykeep.heartrate.KeyboardWatcher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.ads.ActivityTransition;
import app.ads.AdListener;
import app.ads.AdManager;
import app.common.DateUtil;
import app.common.DecimalInputWatcher;
import app.common.FirebaseUtil;
import app.common.PrefsStore;
import app.data.BloodSugarRepository;
import app.dialog.BsStatePickerDialog;
import app.dialog.CommonNoteDialog;
import app.dialog.ConfirmCallback;
import app.dialog.ConfirmDeleteDialog;
import app.dialog.DateTimePickerDialog;
import app.dialog.DialogResultCallback;
import app.dialog.TimePickerDialog;
import app.dialog.TopPopupHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import app.ui.ButtonStyleHelper;

public class BloodSugarEditDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Banner handle returned by AdManager.loadBanner; it is handed back on each reload and
     * destroyed in onDestroy.
     */
    public NativeAd adHandle;

    /**
     * State key; besides the label it selects which stored range list showResult reads through
     * BsStateHelper.rangeKey.
     */
    public String state = "bs_state_default";
    /**
     * Moment of the reading; the date and time pickers rebuild it by parsing day + " " + time with
     * the same patterns onCreate uses to format it.
     */
    public Date date;
    public String day;
    public String time;
    /**
     * Last committed value text in the current unit; the field's live text can differ from it
     * until a commit runs.
     */
    public String valueText;
    /**
     * Localized unit label; any value not equal to getString(R.string.mg_dl) is treated as mmol/L
     * throughout.
     */
    public String unit;
    /**
     * Result key of the band last matched; it is not reset, so a value that matches no band keeps
     * the previous key.
     */
    public String result;
    public String note;
    /**
     * Any other value, including null when the extra is absent, takes the edit path.
     */
    public String entryType; //"new" for a new record
    /**
     * Record the screen was opened with; a non-null id makes Save update it and Delete remove it.
     */
    public BloodSugar bloodSugar;
    /**
     * Fresh object filled at save time; on update it takes the id of bloodSugar so the DAO
     * replaces that row.
     */
    public BloodSugar editedBloodSugar;
    public BloodSugarRepository bloodSugarRepo;
    /**
     * Reused on every showResult call: cleared and refilled, then read by index 0 to 3, lowest
     * band to highest.
     */
    public ArrayList<BsResult> bsResults = new ArrayList<>();

    /**
     * Created once in onCreate and reused for every note edit; onResume reloads its notes if it is
     * still open.
     */
    public CommonNoteDialog noteDialog;

    public ImageView backView;
    public TextView titleView;
    public ImageView deleteView;
    public TextView stateView;
    public TextView dateView;
    public TextView timeView;
    public EditText valueInput;
    public TextView unitView;
    public TextView resultView;
    public ImageView resultEditView;
    public TextView resultIntervalView;
    public ImageView legendView;
    public TextView noteView;
    public TextView saveView;
    public ConstraintLayout adHolder;
    public FrameLayout adPlaceHolder;
    public HighLightView highLightView;

    /**
     * 计算mg单位下的结果
     */
    public final void showMgValue(List<BsResult> bsResults, double bsValue) {
        // Bands are tested from highest to lowest. Index 3 needs only value >= its minMg, indexes
        // 2 and 1 need min <= value < max, and index 0 needs only value < its maxMg. With band 1
        // set to [70,100), a value of 85 fails the index 3 and index 2 tests and matches index 1,
        // which selects legend 2. A value that falls in a gap between bands changes nothing. A
        // list shorter than four entries throws, and the throw is caught and logged.
        try {
            if (bsValue >= bsResults.get(3).minMg) {
                result = bsResults.get(3).resultKey;
                resultIntervalView.setText(getString(R.string.mg_dl) + ">=" + bsResults.get(3).minMg);
                legendView.setImageResource(R.drawable.iv_bs_legend_4);
            } else if (bsValue >= bsResults.get(2).minMg && bsValue < bsResults.get(2).maxMg) {
                result = bsResults.get(2).resultKey;
                resultIntervalView.setText(bsResults.get(2).minMg + "<=" + getString(R.string.mg_dl) + "<" + bsResults.get(2).maxMg);
                legendView.setImageResource(R.drawable.iv_bs_legend_3);
            } else if (bsValue >= bsResults.get(1).minMg && bsValue < bsResults.get(1).maxMg) {
                result = bsResults.get(1).resultKey;
                resultIntervalView.setText(bsResults.get(1).minMg + "<=" + getString(R.string.mg_dl) + "<" + bsResults.get(1).maxMg);
                legendView.setImageResource(R.drawable.iv_bs_legend_2);
            } else if (bsValue < bsResults.get(0).maxMg) {
                result = bsResults.get(0).resultKey;
                resultIntervalView.setText(getString(R.string.mg_dl) + "<" + bsResults.get(0).maxMg);
                legendView.setImageResource(R.drawable.iv_bs_legend_1);
            }

            // Runs even when no band matched, so the label shows whatever result already held.
            resultView.setText(BsResultUtils.getLocalizedText(this, result));
        }catch(Exception e){
            Log.e("BloodSugarEditDataActivity", "showMgValue: blood sugar exception");
        }
    }

    /**
     * 计算mmol单位的结果
     */
    public final void showMoValue(List<BsResult> bsResults, double bsValue) {
        // Same band selection as showMgValue, but against the mmol bounds and with the mmol label
        // in the interval text.
        try {
            if (bsValue >= bsResults.get(3).minMmol) {
                result = bsResults.get(3).resultKey;
                resultIntervalView.setText(getString(R.string.mmol_l) + ">=" + bsResults.get(3).minMmol);
                legendView.setImageResource(R.drawable.iv_bs_legend_4);
            } else if (bsValue >= bsResults.get(2).minMmol && bsValue < bsResults.get(2).maxMmol) {
                result = bsResults.get(2).resultKey;
                resultIntervalView.setText(bsResults.get(2).minMmol + "<=" + getString(R.string.mmol_l) + "<" + bsResults.get(2).maxMmol);
                legendView.setImageResource(R.drawable.iv_bs_legend_3);
            } else if (bsValue >= bsResults.get(1).minMmol && bsValue < bsResults.get(1).maxMmol) {
                result = bsResults.get(1).resultKey;
                resultIntervalView.setText(bsResults.get(1).minMmol + "<=" + getString(R.string.mmol_l) + "<" + bsResults.get(1).maxMmol);
                legendView.setImageResource(R.drawable.iv_bs_legend_2);
            } else if (bsValue < bsResults.get(0).maxMmol) {
                result = bsResults.get(0).resultKey;
                resultIntervalView.setText(getString(R.string.mmol_l) + "<" + bsResults.get(0).maxMmol);
                legendView.setImageResource(R.drawable.iv_bs_legend_1);
            }

            resultView.setText(BsResultUtils.getLocalizedText(this, result));
        }catch (Exception e){
            Log.e("BloodSugarEditDataActivity", "showMoValue: blood sugar exception");
        }
    }

    /**
     * 加载广告
     */
    public final void loadAd() {
        // Listener and callback are set on the singleton before loadBanner so that they apply to
        // this load; each call replaces whatever the instance held before.
        AdManager am = AdManager.AdManagerHolder.instance;
        am.adListener = new AdListener() {
            @Override
            public final void onClosed() {
                // Hides the highlight overlay that onCreate made visible.
                highLightView.setVisibility(View.GONE);
            }
        };
        am.adCallback = new BloodSugarNoOpCallback();
        // The previous handle is passed in, and the returned one is kept so that a refresh and
        // onDestroy act on the latest banner.
        adHandle = am.loadBanner(adPlaceHolder, adHandle);
    }

    /**
     * 显示结果
     */
    public final void showResult(String state, String bsValue, String unit) {
        try {
            // Parsing comes first, so non-numeric text throws before the list is cleared, and the
            // views keep their last band.
            double value = Double.parseDouble(bsValue);
            bsResults.clear();
            // Ranges are stored per state, so changing the state or the unit picks a different
            // list or a different set of bounds.
            bsResults.addAll(PrefsStore.getList(BsStateHelper.rangeKey(state), BsResult.class));
            // An empty stored list leaves the result, interval and legend as they were.
            if (bsResults != null && bsResults.size() > 0) {
                if (TextUtils.equals(unit, getString(R.string.mg_dl))) {
                    showMgValue(bsResults, value);
                } else {
                    showMoValue(bsResults, value);
                }
            }
        }catch (Exception e){
            Log.e("BloodSugarEditDataActivity", "showResult: blood sugar result is null");
        }
    }

    @Override
    public void onClick(View v) {
        // The nine views registered in onCreate all land here and are told apart by id.
        int id = v.getId();
        if (id == R.id.iv_back) {
            FirebaseUtil.logClickEvent("BloodSugar_exit");
            onBackPressed();
        } else if (id == R.id.iv_delete) {
            final ConfirmDeleteDialog deleteDialog = new ConfirmDeleteDialog(this);
            deleteDialog.listener = new ConfirmCallback() {
                @Override
                public final void onCancel() {
                    deleteDialog.dismiss();
                }

                @Override
                public final void onConfirm() {
                    deleteDialog.dismiss();
                    // A record that was never stored has no id, so nothing is deleted; the screen
                    // closes in either case.
                    if (bloodSugar.getId() != null) {
                        bloodSugarRepo.bloodSugarDao.delete(bloodSugar);
                    }
                    onBackPressed();
                }
            };
            deleteDialog.show();
        } else if (id == R.id.tv_bs_state) {
            final BsStatePickerDialog statePickerDialog = new BsStatePickerDialog(this);
            // Preselects the current state in the picker.
            statePickerDialog.selectedKey = state;
            statePickerDialog.listener = new DialogResultCallback() {
                @Override
                public final void onCancel() {
                    statePickerDialog.dismiss();
                }

                @Override
                public final void onSave(String pickedKey) {
                    state = pickedKey;
                    // Persisted so the next new record starts with this state, since onCreate
                    // reads BS_STATE on the new path.
                    PrefsStore.putConfigString(BloodSugarEditDataActivity.this, "BS_STATE", state);
                    stateView.setText(BsResultUtils.getLocalizedText(BloodSugarEditDataActivity.this, state));
                    // Recomputes the band from the new state's ranges and the last committed
                    // value; uncommitted typing is not used.
                    showResult(state, valueText, unit);
                    statePickerDialog.dismiss();
                }
            };
            statePickerDialog.show();
        } else if (id == R.id.tv_date) {
            final DateTimePickerDialog datePickerDialog = new DateTimePickerDialog(this);
            datePickerDialog.setDate(date);
            datePickerDialog.listener = new DialogResultCallback() {
                @Override
                public final void onCancel() {
                    datePickerDialog.dismiss();
                }

                @Override
                public final void onSave(String pickedDay) {
                    day = pickedDay;
                    dateView.setText(day);
                    // The picker only changes the day part; the current time string is joined to
                    // it so the parsed date keeps its time.
                    date = DateUtil.parseDate(day + " " + time, "yyyy - MM - dd HH : mm");
                    datePickerDialog.dismiss();
                }
            };
            datePickerDialog.show();
        } else if (id == R.id.tv_time) {
            final TimePickerDialog timeOfDayDialog = new TimePickerDialog(this);
            // Seeds the picker with the current date; on save only the time string changes and the
            // date is reparsed with the current day.
            timeOfDayDialog.setDate(date);
            timeOfDayDialog.callback = new DialogResultCallback() {
                @Override
                public final void onCancel() {
                    timeOfDayDialog.dismiss();
                }

                @Override
                public final void onSave(String pickedTimeOfDay) {
                    time = pickedTimeOfDay;
                    timeView.setText(time);
                    date = DateUtil.parseDate(day + " " + time, "yyyy - MM - dd HH : mm");
                    timeOfDayDialog.dismiss();
                }
            };
            timeOfDayDialog.show();
        } else if (id == R.id.tv_unit) {
            // Converts the committed value with factor 18 and rounds half-up to one decimal. For
            // example, 100 mg/dL becomes 100/18 = 5.55… → 5.6, and switching back gives 5.6*18 =
            // 100.8, so a round trip can drift. The preference value keys are not rewritten here;
            // they keep the last commit's pair.
            if (TextUtils.equals(unit, getString(R.string.mg_dl))) {
                //转换为mmol
                BigDecimal b = new BigDecimal(Double.parseDouble(valueText) / 18);
                // doubleValue() + "" always yields a decimal form, for example "5.6" or "100.0".
                valueText = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
                unit = getString(R.string.mmol_l);
                unitView.setText(unit);
                // Stores the new unit under the key onCreate reads, so later screens open in it.
                PrefsStore.putConfigString(BloodSugarEditDataActivity.this, "UNIT_OF_BLOOD_SUGAR", getString(R.string.mmol_l));
                valueInput.setText(valueText);
                showResult(state, valueText, unit);
            } else {
                //转换为mg
                BigDecimal b = new BigDecimal(Double.parseDouble(valueText) * 18);
                valueText = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
                unit = getString(R.string.mg_dl);
                unitView.setText(unit);
                PrefsStore.putConfigString(BloodSugarEditDataActivity.this, "UNIT_OF_BLOOD_SUGAR", getString(R.string.mg_dl));
                valueInput.setText(valueText);
                showResult(state, valueText, unit);
            }
        } else if (id == R.id.iv_result_edit) {
            Intent intent = new Intent(this, BloodSugarEditStateRangeActivity.class);
            startActivity(intent);
            // An interstitial may show on top of the range editor that was just started.
            ActivityTransition.showInterAds(this);
        } else if (id == R.id.tv_note) {
            // Title key and preselected note keys are set on the shared dialog before every show.
            noteDialog.noteTitle = "note_title_bs";
            noteDialog.selectedKeys = note;
            noteDialog.listener = new DialogResultCallback() {
                @Override
                public final void onCancel() {
                    noteDialog.dismiss();
                }

                @Override
                public final void onSave(String pickedNotes) {
                    note = pickedNotes;
                    noteView.setText(BsResultUtils.getNoteText(BloodSugarEditDataActivity.this, note));
                    noteDialog.dismiss();
                }
            };
            noteDialog.show();
        } else if (id == R.id.tv_save) {
            FirebaseUtil.logClickEvent("BloodSugar_save");
            FirebaseUtil.logClickEvent("BloodSugar_SaveChanges_confirm");
            // A value typed but not yet committed (Save tapped with the keyboard open) is
            // committed first, as the keyboard's done key would.
            if (!TextUtils.equals(valueInput.getText().toString(), valueText)) {
                // TextView.onEditorAction calls the listener set in onCreate synchronously, so the
                // clamp and both preference writes finish before the save below reads them.
                valueInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
            // A new entry is inserted. An edit whose record has no id (the fallback record) is
            // inserted too. Only an edit with an id is updated.
            if (TextUtils.equals(entryType, "new")) {
                saveRecord();
            } else {
                if (bloodSugar.getId() == null) {
                    saveRecord();
                } else {
                    editedBloodSugar.setId(bloodSugar.getId());
                    editedBloodSugar.setDate(date);
                    editedBloodSugar.setState(state);
                    // Both units come from the preference keys written at the last commit, not
                    // from valueText; if a key was never written, the defaults 80.0 and 4.5 are
                    // used.
                    editedBloodSugar.setValueMg(Double.parseDouble(PrefsStore.getConfigString(this, "BS_MG_VALUE", "80.0")));
                    editedBloodSugar.setValueMo(Double.parseDouble(PrefsStore.getConfigString(this, "BS_MO_VALUE", "4.5")));
                    // Result is whichever band showResult last matched.
                    editedBloodSugar.setResult(result);
                    editedBloodSugar.setNote(note);
                    bloodSugarRepo.bloodSugarDao.update(editedBloodSugar);
                }
            }
            // The screen closes first; the toast still shows because it only needs this context.
            onBackPressed();
            Toast.makeText(this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_sugar_edit_data);

        try {
            // A failed registration is only printed, and the screen then works without ad refresh
            // events.
            EventBus.getDefault().register(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        FirebaseUtil.logClickEvent("BloodSugar_Edit_View");

        // The unit is read before the record so that the value text below can be chosen in the
        // matching unit.
        unit = PrefsStore.getConfigString(this, "UNIT_OF_BLOOD_SUGAR", getString(R.string.mg_dl));

        //初始化数据
        if (getIntent() == null) {
            entryType = "new";
            bloodSugar = new BloodSugar();
            bloodSugar.setNote("");
            bloodSugar.setValueMg(80.0);
            bloodSugar.setValueMo(4.5);
            bloodSugar.setDate(new Date());
            bloodSugar.setResult("bs_normal");
        } else {
            entryType = getIntent().getStringExtra("type");
            bloodSugar = getIntent().getParcelableExtra("data");
        }
        editedBloodSugar = new BloodSugar();
        bloodSugarRepo = new BloodSugarRepository();
        noteDialog = new CommonNoteDialog(this);
        backView = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        deleteView = findViewById(R.id.iv_delete);
        stateView = findViewById(R.id.tv_bs_state);
        dateView = findViewById(R.id.tv_date);
        timeView = findViewById(R.id.tv_time);
        valueInput = findViewById(R.id.et_value);
        unitView = findViewById(R.id.tv_unit);
        resultView = findViewById(R.id.tv_result);
        resultEditView = findViewById(R.id.iv_result_edit);
        resultIntervalView = findViewById(R.id.tv_result_interval);
        legendView = findViewById(R.id.iv_result_legend);
        noteView = findViewById(R.id.tv_note);
        saveView = findViewById(R.id.tv_save);
        adHolder = findViewById(R.id.cl_ad_holder);
        adPlaceHolder = findViewById(R.id.bp_ad_place_holder);
        highLightView = findViewById(R.id.ads_highlight);

        // Container and highlight are shown before loading; the ad's close callback hides the
        // highlight again.
        adHolder.setVisibility(View.VISIBLE);
        highLightView.setVisibility(View.VISIBLE);
        loadAd();
        ButtonStyleHelper.apply(this, saveView);

        //初始化视图
        if (TextUtils.equals(entryType, "new")) {
            titleView.setText(getText(R.string.new_record));
            deleteView.setVisibility(View.GONE);
            // A new entry starts from the last chosen state, the current time and the last
            // committed value in the current unit.
            state = PrefsStore.getConfigString(this, "BS_STATE", "bs_state_default");
            date = new Date();

            if (TextUtils.equals(unit, getString(R.string.mg_dl))) {
                valueText = PrefsStore.getConfigString(this, "BS_MG_VALUE", "80");
            } else {
                valueText = PrefsStore.getConfigString(this, "BS_MO_VALUE", "4.5");
            }

            note = "";
        } else {
            titleView.setText(getText(R.string.edit));
            deleteView.setVisibility(View.VISIBLE);

            // Fallback for an edit opened without data. It has no id, so Save inserts it and
            // Delete skips the DAO.
            if (bloodSugar == null) {
                bloodSugar = new BloodSugar();
                bloodSugar.setNote("");
                bloodSugar.setValueMg(80.0);
                bloodSugar.setValueMo(4.5);
                bloodSugar.setDate(new Date());
                bloodSugar.setResult("bs_normal");
                bloodSugar.setState("bs_state_default");
            }

            state = bloodSugar.getState();
            date = bloodSugar.getDate();

            // The displayed value uses the record's field for the current unit; no conversion
            // happens here.
            if (TextUtils.equals(unit, getString(R.string.mg_dl))) {
                valueText = bloodSugar.getValueMg() + "";
            } else {
                valueText = bloodSugar.getValueMo() + "";
            }
            // Save reads the value from these two keys, so they start from the opened record.
            PrefsStore.putConfigString(this, "BS_MG_VALUE", bloodSugar.getValueMg() + "");
            PrefsStore.putConfigString(this, "BS_MO_VALUE", bloodSugar.getValueMo() + "");

            note = bloodSugar.getNote();
        }

        // day and time must use exactly the patterns that the picker handlers join and parse with.
        day = DateUtil.formatDate(date, "yyyy - MM - dd");
        time = DateUtil.formatDate(date, "HH : mm");

        dateView.setText(DateUtil.formatDate(date, "yyyy - MM - dd"));
        timeView.setText(DateUtil.formatDate(date, "HH : mm"));
        stateView.setText(BsResultUtils.getLocalizedText(this, state));
        valueInput.setText(valueText);
        valueInput.requestFocus();
        valueInput.setCursorVisible(true);
        // Places the cursor after the prefilled value, ready for editing.
        valueInput.setSelection(valueText.length());
        unitView.setText(unit);
        // The initial band is computed before any listener exists, from the record's or the stored
        // value.
        showResult(state, valueText, unit);
        noteView.setText(BsResultUtils.getNoteText(this, note));

        //初始化点击事件
        backView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        stateView.setOnClickListener(this);
        dateView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        unitView.setOnClickListener(this);
        resultEditView.setOnClickListener(this);
        noteView.setOnClickListener(this);
        saveView.setOnClickListener(this);

        valueInput.addTextChangedListener(new DecimalInputWatcher(valueInput));
        // 监听键盘回车键(虚拟键盘)
        valueInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // DONE comes from the soft keyboard's action key; IME_NULL is what an enter key
                // press reports.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    String value = valueInput.getText().toString();
                    if (!TextUtils.isEmpty(value)) {
                        double bsValue = Double.parseDouble(value);
                        if (TextUtils.equals(unit, getString(R.string.mg_dl))) {
                            // Clamps mg/dL to 18–630 and mmol/L to 1–35. These bounds match under
                            // factor 18: 630/18 = 35 and 18/18 = 1. A typed 700 becomes "630.0"
                            // with the cursor at 5, the end of the text, and a popup explains the
                            // range.
                            if (bsValue > 630) {
                                valueInput.setText("630.0");
                                valueInput.setSelection(5);
                                TopPopupHelper.showTopPopup(BloodSugarEditDataActivity.this, getString(R.string.bs_mg_reasonable_range));
                            } else if (bsValue < 18) {
                                valueInput.setText("18");
                                valueInput.setSelection(2);
                                TopPopupHelper.showTopPopup(BloodSugarEditDataActivity.this, getString(R.string.bs_mg_reasonable_range));
                            }
                            // Read back after the clamp so that valueText and the stored keys hold
                            // the clamped text.
                            valueText = valueInput.getText().toString();

                            showResult(state, valueText, unit);
                            PrefsStore.putConfigString(BloodSugarEditDataActivity.this, "BS_MG_VALUE", valueText);

                            // Keeps the other unit's key in step: a committed 126 mg/dL stores
                            // 126/18 = 7.0 under BS_MO_VALUE.
                            java.math.BigDecimal b1 = new java.math.BigDecimal(Double.parseDouble(valueText) / 18);
                            String valueMmol = "" + b1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                            PrefsStore.putConfigString(BloodSugarEditDataActivity.this, "BS_MO_VALUE", valueMmol);
                        } else {
                            if (bsValue > 35) {
                                valueInput.setText("35.0");
                                valueInput.setSelection(4);
                                TopPopupHelper.showTopPopup(BloodSugarEditDataActivity.this, getString(R.string.bs_mo_reasonable_range));
                            } else if (bsValue < 1) {
                                valueInput.setText("1.0");
                                valueInput.setSelection(3);
                                TopPopupHelper.showTopPopup(BloodSugarEditDataActivity.this, getString(R.string.bs_mo_reasonable_range));
                            }
                            valueText = valueInput.getText().toString();

                            showResult(state, valueText, unit);
                            PrefsStore.putConfigString(BloodSugarEditDataActivity.this, "BS_MO_VALUE", valueText);

                            // A committed 7.0 mmol/L stores 7.0*18 = 126.0 under BS_MG_VALUE.
                            java.math.BigDecimal b1 = new java.math.BigDecimal(Double.parseDouble(valueText) * 18);
                            String valueMg = b1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
                            PrefsStore.putConfigString(BloodSugarEditDataActivity.this, "BS_MG_VALUE", valueMg);
                        }
                    } else {
                        // An empty field resets to the unit's default, and both keys are set to
                        // the fixed pair 80.0 and 4.5 whichever unit is shown.
                        if (TextUtils.equals(unit, getString(R.string.mg_dl))) {
                            valueInput.setText("80.0");
                            valueInput.setSelection(4);
                            TopPopupHelper.showTopPopup(BloodSugarEditDataActivity.this, getString(R.string.bs_mg_reasonable_range));
                        } else {
                            valueInput.setText("4.5");
                            valueInput.setSelection(3);
                            TopPopupHelper.showTopPopup(BloodSugarEditDataActivity.this, getString(R.string.bs_mo_reasonable_range));
                        }
                        valueText = valueInput.getText().toString();
                        showResult(state, valueText, unit);
                        PrefsStore.putConfigString(BloodSugarEditDataActivity.this, "BS_MG_VALUE", "80.0");
                        PrefsStore.putConfigString(BloodSugarEditDataActivity.this, "BS_MO_VALUE", "4.5");
                    }
                }
                // Not consuming the action lets the TextView's own handling of it run as well.
                return false;
            }
        });

        // Leaving the field by hiding the keyboard commits with the same rules as the done key.
        // Keep both blocks identical so that either way of leaving stores the same values.
        KeyboardWatcher watcher = new KeyboardWatcher(this);
        watcher.listener = new KeyboardWatcher.KeyboardListener() {
            @Override
            public final void onKeyboardShown() {
            }

            @Override
            public final void onKeyboardHidden() {
                String value = valueInput.getText().toString();
                if (!TextUtils.isEmpty(value)) {
                    double bsValue = Double.parseDouble(value);
                    if (TextUtils.equals(unit, getString(R.string.mg_dl))) {
                        if (bsValue > 630) {
                            valueInput.setText("630.0");
                            // The cursor goes to the end of whatever text was set, instead of a
                            // fixed offset.
                            valueInput.setSelection(valueInput.getText().toString().length());
                            TopPopupHelper.showTopPopup(BloodSugarEditDataActivity.this, getString(R.string.bs_mg_reasonable_range));
                        } else if (bsValue < 18) {
                            valueInput.setText("18");
                            valueInput.setSelection(valueInput.getText().toString().length());
                            TopPopupHelper.showTopPopup(BloodSugarEditDataActivity.this, getString(R.string.bs_mg_reasonable_range));
                        }
                        valueText = valueInput.getText().toString();
                        showResult(state, valueText, unit);
                        PrefsStore.putConfigString(BloodSugarEditDataActivity.this, "BS_MG_VALUE", valueText);

                        java.math.BigDecimal b1 = new java.math.BigDecimal(Double.parseDouble(valueText) / 18);
                        String valueMmol = b1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
                        PrefsStore.putConfigString(BloodSugarEditDataActivity.this, "BS_MO_VALUE", valueMmol);
                    } else {
                        if (bsValue > 35) {
                            valueInput.setText("35.0");
                            valueInput.setSelection(valueInput.getText().toString().length());
                            TopPopupHelper.showTopPopup(BloodSugarEditDataActivity.this, getString(R.string.bs_mo_reasonable_range));
                        } else if (bsValue < 1) {
                            valueInput.setText("1.0");
                            valueInput.setSelection(valueInput.getText().toString().length());
                            TopPopupHelper.showTopPopup(BloodSugarEditDataActivity.this, getString(R.string.bs_mo_reasonable_range));
                        }

                        valueText = valueInput.getText().toString();
                        showResult(state, valueText, unit);

                        // The shown unit's key gets the text as committed; the other key gets the
                        // converted, rounded value.
                        PrefsStore.putConfigString(BloodSugarEditDataActivity.this, "BS_MO_VALUE", valueText);

                        BigDecimal b1 = new java.math.BigDecimal(Double.parseDouble(valueText) * 18);
                        String valueMg = b1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
                        PrefsStore.putConfigString(BloodSugarEditDataActivity.this, "BS_MG_VALUE", valueMg);
                    }
                } else {
                    if (TextUtils.equals(unit, getString(R.string.mg_dl))) {
                        valueInput.setText("80.0");
                        valueInput.setSelection(valueInput.getText().toString().length());
                        TopPopupHelper.showTopPopup(BloodSugarEditDataActivity.this, getString(R.string.bs_mg_reasonable_range));
                    } else {
                        valueInput.setText("4.5");
                        valueInput.setSelection(valueInput.getText().toString().length());
                        TopPopupHelper.showTopPopup(BloodSugarEditDataActivity.this, getString(R.string.bs_mo_reasonable_range));
                    }
                    valueText = valueInput.getText().toString();
                    showResult(state, valueText, unit);
                    // Same fixed default pair as the editor-action path, whichever unit is shown.
                    PrefsStore.putConfigString(BloodSugarEditDataActivity.this, "BS_MG_VALUE", "80.0");
                    PrefsStore.putConfigString(BloodSugarEditDataActivity.this, "BS_MO_VALUE", "4.5");
                }
            }
        };
    }

    @Override
    public final void onDestroy() {
        // The banner is released before the activity tears down; unregistering from EventBus
        // follows super.
        AdManager.AdManagerHolder.instance.destroyBanner(adHandle);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNative(String str) {
        // String events arrive on the main thread; only "refreshNative" reloads the banner,
        // reusing adHandle.
        if (TextUtils.equals(str, "refreshNative")) {
            loadAd();
        }
    }

    /**
     * Builds a row without an id, so the DAO inserts it. Value fields come from the preference
     * keys of the last commit, and date, state, result and note from the current fields.
     */
    public final void saveRecord() {
        editedBloodSugar.setDate(date);
        editedBloodSugar.setState(state);
        editedBloodSugar.setValueMg(Double.parseDouble(PrefsStore.getConfigString(this, "BS_MG_VALUE", "80.0")));
        editedBloodSugar.setValueMo(Double.parseDouble(PrefsStore.getConfigString(this, "BS_MO_VALUE", "4.5")));
        editedBloodSugar.setResult(result);
        editedBloodSugar.setNote(note);
        bloodSugarRepo.bloodSugarDao.insert(editedBloodSugar);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Notes may have changed while the screen was in the background, so an open dialog reloads
        // its list under the same title key.
        if (noteDialog.isShowing()) {
            noteDialog.reloadNotes("note_title_bs");
        }
    }
}
