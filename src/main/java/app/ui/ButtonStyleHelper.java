package app.ui;

import android.content.Context;
import android.widget.TextView;

import com.heartrate.monitorhealth.tracker.R;

/** Gives a screen's main action button (save, measure now) the app's filled button look. */
public final class ButtonStyleHelper {
    private ButtonStyleHelper() {
    }

    /**
     * Sets only the background and text colour, so repeat calls give the same look.
     */
    public static void apply(Context context, TextView button) {
        button.setBackgroundResource(R.drawable.button_brown_40);
        button.setTextColor(context.getColor(R.color.white));
    }
}
