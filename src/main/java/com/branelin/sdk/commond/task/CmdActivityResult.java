/*
 * Forwards an activity result to the login SDK managers once CmdAppinit has run; onAppinitFinish
 * never calls the task callback.
 */
package com.branelin.sdk.commond.task;

import android.app.Activity;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.facebook.FacebookLoginManager;
import com.branelin.sdk.login.google.GoogleLoginManager;

import sdk.info.SdkInfo;
import app.task.LoginActivityResultInfo;

public class CmdActivityResult extends AppinitDependentTask<LoginActivityResultInfo, Object> {

    @Override
    protected void onAppinitFinish(LoginActivityResultInfo resultInfo, TaskCallback callback) {
        // A null result info is ignored; otherwise the context must be an Activity, since it is
        // cast for both managers.
        if (resultInfo != null) {
            // 处理Google授权返回数据
            GoogleLoginManager.getInstance()
                    .onActivityResult((Activity) resultInfo.getContext(), resultInfo.getRequestCode(), resultInfo.getResultCode(), resultInfo.getIntent());
            // Google always receives the result, Facebook only when a Facebook app id is
            // configured.
            if (SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_FACEBOOK_APPID, resultInfo.getContext()) != null) {
                FacebookLoginManager.getInstance()
                        .onActivityResult((Activity) resultInfo.getContext(), resultInfo.getRequestCode(), resultInfo.getResultCode(), resultInfo.getIntent());
            }

        }
    }

    /**
     * False leaves the 10009 error to AppinitDependentTask, which sends it to the callback.
     */
    @Override protected boolean onAppinitError(LoginActivityResultInfo resultInfo, BranelinSDKError error) {
        return false;
    }


    @Override public String getTaskName() {
        return "CmdActivityResult";
    }
}
