/*
 * Single no-argument callback, which RepositoryChangeForwarder invokes after an asynchronous
 * database operation completes.
 */
package app.data;

public interface DataChangeListener {
    public void onDataChanged();
}
