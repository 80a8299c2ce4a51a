/*
 * Bottom sheet that asks for a star rating and rearranges itself around the chosen value. Until
 * the rating changes, only the title, the idea text and the rating animation are visible. A whole
 * rating of one to three switches to an improvement prompt with a submit button. Four or five
 * switches to a thank-you message with a comment button. Every whole rating also plays its own
 * numbered animation asset. The next button's label then decides which RateCallback method a tap
 * calls, while the cancel icon calls onCancel in every state.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.heartrate.monitorhealth.tracker.R;

/**
 * Rating sheet whose layout switches on the star count. Its buttons never dismiss it; the
 * RateCallback decides, and with no callback nothing happens.
 */
public final class RateDialog extends Dialog {

    public RateCallback listener;

    public RateDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = app.util.DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        this.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // These locals are captured by the listeners below, which toggle them as a group on every
        // rating change.
        TextView nextButton = this.findViewById(R.id.tv_next);
        LottieAnimationView rateAnimation = this.findViewById(R.id.lav_rate);
        TextView titleView = this.findViewById(R.id.tv_title);
        TextView ideaView = this.findViewById(R.id.tv_idea);
        RatingBar ratingBar = this.findViewById(R.id.rb_stars);
        RelativeLayout adviceLayout = this.findViewById(R.id.rl_advice);
        TextView adviceView = this.findViewById(R.id.tv_advice);
        TextView yourLikeView = this.findViewById(R.id.tv_your_like);
        LottieAnimationView topAnimation = this.findViewById(R.id.lav_top);
        RelativeLayout topLayout = this.findViewById(R.id.rl_top);
        // Hiding these makes the pre-rating prompt the starting layout. The last branch of the
        // rating listener hides the same views again and brings back the rating animation and idea
        // text.
        nextButton.setVisibility(View.GONE);
        adviceLayout.setVisibility(View.GONE);
        yourLikeView.setVisibility(View.GONE);
        topAnimation.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        // byUser is ignored, so a rating set from code drives the same layout changes as a touch.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public final void onRatingChanged(RatingBar rb, float stars, boolean byUser) {

                // Exact float comparison means only whole-star values take these branches; any
                // other value, zero included, falls to the last branch.
                if (stars == 1f) {
                    // Ratings one to three differ only in the animation file; all show the advice
                    // area, the improvement title and the submit label.
                    nextButton.setVisibility(View.VISIBLE);
                    adviceLayout.setVisibility(View.VISIBLE);
                    yourLikeView.setVisibility(View.GONE);
                    topAnimation.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                    rateAnimation.setVisibility(View.GONE);
                    ideaView.setVisibility(View.GONE);
                    // Strings are resolved from the dialog's context each time the rating changes,
                    // so they follow the current configuration.
                    titleView.setText(RateDialog.this.getContext().getString(R.string.where_can_we_improve));
                    nextButton.setText(RateDialog.this.getContext().getString(R.string.submit));
                    // The asset is chosen by rating number and loaded by name; playAnimation then
                    // starts it, and each rating change repeats both steps.
                    topAnimation.setAnimation("1.json");
                    topAnimation.playAnimation();
                }  else if (stars == 2f) {
                    nextButton.setVisibility(View.VISIBLE);
                    adviceLayout.setVisibility(View.VISIBLE);
                    yourLikeView.setVisibility(View.GONE);
                    topAnimation.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                    rateAnimation.setVisibility(View.GONE);
                    ideaView.setVisibility(View.GONE);
                    titleView.setText(RateDialog.this.getContext().getString(R.string.where_can_we_improve));
                    nextButton.setText(RateDialog.this.getContext().getString(R.string.submit));
                    topAnimation.setAnimation("2.json");
                    topAnimation.playAnimation();
                }  else if (stars == 3f) {
                    nextButton.setVisibility(View.VISIBLE);
                    adviceLayout.setVisibility(View.VISIBLE);
                    yourLikeView.setVisibility(View.GONE);
                    topAnimation.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                    rateAnimation.setVisibility(View.GONE);
                    ideaView.setVisibility(View.GONE);
                    titleView.setText(RateDialog.this.getContext().getString(R.string.where_can_we_improve));
                    nextButton.setText(RateDialog.this.getContext().getString(R.string.submit));
                    topAnimation.setAnimation("3.json");
                    topAnimation.playAnimation();
                }  else if (stars == 4f) {
                    // Four and five swap the advice area for the liked text and label the button
                    // comment, which is exactly what the click handler compares against.
                    nextButton.setVisibility(View.VISIBLE);
                    adviceLayout.setVisibility(View.GONE);
                    yourLikeView.setVisibility(View.VISIBLE);
                    topAnimation.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                    rateAnimation.setVisibility(View.GONE);
                    ideaView.setVisibility(View.GONE);
                    titleView.setText(RateDialog.this.getContext().getString(R.string.thanks_for_your_likes_and_support));
                    nextButton.setText(RateDialog.this.getContext().getString(R.string.comment));
                    topAnimation.setAnimation("4.json");
                    topAnimation.playAnimation();
                } else if (stars == 5f) {
                    nextButton.setVisibility(View.VISIBLE);
                    adviceLayout.setVisibility(View.GONE);
                    yourLikeView.setVisibility(View.VISIBLE);
                    topAnimation.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                    rateAnimation.setVisibility(View.GONE);
                    ideaView.setVisibility(View.GONE);
                    titleView.setText(RateDialog.this.getContext().getString(R.string.thanks_for_your_likes_and_support));
                    nextButton.setText(RateDialog.this.getContext().getString(R.string.comment));
                    topAnimation.setAnimation("5.json");
                    topAnimation.playAnimation();
                } else {
                    nextButton.setVisibility(View.GONE);
                    adviceLayout.setVisibility(View.GONE);
                    yourLikeView.setVisibility(View.GONE);
                    topAnimation.setVisibility(View.GONE);
                    topLayout.setVisibility(View.GONE);
                    rateAnimation.setVisibility(View.VISIBLE);
                    ideaView.setVisibility(View.VISIBLE);
                    titleView.setText(RateDialog.this.getContext().getString(R.string.do_you_like_this_app));
                }
            }
        });

        // The button is visible only after a whole rating, so a tap always meets either the submit
        // label or the comment label.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The label doubles as state. After four or five stars it equals the comment
                // string and onConfirm runs; after one to three it reads submit and onDismiss
                // runs. For example, rating 2 and then tapping calls onDismiss.
                if (TextUtils.equals(nextButton.getText().toString(), RateDialog.this.getContext().getString(R.string.comment))) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                } else {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            }
        });
    }
}
