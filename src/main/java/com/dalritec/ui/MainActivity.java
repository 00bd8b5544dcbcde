/*
 * Main VPN screen: it shows connection status, live traffic speeds and the chosen server, and it
 * starts connections through FFService. onCreate registers the activity's annotated producers and
 * subscribers on the shared AppBus, builds the views, and then either shows the privacy dialog or
 * checks the stored user with the API. onDestroy undoes the bus registration. Bus events, the
 * state holder's listener and VpnController's listener all end up in updateConnectionStatus,
 * showCountry or showInfoMessage. The connect button stays disabled until showCountry receives a
 * non-empty server name.
 */
package com.dalritec.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.AnnotatedEventFinder;
import com.ApiCallback;
import com.ApiClient;
import com.AppBus;
import com.AppNotAvailableEvent;
import com.AppSettings;
import com.BaseActivity;
import com.BusProvider;
import com.BusSubscribe;
import com.ChangeServerEvent;
import com.ColorCompat;
import com.CompatUtils;
import com.ConnectionStateHolder;
import com.Constants;
import com.DeviceUtils;
import com.DialogBuilder;
import com.EventProducer;
import com.EventSubscriber;
import com.FragmentHostManager;
import com.FragmentTransactionRecord;
import com.LoadServersFailEvent;
import com.LocationsDialog;
import com.MainCallback;
import com.MainClickListener;
import com.MainLongClickListener;
import com.NavMenuPresenter;
import com.PrivacyAgreeClickListener;
import com.PrivacyCancelListener;
import com.PrivacyDialogBuilder;
import com.RegisterFailEvent;
import com.ResultLauncher;
import com.SplashScreenApi31;
import com.SplashScreenCompat;
import com.StartForResultContract;
import com.TrafficUpdateEvent;
import com.UserIdDialog;
import com.UserIdDialogClickListener;
import com.UserIdRequest;
import com.VpnController;
import com.VpnStarter;
import com.VpnState;
import com.dalritec.FFService;
import com.dalritec.FastfoxApplication;
import com.dalritec.app.R;
import com.google.android.material.navigation.NavigationView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class MainActivity extends BaseActivity {

    /**
     * Fills the speed placeholders, so both labels read as zero until the first TrafficUpdateEvent
     * or after a return to DISCONNECTED.
     */
    public static final int ZERO_VALUE = 0;

    public DrawerLayout drawerLayout;
    public TextView downloadSpeedView;
    public TextView uploadSpeedView;
    public Button connectButton;

    public ConnectionStateHolder appState;
    /**
     * Starts as DISCONNECTED. If the holder also reports DISCONNECTED in onCreate,
     * updateConnectionStatus returns early and the layout's own initial look stays on screen.
     */
    public VpnState connectionState = VpnState.DISCONNECTED;
    public AppSettings settings;

    public LocationsDialog locationsDialog;
    /**
     * Wall-clock milliseconds of the last onPause; -1 means the activity has not been paused yet.
     */
    public long pausedAt = -1L;
    /**
     * Created lazily by showUserIdDialog and reused; onDestroy dismisses it so the window does not
     * outlive the activity.
     */
    public UserIdDialog userIdDialog;
    /**
     * Registered in the constructor, before the activity is created; result handling goes to a
     * MainCallback bound to this activity.
     */
    public final ResultLauncher vpnPermissionLauncher;

    public MainActivity() {
        this.vpnPermissionLauncher = registerForResult(new MainCallback(this), new StartForResultContract());
    }

    @BusSubscribe
    public void BusAppNotAvailable(AppNotAvailableEvent event) {
        this.showInfoMessage(getString(R.string.not_available));
    }

    @BusSubscribe
    public void BusChangeDefServer(ChangeServerEvent event) {
        this.showCountry(event.server.name);
    }

    @BusSubscribe
    public void BusLoadServersFail(LoadServersFailEvent event) {
        // Chooses the message by network availability: with a network the API itself failed
        // (api_fail); without one, the no-internet text is shown instead.
        String message = getString(DeviceUtils.isNetworkAvailable(this) ? R.string.api_fail : R.string.no_internet_description);
        this.showInfoMessage(message);
    }

    @BusSubscribe
    public void BusRegisterFail(RegisterFailEvent event) {
        // Same choice as for a server-list failure, but here it follows a failed registration.
        String message = getString(DeviceUtils.isNetworkAvailable(this) ? R.string.api_fail : R.string.no_internet_description);
        this.showInfoMessage(message);
    }

    @BusSubscribe
    public void BusTrafficUpdate(TrafficUpdateEvent event) {
        // The event already carries display-ready strings. Updates arrive from onCreate until
        // onDestroy, including while the activity is paused.
        this.downloadSpeedView.setText(event.download);
        this.uploadSpeedView.setText(event.upload);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful answer to the launcher's request code starts the VPN; a refused
        // consent falls through to the default handling and leaves the status unchanged.
        if (requestCode == ResultLauncher.REQUEST_CODE && resultCode == RESULT_OK) {
            VpnStarter.start(VpnController.getInstance().context);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        // The lookup can return null when no start-gravity drawer exists, so the open check is
        // guarded rather than called on null.
        View drawer = this.drawerLayout.findDrawerWithGravity(Gravity.START);
        boolean isOpen = false;
        if (drawer != null) {
            isOpen = this.drawerLayout.isDrawerOpen(drawer);
        }

        if (isOpen) {
            this.drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        (Build.VERSION.SDK_INT >= 31 ? new SplashScreenApi31(this) : new SplashScreenCompat(this)).install();
        super.onCreate(savedInstanceState);
        // Portrait is locked on phones only; TV devices keep their default orientation.
        if (!DeviceUtils.isTv(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Register this activity's producers and subscribers on the event bus
        AppBus bus = BusProvider.bus;
        // The enforcer runs before any bus map is read or written.
        bus.enforcer.check(bus);
        AnnotatedEventFinder finder = bus.finder;
        HashMap foundProducers = finder.findProducers(this);
        Iterator iterator = foundProducers.keySet().iterator();
        Object producersByType;
        Object handlersByType;
        while (true) {
            boolean hasNext = iterator.hasNext();
            // Both map references are re-read on each pass; after the loop ends they are reused by
            // the subscriber passes below.
            producersByType = bus.producersByType;
            handlersByType = bus.handlersByType;
            if (!hasNext) {
                break;
            }
            Class type = (Class) iterator.next();
            EventProducer producer = (EventProducer) foundProducers.get(type);
            // putIfAbsent makes a second producer for the same event type fail loudly instead of
            // silently replacing the first one.
            EventProducer previous = (EventProducer) ((ConcurrentMap) producersByType).putIfAbsent(type, producer);
            if (previous != null) {
                throw new IllegalArgumentException("Producer method for type " + type + " found on type "
                        + String.valueOf(producer.target.getClass()) + ", but already registered by type "
                        + String.valueOf(previous.target.getClass()) + ".");
            }
            // These handlers come from earlier registrations, since this activity's own
            // subscribers are added only after this loop.
            Set handlers = (Set) ((ConcurrentMap) handlersByType).get(type);
            if (handlers != null && !handlers.isEmpty()) {
                // Deliver the newly produced event to subscribers that are already registered
                for (EventSubscriber handler : (Set<EventSubscriber>) handlers) {
                    AppBus.dispatchProducerEvent(handler, producer);
                }
            }
        }
        // Second pass: this activity's subscriber methods, grouped by event type.
        HashMap foundHandlers = finder.findSubscribers(this);
        for (Class type : (Set<Class>) foundHandlers.keySet()) {
            ConcurrentMap handlersMap = (ConcurrentMap) handlersByType;
            Set handlers = (Set) handlersMap.get(type);
            if (handlers == null) {
                handlers = new CopyOnWriteArraySet<>();
                // If another thread stored a set between the get and putIfAbsent, that stored set
                // is used, so no handlers are lost.
                Set existingHandlers = (Set) handlersMap.putIfAbsent(type, handlers);
                if (existingHandlers != null) {
                    handlers = existingHandlers;
                }
            }
            // addAll returns false only when every handler was already present, which means this
            // same object was registered twice.
            if (!handlers.addAll((Set) foundHandlers.get(type))) {
                throw new IllegalArgumentException("Object already registered.");
            }
        }
        // Third pass: every event type this activity subscribes to immediately receives the
        // current value from a registered, still-valid producer.
        for (Map.Entry entry : (Set<Map.Entry>) foundHandlers.entrySet()) {
            Class type = (Class) entry.getKey();
            EventProducer producer = (EventProducer) ((ConcurrentMap) producersByType).get(type);
            if (producer != null && producer.valid) {
                for (EventSubscriber handler : (Set<EventSubscriber>) entry.getValue()) {
                    // Producer validity is checked again on each handler, because onDestroy on
                    // another object can invalidate it while dispatch is in progress.
                    if (!producer.valid) {
                        break;
                    }
                    if (handler.valid) {
                        AppBus.dispatchProducerEvent(handler, producer);
                    }
                }
            }
        }

        this.setContentView(R.layout.activity_main);
        this.settings = new AppSettings(this);
        this.settings.getUserId();
        this.appState = FastfoxApplication.instance.stateHolder;
        View drawerView = this.findViewById(R.id.drawerLayout);

        this.drawerLayout = (DrawerLayout) drawerView;
        View downloadView = this.findViewById(R.id.downloadSpeed);

        this.downloadSpeedView = (TextView) downloadView;
        View uploadView = this.findViewById(R.id.uploadSpeed);

        this.uploadSpeedView = (TextView) uploadView;
        View buttonView = this.findViewById(R.id.connectButton);

        this.connectButton = (Button) buttonView;
        // Kept disabled until showCountry receives a non-empty server name.
        this.connectButton.setEnabled(false);
        this.connectButton.setOnClickListener(new MainClickListener(this, 0));
        // The shared state holder now reports changes to this instance; onDestroy clears it only
        // if it still points here.
        this.appState.listener = new MainCallback(this);
        this.locationsDialog = new LocationsDialog();
        this.findViewById(R.id.locationsIcon).setOnClickListener(new MainClickListener(this, 1));
        LocationsDialog locations = this.locationsDialog;

        locations.selectCallback = new MainCallback(this);
        locations.closeCallback = new MainCallback(this);
        // The TV layout drops the menu and locations entry points. INVISIBLE on the globe keeps
        // its space in the layout, while GONE removes the icons entirely.
        if (DeviceUtils.isTv(this)) {
            this.findViewById(R.id.menuIcon).setVisibility(View.GONE);
            this.findViewById(R.id.locationsIcon).setVisibility(View.GONE);
            this.findViewById(R.id.globeView).setVisibility(View.INVISIBLE);
        } else {
            this.findViewById(R.id.menuIcon).setOnClickListener(new MainClickListener(this, 4));
            NavMenuPresenter presenter = ((NavigationView) this.findViewById(R.id.navView)).presenter;

            // Inflated without attaching and then added explicitly to the header layout.
            View menuView = presenter.inflater.inflate(R.layout.menu_layout, presenter.headerLayout, false);

            presenter.headerLayout.addView(menuView);
            View presenterMenuView = presenter.menuView;
            // Zeroes the left, top and right padding of the menu list and keeps only its bottom
            // padding.
            presenterMenuView.setPadding(0, 0, 0, presenterMenuView.getPaddingBottom());
            menuView.findViewById(R.id.menuLocations).setOnClickListener(new MainClickListener(this, 5));
            menuView.findViewById(R.id.menuSettings).setOnClickListener(new MainClickListener(this, 6));
            menuView.findViewById(R.id.menuInvite).setOnClickListener(new MainClickListener(this, 7));

            TextView versionView = (TextView) this.findViewById(R.id.appVersion);
            // Puts the fixed version string into the version label; a long press opens a separate
            // handler.
            versionView.setText(String.format(Constants.VERSION_FORMAT, "1.101"));
            versionView.setOnLongClickListener(new MainLongClickListener(0, this));
            this.findViewById(R.id.countryView).setOnClickListener(new MainClickListener(this, 2));
        }
        String downloadText = getString(R.string.speed_mbs, ZERO_VALUE);
        String uploadText = getString(R.string.speed_mbs, ZERO_VALUE);

        this.downloadSpeedView.setText(downloadText);
        this.uploadSpeedView.setText(uploadText);
        // Brings the views in line with the state the application already holds, for example after
        // the activity is recreated while a connection is up.
        this.updateConnectionStatus(this.appState.state);

        this.showCountry(this.settings.getDefaultServerName());
        // A launch intent carrying this extra connects straight away, without waiting for a tap.
        if (this.getIntent().getBooleanExtra(Constants.EXTRA_CONNECT, false)) {
            this.connect();
        }

        // The user check runs only after privacy was accepted earlier; on a first run the dialog
        // is shown and no check is made here.
        if (!this.settings.prefs.getBoolean(Constants.PREF_PRIVACY_ACCEPTED, false)) {
            View privacyView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null);
            DialogBuilder builder = new PrivacyDialogBuilder(this);

            builder.params.view = privacyView;
            Dialog privacyDialog = builder.show();
            // Touching outside does not close the dialog; only the agree button or a back-press
            // cancel, through PrivacyCancelListener, ends it.
            privacyDialog.setCanceledOnTouchOutside(false);
            ((TextView) privacyView.findViewById(R.id.description)).setMovementMethod(LinkMovementMethod.getInstance());
            privacyView.findViewById(R.id.agree).setOnClickListener(new PrivacyAgreeClickListener(this, 0, privacyDialog));
            privacyDialog.setOnCancelListener(new PrivacyCancelListener(this));
        } else {
            // An empty stored token skips the check entirely.
            if (!this.settings.prefs.getString(Constants.PREF_TOKEN, "").isEmpty()) {
                UserIdRequest request = new UserIdRequest(this.settings.getUserId());
                ApiClient.getInstance().getService().checkUser(request).enqueue(new ApiCallback(0, this));
            }

        }
    }

    @Override
    public final void onDestroy() {
        // Unregister this activity's producers and subscribers from the event bus
        AppBus bus = BusProvider.bus;
        // Unregistering mirrors onCreate: producers first, then subscribers, and each must match
        // what is registered.
        bus.enforcer.check(bus);
        AnnotatedEventFinder finder = bus.finder;
        for (Map.Entry entry : (Set<Map.Entry>) finder.findProducers(this).entrySet()) {
            Class type = (Class) entry.getKey();
            Map producers = bus.producersByType;
            EventProducer registered = (EventProducer) producers.get(type);
            EventProducer producer = (EventProducer) entry.getValue();
            // Throws if the producer found now differs from the registered one, which means this
            // activity was never registered or was already removed.
            if (producer == null || !producer.equals(registered)) {
                throw new IllegalArgumentException("Missing event producer for an annotated method. Is "
                        + String.valueOf(getClass()) + " registered?");
            }
            ((EventProducer) producers.remove(type)).valid = false;
        }
        for (Map.Entry entry : (Set<Map.Entry>) finder.findSubscribers(this).entrySet()) {
            Class type = (Class) entry.getKey();
            Set registered = bus.handlersByType.get(type);
            Collection handlers = (Collection) entry.getValue();
            // Every handler of this activity must still be present, or the activity is treated as
            // unregistered.
            if (registered == null || !registered.containsAll(handlers)) {
                throw new IllegalArgumentException("Missing event handler for an annotated method. Is "
                        + String.valueOf(getClass()) + " registered?");
            }
            for (EventSubscriber handler : (Set<EventSubscriber>) registered) {
                if (handlers.contains(handler)) {
                    // Handlers are invalidated before removal, so a concurrent dispatch skips them
                    // once its handler.valid check runs.
                    handler.valid = false;
                }
            }
            registered.removeAll(handlers);
        }
        super.onDestroy();
        UserIdDialog dialog = this.userIdDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // A newer instance may already hold the state listener.
        if (this.appState.listener != null && this.appState.listener.activity == this) {
            this.appState.listener = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Recorded in milliseconds since the epoch.
        this.pausedAt = System.currentTimeMillis();
        // Detaches VPN callbacks while the activity is not in the foreground; onResume attaches
        // them again.
        VpnController.getInstance().listener = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Sends this action to the service each time the activity returns to the foreground.
        this.sendServiceAction("fRf");
        // The same vpnCallback instance is reused on every resume.
        VpnController.getInstance().listener = this.vpnCallback;
    }


    /**
     * Does nothing when the state is unchanged, so repeated updates are cheap. Branches follow
     * the four VpnState constants.
     */
    public final void updateConnectionStatus(VpnState newState) {
        VpnState previousState = this.connectionState;

        if (previousState != newState) {
            this.connectionState = newState;

            // All view lookups are skipped when the state has not changed.
            TextView statusText        = (TextView) this.findViewById(R.id.connectStatus);
            ImageView statusIcon       = (ImageView) this.findViewById(R.id.connectIndicator);
            ImageView downloadSpeedIc  = (ImageView) this.findViewById(R.id.downloadIcon);
            ImageView uploadSpeedIc    = (ImageView) this.findViewById(R.id.uploadIcon);
            ImageView globeIcon        = (ImageView) this.findViewById(R.id.globeView);
            View      progress         = this.findViewById(R.id.connectionProgressIndicator);

            switch (newState) {
                case DISCONNECTED:
                    statusText.setText(getString(R.string.status_not_connected));
                    statusIcon.setColorFilter(ColorCompat.getColor(this, R.color.status_vpn_off), PorterDuff.Mode.SRC_IN);
                    this.downloadSpeedView.setTextColor(getColor(R.color.text_speed_off));
                    this.uploadSpeedView.setTextColor(getColor(R.color.text_speed_off));
                    // Only DISCONNECTED resets the speed text to zero; the other states leave the
                    // last traffic values on screen.
                    String downloadText = getString(R.string.speed_mbs, ZERO_VALUE);
                    String uploadText = getString(R.string.speed_mbs, ZERO_VALUE);
                    this.downloadSpeedView.setText(downloadText);
                    this.uploadSpeedView.setText(uploadText);
                    downloadSpeedIc.setColorFilter(ColorCompat.getColor(this, R.color.icon_download_speed_off), PorterDuff.Mode.SRC_IN);
                    uploadSpeedIc.setColorFilter(ColorCompat.getColor(this, R.color.icon_upload_speed_off), PorterDuff.Mode.SRC_IN);
                    globeIcon.setColorFilter(ColorCompat.getColor(this, R.color.globe_vpn_off), PorterDuff.Mode.SRC_IN);
                    this.connectButton.setText(getString(R.string.connect));
                    this.connectButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.light_primary)));
                    progress.setVisibility(View.GONE);
                    break;
                case CONNECTING:
                    statusText.setText(getString(R.string.status_connecting));
                    statusIcon.setColorFilter(ColorCompat.getColor(this, R.color.status_vpn_connecting), PorterDuff.Mode.SRC_IN);
                    this.downloadSpeedView.setTextColor(getColor(R.color.text_speed_off));
                    this.uploadSpeedView.setTextColor(getColor(R.color.text_speed_off));
                    downloadSpeedIc.setColorFilter(ColorCompat.getColor(this, R.color.icon_download_speed_off), PorterDuff.Mode.SRC_IN);
                    uploadSpeedIc.setColorFilter(ColorCompat.getColor(this, R.color.icon_upload_speed_off), PorterDuff.Mode.SRC_IN);
                    globeIcon.setColorFilter(ColorCompat.getColor(this, R.color.globe_vpn_off), PorterDuff.Mode.SRC_IN);
                    // While connecting, the button label becomes cancel and the progress indicator
                    // is shown.
                    this.connectButton.setText(getString(R.string.cancel));
                    this.connectButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.btn_cancel)));
                    progress.setVisibility(View.VISIBLE);
                    break;
                case CONNECTED:
                    statusText.setText(getString(R.string.status_connected));
                    statusIcon.setColorFilter(ColorCompat.getColor(this, R.color.status_vpn_on), PorterDuff.Mode.SRC_IN);
                    this.downloadSpeedView.setTextColor(getColor(R.color.download_speed_on));
                    this.uploadSpeedView.setTextColor(getColor(R.color.upload_speed_on));
                    downloadSpeedIc.setColorFilter(ColorCompat.getColor(this, R.color.download_speed_on), PorterDuff.Mode.SRC_IN);
                    uploadSpeedIc.setColorFilter(ColorCompat.getColor(this, R.color.upload_speed_on), PorterDuff.Mode.SRC_IN);
                    globeIcon.setColorFilter(ColorCompat.getColor(this, R.color.globe_vpn_on), PorterDuff.Mode.SRC_IN);
                    this.connectButton.setText(getString(R.string.disable));
                    this.connectButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.light_primary)));
                    progress.setVisibility(View.GONE);
                    break;
                case ERROR:
                    statusText.setText(getString(R.string.error));
                    statusIcon.setColorFilter(ColorCompat.getColor(this, R.color.status_vpn_off), PorterDuff.Mode.SRC_IN);
                    this.downloadSpeedView.setTextColor(getColor(R.color.text_speed_off));
                    this.uploadSpeedView.setTextColor(getColor(R.color.text_speed_off));
                    downloadSpeedIc.setColorFilter(ColorCompat.getColor(this, R.color.icon_download_speed_off), PorterDuff.Mode.SRC_IN);
                    uploadSpeedIc.setColorFilter(ColorCompat.getColor(this, R.color.icon_upload_speed_off), PorterDuff.Mode.SRC_IN);
                    // ERROR is the only state with its own globe colour and button tint; the
                    // button offers reconnect.
                    globeIcon.setColorFilter(ColorCompat.getColor(this, R.color.globe_vpn_error), PorterDuff.Mode.SRC_IN);
                    this.connectButton.setText(getString(R.string.reconnect));
                    this.connectButton.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.btn_error)));
                    progress.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    public final void startConnecting() {
        if (Build.VERSION.SDK_INT >= 33) {
            // The permission request is asynchronous, and request code 101 is unique to it. The
            // service action below is sent whatever the user answers.
            if (CompatUtils.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                CompatUtils.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 101);
            }
        }
        this.sendServiceAction("fCf");
        // The UI shows CONNECTING at once; later changes arrive through the registered listeners.
        this.updateConnectionStatus(VpnState.CONNECTING);
    }

    public final void connect() {
        // prepare returns null when VPN consent is already granted, so the consent screen is shown
        // only when needed.
        Intent vpnIntent = VpnService.prepare(this);
        if (vpnIntent != null) {
            try {
                this.vpnPermissionLauncher.launch(vpnIntent);
            } catch (Exception e) {
                // If the consent screen cannot be launched, the status falls back to DISCONNECTED
                // and the user is told VPN is not supported.
                this.updateConnectionStatus(VpnState.DISCONNECTED);
                Toast.makeText(this, this.getString(R.string.vpn_not_support), Toast.LENGTH_LONG).show();
            }
        } else {
            // With consent already given, this starts the connection directly. Otherwise it starts
            // later, through onActivityResult.
            this.startConnecting();
        }

    }

    public final void showUserIdDialog() {
        if (this.userIdDialog == null) {
            // Created once and kept in the field; later calls reuse the same dialog.
            this.userIdDialog = new UserIdDialog(this);
        }

        UserIdDialog dialog = this.userIdDialog;
        TextView userIdView = dialog.contentView.findViewById(R.id.idText);
        // The ID text is refreshed from settings and the listeners are bound again on every show,
        // so the dialog always shows the current ID.
        userIdView.setText(((AppSettings) dialog.settings).getUserId());
        userIdView.setOnClickListener(new UserIdDialogClickListener(dialog, 0));
        userIdView.setOnLongClickListener(new MainLongClickListener(1, dialog));
        dialog.contentView.findViewById(R.id.notNow).setOnClickListener(new UserIdDialogClickListener(dialog, 1));
        dialog.confirmButton.setOnClickListener(new UserIdDialogClickListener(dialog, 2));
        dialog.alertDialog.show();
    }

    public final void showLocationsDialog() {
        LocationsDialog fragment = this.locationsDialog;
        // The fragment is added only when it is not already attached to a host, so repeated taps
        // do not add it a second time.
        boolean isAdded = fragment.host != null && fragment.added;

        if (!isAdded) {
            FragmentHostManager manager = this.fragmentController.host.fragmentManager;
            String tag = fragment.tag;
            // Resets the fragment's dismiss flags before the add transaction is committed.
            fragment.dismissed = false;
            fragment.shownByMe = true;
            FragmentTransactionRecord transaction = new FragmentTransactionRecord(manager);

            transaction.addOperation(0, fragment, tag, 1);
            transaction.commit(false);
        }

    }

    public final void showCountry(String countryName) {
        // An empty name is ignored, so the connect button stays disabled and the country label
        // keeps its old text.
        if (!countryName.isEmpty()) {
            this.showInfoMessage(this.getString(R.string.connect_network));
            ((TextView) this.findViewById(R.id.countryView)).setText(countryName);
            // This is the only place shown that enables the connect button.
            this.connectButton.setEnabled(true);
        }

    }

    public final void showInfoMessage(String msg) {
        View progressIndicator = this.findViewById(R.id.linearProgressIndicator);
        // Every info message also hides the linear progress indicator, so any message ends the
        // loading display.
        progressIndicator.setVisibility(View.GONE);
        ((TextView) this.findViewById(R.id.infoView)).setText(msg);
    }

    public final void sendServiceAction(String action) {
        // An explicit intent to FFService; the action string picks what the service does, such as
        // the connect and resume actions sent above.
        Intent intent = new Intent(this, FFService.class);
        intent.setAction(action);
        // Goes through CompatUtils's foreground-service start rather than a plain startService
        // call.
        CompatUtils.startForegroundService(this, intent);
    }

    /**
     * Initialised along with the other fields at construction, so it exists before onResume first
     * attaches it to VpnController.
     */
    public final MainCallback vpnCallback = new MainCallback(this);
}
