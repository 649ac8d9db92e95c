/*
 * Stand-in for the cocos2d-x engine's helper: only the registry of activity-result listeners.
 */
package org.cocos2dx.lib;

import android.preference.PreferenceManager.OnActivityResultListener;

import java.util.LinkedHashSet;
import java.util.Set;

public class Cocos2dxHelper {
    private static final Set<OnActivityResultListener> onActivityResultListeners = new LinkedHashSet<>();

    public static void addOnActivityResultListener(OnActivityResultListener listener) {
        onActivityResultListeners.add(listener);
    }

    public static Set<OnActivityResultListener> getOnActivityResultListeners() {
        return onActivityResultListeners;
    }
}
