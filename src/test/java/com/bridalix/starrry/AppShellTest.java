/*
 * Robolectric tests call the app shell's Android entry points directly and check what each one
 * hands on. The entry points are the messaging service, the notification and network receivers,
 * ShareHelper, the sensor and battery samplers, the ad-id and URL helpers, the Unity activities
 * and the interstitial listener chain. Results are read from static lists, with UnityPlayer.sent
 * for messages to Unity and MobclickAgent.log for analytics calls, along with Robolectric shadows.
 * setUp clears both lists so each test sees only its own entries. Several assertions fix the
 * outcome where a key or service name the code uses is blank, as the inline comments say.
 */
package com.bridalix.starrry;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.MessageForwardingService;
import com.lansania.common.LansaNia;
import com.google.firebase.messaging.RemoteMessage;
import com.mopub.MessagingUnityPlayerActivity;
import com.mopub.MopubUnityPlugin;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;

import ad.AdManager;
import ads.interstitial.InterstitialData;
import ads.interstitial.InterstitialListener;
import ads.interstitial.InterstitialManager;
import app.util.UrlFetcher;
import app.util2.AdIdFetcher;
import config2.AppGlobals;
import device.AccelerometerSampler;
import device.BatteryMonitor;
import mediation.ActivityTracker;
import model.PushMessage;

/** The app shell's push, notification, network, sharing and device jobs, each from its Android entry. */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UnityPlayer.sent.clear();
        MobclickAgent.log.clear();
    }

    @Test
    public void pushMessageStopsAtTheBlankFieldNamesOfItsModel() {
        // Gives AppGlobals a live activity before the service runs.
        AppGlobals.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        StarrryFbMessagingService service = Robolectric.buildService(StarrryFbMessagingService.class).create().get();
        Bundle data = new Bundle();
        data.putString("type", "promo");
        data.putString("google.message_id", "m1");
        RemoteMessage message = new RemoteMessage(data);
        service.onMessageReceived(message);
        service.onDeletedMessages();
        // Together the two service calls leave exactly one "resume" followed by one "pause" in the
        // analytics log.
        assertEquals(java.util.Arrays.asList("resume", "pause"), MobclickAgent.log);
        // The model's four @SerializedName are hidden strings (""): gson refuses it, so no notification is built
        assertThrows(IllegalArgumentException.class, () -> AppGlobals.gson.fromJson("{}", PushMessage.class));
        // The shadow counts posted notifications; zero confirms that the failing model stopped the
        // message before any notification was built.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void notificationClickLaunchesTheGameAndMessagesAreForwarded() {
        // The click receiver launches whatever class AppGlobals.activityClass holds, as the
        // component check below shows.
        AppGlobals.activityClass = UnityPlayerActivity.class;
        StarrryNotificationBroadcast receiver = new StarrryNotificationBroadcast();
        // Action and data share one blank key, so an intent holding the push type reads as no action
        receiver.onReceive(app, new Intent().putExtra("", "promo"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Only the click action under the blank key launches the game, with new-task, clear-top
        // and reset-task-if-needed set and no other flags.
        receiver.onReceive(app, new Intent().putExtra("", StarrryNotificationBroadcast.ACTION_CLICK));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, launch.getFlags());

        // An intent carrying "google.message_id" is forwarded to MessageForwardingService as a
        // c2dm RECEIVE with its extras kept, and it also becomes the activity's current intent.
        ActivityController<MessagingUnityPlayerActivity> controller = Robolectric.buildActivity(MessagingUnityPlayerActivity.class).setup();
        Intent push = new Intent().putExtra("google.message_id", "m1").putExtra("type", "promo");
        controller.newIntent(push);
        Intent forwarded = shadowOf(controller.get()).getNextStartedService();
        assertEquals(MessageForwardingService.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.getAction());
        assertEquals("promo", forwarded.getStringExtra("type"));
        assertSame(push, controller.get().getIntent());
        // Without the "google." prefix on the message id, nothing is forwarded.
        controller.newIntent(new Intent().putExtra("message_id", "m2"));
        assertNull(shadowOf(controller.get()).getNextStartedService());
    }

    @Test
    public void networkChangeSendsAvailabilityToUnity() {
        StarrryNetworkChangedReceiver receiver = new StarrryNetworkChangedReceiver(app);
        receiver.onReceive(app, new Intent());
        // getSystemService of the hidden service name gives null, so the network reads as unavailable
        assertEquals(java.util.Collections.singletonList(".(false)"), UnityPlayer.sent);
    }

    @Test
    public void sharingTargetsThePackageOrAChooser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ShareHelper finds com.chat only if its query matches this registered intent, as the
        // first shareText call shows.
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.chat";
        target.activityInfo.name = "com.chat.Share";
        target.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        target.activityInfo.applicationInfo.packageName = "com.chat";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("").setType(""), target);

        // With an installed package, shareText returns true and starts a chooser for result whose
        // inner intent is aimed at com.chat.Share and carries the text.
        assertTrue(ShareHelper.shareText(activity, "com.chat", "join me"));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.chat.Share", share.getComponent().getClassName());
        assertEquals("join me", share.getStringExtra(""));
        // An unknown package returns false; a null package returns true and gives a chooser whose
        // inner intent has no component.
        assertFalse(ShareHelper.shareText(activity, "com.absent", "join me"));
        assertTrue(ShareHelper.shareText(activity, null, "hi"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult().intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getComponent());
        // The share counts as finished only after main-looper time passes, at most 3.5 s of it
        // here, so the finish is posted with a delay.
        assertFalse(ShareHelper.isShareFinished());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3500));
        assertTrue(ShareHelper.isShareFinished());
        // The clipboard's service name is a hidden string: nothing is copied
        ShareHelper.copyToClipboard(app, "code", "copied");
        assertFalse(app.getSystemService(ClipboardManager.class).hasPrimaryClip());
    }

    @Test
    public void deviceHelpers() throws Exception {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // The accelerometer must exist in the shadow sensor manager before the sampler singleton
        // is created.
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AccelerometerSampler sampler = AccelerometerSampler.getInstance(app);
        // recordSample registers the sampler as a listener; the feeder thread spins until that
        // registration shows, then delivers one reading of 1, -2 and 9.8.
        Thread feeder = new Thread(() -> {
            while (!shadowSensors.hasListener(sampler)) Thread.onSpinWait();
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                    sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[]{1f, -2f, 9.8f}).build());
        });
        // Daemon, and joined for at most 2 s, so a sampler that never registers cannot hold up the
        // run.
        feeder.setDaemon(true);
        feeder.start();
        sampler.recordSample();
        feeder.join(2000);
        assertEquals("1.0,-2.0,9.8", sampler.getHistoryString());
        // The sampler unregisters itself once it has its sample.
        assertFalse(shadowSensors.hasListener(sampler));

        // Each recordBatteryInfo reads this sticky broadcast and appends one entry, so two calls
        // give two equal entries joined by a comma.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 50).putExtra("plugged", 2));
        BatteryMonitor battery = BatteryMonitor.getInstance(app);
        battery.recordBatteryInfo();
        battery.recordBatteryInfo();
        assertEquals("20074,20074", battery.getHistoryString());

        // Called on the main thread, the lookup returns an empty string instead of throwing.
        assertEquals("", AdIdFetcher.getAdvertisingId(app));
        // Off the main thread the ad-id service's package name is a hidden string: the package lookup fails
        FutureTask<String> adId = new FutureTask<>(() -> AdIdFetcher.getAdvertisingId(app));
        new Thread(adId).start();
        try {
            adId.get();
            fail();
        } catch (java.util.concurrent.ExecutionException e) {
            assertTrue(e.getCause() instanceof PackageManager.NameNotFoundException);
        }

        // Port 0 binds an ephemeral loopback port; every path gets the same two-line body, with
        // status 200 only for /text and 404 for anything else.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "line1\nline2".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/text") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // fetchText joins the lines with no separator, and a 404 yields an empty string even
            // though a body was sent.
            assertEquals("line1line2", UrlFetcher.fetchText(base + "/text"));
            assertEquals("", UrlFetcher.fetchText(base + "/missing"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unityActivitySetsThePluginActivityAndDrivesTheSdkAndMediationTracker() throws Exception {
        // Setting up the activity stores it in MopubUnityPlugin.mActivity, in LansaNia's private
        // static activityRef reference and in ActivityTracker, and a listener registered
        // afterwards hears the activity's pause.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertSame(controller.get(), MopubUnityPlugin.mActivity);
        Field adActivity = LansaNia.class.getDeclaredField("activityRef");
        adActivity.setAccessible(true);
        assertSame(controller.get(), ((java.lang.ref.Reference<?>) adActivity.get(null)).get());
        assertSame(controller.get(), ActivityTracker.getInstance().getActivity());
        final Activity[] paused = {null};
        ActivityTracker.getInstance().register(new ActivityTracker.LifecycleListener() {
            public void onResume(Activity activity) { }
            public void onPause(Activity activity) { paused[0] = activity; }
        });
        controller.pause();
        assertSame(controller.get(), paused[0]);
    }

    @Test
    public void aClickOnAShownInterstitialReachesItsListenerAsAClick() {
        final java.util.List<String> heard = new java.util.ArrayList<>();
        // The local subclass fills the abstract members with inert answers and exposes the
        // protected notifyShown and notifyClicked.
        class Slot extends InterstitialData {
            Slot() { super(app, "level"); }
            @Override protected boolean show() { return false; }
            @Override protected boolean hasCachedAd() { return true; }
            @Override protected void clearData() { }
            @Override public String getName() { return "net"; }
            @Override protected java.util.Map<String, String> getUnitMap() { return null; }
            void showAndClick() { notifyShown(); notifyClicked(); }
        }
        Slot slot = new Slot();
        slot.setListener(new InterstitialListener() {
            public void notifyLoaded(InterstitialData data) { heard.add("loaded"); }
            public void notifyShown(InterstitialData data) { heard.add("shown"); }
            public void notifyFailed(InterstitialData data) { heard.add("failed"); }
            public void notifyClosed(InterstitialData data) { heard.add("closed"); }
            public void notifyClicked(InterstitialData data) { heard.add("clicked"); }
            public void notifyExpired(InterstitialData data) { heard.add("expired"); }
        });
        slot.showAndClick();
        // The click reaches the listener as notifyClicked, after the show, and no other callbacks
        // fire.
        assertEquals(java.util.Arrays.asList("shown", "clicked"), heard);
    }

    @Test
    public void adEventsReachTheAppsAnalyticsListener() {
        // Both onEvent helpers write to the analytics log; the interstitial one appends the
        // placement after the event name.
        AdManager.onEvent(app, "ad_show");
        InterstitialManager.onEvent(app, "inter_show", "level");
        assertEquals(java.util.Arrays.asList("event ad_show", "event inter_show level"), MobclickAgent.log);
    }
}
