/*
 * Subscriber variant whose method is called with no arguments and yields an event, which may be
 * null.
 */
package com;

import java.lang.reflect.Method;

public class EventProducer extends EventSubscriber {
    public EventProducer(Object target, Method method) {
        super(target, method);
    }

    public Object produceEvent() {
        return invoke(method, target);
    }
}
