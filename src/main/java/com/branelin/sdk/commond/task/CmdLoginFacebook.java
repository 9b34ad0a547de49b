/*
 * Performs a FACEBOOK login through CommonLoginManager.login and maps its outcomes onto the task
 * callback. The returned account finishes the task, a failure is forwarded unchanged, and a cancel
 * becomes code 2 "cancel". Without an Activity context, null included, no login starts and the
 * task fails with code 4 "contextError". The start info and callback are also kept in fields on
 * each call.
 */
package com.branelin.sdk.commond.task;

import android.app.Activity;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.BaseLoginResult;
import com.branelin.sdk.login.CommonLoginManager;
import app.task.LoginInfo;
import account.LoginAccountInfo;

/**
 * Task that logs in with Facebook, with the account-creation flag and active code from
 * LoginInfo, after SDK init.
 */
public class CmdLoginFacebook extends SdkinitDependentTask<LoginInfo, LoginAccountInfo> {

    /**
     * Overwritten with each onSdkinitFinish call's arguments; the login callbacks below use the
     * callbackHelper parameter directly.
     */
    LoginInfo startInfo = null;
    TaskCallback mTaskCallback = null;

    @Override
    public String getTaskName() {
        return "CmdLoginFacebook";
    }

    @Override
    protected void onSdkinitFinish(LoginInfo loginStartInfo, final TaskCallback callbackHelper) {
        startInfo = loginStartInfo;
        mTaskCallback = callbackHelper;

        // A null context fails instanceof too, so it takes the else branch instead of reaching the
        // cast.
        if (loginStartInfo.getContext() != null && loginStartInfo.getContext() instanceof Activity) {
            // The account-creation flag and active code from LoginInfo are passed through without
            // change.
            CommonLoginManager.getInstance().login((Activity) loginStartInfo.getContext(), BaseLoginResult.LoginType.FACEBOOK, loginStartInfo.isCreateAccount(), loginStartInfo.getActiveCode(), new CommonLoginManager.LoginCallback() {
                @Override
                public void onSucceed(LoginAccountInfo loginResult) {
                    callbackHelper.onFinish(loginResult);
                }

                @Override
                public void onFail(BranelinSDKError e) {
                    callbackHelper.onError(e);
                }

                @Override
                public void onCancel() {
                    callbackHelper.onError(BranelinSDKError.newBuilder(2).setMessage("cancel").build());
                }
            });
        } else {
            callbackHelper.onError(BranelinSDKError.newBuilder(4).setMessage("contextError").build());
        }
    }

    @Override
    protected boolean onSdkinitError(LoginInfo arg, BranelinSDKError error) {
        return false;
    }
}
