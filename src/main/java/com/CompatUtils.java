/*
 * Static pass-throughs to context and activity calls for checking and requesting permissions and
 * for starting a foreground service. Each one forwards its arguments unchanged.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class CompatUtils {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
