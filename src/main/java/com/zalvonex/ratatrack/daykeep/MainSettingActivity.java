/*
 * Settings screen whose rows each send their click to onClick, which switches on the view id.
 * Depending on the row it opens the help or widget screen and then an interstitial, shows the
 * export, reminder, rate or upgrade dialog, launches the live wallpaper picker, opens a share
 * sheet, or opens a web page. The activity stays registered on EventBus from onCreate to
 * onDestroy, so a "refreshNative" string event reruns initAds against the shared AdManager.
 * onDestroy destroys whatever banner adHandle last held. The version row compares the installed
 * version code with the "online_version_code" config value twice: once to pick its icon and again
 * on click, to choose between the upgrade dialog and a toast.
 */
package com.zalvonex.ratatrack.daykeep;

import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.ads.HighLightView;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateHowActivity;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateWidgetActivity;

import export.DataExporter;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.util.Random;

import app.common.MedicationUtils;
import app.common.PrefsStore;

import app.ads.ActivityTransition;
import app.ads.AdListener;
import app.ads.AdManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dialog.AlarmDialog;
import app.dialog.ConfirmCallback;
import app.dialog.ExportCallback;
import app.dialog.ExportDialog;
import app.dialog.RateDialog;
import app.dialog.RateCallback;
import app.dialog.UpgradeDialog;

public class MainSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views looked up in onCreate; every row registers this activity as its click listener, so
     * adding a row means adding both the lookup and a matching case in onClick.
     */
    public ImageView backButton;
    public ConstraintLayout howLayout;
    public ConstraintLayout exportLayout;
    public ConstraintLayout widgetLayout;
    public ConstraintLayout reminderLayout;
    public ConstraintLayout wallpaperLayout;
    public LinearLayout rateUsLayout;
    public LinearLayout shareLayout;
    public LinearLayout privacyPolicyLayout;
    public LinearLayout termsLayout;
    public LinearLayout renewLayout;

    public ImageView renewIcon;
    public TextView renewText;

    public ConstraintLayout adLayout;
    public FrameLayout adPlaceHolder;
    /**
     * Banner handle returned by loadBanner; it is passed back into the next loadBanner call and
     * finally to destroyBanner in onDestroy.
     */
    public NativeAd adHandle;
    /**
     * Made visible in onCreate and hidden again by the ad listener's onClosed set in initAds.
     */
    public HighLightView highlightView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EventBus throws when an object registers twice; catching here keeps that from aborting
        // the screen's setup.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_main_setting);
        backButton = findViewById(R.id.iv_back);
        howLayout = findViewById(R.id.cl_how);
        exportLayout = findViewById(R.id.cl_export);
        widgetLayout = findViewById(R.id.cl_widget);
        reminderLayout = findViewById(R.id.cl_reminder);
        wallpaperLayout = findViewById(R.id.cl_wallpaper);
        rateUsLayout = findViewById(R.id.ll_rate_us);
        shareLayout = findViewById(R.id.ll_share);
        privacyPolicyLayout = findViewById(R.id.ll_privacy_policy);
        termsLayout = findViewById(R.id.ll_terms);
        renewLayout = findViewById(R.id.ll_renew);
        renewIcon = findViewById(R.id.iv_renew);
        renewText = findViewById(R.id.tv_renew);

        backButton.setOnClickListener(this);
        howLayout.setOnClickListener(this);
        exportLayout.setOnClickListener(this);
        widgetLayout.setOnClickListener(this);
        reminderLayout.setOnClickListener(this);
        wallpaperLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        renewLayout.setOnClickListener(this);

        adLayout = findViewById(R.id.cl_ad);
        adPlaceHolder = findViewById(R.id.ad_place_holder);
        highlightView = findViewById(R.id.ads_highlight);
        // The ad container and highlight are shown unconditionally before any banner has loaded.
        adLayout.setVisibility(View.VISIBLE);
        highlightView.setVisibility(View.VISIBLE);

        initAds();

        // The wallpaper row appears only when the device supports wallpapers and setting them is
        // allowed; otherwise it is removed from layout entirely.
        boolean support = WallpaperManager.getInstance(this).isWallpaperSupported()
                && WallpaperManager.getInstance(this).isSetWallpaperAllowed();
        if (support) {
            wallpaperLayout.setVisibility(View.VISIBLE);
        } else {
            wallpaperLayout.setVisibility(View.GONE);
        }

        // Red icon signals an available update, for example installed code 5 against a config
        // value of 6; with the config's default of 1, any installed code of 1 or more shows the
        // plain icon.
        if (MedicationUtils.getVersionCode(this) < (PrefsStore.getConfigInt(this, "online_version_code", 1))) {
            renewIcon.setImageResource(R.drawable.iv_setting_upgrade_red);
        } else {
            renewIcon.setImageResource(R.drawable.iv_setting_upgrade);
        }
        // Produces the renew string, two spaces, "V" and the version name; if the package lookup
        // throws, versionName stays empty and the label ends in "  V".
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.renew));
        builder.append("  V");

        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.append(versionName);
        renewText.setText(builder.toString());
    }

    /**
     * Also rerun on the "refreshNative" event, so the listeners are reassigned on the shared
     * AdManager each time and a new banner replaces the old one, which is destroyed.
     */
    public final void initAds() {
        AdManager adManager = AdManager.AdManagerHolder.instance;
        // Replaces whatever listener another screen left on the shared AdManager, so the close
        // event hides this screen's highlight.
        adManager.adListener = new AdListener() {
            @Override
            public void onClosed() {
                highlightView.setVisibility(View.GONE);
            }
        };
        adManager.adCallback = new NoOpAdListener();
        // Storing the returned handle means onDestroy and the next refresh both act on the latest
        // banner.
        adHandle = adManager.loadBanner(adPlaceHolder, adHandle);
    }

    @Override
    public final void onDestroy() {
        // Banner is released before the base teardown runs; the EventBus unregister afterwards
        // pairs with the register in onCreate.
        AdManager.AdManagerHolder.instance.destroyBanner(adHandle);
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code used when the live wallpaper picker is launched from onClick;
        // the check compares the active live wallpaper's package with this app's package.
        if (requestCode == 100) {
            String packageName = this.getPackageName();
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            if (wallpaperInfo != null) {
                String liveWallpaperPackageName = wallpaperInfo.getPackageName();
                if (TextUtils.equals(liveWallpaperPackageName, packageName)) {

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Dialog dialog;
        String url;
        Intent intent;
        // Ids without a case fall to default and are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.cl_how:
                // The interstitial is requested right after the help screen is started.
                intent = new Intent(MainSettingActivity.this, HeartRateHowActivity.class);
                startActivity(intent);
                ActivityTransition.showInterAds(this);
                break;
            case R.id.cl_export:
                ExportDialog exportDialog = new ExportDialog(MainSettingActivity.this);
                // Each export choice builds its file through DataExporter, hands it to shareFile,
                // then dismisses; cancel only dismisses.
                exportDialog.listener = new ExportCallback() {
                    @Override
                    public void onCancel() {
                        exportDialog.dismiss();
                    }

                    @Override
                    public void onExportHeartRate() {
                        shareFile(MainSettingActivity.this, DataExporter.exportHeartRate(MainSettingActivity.this));
                        exportDialog.dismiss();
                    }

                    @Override
                    public void onExportBloodPressure() {
                        shareFile(MainSettingActivity.this, DataExporter.exportBloodPressure(MainSettingActivity.this));
                        exportDialog.dismiss();
                    }

                    @Override
                    public void onExportBloodSugar() {
                        shareFile(MainSettingActivity.this, DataExporter.exportBloodSugar(MainSettingActivity.this));
                        exportDialog.dismiss();
                    }
                };
                dialog = exportDialog;
                dialog.show();
                break;
            case R.id.cl_widget:
                intent = new Intent(MainSettingActivity.this, HeartRateWidgetActivity.class);
                startActivity(intent);
                ActivityTransition.showInterAds(this);
                break;
            case R.id.cl_reminder:
                AlarmDialog alarmDialog = new AlarmDialog(MainSettingActivity.this);
                // The listener keeps the dialog so it can dismiss it after confirm or cancel.
                alarmDialog.callback = new ReminderDialogListener(alarmDialog);
                dialog = alarmDialog;
                dialog.show();
                break;
            case R.id.cl_wallpaper:
                // First tries the system live wallpaper preview preselected on
                // LiveWallpaperService, kept out of the back stack by NO_HISTORY; if starting it
                // throws, for example because no activity handles that action, it falls back to a
                // chooser for setting an ordinary wallpaper.
                try {
                    Intent wallPaperIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    wallPaperIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    wallPaperIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(this, LiveWallpaperService.class));
                    startActivityForResult(wallPaperIntent, 100);
                } catch (Exception e) {
                    Intent intent1 = new Intent(Intent.ACTION_SET_WALLPAPER);
                    startActivity(Intent.createChooser(intent1, "Setting Wallpaper"));
                }
                break;
            case R.id.ll_rate_us:
                RateDialog rateDialog = new RateDialog(MainSettingActivity.this);
                // All three outcomes dismiss the dialog; only confirm also opens the store
                // listing.
                rateDialog.listener = new RateCallback() {
                    @Override
                    public void onConfirm() {
                        MedicationUtils.openAppStoreListing(MainSettingActivity.this);
                        rateDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        rateDialog.dismiss();
                    }

                    @Override
                    public void onDismiss() {
                        rateDialog.dismiss();
                    }
                };
                dialog = rateDialog;
                dialog.show();
                break;
            case R.id.ll_share:
                int textId;
                // nextInt(2) returns 0 or 1, so each of the two share texts is chosen with equal
                // chance.
                int index = new Random().nextInt(2);
                if (index == 0) {
                    textId = R.string.share_link_1;
                } else {
                    textId = R.string.share_link_2;
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(textId));
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, ""));
                break;
            case R.id.ll_privacy_policy:
                url = "https://legal-docs.example/privacy.txt";
                openUrl(url);
                break;
            case R.id.ll_terms:
                url = "https://legal-docs.example/terms.txt";
                openUrl(url);
                break;
            case R.id.ll_renew:
                // The same comparison as in onCreate, evaluated again at click time: an outdated
                // install gets the upgrade dialog, otherwise a "no new version" toast.
                if (MedicationUtils.getVersionCode(this) < (PrefsStore.getConfigInt(this, "online_version_code", 1))) {
                    UpgradeDialog upgradeDialog = new UpgradeDialog(MainSettingActivity.this);
                    upgradeDialog.listener = new ConfirmCallback() {
                        @Override
                        public void onCancel() {
                            upgradeDialog.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            MedicationUtils.openAppStoreListing(MainSettingActivity.this);
                            upgradeDialog.dismiss();
                        }
                    };
                    dialog = upgradeDialog;
                    dialog.show();
                } else {
                    Toast.makeText(this, getString(R.string.no_new_version), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The file is exposed as a content URI under the authority "<package>.provider", which must
     * match a FileProvider declared for this app whose paths cover the file, or getUriForFile
     * throws. The file name becomes the subject, and the chooser lets the user pick the target
     * app.
     */
    public static void shareFile(MainSettingActivity activity, File file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        String format = file.getName();
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, format);
        shareIntent.setType("application/vnd.ms-excel");
        // Added to the grant flags above, which the receiving app needs.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(shareIntent, ""));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNative(String action) {
        if (TextUtils.equals(action, "refreshNative")) {
            initAds();
        }
    }

    /**
     * When no app resolves the URL, resolveActivityInfo returns null and the resulting exception
     * lands in the catch, which only logs; a resolved activity is started only if it is exported.
     */
    public final void openUrl(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            ActivityInfo activityInfo = intent.resolveActivityInfo(this.getPackageManager(),
                    intent.getFlags());
            if (activityInfo.exported) {
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("SettingFragment", "toWeb: the browser exception");
        }
    }
}
