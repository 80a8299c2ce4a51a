/*
 * Stores the interval key of the tapped row in WaterIntervalDialog.selectedValue; the position
 * indexes the dialog's items list, the same list its adapter was built from.
 */
package app.dialog;

import app.heartrate.ui.GenderAdapter;
import com.zalvonex.ratatrack.daykeep.heartrate.HrGender;

public final class WaterIntervalSelectionListener implements GenderAdapter.OnGenderSelectedListener
{
    public final WaterIntervalDialog dialog;

    @Override
    public final void onItemSelected(int position)
    {
        WaterIntervalDialog waterDialog = this.dialog;
        HrGender selectedGender = (HrGender) waterDialog.items.get(position);
        waterDialog.selectedValue = selectedGender.value;
    }

    public WaterIntervalSelectionListener(WaterIntervalDialog dialog)
    {
        this.dialog = dialog;
    }
}
