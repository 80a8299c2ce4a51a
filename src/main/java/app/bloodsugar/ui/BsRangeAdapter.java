/*
 * Lists each blood sugar measurement state with its four result ranges (low, normal, pre-diabetes
 * and diabetes), drawn from the state's results in the unit passed in. Each row has a switch that
 * turns the state on or off; toggling shifts its sortOrder, re-sorts the list and redraws. Tapping
 * an enabled row opens an editing dialog: BsRangeDialog for mg/dL and BsEditDialog otherwise. Both
 * dialogs report a saved value back through the activity's refreshStateValue. The adapter sorts
 * and changes the list it was given in place, so whoever holds that list sees every change.
 */
package app.bloodsugar.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ads.util.BsResultUtils;

import app.dialog.BsEditDialog;
import app.dialog.BsRangeDialog;
import app.dialog.DialogResultCallback;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarEditStateRangeActivity;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BsResult;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BsStateValue;

import java.util.Collections;
import java.util.List;

public final class BsRangeAdapter extends BaseAdapter {
    public BloodSugarEditStateRangeActivity activity;
    public List<BsStateValue> states;
    /**
     * Compared with the localized mg/dL string to choose both the values shown and the dialog
     * opened; any other value means mmol.
     */
    public String unit;

    /**
     * Holds the row's child views so lookups happen only when a row is inflated.
     */
    public final class BsRangeHolder {
        public ConstraintLayout layout;
        public TextView lowView;
        public TextView nameView;
        public TextView normalView;
        public TextView preDiabetesView;
        public ImageView switchView;
        public ImageView editView;
        public LinearLayout rangeLayout;
        public TextView diabetesView;
    }

    public BsRangeAdapter(BloodSugarEditStateRangeActivity activity, List<BsStateValue> states, String unit) {
        this.activity = activity;
        this.states = states;
        this.unit = unit;
    }

    @Override
    public int getCount() {
        return this.states.size();
    }

    @Override
    public Object getItem(int position) {
        return this.states.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which change after each re-sort.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BsRangeHolder holder;
        View view;
        // Only a fresh row is inflated and tagged with a holder; a recycled one keeps its holder
        // and is fully rebound below.
        if (convertView == null) {
            holder = new BsRangeHolder();
            view = LayoutInflater.from(this.activity).inflate(R.layout.layout_bs_range_item, null);
            holder.layout = (ConstraintLayout) view.findViewById(R.id.cl_root);
            holder.nameView = (TextView) view.findViewById(R.id.tv_state_name);
            holder.rangeLayout = (LinearLayout) view.findViewById(R.id.ll_range);
            holder.switchView = (ImageView) view.findViewById(R.id.iv_switch);
            holder.editView = (ImageView) view.findViewById(R.id.iv_edit);
            holder.lowView = (TextView) view.findViewById(R.id.tv_low);
            holder.normalView = (TextView) view.findViewById(R.id.tv_normal);
            holder.preDiabetesView = (TextView) view.findViewById(R.id.tv_pre_diabetes);
            holder.diabetesView = (TextView) view.findViewById(R.id.tv_diabetes);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BsRangeHolder) view.getTag();
        }
        // Results are read by index and must hold at least four entries in the order low, normal,
        // pre-diabetes, diabetes, matching the views they fill.
        List<BsResult> results = this.states.get(position).results;
        if (TextUtils.equals(this.unit, this.activity.getString(R.string.mg_dl))) {
            // Low shows only its upper bound and diabetes only its lower one. For example, bounds
            // of max 70, 70–99, 100–125 and min 126 show "<70", "70-99", "100-125" and "≥126".
            holder.lowView.setText("<" + results.get(0).maxMg);
            holder.normalView.setText(results.get(1).minMg + "-" + results.get(1).maxMg);
            holder.preDiabetesView.setText(results.get(2).minMg + "-" + results.get(2).maxMg);
            holder.diabetesView.setText("\u2265" + results.get(3).minMg);
        } else {
            // Same layout using the mmol bounds, printed as Java's string concatenation formats
            // those field values.
            holder.lowView.setText("<" + results.get(0).maxMmol);
            holder.normalView.setText(results.get(1).minMmol + "-" + results.get(1).maxMmol);
            holder.preDiabetesView.setText(results.get(2).minMmol + "-" + results.get(2).maxMmol);
            holder.diabetesView.setText("\u2265" + results.get(3).minMmol);
        }
        // Disabled states are dimmed, with their edit icon and ranges hidden, so only enabled rows
        // show values.
        if (this.states.get(position).checked) {
            holder.nameView.setTextColor(this.activity.getColor(R.color.color_22));
            holder.editView.setVisibility(View.VISIBLE);
            holder.switchView.setImageResource(R.drawable.iv_switch_on);
            holder.rangeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(this.activity.getColor(R.color.color_54));
            holder.editView.setVisibility(View.GONE);
            holder.switchView.setImageResource(R.drawable.iv_switch_off);
            holder.rangeLayout.setVisibility(View.GONE);
        }
        holder.nameView.setText(BsResultUtils.getLocalizedText(this.activity, this.states.get(position).stateKey));
        // Listeners are replaced on every bind so they capture this row's current position. After
        // a re-sort, notifyDataSetChanged rebinds each row, which keeps clicks on the right state.
        holder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling shifts the sort order by 7 before the list is re-sorted
                if (BsRangeAdapter.this.states.get(position).checked) {
                    BsRangeAdapter.this.states.get(position).checked = false;
                    BsRangeAdapter.this.states.get(position).sortOrder += 7;
                } else {
                    BsRangeAdapter.this.states.get(position).checked = true;
                    BsRangeAdapter.this.states.get(position).sortOrder -= 7;
                }
                // Collections.sort uses BsStateValue's own ordering, so the changed sortOrder
                // decides where the toggled state lands.
                Collections.sort(BsRangeAdapter.this.states);
                BsRangeAdapter.this.notifyDataSetChanged();
            }
        });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a disabled row only enables it, the same as switching it on, and returns
                // without opening a dialog.
                if (!BsRangeAdapter.this.states.get(position).checked) {
                    BsRangeAdapter.this.states.get(position).checked = true;
                    BsRangeAdapter.this.states.get(position).sortOrder -= 7;
                    Collections.sort(BsRangeAdapter.this.states);
                    BsRangeAdapter.this.notifyDataSetChanged();
                    return;
                }
                // The dialog type follows the unit: mg/dL gets BsRangeDialog and anything else
                // gets BsEditDialog.
                final Dialog dialog = TextUtils.equals(BsRangeAdapter.this.unit, BsRangeAdapter.this.activity.getString(R.string.mg_dl)) ? new BsRangeDialog(BsRangeAdapter.this.activity) : new BsEditDialog(BsRangeAdapter.this.activity);
                // Either dialog receives the state key, the unit and the state's own results list
                // rather than a copy.
                if (dialog instanceof BsRangeDialog) {
                    ((BsRangeDialog) dialog).stateKey = BsRangeAdapter.this.states.get(position).stateKey;
                    ((BsRangeDialog) dialog).unit = BsRangeAdapter.this.unit;
                    ((BsRangeDialog) dialog).results = BsRangeAdapter.this.states.get(position).results;
                    ((BsRangeDialog) dialog).callback = new DialogResultCallback() {
                        // On save, the returned string goes to the activity's refreshStateValue
                        // and then the dialog closes; cancel only closes it.
                        @Override
                        public void onSave(String v2) {
                            BsRangeAdapter.this.activity.refreshStateValue(v2);
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    };
                } else {
                    ((BsEditDialog) dialog).stateKey = BsRangeAdapter.this.states.get(position).stateKey;
                    ((BsEditDialog) dialog).unit = BsRangeAdapter.this.unit;
                    ((BsEditDialog) dialog).results = BsRangeAdapter.this.states.get(position).results;
                    ((BsEditDialog) dialog).callback = new DialogResultCallback() {
                        // Same save and cancel handling as the mg/dL dialog.
                        @Override
                        public void onSave(String v2) {
                            BsRangeAdapter.this.activity.refreshStateValue(v2);
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    };
                }
                // The fields and callback are all set before show is called.
                dialog.show();
            }
        });
        return view;
    }
}
