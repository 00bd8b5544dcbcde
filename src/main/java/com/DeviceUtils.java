/*
 * Device checks for an active connected network and for a television UI mode.
 */
package com;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class DeviceUtils {
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // Having no active network counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isTv(Context context) {
        // The mask keeps only the UI mode type bits and ignores the night-mode flags.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK)
                == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
