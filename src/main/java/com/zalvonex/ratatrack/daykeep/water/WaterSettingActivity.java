/*
 * Settings screen for daily water intake that loads the goal, reminder switch and interval from
 * the default MMKV store and shows them. Taps are routed through onClick. Toggling the reminder
 * saves the switch, updates the alarm scheduler and enables or greys the interval row through
 * updateIntervalState. The goal and interval rows open dialogs, each with a listener built from
 * this activity and the dialog.
 */
package com.zalvonex.ratatrack.daykeep.water;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ads.util.BsResultUtils;

import app.common.AlarmScheduler;

import app.dialog.WaterDailyGoalDialog;
import app.dialog.WaterIntervalDialog;

import app.water.SettingIntervalListener;
import app.water.SettingGoalListener;

import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.heartrate.monitorhealth.tracker.R;
import com.tencent.mmkv.MMKV;

public class WaterSettingActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public ConstraintLayout targetLayout;
    public TextView waterTargetText;
    public TextView waterUnitText;
    public ImageView goalIcon;
    public ImageView drinkIcon;
    public ConstraintLayout intervalLayout;
    public TextView intervalView;
    /**
     * Starts true, but onCreate overwrites it with the stored switch, which defaults to false when
     * nothing is stored.
     */
    public boolean reminderEnabled = true;
    public String interval;
    public TextView intervalText;
    public long waterGoal;

    @Override
    public void onClick(View v) {
        // Arrow-style cases never fall through, so one tap runs one branch, and ids with no case
        // do nothing.
        switch (v.getId()) {
            case R.id.iv_back -> onBackPressed();

            // drink
            case R.id.iv_drink_icon -> {
                // The flipped value is saved under the same key onCreate reads, so reopening the
                // screen shows this state.
                reminderEnabled = !reminderEnabled;
                MMKV.defaultMMKV().encode("water_drink_reminder_notifi_switch", reminderEnabled);
                drinkIcon.setImageResource(reminderEnabled
                        ? R.drawable.iv_switch_on
                        : R.drawable.iv_switch_off);

                AlarmScheduler.SchedulerHolder.INSTANCE.setWaterReminder(reminderEnabled);
                updateIntervalState(reminderEnabled);
            }

            // goal
            case R.id.cl_target -> {

                WaterDailyGoalDialog goalDialog = new WaterDailyGoalDialog(this);
                // The goal is preselected as text, so 2000 becomes "2000".
                goalDialog.selectedValue = waterGoal + "";
                goalDialog.callback = new SettingGoalListener(this, goalDialog);

                goalDialog.show();
            }

            // interval
            case R.id.cl_interval -> {

                WaterIntervalDialog intervalDialog = new WaterIntervalDialog(this);
                // Preselects the stored interval key, such as every_2_hour, not its localized
                // label.
                intervalDialog.selectedValue = interval;
                intervalDialog.listener = new SettingIntervalListener(this, intervalDialog);

                intervalDialog.show();

            }
        }
    }

    /**
     * With reminders off the interval row stops taking taps and both texts turn color_54; turning
     * reminders on restores clicks and color_22.
     */
    public final void updateIntervalState(boolean enabled) {
        if (enabled) {
            intervalLayout.setClickable(true);
            intervalLayout.setEnabled(true);
            intervalText.setTextColor(getColor(R.color.color_22));
            intervalView.setTextColor(getColor(R.color.color_22));
        } else {
            intervalLayout.setClickable(false);
            intervalLayout.setEnabled(false);
            intervalText.setTextColor(getColor(R.color.color_54));
            intervalView.setTextColor(getColor(R.color.color_54));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, or findViewById finds none of the views.
        setContentView(R.layout.activity_water_setting);


        bindViews();


        waterGoal = MMKV.defaultMMKV().decodeLong("water_goal_ml", 2000L);
        // Shows the goal directly followed by the ml string resource, with 2000 when nothing is
        // stored.
        waterTargetText.setText(String.format("%s%s", waterGoal, getString(R.string.ml)));


        interval = MMKV.defaultMMKV().decodeString("WATER_NOTIFICATION_INTERVAL", "every_2_hour");
        // The interval is kept as a key and translated only for display.
        intervalView.setText(BsResultUtils.getLocalizedText(this, interval));


        reminderEnabled = MMKV.defaultMMKV().decodeBool("water_drink_reminder_notifi_switch", false);

        drinkIcon.setImageResource(reminderEnabled
                ? R.drawable.iv_switch_on
                : R.drawable.iv_switch_off);

        // Applied at startup so a stored off state disables the interval row before any tap.
        updateIntervalState(reminderEnabled);


        backButton.setOnClickListener(this);
        targetLayout.setOnClickListener(this);
        waterUnitText.setOnClickListener(this);
        goalIcon.setOnClickListener(this);
        drinkIcon.setOnClickListener(this);
        intervalLayout.setOnClickListener(this);
    }

    private void bindViews() {
        backButton = findViewById(R.id.iv_back);
        targetLayout = findViewById(R.id.cl_target);
        waterTargetText = findViewById(R.id.tv_water_target);
        waterUnitText = findViewById(R.id.tv_water_unit);
        goalIcon = findViewById(R.id.iv_goal_icon);
        drinkIcon = findViewById(R.id.iv_drink_icon);
        intervalLayout = findViewById(R.id.cl_interval);
        intervalView = findViewById(R.id.tv_interval);
        intervalText = findViewById(R.id.tv_interval_text);
    }
}
