/*
 * Links a Google Play Games account to the account already signed in, once SDK init has finished,
 * and reports the stored current account. onSdkinitFinish requires an Activity context and then
 * calls CommonLoginManager.bindAdditionAccount with GOOGLE_PLAY_GAME. Each bind outcome maps onto
 * the task callback: success reads the current account from AccountStore, failure passes the error
 * through, and cancel becomes code 2 "cancel". A missing or non-Activity context ends the task
 * with code 4 "contextError".
 */
package com.branelin.sdk.commond.task;

import android.app.Activity;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.BaseLoginResult;
import com.branelin.sdk.login.CommonLoginManager;
import com.branelin.sdk.task.TaskStartInfo;
import account.AccountStore;
import account.LoginAccountInfo;

public class CmdLinkGooglePlayGame extends SdkinitDependentTask<TaskStartInfo, LoginAccountInfo>{

    @Override
    public String getTaskName() {
        return "CmdLinkGooglePlayGame";
    }

    @Override
    protected void onSdkinitFinish(TaskStartInfo startInfo, TaskCallback callbackHelper) {
        // instanceof is false for null, so a null context also reaches the else branch; the cast
        // below is needed because the bind call takes an Activity.
        if(startInfo.getContext() != null && startInfo.getContext() instanceof Activity){
            final Activity activity = (Activity) startInfo.getContext();
            CommonLoginManager.getInstance().bindAdditionAccount(activity, BaseLoginResult.LoginType.GOOGLE_PLAY_GAME, new CommonLoginManager.BindCallback() {
                @Override
                public void onSucceed() {
                    // The bind success callback carries no data, so the result is the account read
                    // back from AccountStore after linking.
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
