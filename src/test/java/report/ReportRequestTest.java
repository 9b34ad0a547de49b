/*
 * Checks that the info and SDK report requests reach the local test server with region, app key
 * and device id in the query. It also checks that handling their replies updates the static flags
 * c and d.
 */
package report;

import static org.junit.Assert.*;

import android.content.Context;

import com.pgl.sys.ces.c_2;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "en-rUS")
public class ReportRequestTest {

    @Test
    public void reportsGoToTheLocalServerAndTheirRepliesSetTheFlags() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        c_2.appKey = "k1";
        c_2.deviceId = "d1";
        LocalServer server = LocalServer.start();
        try {
            AppInfoRequest app = new AppInfoRequest(ctx, "GET");
            assertTrue(app.url.startsWith(server.url() + "/report/info?ver="));
            // The flag is set true before sending, so the assertion below shows that handling the
            // server's reply reset it.
            c_2.c = true;
            assertTrue(app.send());
            LocalServer.Request sent = server.last("/report/info");
            assertEquals("US", sent.query.get("region"));
            assertEquals("k1", sent.query.get("appkey"));
            assertEquals("d1", sent.query.get("did"));
            // Only a reply of exactly 37 bytes sets the app flag.
            assertFalse(c_2.c);
            app.onResponse(200, new byte[37]);
            assertTrue(c_2.c);

            // The SDK request follows the same pattern: send reports false and clears d, and by
            // then the server has logged both requests.
            c_2.d = true;
            assertFalse(new SdkInfoRequest(ctx, "GET").send());
            assertFalse(c_2.d);
            assertEquals(2, server.requests.size());
        } finally {
            server.stop();
        }
    }
}
