/*
 * Shows a full-width bottom sheet for picking an age from 0 to 150 and storing it. The caller must
 * set mandatory and age before the dialog is shown, because onCreate reads both. mandatory decides
 * cancelability, the header and the button label, and age is the picker's start value. Picker
 * changes update age. The next button writes age into the HeartRateDataEditActivity reached
 * through the callback, saves it under HR_AGE and dismisses. The next and close handlers cast
 * callback to HeartRateDataEditActivity.AgeCallback, so callback must be of that type.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.chartview.MyNumberPickerView;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;
import ads.util.BsResultUtils;
import app.common.PrefsStore;
import app.util.DialogWindowUtils;

/**
 * Dialog to set the user's age.
 */
public final class HrAgeDialog extends Dialog {
    /**
     * Flag indicating whether age input is required before proceeding
     */
    public boolean mandatory = false;
    /** Callback for next and cancel actions */
    public EmptyCallback callback;
    /** Top layout shown in mandatory mode */
    public RelativeLayout topLayout;
    /** Button to skip age input */
    public TextView skipView;
    /** Text view that asks user to tell the age */
    public TextView tellView;
    /** Picker for age */
    public MyNumberPickerView agePicker;
    /** Button to move to next step or save */
    public TextView nextView;
    /** Button to cancel or close the dialog */
    public ImageView cancelView;
    /** Selected age value */
    public int age;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hr_age);
        Window window = getWindow();
        WindowManager.LayoutParams params = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        topLayout = findViewById(R.id.rl_top);
        skipView = findViewById(R.id.tv_skip);
        tellView = findViewById(R.id.tv_tell);
        agePicker = findViewById(R.id.mpv_age);
        nextView = findViewById(R.id.tv_next);
        cancelView = findViewById(R.id.iv_cancel);

        // In mandatory mode the back key and outside touches cannot cancel, and the close icon is
        // INVISIBLE, so it keeps its layout space but takes no taps. Among these buttons only next
        // closes the dialog.
        if (mandatory) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            topLayout.setVisibility(View.VISIBLE);
            tellView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.INVISIBLE);
            nextView.setText(getContext().getString(R.string.next));
        } else {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            topLayout.setVisibility(View.GONE);
            tellView.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
            nextView.setText(getContext().getString(R.string.save));
        }
        
        // Min 0 and max 150 make the picker's value the age itself, unlike the water dialogs,
        // which map an index to a string.
        String[] agesValue = BsResultUtils.getDisplayedValues(0, 150);
        agePicker.setDisplayedValues(agesValue);
        agePicker.setWrapSelectorWheel(false);
        agePicker.setMinValue(0);
        agePicker.setMaxValue(150);
        // age changes only when the picker reports a change, so saving without scrolling stores
        // the initial age, which is 0 if the caller never set it.
        agePicker.setValue(age);

        // set listener to capture selection change
        agePicker.setOnValueChangedListener(new MyNumberPickerView.ValueChangedListener() {
            @Override
            public void onValueChanged() {
                age = agePicker.getValue();
            }
        });

        // skip: no action
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // next: store the age in the activity and preferences, then close
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    int selectedAge = age;
                    // The activity's age field and label are updated directly. For example,
                    // picking 35 sets age to 35 and formats the R.string.age text with 35.
                    HeartRateDataEditActivity.AgeCallback ageCallback = (HeartRateDataEditActivity.AgeCallback) callback;
                    HeartRateDataEditActivity activity = ageCallback.activity;
                    activity.age = selectedAge;
                    activity.ageView.setText(String.format(activity.getString(R.string.age), Integer.valueOf(ageCallback.activity.age)));
                    // The age is persisted after the label is updated. The dialog dismissed next
                    // is the one stored in the callback.
                    PrefsStore.putConfigInt(ageCallback.activity, "HR_AGE", selectedAge);
                    ageCallback.dialog.dismiss();
                }
            }
        });

        // cancel
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing also goes through the callback's dialog and leaves age, the label and
                // the stored value untouched.
                if (callback != null) {
                    ((HeartRateDataEditActivity.AgeCallback) callback).dialog.dismiss();
                }
            }
        });
    }

    public HrAgeDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }
}
