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

public class HeartRateResultFragment extends androidx.fragment.app.n_2 {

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
    public ArrayList medications;


    @SuppressLint("SetTextI18n")
    @Override
    public void W() {
        super.W();
        // Starts by showing the newest record, the last in the list; skipped when the list is
        // empty, since showRecord would index out of range.
        if (records.size() > 0){
            showRecord((records.size() - 1));
        }


        // Update the visibility of the shortcut cards
        BsResultUtils.setupCardVisibility(bloodPressureCard, bloodSugarCard, waterCard, medicationCard);

        // Medications are loaded only when the card is visible; otherwise the field may stay null,
        // which the click handler below allows for.
        if (medicationCard.getVisibility() == View.VISIBLE) {
            medications = (ArrayList) HeartRateApp.getInstance().getRepository().medicationDao.getAll();
            if (medications.size() <= 0) {
                medications = new ArrayList<>();
            }
        }

        //Set info texts
        List<HealthInfoBean> viewList= BsResultUtils.getInfoList(r(), 4);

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

        viewMoreText.setOnClickListener(view -> {
            Intent toInfo = new Intent(r(), MainActivity.class);
            toInfo.putExtra("to", "info");
            v0(toInfo);

            FirebaseUtil.getInstance().logClickEvent("ResultPage_ViewMore");
            FirebaseUtil.getInstance().logClickEvent("HR_ResultPage_ViewMore");
        });

        bloodPressureCard.setOnClickListener(view -> {
            Intent toBs = new Intent(r(), BloodPressureActivity.class);
            v0(toBs);
            ActivityTransition.apply(r());

            FirebaseUtil.getInstance().logClickEvent("ResultPage_BloodPressure");
            FirebaseUtil.getInstance().logClickEvent("HR_ResultPage_BloodPressure");
        });

        bloodSugarCard.setOnClickListener(view -> {
            Intent toBs = new Intent(r(), BloodSugarActivity.class);
            v0(toBs);
            ActivityTransition.apply(r());

            FirebaseUtil.getInstance().logClickEvent("ResultPage_BloodSugar");
            FirebaseUtil.getInstance().logClickEvent("HR_ResultPage_BloodSugar");
        });

        waterCard.setOnClickListener(view -> {
            Intent toWater = new Intent(r(), WaterActivity.class);
            v0(toWater);
            ActivityTransition.apply(r());

            FirebaseUtil.getInstance().logClickEvent("ResultPage_Water");
            FirebaseUtil.getInstance().logClickEvent("HR_ResultPage_Water");
        });

        medicationCard.setOnClickListener(view -> {
            Intent toMed;
            // With no medications, or none loaded, the card opens the add screen instead of the
            // list.
            if (medications == null || medications.size() == 0){
                //Create a med
                toMed = new Intent(r(), MedicationAddActivity.class);
                toMed.putExtra("from", "add");
            } else {
                toMed = new Intent(r(), MedicationListActivity.class);
            }
            v0(toMed);
            ActivityTransition.apply(r());

            FirebaseUtil.getInstance().logClickEvent("ResultPage_Medication");
            FirebaseUtil.getInstance().logClickEvent("HR_ResultPage_Medication");
        });

        // Each info card passes the entry shown on it, so the card's index and the list index must
        // match.
        infoCardOne.setOnClickListener(view -> {
            Intent toInfo = new Intent(r(), InfoContentActivity.class);
            toInfo.putExtra("bean", viewList.get(0));
            v0(toInfo);
            ActivityTransition.apply(r());

            FirebaseUtil.getInstance().logClickEvent("ResultPage_Info1");
        });

        infoCardTwo.setOnClickListener(view -> {
            Intent toInfo = new Intent(r(), InfoContentActivity.class);
            toInfo.putExtra("bean", viewList.get(1));
            v0(toInfo);
            ActivityTransition.apply(r());

            FirebaseUtil.getInstance().logClickEvent("ResultPage_Info2");
        });

        infoCardThree.setOnClickListener(view -> {
            Intent toInfo = new Intent(r(), InfoContentActivity.class);
            toInfo.putExtra("bean", viewList.get(2));
            v0(toInfo);
            ActivityTransition.apply(r());

            FirebaseUtil.getInstance().logClickEvent("ResultPage_Info3");
        });

        infoCardFour.setOnClickListener(view -> {
            Intent toInfo = new Intent(r(), InfoContentActivity.class);
            toInfo.putExtra("bean", viewList.get(3));
            v0(toInfo);
            ActivityTransition.apply(r());

            FirebaseUtil.getInstance().logClickEvent("ResultPage_Info4");
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void a0(@NonNull View view) {

        yearText = view.findViewById(R.ViewIds.tv_item_year);
        chart = view.findViewById(R.ViewIds.hs_line_chart);
        itemLayout = view.findViewById(R.ViewIds.cl_item);
        valueText = view.findViewById(R.ViewIds.tv_value);
        TextView unitText = view.findViewById(R.ViewIds.tv_unit);
        resultColorView = view.findViewById(R.ViewIds.tv_result_color);
        resultText = view.findViewById(R.ViewIds.tv_result);
        stateText = view.findViewById(R.ViewIds.tv_state);
        dateText = view.findViewById(R.ViewIds.tv_date);
        timeText = view.findViewById(R.ViewIds.tv_time);

        heartRateCard = view.findViewById(R.ViewIds.cl_hr);
        bloodPressureCard = view.findViewById(R.ViewIds.cl_bp);
        bloodSugarCard = view.findViewById(R.ViewIds.cl_bs);
        waterCard = view.findViewById(R.ViewIds.cl_water);
        medicationCard = view.findViewById(R.ViewIds.cl_medication);

        viewMoreText = view.findViewById(R.ViewIds.tv_view_more);
        infoCardOne = view.findViewById(R.ViewIds.cl_info_1);
        infoIconOne = view.findViewById(R.ViewIds.iv_info_1);
        infoTitleOne = view.findViewById(R.ViewIds.tv_info_1_title);
        infoContentOne = view.findViewById(R.ViewIds.tv_info_1_content);
        infoCardTwo = view.findViewById(R.ViewIds.cl_info_2);
        infoIconTwo = view.findViewById(R.ViewIds.iv_info_2);
        infoTitleTwo = view.findViewById(R.ViewIds.tv_info_2_title);
        infoContentTwo = view.findViewById(R.ViewIds.tv_info_2_content);
        infoCardThree = view.findViewById(R.ViewIds.cl_info_3);
        infoIconThree = view.findViewById(R.ViewIds.iv_info_3);
        infoTitleThree = view.findViewById(R.ViewIds.tv_info_3_title);
        infoContentThree = view.findViewById(R.ViewIds.tv_info_3_content);
        infoCardFour = view.findViewById(R.ViewIds.cl_info_4);
        infoIconFour = view.findViewById(R.ViewIds.iv_info_4);
        infoTitleFour = view.findViewById(R.ViewIds.tv_info_4_title);
        infoContentFour = view.findViewById(R.ViewIds.tv_info_4_content);

        heartRateCard.setVisibility(View.GONE);

        // Runs once the layout is inflated, so every view field used in W is bound here.
        p4.i_2 xAxis = chart.getXAxis();
        MpegHelper.applyAxisStyle(r(), xAxis);
        // X values are record indices, which the formatter turns back into dates.
        xAxis.f_2 = new DateAxisFormatter(this);
        // The right axis is hidden; the variable is then reused for the left axis.
        p4.j axisLeft = chart.getAxisRight();
        axisLeft.a = false;

        axisLeft = chart.getAxisLeft();
        MpegHelper.styleDashedLine(r(), axisLeft, 7, 240f, 0f, 40);

        initChart();
    }

    public void initChart(){
        p4.c_2 description = new p4.c_2();
        description.a = false;
        chart.setDescription(description);

        chart.setDoubleTapToZoomEnabled(false);//双击
        chart.setDragEnabled(true);//移动窗口
        chart.setScaleYEnabled(false);//y轴缩放
        chart.setScaleEnabled(true);
        chart.getLegend().a = false;
        chart.setFitBars(true);
        chart.setTouchEnabled(true);


        // Each entry's x is its index in records and it carries the record, so tapping a bar maps
        // straight back to showRecord(index).
        ArrayList<q4.c_2> values = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            values.add(new q4.c_2(i, ((HeartRate)records.get(i)).getValue(), records.get(i)));
        }

        // create a dataset and give it a type
        if (chart.getData() != null &&
                ((q4.a_2) chart.getData()).c() > 0) {
            ((q4.b_2) ((q4.a_2) chart.getData()).b(0)).r0(values);
            ((q4.a_2) chart.getData()).a();
            chart.m();
        } else {

            q4.b_2 set1 = new q4.b_2(values);
            set1.l0(E().getColor(R.color.color_22));
            set1.t = R.color.color_D1365F;
            // create a data object with the data sets
            q4.a_2 data = new q4.a_2(set1);

            data.j = 0.4f;
            set1.j_2 = false;

            // set data
            chart.setData(data);



            chart.invalidate();// refresh
        }

        // Setting both the maximum and the minimum to 10 fixes the window at ten bars, with
        // scrolling for the rest.
        chart.setVisibleXRangeMaximum(10);
        chart.setVisibleXRangeMinimum(10);

        chart.setOnChartValueSelectedListener(new v4.d_2() {
            @Override
            public void b(q4.j e) {

                // The entry's x is the record index, cast back to int.
                showRecord((int)e.b());
                chart.m();
            }

            @Override
            public void a() {

            }
        });

        // Views are moved to the right end so the newest records show first.
        chart.t(1,1, 0,0);
        chart.f();

        p4.h_2 mv = new HeartRateMarkerView(r());
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart
    }

    @Override
    public View N(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hr_chart, container, false);

        return  view;
    }


    /**
     * The index must lie within records. The click listener captures this index, so an edit opens
     * the record shown when it was set.
     */
    @SuppressLint("SetTextI18n")
    public void showRecord(int index) {
        yearText.setText(DateUtil.formatDate(((HeartRate) records.get(index)).getDate(), "yyyy"));
        dateText.setText(DateUtil.formatDate(((HeartRate) records.get(index)).getDate(), "MMM d"));
        timeText.setText(DateUtil.formatDate(((HeartRate) records.get(index)).getDate(), "HH:mm"));
        resultColorView.setBackgroundResource(BsResultUtils.getResultBackground(((HeartRate) records.get(index)).getResult()));
        resultText.setText(BsResultUtils.getLabel(r(), ((HeartRate) records.get(index)).getResult()));
        // The age string resource takes the age as its format argument.
        stateText.setText(BsResultUtils.getLabel(r(), ((HeartRate) records.get(index)).getState()) + " | " + String.format(H(R.string.age), ((HeartRate) records.get(index)).getAge()));
        valueText.setText(((HeartRate) records.get(index)).getValue() + "");

        itemLayout.setOnClickListener(view -> {
            Intent toEdit = new Intent(r(), HeartRateDataEditActivity.class);
            toEdit.putExtra("data", (HeartRate) records.get(index));
            v0(toEdit);
        });
    }

}
