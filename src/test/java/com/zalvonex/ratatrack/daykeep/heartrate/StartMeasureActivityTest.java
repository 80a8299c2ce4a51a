package com.zalvonex.ratatrack.daykeep.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;


import com.heartrate.monitorhealth.tracker.R;
import com.tencent.mmkv.MMKV;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import app.dialog.CameraDialog;

/** The camera is the device: Robolectric's camera shadow is fed NV21 frames made for the purpose. */
@RunWith(RobolectricTestRunner.class)
// Instrumenting the package puts System.currentTimeMillis() of the measuring code on Robolectric's clock.
@Config(instrumentedPackages = {"com.zalvonex.ratatrack.daykeep.heartrate"})
public class StartMeasureActivityTest {
    // A 16x12 preview keeps each NV21 frame at 16 * 12 * 3 / 2 = 288 bytes.
    private static final int W = 16, H = 12;

    @Before
    public void setUp() {
        // A back-facing camera is registered so the screen has one to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        // The sampling state of the screen is static and outlives one measurement.
        Arrays.fill(StartMeasureActivity.recentSamples, 0);
        Arrays.fill(StartMeasureActivity.bpmHistory, 0);
        StartMeasureActivity.beatCount = 0;
        StartMeasureActivity.sampleIndex = 0;
        StartMeasureActivity.bpmIndex = 0;
        StartMeasureActivity.trend = 1;
        // The flag is static and would otherwise leak into the next test.
        FailingCamera.failing = false;
    }

    /** A camera whose parameters cannot be read, as one in an error state. */
    @Implements(Camera.class)
    public static class FailingCamera extends ShadowCamera {
        static boolean failing;

        @Implementation
        protected Camera.Parameters getParameters() {
            if (failing) throw new RuntimeException("getParameters failed (empty parameters)");
            return super.getParameters();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A frame whose Y plane is y everywhere and whose chroma is neutral: mean red = (1192 * (y - 16)) >> 10. */
    private static byte[] frame(int y) {
        // NV21: a W*H Y plane followed by interleaved chroma at half that size.
        byte[] f = new byte[W * H * 3 / 2];
        Arrays.fill(f, 0, W * H, (byte) y);
        // 128 is zero chroma, so red depends on Y alone; for example Y 160 gives (1192 * 144) >>
        // 10 = 167.
        Arrays.fill(f, W * H, f.length, (byte) 128);
        return f;
    }

    /** Opens the screen with the camera permission granted and the preview surface ready. */
    private static StartMeasureActivity openWithCamera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        StartMeasureActivity activity = Robolectric.buildActivity(StartMeasureActivity.class).setup().get();
        assertNotNull(activity.camera);
        // Added after opening, so the preview size the screen sets when the surface is ready is W
        // x H.
        shadowOf(activity.camera.getParameters()).addSupportedPreviewSize(W, H);
        SurfaceView view = activity.findViewById(R.id.sf_preview);
        SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Robolectric never creates the surface itself, so each registered callback is run by
        // hand.
        for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, 0, 640, 480);
        }
        idle();
        return activity;
    }

    /** Runs the preview surface's callbacks, as the system does once the surface exists. */
    private static void surfaceReady(SurfaceView view, Camera camera) {
        shadowOf(camera.getParameters()).addSupportedPreviewSize(W, H);
        SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, 0, 640, 480);
        }
        idle();
    }

    /**
     * A frame every 40 ms until the camera is released: a 72-a-minute pulse for pulseSeconds, then
     * a finger held still (red 167: on the lens, too weak for a reading).
     */
    private static void hold(Camera camera, double pulseSeconds, int maxSeconds) {
        long start = SystemClock.uptimeMillis();
        // 25 frames a second for at most maxSeconds, stopping once the screen releases the camera.
        for (int i = 0; i < maxSeconds * 25 && !shadowOf(camera).isReleased(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            double t = (SystemClock.uptimeMillis() - start) / 1000.0;
            // Y swings 196..220 around 208 at 1.2 Hz, a 72-a-minute pulse; Y 160 afterwards is the
            // still finger.
            shadowOf(camera).invokePreviewCallback(frame(t < pulseSeconds ? (int) Math.round(208 + 12 * Math.sin(2 * Math.PI * 1.2 * t)) : 160));
            idle();
        }
    }

    @Test
    public void eachMeasurementAveragesOnlyItsOwnReadingsAndWithoutOneShowsNoResult() {
        // What an earlier measurement in this process leaves in the shared ring.
        Arrays.fill(StartMeasureActivity.bpmHistory, 150);
        StartMeasureActivity.bpmIndex = 3;
        StartMeasureActivity activity = openWithCamera();
        hold(activity.camera, 2.5, 25);
        // One accepted 2-s window only, so the reading is coarse; with the old ring it was 129.
        int bpm = Integer.parseInt(shadowOf(activity).getNextStartedActivity().getStringExtra("value"));
        // One window is coarse, so the tolerance here is 20 rather than the 10 of the full run.
        assertTrue("measured " + bpm, Math.abs(bpm - 72) <= 20);

        // A finger held still for the whole 20 s passes no window: nothing was measured.
        StartMeasureActivity still = openWithCamera();
        // pulseSeconds 0 holds the finger still for the whole run.
        hold(still.camera, 0, 25);
        assertTrue(still.isFinishing());
        assertNull(shadowOf(still).getNextStartedActivity());
        assertEquals(still.getString(R.string.measure_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inPlaceScreenGetsThePermissionFromSettingsAndStartsEachMeasurementAfresh() {
        MeasureActivity activity = Robolectric.buildActivity(MeasureActivity.class).setup().get();
        activity.findViewById(R.id.rl_start).performClick();
        // -1 is PERMISSION_DENIED for request code 1.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        activity.findViewById(R.id.rl_start).performClick();
        ((CameraDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_ok).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // The in-place screen opens settings with request code 12; the separate screen uses 22.
        assertEquals(12, settings.requestCode);
        assertEquals(0, settings.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // The same leftover ring as above, on the in-place screen.
        Arrays.fill(MeasureActivity.heartRateSamples, 150);
        MeasureActivity.heartRateIndex = 3;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        surfaceReady(activity.previewSurface, activity.camera);
        // The in-place screen gets up to 45 s of frames.
        hold(activity.camera, 2.5, 45);
        int bpm = Integer.parseInt(shadowOf(activity).getNextStartedActivity().getStringExtra("value"));
        assertTrue("measured " + bpm, Math.abs(bpm - 72) <= 20);
        shadowOf(activity).clearNextStartedActivities();

        // The camera permission granted above is application-wide, so start opens the camera
        // directly.
        MeasureActivity still = Robolectric.buildActivity(MeasureActivity.class).setup().get();
        still.findViewById(R.id.rl_start).performClick();
        surfaceReady(still.previewSurface, still.camera);
        hold(still.camera, 0, 45);
        assertNull(shadowOf(still).getNextStartedActivity());
        assertEquals(still.getString(R.string.measure_fail), ShadowToast.getTextOfLatestToast());
        // A failed measurement returns the in-place screen to its start view.
        assertEquals(View.VISIBLE, still.startLayout.getVisibility());
    }

    @Test
    @Config(shadows = FailingCamera.class)
    public void aCameraErrorDuringAFrameEndsTheMeasurementAsFailed() {
        StartMeasureActivity activity = openWithCamera();
        // Turned on only after opening, so the camera setup succeeds and the frame callback is
        // what fails.
        FailingCamera.failing = true;
        // A single frame is enough to end the measurement as failed.
        shadowOf(activity.camera).invokePreviewCallback(frame(200));
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.measure_fail), ShadowToast.getTextOfLatestToast());

        FailingCamera.failing = false;
        MeasureActivity inPlace = Robolectric.buildActivity(MeasureActivity.class).setup().get();
        inPlace.findViewById(R.id.rl_start).performClick();
        Camera camera = inPlace.camera;
        surfaceReady(inPlace.previewSurface, camera);
        FailingCamera.failing = true;
        shadowOf(camera).invokePreviewCallback(frame(200));
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(View.VISIBLE, inPlace.startLayout.getVisibility());
    }

    @Test
    public void fingerPulsingAt72BpmGivesAbout72AndOpensTheResult() {
        StartMeasureActivity activity = openWithCamera();
        Camera camera = activity.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(W, camera.getParameters().getPreviewSize().width);
        // The wake lock is held for as long as the camera measures.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // About 25 frames a second; the red mean swings 209..238 at 1.2 Hz (72 beats a minute)
        // on the clock the screen reads.
        long start = SystemClock.uptimeMillis();
        // At most 25 s of frames; the loop ends as soon as the screen finishes.
        for (int i = 0; i < 25 * 25 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            double t = (SystemClock.uptimeMillis() - start) / 1000.0;
            shadowOf(camera).invokePreviewCallback(frame((int) Math.round(208 + 12 * Math.sin(2 * Math.PI * 1.2 * t))));
            idle();
        }

        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeartRateDataEditActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("measure", result.getStringExtra("type"));
        int bpm = Integer.parseInt(result.getStringExtra("value"));
        // A full steady run must land within 10 beats of 72.
        assertTrue("measured " + bpm, Math.abs(bpm - 72) <= 10);
    }

    @Test
    public void cancelBackAndHomeKeyStopTheCameraAndSaveNothing() {
        // Path 0 is the cancel button, 1 the back key, 2 the home key broadcast.
        for (int path = 0; path < 3; path++) {
            StartMeasureActivity activity = openWithCamera();
            Camera camera = activity.camera;
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
                // Alternating Y 200 and 210 for 10 frames keeps the screen in its hold-on state
                // without finishing a measurement.
                shadowOf(camera).invokePreviewCallback(frame(200 + (i % 2) * 10));
                idle();
            }
            assertEquals(activity.getString(R.string.detect_hold_on), activity.statusText.getText().toString());
            if (path == 0) {
                activity.findViewById(R.id.iv_cancel).performClick();
            } else if (path == 1) {
                activity.onBackPressed();
            } else {
                // The "homekey" reason is what marks this broadcast as the home key.
                activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            }
            idle();
            assertTrue(activity.isFinishing());
            assertTrue(shadowOf(camera).isReleased());
            assertNull(activity.camera);
            assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // None of the three exits writes a record.
        assertEquals(0, HeartRateApp.instance.repository.heartRateDao.loadAll().size());
    }

    @Test
    public void refusalIsRememberedAndThenCameraDialogOpensTheAppSettings() {
        StartMeasureActivity first = Robolectric.buildActivity(StartMeasureActivity.class).setup().get();
        // The first open asks for the camera permission itself.
        assertEquals(Manifest.permission.CAMERA, shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        first.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        // The read defaults to true, so false proves the refusal was stored.
        assertFalse(MMKV.defaultMMKV().decodeBool("has_cam_request", true));
        assertTrue(first.isFinishing());
        assertNull(first.camera);

        StartMeasureActivity second = Robolectric.buildActivity(StartMeasureActivity.class).setup().get();
        CameraDialog dialog = (CameraDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The settings page is opened for this app's own package.
        assertEquals("package:" + second.getPackageName(), settings.intent.getData().toString());
        assertEquals(22, settings.requestCode);
        // Opened in this task, so its result comes when the user comes back.
        assertEquals(0, settings.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        StartMeasureActivity third = Robolectric.buildActivity(StartMeasureActivity.class).setup().get();
        ((CameraDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_cancel).performClick();
        assertTrue(third.isFinishing());
    }
}
