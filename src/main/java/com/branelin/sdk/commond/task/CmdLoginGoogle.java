/*
 * Performs a GOOGLE_PLAY_GAME login through CommonLoginManager.login and maps its outcomes onto
 * the task callback. Success finishes with the account, failure forwards the error, and cancel
 * becomes code 2 "cancel". A null or non-Activity context fails at once with code 4
 * "contextError".
 */
package com.branelin.sdk.commond.task;

import android.app.Activity;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.BaseLoginResult;
import com.branelin.sdk.login.CommonLoginManager;
import app.task.LoginInfo;
import account.LoginAccountInfo;

/**
 * Task that logs in with Google, with the account-creation flag and active code from
 * LoginInfo, once SDK init has finished.
 */
public class CmdLoginGoogle extends SdkinitDependentTask<LoginInfo, LoginAccountInfo>{

    @Override
    public String getTaskName() {
        return "CmdLoginGoogle";
    }

    @Override
    protected void onSdkinitFinish(LoginInfo loginStartInfo, final TaskCallback callbackHelper) {
        if(loginStartInfo.getContext() != null && loginStartInfo.getContext() instanceof Activity){
            // Unlike CmdLogin, no Play services check or DEVICE fallback happens here; the
            // GOOGLE_PLAY_GAME login is requested as is, with the caller's account-creation flag
            // and active code.
            CommonLoginManager.getInstance().login((Activity) loginStartInfo.getContext(), BaseLoginResult.LoginType.GOOGLE_PLAY_GAME,loginStartInfo.isCreateAccount(), loginStartInfo.getActiveCode(), new CommonLoginManager.LoginCallback() {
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
