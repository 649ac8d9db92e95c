/*
 * Static helpers that each wrap one constructor, returning a new notification channel group or
 * file-system exception built from the given text; two further methods have empty bodies.
 */
package com.onesignal;

import android.app.NotificationChannelGroup;

import java.nio.file.FileSystemException;
import java.nio.file.FileSystemLoopException;

public final class OneSignal$$ExternalSyntheticApiModelOutline0 {
    /**
     * NotificationChannelGroup exists only from Android API level 26, so this must be reached only
     * on such devices.
     */
    public static NotificationChannelGroup m(String str, CharSequence charSequence) {
        return new NotificationChannelGroup(str, charSequence);
    }

    public static FileSystemException m(String str) {
        return new FileSystemException(str);
    }

    public static FileSystemLoopException m_2(String str) {
        return new FileSystemLoopException(str);
    }

    /**
     * Empty body; calling it has no effect.
     */
    public static void m() {}

    public static void m$1() {}
}
