/*
 * Exercises mediation helpers under Robolectric: AES text encoding with its failure report to a
 * local HTTP server, the activity lifecycle tracker, per-instance show caps, and placement lookup
 * with user data. The crypto test registers the BouncyCastle provider before any cipher call. It
 * starts LocalServer only after the successful round trip, so the server sees only what the failed
 * decodes send. The cap test reads the stored counter back through BaseParams.getIntPref.
 */
package mediation;

import static org.junit.Assert.*;

import android.app.Activity;

import app.listener.UserData;
import app.placement.Placement;
import app.placement.PlacementList;

import com.ironsource.mediationsdk.c_2;

import localserver.LocalServer;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.Security;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediationTest {

    @Test
    public void aesRoundTripAndTheFirstDecodeFailureIsReported() throws Exception {
        // The provider list is process-wide, so BC is added only when no earlier test has
        // installed it.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        String secret = AesCrypto.encode("key", "{\"user\":1}");
        assertNotEquals("", secret);
        assertEquals("{\"user\":1}", AesCrypto.decode("key", secret));

        // Starting the server here keeps the good encode and decode above from adding requests to
        // its log.
        LocalServer server = LocalServer.start();
        try {
            // Both wrong-key decodes return an empty string, but the count check below expects a
            // single report, so only the first failure is sent.
            assertEquals("", AesCrypto.decode("other key", secret));
            assertEquals("", AesCrypto.decode("other key", secret));
            // The report may arrive after decode returns, so the test polls for up to five
            // seconds.
            long end = System.currentTimeMillis() + 5000;
            while (server.last("/mediation") == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            // The extra pause gives a second, unwanted report time to arrive before the request
            // count is checked.
            Thread.sleep(300);
            assertEquals(1, server.requests.size());
            JSONObject event = server.last("/mediation").json();
            assertEquals(114, event.getInt("eventId"));
            assertEquals(1, event.getJSONObject("data").getInt("errorCode"));
            assertEquals("2", server.last("/mediation").query.get("adUnit"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void dailyCapCountsShowsOfCappedInstancesOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        ActivityTracker.getInstance().register(new ActivityTracker.LifecycleListener() {
            @Override
            public void onResume(Activity a) {
                heard.add("resume");
            }

            @Override
            public void onPause(Activity a) {
                heard.add("pause");
            }
        });
        ActivityTracker.getInstance().onResume(activity);
        ActivityTracker.getInstance().onPause(activity);
        assertEquals("[resume, pause]", heard.toString());
        // After the pause the tracker still returns the activity it last saw.
        assertSame(activity, ActivityTracker.getInstance().getActivity());

        CappingManager capping = new CappingManager("app", () -> { });
        c_2 capped = new c_2("net", "7", 2);
        c_2 free = new c_2("net", "8", 99);
        capping.setCap(capped);
        capping.setCap(free);
        capping.increaseCounter(capped);
        // One show is not enough to cap this entry.
        assertFalse(capping.isCapped(capped));
        capping.increaseCounter(capped);
        capping.increaseCounter(free);
        capping.increaseCounter(free);
        // With the same two shows, the entry built with 2 is capped and the one built with 99 is
        // not.
        assertTrue(capping.isCapped(capped));
        assertFalse(capping.isCapped(free));
        // Capped today, so no release is reported yet.
        assertFalse(capping.shouldSendCapReleasedEvent(capped));
        // The counter key app_7_net_counter joins the manager's "app" prefix with the entry's "7"
        // and "net" values, and it holds both shows.
        assertEquals(2, BaseParams.getIntPref(activity, "app_7_net_counter", 0));
    }

    @Test
    public void placementsAndUserData() throws Exception {
        PlacementList list = new PlacementList();
        list.addPlacement(new Placement("a", 1, false));
        list.addPlacement(new Placement("b", 2, true));
        // The default placement is b, the one constructed with true.
        assertEquals("b", list.findDefaultPlacement().getPlacementName());
        assertEquals("a", list.findPlacement("a").getPlacementName());

        // UserData keeps the int: get returns its string form, while toJSON keeps it numeric.
        UserData.getInstance().put("level", 3);
        assertEquals("3", UserData.getInstance().get("level"));
        assertEquals(3, UserData.getInstance().toJSON().getInt("level"));
    }
}
