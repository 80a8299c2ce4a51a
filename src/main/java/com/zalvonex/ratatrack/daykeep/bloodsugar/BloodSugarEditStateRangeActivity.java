/*
 * Shows blood sugar state ranges for review and editing. A list header shows the four default
 * ranges in the stored unit, and a ListView below it shows every stored state with its ranges,
 * sorted by sortOrder. onCreate reads both lists from PrefsStore and falls back to built-in ranges
 * for the header if reading or indexing the stored defaults fails. refreshStateValue reloads one
 * state's ranges and updateRangeLabels reloads the header. finish writes the state list back, so
 * changes to the in-memory entries are kept.
 */
package com.zalvonex.ratatrack.daykeep.bloodsugar;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.bloodsugar.ui.BackClickListener;
import app.bloodsugar.ui.BsRangeAdapter;
import app.bloodsugar.ui.RangeHelpClickListener;
import app.bloodsugar.ui.DefaultRangeClickListener;
import app.common.PrefsStore;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.image.BsStateHelper;

public class BloodSugarEditStateRangeActivity extends BaseActivity {

    /**
     * Index of the low range in rangeResults; indices 1 to 3 hold normal, pre-diabetes and
     * diabetes.
     */
    private static final int LOW_INDEX    = 0;

    public ImageView       backIcon;
    public ImageView       questionIcon;
    public TextView        unitText;
    public ListView        listView;
    public TextView        lowValue;
    public TextView        normalValue;
    public TextView        preDiabetesValue;
    public TextView        diabetesValue;
    public ConstraintLayout defaultLayout;

    /**
     * Read once in onCreate and defaults to mg/dL; any other value shows the mmol/L bounds.
     */
    public String unit;

    public BsRangeAdapter      stateAdapter;
    /**
     * Entries backing stateAdapter; finish saves this list under "bs_all_state_value".
     */
    public ArrayList<BsStateValue> stateValues    = new ArrayList<>();
    /**
     * Default ranges in fixed order; the label code reads indices 0 to 3, so the list needs at
     * least four entries.
     */
    public ArrayList<BsResult> rangeResults = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_sugar_edit_state_range);
        unit = PrefsStore.getConfigString(this, "UNIT_OF_BLOOD_SUGAR", getString(R.string.mg_dl));

        backIcon = findViewById(R.id.iv_back);
        questionIcon = findViewById(R.id.iv_question);
        unitText = findViewById(R.id.tv_unit);
        listView = findViewById(R.id.list_view);

        // The default ranges sit in a list header, so they scroll with the list, and the header's
        // layout is the click target for DefaultRangeClickListener.
        View headView = View.inflate(this, R.layout.layout_head_default, null);
        defaultLayout = headView.findViewById(R.id.cl_default);
        lowValue = headView.findViewById(R.id.tv_low_value);
        normalValue = headView.findViewById(R.id.tv_normal_value);
        preDiabetesValue = headView.findViewById(R.id.tv_pre_diabetes_value);
        diabetesValue = headView.findViewById(R.id.tv_diabetes_value);
        listView.addHeaderView(headView);
        unitText.setText(String.format(Locale.ENGLISH, getString(R.string.unit), unit));

        try {
            rangeResults.clear();
            rangeResults.addAll(PrefsStore.getList("bs_state_default", BsResult.class));
            // Low shows only its upper bound and diabetes only its lower bound; the built-in mg/dL
            // ranges, for example, give "<72", "72-99", "99-126" and "≥126".
            if (TextUtils.equals(unit, getString(R.string.mg_dl))) {
                lowValue.setText("<" + rangeResults.get(LOW_INDEX).maxMg);
                normalValue.setText(rangeResults.get(1).minMg + "-" + rangeResults.get(1).maxMg);
                preDiabetesValue.setText(rangeResults.get(2).minMg + "-" + rangeResults.get(2).maxMg);
                diabetesValue.setText("≥" + rangeResults.get(3).minMg);
            } else {
                lowValue.setText("<" + rangeResults.get(LOW_INDEX).maxMmol);
                normalValue.setText(rangeResults.get(1).minMmol + "-" + rangeResults.get(1).maxMmol);
                preDiabetesValue.setText(rangeResults.get(2).minMmol + "-" + rangeResults.get(2).maxMmol);
                diabetesValue.setText("≥" + rangeResults.get(3).minMmol);
            }

            stateValues.clear();
            stateValues.addAll(PrefsStore.getList("bs_all_state_value", BsStateValue.class));
            // Sorts ascending by sortOrder through BsStateValue.compareTo.
            Collections.sort(stateValues);
            stateAdapter = new BsRangeAdapter(this, stateValues, unit);
            listView.setAdapter(stateAdapter);
        } catch (Exception e) {
            // Any failure above, such as a stored default list with fewer than four entries, lands
            // here; the log records how many entries each list held at that point.
            Log.e("BloodSugarEditStateRange",
                  "initData: default=" + rangeResults.size() + " list=" + stateValues.size());
            // built-in ranges: name, mg/dL min/max, mmol/L min/max
            // They replace a partial stored list, which would otherwise stand before them.
            rangeResults.clear();
            rangeResults.add(new BsResult("bs_low", 18, 72, 1.0, 4.0));
            rangeResults.add(new BsResult("bs_normal", 72, 99, 4.0, 5.5));
            rangeResults.add(new BsResult("bs_pre_diabetes", 99, 126, 5.5, 7.0));
            rangeResults.add(new BsResult("bs_diabetes", 126, 630, 7.0, 35.0));
            // Entered once the four built-in ranges stand in the list.
            if (rangeResults.size() >= 4) {
                if (TextUtils.equals(unit, getString(R.string.mg_dl))) {
                    lowValue.setText("<" + rangeResults.get(LOW_INDEX).maxMg);
                    normalValue.setText(rangeResults.get(1).minMg + "-" + rangeResults.get(1).maxMg);
                    preDiabetesValue.setText(rangeResults.get(2).minMg + "-" + rangeResults.get(2).maxMg);
                    diabetesValue.setText("≥" + rangeResults.get(3).minMg);
                } else {
                    lowValue.setText("<" + rangeResults.get(LOW_INDEX).maxMmol);
                    normalValue.setText(rangeResults.get(1).minMmol + "-" + rangeResults.get(1).maxMmol);
                    preDiabetesValue.setText(rangeResults.get(2).minMmol + "-" + rangeResults.get(2).maxMmol);
                    diabetesValue.setText("≥" + rangeResults.get(3).minMmol);
                }
            }
            // Cleared first because the try may have failed after this list was already filled.
            stateValues.clear();
            stateValues.addAll(PrefsStore.getList("bs_all_state_value", BsStateValue.class));
            Collections.sort(stateValues);
            stateAdapter = new BsRangeAdapter(this, stateValues, unit);
            listView.setAdapter(stateAdapter);
        }

        backIcon.setOnClickListener(new BackClickListener(this));
        questionIcon.setOnClickListener(new RangeHelpClickListener(this));
        defaultLayout.setOnClickListener(new DefaultRangeClickListener(this));
    }

    /**
     * For every entry whose stateKey matches, replaces its results with the list stored under
     * BsStateHelper.rangeKey(stateKey) and redraws the adapter. A key with no match changes
     * nothing, and duplicate keys are each reloaded.
     */
    public final void refreshStateValue(String stateKey) {
        int i = 0;
        while (i < stateValues.size()) {
            if (TextUtils.equals(stateKey, stateValues.get(i).stateKey)) {
                stateValues.get(i).results = PrefsStore.getList(BsStateHelper.rangeKey(stateKey),
                                                                BsResult.class);
                stateAdapter.notifyDataSetChanged();
            }
            i++;
        }
    }

    /**
     * Rereads the default ranges and redraws the four header labels. Unlike onCreate it has no
     * fallback, so a stored list shorter than four entries throws IndexOutOfBoundsException.
     */
    public final void updateRangeLabels() {
        rangeResults.clear();
        rangeResults.addAll(PrefsStore.getList("bs_state_default", BsResult.class));
        if (TextUtils.equals(unit, getString(R.string.mg_dl))) {
            lowValue.setText("<" + rangeResults.get(LOW_INDEX).maxMg);
            normalValue.setText(rangeResults.get(1).minMg + "-" + rangeResults.get(1).maxMg);
            preDiabetesValue.setText(rangeResults.get(2).minMg + "-" + rangeResults.get(2).maxMg);
            diabetesValue.setText("≥" + rangeResults.get(3).minMg);
        } else {
            lowValue.setText("<" + rangeResults.get(LOW_INDEX).maxMmol);
            normalValue.setText(rangeResults.get(1).minMmol + "-" + rangeResults.get(1).maxMmol);
            preDiabetesValue.setText(rangeResults.get(2).minMmol + "-" + rangeResults.get(2).maxMmol);
            diabetesValue.setText("≥" + rangeResults.get(3).minMmol);
        }
    }

    /**
     * Saves the state list, including each entry's results and checked flag, before the activity
     * closes, so every path that ends in finish() persists it.
     */
    @Override
    public final void finish() {
        PrefsStore.putList("bs_all_state_value", stateValues);
        super.finish();
    }
}
