/*
 * Drives AchievementManager through a Robolectric launch of AppActivity, with and without the Play
 * services package installed. Results are read from the achievements client's log, the started
 * activities, the shown dialogs and the activity-result listeners registered with Cocos2dxHelper.
 */
package low.moe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager.OnActivityResultListener;

import com.google.android.gms.games.AchievementsClient;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AchievementManagerTest {

    /**
     * Registers a package named com.google.android.gms with the shadow package manager; these
     * tests treat its presence as Play services being available.
     */
    private static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    @Test
    public void withoutPlayServicesAchievementsOnlyPromptTheErrorDialog() {
        Launch.appActivity();

        AchievementManager.Complete("first_clear");
        AchievementManager.Increment("first_clear", 3);
        AchievementManager.ShowAchievements();
        // Runs the tasks posted to the main looper, so the queued achievement calls finish before
        // the assertions.
        Launch.idle();

        assertEquals(Collections.emptyList(), Launch.logs(AchievementsClient.TAG));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The error dialog is expected to be showing, while the flag for an error the user cannot
        // handle stays false.
        assertFalse(AchievementManager.IsGooglePlayServiceUnavailableWithUserUnhandleableError());
    }

    @Test
    public void signedInPlayersUnlockIncrementAndSeeAchievements() {
        installPlayServices();
        // The start prompts the sign-in, and its result signs the player in.
        Activity activity = Launch.appActivity().get();

        AchievementManager.Complete("first_clear");
        AchievementManager.Increment("first_clear", 3);
        AchievementManager.ShowAchievements();
        Launch.idle();

        // Both calls are expected under the id that "first_clear" maps to, in call order, and
        // ShowAchievements adds nothing to this log.
        assertEquals(Arrays.asList("unlock CgkI0000000000EAIQAQ", "increment CgkI0000000000EAIQAQ by 3"), Launch.logs(AchievementsClient.TAG));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, started.intent.getAction());
        // 737555 is the show-achievements request code; the last test expects the result listeners
        // to decline it while claiming 737554.
        assertEquals(737555, started.requestCode);
    }

    @Test
    public void achievementsAskedForWhileSignedOutShowOnceSignedIn() {
        Activity activity = Launch.appActivity().get();
        // Play services appear only after the launch, so the launch could not sign in and the
        // request below is made signed out.
        installPlayServices();

        AchievementManager.ShowAchievements();
        Launch.idle();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, started.intent.getAction());
        // Exactly one start is expected, with no second achievements screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void anUnknownAchievementIsReportedNotThrown() {
        installPlayServices();
        Launch.appActivity();

        AchievementManager.Complete("no_such");

        // An unknown name is expected to be logged under AppActivity.TAG with this message rather
        // than thrown.
        assertTrue(Launch.logs(AppActivity.TAG).get(0).startsWith("Unable to get resource id for achievement \"no_such\""));
    }

    @Test
    public void activityResultsClaimOnlyTheSignInRequest() {
        Launch.appActivity();

        assertFalse(Cocos2dxHelper.getOnActivityResultListeners().isEmpty());
        for (OnActivityResultListener listener : Cocos2dxHelper.getOnActivityResultListeners()) {
            // Each listener is expected to claim the sign-in result, 737554, and to return false
            // for 737555, leaving that result unclaimed.
            assertTrue(listener.onActivityResult(737554, Activity.RESULT_OK, null));
            assertFalse(listener.onActivityResult(737555, Activity.RESULT_OK, null));
        }
    }
}
