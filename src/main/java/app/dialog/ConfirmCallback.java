/*
 * Two-way answer: onConfirm to accept, onCancel to back out.
 */
package app.dialog;

public interface ConfirmCallback {
    void onCancel();

    void onConfirm();
}
