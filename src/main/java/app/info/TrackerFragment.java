/*
 * Shows the heart rate tracker: average, max and min figures, a chart page and a history page in a
 * ViewPager2, and a native ad slot. onResume reloads all records from HeartRateRepository,
 * switches between the empty and data layouts, and fills the chart list oldest first and the
 * history list newest first. Ad loading and the EventBus subscription follow visibility: onResume
 * and showing the fragment turn them on, while onPause and hiding turn them off. An ad is reloaded
 * only when more than 10 seconds have passed since one was last closed. Tab taps and page swipes
 * both go through selectTab.
 */
package app.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvonex.ratatrack.daykeep.ads.HighLightView;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;
import com.zalvonex.ratatrack.daykeep.heartrate.StartMeasureActivity;
import com.heartrate.monitorhealth.tracker.R;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.ads.ActivityTransition;
import app.ads.AdListener;
import app.ads.AdManager;
import com.google.android.gms.ads.nativead.NativeAd;
import app.common.FirebaseUtil;
import app.common.FragmentListAdapter;
import app.data.HeartRateRepository;
import app.dialog.ConfirmCallback;
import app.dialog.HrAddDialog;
import app.heartrate.ui.HeartRateHistoryFragment;
import app.heartrate.ui.HeartRateResultFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TrackerFragment extends Fragment implements View.OnClickListener {
	public HeartRateRepository heartRateRepo;
	public static final int INITIAL_TAB = 0;
	public ConstraintLayout noDataLayout, dataLayout;
	public ImageView addButton;
	public TextView filterText;
	public TextView averageText, maxText, minText;
	public TextView chartTab, historyTab;
	public ViewPager2 viewPager;
	/**
	 * The page order fixes the indices used by selectTab and TrackerPageListener: 0 is the chart
	 * and 1 is the history list.
	 */
	public ArrayList pages;
	public HeartRateResultFragment chartFragment;
	public HeartRateHistoryFragment listFragment;
	/**
	 * Holds the last ad returned by loadBanner; it is passed back into loadBanner and
	 * destroyBanner so the manager can replace or free it. It is null until the first load.
	 */
	public NativeAd nativeAd;
	public FrameLayout adContainer;
	public ConstraintLayout adHolder;
	public HighLightView highlightView;
	public TextView addNoDataText, measureNoDataText;

	public TrackerFragment() {
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tracker, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		noDataLayout = view.findViewById(R.id.no_data);
		addNoDataText = view.findViewById(R.id.tv_no_data_add);
		measureNoDataText = view.findViewById(R.id.tv_no_data_measure);
		dataLayout = view.findViewById(R.id.data);
		addButton = view.findViewById(R.id.iv_add);
		filterText = view.findViewById(R.id.tv_filter);
		averageText = view.findViewById(R.id.tv_average);
		maxText = view.findViewById(R.id.tv_max);
		minText = view.findViewById(R.id.tv_min);
		chartTab = view.findViewById(R.id.tv_chart);
		historyTab = view.findViewById(R.id.tv_history);
		viewPager = view.findViewById(R.id.view_pager);
		adHolder = view.findViewById(R.id.cl_ad_holder);
		adContainer = view.findViewById(R.id.bp_ad_place_holder);
		highlightView = view.findViewById(R.id.ads_highlight);
		// The ad holder and highlight start visible; closing an ad hides the highlight again.
		adHolder.setVisibility(View.VISIBLE);
		highlightView.setVisibility(View.VISIBLE);
		heartRateRepo = new HeartRateRepository();
		chartFragment = new HeartRateResultFragment();
		listFragment = new HeartRateHistoryFragment();

		pages = new ArrayList();
		pages.add(chartFragment);
		pages.add(listFragment);

		// The limit equals the page count, so both pages stay alive offscreen and onResume can push data
		// into them at any time.
		viewPager.setOffscreenPageLimit(pages.size());
		FragmentListAdapter adapter = new FragmentListAdapter(getChildFragmentManager(), getLifecycle(), pages);

		viewPager.setAdapter(adapter);
		viewPager.registerOnPageChangeCallback(new TrackerPageListener(TrackerFragment.this));
		// Starts on the chart tab, which also styles both tab labels.
		selectTab(INITIAL_TAB);
		measureNoDataText.setOnClickListener(this);
		addNoDataText.setOnClickListener(this);
		addButton.setOnClickListener(this);
		filterText.setOnClickListener(this);
		chartTab.setOnClickListener(this);
		historyTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()){
			case R.id.tv_no_data_measure:
				FirebaseUtil.logClickEvent("Click_Tracker_Measure_NoData");
				intent = new Intent(getActivity(), StartMeasureActivity.class);
				startActivity(intent);
				ActivityTransition.showInterAds(getActivity());
				break;
			case R.id.tv_no_data_add:
				FirebaseUtil.logClickEvent("Click_Tracker_Add_By_Self_NoData");
				intent = new Intent(getActivity(), HeartRateDataEditActivity.class);
				// Sends the type extra as new, the same value the add dialog's confirm path sends.
				intent.putExtra("type", "new");
				startActivity(intent);
				ActivityTransition.showInterAds(getActivity());
				break;
			case R.id.tv_chart:
				selectTab(INITIAL_TAB);
				break;
			case R.id.tv_history:
				selectTab(INITIAL_TAB + 1);
				break;
			case R.id.iv_add:
				// In this dialog the cancel callback starts a measurement and the confirm callback
				// opens manual entry; each one logs its own event and dismisses the dialog.
				HrAddDialog addDialog = new HrAddDialog(getActivity());
				addDialog.listener = new ConfirmCallback() {
					@Override
					public void onCancel() {
						FirebaseUtil.logClickEvent("Click_Tracker_Measure");
						startActivity(new Intent(getActivity(), StartMeasureActivity.class));
						ActivityTransition.showInterAds(getActivity());
						addDialog.dismiss();
					}

					@Override
					public void onConfirm() {
						FirebaseUtil.logClickEvent("Click_Tracker_Add_By_Self");
						Intent editIntent = new Intent(getActivity(), HeartRateDataEditActivity.class);
						editIntent.putExtra("type", "new");
						startActivity(editIntent);
						addDialog.dismiss();
						ActivityTransition.showInterAds(getActivity());
					}
				};
				addDialog.show();
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			Log.e("mainfragment", "onPause()");
			// Frees the current ad and empties its container, then drops the EventBus subscription
			// so refreshNative stops firing while paused; any failure is only printed.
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
	public void onResume() {
		super.onResume();
		// All records are read again on every resume, so changes made on other screens show up on
		// return.
		List<HeartRate> all = heartRateRepo.getAll();
		// With no records, the summary and ad work are skipped, but the code below still clears
		// both page lists.
		if (all.size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
			dataLayout.setVisibility(View.GONE);
		} else {
			try {
				// The subscription and ad load run only while the fragment is not hidden; onHiddenChanged
				// handles the hidden-to-visible change.
				if (!isHidden()) {
					FirebaseUtil.logClickEvent("Tracker_Fragment_View");
					Log.e("trackerfragment", "onResume: !isHidden()");
					if (!EventBus.getDefault().isRegistered(this)) {
						EventBus.getDefault().register(this);
					}
					// Reload the native ad only if more than 10 seconds passed since it was last shown
					boolean showAds = System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("tracker_native_show", 0L) > 10000L;
					if (showAds) {
						if (highlightView.getVisibility() == View.GONE){
							highlightView.setVisibility(View.VISIBLE);
						}
						loadNativeAd();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			noDataLayout.setVisibility(View.GONE);
			dataLayout.setVisibility(View.VISIBLE);
			// The figures come from the repository rather than from the list just read, and string
			// concatenation turns them into text.
			averageText.setText(heartRateRepo.getAverage() + "");
			maxText.setText(heartRateRepo.getMax() + "");
			minText.setText(heartRateRepo.getMin() + "");
		}
		// The same list is sorted in place twice. The chart list receives its elements before the
		// second sort, so the descending order reaches only the history list.
		Collections.sort(
				all,
				new DateAscComparator()
		);
		chartFragment.records.clear();
		chartFragment.records.addAll(all);
		// The chart fragment may not have built its view yet; its data is stored now and drawn once
		// the view exists.
		if (chartFragment.getView() != null) {
			chartFragment.refresh();
		}
		Collections.sort(
				all,
				new DateDescComparator()
		);
		listFragment.records.clear();
		listFragment.records.addAll(all);
		// The adapter may still be null, and in that case the notify step is skipped.
		BaseAdapter historyAdapter = listFragment.adapter;
		if (historyAdapter != null) {
			historyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.e("trackerfragment", "onHiddenChanged()");
		try {
			if (hidden) {
				Log.e("trackerfragment", "onHiddenChanged() hidden");
				AdManager.AdManagerHolder.instance.destroyBanner(nativeAd);
				adContainer.removeAllViews();
				if (EventBus.getDefault().isRegistered(this)) {
					EventBus.getDefault().unregister(this);
				}
			} else {
				FirebaseUtil.logClickEvent("Tracker_Fragment_View");
				if (highlightView.getVisibility() == View.GONE){
					highlightView.setVisibility(View.VISIBLE);

				}
				if (!EventBus.getDefault().isRegistered(this)) {
					EventBus.getDefault().register(this);
				}
				boolean showAds = System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("tracker_native_show", 0L) > 10000L;
				if (showAds){
					loadNativeAd();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delivered on the main thread while subscribed. Only the exact string refreshNative triggers
	 * a new ad load; any other string event is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshNative(String event) {
		if (TextUtils.equals(event, "refreshNative")) {
			loadNativeAd();
		}
	}

	/**
	 * Installs a new close listener on the shared AdManager, replacing any earlier one, so closing
	 * this ad hides the highlight and stores the close time read by the 10 second checks. The
	 * previous ad is passed in, and the returned one is kept for later destroy calls.
	 */
	public void loadNativeAd() {
		Log.e("trackerfragment", "showNativeAd()");
		AdManager adManager = AdManager.AdManagerHolder.instance;
		adManager.adListener = new AdListener() {
			@Override
			public void onClosed() {
				highlightView.setVisibility(View.GONE);
				MMKV.defaultMMKV().encode("tracker_native_show", System.currentTimeMillis());
			}
		};
		adManager.adCallback = new EmptyAdListener();
		nativeAd = adManager.loadBanner(adContainer, nativeAd);
	}
	/**
	 * Moves the pager to index, gives that tab the selected state and accent colour, and gives the
	 * other tab the plain colour; indices other than 0 and 1 change nothing. TrackerPageListener
	 * calls this again when a page is selected, which repeats the same state.
	 */
	public void selectTab(int index) {
		switch (index) {
			case 0:
				viewPager.setCurrentItem(index);
				chartTab.setSelected(true);
				historyTab.setSelected(false);
				chartTab.setTextColor(getActivity().getColor(R.color.color_D1365F));
				historyTab.setTextColor(getActivity().getColor(R.color.color_22));
				break;
			case 1:
				viewPager.setCurrentItem(index);
				historyTab.setSelected(true);
				chartTab.setSelected(false);
				historyTab.setTextColor(getActivity().getColor(R.color.color_D1365F));
				chartTab.setTextColor(getActivity().getColor(R.color.color_22));
			default:
				break;
		}
	}
}
