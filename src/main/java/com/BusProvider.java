/*
 * Holds the single process-wide event bus that components post to.
 */
package com;

public final class BusProvider {
    public static final AppBus bus = new AppBus();
}
