/*
 * Links a Facebook login to the current account through CommonLoginManager.bindAdditionAccount and
 * finishes with the account that AccountStore then reports as current.
 */
package com.branelin.sdk.commond.task;

import android.app.Activity;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.BaseLoginResult;
import com.branelin.sdk.login.CommonLoginManager;
import com.branelin.sdk.task.TaskStartInfo;

import account.AccountStore;
import account.LoginAccountInfo;

public class CmdLinkFacebook extends SdkinitDependentTask<TaskStartInfo, LoginAccountInfo> {
    TaskStartInfo startInfo = null;
    TaskCallback mTaskCallback = null;

    @Override protected boolean onSdkinitError(TaskStartInfo startInfo, BranelinSDKError error) {
        return false;
    }

    @Override protected void onSdkinitFinish(final TaskStartInfo startInfo, final TaskCallback callback) {
        // The start info and callback are kept in fields on each start, before the context check
        // runs.
        this.startInfo = startInfo;
        this.mTaskCallback = callback;

        // bindAdditionAccount needs an Activity, so a null or other context ends with code 4
        // "contextError" and no bind is attempted.
        if (startInfo.getContext() == null || !(startInfo.getContext() instanceof Activity)) {
            callback.onError(BranelinSDKError.newBuilder(4)
                    .setMessage("contextError").build());
            return;
        }
        final Activity activity = (Activity) startInfo.getContext();
        CommonLoginManager.getInstance().bindAdditionAccount(activity, BaseLoginResult.LoginType.FACEBOOK, new CommonLoginManager.BindCallback() {
            @Override public void onSucceed() {
                // The account is read from AccountStore at success time, not before the bind.
                callback.onFinish(AccountStore.from(activity).getCurrentAccount());
            }

            @Override public void onFail(BranelinSDKError error) {
                callback.onError(error);
            }

            // A user cancel becomes error 2, distinct from onFail, which forwards the manager's
            // error unchanged.
            @Override public void onCancel() {
                callback.onError(BranelinSDKError.newBuilder(2)
                        .setMessage("cancel").build());
            }
        });
    }

    @Override public String getTaskName() {
        return "CmdLinkFacebook";
    }
}
