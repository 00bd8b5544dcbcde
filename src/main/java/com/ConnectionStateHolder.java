/*
 * Keeps the current VPN state, which starts as disconnected, and tells the listener, if one is
 * set, after each change.
 */
package com;

public class ConnectionStateHolder {
    public VpnState state = VpnState.DISCONNECTED;
    public MainCallback listener;

    public void setState(VpnState state) {
        this.state = state;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }
}
