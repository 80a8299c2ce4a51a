/*
 * Bottom-anchored, full-width dialog for choosing one of five interval keys, every_1_hour through
 * every_5_hour. It reuses GenderAdapter with HrGender rows that each hold an interval key instead
 * of a gender. selectedValue, if set before creation, preselects the matching row, and taps
 * overwrite it through WaterIntervalSelectionListener. The save and cancel views pass the dialog
 * to their click listeners, which report through listener; unlike the gender dialog there is no
 * mandatory mode or skip button.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.heartrate.HrGender;
import app.util.DialogWindowUtils;
import app.heartrate.ui.GenderAdapter;

import java.util.ArrayList;

public final class WaterIntervalDialog extends Dialog {
    public SaveChangesCallback listener;

    public RecyclerView intervalList;
    public TextView nextButton;
    public ImageView cancelButton;
    /**
     * Interval rows shared with the adapter and indexed by position in the selection listener.
     */
    public ArrayList items = new ArrayList();
    public GenderAdapter adapter;
    /**
     * Chosen key; set before creation to preselect a row, overwritten on each tap.
     */
    public String selectedValue;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.dialog_water_interval);

        Window win = this.getWindow();

        // The helper's width, height and gravity are overridden so the dialog spans the screen
        // width at the bottom.
        WindowManager.LayoutParams lp = DialogWindowUtils.createDialogLayoutParams(win, 0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);

        // This layout reuses the rv_gender id for its list.
        this.intervalList = (RecyclerView) this.findViewById(R.id.rv_gender);
        this.nextButton = (TextView) this.findViewById(R.id.tv_next);
        this.cancelButton = (ImageView) this.findViewById(R.id.iv_cancel);
        // Clearing first keeps the list at exactly five rows.
        this.items.clear();
        this.items.add(new HrGender("every_1_hour"));
        this.items.add(new HrGender("every_2_hour"));
        this.items.add(new HrGender("every_3_hour"));
        this.items.add(new HrGender("every_4_hour"));
        this.items.add(new HrGender("every_5_hour"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.intervalList.setLayoutManager(layoutManager);
        this.adapter = new GenderAdapter(this.getContext(), this.items);
        this.intervalList.setAdapter(this.adapter);
        String selectedGender = this.selectedValue;
        // With no stored key, the adapter's own selection is left untouched.
        if (!TextUtils.isEmpty(selectedGender)) {
            this.adapter.clearSelection();

            for (int i = 0; i < this.items.size(); ++i) {
                if (TextUtils.equals(selectedGender, ((HrGender) this.items.get(i)).value)) {
                    ((HrGender) this.items.get(i)).checked = true;
                }
            }

        }

        // Runs after the checked flags are set so the rows redraw with the preselection.
        this.adapter.notifyDataSetChanged();
        this.nextButton.setOnClickListener(new WaterIntervalSaveClickListener(this));
        this.cancelButton.setOnClickListener(new WaterIntervalCancelClickListener(this));
        // Set once the adapter exists; each tap then updates selectedValue.
        this.adapter.listener = new WaterIntervalSelectionListener(this);
    }

    public WaterIntervalDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }
}
