package app.data;

/** Told when an asynchronous medication write has finished. */
public interface MedicationChangeListener {
    /**
     * Called after success and failure alike, because the callbacks never check the operation's
     * outcome.
     */
    void onChanged();
}
