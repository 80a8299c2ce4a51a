/*
 * Shows the newest heart rate record next to a scrollable bar chart of all records, followed by
 * shortcut cards to other tools and four health info cards. onCreateView inflates the layout,
 * onViewCreated binds every view and styles the axes before the first initChart, and onResume
 * fills the record card, the info cards and all click handlers. The records list is the single
 * data source: bar x values are record indexes, so the chart, DateAxisFormatter and showRecord all
 * read the same positions. Callers that change records call refresh to rebuild the chart and show
 * the last entry.
 */
package app.heartrate.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.ActivityTransition;
import app.audio.MpegHelper;
import app.common.DateUtil;
import app.common.FirebaseUtil;
import app.marker.HeartRateMarkerView;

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
import ads.util.BsResultUtils;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.MainActivity;
import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureActivity;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarActivity;
import com.zalvonex.ratatrack.daykeep.chartview.HorizontalScrollBarChart;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;
import com.zalvonex.ratatrack.daykeep.infofragment.HealthInfoBean;
import com.zalvonex.ratatrack.daykeep.infofragment.InfoContentActivity;
import com.zalvonex.ratatrack.daykeep.medication.MedicationAddActivity;
import com.zalvonex.ratatrack.daykeep.medication.MedicationListActivity;
import com.zalvonex.ratatrack.daykeep.water.WaterActivity;

import java.util.ArrayList;
import java.util.List;

public class HeartRateResultFragment extends androidx.fragment.app.Fragment {

    public TextView timeText;
    public TextView resultText;
    public TextView yearText;
    public TextView dateText;
    public TextView valueText;
    public TextView stateText;
    public TextView resultColorView;
    public ConstraintLayout heartRateCard;
    public ConstraintLayout bloodPressureCard;
    public ConstraintLayout bloodSugarCard;
    public ConstraintLayout waterCard;
    public ConstraintLayout medicationCard;
    public ConstraintLayout infoCardOne;
    public ConstraintLayout infoCardTwo;
    public ConstraintLayout infoCardThree;
    public ConstraintLayout infoCardFour;
    /**
     * onResume and refresh display the last element, and the chart scrolls to it; a record's
     * position in this list is its bar's x value and the index that showRecord takes.
     */
    public ArrayList records = new ArrayList<HeartRate>();
    public static final int defaultIndex = 0;
    public HorizontalScrollBarChart chart;
    public ConstraintLayout itemLayout;
    public ImageView infoIconOne;
    public ImageView infoIconTwo;
    public ImageView infoIconThree;
    public ImageView infoIconFour;
    public TextView infoTitleOne;
    public TextView infoTitleTwo;
    public TextView infoTitleThree;
    public TextView infoTitleFour;
    public TextView infoContentOne;
    public TextView infoContentTwo;
    public TextView infoContentThree;
    public TextView infoContentFour;
    public TextView viewMoreText;
    /**
     * Filled in onResume only while the medication card is visible; otherwise it stays null or
     * keeps its earlier value, and the medication click handler checks for both cases.
     */
    public ArrayList medications;


    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        // The last record is shown only when there is one; with an empty list, the card's texts
        // keep whatever the layout sets.
        if (records.size() > 0){
            showRecord((records.size() - 1));
        }


        // Update the visibility of the shortcut cards
        BsResultUtils.updateCardVisibility(bloodPressureCard, bloodSugarCard, waterCard, medicationCard);

        // Medications are read from the database only when their card is shown, so the card's
        // click handler can choose between adding and listing.
        if (medicationCard.getVisibility() == View.VISIBLE) {
            medications = (ArrayList) HeartRateApp.instance.repository.medicationBeanDao.loadAll();
            // An empty result is replaced with a fresh empty list; in either case, size 0 later
            // sends the user to the add screen.
            if (medications.size() <= 0) {
                medications = new ArrayList<>();
            }
        }

        //Set info texts
        List<HealthInfoBean> viewList= BsResultUtils.getHealthInfoList(requireActivity(), 4);

        // Four beans are requested, and indexes 0 to 3 are read without a check, so at least four
        // must come back; each bean's type is used as an image resource.
        infoIconOne.setImageResource(viewList.get(0).type);
        infoTitleOne.setText(viewList.get(0).subtitle);
        infoContentOne.setText(viewList.get(0).content);
        infoIconTwo.setImageResource(viewList.get(1).type);
        infoTitleTwo.setText(viewList.get(1).subtitle);
        infoContentTwo.setText(viewList.get(1).content);
        infoIconThree.setImageResource(viewList.get(2).type);
        infoTitleThree.setText(viewList.get(2).subtitle);
        infoContentThree.setText(viewList.get(2).content);
        infoIconFour.setImageResource(viewList.get(3).type);
        infoTitleFour.setText(viewList.get(3).subtitle);
        infoContentFour.setText(viewList.get(3).content);

        // Click handlers are reassigned on every resume, each replacing the previous one; View
        // more opens MainActivity with the extra to=info.
        viewMoreText.setOnClickListener(view -> {
            Intent toInfo = new Intent(requireActivity(), MainActivity.class);
            toInfo.putExtra("to", "info");
            startActivity(toInfo);

            // Two events are logged per tap: a generic ResultPage name and one prefixed with HR_.
            FirebaseUtil.logClickEvent("ResultPage_ViewMore");
            FirebaseUtil.logClickEvent("HR_ResultPage_ViewMore");
        });

        // Each shortcut card starts its activity first and then calls
        // ActivityTransition.showInterAds with the host activity.
        bloodPressureCard.setOnClickListener(view -> {
            Intent toBs = new Intent(requireActivity(), BloodPressureActivity.class);
            startActivity(toBs);
            ActivityTransition.showInterAds(requireActivity());

            FirebaseUtil.logClickEvent("ResultPage_BloodPressure");
            FirebaseUtil.logClickEvent("HR_ResultPage_BloodPressure");
        });

        bloodSugarCard.setOnClickListener(view -> {
            Intent toBs = new Intent(requireActivity(), BloodSugarActivity.class);
            startActivity(toBs);
            ActivityTransition.showInterAds(requireActivity());

            FirebaseUtil.logClickEvent("ResultPage_BloodSugar");
            FirebaseUtil.logClickEvent("HR_ResultPage_BloodSugar");
        });

        waterCard.setOnClickListener(view -> {
            Intent toWater = new Intent(requireActivity(), WaterActivity.class);
            startActivity(toWater);
            ActivityTransition.showInterAds(requireActivity());

            FirebaseUtil.logClickEvent("ResultPage_Water");
            FirebaseUtil.logClickEvent("HR_ResultPage_Water");
        });

        medicationCard.setOnClickListener(view -> {
            Intent toMed;
            // Null means the card was hidden at every resume so far and nothing was loaded; null
            // or empty opens MedicationAddActivity with from=add, and any saved medication opens
            // the list screen instead.
            if (medications == null || medications.size() == 0){
                //Create a med
                toMed = new Intent(requireActivity(), MedicationAddActivity.class);
                toMed.putExtra("from", "add");
            } else {
                toMed = new Intent(requireActivity(), MedicationListActivity.class);
            }
            startActivity(toMed);
            ActivityTransition.showInterAds(requireActivity());

            FirebaseUtil.logClickEvent("ResultPage_Medication");
            FirebaseUtil.logClickEvent("HR_ResultPage_Medication");
        });

        // Each info card passes its whole bean as the bean extra, taken from this resume's
        // viewList, so a tap opens the same entry whose icon and text are on screen.
        infoCardOne.setOnClickListener(view -> {
            Intent toInfo = new Intent(requireActivity(), InfoContentActivity.class);
            toInfo.putExtra("bean", viewList.get(0));
            startActivity(toInfo);
            ActivityTransition.showInterAds(requireActivity());

            FirebaseUtil.logClickEvent("ResultPage_Info1");
        });

        infoCardTwo.setOnClickListener(view -> {
            Intent toInfo = new Intent(requireActivity(), InfoContentActivity.class);
            toInfo.putExtra("bean", viewList.get(1));
            startActivity(toInfo);
            ActivityTransition.showInterAds(requireActivity());

            FirebaseUtil.logClickEvent("ResultPage_Info2");
        });

        infoCardThree.setOnClickListener(view -> {
            Intent toInfo = new Intent(requireActivity(), InfoContentActivity.class);
            toInfo.putExtra("bean", viewList.get(2));
            startActivity(toInfo);
            ActivityTransition.showInterAds(requireActivity());

            FirebaseUtil.logClickEvent("ResultPage_Info3");
        });

        infoCardFour.setOnClickListener(view -> {
            Intent toInfo = new Intent(requireActivity(), InfoContentActivity.class);
            toInfo.putExtra("bean", viewList.get(3));
            startActivity(toInfo);
            ActivityTransition.showInterAds(requireActivity());

            FirebaseUtil.logClickEvent("ResultPage_Info4");
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        yearText = view.findViewById(R.id.tv_item_year);
        chart = view.findViewById(R.id.hs_line_chart);
        itemLayout = view.findViewById(R.id.cl_item);
        valueText = view.findViewById(R.id.tv_value);
        TextView unitText = view.findViewById(R.id.tv_unit);
        resultColorView = view.findViewById(R.id.tv_result_color);
        resultText = view.findViewById(R.id.tv_result);
        stateText = view.findViewById(R.id.tv_state);
        dateText = view.findViewById(R.id.tv_date);
        timeText = view.findViewById(R.id.tv_time);

        heartRateCard = view.findViewById(R.id.cl_hr);
        bloodPressureCard = view.findViewById(R.id.cl_bp);
        bloodSugarCard = view.findViewById(R.id.cl_bs);
        waterCard = view.findViewById(R.id.cl_water);
        medicationCard = view.findViewById(R.id.cl_medication);

        viewMoreText = view.findViewById(R.id.tv_view_more);
        infoCardOne = view.findViewById(R.id.cl_info_1);
        infoIconOne = view.findViewById(R.id.iv_info_1);
        infoTitleOne = view.findViewById(R.id.tv_info_1_title);
        infoContentOne = view.findViewById(R.id.tv_info_1_content);
        infoCardTwo = view.findViewById(R.id.cl_info_2);
        infoIconTwo = view.findViewById(R.id.iv_info_2);
        infoTitleTwo = view.findViewById(R.id.tv_info_2_title);
        infoContentTwo = view.findViewById(R.id.tv_info_2_content);
        infoCardThree = view.findViewById(R.id.cl_info_3);
        infoIconThree = view.findViewById(R.id.iv_info_3);
        infoTitleThree = view.findViewById(R.id.tv_info_3_title);
        infoContentThree = view.findViewById(R.id.tv_info_3_content);
        infoCardFour = view.findViewById(R.id.cl_info_4);
        infoIconFour = view.findViewById(R.id.iv_info_4);
        infoTitleFour = view.findViewById(R.id.tv_info_4_title);
        infoContentFour = view.findViewById(R.id.tv_info_4_content);

        // The heart rate shortcut is always hidden here; updateCardVisibility in onResume is given
        // only the other four cards.
        heartRateCard.setVisibility(View.GONE);

        // Runs once the layout is inflated, so every view field used in onResume is bound here.
        XAxis xAxis = chart.getXAxis();
        // Axis styling runs once here; initChart, which can run again through refresh, leaves the
        // axes alone.
        MpegHelper.applyAxisStyle(requireActivity(), xAxis);
        // DateAxisFormatter reads this fragment's records when it labels, so labels follow any
        // later change to that list.
        xAxis.setValueFormatter(new DateAxisFormatter(this));
        // Only the left axis is kept: the right axis is disabled, and then the same variable is
        // reused for the left one.
        YAxis axisLeft = chart.getAxisRight();
        axisLeft.setEnabled(false);

        axisLeft = chart.getAxisLeft();
        MpegHelper.styleDashedLine(requireActivity(), axisLeft, 7, 240f, 0f, 40);

        initChart();
    }

    /** Redraws the chart from records and shows the newest record in the card. */
    public void refresh() {
        // This runs even for an empty list, so bars from an earlier list are cleared.
        initChart();
        if (!records.isEmpty()) {
            showRecord(records.size() - 1);
        }
    }

    /**
     * The first call creates the single bar data set, and later calls replace its values in place;
     * every call resets the viewport to the newest bar.
     */
    public void initChart(){
        Description description = new Description();
        description.setEnabled(false);
        chart.setDescription(description);

        chart.setDoubleTapToZoomEnabled(false);//双击
        chart.setDragEnabled(true);//移动窗口
        chart.setScaleYEnabled(false);//y轴缩放
        chart.setScaleEnabled(true);
        chart.getLegend().setEnabled(false);
        chart.setFitBars(true);
        chart.setTouchEnabled(true);


        // Each bar's x is its list index, and the bar carries its record as entry data, which is
        // how a selection maps back to a record; three records give bars at x 0, 1 and 2.
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            values.add(new BarEntry(i, ((HeartRate)records.get(i)).getValue(), records.get(i)));
        }

        // create a dataset and give it a type
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            ((BarDataSet) chart.getData().getDataSetByIndex(0)).setValues(values);
            // Reusing data set 0 keeps the colors and bar width set on the first build; the data
            // and then the chart are notified so the new values are recalculated and drawn.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {

            // First build: bar and highlight colors come from resources, bars are 0.4 of an x unit
            // wide, and no value is printed above them.
            BarDataSet barDataSet = new BarDataSet(values, "");
            barDataSet.setColor(requireContext().getColor(R.color.color_22));
            barDataSet.setHighLightColor(requireContext().getColor(R.color.color_D1365F));
            // create a data object with the data sets
            BarData data = new BarData(barDataSet);

            data.setBarWidth(0.4f);
            barDataSet.setDrawValues(false);

            // set data
            chart.setData(data);



            chart.invalidate();// refresh
        }

        // Equal minimum and maximum fix the window at 10 x units, which is ten bars, so older
        // records are reached by dragging, not by zooming out.
        chart.setVisibleXRangeMaximum(10);
        chart.setVisibleXRangeMinimum(10);

        // A tapped bar's x is cast back to an int index and shown in the record card; each
        // initChart call installs a new listener and marker, replacing the earlier ones.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                showRecord((int)e.getX());
                chart.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected() {

            }
        });

        chart.zoom(1,1, 0,0);
        // Scrolls to the highest x, the last record, which matches the record that onResume and
        // refresh display.
        chart.moveViewToX(chart.getXChartMax());

        // A new HeartRateMarkerView is created on every call and attached to this chart.
        MarkerView mv = new HeartRateMarkerView(requireActivity());
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is only inflated here; finding its views waits until onViewCreated.
        View view = inflater.inflate(R.layout.fragment_hr_chart, container, false);

        return  view;
    }


    @SuppressLint("SetTextI18n")
    public void showRecord(int index) {
        // One date is shown three ways: the year alone, the month and day, and the 24-hour time.
        yearText.setText(DateUtil.formatDate(((HeartRate) records.get(index)).getDate(), "yyyy"));
        dateText.setText(DateUtil.formatDate(((HeartRate) records.get(index)).getDate(), "MMM d"));
        timeText.setText(DateUtil.formatDate(((HeartRate) records.get(index)).getDate(), "HH:mm"));
        resultColorView.setBackgroundResource(BsResultUtils.getResultColorRes(((HeartRate) records.get(index)).getResult()));
        resultText.setText(BsResultUtils.getLocalizedText(requireActivity(), ((HeartRate) records.get(index)).getResult()));
        // The state text joins the localized state with the age, inserted into the R.string.age
        // format and separated by a vertical bar.
        stateText.setText(BsResultUtils.getLocalizedText(requireActivity(), ((HeartRate) records.get(index)).getState()) + " | " + String.format(getString(R.string.age), ((HeartRate) records.get(index)).getAge()));
        valueText.setText(((HeartRate) records.get(index)).getValue() + "");

        // The lambda captures the index, not the record, so a tap sends whatever sits at that
        // position at click time as the data extra to the edit screen.
        itemLayout.setOnClickListener(view -> {
            Intent toEdit = new Intent(requireActivity(), HeartRateDataEditActivity.class);
            toEdit.putExtra("data", (HeartRate) records.get(index));
            startActivity(toEdit);
        });
    }

}
