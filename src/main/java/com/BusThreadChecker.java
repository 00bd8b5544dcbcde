/*
 * Throws unless called on the main thread; a thread without a looper also fails.
 */
package com;

import android.os.Looper;

public class BusThreadChecker {
    public void check(AppBus bus) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Event bus " + bus + " used off the main thread");
        }
    }
}
