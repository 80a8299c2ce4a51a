package ads.util;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class is an OnClickListener that updates the given AtomicInteger with the id of the clicked choice.
 */
public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final AtomicInteger choice;

    /**
     * The shared integer is how the dialog's caller reads the chosen index afterwards.
     */
    public ChoiceClickListener(AtomicInteger choice) {
        this.choice = choice;
    }

    @Override
    public final void onClick(DialogInterface dialog, int choiceId) {
        // The last click wins; earlier choices are overwritten.
        choice.set(choiceId);
    }
}
