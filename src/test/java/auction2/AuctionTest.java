/*
 * Runs Auction and AbAuction end to end against the LocalServer to which Bidding.start points
 * every bidder's bid URL, with each test setting the prices the server bids. run starts a local or
 * remote auction on a one-entry waterfall and waits for the callback's AuctionResult. names
 * renders the result as name=cents pairs in order. The tests cover price ordering, win and loss
 * notices, the remote auction exchange, experiment selection and the timeout taken from the init
 * config.
 */
package auction2;

import static auction2.Bidding.*;
import static org.junit.Assert.*;

import com.mopub.mobileads.FBBKWaterfallEntryImpl;
import com.mopub.mobileads.FBBKWaterfallImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ads.bidding.AdFormat;
import ads.bidding.AdImpression;
import ads.bidding.AdSpec;
import app.bidding.ChartboostBidder;
import app.core.SdkCore;
import app.facebook.FacebookBidder;
import applovin.ApplovinBidder;
import auction.AbAuction;
import auction.Experiment;
import auction.ExperimentProvider;
import bidder.Bidder;
import localserver.LocalServer;
import tapjoy.bidding.TapjoyBidder;
import waterfall.AuctionEntry;
import waterfall.AuctionResult;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuctionTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = Bidding.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each helper builds one network's bidder with fixed test ids, so its requests can be matched
     * by the /bid path.
     */
    static Bidder applovin(String token) {
        return new ApplovinBidder.Builder("al-app", "al-platform", AdImpression.INTERSTITIAL, token).build();
    }

    static Bidder tapjoy() {
        return new TapjoyBidder.Builder("tj-app", "tj-placement", AdFormat.REWARDED_VIDEO, "tj-token").build();
    }

    static Bidder chartboost() {
        return new ChartboostBidder.BidParams("cb-app", "cb-placement", "cb-pub", "Pub", AdSpec.INTERSTITIAL,
                "https://store/app", new String[] {"IAB9"}, "8.0").build();
    }

    static Bidder facebook() {
        return new FacebookBidder.Builder("fb-app", "fb-placement", AdFormat.INTERSTITIAL, "fb-token").buildAuction();
    }

    /**
     * A waterfall with one entry at 150 cents, named network-x, against which the bids are ranked.
     */
    private FBBKWaterfallImpl waterfall() {
        FBBKWaterfallImpl waterfall = new FBBKWaterfallImpl();
        waterfall.insert(new FBBKWaterfallEntryImpl(null, 150, "network-x"));
        return waterfall;
    }

    /**
     * A null remoteUrl picks startAuction and any other value picks startRemoteAuction;
     * result::set receives the AuctionResult, which is polled through Bidding.await for up to 8
     * seconds.
     */
    private AuctionResult run(Auction auction, String remoteUrl, AuctionResult waterfall) throws Exception {
        AtomicReference<AuctionResult> result = new AtomicReference<>();
        if (remoteUrl == null) {
            auction.startAuction(waterfall, result::set);
        } else {
            auction.startRemoteAuction(remoteUrl, waterfall, result::set);
        }
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * All four bidders in one auction, each posting to its own /bid path.
     */
    private Auction local() {
        return new Auction.AuctionBuilder().addBidder(applovin("al-token")).addBidder(tapjoy())
                .addBidder(chartboost()).addBidder(facebook()).setAdUnitId("unit-1").build();
    }

    @Test
    public void localAuctionInsertsTheBidsInPriceOrderIntoACopyOfTheWaterfall() throws Exception {
        // Prices are given in dollars and appear in cents: 3.0 becomes 300.0, so facebook leads
        // and chartboost at 50.0 falls below network-x.
        server.bidPrices.putAll(Map.of("applovin", 2.0, "tapjoy", 1.25, "chartboost", 0.5, "facebook", 3.0));
        FBBKWaterfallImpl waterfall = waterfall();
        Auction auction = local();
        AuctionResult result = run(auction, null, waterfall);

        assertEquals("FACEBOOK_BIDDER=300.0 APPLOVIN_BIDDER=200.0 network-x=150.0 TAPJOY_BIDDER=125.0 CHARTBOOST_BIDDER=50.0",
                names(result));
        // The waterfall passed in still has its one entry, because the bids go into a separate
        // result waterfall.
        assertEquals(1, waterfall.size());
        String auctionId = server.last("/bid/applovin").json().getString("id");
        // Every bidder in one auction is sent the same auction id.
        assertEquals(auctionId, server.last("/bid/facebook").json().getString("id"));
        assertEquals("facebook-ad:" + auctionId, ((FBBKWaterfallImpl) result).getFirst().getBid().getPayload());
        // An Auction runs once; a second start throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> auction.startAuction(waterfall, r -> { }));
    }

    @Test
    public void displayedWinnerGetsTheWinNoticeAndTheOthersTheLossNoticeWithMacrosFilled() throws Exception {
        // chartboost gets no price here, so it does not bid and three notices are expected.
        server.bidPrices.putAll(Map.of("applovin", 2.0, "tapjoy", 1.25, "facebook", 3.0));
        Auction auction = local();
        FBBKWaterfallImpl result = (FBBKWaterfallImpl) run(auction, null, waterfall());
        String auctionId = server.last("/bid/tapjoy").json().getString("id");

        // Displaying the first entry, facebook's 300-cent bid, sends it a win notice and sends
        // applovin and tapjoy loss notices carrying the winning price 3.0.
        auction.notifyDisplayWinner(result.getFirst());
        await(() -> requests(server, "/bid/notice").size() == 3);
        Map<String, Map<String, String>> notices = new HashMap<>();
        for (LocalServer.Request r : requests(server, "/bid/notice")) notices.put(r.query.get("bidder"), r.query);
        assertEquals("win", notices.get("facebook").get("result"));
        assertEquals(auctionId, notices.get("facebook").get("auction"));
        assertEquals("loss-102", notices.get("applovin").get("result"));
        assertEquals("3.0", notices.get("applovin").get("price"));
        assertEquals("loss-102", notices.get("tapjoy").get("result"));
        assertEquals(auctionId, notices.get("tapjoy").get("auction"));
        assertEquals("3.0", notices.get("tapjoy").get("price"));
    }

    @Test
    public void remoteAuctionSendsBidderDataInsertsTheServersBidsAndNotifiesTheDisplay() throws Exception {
        server.bidPrices.put("applovin", 2.0);
        Auction auction = new Auction.AuctionBuilder().addBidder(applovin("al-token")).addBidder(tapjoy())
                .addBidder(new app.ironsource.IronSourceBidder.BidderBuilder("is-app", "7",
                        ads.bidding.PlacementType.INTERSTITIAL, "t").createBidder()).build();
        // An empty remote URL is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> auction.startRemoteAuction("", waterfall(), r -> { }));
        FBBKWaterfallImpl result = (FBBKWaterfallImpl) run(auction, server.url(), waterfall());

        // bidder_data has two entries although three bidders were added; the tapjoy entry carries
        // its token inside app.ext.
        JSONObject data = server.last("/bks/auction").json().getJSONObject("bidder_data");
        assertEquals(2, data.length());
        String auctionId = data.getJSONObject("applovin").getString("id");
        assertEquals("tj-token", data.getJSONObject("tapjoy").getJSONObject("app").getJSONObject("ext").getString("token"));
        // The server's bid for applovin, 200 cents, is placed ahead of network-x; tapjoy has no
        // price and adds nothing.
        assertEquals("APPLOVIN_BIDDER=200.0 network-x=150.0", names(result));
        assertEquals("applovin-ad:" + auctionId, result.getFirst().getBid().getPayload());
        // In the remote auction the client sends no direct bid request to the bidder's own path.
        assertTrue(requests(server, "/bid/applovin").isEmpty());

        auction.notifyDisplayWinner(result.getFirst());
        await(() -> server.last("/bks/notifyDisplay") != null);
        JSONObject notice = server.last("/bks/notifyDisplay").json();
        assertEquals(auctionId, notice.getString("auction_id"));
        // The display notice echoes the auction id, a notification_data string built from it, the
        // clearing price in cents and the winner's name.
        assertEquals("auction:" + auctionId, notice.getString("notification_data"));
        assertEquals(200.0, notice.getDouble("clearing_price_cents"), 0);
        assertEquals("APPLOVIN_BIDDER", notice.getString("name"));
    }

    @Test
    public void abAuctionRunsTheAuctionOfTheCurrentExperiment() throws Exception {
        server.bidPrices.putAll(Map.of("applovin", 2.0, "tapjoy", 1.25));
        // The experiments are lambdas returning their names; the provider always returns b, so
        // only tapjoy, added under b, bids.
        Experiment a = () -> "A", b = () -> "B";
        ExperimentProvider provider = () -> b;
        AbAuction ab = new AbAuction.Builder(provider).addBidder(a, applovin("al-token")).addBidder(b, tapjoy()).build();
        AtomicReference<AuctionResult> result = new AtomicReference<>();
        ab.startAuction(waterfall(), result::set);
        await(() -> result.get() != null);

        // Tapjoy's 125 cents ranks below network-x's 150.
        assertEquals("network-x=150.0 TAPJOY_BIDDER=125.0", names(result.get()));
        assertTrue(requests(server, "/bid/applovin").isEmpty());
        // A second start of an AbAuction also throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ab.startAuction(waterfall(), r -> { }));
    }

    @Test
    public void auctionTimeoutComesFromTheInitConfig() throws Exception {
        // Bidding.init leaves the core timeout at 3000, and building an Auction then sets it to
        // the config's 1500.
        Bidding.init(new JSONObject().put("auction", new JSONObject().put("timeout_ms", 1500))
                .put("applovin", new JSONObject().put("bid_url", server.url() + "/bid/applovin")).toString());
        new Auction.AuctionBuilder().build();
        assertEquals(1500, SdkCore.getTimeoutMs());

        server.bidPrices.put("applovin", 1.0);
        Auction timed = new Auction.AuctionBuilder().addBidder(applovin("al-token")).build();
        run(timed, null, new FBBKWaterfallImpl());
        // A bidder with no timeout of its own sends the core's timeout as tmax.
        assertEquals(1500, server.last("/bid/applovin").json().getInt("tmax"));
    }
}
