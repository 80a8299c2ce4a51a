/*
 * Shows the user's blood sugar records. An empty repository shows a no-data layout with an add
 * button; otherwise the screen fills average, maximum and minimum labels and a two-page pager
 * holding a chart fragment and a history fragment. onResume reloads every record each time the
 * screen returns. The filter dialog narrows the records to one state key through updateStatistics,
 * which fills filteredRecords for the chart and history fragments to read. A native banner loads
 * on resume and whenever a "refreshNative" string arrives over EventBus, and onDestroy releases
 * its handle.
 */
package com.zalvonex.ratatrack.daykeep.bloodsugar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import ads.util.BsResultUtils;

import app.ads.AdListener;
import app.ads.ActivityTransition;
import app.ads.AdManager;
import app.bloodsugar.ui.BloodSugarChartFragment;
import app.bloodsugar.ui.BloodSugarHistoryFragment;
import app.bloodsugar.ui.BloodSugarPageListener;
import app.common.FirebaseUtil;
import app.common.FragmentListAdapter;
import app.data.BloodSugarRepository;
import app.dialog.BsFilterDialog;
import app.dialog.DialogResultCallback;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.ads.HighLightView;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodSugar;

import com.google.android.gms.ads.nativead.NativeAd;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click listener, so one onClick switch handles every button wired in
 * onCreate.
 */
public class BloodSugarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pager index selected on creation; 0 is the chart page because chartFragment is added to
     * fragments first.
     */
    private static final int DEFAULT_TAB = 0;

    //no data
    public ConstraintLayout noDataLayout;
    public ImageView backWhiteIcon;
    public TextView addNoDataButton;

    //has data
    public ConstraintLayout dataLayout;
    public ImageView addIcon, backIcon;
    public TextView filterText, averageText, maxText, minText;
    public TextView chartTab, historyTab;
    public ViewPager2 viewPager;

    /**
     * Created at the end of onCreate, so it exists by the time onResume first reads it; all record
     * lists and the unit setting come from here.
     */
    public BloodSugarRepository dataManager;
    public BloodSugarChartFragment chartFragment;
    public BloodSugarHistoryFragment listFragment;

    /**
     * Either "bs_all_types" or a state key handed to getByState; it starts as "bs_all_types" and
     * persists across resumes, so a chosen filter is reapplied in onResume.
     */
    public String filterType;
    /**
     * Reused list: updateStatistics clears and refills it, and this same instance is passed to the
     * chart and history fragments.
     */
    public ArrayList<BloodSugar> filteredRecords = new ArrayList<>();
    /**
     * Pages in pager order: chart at index 0 and history at index 1, matching the positions
     * selectTab uses.
     */
    public ArrayList fragments;

    public HighLightView highLightView;
    public ConstraintLayout adHolderLayout;
    public FrameLayout adPlaceHolder;
    /**
     * Handle returned by the last loadBanner call; it is passed back on the next load and
     * destroyed in onDestroy.
     */
    public NativeAd adHandle;

    /**
     * Fills filteredRecords for the given key, then sets the filter label and the three statistics
     * labels from it, reading mg/dL or mmol/L values depending on the repository's unit. With no
     * matching records all three labels read 0.0. Maximum and minimum are shown as stored; only
     * the average is rounded.
     */
    public final void updateStatistics(String filterKey) {
        filteredRecords.clear();
        if (TextUtils.equals(filterKey, "bs_all_types")) {
            filteredRecords.addAll(dataManager.getAll());
            // The record count is the format argument of the all-types label.
            filterText.setText(String.format(Locale.ENGLISH, getString(R.string.all), filteredRecords.size()));
        } else {
            filteredRecords.addAll(dataManager.getByState(filterKey));
            filterText.setText(BsResultUtils.getLocalizedText(this, filterKey));
        }

        // average, rounded half-up to one decimal, in the selected unit
        double average = 0.0;
        if (filteredRecords.size() > 0) {
            boolean isMgDl = TextUtils.equals(dataManager.getUnit(),
                    HeartRateApp.instance.getApplicationContext().getString(R.string.mg_dl));
            double rawAverage = filteredRecords.stream()
                    .mapToDouble(isMgDl ? BloodSugar::getValueMg : BloodSugar::getValueMo)
                    .average().getAsDouble();
            // Example: mg/dL values 100, 110 and 115 average 108.333…, which is shown as 108.3.
            average = new BigDecimal(rawAverage).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        averageText.setText(average + "");

        double max = 0.0;
        if (filteredRecords.size() > 0) {
            boolean isMgDl = TextUtils.equals(dataManager.getUnit(),
                    HeartRateApp.instance.getApplicationContext().getString(R.string.mg_dl));
            // A stream can be consumed only once, so each statistic opens its own; get() cannot
            // fail because the list is non-empty here.
            Stream<BloodSugar> stream = filteredRecords.stream();
            max = isMgDl
                    ? stream.max(Comparator.comparing(BloodSugar::getValueMg)).get().getValueMg()
                    : stream.max(Comparator.comparing(BloodSugar::getValueMo)).get().getValueMo();
        }
        maxText.setText(max + "");

        double min = 0.0;
        if (filteredRecords.size() > 0) {
            boolean isMgDl = TextUtils.equals(dataManager.getUnit(),
                    HeartRateApp.instance.getApplicationContext().getString(R.string.mg_dl));
            Stream<BloodSugar> stream = filteredRecords.stream();
            min = isMgDl
                    ? stream.min(Comparator.comparing(BloodSugar::getValueMg)).get().getValueMg()
                    : stream.min(Comparator.comparing(BloodSugar::getValueMo)).get().getValueMo();
        }
        minText.setText(min + "");
    }

    /**
     * Installs a listener that hides the highlight view when the ad closes and a callback that
     * ignores ad events. It then loads a banner into adPlaceHolder, handing over the previous
     * handle and keeping the returned one.
     */
    public final void loadAd() {
        AdManager adManager = AdManager.AdManagerHolder.instance;
        adManager.adListener = new AdListener() {
            @Override
            public void onClosed() {
                highLightView.setVisibility(View.GONE);
            }
        };
        adManager.adCallback = new BloodSugarNoOpCallback();
        adHandle = adManager.loadBanner(adPlaceHolder, adHandle);
    }

    /**
     * The two back buttons and the two add buttons behave alike and differ only in the logged
     * event name. Either add button opens BloodSugarEditDataActivity with type "new" and then asks
     * ActivityTransition to show an interstitial.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back_white:
                FirebaseUtil.logClickEvent("BloodSugar_first_exit");
                onBackPressed();
                break;
            case R.id.tv_chart:
                // Tab clicks go through selectTab, so the pager page and the tab highlight change
                // together.
                selectTab(0);
                break;
            case R.id.tv_history:
                selectTab(1);
                break;
            case R.id.iv_back:
                FirebaseUtil.logClickEvent("BloodSugar_result_exit");
                onBackPressed();
                break;
            case R.id.tv_no_data_add:
                FirebaseUtil.logClickEvent("BloodSugar_first_add");
                intent = new Intent(this, BloodSugarEditDataActivity.class);
                intent.putExtra("type", "new");
                startActivity(intent);
                ActivityTransition.showInterAds(this);
                break;
            case R.id.iv_add:
                FirebaseUtil.logClickEvent("BloodSugar_result_add");
                intent = new Intent(this, BloodSugarEditDataActivity.class);
                intent.putExtra("type", "new");
                startActivity(intent);
                ActivityTransition.showInterAds(this);
                break;
            // Applying a filter updates the statistics and chart; the history list is only
            // refreshed when its fragment is added.
            case R.id.tv_filter:
                BsFilterDialog dialog = new BsFilterDialog(this);
                // Preselects the current filter in the dialog.
                dialog.selectedKey = filterType;
                dialog.listener = new DialogResultCallback() {
                    @Override
                    public void onSave(String key) {
                        filterType = key;
                        updateStatistics(filterType);
                        // Passes filteredRecords, so the chart shows only the chosen state;
                        // updateChartData also sorts that list by date in place.
                        updateChartData(filteredRecords);
                        if (listFragment.isAdded()) {
                            listFragment.setRecords(filteredRecords);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                };
                dialog.show();
                break;

        }
    }

    /**
     * Builds the fragments before the adapter, registers on EventBus, looks up every view, shows
     * the ad holder and highlight, wires the pager and click listeners, and creates the repository
     * last. Everything that depends on records is left to onResume.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_suga);
        getIntent().getStringExtra("to");

        chartFragment = new BloodSugarChartFragment();
        listFragment = new BloodSugarHistoryFragment();

        fragments = new ArrayList<>();
        fragments.add(chartFragment);
        fragments.add(listFragment);

        filterType = "bs_all_types";

        // A registration failure is logged and ignored, so the screen still opens, but
        // refreshNative events then never arrive.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        noDataLayout = findViewById(R.id.no_data);
        backWhiteIcon = findViewById(R.id.iv_back_white);
        addNoDataButton = findViewById(R.id.tv_no_data_add);

        dataLayout = findViewById(R.id.data);
        addIcon = findViewById(R.id.iv_add);
        backIcon = findViewById(R.id.iv_back);
        filterText = findViewById(R.id.tv_filter);
        averageText = findViewById(R.id.tv_average);
        maxText = findViewById(R.id.tv_max);
        minText = findViewById(R.id.tv_min);

        chartTab = findViewById(R.id.tv_chart);
        historyTab = findViewById(R.id.tv_history);
        viewPager = findViewById(R.id.view_pager);

        adHolderLayout = findViewById(R.id.cl_ad_holder);
        adPlaceHolder = findViewById(R.id.bp_ad_place_holder);
        highLightView = findViewById(R.id.ads_highlight);

        adHolderLayout.setVisibility(View.VISIBLE);
        highLightView.setVisibility(View.VISIBLE);

        // A limit equal to the page count keeps both fragments alive while the user swipes.
        viewPager.setOffscreenPageLimit(fragments.size());
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new BloodSugarPageListener(this));
        // Highlights the chart tab at start; the pager is already on page 0.
        selectTab(DEFAULT_TAB);

        backWhiteIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        addNoDataButton.setOnClickListener(this);
        addIcon.setOnClickListener(this);
        filterText.setOnClickListener(this);
        chartTab.setOnClickListener(this);
        historyTab.setOnClickListener(this);

        dataManager = new BloodSugarRepository();

        FirebaseUtil.logClickEvent("BS_View");
    }

    /**
     * Releases the last banner before the base teardown, then stops receiving EventBus events.
     */
    @Override
    public final void onDestroy() {
        AdManager.AdManagerHolder.instance.destroyBanner(adHandle);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default bus, delivered on the main thread; only
     * "refreshNative" reloads the ad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNative(String event) {
        if (TextUtils.equals(event, "refreshNative")) {
            loadAd();
        }
    }

    /**
     * Sorts the given list in place, oldest first, and copies it into the chart fragment's list.
     * Only when lineChart already exists does it rebuild the chart and show the newest record,
     * which is the last index after sorting; before that only the data is stored.
     */
    public final void updateChartData(List<BloodSugar> records) {
        records.sort(new BloodSugarDateComparator());
        chartFragment.bloodSugarRecords.clear();
        chartFragment.bloodSugarRecords.addAll(records);
        if (chartFragment.lineChart != null) {
            chartFragment.setupChart();
            chartFragment.showRecord(chartFragment.bloodSugarRecords.size() - 1);
        }
    }

    /**
     * Moves the pager and gives the chosen tab the selected state and accent colour and the other
     * tab the plain colour; any position other than 0 or 1 changes nothing.
     */
    public final void selectTab(int position) {
        switch (position) {
            case 0:
                viewPager.setCurrentItem(0);
                chartTab.setSelected(true);
                historyTab.setSelected(false);
                chartTab.setTextColor(getColor(R.color.color_D1365F));
                historyTab.setTextColor(getColor(R.color.color_22));
                break;
            case 1:
                viewPager.setCurrentItem(1);
                historyTab.setSelected(true);
                chartTab.setSelected(false);
                historyTab.setTextColor(getColor(R.color.color_D1365F));
                chartTab.setTextColor(getColor(R.color.color_22));
                break;
        }
    }

    /**
     * Runs on every return to the screen, such as coming back from BloodSugarEditDataActivity, so
     * statistics and chart show new data. An empty repository shows the no-data layout and skips
     * loading the ad.
     */
    @Override
    public final void onResume() {
        super.onResume();
        List<BloodSugar> records = dataManager.getAll();

        if (records.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);

        } else {
            loadAd();

            noDataLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);

            updateStatistics(filterType);
            updateChartData(records);
        }
    }
}
