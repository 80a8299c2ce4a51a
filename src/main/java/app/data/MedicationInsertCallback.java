/*
 * Completion listener for a medication insert: once the async insert finishes, it calls the
 * repository's change listener, if present.
 */
package app.data;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

public final class MedicationInsertCallback implements AsyncOperationListener
{
    public final MedicationRepository repository;
    
    @Override
    public final void onAsyncOperationCompleted(AsyncOperation operation) {
        // The field is read when the insert completes, so a listener added after the insert
        // started is still notified.
        final MedicationChangeListener changeListener = this.repository.changeListener;
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    public MedicationInsertCallback(final MedicationRepository repository) {
        this.repository = repository;
    }
}
