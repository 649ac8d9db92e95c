/*
 * Stand-in for the native game: AchievementManager's native method.
 */
package nativegame;

import low.moe.AchievementManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AchievementManager.class)
public class ShadowAchievementManager {
    @Implementation
    protected void initComplete() {
        NativeGame.call("initComplete");
    }
}
