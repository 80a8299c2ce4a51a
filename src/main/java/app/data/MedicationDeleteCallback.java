/*
 * Completion listener for a medication delete: when the async operation finishes, it notifies the
 * repository's change listener if one is set.
 */
package app.data;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

public final class MedicationDeleteCallback implements AsyncOperationListener
{
    public final MedicationRepository repository;
    
    @Override
    public final void onAsyncOperationCompleted(AsyncOperation operation) {
        // The listener is read at completion time, so a listener set after the delete began is
        // still called.
        final MedicationChangeListener changeListener = this.repository.changeListener;
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    public MedicationDeleteCallback(final MedicationRepository repository) {
        this.repository = repository;
    }
}
