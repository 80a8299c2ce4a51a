/*
 * Runs a timed, guided breathing session for one exercise, passed in the launching intent under
 * "data". onCreate picks the inhale, hold and exhale lengths from the exercise id, builds the step
 * hint and starts a three-second countdown on TimerHandler. The last countdown tick reveals the
 * circles and calls startCircleAnim for the inhale step, then a once-a-second tick fills the
 * progress bar. startCircleAnim chooses its sound and animation by the phase field and hands the
 * running set to CircleAnimatorListener and RotationUpdateListener. confirmExit pauses the
 * animation and the tick while the exit dialog is open, and a 1003 message saves the session as
 * done and opens the result screen.
 */
package com.zalvonex.ratatrack.daykeep.breath;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import ads.util.BsResultUtils;

import app.ads.ActivityTransition;
import app.common.FirebaseUtil;
import app.data.BreathRepository;
import app.dialog.BreathExitDialog;
import app.dialog.ConfirmCallback;

import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathBean;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathStringBean;

import com.heartrate.monitorhealth.tracker.R;

import anim.CircleAnimatorListener;
import anim.RotationUpdateListener;

public class BreathingTrainingActivity extends BaseActivity implements View.OnClickListener {
    public TextView actionText;
    public TextView downTimeText;
    /**
     * Phase code read by startCircleAnim. 2003 plays soundIds[0] and shrinks the circles from 1.0
     * to 0.7, 2002 plays soundIds[1] and only rotates the outer circle, and 2001 plays soundIds[2]
     * and grows them back. It starts at 2003, matching the inhale step that follows the countdown.
     */
    public int phase = 2003;
    public int extraState = 0;
    /**
     * Step lengths in milliseconds, set per breathType in onCreate; whole seconds are expected,
     * since startCircleAnim splits a step into duration / 1000 slices and the hint divides by
     * 1000.
     */
    public int inhaleDuration;
    public int holdDuration;
    public int exhaleDuration;
    /**
     * Second hold after exhaling; reset to 0 in onCreate and nonzero only for breathType 4, where
     * it switches the hint to the four-step form.
     */
    public int lastHoldDuration;

    public ImageView outerCircle;
    public ImageView middleCircle;
    public ImageView innerCircle;
    public ConstraintLayout centerRoot;
    public ImageView countdownImage;
    public View centerBg;
    public View centerDeepBg;
    public ProgressBar progressBar;
    public TextView endText;
    public ImageView backButton;
    public TextView titleText;
    public TextView progressTip;
    public BreathStringBean breathBean;
    /**
     * Session length taken from the exercise's minute count, e.g. time "5" gives 300000 ms;
     * elapsedMs counts up toward it in 1000 ms ticks.
     */
    public int totalDurationMs;
    public int elapsedMs;

    public int breathType;
    /**
     * Carries the countdown (1001), progress ticks (1002) and session finish (1003); created with
     * the activity, so it runs on the main thread's looper.
     */
    public TimerHandler timerHandler = new TimerHandler();

    /**
     * Number of one-second slices in the current step, set by startCircleAnim.
     */
    public int cycleCount;

    public AnimatorSet circleAnimatorSet;

    public MediaPlayer mediaPlayer;
    /**
     * Indexed by phase in startCircleAnim: 0 for 2003, 1 for 2002, 2 for 2001.
     */
    public int[] soundIds = {R.raw.inh1, R.raw.hh1, R.raw.e1};

    /**
     * Decremented by each 1001 message: 3 to 2 and 2 to 1 swap the countdown image, 1 to 0 starts
     * the session.
     */
    public int countdownSeconds = 3;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breathing_training);
        Intent intent = getIntent();
        if (intent != null) {
            breathBean = intent.getParcelableExtra("data");
            // Exercise ids 1 to 8 map to breathType 0 to 7; any other id hits the default case and
            // leaves all step lengths at 0.
            breathType = (int) (breathBean.getId() - 1);
            // The time string must be whole minutes; Integer.parseInt throws NumberFormatException
            // on anything else.
            totalDurationMs = Integer.parseInt(breathBean.getTime()) * 60 * 1000;
        }
        lastHoldDuration = 0;

        switch (breathType) {
            case 0:
                inhaleDuration = 4000;
                holdDuration = 0;
                exhaleDuration = 4000;
                break;
            case 1:
                inhaleDuration = 4000;
                holdDuration = 7000;
                exhaleDuration = 8000;
                break;
            case 2:
                inhaleDuration = 5000;
                holdDuration = 0;
                exhaleDuration = 6000;
                break;
            case 3:
                inhaleDuration = 4000;
                holdDuration = 0;
                exhaleDuration = 4000;
                break;
            case 4:
                inhaleDuration = 4000;
                holdDuration = 4000;
                exhaleDuration = 4000;
                lastHoldDuration = 4000;
                break;
            case 5:
                inhaleDuration = 4000;
                holdDuration = 0;
                exhaleDuration = 6000;
                break;
            case 6:
                inhaleDuration = 2000;
                holdDuration = 0;
                exhaleDuration = 8000;
                break;
            case 7:
                inhaleDuration = 6000;
                holdDuration = 0;
                exhaleDuration = 2000;
                break;
            default:
                break;
        }

        titleText = findViewById(R.id.tv_title);
        actionText = findViewById(R.id.action_tv);
        countdownImage = findViewById(R.id.three_down_iv);
        centerRoot = findViewById(R.id.center_root);
        innerCircle = findViewById(R.id.inner_circle);
        middleCircle = findViewById(R.id.middle_circle);
        outerCircle = findViewById(R.id.outer_circle);
        downTimeText = findViewById(R.id.down_time_tv);
        centerBg = findViewById(R.id.center_bg);
        centerDeepBg = findViewById(R.id.center_deep_bg);
        progressBar = findViewById(R.id.line_progress);
        endText = findViewById(R.id.end_tv);
        backButton = findViewById(R.id.back);
        progressTip = findViewById(R.id.progress_tip);

        titleText.setText(BsResultUtils.getLocalizedText(this, breathBean.getTitle()));

        // Lists each step with its seconds, e.g. breathType 1 gives
        // inhale(4s)>hold(7s)>exhale(8s); the four-step form for breathType 4 ends with ">".
        if (lastHoldDuration > 0) {
            progressTip.setText(getString(R.string.inhale)+"(" + inhaleDuration / 1000 + "s)>" + getString(R.string.hold_your_breath)+"(" + holdDuration / 1000 + "s)>" + getString(R.string.exhale)+
                    "(" + exhaleDuration / 1000 + "s)>" +getString(R.string.hold_your_breath)+ "(" + lastHoldDuration / 1000 + "s)>");
        } else {
            if (holdDuration > 0) {
                progressTip.setText(getString(R.string.inhale)+"(" + inhaleDuration / 1000 + "s)>" + getString(R.string.hold_your_breath)+"(" + holdDuration / 1000 + "s)>" + getString(R.string.exhale)+
                        "(" + exhaleDuration / 1000 + "s)");
            } else {
                progressTip.setText(getString(R.string.inhale)+"(" + inhaleDuration / 1000 + "s)>" +getString(R.string.exhale)+ "(" + exhaleDuration / 1000 + "s)");
            }
        }
        // Shows the inhale seconds, e.g. 4, before the first step starts.
        downTimeText.setText("" + inhaleDuration / 1000);
        progressBar.setProgress(0);
        // First countdown tick after one second; the 1001 case reposts itself until
        // countdownSeconds reaches 0.
        timerHandler.sendEmptyMessageDelayed(1001, 1000);
        backButton.setOnClickListener(this);
        endText.setOnClickListener(this);
    }

    public class TimerHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // Pre-decrement: the ticks see 2, 1, then 0, so the session starts three
                    // seconds after onCreate.
                    if (--countdownSeconds > 0) {
                        timerHandler.sendEmptyMessageDelayed(1001, 1000);
                        if (countdownSeconds == 2) {
                            countdownImage.setImageResource(R.drawable.iv_breathe_countdown_two);
                        } else if (countdownSeconds == 1) {
                            countdownImage.setImageResource(R.drawable.iv_breathe_countdown_one);
                        }
                        // Returns so countdown ticks don't also queue a 1002 progress tick.
                        return;
                    }
                    countdownImage.setVisibility(View.GONE);
                    centerRoot.setVisibility(View.VISIBLE);
                    startCircleAnim(BreathingTrainingActivity.this, inhaleDuration);
                    // Breaks to the shared repost below, which starts the 1002 progress ticks.
                    break;
                case 1002:
                    // Example: with totalDurationMs 60000, after 30 ticks elapsedMs is 30000 and
                    // progress is 50; once the total is reached the bar is pinned at 100 while
                    // ticks keep arriving.
                    if (elapsedMs < totalDurationMs) {
                        elapsedMs += 1000;
                        int progress = elapsedMs * 100 / totalDurationMs;
                        progressBar.setProgress(progress);
                    } else {
                        progressBar.setProgress(100);
                    }
                    break;
                case 1003:
                    // Stores the session as done with the current time before leaving, so the
                    // result screen sees the saved record.
                    // Written synchronously: the result screen reads the tasks as soon as it opens.
                    new BreathRepository().breathBeanDao.update(new BreathBean(breathBean.getId(), breathBean.getOrder(), breathBean.getGroup(),
                            true, breathBean.getTime(), breathBean.isLocked(),
                            System.currentTimeMillis()));
                    progressBar.setProgress(0);
                    // Hands the same exercise to BreathResultActivity under the same "data" key
                    // this screen reads.
                    Intent intent = new Intent(BreathingTrainingActivity.this, BreathResultActivity.class);
                    intent.putExtra("data", breathBean);
                    startActivity(intent);
                    finish();
                    ActivityTransition.showInterAds(BreathingTrainingActivity.this);
                    // Returns instead of breaking so no further 1002 tick is queued after the
                    // session ends.
                    return;
                default:
                    return;
            }
            // Both the last 1001 tick and each 1002 queue the next 1002, so ticks run once a
            // second until confirmExit or onDestroy removes them.
            timerHandler.sendEmptyMessageDelayed(1002, 1000);
        }
    }

    /**
     * During the countdown the circles are still hidden, so it leaves at once; otherwise it
     * freezes the animation and progress ticks and lets the dialog decide. Sound is stopped in
     * both cases and is not restarted on cancel.
     */
    public final void confirmExit() {
        stopSound();
        if (centerRoot.getVisibility() != View.VISIBLE) {
            finish();
            return;
        }
        if (circleAnimatorSet != null) {
            circleAnimatorSet.pause();
        }
        if (timerHandler != null) {
            // Only the 1002 ticks are removed; elapsedMs is kept, so the bar resumes where it
            // stopped.
            timerHandler.removeMessages(1002);
        }
        BreathExitDialog dialog = new BreathExitDialog(this);
        // Not cancelable: leaving it by back/outside would keep the session paused with no answer.
        dialog.setCancelable(false);
        dialog.listener = new ConfirmCallback() {
            @Override
            public void onCancel() {
                // Undoes confirmExit: resumes the paused set and restarts the 1002 chain.
                if (circleAnimatorSet != null) {
                    circleAnimatorSet.resume();
                }
                if (timerHandler !=null)
                timerHandler.sendEmptyMessageDelayed(1002, 1000);
            }

            @Override
            public void onConfirm() {
                // -1 matches none of the phase codes that startCircleAnim checks.
                phase = -1;
                if (circleAnimatorSet != null) {
                    circleAnimatorSet.cancel();
                }
                if (timerHandler != null) {
                    // Clears every pending message, including any queued 1003, so the session is
                    // not saved as done.
                    timerHandler.removeCallbacksAndMessages(null);
                }
                progressBar.setProgress(0);
                FirebaseUtil firebaseUtil = FirebaseUtil.FirebaseUtilHolder.instance;
                FirebaseUtil.logClickEvent("exit_training_affirm");
                finish();
            }
        };
        dialog.show();
    }

    /**
     * Starts one breathing step of duration ms. It expects at least 1000 ms, so that cycleCount is
     * at least 1 and rotations[cycleCount - 1] exists. The set's duration applies to every child
     * animator, so all of them span the whole step after a 200 ms start delay.
     */
    public static void startCircleAnim(BreathingTrainingActivity breathingTrainingActivity, int duration) {
        Log.e("breath","startCircleAnim: "+breathingTrainingActivity.phase);
        if (breathingTrainingActivity.phase == 2003){
            breathingTrainingActivity.playSound(breathingTrainingActivity.soundIds[0]);
        }else if (breathingTrainingActivity.phase == 2002){
            breathingTrainingActivity.playSound(breathingTrainingActivity.soundIds[1]);
        }else if (breathingTrainingActivity.phase == 2001){
            breathingTrainingActivity.playSound(breathingTrainingActivity.soundIds[2]);
        }
        // Builds rotations in descending order: with duration 4000, cycleCount is 4 and rotations
        // becomes {1.0, 0.75, 0.5, 0.25}, and value starts at the last, smallest entry; both
        // arrays are shared with RotationUpdateListener.
        breathingTrainingActivity.cycleCount = duration / 1000;
        float[] deltaValue = new float[]{1.0f / breathingTrainingActivity.cycleCount};
        float[] rotations = new float[breathingTrainingActivity.cycleCount];
        int i = 0;
        while (i < breathingTrainingActivity.cycleCount) {
            int index = breathingTrainingActivity.cycleCount - i - 1;
            rotations[index] = deltaValue[0] * (i + 1);
            i++;
        }
        ValueAnimator outerAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.outerCircle, "rotation", 0.0f, 360.0f);
        ValueAnimator centerAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.innerCircle, "rotation", 0.0f, 360.0f);
        ValueAnimator middleAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.middleCircle, "rotation", 0.0f, -360.0f);
        final float[] value = new float[]{rotations[breathingTrainingActivity.cycleCount - 1]};

        outerAnimator.addUpdateListener(new RotationUpdateListener(breathingTrainingActivity, value, rotations));
        // Listeners are removed before cancel, so the replaced set's CircleAnimatorListener gets
        // no cancel or end callback.
        if (breathingTrainingActivity.circleAnimatorSet != null) {
            breathingTrainingActivity.circleAnimatorSet.removeAllListeners();
            breathingTrainingActivity.circleAnimatorSet.cancel();
        }
        breathingTrainingActivity.circleAnimatorSet = new AnimatorSet();
        breathingTrainingActivity.circleAnimatorSet.setInterpolator(new LinearInterpolator());
        breathingTrainingActivity.circleAnimatorSet.setStartDelay(200);
        breathingTrainingActivity.circleAnimatorSet.setDuration(duration);

        if (breathingTrainingActivity.phase == 2002) {//屏息
            breathingTrainingActivity.circleAnimatorSet.playTogether(outerAnimator);
        } else if (breathingTrainingActivity.phase == 2003) {

            ObjectAnimator outerCircleScaleXObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.outerCircle, "scaleX", 1.0f, 0.7f);
            ObjectAnimator outerCircleScaleYObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.outerCircle, "scaleY", 1.0f, 0.7f);
            ObjectAnimator middleCircleScaleXObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.middleCircle, "scaleX", 1.0f, 0.7f);
            ObjectAnimator middleCircleScaleYObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.middleCircle, "scaleY", 1.0f, 0.7f);
            ObjectAnimator innerCircleScaleXObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.innerCircle, "scaleX", 1.0f, 0.7f);
            ObjectAnimator innerCircleScaleYObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.innerCircle, "scaleY", 1.0f, 0.7f);
            ObjectAnimator innerBgScaleXObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.centerBg, "scaleX", 1.0f, 0.7f);
            ObjectAnimator innerBgScaleYObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.centerBg, "scaleY", 1.0f, 0.7f);
            ObjectAnimator deepBgScaleXObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.centerDeepBg, "scaleX", 1.0f, 0.7f);
            ObjectAnimator deepBgScaleYObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.centerDeepBg, "scaleY", 1.0f, 0.7f);

            // All three circles rotate, the middle one the other way, while the circles and both
            // backgrounds shrink to 0.7.
            breathingTrainingActivity.circleAnimatorSet.playTogether(outerAnimator, centerAnimator, middleAnimator, outerCircleScaleXObjectAnimator, outerCircleScaleYObjectAnimator, middleCircleScaleXObjectAnimator, middleCircleScaleYObjectAnimator, innerCircleScaleXObjectAnimator, innerCircleScaleYObjectAnimator, innerBgScaleXObjectAnimator, innerBgScaleYObjectAnimator, deepBgScaleXObjectAnimator, deepBgScaleYObjectAnimator);
        } else if (breathingTrainingActivity.phase == 2001) {

            ObjectAnimator outerCircleScaleXObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.outerCircle, "scaleX", 0.7f, 1.0f);
            ObjectAnimator outerCircleScaleYObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.outerCircle, "scaleY", 0.7f, 1.0f);
            ObjectAnimator middleCircleScaleXObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.middleCircle, "scaleX", 0.7f, 1.0f);
            ObjectAnimator middleCircleScaleYObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.middleCircle, "scaleY", 0.7f, 1.0f);
            ObjectAnimator innerCircleScaleXObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.innerCircle, "scaleX", 0.7f, 1.0f);
            ObjectAnimator innerCircleScaleYObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.innerCircle, "scaleY", 0.7f, 1.0f);
            ObjectAnimator innerBgScaleXObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.centerBg, "scaleX", 0.7f, 1.0f);
            ObjectAnimator innerBgScaleYObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.centerBg, "scaleY", 0.7f, 1.0f);
            ObjectAnimator deepBgScaleXObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.centerDeepBg, "scaleX", 0.7f, 1.0f);
            ObjectAnimator deepBgScaleYObjectAnimator = ObjectAnimator.ofFloat(breathingTrainingActivity.centerDeepBg, "scaleY", 0.7f, 1.0f);

            // Reverse of the 2003 scaling, bringing the circles and backgrounds back to full size.
            breathingTrainingActivity.circleAnimatorSet.playTogether(outerAnimator, centerAnimator, middleAnimator, outerCircleScaleXObjectAnimator, outerCircleScaleYObjectAnimator, middleCircleScaleXObjectAnimator, middleCircleScaleYObjectAnimator, innerCircleScaleXObjectAnimator, innerCircleScaleYObjectAnimator, innerBgScaleXObjectAnimator, innerBgScaleYObjectAnimator, deepBgScaleXObjectAnimator, deepBgScaleYObjectAnimator);
        }
        breathingTrainingActivity.circleAnimatorSet.start();
        // Each new set gets its own listener, since the previous set's listeners were stripped
        // above.
        breathingTrainingActivity.circleAnimatorSet.addListener(new CircleAnimatorListener(breathingTrainingActivity));
    }

    /**
     * MediaPlayer.create returns null when the sound can't be prepared, and then nothing plays;
     * mediaPlayer holds the latest player, which is the one stopSound releases.
     */
    public final void playSound(int soundId) {
        try {
            mediaPlayer = MediaPlayer.create(this, soundId);
            if (mediaPlayer != null) {
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new PlayerStopListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field makes a repeated call, as from confirmExit and then onDestroy, do
     * nothing.
     */
    public final void stopSound() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public final void onBackPressed() {
        // Doesn't call super, so back always goes through confirmExit instead of closing the
        // screen directly.
        confirmExit();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back || id == R.id.end_tv) {
            confirmExit();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        stopSound();
        // Listeners go first, so end() and cancel() don't run CircleAnimatorListener on a
        // destroyed activity.
        if (circleAnimatorSet !=null) {
            circleAnimatorSet.removeAllListeners();
            circleAnimatorSet.end();
            circleAnimatorSet.cancel();
            circleAnimatorSet = null;
        }

        // Drops pending countdown, tick and finish messages so none reaches the views after
        // destroy.
        if (timerHandler !=null)
        timerHandler.removeCallbacksAndMessages(null);
    }
}
