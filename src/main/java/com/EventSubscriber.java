/*
 * Pairs a target object with one reflected method that the bus calls, plus a flag that lets the
 * bus skip it.
 */
package com;

import java.lang.reflect.Method;

public class EventSubscriber {
    public final Object target;
    public final Method method;
    public boolean valid = true;

    public EventSubscriber(Object target, Method method) {
        this.target = target;
        this.method = method;
    }

    public void handleEvent(Object event) {
        invoke(method, target, event);
    }

    static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            // Both access errors and exceptions thrown inside the handler, which arrive wrapped as
            // InvocationTargetException, resurface as unchecked exceptions.
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        // The same target instance and an equal method make equal handlers, so a set holds one
        // entry per pair; hashCode follows the same identity.
        return other instanceof EventSubscriber && ((EventSubscriber) other).target == target
                && ((EventSubscriber) other).method.equals(method);
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(target) + method.hashCode();
    }
}
