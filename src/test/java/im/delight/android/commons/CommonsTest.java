/*
 * Checks the commons helpers under Robolectric: the phone number and SIM country read from a
 * shadowed TelephonyManager, and which key the bounded LruCache evicts.
 */
package im.delight.android.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class CommonsTest {

    /**
     * Shadow of the app's TelephonyManager, through which each test sets what Phone then reads.
     */
    private static ShadowTelephonyManager telephony(Application app) {
        return shadowOf(app.getSystemService(TelephonyManager.class));
    }

    @Test
    public void phoneNumberComesFromTheSimOrIsNull() {
        Application app = RuntimeEnvironment.getApplication();
        telephony(app).setLine1Number("+81312345678");
        assertEquals("+81312345678", Phone.getNumber(app));

        // Without a base context, getSystemService throws.
        assertNull(Phone.getNumber(new ContextWrapper(null)));
    }

    @Test
    public void phoneCountryIsTwoLettersOrTheFallback() {
        Application app = RuntimeEnvironment.getApplication();
        telephony(app).setSimCountryIso("jp");
        assertEquals("jp", Phone.getCountry(app, "us"));

        // A three-letter code is expected to be refused: the fallback "us" comes back, and null
        // when no fallback is given.
        telephony(app).setSimCountryIso("jpn");
        assertEquals("us", Phone.getCountry(app, "us"));
        assertNull(Phone.getCountry(app));
    }

    @Test
    public void lruCacheDropsTheLeastRecentlyUsedEntry() {
        // With room for two, reading "older" makes "newer" the least recently used, so putting
        // "third" is expected to evict "newer"; the remaining keys iterate from least to most
        // recent, giving older, third.
        LruCache<String, Integer> cache = new LruCache<>(2);
        cache.put("older", 1);
        cache.put("newer", 2);
        cache.get("older");
        cache.put("third", 3);

        assertEquals(Arrays.asList("older", "third"), new ArrayList<>(cache.keySet()));
    }
}
