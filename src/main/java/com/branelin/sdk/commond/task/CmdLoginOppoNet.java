package com.branelin.sdk.commond.task;

import android.app.Activity;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.BaseLoginResult;
import com.branelin.sdk.login.CommonLoginManager;
import taskinfo.LoginInfo;
import account.LoginAccountInfo;

/**
 * Task that logs in with the token and user id from LoginInfo after SDK init, using the GOOGLE
 * login type.
 */
public class CmdLoginOppoNet extends SdkinitDependentTask<LoginInfo, LoginAccountInfo> {

    @Override
    public String getTaskName() {
        return "CmdLoginOppoNet";
    }

    @Override
    protected void onSdkinitFinish(LoginInfo loginStartInfo, final CallbackHelper callbackHelper) {
        // A null or non-Activity context fails with code 4 "contextError".
        if (loginStartInfo.getContext() != null && loginStartInfo.getContext() instanceof Activity) {
            CommonLoginManager.getInstance().loginWithCredentials((Activity) loginStartInfo.getContext(), BaseLoginResult.LoginType.GOOGLE, loginStartInfo.getToken(), loginStartInfo.getUserId(), new CommonLoginManager.LoginCallback() {
                @Override
                public void onSucceed(LoginAccountInfo loginResult) {
                    callbackHelper.complete(loginResult);
                }

                @Override
                public void onFail(BranelinSDKError e) {
                    callbackHelper.fail(e);
                }

                @Override
                public void onCancel() {
                    callbackHelper.fail(BranelinSDKError.newBuilder(2).setMessage("cancel").build());
                }
            });
        } else {
            callbackHelper.fail(BranelinSDKError.newBuilder(4).setMessage("contextError").build());
        }
    }

    @Override
    protected boolean onSdkinitError(LoginInfo arg, BranelinSDKError error) {
        return false;
    }
}
