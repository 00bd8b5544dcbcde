/*
 * Starts the VPN service in the foreground with the action the service answers by building its
 * tunnel.
 */
package com;

import android.content.Context;
import android.content.Intent;

import com.dalritec.FFService;

public final class VpnStarter {
    public static void start(Context context) {
        CompatUtils.startForegroundService(context, new Intent(context, FFService.class).setAction("fCf"));
    }
}
