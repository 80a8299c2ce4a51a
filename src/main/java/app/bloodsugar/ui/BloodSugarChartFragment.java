/*
 * Shows blood sugar records as a scrollable line chart with a detail card, plus shortcut cards and
 * four health-info cards. onCreateView inflates the layout. onViewCreated binds the views through
 * setView and builds the chart once from bloodSugarRecords, in the unit saved under
 * UNIT_OF_BLOOD_SUGAR. onResume shows the newest record and wires the click handlers. Tapping a
 * point passes its x value back as a list index to showRecord, which fills the detail card and
 * points its click at that record's edit screen. Records added to the list later are not charted
 * until setupChart runs again.
 */
package app.bloodsugar.ui;

import app.audio.MpegHelper;
import app.ads.ActivityTransition;
import app.common.DateUtil;
import app.common.FirebaseUtil;
import app.common.PrefsStore;
import app.marker.BloodSugarMarkerView;

import ads.util.BsResultUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.MainActivity;
import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureActivity;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarEditDataActivity;
import com.zalvonex.ratatrack.daykeep.chartview.HorizontalScrollLineChart;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodSugar;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationBean;
import com.zalvonex.ratatrack.daykeep.infofragment.HealthInfoBean;
import com.zalvonex.ratatrack.daykeep.infofragment.InfoContentActivity;
import com.zalvonex.ratatrack.daykeep.medication.MedicationAddActivity;
import com.zalvonex.ratatrack.daykeep.medication.MedicationListActivity;
import com.zalvonex.ratatrack.daykeep.water.WaterActivity;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class BloodSugarChartFragment extends Fragment {
    public static final int defaultIndex = 0;

    public HorizontalScrollLineChart lineChart;
    public TextView yearText, unitText, resultText, resultColorView, stateText, valueText, dateText, timeText;
    public ConstraintLayout dataItemLayout;
    /**
     * Null until onResume loads it, which happens only while the medication card is visible; the
     * medication card's handler treats null like an empty list.
     */
    public ArrayList<MedicationBean> medications;
    /**
     * Rebuilt by setupChart: x is the record's index in bloodSugarRecords, y is its value in the
     * chosen unit, and the record itself is stored as the entry's data.
     */
    public ArrayList<Entry> chartEntries = new ArrayList<>();
    /**
     * Records in chart order, where index i is the point at x = i. showRecord and the point-tap
     * handler index into this list directly, so reordering or removing items after setupChart
     * makes taps show a different record or go out of range.
     */
    public ArrayList<BloodSugar> bloodSugarRecords = new ArrayList<>();
    /**
     * Saved in onViewCreated so setupChart can style it for each unit; the right axis is disabled.
     */
    public YAxis leftAxis;

    public ConstraintLayout hrLayout, bpLayout, bsLayout, waterLayout, medicationLayout;
    public TextView viewMoreText;
    public ImageView infoIcon1;
    public TextView infoTitle1, infoContent1;
    public ConstraintLayout infoLayout1;
    public ImageView infoIcon2;
    public TextView infoTitle2, infoContent2;
    public ConstraintLayout infoLayout2;
    public ImageView infoIcon3;
    public TextView infoTitle3, infoContent3;
    public ConstraintLayout infoLayout3;
    public ImageView infoIcon4;
    public TextView infoTitle4, infoContent4;
    public ConstraintLayout infoLayout4;


    @Override
    public final void onViewCreated(@NonNull View v, Bundle savedInstanceState) {
        // setView must run first, because every later step reads the fields it binds.
        setView(v);

        // The card held in bsLayout is hidden here, and onResume gives it no click handler, unlike
        // the other shortcut cards.
        bsLayout.setVisibility(View.GONE);
        XAxis xAxis = lineChart.getXAxis();
        MpegHelper.applyAxisStyle(requireActivity(), xAxis);
        // DateAxisFormatter receives this fragment and supplies the x-axis labels.
        xAxis.setValueFormatter(new DateAxisFormatter(this));

        lineChart.getAxisRight().setEnabled(false);
        leftAxis = lineChart.getAxisLeft();

        setupChart();
    }

    /**
     * Builds the chart from bloodSugarRecords in one pass and reads the unit only once. A later
     * unit change therefore does not reach the chart until this runs again, while showRecord
     * rereads the unit on every call.
     */
    public final void setupChart() {
        lineChart.setDrawBorders(false);
        lineChart.setTouchEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(true);
        lineChart.getLegend().setEnabled(false);
        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDragEnabled(true);
        lineChart.setDragEnabled(true);

        // Cleared first so that a second call does not append a duplicate set of points.
        chartEntries.clear();

        // The saved UNIT_OF_BLOOD_SUGAR string is compared with the mg/dL resource string, and
        // that same string is the default. An unset preference therefore means mg/dL, and any
        // other stored value takes the second branch.
        boolean isMgDl = TextUtils.equals(
                PrefsStore.getConfigString(requireActivity(), "UNIT_OF_BLOOD_SUGAR", requireActivity().getString(R.string.mg_dl)),
                requireActivity().getString(R.string.mg_dl));

        // Each unit styles the left axis with its own set of numbers and reads the matching value
        // getter. For example, with three records the points are (0, v0), (1, v1) and (2, v2).
        if (isMgDl) {
            MpegHelper.styleDashedLine(requireActivity(), leftAxis, 8, 630, 18, 32);
            for (int i = 0; i < bloodSugarRecords.size(); i++)
                chartEntries.add(new Entry(i, bloodSugarRecords.get(i).getValueMg().floatValue(), bloodSugarRecords.get(i)));
        } else {
            MpegHelper.styleDashedLine(requireActivity(), leftAxis, 8, 35, 1, 32);
            for (int i = 0; i < bloodSugarRecords.size(); i++)
                chartEntries.add(new Entry(i, bloodSugarRecords.get(i).getValueMo().floatValue(), bloodSugarRecords.get(i)));
        }

        // The empty label is never seen, because the legend is turned off above.
        LineDataSet lineDataSet = new LineDataSet(chartEntries, "");
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        lineDataSet.setColor(getResources().getColor(R.color.color_D1365F));
        lineDataSet.setLineWidth(1.0F);

        int color = getResources().getColor(R.color.color_D1365F);
        // Every point gets this one circle color.
        lineDataSet.setCircleColor(color);
        lineDataSet.setCircleRadius(3.0F);
        lineDataSet.setCircleHoleColor(getResources().getColor(R.color.color_22));
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillColor(getResources().getColor(R.color.color_F2D2DF));
        lineDataSet.setFillAlpha(200);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawVerticalHighlightIndicator(false);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);

        LineData lineData = new LineData(lineDataSet);
        lineChart.setData(lineData);
        lineChart.invalidate();

        // These run after setData so they apply to the loaded points. Equal minimum and maximum
        // fix the window at ten x units: with records at x = 0..29, about eleven points show at
        // once and the rest are reached by dragging.
        lineChart.setVisibleXRangeMaximum(10);
        lineChart.setVisibleXRangeMinimum(10);

        // A scale factor of 1 on both axes leaves the zoom level unchanged.
        lineChart.zoom(1, 1, 0, 0);
        // Scrolls so the highest x, which is the last record's index, sits at the right edge.
        lineChart.moveViewToX(lineChart.getXChartMax());

        // The marker is drawn over the chart when a point is highlighted.
        MarkerView markerView = new BloodSugarMarkerView(requireActivity());
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);

        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // Shows the record behind the selected point.
            @Override
            public final void onValueSelected(Entry e, Highlight h) {
                // The entry's x was set to the record's list index in setupChart, so the cast
                // recovers that index. This holds only while the list keeps the order it had when
                // the chart was built.
                showRecord((int) e.getX());
            }

            @Override
            public final void onNothingSelected() {

            }
        });
    }


    @Override
    public final View onCreateView(LayoutInflater i, ViewGroup vg, Bundle b) {
        // attachToRoot is false because the fragment framework adds the returned view to its
        // container itself.
        return i.inflate(R.layout.fragment_bs_chart, vg, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Shows the last list entry, the same one the chart scrolled to; with no records the card
        // keeps whatever the layout put there.
        if (bloodSugarRecords.size() > 0) {
            showRecord(bloodSugarRecords.size() - 1);
        }

        BsResultUtils.updateCardVisibility(hrLayout, bpLayout, waterLayout, medicationLayout);

        // Medications are queried only when their card is visible after updateCardVisibility;
        // otherwise the field keeps its earlier value.
        if (medicationLayout.getVisibility() == View.VISIBLE) {
            List<MedicationBean> medications = HeartRateApp.instance.repository.medicationBeanDao.loadAll();
            // An empty query result is replaced with a new list, so medications is non-null after
            // this branch.
            this.medications = (ArrayList) (medications.size() > 0 ? medications : new ArrayList<>());
        }

        // Exactly four slots are filled below, so the returned list must hold at least four items,
        // or get(3) throws IndexOutOfBoundsException.
        List<HealthInfoBean> healthInfos = BsResultUtils.getHealthInfoList(requireActivity(), 4);
        infoIcon1.setImageResource(healthInfos.get(0).type);
        infoTitle1.setText(healthInfos.get(0).subtitle);
        infoContent1.setText(healthInfos.get(0).content);

        infoIcon2.setImageResource(healthInfos.get(1).type);
        infoTitle2.setText(healthInfos.get(1).subtitle);
        infoContent2.setText(healthInfos.get(1).content);

        infoIcon3.setImageResource(healthInfos.get(2).type);
        infoTitle3.setText(healthInfos.get(2).subtitle);
        infoContent3.setText(healthInfos.get(2).content);

        infoIcon4.setImageResource(healthInfos.get(3).type);
        infoTitle4.setText(healthInfos.get(3).subtitle);
        infoContent4.setText(healthInfos.get(3).content);


        // Every resume builds new handlers that replace the earlier ones, and the info handlers
        // capture this resume's healthInfos list.
        viewMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BloodSugarChartFragment.this.requireActivity(), MainActivity.class);
                i.putExtra("to", "info");
                BloodSugarChartFragment.this.startActivity(i);

                // Pressing back on the host right after starting MainActivity with the "to" extra
                // closes this screen, unlike the cards that only open a new screen.
                BloodSugarChartFragment.this.requireActivity().onBackPressed();

                // Each shortcut click logs a shared event and a BS_-prefixed one.
                FirebaseUtil.logClickEvent("ResultPage_ViewMore");
                FirebaseUtil.logClickEvent("BS_ResultPage_ViewMore");
            }
        });

        hrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BloodSugarChartFragment.this.requireActivity(), MainActivity.class);
                intent.putExtra("to", "tracker");
                BloodSugarChartFragment.this.startActivity(intent);

                BloodSugarChartFragment.this.requireActivity().onBackPressed();

                FirebaseUtil.logClickEvent("ResultPage_HeartRate");
                FirebaseUtil.logClickEvent("BS_ResultPage_HeartRate");
            }
        });

        bpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BloodSugarChartFragment.this.requireActivity(), BloodPressureActivity.class);
                BloodSugarChartFragment.this.startActivity(i);
                // Unlike the two handlers above, this one keeps the host open and calls
                // showInterAds right after starting the new screen.
                ActivityTransition.showInterAds(BloodSugarChartFragment.this.requireActivity());

                FirebaseUtil.logClickEvent("ResultPage_BloodPressure");
                FirebaseUtil.logClickEvent("BS_ResultPage_BloodPressure");
            }
        });

        waterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BloodSugarChartFragment.this.requireActivity(), WaterActivity.class);
                BloodSugarChartFragment.this.startActivity(i);
                ActivityTransition.showInterAds(BloodSugarChartFragment.this.requireActivity());

                FirebaseUtil.logClickEvent("ResultPage_Water");
                FirebaseUtil.logClickEvent("BS_ResultPage_Water");
            }
        });

        medicationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                // With no medications, including a null list when the card was hidden at resume,
                // the add screen opens with from=add; otherwise the list screen opens.
                if (medications == null || medications.size() == 0) {
                    i = new Intent(BloodSugarChartFragment.this.requireActivity(), MedicationAddActivity.class);
                    i.putExtra("from", "add");
                } else
                    i = new Intent(BloodSugarChartFragment.this.requireActivity(), MedicationListActivity.class);


                BloodSugarChartFragment.this.startActivity(i);
                ActivityTransition.showInterAds(BloodSugarChartFragment.this.requireActivity());

                FirebaseUtil.logClickEvent("ResultPage_Medication");
                FirebaseUtil.logClickEvent("BS_ResultPage_Medication");
            }
        });

        infoLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BloodSugarChartFragment.this.requireActivity(), InfoContentActivity.class);
                // Each info card passes the item of healthInfos at the same index used to fill its
                // views as the "bean" extra, so the two indices must stay matched.
                i.putExtra("bean", healthInfos.get(0));
                BloodSugarChartFragment.this.startActivity(i);

                ActivityTransition.showInterAds(BloodSugarChartFragment.this.requireActivity());

                // Info cards log one event each, with no BS_ variant.
                FirebaseUtil.logClickEvent("ResultPage_Info1");
            }
        });

        infoLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BloodSugarChartFragment.this.requireActivity(), InfoContentActivity.class);
                i.putExtra("bean", healthInfos.get(1));
                BloodSugarChartFragment.this.startActivity(i);

                ActivityTransition.showInterAds(BloodSugarChartFragment.this.requireActivity());

                FirebaseUtil.logClickEvent("ResultPage_Info2");
            }
        });

        infoLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BloodSugarChartFragment.this.requireActivity(), InfoContentActivity.class);
                i.putExtra("bean", healthInfos.get(2));
                BloodSugarChartFragment.this.startActivity(i);

                ActivityTransition.showInterAds(BloodSugarChartFragment.this.requireActivity());

                FirebaseUtil.logClickEvent("ResultPage_Info3");
            }
        });

        infoLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BloodSugarChartFragment.this.requireActivity(), InfoContentActivity.class);
                i.putExtra("bean", healthInfos.get(3));
                BloodSugarChartFragment.this.startActivity(i);

                ActivityTransition.showInterAds(BloodSugarChartFragment.this.requireActivity());

                FirebaseUtil.logClickEvent("ResultPage_Info4");
            }
        });


    }

    /**
     * index must be a valid position in bloodSugarRecords; the callers pass either the last
     * position or a tapped point's x.
     */
    public final void showRecord(int index) {
        // Three formats of the same date: for a record at 14:05 on the third of March, an English
        // locale shows the four-digit year, "Mar 3" and "14:05".
        yearText.setText(DateUtil.formatDate(bloodSugarRecords.get(index).getDate(), "yyyy"));
        dateText.setText(DateUtil.formatDate(bloodSugarRecords.get(index).getDate(), "MMM d"));
        timeText.setText(DateUtil.formatDate(bloodSugarRecords.get(index).getDate(), "HH:mm"));

        // 设置结果颜色和文本
        resultColorView.setBackgroundResource(BsResultUtils.getResultColorRes(bloodSugarRecords.get(index).getResult()));
        // The result color and the result text both come from BsResultUtils keyed on the record's
        // result, and the state text uses the same localizer.
        resultText.setText(BsResultUtils.getLocalizedText(this.requireActivity(), bloodSugarRecords.get(index).getResult()));

        // 设置状态文本
        stateText.setText(BsResultUtils.getLocalizedText(this.requireActivity(), bloodSugarRecords.get(index).getState()));

        // 设置血糖值
        String currentUnit = PrefsStore.getConfigString(this.getContext(), "UNIT_OF_BLOOD_SUGAR", getString(R.string.mg_dl));
        // Same unit test as setupChart, but read fresh, so the card follows the current
        // preference: mg/dL shows getValueMg, and any other unit shows getValueMo labelled mmol/L.
        if (currentUnit.equals(getString(R.string.mg_dl))) {
            valueText.setText("" + bloodSugarRecords.get(index).getValueMg());
            unitText.setText(getString(R.string.mg_dl));
        } else {
            valueText.setText("" + bloodSugarRecords.get(index).getValueMo());
            unitText.setText(getString(R.string.mmol_l));
        }

        // Each call replaces the previous handler, so tapping the card always edits the record
        // shown last, which is passed as the "data" extra.
        dataItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(BloodSugarChartFragment.this.requireActivity(), BloodSugarEditDataActivity.class);

                intent.putExtra("data", bloodSugarRecords.get(index));
                BloodSugarChartFragment.this.startActivity(intent);
                ActivityTransition.showInterAds(BloodSugarChartFragment.this.requireActivity());
            }
        });
    }


    /**
     * Binds every view field from the inflated layout. findViewById returns null for an ID the
     * layout lacks, and later calls on that field would then throw NullPointerException.
     */
    private void setView(View v) {
        yearText = v.findViewById(R.id.tv_item_year);

        lineChart = v.findViewById(R.id.hs_line_chart);

        dataItemLayout = v.findViewById(R.id.cl_item);

        valueText = v.findViewById(R.id.tv_value);

        unitText = v.findViewById(R.id.tv_unit);

        resultColorView = v.findViewById(R.id.tv_result_color);

        resultText = v.findViewById(R.id.tv_result);

        stateText = v.findViewById(R.id.tv_state);

        dateText = v.findViewById(R.id.tv_date);

        timeText = v.findViewById(R.id.tv_time);

        hrLayout = v.findViewById(R.id.cl_hr);
        bpLayout = v.findViewById(R.id.cl_bp);
        bsLayout = v.findViewById(R.id.cl_bs);
        waterLayout = v.findViewById(R.id.cl_water);
        medicationLayout = v.findViewById(R.id.cl_medication);

        viewMoreText = v.findViewById(R.id.tv_view_more);

        infoLayout1 = v.findViewById(R.id.cl_info_1);
        infoIcon1 = v.findViewById(R.id.iv_info_1);
        infoTitle1 = v.findViewById(R.id.tv_info_1_title);
        infoContent1 = v.findViewById(R.id.tv_info_1_content);
        infoLayout2 = v.findViewById(R.id.cl_info_2);
        infoIcon2 = v.findViewById(R.id.iv_info_2);
        infoTitle2 = v.findViewById(R.id.tv_info_2_title);
        infoContent2 = v.findViewById(R.id.tv_info_2_content);
        infoLayout3 = v.findViewById(R.id.cl_info_3);
        infoIcon3 = v.findViewById(R.id.iv_info_3);
        infoTitle3 = v.findViewById(R.id.tv_info_3_title);
        infoContent3 = v.findViewById(R.id.tv_info_3_content);
        infoLayout4 = v.findViewById(R.id.cl_info_4);
        infoIcon4 = v.findViewById(R.id.iv_info_4);
        infoTitle4 = v.findViewById(R.id.tv_info_4_title);
        infoContent4 = v.findViewById(R.id.tv_info_4_content);
    }



}
