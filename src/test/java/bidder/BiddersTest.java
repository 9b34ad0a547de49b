/*
 * Checks each network bidder's request and bid parsing against the LocalServer set up by
 * Bidding.start. The DirectBidder view posts an OpenRTB-style JSON request to the bidder's /bid
 * path and turns the answer into a BidInfo, or null when there is no usable bid. Prices set on the
 * server in dollars come back as cents, and the payload is ad markup tied to the auction id.
 * Further tests cover FacebookBidder's standalone mode, which reports through a BidResultListener
 * and sends a win notice. They also cover two cases where a second request is built while another
 * is being built or is waiting on the server.
 */
package bidder;

import static auction2.Bidding.await;
import static org.junit.Assert.*;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ads.bidding.AdFormat;
import ads.bidding.AdImpression;
import ads.bidding.AdSpec;
import ads.bidding.BidInfo;
import ads.bidding.BidLifecycle;
import app.bidding.ChartboostBidder;
import app.facebook.FacebookBidder;
import applovin.ApplovinBidder;
import auction2.Bidding;
import localserver.LocalServer;
import tapjoy.bidding.TapjoyBidder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BiddersTest {
    private LocalServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = Bidding.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The 1200 ms timeout and COPPA flag appear in the request as tmax and regs.coppa.
     */
    private DirectBidder applovin(String token) {
        return (DirectBidder) new ApplovinBidder.Builder("al-app", "al-platform", AdImpression.INTERSTITIAL, token)
                .setTimeoutMs(1200).setCoppa(true).build();
    }

    @Test
    public void applovinPostsTheOpenRtbRequestAndParsesTheBid() throws Exception {
        server.bidPrices.put("applovin", 2.5);
        // requestBid returns once the server has answered, with the parsed bid.
        BidInfo bid = applovin("al-token").requestBid("auction-7");

        JSONObject sent = server.last("/bid/applovin").json();
        JSONObject imp = sent.getJSONArray("imp").getJSONObject(0);
        assertEquals("auction-7", sent.getString("id"));
        assertEquals("AppLovin Ad Impression", imp.getString("id"));
        // For an interstitial impression instl is sent as a boolean, and banner and video sizes
        // are filled in, such as banner height 480 and video width 320.
        assertTrue(imp.getBoolean("instl"));
        assertEquals(480, imp.getJSONObject("banner").getInt("h"));
        assertEquals(320, imp.getJSONObject("video").getInt("w"));
        assertEquals("al-app", sent.getJSONObject("app").getJSONObject("publisher").getString("id"));
        assertEquals(1, sent.getJSONObject("regs").getInt("coppa"));
        assertEquals(0, sent.getJSONObject("device").getInt("lmt"));
        assertEquals(1, sent.getInt("at"));
        assertEquals(1200, sent.getInt("tmax"));
        assertEquals("al-platform", sent.getJSONObject("ext").getString("platformid"));
        assertEquals("al-token", sent.getJSONObject("user").getString("buyeruid"));
        // The server's 2.5-dollar price is read as 250.0 cents.
        assertEquals(250.0, bid.getPrice(), 0);
        assertEquals("applovin-ad:auction-7", bid.getPayload());
        assertEquals("USD", bid.getCurrency());
        // The bid markup field holds the bidder's name, the same name used for auction entries.
        assertEquals("APPLOVIN_BIDDER", bid.getBidMarkup());
    }

    @Test
    public void applovinRequestsBuiltAtOnceKeepTheirOwnIds() throws Exception {
        // The array lets the thread's lambda reach the bidder, which is assigned after the thread
        // is created.
        DirectBidder[] bidder = new DirectBidder[1];
        Thread other = new Thread(() -> bidder[0].buildBidRequest("a2"));
        // This builder subclass hooks setRequestId: while building request a1 it starts another
        // thread that builds a2 on the same bidder, and waits up to 300 ms, so the two builds
        // overlap.
        bidder[0] = (DirectBidder) new ApplovinBidder.Builder("al-app", "al-platform", AdImpression.INTERSTITIAL, "t") {
            @Override
            public ApplovinBidder.Builder setRequestId(String requestId) {
                super.setRequestId(requestId);
                if (requestId.equals("a1")) {
                    other.start();
                    try {
                        other.join(300);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                return this;
            }
        }.build();
        // The a1 request must still carry its own id after a2 was set on the shared builder in
        // between.
        assertEquals("a1", bidder[0].buildBidRequest("a1").getString("id"));
        // Joining lets the other thread finish before the test ends.
        other.join();
    }

    @Test
    public void bidderThatGetsNoBodyOrAnErrorStatusGivesNoBid() throws Exception {
        // With no price on the server, each of the four bidders gives null.
        assertNull(applovin("al-token").requestBid("a1"));
        assertNull(((DirectBidder) new TapjoyBidder.Builder("tj", "p", AdFormat.INTERSTITIAL, "t").build()).requestBid("a1"));
        assertNull(((DirectBidder) new ChartboostBidder.BidParams("cb", "p", "pub", "Pub", AdSpec.INTERSTITIAL, "s",
                new String[0], null).build()).requestBid("a1"));
        assertNull(((DirectBidder) new FacebookBidder.Builder("fb", "p", AdFormat.INTERSTITIAL, "t").buildAuction()).requestBid("a1"));
        server.bidPrices.put("applovin", 2.5);
        // Even with a price on the server, an applovin bidder built with a null token gives no
        // bid.
        assertNull(applovin(null).requestBid("a2"));
    }

    @Test
    public void tapjoyPostsItsRequestAndParsesTheBid() throws Exception {
        server.bidPrices.put("tapjoy", 1.25);
        // setTest(true) and setTimeoutMs(900) appear in the request as test 1 and tmax 900.
        BidInfo bid = ((DirectBidder) new TapjoyBidder.Builder("tj-app", "tj-placement", AdFormat.REWARDED_VIDEO, "tj-token")
                .setTest(true).setCoppa(false).setTimeoutMs(900).build()).requestBid("auction-8");

        JSONObject sent = server.last("/bid/tapjoy").json();
        JSONObject imp = sent.getJSONArray("imp").getJSONObject(0);
        assertEquals("auction-8", sent.getString("id"));
        assertEquals("facebook", imp.getString("displaymanager"));
        assertEquals(1, imp.getJSONObject("video").getJSONObject("ext").getInt("rewarded"));
        assertEquals(0, imp.getJSONObject("video").getJSONObject("ext").getInt("skippable"));
        JSONObject appJson = sent.getJSONObject("app");
        assertEquals(app.getPackageName(), appJson.getString("bundle"));
        assertEquals("tj-placement", appJson.getJSONObject("ext").getString("placement_name"));
        JSONObject device = sent.getJSONObject("device");
        // The device ifa equals the advertising id that the Play services client reports for this
        // app.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), device.getString("ifa"));
        assertEquals(Build.MODEL, device.getString("model"));
        assertEquals(1, sent.getInt("test"));
        assertEquals(900, sent.getInt("tmax"));
        assertEquals(125.0, bid.getPrice(), 0);
        assertEquals("tapjoy-ad:auction-8", bid.getPayload());
        // The placement id matches the one given to the builder.
        assertEquals("tj-placement", bid.getPlacementId());
        assertEquals("TAPJOY_BIDDER", bid.getBidMarkup());
    }

    @Test
    public void tapjoyBidWithoutCurrencyKeepsItsPlacement() throws Exception {
        // A hand-written answer with a price and ext.tj_data but no currency field; the bid still
        // parses and keeps the builder's placement.
        server.handlers.put("/bid/tapjoy", request -> new LocalServer.Raw(200,
                "{\"seatbid\":[{\"bid\":[{\"price\":1.25,\"ext\":{\"tj_data\":\"ad\"}}]}]}"));
        BidInfo bid = ((DirectBidder) new TapjoyBidder.Builder("tj-app", "tj-placement", AdFormat.INTERSTITIAL, "t").build())
                .requestBid("a1");
        assertEquals(125.0, bid.getPrice(), 0);
        assertEquals("tj-placement", bid.getPlacementId());
    }

    @Test
    public void chartboostPostsItsRequestAndKeepsTheWholeBodyAsPayload() throws Exception {
        server.bidPrices.put("chartboost", 0.75);
        // setGdpr(true) is sent as regs.ext.gdpr 1.
        BidInfo bid = ((DirectBidder) new ChartboostBidder.BidParams("cb-app", "cb-placement", "cb-pub", "Pub",
                AdSpec.REWARDED_VIDEO, "https://store/app", new String[] {"IAB9"}, "8.0").setGdpr(true).build())
                .requestBid("auction-9");

        JSONObject sent = server.last("/bid/chartboost").json();
        JSONObject imp = sent.getJSONArray("imp").getJSONObject(0);
        assertEquals("auction-9", sent.getString("id"));
        assertEquals("cb-placement", imp.getString("tagid"));
        assertEquals(1, imp.getInt("instl"));
        // A rewarded spec is sent as placementtype rewarded, with instl 1 and a 30-second video
        // maxduration.
        assertEquals("rewarded", imp.getJSONObject("banner").getJSONObject("ext").getString("placementtype"));
        assertEquals(30, imp.getJSONObject("video").getInt("maxduration"));
        assertEquals("8.0", imp.getString("displaymanagerver"));
        JSONObject appJson = sent.getJSONObject("app");
        assertEquals(app.getPackageName(), appJson.getString("bundle"));
        assertEquals("IAB9", appJson.getJSONArray("cat").getString(0));
        assertEquals("Pub", appJson.getJSONObject("publisher").getString("name"));
        assertTrue(sent.getJSONObject("device").has("connectiontype"));
        assertEquals("en", sent.getJSONObject("device").getString("language"));
        assertEquals(1, sent.getJSONObject("regs").getJSONObject("ext").getInt("gdpr"));
        assertEquals(75.0, bid.getPrice(), 0);
        // The payload is the whole response body, and its adm holds markup tied to the auction id.
        assertEquals("auction-9", new JSONObject(bid.getPayload()).getJSONArray("seatbid").getJSONObject(0)
                .getJSONArray("bid").getJSONObject(0).getString("adm").replace("chartboost-ad:", ""));
        assertEquals("CHARTBOOST_BIDDER", bid.getBidMarkup());
    }

    @Test
    public void facebookBidsInAnAuction() throws Exception {
        server.bidPrices.put("facebook", 3.0);
        BidInfo bid = ((DirectBidder) new FacebookBidder.Builder("fb-app", "fb-placement", AdFormat.REWARDED_VIDEO, "fb-token")
                .setTestMode(true).setAppIdOverride("fb-app-2").setTimeoutMs(800).buildAuction()).requestBid("auction-10");

        JSONObject sent = server.last("/bid/facebook").json();
        JSONObject imp = sent.getJSONArray("imp").getJSONObject(0);
        assertEquals("auction-10", sent.getString("id"));
        assertEquals("fb-placement", imp.getString("tagid"));
        assertEquals(1, imp.getJSONObject("video").getJSONObject("ext").getInt("rewarded"));
        assertEquals("fb-app-2", sent.getJSONObject("app").getJSONObject("publisher").getString("id"));
        assertEquals("fb-token", sent.getJSONObject("user").getString("buyeruid"));
        assertEquals("auction", sent.getJSONObject("ext").getString("auction_type"));
        assertEquals(800, sent.getInt("tmax"));
        assertEquals(1, sent.getInt("test"));
        assertEquals(300.0, bid.getPrice(), 0);
        assertEquals("facebook-ad:auction-10", bid.getPayload());
        assertEquals("fb-placement", bid.getPlacementId());
        assertEquals("FACEBOOK_BIDDER", bid.getBidMarkup());
    }

    @Test
    public void facebookStandaloneReportsTheBidOrTheError() throws Exception {
        server.bidPrices.put("facebook", 1.5);
        AtomicReference<Object> got = new AtomicReference<>();
        // The listener stores whichever arrives, the bid or the error message, for the polling
        // below.
        BidResultListener listener = new BidResultListener() {
            @Override
            public void onBid(BidLifecycle bid) {
                got.set(bid);
            }

            @Override
            public void onError(String errorMessage) {
                got.set(errorMessage);
            }
        };
        // Setting the listener is enough to start the standalone request; no request call follows.
        new FacebookBidder.Builder("fb-app", "p", AdFormat.INTERSTITIAL, "fb-token").buildStandalone().setListener(listener);
        await(() -> got.get() != null);
        BidLifecycle bid = (BidLifecycle) got.get();
        assertEquals(150.0, bid.getPrice(), 0);
        assertEquals("standalone", server.last("/bid/facebook").json().getJSONObject("ext").getString("auction_type"));
        // onWin on the returned lifecycle sends the win notice to /bid/notice.
        bid.onWin();
        await(() -> server.last("/bid/notice") != null);
        assertEquals("win", server.last("/bid/notice").query.get("result"));

        got.set(null);
        // A null token makes the bidder report the plain failure message.
        new FacebookBidder.Builder("fb-app", "p", AdFormat.INTERSTITIAL, null).buildStandalone().setListener(listener);
        await(() -> got.get() != null);
        assertEquals("Failed to get a bid", got.get());

        got.set(null);
        // Pointing the bid URL at a path the server has no handler for gives the message naming
        // CLIENT_ERROR.
        Bidding.init(new JSONObject().put("facebook", new JSONObject().put("bid_url", server.url() + "/bid/none")).toString());
        new FacebookBidder.Builder("fb-app", "p", AdFormat.INTERSTITIAL, "fb-token").buildStandalone().setListener(listener);
        await(() -> got.get() != null);
        assertEquals("Failed to get a bid with CLIENT_ERROR http status code", got.get());
    }

    @Test
    public void facebookStandaloneNoticeKeepsItsIdWhileAnotherRequestIsBuilt() throws Exception {
        server.bidPrices.put("facebook", 1.5);
        CountDownLatch posted = new CountDownLatch(1), release = new CountDownLatch(1);
        // The wrapping handler signals when the standalone request arrives and holds the answer
        // until release, so another request can be built in the meantime.
        LocalServer.Handler bid = server.handlers.get("/bid/facebook");
        server.handlers.put("/bid/facebook", request -> {
            posted.countDown();
            release.await();
            return bid.handle(request);
        });
        ListeningBidder bidder = new FacebookBidder.Builder("fb-app", "p", AdFormat.INTERSTITIAL, "fb-token").buildStandalone();
        AtomicReference<BidLifecycle> got = new AtomicReference<>();
        bidder.setListener(new BidResultListener() {
            @Override
            public void onBid(BidLifecycle b) {
                got.set(b);
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
        assertTrue(posted.await(8, TimeUnit.SECONDS));
        ((DirectBidder) bidder).buildBidRequest("auction-11");
        release.countDown();
        await(() -> got.get() != null);
        got.get().onWin();
        await(() -> server.last("/bid/notice") != null);
        // The notice's auction parameter must equal the id of the standalone request that was
        // posted.
        assertEquals(server.last("/bid/facebook").json().getString("id"), server.last("/bid/notice").query.get("auction"));
    }
}
