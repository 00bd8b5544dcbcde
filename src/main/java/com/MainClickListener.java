/*
 * One click listener for several main-screen controls, which picks its action from a kind number
 * given at construction. Any kind without its own case opens the locations dialog.
 */
package com;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;

import com.dalritec.app.R;
import com.dalritec.ui.MainActivity;

public class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public MainClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public static void share(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // With a null title the chooser uses its default heading.
        context.startActivity(Intent.createChooser(send, null));
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                VpnState state = activity.connectionState;
                // While connecting or connected, a click passes fDf, the action the service
                // answers by closing its tunnel and stopping. In any other state the click starts
                // a connect.
                if (state == VpnState.CONNECTING || state == VpnState.CONNECTED) {
                    activity.sendServiceAction("fDf");
                } else {
                    activity.connect();
                }
                break;
            case 4:
                activity.drawerLayout.openDrawer(Gravity.START);
                break;
            case 6:
                // Opens the system VPN settings screen.
                activity.startActivity(new Intent(Settings.ACTION_VPN_SETTINGS));
                break;
            case 7:
                share(activity, activity.getString(R.string.invite_text));
                break;
            default:
                activity.showLocationsDialog();
                break;
        }
    }
}
