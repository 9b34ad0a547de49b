/*
 * Gates a SingleTask on CmdAppinit having completed: the final onStart checks CmdAppinit.isHadInit
 * and either hands off to onAppinitFinish or builds error 10009 "AppinitError_HadNotCall" in the
 * SDKErrorDomainSDKClient domain.
 */
package com.branelin.sdk.commond.task;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.task.SingleTask;
import com.branelin.sdk.task.TaskStartInfo;

/**
 * 继承本类需要注意的含义：
 * 不能在onAppinitError重复通知业务端错误
 */
public abstract class AppinitDependentSingleTask<StartInfo extends TaskStartInfo, FinishMessage> extends SingleTask<StartInfo, FinishMessage> {
    /**
     * Return true when the subclass has dealt with the error itself; false makes onStart pass it
     * to callback.onError.
     */
    protected abstract boolean onAppinitError(StartInfo startInfo, BranelinSDKError error);

    protected abstract void onAppinitFinish(StartInfo startInfo, TaskCallback callback);

    @Override protected final void onStart(StartInfo startInfo, TaskCallback callback) {
        if (!CmdAppinit.isHadInit()) {
            BranelinSDKError error = BranelinSDKError.newBuilder(10009)
                    .setMessage("AppinitError_HadNotCall")
                    .setDomain("SDKErrorDomainSDKClient").build();
            if (!onAppinitError(startInfo, error)) {
                callback.onError(error);
            }
            return;
        }
        onAppinitFinish(startInfo, callback);
    }
}
