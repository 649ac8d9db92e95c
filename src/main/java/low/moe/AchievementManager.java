/*
 * Bridges game code to Google Play Games achievements. Static entry points map a short id to a
 * string resource holding the real achievement id, then unlock or increment it through the
 * achievements client when Play services are present and the player is signed in. The static
 * methods reach the single instance through sManager, so the constructor must run before any of
 * them. Sign-in is asynchronous, so a request to show the achievement list while signed out sets a
 * flag that the sign-in callbacks consume to open the list afterwards. When services are missing
 * but fixable, a resolution dialog is posted to the UI thread.
 */
package low.moe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AchievementManager implements PreferenceManager.OnActivityResultListener {
    /**
     * Single instance that the static methods read. Each constructor call overwrites it, so the
     * newest instance replaces any older one.
     */
    static private AchievementManager sManager;
    private Activity activity;

    private boolean isLoggedIn =  false;
    /**
     * Pending request to open the achievement list once sign-in succeeds. ShowAchievements sets it
     * and the sign-in callbacks clear it.
     */
    private boolean showAchievementsOnSignIn = false;

    /**
     * Request codes identifying this class's activity results. RC_SIGN_IN is the only one
     * onActivityResult claims.
     */
    private static int RC_SIGN_IN = 737554;
    private static int RC_REQUEST_ACHIEVEMENTS_INTENT = 737555;

    native void initComplete();

    /**
     * With noauto false, the instance registers for activity results, notifies native code through
     * initComplete and starts a sign-in that may prompt. With noauto true, only the static
     * reference and the activity are stored.
     */
    public AchievementManager(Activity activity, boolean noauto) {
        sManager = this;
        this.activity = activity;
        if(!noauto) {
            Cocos2dxHelper.addOnActivityResultListener(this);
            initComplete();
            SignIn(true);
        }
    }

    /**
     * Reports only RC_SIGN_IN results as handled, so the achievement-list result falls through as
     * unhandled. No result changes isLoggedIn here.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        if(requestCode == RC_SIGN_IN) {
            handled = true;
        }
        return handled;
    }

    static public void Complete(String id) {
        if(isGooglePlayServicesAvailable()) {
            Context context = Cocos2dxActivity.getContext();
            String achievementId = "";
            try {
                // The id is turned into a resource name, e.g. id "boss" looks up achievement_boss.
                // getIdentifier yields 0 when no such resource exists, and getString(0) then
                // throws NotFoundException, which is logged and ends the call.
                int resources_id = context.getResources().getIdentifier("achievement_" + id, "string", context.getPackageName());
                achievementId = context.getString(resources_id);
                // Unlocks are dropped, not queued, while signed out.
                if (context != null && sManager.isLoggedIn) {
                    AchievementsClient asyncAchievementsClient = PlayGames.getAchievementsClient(sManager.activity);
                    asyncAchievementsClient.unlock(achievementId);
                }
            } catch (Resources.NotFoundException e) {
                AppActivity.logCrashlytics("Unable to get resource id for achievement \"" + id + "\": " + e);
                return;
            }
        }
    }

    static public void Increment(String id, int num) {
        if(isGooglePlayServicesAvailable()) {
            Context context = Cocos2dxActivity.getContext();
            String achievementId = "";
            try {
            int resources_id = context.getResources().getIdentifier("achievement_" + id, "string", context.getPackageName());
            achievementId = context.getString(resources_id);
            if (context != null && sManager.isLoggedIn) {
                AchievementsClient asyncAchievementsClient = PlayGames.getAchievementsClient(sManager.activity);
                    // Adds num steps to an incremental achievement, using the same lookup and the
                    // same silent skip when signed out as Complete.
                    asyncAchievementsClient.increment(achievementId, num);
            }
            } catch (Resources.NotFoundException e) {
                AppActivity.logCrashlytics("Unable to get resource id for achievement \"" + id + "\": " + e);
                return;
            }
        }
    }

    /**
     * When services are unavailable, this shows the resolution dialog instead of the list. When
     * not signed in, the list is shown once the sign-in succeeds.
     */
    static public void ShowAchievements() {
        if(isGooglePlayServicesAvailable()) {
            AchievementsClient achievementsClient = null;
            if (Cocos2dxActivity.getContext() != null) {
                if (sManager.isLoggedIn) {
                    achievementsClient = PlayGames.getAchievementsClient(sManager.activity);
                } else {
                    sManager.showAchievementsOnSignIn = true;
                    // SignIn reports its outcome through a callback, so the list is opened by
                    // ShowAchievementsIfRequested when that callback sees a successful sign-in.
                    // The flag set above is what carries the request across.
                    SignIn(true);
                    if (sManager.isLoggedIn) {
                        achievementsClient = PlayGames.getAchievementsClient(sManager.activity);
                    }
                }
            }
            if(achievementsClient != null) {
                Task<Intent> task = achievementsClient.getAchievementsIntent();
                // A failed task is ignored without logging. Only an exception while reading or
                // launching the intent is logged.
                task.addOnCompleteListener(new OnCompleteListener<Intent>() {
                    @Override
                    public void onComplete(Task<Intent> task) {
                        if (task.isSuccessful()) {
                            try {
                                Intent intent = task.getResult();
                                if (intent != null)
                                    sManager.activity.startActivityForResult(intent, RC_REQUEST_ACHIEVEMENTS_INTENT);
                            } catch (Exception e) {
                                AppActivity.logCrashlytics("Unable to get Achievements Intent: " + e);
                                return;
                            }
                        }
                    }
                });
            }
        }else{
            PromptGooglePlayServicesErrorDialogIfNotAvailable();
        }
    }

    /**
     * The SDK is initialized before any client is fetched. With prompt_ui false this only checks.
     * isLoggedIn is only ever set to true here and by the prompt's result.
     */
    static public void SignIn(boolean prompt_ui){
        if(isGooglePlayServicesAvailable()) {
            // Initializing on each call makes the SDK ready before getGamesSignInClient, whichever
            // entry point runs first.
            PlayGamesSdk.initialize(sManager.activity);
            GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(sManager.activity);
            Task<AuthenticationResult> task = gamesSignInClient.isAuthenticated();
            // A silent check runs first. The interactive prompt starts only when that check fails
            // or reports not authenticated and prompt_ui is true. A failed check never resets
            // isLoggedIn to false.
            task.addOnCompleteListener(task1 -> {
                if (task1.isSuccessful() && task1.getResult().isAuthenticated()) {
                    sManager.isLoggedIn = true;
                    ShowAchievementsIfRequested();
                } else {
                    if (prompt_ui)
                        InternalPromptSignIn();
                }
            });
        }
    }

    static private void InternalPromptSignIn() {
        if(isGooglePlayServicesAvailable()) {
            PlayGames.getGamesSignInClient(sManager.activity).signIn().addOnCompleteListener(task -> {
                if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                    sManager.isLoggedIn = true;
                    ShowAchievementsIfRequested();
                }
                // Cleared on every outcome, so a cancelled or failed prompt leaves no stale
                // request for a later sign-in to act on.
                sManager.showAchievementsOnSignIn = false;
            });
        }
    }

    static private void ShowAchievementsIfRequested() {
        if (sManager.showAchievementsOnSignIn) {
            // Cleared before calling ShowAchievements, so that call, now signed in, cannot trigger
            // another show.
            sManager.showAchievementsOnSignIn = false;
            ShowAchievements();
        }
    }

    static public boolean isGooglePlayServicesAvailable()
    {
        if("prod".startsWith("stg_charting")) return false;
        // Only ConnectionResult.SUCCESS counts. Any other status, such as missing, outdated or
        // disabled services, returns false.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(Cocos2dxActivity.getContext());
        return (status == ConnectionResult.SUCCESS);
    }

    /**
     * True only when services are unusable and the user cannot resolve the error. SUCCESS gives
     * false, and a user-resolvable status also gives false.
     */
    static public boolean IsGooglePlayServiceUnavailableWithUserUnhandleableError()
    {
        if("prod".startsWith("stg_charting")) return true;

        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        int status = googleApi.isGooglePlayServicesAvailable(Cocos2dxActivity.getContext());

        if(status == ConnectionResult.SUCCESS)
            return false; // Google Play Services APIが使える

        // Google Play Services APIが使えないなら
        // エラーからの回復(ユーザに作業を促してから)が可能かを判定
        boolean userhandleable = googleApi.isUserResolvableError(status);

        return !userhandleable; // 回復不能
    }

    /**
     * Returns true on every path, so the result says nothing about availability. The method's
     * effect is the dialog.
     */
    static public boolean PromptGooglePlayServicesErrorDialogIfNotAvailable()
    {
        if("prod".startsWith("stg_charting")) return true;

        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        final int status = googleApi.isGooglePlayServicesAvailable(Cocos2dxActivity.getContext());

        if(status == ConnectionResult.SUCCESS)
            return true; // Google Play Services APIが使える

        // Google Play Services APIが使えないなら
        // エラーからの回復(ユーザに作業を促してから)が可能かを判定
        if(googleApi.isUserResolvableError(status)) {
            // Posting to the main looper shows the dialog on the UI thread whichever thread calls
            // this. Request code -1 is not matched by onActivityResult.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    googleApi.getErrorDialog(sManager.activity, status, -1).show();
                }
            });
        }

        return true; // エラーを無視
    }
}
