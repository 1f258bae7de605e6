/*
 * Runs under Robolectric with a plain Application and checks that NetworkHelper.hasNetwork follows
 * the shadow ConnectivityManager: true with its default active network, false once that is
 * cleared.
 */
package com.lanvatra.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkHelperTest {

    @Test
    public void hasNetworkFollowsTheActiveNetwork() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertTrue(NetworkHelper.hasNetwork(ctx));
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info stands for a device with no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkHelper.hasNetwork(ctx));
    }
}
