/*
 * Bottom-anchored dialog that lists blood sugar measurement states with their record counts and
 * lets the user pick one as a filter key. onCreate builds an all-types entry plus one BsFilter per
 * state, counting records through BloodSugarRepository. It then marks the entry matching
 * selectedKey and keeps only entries that have records. Row taps go to BsFilterItemClickListener,
 * which writes the chosen key back into selectedKey. Save passes that key to the
 * DialogResultCallback and Cancel calls onCancel; neither dismisses the dialog here.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BsFilter;
import app.bloodsugar.ui.BsFilterAdapter;
import app.data.BloodSugarRepository;
import app.util.DialogWindowUtils;

import java.util.ArrayList;

public final class BsFilterDialog extends Dialog {

    public BloodSugarRepository store;
    public ImageView cancelButton;
    public TextView saveButton;
    public ListView filterList;
    /**
     * Set by the caller before show() to preselect an entry. Row taps update it, and it reaches
     * onSave unchanged if no row is tapped.
     */
    public String selectedKey;
    public DialogResultCallback listener;

    public BsFilterDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }

    /**
     * Holds every entry, including those with zero records; the adapter only gets the filtered
     * copy built in onCreate.
     */
    public ArrayList filters =  new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bs_filter_select);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        store = new BloodSugarRepository();

         cancelButton = findViewById(R.id.iv_cancel);
         saveButton = findViewById(R.id.tv_save);
         filterList = findViewById(R.id.list_view);


        // Cleared first so that a second onCreate rebuilds the entries instead of appending
        // duplicates.
        filters.clear();
        // The all-types entry counts every record, so it is listed whenever any record exists.
        filters.add(new BsFilter("bs_all_types",store.getAll().size()));
        filters.add(new BsFilter("bs_state_default",store.getByState("bs_state_default").size()));
        filters.add(new BsFilter("bs_state_fasting",store.getByState("bs_state_fasting").size()));
        filters.add(new BsFilter("bs_state_before_a_meal",store.getByState("bs_state_before_a_meal").size()));
        filters.add(new BsFilter("bs_state_after_a_meal_1h",store.getByState("bs_state_after_a_meal_1h").size()));
        filters.add(new BsFilter("bs_state_after_a_meal_2h",store.getByState("bs_state_after_a_meal_2h").size()));
        filters.add(new BsFilter("bs_state_asleep",store.getByState("bs_state_asleep").size()));
        filters.add(new BsFilter("bs_state_before_exercise",store.getByState("bs_state_before_exercise").size()));
        filters.add(new BsFilter("bs_state_after_exercise",store.getByState("bs_state_after_exercise").size()));

        // Entries with a zero count are left out. If selectedKey names such an entry, no row
        // appears selected, though selectedKey keeps its value for Save.
        ArrayList list = new ArrayList<>();
        for (int i = 0; i < filters.size(); i++) {
            if(TextUtils.equals(this.selectedKey,((BsFilter)this.filters.get(i)).filterKey)){
                ((BsFilter)this.filters.get(i)).selected = true;
            }
            if(((BsFilter)this.filters.get(i)).recordCount>0){
                list.add(((BsFilter)this.filters.get(i)));
            }
        }

        BsFilterAdapter adapter = new BsFilterAdapter(getContext(), list);
        filterList.setAdapter(adapter);
        // The listener gets the same list and adapter, so it can flip selection flags in place and
        // redraw.
        filterList.setOnItemClickListener(new BsFilterItemClickListener(this, list, adapter));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onCancel();
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onSave(selectedKey);
                }
            }
        });
    }
}
