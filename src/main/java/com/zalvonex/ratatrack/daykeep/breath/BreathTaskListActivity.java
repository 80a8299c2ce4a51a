/*
 * Lists every task of one group, chosen by the "group" intent extra, with a banner ad shown as the
 * list header. onCreate builds the views, the title and the adapter once. onResume reloads the ad,
 * refills the shared stringBeans list from BreathRepository and notifies the adapter, so
 * completion or unlocking done on another screen shows on return. The banner reloads on a
 * "refreshNative" EventBus message and is freed with its listener in onDestroy.
 */
package com.zalvonex.ratatrack.daykeep.breath;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.zalvonex.ratatrack.daykeep.ads.HighLightView;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathBean;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathStringBean;

import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.AdListener;
import app.ads.AdManager;
import app.common.FirebaseUtil;
import app.data.BreathRepository;

import breathtask.BreathTaskAdapter;
import breathtask.TaskListItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BreathTaskListActivity extends BaseActivity {
    public ConstraintLayout adHolder;
    public FrameLayout adPlaceHolder;
    public HighLightView highLightView;

    public NativeAd adHandle;
    public AdListener closeListener;

    public ListView listView;

    public TextView titleView;

    public ImageView backButton;

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * keeps reading the same object.
     */
    public ArrayList<BreathStringBean> stringBeans = new ArrayList<>();

    /**
     * Group number from the intent. Values 1, 2 and 3 set a title and log an event; any other
     * value leaves the title as laid out but still filters tasks by that number.
     */
    public int group;

    public BreathTaskAdapter adapter;

    /**
     * Replaces the shared AdManager's listener and callback, then loads the banner into the header
     * placeholder and keeps the returned handle for the next reload or onDestroy.
     */
    public final void loadAd() {
        AdManager instance = AdManager.AdManagerHolder.instance;
        instance.adListener = new AdListener() {
            @Override
            public void onClosed() {
                highLightView.setVisibility(View.GONE);
            }
        };
        closeListener = instance.adListener;
        instance.adCallback = new TaskListAdCallback();
        adHandle = instance.loadBanner(adPlaceHolder, adHandle);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_breath_task_list);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        listView = findViewById(R.id.list_view);

        // The ad container is inflated separately and added as a list header, so it scrolls with
        // the tasks. It is added before setAdapter below, and as a ListView header it takes
        // position 0, so clicked positions include it.
        View adHeader = View.inflate(this, R.layout.layout_hr_history_ad, null);

        adHolder = adHeader.findViewById(R.id.cl_ad_holder);
        adPlaceHolder = adHeader.findViewById(R.id.bp_ad_place_holder);
        highLightView = adHeader.findViewById(R.id.ads_highlight);
        listView.addHeaderView(adHeader);
        adHolder.setVisibility(View.VISIBLE);
        highLightView.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // Without the extra, group 1 is used.
        group = intent.getIntExtra("group", 1);
        if (group == 1) {
            titleView.setText(getString(R.string.task_1));
            FirebaseUtil.logClickEvent("tapinto_task1");
        } else if (group == 2) {
            titleView.setText(getString(R.string.task_2));
            FirebaseUtil.logClickEvent("tapinto_task2");
        } else if (group == 3) {
            titleView.setText(getString(R.string.task_3));
            FirebaseUtil.logClickEvent("tapinto_task3");
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The adapter is built on the still empty list, and onResume fills it.
        adapter = new BreathTaskAdapter(this, stringBeans);
        listView.setAdapter(adapter);
    }

    @Override
    public final void onDestroy() {
        AdManager instance = AdManager.AdManagerHolder.instance;
        instance.destroyBanner(adHandle);
        instance.releaseListener(closeListener);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNative(String message) {
        if (TextUtils.equals(message, "refreshNative")) {
            loadAd();
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // onResume runs after onCreate and again each time the screen comes back to the front, so
        // the banner is reloaded on every return.
        loadAd();
        stringBeans.clear();
        BreathRepository repository = new BreathRepository();
        List<BreathBean> allBeans = repository.getAll();
        List<BreathBean> breathBeans = repository.filterByGroup(allBeans, group);
        // Unlike the result screen, this lists every task of the group, including completed and
        // locked ones, with no trimming.
        for (BreathBean taskBean : breathBeans) {
            stringBeans.add(new BreathStringBean(taskBean.getId(),
                    "task_" + taskBean.getGroup() + "_" + taskBean.getOrder() + "_title",
                    "task_" + taskBean.getGroup() + "_" + taskBean.getOrder() + "_sub_title",
                    "task_" + taskBean.getGroup() + "_" + taskBean.getOrder() + "_content",
                    "iv_breath_task_" + taskBean.getGroup() + "_" + taskBean.getOrder(),
                    taskBean.getComplete(),
                    taskBean.getTime(),
                    taskBean.getLocked(),
                    taskBean.getOrder(),
                    taskBean.getGroup(),
                    taskBean.getCompleteTime()));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // A new click listener is attached on each resume and replaces the previous one.
        listView.setOnItemClickListener(new TaskListItemClickListener(this));
    }
}
