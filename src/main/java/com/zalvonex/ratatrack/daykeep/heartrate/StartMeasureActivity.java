/*
 * Measures heart rate from the back camera, with the torch on, while a finger covers the lens.
 * Once camera permission is confirmed, startCamera opens the camera and clears the static sampling
 * buffers. The surface callbacks then pick a preview size, turn on the torch and attach
 * previewCallback. Each frame's average decides whether a finger is present, starts a 200 ms
 * ProgressTimerTask, counts falls below the running mean as beats and, every two seconds, folds a
 * plausible BPM into a three-entry average. uiHandler ends the run: message 0 releases the camera
 * and posts 2, which opens HeartRateDataEditActivity with the reading or shows a failure toast.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.zalvonex.ratatrack.daykeep.CloseDialogReceiver;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.tencent.mmkv.MMKV;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.RewardedInterstitialManager;
import app.common.FirebaseUtil;
import app.dialog.CameraDialog;
import app.heartrate.ui.PermissionDialogListener;
import app.heartrate.ui.ProgressTimerTask;
import app.heartrate.ui.StartMeasureListener;

import app.image.BsStateHelper;

public class StartMeasureActivity extends BaseActivity {

    /**
     * Static flag cleared at the end of onPreviewFrame; the early returns in that method leave it
     * unchanged.
     */
    public static final AtomicBoolean processingFrame = new AtomicBoolean(false);

    /**
     * Created in onCreate, acquired in startCamera, released by message 0, stopAndExit and
     * onPause.
     */
    public PowerManager.WakeLock wakeLock = null;
    public Camera camera = null;
    public SurfaceHolder surfaceHolder = null;

    public int progress = 0;
    /**
     * The initial 80 is replaced by 0 in startCamera, so only an accepted two-second window makes
     * it non-zero again.
     */
    public int heartRate = 80;

    /**
     * The sampling state below is static, so it outlives this activity instance; startCamera clears
     * it for each new measurement, resetMeasureState does not.
     */
    public static double beatCount = 0;
    public static int sampleIndex = 0;
    /**
     * Ring of the last four frame averages; zero entries are unfilled slots and are left out of
     * the mean.
     */
    public static final int[] recentSamples = new int[4];
    public static int bpmIndex = 0;
    /**
     * Ring of the last three accepted BPM values, averaged the same way.
     */
    public static final int[] bpmHistory = new int[3];

    public Camera.Parameters cameraParams;
    /**
     * lastNoFingerTime starts the 20 s measuring window; lastCalcTime starts the current
     * two-second BPM window.
     */
    public long lastFrameTime = 0, lastNoFingerTime = 0, lastCalcTime = 0;
    public CircleBar progressBar;
    public TextView heartRateText,percentText,noFingerText,statusText;
    public SurfaceView previewSurface;
    public ImageView completeIcon,cancelButton;

    public Timer measureTimer = null;
    public ProgressTimerTask measureTask;
    /**
     * 1 while the signal is rising or level, 2 while it is falling; a change into 2 counts one
     * beat.
     */
    public static int trend = 1;

    public CloseDialogReceiver closeDialogReceiver;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread creating the
     * activity. Message 0 finishes the run, 1 redraws progress and 2 hands off the result.
     */
    public Handler uiHandler = new Handler() {
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0: // 测量完毕
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    if(null != camera) {
                        // The preview callback is cleared before release so no further frame
                        // reaches previewCallback with this camera.
                        camera.setPreviewCallback(null);
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                    lastCalcTime = 0; // Reset lastCalcTime
                    completeIcon.setVisibility(View.VISIBLE);
                    if (uiHandler != null) {
                        // The hand-off to the edit screen runs as a separate message, after the
                        // camera is already released.
                        uiHandler.sendEmptyMessage(2);
                    }
                    break;

                case 1: //更新进度条
                    try {

                        // Shows the progress field, which startCamera and resetMeasureState set to
                        // 0; for example, progress 45 is shown as "45%" through measure_percent.
                        progressBar.setCurrentProgress(progress);
                        percentText.setText(String.format(Locale.ENGLISH,
                                getString(R.string.measure_percent), progress + "%"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 2:
                    // Frames queued behind the first timeout post more finish messages: one result.
                    if (isFinishing()) break;
                    // Stops the progress timer so no more progress messages follow the hand-off.
                    resetMeasureState();
                    // No window was accepted, so there is no reading to pass on.
                    if (heartRate == 0) {
                        stopAndExit();
                        Toast.makeText(StartMeasureActivity.this, getString(R.string.measure_fail), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Intent intent = new Intent(StartMeasureActivity.this, HeartRateDataEditActivity.class);
                    intent.putExtra("type", "measure");
                    // Passes the last averaged BPM.
                    intent.putExtra("value", heartRate + "");
                    startActivity(intent);
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    // 生成SurfaceHolder回调函数
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() // 生成Surface Holder回调函数
    {
        // Chooses, among supported preview sizes no larger than the surface in either dimension,
        // the one with the smallest area. For example, a 1080x1920 surface with 640x480 and
        // 320x240 available gets 320x240; if none fits, the camera's current size is kept.
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            try {

                // The surface can change while no camera is open, for example before permission is
                // granted or after onPause released it.
                if(null == camera)
                    return;

                cameraParams = camera.getParameters();
                List<Camera.Size> sizes = cameraParams.getSupportedPreviewSizes();
                Iterator<Camera.Size> iter = sizes.iterator();
                Camera.Size cur = null, result = null;
                while (iter.hasNext()) {
                    cur = iter.next();
                    if (cur.width <= width && cur.height <= height) {
                        if(null == result) {
                            result = cur;
                        } else {
                            int resultArea = result.width * result.height;
                            int curArea = cur.width * cur.height;

                            if (curArea < resultArea) {
                                result = cur;
                            }
                        }
                    }
                }

                if (null != result) {
                    cameraParams.setPreviewSize(result.width,result.height);
                }
                // Torch mode goes in the same parameter batch as the preview size, applied before
                // the preview starts.
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH); // 开启闪光灯
                camera.setParameters(cameraParams);
                camera.startPreview(); // 开始预览

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            try {
                if (null != camera) {
                    // Uses the surfaceHolder field, which startCamera set to this view's holder
                    // before adding the callback.
                    camera.setPreviewDisplay(surfaceHolder); // 设置预览
                    camera.setPreviewCallback(previewCallback); // 设置预览回调函数
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            // Only the preview stops with the surface; the camera itself is released in onPause,
            // stopAndExit or message 0.
            if (null != camera) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            }
        }
    };


    // 预览执行函数
    public Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        // Runs once per preview frame. It ends the run on a null frame, an unreadable size or 20 s
        // of finger contact. It resets progress when no finger is seen, and otherwise updates the
        // beat count and the two-second BPM window.
        @SuppressLint("StringFormatInvalid")
        public void onPreviewFrame(byte[] data, Camera cam) {

            // A null frame ends the run as failed; exceptions while finishing are only logged.
            if (data == null) {

                try {
                    stopAndExit();
                    Toast.makeText(StartMeasureActivity.this, getString(R.string.measure_fail), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.e("MeasureActivity", "onPreviewFrame: data == null");
                }
                return;
            }

            Camera.Size size = null;
            try {
                size = cam.getParameters().getPreviewSize();
            } catch (Exception e) {
                // size stays null: the check below ends the measurement as failed.
            }
            if (size == null) {
                try {
                    stopAndExit();
                    Toast.makeText(StartMeasureActivity.this, getString(R.string.measure_fail), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.e("MeasureActivity", "onPreviewFrame: size == null");
                }
                return;
            }

            int width = size.width;
            int height = size.height;

            lastFrameTime = System.currentTimeMillis();
            // Ends the run 20 s after lastNoFingerTime, which is the last no-finger frame or
            // startCamera. Example: no-finger frames until t=5 s, then steady contact, ends at
            // about t=25 s.
            if (lastFrameTime - lastNoFingerTime > 20 * 1000) {
                if (uiHandler != null) uiHandler.sendEmptyMessage(0);
                return;
            }

            // The helper gets a copy of the frame buffer, with height passed before width.
            int imgAvg = BsStateHelper.getAverageRed(data.clone(), height, width);
            if (imgAvg < 150) { // 未检测到手指在相机上
                // Each no-finger frame restarts the 20 s window and stops the timer, but the
                // static sample rings keep their values.
                lastNoFingerTime = System.currentTimeMillis();
                resetMeasureState();
                // Pending progress redraws are dropped so the bar stays at 0.
                if (uiHandler != null) uiHandler.removeMessages(1);
                progressBar.setCurrentProgress(0);
                progress = 0;
                noFingerText.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.GONE);
                statusText.setText(getString(R.string.press_finger));
                heartRateText.setText("_ _");

            } else {

                // Only the first finger frame after a reset starts the timer; measuring stays true
                // until resetMeasureState.
                if (!measuring) {
                    measureTask = new ProgressTimerTask(StartMeasureActivity.this);
                    measureTimer = new Timer();
                    //start timer
                    measureTimer.schedule(measureTask, 0, 200);
                }
                measuring = true;
                noFingerText.setVisibility(View.GONE);
                percentText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.detect_hold_on));


                // Mean of the filled slots of recentSamples, taken before this frame is stored;
                // for example, 210, 214, 0, 0 gives 212. With every slot empty it is 0, so the
                // first frame counts as rising.
                int averageImg = 0;
                int sum = 0;
                int count = 0;
                for (int i = 0; i < recentSamples.length; i++) {
                    if (recentSamples[i] > 0) {
                        sum += recentSamples[i];
                        count++;
                    }
                }
                averageImg = count > 0 ? sum / count : 0;

                int newTrend = trend;
                // A frame below the mean counts a beat only on the change from rising. For
                // example, with trend 1 and mean 212, a frame of 205 adds one beat and a following
                // 204 adds nothing. A frame equal to the mean keeps the trend.
                if (imgAvg < averageImg) {
                    newTrend = 2;
                    if (2 != trend) {
                        beatCount++;
                    }
                } else if (imgAvg > averageImg) {
                    newTrend = 1;
                }

                // The index wraps before the write, so the four slots are overwritten oldest
                // first.
                if (sampleIndex == recentSamples.length) {
                    sampleIndex = 0;
                }
                recentSamples[sampleIndex++] = imgAvg;
                if (newTrend != trend) {
                    trend = newTrend;
                }

                // Seconds since lastCalcTime, which startCamera and each completed window reset.
                double totalTimeInSeconds = (System.currentTimeMillis() - lastCalcTime) / 1000.0;

                if (totalTimeInSeconds >= 2) { // Checking if 2 seconds have passed

                    // For example, 3 beats over 2.4 s gives 75 BPM; the cast then truncates toward
                    // zero.
                    double curHR = (beatCount / totalTimeInSeconds) * 60;

                    int bpm = (int) curHR;

                    // Check for a practical range of bpm and image brightness
                    if (bpm >= 30 && bpm <= 180 && imgAvg >= 200) {
                        if (bpmIndex == bpmHistory.length) {
                            bpmIndex = 0;
                        }
                        bpmHistory[bpmIndex++] = bpm;
                        int sumBpm = 0;
                        int bpmCount = 0;
                        for (int i = 0; i < bpmHistory.length; i++) {
                            if (bpmHistory[i] > 0) {
                                sumBpm += bpmHistory[i];
                                bpmCount++;
                            }
                        }
                        // bpmCount is at least 1 here because the value just stored is at least
                        // 30. For example, 72, 78, 75 averages to 75, and 72, 78 alone also gives
                        // 75.
                        heartRate = sumBpm / bpmCount;
                        heartRateText.setText(heartRate + "");

                        lastCalcTime = System.currentTimeMillis(); // Resetting lastCalcTime
                    } else {
                        // Rejected windows, outside 30–180 BPM or with a frame average below 200,
                        // still restart the window but leave heartRate at its last value.
                        lastCalcTime = System.currentTimeMillis(); // Resetting lastCalcTime
                    }
                    // Beats are counted per window, so every two-second window starts from zero
                    // whether or not it was accepted.
                    beatCount = 0;
                }
            }
            processingFrame.set(false);
        }
    };


    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_measure);


        // Create the screen wake lock
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on; it is only created here and acquired in startCamera.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");


        cancelButton=findViewById(R.id.iv_cancel);
        heartRateText=findViewById(R.id.tv_hr_value);
        progressBar=findViewById(R.id.circle_bar);
        previewSurface=findViewById(R.id.sf_preview);
        completeIcon=findViewById(R.id.iv_complete);
        percentText=findViewById(R.id.tv_measure_percent);
        noFingerText=findViewById(R.id.tv_no_finger);
        statusText=findViewById(R.id.tv_measure_text);

        heartRateText.setText("_ _");
        completeIcon.setVisibility(View.GONE);

        // Registered here and unregistered in onDestroy; the listener receives this activity.
        closeDialogReceiver = new CloseDialogReceiver();
        closeDialogReceiver.listener=new StartMeasureListener(this);
        IntentFilter closeDialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogReceiver, closeDialogFilter, Context.RECEIVER_NOT_EXPORTED);


        // The flag defaults to true, so the first-view event is logged only once, after which the
        // stored flag is false; the general view event below is logged on every creation.
        if (MMKV.defaultMMKV().decodeBool("first_measure_activity_page", true)) {
            FirebaseUtil.logClickEvent("first_start_measure_view");
            MMKV.defaultMMKV().encode("first_measure_activity_page", false);
        }

        // 日志埋点
        FirebaseUtil.logClickEvent("start_measure_view");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAndExit();
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches both requestPermissions calls in onResume.
        if (requestCode == 1) {
            // Counts as granted when the first result is anything but denied; an empty result
            // array counts as denied.
            boolean granted = grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED;

            if (granted) {

                int permissionCheck = ContextCompat.checkSelfPermission(HeartRateApp.instance.getApplicationContext(),
                        Manifest.permission.CAMERA);

                if(PackageManager.PERMISSION_GRANTED == permissionCheck) {
                    startCamera();
                }

            } else {
                // Clearing has_cam_request makes a later onResume without a rationale show
                // CameraDialog instead of a system request.
                MMKV.defaultMMKV().encode("has_cam_request", false);
                // 未允许授权 退出当前页面
                stopAndExit();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the foreground; since onPause released the camera, startCamera
        // reopens it each time.
        int permissionCheck = ContextCompat.checkSelfPermission(HeartRateApp.instance.getApplicationContext(),
                Manifest.permission.CAMERA);
        boolean hasCameraPermission = PackageManager.PERMISSION_GRANTED == permissionCheck;

        if (hasCameraPermission) {
            startCamera();
        } else {
            previewSurface.setVisibility(View.GONE);


            // With a rationale the request is made directly; otherwise has_cam_request, true until
            // a denial, chooses between a system request and CameraDialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            }  else {
                boolean hasRequest = MMKV.defaultMMKV().decodeBool("has_cam_request", true);
                // 第一次申请权限的弹窗
                if (hasRequest) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                }
                else {
                    CameraDialog cameraDialog = new CameraDialog(this);
                    cameraDialog.listener = new PermissionDialogListener(this,cameraDialog);

                    // The dialog is shown only while the activity is neither finishing nor
                    // destroyed.
                    if (!isFinishing() && !isDestroyed()) {
                        cameraDialog.show();
                    }
                }
            }
        }

    }

    public void startCamera() {
        try {
            previewSurface.setVisibility(View.VISIBLE);
            // Camera.open() opens the first back-facing camera; the preview itself starts from the
            // surface callbacks, not here.
            camera = Camera.open();
            if(null != camera)
                camera.setDisplayOrientation(90);

            if(null != wakeLock) {
                // Not reference counted, so one release frees it however many times onResume
                // acquired it.
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire();
            }

            // Both windows start now: the 20 s measuring window and the first two-second BPM
            // window.
            lastNoFingerTime = System.currentTimeMillis();
            lastCalcTime = System.currentTimeMillis();
            // A new measurement: nothing of an earlier one is averaged in.
            Arrays.fill(recentSamples, 0);
            Arrays.fill(bpmHistory, 0);
            beatCount = 0;
            sampleIndex = 0;
            bpmIndex = 0;
            trend = 1;
            heartRate = 0;
            progressBar.setCurrentProgress(0);
            percentText.setText(String.format(Locale.ENGLISH,
                    getString(R.string.measure_percent), "0%"));

            surfaceHolder = previewSurface.getHolder();

            // The callback attaches this camera when the surface is created and starts the preview
            // once its size is known.
            surfaceHolder.addCallback(surfaceCallback);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            progress = 0;


            RewardedInterstitialManager.RewardedInterstitialHolder.instance.loadAd();

        } catch (Exception e) {
            // Failures are only printed; camera may then be null, which the surface callbacks
            // check.
            e.printStackTrace();
        }

    }

    /**
     * Shared exit for cancel, back, onStop, failed frames and denied permission: stops the timer,
     * releases the wake lock and camera, then finishes.
     */
    public void stopAndExit() {
        resetMeasureState();
        progress = 0;

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if(null != camera) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        finish();
    }

    public boolean measuring = false;

    /**
     * Clearing measuring lets the next finger frame start a fresh ProgressTimerTask; cancelling
     * the Timer also ends its thread.
     */
    public void resetMeasureState() {
        measuring = false;
        progress = 0;
        if (measureTask != null) {
            measureTask.cancel();
            measureTask = null;
        }
        if (measureTimer != null) {
            measureTimer.cancel();
            measureTimer = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("MonitorApplication", "measurefreagent ----onActivityResult: ");

        // For request code 22 the camera permission is checked again on return; without it,
        // has_cam_request is cleared and the screen closes.
        if (requestCode == 22) {

            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            if (PackageManager.PERMISSION_GRANTED == permissionCheck) {
                startCamera();
            } else {
                MMKV.defaultMMKV().encode("has_cam_request", false);
                stopAndExit();
            }

        }
    }

    @Override
    public void onBackPressed() {
        stopAndExit();
    }

    /**
     * Same release as stopAndExit but without finishing; the hidden preview surface is shown again
     * by startCamera on resume.
     */
    @Override
    public void onPause() {
        super.onPause();

        previewSurface.setVisibility(View.GONE);

        resetMeasureState();
        progress = 0;

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if(null != camera) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen ends the measurement for good: the activity finishes rather than
        // resuming later.
        stopAndExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (null != closeDialogReceiver) {
            unregisterReceiver(closeDialogReceiver);
        }
    }


}
