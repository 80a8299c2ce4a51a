/*
 * Shows stored blood pressure readings on two ViewPager2 pages, a chart and a history list, or an
 * empty layout with an add button when the repository holds none. Each onResume reloads
 * everything: applyFilter refills records from filterLastDayByNotes with filterList, and the same
 * rows are then copied into the history fragment and, sorted the opposite way, into the chart
 * fragment. filterList starts with the all-records label and is given, as the same object, to
 * BpNoteFilterDialog together with a BloodPressureNoteHost. Tab clicks and page swipes both go
 * through selectTab.
 */
package com.zalvonex.ratatrack.daykeep.bloodpressure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.ads.ActivityTransition;
import app.bloodpressure.ui.BloodPressureChartFragment;
import app.bloodpressure.ui.BloodPressureHistoryFragment;
import app.common.FragmentListAdapter;
import app.data.BloodPressureDateComparator;
import app.data.BloodPressureRepository;
import app.dialog.BpNoteFilterDialog;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodPressure;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Blood pressure records: empty state with add, or a note-tag filter and chart/history pages. */
public class BloodPressureActivity extends BaseActivity implements View.OnClickListener {

    /** Host handed to BpNoteFilterDialog: the dialog writes the chosen tags back through it. */
    public static final class BloodPressureNoteHost implements BpNoteFilterDialog.NoteFilterHost {
        public final BloodPressureActivity activity;
        public final BpNoteFilterDialog dialog;

        public BloodPressureNoteHost(BloodPressureActivity activity, BpNoteFilterDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }
    }

    /**
     * The current tag selection; the filter dialog is given this same list object as
     * selectedNotes.
     */
    public List<String> filterList = new ArrayList<>();
    /**
     * This list is reused: applyFilter clears and refills it, and updateChartFragment sorts it in
     * place, so after onResume it is in chart order.
     */
    public ArrayList<BloodPressure> records = new ArrayList<>();
    public BloodPressureChartFragment chartFragment;
    public BloodPressureHistoryFragment historyFragment;
    public BloodPressureRepository repository;
    public View noDataLayout, dataLayout;
    public TextView filterText, chartTab, historyTab;
    public ViewPager2 viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure);
        // The all-records entry has to be present before the first onResume, whose applyFilter
        // reads filterList.
        filterList.add(getString(R.string.all_records));
        repository = new BloodPressureRepository();
        chartFragment = new BloodPressureChartFragment();
        historyFragment = new BloodPressureHistoryFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(chartFragment);
        fragments.add(historyFragment);

        noDataLayout = findViewById(R.id.no_data);
        dataLayout = findViewById(R.id.data);
        filterText = findViewById(R.id.tv_filter);
        chartTab = findViewById(R.id.tv_chart);
        historyTab = findViewById(R.id.tv_history);
        viewPager = findViewById(R.id.view_pager);
        // A limit equal to the page count keeps both fragments created while the other page is
        // shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), getLifecycle(), fragments));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Swipes also go through selectTab, so the tab highlight follows the page.
                selectTab(position);
            }
        });
        selectTab(0);
        // One listener serves all seven views, and onClick branches on the view id.
        for (int id : new int[]{R.id.iv_back_white, R.id.iv_back, R.id.tv_no_data_add, R.id.iv_add, R.id.tv_filter, R.id.tv_chart, R.id.tv_history}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getAll only decides which layout is shown; the rows come from the filtered query below,
        // so a filter that matches nothing still shows the data layout with empty pages.
        boolean empty = repository.getAll().isEmpty();
        noDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        dataLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        applyFilter(filterList);
        // The history fragment sorts its own copy, while the chart call below sorts records
        // itself.
        updateHistoryFragment(records);
        updateChartFragment(records);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back || id == R.id.iv_back_white) {
            onBackPressed();
        } else if (id == R.id.tv_no_data_add || id == R.id.iv_add) {
            Intent intent = new Intent(this, BloodPressureEditDataActivity.class);
            // The edit screen is started with type "new" and no "data" extra.
            intent.putExtra("type", "new");
            startActivity(intent);
            // The interstitial helper is called with this activity right after the edit screen is
            // started.
            ActivityTransition.showInterAds(this);
        } else if (id == R.id.tv_filter) {
            BpNoteFilterDialog dialog = new BpNoteFilterDialog(this);
            dialog.listener = new BloodPressureNoteHost(this, dialog);
            // This is a reference, not a copy, so any change the dialog makes to selectedNotes
            // also changes filterList.
            dialog.selectedNotes = filterList;
            dialog.show();
        } else if (id == R.id.tv_chart) {
            selectTab(0);
        } else if (id == R.id.tv_history) {
            selectTab(1);
        }
    }

    /** Refills records with the rows the repository's tag filter keeps, and labels the filter. */
    public void applyFilter(List<String> tags) {
        records.clear();
        records.addAll(repository.filterLastDayByNotes(tags));
        filterText.setText(tags.contains(getString(R.string.all_records)) ? getString(R.string.all_records)
                : String.format(Locale.ENGLISH, getString(R.string.note_filter_size), "" + tags.size()));
    }

    /** History page: newest first. */
    public void updateHistoryFragment(List<BloodPressure> list) {
        // The fragment's list object is kept and only its contents are replaced; while adapter is
        // still null, only the list is filled.
        historyFragment.records.clear();
        historyFragment.records.addAll(list);
        historyFragment.records.sort(new BloodPressureDateComparator());
        if (historyFragment.adapter != null) historyFragment.adapter.notifyDataSetChanged();
    }

    /** Chart page: oldest first (x = index), so the last index is the newest reading. */
    public void updateChartFragment(List<BloodPressure> list) {
        // Sorts the caller's list in place, which reorders records when it is passed in.
        list.sort(new BloodPressureDateComparator().reversed());
        chartFragment.records.clear();
        chartFragment.records.addAll(list);
        // With no chart yet, only the data is stored. With five records, showRecord gets index 4;
        // with an empty list, the argument is -1.
        if (chartFragment.chart != null) {
            chartFragment.setupChart();
            chartFragment.showRecord(chartFragment.records.size() - 1);
        }
    }

    /**
     * Position 0 is the chart and 1 is the history; any other value leaves both tabs unselected
     * and grey.
     */
    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
        chartTab.setSelected(position == 0);
        historyTab.setSelected(position == 1);
        chartTab.setTextColor(getColor(position == 0 ? R.color.color_D1365F : R.color.color_22));
        historyTab.setTextColor(getColor(position == 1 ? R.color.color_D1365F : R.color.color_22));
    }
}
