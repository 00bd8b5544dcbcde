/*
 * Turns API responses into bus events. A 403 means the app is not available, other failures are
 * reported by request kind, and a successful registration or check chains into loading servers.
 */
package com;

import com.dalritec.ui.MainActivity;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCallback implements Callback {
    public static final int REGISTER = 1;
    public static final int SERVERS = 2;
    public final int kind;
    public final MainActivity activity;

    public ApiCallback(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // HTTP 403 gets its own event, so it never reaches onFailure.
        if (response.code() == 403) {
            BusProvider.bus.post(new AppNotAvailableEvent());
        } else if (!response.isSuccessful()) {
            onFailure(call, null);
        } else if (kind == SERVERS) {
            List<Server> servers = (List<Server>) response.body();
            VpnController.getInstance().servers = servers;
            // A default is filled in only when none is stored. For example, an empty stored name
            // and servers [A, B] stores A and announces A on the bus.
            if (activity.settings.getDefaultServerName().isEmpty() && !servers.isEmpty()) {
                activity.settings.setDefaultServer(servers.get(0));
                BusProvider.bus.post(new ChangeServerEvent(servers.get(0)));
            }
        } else {
            if (kind == REGISTER) {
                String token = ((Map<String, String>) response.body()).get("token");
                activity.settings.prefs.edit().putString(Constants.PREF_TOKEN, token)
                        .putBoolean(Constants.PREF_PRIVACY_ACCEPTED, true).apply();
            }
            // Any successful kind other than SERVERS leads to a server-list request, including a
            // kind that matches neither constant.
            ApiClient.getInstance().getService().servers().enqueue(new ApiCallback(SERVERS, activity));
        }
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        BusProvider.bus.post(kind == SERVERS ? new LoadServersFailEvent() : new RegisterFailEvent());
    }
}
