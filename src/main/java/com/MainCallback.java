/*
 * Forwards consent results, VPN state changes, server picks and dialog closing to the main
 * activity.
 */
package com;

import android.app.Activity;

import com.dalritec.ui.MainActivity;

public class MainCallback {
    public final MainActivity activity;

    public MainCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onActivityResult(int resultCode) {
        // A granted consent shows connecting right away; any other result shows disconnected.
        activity.updateConnectionStatus(resultCode == Activity.RESULT_OK ? VpnState.CONNECTING : VpnState.DISCONNECTED);
    }

    public void onStateChanged(VpnState state) {
        activity.updateConnectionStatus(state);
    }

    public void onServerSelected(Server server) {
        // The picked server is already stored, so connecting uses the new default.
        activity.connect();
    }

    public void onClose() {
        activity.drawerLayout.closeDrawers();
    }
}
