package com.branelin.sdk.commond.task;

import android.app.Activity;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.CommonLoginManager;
import taskinfo.MobileAuthStartInfo;
import account.LoginAccountInfo;

/**
 * Task that logs in with a phone number and code, using the login type carried by
 * MobileAuthStartInfo.
 */
public class CmdLoginMobile extends SdkinitDependentTask<MobileAuthStartInfo, LoginAccountInfo>{

    @Override
    protected void onSdkinitFinish(MobileAuthStartInfo mobileAuthStartInfo, final CallbackHelper callbackHelper) {
        if(mobileAuthStartInfo.getContext() != null && mobileAuthStartInfo.getContext() instanceof Activity){

                // Phone and code go where the other tasks pass token and user id.
                CommonLoginManager.getInstance().loginWithCredentials((Activity) mobileAuthStartInfo.getContext(), mobileAuthStartInfo.getLoginType(), mobileAuthStartInfo.getPhone(), mobileAuthStartInfo.getCode(), new CommonLoginManager.LoginCallback() {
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
        }else{
            callbackHelper.fail(BranelinSDKError.newBuilder(4).setMessage("contextError").build());
        }
    }

    @Override
    public String getTaskName() {
        return null;
    }

    @Override
    protected boolean onSdkinitError(MobileAuthStartInfo arg, BranelinSDKError error) {
        return false;
    }
}
