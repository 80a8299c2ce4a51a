/*
 * Click listener that opens HeartRateDataEditActivity for the fragment's latest saved reading,
 * passed under the extra "data"; the field is read at click time, so it holds whatever the last
 * onResume loaded.
 */
package app.info;

import android.content.Intent;
import android.view.View;

import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;

public final class DataClickListener implements View.OnClickListener {

        public final MeasureFragment fragment;

        public DataClickListener(MeasureFragment measureFragment) {
            this.fragment = measureFragment;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(fragment.getActivity(), HeartRateDataEditActivity.class);
            intent.putExtra("data", fragment.latestHeartRate);
            fragment.startActivity(intent);
        }
    }
