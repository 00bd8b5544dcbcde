/*
 * Agreeing to the privacy dialog closes it and registers the stored user ID. The REGISTER callback
 * then saves the token, marks consent and loads servers.
 */
package com;

import android.app.Dialog;
import android.view.View;

import com.dalritec.ui.MainActivity;

public class PrivacyAgreeClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public PrivacyAgreeClickListener(MainActivity activity, int kind, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ApiClient.getInstance().getService().register(new UserIdRequest(activity.settings.getUserId()))
                .enqueue(new ApiCallback(ApiCallback.REGISTER, activity));
    }
}
