/*
 * Runs SDK logins and account binds through one singleton. A call to login starts a
 * LoginAdditionAccountTask. The task asks the platform manager for the requested type for a
 * BaseLoginResult; managers come from a map filled by reflection over LoginProviders. That result
 * is sent with a timestamp to the account server, and a successful reply is parsed into a
 * LoginAccountInfo that becomes currentAccount, is saved to AccountStore and supplies the
 * session-token header. Server code 5005 or platform error 10012 switch to a relogin that replays
 * the relogin token of the last stored account, while binding reuses the same platform managers
 * but posts to the link endpoint.
 */
package com.branelin.sdk.login;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.base.id.Puid;
import com.base.network.HeaderManager;
import com.base.util.LogUtil;
import com.base.util.StringUtil;
import com.base.util.WebUtil;
import com.base.util.io.PreferencesUtil;
import com.branelin.core.BranelinSDKEvents;
import com.branelin.core.BranelinSDKModuleInfo;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.facebook.FacebookLoginManager;
import com.branelin.sdk.login.google.GoogleLoginManager;
import com.branelin.sdk.login.oppoNet.OppoNetLoginManager;
import com.branelin.sdk.login.vivoNet.VivoNetLoginManager;
import com.branelin.sdk.login.wechat.WeChatLoginManager;
import com.branelin.sdk.task.BaseTask;
import com.branelin.sdk.task.SingleTask;
import com.branelin.sdk.task.TaskResult;

import http.ApiResponse;
import http.ApiCall;
import http.ApiCallback;
import app.network2.HttpClient;
import app.network2.LoginResponse;
import app.api.BindAccountApi;
import app.api.LoginApi;
import account.AccountStore;
import account.LoginAccountInfo;
import net.obnelia.HostManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonLoginManager {

    /**
     * Result contract for login, loginWithDevice and loginWithMobile. Inside the task layer a
     * cancel travels as an error with client code 2, and it is turned back into onCancel before it
     * reaches this callback.
     */
    public interface LoginCallback {

        /**
         * 登陆成功
         *
         * @param account 登陆的SDK账户对象
         */
        void onSucceed(LoginAccountInfo account);

        /**
         * 登陆失败
         *
         * @param e 失败信息
         */
        void onFail(BranelinSDKError e);

        /**
         * 用户取消登陆
         */
        void onCancel();
    }

    /**
     * Result contract for bindAdditionAccount. onSucceed carries no data because the bound account
     * is added to the current LoginAccountInfo and LoginStateListeners are notified instead.
     */
    public interface BindCallback {

        /**
         * 绑定成功
         */
        void onSucceed();

        /**
         * 绑定失败
         *
         * @param e 失败信息
         */
        void onFail(BranelinSDKError e);

        /**
         * 用户取消绑定
         */
        void onCancel();
    }

    /**
     * In-memory account, replaced on each successful server login and through setCurrentAccount.
     * It starts null and is kept apart from the account AccountStore holds, so it stays null in a
     * new process until a login succeeds here, whatever the store contains.
     */
    private LoginAccountInfo currentAccount = null;

    /**
     * Keyed by LoginType type name, filled once in the constructor and only read afterwards. A
     * type whose provider could not be instantiated simply has no entry.
     */
    private Map<String, LoginProvider> loginProviders;


    /**
     * Preference file name under which saveLastLoginType writes, and getLastLoginType reads, the
     * type of the last successful login.
     */
    private final String lastLoginPrefName = "PrefLastLoginType";


    /**
     * Key inside lastLoginPrefName that holds the LoginType type name string.
     */
    private final String lastLoginKey = "lastLoginType";

    /**
     * Plain ArrayList with no synchronization. Duplicates are kept, so a listener added twice is
     * called twice per notification.
     */
    private List<LoginStateListener> loginStateListeners = new ArrayList<>();

    /**
     * Preference file for the retention bookkeeping in logRetentionEvents, separate from
     * lastLoginPrefName.
     */
    private static final String PREF_LOGIN = "login_pre";

    /**
     * Holds a yyyyMMdd string for the day after the first recorded login.
     */
    private static final String KEY_TWO_DAY_DATE = "first_login_next_two_date";

    /**
     * Holds a yyyyMMdd string for the first recorded login day plus six days.
     */
    private static final String KEY_SEVEN_DAY_DATE = "first_login_next_seven_date";

    /**
     * Becomes true once sdk_login_retention_2 has been sent, so later logins skip it. Nothing
     * shown here sets it back to false.
     */
    private static final String KEY_TWO_DAY_DONE = "finish_two_retention";

    /**
     * Same role as KEY_TWO_DAY_DONE, for sdk_login_retention_7.
     */
    private static final String KEY_SEVEN_DAY_DONE = "finish_seven_retention";

    /**
     * Lazy holder: the JVM initializes this class, and so builds the singleton, on the first
     * getInstance call. Class initialization is synchronized by the JVM, so concurrent first calls
     * still produce one instance.
     */
    private static class InstanceHolder {

        static CommonLoginManager instance = new CommonLoginManager();

    }

    public static CommonLoginManager getInstance() {

        return InstanceHolder.instance;
    }


    /**
     * Discovers providers by reflection: every nested class of LoginProviders is created with its
     * no-argument constructor and registered under its type name, so adding a login type only
     * needs a new nested class there. A class that cannot be instantiated, or is not a
     * LoginProvider, is skipped silently. Two providers with the same type name leave whichever
     * one getDeclaredClasses listed last.
     */
    private CommonLoginManager() {
        loginProviders = new HashMap<>();
        Class<?>[] innerClasses = LoginProviders.class.getDeclaredClasses();
        if (innerClasses == null) {
            return;

        }
        for (Class<?> clazz : innerClasses) {
            try {
                LoginProvider provider = (LoginProvider) clazz.newInstance();
                loginProviders.put(provider.getAccountType().getTypeName(), provider);
            } catch (Exception e) {
                // ignore

            }
        }
    }

    /**
     * Returns null for a type with no registered provider and also when the provider yields null.
     * For MOBILE that is the case until MobileLoginManager.init has run, because its getInstance
     * returns null before then. Callers turn null into error 10025.
     */
    private AbstractLoginManager getLoginManager(BaseLoginResult.LoginType accountType) {
        LoginProvider provider = loginProviders.get(accountType.getTypeName());
        if (provider == null) {
            return null;
        }

        return provider.getLoginManager();
    }


    /**
     * 获取当前已登陆的SDK账号信息。在调用过login*接口，返回成功后，可以通过这个方法查询
     *
     * @return 已登录的SDK账号信息
     */
    public LoginAccountInfo getCurrentAccount() {
        return currentAccount;
    }

    /**
     * Only replaces the in-memory account. It does not write AccountStore or change the
     * session-token header.
     */
    public void setCurrentAccount(LoginAccountInfo account) {
        currentAccount = account;
    }

    /**
     * 用手机号和验证码登录帐号服
     *
     * @param activity    Activity
     * @param phoneNumber 手机号
     * @param code        验证码
     * @param activeCode  激活码
     * @param callback    结果回调
     */
    public void loginWithMobile(Activity activity, String phoneNumber, String code, String activeCode, LoginCallback callback) {
        // Only null is rejected here, and the error goes straight to the callback without any
        // event. Empty strings pass on to the server as an empty code or id.
        if (phoneNumber == null || code == null) {
            callback.onFail(BranelinSDKError.newBuilder(10060).setMessage("phoneNumber is null or code is null").build());
            return;
        }
        // Must run before login so that the MOBILE provider's MobileLoginManager exists and
        // carries this phone number and code. The values stay in the static instance until the
        // next init.
        MobileLoginManager.init(phoneNumber, code);
        login(activity, BaseLoginResult.LoginType.MOBILE, true, activeCode, callback);
    }

    /**
     * 登录帐号服
     *
     * @param activity Activity
     * @param accountType 帐号类型
     * @param callback 登陆信息回调
     */
    public void login(Activity activity, BaseLoginResult.LoginType accountType, boolean createAccount, String activeCode, LoginCallback callback) {

        // The af_login event and the retention check run on every call, before the login outcome
        // is known and whatever that outcome is.
        AppsFlyerLib.getInstance().trackEvent(activity, "af_login", null);
        logRetentionEvents(activity);
        // The work runs as LoginAdditionAccountTask with these parameters. Its single TaskResult
        // comes back through onResult, which fans out to the three LoginCallback methods.
        BaseTask.runTask(LoginAdditionAccountTask.class,
                new LoginAdditionParams(activity, accountType, createAccount, activeCode), new BaseTask.TaskListener<LoginAccountInfo>() {
                    @Override
                    public void onResult(TaskResult<LoginAccountInfo> result) {
                        // With no callback nothing is logged either, because the success and
                        // failure events sit after this return.
                        if (callback == null) {
                            return;
                        }
                        if (result.isSuccess()) {
                            LoginAccountInfo accountInfo = result.getResult();
                            // Only the account id goes into the success event, and only when the
                            // task actually returned an account.
                            BranelinSDKEvents.logSDKInfo("SDK_loginAdditionAccountSucceed", new HashMap<String, Object>() {
                                {
                                    if (accountInfo != null) {
                                        this.put("accountId", accountInfo.getUserId());
                                    }
                                }
                            }, new BranelinSDKModuleInfo("sdk", "login"));
                            callback.onSucceed(result.getResult());
                            return;
                        }
                        BranelinSDKEvents.logSDKError("SDK_loginAdditionAccountFail", new HashMap<String, Object>() {
                            {
                                this.put("error", result.getError());
                            }
                        }, result.getError(), new BranelinSDKModuleInfo("sdk", "login"));
                        // Code 2 is what LoginAdditionAccountTask builds for a user cancel, so it
                        // is mapped back to onCancel. Any other error reaches onFail unchanged.
                        if (result.getError().getClientCode() == 2) {
                            callback.onCancel();
                        } else {
                            callback.onFail(result.getError());
                        }
                    }
                });
    }

    /**
     * Body of the task. It gets a BaseLoginResult from the platform manager for accountType and
     * hands it to loginSdkServer with relogin on code 5005 enabled. A missing manager fails with
     * 10025 without any network call.
     */
    private void loginAdditionAccount(final Activity activity, final BaseLoginResult.LoginType accountType, final boolean createAccount, String activeCode, final LoginCallback callback) {
        BranelinSDKEvents.logSDKInfo("SDK_loginAdditionAccount", new HashMap<String, String>() {
            {
                this.put("accountType", accountType == null ? "empty" : accountType.getTypeName());
            }
        }, new BranelinSDKModuleInfo("sdk", "login"));
        AbstractLoginManager loginMgr = getInstance().getLoginManager(accountType);
        if (loginMgr == null) {
            if (callback != null) {
                callback.onFail(BranelinSDKError.newBuilder(10025)
                        .setMessage("BaseAdditionLoginManager not found for " + accountType).build());
            }
            return;
        }
        loginMgr.login(activity, new AbstractLoginManager.LoginCallback() {
            @Override
            public void onSuccess(BaseLoginResult result) {
                if (result != null) {
                    LogUtil.e("testLog CmdLogin onSucceed:" + result.getAccountId());
                }
                // result may be null here; loginSdkServer then fails with 10020.
                loginSdkServer(activity, result, createAccount, activeCode, callback);
            }

            @Override
            public void onFailure(BranelinSDKError e) {
                LogUtil.e("testLog loginAdditionAccount onFail:" + e.toString());
                // A platform failure with client code 10012 is not passed on. Instead the last
                // stored account of the same type is logged in again with its relogin token, and
                // whatever that yields goes to callback.
                if (10012 == e.getClientCode()) {
                    startReloginFlow(activity, accountType, callback);
                } else {
                    if (callback != null) {
                        callback.onFail(e);
                    }
                }
            }

            @Override
            public void onCancel() {
                LogUtil.e("testLog loginAdditionAccount onCancel");
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Relogin with no account id constraint: any last account of the right type is accepted.
     */
    private void startReloginFlow(Context context, final BaseLoginResult.LoginType accountType, LoginCallback callback) {
        startReloginFlow(context, accountType, null, callback);
    }

    /**
     * Replays the last stored account against the server. Three checks run in order, each failing
     * through myCallback: no last account gives 10021, a different type gives 10025, and a
     * different id gives 10020 (checked only when accountId is non-blank). Passing retryOnExisting
     * false to loginSdkServer makes a 5005 reply during relogin fail instead of starting another
     * relogin, so there is at most one relogin round per login.
     */
    private void startReloginFlow(Context context, final BaseLoginResult.LoginType accountType, final String accountId, final LoginCallback callback) {
        LogUtil.e("testLogstartReloginFlow accountType：" + accountType + " accountId：" + accountId);
        BranelinSDKEvents.logSDKInfo("SDK_startReloginFlow", new HashMap<String, String>() {
            {
                this.put("accounttype", accountType == null ? "empty" : accountType.getTypeName());
            }
        }, new BranelinSDKModuleInfo("sdk", "login"));

        // Wrapper that logs the relogin outcome before forwarding it. The early failures below
        // also go through it so that they are logged too.
        final LoginCallback myCallback = new LoginCallback() {
            @Override
            public void onSucceed(LoginAccountInfo account) {
                BranelinSDKEvents.logSDKInfo("SDK_startReloginFlowSucceed", new HashMap<String, Object>() {
                    {
                        this.put("sdkAccountid", account.getUserId());
                    }
                }, new BranelinSDKModuleInfo("sdk", "login"));
                if (callback != null) {
                    callback.onSucceed(account);
                }
            }

            @Override
            public void onFail(BranelinSDKError error) {
                BranelinSDKEvents.logSDKError("SDK_startReloginFlowFail", new HashMap<String, String>() {
                    {
                        this.put("error", error == null ? "empty" : error.toString());
                    }
                }, error, new BranelinSDKModuleInfo("sdk", "login"));
                if (callback != null) {
                    callback.onFail(error);
                }
            }

            @Override
            public void onCancel() {
                BranelinSDKEvents.logSDKInfo("SDK_startReloginFlowCancel", new BranelinSDKModuleInfo("sdk", "login"));
                if (callback != null) {
                    callback.onCancel();
                }
            }
        };

        AccountStore lastAccountStore = AccountStore.from(context);
        final LoginAccountInfo lastAccount = lastAccountStore.getLastAccount();
        if (lastAccount == null) {
            myCallback.onFail(BranelinSDKError.newBuilder(10021)
                    .setMessage("reloginErrorLastAccountEmpty").build());
            return;
        }
        LogUtil.d("testLoglastAccount:" + lastAccount.getInfo());
        if (!lastAccount.matchesType(accountType)) {
            myCallback.onFail(BranelinSDKError.newBuilder(10025)
                    .setMessage("reloginErrorLastAccountTypeError").build());
            return;
        }
        if (!StringUtil.isBlank(accountId) && !lastAccount.matchesAccountId(accountId)) {
            myCallback.onFail(BranelinSDKError.newBuilder(10020)
                    .setMessage("reloginErrorLastAccountIdError").build());
            return;
        }

        // Built from the stored login result rather than from accountType or accountId, so the
        // type, id and relogin_token sent are the ones saved with the last account.
        LoginRequestInfo requestInfo = new LoginRequestInfo() {
            @Override
            public BaseLoginResult.LoginType getAccountType() {
                return lastAccount.getLoginResult().getAccountType();
            }

            @Override
            public JSONObject getParams() {
                JSONObject params = new JSONObject();
                try {
                    // loginSdkServer calls getParams once per request, and each call builds a
                    // fresh object carrying the stored token.
                    params.put("relogin_token", lastAccount.getLoginResult().getReloginToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return params;
            }

            @Override
            public String getAccountId() {
                return lastAccount.getLoginResult().getLoginAccountId();
            }

            @Override
            public String getMethod() {
                return "RELOGIN_AUTH";
            }
        };
        // With createAccount false, create_account is sent as 0, and with activeCode null no
        // active_code field is added. retryOnExisting false is what bounds the recursion described
        // above.
        loginSdkServer(context, requestInfo, false, null, myCallback, false);
    }

    /**
     * 绑定帐号
     *
     * @param activity Activity
     * @param accountType 帐号类型
     * @param callback 绑定结果回调
     */
    public void bindAdditionAccount(final Activity activity, final BaseLoginResult.LoginType accountType, final BindCallback callback) {
        // Binds a platform account to the logged-in SDK account. The checks run in this order:
        // provider lookup (10025), then a shortcut when the current account already matches
        // accountType, then a logged-out check (10021). Only after these does the platform login
        // run, and its result is posted by bindAdditionAccountAtSdkServer.
        BranelinSDKEvents.logSDKInfo("SDK_bindAdditionAccount", new HashMap<String, String>() {
            {
                this.put("bindAccountType", accountType == null ? "empty" : accountType.getTypeName());
            }
        }, new BranelinSDKModuleInfo("sdk", "login"));
        final BindCallback myCallback = new BindCallback() {
            @Override
            public void onSucceed() {
                BranelinSDKEvents.logSDKInfo("SDK_bindAdditionAccountSucceed", new HashMap<String, String>() {
                    {
                        this.put("bindAccountType", accountType == null ? "empty" : accountType.getTypeName());
                    }
                }, new BranelinSDKModuleInfo("sdk", "login"));
                if (callback != null) {
                    callback.onSucceed();
                }
            }

            @Override
            public void onFail(BranelinSDKError e) {
                BranelinSDKEvents.logSDKError("SDK_bindAdditionAccountFail", new HashMap<String, String>() {
                    {
                        this.put("error", e.toString());
                    }
                }, e, new BranelinSDKModuleInfo("sdk", "login"));
                if (callback != null) {
                    callback.onFail(e);
                }
            }

            @Override
            public void onCancel() {
                BranelinSDKEvents.logSDKInfo("SDK_bindAdditionAccountCancel", new BranelinSDKModuleInfo("sdk", "login"));
                if (callback != null) {
                    callback.onCancel();
                }
            }
        };

        AbstractLoginManager loginMgr = getInstance().getLoginManager(accountType);
        if (loginMgr == null) {
            myCallback.onFail(BranelinSDKError.newBuilder(10025)
                    .setMessage("BaseAdditionLoginManager not found for " + accountType).build());
            return;
        }
        // The stored current account from AccountStore, not the in-memory field, decides the next
        // two checks.
        LoginAccountInfo currentAccount = AccountStore.from(activity).getCurrentAccount();
        // When the stored account already matches accountType, the bind reports success at once
        // without calling the platform or the server, and listeners are still notified.
        if (currentAccount != null && currentAccount.matchesType(accountType)) {
            myCallback.onSucceed();
            notifyLoginStateListeners();
            return;
        }
        // Only null or a non-matching account can reach this test, because the matching case
        // returned above. An unknown type has already failed with 10025 even when nobody is logged
        // in.
        if (currentAccount == null) {
            myCallback.onFail(BranelinSDKError.newBuilder(10021)
                    .setMessage("had not Login").build());
            return;
        }

        loginMgr.login(activity, new AbstractLoginManager.LoginCallback() {
            @Override
            public void onSuccess(BaseLoginResult result) {
                if (result != null) {
                    LogUtil.e("testLog bind onSucceed:" + result.getAccountId());
                }
                // result may be null here; bindAdditionAccountAtSdkServer then fails with 10026.
                bindAdditionAccountAtSdkServer(result, myCallback);
            }

            @Override
            public void onFailure(BranelinSDKError e) {
                myCallback.onFail(e);
            }

            @Override
            public void onCancel() {
                myCallback.onCancel();
            }
        });
    }

    /**
     * 以设备帐号登陆
     *
     * @param activity Activity
     * @param callback 登陆信息回调
     */
    public void loginWithDevice(Activity activity, LoginCallback callback) {
        // Sends create_account 1 and no active code. The account id is the Puid that
        // DeviceLoginManager reads for the activity.
        login(activity, BaseLoginResult.LoginType.DEVICE, true, null, callback);
    }

    /**
     * Posts the platform result to the link endpoint. The body is
     * {linked_account:{type,id,auth:{method,params}},timestamp}, with timestamp in whole seconds.
     * Outcomes: missing result gives 10026, an HTTP error gives 10013 with the HTTP code and error
     * body, a missing or unsuccessful server result gives 10014 with the server code and message,
     * and a transport failure gives 10012.
     */
    private void bindAdditionAccountAtSdkServer(final BaseLoginResult loginResult, final BindCallback callback) {
        BranelinSDKEvents.logSDKInfo("SDK_bindAdditionAccountAtSdkServer", new HashMap<String, Object>() {
            {
                if (loginResult != null) {
                    this.put("additonAccountType", loginResult.getAccountType());
                    this.put("additonAccountId", loginResult.getAccountId());
                }
            }
        }, new BranelinSDKModuleInfo("sdk", "login"));
        if (loginResult == null) {
            if (callback != null) {
                callback.onFail(BranelinSDKError.newBuilder(10026)
                        .setMessage("BindError AdditionAccountEmpty").build());
            }
            return;
        }
        JSONObject jsonRequestObject = new JSONObject();
        JSONObject linkAccount = new JSONObject();
        JSONObject authObj = new JSONObject();
        // Each put has its own try, so a failing field only drops that field and the rest of the
        // body is still built.
        try {
            authObj.put("method", loginResult.getMethod());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            authObj.put("params", loginResult.getParams());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            linkAccount.put("type", loginResult.getAccountType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            linkAccount.put("id", loginResult.getAccountId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            linkAccount.put("auth", authObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Keep this key as linked_account; loginSdkServer sends link_account to its own
            // endpoint.
            jsonRequestObject.put("linked_account", linkAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Seconds since the epoch with the fraction dropped: 12345678 ms divided by 1000 gives
            // 12345.
            jsonRequestObject.put("timestamp", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs once the body is complete. Its return value is unused, so whatever it does acts on
        // jsonRequestObject itself before toString serializes it. A field added after this line
        // would be sent without having passed through it.
        WebUtil.encryptSHA256(jsonRequestObject);

        // Headers come from HeaderManager, so after a login this request carries the session-token
        // header that loginSdkServer set.
        HostManager.getAccountApi().create(BindAccountApi.class).link(HeaderManager.getInstance().getHeadersMap(), jsonRequestObject.toString())
                .enqueue(new ApiCallback<LoginResponse>() {
                    @Override
                    public void onResponse(ApiCall<LoginResponse> apiCall, ApiResponse<LoginResponse> apiResponse) {
                        LogUtil.e("testLogbindAccount onResponse 0");
                        if (apiResponse.isSuccessful()) {
                            LogUtil.e("testLogbindAccount onResponse：" + apiResponse.body().toString());
                            // Both an HTTP success and a successful result object in the body are
                            // needed. A 2xx reply with a failing result still goes to the 10014
                            // branch.
                            if (HttpClient.isSuccess(apiResponse.body().getResult())) {
                                // On success the bound account is added both to the in-memory
                                // currentAccount, when there is one, and to the one in AccountStore.
                                if (currentAccount != null) {
                                    currentAccount.bindAccount(loginResult);
                                }
                                AccountStore.from(null).getCurrentAccount().bindAccount(loginResult);
                                BranelinSDKEvents.logSDKInfo("game_account_link_client", new HashMap<String, String>() {
                                    {
                                        this.put("account_type", loginResult.getAccountType().toString());
                                        this.put("game_account_id", loginResult.getAccountId());
                                    }
                                }, new BranelinSDKModuleInfo("sdk", "login"));
                                if (callback != null) {
                                    callback.onSucceed();
                                }
                                // Listeners are told after the callback, by which point the new
                                // binding has already been added to the account.
                                notifyLoginStateListeners();
                            } else {
                                if (callback != null) {
                                    if (apiResponse.body().getResult() == null) {
                                        callback.onFail(BranelinSDKError.newBuilder(10014)
                                                .setMessage("BindError BindSDKStateEmpty").build());
                                    } else {
                                        callback.onFail(BranelinSDKError.newBuilder(10014)
                                                .setMessage("BindError BindSDKCodeError")
                                                .setDomainCode(apiResponse.body().getResult().getCode())
                                                .setRawResponse(apiResponse.body().getResult().getMessage())
                                                .build());
                                    }
                                }
                            }
                        } else {
                            if (callback != null) {
                                String errmsg = null;
                                try {
                                    // The error body is read as a string once. If reading throws
                                    // or yields null, the fixed text loginHttpCodeError is sent as
                                    // the raw response instead.
                                    errmsg = apiResponse.errorBody().string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (errmsg == null) {
                                    errmsg = "loginHttpCodeError";
                                }
                                callback.onFail(BranelinSDKError.newBuilder(10013)
                                        .setMessage("BindError BindHttpCodeError").setDomainCode(apiResponse.code()).setRawResponse(errmsg).build());
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<LoginResponse> apiCall, Throwable throwable) {
                        LogUtil.e("testLogloginAccount onFailure");
                        throwable.printStackTrace();
                        if (callback != null) {
                            // Transport failures use 10012, the same client code that starts a
                            // relogin in loginAdditionAccount when it comes from a platform
                            // manager.
                            callback.onFail(BranelinSDKError.newBuilder(10012)
                                    .setMessage("BindError SDKLoginError").setException(throwable).build());
                        }
                    }
                });
    }


    /**
     * Normal entry point: a 5005 reply may start one relogin.
     */
    private void loginSdkServer(final Context context, final LoginRequestInfo request,
                                boolean createAccount, String activeCode, final LoginCallback callback) {
        loginSdkServer(context, request, createAccount, activeCode, callback, true);
    }

    /**
     * Sends a login result to the login endpoint and, on success, makes the parsed account
     * current. The body is
     * {link_account:{type,id,auth:{method,params},active_code},timestamp,create_account}, where
     * active_code appears only when non-blank. Failures: null request gives 10020, UNKNOWN type
     * 10026, HTTP error 10013, parse failure 10015, missing or failing result 10014, and transport
     * failure 10012. Result code 5005 with retryOnExisting true switches to startReloginFlow.
     */
    private void loginSdkServer(final Context context, final LoginRequestInfo request,
                                boolean createAccount, String activeCode, final LoginCallback callback, final boolean retryOnExisting) {
        if (request == null) {
            if (callback != null) {
                callback.onFail(BranelinSDKError.newBuilder(10020)
                        .setMessage("SdkLoginInfoEmpty").build());
            }
            return;
        }
        BranelinSDKEvents.logSDKInfo("SDK_loginSdkServer", new HashMap<String, String>() {
            {
                this.put("accountype", request.getAccountType().getTypeName());
                this.put("accountid", request.getAccountId());
            }
        }, new BranelinSDKModuleInfo("sdk", "login"));

        // UNKNOWN is refused before any request is built, so no network call happens for it.
        if (BaseLoginResult.LoginType.UNKNOWN.equals(request.getAccountType())) {
            if (callback != null) {
                callback.onFail(BranelinSDKError.newBuilder(10026)
                        .setMessage("cannotLoginWithUnknowAccuntType").build());
            }
            return;
        }
        JSONObject jsonRequestObject = new JSONObject();

        JSONObject linkAccount = new JSONObject();
        JSONObject authObj = new JSONObject();
        try {
            authObj.put("method", request.getMethod());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            authObj.put("params", request.getParams());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            linkAccount.put("type", request.getAccountType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            linkAccount.put("id", request.getAccountId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            linkAccount.put("auth", authObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A blank or null code is left out entirely rather than sent as an empty string.
        if (!StringUtil.isBlank(activeCode)) {
            try {
                linkAccount.put("active_code", activeCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            jsonRequestObject.put("link_account", linkAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonRequestObject.put("timestamp", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Sent as the integer 1 or 0, not as a JSON boolean.
            jsonRequestObject.put("create_account", createAccount ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As in the bind request, this is called only after every field is set.
        WebUtil.encryptSHA256(jsonRequestObject);
        LogUtil.e("testLogloginSdkAccount request ready");

        HostManager.getAccountApi().create(LoginApi.class).login(HeaderManager.getInstance().getHeadersMap(), jsonRequestObject.toString())
                .enqueue(new ApiCallback<LoginResponse>() {
                    @Override
                    public void onResponse(ApiCall<LoginResponse> apiCall, ApiResponse<LoginResponse> apiResponse) {
                        LogUtil.e("testLogloginAccount onResponse 0");
                        if (apiResponse.isSuccessful()) {
                            LogUtil.e("testLogloginAccount onResponse：" + apiResponse.body().toString());
                            if (HttpClient.isSuccess(apiResponse.body().getResult())) {
                                // The data section of the body is parsed, and a null return is the
                                // only parse failure checked here.
                                LoginAccountInfo account = LoginAccountInfo.parse(apiResponse.body().getData());
                                // A parse failure keeps the account already logged in, and the
                                // callback is used there without a null check.
                                if (account == null) {
                                    callback.onFail(BranelinSDKError.newBuilder(10015)
                                            .setMessage("LoginSDKParseServiceInfoError").build());
                                    return;
                                }
                                // Steps run in this order: in-memory account, persisted store,
                                // last login type, analytics event, session header, callback,
                                // listeners. The header is set before the callback, so requests
                                // the caller makes from onSucceed already carry the new
                                // session-token.
                                currentAccount = account;
                                AccountStore accountStore = AccountStore.from(context);
                                accountStore.save(account, true);
                                // Stores the request's type, which getLastLoginType later reads
                                // back.
                                saveLastLoginType(context, request.getAccountType());
                                BranelinSDKEvents.logSDKInfo("game_account_login_client", new HashMap<String, String>() {
                                    {
                                        this.put("account_type", request.getAccountType().toString());
                                        this.put("game_account_id", request.getAccountId());
                                    }
                                }, new BranelinSDKModuleInfo("sdk", "login"));
                                HeaderManager.getInstance().putHeader("session-token", currentAccount.getSessionToken());
                                if (callback != null) {
                                    callback.onSucceed(currentAccount);
                                }
                                notifyLoginStateListeners();
                            } else {
                                if (apiResponse.body().getResult() == null) {
                                    if (callback != null) {
                                        callback.onFail(BranelinSDKError.newBuilder(10014)
                                                .setMessage("LoginSDKStateEmpty").build());
                                    }
                                } else if (retryOnExisting && apiResponse.body().getResult().getCode() == 5005) {
                                    // Code 5005 with retryOnExisting true logs the last stored
                                    // account in again, and both its type and its id must match
                                    // this request. This wrapper forwards all three outcomes to
                                    // callback unchanged.
                                    startReloginFlow(context, request.getAccountType(), request.getAccountId(), new LoginCallback() {
                                        @Override
                                        public void onSucceed(LoginAccountInfo account) {
                                            if (callback != null) {
                                                callback.onSucceed(account);
                                            }
                                        }

                                        @Override
                                        public void onFail(BranelinSDKError e) {
                                            if (callback != null) {
                                                callback.onFail(e);
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            if (callback != null) {
                                                callback.onCancel();
                                            }
                                        }
                                    });

                                } else {
                                    if (callback != null) {
                                        // Any other server result code is passed on as the domain
                                        // code, with the server message as the raw response.
                                        callback.onFail(BranelinSDKError.newBuilder(10014)
                                                .setMessage("LoginSDKCodeError")
                                                .setDomainCode(apiResponse.body().getResult().getCode())
                                                .setRawResponse(apiResponse.body().getResult().getMessage())
                                                .build());
                                    }
                                }
                            }
                        } else {
                            if (callback != null) {
                                String errmsg = null;
                                try {
                                    // Same error-body fallback as in the bind request.
                                    errmsg = apiResponse.errorBody().string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (errmsg == null) {
                                    errmsg = "loginHttpCodeError";
                                }
                                callback.onFail(BranelinSDKError.newBuilder(10013)
                                        .setMessage("LoginHttpCodeError").setDomainCode(apiResponse.code()).setRawResponse(errmsg).build());
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<LoginResponse> apiCall, Throwable throwable) {
                        LogUtil.e("testLogloginAccount onFailure");
                        throwable.printStackTrace();
                        if (callback != null) {
                            callback.onFail(BranelinSDKError.newBuilder(10012)
                                    .setMessage("SDKLoginError").setException(throwable).build());
                        }
                    }
                });
    }

    /**
     * Any Throwable from the preference write, including one from a null accountType, is
     * swallowed. A failure to remember the type therefore never changes the outcome of a login
     * that already succeeded.
     */
    private void saveLastLoginType(Context context, BaseLoginResult.LoginType accountType) {
        try {
            PreferencesUtil.putString(context, lastLoginPrefName, lastLoginKey, accountType.getTypeName());
        } catch (Throwable th) {
        }
    }

    /**
     * 获取最近用户使用的登录方式
     *
     * @return 登录帐号类型，null表示未找到
     */
    public BaseLoginResult.LoginType getLastLoginType(Context context) {
        // Returns null when context is null, when nothing is stored, or when the stored string is
        // blank. Otherwise it returns whatever LoginType.fromValue maps the name to. The result is
        // logged as an event in every case.
        BaseLoginResult.LoginType accountType = null;
        if (context != null) {
            String typeName = PreferencesUtil.getString(context, lastLoginPrefName, lastLoginKey, null);
            if (!StringUtil.isBlank(typeName)) {
                accountType = BaseLoginResult.LoginType.fromValue(typeName);
            }
        }
        Map<String, Object> props = new HashMap<>();
        if (accountType != null) {
            props.put("lastAccountType", accountType.getTypeName());
        } else {
            props.put("lastAccountType", "notFound");
        }
        BranelinSDKEvents.logSDKInfo("SDK_getLastLoginType", props, new BranelinSDKModuleInfo("sdk", "login"));
        return accountType;
    }

    /**
     * Calls listeners one by one on the calling thread; after a server reply, that is the thread
     * running the network callback. A listener must not add or remove listeners inside
     * onLoginStateChanged, because changing the ArrayList during this for-each makes its iterator
     * throw ConcurrentModificationException.
     */
    private void notifyLoginStateListeners() {
        if (loginStateListeners.size() > 0) {
            for (LoginStateListener stateListener : loginStateListeners) {
                stateListener.onLoginStateChanged();
            }
        }
    }

    /**
     * Carries no data, so listeners must read getCurrentAccount or AccountStore to see what
     * changed.
     */
    public interface LoginStateListener {
        void onLoginStateChanged();
    }

    public void addLoginStateListener(LoginStateListener listener) {
        loginStateListeners.add(listener);
    }

    /**
     * Removes only the first occurrence, so a listener added twice stays registered once.
     */
    public void removeLoginStateListener(LoginStateListener listener) {
        loginStateListeners.remove(listener);
    }

    /**
     * 记录登录的次日和七日留存事件，首次登录时保存对应日期
     */
    private void logRetentionEvents(Context context) {
        // The first call, or any call where either date is missing or blank, stores tomorrow and
        // today plus six as yyyyMMdd strings and sends nothing. Later calls compare today's string
        // with each stored date and send an event only on an exact match, once, guarded by its
        // done flag. A user who first returns on day three therefore never sends the day-two
        // event. Rewriting the dates leaves the done flags as they were.
        String twoDayDate = PreferencesUtil.getString(context, PREF_LOGIN, KEY_TWO_DAY_DATE, null);
        String sevenDayDate = PreferencesUtil.getString(context, PREF_LOGIN, KEY_SEVEN_DAY_DATE, null);
        // SimpleDateFormat uses the default locale and time zone, so day boundaries follow the
        // device's local clock.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date now = new Date(System.currentTimeMillis());
        String today = format.format(now);
        if (!StringUtil.isBlank(twoDayDate) && !StringUtil.isBlank(sevenDayDate)) {
            if (!PreferencesUtil.getBoolean(context, PREF_LOGIN, KEY_TWO_DAY_DONE, false)) {
                if (twoDayDate.equals(today)) {
                    PreferencesUtil.putBoolean(context, PREF_LOGIN, KEY_TWO_DAY_DONE, true);
                    LogUtil.i("logAFEvent---eventName:sdk_login_retention_2");
                    AppsFlyerLib.getInstance().trackEvent(context, "sdk_login_retention_2", null);
                } else {
                    LogUtil.i("logAFEvent---no next two");
                }
            } else {
                LogUtil.i("logAFEvent---sdk_login_retention_2 had logged");
            }
            if (!PreferencesUtil.getBoolean(context, PREF_LOGIN, KEY_SEVEN_DAY_DONE, false)) {
                if (sevenDayDate.equals(today)) {
                    PreferencesUtil.putBoolean(context, PREF_LOGIN, KEY_SEVEN_DAY_DONE, true);
                    LogUtil.i("logAFEvent---eventName:sdk_login_retention_7");
                    AppsFlyerLib.getInstance().trackEvent(context, "sdk_login_retention_7", null);
                } else {
                    LogUtil.i("logAFEvent---no next seven");
                }
            } else {
                LogUtil.i("logAFEvent---sdk_login_retention_7 had logged");
            }
        } else {
            Calendar twoDay = Calendar.getInstance();
            twoDay.setTime(now);
            // Calendar is lenient by default, so adding to DATE past a month's end rolls into the
            // next month: the 31st of a 31-day month plus 1 becomes the 1st of the next month.
            twoDay.set(Calendar.DATE, twoDay.get(Calendar.DATE) + 1);
            PreferencesUtil.putString(context, PREF_LOGIN, KEY_TWO_DAY_DATE,
                    format.format(twoDay.getTime()));
            Calendar sevenDay = Calendar.getInstance();
            sevenDay.setTime(now);
            // Six days ahead: counting the first login day as day one, this stored date is day
            // seven, matching sdk_login_retention_7, just as plus one gives day two for
            // sdk_login_retention_2.
            sevenDay.set(Calendar.DATE, sevenDay.get(Calendar.DATE) + 6);
            PreferencesUtil.putString(context, PREF_LOGIN, KEY_SEVEN_DAY_DATE,
                    format.format(sevenDay.getTime()));
        }
    }


    /**
     * Runs loginAdditionAccount and maps its three callback outcomes onto the task's two. Success
     * becomes onFinish, failure becomes onError, and cancel becomes an error with client code 2
     * that login maps back to onCancel.
     */
    public static class LoginAdditionAccountTask extends SingleTask<LoginAdditionParams, LoginAccountInfo> {
        @Override
        protected void onStart(LoginAdditionParams startInfo, final BaseTask<LoginAdditionParams, LoginAccountInfo>.TaskCallback callback) {
            // The LoginAdditionParams constructor accepts only an Activity and hands it to
            // TaskStartInfo. This cast relies on getContext returning that same object.
            CommonLoginManager.getInstance().loginAdditionAccount((Activity) startInfo.getContext(),
                    startInfo.getAccountType(), startInfo.isCreateAccount(), startInfo.getActiveCode(), new LoginCallback() {
                        @Override
                        public void onSucceed(LoginAccountInfo account) {
                            callback.onFinish(account);
                        }

                        @Override
                        public void onFail(BranelinSDKError e) {
                            callback.onError(e);
                        }

                        @Override
                        public void onCancel() {
                            callback.onError(BranelinSDKError.newBuilder(2).setMessage("loginCancel").build());
                        }
                    });
        }

        @Override
        public String getTaskName() {
            return "LoginAdditionAccountTask";
        }
    }

    /**
     * Carries login's arguments into the task. The Activity goes to TaskStartInfo, and the other
     * values are kept here and not changed after construction.
     */
    static class LoginAdditionParams extends com.branelin.sdk.task.TaskStartInfo {
        LoginAdditionParams(Activity activity, BaseLoginResult.LoginType accountType, boolean createAccount, String activeCode) {
            super(activity);
            this.accountType = accountType;
            this.createAccount = createAccount;
            this.activeCode = activeCode;
        }

        private BaseLoginResult.LoginType accountType;
        private boolean createAccount = false;
        private String activeCode;

        BaseLoginResult.LoginType getAccountType() {
            return accountType;
        }

        boolean isCreateAccount() {
            return createAccount;
        }

        String getActiveCode() {
            return activeCode;
        }
    }

    /**
     * Pairs one LoginType with the AbstractLoginManager that performs that platform's login.
     * Instances are created by reflection, so implementations need a no-argument constructor.
     */
    interface LoginProvider {
        BaseLoginResult.LoginType getAccountType();

        AbstractLoginManager getLoginManager();
    }

    /**
     * The CommonLoginManager constructor registers every nested class here, so adding a class here
     * adds a login type. A nested class that is not a LoginProvider is skipped when its cast
     * fails.
     */
    static class LoginProviders {
        static class FacebookProvider implements LoginProvider {
            @Override
            public BaseLoginResult.LoginType getAccountType() {
                return BaseLoginResult.LoginType.FACEBOOK;
            }

            @Override
            public AbstractLoginManager getLoginManager() {
                return FacebookLoginManager.getInstance();
            }
        }

        static class WeChatProvider implements LoginProvider {
            @Override
            public BaseLoginResult.LoginType getAccountType() {
                return BaseLoginResult.LoginType.WECHAT;
            }

            @Override
            public AbstractLoginManager getLoginManager() {
                return WeChatLoginManager.getInstance();
            }
        }

        static class MobileProvider implements LoginProvider {
            @Override
            public BaseLoginResult.LoginType getAccountType() {
                return BaseLoginResult.LoginType.MOBILE;
            }

            @Override
            public AbstractLoginManager getLoginManager() {
                return MobileLoginManager.getInstance();
            }
        }

        static class DeviceProvider implements LoginProvider {
            @Override
            public BaseLoginResult.LoginType getAccountType() {
                return BaseLoginResult.LoginType.DEVICE;
            }

            @Override
            public AbstractLoginManager getLoginManager() {
                // Returns a new DeviceLoginManager on each lookup, unlike the other providers,
                // which call getInstance.
                return new DeviceLoginManager();
            }
        }

        static class GoogleProvider implements LoginProvider {
            @Override
            public BaseLoginResult.LoginType getAccountType() {
                return BaseLoginResult.LoginType.GOOGLE_PLAY_GAME;
            }

            @Override
            public AbstractLoginManager getLoginManager() {
                return GoogleLoginManager.getInstance();
            }
        }

        static class OppoProvider implements LoginProvider {
            @Override
            public BaseLoginResult.LoginType getAccountType() {
                return BaseLoginResult.LoginType.OPPO_NET;
            }

            @Override
            public AbstractLoginManager getLoginManager() {
                return OppoNetLoginManager.getInstance();
            }
        }

        static class VivoProvider implements LoginProvider {
            @Override
            public BaseLoginResult.LoginType getAccountType() {
                return BaseLoginResult.LoginType.VIVO_NET;
            }

            @Override
            public AbstractLoginManager getLoginManager() {
                return VivoNetLoginManager.getInstance();
            }
        }
    }

    /**
     * Platform side of mobile login. It makes no external call and returns the phone number and
     * code most recently given to init, with onSuccess firing before login returns. The single
     * static instance is shared, so two mobile logins in flight both use whatever init set last.
     */
    static class MobileLoginManager extends AbstractLoginManager<MobileLoginAccount> {

        private static MobileLoginManager instance = null;

        private String phoneNumber = null;

        private String code = null;

        private MobileLoginManager(String phoneNumber, String code) {
            this.phoneNumber = phoneNumber;
            this.code = code;
        }

        /**
         * Creates the instance on the first call and afterwards only overwrites its fields. There
         * is no reset, so old values stay until they are replaced.
         */
        static void init(String phoneNumber, String code) {
            if (instance == null) {
                instance = new MobileLoginManager(phoneNumber, code);
            } else {
                instance.phoneNumber = phoneNumber;
                instance.code = code;
            }
        }

        static MobileLoginManager getInstance() {
            return instance;
        }

        /**
         * login and silentLogin differ only in the isSilently flag of the event, and neither one
         * validates the values.
         */
        @Override
        public void login(Activity activity, LoginCallback<MobileLoginAccount> callback) {
            BranelinSDKEvents.logSDKInfo("SDK_MobileLogin", new HashMap<String, Boolean>() {
                {
                    this.put("isSilently", false);
                }
            }, new BranelinSDKModuleInfo("sdk", "login"));
            if (callback != null) {
                callback.onSuccess(new MobileLoginAccount(phoneNumber, code));
            }
        }

        @Override
        public void silentLogin(Activity activity, LoginCallback<MobileLoginAccount> callback) {
            BranelinSDKEvents.logSDKInfo("SDK_MobileLogin", new HashMap<String, Boolean>() {
                {
                    this.put("isSilently", true);
                }
            }, new BranelinSDKModuleInfo("sdk", "login"));
            if (callback != null) {
                callback.onSuccess(new MobileLoginAccount(phoneNumber, code));
            }
        }

        /**
         * There is nothing to revoke locally, so logout only logs an event and reports success.
         */
        @Override
        public void logout(Activity activity, LogoutCallback callback) {
            BranelinSDKEvents.logSDKInfo("SDK_MobileLogout", new BranelinSDKModuleInfo("sdk", "login"));
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Platform side of device login. The account id is the Puid for the activity, read
     * synchronously, so onSuccess fires before login or silentLogin returns.
     */
    static class DeviceLoginManager extends AbstractLoginManager<DeviceLoginAccount> {
        @Override
        public void login(Activity activity, LoginCallback<DeviceLoginAccount> callback) {
            BranelinSDKEvents.logSDKInfo("SDK_DeviceLogin", new HashMap<String, Boolean>() {
                {
                    this.put("isSilently", false);
                }
            }, new BranelinSDKModuleInfo("sdk", "login"));
            if (callback != null) {
                callback.onSuccess(new DeviceLoginAccount(Puid.getPuid(activity)));
            }
        }

        @Override
        public void silentLogin(Activity activity, LoginCallback<DeviceLoginAccount> callback) {
            BranelinSDKEvents.logSDKInfo("SDK_DeviceLogin", new HashMap<String, Boolean>() {
                {
                    this.put("isSilently", true);
                }
            }, new BranelinSDKModuleInfo("sdk", "login"));
            if (callback != null) {
                callback.onSuccess(new DeviceLoginAccount(Puid.getPuid(activity)));
            }
        }

        @Override
        public void logout(Activity activity, LogoutCallback callback) {
            BranelinSDKEvents.logSDKInfo("SDK_DeviceLogout", new BranelinSDKModuleInfo("sdk", "login"));
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }


    /**
     * 手机号的登陆结果
     */
    static class MobileLoginAccount extends BaseLoginResult {

        /**
         * phoneNumber serves as both account id and account token; code is sent only inside
         * params.
         */
        String phoneNumber;

        String code;

        @Override
        public Object getAccountToken() {
            return getPhoneNumber();
        }

        public MobileLoginAccount(String phoneNumber, String code) {
            this.phoneNumber = phoneNumber;
            this.code = code;
        }

        @Override
        public BaseLoginResult.LoginType getAccountType() {
            return LoginType.MOBILE;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        @Override
        public JSONObject getParams() {
            // Yields {code: value} when a code is set and an empty object otherwise.
            // loginSdkServer places it under auth.params with method MOBILE_AUTH.
            JSONObject params = new JSONObject();
            if (code != null) {
                params = new JSONObject();
                try {
                    params.put("code", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return params;
        }

        @Override
        public String getMethod() {
            return "MOBILE_AUTH";
        }

        @Override
        public String getAccountId() {
            return phoneNumber;
        }

        /**
         * Mobile and device results have no display name, so callers must accept null.
         */
        @Override
        public String getAccountName() {
            return null;
        }
    }

    /**
     * 设备的登陆结果
     */
    static class DeviceLoginAccount extends BaseLoginResult {
        /**
         * Puid of the device, used as both account id and account token.
         */
        String deviceId = null;

        @Override
        public Object getAccountToken() {
            return getDeviceId();
        }

        public DeviceLoginAccount(String deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public BaseLoginResult.LoginType getAccountType() {
            return LoginType.DEVICE;
        }

        public String getDeviceId() {
            return deviceId;
        }

        @Override
        public JSONObject getParams() {
            // Always an empty object: device login carries no credential beyond the id sent in
            // link_account.id.
            JSONObject params = new JSONObject();
            return params;
        }

        @Override
        public String getAccountId() {
            return deviceId;
        }

        @Override
        public String getAccountName() {
            return null;
        }
    }
}
