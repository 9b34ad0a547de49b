/*
 * Runs AdManager under Robolectric against units whose load finishes or fails inside load itself,
 * so preload, show, caching and view lifecycle all complete synchronously. setUp resets the shared
 * static logs, initialises the manager with the id lists {1, 4} and {3}, and installs a factory
 * that records each unit it builds and an event listener that logs each event name. Tests then
 * check which units were built, which events were logged and what the view callbacks heard.
 */
package ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdManagerTest {
    /**
     * Static so the static nested Unit and Holder classes and the installed callbacks can reach
     * them; setUp clears them so one test never sees another's entries.
     */
    static final List<String> log = new ArrayList<>();
    static final List<Unit> units = new ArrayList<>();
    /** Ids whose unit fails its load. */
    static int failingId = -1;

    /**
     * Unit whose name and priority derive from its id: id 3 gives "net3" with priority 3.
     */
    static class Unit extends AdUnit<AdViewHolder> {
        final int id;

        Unit(Context context, String key, int id) {
            super(context, key);
            this.id = id;
        }

        @Override
        protected Map<String, String> createPlacementMap() {
            return Collections.singletonMap("feed", "placement");
        }

        @Override
        public void load(AdListener listener) {
            super.load(listener);
            // The outcome is reported before load returns, so a whole load completes within the
            // call and tests need no waiting.
            if (id == failingId) {
                // Code 7 and "no fill" reappear in the logged event, e.g. "net3_error:feed#7-no
                // fill" when id 3 fails.
                fail(7, "no fill");
            } else {
                finish();
            }
        }

        @Override
        public void bindView(AdViewHolder holder) {
        }

        @Override
        public String getName() {
            return "net" + id;
        }

        @Override
        public int getPriority() {
            return id;
        }
    }

    static class Holder extends AdViewHolder {
        Holder(AdManager manager, View view) {
            super(manager, view, true);
        }

        @Override
        public View createView() {
            return view;
        }

        @Override
        public void setupView() {
        }

        @Override
        public void onSubAdDismissed(AdUnit unit) {
            // Dismissals go into the shared log, which the on-screen test reads.
            log.add("dismissed");
        }
    }

    Activity activity;

    @Before
    public void setUp() {
        log.clear();
        units.clear();
        failingId = -1;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The two id lists decide which units a request builds: the banner preload builds only
        // unit 3, the native request builds two.
        AdManager.init(activity, new int[]{1, 4}, new int[]{3});
        AdManager.setAdFactory(new AdFactory() {
            @Override
            public AdViewHolder createHolder(AdManager manager, View view, boolean isNativeAd) {
                return new Holder(manager, view);
            }

            @Override
            public AdUnit createUnit(Context context, int adId, String key, boolean isNativeAd) {
                Unit unit = new Unit(context, key, adId);
                units.add(unit);
                return unit;
            }
        });
        // Labelled events are logged as name:label and the others by name alone; the assertions
        // match these strings.
        AdManager.setEventListener(new AdManager.EventListener() {
            @Override
            public void onEventValue(Context context, String eventName, Map<String, String> params, int value) {
                log.add(eventName);
            }

            @Override
            public void onEvent(Context context, String eventName) {
                log.add(eventName);
            }

            @Override
            public void onEvent(Context context, String eventName, String eventLabel) {
                log.add(eventName + ":" + eventLabel);
            }
        });
    }

    @Test
    public void preloadWithoutRequestLoadsTheBannerIdsAndReportsLoadEvents() {
        // A preload without a request builds only unit 3, and making it fail produces the
        // name_error:key#code-message and name_error_loadtime events.
        failingId = 3;
        AdManager.preload("feed", null);
        assertEquals(1, units.size());
        assertEquals(3, units.get(0).id);
        assertTrue(log.contains("net3_error:feed#7-no fill"));
        assertTrue(log.contains("net3_error_loadtime"));
        // Every sub-ad failed, so the key is loaded but not ready.
        assertFalse(AdManager.isAdReady("feed"));

        final List<String> heard = new ArrayList<>();
        // Preloading the same key again reports exactly one error, carrying
        // AdUnit.PRELOAD_ERROR_CODE, to the new listener.
        AdManager.preload("feed", null, new AdListener() {
            @Override public void onSubAdLoadStart(AdUnit unit) { }
            @Override public void onSubAdReady(AdUnit unit) { }
            @Override public void onSubAdDismissed(AdUnit unit) { }
            @Override public void onSubAdError(AdUnit unit, Object error, String message) {
                heard.add("error " + error);
            }
        });
        assertEquals(Collections.singletonList("error " + AdUnit.PRELOAD_ERROR_CODE), heard);
    }

    @Test
    public void showBindsTheFirstLoadedAdToTheViewAndTheLifecycleUnbindsIt() {
        AdManager manager = new AdManager();
        final List<String> heard = new ArrayList<>();
        manager.setViewCallback(new ViewListener() {
            @Override public void onLoaded(View view, AdUnit ad) { heard.add("loaded " + ad.getDisplayName()); }
            @Override public void onClicked(View view, AdUnit ad) { heard.add("clicked"); }
            @Override public void onReward(View view, AdUnit ad, Object amount, String type) { heard.add("reward " + amount + type); }
            @Override public void onClosed(View view, AdUnit ad) { heard.add("closed"); }
            @Override public void onDismissed(View view, AdUnit ad) { }
            @Override public void onError(View view, AdUnit ad) { heard.add("error"); }
        });
        View view = new View(activity);
        // The test thread is the main looper thread under Robolectric, which newRequest needs;
        // show loads and binds in the same call.
        manager.newRequest("feed", true).setActivity(activity).show(view);

        // Two units are built for the native request, and only net1, the first, is bound and
        // reported to the view callback.
        assertEquals(2, units.size());
        assertEquals(Collections.singletonList("loaded net1"), heard);
        assertTrue(log.contains("net1_finish_loadtime"));
        assertTrue(AdManager.isAdReady("feed"));
        assertTrue(manager.hasView(view));
        // The cache holds a MultiAd at index 0 whose delegate is the first unit built.
        assertSame(units.get(0), ((MultiAd) AdCacheManager.getInstance().getCachedAd("feed", 0)).getDelegate());

        manager.removeView(view);
        assertFalse(manager.hasView(view));
        // A finished ad stays cached for the next view; an unshown one is not removed either.
        AdManager.removeAd("feed");
        assertTrue(AdManager.isAdReady("feed"));
    }

    @Test
    public void anAdComingOnScreenIsMarkedShownAndOnlyLeavingItIsADismissal() {
        AdManager manager = new AdManager();
        View view = new View(activity);
        activity.setContentView(view);
        manager.newRequest("feed", true).setActivity(activity).show(view);
        // Idling the main looper runs pending main-thread work, after which the ad bound to the
        // on-screen view counts as shown.
        shadowOf(Looper.getMainLooper()).idle();

        AdUnit ad = AdCacheManager.getInstance().getCachedAd("feed", 0);
        assertTrue(ad.isShown());
        assertFalse(log.contains("dismissed"));
        // Only the change from shown to not shown makes the holder log a dismissal.
        ad.setShown(false);
        assertTrue(log.contains("dismissed"));
    }

    @Test
    public void newRequestOffTheUiThreadIsRefused() throws Exception {
        final Throwable[] thrown = new Throwable[1];
        // The call runs on a second thread, and the throwable is captured because an assertion
        // failing inside that thread would not fail the test.
        Thread t = new Thread(() -> {
            try {
                new AdManager().newRequest("feed", true);
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        t.start();
        t.join();
        // The refusal is an IllegalAccessError, an Error rather than an Exception, which is why
        // Throwable is caught.
        assertTrue(thrown[0] instanceof IllegalAccessError);
    }
}
