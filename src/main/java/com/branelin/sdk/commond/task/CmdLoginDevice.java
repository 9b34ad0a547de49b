package com.branelin.sdk.commond.task;

import android.app.Activity;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.BaseLoginResult;
import com.branelin.sdk.login.CommonLoginManager;
import taskinfo.LoginInfo;
import account.LoginAccountInfo;

/**
 * Task that logs in with a device type using the token and user id from LoginInfo, after SDK init.
 */
public class CmdLoginDevice extends SdkinitDependentTask<LoginInfo, LoginAccountInfo>{

    @Override
    public String getTaskName() {
        return "CmdLoginDevice";
    }

    @Override
    protected void onSdkinitFinish(LoginInfo loginStartInfo, final CallbackHelper callbackHelper) {
        // Login needs an Activity; otherwise the task fails with code 4 "contextError".
        if(loginStartInfo.getContext() != null && loginStartInfo.getContext() instanceof Activity){
            CommonLoginManager.getInstance().loginWithCredentials((Activity) loginStartInfo.getContext(), BaseLoginResult.LoginType.DEVICE,loginStartInfo.getToken(),loginStartInfo.getUserId(),new CommonLoginManager.LoginCallback() {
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
                    // Cancel is reported as a failure with code 2 so callers always see complete
                    // or fail.
                    callbackHelper.fail(BranelinSDKError.newBuilder(2).setMessage("cancel").build());
                }
            });
        }else{
            callbackHelper.fail(BranelinSDKError.newBuilder(4).setMessage("contextError").build());
        }
    }

    @Override
    protected boolean onSdkinitError(LoginInfo arg, BranelinSDKError error) {
        return false;
    }

}
