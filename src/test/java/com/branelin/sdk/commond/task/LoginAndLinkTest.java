/*
 * Robolectric tests of login, linking and auto login for each account type against LocalServer,
 * with each outside sign-in faked by handing the SDK the result that provider would return. setUp
 * installs a config with provider ids, runs app init through SDKInitProvider and builds an
 * Activity; tearDown clears the config, the current and stored account and the static stubs of
 * GameCenterSDK, VivoUnionSDK and the Facebook token, so no login leaks into the next test. Flows
 * that open an outside screen are stepped by reading the started intent with nextStarted and then
 * feeding a result through onActivityResult or WXEntryActivity. assertLoggedIn checks each result
 * against the server's session table and the last /account/login body.
 */
package com.branelin.sdk.commond.task;

import static com.branelin.sdk.commond.task.AccountCoreTest.await;
import static com.branelin.sdk.commond.task.AccountCoreTest.callback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.branelin.authcore.BranelinSDKAccessToken;
import com.branelin.authcore.BranelinSDKAccountType;
import com.branelin.authcore.BranelinSDKLinkedAccount;
import com.branelin.authcore.BranelinSDKLoginManager;
import com.branelin.authcore.info.BranelinSDKLoginResult;
import com.branelin.authcore.info.FetchLinkedAccountResult;
import com.branelin.authcore.info.LoginRequest;
import com.branelin.authcore.info.LoginWithDeviceRequest;
import com.branelin.authcore.info.LoginWithFacebookRequest;
import com.branelin.authcore.info.LoginWithGooglePlayGameRequest;
import com.branelin.authcore.info.LoginWithMobileRequest;
import com.branelin.authcore.info.LoginWithOppoNetRequest;
import com.branelin.authcore.info.LoginWithWeChatRequest;
import com.branelin.core.BranelinSDKCore;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.base.SDKInitProvider;
import com.branelin.sdk.login.AbstractLoginManager;
import com.branelin.sdk.login.CommonLoginManager;
import com.branelin.sdk.login.facebook.FacebookAuthResult;
import com.branelin.sdk.login.facebook.FacebookLoginManager;
import com.bridalix.starrry.wxapi.WXEntryActivity;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.nearme.game.sdk.GameCenterSDK;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.vivo.unionsdk.open.VivoUnionSDK;

import localserver.LocalServer;
import sdk.info.SdkInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginAndLinkTest {
    private LocalServer server;
    private Application app;
    private Activity activity;
    private JSONObject config;
    /**
     * The login manager is a singleton shared by every test, which is why tearDown resets the
     * account state it depends on.
     */
    private final BranelinSDKLoginManager logins = BranelinSDKLoginManager.getInstance();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        CmdAppinit.hadInit = false;
        CmdSdkinit.hadinitSucceed = false;
        config = new JSONObject().put("game_id", "starrry").put("publisher", "bridalix").put("distributor", "GOOGLE_PLAY")
                .put("google_play_games_client_id", "client-1").put("facebook_appid", "fb-1").put("wechat_appid", "wx-app");
        setConfig(config);
        Robolectric.setupContentProvider(SDKInitProvider.class, "com.bridalix.starrry.SDKInitProvider");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        setConfig(null);
        CommonLoginManager.getInstance().setCurrentAccount(null);
        // Saving null clears the stored account, so the next test starts logged out.
        account.AccountStore.from(null).save(null, false);
        GameCenterSDK.ssoid = null;
        VivoUnionSDK.openId = null;
        com.facebook.AccessToken.setCurrentAccessToken(null);
    }

    private static void setConfig(JSONObject value) throws Exception {
        Field f = SdkInfo.class.getDeclaredField("cachedConfig");
        f.setAccessible(true);
        f.set(null, value);
    }

    private static <R extends LoginRequest> R create(R request) {
        request.setCreateAccount(true);
        return request;
    }

    /** The next activity the code starts, once it has started one. */
    private Intent nextStarted() throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // activity; the wait is at most 1500 rounds of 10 ms.
        AtomicReference<Intent> started = new AtomicReference<>();
        for (int i = 0; i < 1500 && started.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            started.set(shadowOf(app).getNextStartedActivity());
            Thread.sleep(10);
        }
        assertNotNull("nothing started", started.get());
        return started.get();
    }

    /** Checks the login's token is one the server issued for an account of that type and id, and is current. */
    private String assertLoggedIn(Object result, String type, String id) throws Exception {
        // The failure message is the result itself, so an SDK error shows its details when a login
        // fails.
        assertTrue(String.valueOf(result), result instanceof BranelinSDKLoginResult);
        BranelinSDKAccessToken token = ((BranelinSDKLoginResult) result).getAccessToken();
        // The server maps session tokens to account ids, so the token must be one it issued for
        // the returned account, and it must also be the SDK's current token.
        assertEquals(token.getAccountID(), server.sessions.get(token.getSessionToken()));
        assertEquals(token.getSessionToken(), BranelinSDKAccessToken.currentAccessToken().getSessionToken());
        // The type and id come from the last login request the server got, which is the one this
        // result answers.
        JSONObject sent = new JSONObject(server.last("/account/login").body).getJSONObject("link_account");
        assertEquals(type, sent.getString("type"));
        assertEquals(id, sent.getString("id"));
        return token.getAccountID();
    }

    private void signInWithGoogle() throws Exception {
        assertTrue(nextStarted().getComponent().getClassName().endsWith("SignInHubActivity"));
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-7", "idtok-7", "p@example.com", "Pat", null, null, null,
                Long.MAX_VALUE / 2000, "obf", new HashSet<>());
        // Hands back account g-7 with id token idtok-7 through the core's onActivityResult with
        // request code 9001, standing in for the sign-in screen's result.
        BranelinSDKCore.getInstance().onActivityResult(activity, 9001, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
    }

    private void signInWithFacebook() throws Exception {
        assertEquals("com.facebook.LOGIN", nextStarted().getAction());
        // The Facebook result goes back with request code 64206, carrying token fbtok and user id
        // fb-5.
        BranelinSDKCore.getInstance().onActivityResult(activity, 64206, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "fbtok").putExtra("user_id", "fb-5").putExtra("name", "Kim"));
    }

    /** Plays WeChat: takes the auth request and answers the app's WXEntryActivity with a code. */
    private void authorizeWithWeChat(String code) throws Exception {
        // The auth request must target the WeChat package; the answer is then sent back to this
        // app's own package, and the activity that send starts is created as WXEntryActivity with
        // a token extra added.
        assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Intent answer = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
    }

    @Test
    public void eachLoginGetsAServerTokenAndBecomesCurrent() throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        // A device login uses the SDK's puid as the linked id.
        logins.loginWithDevice(activity, create(new LoginWithDeviceRequest()), callback(out));
        assertLoggedIn(await(out), "DEVICE", BranelinSDKCore.getPuid());

        out.set(null);
        logins.loginWithGooglePlayGame(activity, create(new LoginWithGooglePlayGameRequest()), callback(out));
        signInWithGoogle();
        assertLoggedIn(await(out), "GOOGLE_PLAY_GAME", "g-7");
        assertEquals("idtok-7", new JSONObject(server.last("/account/login").body).getJSONObject("link_account")
                .getJSONObject("auth").getJSONObject("params").getString("id_token"));

        out.set(null);
        logins.loginWithFacebook(activity, create(new LoginWithFacebookRequest()), callback(out));
        signInWithFacebook();
        assertLoggedIn(await(out), "FACEBOOK", "fb-5");

        // A cached open id the server no longer knows (5001) is dropped, and WeChat is asked again.
        out.set(null);
        // Installing the package makes WeChat count as present; the server turns code-3 into open
        // id wx-code-3, which replaces the cached one in preferences.
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.tencent.mm"));
        app.getSharedPreferences("wechat_login", 0).edit().putString("openid", "wx-stale").commit();
        logins.loginWithWeChat(activity, create(new LoginWithWeChatRequest()), callback(out));
        authorizeWithWeChat("code-3");
        assertLoggedIn(await(out), "WECHAT", "wx-code-3");
        assertEquals("wx-code-3", app.getSharedPreferences("wechat_login", 0).getString("openid", null));

        out.set(null);
        // The static stub supplies the id "ss-1" that becomes the OPPO_NET id.
        GameCenterSDK.ssoid = "ss-1";
        GameCenterSDK.token = "t k";
        logins.loginWithOppoNet(activity, create(new LoginWithOppoNetRequest()), callback(out));
        assertLoggedIn(await(out), "OPPO_NET", "ss-1");

        out.set(null);
        logins.fetchMobileAuthCode(activity, "5550100", callback(out));
        await(out);
        out.set(null);
        // The mobile login uses the code the server stored for the number on the fetch just
        // before.
        LoginWithMobileRequest mobile = new LoginWithMobileRequest("5550100", server.authCodes.get("5550100"));
        logins.loginWithMobile(activity, mobile, callback(out));
        assertLoggedIn(await(out), "MOBILE", "5550100");
    }

    @Test
    public void googleSignInRunsWithTheShippedConfig() throws Exception {
        // With cachedConfig cleared, the Google login must still succeed without the
        // google_play_games_client_id put in by setUp.
        setConfig(null);
        AtomicReference<Object> out = new AtomicReference<>();
        logins.loginWithGooglePlayGame(activity, create(new LoginWithGooglePlayGameRequest()), callback(out));
        signInWithGoogle();
        assertLoggedIn(await(out), "GOOGLE_PLAY_GAME", "g-7");
    }

    private static PackageInfo packageInfo(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        return info;
    }

    private Object fetchLinked() throws InterruptedException {
        AtomicReference<Object> out = new AtomicReference<>();
        logins.fetchCurrentLinkedAccount(activity, callback(out));
        return await(out);
    }

    @Test
    public void linksAreRecordedAndListed() throws Exception {
        // Before any login, fetching linked accounts fails with client code 10021.
        assertEquals(10021, ((BranelinSDKError) fetchLinked()).getClientCode());
        AtomicReference<Object> out = new AtomicReference<>();
        logins.loginWithDevice(activity, create(new LoginWithDeviceRequest()), callback(out));
        String account = assertLoggedIn(await(out), "DEVICE", BranelinSDKCore.getPuid());

        out.set(null);
        logins.linkGooglePlayGame(activity, callback(out));
        signInWithGoogle();
        assertFalse(await(out) instanceof BranelinSDKError);
        out.set(null);
        logins.linkFacebook(activity, callback(out));
        signInWithFacebook();
        assertFalse(await(out) instanceof BranelinSDKError);
        // Links are sent with the device account's session token, so they attach to that account.
        assertEquals(account, server.sessions.get(server.last("/account/link").headers.get("session-token")));
        // A cached open id the server refuses (5001) is dropped, and WeChat is asked again.
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.tencent.mm"));
        app.getSharedPreferences("wechat_login", 0).edit().putString("openid", "wx-stale").commit();
        out.set(null);
        logins.linkWeChat(activity, callback(out));
        authorizeWithWeChat("code-9");
        assertFalse(await(out) instanceof BranelinSDKError);

        // The device account now lists all four ids: Google, Facebook, WeChat and its own device
        // id.
        BranelinSDKLinkedAccount linked = ((FetchLinkedAccountResult) fetchLinked()).getLinkedAccount();
        assertEquals("g-7", linked.getAccountWithType(BranelinSDKAccountType.Google).getId());
        assertEquals("fb-5", linked.getAccountWithType(BranelinSDKAccountType.Facebook).getId());
        assertEquals("wx-code-9", linked.getAccountWithType(BranelinSDKAccountType.WeChat).getId());
        assertEquals(BranelinSDKCore.getPuid(), linked.getAccountWithType(BranelinSDKAccountType.Device).getId());

        // The linked Google account now logs in to the same game account.
        out.set(null);
        // A null request does not set createAccount; the linked Google id still logs in to the
        // device account.
        logins.loginWithGooglePlayGame(activity, null, callback(out));
        signInWithGoogle();
        assertEquals(account, assertLoggedIn(await(out), "GOOGLE_PLAY_GAME", "g-7"));
    }

    @Test
    public void facebookSilentLoginNeedsACachedTokenThatLinksWithoutAProfile() throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        // With no cached Facebook token, silent login fails with 10058 and starts no sign-in
        // screen.
        FacebookLoginManager.getInstance().silentLogin(activity, new AbstractLoginManager.LoginCallback<FacebookAuthResult>() {
            public void onSuccess(FacebookAuthResult result) { out.set(result); }
            public void onFailure(BranelinSDKError error) { out.set(error); }
            public void onCancel() { out.set("cancel"); }
        });
        assertEquals(10058, ((BranelinSDKError) await(out)).getClientCode());
        assertNull(shadowOf(app).getNextStartedActivity());

        out.set(null);
        logins.loginWithDevice(activity, create(new LoginWithDeviceRequest()), callback(out));
        await(out);
        CommonLoginManager.getInstance().setCurrentAccount(null); // only the store holds the account
        Profile.setCurrentProfile(null);
        // A cached token with no profile is enough for linkFacebook to send fb-5 without starting
        // any screen.
        com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken("fbtok", "fb-5", "Kim"));
        out.set(null);
        logins.linkFacebook(activity, callback(out));
        assertFalse(await(out) instanceof BranelinSDKError);
        assertEquals("fb-5", new JSONObject(server.last("/account/link").body).getJSONObject("linked_account").getString("id"));
    }

    @Test
    public void autoLoginFallsBackToDeviceAndBindsTheChannelAccount() throws Exception {
        // Makes VIVO the distributor and gives the vivo stub an open id and token.
        setConfig(config.put("distributor", "VIVO").put("vivo_appid", "v1"));
        VivoUnionSDK.openId = "vo-1";
        VivoUnionSDK.authToken = "vt";
        AtomicReference<Object> out = new AtomicReference<>();
        logins.autoLoginAndLink(activity, callback(out));
        // No game account has this vivo account yet: device login, then the vivo account is linked.
        String account = assertLoggedIn(await(out), "DEVICE", BranelinSDKCore.getPuid());
        // The vivo link finishes after the login callback, so this waits up to 500 rounds of 10 ms
        // for it to show on the current token.
        for (int i = 0; i < 500 && BranelinSDKAccessToken.currentAccessToken().getLinkedAccount()
                .getAccountWithType(BranelinSDKAccountType.VivoNet) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        JSONObject link = new JSONObject(server.last("/account/link").body).getJSONObject("linked_account");
        assertEquals("VIVO_NET", link.getString("type"));
        assertEquals("vo-1", link.getString("id"));

        out.set(null);
        // Once vivo is linked, the next auto login signs in with VIVO_NET and lands in the same
        // account.
        logins.autoLoginAndLinkWithWeChatPriority(activity, callback(out));
        assertEquals(account, assertLoggedIn(await(out), "VIVO_NET", "vo-1"));
    }

    @Test
    public void lastLoginTypeListenersAndDisabledLogin() throws Exception {
        // No login has happened in this test yet, so there is no last login type.
        assertNull(logins.lastLoginType(activity));
        final AtomicReference<Object> changed = new AtomicReference<>();
        // The listener must fire during the device login; it is removed before the disabled-login
        // check.
        CommonLoginManager.LoginStateListener listener = () -> changed.set(Boolean.TRUE);
        CommonLoginManager.getInstance().addLoginStateListener(listener);
        AtomicReference<Object> out = new AtomicReference<>();
        logins.loginWithDevice(activity, create(new LoginWithDeviceRequest()), callback(out));
        await(out);
        CommonLoginManager.getInstance().removeLoginStateListener(listener);
        assertEquals(Boolean.TRUE, changed.get());
        assertEquals(BranelinSDKAccountType.Device, logins.lastLoginType(activity));

        // With disable_login set, auto login fails with client code 10050.
        setConfig(config.put("disable_login", true));
        out.set(null);
        logins.autoLoginAndLink(activity, callback(out));
        assertEquals(10050, ((BranelinSDKError) await(out)).getClientCode());
    }
}
