/*
 * Cancelling the privacy dialog, for example with the back key, finishes the main activity.
 */
package com;

import android.content.DialogInterface;

import com.dalritec.ui.MainActivity;

public class PrivacyCancelListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;

    public PrivacyCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
