/*
 * Save button on the dosage screen. With a non-empty input it returns dosage and unit to the
 * caller with result code 2 and closes. With an empty input it only shows the range popup.
 */
package app.medication.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.medication.DosageAndUnitActivity;
import com.zalvonex.ratatrack.daykeep.medication.MedicationAddActivity;

import app.dialog.TopPopupHelper;

public final class DosageSaveClickListener implements View.OnClickListener {

    public final DosageAndUnitActivity activity;

    public DosageSaveClickListener(DosageAndUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This checks the raw input rather than dosage. The validators empty the field whenever
        // they reject a value, so a rejected entry also stops here.
        if (TextUtils.isEmpty(this.activity.valueInput.getText().toString())) {
            TopPopupHelper.showTopPopup(this.activity, this.activity.getString(R.string.medication_dosage_range));
        } else {
            Intent intent = new Intent(this.activity, MedicationAddActivity.class);
            intent.putExtra("dosage", this.activity.dosage);
            intent.putExtra("unit", this.activity.unit);
            // setResult must run before onBackPressed finishes the activity, or the caller would
            // not receive the extras.
            this.activity.setResult(2, intent);
            this.activity.onBackPressed();
        }
    }
}
