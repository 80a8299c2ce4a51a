package app.data;

import td.c_2;

public final class RepositoryChangeForwarder implements c_2 {

    public final WaterBeanRepository repository;

    public RepositoryChangeForwarder(WaterBeanRepository repository) {
        this.repository = repository;
    }

    /**
     * The listener is read at call time, and nothing happens when none is set.
     */
    @Override
    public final void a() {
        DataChangeListener myListener = repository.listener;
        if (myListener != null) {
            myListener.onDataChanged();
        }
    }
}
