/*
 * VPN service that enters the foreground and then acts on the intent's action. One action reports
 * the current state, one tears the tunnel down and stops, and one builds a tunnel routing all IPv4
 * traffic. While a tunnel is up it posts per-second traffic speeds on the bus. Every state change
 * goes through the shared holder, which notifies the activity.
 */
package com.dalritec;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.TrafficStats;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.AppSettings;
import com.BusProvider;
import com.ConnectionStateHolder;
import com.MainCallback;
import com.TrafficUpdateEvent;
import com.VpnController;
import com.VpnState;
import com.dalritec.app.R;

import java.io.IOException;
import java.net.InetAddress;

public class FFService extends VpnService implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ParcelFileDescriptor vpnInterface;
    private long rxBytes;
    private long txBytes;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String name = getString(R.string.app_name);
        getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("vpn", name, NotificationManager.IMPORTANCE_LOW));
        // Foreground status is entered before any action, as a service started with
        // startForegroundService must do promptly.
        startForeground(1, new Notification.Builder(this, "vpn").setSmallIcon(R.drawable.placeholder).setContentTitle(name).build());
        ConnectionStateHolder holder = FastfoxApplication.instance.stateHolder;
        MainCallback listener = VpnController.getInstance().listener;
        // Reporting needs a listener; without one, this start only refreshes the notification.
        if ("fRf".equals(intent.getAction()) && listener != null) {
            listener.onStateChanged(holder.state);
        } else if ("fDf".equals(intent.getAction())) {
            closeInterface();
            holder.setState(VpnState.DISCONNECTED);
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
        } else if ("fCf".equals(intent.getAction())) {
            // Connecting is published before the old tunnel is closed and the new one built, so
            // the screen shows it while the tunnel is being established.
            holder.setState(VpnState.CONNECTING);
            closeInterface();
            try {
                vpnInterface = new Builder().setSession(new AppSettings(this).getDefaultServerName())
                        .addAddress(InetAddress.getByName("10.8.0.2"), 32).addRoute(InetAddress.getByName("0.0.0.0"), 0).establish();
            } catch (IOException ignored) {
                // Literal addresses are never looked up.
            }
            // establish returns null when the tunnel can't be created, which leaves the state at
            // ERROR below.
            if (vpnInterface != null) {
                rxBytes = TrafficStats.getTotalRxBytes();
                txBytes = TrafficStats.getTotalTxBytes();
                handler.postDelayed(this, 1000);
            }
            holder.setState(vpnInterface != null ? VpnState.CONNECTED : VpnState.ERROR);
        }
        return START_NOT_STICKY;
    }

    private void closeInterface() {
        handler.removeCallbacks(this);
        try {
            if (vpnInterface != null) {
                vpnInterface.close();
            }
        } catch (IOException ignored) {
            // Already closed.
        }
        vpnInterface = null;
    }

    @Override
    public void run() {
        long rx = TrafficStats.getTotalRxBytes();
        long tx = TrafficStats.getTotalTxBytes();
        // The bytes counted since the last tick, times 8 and divided by a million, give megabits
        // for that second, truncated. For example, receiving 2,000,000 bytes gives 16 and sending
        // 1,000,000 gives 8.
        BusProvider.bus.post(new TrafficUpdateEvent(getString(R.string.speed_mbs, (rx - rxBytes) * 8 / 1000000),
                getString(R.string.speed_mbs, (tx - txBytes) * 8 / 1000000)));
        rxBytes = rx;
        txBytes = tx;
        // The chain repeats every second until closeInterface removes it.
        handler.postDelayed(this, 1000);
    }
}
