/*
 * Passes greenDAO async completions on to the repository's DataChangeListener, once for each
 * completed operation.
 */
package app.data;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;

public final class RepositoryChangeForwarder implements AsyncOperationListener {

    public final WaterBeanRepository repository;

    public RepositoryChangeForwarder(WaterBeanRepository repository) {
        this.repository = repository;
    }

    @Override
    public final void onAsyncOperationCompleted(AsyncOperation operation) {
        // The listener is read at completion time, so a later change on the repository takes
        // effect; when it is null, no one is notified.
        DataChangeListener myListener = repository.listener;
        if (myListener != null) {
            myListener.onDataChanged();
        }
    }
}
