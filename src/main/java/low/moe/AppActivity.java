package low.moe;

import android.os.Bundle;
import android.util.Log;

import com.elviria.StartupCheck;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity. It starts the engine, then the parts that the native game calls.
 */
public class AppActivity extends Cocos2dxActivity
{
    public static final String TAG = "AppActivity";
    static AppActivity sActivity;
    String queriedCountryCode;

    /**
     * Hands a new push token to the native game.
     */
    static native void notifyFcmTokenUpdate(String token);

    static void logCrashlytics(String message)
    {
        Log.e(TAG, message);
    }

    static void logToFirebase(String event)
    {
        Log.i(TAG, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        sActivity = this;
        ReachabilityMonitor.sharedInstance(this).start();
        new AchievementManager(this, false);
        new PurchaseHandler(this, false);
        StartupCheck.runOneTimeCheck(this);
    }

    @Override
    protected void onDestroy()
    {
        ReachabilityMonitor.sharedInstance(this).stop();
        super.onDestroy();
    }
}
