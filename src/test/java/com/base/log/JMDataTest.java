/*
 * Checks that an event given to JMData is held when its first post fails and is delivered once
 * JMData is started again with the log URL. Each delivery carries the header set in HeaderManager,
 * the global param and the game id from the configuration. The test uses one LocalServer. It
 * records each request by path in `server.last` and each posted event in `server.events`. The
 * second `init` must come after the failed post has been seen, or the first URL would never be
 * tried.
 */
package com.base.log;

import static org.junit.Assert.*;

import android.content.Context;

import com.base.log.config.JMConfiguration;
import com.base.network.HeaderManager;
import localserver.LocalServer;
import net.obnelia.HostManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JMDataTest {

    @Test
    public void eventsReachTheLogServerWithHeadersAndSurviveAFailedPost() throws Exception {
        // The server is started before anything else so every URL built from `server.url()` points
        // at it; the finally block stops it even when an assertion fails.
        LocalServer server = LocalServer.start();
        try {
            Context ctx = RuntimeEnvironment.getApplication();
            // The header and the global param are set before `init` and `onEvent`, so the event
            // posted later is expected to carry both.
            HeaderManager.getInstance().putHeader("session-token", "s9");
            JMData.setGlobalParam("cp_account_id", "role1");
            // The first configuration posts to `/missing`, a path the server records as a request
            // but does not turn into a logged event.
            JMData.init(ctx, JMConfiguration.init("key", "game1").setPostUrl(server.url() + "/missing")
                    .setTimeUrl(HostManager.getServerTimeUrl()).setPostMaskKey("mask"));
            JMData.onEvent("game_launch_client", Collections.singletonMap("process_name", "main"));
            // Polls for up to 100 × 50 ms (about 5 s) until the server has seen the post to
            // `/missing`; only then is the failure known to have happened.
            for (int i = 0; i < 100 && server.last("/missing") == null; i++) {
                Thread.sleep(50);
            }
            // The failed post must not have produced any logged event.
            assertTrue(server.events.isEmpty());

            // Starting again with the client log URL must send the event that was held after the
            // failed post.
            JMData.init(ctx, JMConfiguration.init("key", "game1").setPostUrl(HostManager.getClientLogUrl())
                    .setTimeUrl(HostManager.getServerTimeUrl()).setPostMaskKey("mask"));
            // Waits up to about 5 s for the first event to arrive.
            for (int i = 0; i < 100 && server.events.isEmpty(); i++) {
                Thread.sleep(50);
            }
            // other tests of this sandbox may have left their own events queued; count this one's
            JSONObject event = null;
            int count = 0;
            for (JSONObject e : server.events) {
                if ("game_launch_client".equals(e.getString("event"))
                        && "main".equals(e.getJSONObject("params").optString("process_name"))) {
                    event = e;
                    count++;
                }
            }
            // Exactly one match proves the held event was neither dropped after the failed post
            // nor sent twice.
            assertEquals(1, count);
            // The global param set before `init` is merged into the event's params.
            assertEquals("role1", event.getJSONObject("params").getString("cp_account_id"));
            // The last post to the log path must carry the header and the `game_id` from the
            // configuration.
            LocalServer.Request post = server.last("/clientlog/light_client_log");
            assertEquals("s9", post.headers.get("session-token"));
            assertEquals("game1", post.json().getString("game_id"));
            // A request to `/time` shows the time URL was also fetched.
            assertNotNull(server.last("/time"));
        } finally {
            server.stop();
        }
    }
}
