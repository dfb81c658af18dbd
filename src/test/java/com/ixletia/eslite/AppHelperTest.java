/*
 * Tests AppHelper's stored session values under Robolectric: the login flag with the GUID, the
 * login expiry, and the server URL chosen from a system property. Each test starts from what the
 * fresh application's storage holds. Each test also removes or restores what it sets.
 */
package com.ixletia.eslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginLastsUntilLoggedOut() {
        // Before anything is set, the flag reads false and the GUID null; the checks at the end
        // show that the removals bring back this same state.
        assertFalse(AppHelper.checkLogin(context));
        assertNull(AppHelper.getGUID(context));
        AppHelper.setGUID(context, "G1");
        AppHelper.setLogin(context);
        assertTrue(AppHelper.checkLogin(context));
        assertEquals("G1", AppHelper.getGUID(context));
        AppHelper.removeGUID(context);
        AppHelper.removeLogin(context);
        assertFalse(AppHelper.checkLogin(context));
        assertNull(AppHelper.getGUID(context));
    }

    @Test
    public void loginExpiryIsKeptAsEpochMillisUntilRemoved() {
        assertFalse(AppHelper.containLoginEDate(context));
        // Seven days ahead in epoch milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000 ms, computed
        // as long because 7L leads the product.
        long expiry = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
        AppHelper.setLoginEDate(context, expiry);
        // MainActivity.onStart parses the stored value and logs out once now is past it.
        assertTrue(AppHelper.containLoginEDate(context));
        // The value comes back as a String, so it is parsed before being compared with the stored
        // long.
        assertEquals(expiry, Long.parseLong(AppHelper.getLoginEDate(context)));
        AppHelper.removeLoginEDate(context);
        assertFalse(AppHelper.containLoginEDate(context));
    }

    @Test
    public void parseServerFollowsTheServerProperty() {
        // the stand-in server's setting is put back, as the tests after this one talk to it
        String server = System.getProperty(AppHelper.SERVER_PROPERTY);
        System.setProperty(AppHelper.SERVER_PROPERTY, "http://127.0.0.1:8765");
        try {
            // With the property set, the URL is its value with "/parse/" appended.
            assertEquals("http://127.0.0.1:8765/parse/", AppHelper.getServerURL(context));
            System.clearProperty(AppHelper.SERVER_PROPERTY);
            // Without the property, the URL falls back to an https address.
            assertTrue(AppHelper.getServerURL(context).startsWith("https://"));
        } finally {
            // When no value was set before the test, the property stays cleared from the step
            // above.
            if (server != null) System.setProperty(AppHelper.SERVER_PROPERTY, server);
        }
    }
}
