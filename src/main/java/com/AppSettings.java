/*
 * Wraps the app's private preferences file, providing a persistent user ID and the stored default
 * server name.
 */
package com;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AppSettings {
    public final SharedPreferences prefs;

    public AppSettings(Context context) {
        prefs = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        String id = prefs.getString(Constants.PREF_USER_ID, "");
        // A random UUID is created and saved on first use, so later calls return the same ID.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(Constants.PREF_USER_ID, id).apply();
        }
        return id;
    }

    public String getDefaultServerName() {
        return prefs.getString(Constants.PREF_DEFAULT_SERVER, "");
    }

    public void setDefaultServer(Server server) {
        prefs.edit().putString(Constants.PREF_DEFAULT_SERVER, server.name).apply();
    }
}
