/*
 * Ties an activity to its own manager, which is created with a back reference to this host.
 */
package com;

import android.app.Activity;

public class FragmentHost {
    public final Activity activity;
    public final FragmentHostManager fragmentManager;

    public FragmentHost(Activity activity) {
        this.activity = activity;
        fragmentManager = new FragmentHostManager(this);
    }
}
