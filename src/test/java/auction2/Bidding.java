/*
 * Shared host for the bidding tests. start launches a LocalServer and restarts SdkCore with a
 * config whose auction timeout is 3000 ms and whose bid URLs send each of the four bidders to
 * /bid/<name> on that server. The static helpers poll conditions, filter recorded requests by path
 * and render an AuctionResult as text.
 */
package auction2;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import app.core.SdkCore;
import localserver.LocalServer;
import waterfall.AuctionEntry;
import waterfall.AuctionResult;

/** Test host: SdkCore initialized with an init config whose bid URLs point at the local server. */
public class Bidding {
    public static LocalServer start() throws Exception {
        LocalServer server = LocalServer.start();
        JSONObject config = new JSONObject().put("auction", new JSONObject().put("timeout_ms", 3000));
        for (String bidder : new String[] {"applovin", "tapjoy", "chartboost", "facebook"}) {
            config.put(bidder, new JSONObject().put("bid_url", server.url() + "/bid/" + bidder));
        }
        init(config.toString());
        return server;
    }

    /** SdkCore takes only its first init (the app's start made it): the test host starts it afresh with its config. */
    public static void init(String config) throws Exception {
        Field initialized = SdkCore.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        SdkCore.init(RuntimeEnvironment.getApplication(), config);
        // Waits up to 30 seconds for an empty task on the background executor, so the test goes on
        // only after that executor has reached it.
        device.utils.ThreadPools.BACKGROUND_EXECUTOR.submit(() -> { }).get(30, java.util.concurrent.TimeUnit.SECONDS);
        // Sets the timeout to 3000 ms after init, whatever timeout the config names.
        SdkCore.setTimeoutMs(3000);
    }

    /**
     * Polls every 20 ms for up to 8 seconds, then asserts the condition a last time.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    public static List<LocalServer.Request> requests(LocalServer server, String path) {
        List<LocalServer.Request> found = new ArrayList<>();
        for (LocalServer.Request r : server.requests) {
            if (r.path.equals(path)) found.add(r);
        }
        return found;
    }

    /**
     * Joins entry names and CPMs in cents in result order, for example "network-x=150.0
     * TAPJOY_BIDDER=125.0"; trim drops the trailing space.
     */
    public static String names(AuctionResult result) {
        StringBuilder s = new StringBuilder();
        for (AuctionEntry e : result.entries()) {
            s.append(e.getEntryName()).append('=').append(e.getCPMCents()).append(' ');
        }
        return s.toString().trim();
    }
}
