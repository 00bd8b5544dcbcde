/*
 * Alert dialog whose content is a view passed in at construction.
 */
package com;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class AppAlertDialog extends AlertDialog {
    public AppAlertDialog(Context context, View view) {
        super(context);
        setView(view);
    }
}
