/*
 * Runs a WeChat login once SDK initialization has finished. It first checks that the start info
 * holds an Activity context, then asks CommonLoginManager to log in with the WECHAT type and
 * passes success, failure or cancellation to the task callback. If the first attempt fails with
 * domain code 5001, it removes "openid" from the "wechat_login" preferences and calls login once
 * more. That retry takes its request and callback from fields set at the top of onSdkinitFinish,
 * so those assignments must run before any login call. A cancel in either attempt becomes error
 * code 2 with message "cancel".
 */
package com.branelin.sdk.commond.task;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.BaseLoginResult;
import com.branelin.sdk.login.CommonLoginManager;
import com.branelin.sdk.task.BaseTask;

import app.task.LoginInfo;

import account.LoginAccountInfo;

/**
 * 请求登陆接口
 */
public class CmdLoginWeChat extends SdkinitDependentTask<LoginInfo, LoginAccountInfo> {

    /**
     * Saved before any login call so that wechatReAuthAndLogin, which takes no arguments, can
     * reuse the same request data and report to the same callback.
     */
    LoginInfo startInfo = null;
    BaseTask<LoginInfo, LoginAccountInfo>.TaskCallback mTaskCallback = null;

    @Override
    public String getTaskName() {
        return "CmdLoginWeChat";
    }

    @Override
    protected boolean onSdkinitError(final LoginInfo startInfo, BranelinSDKError error) {
        return false;
    }

    @Override
    protected void onSdkinitFinish(LoginInfo startInfo, final BaseTask<LoginInfo, LoginAccountInfo>.TaskCallback callbackHelper) {
        this.startInfo = startInfo;
        this.mTaskCallback = callbackHelper;
        // A null or non-Activity context, such as an application context, ends the task with code
        // 4 and no login is tried, because the login manager is handed an Activity cast.
        if (startInfo.getContext() == null || !(startInfo.getContext() instanceof Activity)) {
            callbackHelper.onError(
                    BranelinSDKError.newBuilder(4)
                            .setMessage("contextError").build());
            return;
        }
        CommonLoginManager.getInstance().login((Activity) startInfo.getContext(), BaseLoginResult.LoginType.WECHAT,
                startInfo.isCreateAccount(), startInfo.getActiveCode(), new CommonLoginManager.LoginCallback() {
                    @Override
                    public void onSucceed(LoginAccountInfo loginResult) {
                        callbackHelper.onFinish(loginResult);
                    }

                    @Override
                    public void onFail(BranelinSDKError error) {
                        // 5001时清除本地openid并重新授权登录
                        if (error.getDomainCode() == 5001) {
                            // The retry reports through the saved mTaskCallback, which holds the
                            // same callback as callbackHelper.
                            wechatReAuthAndLogin();
                        } else {
                            callbackHelper.onError(error);
                        }
                    }

                    @Override
                    public void onCancel() {
                        callbackHelper.onError(
                                BranelinSDKError.newBuilder(2)
                                        .setMessage("cancel").build());
                    }
                });
    }

    private void wechatReAuthAndLogin() {
        SharedPreferences sp = startInfo.getContext().getSharedPreferences("wechat_login", Context.MODE_PRIVATE);
        // commit writes synchronously, so the openid is already gone from storage when the second
        // login starts.
        sp.edit().remove("openid").commit();
        CommonLoginManager.getInstance().login((Activity) startInfo.getContext(), BaseLoginResult.LoginType.WECHAT,
                startInfo.isCreateAccount(), startInfo.getActiveCode(), new CommonLoginManager.LoginCallback() {
                    @Override
                    public void onSucceed(LoginAccountInfo loginResult) {
                        mTaskCallback.onFinish(loginResult);
                    }

                    @Override
                    public void onFail(BranelinSDKError err) {
                        // Any failure here, even another 5001, is passed on, so the openid is
                        // cleared and the login retried at most once per task run.
                        mTaskCallback.onError(err);
                    }

                    @Override
                    public void onCancel() {
                        mTaskCallback.onError(
                                BranelinSDKError.newBuilder(2)
                                        .setMessage("cancel").build());
                    }
                });
    }
}
