/*
 * Builds a horizontally scrolling stacked bar chart from `records`, fills a detail card for one
 * record, and wires shortcut and info cards to other screens. `onViewCreated` binds every view,
 * styles the axes and calls `setupChart`. `setupChart` turns each record into one bar whose x
 * value is its list index, and `showRecord` and `ChartDateFormatter` use that index to find the
 * record again. `onResume` shows the last record, reloads medication and info data, and sets every
 * click listener again. The shortcut and info card taps also log click events through
 * `FirebaseUtil`.
 */
package app.bloodpressure.ui;

import app.audio.MpegHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import ads.util.BsResultUtils;

import app.ads.ActivityTransition;
import app.common.DateUtil;
import app.common.FirebaseUtil;
import app.marker.BloodPressureMarkerView;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.MainActivity;
import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureEditDataActivity;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarActivity;
import com.zalvonex.ratatrack.daykeep.chartview.HorizontalScrollBarChart;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodPressure;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationBean;
import com.zalvonex.ratatrack.daykeep.infofragment.HealthInfoBean;
import com.zalvonex.ratatrack.daykeep.infofragment.InfoContentActivity;
import com.zalvonex.ratatrack.daykeep.medication.MedicationAddActivity;
import com.zalvonex.ratatrack.daykeep.medication.MedicationListActivity;
import com.zalvonex.ratatrack.daykeep.water.WaterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows `records` as a stacked bar chart, with a detail card for one chosen record, shortcut cards
 * to other features and four health info cards. This class only reads `records` and never adds to
 * it, so the list must be filled before `onViewCreated` builds the chart.
 */
public class BloodPressureChartFragment extends Fragment {


    public HorizontalScrollBarChart chart;
    /**
     * Read live by `setupChart`, `showRecord` and `ChartDateFormatter`. Position i in this list is
     * bar x value i, so the list must keep its order once the chart is built, or labels and the
     * detail card will point at other records.
     */
    public ArrayList<BloodPressure> records= new ArrayList<>();
    public ConstraintLayout selectedItemCard;
    public TextView sysText;
    public TextView diaText;
    public TextView resultColorView;
    public TextView resultText;
    public TextView stateText;
    public TextView dateText;
    public TextView timeText;
    public ConstraintLayout hrCard;
    public ConstraintLayout bpCard;
    public ConstraintLayout bsCard;
    public ConstraintLayout waterCard;
    public ConstraintLayout medicationCard;

    public ConstraintLayout infoCard1;
    public ImageView infoIcon1;
    public TextView infoTitle1;
    public TextView infoContent1;

    public ConstraintLayout infoCard2;
    public ImageView infoIcon2;
    public TextView infoTitle2;
    public TextView infoContent2;


    public ConstraintLayout infoCard3;
    public ImageView infoIcon3;
    public TextView infoTitle3;
    public TextView infoContent3;

    public ConstraintLayout infoCard4;
    public ImageView infoIcon4;
    public TextView infoTitle4;
    public TextView infoContent4;

    public TextView viewMoreView;

    /**
     * Stays null until an `onResume` finds the medication card visible. The medication click
     * treats null the same as an empty list.
     */
    public ArrayList<MedicationBean> medications;

    /**
     * Runs on every resume, so it re-reads medication and info data and replaces each listener set
     * by the previous call. It relies on `onViewCreated` having bound all the views first.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // With no records the detail card keeps whatever it showed before. Otherwise the last list
        // entry is shown, which is also the bar `setupChart` scrolls to.
        if (records.size()>0)
            showRecord(records.size()-1);

        // `bpCard` is not passed here, so the hide done in `onViewCreated` is never undone.
        BsResultUtils.updateCardVisibility(hrCard , bsCard , waterCard , medicationCard);
        if (medicationCard.getVisibility()==View.VISIBLE){
            // Medications are queried only while their card is visible, so the choice made in the
            // medication click below depends on the last resume on which the card showed.
            List<MedicationBean> medicationBeans = HeartRateApp.instance.repository.medicationBeanDao.loadAll();
            medications = (ArrayList) ((medicationBeans.size() > 0) ? medicationBeans : new ArrayList<>());
        }
        // The four cards read indexes 0 to 3 directly, so this list needs at least four entries or
        // `get` throws.
        List<HealthInfoBean> infos = BsResultUtils.getHealthInfoList(requireActivity(), 4);
        infoIcon1.setImageResource(infos.get(0).type);
        infoTitle1.setText(infos.get(0).subtitle);
        infoContent1.setText(infos.get(0).content);

        infoIcon2.setImageResource(infos.get(1).type);
        infoTitle2.setText(infos.get(1).subtitle);
        infoContent2.setText(infos.get(1).content);


        infoIcon3.setImageResource(infos.get(2).type);
        infoTitle3.setText(infos.get(2).subtitle);
        infoContent3.setText(infos.get(2).content);


        infoIcon4.setImageResource(infos.get(3).type);
        infoTitle4.setText(infos.get(3).subtitle);
        infoContent4.setText(infos.get(3).content);



        // Opens the main screen with "to" set to "info", then calls `onBackPressed` on the host
        // activity to leave this screen behind.
        viewMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireActivity(), MainActivity.class);
                intent.putExtra("to", "info");
                startActivity(intent);
                requireActivity().onBackPressed();
                FirebaseUtil.logClickEvent("ResultPage_ViewMore");
                FirebaseUtil.logClickEvent("BP_ResultPage_ViewMore");
            }
        });

        // Follows the same pattern with "to" set to "tracker". Both of these clicks log two event
        // names: one plain and one with a BP_ prefix.
        hrCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireActivity(), MainActivity.class);
                intent.putExtra("to", "tracker");
                startActivity(intent);
                requireActivity().onBackPressed();
                FirebaseUtil.logClickEvent("ResultPage_HeartRate");
                FirebaseUtil.logClickEvent("BP_ResultPage_HeartRate");
            }
        });

        // Unlike the two clicks above, this shortcut and the ones after it keep this screen open
        // and call `showInterAds` after starting the activity.
        bsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireActivity(), BloodSugarActivity.class);
                startActivity(intent);
                ActivityTransition.showInterAds(requireActivity());
                FirebaseUtil.logClickEvent("ResultPage_BloodSugar");
                FirebaseUtil.logClickEvent("BP_ResultPage_BloodSugar");
            }
        });

        waterCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireActivity(), WaterActivity.class);
                startActivity(intent);
                ActivityTransition.showInterAds(requireActivity());
                FirebaseUtil.logClickEvent("ResultPage_Water");
                FirebaseUtil.logClickEvent("BP_ResultPage_Water");
            }
        });
        medicationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Example: with three saved medications the list screen opens. With none, or when
                // `medications` is still null because the card was not visible at resume, the add
                // screen opens with "from" set to "add".
                if (medications!=null&&medications.size()!=0){
                    intent = new Intent(requireActivity(), MedicationListActivity.class);
                } else {
                    intent = new Intent(requireActivity(), MedicationAddActivity.class);
                    intent.putExtra("from", "add");
                }

                startActivity(intent);
                ActivityTransition.showInterAds(requireActivity());
                FirebaseUtil.logClickEvent("ResultPage_Medication");
                FirebaseUtil.logClickEvent("BP_ResultPage_Medication");
            }
        });

        // Each info listener captures this resume's `infos`, so a tap passes the same entry whose
        // icon and text are on screen. The cast needs the entry to implement Parcelable at
        // runtime.
        infoCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireActivity(), InfoContentActivity.class);
                intent.putExtra("bean", (Parcelable) infos.get(0));
                startActivity(intent);
                ActivityTransition.showInterAds(requireActivity());
                FirebaseUtil.logClickEvent("ResultPage_Info1");
            }
        });
        infoCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireActivity(), InfoContentActivity.class);
                intent.putExtra("bean", (Parcelable) infos.get(1));
                startActivity(intent);
                ActivityTransition.showInterAds(requireActivity());
                FirebaseUtil.logClickEvent("ResultPage_Info2");
            }
        });
        infoCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireActivity(), InfoContentActivity.class);
                intent.putExtra("bean", (Parcelable) infos.get(2));
                startActivity(intent);
                ActivityTransition.showInterAds(requireActivity());
                FirebaseUtil.logClickEvent("ResultPage_Info3");
            }
        });
        infoCard4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireActivity(), InfoContentActivity.class);
                intent.putExtra("bean", (Parcelable) infos.get(3));
                startActivity(intent);
                ActivityTransition.showInterAds(requireActivity());
                FirebaseUtil.logClickEvent("ResultPage_Info4");
            }
        });


    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bp_chart,container,false);
    }

    /**
     * Views must be bound before `setupChart` runs at the end and before `onResume` touches them.
     * The formatter receives this fragment so that axis labels read `records` at draw time, not a
     * copy.
     */
    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        TextView yearText = (TextView) view.findViewById(R.id.tv_item_year);
        chart = (HorizontalScrollBarChart) view.findViewById(R.id.hs_line_chart);
        selectedItemCard = view.findViewById(R.id.cl_item);
        sysText = view.findViewById(R.id.tv_value_sys);
        diaText = view.findViewById(R.id.tv_value_dia);
        resultColorView = view.findViewById(R.id.tv_result_color);
        resultText = view.findViewById(R.id.tv_result);
        stateText = view.findViewById(R.id.tv_state);
        dateText = view.findViewById(R.id.tv_date);
        timeText = view.findViewById(R.id.tv_time);

        hrCard = view.findViewById(R.id.cl_hr);
        bpCard = view.findViewById(R.id.cl_bp);
        bsCard = view.findViewById(R.id.cl_bs);
        waterCard = view.findViewById(R.id.cl_water);
        medicationCard = view.findViewById(R.id.cl_medication);

        viewMoreView = view.findViewById(R.id.tv_view_more);

        infoCard1 = view.findViewById(R.id.cl_info_1);
        infoIcon1= view.findViewById(R.id.iv_info_1);
        infoTitle1= view.findViewById(R.id.tv_info_1_title);
        infoContent1 = view.findViewById(R.id.tv_info_1_content);

        infoCard2 = view.findViewById(R.id.cl_info_2);
        infoIcon2= view.findViewById(R.id.iv_info_2);
        infoTitle2= view.findViewById(R.id.tv_info_2_title);
        infoContent2 = view.findViewById(R.id.tv_info_2_content);

        infoCard3 = view.findViewById(R.id.cl_info_3);
        infoIcon3= view.findViewById(R.id.iv_info_3);
        infoTitle3= view.findViewById(R.id.tv_info_3_title);
        infoContent3 = view.findViewById(R.id.tv_info_3_content);

        infoCard4 = view.findViewById(R.id.cl_info_4);
        infoIcon4= view.findViewById(R.id.iv_info_4);
        infoTitle4= view.findViewById(R.id.tv_info_4_title);
        infoContent4 = view.findViewById(R.id.tv_info_4_content);

        bpCard.setVisibility(View.GONE);


        XAxis xAxis = chart.getXAxis();
        MpegHelper.applyAxisStyle(requireActivity(), xAxis);
        xAxis.setValueFormatter(new ChartDateFormatter(this));
        chart.getAxisRight().setEnabled(false);
        YAxis axisLeft = chart.getAxisLeft();
        MpegHelper.styleDashedLine(requireActivity(), axisLeft, 7, 232, 40, 32);
        setupChart();
    }


    /**
     * Can run again after `records` changes. If the chart already holds a data set, its entries
     * are replaced in place and both data and chart are notified. Otherwise a new data set is
     * created with segment colors, a highlight color and a 0.4 bar width. In both cases the view
     * is then fixed to 10 x units, scrolled to the end and given a marker.
     */
    public final void setupChart() {
        Description description = new Description();
        description.setEnabled(false);
        chart.setDescription(description);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDragEnabled(true);
        chart.setScaleYEnabled(false);
        chart.setScaleEnabled(true);
        chart.getLegend().setEnabled(false);
        chart.setFitBars(true);
        chart.setTouchEnabled(true);

        // Each bar is stacked: diastolic base, then the systolic-diastolic span on top.
        ArrayList<BarEntry> sysEntries = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            // Example: systolic 120 and diastolic 80 give {80, 40}. The stack tops out at 120, so
            // the drawn segment spans 80 to 120. The record itself is attached as the entry's data
            // object.
            float[] stackedValues = new float[]{records.get(i).getValueDia(), records.get(i).getValueSys() - records.get(i).getValueDia() };
            sysEntries.add(new BarEntry(i,  stackedValues, records.get(i)));
        }


        // Reusing the existing data set keeps its colors, width and highlight settings, so only
        // the values change.
        if (chart.getData() != null && ((BarData) chart.getData()).getDataSetCount() > 0) {
            ((BarDataSet) ((BarData) chart.getData()).getDataSetByIndex(0)).setValues(sysEntries);
            ((BarData) chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            BarDataSet sysDataSet = new BarDataSet(sysEntries, "");


            // The diastolic base segment is transparent so only the range is drawn.
            int[] colors = {R.color.color_transparent , R.color.color_22};
            Context context = requireActivity();
            // Color values are resource ids resolved through the context and applied per stack
            // segment in order: the first to the diastolic base, the second to the range above it.
            sysDataSet.setColors(colors, context);
            sysDataSet.setHighLightColor(context.getColor(R.color.color_D1365F));


            final BarData data = new BarData(sysDataSet);
            // Bar width is measured in x-axis units, so each bar fills 0.4 of the one-unit gap
            // between neighbouring indexes.
            data.setBarWidth(0.4f);
            sysDataSet.setDrawValues(false);
            chart.setData(data);
            chart.invalidate();
        }

        // Equal minimum and maximum fix the visible window at 10 x units. Bars outside that window
        // are reached by dragging rather than zooming out.
        chart.setVisibleXRangeMaximum((float) 10);
        chart.setVisibleXRangeMinimum((float) 10);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onNothingSelected() {

            }

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The entry's x was set to its list index in the loop above, so truncating it
                // gives the record's position in `records`.
                showRecord((int) e.getX());
                chart.notifyDataSetChanged();
            }


        });
        // A zoom factor of 1 leaves the scale unchanged. `moveViewToX` with the largest x then
        // scrolls so that the last record's bar is in view.
        chart.zoom(1.0f, 1.0f, 0f, 0f);
        chart.moveViewToX(chart.getXChartMax());
        MarkerView mv = new BloodPressureMarkerView(requireActivity());
        mv.setChartView(chart);
        chart.setMarker(mv);
    }


    /**
     * Fills the detail card from `records.get(index)`. An index outside the list throws at the
     * first `get`, and the catch prints the error and leaves the card unchanged. The card's click
     * listener reads `records.get(index)` at tap time, so it opens whatever record sits at that
     * position then. Each call replaces the previous listener.
     */
    public final void showRecord(int index) {

        try {
            dateText.setText(DateUtil.formatDate(records.get(index).getDate(), "MMM d"));
            timeText.setText(DateUtil.formatDate(records.get(index).getDate(), "HH:mm"));
            resultColorView.setBackgroundResource(BsResultUtils.getResultColorRes(records.get(index).getResult()));
            resultText.setText(BsResultUtils.getLocalizedText(requireActivity(), records.get(index).getResult()));
            // Pulse is shown as the number followed by the `bpm_up` string, for example 72 and
            // then that string.
            stateText.setText(records.get(index).getValuePul() + getString(R.string.bpm_up));
            sysText.setText(records.get(index).getValueSys()+"");
            diaText.setText(records.get(index).getValueDia()+"");
            selectedItemCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(requireActivity(), BloodPressureEditDataActivity.class);
                    intent.putExtra("data", (Parcelable) records.get(index));
                    startActivity(intent);
                    ActivityTransition.showInterAds(requireActivity());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
