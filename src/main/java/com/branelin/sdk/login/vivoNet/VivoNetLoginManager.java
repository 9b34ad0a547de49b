/*
 * Runs the VivoUnionSDK login as a task and reports the outcome through AbstractLoginManager's
 * callbacks. login and silentLogin both call startLogin, which starts VivoNetLoginTask with the
 * Activity and the silent flag. The task validates the context, logs an event, registers an
 * account callback, and then calls VivoUnionSDK.login. The callback finishes the task with either
 * a VivoNetAccount or a cancelled result. The listener maps these to onSuccess or onCancel, and
 * maps task errors to onFailure.
 */
package com.branelin.sdk.login.vivoNet;

import android.app.Activity;
import android.content.Context;

import com.branelin.core.BranelinSDKEvents;
import com.branelin.core.BranelinSDKModuleInfo;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.AbstractLoginManager;
import com.branelin.sdk.purchase.vivo.VivoPurchaseState;
import com.branelin.sdk.task.BaseTask;
import com.branelin.sdk.task.SingleTask;
import com.branelin.sdk.task.TaskResult;
import com.branelin.sdk.task.TaskStartInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;

public class VivoNetLoginManager extends AbstractLoginManager<VivoNetAccount> {

    AbstractLoginManager.LoginCallback<VivoNetAccount> loginCallback = null;

    @Override
    public void login(Activity context, final AbstractLoginManager.LoginCallback<VivoNetAccount> loginCallback) {
        startLogin(context,false,loginCallback);
    }



    /**
     * Returns the shared manager; the JVM creates it on the first call, when the holder class is
     * initialized.
     */
    public static VivoNetLoginManager getInstance() {
        return VivoNetSingletonHolder.instance;
    }

    @Override
    public void logout(Activity context, LogoutCallback logoutCallback) {
    }

    @Override
    public void silentLogin(Activity context, final AbstractLoginManager.LoginCallback<VivoNetAccount> loginCallback) {
        startLogin(context, true, loginCallback);
    }

    /**
     * The silent flag only travels in the request and is recorded in the logged event. A null
     * callback lets the task run but drops its outcome.
     */
    private void startLogin(final Activity context, final boolean silent, final AbstractLoginManager.LoginCallback<VivoNetAccount> loginCallback) {
        BaseTask.runTask(VivoNetLoginTask.class, new VivoNetLoginRequest(context, silent), new BaseTask.TaskListener<VivoNetLoginResult>() {
            @Override
            public void onResult(TaskResult<VivoNetLoginResult> result) {
                if (loginCallback == null) {
                    return;
                }
                if (result.isFailed()) {
                    loginCallback.onFailure(result.getError());
                } else {
                    // A cancelled result, built by the akr callback, has no account, so checking
                    // it first keeps onSuccess from receiving a null account.
                    if (result.getResult().isCancelled()) {
                        loginCallback.onCancel();
                    } else {
                        loginCallback.onSuccess(result.getResult().getAccount());
                    }
                }
            }
        });
    }

    private static class VivoNetSingletonHolder {
        static VivoNetLoginManager instance = new VivoNetLoginManager();
    }

    public static class VivoNetLoginTask extends VivoNetAccountBaseTask<VivoNetLoginRequest, VivoNetLoginResult> {


        /**
         * Rejects a missing or non-Activity context with error code 4, since both VivoUnionSDK
         * calls cast the context to Activity. Any exception thrown while registering or starting
         * login becomes error 10040.
         */
        @Override
        protected void onStart(final VivoNetLoginRequest request, final BaseTask<VivoNetLoginRequest, VivoNetLoginResult>.TaskCallback completer) {
            if (request.getContext() == null) {
                completer.onError(BranelinSDKError.newBuilder(4)
                        .setMessage("contextEmpty")
                        .setDomain("SDKErrorDomainSDKClient")
                        .build());
                return;
            }

            if (!(request.getContext() instanceof Activity)) {
                completer.onError(BranelinSDKError.newBuilder(4)
                        .setMessage("contextNotActivity:"+request.getContext().getClass().getName())
                        .setDomain("SDKErrorDomainSDKClient")
                        .build());
                return;
            }
	        
	        BranelinSDKEvents.logSDKInfo("SDK_VivoNetLogin", new HashMap() {
		        {
			        put("isSilently", request.isSilent());
		        }
	        }, new BranelinSDKModuleInfo("sdk", "vivonetlogin"));

            try {
                // The callback is registered before login is started, so it is in place when the
                // login reports back.
                VivoUnionSDK.registerAccountCallback((Activity) request.getContext(), new VivoAccountCallback() {
                    @Override
                    public void L(String name, String openId, String authToken) {
                        // Stores the openId in the static VivoPurchaseState field, shared with the
                        // purchase code, before finishing; the name argument is unused.
                        VivoPurchaseState.openId = openId;
                        VivoNetLoginResult loginResult = new VivoNetLoginResult();
                        // The constructor takes authToken first, so the callback's openId and
                        // authToken are passed in reverse order here.
                        loginResult.setAccount(new VivoNetAccount(authToken, openId));
                        completer.onFinish(loginResult);
                    }

                    @Override
                    public void akr() {
                        // Finishes normally rather than with an error: the result is flagged
                        // cancelled and holds no account, and startLogin turns it into onCancel.
                        VivoNetLoginResult loginResult = new VivoNetLoginResult();
                        loginResult.setCancelled(true);
                        completer.onFinish(loginResult);
                    }

                    @Override
                    public void jF(int code) {

                    }
                });
                VivoUnionSDK.login((Activity) request.getContext());

            } catch (Exception e) {
                e.printStackTrace();
                completer.onError(BranelinSDKError.newBuilder(10040).setMessage(e.getMessage()).setDomain("SDKErrorDomainSDKClient").build());
            }
        }

        @Override
        public String getTaskName() {
            return "VivoNetLoginTask";
        }
    }

    /**
     * Carries the task output to the listener: the account, and a cancelled flag that defaults to
     * false. The setters return this for chaining.
     */
    private static class VivoNetLoginResult {
        VivoNetAccount account;
        boolean cancelled = false;

        public VivoNetAccount getAccount() {
            return account;
        }

        public VivoNetLoginResult setAccount(VivoNetAccount account) {
            this.account = account;
            return this;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public VivoNetLoginResult setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
            return this;
        }
    }

    /**
     * Task input: the context for TaskStartInfo plus the silent flag, which the one-argument
     * constructor sets to false.
     */
    static class VivoNetLoginRequest extends TaskStartInfo {
        boolean silent = false;

        public VivoNetLoginRequest(Context context, boolean silent) {
            super(context);
            this.silent = silent;
        }

        public VivoNetLoginRequest(Context context) {
            this(context, false);
        }

        public boolean isSilent() {
            return silent;
        }


    }

    /**
     * getSingleTag returns this abstract class itself. VivoNetLoginTask does not override it, so
     * it reports this base class as its tag.
     */
    public static abstract class VivoNetAccountBaseTask<StartInfo extends TaskStartInfo, FinishMessage> extends SingleTask<StartInfo, FinishMessage> {
        @Override
        protected Class<? extends SingleTask> getSingleTag() {
            return VivoNetAccountBaseTask.class;
        }
    }
}
