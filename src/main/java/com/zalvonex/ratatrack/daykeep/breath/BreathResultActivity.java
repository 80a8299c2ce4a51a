/*
 * Shows the screen after a breathing session. It reads the finished task from the launching
 * intent, loads every stored task through BreathRepository, and then does one of two things: if
 * every task is done it marks the whole program as finished, and otherwise it lists the next
 * unfinished tasks of the current group. Groups advance from 1 to 2 to 3, and when the earlier
 * group is complete and the next one still holds locked tasks, that group is unlocked before it is
 * listed. A banner ad is loaded into a placeholder and reloaded on a "refreshNative" EventBus
 * message, and onDestroy frees the banner and its listener and then unregisters.
 */
package com.zalvonex.ratatrack.daykeep.breath;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ads.util.BsResultUtils;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.ScrollListView;
import com.zalvonex.ratatrack.daykeep.ads.HighLightView;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathBean;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathStringBean;
import com.tencent.mmkv.MMKV;

import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.AdListener;
import app.ads.AdManager;
import app.common.FirebaseUtil;
import app.data.BreathRepository;
import app.dialog.TaskFinishDialog;

import breathtask.BackClickListener;
import breathtask.BreathTaskAdapter;
import breathtask.ConfirmClickListener;
import breathtask.InfoAdapter;
import breathtask.TaskFinishListener;
import breathtask.TaskItemClickListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BreathResultActivity extends AppCompatActivity {
    public ConstraintLayout adHolder;
    public FrameLayout adPlaceHolder;
    public HighLightView highLightView;

    /**
     * Current banner handle; it is passed back into loadBanner on each reload and released in
     * onDestroy.
     */
    public NativeAd adHandle;
    /**
     * Listener last installed on the shared AdManager, kept so that onDestroy can release it.
     */
    public AdListener closeListener;
    public ScrollListView taskList;
    public ScrollListView infoList;

    public TextView confirmButton;
    public TextView remainingTaskText;
    public ImageView backButton;

    /**
     * Task just finished, taken from the intent extra "data"; buildTaskList compares ids against
     * it, so it must be set before that method runs.
     */
    public BreathStringBean currentBean;
    public ArrayList<BreathStringBean> taskItems = new ArrayList<>();

    /**
     * Turns a group's tasks into display beans, skipping the task just finished and any task
     * already complete. The text and image fields are names built from group and order, so group
     * 2, order 3 gives "task_2_3_title" and "iv_breath_task_2_3".
     */
    public final List<BreathStringBean> buildTaskList(List<BreathBean> breathBeans) {
        ArrayList<BreathStringBean> currentTaskBeans = new ArrayList<>();
        for (BreathBean taskBean : breathBeans) {
            if (taskBean.getId() != currentBean.getId() && !taskBean.getComplete()) {
                currentTaskBeans.add(new BreathStringBean(taskBean.getId(),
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
        }
        // With three or more remaining tasks the last one is dropped, so four open tasks show as
        // three, while one or two are shown unchanged.
        if (currentTaskBeans.size() >= 3) {
            currentTaskBeans.remove(currentTaskBeans.size() - 1);
        }
        return currentTaskBeans;
    }

    public final void loadAd() {
        // AdManager is a shared singleton, so the listener and callback set here replace whatever
        // another screen installed.
        AdManager instance = AdManager.AdManagerHolder.instance;
        instance.adListener = new AdListener() {
            @Override
            public void onClosed() {
                // Closing the ad hides the highlight overlay that onCreate made visible.
                highLightView.setVisibility(View.GONE);
            }
        };
        closeListener = instance.adListener;
        instance.adCallback = new ResultAdCallback();
        // The previous handle goes in and the returned one is kept, so the next reload or
        // onDestroy acts on the current banner.
        adHandle = instance.loadBanner(adPlaceHolder, adHandle);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breath_result);
        // A registration failure is only logged, so the screen still opens.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        backButton = findViewById(R.id.iv_back);
        confirmButton = findViewById(R.id.tv_ok);
        remainingTaskText = findViewById(R.id.tv_remaining_task);
        adHolder = findViewById(R.id.cl_ad_holder);
        adPlaceHolder = findViewById(R.id.bp_ad_place_holder);
        highLightView = findViewById(R.id.ads_highlight);
        adHolder.setVisibility(View.VISIBLE);
        highLightView.setVisibility(View.VISIBLE);

        taskList = findViewById(R.id.list_task);
        infoList = findViewById(R.id.list_info);

        FirebaseUtil.logClickEvent("training_finishedPage_show");
        Intent data = getIntent();
        if (data != null) {
            currentBean = data.getParcelableExtra("data");
        }

        loadAd();
        taskItems.clear();
        BreathRepository repository = new BreathRepository();
        List<BreathBean> beans = repository.getAll();
        // An empty list does not count as all tasks complete
        boolean allComplete = false;
        if (beans.size() > 0) {
            allComplete = true;
            for (int i = 0; i < beans.size(); i++) {
                if (!beans.get(i).getComplete()) {
                    allComplete = false;
                    break;
                }
            }
        }
        if (allComplete) {
            remainingTaskText.setVisibility(View.GONE);
            taskList.setVisibility(View.GONE);
            // A stored time of zero means completion has not been recorded yet. On that first pass
            // the code turns on "ad_free", stores the current time and shows the finish dialog, so
            // later visits skip all three.
            long completeTime = MMKV.defaultMMKV().decodeLong("all_task_complete_time", 0L);
            if (completeTime == 0L) {
                MMKV.defaultMMKV().encode("ad_free", true);
                MMKV.defaultMMKV().encode("all_task_complete_time", System.currentTimeMillis());
                TaskFinishDialog finishDialog = new TaskFinishDialog(BreathResultActivity.this);
                finishDialog.listener = new TaskFinishListener(finishDialog);
                finishDialog.show();
            }
        } else {
            remainingTaskText.setVisibility(View.VISIBLE);
            taskList.setVisibility(View.VISIBLE);

            // Chooses the group to list: group 1 until it is complete, then group 2, unlocking it
            // first if any of its tasks is locked, then group 3 the same way. When groups 1, 2 and
            // 3 are complete with none locked, taskItems stays empty.
            if (repository.isGroupComplete(beans, 1)) {
                if (repository.hasLockedInGroup(beans, 2)) {
                    // need unlock task
                    repository.unlockGroup(beans, 2);
                    List<BreathBean> currentTaskGroup = repository.filterByGroup(beans, 2);
                    taskItems.addAll(buildTaskList(currentTaskGroup));
                } else if (repository.isGroupComplete(beans, 2)) {
                    if (repository.hasLockedInGroup(beans, 3)) {
                        // need unlock task
                        repository.unlockGroup(beans, 3);
                        List<BreathBean> currentTaskGroup = repository.filterByGroup(beans, 3);
                        taskItems.addAll(buildTaskList(currentTaskGroup));
                    } else {
                        // already unlocked
                        if (!repository.isGroupComplete(beans, 3)) {
                            List<BreathBean> currentTaskGroup = repository.filterByGroup(beans, 3);
                            taskItems.addAll(buildTaskList(currentTaskGroup));
                        }
                    }
                } else {
                    List<BreathBean> currentTaskGroup = repository.filterByGroup(beans, 2);
                    taskItems.addAll(buildTaskList(currentTaskGroup));
                }
            } else {
                List<BreathBean> currentTaskGroup = repository.filterByGroup(beans, 1);
                taskItems.addAll(buildTaskList(currentTaskGroup));
            }
        }
        // The adapter receives the taskItems list that was filled above, not a copy made here.
        taskList.setAdapter(new BreathTaskAdapter(this, taskItems));
        infoList.setAdapter(new InfoAdapter(this, BsResultUtils.getHealthInfoList(this, 3)));

        taskList.setOnItemClickListener(new TaskItemClickListener(this));

        backButton.setOnClickListener(new BackClickListener(this));

        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNative(String message) {
        if (TextUtils.equals(message, "refreshNative")) {
            loadAd();
        }
    }

    @Override
    public final void onDestroy() {
        // The banner and listener are released before super.onDestroy, and EventBus unregistration
        // comes last.
        AdManager instance = AdManager.AdManagerHolder.instance;
        instance.destroyBanner(adHandle);
        instance.releaseListener(closeListener);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
