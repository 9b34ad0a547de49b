/*
 * Robolectric tests call the activity's starrry_ methods the way the game would, on an activity
 * launched as Android launches it. AppActivity is set up first and must start UnityPlayerActivity,
 * and the intent it starts is used to build the activity under test. launch first resets static
 * state that lives beyond one test in the sandbox: the share helper, the Unity, analytics and h_2
 * logs, and the directorInitSuccess flag. Each test then reads outcomes from those logs, from
 * Robolectric shadows or from SDK statics.
 */
package com.bridalix.starrry;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import com.facebook.appevents.h_2;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.internal.zzp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ironsource.mediationsdk.IronSource;
import com.tapjoy.Tapjoy;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import ads.interstitial.InterstitialData;
import ads.interstitial.InterstitialManager;
import ads.interstitial.InterstitialRegistry;
import config2.AppGlobals;

/** The game's calls on UnityPlayerActivity, each through the launched app. */
@RunWith(RobolectricTestRunner.class)
public class UnityJobsTest {
    private Application app;
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void launch() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        ShareHelper.recycle(); // ends a share another test of this sandbox finished
        UnityPlayer.sent.clear();
        MobclickAgent.log.clear();
        h_2.log.clear();
        // Reset so the launch test can show that start-up sets it again.
        UnityPlayerActivity.directorInitSuccess = false;
        Robolectric.buildActivity(AppActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent AppActivity started, so whatever it put on that intent reaches the
        // activity.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup();
        activity = controller.get();
        // Runs work that the activities posted during setup before any test reads state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the next activity started from the activity under test, or null when none is
     * pending.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchShowsSplashSendsEventsStoresTokenAndRelaysStatus() throws Exception {
        assertSame(activity, AppGlobals.currentActivity);
        assertTrue(UnityPlayerActivity.directorInitSuccess);
        // The UnityPlayer is the content view's first child and holds one child while the splash
        // shows; hiding the splash removes it only after looper time passes, so the count drops to
        // 0 after idling 1 s.
        UnityPlayer player = (UnityPlayer) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, player.getChildCount());
        assertTrue(MobclickAgent.log.contains("event "));
        assertTrue(MobclickAgent.log.contains("event  " + Build.MODEL));
        // The stored token is the one that FirebaseInstanceId's result yields.
        assertEquals(FirebaseInstanceId.getInstance().HM().getResult().getToken(), activity.starrry_getFirebaseToken());
        // Values passed to AppGlobals.callback are relayed to Unity as one message each.
        AppGlobals.callback.onValue("online");
        assertTrue(UnityPlayer.sent.contains(".(online)"));
        Thread.sleep(5);
        activity.starrry_hideSplashPage();
        assertTrue(MobclickAgent.log.stream().anyMatch(l -> l.startsWith("value  null ")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, player.getChildCount());
    }

    @Test
    public void lifecycleReachesUnityAndShareResultAfterDelay() {
        // Launch leaves exactly two messages for Unity.
        assertEquals(2, UnityPlayer.sent.size());
        assertTrue(IronSource.resumed);
        activity.starrry_share("join me");
        assertEquals(ShareHelper.REQUEST_CODE_SHARE_TEXT, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        controller.pause();
        assertFalse(IronSource.resumed);
        // 3600 ms passes the share helper's finish delay, so the next resume has a share result to
        // report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        UnityPlayer.sent.clear();
        // The resume sends two messages, and the second carries the share result.
        controller.resume();
        assertEquals(2, UnityPlayer.sent.size());
        assertEquals(".(true)", UnityPlayer.sent.get(1));
        UnityPlayer.sent.clear();
        controller.pause().resume();
        assertEquals(2, UnityPlayer.sent.size()); // the share result is sent once
        // Pausing, stopping and destroying add three messages, bringing the total to five.
        controller.pause().stop().destroy();
        assertEquals(5, UnityPlayer.sent.size());
        // While the flag is false, UnitySendMessage drops the message; after
        // starrry_directorInitSuccess it goes out as the sixth entry.
        UnityPlayerActivity.directorInitSuccess = false;
        UnityPlayerActivity.UnitySendMessage("Game", "hi");
        assertEquals(5, UnityPlayer.sent.size());
        activity.starrry_directorInitSuccess();
        UnityPlayerActivity.UnitySendMessage("Game", "hi");
        assertEquals(".Game(hi)", UnityPlayer.sent.get(5));
    }

    @Test
    public void appAndDeviceInfo() {
        assertEquals(BuildConfig.VERSION_CODE, activity.starrry_ver_code());
        assertEquals(BuildConfig.VERSION_NAME, activity.starrry_ver());
        assertEquals(BuildConfig.DEBUG, activity.starrry_debug());
        assertEquals(BuildConfig.FLAVOR, activity.starrry_channel());
        assertEquals(2, activity.starrry_buildType());
        assertEquals(Locale.getDefault().getLanguage(), activity.starrry_lang());
        assertEquals(Locale.getDefault().getCountry(), activity.starrry_getCountry());
        assertEquals(Build.MANUFACTURER, activity.starrry_dev_fac());
        assertEquals(Build.MODEL, activity.starrry_dev_model());
        assertEquals(Build.VERSION.RELEASE, activity.starrry_os_ver());
        assertEquals(Build.VERSION.SDK_INT, activity.starrry_sdk_int());
        assertEquals(app.getSystemService(android.net.ConnectivityManager.class).getActiveNetworkInfo().getTypeName(), activity.starrry_network());
        assertFalse(activity.starrry_isVPN());
        assertFalse(activity.starrry_isProxy());
        // Any http.proxyHost setting makes the proxy check true; clearing it in finally keeps it
        // from reaching later tests.
        System.setProperty("http.proxyHost", "127.0.0.1");
        try {
            assertTrue(activity.starrry_isProxy());
        } finally {
            System.clearProperty("http.proxyHost");
        }
        // Here the root check comes out exactly as whether Build.TAGS is non-null.
        assertEquals(Build.TAGS != null, activity.starrry_isRoot());
        assertFalse(activity.starrry_isNetworkAvailable());
        assertEquals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), activity.starrry_aid());
        // The umid has 32 characters and is the same on every call.
        assertEquals(32, activity.starrry_umid().length());
        assertEquals(activity.starrry_umid(), activity.starrry_umid());
    }

    @Test
    public void storedValuesAndErrorReportOncePerMessage() {
        // The uid goes to App.UID, to IronSource's user id and to Tapjoy's connect flags under a
        // blank key.
        activity.starrry_sendUID("u42");
        assertEquals("u42", App.UID);
        assertEquals("u42", IronSource.userId);
        assertEquals("u42", Tapjoy.connectFlags.get(""));
        activity.starrry_clearAdWords();
        assertEquals("", activity.starrry_getAdWords());
        activity.starrry_onProfileSignIn("abc");
        assertEquals("abc", App.INVITE_CODE);
        // A repeated message is reported once; a different message is reported on its own.
        activity.starrry_reportError("boom");
        activity.starrry_reportError("boom");
        activity.starrry_reportError("bang");
        assertEquals(1, Collections.frequency(MobclickAgent.log, "error boom"));
        assertTrue(MobclickAgent.log.contains("error bang"));
        // Sign-in is logged with the hash code of the invite code, not the code itself.
        assertTrue(MobclickAgent.log.contains("signIn " + "abc".hashCode()));
    }

    @Test
    public void analyticsReachUmengAndFacebook() {
        activity.starrry_onEvent("lvl");
        activity.starrry_onEventParam("lvl", "3");
        activity.starrry_onEvent("buy", Collections.singletonMap("item", "gem"));
        activity.starrry_onEventValue("time", 12);
        assertTrue(MobclickAgent.log.containsAll(java.util.Arrays.asList("event lvl", "event lvl 3", "event buy {item=gem}", "value time null 12")));
        activity.starrry_onFBEvent("win");
        activity.starrry_onFBEvent("pay", 1.5);
        activity.starrry_onFBEvent("win", "{\"lvl\":\"3\"}");
        activity.starrry_onFBEvent("pay", 2.0, "{\"sku\":\"gem\",\"n\":\"2\"}");
        // JSON parameters become maps whose keys come out reordered here: sku then n is logged as
        // n=2,sku=gem.
        assertEquals(java.util.Arrays.asList("win", "pay 1.5", "win {lvl=3}", "pay 2.0 {n=2,sku=gem}"), h_2.log);
    }

    @Test
    public void sharingAndSystemIntents() throws Exception {
        // Feedback builds a mailto SENDTO whose subject and text come from string resources, with
        // the uid at the end of the text.
        activity.starrry_feedback("u7");
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(activity.getString(R.string.feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.feedback_text)));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("u7"));
        activity.starrry_toast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // Both the store page and the rating open a URI ending in this package; the ByPg variant
        // puts the given package at the start of the data.
        activity.starrry_openAppInGooglePlay();
        assertTrue(started().getDataString().endsWith(app.getPackageName()));
        activity.starrry_rateStar();
        assertTrue(started().getDataString().endsWith(app.getPackageName()));
        activity.starrry_openAppInGooglePlayByPg("com.other.game");
        assertTrue(started().getDataString().startsWith("com.other.game"));
        activity.starrry_updateApp("Starrry");
        assertTrue(started().getDataString().endsWith("Starrry"));
        activity.starrry_openWebPage("https://example.org/help");
        Intent web = started();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org/help", web.getDataString());
        assertTrue(activity.starrry_checkAppInstalled(app.getPackageName()));
        assertFalse(activity.starrry_checkAppInstalled("com.not.installed"));
        // Opening this app's own package starts its launcher, AppActivity.
        activity.starrry_openApp(app.getPackageName());
        assertEquals(AppActivity.class.getName(), started().getComponent().getClassName());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        activity.starrry_vibrate(300, 120);
        // Vibration may start off the calling thread, so the test polls for up to 2 s before
        // checking the 300 ms duration.
        for (int i = 0; i < 200 && !shadowOf(vibrator).isVibrating(); i++) Thread.sleep(10);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        activity.starrry_virateCancel();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void encryptionStopsAtTheEmptyKeystoreAlias() {
        assertEquals("", activity.starrry_decryptedString("k", "", "origin"));
        try {
            // Encryption fails while a class is statically initialised, so its
            // IllegalArgumentException arrives wrapped in ExceptionInInitializerError.
            activity.starrry_encryptedString("k", "key", "value");
            fail();
        } catch (ExceptionInInitializerError e) {
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
    }

    @Test
    public void offerwallsOpenAfterUidAndInterstitialPreloadReachesSlots() {
        // Before a uid is sent, opening the offerwall shows no dialog; sending one makes the
        // IronSource offerwall available and connects Tapjoy.
        activity.starrry_openIronsource();
        assertNull(ShadowDialog.getLatestDialog());
        activity.starrry_sendUID("u1");
        assertTrue(IronSource.isOfferwallAvailable());
        assertTrue(Tapjoy.isConnected());
        // The loading dialog's colour is a hidden string: Color.parseColor("") throws before either offerwall shows
        assertThrows(StringIndexOutOfBoundsException.class, activity::starrry_openIronsource);
        assertThrows(StringIndexOutOfBoundsException.class, activity::starrry_openTayjor);

        final int[] loads = {0};
        // The registry, one slot id and a factory whose loadAd counts calls are set before
        // preloading, and preloading "level_end" triggers exactly one load.
        InterstitialRegistry.init(app);
        InterstitialManager.setSlotIds(new int[]{1}, false);
        InterstitialManager.setFactory((context, id, placeId) -> new InterstitialData(context, placeId) {
            protected boolean show() { return false; }
            protected boolean hasCachedAd() { return false; }
            protected void clearData() { }
            public String getName() { return "fake"; }
            protected Map<String, String> getUnitMap() { return Collections.singletonMap(placeId, "unit"); }
            public void loadAd() { super.loadAd(); loads[0]++; }
        });
        activity.starrry_preLoadInterstitialAd("level_end");
        assertEquals(1, loads[0]);
    }

    @Test
    public void firebaseSignInState() throws Exception {
        assertFalse(activity.starrry_firebaseIsLogin());
        // The private currentUser field is set to a zzp instance; starrry_firebaseIsLogin reports
        // true while it is set, and sign-out clears it.
        Field user = FirebaseAuth.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(FirebaseAuth.getInstance(), new zzp(new com.google.firebase.d_2(), Collections.emptyList()));
        assertTrue(activity.starrry_firebaseIsLogin());
        activity.starrry_firebaseSignOut();
        assertFalse(activity.starrry_firebaseIsLogin());
    }
}
