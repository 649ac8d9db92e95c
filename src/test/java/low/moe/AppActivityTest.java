/*
 * Launches AppActivity under Robolectric and checks what start-up hands the native game, the
 * third-launch toast, and the network monitor's registration and cellular tracking. It also checks
 * that a new push token from the messaging service declared for the app reaches the game.
 */
package low.moe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launchSetsActivityAndStartsTheParts() {
        // Launch.engineCalls reads the log lines tagged NativeGame.TAG, so the expected list is
        // every engine call made during the launch, in order.
        AppActivity activity = Launch.appActivity().get();

        assertSame(activity, AppActivity.sActivity);
        // The store's catalogue is empty, so billing reports PROBLEM.
        assertEquals(Arrays.asList("initComplete()", "initJVMPurchaseManager()", "setBillingStatus(1)"), Launch.engineCalls());
    }

    @Test
    public void theThirdLaunchShowsTheToast() {
        Launch.appActivity();
        Launch.appActivity();
        // StartupCheck.runOneTimeCheck runs in every onCreate; no toast is expected after the
        // first two launches, only after the third.
        assertNull(ShadowToast.getLatestToast());

        Launch.appActivity();
        assertEquals("Скaчано с www.mirror.example.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reachabilityFollowsTheDefaultNetworkUntilStopped() {
        ActivityController<AppActivity> controller = Launch.appActivity();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The test wants the instance the launch already created, so no context is passed.
        ReachabilityMonitor monitor = ReachabilityMonitor.sharedInstance(null);
        // The start in onCreate is expected to register the monitor as a network callback.
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().contains(monitor));

        Network network = ShadowNetwork.newInstance(7);
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities(NetworkCapabilities.TRANSPORT_CELLULAR));
        // Network 7 carries only cellular transport, so onAvailable is expected to report
        // cellular; null capabilities are expected to leave that state as it was, and Wi-Fi
        // capabilities to clear it.
        monitor.onAvailable(network);
        assertTrue(monitor.isOnCellular());
        monitor.onCapabilitiesChanged(network, null);
        assertTrue(monitor.isOnCellular());
        monitor.onCapabilitiesChanged(network, capabilities(NetworkCapabilities.TRANSPORT_WIFI));
        assertFalse(monitor.isOnCellular());

        // Destroying runs onDestroy, which stops the shared monitor, so it is expected to be
        // unregistered.
        controller.destroy();
        assertFalse(shadowOf(connectivity).getNetworkCallbacks().contains(monitor));
    }

    private static NetworkCapabilities capabilities(int transport) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        return capabilities;
    }

    @Test
    public void aNewPushTokenReachesTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Finds the single service the app declares for Firebase's messaging action and builds it
        // through Robolectric, so the handler tested is the declared one.
        Intent messagingEvent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(messagingEvent, 0);
        assertEquals(1, services.size());
        PushNotificationHandler handler = (PushNotificationHandler) Robolectric
                .buildService(Class.forName(services.get(0).serviceInfo.name).asSubclass(Service.class), messagingEvent)
                .create().get();

        handler.onNewToken("tok");

        // The token is expected to reach notifyFcmTokenUpdate exactly once.
        assertEquals(Arrays.asList("notifyFcmTokenUpdate(tok)"), Launch.engineCalls());
    }
}
