package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.heartrate.monitorhealth.tracker.R;

/**
 * Helper class to show a temporary popup window at the top of an Activity.
 */
public final class TopPopupHelper {

    /**
     * Handler to dismiss popup window after delay
     */
    public static PopupDismissHandler handler = new PopupDismissHandler();

    /**
     * Handler implementation to dismiss popup when message received
     */
    public static final class PopupDismissHandler extends Handler {
        /**
         * Only message code 0 dismisses; showTopPopup queues and cancels that same code, so the
         * two must stay in step.
         */
        @Override
        public final void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                // popup may be null or already detached from a finished window when the delayed
                // message arrives; any exception is only logged.
                try {
                    popup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dropped once dismissed, so it keeps no views of a finished Activity.
                popup = null;
            }
        }
    }

    /**
     * Shared PopupWindow instance for showing notifications
     */
    public static PopupWindow popup;

    /**
     * Show a popup with the specified text at Activity's top position
     * 
     * @param activity the Activity where the popup will be displayed
     * @param text     the message text to show in the popup
     */
    public static void showTopPopup(Activity activity, String text) {
        // Check if activity is still valid
        if (activity.isFinishing()) {
            // Showing a popup on a finishing Activity's window can fail, so nothing is shown or
            // scheduled.
            return;
        }
        // Initialize popup if not created yet
        if (popup == null) {
            // The popup is built on the first call after a dismiss; calls while it shows only
            // re-anchor it and change the text.
            popup = new PopupWindow();

            LayoutInflater layoutInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflate popup content view
            LinearLayout layout = new LinearLayout(activity);
            layout.setBackgroundResource(R.drawable.button_black_50);
            // Passing layout as root attaches the inflated layout to it and returns that
            // LinearLayout, so the background drawable wraps the content.
            View view = layoutInflater.inflate(R.layout.dialog_top_popup_window, layout);

            popup.setContentView(view);
            popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setAnimationStyle(R.style.top_popup);
        }
        // Display popup at the top of the screen
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        // Set text content in popup
        ((TextView) popup.getContentView().findViewById(R.id.tv_content)).setText(text);
        // Reset auto-dismiss handler
        handler.removeMessages(0);
        // Clearing pending messages first restarts the 2000 ms timer, so a second call within two
        // seconds keeps the popup up a full two seconds after the latest text.
        handler.sendEmptyMessageDelayed(0, 2000L);
    }
}
