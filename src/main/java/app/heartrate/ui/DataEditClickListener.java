/*
 * Click handler on the measure screen that opens HeartRateDataEditActivity and hands over the
 * activity's current record under the "data" extra, so the edit screen starts from that record.
 */
package app.heartrate.ui;

import android.content.Intent;
import android.view.View;

import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;
import com.zalvonex.ratatrack.daykeep.heartrate.MeasureActivity;

public final class DataEditClickListener implements View.OnClickListener {
    public final MeasureActivity activity;

    public DataEditClickListener(MeasureActivity measureActivity) {
        this.activity = measureActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent = new Intent(activity, HeartRateDataEditActivity.class);
        intent.putExtra("data", activity.record);
        activity.startActivity(intent);
    }
}
