/*
 * Checks under Robolectric that a notification channel group and two further objects come back
 * carrying exactly the id, name and paths they were made from.
 */
package com.onesignal;

import static org.junit.Assert.assertEquals;

import android.app.NotificationChannelGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies the android.app classes used here, which a plain JVM test lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class OneSignalHelpersTest {

    @Test
    public void helpersReturnTheObjectsTheyBuild() {
        NotificationChannelGroup group = OneSignal$$ExternalSyntheticApiModelOutline0.m("news", "News");
        assertEquals("news", group.getId());
        assertEquals("News", group.getName());
        assertEquals("/data", OneSignal$$ExternalSyntheticApiModelOutline0.m("/data").getFile());
        assertEquals("/loop", OneSignal$$ExternalSyntheticApiModelOutline0.m_2("/loop").getFile());
    }
}
