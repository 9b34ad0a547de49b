/*
 * Covers four SDK screens and services under Robolectric: push binding with scheduled local
 * notifications, the rating prompt, the customer service web page and the update overlay shown
 * during SDK init. `setUp` starts a LocalServer, clears any saved account and uses reflection to
 * reset the static init flags of `CmdAppinit` and `CmdSdkinit`, so each test's SDK init runs
 * again. `updateOverlay` wraps the server's config handler to add an `apk_update` block, runs
 * `SDKInit` and waits until the `ApkUpdateChecker` singleton has built and attached its view. The
 * two tests that use it then cancel or confirm the overlay and check that init goes on.
 */
package com.branelin.sdk.apkupdate;

import static com.branelin.sdk.commond.task.AccountCoreTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;

import com.base.util.ResourceUtil;
import com.base.util.io.PreferencesUtil;
import com.branelin.authcore.info.BranelinSDKInitResult;
import com.branelin.core.BranelinSDKCallback;
import com.branelin.core.BranelinSDKCore;
import com.branelin.core.info.BranelinSDKConfiguration;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.R;
import com.branelin.sdk.base.SDKInitProvider;
import com.branelin.sdk.commond.task.CmdAppinit;
import com.branelin.sdk.commond.task.CmdSdkinit;
import com.branelin.sdk.customer.CSerWebActivity;
import com.branelin.sdk.customer.JsBridge;
import com.branelin.sdk.push.BranelinSDKLocalMsg;
import com.branelin.sdk.push.BranelinSDKPushManager;
import com.branelin.sdk.rating.RatingActivity;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

/** Push, the rating prompt, the customer service page and the update overlay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkScreensTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // Clears a saved login, so the customer page is expected to report `is_login` as "false".
        account.AccountStore.from(app).save(null, false); // a login another test of this sandbox made
        // The flags are static, so without the reset a later SDK init would skip work already
        // marked done.
        for (Field f : new Field[]{CmdAppinit.class.getDeclaredField("hadInit"), CmdSdkinit.class.getDeclaredField("hadinitSucceed")}) {
            f.setAccessible(true);
            f.set(null, false);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pushBindsThePuidAndLocalNotificationIsClampedAndScheduled() throws Exception {
        // A config is injected into the static cache so push init sees its enable flags without a
        // server request; it is set back to null right after `init` so other code fetches a real
        // config.
        Field config = sdk.info.SdkInfo.class.getDeclaredField("cachedConfig");
        config.setAccessible(true);
        config.set(null, new JSONObject().put("game_id", "starrry").put("enable_start_push", true).put("enable_huawei_channel", true));
        BranelinSDKPushManager push = BranelinSDKPushManager.getInstance();
        push.init(app);
        config.set(null, null);
        // Push init binds the device's Puid as the account.
        assertEquals(com.base.id.Puid.getPuid(app), com.tencent.android.tpush.XGPushManager.account);
        // An hour of "25" and a minute of "-3" are clamped to "23" and "00". The alarm for date
        // "20300102" must then fall in 2030 at 23:00.
        BranelinSDKLocalMsg msg = new BranelinSDKLocalMsg("Come back", "Energy is full", "20300102", "25", "-3");
        assertTrue(push.addLocalNotification(app, msg));
        assertEquals("23", msg.getHour());
        assertEquals("00", msg.getMin());
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);
        assertEquals(2030, when.get(Calendar.YEAR));
        assertEquals(23, when.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, when.get(Calendar.MINUTE));
        // An empty title is rejected, and so is a non-numeric hour ("noon").
        assertFalse(push.addLocalNotification(app, new BranelinSDKLocalMsg("", "x", "20300102", "1", "1")));
        assertFalse(push.addLocalNotification(app, new BranelinSDKLocalMsg("t", "x", "20300102", "noon", "1")));
    }

    @Test
    public void ratingOpensWhenEnabledRatesInTheMarketAndSendsFeedback() throws Exception {
        // Registers the init provider under the authority the SDK uses, so its setup runs before
        // the rating screen.
        Robolectric.setupContentProvider(SDKInitProvider.class, "com.bridalix.starrry.SDKInitProvider");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // `show` returns false while rating is disabled; once it is enabled it returns true and
        // starts `RatingActivity`.
        RatingActivity.enableRating = false;
        assertFalse(RatingActivity.show(game));
        RatingActivity.enableRating = true;
        RatingActivity.marketPackage = "com.bridalix.starrry.market";
        assertTrue(RatingActivity.show(game));
        assertEquals(RatingActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class).setup().get();
        // The rate button opens the market details URI for `marketPackage`, pinned to the store
        // app's package. It finishes the screen and stores `KEY_SHOULD_SHOW` as false, so `show`
        // refuses afterwards.
        rating.findViewById(ResourceUtil.getIdByReflection(rating, "id", "bt_asktorate_torate")).performClick();
        Intent market = shadowOf(rating).getNextStartedActivity();
        assertEquals("market://details?id=com.bridalix.starrry.market", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        assertTrue(rating.isFinishing());
        assertFalse(PreferencesUtil.getBoolean(rating, "KEY_SHOULD_SHOW", true));
        assertFalse(RatingActivity.show(game));

        // The feedback path must trim the entered text to "more levels" and report a user rating
        // of "0".
        rating = Robolectric.buildActivity(RatingActivity.class).setup().get();
        rating.findViewById(ResourceUtil.getIdByReflection(rating, "id", "branelin_play_bt_ask_rate_feedback")).performClick();
        ((EditText) rating.findViewById(ResourceUtil.getIdByReflection(rating, "id", "branelin_play_dialog_ask_rate_et_feedback"))).setText("  more levels ");
        rating.findViewById(ResourceUtil.getIdByReflection(rating, "id", "bt_asktorate_feedback_submit")).performClick();
        assertTrue(rating.isFinishing());
        // Polls up to 300 × 20 ms for the feedback event to reach the server; returns at the first
        // match and fails after that.
        for (int i = 0; i < 300; i++) {
            for (JSONObject e : server.events) {
                if ("SDK_feedbackInfo_upload".equals(e.getString("event"))) {
                    assertEquals("more levels", e.getJSONObject("params").getString("feedback"));
                    assertEquals("0", e.getJSONObject("params").getString("ratingByUser"));
                    return;
                }
            }
            Thread.sleep(20);
        }
        fail("no feedback event");
    }

    @Test
    public void customerPageGetsTheSdkInfoAndTheFileChooserIsAnswered() throws Exception {
        // The stored player info is a JSON array of JSON strings; its entry supplies the character
        // name and server id sent to the page.
        PreferencesUtil.putString(app, "player_info_key", "[\"{\\\"characterName\\\":\\\"Hero\\\",\\\"serverID\\\":\\\"s1\\\"}\"]");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CSerWebActivity page = Robolectric.buildActivity(CSerWebActivity.class).setup().get();
        WebView web = page.findViewById(R.id.cus_ser_web_view);
        // The page opens the CRM URL from HostManager.
        assertEquals(net.obnelia.HostManager.getCrmUrl(), shadowOf(web).getLastLoadedUrl());

        ((JsBridge) shadowOf(web).getJavascriptInterface("customer")).getSDKInfo();
        // `getSDKInfo` posts its JavaScript call to the main looper, so the looper is idled before
        // the last evaluated script is read.
        ShadowLooper.idleMainLooper();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("sendSDKInfo({"));
        // Strips the `sendSDKInfo(` prefix and the closing parenthesis to parse the JSON argument.
        JSONObject info = new JSONObject(js.substring("sendSDKInfo(".length(), js.length() - 1));
        assertEquals("Hero", info.getString("character_name"));
        assertEquals("s1", info.getString("server_id"));
        assertEquals("false", info.getString("is_login"));

        // After navigation to another origin, a second `getSDKInfo` evaluates nothing:
        // `assertSame` shows the last script is still the same string object.
        web.loadUrl("https://elsewhere.example/");
        ((JsBridge) shadowOf(web).getJavascriptInterface("customer")).getSDKInfo();
        ShadowLooper.idleMainLooper();
        assertSame(js, shadowOf(web).getLastEvaluatedJavascript());
        AtomicReference<Boolean> located = new AtomicReference<>();
        // Geolocation is denied for the other origin and granted for the CRM URL.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://elsewhere.example/", (o, allow, keep) -> located.set(allow));
        assertFalse(located.get());
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(net.obnelia.HostManager.getCrmUrl(), (o, allow, keep) -> located.set(allow));
        assertTrue(located.get());

        final AtomicReference<Object> answer = new AtomicReference<>();
        ValueCallback<Uri[]> pick = uris -> answer.set(uris == null ? "none" : uris[0]);
        // Runs the chooser twice: a null result must reach the callback as null, and a result with
        // data must pass that URI.
        for (Intent result : new Intent[]{null, new Intent().setData(Uri.parse("content://media/1"))}) {
            answer.set(null);
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, pick, null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Item 1 of the chooser dialog must start an `ACTION_PICK` activity, whose result is
            // then fed back to the page.
            shadowOf(dialog).clickOnItem(1);
            Intent gallery = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, gallery.getAction());
            shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, result);
            assertEquals(result == null ? "none" : result.getData(), answer.get());
        }
    }

    /** Runs SDK init with an update in the config and returns the overlay it shows; the init answers into out. */
    private ApkUpdateChecker updateOverlay(AtomicReference<Object> out) throws Exception {
        // Wraps the existing `/config/get` handler so its response keeps every field and gains an
        // `apk_update` block pointing at the server.
        final LocalServer.Handler config = server.handlers.get("/config/get");
        server.handlers.put("/config/get", r -> ((JSONObject) config.handle(r)).put("apk_update", new JSONObject()
                .put("need_update", true).put("url", server.url() + "/notice").put("download_url", server.url() + "/game.apk")));
        // The overlay is a static singleton; clearing it stops an instance from an earlier test
        // being taken for this one.
        Field field = ApkUpdateChecker.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, null); // an overlay another test left
        Robolectric.setupContentProvider(SDKInitProvider.class, "com.bridalix.starrry.SDKInitProvider");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BranelinSDKCore.getInstance().SDKInit(game, new BranelinSDKConfiguration(), new BranelinSDKCallback<BranelinSDKInitResult>() {
            public void success(BranelinSDKInitResult result) { out.set(result); }
            public void failure(BranelinSDKError error) { out.set(error); }
        });
        AtomicReference<ApkUpdateChecker> overlay = new AtomicReference<>();
        // Up to 1500 rounds of idling and a 10 ms sleep, until the singleton exists and has built
        // its root view.
        for (int i = 0; i < 1500 && (overlay.get() == null || overlay.get().rootView == null); i++) {
            ShadowLooper.idleMainLooper();
            overlay.set((ApkUpdateChecker) field.get(null));
            Thread.sleep(10);
        }
        // Init must not have answered while the overlay is up; it answers only after cancel or
        // confirm.
        assertNull(out.get());
        assertTrue(overlay.get().rootView.isAttachedToWindow());
        return overlay.get();
    }

    @Test
    public void sdkInitShowsTheUpdateOverlayAndGoesOnWhenItIsCancelled() throws Exception {
        final AtomicReference<Object> out = new AtomicReference<>();
        ApkUpdateChecker overlay = updateOverlay(out);
        // The overlay's web view shows the notice URL and offers a visible cancel button.
        assertEquals(server.url() + "/notice", shadowOf(overlay.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, overlay.cancelButton.getVisibility());
        overlay.cancelButton.performClick();
        await(out);
        // Cancelling lets init finish with a result rather than an error; the overlay is removed
        // once the looper runs.
        assertFalse(out.get() instanceof BranelinSDKError);
        ShadowLooper.idleMainLooper();
        assertFalse(overlay.rootView.isAttachedToWindow());
    }

    @Test
    public void confirmOfAnUpdateOpensTheDownloadAndRemovesTheOverlay() throws Exception {
        final AtomicReference<Object> out = new AtomicReference<>();
        ApkUpdateChecker overlay = updateOverlay(out);
        overlay.confirmButton.performClick();
        await(out);
        // Confirming starts an activity on the application with the download URL as its data, then
        // removes the overlay.
        assertEquals(server.url() + "/game.apk", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        ShadowLooper.idleMainLooper();
        assertFalse(overlay.rootView.isAttachedToWindow());
    }

    @Test
    public void overlayShownOffTheMainThreadIsReattachedOrReplacedBeforeItIsBuilt() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<ApkUpdateChecker> first = new AtomicReference<>();
        AtomicReference<ApkUpdateChecker> second = new AtomicReference<>();
        // `show` called off the main thread returns before its view is built; the build runs only
        // when the main looper is idled.
        Thread show = new Thread(() -> first.set(ApkUpdateChecker.show(game, true, server.url() + "/notice", null, null)));
        show.start();
        show.join();
        // A reattach request comes between the two shows while neither has been built, and must
        // not leave the first overlay attached.
        ApkUpdateChecker.reattachIfHidden(game); // the game resumes before the build ran
        show = new Thread(() -> second.set(ApkUpdateChecker.show(game, true, server.url() + "/notice", null, null)));
        show.start();
        show.join();
        ShadowLooper.idleMainLooper();
        // After the looper runs, only the second overlay is attached; it is dismissed so the
        // singleton leaves no window behind.
        assertFalse(first.get().rootView.isAttachedToWindow());
        assertTrue(second.get().rootView.isAttachedToWindow());
        second.get().dismiss();
    }
}
