/*
 * Stores the value of the tapped row in GenderDialog.selectedValue; the position indexes the
 * dialog's items list, the same list the adapter was built from.
 */
package app.dialog;

import app.heartrate.ui.GenderAdapter;
import com.zalvonex.ratatrack.daykeep.heartrate.HrGender;

public final class GenderSelectionListener implements GenderAdapter.OnGenderSelectedListener
{
    public final GenderDialog dialog;

    @Override
    public final void onItemSelected(int position)
    {
        GenderDialog genderDialog = this.dialog;
        HrGender selectedGender = (HrGender) genderDialog.items.get(position);
        genderDialog.selectedValue = selectedGender.value;
    }

    public GenderSelectionListener(GenderDialog dialog)
    {
        this.dialog = dialog;
    }
}
