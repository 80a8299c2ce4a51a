package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BsResult;
import ads.util.BsResultUtils;
import app.util.DialogWindowUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

/**
 * Dialog for configuring and saving blood sugar reference ranges
 */
public final class BsRangeDialog extends Dialog {
    /** Activity context of this dialog */
    public Activity activity;
    /** Blood sugar state key for this range (e.g. before meal, after meal) */
    public String stateKey;
    /** Measurement unit shown in the unit label */
    public String unit;
    /** List of reference results for this state */
    public List<BsResult> results;
    /** Callback for saving or canceling changes */
    public DialogResultCallback callback;
    /** Displays the name of the current state */
    public TextView stateNameView;
    /** Displays the unit of measurement */
    public TextView unitView;
    /** End value of the low range (editable) */
    public EditText lowInput;
    /** Start value of normal range (display only) */
    public TextView normalStartView;
    /** End value of normal range (editable) */
    public EditText normalEndInput;
    /** Start value of pre-diabetes range (display only) */
    public TextView preDiabetesStartView;
    /** End value of pre-diabetes range (display only) */
    public TextView preDiabetesEndView;
    /** Start value of diabetes range (editable) */
    public EditText diabetesInput;
    /** Save button */
    public TextView saveButton;
    /** Reset button */
    public TextView resetButton;
    /** Cancel button */
    public ImageView cancelIcon;

    /**
     * Check if all blood sugar ranges are set to default values
     * @return true if range values match defaults
     */
    public final boolean allValuesNormal() {
        // Throws NumberFormatException on empty or non-integer text, so callers must ensure all
        // three fields hold whole numbers.
        int lowValue = Integer.parseInt(lowInput.getText().toString());
        int normalEndValue = Integer.parseInt(normalEndInput.getText().toString());
        int preDiabeteValue = Integer.parseInt(diabetesInput.getText().toString());

        // Check if current values equal default values in {@code mg/dL}
        boolean allValuesNormal;
        // Defaults differ per state key; any key other than the two after-meal keys uses the third
        // set.
        if (TextUtils.equals(stateKey, "bs_state_after_a_meal_1h")) {
            allValuesNormal = lowValue == 72 && normalEndValue == 140 && preDiabeteValue == 153;
        } else if (TextUtils.equals(stateKey, "bs_state_after_a_meal_2h")) {
            allValuesNormal = lowValue == 72 && normalEndValue == 85 && preDiabeteValue == 126;
        } else {
            allValuesNormal = lowValue == 72 && normalEndValue == 99 && preDiabeteValue == 126;
        }

        return allValuesNormal;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window attributes are set after setContentView so the dialog spans full width, wraps
        // height and sits at the bottom.
        setContentView(R.layout.dialog_bs_range_mg);
        Window window = getWindow();
        WindowManager.LayoutParams params = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        stateNameView = findViewById(R.id.tv_state_name);
        unitView = findViewById(R.id.tv_unit);
        lowInput = findViewById(R.id.et_low);
        normalStartView = findViewById(R.id.tv_normal_start);
        normalEndInput = findViewById(R.id.et_normal_end);
        preDiabetesStartView = findViewById(R.id.tv_pre_diabetes_start);
        preDiabetesEndView = findViewById(R.id.tv_pre_diabetes_end);
        diabetesInput = findViewById(R.id.et_diabetes);
        saveButton = findViewById(R.id.tv_save);
        resetButton = findViewById(R.id.tv_reset);
        cancelIcon = findViewById(R.id.iv_cancel);

        stateNameView.setText(BsResultUtils.getLocalizedText(getContext(), stateKey));
        unitView.setText(String.format(Locale.ENGLISH, getContext().getString(R.string.unit), unit));

        // Values displayed in {@code mg/dL}
        lowInput.setText(results.get(0).maxMg + "");
        normalStartView.setText(results.get(1).minMg + "");
        normalEndInput.setText(results.get(1).maxMg + "");
        preDiabetesStartView.setText(results.get(2).minMg + "");
        preDiabetesEndView.setText(results.get(2).maxMg + "");
        diabetesInput.setText(results.get(3).minMg + "");

        // Show or hide Reset button based on whether ranges are default
        resetButton.setVisibility(allValuesNormal() ? View.GONE : View.VISIBLE);

        // Save starts enabled because the fields were just filled from stored values.
        setSaveEnabled(true);

        cancelIcon.setOnClickListener(new BsRangeCancelClickListener(this));
        saveButton.setOnClickListener(new BsRangeSaveClickListener(this));
        resetButton.setOnClickListener(new BsRangeResetClickListener(this));

        // First range (low)
        lowInput.setOnFocusChangeListener(new BsRangeFirstValueFocusListener(this));
        // Each editable field has its own watcher; the diabetes field uses DiabetesInputEmptyWatcher.
        lowInput.addTextChangedListener(new LowInputEmptyWatcher(this));
        // Second range (normal)
        normalEndInput.setOnFocusChangeListener(new BsRangeSecondValueFocusListener(this));
        normalEndInput.addTextChangedListener(new NormalEndInputEmptyWatcher(this));
        // Third range (pre-diabetes)
        diabetesInput.setOnFocusChangeListener(new BsRangeThirdValueFocusListener(this));
        diabetesInput.addTextChangedListener(new DiabetesInputEmptyWatcher(this));
    }

    public BsRangeDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
        // The cast throws ClassCastException unless the dialog is created with an Activity
        // context.
        activity = (Activity) context;
    }

    /**
     * Hide the reset button when {@code hidden} is true, show it otherwise
     */
    public static void setResetHidden(BsRangeDialog dialog, boolean hidden) {
        dialog.resetButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Parse an input value as an integer
     */
    public static int parseValue(BsRangeDialog dialog, String text) {
        return Integer.parseInt(text);
    }

    /**
     * Enable or disable the save button
     * 
     * @param enabled true to enable save button
     */
    public final void setSaveEnabled(boolean enabled) {
        if (enabled) {
            saveButton.setEnabled(true);
            saveButton.setBackgroundResource(R.drawable.button_brown_40);
        } else {
            saveButton.setEnabled(false);
            saveButton.setBackgroundResource(R.drawable.button_dd_15);
        }
    }

    /**
     * Convert value from {@code mg/dL} to {@code mmol/L}
     * 
     * @param mg The value in {@code mg/dL}
     * @return The value in {@code mmol/L}
     */
    public final double mgdlToMmol(int mg) {
        // Divides by 18 then rounds half up to one decimal, e.g. 140 gives 7.777… which becomes
        // 7.8.
        return new BigDecimal(mg / 18.0).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }
}
