/*
 * Stand-in for the native game: AppActivity's native method.
 */
package nativegame;

import low.moe.AppActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Logs the call instead of running native code.
 */
@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
    @Implementation
    protected static void notifyFcmTokenUpdate(String token) {
        NativeGame.call("notifyFcmTokenUpdate", token);
    }
}
