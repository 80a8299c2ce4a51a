/*
 * Click listener on the how-to title text with the same action as HowClickListener: starts
 * HeartRateHowActivity through the fragment, then passes the fragment's activity to
 * ActivityTransition.showInterAds.
 */
package app.info;

import android.content.Intent;
import android.view.View;

import app.ads.ActivityTransition;

import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateHowActivity;

public final class HowTitleClickListener implements View.OnClickListener {

        public final MeasureFragment fragment;

        public HowTitleClickListener(MeasureFragment measureFragment) {
            this.fragment = measureFragment;
        }

        @Override
        public void onClick(View v) {
            fragment.startActivity(new Intent(fragment.getActivity(), HeartRateHowActivity.class));
            ActivityTransition.showInterAds(fragment.getActivity());
        }
    }
