/*
 * Click listener on the how-to-measure text: opens HeartRateHowActivity from the fragment, then
 * calls ActivityTransition.showInterAds with the same activity, so the activity is started before
 * the ad call.
 */
package app.info;

import android.content.Intent;
import android.view.View;

import app.ads.ActivityTransition;

import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateHowActivity;

public final class HowClickListener implements View.OnClickListener {

        public final MeasureFragment fragment;

        public HowClickListener(MeasureFragment measureFragment) {
            this.fragment = measureFragment;
        }

        @Override
        public void onClick(View v) {
            fragment.startActivity(new Intent(fragment.getActivity(), HeartRateHowActivity.class));
            ActivityTransition.showInterAds(fragment.getActivity());
        }
    }
