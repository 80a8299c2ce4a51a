package com.zalvonex.ratatrack.daykeep;

/**
 * Close-dialog listener that ignores both the Home and Recents keys.
 */
public final class EmptyCallback implements CloseDialogReceiver.CloseListener {
    @Override
    public void onRecentsPressed() {
    }

    @Override
    public void onHomePressed() {
    }
}
