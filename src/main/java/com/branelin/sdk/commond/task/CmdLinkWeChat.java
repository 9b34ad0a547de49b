/*
 * Links a WeChat account to the signed-in account after SDK init, retrying once when the bind
 * fails with domain code 5001. onSdkinitFinish stores its start info and callback in fields before
 * binding, because wechatReAuthAndLink runs later from the failure callback and reads them from
 * there. The retry removes the cached "openid" from the "wechat_login" preferences and binds
 * again. The retry's outcome ends the task with no further retry. Success reports AccountStore's
 * current account, cancel maps to code 2, and a non-Activity context to code 4.
 */
package com.branelin.sdk.commond.task;

import android.app.Activity;
import android.content.Context;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.BaseLoginResult;
import com.branelin.sdk.login.CommonLoginManager;
import com.branelin.sdk.task.TaskStartInfo;
import account.AccountStore;
import account.LoginAccountInfo;

public class CmdLinkWeChat extends SdkinitDependentTask<TaskStartInfo, LoginAccountInfo> {

    /**
     * Overwritten by every onSdkinitFinish call; a second call on the same instance replaces them
     * before an earlier call's retry reads them.
     */
    TaskStartInfo startInfo = null;
    TaskCallback mTaskCallback = null;

    @Override
    public String getTaskName() {
        return "CmdLinkWeChat";
    }

    @Override
    protected void onSdkinitFinish(TaskStartInfo taskStartInfo, TaskCallback callbackHelper) {
        startInfo = taskStartInfo;
        mTaskCallback = callbackHelper;

        if(taskStartInfo.getContext() != null && taskStartInfo.getContext() instanceof Activity){
            final Activity activity = (Activity) taskStartInfo.getContext();
            CommonLoginManager.getInstance().bindAdditionAccount(activity, BaseLoginResult.LoginType.WECHAT, new CommonLoginManager.BindCallback() {
                @Override
                public void onSucceed() {
                    callbackHelper.onFinish(AccountStore.from(activity).getCurrentAccount());
                }

                @Override
                public void onFail(BranelinSDKError error) {
                    // Only 5001 triggers the re-auth path; any other code reaches the callback
                    // unchanged. The retry's failure callback has no such branch, so a second 5001
                    // ends the task instead of looping.
                    if (error.getDomainCode() == 5001) {
                        wechatReAuthAndLink();
                    }
                    else {
                        callbackHelper.onError(error);
                    }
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
    protected boolean onSdkinitError(TaskStartInfo arg, BranelinSDKError error) {
        return false;
    }

    private void wechatReAuthAndLink() {
        // clear cached wechat auth info
        startInfo.getContext().getSharedPreferences("wechat_login", Context.MODE_PRIVATE).edit().remove("openid").commit();
        // The unchecked cast holds because this method is reached only from the bind started after
        // the Activity check.
        CommonLoginManager.getInstance().bindAdditionAccount((Activity)(startInfo.getContext()), BaseLoginResult.LoginType.WECHAT, new CommonLoginManager.BindCallback() {
            @Override
            public void onSucceed() {
                mTaskCallback.onFinish(AccountStore.from(startInfo.getContext()).getCurrentAccount());
            }

            @Override
            public void onFail(BranelinSDKError e) {
                mTaskCallback.onError(e);
            }

            @Override
            public void onCancel() {
                mTaskCallback.onError(BranelinSDKError.newBuilder(2).setMessage("cancel").build());
            }
        });
    }
}
