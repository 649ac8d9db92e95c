/*
 * Stand-in for the native game (the engine and the game's C++): the Robolectric shadows beside
 * this class implement the Java side's native methods by logging each call under one tag.
 */
package nativegame;

import android.util.Log;

import java.util.Arrays;

public final class NativeGame {
    public static final String TAG = "NativeGame";

    private NativeGame() {}

    /** Logs a call as name(arg, ...), arrays element by element. */
    static void call(String name, Object... args) {
        String list = Arrays.deepToString(args);
        Log.i(TAG, name + "(" + list.substring(1, list.length() - 1) + ")");
    }
}
