/*
 * Shows three breath-exercise task groups with progress bars, completion icons and lock overlays,
 * all derived from the records a BreathRepository returns. onViewCreated binds the views, routes
 * clicks to onClick and calls refreshTaskProgress. onClick opens BreathTaskListActivity with a
 * group extra, opens settings, or starts the reward-ad unlock flow in showRewardForTask. That flow
 * installs four callbacks on the shared RewardVideoManager, and UnlockTaskAction calls back into
 * setTaskUnlocked, which writes through taskRepository and completions, so refreshTaskProgress
 * must have run first. adPaused, kept by the lifecycle methods, decides whether an ad may be
 * shown.
 */
package app.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.MainSettingActivity;
import com.zalvonex.ratatrack.daykeep.breath.BreathTaskListActivity;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathBean;
import com.zalvonex.ratatrack.daykeep.heartrate.CircleBar;

import app.ads.ActivityTransition;
import app.ads.RewardVideoManager;
import app.common.MedicationUtils;
import app.data.BreathRepository;

import java.util.ArrayList;
import java.util.List;

public class ZoneFragment extends Fragment implements View.OnClickListener {

    /**
     * Milliseconds of the last accepted unlock tap; starting at 0 lets the first tap pass the
     * five-second check in showRewardForTask.
     */
    public long lastAdRequestTime = 0;

    public CircleBar taskOneBar, taskTwoBar, taskThreeBar;
    public ProgressBar progressBar;

    public LinearLayout taskOneLayout,taskTwoLayout,taskThreeLayout;
    public ImageView settingsButton,taskOneCompleteIcon,taskTwoCompleteIcon,taskThreeCompleteIcon;
    public TextView unlockTask2Text,unlockTask3Text, progressText;
    public LinearLayout unlockTask2Layout,unlockTask3Layout;
    public ConstraintLayout taskThreeLockLayout, taskTwoLockLayout;

    /**
     * True while the fragment is hidden or stopped; showRewardForTask and RewardLoadCallback show
     * no ad while it is set.
     */
    public boolean adPaused = false;
  /**
   * Raw list of breath records, reloaded by refreshTaskProgress and passed to every repository
   * query and unlockGroup call.
   */
  public ArrayList completions;
    /**
     * Replaced on each refreshTaskProgress; null until the first run from onViewCreated.
     */
    public BreathRepository taskRepository;

    public ZoneFragment() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_zone, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        settingsButton = view.findViewById(R.id.iv_setting);
        progressBar = view.findViewById(R.id.progress_bar);
        progressText = view.findViewById(R.id.tv_progress);

        taskOneLayout = view.findViewById(R.id.ll_task_1);
        taskOneBar = view.findViewById(R.id.bar_task_1);
        taskOneCompleteIcon = view.findViewById(R.id.iv_complete_task_1);

        taskTwoLayout = view.findViewById(R.id.ll_task_2);
        taskTwoBar = view.findViewById(R.id.bar_task_2);
        taskTwoCompleteIcon = view.findViewById(R.id.iv_complete_task_2);
        taskTwoLockLayout = view.findViewById(R.id.cl_lock_task_2);
        unlockTask2Text = view.findViewById(R.id.tv_unlock_task_2);
        unlockTask2Layout = view.findViewById(R.id.ll_unlock_task_2);

        taskThreeLayout = view.findViewById(R.id.ll_task_3);
        taskThreeBar = view.findViewById(R.id.bar_task_3);
        taskThreeCompleteIcon = view.findViewById(R.id.iv_complete_task_3);
        taskThreeLockLayout = view.findViewById(R.id.cl_lock_task_3);
        unlockTask3Text = view.findViewById(R.id.tv_unlock_task_3);
        unlockTask3Layout = view.findViewById(R.id.ll_unlock_task_3);

            // All six clickable views share this fragment as listener; onClick tells them apart by
            // view id.
            settingsButton.setOnClickListener(this);
            taskOneLayout.setOnClickListener(this);
            taskTwoLayout.setOnClickListener(this);
            taskThreeLayout.setOnClickListener(this);
            unlockTask2Layout.setOnClickListener(this);
            unlockTask3Layout.setOnClickListener(this);

        // Runs only after every view is bound, since it sets their visibility and progress.
        refreshTaskProgress();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Hiding pauses ad display; showing again resets both unlock labels, clearing any loading
        // or failure text the callbacks left.
        if (hidden) {
            adPaused = true;
        } else {
            adPaused = false;
            unlockTask2Text.setText(getString(R.string.watch_to_unlock));
            unlockTask3Text.setText(getString(R.string.watch_to_unlock));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A fragment resumed while hidden stays paused; onHiddenChanged unpauses it later.
        if (isHidden()) {
            adPaused = true;
        } else {
            adPaused = false;
            // Group states are reloaded from the repository on each visible resume, so records
            // changed while away are reflected.
            refreshTaskProgress();
            unlockTask2Text.setText(getString(R.string.watch_to_unlock));
            unlockTask3Text.setText(getString(R.string.watch_to_unlock));
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Once stopped, a load that succeeds only updates the label in RewardLoadCallback instead
        // of showing the ad.
        adPaused = true;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        // Each task row opens the list for its group number through the "group" extra and then
        // calls showInterAds; the unlock rows pass their own label and task number to
        // showRewardForTask.
        switch (v.getId()) {
            case R.id.ll_task_1:
                intent = new Intent(getActivity(), BreathTaskListActivity.class);
                intent.putExtra("group", 1);
                startActivity(intent);
                ActivityTransition.showInterAds(getActivity());
                break;
            case R.id.ll_task_2:
                intent = new Intent(getActivity(), BreathTaskListActivity.class);
                intent.putExtra("group", 2);
                startActivity(intent);
                ActivityTransition.showInterAds(getActivity());
                break;
            case R.id.ll_task_3:
                intent = new Intent(getActivity(), BreathTaskListActivity.class);
                intent.putExtra("group", 3);
                startActivity(intent);
                ActivityTransition.showInterAds(getActivity());
                break;
            case R.id.iv_setting:
                startActivity(new Intent(getActivity(), MainSettingActivity.class));
                break;
            case R.id.ll_unlock_task_2:
                showRewardForTask(unlockTask2Text, 2);
                break;
            case R.id.ll_unlock_task_3:
                showRewardForTask(unlockTask3Text, 3);
                break;
        }
    }

    public final void showRewardForTask(TextView unlockTextView, int taskNumber) {
        // ignore repeated taps within five seconds
        if (System.currentTimeMillis() - lastAdRequestTime > 5000) {
            // The timestamp moves only for accepted taps: after a tap at 10000 ms, one at 13000 is
            // dropped (3000 is not above 5000) and one at 16000 is accepted.
            lastAdRequestTime = System.currentTimeMillis();
            RewardVideoManager manager = RewardVideoManager.RewardVideoHolder.instance;

            // Three cases: an available ad is shown, no load running starts one, and a running
            // load only updates the label.
            if (manager.isAdAvailable()) {
                // An available ad is shown only when the fragment is not paused and getActivity() is
                // non-null.
                if (!adPaused && getActivity() != null) {
                    manager.showAd(getActivity());
                }
            } else if (!manager.loading) {
                // The loadListener assigned below handles the result of this load, either showing
                // the ad or setting the label.
                if (getActivity() != null) {
                    unlockTextView.setText(getString(R.string.loading_ads));
                    manager.loadAd(getActivity());
                }
            } else {
                // A load is already running, so no second loadAd is issued; only the label
                // changes.
                unlockTextView.setText(getString(R.string.loading_ads));
            }

            // Listeners are replaced on every accepted tap, even when no ad was shown, so all four
            // hold the label and task number of the latest tap.
            manager.loadListener = new RewardLoadCallback(this, unlockTextView);
            manager.showResultListener = new RewardStatusTextCallback(this, unlockTextView);
            manager.showListener = new RewardEarnedCallback(taskNumber);
            manager.rewardListener = new UnlockTaskAction(this, taskNumber);
        }
    }

    /**
     * Switches a group between its task row and its lock overlay; only groups 2 and 3 are handled
     * and other values do nothing. Unlocking also records it with unlockGroup on completions, so
     * taskRepository must already be set; locking changes the views only.
     */
    public final void setTaskUnlocked(int group, boolean isUnlocked) {
        if (group == 2) {
            if (isUnlocked) {
                taskRepository.unlockGroup(completions, 2);
                taskTwoLayout.setVisibility(View.VISIBLE);
                taskTwoLockLayout.setVisibility(View.GONE);
            } else {
                taskTwoLayout.setVisibility(View.GONE);
                taskTwoLockLayout.setVisibility(View.VISIBLE);
            }
        }
        if (group == 3) {
            if (isUnlocked) {
                taskRepository.unlockGroup(completions, 3);
                taskThreeLayout.setVisibility(View.VISIBLE);
                taskThreeLockLayout.setVisibility(View.GONE);
            } else {
                taskThreeLayout.setVisibility(View.GONE);
                taskThreeLockLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void refreshTaskProgress() {
        // Each call builds a new repository and record list, then derives every view state below
        // from them.
        taskRepository = new BreathRepository();
        completions = (ArrayList) taskRepository.getAll();

        // progress overall
        int completedGroups = 0;
        // Counts finished groups 1 to 3; with two complete, the overall bar gets calcPercent("2",
        // "3") and the text shows 2.
        for (int groupId = 1; groupId < 4; groupId++) {
            if (taskRepository.isGroupComplete(completions, groupId)) completedGroups++;
        }
        progressBar.setProgress(MedicationUtils.calcPercent(completedGroups+"", "3"));
        progressText.setText(String.format(getString(R.string.of_task_completed), completedGroups));


        // Task 1
        if (!taskRepository.isGroupComplete(completions, 1)) {
            taskOneCompleteIcon.setVisibility(View.GONE);
            taskOneBar.setVisibility(View.VISIBLE);

            int completed = 0;
            List<BreathBean> tasks = taskRepository.filterByGroup(completions, 1);
            for (int j = 0; j < tasks.size(); j++) {
                if (tasks.get(j).getComplete())completed++;
            }
            // Counts go in as strings; 3 completed of 5 records gives calcPercent("3", "5").
            taskOneBar.setCurrentProgress(MedicationUtils.calcPercent(completed+"", tasks.size()+""));
        } else {
            taskOneCompleteIcon.setVisibility(View.VISIBLE);
            taskOneBar.setVisibility(View.GONE);
            // Completing group 1 unlocks group 2 through setTaskUnlocked, which also calls
            // unlockGroup.
            setTaskUnlocked(2, true);
        }

        // Task 2
        if (taskRepository.hasLockedInGroup(completions,2)) {
            // Checked after group 1's branch, which may have called unlockGroup on the same list;
            // if locked records remain in group 2, the overlay is shown.
            setTaskUnlocked(2, false);
        } else if (!taskRepository.isGroupComplete(completions, 2)) {
            taskTwoCompleteIcon.setVisibility(View.GONE);
            taskTwoBar.setVisibility(View.VISIBLE);

            int completed = 0;
            List<BreathBean> tasks = taskRepository.filterByGroup(completions, 2);
            for (int j = 0; j < tasks.size(); j++) {
                if (tasks.get(j).getComplete()) completed++;
            }
            taskTwoBar.setCurrentProgress(MedicationUtils.calcPercent(completed+"", tasks.size()+""));
        } else {
            taskTwoCompleteIcon.setVisibility(View.VISIBLE);
            taskTwoBar.setVisibility(View.GONE);
            // A finished group 2 unlocks group 3, the same way group 1 unlocks group 2.
            setTaskUnlocked(3, true);
        }

        // Task 3
        if (taskRepository.hasLockedInGroup(completions,3)) {
            // Same three-way choice as group 2 (overlay, progress bar or check icon), but a
            // finished group 3 unlocks nothing further.
            setTaskUnlocked(3, false);
        } else if (!taskRepository.isGroupComplete(completions, 3)) {
            taskThreeCompleteIcon.setVisibility(View.GONE);
            taskThreeBar.setVisibility(View.VISIBLE);

            int completed = 0;
            List<BreathBean> tasks = taskRepository.filterByGroup(completions, 3);
            for (int j = 0; j < tasks.size(); j++) {
                if (tasks.get(j).getComplete()) completed ++;
            }
            taskThreeBar.setCurrentProgress(MedicationUtils.calcPercent(completed+"", tasks.size()+""));
        } else {
            taskThreeCompleteIcon.setVisibility(View.VISIBLE);
            taskThreeBar.setVisibility(View.GONE);
        }
    }

}
