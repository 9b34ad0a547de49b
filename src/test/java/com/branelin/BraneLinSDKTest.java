/*
 * Drives `BraneLinSDK` end to end under Robolectric against a LocalServer, which serves ad app
 * settings keyed by game key (`server.adApps`) and records requests and logged events. `start`
 * publishes a key's settings and calls `initAds` with a callback that fills `events` and
 * `reasons`. It then resumes a fresh activity so the SDK has somewhere to show ads. `waitFor`
 * polls a condition while running the main looper, because loads finish asynchronously and report
 * on the main thread. The tests cover rewarded video, interstitial, native, banner and splash
 * flows, online params, the Cocos JS bridge and waterfall ordering. Each test keeps the callbacks
 * it receives in order in `log` and compares that list.
 */
package com.branelin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.base.id.Puid;
import com.base.log.JMData;
import com.base.log.config.JMConfiguration;
import com.base.network.HeaderManager;
import com.jlog.LManager;
import com.lansania.splashads.SplashActivity;
import com.mopub.AppActivity;
import com.mopub.MopubCocosPlugin;
import com.mopub.mobileads.FBBKWaterfallImpl;

import localserver.LocalServer;
import waterfall.AuctionEntry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ads.bidding.BidInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BraneLinSDKTest {
    /**
     * Custom event class names put in each unit's `custom-event-class-name`; they choose which
     * adapter class loads the unit.
     */
    private static final String TIKTOK_RV = "com.mopub.mobileads.TiktokRewardedVideo";
    private static final String TIKTOK_IN = "com.mopub.mobileads.TiktokInterstitial";
    private static final String TIKTOK_BN = "com.mopub.mobileads.TiktokBanner";
    private static final String TIKTOK_NA = "com.mopub.mobileads.TiktokNative";
    /**
     * `log` holds listener callbacks in the order they fire, `events` holds the event names passed
     * to the `initAds` callback, and `reasons` keeps the last `reason` param for each event name,
     * overwritten on a repeat.
     */
    private LocalServer server;
    private Application app;
    private final List<String> log = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final Map<String, Object> reasons = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The native and splash listeners are set through static calls, so they would outlive this
        // test instance; clearing them stops a later test's ads from writing into this instance's
        // `log`.
        BraneLinSDK.setNativeListener(null);
        BraneLinSDK.setSplashListener(null);
        server.stop();
    }

    /**
     * Builds one ad unit with a fixed network value. A null `codeid` leaves out `server_extras`,
     * and the tests use such units as ones that fail to load.
     */
    private static JSONObject unit(String id, String type, String entry, String className, String codeid) throws Exception {
        JSONObject unit = new JSONObject().put("ad_unit_id", id).put("ad_type", type).put("game_entry", entry)
                .put("network", "tiktok").put("custom-event-class-name", className);
        return codeid == null ? unit : unit.put("server_extras", new JSONObject().put("codeid", codeid));
    }

    /** Sets the game up on the ad server, then starts the ads as the account SDK does. */
    private Activity start(String key, JSONObject settings, JSONObject... units) throws Exception {
        // The served settings hold the units, an adapter configuration with an `appid`, the online
        // params (`difficulty=hard`, read back in `onlineParamsUserIdsAndChannelHelpers`) and the
        // caller's settings object (the splash test passes `splash_class_data` through it).
        server.adApps.put(key, new JSONObject().put("ad_units", new JSONArray(units))
                .put("networks", new JSONObject().put("com.mopub.mobileads.TiktokAdapterConfiguration", new JSONObject().put("appid", "5001")))
                .put("online_params", new JSONObject().put("difficulty", "hard")).put("settings", settings));
        // Every SDK event name is appended; a repeated name overwrites its earlier reason in
        // `reasons`.
        BraneLinSDK.initAds(app, key, "puid-" + key, (name, params) -> {
            events.add(name);
            reasons.put(name, params.get("reason"));
        });
        // The activity is set up and then resumed through the SDK so that shows that take no
        // activity argument still have a current activity. It is returned for the calls that need
        // one.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BraneLinSDK.onResume(activity);
        return activity;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds, each running pending main-looper work and sleeping 20 ms (at least 10
        // s in all). The final `assertTrue` re-checks the condition, so a timeout fails here
        // rather than later.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private static void idleFor(long ms) {
        // Advances the paused main looper's clock by `ms`, running delayed tasks that fall due,
        // without a real sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void initSdkSendsHeadersRoutesAdEventsToTheLogServerAndAsksForSettingsTwice() throws Exception {
        // The settings key is the cp id and the game id joined by an underscore, which is what
        // `initSDK(app, "cp1", "game1")` is expected to request.
        server.adApps.put("cp1_game1", new JSONObject().put("ad_units", new JSONArray().put(unit("rv-init", "reward", "v-init", TIKTOK_RV, "901")))
                .put("networks", new JSONObject().put("com.mopub.mobileads.TiktokAdapterConfiguration", new JSONObject().put("appid", "5001"))));
        BraneLinSDK.initSDK(app, "cp1", "game1");
        BraneLinSDK.onResume(Robolectric.buildActivity(Activity.class).setup().get());
        // Waits until a successful load event has reached the server's log, so the settings
        // requests and the headers are in place.
        waitFor(() -> {
            for (JSONObject event : server.events) {
                if (event.getString("event").equals("LansaNiaSuccLoadAd")) return true;
            }
            return false;
        });
        assertEquals("1", HeaderManager.getInstance().getHeadersMap().get("sdk_version"));
        assertEquals(Puid.getPuid(app), HeaderManager.getInstance().getHeadersMap().get("device-id"));
        // Counts only settings requests for this key; exactly two must have been made.
        int asked = 0;
        for (LocalServer.Request request : server.requests) {
            if (request.path.equals("/ads/ab_setting") && "cp1_game1".equals(request.query.get("key"))) asked++;
        }
        assertEquals(2, asked);
    }

    @Test
    public void rewardedVideoPlaysThroughPangleAndAFailedLoadReachesPlaybackError() throws Exception {
        BraneLinSDK.setRewardedVideoListener(new BraneLinRewardedVideoListener() {
            public void onRewardedVideoStarted(String adid, String info) { log.add("started:" + adid + ":" + info); }
            public void onRewardedVideoPlaybackError(String adid, int code, String msg) { log.add("error:" + adid + ":" + code); }
            public void onRewardedVideoClicked(String adid, String info) { log.add("clicked:" + adid); }
            public void onRewardedVideoClosed(String adid, String info) { log.add("closed:" + adid); }
            public void onRewardedVideoCompleted(String adid, String info) { log.add("completed:" + adid); }
        });
        // The `v-bad` unit has no `codeid`, so it never becomes available and its show must fail.
        Activity activity = start("k_rv", new JSONObject(), unit("rv-1", "reward", "v1", TIKTOK_RV, "901"),
                unit("rv-bad", "reward", "v-bad", TIKTOK_RV, null));
        waitFor(() -> BraneLinSDK.hasRewardedVideo("v1"));
        assertFalse(BraneLinSDK.hasRewardedVideo("v-bad"));
        BraneLinSDK.showVideoAd("v1", activity);
        // A show with no activity on the unit that failed to load must reach
        // `onRewardedVideoPlaybackError` with code 4.
        BraneLinSDK.showVideoAd("v-bad");
        // Compares from the `started` entry onward. The info JSON carries the unit id, network and
        // ad type, and `completed` must come before `closed`.
        assertEquals(List.of("started:v1:{\"adunit_id\":\"rv-1\",\"network\":\"tiktok\",\"ad_type\":\"reward\"}",
                "completed:v1", "closed:v1", "error:v-bad:4"), log.subList(log.indexOf("started:v1:{\"adunit_id\":\"rv-1\",\"network\":\"tiktok\",\"ad_type\":\"reward\"}"), log.size()));
        // The activity passed to `showVideoAd` is remembered as the entry activity of the `reward`
        // entry.
        assertSame(activity, BraneLinSDK.getShowEntryActivity("v1", "reward"));
        assertTrue(events.contains("LansaNiaClosePlayAd"));
        // After closing, the entry is loaded again.
        waitFor(() -> BraneLinSDK.hasRewardedVideo("v1"));
    }

    @Test
    public void interstitialShowsDismissesReloadsAndReportsAShowWithNothingLoaded() throws Exception {
        BraneLinSDK.setInterstitialListener(new BraneLinInterstitialAdListener() {
            public void onInterstitialLoaded(String adid, String info) { log.add("loaded:" + adid); }
            public void onInterstitialFailed(String adid, int code, String msg) { log.add("failed:" + adid + ":" + code); }
            public void onInterstitialShown(String adid, String info) { log.add("shown:" + adid); }
            public void onInterstitialClicked(String adid, String info) { log.add("clicked:" + adid); }
            public void onInterstitialDismissed(String adid, String info) { log.add("dismissed:" + adid); }
        });
        Activity activity = start("k_in", new JSONObject(), unit("in-1", "interstitial", "i1", TIKTOK_IN, "902"));
        waitFor(() -> BraneLinSDK.hasInterstitial("i1"));
        // The first show uses the loaded ad; the second follows straight after the dismiss, when
        // nothing is loaded yet, and fails with code 3.
        BraneLinSDK.showInterstitialAd("i1", activity, null);
        BraneLinSDK.showInterstitialAd("i1");
        assertEquals(List.of("loaded:i1", "shown:i1", "dismissed:i1", "failed:i1:3"), log);
        // Unlike the rewarded case, no entry activity is kept for an interstitial after it is
        // dismissed.
        assertNull(BraneLinSDK.getShowEntryActivity("i1", "interstitial"));
        waitFor(() -> BraneLinSDK.hasInterstitial("i1"));
        // The reload after the dismiss adds one more `loaded:i1` at the end.
        assertEquals("loaded:i1", log.get(log.size() - 1));
    }

    /** The view of the window a manager added last: the banner's or the native ad's container. */
    private static ViewGroup lastWindow() {
        // The shadow window manager lists added views in order, so the last one is the most recent
        // window; this throws if no window has been added.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
        return (ViewGroup) views.get(views.size() - 1);
    }

    @Test
    public void nativeAdShowsAtTheOffsetIsClickedAndClosedAndAUnitWithoutCodeidFails() throws Exception {
        BraneLinSDK.setNativeListener(new BranelinSDKNativeAdListener() {
            public void onNativeAdDidShown(String adid) { log.add("shown:" + adid); }
            public void onNativeAdClicked(String adid) { log.add("clicked:" + adid); }
            public void onNativeAdDismissed(String adid) { log.add("dismissed:" + adid); }
        });
        start("k_na", new JSONObject(), unit("na-1", "native", "n1", TIKTOK_NA, "904"), unit("na-bad", "native", "n-bad", TIKTOK_NA, null));
        waitFor(() -> BraneLinSDK.hasNativeAd("n1"));
        // The unit without `codeid` sends a failed-load event, and its reason string is recorded
        // as shown.
        assertEquals("Unspecified error.---1", reasons.get("LansaNiaFailLoadAd"));
        // Position 0 with offset 30 must place the ad with a bottom margin of 30.
        BraneLinSDK.showNativeAdFixed("n1", 0, 30);
        // Advances 1500 ms of looper time so the delayed show work has run before the window is
        // inspected.
        idleFor(1500);
        ViewGroup ad = (ViewGroup) lastWindow().getChildAt(0);
        assertEquals(30, ((ViewGroup.MarginLayoutParams) ad.getLayoutParams()).bottomMargin);
        // A click on the ad view reports `clicked`; a click on its first child acts as the close
        // control and reports `dismissed`.
        ad.performClick();
        ad.getChildAt(0).performClick();
        idleFor(100);
        assertEquals(List.of("shown:n1", "clicked:n1", "dismissed:n1"), log);
        assertTrue(events.containsAll(List.of("LansaNiaSuccLoadAd", "LansaNiaClosePlayAd")));
    }

    @Test
    public void ofTwoNativeAdsTheTappedOneClosesAndAFailedShowLeavesTheCloseOnTheShownAd() throws Exception {
        // Both ads load; `n2` is shown at position 0 and `n3` at position 1, each in its own
        // window.
        start("k_n2", new JSONObject(), unit("na-2", "native", "n2", TIKTOK_NA, "907"), unit("na-3", "native", "n3", TIKTOK_NA, "908"));
        waitFor(() -> BraneLinSDK.hasNativeAd("n2") && BraneLinSDK.hasNativeAd("n3"));
        BraneLinSDK.showNativeAdFixed("n2", 0, 0);
        idleFor(100);
        ViewGroup first = lastWindow();
        BraneLinSDK.showNativeAdFixed("n3", 1, 0);
        idleFor(100);
        ViewGroup second = lastWindow();
        ((ViewGroup) first.getChildAt(0)).getChildAt(0).performClick();
        idleFor(100);
        assertFalse(first.isAttachedToWindow());
        assertTrue(second.isAttachedToWindow());
        // A show for an entry that was never loaded must not take over the close control: closing
        // `n3` afterwards still removes its window.
        BraneLinSDK.showNativeAdFixed("n-none", 0, 0);
        BraneLinSDK.closeNativeAd("n3");
        idleFor(100);
        assertFalse(second.isAttachedToWindow());
    }

    @Test
    public void nativeAdLoadedAfterTheActivityIsRecreatedShowsInTheNewActivitysWindow() throws Exception {
        Activity old = start("k_n4", new JSONObject(), unit("na-4", "native", "n4", TIKTOK_NA, "909"));
        waitFor(() -> BraneLinSDK.hasNativeAd("n4"));
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // The old activity is destroyed and the new one resumed before the new unit loads, so the
        // SDK must use the new activity's window.
        BraneLinSDK.onDestroy(old);
        BraneLinSDK.onResume(next);
        // The stored settings are changed in place so the second `initAds` for the same key
        // fetches the added unit.
        server.adApps.get("k_n4").getJSONArray("ad_units").put(unit("na-5", "native", "n5", TIKTOK_NA, "910"));
        BraneLinSDK.initAds(app, "k_n4", "puid-k_n4", (name, params) -> events.add(name));
        waitFor(() -> BraneLinSDK.hasNativeAd("n5"));
        BraneLinSDK.showNativeAdFixed("n5", 0, 0);
        idleFor(100);
        // The native window's token equals the new activity's window token, so it is attached to
        // that activity.
        assertSame(next.getWindow().getAttributes().token, ((WindowManager.LayoutParams) lastWindow().getLayoutParams()).token);
        BraneLinSDK.closeNativeAd("n5");
        idleFor(100);
    }

    @Test
    public void bannerShowsAtTheBottomMovesToTheTopIsClickedReplacedAndDismissed() throws Exception {
        start("k_bn", new JSONObject(), unit("bn-1", "banner", "b1", TIKTOK_BN, "905"));
        // `showBanner(0)` is called before any load finishes; the banner appears once loaded, with
        // bottom gravity.
        BraneLinSDK.showBanner(0);
        waitFor(() -> events.contains("LansaNiaSuccLoadAd"));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((WindowManager.LayoutParams) lastWindow().getLayoutParams()).gravity);
        BraneLinSDK.showBanner(1);
        // `lastIndexOf` differs from `indexOf` only once a second successful load event exists,
        // which is the banner reloaded for position 1.
        waitFor(() -> events.lastIndexOf("LansaNiaSuccLoadAd") > events.indexOf("LansaNiaSuccLoadAd"));
        ViewGroup container = lastWindow();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((WindowManager.LayoutParams) container.getLayoutParams()).gravity);
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(events.contains("LansaNiaClickAd"));
        // A new banner unit, loaded after the activity is recreated, takes the shown banner's place in the new activity.
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        BraneLinSDK.onResume(recreated);
        // Adding a second banner unit and calling `initAds` again loads `bn-2`, which replaces the
        // shown banner.
        server.adApps.get("k_bn").getJSONArray("ad_units").put(unit("bn-2", "banner", "b2", TIKTOK_BN, "906"));
        BraneLinSDK.initAds(app, "k_bn", "puid-k_bn", (name, params) -> events.add(name));
        // The old container detaches once the replacement has been shown in the recreated
        // activity.
        waitFor(() -> !container.isAttachedToWindow());
        ViewGroup next = lastWindow();
        assertTrue(next.isAttachedToWindow());
        assertSame(recreated.getWindow().getAttributes().token, ((WindowManager.LayoutParams) next.getLayoutParams()).token);
        // Dismissing must remove the replacement banner's window as well.
        BraneLinSDK.dismissBanner();
        idleFor(100);
        assertFalse(next.isAttachedToWindow());
    }

    @Test
    public void splashLoadsThroughPangleShowsInSplashActivityIsClickedAndDismissed() throws Exception {
        // The splash settings are a JSON string inside `splash_class_data`; the wait below holds
        // until the SDK has stored exactly this string.
        String splash = new JSONObject().put("network", "toutiao").put("appid", "5001").put("codeid", "903")
                .put("custom-event-class-name", "com.mopub.splashads.ChuanshanjiaSplash").toString();
        start("k_sp", new JSONObject().put("splash_class_data", splash));
        waitFor(() -> splash.equals(com.lansania.common.LansaNia.getStringConfig("splash_class_data", app)));
        BraneLinSDK.setSplashListener(new BraneLinSplashAdListener() {
            public void onSplashLoaded() { log.add("loaded"); }
            public void onSplashFailed(int code, String msg) { log.add("failed"); }
            public void onSplashShow() { log.add("show"); }
            public void onSplashClicked() { log.add("clicked"); }
            public void onSplashDismissed() { log.add("dismissed"); }
        });
        // Points the event log at the server so the splash load and click events can be checked
        // there at the end.
        JMData.init(app, JMConfiguration.init("key", "k_sp").setPostUrl(server.url() + "/clientlog/light_client_log"));
        BraneLinSDK.initSplash(app);
        waitFor(BraneLinSDK::hasSplash);
        BraneLinSDK.showSplash(app);
        // `showSplash` only records an intent; the test builds the splash screen activity from
        // that intent itself.
        Activity screen = Robolectric.buildActivity(SplashActivity.Screen.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ViewGroup ad = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the ad reports `clicked`; its first child is the close control, which reports
        // `dismissed` and finishes the screen.
        ad.performClick();
        ad.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(List.of("loaded", "show", "clicked", "dismissed"), log);
        // A later show loads a fresh ad and shows it.
        BraneLinSDK.showSplash(app);
        waitFor(() -> log.size() == 5);
        Activity again = Robolectric.buildActivity(SplashActivity.Screen.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((ViewGroup) ((ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(List.of("loaded", "show", "clicked", "dismissed", "loaded", "show", "dismissed"), log);
        // Events reach the server asynchronously, so the click is waited for before the load event
        // is checked.
        waitFor(() -> server.events.stream().anyMatch(e -> "LansaNiaClickAd".equals(e.optString("event"))));
        assertTrue(server.events.stream().anyMatch(e -> "LansaNiaSuccLoadAd".equals(e.optString("event"))));
    }

    @Test
    public void onlineParamsUserIdsAndChannelHelpers() throws Exception {
        // The params listener is registered before `start`; it fires once the online params
        // arrive, printed as a map.
        BraneLinSDK.getInGameOnlineParams(params -> log.add("params:" + params));
        start("k_op", new JSONObject());
        waitFor(() -> !log.isEmpty());
        assertEquals(List.of("params:{difficulty=hard}"), log);
        assertEquals("puid-k_op", LManager.getPuid(app));
        BraneLinSDK.setUserID("u7");
        // An empty user id must leave the previous id `u7` in place.
        BraneLinSDK.setUserID("");
        assertEquals("u7", LManager.currentUid);
        // The mapping checked here is "A" to `branelin`, "B" to `upltv` and the empty string to
        // `isNull`.
        assertEquals("branelin", BraneLinSDK.getABMedia("A"));
        assertEquals("upltv", BraneLinSDK.getABMedia("B"));
        assertEquals("isNull", BraneLinSDK.getABMedia(""));
        assertEquals("unkonw", BraneLinSDK.getUPltvGameEntry());
        // A show for an unknown entry must not throw and must leave no entry view group.
        BraneLinSDK.showInterstitialAd("none");
        assertNull(BraneLinSDK.getShowEntryViewGroup("none", "interstitial"));
    }

    @Test
    public void cocosActivityForwardsItsLifecycleAndAdEventsReachTheJsBridge() throws Exception {
        // The only unit has no `codeid`, so the show below fails with playback error code 4.
        server.adApps.put("k_cc", new JSONObject().put("ad_units", new JSONArray().put(unit("rv-cc", "reward", "v-cc", TIKTOK_RV, null))));
        BraneLinSDK.initAds(app, "k_cc", "puid-cc", (name, params) -> { });
        // Waits for the settings request, then idles so the load attempt has finished before the
        // activity is built.
        waitFor(() -> server.last("/ads/ab_setting") != null);
        idleFor(100);
        // Building the Cocos activity must register it as the plugin's activity.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(activity, MopubCocosPlugin.mActivity);
        // Routes the ad listeners to the JS bridge; the resulting call is checked through the logs
        // kept under the bridge's tag.
        com.lansania.common.LansaNia.setCocosAdsCallBack();
        BraneLinSDK.showVideoAd("v-cc");
        boolean evaluated = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            // `|=` keeps any earlier match, so one matching entry among all the log items is
            // enough.
            evaluated |= item.msg.startsWith("window.get_mopub_callback().onRewardedVideoPlaybackError('{\"adid\":\"v-cc\",\"code\":4");
        }
        assertTrue(evaluated);
    }

    private static BidInfo bid(String name, double price) {
        // A bid stub whose markup carries the name the waterfall entry is expected to report; only
        // the price differs between bids.
        return new BidInfo() {
            public String getCurrency() { return "USD"; }
            public String getPayload() { return ""; }
            public String getPlacementId() { return "p"; }
            public double getPrice() { return price; }
            public String getBidMarkup() { return name; }
        };
    }

    @Test
    public void waterfallKeepsEntriesInCpmOrderAndKeepsEqualPrices() {
        FBBKWaterfallImpl waterfall = new FBBKWaterfallImpl();
        // Prices are inserted out of order (1.5, 9, 4, 4): the highest must come first and the
        // lowest fourth, and a size of 4 shows that both equal prices are kept. The order of the
        // two 4.0 entries is not checked.
        waterfall.insert(bid("low", 1.5));
        waterfall.insert(bid("high", 9));
        waterfall.insert(bid("mid", 4));
        waterfall.insert(bid("mid2", 4));
        List<String> names = new ArrayList<>();
        for (AuctionEntry entry : waterfall.createWaterfallCopy().entries()) names.add(entry.getEntryName());
        assertEquals("high", names.get(0));
        assertEquals(List.of("low"), names.subList(3, 4));
        assertEquals(4, names.size());
        assertEquals("high", waterfall.getFirst().getEntryName());
    }
}
