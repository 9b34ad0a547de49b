/*
 * Same appinit gate as AppinitDependentSingleTask, but over BaseTask: the final onStart runs
 * onAppinitFinish only once CmdAppinit.isHadInit is true, and otherwise offers error 10009 to
 * onAppinitError.
 */
package com.branelin.sdk.commond.task;

import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.task.BaseTask;
import com.branelin.sdk.task.TaskStartInfo;

/**
 * 继承本类需要注意的含义：
 * 不能在onAppinitError重复通知业务端错误
 */
public abstract class AppinitDependentTask<StartInfo extends TaskStartInfo, FinishMessage> extends BaseTask<StartInfo, FinishMessage> {
    protected abstract boolean onAppinitError(StartInfo startInfo, BranelinSDKError error);

    protected abstract void onAppinitFinish(StartInfo startInfo, TaskCallback callback);

    @Override protected final void onStart(StartInfo startInfo, TaskCallback callback) {
        if (!CmdAppinit.isHadInit()) {
            BranelinSDKError error = BranelinSDKError.newBuilder(10009)
                    .setMessage("AppinitError_HadNotCall")
                    .setDomain("SDKErrorDomainSDKClient").build();
            // A false return from onAppinitError means nobody has reported the error yet, so it
            // goes to the callback; true suppresses that.
            if (!onAppinitError(startInfo, error)) {
                callback.onError(error);
            }
            return;
        }
        onAppinitFinish(startInfo, callback);
    }
}
