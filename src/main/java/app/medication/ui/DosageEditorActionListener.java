/*
 * Validates the dosage field when the keyboard's Done action or Enter arrives, then copies the
 * field text into the activity's dosage. Accepted values lie above 0 and up to 999. An empty
 * field, text that does not parse, or a value out of range clears the field and shows the range
 * message in a top popup.
 */
package app.medication.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.medication.DosageAndUnitActivity;

import app.dialog.TopPopupHelper;

public final class DosageEditorActionListener implements TextView.OnEditorActionListener {

    public final DosageAndUnitActivity activity;

    public DosageEditorActionListener(DosageAndUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL is the action id that Enter sends, for example from a hardware keyboard.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            String text = this.activity.valueInput.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                double parseDouble;
                // Text that is no number, such as a lone minus sign, counts as out of range.
                try {
                    parseDouble = Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    parseDouble = 0.0d;
                }
                // For example, 999 passes, while 999.5 and 0 are cleared. Because dosage is read
                // after the clearing, a rejected value stores an empty string.
                if (parseDouble > 999.0d || parseDouble <= 0.0d) {
                    this.activity.valueInput.setText("");
                    this.activity.valueInput.setSelection(0);
                    TopPopupHelper.showTopPopup(this.activity, this.activity.getString(R.string.medication_dosage_range));
                }
                this.activity.dosage = this.activity.valueInput.getText().toString();
            } else {
                this.activity.valueInput.setText("");
                this.activity.valueInput.setSelection(0);
                TopPopupHelper.showTopPopup(this.activity, this.activity.getString(R.string.medication_dosage_range));
            }
        }
        // Returning false lets the editor still run its default handling for the action.
        return false;
    }
}
