/*
 * Opens HeartRateDataEditActivity when the summary layout is tapped, passing the owner fragment's
 * latestRate as the data extra.
 */
package app.info;

import android.content.Intent;
import android.view.View;

import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;

/**
 * 编辑数据点击监听器
 */
public final class EditDataClickListener implements View.OnClickListener {
    
    public final MeasureTabFragment owner;
    
    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(owner.getActivity(), HeartRateDataEditActivity.class);
        // latestRate is null when no records exist, but MeasureTabFragment hides this layout in
        // that case.
        intent.putExtra("data", owner.latestRate);
        owner.startActivity(intent);
    }
    
    public EditDataClickListener(final MeasureTabFragment owner) {
        this.owner = owner;
    }
}
