/*
 * On creation, stores itself as a static instance and as the controller's context, and owns the
 * shared connection state that the service updates.
 */
package com.dalritec;

import android.app.Application;

import com.ConnectionStateHolder;
import com.VpnController;

public class FastfoxApplication extends Application {
    public static FastfoxApplication instance;
    public final ConnectionStateHolder stateHolder = new ConnectionStateHolder();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        VpnController.getInstance().context = this;
    }
}
