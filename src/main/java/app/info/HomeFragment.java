/*
 * Shows a home dashboard: today's date, heart-rate average/max/min, and cards for the latest blood
 * sugar, blood pressure, water intake and medication reminder, each switching between an "add"
 * prompt and a data view. onCreateView inflates the layout and onViewCreated binds the views and
 * creates the repositories that onResume reads to refill every card. Taps on the cards open the
 * matching screens, mostly followed by an interstitial. While the fragment is resumed and not
 * hidden, it is registered on EventBus and loads a native ad, at most once per 10-second cooldown
 * after the last ad close stored in MMKV. Pausing or hiding destroys the ad and unregisters.
 */
package app.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.nativead.NativeAd;
import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.MainActivity;
import com.zalvonex.ratatrack.daykeep.ads.HighLightView;
import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureActivity;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarActivity;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationBean;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateWidgetActivity;
import com.zalvonex.ratatrack.daykeep.heartrate.StartMeasureActivity;
import com.zalvonex.ratatrack.daykeep.medication.MedicationAddActivity;
import com.zalvonex.ratatrack.daykeep.medication.MedicationListActivity;
import com.zalvonex.ratatrack.daykeep.water.WaterActivity;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ads.AdListener;
import app.ads.AdManager;
import app.ads.ActivityTransition;
import app.common.DateUtil;
import app.common.FirebaseUtil;
import app.common.MedicationUtils;
import app.common.PrefsStore;
import app.data.BloodPressureRepository;
import app.data.BloodSugarRepository;
import app.data.HeartRateRepository;
import app.data.MedicationRepository;
import app.data.WaterBeanRepository;
import app.ui.ButtonStyleHelper;

public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Handle returned by the last loadBanner call. It is passed back into the next loadBanner and
     * to destroyBanner on pause and hide, and stays null until the first load.
     */
    public NativeAd nativeAd;
    public FrameLayout adContainer;
    /**
     * Made visible before an ad loads and set to GONE by the ad listener's onClosed.
     */
    public HighLightView adHighlightView;

    public HeartRateRepository heartRateStore;
    public TextView dateText;
    public TextView weekText;
    public ImageView widgetImage;
    public TextView measureNowText;
    public LinearLayout heartRateDataLayout;
    public TextView averageValueText;
    public TextView maxValueText;
    public TextView minValueText;

    public ConstraintLayout bloodSugarLayout;
    public ConstraintLayout bloodSugarDataLayout;
    public TextView bloodSugarTimeText;
    public TextView bloodSugarLatestText;
    public ConstraintLayout bloodSugarAddLayout;
    public BloodSugarRepository bloodSugarStore;

    public ConstraintLayout bloodPressureLayout;
    public ConstraintLayout bloodPressureDataLayout;
    public TextView bpTimeText;
    public TextView bpLatestText;
    public ConstraintLayout bpAddLayout;
    public BloodPressureRepository bloodPressureStore;

    public ConstraintLayout waterLayout;
    public ConstraintLayout waterDataLayout;
    public ConstraintLayout waterAddLayout;
    public TextView waterTimeText;
    public TextView waterLatestText;
    public TextView waterTargetText;
    public TextView waterPercentText;
    public WaterBeanRepository waterStore;
    public ConstraintLayout medicationLayout;
    public ConstraintLayout medicationDataLayout;
    public ConstraintLayout medicationAddLayout;
    public TextView medicationNameText;
    public TextView medicationTime1Text;
    public TextView medicationTime2Text;
    public MedicationRepository medicationStore;
    /**
     * Copy of the medication records taken on each onResume. onClick reads it to choose between
     * the list and add screens, and it is null until the first onResume.
     */
    public ArrayList<MedicationBean> medicationList;

    /**
     * Runs after onCreateView. Besides binding views, it creates the repositories, so onResume and
     * onClick depend on it having run first.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        dateText = view.findViewById(R.id.tv_date);
        weekText = view.findViewById(R.id.tv_week);
        widgetImage = view.findViewById(R.id.iv_widget);
        measureNowText = view.findViewById(R.id.tv_measure_now);
        heartRateDataLayout = view.findViewById(R.id.ll_hr_data);
        averageValueText = view.findViewById(R.id.tv_ave_value);
        maxValueText = view.findViewById(R.id.tv_max_value);
        minValueText = view.findViewById(R.id.tv_min_value);

        bloodSugarLayout = view.findViewById(R.id.cl_bs);
        bloodSugarDataLayout = view.findViewById(R.id.cl_bs_data);
        bloodSugarTimeText = view.findViewById(R.id.tv_bs_time);
        bloodSugarLatestText = view.findViewById(R.id.tv_bs_latest_data);
        bloodSugarAddLayout = view.findViewById(R.id.cl_bs_add);
        bloodPressureLayout = view.findViewById(R.id.cl_bp);
        bloodPressureDataLayout = view.findViewById(R.id.cl_bp_data);
        bpTimeText = view.findViewById(R.id.tv_bp_time);
        bpLatestText = view.findViewById(R.id.tv_bp_latest_data);
        bpAddLayout = view.findViewById(R.id.cl_bp_add);
        waterLayout = view.findViewById(R.id.cl_water);
        waterDataLayout = view.findViewById(R.id.cl_water_data);
        waterTimeText = view.findViewById(R.id.tv_water_time);
        waterLatestText = view.findViewById(R.id.tv_water_latest_data);
        waterTargetText = view.findViewById(R.id.tv_water_latest_target);
        waterPercentText = view.findViewById(R.id.tv_water_latest_percent);
        waterAddLayout = view.findViewById(R.id.cl_water_add);

        medicationLayout = view.findViewById(R.id.cl_medication_reminder);
        medicationDataLayout = view.findViewById(R.id.cl_medication_reminder_data);
        medicationNameText = view.findViewById(R.id.tv_medication_reminder_name);
        medicationTime1Text = view.findViewById(R.id.tv_medication_time_1);
        medicationTime2Text = view.findViewById(R.id.tv_medication_time_2);
        medicationAddLayout = view.findViewById(R.id.cl_medication_reminder_add);
        ConstraintLayout adHolder = view.findViewById(R.id.cl_ad_holder);
        adHighlightView = view.findViewById(R.id.ads_highlight);
        adContainer = view.findViewById(R.id.info_ad_place_holder);

        // All of these views share onClick, which branches on the view id.
        widgetImage.setOnClickListener(this);
        measureNowText.setOnClickListener(this);
        heartRateDataLayout.setOnClickListener(this);
        bloodSugarLayout.setOnClickListener(this);
        bloodPressureLayout.setOnClickListener(this);
        waterLayout.setOnClickListener(this);
        medicationLayout.setOnClickListener(this);

        heartRateStore = new HeartRateRepository();
        bloodSugarStore = new BloodSugarRepository();
        bloodPressureStore = new BloodPressureRepository();
        waterStore = new WaterBeanRepository();
        medicationStore = new MedicationRepository();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated view to the fragment machinery, which adds
        // it to the container itself.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both labels are rebuilt from the current time on every resume, so they update if the day
        // changes while the app is in the background.
        dateText.setText(DateUtil.formatDate(new Date(), "MMM d"));
        weekText.setText(DateUtil.getDayOfWeek(new Date()));
        // An empty store shows "--" placeholders and skips the aggregate getters entirely.
        if (heartRateStore.getAll().size() == 0) {
            averageValueText.setText("--");
            maxValueText.setText("--");
            minValueText.setText("--");
        } else {
            // Concatenating with "" turns the value into text. If the getters return an int,
            // passing it directly would pick the setText overload that takes a string resource id.
            averageValueText.setText("" + heartRateStore.getAverage());
            maxValueText.setText("" + heartRateStore.getMax());
            minValueText.setText("" + heartRateStore.getMin());
        }

        // Each card shows exactly one of its two layouts: the add prompt when the store is empty,
        // otherwise the data view with the newest record.
        if (bloodSugarStore.getAll().size()==0) {
            bloodSugarAddLayout.setVisibility(View.VISIBLE);
            bloodSugarDataLayout.setVisibility(View.GONE);
        } else {
            bloodSugarAddLayout.setVisibility(View.GONE);
            bloodSugarDataLayout.setVisibility(View.VISIBLE);
            bloodSugarTimeText.setText(DateUtil.formatDate(bloodSugarStore.getLatest().getDate(), "MM/dd/yyyy"));
            // The unit preference defaults to the mg/dL string. Any other stored value, including
            // a mmol/L string, shows getValueMo with the mmol/L label.
            String unit = PrefsStore.getConfigString(getContext(), "UNIT_OF_BLOOD_SUGAR", getString(R.string.mg_dl));
            if (TextUtils.equals(unit, getString(R.string.mg_dl))) {
                bloodSugarLatestText.setText(bloodSugarStore.getLatest().getValueMg() + getString(R.string.mg_dl));
            } else {
                bloodSugarLatestText.setText(bloodSugarStore.getLatest().getValueMo() + getString(R.string.mmol_l));
            }

        }
        if (bloodPressureStore.getAll().size()==0) {
            bpAddLayout.setVisibility(View.VISIBLE);
            bloodPressureDataLayout.setVisibility(View.GONE);
        } else {
            bpAddLayout.setVisibility(View.GONE);
            bloodPressureDataLayout.setVisibility(View.VISIBLE);
            bpTimeText.setText(DateUtil.formatDate(bloodPressureStore.getLatest(null).getDate(), "MM/dd/yyyy"));
            // For example, a systolic of 120 and a diastolic of 80 produce "120/80(" followed by
            // the mmhg string and ")".
            bpLatestText.setText(bloodPressureStore.getLatest(null).getValueSys() + "/" + bloodPressureStore.getLatest(null).getValueDia() + "(" + getString(R.string.mmhg) + ")");
        }
        if (waterStore.getAllWaterBeans().size()==0) {
            waterAddLayout.setVisibility(View.VISIBLE);
            waterDataLayout.setVisibility(View.GONE);
        } else {
            waterAddLayout.setVisibility(View.GONE);
            waterDataLayout.setVisibility(View.VISIBLE);
            waterTimeText.setText(DateUtil.formatDate(waterStore.getLatestWaterBean().getDate(), "MM/dd/yyyy"));
            waterLatestText.setText(waterStore.getLatestWaterBean().getAmount() + "/");
            waterTargetText.setText(waterStore.getLatestWaterBean().getTarget() + getString(R.string.ml));
            // The ratio is scaled to a percentage and formatted with no decimals. For example,
            // amount 750 and target 2000 give 37.5, which "%.0f" rounds half-up to "38%".
            String percent = String.format("%.0f", (waterStore.getLatestWaterBean().getAmount().doubleValue()/waterStore.getLatestWaterBean().getTarget().doubleValue())*100) + "%";
            waterPercentText.setText(percent);
        }
        // The card always shows the last element of the list returned by getAll.
        medicationList = new ArrayList<>(medicationStore.getAll());
        if (medicationList.size() == 0) {
            medicationAddLayout.setVisibility(View.VISIBLE);
            medicationDataLayout.setVisibility(View.GONE);
        } else {
            medicationAddLayout.setVisibility(View.GONE);
            medicationDataLayout.setVisibility(View.VISIBLE);
            medicationNameText.setText(medicationList.get(medicationList.size() - 1).getMedicationName());
            // Index 0 is read unguarded, so every medication record must have at least one time
            // entry or this throws.
            medicationTime1Text.setText(medicationList.get(medicationList.size() - 1).getMedicationTimeBeanList().get(0).getTime());
            MedicationUtils.setUnderlineText(medicationTime1Text, medicationTime1Text.getText().toString());
            // Only the first two time entries are displayed, and the second label is hidden when
            // there is just one.
            if (medicationList.get(medicationList.size() - 1).getMedicationTimeBeanList().size() >= 2) {
                medicationTime2Text.setVisibility(View.VISIBLE);
                medicationTime2Text.setText(medicationList.get(medicationList.size() - 1).getMedicationTimeBeanList().get(1).getTime());
                MedicationUtils.setUnderlineText(medicationTime2Text, medicationTime2Text.getText().toString());
            } else {
                medicationTime2Text.setVisibility(View.GONE);
            }
        }

        ButtonStyleHelper.apply(getContext(), measureNowText);

        try {
            // onResume also runs for a fragment hidden through show/hide. Ads and event delivery
            // start here only when it is visible, and onHiddenChanged handles later visibility
            // changes.
            if (!isHidden()) {
                Log.e("mainfragment", "onResume: !isHidden()");
                // EventBus throws if the same subscriber registers twice, hence the check on every
                // path that registers.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }

                long nowTime = System.currentTimeMillis();
                // "main_native_show" holds the time of the last ad close, written in onClosed.
                // With the default of 0, the first resume always loads. If the ad closed at time
                // t, resuming at t+4000 ms skips the load, while resuming at t+12000 ms loads a
                // new ad.
                long showTime = MMKV.defaultMMKV().decodeLong("main_native_show", 0L);
                if ((nowTime - showTime) > 10000) {
                    if (adHighlightView.getVisibility() == View.GONE) {
                        adHighlightView.setVisibility(View.VISIBLE);
                    }
                    loadNativeAd();
                }
            }
        } catch (Exception e) {
            // Any failure in the ad or EventBus steps is printed and swallowed, so it never aborts
            // the resume after the cards have been filled.
            e.printStackTrace();
        }

    }

    /**
     * Only ads and EventBus registration follow visibility here. The data cards are refreshed only
     * by onResume, so showing the fragment again keeps the values from the last resume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.e("mainfragment", "onHiddenChanged()");
        try {
            if (hidden) {
                Log.e("mainfragment", "onHiddenChanged() hidden");
                AdManager.AdManagerHolder.instance.destroyBanner(nativeAd);
                // Clears the ad views from the container after the ad handle is released.
                adContainer.removeAllViews();
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
            } else {
                Log.e("mainfragment", "onHiddenChanged() no hidden");

                // Unlike onResume, the highlight is made visible here even when the cooldown
                // prevents a new load.
                if (adHighlightView.getVisibility() == View.GONE) {
                    adHighlightView.setVisibility(View.VISIBLE);
                }

                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }

                long nowTime = System.currentTimeMillis();
                long showTime = MMKV.defaultMMKV().decodeLong("main_native_show", 0L);
                if ((nowTime - showTime) > 10000) {
                    loadNativeAd();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        // Only logs. All ad and EventBus teardown happens in onPause, which always precedes
        // onStop.
        super.onStop();
        try {
            Log.e("mainfragment", "onStop()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the hidden branch of onHiddenChanged, so no ad or subscription outlives the resumed
     * state. onResume reloads them.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            Log.e("mainfragment", "onPause()");
            AdManager.AdManagerHolder.instance.destroyBanner(nativeAd);
            adContainer.removeAllViews();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_widget:
                intent = new Intent(getContext(), HeartRateWidgetActivity.class);
                startActivity(intent);
                return;
            case R.id.tv_measure_now:
                FirebaseUtil.logClickEvent("tap_MeasureNow");
                intent = new Intent(getContext(), StartMeasureActivity.class);
                break;
            case R.id.ll_hr_data:
                Intent intent1 = new Intent(getContext(), MainActivity.class);
                // Reopens MainActivity with the extra "to" set to "tracker".
                intent1.putExtra("to", "tracker");
                startActivity(intent1);
                break;
            case R.id.cl_bs:
                FirebaseUtil.logClickEvent("tap_BloodSugar");
                intent = new Intent(getContext(), BloodSugarActivity.class);
                break;
            case R.id.cl_bp:
                FirebaseUtil.logClickEvent("tap_BloodPressure");
                intent = new Intent(getContext(), BloodPressureActivity.class);
                break;
            case R.id.cl_water:
                FirebaseUtil.logClickEvent("tap_DrinkWater");
                intent = new Intent(getContext(), WaterActivity.class);
                break;
            case R.id.cl_medication_reminder:
                FirebaseUtil.logClickEvent("tap_MedReminder");
                // Uses the snapshot from the last onResume. A non-empty list opens the list
                // screen; otherwise the add screen opens with "from" set to "add".
                if (medicationList != null && medicationList.size() != 0) {
                    intent = new Intent(getContext(), MedicationListActivity.class);
                } else {
                    intent = new Intent(getContext(), MedicationAddActivity.class);
                    intent.putExtra("from", "add");
                }
                break;
            default:
                break;
        }
        if (null != intent) {
            startActivity(intent);
            // The interstitial request comes after the new activity has been started.
            ActivityTransition.showInterAds(getActivity());
        }
    }

    /**
     * EventBus delivers every posted String to this method on the main thread while the fragment
     * is registered, that is, while it is resumed and visible. Only the exact string
     * "refreshNative" triggers a reload, and it bypasses the 10-second cooldown check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNative(String s) {
        if (TextUtils.equals(s, "refreshNative")) {
            loadNativeAd();
        }
    }

    /**
     * The returned ad is kept in nativeAd so pause and hide can destroy it. A new ad that
     * replaces it destroys the previous one.
     */
    public void loadNativeAd() {
        // The listener and callback are fields on the shared AdManager instance and are reassigned
        // on every load. onClosed hides the highlight and stores the close time that starts the
        // next cooldown.
        AdManager.AdManagerHolder.instance.adListener = new AdListener() {
                    @Override
                    public void onClosed() {
                        adHighlightView.setVisibility(View.GONE);
                        MMKV.defaultMMKV().encode("main_native_show", System.currentTimeMillis());
                    }
                };
        // This callback's onAdEvent is empty, so ad events reported through it cause no action
        // here.
        AdManager.AdManagerHolder.instance.adCallback = new HomeFragmentAdListener();
        nativeAd = AdManager.AdManagerHolder.instance.loadBanner(adContainer, nativeAd);
    }
}
