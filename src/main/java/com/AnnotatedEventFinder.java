/*
 * Collects a listener's annotated public methods by reflection into maps keyed by event type,
 * which is the form the bus stores producers and subscribers in.
 */
package com;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class AnnotatedEventFinder {
    public HashMap findProducers(Object listener) {
        HashMap<Class<?>, EventProducer> found = new HashMap<>();
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(BusProduce.class)) {
                // A later producer with the same return type replaces an earlier one.
                found.put(method.getReturnType(), new EventProducer(listener, method));
            }
        }
        return found;
    }

    public HashMap findSubscribers(Object listener) {
        HashMap<Class<?>, Set<EventSubscriber>> found = new HashMap<>();
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(BusSubscribe.class)) {
                // The method needs at least one parameter, and methods sharing that parameter type
                // join one set.
                found.computeIfAbsent(method.getParameterTypes()[0], type -> new HashSet<>())
                        .add(new EventSubscriber(listener, method));
            }
        }
        return found;
    }
}
