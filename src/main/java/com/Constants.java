/*
 * Shared keys: the preferences file name, its entry keys, the launch extra that asks for an
 * immediate connect, and the version label format.
 */
package com;

public final class Constants {
    public static final String VERSION_FORMAT = "Version %s";
    public static final String EXTRA_CONNECT = "connect";
    public static final String PREFS_NAME = "settings";
    public static final String PREF_USER_ID = "user_id";
    public static final String PREF_TOKEN = "token";
    public static final String PREF_PRIVACY_ACCEPTED = "privacy_accepted";
    public static final String PREF_DEFAULT_SERVER = "default_server";
}
