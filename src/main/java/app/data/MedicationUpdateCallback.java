/*
 * Completion listener for a medication update: once the async update finishes, it tells the
 * repository's change listener, if present.
 */
package app.data;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

public final class MedicationUpdateCallback implements AsyncOperationListener
{
    public final MedicationRepository repository;
    
    @Override
    public final void onAsyncOperationCompleted(AsyncOperation operation) {
        // The field is read when the update completes, so a listener that was replaced in the
        // meantime receives the notice.
        final MedicationChangeListener changeListener = this.repository.changeListener;
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    public MedicationUpdateCallback(final MedicationRepository repository) {
        this.repository = repository;
    }
}
