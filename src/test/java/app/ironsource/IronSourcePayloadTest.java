/*
 * Builds an IronSourceBidder through its builder and checks the JSON that its BidAdapter view
 * produces for an auction id. The app block carries the instance id as a number, the application
 * key, the token and the package name. The top level carries the auction id, the test flag, the
 * timeout and one impression. The test then hides the bundle with PayloadBuilder's static
 * disableBundle and resets that private flag afterwards.
 */
package app.ironsource;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ads.bidding.PlacementType;
import auction2.Bidding;
import bidder.BidAdapter;
import bidder.Bidder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IronSourcePayloadTest {
    @Test
    public void payloadCarriesTheAppInstanceTokenAndImpressionAndTheBundleCanBeHidden() throws Exception {
        // Bidding.init clears SdkCore's initialized flag and starts the core again with an empty
        // config.
        Bidding.init("");
        Bidder bidder = new IronSourceBidder.BidderBuilder("is-app", "42", PlacementType.REWARDED_VIDEO, "is-token")
                .setTestMode(true).setTimeoutMs(700).createBidder();
        assertEquals("IRONSOURCE_BIDDER", bidder.getName());
        JSONObject payload = ((BidAdapter) bidder).buildPayload("auction-1");

        JSONObject app = payload.getJSONObject("app");
        // The instance id is given to the builder as the string "42" and comes back in the payload
        // as the int 42.
        assertEquals(42, app.getJSONObject("ext").getInt("instanceId"));
        assertEquals("is-app", app.getJSONObject("ext").getString("applicationKey"));
        assertEquals("is-token", app.getJSONObject("ext").getString("token"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), app.getString("bundle"));
        assertEquals("auction-1", payload.getString("id"));
        assertEquals(1, payload.getInt("test"));
        assertEquals(700, payload.getInt("tmax"));
        assertEquals(0, payload.getJSONArray("imp").getJSONObject(0).getInt("instl"));
        assertEquals("IronSource Ad Impression", payload.getJSONArray("imp").getJSONObject(0).getString("id"));

        Field disabled = PayloadBuilder.class.getDeclaredField("bundleDisabled");
        disabled.setAccessible(true);
        try {
            PayloadBuilder.disableBundle();
            assertEquals("", ((BidAdapter) bidder).buildPayload("auction-2").getJSONObject("app").getString("bundle"));
        } finally {
            // The flag is static, so it is put back even when an assert fails, keeping the bundle
            // in other tests' payloads.
            disabled.set(null, false);
        }
    }
}
