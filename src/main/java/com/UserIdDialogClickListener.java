/*
 * Button handler for the user ID dialog: kind 0 copies the ID and keeps the dialog open, kind 2
 * shares the ID and then closes, and any other kind just closes.
 */
package com;

import android.view.View;

public class UserIdDialogClickListener implements View.OnClickListener {
    public final UserIdDialog dialog;
    public final int kind;

    public UserIdDialogClickListener(UserIdDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            dialog.copyId();
            return;
        }
        if (kind == 2) {
            MainClickListener.share(dialog.activity, dialog.settings.getUserId());
        }
        dialog.dismiss();
    }
}
