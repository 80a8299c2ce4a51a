/*
 * Runs the same dosage check as DosageEditorActionListener whenever the soft keyboard hides, so
 * leaving the field without pressing Done still validates it. Showing the keyboard does nothing.
 */
package app.medication.ui;

import android.text.TextUtils;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.heartrate.KeyboardWatcher;
import com.zalvonex.ratatrack.daykeep.medication.DosageAndUnitActivity;

import app.dialog.TopPopupHelper;

public final class DosageKeyboardListener implements KeyboardWatcher.KeyboardListener {

    public final DosageAndUnitActivity activity;

    public DosageKeyboardListener(DosageAndUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown() {
    }

    @Override
    public void onKeyboardHidden() {
        String text = this.activity.valueInput.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            double parseDouble;
            // Text that is no number, such as a lone minus sign, counts as out of range.
            try {
                parseDouble = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                parseDouble = 0.0d;
            }
            // The valid range is above 0 up to 999. For example, -2 or 1000 empties the field, and
            // dosage then becomes an empty string.
            if (parseDouble > 999.0d || parseDouble <= 0.0d) {
                this.activity.valueInput.setText("");
                // The text was just cleared, so this length is 0 and the caret goes to the start,
                // the same as setSelection(0).
                this.activity.valueInput.setSelection(this.activity.valueInput.getText().toString().length());
                TopPopupHelper.showTopPopup(this.activity, this.activity.getString(R.string.medication_dosage_range));
            }
            this.activity.dosage = this.activity.valueInput.getText().toString();
            return;
        }
        // This is reached only for an empty field, so the popup appears each time the keyboard
        // hides while the field is still empty.
        this.activity.valueInput.setText("");
        this.activity.valueInput.setSelection(this.activity.valueInput.getText().toString().length());
        TopPopupHelper.showTopPopup(this.activity, this.activity.getString(R.string.medication_dosage_range));
    }

}
