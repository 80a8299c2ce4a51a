/*
 * Hosts the app's six main tabs as fragments inside one content frame and switches among them
 * through a radio group, the back key and incoming intents. On creation it seeds default data that
 * is missing: breath rows in the database, note lists, and blood sugar range tables in the
 * preferences store. Each tab switch goes through showFragment, which hides the tab in
 * currentFragment and then adds or shows the new one, so that field must always name the visible
 * tab. It also asks for notification permission and, once notifications are allowed, binds the
 * pinned notification service, where a bind either queues background work or starts that service
 * in the foreground. On each resume it loads an interstitial ad and may reschedule medication
 * reminders.
 */
package com.zalvonex.ratatrack.daykeep;

import android.Manifest.permission;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BsResult;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BsStateValue;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathBean;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.common.AlarmScheduler;
import app.common.DateUtil;
import app.common.FirebaseUtil;
import app.common.MedicationUtils;
import app.common.PrefsStore;
import app.ads.AdSdkHolder;
import app.ads.InterstitialManager;
import app.common.ExitDialogListener;

import app.dialog.ExitAppDialog;

import app.info.HomeFragment;
import app.info.InfoFragment;
import app.info.MeasureTabFragment;
import app.info.SettingFragment;
import app.info.TrackerFragment;
import app.info.ZoneFragment;

import app.medication.ui.MedicationItem;

import database.DatabaseHelper;
import org.greenrobot.greendao.async.AsyncSession;

public class MainActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance and lives outside any one activity; it is set only
     * when onNewIntent routes to the measure tab.
     */
    public static boolean openMeasureOnResume;
    /**
     * Starts as a placeholder that is never added, so the first showFragment call always differs
     * from it and proceeds.
     */
    public Fragment currentFragment = new Fragment();      //当前fragment
    public RadioGroup tabGroup;
    public FrameLayout contentFrame;
    public RadioButton mainTab;
    public RadioButton measureTab;
    public RadioButton trackerTab;
    public RadioButton infoTab;
    public HomeFragment mainFragment;
    public TrackerFragment trackerFragment;
    public MeasureTabFragment measureFragment;
    public ZoneFragment zoneFragment;
    public InfoFragment infoFragment;
    public SettingFragment settingsFragment;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    public CloseDialogReceiver closeDialogReceiver;

    /**
     * The reference check makes a repeat request for the visible tab a no-op, so calling this
     * right after a radio change that already switched costs nothing.
     */
    public final void showFragment(Fragment fragment, String tag) {
        if (currentFragment != fragment) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            Fragment hideFragment = currentFragment;
            // A fragment owned by another FragmentManager cannot be hidden by this transaction;
            // hide() fails early with a message instead of queuing a bad op.
            transaction.hide(hideFragment);

            // currentFragment is reassigned before the state check, so it names the new tab even
            // if the return below skips the commit.
            currentFragment = fragment;
            // commit() after the state is saved, or on a destroyed manager, throws
            // IllegalStateException, so the transaction is abandoned instead.
            if (manager.isStateSaved() || manager.isDestroyed()) {
                return;
            }
            try {
                // Each fragment is added under its tag only once. Later switches just show the
                // existing instance, which keeps its state. The tags "0" to "5" used by callers
                // must stay unique per fragment.
                if (!fragment.isAdded() || manager.findFragmentByTag(tag) == null) {
                    // Runs queued commits synchronously before the add is queued, so an earlier
                    // add of this fragment has settled first.
                    manager.executePendingTransactions();
                    // Every first add also pushes an unnamed back stack entry.
                    transaction.add(R.id.fl_content, fragment, tag).addToBackStack(null);
                } else {
                    transaction.show(fragment);
                }
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The bind only checks that the service can be created and reached. The connection unbinds
     * itself on its first callback, whatever binder arrives.
     */
    public final void bindPinnedService(Context context) {
        // The same intent is used for the bind and, below API 31, for the foreground start.
        Intent bindIntent = new Intent(HeartRateApp.instance.getApplicationContext(), PinnedNotifications.class);
        final ServiceConnection pinnedConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (binder instanceof PinnedNotifications.LocalBinder) {
                    if (((PinnedNotifications.LocalBinder) binder).getService() != null) {
                        try {
                            // From API 31 the platform limits starting foreground services from
                            // the background, so on those versions the start is handed to a
                            // WorkManager job tagged PINNED_BACK_UP_WORK.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(BuWorker.class).addTag("PINNED_BACK_UP_WORK").build();
                                WorkManager.getInstance(context).enqueue(workRequest);
                            } else {
                                context.startForegroundService(bindIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached even when the binder is not a LocalBinder or its service is null, so no
                // connection outlives this callback.
                unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running, which is what triggers
        // onServiceConnected above.
        bindService(bindIntent, pinnedConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化默认呼吸数据
        List<BreathBean> sourceList = HeartRateApp.instance.repository.breathBeanDao.loadAll();
        // Seeds only when the table is empty. An existing table, even a partial one, is left as it
        // is.
        sourceList = sourceList.size() > 0 ? sourceList : new ArrayList<>();
        if (sourceList.size() == 0) {
            sourceList = new ArrayList<>();
            // Eight fixed rows with ids 1 to 8. The third argument groups them into three rows
            // with 1, three with 2 and two with 3; only the first group has false in the sixth
            // argument.
            sourceList.add(new BreathBean(1L, 1, 1, false, "1", false, 0L));
            sourceList.add(new BreathBean(2L, 2, 1, false, "1", false, 0L));
            sourceList.add(new BreathBean(3L, 3, 1, false, "1", false, 0L));

            sourceList.add(new BreathBean(4L, 1, 2, false, "1", true, 0L));
            sourceList.add(new BreathBean(5L, 2, 2, false, "1", true, 0L));
            sourceList.add(new BreathBean(6L, 3, 2, false, "1", true, 0L));

            sourceList.add(new BreathBean(7L, 1, 3, false, "1", true, 0L));
            sourceList.add(new BreathBean(8L, 2, 3, false, "1", true, 0L));


            DatabaseHelper databaseHelper = HeartRateApp.instance.repository;
            Objects.requireNonNull(databaseHelper);
            // Insert-or-replace of the list, off the main thread.
            new AsyncSession(databaseHelper).insertOrReplaceInTx(BreathBean.class, sourceList);
        }
        setContentView(R.layout.activity_main);
        contentFrame = findViewById(R.id.fl_content);
        tabGroup = findViewById(R.id.rg_all);
        mainTab = findViewById(R.id.rb_main);
        measureTab = findViewById(R.id.rb_measure);
        trackerTab = findViewById(R.id.rb_tracker);
        RadioButton zoneTab = findViewById(R.id.rb_zone);
        infoTab = findViewById(R.id.rb_info);
        RadioButton settingsTab = findViewById(R.id.rb_settings);

        // 标记第一次打开完成
        getSharedPreferences("constant_config", MODE_PRIVATE).edit().putBoolean("first", false).commit();
        // Below API 33 this permission is not a runtime one, so it counts as granted.
        boolean notificationPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(this, permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        if (!notificationPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.ACTIVITY_RECOGNITION)) {
                // Request code 10 is the one onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(this, new String[]{permission.POST_NOTIFICATIONS}, 10);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission.POST_NOTIFICATIONS}, 10);
            }
        }
        // note信息初始化
        if (PrefsStore.getList("NOTE_HR", CommonNoteBean.class).size() == 0) {
            List<CommonNoteBean> list = new ArrayList<>();
            list.add(new CommonNoteBean("hr_note_before_sleep"));
            list.add(new CommonNoteBean("hr_note_wake_up"));
            list.add(new CommonNoteBean("hr_note_sitting"));
            list.add(new CommonNoteBean("hr_note_lying"));
            list.add(new CommonNoteBean("hr_note_walking"));
            list.add(new CommonNoteBean("hr_note_after_deep_breath"));
            list.add(new CommonNoteBean("hr_note_before_exercise"));
            list.add(new CommonNoteBean("hr_note_after_exercise"));
            PrefsStore.putList("NOTE_HR", list);
        }
        if (PrefsStore.getList("NOTE_BS", CommonNoteBean.class).size() == 0) {
            List<CommonNoteBean> list = new ArrayList<>();
            list.add(new CommonNoteBean("bs_note_feel_well"));
            list.add(new CommonNoteBean("bs_note_feel_uncomfortable"));
            list.add(new CommonNoteBean("bs_note_after_oral_medication"));
            list.add(new CommonNoteBean("bs_note_after_insulin"));
            list.add(new CommonNoteBean("bs_note_pregnancy"));
            list.add(new CommonNoteBean("bs_note_healthy_diet"));
            list.add(new CommonNoteBean("bs_note_morning"));
            list.add(new CommonNoteBean("bs_note_daytime"));
            list.add(new CommonNoteBean("bs_note_evening"));
            PrefsStore.putList("NOTE_BS", list);
        }
        if (PrefsStore.getList("NOTE_BP", CommonNoteBean.class).size() == 0) {
            List<CommonNoteBean> list = new ArrayList<>();
            list.add(new CommonNoteBean("bp_note_after_meal"));
            list.add(new CommonNoteBean("bp_note_before_meal"));
            list.add(new CommonNoteBean("bp_note_after_exercise"));
            list.add(new CommonNoteBean("bp_note_before_exercise"));
            list.add(new CommonNoteBean("bp_note_morning"));
            list.add(new CommonNoteBean("bp_note_evening"));
            list.add(new CommonNoteBean("bp_note_afternoon"));
            list.add(new CommonNoteBean("bp_note_at_noon"));
            list.add(new CommonNoteBean("bp_note_at_night"));
            PrefsStore.putList("NOTE_BP", list);
        }

        List<BsResult> defaultList = new ArrayList<BsResult>();
        List<BsResult> defaultAfterMeal1hList = new ArrayList<BsResult>();
        List<BsResult> defaultAfterMeal2hList = new ArrayList<BsResult>();

        // Each band's upper values equal the next band's lower values, so the bands meet at shared
        // edges: 72 and 4.0 end bs_low and start bs_normal, and 99 and 5.5 end bs_normal and start
        // bs_pre_diabetes.
        defaultList.add(new BsResult("bs_low", 18, 72, 1.0, 4.0));
        defaultList.add(new BsResult("bs_normal", 72, 99, 4.0, 5.5));
        defaultList.add(new BsResult("bs_pre_diabetes", 99, 126, 5.5, 7.0));
        defaultList.add(new BsResult("bs_diabetes", 126, 630, 7.0, 35.0));

        // The after-meal tables differ from the default only in their middle bands; bs_low shares
        // 18 to 72 and 1.0 to 4.0, and all three bs_diabetes bands end at 630 and 35.0.
        defaultAfterMeal1hList.add(new BsResult("bs_low", 18, 72, 1.0, 4.0));
        defaultAfterMeal1hList.add(new BsResult("bs_normal", 72, 140, 4.0, 7.8));
        defaultAfterMeal1hList.add(new BsResult("bs_pre_diabetes", 140, 153, 7.8, 8.5));
        defaultAfterMeal1hList.add(new BsResult("bs_diabetes", 153, 630, 8.5, 35.0));

        defaultAfterMeal2hList.add(new BsResult("bs_low", 18, 72, 1.0, 4.0));
        defaultAfterMeal2hList.add(new BsResult("bs_normal", 72, 85, 4.0, 4.7));
        defaultAfterMeal2hList.add(new BsResult("bs_pre_diabetes", 85, 126, 4.7, 7.0));
        defaultAfterMeal2hList.add(new BsResult("bs_diabetes", 126, 630, 7.0, 35.0));

        final List<BsResult> storedDefaultList = PrefsStore.getList("bs_state_default", BsResult.class);
        final List<BsResult> storedAfterMeal1hList = PrefsStore.getList("bs_state_after_a_meal_1h", BsResult.class);
        final List<BsResult> storedAfterMeal2hList = PrefsStore.getList("bs_state_after_a_meal_2h", BsResult.class);
        // Only bs_state_default decides whether the default table is written to it and the five
        // other state keys; if it exists, a missing key among those five is not reseeded.
        if (storedDefaultList.size() == 0) {
            PrefsStore.putList("bs_state_default", defaultList);
            PrefsStore.putList("bs_state_fasting", defaultList);
            PrefsStore.putList("bs_state_before_a_meal", defaultList);
            PrefsStore.putList("bs_state_asleep", defaultList);
            PrefsStore.putList("bs_state_before_exercise", defaultList);
            PrefsStore.putList("bs_state_after_exercise", defaultList);
        }

        // The two after-meal keys are checked and seeded each on its own.
        if (storedAfterMeal1hList.size() == 0) {
            PrefsStore.putList("bs_state_after_a_meal_1h", defaultAfterMeal1hList);
        }
        if (storedAfterMeal2hList.size() == 0) {
            PrefsStore.putList("bs_state_after_a_meal_2h", defaultAfterMeal2hList);
        }
        // Built from the values just stored, so it reflects any user-edited tables rather than the
        // defaults above. bs_state_default itself is not in the list.
        List<BsStateValue> bsStateValueList = new ArrayList<>();
        bsStateValueList.add(new BsStateValue(7, "bs_state_fasting", PrefsStore.getList("bs_state_fasting", BsResult.class), false));
        bsStateValueList.add(new BsStateValue(8, "bs_state_before_a_meal", PrefsStore.getList("bs_state_before_a_meal", BsResult.class), false));
        // Only the two after-meal entries pass true as the last argument; the other five pass
        // false.
        bsStateValueList.add(new BsStateValue(2, "bs_state_after_a_meal_1h", PrefsStore.getList("bs_state_after_a_meal_1h", BsResult.class), true));
        bsStateValueList.add(new BsStateValue(3, "bs_state_after_a_meal_2h", PrefsStore.getList("bs_state_after_a_meal_2h", BsResult.class), true));
        bsStateValueList.add(new BsStateValue(11, "bs_state_asleep", PrefsStore.getList("bs_state_asleep", BsResult.class), false));
        bsStateValueList.add(new BsStateValue(12, "bs_state_before_exercise", PrefsStore.getList("bs_state_before_exercise", BsResult.class), false));
        bsStateValueList.add(new BsStateValue(13, "bs_state_after_exercise", PrefsStore.getList("bs_state_after_exercise", BsResult.class), false));
        final List<BsStateValue> bsStateValuesList = PrefsStore.getList("bs_all_state_value", BsStateValue.class);
        // When the combined list already exists, the list built above is discarded unused.
        if (bsStateValuesList.size() == 0) {
            PrefsStore.putList("bs_all_state_value", bsStateValueList);
        }
        // After a recreate the fragment manager has restored the tabs under their tags; the null
        // checks keep those, and a fresh activity creates all six.
        FragmentManager restoredManager = getSupportFragmentManager();
        // Tags map "0" measure, "1" tracker, "2" main, "3" zone, "4" info, "5" settings; the
        // listener, onKeyDown and onNewIntent reuse the same pairs.
        measureFragment = (MeasureTabFragment) restoredManager.findFragmentByTag("0");
        trackerFragment = (TrackerFragment) restoredManager.findFragmentByTag("1");
        mainFragment = (HomeFragment) restoredManager.findFragmentByTag("2");
        zoneFragment = (ZoneFragment) restoredManager.findFragmentByTag("3");
        infoFragment = (InfoFragment) restoredManager.findFragmentByTag("4");
        settingsFragment = (SettingFragment) restoredManager.findFragmentByTag("5");
        if (measureFragment == null) {
            measureFragment = new MeasureTabFragment();
        }
        if (mainFragment == null) {
            mainFragment = new HomeFragment();
        }
        if (trackerFragment == null) {
            trackerFragment = new TrackerFragment();
        }
        if (infoFragment == null) {
            infoFragment = new InfoFragment();
        }
        if (settingsFragment == null) {
            settingsFragment = new SettingFragment();
        }
        if (zoneFragment == null) {
            zoneFragment = new ZoneFragment();
        }
        // 从引导页进入时打开测量页
        if (getIntent() != null && TextUtils.equals(getIntent().getStringExtra("from"), "guide")) {
            // The checked-change listener is not attached until after this block, so setChecked
            // does not switch fragments here and showFragment is called directly.
            measureTab.setChecked(true);
            showFragment(measureFragment, "0");
            FirebaseUtil.logClickEvent("new_MeasurePage_show");
        } else if (getIntent() != null && TextUtils.equals(getIntent().getStringExtra("to"), "tracker")) {
            trackerTab.setChecked(true);
            showFragment(trackerFragment, "1");
        } else {
            mainTab.setChecked(true);
            showFragment(mainFragment, "2");
        }

        // Attached after the first tab is chosen, so from here on setChecked fires this listener
        // whenever the checked button changes.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_main) {
                showFragment(mainFragment, "2");
            } else if (checkedId == R.id.rb_zone) {
                showFragment(zoneFragment, "3");
            } else if (checkedId == R.id.rb_tracker) {
                showFragment(trackerFragment, "1");
            } else if (checkedId == R.id.rb_info) {
                showFragment(infoFragment, "4");
            } else if (checkedId == R.id.rb_measure) {
                showFragment(measureFragment, "0");
            } else if (checkedId == R.id.rb_settings) {
                showFragment(settingsFragment, "5");
            }
        });
        boolean permissionsGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(this, permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        // Checked again here, since the permission request above answers asynchronously; if
        // notifications are switched off in settings, no bind happens even with the permission.
        if (permissionsGranted && NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            // When the permission is granted later, onRequestPermissionsResult binds instead.
            bindPinnedService(this);
        }
        // 监听系统对话框关闭广播
        closeDialogReceiver = new CloseDialogReceiver();
        // The receiver gets a placeholder listener.
        closeDialogReceiver.listener = new EmptyCallback();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the main tab, back opens the exit dialog. On any other tab it returns to the main
            // tab without leaving.
            if (mainTab.isChecked()) {
                final ExitAppDialog dialog = new ExitAppDialog(this);
                dialog.firstShow = true;
                dialog.callback = new ExitDialogListener(this, dialog);
                dialog.show();
            } else {
                // The listener already switches to the main fragment when the check changes, so
                // the next call only acts if main was already checked.
                mainTab.setChecked(true);
                showFragment(mainFragment, "2");
            }
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Throws if the ad SDK holder has no instance, before any ad is loaded.
        Objects.requireNonNull(AdSdkHolder.Holder.INSTANCE);
        // Asked to load an ad on every resume, not just the first.
        InterstitialManager.InterstitialManagerHolder.INSTANCE.loadAd();
        // The fallback is used when no reminder date has been stored.
        String time = MMKV.defaultMMKV().decodeString("MEDICATION_NOTIFICATION_TIME", "1970-01-1");
        // 非当天则重新安排用药提醒
        if (!DateUtil.isSameDay(new Date(), DateUtil.parseDate(time, "yyyy-MM-dd"))) {
            AlarmScheduler scheduler = AlarmScheduler.SchedulerHolder.INSTANCE;
            // The cast requires the returned list to be an ArrayList at runtime; any other List
            // type throws ClassCastException.
            ArrayList<MedicationItem> medications = (ArrayList<MedicationItem>) MedicationUtils.getUpcomingMedications();
            if (medications.size() > 0) {
                for (int i = 0; i < medications.size(); i++) {
                    // Each medication gets its position in the list as the second argument: the
                    // first item gets 0, the second 1.
                    scheduler.setMedicationReminder(medications.get(i), i);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running when onCreate stopped before the receiver was created
        // and registered.
        if (closeDialogReceiver != null) {
            unregisterReceiver(closeDialogReceiver);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without "to", or with any other value, leaves the current tab unchanged.
        String target = intent.getStringExtra("to");
        if (TextUtils.equals(target, "tracker")) {
            // The listener is attached by now, so setChecked already switches to the tracker if it
            // was not checked; the explicit showFragment then finds it current and does nothing,
            // or switches it if the tab was already checked.
            trackerTab.setChecked(true);
            showFragment(trackerFragment, "1");
        } else if (TextUtils.equals(target, "info")) {
            infoTab.setChecked(true);
            showFragment(infoFragment, "4");
        } else if (TextUtils.equals(target, "measure")) {
            measureTab.setChecked(true);
            showFragment(measureFragment, "0");
            // Set only for the measure route; no code here clears it.
            openMeasureOnResume = true;
        } else if (TextUtils.equals(target, "main")) {
            mainTab.setChecked(true);
            showFragment(mainFragment, "2");
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 10, from onCreate, is handled.
        if (requestCode == 10) {
            // A cancelled request gives empty arrays, so nothing binds. Only one permission is
            // requested, so at most one bind happens.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    bindPinnedService(this);
                }
            }
        }
    }
}
