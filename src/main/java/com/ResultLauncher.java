/*
 * Starts an activity for result with a fixed request code, which the base activity matches to
 * route the reply to this callback.
 */
package com;

import android.app.Activity;
import android.content.Intent;

public class ResultLauncher {
    public static final int REQUEST_CODE = 6745;
    public final Activity activity;
    public final MainCallback callback;

    public ResultLauncher(Activity activity, MainCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void launch(Intent intent) {
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
