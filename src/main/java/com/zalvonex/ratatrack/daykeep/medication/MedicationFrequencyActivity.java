/*
 * Lets the user choose how many times a day a medication is taken: one, two or three times from
 * fixed rows, or a custom count entered in a dialog. onCreate reads the incoming "frequency"
 * extra, highlights the matching row through showFrequencySelection, and routes every row and
 * button to onClick. The choice is held as a string in selectedFrequency, which the row styling,
 * the custom-row label and the save step all read. Saving hands the value back with result code 3,
 * but only once a value has been chosen.
 */
package com.zalvonex.ratatrack.daykeep.medication;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.BaseActivity;

import app.dialog.FrequencyDialog;
import app.dialog.DialogResultCallback;

public class MedicationFrequencyActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;

    public TextView saveButton;


    public ConstraintLayout timeOneLayout;

    public ImageView timeOneIcon;

    public TextView timeOneText;

    public ConstraintLayout timeTwoLayout;

    public ImageView timeTwoIcon;

    public TextView timeTwoText;

    public ConstraintLayout timeThreeLayout;

    public ImageView timeThreeIcon;

    public TextView timeThreeText;

    public ConstraintLayout customTimeLayout;

    public ImageView customTimeIcon;

    public TextView customTimeText;

    /**
     * Current choice: "1", "2" and "3" select the fixed rows, any other non-empty string selects
     * the custom row, and null or empty means nothing is chosen yet.
     */
    public String selectedFrequency;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication_frequency);

        backButton = findViewById(R.id.iv_back);
        saveButton = findViewById(R.id.tv_save);

        timeOneLayout = findViewById(R.id.cl_time_1);
        timeOneIcon = findViewById(R.id.iv_time_1);
        timeOneText = findViewById(R.id.tv_time_1);

        timeTwoLayout = findViewById(R.id.cl_time_2);
        timeTwoIcon = findViewById(R.id.iv_time_2);
        timeTwoText = findViewById(R.id.tv_time_2);

        timeThreeLayout = findViewById(R.id.cl_time_3);
        timeThreeIcon = findViewById(R.id.iv_time_3);
        timeThreeText = findViewById(R.id.tv_time_3);

        customTimeLayout = findViewById(R.id.cl_time_x);
        customTimeIcon = findViewById(R.id.iv_time_x);
        customTimeText = findViewById(R.id.tv_time_x);

        // A missing extra leaves every row unselected, and save then refuses until a row is
        // tapped.
        selectedFrequency = getIntent().getStringExtra("frequency");
        if (TextUtils.isEmpty(selectedFrequency)) {
            showFrequencySelection(false, false, false, false);
        } else {
            if (TextUtils.equals(selectedFrequency, "1")) {
                showFrequencySelection(true, false, false, false);
            } else if (TextUtils.equals(selectedFrequency, "2")) {
                showFrequencySelection(false, true, false, false);
            } else if (TextUtils.equals(selectedFrequency, "3")) {
                showFrequencySelection(false, false, true, false);
            } else {
                showFrequencySelection(false, false, false, true);
            }
        }

        backButton.setOnClickListener(this);
        timeOneLayout.setOnClickListener(this);
        timeTwoLayout.setOnClickListener(this);
        timeThreeLayout.setOnClickListener(this);
        customTimeLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /**
     * Restyles all four rows at once; callers pass at most one true flag, so exactly one row or
     * none looks selected. The custom row's label reads selectedFrequency, so that field must be
     * set before calling with xTimes true.
     */
    public final void showFrequencySelection(boolean timeOne, boolean timeTwo, boolean timeThree, boolean xTimes) {
        if (timeOne) {
            timeOneLayout.setBackgroundColor(getColor(R.color.color_F2D2DF));
            timeOneIcon.setImageResource(R.drawable.iv_medicine_item_select);
            timeOneText.setTextColor(getColor(R.color.color_D1365F));
        } else {
            timeOneLayout.setBackgroundColor(getColor(R.color.white));
            timeOneIcon.setImageResource(R.drawable.iv_hr_item_unselect);
            timeOneText.setTextColor(getColor(R.color.color_54));
        }

        if (timeTwo) {
            timeTwoLayout.setBackgroundColor(getColor(R.color.color_F2D2DF));
            timeTwoIcon.setImageResource(R.drawable.iv_medicine_item_select);
            timeTwoText.setTextColor(getColor(R.color.color_D1365F));
        } else {
            timeTwoLayout.setBackgroundColor(getColor(R.color.white));
            timeTwoIcon.setImageResource(R.drawable.iv_hr_item_unselect);
            timeTwoText.setTextColor(getColor(R.color.color_54));
        }

        if (timeThree) {
            timeThreeLayout.setBackgroundColor(getColor(R.color.color_F2D2DF));
            timeThreeIcon.setImageResource(R.drawable.iv_medicine_item_select);
            timeThreeText.setTextColor(getColor(R.color.color_D1365F));
        } else {
            timeThreeLayout.setBackgroundColor(getColor(R.color.white));
            timeThreeIcon.setImageResource(R.drawable.iv_hr_item_unselect);
            timeThreeText.setTextColor(getColor(R.color.color_54));
        }

        if (xTimes) {
            customTimeLayout.setBackgroundColor(getColor(R.color.color_F2D2DF));
            customTimeIcon.setImageResource(R.drawable.iv_medicine_item_select);
            customTimeText.setTextColor(getColor(R.color.color_D1365F));
            // Inserts the current count into the times_a_day format string, so the label shows the
            // number that was chosen.
            customTimeText.setText(String.format(getString(R.string.times_a_day), selectedFrequency));
        } else {
            // An unselected custom row gets the add icon and the generic label, unlike the fixed
            // rows, which use the unselect icon.
            customTimeLayout.setBackgroundColor(getColor(R.color.white));
            customTimeIcon.setImageResource(R.drawable.iv_medicine_item_add_black);
            customTimeText.setTextColor(getColor(R.color.color_54));
            customTimeText.setText(getString(R.string.x_times_a_day));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_time_1:
                // The field is set before styling so that save returns what is highlighted.
                selectedFrequency = "1";
                showFrequencySelection(true, false, false, false);
                break;
            case R.id.cl_time_2:
                selectedFrequency = "2";
                showFrequencySelection(false, true, false, false);
                break;
            case R.id.cl_time_3:
                selectedFrequency = "3";
                showFrequencySelection(false, false, true, false);
                break;
            case R.id.cl_time_x:
                // The dialog is seeded with the current value. The choice changes only in onSave,
                // so a cancel keeps the earlier selection and highlight.
                FrequencyDialog frequencyDialog = new FrequencyDialog(this);
                frequencyDialog.frequency = selectedFrequency;
                frequencyDialog.listener = new DialogResultCallback() {
                    @Override
                    public void onCancel() {
                        frequencyDialog.dismiss();
                    }

                    @Override
                    public void onSave(String text) {
                        // The returned text is taken as-is and always shown on the custom row;
                        // even "2" highlights the custom row, not the second row.
                        selectedFrequency = text;
                        showFrequencySelection(false, false, false, true);
                        frequencyDialog.dismiss();
                    }
                };
                frequencyDialog.show();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_save:
                // This is reachable only when the screen opened without an extra and no row has
                // been tapped since.
                if (TextUtils.isEmpty(selectedFrequency)) {
                    Toast.makeText(this, getString(R.string.please_select_frequency), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, MedicationAddActivity.class);
                    intent.putExtra("frequency", selectedFrequency);
                    // The result must be set before the screen closes. The caller gets the code 3
                    // and the frequency extra.
                    setResult(3, intent);
                    onBackPressed();
                }
                break;
        }
    }
}
