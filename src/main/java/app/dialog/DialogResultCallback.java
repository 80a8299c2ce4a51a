package app.dialog;

/**
 * Result of a picker or input dialog: onSave receives the chosen value as text (a time as
 * "HH : mm", a date, a state key, notes), onCancel a close without saving.
 */
public interface DialogResultCallback {
    /**
     * The value stays in the dialog's text format; receivers parse it themselves.
     */
    void onSave(String value);

    void onCancel();
}
