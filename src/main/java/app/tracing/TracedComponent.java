/*
 * Wraps a Firebase component so that creating it is recorded as an android.os.Trace section named
 * traceName. The create method brackets the call to the held component's f with beginSection and
 * endSection.
 */
package app.tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class TracedComponent implements ComponentFactory {

    public final String traceName;
    public final Component component;

    // Creates the wrapped component inside a trace section named after it.
    @Override
    public final Object create(ComponentContainer container) {
        try {
            Trace.beginSection(traceName);
            return component.f.create(container);
        } finally {
            Trace.endSection();
        }
    }

    public TracedComponent(String traceName, Component component) {
        this.traceName = traceName;
        this.component = component;
    }
}
