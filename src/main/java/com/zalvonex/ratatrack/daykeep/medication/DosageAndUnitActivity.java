/*
 * Lets the user edit a medication dosage and choose its unit from five fixed choices, starting
 * from the dosage and unit passed as intent extras. The unit is kept as a string key in the unit
 * field, which a value-change listener keeps in step with the picker. Input, keyboard, back and
 * save behaviour come from listener classes that are given this activity.
 */
package com.zalvonex.ratatrack.daykeep.medication;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.zalvonex.ratatrack.daykeep.chartview.MyNumberPickerView;
import com.zalvonex.ratatrack.daykeep.heartrate.KeyboardWatcher;

import app.common.DecimalInputWatcher;

import app.medication.ui.DosageBackClickListener;
import app.medication.ui.DosageEditorActionListener;
import app.medication.ui.DosageKeyboardListener;
import app.medication.ui.DosageSaveClickListener;

public class DosageAndUnitActivity extends BaseActivity {
    public ImageView backButton;
    public String dosage;
    public EditText valueInput;
    public MyNumberPickerView unitPicker;
    public String unit;
    public TextView saveButton;

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dosage_and_unit);
        this.backButton = findViewById(R.id.iv_back);
        this.valueInput = findViewById(R.id.et_value);
        this.unitPicker = findViewById(R.id.nv_unit);
        this.saveButton = findViewById(R.id.tv_save);
        // Either extra may be absent: a null dosage leaves the input empty, and a missing or empty
        // unit falls back to the pill key.
        this.dosage = getIntent().getStringExtra("dosage");
        this.unit = getIntent().getStringExtra("unit");
        this.valueInput.setText(this.dosage);
        if (TextUtils.isEmpty(this.unit)) {
            this.unit = "medication_pill";
        }
        this.valueInput.addTextChangedListener(new DecimalInputWatcher(this.valueInput));
        this.valueInput.setOnEditorActionListener(new DosageEditorActionListener(this));
        new KeyboardWatcher(this).listener = new DosageKeyboardListener(this);
        final String[] unitLabels = {getString(R.string.medication_ml), getString(R.string.medication_pill), getString(R.string.medication_drop), getString(R.string.medication_puff), getString(R.string.medication_packet)};
        // unitKeys and unitLabels are parallel: picker index i names the same unit in both, so
        // both must keep this order and length five to match max value 4.
        final String[] unitKeys = {"medication_ml", "medication_pill", "medication_drop", "medication_puff", "medication_packet"};
        this.unitPicker.setDisplayedValues(unitLabels);
        this.unitPicker.setWrapSelectorWheel(false);
        this.unitPicker.setMinValue(0);
        this.unitPicker.setMaxValue(4);
        // A key matching none of the five sets no picker value here, and unit keeps that key until
        // the picker changes.
        for (int i = 0; i < 5; i++) {
            if (TextUtils.equals(this.unit, unitKeys[i])) {
                this.unitPicker.setValue(i);
            }
        }
        this.unitPicker.setOnValueChangedListener(new MyNumberPickerView.ValueChangedListener() {
            public final void onValueChanged() {
                // For example, moving the picker to index 2 sets unit to "medication_drop".
                unit = unitKeys[unitPicker.getValue()];
            }
        });
        this.backButton.setOnClickListener(new DosageBackClickListener(this));
        this.saveButton.setOnClickListener(new DosageSaveClickListener(this));
    }
}
