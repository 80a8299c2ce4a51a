/*
 * Rewrites a registrar's component list so that each component with a non-null a is rebuilt around
 * a TracedComponent, making its creation show up as a trace section.
 */
package app.tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TracingComponentRegistrar implements ComponentRegistrarProcessor {

    // Wraps the factory of every named component so that its creation is traced.
    @Override
    public final List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
        List<Component<?>> wrapped = new ArrayList();
        Iterator<Component<?>> iterator = registrar.getComponents().iterator();
        while (iterator.hasNext()) {
            Component<?> component = iterator.next();
            String traceName = component.a;
            // Components whose a is null are added unchanged, untraced.
            if (traceName != null) {
                TracedComponent factory = new TracedComponent(traceName, component);
                // The rebuilt component keeps a, b, c, d, e and g and takes the TracedComponent in
                // the sixth slot; the wrapper still calls the original's f.
                component = new Component(traceName, component.b, component.c, component.d, component.e, factory, component.g);
            }
            wrapped.add(component);
        }
        // One output per input, in the registrar's order.
        return wrapped;
    }
}
