/*
 * Links an OPPO_NET account to the signed-in account after SDK init and finishes with the stored
 * current account. onSdkinitFinish requires an Activity, then hands the bind to
 * CommonLoginManager.bindAdditionAccount. Its three outcomes map onto the task callback: success
 * reads the current account from AccountStore, failure forwards the error unchanged, and cancel
 * becomes code 2 "cancel". Without an Activity context, including null, no bind starts and the
 * task fails with code 4 "contextError".
 */
package com.branelin.sdk.commond.task;

import android.app.Activity;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.BaseLoginResult;
import com.branelin.sdk.login.CommonLoginManager;
import com.branelin.sdk.task.TaskStartInfo;
import account.AccountStore;
import account.LoginAccountInfo;

public class CmdLinkOppoNet extends SdkinitDependentTask<TaskStartInfo, LoginAccountInfo> {

    @Override
    public String getTaskName() {
        return "CmdLinkOppoNet";
    }

    @Override
    protected void onSdkinitFinish(TaskStartInfo startInfo, TaskCallback callbackHelper) {
        if(startInfo.getContext() != null && startInfo.getContext() instanceof Activity){
            final Activity activity = (Activity) startInfo.getContext();
            CommonLoginManager.getInstance().bindAdditionAccount(activity, BaseLoginResult.LoginType.OPPO_NET, new CommonLoginManager.BindCallback() {
                @Override
                public void onSucceed() {
                    // The success callback carries no account, so the result comes from
                    // AccountStore after the link.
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
        }else{
            callbackHelper.onError(BranelinSDKError.newBuilder(4).setMessage("contextError").build());
        }
    }

    @Override
    protected boolean onSdkinitError(TaskStartInfo arg, BranelinSDKError error) {
        return false;
    }
}
