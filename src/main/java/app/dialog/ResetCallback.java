package app.dialog;

/**
 * Callback for the reset-to-suggested-values confirmation.
 */
public interface ResetCallback {
    void onConfirm();
    void onCancel();

    void onDismiss();
}
