/*
 * Eagerly created singleton that shares the app context, the current state listener and the server
 * list, which starts empty.
 */
package com;

import android.content.Context;

import java.util.List;

public class VpnController {
    private static final VpnController instance = new VpnController();
    public Context context;
    public MainCallback listener;
    public List<Server> servers = List.of();

    public static VpnController getInstance() {
        return instance;
    }
}
