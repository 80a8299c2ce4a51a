/*
 * Choices of an export prompt: one per data type, plus cancel.
 */
package app.dialog;

public interface ExportCallback {
    void onCancel();

    void onExportHeartRate();

    void onExportBloodPressure();

    void onExportBloodSugar();
}
