/*
 * Logs in with the phone number, verification code and active code from MobileAuthStartInfo
 * through CommonLoginManager.loginWithMobile. The outcome maps onto the task callback: the account
 * on success, the error unchanged on failure, and code 2 "cancel" on cancel. A context that is
 * null or not an Activity ends the task with code 4 "contextError" before any login. getTaskName
 * returns null.
 */
package com.branelin.sdk.commond.task;

import android.app.Activity;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.CommonLoginManager;
import app.task.MobileAuthStartInfo;
import account.LoginAccountInfo;

/**
 * Task that logs in with a phone number and code from MobileAuthStartInfo.
 */
public class CmdLoginMobile extends SdkinitDependentTask<MobileAuthStartInfo, LoginAccountInfo>{

    @Override
    protected void onSdkinitFinish(MobileAuthStartInfo mobileAuthStartInfo, final TaskCallback callbackHelper) {
        // instanceof is false for null, so a null context goes to the else branch rather than the
        // cast.
        if(mobileAuthStartInfo.getContext() != null && mobileAuthStartInfo.getContext() instanceof Activity){

                // loginWithMobile sets up the mobile login with the phone and code, then logs in.
                CommonLoginManager.getInstance().loginWithMobile((Activity) mobileAuthStartInfo.getContext(), mobileAuthStartInfo.getPhoneNumber(), mobileAuthStartInfo.getCode(), mobileAuthStartInfo.getActiveCode(), new CommonLoginManager.LoginCallback() {
                    @Override
                    public void onSucceed(LoginAccountInfo loginResult) {
                        // The account comes straight from the login callback, not from
                        // AccountStore as in the link tasks.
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
    public String getTaskName() {
        return null;
    }

    @Override
    protected boolean onSdkinitError(MobileAuthStartInfo arg, BranelinSDKError error) {
        return false;
    }
}
