/*
 * Performs a DEVICE login through CommonLoginManager.login and maps its outcomes onto the task
 * callback. Success finishes with the returned account, failure forwards the error as given, and
 * cancel becomes code 2 "cancel". A context that is null or not an Activity ends the task with
 * code 4 "contextError" without starting a login.
 */
package com.branelin.sdk.commond.task;

import android.app.Activity;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.BaseLoginResult;
import com.branelin.sdk.login.CommonLoginManager;
import app.task.LoginInfo;
import account.LoginAccountInfo;

/**
 * Task that logs in with a device account, with the account-creation flag and active code from
 * LoginInfo, after SDK init.
 */
public class CmdLoginDevice extends SdkinitDependentTask<LoginInfo, LoginAccountInfo>{

    @Override
    public String getTaskName() {
        return "CmdLoginDevice";
    }

    @Override
    protected void onSdkinitFinish(LoginInfo loginStartInfo, final TaskCallback callbackHelper) {
        // instanceof rejects null as well, so the cast below runs only on an Activity.
        if(loginStartInfo.getContext() != null && loginStartInfo.getContext() instanceof Activity){
            // The account-creation flag and active code go to the manager unchanged; this task
            // adds no defaults of its own.
            CommonLoginManager.getInstance().login((Activity) loginStartInfo.getContext(), BaseLoginResult.LoginType.DEVICE,loginStartInfo.isCreateAccount(), loginStartInfo.getActiveCode(), new CommonLoginManager.LoginCallback() {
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
        }else{
            callbackHelper.onError(BranelinSDKError.newBuilder(4).setMessage("contextError").build());
        }
    }

    @Override
    protected boolean onSdkinitError(LoginInfo arg, BranelinSDKError error) {
        return false;
    }

}
