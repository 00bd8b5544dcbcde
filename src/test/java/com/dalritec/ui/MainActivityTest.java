/*
 * Robolectric tests that launch the main activity against a local HTTP API server and drive it
 * through clicks, dialogs, consent results and service starts. Each test resets the bus maps and
 * writes preferences before launching, then reads view texts to check the screen. The nested
 * example replays a first launch and prints the resulting screen.
 */
package com.dalritec.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import com.*;
import com.dalritec.FFService;
import com.dalritec.app.R;
import com.dalritec.stubs.*;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One local API server serves every test in the class.
     */
    private static HttpServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(Constants.PREFS_NAME, 0);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void start() {
        // Otherwise, handlers left registered by earlier tests' activities would receive this
        // test's events.
        BusProvider.bus.producersByType.clear();
        BusProvider.bus.handlersByType.clear();
        start(true, "Germany", "");
    }

    private void start(boolean accepted, String serverName, String token) {
        // commit writes synchronously, so the activity created next reads these values.
        prefs.edit().putBoolean(Constants.PREF_PRIVACY_ACCEPTED, accepted).putString(Constants.PREF_DEFAULT_SERVER, serverName)
                .putString(Constants.PREF_TOKEN, token).commit();
        // setup drives the activity through creation up to resume and visibility.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private String texts(int... ids) {
        // Joins the texts of the given views with single spaces; for example, download and upload
        // give "16 Mb/s 8 Mb/s".
        return Arrays.stream(ids).mapToObj(id -> ((TextView) activity.findViewById(id)).getText()).collect(Collectors.joining(" "));
    }

    private void awaitText(int id, String expected) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds in all, idling the main looper where
        // Retrofit posts its callbacks, then asserts whatever text is shown.
        for (int i = 0; i < 100 && !texts(id).equals(expected); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(expected, texts(id));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private boolean drawerOpen() {
        return activity.drawerLayout.isDrawerOpen(activity.findViewById(R.id.navView));
    }

    private String lastServiceAction() {
        List<Intent> started = shadowOf(app).getAllStartedServices();
        return started.get(started.size() - 1).getAction();
    }

    private static ServiceController<FFService> startService(String action) {
        return Robolectric.buildService(FFService.class, new Intent(action)).create().startCommand(0, 1);
    }

    private Intent consentRequest() {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // 6745 is ResultLauncher.REQUEST_CODE, so this checks that the consent request went
        // through the launcher.
        assertEquals(6745, request.requestCode);
        return request.intent;
    }

    private String sharedText() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent's text extra is
        // what was shared.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static Server server(String name) {
        Server server = new Server();
        server.name = name;
        return server;
    }

    @Test
    public void startShowsScreenAndEnablesConnectOnlyWithServer() {
        assertEquals(R.style.AppTheme, activity.getThemeResId());
        // A stored Germany default shows on screen with zero speeds, and the version label uses
        // the version format.
        assertEquals("Not connected 0 Mb/s 0 Mb/s Version 1.101 Germany",
                texts(R.id.connectStatus, R.id.downloadSpeed, R.id.uploadSpeed, R.id.appVersion, R.id.countryView));
        assertTrue(activity.connectButton.isEnabled());
        // 1 is SCREEN_ORIENTATION_PORTRAIT.
        assertEquals(1, activity.getRequestedOrientation());
        // With no default server, the connect button starts disabled.
        start(true, "", "");
        assertFalse(activity.connectButton.isEnabled());
    }

    @Test
    public void privacyAgreeRegistersAndLoadsServersCancelFinishes() throws Exception {
        // Without accepted privacy, the launch shows the privacy dialog.
        start(false, "", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        // Agreeing registers, stores the token and the consent flag, then loads servers; the first
        // returned server, Germany, becomes the default.
        dialog.findViewById(R.id.agree).performClick();
        awaitText(R.id.countryView, "Germany");
        assertTrue(prefs.getBoolean(Constants.PREF_PRIVACY_ACCEPTED, false));
        assertFalse(prefs.getString(Constants.PREF_TOKEN, "").isEmpty());
        start(false, "", "");
        // Back cancels the dialog, which finishes the activity.
        ShadowDialog.getLatestDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userCheckLoadsServersRefusesUnknownIdsAndFailuresShowMessages() throws Exception {
        // Registers the ID synchronously so the API knows it before the launch checks it.
        ApiClient.getInstance().getService().register(new UserIdRequest("known")).execute();
        prefs.edit().putString(Constants.PREF_USER_ID, "known").commit();
        // With a token stored, the launch checks the user ID, and a known ID leads to the server
        // list.
        start(true, "", "token");
        awaitText(R.id.countryView, "Germany");
        prefs.edit().putString(Constants.PREF_USER_ID, "unknown").commit();
        start(true, "", "token");
        // An unknown ID gets HTTP 403, which shows the not-available message.
        awaitText(R.id.infoView, activity.getString(R.string.not_available));
        // A failure of the server-list kind shows the API error text.
        new ApiCallback(ApiCallback.SERVERS, activity).onFailure(null, null);
        assertEquals(activity.getString(R.string.api_fail), texts(R.id.infoView));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Kind 0 fails as a registration failure, and with no active network it shows the
        // no-internet text.
        new ApiCallback(0, activity).onFailure(null, null);
        assertEquals(activity.getString(R.string.no_internet_description), texts(R.id.infoView));
    }

    @Test
    public void connectAsksConsentStartsWhenGrantedAndToastsWithoutConsentScreen() {
        // The first connect asks the system for VPN consent through the launcher.
        activity.connectButton.performClick();
        Intent consent = consentRequest();
        // A granted result starts the service with fCf and shows connecting; a cancelled result
        // shows not connected.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        assertEquals("fCf Connecting", lastServiceAction() + " " + texts(R.id.connectStatus));
        shadowOf(activity).receiveResult(consent, Activity.RESULT_CANCELED, null);
        assertEquals("Not connected", texts(R.id.connectStatus));
        // checkActivities(true) makes starting an unresolvable activity fail, so the consent
        // screen can't open and a toast explains why.
        shadowOf(app).checkActivities(true);
        activity.connectButton.performClick();
        assertEquals(activity.getString(R.string.vpn_not_support), ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);
        // A null prepare result means consent was already given, so connecting starts without a
        // consent screen.
        ShadowVpnService.setPrepareResult(null);
        activity.connectButton.performClick();
        assertEquals("Connecting", texts(R.id.connectStatus));
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void serviceConnectsMeasuresTrafficReportsAndDisconnects() {
        // The counters start at zero, so the first tick measures from a known base.
        ShadowTrafficStats.setTotalRxBytes(0);
        ShadowTrafficStats.setTotalTxBytes(0);
        ServiceController<FFService> service = startService("fCf");
        assertEquals("Connected", texts(R.id.connectStatus));
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        ShadowTrafficStats.setTotalRxBytes(2000000);
        ShadowTrafficStats.setTotalTxBytes(1000000);
        // One second later the tick reports 2,000,000 and 1,000,000 bytes as 16 and 8 Mb/s.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("16 Mb/s 8 Mb/s", texts(R.id.downloadSpeed, R.id.uploadSpeed));
        // Only the screen is changed here; fRf restores it from the holder's Connected state.
        activity.updateConnectionStatus(VpnState.DISCONNECTED);
        service.withIntent(new Intent("fRf")).startCommand(0, 2);
        assertEquals("Connected", texts(R.id.connectStatus));
        // While connected, the button sends fDf instead of connecting.
        activity.connectButton.performClick();
        assertEquals("fDf", lastServiceAction());
        service.withIntent(new Intent("fDf")).startCommand(0, 3);
        assertEquals("Not connected", texts(R.id.connectStatus));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void missingInterfaceShowsErrorAndReconnect() {
        // Without a tun device the builder yields no interface, so the service reports ERROR; the
        // flag is restored at once for later tests.
        ShadowVpnServiceBuilder.tunAvailable = false;
        startService("fCf");
        ShadowVpnServiceBuilder.tunAvailable = true;
        assertEquals("Connection failed Reconnect", texts(R.id.connectStatus, R.id.connectButton));
    }

    @Test
    public void resumeReportsAndAttachesListenerPauseDropsIt() {
        // Resuming asks the service to report its state and attaches the activity's callback as
        // the listener; pausing removes it.
        assertEquals("fRf", lastServiceAction());
        assertSame(activity.vpnCallback, VpnController.getInstance().listener);
        controller.pause();
        assertNull(VpnController.getInstance().listener);
    }

    @Test
    public void extraConnectConnectsAtLaunch() {
        // The connect extra makes the launch go straight to the consent request.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(Constants.EXTRA_CONNECT, true)).setup().get();
        consentRequest();
    }

    @Test
    public void locationsShowOncePickStoresConnectsAndClosesDrawer() {
        VpnController.getInstance().servers = List.of(server("Germany"), server("Spain"));
        // Opens the drawer, then tries three ways of opening locations; only one dialog may
        // result.
        for (int id : new int[] {R.id.menuIcon, R.id.menuLocations, R.id.locationsIcon, R.id.countryView}) {
            click(id);
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Picking Spain stores it, updates the screen through the bus, connects and closes the
        // drawer.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("Spain Spain", texts(R.id.countryView) + " " + activity.settings.getDefaultServerName());
        consentRequest();
        assertFalse(drawerOpen());
        // After dismissal, a new click can show the dialog again.
        click(R.id.locationsIcon);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backClosesOpenDrawerElseFinishes() {
        click(R.id.menuIcon);
        assertTrue(drawerOpen());
        // The first back closes the open drawer without finishing; the second back finishes.
        activity.onBackPressed();
        assertFalse(drawerOpen() || activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerOpensVpnSettingsAndSharesInvite() {
        click(R.id.menuSettings);
        assertEquals(Settings.ACTION_VPN_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        click(R.id.menuInvite);
        assertEquals(activity.getString(R.string.invite_text), sharedText());
    }

    @Test
    public void userIdDialogCopiesSharesAndDismisses() {
        // A long press on the version label opens the user ID dialog showing the stored ID.
        activity.findViewById(R.id.appVersion).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView idText = dialog.findViewById(R.id.idText);
        String id = activity.settings.getUserId();
        assertEquals(id, idText.getText().toString());
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // Both a click and a long press on the ID copy it to the clipboard.
        idText.performClick();
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText());
        clipboard.clearPrimaryClip();
        idText.performLongClick();
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText());
        // Not now only dismisses, while confirm shares the ID and then dismisses.
        dialog.findViewById(R.id.notNow).performClick();
        assertFalse(dialog.isShowing());
        activity.findViewById(R.id.appVersion).performLongClick();
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(id, sharedText());
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "television")
    public void tvHidesIconsAndLeavesOrientationFree() {
        // 8 is GONE and 4 is INVISIBLE for the views, and -1 is SCREEN_ORIENTATION_UNSPECIFIED.
        assertEquals("8 8 4 -1", activity.findViewById(R.id.menuIcon).getVisibility() + " " + activity.findViewById(R.id.locationsIcon)
                .getVisibility() + " " + activity.findViewById(R.id.globeView).getVisibility() + " " + activity.getRequestedOrientation());
    }

    /**
     * Activity that also produces a ChangeServerEvent for Spain, used to check producer
     * registration.
     */
    public static class ProducingActivity extends MainActivity {
        @BusProduce
        public ChangeServerEvent currentServer() {
            return new ChangeServerEvent(server("Spain"));
        }

        // Not a subscriber: the bus would feed it before its views exist.
        @Override
        public void BusChangeDefServer(ChangeServerEvent event) {
        }
    }

    @Test
    public void busRejectsDoubleRegistrationFeedsProducersAndUnregisters() {
        // Creating the already registered activity again registers it twice, which the bus
        // refuses.
        assertThrows(IllegalArgumentException.class, () -> activity.onCreate(null));
        ActivityController<ProducingActivity> producing = Robolectric.buildActivity(ProducingActivity.class).setup();
        // texts reads the first activity, whose subscriber receives Spain from the producer when
        // the producer registers.
        assertEquals("Spain", texts(R.id.countryView));
        // A second producer for the same event type is refused.
        assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(ProducingActivity.class).setup());
        producing.destroy();
        controller.destroy();
        // Once both activities are destroyed and unregistered, posting Italy changes nothing.
        BusProvider.bus.post(new ChangeServerEvent(server("Italy")));
        assertEquals("Spain", texts(R.id.countryView));
    }

    // The README's start, left out of the plain test run: prints the main screen after the privacy agreement.
    @RunWith(RobolectricTestRunner.class)
    public static class StartExample {
        @Test
        public void start() throws Exception {
            // Starts its own API server, because the server set up before the outer class's tests
            // is not started for this nested class.
            HttpServer server = ApiServer.start();
            Application app = RuntimeEnvironment.getApplication();
            // The launcher intent mirrors a normal app start with default preferences, so the
            // privacy dialog appears.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
            // Waits up to about five seconds for registration and server loading to enable the
            // connect button.
            for (int i = 0; i < 100 && !activity.connectButton.isEnabled(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            for (int id : new int[] {R.id.connectStatus, R.id.countryView, R.id.downloadSpeed, R.id.uploadSpeed, R.id.infoView}) {
                System.out.println(app.getResources().getResourceEntryName(id) + ": " + ((TextView) activity.findViewById(id)).getText());
            }
            server.stop(0);
        }
    }
}
