/*
 * Runs a camera pulse measurement: each frame of the torch-lit preview is reduced to an average
 * red value, which decides whether a finger covers the lens, and drops of that value below a
 * rolling average are counted as beats. openCamera, surfaceCallback and previewCallback form the
 * measuring path. The handler updates the progress display and, after 40 seconds of unbroken
 * coverage, hands the averaged reading to HeartRateDataEditActivity. Most measurement state is in
 * static fields, which setStartViewVisible(false) clears at each start. stopMeasurement returns to
 * the start screen and releases the camera and the wake lock.
 */
package com.zalvonex.ratatrack.daykeep.heartrate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.zalvonex.ratatrack.daykeep.CloseDialogReceiver;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.RewardedInterstitialManager;
import app.common.DateUtil;
import app.data.HeartRateListComparator;
import app.dialog.CameraDialog;
import app.heartrate.ui.BackPressListener;
import app.heartrate.ui.DataEditClickListener;
import app.heartrate.ui.MeasureCancelClickListener;
import app.heartrate.ui.MeasureHowButtonListener;
import app.heartrate.ui.MeasureHowClickListener;
import app.heartrate.ui.MeasureRetryListener;
import app.heartrate.ui.ProgressTask;
import app.heartrate.ui.SettingsRedirectListener;
import app.heartrate.ui.StartClickListener;

import app.image.BsStateHelper;

public class MeasureActivity extends BaseActivity {
    public ImageView backButton;
    public TextView firstHint, howToMeasureLink, timeText;
    public RelativeLayout startButton;
    public ConstraintLayout dataLayout, startLayout, measuringLayout;
    public TextView heartRateText, dateText, howTitleText, heartRateValue, percentText, noFingerText, measureText;
    public ImageView cancelButton, completeIcon;
    public SurfaceView previewSurface;
    public CircleBar progressBar;
    /**
     * Cleared when the camera permission is denied. Once it is false, requestCameraPermission
     * shows the settings dialog instead of asking again, unless the system advises showing a
     * rationale.
     */
    public boolean canRequestPermission = true;
    public Camera camera = null;
    public SurfaceHolder surfaceHolder = null;
    /**
     * Full wake lock created in onCreate. openCamera acquires it without reference counting, so
     * the single release in stopMeasurement frees it however many times openCamera ran.
     */
    public PowerManager.WakeLock wakeLock = null;
    /**
     * Percentage drawn by handler message 1. It is reset to 0 at each start, on finger loss and in
     * cancelTimers.
     */
    public int progress = 0;

    public static final AtomicBoolean processingFrame = new AtomicBoolean(false);
    /**
     * Set to 0 when a measurement starts and stays 0 until a two-second window yields an accepted
     * rate. Message 2 treats 0 as a failed measurement.
     */
    public int heartRate = 80;
    public long currentTime = 0;
    /**
     * Time the current unbroken finger coverage began. It is set at measurement start and on every
     * uncovered frame, so the 40-second limit counts only continuous coverage.
     */
    public long lastNoFingerTime = 0;
    /**
     * Start of the current beat-counting window. It is reset after every window of at least two
     * seconds, whether or not that window's rate was accepted.
     */
    public long lastSampleTime = 0;

    /**
     * These and the buffers below are static, so they outlive one activity instance and are
     * cleared only by setStartViewVisible(false). beatCount is a double, so the rate division is
     * done in floating point.
     */
    public static boolean measuring = false;
    public static double beatCount = 0;

    public Timer timer = null;
    public boolean timerStarted = false;

    /**
     * Ring buffer of the last four frame red averages. A 0 slot is empty and is left out of the
     * rolling average.
     */
    public static final int[] samples = new int[4];
    public static int sampleIndex = 0;
    /**
     * Ring buffer of the last three accepted window rates, averaged over nonzero slots into
     * heartRate.
     */
    public static final int[] heartRateSamples = new int[3];
    public static int heartRateIndex = 0;

    public Camera.Parameters parameters;
    public HeartRate record;
    public CloseDialogReceiver closeDialogReceiver;
    public ProgressTask progressTask;
    /**
     * 1 while the signal is above the rolling average, 2 while it is below. A beat is counted only
     * on the change into 2.
     */
    public static int trend = 1;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
        startLayout = findViewById(R.id.cl_start);
        backButton = findViewById(R.id.iv_back);
        startButton = findViewById(R.id.rl_start);
        firstHint = findViewById(R.id.tv_first);
        howToMeasureLink = findViewById(R.id.tv_how_to_measure);
        dataLayout = findViewById(R.id.cl_item_data);
        heartRateText = findViewById(R.id.tv_heart_rate);
        dateText = findViewById(R.id.tv_date);
        timeText = findViewById(R.id.tv_time);
        measuringLayout = findViewById(R.id.cl_measuring);
        cancelButton = findViewById(R.id.iv_cancel);
        howTitleText = findViewById(R.id.tv_how_title);
        heartRateValue = findViewById(R.id.tv_hr_value);
        progressBar = findViewById(R.id.circle_bar);
        previewSurface = findViewById(R.id.sf_preview);
        completeIcon = findViewById(R.id.iv_complete);
        percentText = findViewById(R.id.tv_measure_percent);
        noFingerText = findViewById(R.id.tv_no_finger);
        measureText = findViewById(R.id.tv_measure_text);
        ArrayList<HeartRate> listQuery = new ArrayList<>();
        // An empty result leaves listQuery as a fresh empty list, so record stays null and the
        // first-use hint is shown.
        List<HeartRate> list = HeartRateApp.instance.repository.heartRateDao.loadAll();
        if (list.size() > 0) {
            listQuery = (ArrayList<HeartRate>) list;
        }

        if (listQuery.size() > 0) {
            listQuery.sort(new HeartRateListComparator());
            // The first element in HeartRateListComparator order fills the summary row below.
            record = listQuery.get(0);
        }

        if (record != null) {
            firstHint.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
            heartRateText.setText(record.getValue() + "");
            dateText.setText(DateUtil.formatDate(record.getDate(), "MMM d, yyyy"));
            timeText.setText(DateUtil.formatDate(record.getDate(), "HH:mm"));
        } else {
            firstHint.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new BackPressListener(this));
        startButton.setOnClickListener(new StartClickListener(this));
        howToMeasureLink.setOnClickListener(new MeasureHowClickListener(this));
        howTitleText.setOnClickListener(new MeasureHowButtonListener(this));
        cancelButton.setOnClickListener(new MeasureCancelClickListener(this));
        dataLayout.setOnClickListener(new DataEditClickListener(this));

        // Closing system dialogs (for example with the home or recents key) is passed to
        // MeasureRetryListener. The receiver is unregistered in onDestroy.
        closeDialogReceiver = new CloseDialogReceiver();
        closeDialogReceiver.listener = new MeasureRetryListener(MeasureActivity.this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Request code 1 is answered in onRequestPermissionsResult. The request is repeated when the
     * system advises a rationale or no denial has been recorded yet. After a denial without a
     * rationale it shows CameraDialog with a SettingsRedirectListener instead, and only while the
     * activity is neither finishing nor destroyed.
     */
    public final void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            if (canRequestPermission) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                CameraDialog dialog = new CameraDialog(MeasureActivity.this);
                dialog.listener = new SettingsRedirectListener(MeasureActivity.this, dialog);
                if (!isFinishing() && !isDestroyed()) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Without the permission this only asks for it. With it, the back camera is opened and rotated
     * 90 degrees, the screen is kept on, and the measuring view is shown, which resets all
     * per-measurement state. Preview and frame delivery start later, in surfaceCallback, once the
     * surface exists. An exception is only printed, leaving whatever steps already ran in place.
     */
    public final void openCamera() {
        if (hasCameraPermission()) {
            try {
                camera = Camera.open();

                // Camera.open() returns null on a device without a back-facing camera, so the
                // orientation is set only when a camera was opened.
                if (camera != null) {
                    camera.setDisplayOrientation(90);
                }

                if (wakeLock != null) {
                    wakeLock.setReferenceCounted(false);
                    wakeLock.acquire();
                }

                setStartViewVisible(false);
                measuring = true;

                surfaceHolder = previewSurface.getHolder();
                surfaceHolder.addCallback(surfaceCallback);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                progress = 0;

                RewardedInterstitialManager.RewardedInterstitialHolder.instance.loadAd();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Message 0 ends a completed measurement, 1 redraws progress from the progress field, and 2
     * delivers the result. The handler uses the no-argument constructor, so it runs on the looper
     * of the thread that creates the activity.
     */
    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    // The null check makes a repeated message 0 from frames already queued
                    // harmless: the camera is released only once.
                    if (null != camera) {
                        camera.setPreviewCallback(null);
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                    lastSampleTime = 0;
                    completeIcon.setVisibility(View.VISIBLE);
                    if (null != handler) {
                        // Completion goes on through message 2, so success and failure are decided
                        // in one place.
                        handler.sendEmptyMessage(2);
                    }
                    break;
                case 1:
                    try {
                        progressBar.setCurrentProgress(progress);
                        percentText.setText(String.format(Locale.ENGLISH,getString(R.string.measure_percent),progress+"%"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // Frames queued behind the first timeout post more finish messages: one result.
                    if (isFinishing()) break;
                    MeasureActivity.this.cancelTimers();
                    measuring = false;
                    // No window was accepted, so there is no reading to pass on.
                    if (heartRate == 0) {
                        Toast.makeText(MeasureActivity.this, getString(R.string.measure_fail), Toast.LENGTH_SHORT).show();
                        stopMeasurement();
                        break;
                    }
                    // For example, an averaged reading of 75 is passed as the string "75" with
                    // type "measure", and this screen closes.
                    Intent intent = new Intent(MeasureActivity.this, HeartRateDataEditActivity.class);
                    intent.putExtra("type", "measure");
                    intent.putExtra("value", heartRate + "");
                    startActivity(intent);
                    MeasureActivity.this.finish();
                    break;
            }
        }
    };

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public final void surfaceCreated(@NonNull SurfaceHolder holder) {
            try {
                if (null != camera) {
                    camera.setPreviewDisplay(surfaceHolder);
                    camera.setPreviewCallback(previewCallback);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public final void surfaceChanged(@NonNull SurfaceHolder holder, int pixelFormat, int w, int h) {
            try {
                if (null == camera) {
                    return;
                }

                parameters = camera.getParameters();
                List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
                Camera.Size optimalSize = null;

                // Pick the smallest preview size that fits the surface
                for (Camera.Size size : sizes) {
                    // Example: on a 1080x1920 surface, both 640x480 and 1280x720 fit, and 640x480
                    // is chosen for having fewer pixels. If no size fits, the camera keeps its
                    // current size.
                    if (size.width <= w && size.height <= h) {
                        if (optimalSize == null || size.width * size.height < optimalSize.width * optimalSize.height) {
                            optimalSize = size;
                        }
                    }
                }

                if (null != optimalSize) {
                    parameters.setPreviewSize(optimalSize.width, optimalSize.height);
                }

                // The torch stays on for the whole preview, so a covered lens still gives a lit
                // image to measure.
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public final void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            if (null != camera) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            }
        }
    };

    /**
     * With true, the start screen returns. With false, the measuring screen is shown and a fresh
     * measurement begins: both clocks restart, and the buffers, counters and reading are cleared.
     */
    public final void setStartViewVisible(boolean showStart) {
        if (showStart) {
            startLayout.setVisibility(View.VISIBLE);
            measuringLayout.setVisibility(View.GONE);
            previewSurface.setVisibility(View.GONE);
        } else {
            startLayout.setVisibility(View.GONE);
            measuringLayout.setVisibility(View.VISIBLE);
            previewSurface.setVisibility(View.VISIBLE);
            heartRateValue.setText("_ _");
            completeIcon.setVisibility(View.GONE);
            lastNoFingerTime = System.currentTimeMillis();
            lastSampleTime = System.currentTimeMillis();
            // A new measurement: nothing of an earlier one is averaged in or passed on.
            Arrays.fill(samples, 0);
            Arrays.fill(heartRateSamples, 0);
            sampleIndex = 0;
            heartRateIndex = 0;
            beatCount = 0;
            trend = 1;
            heartRate = 0;
            progressBar.setCurrentProgress(0);
            percentText.setText(String.format(Locale.ENGLISH,getString(R.string.measure_percent),"0%"));
        }
    }

    /**
     * Clearing timerStarted lets the next covered frame schedule a new ProgressTask. Both the task
     * and its timer are cancelled so no further ticks run, and because both fields are then
     * nulled, a second call does nothing more.
     */
    public final void cancelTimers() {
        timerStarted = false;
        progress = 0;
        if (null != progressTask) {
            progressTask.cancel();
            progressTask = null;
        }

        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    public Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @SuppressLint("StringFormatInvalid")
        @Override
        public final void onPreviewFrame(byte[] frameData, Camera cam) {
            Objects.requireNonNull(frameData);

            Camera.Size size;
            try {
                size = cam.getParameters().getPreviewSize();
            } catch (Exception e) {
                // The camera cannot be read (e.g. it is in an error state): the measurement fails.
                Toast.makeText(MeasureActivity.this, getString(R.string.measure_fail), Toast.LENGTH_SHORT).show();
                stopMeasurement();
                return;
            }

            Objects.requireNonNull(size);

            int width = size.width;
            int height = size.height;

            currentTime = System.currentTimeMillis();
            long diff = currentTime - lastNoFingerTime;

            // Finish once the finger has covered the camera for 40 seconds
            if (diff > 40000) {
                if (null != handler) {
                    handler.sendEmptyMessage(0);
                }
                return;
            }

            // BsStateHelper derives the average red value from the frame bytes and dimensions. At
            // 150 or above, the lens is treated as covered.
            int redAverage = BsStateHelper.getAverageRed(frameData.clone(), height, width);

            if (redAverage >= 150) {
                // The timer is created only on the first covered frame after a reset. It ticks at
                // once and then every 400 ms.
                if (!timerStarted) {
                    progressTask = new ProgressTask(MeasureActivity.this);
                    timer = new Timer();
                    timer.schedule(progressTask, 0L, 400);
                }
                timerStarted = true;

                noFingerText.setVisibility(View.GONE);
                percentText.setVisibility(View.VISIBLE);

                measureText.setText(getString(R.string.detect_hold_on));

                // Rolling average of the stored earlier frames, skipping empty 0 slots: {180, 190,
                // 0, 0} gives 185. Before any sample is stored it is 0, so the first covered frame
                // sets trend 1 and counts no beat.
                int sampleSum = 0;
                int validSamples = 0;
                for (int i = 0; i < samples.length; i++) {
                    if (samples[i] > 0) {
                        sampleSum += samples[i];
                        validSamples++;
                    }
                }
                int average = validSamples > 0 ? sampleSum / validSamples : 0;

                // A beat is counted each time the intensity drops below the rolling average
                int currentTrend = trend;
                if (redAverage < average) {
                    // A value equal to the average leaves the trend unchanged. Only a change from
                    // 1 to 2 counts, so a long dip is counted as one beat.
                    if (2 != currentTrend) {
                        beatCount++;
                    }
                    currentTrend = 2;
                } else if (redAverage > average) {
                    currentTrend = 1;
                }

                // The current frame is stored after the comparison, so it is never part of its own
                // average. The index wraps before the write, keeping it within 0..3.
                if (sampleIndex == 4) sampleIndex = 0;
                samples[sampleIndex++] = redAverage;

                if (currentTrend != trend) {
                    trend = currentTrend;
                }

                // Seconds since the current window began.
                double processedTime = (System.currentTimeMillis() - lastSampleTime) / 1000d;

                if (processedTime >= 2) {
                    // Example: 5 beats in 2.5 seconds give 5 / 2.5 * 60 = 120. The cast truncates
                    // any fraction.
                    int bpm = (int) (beatCount / processedTime * 60.0);

                    // A rate is kept only if it is 30 to 180 and the current frame's red value is
                    // at least 200. Otherwise the window is dropped, but the window clock still
                    // restarts.
                    if (bpm >= 30 && bpm <= 180 && redAverage >= 200) {
                        if (heartRateIndex == 3) heartRateIndex = 0;
                        heartRateSamples[heartRateIndex++] = bpm;

                        int total = 0;
                        int countValid = 0;
                        for (int i = 0; i < heartRateSamples.length; i++) {
                            if (heartRateSamples[i] > 0) {
                                total += heartRateSamples[i];
                                countValid++;
                            }
                        }

                        // countValid is at least 1 here, because the slot just written holds a
                        // rate of at least 30. Example: {72, 78, 0} averages to 75, with integer
                        // division truncating.
                        int avgBpm = total / countValid;
                        heartRate = avgBpm;
                        heartRateValue.setText(heartRate + "");
                        lastSampleTime = System.currentTimeMillis();
                    } else {
                        lastSampleTime = System.currentTimeMillis();
                    }
                    // beatCount is cleared after every window, accepted or not, so beats never
                    // carry over into the next window.
                    beatCount = 0;
                }
            } else {
                // On an uncovered frame the 40-second clock restarts, and any queued message 1 is
                // dropped so it cannot redraw over the reset bar. The samples, the beat count and
                // the reading are kept.
                lastNoFingerTime = System.currentTimeMillis();
                MeasureActivity.this.cancelTimers();
                if (null != handler) {
                    handler.removeMessages(1);
                }
                progressBar.setCurrentProgress(0);
                progress = 0;
                noFingerText.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.GONE);
                measureText.setText(getString(R.string.press_finger));
                heartRateValue.setText("_ _");
            }

            processingFrame.set(false);
        }
    };

    /**
     * Returns to the start screen (which does not clear the reading), stops the timers, and
     * releases the wake lock and the camera. Each step checks its own state first, so it can run
     * even when nothing was started, as onResume does.
     */
    public final void stopMeasurement() {
        setStartViewVisible(true);
        measuring = false;
        cancelTimers();
        progress = 0;

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (null != camera) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * checkSelfPermission returns only granted or denied, so anything other than denied means the
     * permission is granted.
     */
    public final boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with code 12 re-checks the permission. If it is still denied, further
        // permission prompts stay off.
        if (requestCode == 12) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED) {
                openCamera();
            } else {
                canRequestPermission = false;
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (null != closeDialogReceiver) {
            unregisterReceiver(closeDialogReceiver);
        }
    }

    @Override
    public final void onBackPressed() {

        // While measuring, back cancels the measurement and stays on this screen. Otherwise the
        // screen is left as usual.
        if (measuring) {
            measuring = false;
            stopMeasurement();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the request made in requestCameraPermission. An empty result array, which the
        // system returns when the request is interrupted, counts as a denial.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                if (hasCameraPermission()) {
                    openCamera();
                }
            } else {
                canRequestPermission = false;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onStop always clears measuring, so after a stop this resets to the start screen.
        // openCamera runs here only when the activity was paused, not stopped, during a
        // measurement.
        if (!measuring) {
            stopMeasurement();
            return;
        }
        openCamera();
    }

    @Override
    public final void onStop() {
        // Leaving the screen ends any measurement and frees the camera and wake lock. Clearing
        // measuring makes the next onResume show the start screen.
        super.onStop();
        Log.e("measure", "onStop: " );
        measuring = false;
        stopMeasurement();
    }
}
