/*
 * Robolectric tests that drive the SDK's app init, SDK init, event logging, exit, role report,
 * mobile auth code, session check and invite codes against an in-process LocalServer. Each test
 * starts a fresh server, clears the static init flags and puts a config JSON into SdkInfo's
 * private static cachedConfig by reflection; tearDown stops the server and nulls that field so no
 * config carries into the next test. App init runs when appInit creates SDKInitProvider as a
 * content provider. Async results come back through callback into an AtomicReference that await
 * polls while it idles the main looper, and event polls what the log server has received.
 */
package com.branelin.sdk.commond.task;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.base.network.HeaderManager;
import com.base.util.io.PreferencesUtil;
import com.branelin.authcore.BranelinSDKLoginManager;
import com.branelin.authcore.info.BranelinSDKInitResult;
import com.branelin.authcore.info.BranelinSDKRoleInfo;
import com.branelin.authcore.invite.BranelinSDKCreateInviteCodeCallback;
import com.branelin.authcore.invite.BranelinSDKFetchInviteeListCallback;
import com.branelin.authcore.invite.BranelinSDKInviteCodeManager;
import com.branelin.authcore.invite.BranelinSDKUploadInviteCodeCallback;
import com.branelin.core.BranelinSDKCallback;
import com.branelin.core.BranelinSDKCore;
import com.branelin.core.BranelinSDKEvents;
import com.branelin.core.info.BranelinSDKConfiguration;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.base.AppsFlyerHelper;
import com.branelin.sdk.base.SDKInitProvider;
import com.vivo.unionsdk.open.VivoUnionSDK;

import account.AccountStore;
import localserver.LocalServer;
import sdk.info.GameConfig;
import sdk.info.SdkInfo;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountCoreTest {
    /**
     * Some tests stop and restart the server and reassign this field, so tearDown always stops the
     * one still running.
     */
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // These static flags outlive a test in the same JVM; clearing them lets app init and SDK
        // init run again instead of being skipped.
        CmdAppinit.hadInit = false;
        CmdSdkinit.hadinitSucceed = false;
        // Installs a default config before any test body runs, so appInit never starts without
        // one.
        distributor("GOOGLE_PLAY");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Nulling the cached config keeps one test's distributor or extra keys from reaching the
        // next.
        Field f = SdkInfo.class.getDeclaredField("cachedConfig");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Returns the very object stored in cachedConfig, so a caller's later put, such as
     * log_sdk_event, changes the config the SDK reads from that field.
     */
    private JSONObject distributor(String name) throws Exception {
        Field f = SdkInfo.class.getDeclaredField("cachedConfig");
        f.setAccessible(true);
        JSONObject config = new JSONObject().put("game_id", "starrry").put("publisher", "bridalix").put("distributor", name)
                .put("oppo_app_secret", "s").put("vivo_appid", "v1");
        f.set(null, config);
        return config;
    }

    private void appInit() {
        Robolectric.setupContentProvider(SDKInitProvider.class, "com.bridalix.starrry.SDKInitProvider");
    }

    /** Waits for the value, running the main looper meanwhile. */
    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Waits at most 1500 rounds of 10 ms plus looper time, about 15 s; idling the main looper
        // runs callbacks posted to the main thread. Null means not yet, so a callback that
        // delivers null would end in the "no result" failure.
        for (int i = 0; i < 1500 && ref.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("no result", ref.get());
        return ref.get();
    }

    /**
     * Success and failure land in the same reference, so tests tell them apart with instanceof
     * BranelinSDKError; the type parameter lets one helper fit every result type.
     */
    static <T> BranelinSDKCallback<T> callback(final AtomicReference<Object> out) {
        return new BranelinSDKCallback<T>() {
            public void success(T result) { out.set(result); }
            public void failure(BranelinSDKError error) { out.set(error); }
        };
    }

    /** The params of the first event of that name the log server gets. */
    private JSONObject event(String name) throws Exception {
        // Rescans every received event each round, for at most 300 rounds of 20 ms, about 6 s,
        // then fails with the missing name.
        for (int i = 0; i < 300; i++) {
            for (JSONObject e : server.events) {
                if (name.equals(e.getString("event"))) {
                    return e.getJSONObject("params");
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no event " + name);
    }

    private Object sdkInit() throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        // The content version "7" set here is checked on the request later as the
        // cp_content_version header.
        BranelinSDKCore.getInstance().SDKInit(app, new BranelinSDKConfiguration().setGameContentVersion("7"), callback(out));
        return await(out);
    }

    @Test
    public void processStartRestoresTheAccountAndSendsTheLaunchEvent() throws Exception {
        // The returned config is the stored one, so this put is in effect before app init reads
        // it.
        distributor("GOOGLE_PLAY").put("log_sdk_event", true);
        // A saved last account in the login_pre preferences is what app init restores: its session
        // token ends up in the request headers and its id becomes the current account.
        PreferencesUtil.putString(app, "login_pre", "last_account", "{\"game_account_id\":\"101\",\"session_token\":\"tok-101\"}");
        appInit();
        assertTrue(CmdAppinit.isHadInit());
        assertNotNull(BranelinSDKCore.getPuid());
        Map<String, String> headers = HeaderManager.getInstance().getHeadersMap();
        assertEquals("2.7.4", headers.get("sdk_version"));
        assertEquals("tok-101", headers.get("session-token"));
        assertEquals("101", AccountStore.from(null).getCurrentAccount().getUserId());
        JSONObject launch = event("game_launch_client");
        assertEquals("appinit", launch.getString("subModule"));
        assertEquals(app.getPackageName(), launch.getString("process_name"));
    }

    @Test
    public void sdkInitAppliesTheConfigOrGivesTheErrorCode() throws Exception {
        appInit();
        // The handler replacement throws a server failure with code 1001, which reaches the game
        // as client code 10014.
        server.handlers.put("/config/get", r -> { throw new LocalServer.Failure(1001, "bad"); });
        assertEquals(10014, ((BranelinSDKError) sdkInit()).getClientCode());
        // Each sdkInit call below starts a new init, since hadinitSucceed never went true in the
        // failing cases.
        server.handlers.remove("/config/get");
        assertEquals(10013, ((BranelinSDKError) sdkInit()).getClientCode());
        server.stop();
        // Port 1 on the loopback address has no listener here, so the request cannot connect and
        // the client code is 10012.
        System.setProperty("backend.host", "http://127.0.0.1:1");
        assertEquals(10012, ((BranelinSDKError) sdkInit()).getClientCode());
        server = LocalServer.start();
        // The chat group url the server sends in its config is what openJoinChatGroup later opens.
        server.chatGroupUrl = "https://chat.example/group";
        assertTrue(sdkInit() instanceof BranelinSDKInitResult);
        JSONObject sent = new JSONObject(server.last("/config/get").body);
        assertEquals("starrry", server.last("/config/get").headers.get("game_id"));
        assertEquals("GOOGLE_PLAY", sent.getJSONObject("pub_info").getString("distributor"));
        assertEquals("7", server.last("/config/get").headers.get("cp_content_version"));
        String locale = sent.getJSONObject("device_info").getString("locale");
        // The region is the part of the sent locale after its last underscore, for example "en_US"
        // gives "US".
        assertEquals(locale.substring(locale.lastIndexOf('_') + 1), BranelinSDKCore.getInstance().getRegion());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(BranelinSDKCore.getInstance().openJoinChatGroup(activity));
        Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("https://chat.example/group", started.getDataString());
    }

    @Test
    public void gettersSettersListenerAndLifecycle() throws Exception {
        appInit();
        BranelinSDKCore core = BranelinSDKCore.getInstance();
        assertEquals("GOOGLE_PLAY", BranelinSDKCore.getAppDistributor(app));
        core.setGameUserID(app, "role-9");
        assertEquals("role-9", GameConfig.getInstance().getRoleId());
        core.setRegion("DE");
        assertEquals("DE", core.getRegion());
        // With an empty url openJoinChatGroup returns false and starts nothing, even though it is
        // given an Application rather than an Activity.
        BranelinSDKCore.addChatGroupUrl = "";
        assertFalse(core.openJoinChatGroup(app));

        // The attribution data is set by reflection, and the assert right after setListener, with
        // no await, shows that setListener hands over stored data at once.
        Field data = AppsFlyerHelper.class.getDeclaredField("conversionData");
        data.setAccessible(true);
        data.set(null, Collections.singletonMap("media_source", "organic"));
        final AtomicReference<Map<String, String>> got = new AtomicReference<>();
        BranelinSDKCore.setListener(got::set);
        assertEquals("organic", got.get().get("media_source"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The lifecycle calls go in Android order; the test only requires that none of them throws
        // and that posted work runs when the looper idles.
        core.onActivityStart(activity);
        core.onActivityResume(activity);
        core.onActivityPause(activity);
        core.onActivityResult(activity, 1, Activity.RESULT_OK, new Intent());
        core.onActivityStop(activity);
        core.onActivityDestroy(activity);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void exitAndRoleReportGoThroughTheDistributorsSdk() throws Exception {
        // The distributor is read when exitGame is called: OPPO succeeds, GOOGLE_PLAY fails with
        // "distributorError", and VIVO shows a dialog, all after one app init.
        distributor("OPPO");
        appInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> out = new AtomicReference<>();
        BranelinSDKCore.getInstance().exitGame(activity, callback(out));
        assertEquals("success", await(out));
        distributor("GOOGLE_PLAY");
        // Clearing out is needed before each reuse, because await stops as soon as the reference
        // is non-null.
        out.set(null);
        BranelinSDKCore.getInstance().exitGame(activity, callback(out));
        assertEquals("distributorError", ((BranelinSDKError) await(out)).getClientMessage());

        distributor("VIVO");
        out.set(null);
        BranelinSDKCore.getInstance().exitGame(activity, callback(out));
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(10048, ((BranelinSDKError) await(out)).getClientCode());
        out.set(null);
        // Passing the Application, which is not an Activity, fails with client code 4.
        BranelinSDKCore.getInstance().exitGame(app, callback(out));
        assertEquals(4, ((BranelinSDKError) await(out)).getClientCode());

        // Setting the flag directly lets onRoleLoaded go ahead without running SDK init; with VIVO
        // still the distributor, the role goes to the VivoUnionSDK stub.
        CmdSdkinit.hadinitSucceed = true;
        BranelinSDKCore.getInstance().onRoleLoaded(new BranelinSDKRoleInfo(app, "r1", "Ann", "3", "s1", "Realm"));
        // The role is reported asynchronously, so this waits up to 300 rounds of 10 ms for the
        // stub to record it.
        for (int i = 0; i < 300 && VivoUnionSDK.reportedRoles.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("Ann", VivoUnionSDK.reportedRoles.get(0).roleName);
    }

    @Test
    public void eventsReachTheLogServer() throws Exception {
        appInit();
        BranelinSDKEvents.logStartLevel("L1");
        BranelinSDKEvents.logFinishLevel("L1");
        BranelinSDKEvents.logSkinUsed("red");
        BranelinSDKEvents.logSDKWarning("SDK_x", null, BranelinSDKError.newBuilder(3).setMessage("m").build(), null);
        BranelinSDKEvents.logSDKEvent("AFInit", new HashMap<>(), null);
        BranelinSDKEvents.logCustomAFEvent("af_level", Collections.singletonMap("level", (Object) 1));
        // After three player-info logs only two entries stay in player_info_key, with Ann2 at
        // index 1, while the upload event found first is Ann0's.
        for (int i = 0; i < 3; i++) {
            BranelinSDKEvents.logPlayerInfo("Ann" + i, "r" + i, i, "Realm", "s1");
        }
        JSONArray kept = new JSONArray(PreferencesUtil.getString(app, "player_info_key"));
        assertEquals(2, kept.length());
        assertEquals("Ann2", new JSONObject(kept.getString(1)).getString("characterName"));
        assertEquals("0", event("ingame_finishLevel").getString("finishTime"));
        assertEquals("red", event("ingame_skinUsed").getString("skinName"));
        assertEquals("Ann0", event("playerInfoUpload").getString("characterName"));
        assertNotNull(event("AFInit"));
        // logSDKEvent still reached the server above with AFInit, so only the warning path depends
        // on that flag.
        for (JSONObject e : server.events) {
            assertNotEquals("SDK_x", e.getString("event"));  // log_sdk_event is not set
        }
    }

    @Test
    public void mobileAuthCodeAndSessionToken() throws Exception {
        appInit();
        BranelinSDKLoginManager login = BranelinSDKLoginManager.getInstance();
        AtomicReference<Object> out = new AtomicReference<>();
        // fetchMobileAuthCode gives back a JSON string echoing phone_number; the server keeps a
        // six-character code for that number.
        login.fetchMobileAuthCode(app, "5550100", callback(out));
        assertEquals("5550100", new JSONObject((String) await(out)).getString("phone_number"));
        assertEquals(6, server.authCodes.get("5550100").length());
        assertNotNull(server.last("/config/get"));  // SDK init ran first

        // The server's session table maps token tok-7 to account 707; an unknown token fails with
        // client code 10014, and the domain message carries the server's 5005.
        server.sessions.put("tok-7", "707");
        out.set(null);
        login.verifySessionToken(app, "tok-7", callback(out));
        assertEquals("707", new JSONObject((String) await(out)).getString("game_account_id"));
        out.set(null);
        login.verifySessionToken(app, "nope", callback(out));
        assertEquals(10014, ((BranelinSDKError) await(out)).getClientCode());
        assertTrue(((BranelinSDKError) await(out)).getDomainMessage().contains("5005"));
    }

    @Test
    public void inviteCodesAfterSdkInit() throws Exception {
        appInit();
        server.sessions.put("s-a", "101");
        server.sessions.put("s-b", "202");
        BranelinSDKInviteCodeManager invites = BranelinSDKInviteCodeManager.getInstance();
        final AtomicReference<Object> out = new AtomicReference<>();
        BranelinSDKCreateInviteCodeCallback create = new BranelinSDKCreateInviteCodeCallback() {
            public void onSuccess(String code) { out.set(code); }
            public void onFail(BranelinSDKError error) { out.set(error); }
        };
        // Invite calls take the account from the session-token header, so each step sets it to the
        // account acting: s-a creates, s-b uploads a's code.
        HeaderManager.getInstance().putHeader("session-token", "s-a");
        invites.createInviteCode(create);
        BranelinSDKError error = (BranelinSDKError) await(out);
        // Before the game's SDK init, create fails with 10022 and "SdkinitError", and no create
        // request reaches the server.
        assertEquals(10022, error.getClientCode());
        assertEquals("SdkinitError", error.getClientMessage());
        assertNull(server.last("/account/inviteCode/create"));
        // the invite tasks start without a context, so their own SDK init fails until the game's has run
        assertTrue(sdkInit() instanceof BranelinSDKInitResult);
        out.set(null);
        invites.createInviteCode(create);
        String code = (String) await(out);

        // Uploading account a's code as account b returns a's id, 101, as the inviter.
        HeaderManager.getInstance().putHeader("session-token", "s-b");
        out.set(null);
        invites.uploadInviteCode(code, new BranelinSDKUploadInviteCodeCallback() {
            public void onSuccess(String invitor) { out.set(invitor); }
            public void onFail(BranelinSDKError e) { out.set(e); }
        });
        assertEquals("101", await(out));
        assertEquals(code, new JSONObject(server.last("/account/inviteCode/upload").body).getString("code"));

        // Back as account a, the invitee list holds only b's id, 202.
        HeaderManager.getInstance().putHeader("session-token", "s-a");
        out.set(null);
        invites.fetchInviteeList(new BranelinSDKFetchInviteeListCallback() {
            public void onSuccess(List<String> ids) { out.set(ids); }
            public void onFail(BranelinSDKError e) { out.set(e); }
        });
        assertEquals(Collections.singletonList("202"), await(out));
    }
}
