/*
 * Click listener that stops the measurement on the MeasureFragment it was built with, releasing
 * camera and wake lock through stopMeasure.
 */
package app.info;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

        public final MeasureFragment fragment;

        public CancelClickListener(MeasureFragment measureFragment) {
            this.fragment = measureFragment;
        }

        @Override
        public void onClick(View v) {
            fragment.stopMeasure();
        }
    }
