/*
 * Drives the event log against a LocalServer. Events and errors are stored in EventStore on a
 * background thread, and an upload scheduled on the main looper posts them to the light client log
 * path. Entries are deleted after a successful post and kept after a refusal. The test first
 * clears leftover entries, then initializes LogFacade with a 1000 ms log interval and a 5000 ms
 * retry interval. It advances Robolectric's main looper to fire each upload. A second test checks
 * the full and limited output of StackTraces.
 */
package app.log;

import static org.junit.Assert.*;

import android.content.Context;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventUploadTest {

    /**
     * Polls the condition every 20 ms for up to 5 seconds, then asserts it once more, so a timeout
     * fails on the last value read.
     */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /**
     * Counts every recorded request whose path matches exactly, refused ones included, so refused
     * attempts can be counted too.
     */
    static int count(LocalServer server, String path) {
        int n = 0;
        for (LocalServer.Request r : server.requests) {
            if (r.path.equals(path)) n++;
        }
        return n;
    }

    @Test
    public void eventsUploadToTheLogServerAndANon200SwitchesToTheRetryInterval() throws Exception {
        final LocalServer server = LocalServer.start();
        try {
            Context ctx = RuntimeEnvironment.getApplication();
            for (EventLog left : EventStore.getEntries(Integer.MAX_VALUE)) { // other tests of this sandbox
                EventStore.deleteEntry(left.getId());
            }
            LogFacade.initialize(ctx, "idfa-1", "3.0.0",
                "{\"log_interval_ms\":1000,\"log_retry_interval_ms\":5000}");

            EventLog event = new EventLog();
            event.setAuctionId("a1");
            event.setCpm("fb", 1.5);
            event.setLatency("fb", 20);
            event.setResult("fb", "win");
            event.sendInBackground();
            await(() -> EventStore.getEntries(10).size() == 1);
            // Advancing the main looper by one log interval runs the scheduled upload of the
            // stored event.
            ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
            await(() -> server.events.size() == 1 && EventStore.getEntries(10).isEmpty());

            JSONObject body = server.last("/clientlog/light_client_log").json();
            assertEquals("idfa-1", body.getJSONObject("tokens").getString("device_id"));
            JSONObject sent = body.getJSONArray("events").getJSONObject(0);
            assertEquals("a1", sent.getString("auction_id"));
            assertEquals(1.5, sent.getJSONObject("fb").getDouble("cpm_cents"), 0);
            assertEquals(20, sent.getJSONObject("fb").getLong("latency_ms"));

            // The server now refuses: the entry is kept and the next try, after the retry interval,
            // sends it again.
            server.handlers.remove("/clientlog/light_client_log");
            // Logger.error stores an entry whose exception text holds the throwable's class name.
            Logger.error("Tag", "boom", new IllegalStateException("bad"));
            await(() -> EventStore.getEntries(10).size() == 1);
            assertTrue(EventStore.getEntries(10).get(0).getException().contains("IllegalStateException"));
            // The short sleeps give the background store and upload threads time to act before and
            // after the looper is advanced.
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
            await(() -> count(server, "/clientlog/light_client_log") == 2);
            Thread.sleep(300);
            // The refused post leaves the error entry in the store.
            assertEquals(1, EventStore.getEntries(10).size());

            new EventLog().sendInBackground();
            await(() -> EventStore.getEntries(10).size() == 2);
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(300);
            // Another 1000 ms after a refusal sends nothing, because the schedule now uses the
            // 5000 ms retry interval, so the count stays at two.
            assertEquals(2, count(server, "/clientlog/light_client_log"));
            // The further 4000 ms brings the looper to 5000 ms past the refused post, so the third
            // post goes out and carries both stored entries.
            ShadowLooper.idleMainLooper(4000, java.util.concurrent.TimeUnit.MILLISECONDS);
            await(() -> count(server, "/clientlog/light_client_log") == 3);
            assertEquals(2, server.last("/clientlog/light_client_log").json().getJSONArray("events").length());
        } finally {
            server.stop();
        }
    }

    @Test
    public void stackTracesAreCutToTheGivenLines() {
        Exception e = new Exception("outer", new RuntimeException("inner"));
        // getStackTrace includes the cause chain, while getLimitedStackTrace cut to 2 lines keeps
        // the outer message but stops before the cause.
        String full = StackTraces.getStackTrace(e);
        assertTrue(full.contains("outer"));
        assertTrue(full.contains("inner"));
        String cut = StackTraces.getLimitedStackTrace(e, 2);
        assertTrue(cut.contains("outer"));
        assertFalse(cut.contains("inner"));
    }
}
