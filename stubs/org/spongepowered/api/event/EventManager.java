// Stand-in for SpongeAPI's EventManager (the real library is not served here): calls each
// @Listener method whose event parameter matches, filling @First parameters from the cause.
package org.spongepowered.api.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.spongepowered.api.event.filter.cause.First;

public class EventManager {
    private final List<Object> listeners = new ArrayList<>();

    public void registerListeners(Object plugin, Object listener) {
        this.listeners.add(listener);
    }

    public void post(Event event) {
        for (Object listener : new ArrayList<>(this.listeners)) {
            for (Method method : listener.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // Cancelled events still reach each matching listener here, whereas SpongeAPI by
                // default skips listeners once an event is cancelled; listener order is not
                // honoured either.
                if (method.isAnnotationPresent(Listener.class) && types[0].isInstance(event)) {
                    Object[] parameters = new Object[types.length];
                    parameters[0] = event;
                    for (int i = 1; i < types.length; i++) {
                        Optional<?> first = method.getParameters()[i].isAnnotationPresent(First.class)
                                ? event.getCause().first(types[i]) : Optional.empty();
                        parameters[i] = first.orElse(null);
                    }
                    if (!Arrays.asList(parameters).contains(null)) {
                        try {
                            method.invoke(listener, parameters);
                        } catch (ReflectiveOperationException e) {
                            new RuntimeException("Error in listener " + method, e).printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
