package com.branelin.authcore;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.base.IPublic;
import com.base.util.StringUtil;
import com.branelin.authcore.info.FetchLinkedAccountRequest;
import com.branelin.authcore.info.FetchLinkedAccountResult;
import com.branelin.authcore.info.LinkRequest;
import com.branelin.authcore.info.LinkResult;
import com.branelin.authcore.info.LoginWithDeviceRequest;
import com.branelin.authcore.info.LoginWithFacebookRequest;
import com.branelin.authcore.info.LoginWithGooglePlayGameRequest;
import com.branelin.authcore.info.LoginWithMobileRequest;
import com.branelin.authcore.info.LoginWithOppoNetRequest;
import com.branelin.authcore.info.LoginWithWeChatRequest;
import com.branelin.authcore.info.BranelinSDKLoginResult;
import com.branelin.core.BranelinSDKCallback;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.commond.task.CmdGetMobileAuthCode;
import com.branelin.sdk.commond.task.CmdLinkFacebook;
import com.branelin.sdk.commond.task.CmdLinkGooglePlayGame;
import com.branelin.sdk.commond.task.CmdLinkWeChat;
import com.branelin.sdk.commond.task.CmdLogin;
import com.branelin.sdk.commond.task.CmdLoginDevice;
import com.branelin.sdk.commond.task.CmdLoginFacebook;
import com.branelin.sdk.commond.task.CmdLoginGoogle;
import com.branelin.sdk.commond.task.CmdLoginMobile;
import com.branelin.sdk.commond.task.CmdLoginOppoNet;
import com.branelin.sdk.commond.task.CmdLoginWeChat;
import com.branelin.sdk.commond.task.CmdValidateToken;
import com.branelin.sdk.login.BaseLoginResult;
import com.branelin.sdk.login.CommonLoginManager;
import com.branelin.sdk.task.BaseTask;
import com.branelin.sdk.task.TaskResult;
import com.branelin.sdk.task.TaskStartInfo;

import callback2.DataDispatcher;

import app.task.LoginInfo;
import app.task.LoginTypeStartInfo;
import app.task.MobileAuthStartInfo;
import app.task.TokenStartInfo;
import account.AccountStore;
import account.LoginAccountInfo;

/**
 * 登录管理器，使用单例模式。它管理登录的过程，以及账号链接的过程。
 */
public class BranelinSDKLoginManager implements IPublic {
    /**
     * Private so the only instance comes from SingletonHolder.
     */
    private BranelinSDKLoginManager() {

    }

    /**
     * 获取管理器单例。
     *
     * @return 管理器的单例。
     */
    public static BranelinSDKLoginManager getInstance() {
        // The holder class is loaded on first call, which makes creation lazy and thread-safe
        // through class initialisation.
        return SingletonHolder.instance;
    }

    /**
     * Login with Google Play Game.
     *
     * @param context  The context where the method is called.
     * @param request  Request parameter for Login with Google Play Game.
     * @param callback Call back function on get result.
     */
    public void loginWithGooglePlayGame(final Context context, final LoginWithGooglePlayGameRequest request, final BranelinSDKCallback<BranelinSDKLoginResult> callback) {
        // A null request means no account creation and no active code.
        boolean createAccount = request != null && request.isCreateAccount();
        String activeCode = request == null ? null : request.getActiveCode();
        BaseTask.runTask(CmdLoginGoogle.class, new LoginInfo(context, createAccount, activeCode),
                new BaseTask.TaskListener<LoginAccountInfo>() {
                    @Override
                    public void onResult(TaskResult<LoginAccountInfo> result) {
                        // With a null callback the task still runs; only the result is dropped.
                        if (callback != null) {
                            if (result.isSuccess()) {
                                // parse returns null if the task succeeds without data, so the
                                // result may wrap a null token.
                                callback.success(new BranelinSDKLoginResult(BranelinSDKAccessToken.parse(result.getResult())));
                            } else {
                                callback.failure(result.getError());
                            }
                        }
                    }
                });
    }

    /**
     * Login with WeChat.
     *
     * @param context  The context where the method is called.
     * @param request  Request parameter for Login with WeChat.
     * @param callback Call back function on get result.
     */
    public void loginWithWeChat(Context context, final LoginWithWeChatRequest request, final BranelinSDKCallback<BranelinSDKLoginResult> callback) {
        boolean createAccount = request != null && request.isCreateAccount();
        String activeCode = request == null ? null : request.getActiveCode();
        BaseTask.runTask(CmdLoginWeChat.class, new LoginInfo(context, createAccount, activeCode),
                new BaseTask.TaskListener<LoginAccountInfo>() {
                    @Override
                    public void onResult(TaskResult<LoginAccountInfo> result) {
                        if (callback != null) {
                            if (result.isSuccess()) {
                                callback.success(new BranelinSDKLoginResult(BranelinSDKAccessToken.parse(result.getResult())));
                            } else {
                                callback.failure(result.getError());
                            }
                        }
                    }
                });
    }

    /**
     * Login with Facebook.
     *
     * @param context  The context where the method is called.
     * @param request  Request parameter for Login with Facebook.
     * @param callback Call back function on get result.
     */
    public void loginWithFacebook(Context context, final LoginWithFacebookRequest request, final BranelinSDKCallback<BranelinSDKLoginResult> callback) {
        boolean createAccount = request != null && request.isCreateAccount();
        String activeCode = request == null ? null : request.getActiveCode();
        BaseTask.runTask(CmdLoginFacebook.class, new LoginInfo(context, createAccount, activeCode),
                new BaseTask.TaskListener<LoginAccountInfo>() {
                    @Override
                    public void onResult(TaskResult<LoginAccountInfo> result) {
                        if (callback != null) {
                            if (result.isSuccess()) {
                                callback.success(new BranelinSDKLoginResult(BranelinSDKAccessToken.parse(result.getResult())));
                            } else {
                                callback.failure(result.getError());
                            }
                        }
                    }
                });
    }

    /**
     * Login with OPPO Net.
     *
     * @param context  The context where the method is called.
     * @param request  Request parameter for Login with OPPO Net.
     * @param callback Call back function on get result.
     */
    public void loginWithOppoNet(Context context, final LoginWithOppoNetRequest request, final BranelinSDKCallback<BranelinSDKLoginResult> callback) {
        // Same defaults as the other logins: a null request gives false and a null active code.
        boolean createAccount = request == null ? false : request.isCreateAccount();
        String activeCode = request == null ? null : request.getActiveCode();
        BaseTask.runTask(CmdLoginOppoNet.class, new LoginInfo(context, createAccount, activeCode),
                new BaseTask.TaskListener<LoginAccountInfo>() {
                    @Override
                    public void onResult(TaskResult<LoginAccountInfo> result) {
                        if (callback != null) {
                            if (result.isSuccess()) {
                                callback.success(new BranelinSDKLoginResult(BranelinSDKAccessToken.parse(result.getResult())));
                            } else {
                                callback.failure(result.getError());
                            }
                        }
                    }
                });
    }

    /**
     * Login with device.
     *
     * @param context  The context where the method is called.
     * @param request  Request parameter for Login with device.
     * @param callback Call back function on get result.
     */
    public void loginWithDevice(Context context, final LoginWithDeviceRequest request, final BranelinSDKCallback<BranelinSDKLoginResult> callback) {
        boolean createAccount = request != null && request.isCreateAccount();
        String activeCode = request == null ? null : request.getActiveCode();
        BaseTask.runTask(CmdLoginDevice.class, new LoginInfo(context, createAccount, activeCode),
                new BaseTask.TaskListener<LoginAccountInfo>() {
                    @Override
                    public void onResult(TaskResult<LoginAccountInfo> result) {
                        if (callback != null) {
                            if (result.isSuccess()) {
                                callback.success(new BranelinSDKLoginResult(BranelinSDKAccessToken.parse(result.getResult())));
                            } else {
                                callback.failure(result.getError());
                            }
                        }
                    }
                });
    }

    /**
     * Get mobile Auth Code.
     *
     * @param context     The context where the method is called.
     * @param phoneNumber Phone number.
     * @param callback    Call back function on get result.
     */
    public void fetchMobileAuthCode(Context context, String phoneNumber, final BranelinSDKCallback<String> callback) {
        // The code request always sends false for account creation and no active code.
        BaseTask.runTask(CmdGetMobileAuthCode.class, new MobileAuthStartInfo(context, false, phoneNumber, null),
                new BaseTask.TaskListener<String>() {
                    @Override
                    public void onResult(TaskResult<String> result) {
                        if (callback != null) {
                            if (result.isSuccess()) {
                                callback.success(result.getResult());
                            } else {
                                callback.failure(result.getError());
                            }
                        }
                    }
                });
    }

    /**
     * Login with mobile.
     *
     * @param context  The context where the method is called.
     * @param request  Request parameter for Login with mobile.
     * @param callback Call back function on get result.
     */
    public void loginWithMobile(Context context, final LoginWithMobileRequest request, final BranelinSDKCallback<BranelinSDKLoginResult> callback) {
        MobileAuthStartInfo mobileAuthStartInfo;
        // With a null request the task still runs with no phone number and no code, leaving the
        // failure to the task.
        if (request != null) {
            mobileAuthStartInfo = new MobileAuthStartInfo(context, request.isCreateAccount(), request.getPhoneNumber(), request.getActiveCode());
            // The verification code goes in through a setter, not the constructor.
            mobileAuthStartInfo.setCode(request.getCode());
        } else {
            mobileAuthStartInfo = new MobileAuthStartInfo(context, false, null, null);
        }
        BaseTask.runTask(CmdLoginMobile.class, mobileAuthStartInfo,
                new BaseTask.TaskListener<LoginAccountInfo>() {
                    @Override
                    public void onResult(TaskResult<LoginAccountInfo> result) {
                        if (callback != null) {
                            if (result.isSuccess()) {
                                callback.success(new BranelinSDKLoginResult(BranelinSDKAccessToken.parse(result.getResult())));
                            } else {
                                callback.failure(result.getError());
                            }
                        }
                    }
                });
    }

    /**
     * 查询Token是否有效
     *
     * @param context      The context where the method is called.
     * @param sessionToken The sessionToken to verify.
     * @param callback     Call back function on get result.
     */
    public void verifySessionToken(Context context, String sessionToken, final BranelinSDKCallback<String> callback) {
        // The token is passed as given; checking it is left to the task.
        BaseTask.runTask(CmdValidateToken.class, new TokenStartInfo(context, sessionToken),
                new BaseTask.TaskListener<String>() {
                    @Override
                    public void onResult(TaskResult<String> result) {
                        if (callback != null) {
                            if (result.isSuccess()) {
                                callback.success(result.getResult());
                            } else {
                                callback.failure(result.getError());
                            }
                        }
                    }
                });
    }

    /**
     * Link current to Google Play Game.
     *
     * @param context  The context where the method is called.
     * @param callback Call back function on get result.
     */
    public void linkGooglePlayGame(final Context context, final BranelinSDKCallback<LinkResult> callback) {
        this.linkGooglePlayGame(context, null, callback);
    }

    /**
     * Link current to Google Play Game.
     *
     * @param context  The context where the method is called.
     * @param request  Request parameter for Link with Google Play Game.
     * @param callback Call back function on get result.
     */
    public void linkGooglePlayGame(Context context, LinkRequest request, final BranelinSDKCallback<LinkResult> callback) {
        // The request is not used, so both overloads behave the same.
        BaseTask.runTask(CmdLinkGooglePlayGame.class, new TaskStartInfo(context),
                new BaseTask.TaskListener<LoginAccountInfo>() {
                    @Override
                    public void onResult(TaskResult<LoginAccountInfo> result) {
                        if (callback != null) {
                            if (result.isSuccess()) {
                                // Success returns an empty LinkResult; the updated link list has
                                // to be read again through fetchCurrentLinkedAccount.
                                callback.success(new LinkResult());
                            } else {
                                callback.failure(result.getError());
                            }
                        }
                    }
                });
    }

    /**
     * Link current to WeChat.
     *
     * @param context  The context where the method is called.
     * @param callback Call back function on get result.
     */
    public void linkWeChat(Context context, final BranelinSDKCallback<LinkResult> callback) {
        this.linkWeChat(context, null, callback);
    }

    /**
     * Link current to WeChat.
     *
     * @param context  The context where the method is called.
     * @param request  Request parameter for Link with WeChat.
     * @param callback Call back function on get result.
     */
    public void linkWeChat(Context context, LinkRequest request, final BranelinSDKCallback<LinkResult> callback) {
        // As with Google Play Game, the request is ignored.
        BaseTask.runTask(CmdLinkWeChat.class, new TaskStartInfo(context),
                new BaseTask.TaskListener<LoginAccountInfo>() {
                    @Override
                    public void onResult(TaskResult<LoginAccountInfo> result) {
                        if (callback != null) {
                            if (result.isSuccess()) {
                                callback.success(new LinkResult());
                            } else {
                                callback.failure(result.getError());
                            }
                        }
                    }
                });
    }

    /**
     * Link current to Facebook.
     *
     * @param context  The context where the method is called.
     * @param callback Call back function on get result.
     */
    public void linkFacebook(Context context, final BranelinSDKCallback<LinkResult> callback) {
        this.linkFacebook(context, null, callback);
    }

    /**
     * Link current to Facebook.
     *
     * @param context  The context where the method is called.
     * @param request  Request parameter for Link with Facebook.
     * @param callback Call back function on get result.
     */
    public void linkFacebook(Context context, LinkRequest request, final BranelinSDKCallback<LinkResult> callback) {
        // As with the other links, the request is ignored.
        BaseTask.runTask(CmdLinkFacebook.class, new TaskStartInfo(context),
                new BaseTask.TaskListener<LoginAccountInfo>() {
                    @Override
                    public void onResult(TaskResult<LoginAccountInfo> result) {
                        if (callback != null) {
                            if (result.isSuccess()) {
                                callback.success(new LinkResult());
                            } else {
                                callback.failure(result.getError());
                            }
                        }
                    }
                });
    }

    /**
     * 查询当前登录账号的关联关系
     *
     * @param context  The context where the method is called.
     * @param callback Call back function on get result.
     */
    public void fetchCurrentLinkedAccount(Context context, final BranelinSDKCallback<FetchLinkedAccountResult> callback) {
        this.fetchCurrentLinkedAccount(context, null, callback);
    }

    /**
     * 查询当前登录账号的关联关系
     *
     * @param context  The context where the method is called.
     * @param request  Request parameter for fetching the linked account.
     * @param callback Call back function on get result.
     */
    public void fetchCurrentLinkedAccount(Context context, FetchLinkedAccountRequest request, final BranelinSDKCallback<FetchLinkedAccountResult> callback) {
        // Read from the local store only; no network call is made.
        LoginAccountInfo info = AccountStore.from(context).getCurrentAccount();
        if (info != null) {
            BranelinSDKLinkedAccount account = new BranelinSDKLinkedAccount();
            DataDispatcher.dispatchData(account, info);
            // callback is used without a null check here, unlike the task-based methods, so a null
            // callback throws.
            callback.success(new FetchLinkedAccountResult(account));
        } else {
            // Error code 10021 with message "notLogin" is returned when no account is stored.
            callback.failure(BranelinSDKError.newBuilder(10021).setMessage("notLogin").build());
        }
    }

    /**
     * 自动登录账号并且绑定所有能绑定的账号
     *
     * @param activity The activity where the method is called.
     * @param callback Call back function on get result.
     */
    public void autoLoginAndLink(Activity activity, final BranelinSDKCallback<BranelinSDKLoginResult> callback) {
        // Unknow as the preferred type leaves the choice of login to CmdLogin.
        this.autoLoginAndLink(activity, BranelinSDKAccountType.Unknow, callback);
    }

    /**
     * 自动登录账号并且绑定所有能绑定的账号
     *
     * @param activity The activity where the method is called.
     * @param callback Call back function on get result.
     */
    public void autoLoginAndLinkWithGooglePlayPriority(Activity activity, final BranelinSDKCallback<BranelinSDKLoginResult> callback) {
        Log.i("LManager", "autoLoginAndLinkWithGooglePlayPriority");
        this.autoLoginAndLink(activity, BranelinSDKAccountType.Google, callback);
    }

    /**
     * 自动登录账号并且绑定所有能绑定的账号
     *
     * @param activity The activity where the method is called.
     * @param callback Call back function on get result.
     */
    public void autoLoginAndLinkWithWeChatPriority(Activity activity, final BranelinSDKCallback<BranelinSDKLoginResult> callback) {
        Log.i("LManager", "autoLoginAndLinkWithWeChatPriority");
        this.autoLoginAndLink(activity, BranelinSDKAccountType.WeChat, callback);
    }

    /**
     * 自动登录账号并且绑定所有能绑定的账号
     *
     * @param activity The activity where the method is called.
     * @param callback Call back function on get result.
     */
    public void autoLoginAndLinkWithFacebookPriority(Activity activity, final BranelinSDKCallback<BranelinSDKLoginResult> callback) {
        Log.i("LManager", "autoLoginAndLinkWithFacebookPriority");
        this.autoLoginAndLink(activity, BranelinSDKAccountType.Facebook, callback);

    }

    /**
     * 自动登录账号并且绑定所有能绑定的账号
     *
     * @param activity    The activity where the method is called.
     * @param accountType Pointed prior account type.
     * @param callback    Call back function on get result.
     */
    public void autoLoginAndLink(Activity activity, BranelinSDKAccountType accountType, final BranelinSDKCallback<BranelinSDKLoginResult> callback) {
        // accountType must not be null; its name is passed as the preferred login type.
        String preferType = accountType.getName();
        LoginTypeStartInfo loginStartInfo = new LoginTypeStartInfo(activity);
        BaseTask.runTask(CmdLogin.class, loginStartInfo.setLoginType(preferType),
                new BaseTask.TaskListener<LoginAccountInfo>() {
                    @Override
                    public void onResult(TaskResult<LoginAccountInfo> result) {
                        // Failure is handled first and returns early, so success is never reported
                        // after a failure.
                        if (result.isFailed()) {
                            if (callback != null) {
                                callback.failure(result.getError());
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.success(new BranelinSDKLoginResult(BranelinSDKAccessToken.parse(result.getResult())));
                        }
                    }
                });
    }

    /**
     * 获取上一次的登录方式。如果没登录过，返回 null
     *
     * @param context The context where the method is called.
     * @return 上次登录方式
     */
    public BranelinSDKAccountType lastLoginType(Context context) {
        // Returns null when no last type is recorded or its name is blank.
        BaseLoginResult.LoginType loginType = CommonLoginManager.getInstance().getLastLoginType(context);
        String type = loginType == null ? null : loginType.getTypeName();
        if (StringUtil.isBlank(type)) {
            return null;
        }
        // A non-blank name still goes through parse, so the type returned depends on that mapping.
        return BranelinSDKAccountType.parse(type);
    }

    /**
     * Holder idiom: the instance is built when this class is first loaded inside getInstance.
     */
    private static class SingletonHolder {
        static BranelinSDKLoginManager instance = new BranelinSDKLoginManager();
    }

}
