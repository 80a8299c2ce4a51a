/*
 * Handles the keyboard's Done action on the heart rate value field. A non-empty value is clamped
 * to 40..220, written back and passed to updateResult. An empty field clears the result and hides
 * the explanation.
 */
package app.heartrate.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;
import com.tencent.mmkv.MMKV;

import app.dialog.TopPopupHelper;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final HeartRateDataEditActivity activity;

    public EditorActionListener(HeartRateDataEditActivity heartRateDataEditActivity) {
        this.activity = heartRateDataEditActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // IME_ACTION_UNSPECIFIED is sent by some keyboards on Enter.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            String text = activity.valueInput.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                int value = Integer.parseInt(text);
                // Out-of-range values are replaced by the nearest bound: 250 becomes 220 and 35
                // becomes 40. The cursor then moves to the end and a popup names the reasonable
                // range, while 80 passes through unchanged.
                if (value > 220) {
                    activity.valueInput.setText("220");
                    activity.valueInput.setSelection(activity.valueInput.getText().toString().length());
                    TopPopupHelper.showTopPopup(activity, activity.getString(R.string.hr_reasonable_range));
                } else if (value < 40) {
                    activity.valueInput.setText("40");
                    activity.valueInput.setSelection(activity.valueInput.getText().toString().length());
                    TopPopupHelper.showTopPopup(activity, activity.getString(R.string.hr_reasonable_range));
                }
                // Read back from the field rather than from value, so the stored text is the
                // clamped one.
                activity.valueText = activity.valueInput.getText().toString();
                activity.updateResult(activity.valueText);
                // Ad-free users see the explanation at once; for others its current state is kept.
                if (MMKV.defaultMMKV().decodeBool("ad_free", false)) {
                    activity.isNeedShowResultExplain = true;
                    activity.updateResultExplain(true);
                }
            } else {
                activity.updateResult(text);
                activity.isNeedShowResultExplain = false;
                activity.updateResultExplain(false);
            }
            // Returning false leaves the action unconsumed, so the platform's default handling of
            // it still runs.
            return false;
        }
        return false;
    }
}
