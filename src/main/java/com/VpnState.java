/*
 * Connection states; ERROR means the tunnel could not be established.
 */
package com;

public enum VpnState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    ERROR
}
