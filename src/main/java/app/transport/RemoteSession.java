/*
 * Implements ServiceApi by forwarding each call to one shared ServiceClient. Calls that return
 * nothing wrap their arguments in a task, post it to the client and return at once. Calls that
 * return a string post a task holding a new ResultWaiter, then block the caller until the waiter's
 * timeout ends. createId, getLimit, getEntries and getProperties call the client directly and
 * return its answer.
 */
package app.transport;

import android.os.Bundle;

import app.client.ClearEntryTask;
import app.client.FetchClassLabelTask;
import app.client.FetchIdTask;
import app.client.FetchLabelTask;
import app.client.FetchOriginTask;
import app.client.LogEventTask;
import app.client.ResultWaiter;
import app.client.ServiceClient;
import app.client.StoreEntryTask;
import app.client.SubmitNameTask;
import app.client.WithdrawNameTask;

import java.util.List;
import java.util.Map;

import app.measurement.ServiceApi;

public final class RemoteSession implements ServiceApi {
    /**
     * Used both to post tasks and to answer direct calls; each posted task is also given this same
     * client.
     */
    public final ServiceClient store;

    public RemoteSession(ServiceClient store) {
        this.store = store;
    }

    @Override
    public final void submitName(String conditionalCondition) {
        ServiceClient store = this.store;
        // Returns as soon as the task is posted, so no result or failure from the task reaches the
        // caller.
        store.post(new SubmitNameTask(store, conditionalCondition));
    }

    @Override
    public final long createId() {
        return this.store.createId();
    }

    // Waits up to 50 ms for the posted task to deliver its result.
    @Override
    public final String fetchId() {
        ServiceClient store = this.store;
        ResultWaiter waiter = new ResultWaiter();
        store.post(new FetchIdTask(store, waiter));
        // This wait is a tenth of the 500 ms used by the other fetch methods.
        return waiter.awaitString(50L);
    }

    @Override
    public final String fetchLabel() {
        ServiceClient store = this.store;
        ResultWaiter waiter = new ResultWaiter();
        store.post(new FetchLabelTask(store, waiter));
        // Blocks the caller for up to 500 ms; what comes back when nothing arrives in time is
        // decided by ResultWaiter.awaitString.
        return waiter.awaitString(500L);
    }

    @Override
    public final int getLimit(String name) {
        ServiceClient store = this.store;
        // Called on the client directly rather than posted, so the answer comes back with no
        // waiter and no timeout.
        return store.getLimit(name);
    }

    @Override
    public final String fetchClassLabel() {
        ServiceClient store = this.store;
        ResultWaiter waiter = new ResultWaiter();
        store.post(new FetchClassLabelTask(store, waiter));
        return waiter.awaitString(500L);
    }

    @Override
    public final String fetchOrigin() {
        ServiceClient store = this.store;
        ResultWaiter waiter = new ResultWaiter();
        store.post(new FetchOriginTask(store, waiter));
        return waiter.awaitString(500L);
    }

    @Override
    public final void withdrawName(String name) {
        ServiceClient store = this.store;
        store.post(new WithdrawNameTask(store, name));
    }

    @Override
    public final void clearEntry(String origin, String name, Bundle bundle) {
        ServiceClient store = this.store;
        // The bundle is handed to the task as given and is read whenever the task runs.
        store.post(new ClearEntryTask(store, origin, name, bundle));
    }

    @Override
    public final List getEntries(String origin, String name) {
        ServiceClient store = this.store;
        // Like getProperties below, this is answered synchronously by the client without a posted
        // task.
        return store.getEntries(origin, name);
    }

    @Override
    public final Map getProperties(String origin, String name, boolean includeAll) {
        ServiceClient store = this.store;
        return store.getProperties(origin, name, includeAll);
    }

    @Override
    public final void storeEntry(Bundle primaryStore) {
        ServiceClient store = this.store;
        store.post(new StoreEntryTask(store, primaryStore));
    }

    @Override
    public final void logEvent(String path, String payload, Bundle otherStore) {
        ServiceClient store = this.store;
        // The trailing true is fixed for every logged event; its meaning lies in LogEventTask.
        store.post(new LogEventTask(store, path, payload, otherStore, true));
    }
}
