package app.dialog;

/**
 * Callback of the rating dialog: onConfirm for a comment after 4 or 5 stars, onDismiss for a
 * submit after fewer, onCancel for the close icon.
 */
public interface RateCallback {
    void onConfirm();
    void onCancel();

    /**
     * Despite the name, this is reached by a submit, not by closing.
     */
    void onDismiss();
}
