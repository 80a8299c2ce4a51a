package app.info;

import android.content.Intent;
import android.view.View;

import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateHowActivity;

import app.ads.ActivityTransition;

/**
 * 如何测量按钮点击监听器
 */
public final class HowToClickListener implements View.OnClickListener {
    
    public final MeasureTabFragment owner;
    
    /**
     * Both calls go through owner.getActivity(), so they depend on the fragment's activity when tapped.
     */
    @Override
    public final void onClick(final View view) {
        // Opens the how-to page, then plays the opening transition on the same activity.
        owner.startActivity(new Intent(owner.getActivity(), HeartRateHowActivity.class));
        ActivityTransition.showInterAds(owner.getActivity());
    }
    
    public HowToClickListener(final MeasureTabFragment owner) {
        this.owner = owner;
    }
}
