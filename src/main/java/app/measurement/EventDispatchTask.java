/*
 * Runs one captured event through its dispatcher with the saved timestamp, clears the dispatcher's
 * pending task, then prepares and flushes the service task and executes a service action built
 * with code 4 on it.
 */
package app.measurement;

import tasks.ServiceAction;

public final class EventDispatchTask implements Runnable {
    public final EventDispatcher owner;
    public final Event event;
    public final long timestamp;

    @Override
    public final void run() {
        EventDispatcher dispatcher = this.owner;
        dispatcher.dispatchEvent(this.event, false, this.timestamp);
        // Cleared after dispatch, so that once this task has run the dispatcher holds no pending
        // task.
        dispatcher.pendingTask = null;

        ServiceTask serviceTask = ((AppMeasurementService) dispatcher.service).getServiceTask();
        serviceTask.prepare();
        serviceTask.flush();
        serviceTask.execute(new ServiceAction(serviceTask, null, 4));
    }

    public EventDispatchTask(EventDispatcher eventDispatcher, Event event, long timestamp) {
        this.owner = eventDispatcher;
        this.event = event;
        this.timestamp = timestamp;
    }
}
