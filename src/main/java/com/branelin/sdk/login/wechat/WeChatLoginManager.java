/*
 * Runs a WeChat login as a task and returns the user's open id, reusing one saved in the
 * "wechat_login" preferences when present. login and silentLogin both go through startLoginTask,
 * which runs WeChatLoginTask and maps its LoginResult to the caller's callback. With no saved id,
 * the task registers Activity lifecycle callbacks on the Application, and then getPermission sends
 * an authorization request through the WeChat SDK. The onWeChatLoginAuth* methods unregister those
 * callbacks and report through loginListener. curApp, callbacks and loginListener are all set in
 * the task's onStart, so those methods depend on a task having started first.
 */
package com.branelin.sdk.login.wechat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.base.util.LogUtil;
import com.branelin.core.BranelinSDKEvents;
import com.branelin.core.BranelinSDKModuleInfo;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.commond.task.GetWeChatOpenIdTask;
import com.branelin.sdk.login.AbstractLoginManager;
import com.branelin.sdk.task.BaseTask;
import com.branelin.sdk.task.SingleTask;
import com.branelin.sdk.task.TaskResult;
import com.branelin.sdk.task.TaskStartInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import sdk.info.SdkInfo;

public class WeChatLoginManager extends AbstractLoginManager<WeChatLoginResult> implements WeChatLoginCallback {

    private static class InstanceHolder {
        static WeChatLoginManager instance = new WeChatLoginManager();
    }

    public static WeChatLoginManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void logout(Activity context, LogoutCallback callback) {

    }

    /**
     * Interactive and silent login differ only in the silent flag stored in LoginStartInfo, and
     * both take the startLoginTask path.
     */
    @Override
    public void login(Activity context, LoginCallback<WeChatLoginResult> callback) {
        startLoginTask(context, false, callback);
    }

    @Override
    public void silentLogin(Activity context, LoginCallback<WeChatLoginResult> callback) {
        startLoginTask(context, true, callback);
    }

    /**
     * Translates the task outcome: a task error goes to onFailure, a result with cancelled set
     * goes to onCancel, and anything else goes to onSuccess with the open id and a null access
     * token.
     */
    private void startLoginTask(Activity context, boolean silent, final LoginCallback<WeChatLoginResult> callback) {
        BaseTask.runTask(WeChatLoginTask.class, new LoginStartInfo(context, silent), new BaseTask.TaskListener<LoginResult>() {
            @Override
            public void onResult(TaskResult<LoginResult> result) {
                // With a null callback the task still runs and may still save an open id; only the
                // report is dropped.
                if (callback == null) return;
                // The error check comes first, and getResult is only read when the task did not
                // fail.
                if (result.isFailed()) {
                    callback.onFailure(result.getError());
                } else if (result.getResult().isCancelled()) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new WeChatLoginResult(result.getResult().getOpenId(), null));
                }
            }
        });
    }

    /**
     * 接入微信登陆，申请权限，触发微信登陆
     */
    private BranelinSDKError getPermission(LoginStartInfo startInfo) {

        // Returns null once the request has been sent, or an error: 10053 if registerApp fails,
        // 10054 if the WeChat client is not installed, and 10055 if sendReq returns false. As a
        // side effect it stores the configured app id in wechatAppid.
        wechatAppid = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_WECHAT_APPID, startInfo.getContext());
        LogUtil.d("正在调起微信登录");
        IWXAPI api = WXAPIFactory.createWXAPI(startInfo.getContext(), null, false);
        if (!api.registerApp(wechatAppid)) {
            return BranelinSDKError.newBuilder(10053)
                    .setMessage("WeChatLoginInitError")
                    .setDomain("SDKErrorDomainSDKClient")
                    .setException(new Exception("register app return false")).build();
        }
        // 判断微信客户端是否安装
        if (!api.isWXAppInstalled()) {
            LogUtil.e("微信客户端没有安装");
            return BranelinSDKError.newBuilder(10054)
                    .setMessage("WeChatLoginClientNotInstall")
                    .setDomain("SDKErrorDomainSDKClient")
                    .setException(new Exception("WeChat not install")).build();
        }
        // A true sendReq only means the request went out. The login outcome is not reported here;
        // the task stays open until loginListener or the lifecycle callback finishes it.
        SendAuth.Req req = new SendAuth.Req();
        //授权读取用户信息
        req.scope = "snsapi_userinfo";
        //自定义信息
        req.state = "wechat_sdk_demo_test";
        //向微信请求授权后,微信用户界面弹出「授权页面」
        boolean sendReq = api.sendReq(req);
        LogUtil.d("sendReq:" + sendReq);
        if (!sendReq) {
            LogUtil.e("客户端启动失败，不支持微信登录");
            return BranelinSDKError.newBuilder(10055)
                    .setMessage("WeChatClientLaunchError")
                    .setDomain("SDKErrorDomainSDKClient")
                    .setException(new Exception("sendReq return false")).build();
        }
        return null;
    }

    /**
     * 微信登陆，授权成功或失败都需要在app生命周期内注销监听
     */
    private static Application curApp;
    /**
     * Static state shared by the task and the auth callbacks. Each login without a saved open id
     * overwrites the pair, and the callbacks below use it to unregister the lifecycle listener.
     */
    private static Application.ActivityLifecycleCallbacks callbacks;

    /**
     * Unregisters first so that a later resume of the starting Activity cannot also finish the
     * task as cancelled. It then exchanges authCode for an open id, and either outcome goes to
     * loginListener.
     */
    @Override
    public void onWeChatLoginAuthSuccess(final String authCode) {
        // 在app生命周期内注销监听
        curApp.unregisterActivityLifecycleCallbacks(callbacks);
        GetWeChatOpenIdTask getWeChatOpenIdTask = new GetWeChatOpenIdTask();
        getWeChatOpenIdTask.requestOpenId(new GetWeChatOpenIdTask.OpenIdCallback() {
            @Override
            public void onOpenId(String openId) {
                loginListener.onSuccess(new WeChatLoginResult(openId, null));
            }

            @Override
            public void onError(BranelinSDKError error) {
                loginListener.onFailure(error);
            }
        }, authCode);

    }

    /**
     * Uses the error text as both the message and the exception of a 10057 error.
     */
    @Override
    public void onWeChatLoginAuthFailure(String error) {
        // 在app生命周期内注销监听
        curApp.unregisterActivityLifecycleCallbacks(callbacks);
        loginListener.onFailure(BranelinSDKError.newBuilder(10057)
                .setMessage(error)
                .setDomain("SDKErrorDomainSDKClient")
                .setException(new Exception(error))
                .build());

    }

    @Override
    public void onWeChatLoginAuthCancel() {
        // 在app生命周期内注销监听
        curApp.unregisterActivityLifecycleCallbacks(callbacks);
        loginListener.onCancel();
    }

    /**
     * Replaced by each WeChatLoginTask.onStart and used without a null check by the three auth
     * callbacks.
     */
    LoginCallback<WeChatLoginResult> loginListener = null;

    public String wechatAppid = null;


    public static class WeChatLoginTask extends WeChatAccountBaseTask<LoginStartInfo, LoginResult> {

        /**
         * Checks the context and installs loginListener. It then either finishes at once with a
         * saved open id or starts authorization and leaves the task open.
         */
        @Override
        protected void onStart(final LoginStartInfo startInfo, final BaseTask<LoginStartInfo, LoginResult>.TaskCallback finisher) {
            if (startInfo.getContext() == null) {
                finisher.onError(BranelinSDKError.newBuilder(4)
                        .setMessage("contextEmpty")
                        .setDomain("SDKErrorDomainSDKClient")
                        .build());
                return;
            }
            // An Activity is needed for the getApplication and getLocalClassName calls below; any
            // other Context fails with error 4 naming its class.
            if (!(startInfo.getContext() instanceof Activity)) {
                finisher.onError(BranelinSDKError.newBuilder(4)
                        .setMessage("contextNotActivity:" + startInfo.getContext().getClass().getName())
                        .setDomain("SDKErrorDomainSDKClient")
                        .build());

                return;
            }
            BranelinSDKEvents.logSDKInfo("SDK_WeChatLogin", new BranelinSDKModuleInfo("sdk", "wechatlogin"));
            // Installed before authorization starts so that later results reach this task's
            // finisher; the previous task's listener is discarded.
            getInstance().loginListener = new LoginCallback<WeChatLoginResult>() {
                @Override
                public void onSuccess(WeChatLoginResult result) {
                    // commit writes synchronously, so the next login finds the open id at the
                    // saved-id check and skips WeChat.
                    startInfo.getContext().getSharedPreferences("wechat_login", Context.MODE_PRIVATE).edit().putString("openid", result.getOpenId()).commit();
                    finisher.onFinish(new LoginResult().withOpenId(result.getOpenId()));
                }

                @Override
                public void onFailure(BranelinSDKError error) {
                    finisher.onError(error);
                }

                @Override
                public void onCancel() {
                    finisher.onFinish(new LoginResult().withCancelled(true));
                }
            };
            /**
             * 获取保存的openid，如果没有则重新调起授权界面
             */
            String openId = startInfo.getContext().getSharedPreferences("wechat_login", Context.MODE_PRIVATE).getString("openid", "");
            // getString defaults to "", so a missing key and an empty stored value both start
            // authorization. A stored "abc" instead finishes at once, and the caller gets
            // WeChatLoginResult("abc", null).
            if (openId.length() == 0) {
                // 异步操作
                curApp = ((Activity) startInfo.getContext()).getApplication();
                // Registered before sendReq so it is already listening when the user returns. If
                // the starting Activity resumes (matched by local class name only) before an auth
                // callback unregisters it, the login finishes as cancelled and the listener
                // removes itself.
                callbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        LogUtil.d("WeChatLoginTask---onActivityResumed：" + activity.getLocalClassName());

                        // 回到发起登录的Activity
                        if (((Activity) startInfo.getContext()).getLocalClassName().equals(activity.getLocalClassName())) {
                            // 这里表示取消
                            finisher.onFinish(new LoginResult().withCancelled(true));
                            // 在app生命周期内注销监听
                            curApp.unregisterActivityLifecycleCallbacks(this);
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }
                };
                // 注册回调
                curApp.registerActivityLifecycleCallbacks(callbacks);
                /**
                 * 打开带授权界面的微信
                 */
                BranelinSDKError error = getInstance().getPermission(startInfo);
                // On an immediate error the listener is removed before failing, so a later resume
                // cannot also finish the task as cancelled.
                if (error != null) {
                    // 在app生命周期内注销监听
                    curApp.unregisterActivityLifecycleCallbacks(callbacks);
                    finisher.onError(error);
                }

            } else {
                //用户已经授权过，直接使用保存的openid
                finisher.onFinish(new LoginResult().withOpenId(openId));
            }

        }

        @Override
        public String getTaskName() {
            return "WeChatLoginTask";
        }
    }

    /**
     * Carries either an open id, or cancelled set to true with a null open id; the with methods
     * return this so calls can be chained.
     */
    private static class LoginResult {
        String openId;
        boolean cancelled = false;

        public String getOpenId() {
            return openId;
        }

        public LoginResult withOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public LoginResult withCancelled(boolean cancelled) {
            this.cancelled = cancelled;
            return this;
        }
    }


    /**
     * The one-argument constructor defaults silent to false.
     */
    static class LoginStartInfo extends TaskStartInfo {
        boolean silent = false;

        public LoginStartInfo(Context context, boolean silent) {
            super(context);
            this.silent = silent;
        }

        public LoginStartInfo(Context context) {
            this(context, false);
        }

        public boolean isSilent() {
            return silent;
        }
    }

    /**
     * getSingleTag returns the base class rather than getClass(), so every subclass reports the
     * same tag.
     */
    public abstract static class WeChatAccountBaseTask<StartInfo extends TaskStartInfo, FinishMessage>
            extends SingleTask<StartInfo, FinishMessage> {
        @Override
        protected Class<? extends SingleTask> getSingleTag() {
            return WeChatAccountBaseTask.class;
        }
    }
}
