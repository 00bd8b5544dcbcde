/*
 * Shows the server list as a pick list. Choosing a server stores it as the default, announces it
 * on the bus and tells the select callback. Any dismissal detaches the dialog from its host and
 * tells the close callback.
 */
package com;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class LocationsDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    public FragmentHost host;
    public boolean added;
    public String tag;
    public boolean dismissed;
    public boolean shownByMe;
    public MainCallback selectCallback;
    public MainCallback closeCallback;

    public void show() {
        // Names keep the list's order, so the clicked index maps back into the same list unless
        // the list is replaced in the meantime.
        String[] names = VpnController.getInstance().servers.stream().map(server -> server.name).toArray(String[]::new);
        new AlertDialog.Builder(host.activity).setItems(names, this).setOnDismissListener(this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Server server = VpnController.getInstance().servers.get(which);
        new AppSettings(host.activity).setDefaultServer(server);
        BusProvider.bus.post(new ChangeServerEvent(server));
        selectCallback.onServerSelected(server);
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        host = null;
        added = false;
        dismissed = true;
        closeCallback.onClose();
    }
}
