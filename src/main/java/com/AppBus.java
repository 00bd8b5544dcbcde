/*
 * Minimal event bus: post delivers an event to the subscribers registered for its exact class, and
 * a producer's result goes to a subscriber only when it is not null.
 */
package com;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class AppBus {
    public final BusThreadChecker enforcer = new BusThreadChecker();
    public final AnnotatedEventFinder finder = new AnnotatedEventFinder();
    public final ConcurrentMap<Class<?>, EventProducer> producersByType = new ConcurrentHashMap<>();
    public final ConcurrentMap<Class<?>, Set<EventSubscriber>> handlersByType = new ConcurrentHashMap<>();

    public static void dispatchProducerEvent(EventSubscriber handler, EventProducer producer) {
        Object event = producer.produceEvent();
        if (event != null) {
            handler.handleEvent(event);
        }
    }

    public void post(Object event) {
        // Lookup uses only the runtime class, so subscribers of a supertype receive nothing, and
        // an unregistered type reaches no one.
        for (EventSubscriber handler : handlersByType.getOrDefault(event.getClass(), Set.of())) {
            if (handler.valid) {
                handler.handleEvent(event);
            }
        }
    }
}
