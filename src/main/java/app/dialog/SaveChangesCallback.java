/*
 * Declares save with a text payload plus cancel and dismiss hooks; SaveChangesDialog itself uses
 * ConfirmCallback, not this interface.
 */
package app.dialog;

public interface SaveChangesCallback {
    void onSave(String content);
    void onCancel();

    void onDismiss();
}
