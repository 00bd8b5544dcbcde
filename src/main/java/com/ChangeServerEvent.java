/*
 * Bus event carrying the server just chosen as the default.
 */
package com;

public class ChangeServerEvent {
    public final Server server;

    public ChangeServerEvent(Server server) {
        this.server = server;
    }
}
