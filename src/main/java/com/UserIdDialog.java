/*
 * Builds the user ID dialog from a layout and wraps it in an alert dialog without showing it.
 * Copying puts the ID on the clipboard and confirms with a toast.
 */
package com;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalritec.app.R;
import com.dalritec.ui.MainActivity;

public class UserIdDialog {
    public final MainActivity activity;
    public final View contentView;
    public final AppSettings settings;
    public final Button confirmButton;
    public final AppAlertDialog alertDialog;

    public UserIdDialog(MainActivity activity) {
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_user_id, null);
        settings = activity.settings;
        confirmButton = contentView.findViewById(R.id.confirm);
        alertDialog = new AppAlertDialog(activity, contentView);
    }

    public void copyId() {
        // Reading the ID creates and saves one if none exists yet, so copying never yields an
        // empty ID.
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("id", settings.getUserId()));
        Toast.makeText(activity, R.string.id_copied, Toast.LENGTH_SHORT).show();
    }

    public void dismiss() {
        alertDialog.dismiss();
    }
}
