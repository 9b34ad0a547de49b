/*
 * Checks two helpers used when building bid requests, under Robolectric. The first test ranks
 * waterfall entries by their second constructor value, and only the bidder entries may win. The
 * second test swaps the active network on the shadowed ConnectivityManager and maps each one to a
 * connection-type number.
 */
package device.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.mopub.mobileads.FBBKWaterfallEntryImpl;
import com.mopub.mobileads.FBBKWaterfallImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import waterfall.AuctionEntry;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceUtilsTest {
    /**
     * Both tests use the one Robolectric application context, which gives the test the
     * ConnectivityManager that it reconfigures.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void topEntriesAreTheTwoBestBiddersSkippingOtherEntries() {
        FBBKWaterfallImpl waterfall = new FBBKWaterfallImpl();
        waterfall.insert(new FBBKWaterfallEntryImpl(null, 500, "network-x"));
        waterfall.insert(new FBBKWaterfallEntryImpl(null, 50, "TAPJOY_BIDDER"));
        waterfall.insert(new FBBKWaterfallEntryImpl(null, 80, "APPLOVIN_BIDDER"));
        waterfall.insert(new FBBKWaterfallEntryImpl(null, 60, "FACEBOOK_BIDDER"));
        // Of the three bidder entries, 80 and 60 outrank 50, in that order; network-x is passed
        // over even though its 500 is the largest value.
        AuctionEntry[] top = DeviceUtils.selectTopEntries(waterfall);
        assertEquals("APPLOVIN_BIDDER", top[0].getEntryName());
        assertEquals("FACEBOOK_BIDDER", top[1].getEntryName());
        // A null waterfall still yields an array rather than an exception, and its first slot is
        // null.
        assertNull(DeviceUtils.selectTopEntries(null)[0]);
    }

    @Test
    public void connectionTypeForBidRequests() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow lets the test set the active network directly; a connected mobile network
        // with LTE subtype is expected to map to 6.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(6, DeviceUtils.getConnectionType(app));
        // A connected Wi-Fi network with subtype 0 is expected to map to 2.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, DeviceUtils.getConnectionType(app));
        // With no active network the helper falls back to 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, DeviceUtils.getConnectionType(app));
    }
}
