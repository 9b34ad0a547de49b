/*
 * Drives the video ad manager with a fake network slot under Robolectric. setUp initialises
 * VideoAds and installs a factory that builds Slot instances and records them, so tests can fire
 * load callbacks by hand and read load counts. Every Recorder appends prefixed event names to one
 * shared list, which shows the order in which per-ad, show-time and global listeners hear each
 * event.
 */
package video;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoAdsTest {
    final List<String> heard = new ArrayList<>();

    /** A network slot that loads when asked and plays through when shown. */
    static class Slot extends VideoData {
        /**
         * Counts startLoad calls, including the reload that follows a close.
         */
        int loads;

        Slot(Activity activity, String key) {
            super(activity, key);
        }

        @Override
        public void startLoad() {
            super.startLoad();
            loads++;
        }

        @Override
        public void show() {
            // A show plays the whole ad at once, firing open, reward and close in that order with
            // no wait.
            onAdShow();
            onReward();
            onAdClose();
        }

        @Override
        public boolean isAdReady() {
            // Readiness comes from the base class's ready field, not from any network.
            return ready;
        }

        @Override
        public String getName() {
            return "net";
        }

        @Override
        public String getUnitId() {
            return "unit";
        }
    }

    /**
     * The class is inner rather than static so that each instance appends to the test's shared
     * heard list.
     */
    class Recorder implements VideoAdListener {
        final String p;

        Recorder(String p) {
            this.p = p;
        }

        @Override public void onVideoAdLoadStart(VideoData ad) { heard.add(p + "start"); }
        @Override public void onVideoAdLoaded(VideoData ad) { heard.add(p + "loaded " + ad.getName()); }
        @Override public void onVideoAdFailedToLoad(VideoData ad, int code, String msg) { heard.add(p + "failed " + code + msg); }
        @Override public void onVideoAdOpen(VideoData ad) { heard.add(p + "open"); }
        @Override public void onVideoAdRewarded(VideoData ad) { heard.add(p + "rewarded"); }
        @Override public void onVideoAdClick(VideoData ad) { heard.add(p + "click"); }
        @Override public void onVideoAdClosed(VideoData ad) { heard.add(p + "closed"); }
    }

    Activity activity;
    final List<Slot> slots = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAds.init(activity, new int[]{1, 2});
        // The factory records each slot it makes, so tests can reach the instances the manager
        // holds.
        VideoAds.setVideoFactory((a, type, key) -> {
            Slot slot = new Slot(a, key);
            slots.add(slot);
            return slot;
        });
    }

    @Test
    public void loadByTagReportsTheMissingNetwork() {
        VideoAds ads = new VideoAds("level_end");
        assertEquals(2, slots.size());
        ads.showWithListener(new Recorder("a:"));
        // Runs the work posted to the main looper so the failure callback is delivered before the
        // assertions.
        ShadowLooper.idleMainLooper();
        // The network check asks for a service under a hidden (empty) name, so no load starts.
        assertEquals(0, slots.get(0).loads);
        // The entry shows code 0 followed by an empty message.
        assertTrue(heard.contains("a:failed 0"));
        assertFalse(VideoAds.isAdReady("level_end"));
    }

    @Test
    public void showRewardsOnceAndReloadsAfterClose() {
        // obtain returns a Slot made by the factory, which lets the test fire its callbacks
        // directly.
        VideoData data = VideoDataManager.getInstance().obtain("bonus", 1);
        Slot slot = (Slot) data;
        VideoAds.setGlobalListener(new Recorder("g:"));
        VideoAds ads = new VideoAds("bonus");
        ads.setListener(new Recorder("a:"));
        // This is the slot's first startLoad; the reload after close makes the second, which is
        // why loads is 2 later.
        ads.load();
        slot.onLoadSuccess();
        slot.onLoadSuccess();
        // The de-duplicated listener hears the load once, the global listener each time.
        assertEquals("[a:loaded net, g:loaded net, g:loaded net]", heard.toString());
        heard.clear();

        assertTrue(VideoAds.isAdReady("bonus"));
        VideoAds.showAdWith("bonus", new Recorder("b:"));
        // The show-time listener hears open and rewarded before the global one, but closed after
        // it.
        assertEquals("[b:open, g:open, b:rewarded, g:rewarded, g:closed, b:closed]", heard.toString());
        // Closing reloads the slot.
        assertEquals(2, slot.loads);
        // The slot is still loading because the reload has started and no success has been fired
        // yet.
        assertTrue(slot.loading);

        heard.clear();
        // Makes the reloaded ad ready before the new listener is attached.
        slot.onLoadSuccess();
        Recorder late = new Recorder("c:");
        ads.showWithListener(late);
        // An ad that is already ready is reported to a new listener at once.
        assertTrue(heard.contains("c:loaded net"));
    }
}
