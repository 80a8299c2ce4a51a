/*
 * Clamps the heart-rate value typed into HeartRateDataEditActivity each time the soft keyboard
 * closes, then pushes it back into the activity. KeyboardWatcher's layout listener calls
 * onKeyboardHidden. That method reads valueInput, forces the number into 40–220 with a popup, and
 * stores the result in valueText. It then refreshes the result view and shows the result
 * explanation only when the ad_free flag is set. Empty input clears the result and hides the
 * explanation.
 */
package com.zalvonex.ratatrack.daykeep.heartrate;

import android.text.TextUtils;

import com.heartrate.monitorhealth.tracker.R;
import com.tencent.mmkv.MMKV;

import app.dialog.TopPopupHelper;

public class EditInputListener implements KeyboardWatcher.KeyboardListener {

    /**
     * The activity whose input field and result views this listener reads and updates.
     */
    public final HeartRateDataEditActivity activity;

    /**
     * Nothing needs to happen when the keyboard opens; validation waits until typing is done.
     */
    @Override
    public void onKeyboardShown() {

    }

    @Override
    public void onKeyboardHidden() {
        String typedText = activity.valueInput.getText().toString();

        if (!TextUtils.isEmpty(typedText)) {

            // Out-of-range values are replaced, not rejected: "250" becomes "220" and "35" becomes
            // "40".
            int hrValue = Integer.parseInt(typedText);

            if (hrValue > 220) {
                activity.valueInput.setText("220");
                // setText puts the cursor at the start, so it is moved back to the end of the new
                // text.
                activity.valueInput.setSelection(activity.valueInput.getText().toString().length());
                TopPopupHelper.showTopPopup(activity, activity.getString(R.string.hr_reasonable_range));

            } else if (hrValue < 40) {
                activity.valueInput.setText("40");
                activity.valueInput.setSelection(activity.valueInput.getText().toString().length());
                TopPopupHelper.showTopPopup(activity, activity.getString(R.string.hr_reasonable_range));
            }

            // Read back after clamping, so valueText holds "220" rather than the typed "250".
            activity.valueText=activity.valueInput.getText().toString();
            activity.updateResult(activity.valueText);

            //删除广告的内容
           if(MMKV.defaultMMKV().decodeBool("ad_free",false)){
                // Without the ad_free flag the explanation state is left as it was.
                activity.isNeedShowResultExplain = true;
                activity.updateResultExplain(true);
            }


        } else {

            // Empty input disables saving; the value shown is the empty string, not
            // the earlier valueText.
            activity.updateResult(typedText);
            activity.isNeedShowResultExplain = false;
            activity.updateResultExplain(false);



        }

    }

    /**
     * Create a new EditInputListener instance.
     * @param activity The HeartRateDataEditActivity
     */
    public EditInputListener(HeartRateDataEditActivity activity) {
        this.activity = activity;
    }
}
