/*
 * Stand-in for the Play Games SDK (a device service, not served here): the SDK entry point.
 */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private PlayGamesSdk() {}

    /** The stand-in has nothing to set up. */
    public static void initialize(Context context) {}
}
