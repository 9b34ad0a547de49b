/*
 * Checks Analytics timing under Robolectric with a listener that records each event as a string:
 * the id for plain events, id/label for labelled ones and id=value for valued ones. A matched
 * start and end yields one valued event, while a second end or a timing over its limit yields
 * nothing.
 */
package analytics;

import static org.junit.Assert.*;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalyticsTest {
    private final List<String> seen = new ArrayList<>();

    private final AnalyticsListener listener = new AnalyticsListener() {
        public void onEvent(Context c, String id) { seen.add(id); }
        public void onEvent(Context c, String id, String label) { seen.add(id + "/" + label); }
        public void onEventValue(Context c, String id, Map<String, String> map, int value) { seen.add(id + "=" + value); }
    };

    @Test
    public void timedEventReachesListenerOnce() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Analytics.setListener(listener);
        Analytics.startTiming(ctx, "launch");
        Thread.sleep(5);
        Analytics.endTiming(ctx, "launch");
        // The second end has no start left to match, so the list stays at one entry.
        Analytics.endTiming(ctx, "launch");
        assertEquals(1, seen.size());
        assertTrue(seen.get(0).startsWith("launch="));
        // substring(7) drops "launch=", leaving the elapsed milliseconds, which must be at least
        // the 5 slept.
        assertTrue(Integer.parseInt(seen.get(0).substring(7)) >= 5);
    }

    @Test
    public void timingPastTheLimitIsDropped() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Analytics.setListener(listener);
        Analytics.startTiming(ctx, "slow");
        Thread.sleep(5);
        // A limit of 0 is exceeded by the 5 ms sleep, so only the later labelled event reaches the
        // listener.
        Analytics.reportTiming(ctx, "slow", 0);
        Analytics.onEvent(ctx, "tap", "home");
        assertEquals(List.of("tap/home"), seen);
    }
}
