/*
 * Runs the GameCenterSDK login as a task and reports the outcome through AbstractLoginManager's
 * callbacks. login and silentLogin both go through startLogin, which starts OppoNetLoginTask with
 * a request carrying the Activity and the silent flag. The task checks the context, logs an event,
 * and calls doLogin, then doGetTokenAndSsoid once doLogin succeeds. The parsed token and ssoid
 * become an OppoNetAccount inside an OppoNetLoginResult, which the task listener hands to
 * onSuccess or onCancel. Task errors go to onFailure.
 */
package com.branelin.sdk.login.oppoNet;

import android.app.Activity;
import android.content.Context;

import com.base.util.LogUtil;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.branelin.core.BranelinSDKEvents;
import com.branelin.core.BranelinSDKModuleInfo;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.AbstractLoginManager;
import com.branelin.sdk.task.BaseTask;
import com.branelin.sdk.task.SingleTask;
import com.branelin.sdk.task.TaskResult;
import com.branelin.sdk.task.TaskStartInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoNetLoginManager extends AbstractLoginManager<OppoNetAccount> {

    AbstractLoginManager.LoginCallback<OppoNetAccount> loginCallback = null;

    @Override
    public void login(Activity context, final AbstractLoginManager.LoginCallback<OppoNetAccount> loginCallback) {
        startLogin(context,false,loginCallback);
    }



    /**
     * Returns the shared manager; the JVM creates it when the holder class is first initialized,
     * which happens on the first call here.
     */
    public static OppoNetLoginManager getInstance() {
        return OppoNetSingletonHolder.instance;
    }

    @Override
    public void logout(Activity context, LogoutCallback logoutCallback) {
    }

    @Override
    public void silentLogin(Activity context, final AbstractLoginManager.LoginCallback<OppoNetAccount> loginCallback) {
        startLogin(context, true, loginCallback);
    }

    /**
     * login and silentLogin differ only in the silent flag, which the task records in its logged
     * event. With a null callback the task still runs but its outcome is dropped.
     */
    private void startLogin(final Activity context, final boolean silent, final AbstractLoginManager.LoginCallback<OppoNetAccount> loginCallback) {
        BaseTask.runTask(OppoNetLoginTask.class, new OppoNetLoginRequest(context, silent), new BaseTask.TaskListener<OppoNetLoginResult>() {
            @Override
            public void onResult(TaskResult<OppoNetLoginResult> result) {
                if (loginCallback == null) {
                    return;
                }
                // getResult is only read when the task did not fail.
                if (result.isFailed()) {
                    loginCallback.onFailure(result.getError());
                } else {
                    if (result.getResult().isCancelled()) {
                        loginCallback.onCancel();
                    } else {
                        loginCallback.onSuccess(result.getResult().getAccount());
                    }
                }
            }
        });
    }

    private static class OppoNetSingletonHolder {
        static OppoNetLoginManager instance = new OppoNetLoginManager();
    }

    public static class OppoNetLoginTask extends OppoNetAccountBaseTask<OppoNetLoginRequest, OppoNetLoginResult> {


        /**
         * Each failing step has its own error code: 4 for a bad context, 10037 when doLogin
         * reports failure or throws, 10038 when fetching the token fails, and 10039 when the token
         * reply cannot be parsed.
         */
        @Override
        protected void onStart(final OppoNetLoginRequest request, final BaseTask<OppoNetLoginRequest, OppoNetLoginResult>.TaskCallback completer) {
            if (request.getContext() == null) {
                completer.onError(BranelinSDKError.newBuilder(4)
                        .setMessage("contextEmpty")
                        .setDomain("SDKErrorDomainSDKClient")
                        .build());
                return;
            }

            // A non-null context that is not an Activity is also rejected; the message appends its
            // class name, e.g. contextNotActivity:android.app.Application.
            if (!(request.getContext() instanceof Activity)) {
                completer.onError(BranelinSDKError.newBuilder(4)
                        .setMessage("contextNotActivity:"+request.getContext().getClass().getName())
                        .setDomain("SDKErrorDomainSDKClient")
                        .build());
                return;
            }
	        
	        // Double-brace initialization: an anonymous HashMap subclass adds the single
	        // isSilently entry in its instance initializer before the event is logged.
	        BranelinSDKEvents.logSDKInfo("SDK_OppoNetLogin", new HashMap() {
		        {
			        put("isSilently", request.isSilent());
		        }
	        }, new BranelinSDKModuleInfo("sdk", "opponetlogin"));

            try {
                // doGetTokenAndSsoid is requested only from inside doLogin's success callback, so
                // the token is fetched after doLogin reports success.
                GameCenterSDK.getInstance().doLogin(request.getContext(), new ApiCallback() {
                    @Override
                    public void onSuccess(String resultMsg) {
                        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
                            @Override
                            public void onSuccess(String resultMsg) {
                                try {
                                    // The reply must be a JSON object with fields token and ssoid;
                                    // getString throws JSONException when either is absent, which
                                    // leads to error 10039 with the raw reply as its message.
                                    JSONObject jsonObject = new JSONObject(resultMsg);
                                    String token = jsonObject.getString("token");
                                    try {
                                        // The token is URL-encoded as UTF-8 before it is stored,
                                        // e.g. a/b+c= becomes a%2Fb%2Bc%3D; if encoding throws,
                                        // the raw token is kept and login continues.
                                        token = URLEncoder.encode(token, "UTF-8");
                                    } catch (UnsupportedEncodingException e1) {
                                        LogUtil.e("编码错误");
                                        e1.printStackTrace();
                                    }

                                    String ssoid = jsonObject.getString("ssoid");
                                    OppoNetLoginResult loginResult = new OppoNetLoginResult();
                                    loginResult.setAccount(new OppoNetAccount(token, ssoid));
                                    completer.onFinish(loginResult);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    completer.onError(BranelinSDKError.newBuilder(10039).setMessage(resultMsg).setDomain("SDKErrorDomainSDKClient").build());
                                }
                            }

                            @Override
                            public void onFailure(String error, int code) {
                                completer.onError(BranelinSDKError.newBuilder(10038).setMessage(error).setDomain("SDKErrorDomainSDKClient").build());
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        completer.onError(BranelinSDKError.newBuilder(10037).setMessage(error).setDomain("SDKErrorDomainSDKClient").build());
                    }
                });
            } catch (Exception e) {
                // Covers exceptions thrown while starting doLogin; these reuse code 10037, the
                // same code as a reported login failure.
                e.printStackTrace();
                completer.onError(BranelinSDKError.newBuilder(10037).setMessage(e.getMessage()).setDomain("SDKErrorDomainSDKClient").build());
            }
        }

        @Override
        public String getTaskName() {
            return "OppoNetLoginTask";
        }
    }

    /**
     * Carries the task output to the listener: the built account, and a cancelled flag that
     * defaults to false. The setters return this for chaining.
     */
    private static class OppoNetLoginResult {
        OppoNetAccount account;
        boolean cancelled = false;

        public OppoNetAccount getAccount() {
            return account;
        }

        public OppoNetLoginResult setAccount(OppoNetAccount account) {
            this.account = account;
            return this;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public OppoNetLoginResult setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
            return this;
        }
    }

    /**
     * Task input: the context passed to TaskStartInfo plus the silent flag; the one-argument
     * constructor sets silent to false.
     */
    static class OppoNetLoginRequest extends TaskStartInfo {
        boolean silent = false;

        public OppoNetLoginRequest(Context context, boolean silent) {
            super(context);
            this.silent = silent;
        }

        public OppoNetLoginRequest(Context context) {
            this(context, false);
        }

        public boolean isSilent() {
            return silent;
        }


    }

    /**
     * getSingleTag returns this abstract class itself. OppoNetLoginTask does not override it, so
     * it reports this base class as its tag rather than its own class.
     */
    public static abstract class OppoNetAccountBaseTask<StartInfo extends TaskStartInfo, FinishMessage> extends SingleTask<StartInfo, FinishMessage> {
        @Override
        protected Class<? extends SingleTask> getSingleTag() {
            return OppoNetAccountBaseTask.class;
        }
    }
}
