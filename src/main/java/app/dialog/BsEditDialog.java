/*
 * Bottom-sheet dialog for editing one blood-sugar state's four mmol/L bands. The caller must set
 * stateKey, unit, results and callback before the dialog is shown, because onCreate reads them.
 * results is indexed 0 low, 1 normal, 2 pre-diabetes, 3 diabetes. Three bounds are editable; the
 * other band edges appear as read-only text. Save is disabled whenever a box loses its digits.
 * Reset stays hidden while the three inputs equal the state's suggested values.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ads.util.BsResultUtils;
import app.util.DialogWindowUtils;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BsResult;

import java.util.List;
import java.util.Locale;

/** The mmol/L twin of BsRangeDialog: edits one state's four blood-sugar bands. */
public final class BsEditDialog extends Dialog {
    public Activity activity;
    public String stateKey;
    public String unit;
    /**
     * Read only through indices 0 to 3 in onCreate, so the list needs at least four bands.
     */
    public List<BsResult> results;
    public DialogResultCallback callback;
    public TextView stateNameView, unitView;
    public EditText lowInput, normalEndInput, diabetesInput;
    public TextView normalStartView, preDiabetesStartView, preDiabetesEndView;
    public TextView saveButton, resetButton;
    public ImageView cancelIcon;

    public BsEditDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
        // The cast means the dialog must be built from an Activity context, or construction throws
        // ClassCastException.
        activity = (Activity) context;
    }

    /** True when the three inputs hold the state's suggested mmol/L values. */
    public boolean allValuesNormal() {
        // All three boxes must hold parseable numbers here, or parseDouble throws
        // NumberFormatException.
        double low = Double.parseDouble(lowInput.getText().toString());
        double normalEnd = Double.parseDouble(normalEndInput.getText().toString());
        double diabetes = Double.parseDouble(diabetesInput.getText().toString());
        if (TextUtils.equals(stateKey, "bs_state_after_a_meal_1h")) {
            // Parsing makes the text form irrelevant: "7.80" and "7.8" both parse to 7.8 and
            // match.
            return low == 4.0 && normalEnd == 7.8 && diabetes == 8.5;
        } else if (TextUtils.equals(stateKey, "bs_state_after_a_meal_2h")) {
            return low == 4.0 && normalEnd == 4.7 && diabetes == 7.0;
        }
        // Any other state, such as fasting, uses the 4.0 / 5.5 / 7.0 defaults.
        return low == 4.0 && normalEnd == 5.5 && diabetes == 7.0;
    }

    public static void setResetHidden(BsEditDialog dialog, boolean hidden) {
        // GONE removes the button from the layout, rather than just making it invisible.
        dialog.resetButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setSaveEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
        // The background changes along with the enabled state, so a disabled Save also looks
        // different.
        saveButton.setBackgroundResource(enabled ? R.drawable.button_brown_40 : R.drawable.button_dd_15);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bs_range_mmol);
        Window window = getWindow();
        WindowManager.LayoutParams params = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        // Together with BOTTOM gravity, full width and wrap-content height make the dialog sit as
        // a sheet along the screen's bottom edge.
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
        // The low box edits band 0's upper bound; a stored 4.0 becomes "4.0", which parses back to
        // 4.0 for the default check.
        lowInput.setText(results.get(0).maxMmol + "");
        // The bounds shown as text follow from the editable ones and cannot be typed into.
        normalStartView.setText(results.get(1).minMmol + "");
        normalEndInput.setText(results.get(1).maxMmol + "");
        preDiabetesStartView.setText(results.get(2).minMmol + "");
        preDiabetesEndView.setText(results.get(2).maxMmol + "");
        diabetesInput.setText(results.get(3).minMmol + "");
        // Reset is hidden when the values loaded from results already equal the suggested ones, so
        // it appears only after a change.
        setResetHidden(this, allValuesNormal());
        // Save starts enabled because every box was just filled from results.
        setSaveEnabled(true);

        cancelIcon.setOnClickListener(new BsEditCancelClickListener(this));
        saveButton.setOnClickListener(new BsEditSaveClickListener(this));
        resetButton.setOnClickListener(new BsEditResetClickListener(this));
        lowInput.setOnFocusChangeListener(new BsEditFirstValueFocusListener(this));
        normalEndInput.setOnFocusChangeListener(new BsEditSecondValueFocusListener(this));
        diabetesInput.setOnFocusChangeListener(new BsEditThirdValueFocusListener(this));
        // As in BsRangeDialog, an emptied box disables Save; the focus listeners enable it again.
        TextWatcher emptyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text with no digit, such as "." alone, is no number and counts as empty.
                if (!s.toString().matches(".*\\d.*")) {
                    setSaveEnabled(false);
                }
            }
        };
        // One watcher is shared by all three boxes, since it reads only the edited text it is
        // given.
        lowInput.addTextChangedListener(emptyWatcher);
        normalEndInput.addTextChangedListener(emptyWatcher);
        diabetesInput.addTextChangedListener(emptyWatcher);
    }
}
