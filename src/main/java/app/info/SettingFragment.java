/*
 * Builds the settings screen. onViewCreated looks up each row, sends every click to onClick, and
 * sets the wallpaper row's visibility, the upgrade icon and the version label. Each onClick case
 * either starts an activity or intent at once, or builds a dialog whose callbacks do the work;
 * that dialog is shown once at the end. The installed version code from getVersionCode is checked
 * against the stored online_version_code both in onViewCreated and on the renew click. The static
 * helpers openStorePage and shareFile serve the rate, upgrade and export callbacks.
 */
package app.info;

import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.LiveWallpaperService;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateHowActivity;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateWidgetActivity;

import app.ads.ActivityTransition;
import app.common.AlarmScheduler;
import app.common.PrefsStore;
import app.dialog.AlarmDialog;
import app.dialog.ConfirmCallback;
import app.dialog.ExportCallback;
import app.dialog.ExportDialog;
import app.dialog.RateDialog;
import app.dialog.RateCallback;
import app.dialog.UpgradeDialog;
import export.DataExporter;

import java.io.File;
import java.util.Random;

public class SettingFragment extends Fragment implements View.OnClickListener {
	/**
	 * Row containers from fragment_setting; they are assigned in onViewCreated and are null before
	 * it runs.
	 */
	public ConstraintLayout howLayout, exportLayout, widgetLayout, reminderLayout, wallpaperLayout;
	public LinearLayout rateUsLayout,
			shareLayout, privacyPolicyLayout, termsLayout, renewLayout;

	public ImageView renewIcon;
	public TextView renewText;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_setting, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		howLayout = view.findViewById(R.id.cl_how);
		exportLayout = view.findViewById(R.id.cl_export);
		widgetLayout = view.findViewById(R.id.cl_widget);
		reminderLayout = view.findViewById(R.id.cl_reminder);
		wallpaperLayout = view.findViewById(R.id.cl_wallpaper);

		rateUsLayout = view.findViewById(R.id.ll_rate_us);
		shareLayout = view.findViewById(R.id.ll_share);
		privacyPolicyLayout = view.findViewById(R.id.ll_privacy_policy);
		termsLayout = view.findViewById(R.id.ll_terms);
		renewLayout = view.findViewById(R.id.ll_renew);
		renewIcon = view.findViewById(R.id.iv_renew);
		renewText = view.findViewById(R.id.tv_renew);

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
		// The wallpaper row is shown only when the device supports wallpapers and also lets this
		// app set one; otherwise it is removed from the layout.
		boolean b = WallpaperManager.getInstance(getActivity()).isWallpaperSupported()
				&& WallpaperManager.getInstance(getActivity()).isSetWallpaperAllowed();
		if (b) {
			wallpaperLayout.setVisibility(View.VISIBLE);
		}else{
			wallpaperLayout.setVisibility(View.GONE);
		}
		// A red icon signals that a newer version is available online
		if (getVersionCode(getActivity())<PrefsStore.getConfigInt(getActivity(), "online_version_code",1)) {
			renewIcon.setImageResource(R.drawable.iv_setting_upgrade_red);
		} else {
			renewIcon.setImageResource(R.drawable.iv_setting_upgrade);
		}
		Context context = getActivity();
		String versionName;
		try {
			// If the package lookup fails, the name is empty and the label ends in a bare V.
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "";
		}
		renewText.setText(getString(R.string.renew) +"  V"+ versionName);
	}

	@Override
	public void onClick(View v) {
		// Cases that build a dialog store it here, and it is shown once after the switch; cases
		// that start an activity leave both this and the check below unused.
		Dialog dialog = null;
		Intent intent = null;
		switch (v.getId()){
			case R.id.cl_how:
				intent = new Intent(getActivity(), HeartRateHowActivity.class);
				startActivity(intent);
				// An interstitial is requested through ActivityTransition right after the activity
				// starts; the widget row does the same.
				ActivityTransition.showInterAds(getActivity());
				break;
			case R.id.cl_export:
				// Each export choice writes its data through DataExporter, passes the resulting
				// file to shareFile and then dismisses; cancel only dismisses.
				ExportDialog exportDialog = new ExportDialog(getActivity());
				exportDialog.listener = new ExportCallback() {
					@Override
					public void onCancel() {
						exportDialog.dismiss();
					}

					@Override
					public void onExportHeartRate() {
						SettingFragment.shareFile(SettingFragment.this, DataExporter.exportHeartRate(getActivity()));
						exportDialog.dismiss();
					}

					@Override
					public void onExportBloodPressure() {
						SettingFragment.shareFile(SettingFragment.this, DataExporter.exportBloodPressure(getActivity()));
						exportDialog.dismiss();
					}

					@Override
					public void onExportBloodSugar() {
						SettingFragment.shareFile(SettingFragment.this, DataExporter.exportBloodSugar(getActivity()));
						exportDialog.dismiss();
					}
				};
				dialog = exportDialog;
				break;
			case R.id.cl_widget:
				intent = new Intent(getActivity(), HeartRateWidgetActivity.class);
				startActivity(intent);
				ActivityTransition.showInterAds(getActivity());
				break;

			case R.id.cl_reminder:
				AlarmDialog alarmDialog = new AlarmDialog(getActivity());
				alarmDialog.callback = new ConfirmCallback() {
					@Override
					public void onCancel() {
						alarmDialog.dismiss();
					}

					@Override
					public void onConfirm() {
						// Logs the saved reminder time, which reads as 10:00 when nothing is
						// stored. It then prepares the reminder intent and schedules the daily
						// reminder, in that order.
						Log.e("alarm", "onOk: "+PrefsStore.getConfigInt(getActivity(), "ALARM_HOUR", 10)+":"+PrefsStore.getConfigInt(getActivity(), "ALARM_MINUTE", 0));
						AlarmScheduler.SchedulerHolder.INSTANCE.initReminderIntent();
						AlarmScheduler.SchedulerHolder.INSTANCE.scheduleDailyReminder();
						alarmDialog.dismiss();
					}
				};
				dialog = alarmDialog;
				break;

			case R.id.cl_wallpaper:
				try {
					// Asks the system live wallpaper picker to preselect LiveWallpaperService.
					// NO_HISTORY keeps the picker off the back stack, and request code 100 is the
					// value onActivityResult checks.
					Intent intent1 = new Intent(
							"android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
					intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent1.putExtra(
							WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
							new ComponentName(getActivity(),
									LiveWallpaperService.class));
					startActivityForResult(intent1, 100);
				} catch (Exception e) {
					// Live wallpaper picker unavailable, fall back to the generic wallpaper chooser
					Intent createChooser = Intent.createChooser(
							new Intent("android.intent.action.SET_WALLPAPER"),
							"Setting Wallpaper");
					startActivity(createChooser);
				}
				break;

			case R.id.ll_rate_us:
				RateDialog rateDialog = new RateDialog(getActivity());
				rateDialog.listener = new RateCallback() {
					@Override
					public void onCancel() {
						rateDialog.dismiss();
					}

					@Override
					public void onConfirm() {
						// Confirm opens the store listing; cancel and dismiss both just close the
						// dialog.
						openStorePage(getActivity());
						rateDialog.dismiss();
					}

					@Override
					public void onDismiss() {
						rateDialog.dismiss();
					}
				};
				dialog = rateDialog;
				break;
			case R.id.ll_share:
				// nextInt(2) yields 0 or 1, so each share picks one of the two share strings with
				// about equal odds.
				int idx = new Random().nextInt(2);
				int shareLink = idx == 0 ? R.string.share_link_1 : R.string.share_link_2;
				Intent shareIntent = new Intent();
				shareIntent.setAction("android.intent.action.SEND");
				shareIntent.putExtra("android.intent.extra.TEXT", getString(shareLink));
				shareIntent.setType("text/plain");
				startActivity(Intent.createChooser(shareIntent, ""));
				break;
			case R.id.ll_renew:
				// Same comparison as the icon check in onViewCreated, so the red icon and the upgrade dialog
				// always agree.
				if (getVersionCode(getActivity())<PrefsStore.getConfigInt(getActivity(), "online_version_code",1)){
					// When a newer version is recorded, the upgrade dialog's confirm opens the
					// store page; otherwise only a toast appears and no dialog is shown.
					UpgradeDialog upgradeDialog = new UpgradeDialog(getActivity());
					upgradeDialog.listener = new ConfirmCallback() {
						@Override
						public void onCancel() {
							upgradeDialog.dismiss();
						}

						@Override
						public void onConfirm() {
							openStorePage(getActivity());
							upgradeDialog.dismiss();
						}
					};
					dialog = upgradeDialog;
				}else{
					Toast.makeText(getActivity(), getString(R.string.no_new_version), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.ll_privacy_policy:
				// Both document rows go through openWebPage, which opens the page only when an
				// exported activity can handle it.
				openWebPage("https://docs-host.example/privacy.txt");
				break;
			case R.id.ll_terms:
				openWebPage("https://docs-host.example/terms.txt");
				break;
		}
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * Reads the installed version code from the package manager. Any failure is printed and yields
	 * 0, which is below the default online code of 1.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Tries the store app first; the market URI is bound to the store's package so that no other
	 * handler takes it. NEW_TASK lets a context that is not an activity start either intent. A
	 * null package name starts nothing.
	 */
	public static void openStorePage(Context context) {
		try {
			String packageName = context.getPackageName();
			if (packageName != null) {
				Uri marketUri = Uri.parse("market://details?id=" + packageName);
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
				marketIntent.setPackage("com.android.vending");
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(marketIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Play Store app missing, open the store page in a browser instead
			Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
			Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
			webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(webIntent);
		}
	}

	/**
	 * Opens url only if an activity resolves it and that activity is exported. Any exception,
	 * including when nothing resolves the URL, is logged and no page opens.
	 */
	public void openWebPage(String url) {
		final Intent targetIntent = new Intent();
		try {
			targetIntent.setAction("android.intent.action.VIEW");
			targetIntent.setData(Uri.parse(url));
			final ActivityInfo activityInfo = targetIntent.resolveActivityInfo(getActivity().getPackageManager(), targetIntent.getFlags());
			if (activityInfo.exported) {
				startActivity(targetIntent);
			}
		} catch (Exception e) {
			Log.e("SettingFragment", "toWeb: the browser exception");
		}
	}

	/**
	 * Shares an exported file through a content URI. The authority is the package name plus
	 * .provider, which must match a FileProvider declared for the app, or getUriForFile throws.
	 * The subject is the file name, and the MIME type marks the file as a spreadsheet.
	 */
	public static void shareFile(SettingFragment fragment, File file) {
		Intent intent = new Intent("android.intent.action.SEND");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		Context context = fragment.getActivity();
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
		intent.putExtra("android.intent.extra.STREAM", uri);
		intent.putExtra("android.intent.extra.SUBJECT", file.getName());
		intent.setType("application/vnd.ms-excel");
		// Added to the URI permission grants above, which the receiving app needs.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fragment.startActivity(Intent.createChooser(intent, ""));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100){
			String packageName = getActivity().getPackageName();
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
			WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
			if (wallpaperInfo != null) {
				TextUtils.equals(wallpaperInfo.getPackageName(), packageName);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
