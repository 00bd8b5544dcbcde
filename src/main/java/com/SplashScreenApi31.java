/*
 * Splash helper that behaves exactly like its base class.
 */
package com;

import android.app.Activity;

public class SplashScreenApi31 extends SplashScreenCompat {
    public SplashScreenApi31(Activity activity) {
        super(activity);
    }
}
