package app.heartrate.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;
import com.tencent.mmkv.MMKV;

import app.dialog.TopPopupHelper;

/**
 * Clamps the entered heart rate to 40–220 when the keyboard action fires.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final HeartRateDataEditActivity activity;

    public EditorActionListener(HeartRateDataEditActivity heartRateDataEditActivity) {
        this.activity = heartRateDataEditActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 6 is IME_ACTION_DONE; 0 is IME_ACTION_UNSPECIFIED, sent by some keyboards on Enter.
        if (actionId == 6 || actionId == 0) {
            String text = activity.valueInput.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                // Assumes the field holds only digits; other text would throw
                // NumberFormatException.
                int value = Integer.parseInt(text);
                if (value > 220) {
                    activity.valueInput.setText("220");
                    EditText editText = activity.valueInput;
                    // Moves the cursor to the end after replacing the text.
                    editText.setSelection(editText.getText().toString().length());
                    HeartRateDataEditActivity heartRateDataEditActivity = activity;
                    TopPopupHelper.showTopPopup(heartRateDataEditActivity, heartRateDataEditActivity.getString(R.string.hr_reasonable_range));
                } else if (value < 40) {
                    activity.valueInput.setText("40");
                    EditText editText = activity.valueInput;
                    editText.setSelection(editText.getText().toString().length());
                    HeartRateDataEditActivity heartRateDataEditActivity = activity;
                    TopPopupHelper.showTopPopup(heartRateDataEditActivity, heartRateDataEditActivity.getString(R.string.hr_reasonable_range));
                }
                // Read back after clamping so the stored value matches the shown one, e.g. 250
                // becomes "220".
                activity.valueText = activity.valueInput.getText().toString();
                activity.updateResult(activity.valueText);
                if (MMKV.defaultMMKV().decodeBool("ad_free", false)) {
                    activity.isNeedShowResultExplain = true;
                    activity.updateResultExplain(true);
                }
            } else {
                String previous = activity.valueText;
                activity.updateResult(text);
                activity.isNeedShowResultExplain = false;
                activity.updateResultExplain(false);
            }
            // Returns false either way so the keyboard's default action, such as closing, still
            // runs.
            return false;
        }
        return false;
    }
}
