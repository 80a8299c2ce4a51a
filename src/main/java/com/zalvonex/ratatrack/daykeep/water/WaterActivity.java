/*
 * Runs the daily water-intake screen. It keeps today's total (currentAmount) against a goal
 * (goalMl), adds or removes one glass (glassSizeMl) per tap, and keeps an undo list (tempList) of
 * the amounts added. Goal, glass size and reminder switch are read from MMKV, and the undo list
 * from PrefsStore. Today's record is read and written through WaterBeanRepository, and a
 * scrollable bar chart with average, maximum and minimum figures is redrawn from every stored
 * record. initView must run before onResume, because it creates the store and the wave helper that
 * onResume and onStart use. setupChart must run before updateStatsAndChart, because it sets xAxis.
 * A banner ad is loaded on create and reloaded when the string "refreshNative" is posted on
 * EventBus.
 */
package com.zalvonex.ratatrack.daykeep.water;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.ads.HighLightView;
import com.zalvonex.ratatrack.daykeep.chartview.HorizontalScrollBarChart;
import com.zalvonex.ratatrack.daykeep.dbbean.WaterBean;
import com.tencent.mmkv.MMKV;

import app.ads.AdCallback;
import app.ads.AdListener;
import app.ads.AdManager;
import app.audio.MpegHelper;
import com.google.android.gms.ads.nativead.NativeAd;
import app.common.AlarmScheduler;
import app.common.DateUtil;
import app.common.FirebaseUtil;
import app.common.MedicationUtils;
import app.common.PrefsStore;
import app.data.WaterBeanDateComparator;
import app.data.WaterBeanRepository;
import app.data.RepositoryChangeForwarder;
import database.DatabaseHelper;
import app.dialog.WaterBottleSizeDialog;
import app.dialog.WaterDailyGoalDialog;
import app.dialog.WaterIntervalDialog;
import app.marker.WaterMarkerView;
import sdk.WaveHelper;
import app.water.GlassSizeListener;
import app.water.WaterGoalListener;
import app.water.WaterIntervalListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.async.AsyncSession;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the single click listener for every tappable view that initView registers, and onClick
 * tells the views apart by id.
 */
public class WaterActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backIcon;
    public ImageView settingIcon;
    public ConstraintLayout glass100Layout;
    public ConstraintLayout glass250Layout;
    public ConstraintLayout glass500Layout;
    public ConstraintLayout glassOtherLayout;
    public LinearLayout addLayout;
    public ImageView reminderIcon;
    public ImageView glass100SelectIcon;
    public ImageView glass100Icon;
    public ImageView glass250SelectIcon;
    public ImageView glass250Icon;
    public ImageView glass500SelectIcon;
    public ImageView glass500Icon;
    public ImageView glassOtherSelectIcon;
    public ImageView glassOtherIcon;
    public TextView glass100Text;
    public TextView glass250Text;
    public TextView glass500Text;
    public TextView glassOtherText;
    public TextView waterAmountText;
    public TextView targetText;
    public TextView addText;
    public TextView chartTargetText;
    public TextView averageText;
    public TextView maxText;
    public TextView minText;
    public LinearLayout chartTargetLayout;
    /**
     * Shows currentAmount / goalMl as a fill level, clamped by updateWaveLevel to between 0.01 and
     * 1.
     */
    public WaveViewNew waveView;

    public ImageView reduceIcon;

    /**
     * Mirrors the MMKV key "water_drink_reminder_notifi_switch". onResume loads it and the
     * reminder icon flips it.
     */
    public boolean reminderEnabled;
    /**
     * Interval key read in onResume with "every_2_hour" as the default. It is only used to
     * preselect the choice in the interval dialog.
     */
    public String reminderInterval;
    public FrameLayout adPlaceHolder;

    public HorizontalScrollBarChart barChart;
    /**
     * Created once in initView. Records are found by a "yyyy-MM-dd" date key.
     */
    public WaterBeanRepository waterStore;
    /**
     * Always dereferenced without a null check. An empty result is recognised by a null date or a
     * date that is not today.
     */
    public WaterBean todayBean;
    /**
     * Set only in onResume. Every add, reduce and save afterwards keys records by this date, not
     * by the current clock.
     */
    public Date today;
    /**
     * Millilitres drunk today. The reduce path clamps it at 0, so it never goes negative.
     */
    public long currentAmount;
    /**
     * Daily goal, 2000 ml by default. It is the divisor in updateWaveLevel, so it must stay above
     * zero.
     */
    public long goalMl;
    /**
     * Amount one tap on the add button adds. It defaults to 250 ml and is persisted under
     * "water_glass_size_ml".
     */
    public long glassSizeMl;
    /**
     * Undo list of the amounts added today, newest last, persisted under "water_add_temp_list".
     * The reduce button removes the last entry and subtracts it.
     */
    public ArrayList<Long> tempList;
    /**
     * Shared by add and reduce, so a tap on either blocks both for 500 ms.
     */
    public long lastClickTime = 0;
    /**
     * Hidden once the banner ad reports that it was closed.
     */
    public HighLightView highlightView;

    /**
     * Handed back to loadBanner on each reload and destroyed in onDestroy.
     */
    public NativeAd bannerAd;
    /**
     * Wraps waveView. Its animatorSet is started in onStart and cancelled in onStop.
     */
    public WaveHelper waveAnimator;
    /**
     * Set in setupChart and read in updateStatsAndChart, so a refresh before setupChart has run
     * would find it null.
     */
    public XAxis xAxis;
    /**
     * Keeps the close listener handed to the shared AdManager so onDestroy can release it.
     */
    public AdListener closeListener;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout first, because initView looks up every view by id in it.
        setContentView(R.layout.activity_water);
        // A registration failure is only logged. The screen still works, but refreshNative then
        // never fires.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FirebaseUtil.logClickEvent("WATER_View");
        // Comes before loadAd, which needs adPlaceHolder and highlightView already bound.
        initView();
        loadAd();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Frees the banner and close listener held by the AdManager singleton, which outlives
            // this screen.
            AdManager.AdManagerHolder.instance.destroyBanner(bannerAd);
            AdManager.AdManagerHolder.instance.releaseListener(closeListener);
            // Checked first, because registration may have failed in onCreate.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views, creates the repository and the wave helper, reads the saved glass size and
     * wires click handling. Values that can change while the screen is away are left to onResume.
     */
    private void initView() {
        backIcon = findViewById(R.id.iv_back);
        settingIcon = findViewById(R.id.iv_setting);
        waveView = findViewById(R.id.wave_view);
        waterAmountText = findViewById(R.id.tv_temp_water);
        targetText = findViewById(R.id.tv_wave_target_water);
        reduceIcon = findViewById(R.id.iv_reduce);
        addText = findViewById(R.id.tv_water_add);
        addLayout = findViewById(R.id.ll_water_add);
        reminderIcon = findViewById(R.id.iv_notification_reminder);
        glass100Layout = findViewById(R.id.cl_glass_100);
        glass100SelectIcon = findViewById(R.id.iv_select_icon_100);
        glass100Icon = findViewById(R.id.iv_glass_100);
        glass100Text = findViewById(R.id.tv_glass_100);
        glass250Layout = findViewById(R.id.cl_glass_250);
        glass250SelectIcon = findViewById(R.id.iv_select_icon_250);
        glass250Icon = findViewById(R.id.iv_glass_250);
        glass250Text = findViewById(R.id.tv_glass_250);
        glass500Layout = findViewById(R.id.cl_glass_500);
        glass500SelectIcon = findViewById(R.id.iv_select_icon_500);
        glass500Icon = findViewById(R.id.iv_glass_500);
        glass500Text = findViewById(R.id.tv_glass_500);
        glassOtherLayout = findViewById(R.id.cl_glass_other);
        glassOtherSelectIcon = findViewById(R.id.iv_select_icon_other);
        glassOtherIcon = findViewById(R.id.iv_glass_other);
        glassOtherText = findViewById(R.id.tv_glass_other);
        chartTargetLayout = findViewById(R.id.ll_chart_target);
        chartTargetText = findViewById(R.id.tv_chart_target);
        averageText = findViewById(R.id.tv_average);
        TextView averageUnitText = findViewById(R.id.tv_average_unit);
        maxText = findViewById(R.id.tv_max);
        TextView maxUnitText = findViewById(R.id.tv_max_unit);
        minText = findViewById(R.id.tv_min);
        TextView minUnitText = findViewById(R.id.tv_min_unit);
        barChart = findViewById(R.id.bar_chart);
        ConstraintLayout adClLayout = findViewById(R.id.ad);
        ConstraintLayout clAd = findViewById(R.id.cl_ad);
        adPlaceHolder = findViewById(R.id.ad_place_holder);
        highlightView = findViewById(R.id.ads_highlight);

        waterStore = new WaterBeanRepository();
        // Read only here. Later changes made on this screen update both the field and the stored
        // value in onClick.
        glassSizeMl = MMKV.defaultMMKV().decodeLong("water_glass_size_ml", 250L);
        waveAnimator = new WaveHelper(waveView);

        // All of these route to onClick. Both the target text and the chart target row open the
        // goal dialog.
        backIcon.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        targetText.setOnClickListener(this);
        reduceIcon.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        reminderIcon.setOnClickListener(this);
        glass100Layout.setOnClickListener(this);
        glass250Layout.setOnClickListener(this);
        glass500Layout.setOnClickListener(this);
        glassOtherLayout.setOnClickListener(this);
        chartTargetLayout.setOnClickListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        goalMl = MMKV.defaultMMKV().decodeLong("water_goal_ml", 2000L);
        reminderEnabled = MMKV.defaultMMKV().decodeBool("water_drink_reminder_notifi_switch", false);
        today = new Date();
        todayBean = waterStore.findByDate(DateUtil.formatDate(today, "yyyy-MM-dd"));
        // A found record counts only if its date falls on today. If the stored record is from
        // yesterday, the total shows 0 ml and the undo list starts empty.
        if (todayBean.getDate() != null && DateUtil.isSameDay(today, todayBean.getDate())) {
            currentAmount = todayBean.getAmount();
            waterAmountText.setText(currentAmount + getString(R.string.ml));
            // The undo list is a single stored list with no date of its own. It is trusted only
            // when a record for today exists.
            tempList = PrefsStore.getList("water_add_temp_list", Long.class);
        } else {
            currentAmount = 0;
            waterAmountText.setText("0" + getString(R.string.ml));
            tempList = new ArrayList<>();
        }
        // Runs after currentAmount is settled, so the wave matches the text shown.
        updateWaveLevel();

        if (reminderEnabled) {
            reminderIcon.setImageResource(R.drawable.iv_water_notification);
        } else {
            reminderIcon.setImageResource(R.drawable.iv_water_notification_off);
        }
        // Locale.ENGLISH keeps the digits ASCII. With a 2000 ml goal, "2000" plus the ml string
        // fills the water_target pattern.
        targetText.setText(String.format(Locale.ENGLISH, getString(R.string.water_target), goalMl + getString(R.string.ml)));
        chartTargetText.setText(String.format(Locale.ENGLISH, getString(R.string.water_target), goalMl + getString(R.string.ml)));
        // Both goal labels are underlined to match their role as tap targets for the goal dialog.
        MedicationUtils.setUnderlineText(targetText, targetText.getText().toString());
        MedicationUtils.setUnderlineText(chartTargetText, chartTargetText.getText().toString());
        applyGlassSize(glassSizeMl);
        // Reconfigures the axes and rebuilds the chart data on every resume, so records written
        // elsewhere appear.
        setupChart();

        reminderInterval = MMKV.defaultMMKV().decodeString("WATER_NOTIFICATION_INTERVAL", "every_2_hour");
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Turns on wave drawing even when the animator has not been built, and only then starts
        // the animation.
        waveAnimator.waveView.setShowWave(true);
        if (waveAnimator.animatorSet != null) {
            Log.e("waveview", "start: ");
            waveAnimator.animatorSet.start();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stopped while the screen is hidden so it holds no view; onStart starts it again.
        waveAnimator.animatorSet.cancel();
    }

    /**
     * 100, 250 and 500 highlight their preset tiles. Any other size, such as 330, highlights the
     * "other" tile. The add button always shows the exact size.
     */
    public final void applyGlassSize(long size) {
        addText.setText(size + getString(R.string.ml));
        if (size == 100L) {
            setGlassSelection(true, false, false, false);
        } else if (size == 250L) {
            setGlassSelection(false, true, false, false);
        } else if (size == 500L) {
            setGlassSelection(false, false, true, false);
        } else {
            setGlassSelection(false, false, false, true);
        }
    }

    /**
     * Each flag switches one tile's background, check icon, glass image and text colour between
     * selected and unselected. Callers pass exactly one true.
     */
    public final void setGlassSelection(boolean is100, boolean is250, boolean is500, boolean isOther) {
        if (is100) {
            glass100Layout.setBackgroundResource(R.drawable.button_water_glass_size_33);
            glass100SelectIcon.setVisibility(View.VISIBLE);
            glass100Icon.setImageResource(R.drawable.iv_glass_100_selected_icon);
            glass100Text.setTextColor(getColor(R.color.color_487BFD));
        } else {
            glass100Layout.setBackgroundResource(R.drawable.button_white_33);
            glass100SelectIcon.setVisibility(View.GONE);
            glass100Icon.setImageResource(R.drawable.iv_glass_100_unselected_icon);
            glass100Text.setTextColor(getColor(R.color.color_22));
        }

        if (is250) {
            glass250Layout.setBackgroundResource(R.drawable.button_water_glass_size_33);
            glass250SelectIcon.setVisibility(View.VISIBLE);
            glass250Icon.setImageResource(R.drawable.iv_glass_250_selected_icon);
            glass250Text.setTextColor(getColor(R.color.color_487BFD));
        } else {
            glass250Layout.setBackgroundResource(R.drawable.button_white_33);
            glass250SelectIcon.setVisibility(View.GONE);
            glass250Icon.setImageResource(R.drawable.iv_glass_250_unselected_icon);
            glass250Text.setTextColor(getColor(R.color.color_22));
        }

        if (is500) {
            glass500Layout.setBackgroundResource(R.drawable.button_water_glass_size_33);
            glass500SelectIcon.setVisibility(View.VISIBLE);
            glass500Icon.setImageResource(R.drawable.iv_glass_500_selected_icon);
            glass500Text.setTextColor(getColor(R.color.color_487BFD));
        } else {
            glass500Layout.setBackgroundResource(R.drawable.button_white_33);
            glass500SelectIcon.setVisibility(View.GONE);
            glass500Icon.setImageResource(R.drawable.iv_glass_500_unselected_icon);
            glass500Text.setTextColor(getColor(R.color.color_22));
        }

        if (isOther) {
            glassOtherLayout.setBackgroundResource(R.drawable.button_water_glass_size_33);
            glassOtherSelectIcon.setVisibility(View.VISIBLE);
            glassOtherIcon.setImageResource(R.drawable.iv_glass_other_selected_icon);
            glassOtherText.setTextColor(getColor(R.color.color_487BFD));
        } else {
            glassOtherLayout.setBackgroundResource(R.drawable.button_white_33);
            glassOtherSelectIcon.setVisibility(View.GONE);
            glassOtherIcon.setImageResource(R.drawable.iv_glass_other_unselected_icon);
            glassOtherText.setTextColor(getColor(R.color.color_22));
        }
    }

    /**
     * Turns today's total into a wave fill ratio between 0.01 and 1.
     */
    public final void updateWaveLevel() {
        // Ratio is rounded half up to 4 decimals, e.g. 500 of 2000 gives
        // 0.2500. A goal of 0 would make the divide throw, so goalMl must stay positive.
        float level = Float.parseFloat(new BigDecimal(currentAmount + "").divide(new BigDecimal(goalMl + ""), 4, RoundingMode.HALF_UP).toString());
        // Intake above the goal fills the glass completely. For example, 3000 of 2000 gives 1.5,
        // which is cut to 1.
        if (level > 1) {
            level = 1;
        }

        // At or below 1% the level is raised to 0.01, so a total of 0 still shows a thin layer of
        // water.
        if (level <= 0.01) {
            level = 0.01f;
        }
        waveView.setWaveLevel(level);
    }

    /**
     * Styles the chart once per resume: no right axis, and a left axis from 0 with dashed grid
     * lines every 1000. It then fills in data and statistics.
     */
    private void setupChart() {
        xAxis = barChart.getXAxis();
        // The shared x-axis styling lives in MpegHelper, so only the y-axis is set up here.
        MpegHelper.applyAxisStyle(this, xAxis);
        barChart.getAxisRight().setEnabled(false);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawZeroLine(false);
        leftAxis.setAxisMinimum(0.0F);
        // Fixed maximum of 6000 ml on the left axis
        leftAxis.setAxisMaximum(6000.0F);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setAxisLineWidth(0.0F);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridDashedLine(new DashPathEffect(new float[]{4.0F, 2.0F}, 0.0F));
        leftAxis.setGridColor(getResources().getColor(R.color.color_22));
        leftAxis.setXOffset(5.0F);
        leftAxis.setTextSize(MpegHelper.spToPx(this, 5.0F));
        leftAxis.setTextColor(getResources().getColor(R.color.color_22));
        leftAxis.setGranularity(1000);
        updateStatsAndChart();
    }

    /**
     * Recomputes average, maximum and minimum over every stored record, then rebuilds the bars
     * from the full record list.
     */
    public final void updateStatsAndChart() {
        Collection<WaterBean> averageRecords = waterStore.getAllWaterBeans();
        int average;
        if (averageRecords.size() > 0) {
            double averageAmount = averageRecords.stream().mapToLong(WaterBean::getAmount).average().getAsDouble();
            // Rounds to one decimal and then truncates to int. For example, 1666.66 becomes 1666.7
            // and then 1666.
            average = (int) new BigDecimal(averageAmount).setScale(1, RoundingMode.HALF_UP).doubleValue();
        } else {
            average = 0;
        }
        averageText.setText(average + "");
        Collection<WaterBean> maxRecords = waterStore.getAllWaterBeans();
        // Compares records by amount. An empty store shows 0 rather than calling get() on an empty
        // Optional.
        maxText.setText((maxRecords.size() > 0
                ? maxRecords.stream().max(Comparator.comparing(WaterBean::getAmount)).get().getAmount().intValue()
                : 0) + "");
        Collection<WaterBean> minRecords = waterStore.getAllWaterBeans();
        minText.setText((minRecords.size() > 0
                ? minRecords.stream().min(Comparator.comparing(WaterBean::getAmount)).get().getAmount().intValue()
                : 0) + "");

        ArrayList<BarEntry> entries = new ArrayList<>();
        List<WaterBean> dbList = waterStore.dao.loadAll();
        if (dbList.size() > 0) {
            // Sorting matters because the range below takes index 0 as the first day and the last
            // index as the final day.
            dbList.sort(new WaterBeanDateComparator());
        } else {
            dbList = new ArrayList<>();
        }

        if (dbList.size() > 0) {
            // Keyed by day. If two records fall on the same day, the one later in sorted order
            // replaces the earlier one.
            HashMap<String, WaterBean> recordsByDay = new HashMap<>();
            for (int i = 0; i < dbList.size(); i++) {
                recordsByDay.put(DateUtil.formatDate(dbList.get(i).getDate(), "yyyy-MM-dd"), dbList.get(i));
            }
            // The date range runs from one day before the first record to one day after the last.
            Date startDate = DateUtil.toDateFromMillis(dbList.get(0).getDate().getTime() - 24 * 60 * 60 * 1000L,
                    "yyyy-MM-dd");
            Date endDate = DateUtil.toDateFromMillis(dbList.get(dbList.size() - 1).getDate().getTime() + 24 * 60 * 60 * 1000L,
                    "yyyy-MM-dd");
            List<LocalDate> dates = DateUtil.getDatesBetween(DateUtil.toLocalDate(startDate), DateUtil.toLocalDate(endDate));
            // The list index becomes the bar's x value. A day without a record gets a 0 bar
            // carrying a blank WaterBean with amount 0, so every entry has a data object.
            for (int i = 0; i < dates.size(); i++) {
                String dayKey=DateUtil.formatDate(DateUtil.toDate(dates.get(i)), "yyyy-MM-dd");
                float value=0;
                if(recordsByDay.get(dayKey)!=null){
                    value=recordsByDay.get(dayKey).getAmount();
                    entries.add(new BarEntry(i, value, recordsByDay.get(dayKey)));
                }else{
                    WaterBean emptyBean = new WaterBean();
                    emptyBean.setAmount(0L);
                    entries.add(new BarEntry(i, value, emptyBean));
                }
            }
            // Turns each bar's x index back into its date for the axis label.
            xAxis.setValueFormatter(new RecordDateFormatter(dates));
        } else {
            // With no records there are no bars, but the axis still gets labels for the days from
            // ten days ago to today.
            List<LocalDate> dates = DateUtil.getDatesBetween(DateUtil.toLocalDate(DateUtil.toDateFromMillis(System.currentTimeMillis() - 10 * 24 * 60 * 60 * 1000L,
                    "yyyy-MM-dd")), LocalDate.now());
            xAxis.setValueFormatter(new RecentDateFormatter(dates));
        }

        Description description = new Description();
        description.setEnabled(false);
        barChart.setDescription(description);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setDragEnabled(true);
        barChart.setScaleYEnabled(false);
        barChart.setScaleEnabled(true);
        barChart.getLegend().setEnabled(false);
        barChart.setFitBars(true);
        barChart.setTouchEnabled(true);
        // On later calls the existing data set gets the new values and both the data and the chart
        // are notified. On the first call a data set is created and styled.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            BarDataSet dataSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            dataSet.setValues(entries);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet dataSet = new BarDataSet(entries, "");
            dataSet.setColor(getResources().getColor(R.color.color_22));
            dataSet.setHighLightColor(getResources().getColor(R.color.color_D1365F));
            BarData chartData = new BarData(dataSet);
            chartData.setBarWidth(0.4f);
            dataSet.setDrawValues(false);
            barChart.setData(chartData);
            barChart.invalidate();
        }
        // Setting the minimum and maximum to the same value fixes the window at 10 x units. Older
        // days are reached by dragging.
        barChart.setVisibleXRangeMaximum(10);
        barChart.setVisibleXRangeMinimum(10);
        barChart.zoom(1f, 1f, 0, 0);
        // Scrolls to the right end, so the most recent days are in view.
        barChart.moveViewToX(barChart.getXChartMax());
        // A fresh marker is built and attached on every refresh.
        MarkerView marker = new WaterMarkerView(this);
        marker.setChartView(barChart);
        barChart.setMarker(marker);
    }

    /**
     * Writes currentAmount and goalMl into today's record, but only when that record already has
     * an id. A missing record is not inserted here.
     */
    public final void saveTodayRecord() {
        WaterBean record = waterStore.findByDate(DateUtil.formatDate(today, "yyyy-MM-dd"));
        if (record.getId() != null) {
            record.setTarget(goalMl);
            record.setAmount(currentAmount);
            // Update the stored record asynchronously; the store is notified when it is done
            DatabaseHelper database = HeartRateApp.instance.repository;
            AsyncSession asyncSession = new AsyncSession(database);
            // The completion listener runs on the main thread and is handed the store.
            asyncSession.setListenerMainThread(new RepositoryChangeForwarder(waterStore));
            asyncSession.updateInTx(WaterBean.class, record);
        }

        // Set on every call, whether or not an update was queued. It redraws the statistics and
        // chart through this screen.
        waterStore.listener = () -> {
            updateStatsAndChart();
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNative(String data) {
        if (TextUtils.equals(data, "refreshNative")) {
            loadAd();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id that initView registered.
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_setting) {
            startActivity(new Intent(this, WaterSettingActivity.class));
        } else if (id == R.id.ll_chart_target || id == R.id.tv_wave_target_water) {
            WaterDailyGoalDialog goalDialog = new WaterDailyGoalDialog(this);
            // Preselects the current goal, passed to the dialog as a string.
            goalDialog.selectedValue = goalMl + "";
            goalDialog.callback = new WaterGoalListener(this, goalDialog);
            goalDialog.show();
        } else if (id == R.id.cl_glass_100) {
            // Choosing a preset saves it at once and refreshes the tiles. Today's total does not
            // change.
            glassSizeMl = 100L;
            MMKV.defaultMMKV().encode("water_glass_size_ml", glassSizeMl);
            applyGlassSize(glassSizeMl);
        } else if (id == R.id.cl_glass_250) {
            glassSizeMl = 250L;
            MMKV.defaultMMKV().encode("water_glass_size_ml", glassSizeMl);
            applyGlassSize(glassSizeMl);
        } else if (id == R.id.cl_glass_500) {
            glassSizeMl = 500L;
            MMKV.defaultMMKV().encode("water_glass_size_ml", glassSizeMl);
            applyGlassSize(glassSizeMl);
        } else if (id == R.id.cl_glass_other) {
            WaterBottleSizeDialog glassSizeDialog = new WaterBottleSizeDialog(this);
            // Opens the custom-size dialog with the current size preselected.
            glassSizeDialog.selectedValue = glassSizeMl + "";
            glassSizeDialog.callback = new GlassSizeListener(this, glassSizeDialog);
            glassSizeDialog.show();
        } else if (id == R.id.iv_reduce) {
            // Taps less than 500 ms after the last add or reduce are ignored.
            if (System.currentTimeMillis() - lastClickTime > 500) {
                lastClickTime = System.currentTimeMillis();

                // With history, the last added amount is undone. For example, 750 ml with [250,
                // 500] becomes 250 ml with [250]. Without history, one glass is subtracted, or the
                // total drops to 0 if it is smaller than a glass.
                if (currentAmount > 0 && tempList != null && tempList.size() > 0) {
                    currentAmount = currentAmount - tempList.get(tempList.size() - 1);
                    if (currentAmount <= 0) {
                        currentAmount = 0;
                    }
                    tempList.remove(tempList.size() - 1);
                    // The shortened undo list is saved, so a later resume on the same day sees it.
                    PrefsStore.putList("water_add_temp_list", tempList);
                } else {
                    if (currentAmount >= glassSizeMl) {
                        currentAmount = currentAmount - glassSizeMl;
                    } else {
                        currentAmount = 0;
                    }
                }
                waterAmountText.setText(currentAmount + getString(R.string.ml));
                updateWaveLevel();
                // Only updates an existing record for today. A reduce before anything has been
                // stored changes only the screen.
                saveTodayRecord();
            }
        } else if (id == R.id.ll_water_add) {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                lastClickTime = System.currentTimeMillis();
                // Adds one glass and pushes its size onto the undo list, so a reduce takes back
                // exactly this amount even if the glass size changes later.
                currentAmount = currentAmount + glassSizeMl;
                waterAmountText.setText(currentAmount + getString(R.string.ml));
                tempList.add(glassSizeMl);
                PrefsStore.putList("water_add_temp_list", tempList);
                // Update today's record if it exists, otherwise insert a new one
                WaterBean existing = waterStore.findByDate(DateUtil.formatDate(today, "yyyy-MM-dd"));
                if (existing.getDate() != null && DateUtil.isSameDay(today, existing.getDate())) {
                    saveTodayRecord();
                } else {
                    // First drink of the day. The new record is inserted right away with the
                    // running total, including this glass, and the chart is redrawn directly.
                    WaterBean newRecord = new WaterBean();
                    newRecord.setDate(today);
                    newRecord.setTarget(goalMl);
                    newRecord.setAmount(currentAmount);
                    waterStore.dao.insert(newRecord);
                    updateStatsAndChart();
                }
                // Runs after either branch, so the wave tracks the new total.
                updateWaveLevel();
            }

        } else if (id == R.id.iv_notification_reminder) {
            // When the reminder is switched on, the interval dialog opens with the saved interval
            // preselected.
            reminderEnabled = !reminderEnabled;
            if (reminderEnabled) {
                WaterIntervalDialog intervalDialog = new WaterIntervalDialog(this);
                intervalDialog.selectedValue = reminderInterval;
                intervalDialog.listener = new WaterIntervalListener(this, intervalDialog);
                intervalDialog.show();
            }
            // The switch is saved and the scheduler updated right away, before the interval dialog
            // is answered.
            MMKV.defaultMMKV().encode("water_drink_reminder_notifi_switch", reminderEnabled);
            AlarmScheduler.SchedulerHolder.INSTANCE.setWaterReminder(reminderEnabled);
            if (reminderEnabled) {
                reminderIcon.setImageResource(R.drawable.iv_water_notification);
            } else {
                reminderIcon.setImageResource(R.drawable.iv_water_notification_off);
            }
        }
    }

    /**
     * Sets a close listener and a callback on the shared AdManager and keeps the listener for
     * release. It then loads a banner into the placeholder, replacing the previous banner
     * reference.
     */
    public final void loadAd() {
        AdManager adManager = AdManager.AdManagerHolder.instance;
        adManager.adListener = new AdListener() {
            @Override
            public final void onClosed() {
                highlightView.setVisibility(View.GONE);
                // Stores the close time in milliseconds under "measure_native_show".
                MMKV.defaultMMKV().encode("measure_native_show", System.currentTimeMillis());
            }
        };
        closeListener = adManager.adListener;
        adManager.adCallback = new NoOpListener();
        bannerAd = adManager.loadBanner(adPlaceHolder, bannerAd);
    }

    /**
     * Receives ad events and does nothing with them.
     */
    private static class NoOpListener implements AdCallback {
        @Override
        public void onAdEvent() {
        }
    }

    /**
     * Turns a bar x value into a label by truncating it to an index into dates. For example, 3.0
     * shows dates[3] as MM/dd, and an index outside the list shows an empty label.
     */
    private static class RecentDateFormatter extends ValueFormatter {
        private final List<LocalDate> dates;

        RecentDateFormatter(List<LocalDate> dates) {
            this.dates = dates;
        }

        @Override
        public String getFormattedValue(float value) {
            int index = (int) value;
            if (index < 0 || index >= dates.size()) {
                return "";
            }
            return DateUtil.formatDate(DateUtil.toDate(dates.get(index)), "MM/dd");
        }
    }

    /**
     * Applies the same index-to-date labelling when stored records exist. The dates list starts
     * one day before the first record.
     */
    private static class RecordDateFormatter extends ValueFormatter {
        private final List<LocalDate> dates;

        RecordDateFormatter(List<LocalDate> dates) {
            this.dates = dates;
        }

        @Override
        public String getFormattedValue(float value) {

            int index = (int) value;
            if (index < 0 || index >= dates.size()) {
                return "";
            }
            return DateUtil.formatDate(DateUtil.toDate(dates.get(index)), "MM/dd");
        }
    }

}
