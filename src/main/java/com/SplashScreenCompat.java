/*
 * Installing the splash applies the app's main theme to the activity.
 */
package com;

import android.app.Activity;

import com.dalritec.app.R;

public class SplashScreenCompat {
    public final Activity activity;

    public SplashScreenCompat(Activity activity) {
        this.activity = activity;
    }

    public void install() {
        activity.setTheme(R.style.AppTheme);
    }
}
