/*
 * Links a VIVO_NET account to the signed-in account after SDK init and reports the stored current
 * account. onSdkinitFinish checks for an Activity context, then calls
 * CommonLoginManager.bindAdditionAccount with VIVO_NET. Success finishes the task with
 * AccountStore's current account, failure forwards the bind error, and cancel becomes code 2
 * "cancel". A null or non-Activity context fails at once with code 4 "contextError" and starts no
 * bind.
 */
package com.branelin.sdk.commond.task;

import android.app.Activity;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.BaseLoginResult;
import com.branelin.sdk.login.CommonLoginManager;
import com.branelin.sdk.task.TaskStartInfo;
import account.AccountStore;
import account.LoginAccountInfo;

public class CmdLinkVivoNet extends SdkinitDependentTask<TaskStartInfo, LoginAccountInfo> {

    @Override
    public String getTaskName() {
        return "CmdLinkVivoNet";
    }

    @Override
    protected void onSdkinitFinish(TaskStartInfo taskStartInfo, TaskCallback callbackHelper) {
        // A null context fails instanceof too, so it lands in the else branch rather than at the
        // cast.
        if (taskStartInfo.getContext() != null && taskStartInfo.getContext() instanceof Activity) {
            final Activity activity = (Activity) taskStartInfo.getContext();
            CommonLoginManager.getInstance().bindAdditionAccount(activity, BaseLoginResult.LoginType.VIVO_NET, new CommonLoginManager.BindCallback() {
                @Override
                public void onSucceed() {
                    // Read from AccountStore because the bind success callback passes no account.
                    callbackHelper.onFinish(AccountStore.from(activity).getCurrentAccount());
                }

                @Override
                public void onFail(BranelinSDKError error) {
                    callbackHelper.onError(error);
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
    protected boolean onSdkinitError(TaskStartInfo arg, BranelinSDKError error) {
        return false;
    }
}
