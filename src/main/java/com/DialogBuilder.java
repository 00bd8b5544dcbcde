/*
 * Collects dialog parameters; on show it wraps the chosen view in an alert dialog, displays it and
 * returns it.
 */
package com;

import android.app.Dialog;
import android.content.Context;

public class DialogBuilder {
    public final Context context;
    public final DialogParams params = new DialogParams();

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public Dialog show() {
        AppAlertDialog dialog = new AppAlertDialog(context, params.view);
        dialog.show();
        return dialog;
    }
}
