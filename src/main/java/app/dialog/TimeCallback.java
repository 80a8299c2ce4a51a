package app.dialog;

/**
 * Time selection callback; onSave receives text formatted as "HH : mm".
 */
public interface TimeCallback {
    void onSave(String time);

    void onCancel();
}
