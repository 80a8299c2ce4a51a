/*
 * Measures pulse with the camera. startMeasure opens the camera and adds surfaceCallback, which
 * starts a torch-lit preview whose frames reach previewCallback. Each frame's mean red level is
 * compared with the rolling average of the last four; a fall after a rise counts as a beat, and
 * every window of at least two seconds becomes a bpm value, kept if within 30–180 and averaged
 * with up to two earlier ones. previewCallback posts to handler, which ends the run and opens the
 * result. The filter state is static and reset by showMeasuringView; onResume shows the newest
 * saved reading or a native ad.
 */
package app.info;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ads.AdCallback;
import app.ads.AdListener;
import app.ads.AdManager;
import app.ads.RewardedInterstitialManager;
import com.google.android.gms.ads.nativead.NativeAd;
import app.common.DateUtil;
import app.data.HeartRateListComparator;
import app.dialog.CameraDialog;
import app.image.BsStateHelper;

import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.MainActivity;
import com.zalvonex.ratatrack.daykeep.ads.HighLightView;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;
import com.zalvonex.ratatrack.daykeep.heartrate.CircleBar;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;
import com.heartrate.monitorhealth.tracker.R;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeasureFragment extends Fragment {


    /**
     * Cleared when a camera request is denied; after that requestCameraPermission shows
     * CameraDialog instead of asking again, unless the system asks for a rationale.
     */
    public boolean shouldAskPermission = true;
    // 测量相关
    public Camera camera = null;                  // Camera 实例
    public SurfaceHolder surfaceHolder = null;    // 预览 SurfaceHolder
    public PowerManager.WakeLock wakeLock = null; // 电源管理锁，防止息屏
    public Camera.Parameters params;              // Camera 参数

    /**
     * The filter state is static, so it outlives an instance; showMeasuringView clears it when a
     * measurement starts.
     */
    public static int averageIndex = 0;    // 记录当前帧平均值在 averageArray 中的索引，和 averageArray 配合实现滤波器
    /**
     * Four frames: each frame is compared with the mean of the nonzero entries, so the first
     * frames of a run are compared with fewer.
     */
    private static final int averageArraySize = 4;// averageArray 的大小，大小决定滤波器对帧平均值的平滑程度
    public static final int[] averageArray = new int[averageArraySize];    // 记录最近几帧图像的帧平均值，通过求平均简单实现滤波

    public final static AtomicBoolean isProcessingFrame = new AtomicBoolean(false);// 是否正在处理帧

    /**
     * Next slot in the three-entry ring of accepted bpm values; wraps to 0 before a write once it
     * reaches 3.
     */
    public static int beatsIndex = 0;            // 记录当前心跳在 beatsArray 中的索引，和 beatsArray 配合实现滤波器
    private static final int beatsArraySize = 3;        // beatsArray 的大小，大小决定滤波器对心跳的平滑程度
    public static final int[] beatsArray = new int[beatsArraySize];    // 记录几次心跳值，通过求平均简单实现滤波

    /**
     * A double so that beats / seconds is floating-point; reset to 0 after every window of two
     * seconds or more, accepted or not.
     */
    public static double beats = 0;                  // 当前计算窗口内检测到的心跳次数

    private final static int TYPE_RED = 1;
    private final static int TYPE_BLACK = 2;
    /**
     * Reset to TYPE_RED at each start, so the first frame that falls below the rolling average
     * counts as a beat.
     */
    public static int lastTrend = TYPE_RED;              // 帧平均值上一次的变化趋势 TYPE_RED 上升 TYPE_BLACK 下降
    /**
     * Frames with a mean red level below this take the no-finger branch, which resets progress and
     * the timeout clock.
     */
    private int type_red_average_threshold = 150;      // 判断为手指覆盖摄像头的阈值 帧平均值>=type_red_average_threshold 表示手指已覆盖摄像头

    /**
     * Start of the current bpm window; moved to now whenever a window ends, and set to 0 when
     * handler message 0 ends the run.
     */
    public long measureStartTime;         // 本轮心率计算的起始时间
    /**
     * Once a frame arrives more than 40 s after this, the run ends, so a finger held steadily on
     * the lens for 40 s completes the measurement.
     */
    public long noFingerTime;             // 没有手指的时间，用来进行测量超时判断
    /**
     * Static: true from startMeasure until a result is delivered or releaseAll runs; message 2 and
     * onResume check it.
     */
    public static boolean isMeasuring = false;
    /**
     * Last accepted smoothed bpm; showMeasuringView sets it to 0, and message 2 treats 0 as a
     * failed measurement.
     */
    public int currentRate = 80;

    public Timer percentTimer;
    public ProgressTimerTask percentTimerTask;
    private static final int PERCENT_INTERVAL = 100*4;
    public int progressPercent = 0;
    /**
     * Keeps the frame callback from starting a second timer while the finger stays on;
     * stopPercentTimer clears it.
     */
    public boolean isPercentTimerStarted = false;



    /**
     * Message 0 ends the run by releasing the camera and posting 2; message 2 shows a failure
     * toast or opens HeartRateDataEditActivity with the value; message 1 copies progressPercent
     * into the progress views. Messages run on the looper of the thread that created the fragment.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // 0: 测量超时 1: 刷新进度 2: 显示测量结果
            if (msg.what == 0) {
                // 1. 关闭当前测量相机
                if (camera != null) {
                    // The preview callback is cleared before release so no frame reaches
                    // previewCallback for a released camera.
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                measureStartTime = 0;
                // 2. 显示测量完成图标
                completeIcon.setVisibility(View.VISIBLE);
                if (handler != null) {
                    // The result goes out as a separate message, handled after this one.
                    handler.sendEmptyMessage(2);
                }
            } else if (msg.what == 2) {
                // Frames queued behind the first timeout post more result messages: one result.
                if (!isMeasuring) {
                    return;
                }
                // 测量结果
                stopPercentTimer();
                // No window passed the range check, so there is no reading to pass on.
                if (currentRate == 0) {
                    Toast.makeText(getActivity(), getString(R.string.measure_fail), Toast.LENGTH_SHORT).show();
                    stopMeasure();
                    return;
                }
                Intent intent = new Intent(getActivity(), HeartRateDataEditActivity.class);
                intent.putExtra("type", "measure");
                // Sends the last accepted smoothed bpm of this measurement.
                intent.putExtra("value", "" + currentRate);
                startActivity(intent);
                // Marking the run as ended makes any later 2 messages return at once; the camera
                // was already released by message 0.
                isMeasuring = false;
            } else if (msg.what == 1) {
                try {
                    circleProgressBar.setCurrentProgress(progressPercent);
                    // progressPercent 25 is formatted into R.string.measure_percent as "25%"; any
                    // failure here is only logged.
                    percentText.setText(String.format(Locale.ENGLISH,getString(R.string.measure_percent),progressPercent+"%"));
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public SurfaceView previewSurface;
    public CircleBar circleProgressBar;
    public TextView hrValueText;
    public TextView percentText;
    public TextView measureStatusText;
    public TextView noFingerText;
    public TextView dateText;
    public TextView timeText;
    public TextView heartRateText;
    public TextView firstTimeText;
    public TextView howTitleText;
    public TextView howToMeasureText;
    public ImageView cancelIcon;
    public ImageView completeIcon;
    public RelativeLayout startButtonLayout;
    public ConstraintLayout startLayout;
    public ConstraintLayout measuringLayout;
    public ConstraintLayout dataItemLayout;
    public ConstraintLayout adContainer;
    public FrameLayout adPlaceholder;
    public HighLightView adHighlightView;

    /**
     * Added to the preview holder in startMeasure: surfaceCreated attaches the camera to the
     * surface and installs previewCallback, and surfaceChanged sets the preview size and torch and
     * starts the preview. Each step is skipped while camera is null.
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback()
    {
        // 创建时调用
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            Log.e("measure", "surfaceCreated: " );
            try
            {
                if (camera != null)
                {
                    camera.setPreviewDisplay(surfaceHolder);    // 通过 surfaceview 显示取景画面
                    camera.setPreviewCallback(previewCallback);// 设置回调
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // 销毁时调用
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            Log.e("measure", "surfaceDestroyed: " );
            if (camera != null) {
                // Only stops the preview; releasing the camera is left to releaseAll or message 0.
                camera.stopPreview();
            }
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height)
        {
            try {
                if (camera == null) {
                    return;
                }
                Log.e("measure", "surfaceChanged: " );
                params = camera.getParameters();
                List<Camera.Size> supportedPreviewSizes = params.getSupportedPreviewSizes();
                Camera.Size optimalSize = null;
                // Picks the smallest supported size that fits within the surface. Example for a
                // 1080x1920 surface: 1920x1080 is too wide, 640x480 fits, and 320x240 fits with a
                // smaller area, so 320x240 wins. If nothing fits, the camera's default size stays.
                for (Camera.Size size : supportedPreviewSizes) {
                    // 选择尺寸小于等于给定宽度和高度的最小尺寸
                    if (size.width <= width && size.height <= height &&
                            (optimalSize == null || size.width * size.height < optimalSize.width * optimalSize.height)) {
                        optimalSize = size;
                    }
                }
                Log.e("measure", "getPreviewSize: " );
                // 设置适当的预览尺寸
                if (optimalSize != null) {
                    params.setPreviewSize(optimalSize.width, optimalSize.height);
                }
                // Torch mode keeps the flash lit for the whole preview, lighting the finger on the
                // lens.
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs once per preview frame: ends the run after 40 s without a no-finger frame, otherwise
     * updates the two filters and the views, or resets progress when no finger covers the lens.
     */
    public Camera.PreviewCallback previewCallback = new Camera.PreviewCallback()
    {
        // surfaceview 取景帧预览回调，用于心跳测量
        @SuppressLint("StringFormatInvalid")
        @Override
        public void onPreviewFrame(byte[] data, Camera cam)
        {
            Camera.Size cameraSize = null;
            try
            {
                cameraSize = cam.getParameters().getPreviewSize();
            }
            catch (Exception ex)
            {
                // 获取失败时 cameraSize 为 null
            }
            // If the parameters could not be read (e.g. the camera is in an error state), the
            // measurement fails.
            if (cameraSize == null) {
                Toast.makeText(getActivity(), getString(R.string.measure_fail), Toast.LENGTH_SHORT).show();
                stopMeasure();
                return;
            }
            final int width = cameraSize.width;
            final int height = cameraSize.height;
            lastFrameTime = System.currentTimeMillis();

            // Example: a finger placed 5 s after start leaves noFingerTime at 5 s, so the first
            // frame after 45 s posts message 0.
            if (lastFrameTime - noFingerTime > 40000){
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
                return;
            }

            // 当前帧的平均值
            int imgAvg = BsStateHelper.getAverageRed(data.clone(), height, width);
            if (imgAvg >= type_red_average_threshold) {
                // The progress timer starts once per stretch of finger contact; the no-finger
                // branch stops it and clears the flag.
                if (!isPercentTimerStarted){
                    startPercentTimer();
                }

                // 显示提示信息
                noFingerText.setVisibility(View.GONE);
                percentText.setVisibility(View.VISIBLE);
                measureStatusText.setText(getString(R.string.detect_hold_on));
                // 计算平滑后的帧数据，利用 averageArray 存储历史数据
                int rollingAverage = 0;
                int averageArrayCnt = 0;
                // Unfilled zero slots are skipped. Example: slots 150, 160, 170, 0 give 480 / 3 =
                // 160.
                for (int i = 0; i < averageArray.length; i++) {
                    if (averageArray[i] > 0) {
                        rollingAverage += averageArray[i];
                        averageArrayCnt++;
                    }
                }
                // On the first frame every slot is 0, so the average is 0 and any positive frame
                // counts as a rise.
                rollingAverage = averageArrayCnt > 0 ? rollingAverage / averageArrayCnt : 0;

                // 帧平均值由升转降时记为一次心跳
                int lastType = lastTrend;
                // A beat is counted only on a change from rising to falling. Example: with the
                // rolling average near 160, frames 165 then 158: 165 sets TYPE_RED, 158 sets
                // TYPE_BLACK and adds a beat. A frame equal to the average keeps the trend.
                if (imgAvg < rollingAverage) {
                    lastTrend = TYPE_BLACK;
                    if (TYPE_BLACK != lastType) {
                        beats += 1;
                    }
                }
                else if (imgAvg > rollingAverage) {
                    lastTrend = TYPE_RED;
                }

                // The current frame is stored only after the comparison, so it never counts in its
                // own rolling average.
                if (averageIndex == averageArraySize) {
                    averageIndex = 0;
                }
                averageArray[averageIndex] = imgAvg;
                averageIndex++;


                // 处理当前帧的bpm值，利用 beatsArray、beatsArraySize 存储最近几次的心跳值
                long currentTime = System.currentTimeMillis();
                double totalTimeInSecs = (currentTime - measureStartTime) / 1000d;
                // Windows shorter than 2 s give no bpm value.
                long freqTime = 2 + 0;
                // Example: 3 beats in 2.4 s give (3 / 2.4) * 60 = 75 bpm, cast down to an int.
                if (totalTimeInSecs >= freqTime) {
                    // 计算bpm值
                    int beatAvg = (int) ((beats / totalTimeInSecs) * 60);

                    // Out-of-range or saturated frames restart the window without storing a value;
                    // beats is still reset below.
                    if (beatAvg < 30 || beatAvg > 180 || imgAvg == 255) {
                        // 重置计数，失败了重新测量
                        measureStartTime = System.currentTimeMillis();
                    } else {
                        if (beatsIndex == beatsArraySize) {
                            beatsIndex = 0;
                        }
                        // Writes over the oldest of the three values once the ring is full.
                        beatsArray[beatsIndex] = beatAvg;
                        // 滑动滤波窗口
                        beatsIndex++;

                        // 求出现实bpm的平均值作为最终结果
                        int beatsArrayAvg = 0;
                        int beatsArrayCnt = 0;
                        // Zero slots are skipped, and beatsArrayCnt is at least 1 because the
                        // value just stored is 30 or more. Example: 72, 78, 0 give 150 / 2 = 75.
                        for (int i = 0; i < beatsArray.length; i++) {
                            if (beatsArray[i] > 0) {
                                beatsArrayAvg += beatsArray[i];
                                beatsArrayCnt++;
                            }
                        }
                        // Integer division drops the remainder: 73 and 78 give 151 / 2 = 75.
                        int finalHeartRate = beatsArrayAvg / beatsArrayCnt;
                        currentRate = finalHeartRate;
                        hrValueText.setText(""+finalHeartRate);
                        // 将 startIime 更新为当前时间，即重新开始一轮计算
                        measureStartTime = System.currentTimeMillis();
                    }
                    // 重置心跳值
                    beats = 0;
                }
            }
            else {
                // 手指未覆盖摄像头：记录时间，重置进度和提示
                noFingerTime = System.currentTimeMillis();
                // Lifting the finger stops the progress timer, which also sets progressPercent to
                // 0.
                stopPercentTimer();
                if (handler != null) {
                    // Drops pending progress refreshes so the ring is not redrawn with an old
                    // value after the reset.
                    handler.removeMessages(1);
                }
                circleProgressBar.setCurrentProgress(0);
                progressPercent = 0;
                noFingerText.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.GONE);
                measureStatusText.setText(getString(R.string.press_finger));
                hrValueText.setText("_ _");
            }
            isProcessingFrame.set(false);
        }
    };


    /**
     * For request code 12, rechecks the camera permission: a grant starts a measurement, otherwise
     * the fragment stops asking.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("MonitorApplication","measurefreagent ----onActivityResult: " );
        if (requestCode == 12) {
            int state = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            if (state != PackageManager.PERMISSION_DENIED) {
                startMeasure();
            }
            else {
                shouldAskPermission = false;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_measure, container, false);
    }

    /**
     * Binds the views, creates the wake lock once and attaches the click listeners, each holding
     * this fragment.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        startLayout = view.findViewById(R.id.cl_start);
        ImageView ivBack = view.findViewById(R.id.iv_back);
        ImageView ivVoice = view.findViewById(R.id.iv_voice);
        startButtonLayout = view.findViewById(R.id.rl_start);
        firstTimeText = view.findViewById(R.id.tv_first);
        howToMeasureText = view.findViewById(R.id.tv_how_to_measure);
        dataItemLayout = view.findViewById(R.id.cl_item_data);
        heartRateText = view.findViewById(R.id.tv_heart_rate);
        dateText = view.findViewById(R.id.tv_date);
        timeText = view.findViewById(R.id.tv_time);
        measuringLayout = view.findViewById(R.id.cl_measuring);
        cancelIcon = view.findViewById(R.id.iv_cancel);
        howTitleText = view.findViewById(R.id.tv_how_title);
        hrValueText = view.findViewById(R.id.tv_hr_value);
        circleProgressBar = view.findViewById(R.id.circle_bar);
        previewSurface = view.findViewById(R.id.sf_preview);
        completeIcon = view.findViewById(R.id.iv_complete);
        percentText = view.findViewById(R.id.tv_measure_percent);
        noFingerText = view.findViewById(R.id.tv_no_finger);
        measureStatusText = view.findViewById(R.id.tv_measure_text);
        adContainer = view.findViewById(R.id.ad);
        ConstraintLayout adLayout = view.findViewById(R.id.cl_ad);
        adPlaceholder = view.findViewById(R.id.ad_place_holder);
        adHighlightView = view.findViewById(R.id.ads_highlight);
        if (getActivity()!=null){
            // FULL_WAKE_LOCK keeps the screen fully on while measuring; startMeasure acquires it
            // and releaseAll releases it.
            wakeLock = ((PowerManager) getActivity().getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
        }
        startButtonLayout.setOnClickListener(new StartClickListener(this));
        howToMeasureText.setOnClickListener(new HowClickListener(this));
        howTitleText.setOnClickListener(new HowTitleClickListener(this));
        cancelIcon.setOnClickListener(new CancelClickListener(this));
        dataItemLayout.setOnClickListener(new DataClickListener(this));
    }

    /**
     * Checks through the application context, so it does not need the fragment to be attached; any
     * state other than PERMISSION_DENIED counts as granted.
     */
    public final boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(
                HeartRateApp.instance.getApplicationContext(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED;
    }

    /**
     * Chooses between the system request (code 1) and CameraDialog; returns at once when detached.
     */
    public final void requestCameraPermission() {
        if (getActivity()==null){
            return;
        }
        // When the system wants a rationale, the request is made again even if an earlier one was
        // denied.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            if (shouldAskPermission) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                // After a denial with no rationale, CameraDialog is shown with an
                // AppSettingsDialogListener, but only while the activity is neither finishing nor
                // destroyed.
                FragmentActivity activityContext = getActivity();
                if (getActivity()!=null){
                    CameraDialog cameraDialog = new CameraDialog(activityContext);
                    cameraDialog.listener = new AppSettingsDialogListener(this,cameraDialog);
                    if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
                        cameraDialog.show();
                    }
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // An empty grantResults, as from a cancelled request, is handled as a denial.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                if (hasCameraPermission()) {
                    startMeasure();
                }
            } else {
                shouldAskPermission = false;
            }
        }
    }

    /**
     * EventBus delivers this on the main thread; only the string "refreshNative" reloads the ad.
     * The fragment is registered only while it is visible and no reading is saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNative(String source) {
        if (TextUtils.equals(source, "refreshNative")){
            showNativeAd();
        }
    }

    public long lastFrameTime = 0;
    /**
     * Handle from loadBanner; passed back on the next load and to destroyBanner on pause or hide.
     */
    public NativeAd nativeAdHandle;
    /**
     * First reading after sorting in onResume; null when none is saved, which switches the screen
     * to the ad area.
     */
    public HeartRate latestHeartRate;


    /**
     * Hiding tears down the ad and event subscription; showing may start a pending measurement
     * and, with no saved reading, reloads the ad. Exceptions are only logged.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        try {
            if (hidden) {
                Log.e("measurefragment", "onHiddenChanged: hidden" );
                AdManager.AdManagerHolder.instance.destroyBanner(nativeAdHandle);
                adPlaceholder.removeAllViews();
                // 注销事件总线
                if (EventBus.getDefault().isRegistered(this)){
                    EventBus.getDefault().unregister(this);
                }
            } else {
                Log.e("measurefragment", "onHiddenChanged: ! hidden" );
                // openMeasureOnResume is consumed by whichever of onHiddenChanged or onResume sees
                // it first, so one request starts one measurement.
                if (MainActivity.openMeasureOnResume) {
                    MainActivity.openMeasureOnResume = false;
                    startMeasure();
                }
                if (latestHeartRate == null) {
                    Log.e("measurefragment", "onHiddenChanged: ! hidden   heartRate == null" );
                    if (adHighlightView.getVisibility() == View.GONE) {
                        adHighlightView.setVisibility(View.VISIBLE);
                    }
                    // 注册事件总线
                    if (!EventBus.getDefault().isRegistered(MeasureFragment.this)) {
                        EventBus.getDefault().register(MeasureFragment.this);
                    }
                    // The ad is reloaded only when more than 10 s have passed since it was last
                    // closed; onClosed in showNativeAd stores that time under
                    // "measure_native_show", and with no stored time the default 0 lets it load.
                    if (System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("measure_native_show", 0) > 10 * 1000) {
                        Log.e("measurefragment", "onHiddenChanged: ! hidden   heartRate == null  showNativeAd" );
                        showNativeAd();
                    }

                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            AdManager.AdManagerHolder.instance.destroyBanner(nativeAdHandle);
            adPlaceholder.removeAllViews();
            // 注销事件总线
            if (EventBus.getDefault().isRegistered(MeasureFragment.this)){
                EventBus.getDefault().unregister(MeasureFragment.this);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads all saved readings and shows the first after HeartRateListComparator sorts them; with
     * none, the ad area is shown and, when visible and not measuring, an ad is loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("measurefragment", "onresume  initData");
        List<HeartRate> heartRateList = HeartRateApp.instance.repository.heartRateDao.loadAll();
        if (heartRateList.size()<=0){
            heartRateList = new ArrayList<>();
        }
        if (heartRateList.size() > 0) {
            heartRateList.sort(new HeartRateListComparator());
            latestHeartRate = heartRateList.get(0);
        }else {
            latestHeartRate = null;
        }
        if (latestHeartRate != null) {
            Log.e("measurefragment", "onresume  initData  heartRate != null");
            firstTimeText.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            dataItemLayout.setVisibility(View.VISIBLE);
            heartRateText.setText(latestHeartRate.getValue() + "");
            dateText.setText(DateUtil.formatDate(latestHeartRate.getDate(), "MMM d, yyyy"));
            timeText.setText(DateUtil.formatDate(latestHeartRate.getDate(), "HH:mm"));

        }
        else {
            firstTimeText.setVisibility(View.GONE);
            dataItemLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            try {

                if (!isHidden() && !isMeasuring) {
                    Log.e("measurefragment", "onresume  initData  !isHidden() && !measuring");
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this);
                    }
                    if (System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("measure_native_show", 0) > 10 * 1000) {
                        if (adHighlightView.getVisibility() == View.GONE) {
                            adHighlightView.setVisibility(View.VISIBLE);
                        }
                        Log.e("measurefragment", "onresume  initData  !isHidden() && !measuring   showNativeAd");
                        showNativeAd();
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (MainActivity.openMeasureOnResume) {
            MainActivity.openMeasureOnResume = false;
            startMeasure();
        }
    }

    /**
     * Replaces the shared AdManager listener and callback on each call, so the latest call owns
     * them; closing the ad hides the highlight and stores the close time read by the 10 s checks.
     */
    public final void showNativeAd() {
        AdManager.AdManagerHolder.instance.adListener = new AdListener() {
            @Override
            public void onClosed() {
                adHighlightView.setVisibility(View.GONE);
                MMKV.defaultMMKV().encode("measure_native_show",System.currentTimeMillis());
            }
        };
        AdManager.AdManagerHolder.instance.adCallback = new NoOpAdCallback();
        nativeAdHandle = AdManager.AdManagerHolder.instance.loadBanner(adPlaceholder, nativeAdHandle);
    }

    /**
     * Every onStop ends any measurement and releases the camera and wake lock.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopMeasure();
    }

    // 释放相机、唤醒锁等资源，并恢复开始界面
    private void releaseAll() {
        try {
            // Guarded so that a view failure cannot keep the flag, timer, wake lock and camera
            // below from being released.
            showMeasuringView(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isMeasuring = false;
        stopPercentTimer();
        progressPercent = 0;
        // 停止采集，释放资源
        if (wakeLock != null && wakeLock.isHeld()) {
            // One release frees the lock because startMeasure makes it non-reference-counted.
            wakeLock.release();
        }
        if (camera != null) {
            Log.e("measure", "stopMeasure: camera.release()" );
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }


    /**
     * Opens the camera, keeps the screen on, resets and shows the measuring view and hooks the
     * preview surface; without permission it asks for it instead.
     */
    public final void startMeasure() {
        // 开始心跳测量
        if (hasCameraPermission()) {
            try {
                Log.e("measure", "startMeasure: Camera.open()" );
                // Camera.open() opens the first back-facing camera and returns null when there is
                // none; it throws when the camera is unavailable, which the catch below logs.
                camera = Camera.open();
                if (camera != null) {
                    camera.setDisplayOrientation(90);//rotate to portrait
                    Log.e("measure", "startMeasure: Camera.open()90" );
                }
                if (wakeLock != null) {
                    wakeLock.setReferenceCounted(false);
                    wakeLock.acquire();
                }
                showMeasuringView(false);
                isMeasuring = true;
                Log.e("measure", "startMeasure: mSvPreview.getHolder()" );
                surfaceHolder = previewSurface.getHolder();
                // Preview setup goes on in surfaceCallback once the surface, made visible by
                // showMeasuringView, is created and sized.
                surfaceHolder.addCallback(surfaceCallback);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                progressPercent = 0;
                RewardedInterstitialManager.RewardedInterstitialHolder.instance.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("measure", "startMeasure: Exception" );
            }
        } else {
            requestCameraPermission();
        }
    }

    /**
     * true shows the start layout; false shows the measuring layout and resets the timeout clock,
     * window start, both filters, beat count, trend, currentRate and progress.
     */
    public final void showMeasuringView(boolean showStartLayout) {
        if (showStartLayout){
            startLayout.setVisibility(View.VISIBLE);
            measuringLayout.setVisibility(View.GONE);
            previewSurface.setVisibility(View.GONE);
        }else {
            startLayout.setVisibility(View.GONE);
            measuringLayout.setVisibility(View.VISIBLE);
            hrValueText.setText("_ _");
            previewSurface.setVisibility(View.VISIBLE);
            completeIcon.setVisibility(View.GONE);
            noFingerTime = System.currentTimeMillis();// 初始化超时判断的起始时间
            measureStartTime = System.currentTimeMillis();
            // A new measurement: nothing of an earlier one is averaged in or passed on.
            Arrays.fill(averageArray, 0);
            Arrays.fill(beatsArray, 0);
            averageIndex = 0;
            beatsIndex = 0;
            beats = 0;
            lastTrend = TYPE_RED;
            // 0 marks that no value has been accepted yet; message 2 then reports a failure.
            currentRate = 0;
            circleProgressBar.setCurrentProgress(0);
            percentText.setText(String.format(Locale.ENGLISH,getString(R.string.measure_percent),"0%"));
        }
    }

    /**
     * The first run is immediate, then every PERCENT_INTERVAL (400 ms) on the Timer's own thread.
     */
    private void startPercentTimer(){
        percentTimer = new Timer();
        percentTimerTask = new ProgressTimerTask(this);
        percentTimer.schedule(percentTimerTask,0,PERCENT_INTERVAL);
        isPercentTimerStarted = true;
    }
    /**
     * Can run when no timer exists: the null checks skip the cancels. Also zeroes progressPercent.
     */
    public final void stopPercentTimer(){
        isPercentTimerStarted = false;
        progressPercent = 0;
        if (percentTimerTask!=null) {
            percentTimerTask.cancel();
            percentTimerTask = null;
        }
        if (percentTimer!=null){
            percentTimer.cancel();
            percentTimer = null;
        }
    }

    // 停止测量并释放资源
    public final void stopMeasure() {
        Log.e("measure", "stopMeasure: " );
        releaseAll();
    }

    public static final class NoOpAdCallback implements AdCallback {
        @Override
        public void onAdEvent() {
        }
    }

}
