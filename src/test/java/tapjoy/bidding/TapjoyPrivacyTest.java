/*
 * Checks two Tapjoy bidding behaviours. After device info is disabled, bid payloads carry empty
 * ifa, make, model, osv and bundle while os stays Android. A notifier with no winner fills the
 * loss placeholder in the bid's lurl. The disable switch is a static field of
 * TapjoyPayloadBuilder, so the finally block resets it by reflection and later tests start with
 * device info shown.
 */
package tapjoy.bidding;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ads.bidding.AdFormat;
import auction2.Bidding;
import net.jalvovia.HttpResponse;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TapjoyPrivacyTest {
    @Test
    public void disabledDeviceInfoIsSentEmptyInLaterPayloads() throws Exception {
        Bidding.init("");
        TapjoyBidder bidder = (TapjoyBidder) new TapjoyBidder.Builder("tj", "p", AdFormat.INTERSTITIAL, "t").build();
        // The model is filled in before the switch is used, so the empty values later come from
        // the switch and not from the test environment.
        assertFalse(bidder.buildBidRequest("a1").getJSONObject("device").getString("model").isEmpty());
        Field hidden = TapjoyPayloadBuilder.class.getDeclaredField("deviceInfoHidden");
        hidden.setAccessible(true);
        try {
            TapjoyPayloadBuilder.disableDeviceInfo();
            JSONObject sent = bidder.buildBidRequest("a2");
            JSONObject device = sent.getJSONObject("device");
            for (String key : new String[] {"ifa", "make", "model", "osv"}) assertEquals("", device.getString(key));
            assertEquals("", sent.getJSONObject("app").getString("bundle"));
            assertEquals("Android", device.getString("os"));
        } finally {
            hidden.set(null, false);
        }
    }

    @Test
    public void noWinnerGetsTheLossNotice() {
        TapjoyNotifier notifier = new TapjoyNotifier("a1");
        // The reply holds one seatbid with one bid carrying both a win url and a loss url with the
        // ${AUCTION_LOSS} placeholder.
        notifier.setBid(new TapjoyBid(new HttpResponse(null, ("{\"cur\":\"USD\",\"seatbid\":[{\"bid\":[{\"price\":1,"
                + "\"ext\":{\"tj_data\":\"ad\"},\"nurl\":\"win\",\"lurl\":\"loss-${AUCTION_LOSS}\"}]}]}").getBytes()), "p"));
        // With a null winner the placeholder becomes 102.
        assertEquals("loss-102", notifier.resolveUrl(null));
    }
}
