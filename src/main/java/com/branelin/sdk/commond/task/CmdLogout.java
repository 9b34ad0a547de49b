/*
 * Logout task that waits for SDK initialization; when that finishes, its finish step only writes a
 * log line that it has started.
 */
package com.branelin.sdk.commond.task;

import com.base.util.LogUtil;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.task.BaseTask;
import com.branelin.sdk.task.TaskStartInfo;

/**
 * 注销
 */
public class CmdLogout extends SdkinitDependentSingleTask<TaskStartInfo, Object> {

    @Override
    protected boolean onSdkinitError(TaskStartInfo taskStartInfo, BranelinSDKError error) {
        return false;
    }

    @Override
    public String getTaskName() {
        return "CmdLogout";
    }

    @Override
    protected void onSdkinitFinish(TaskStartInfo taskStartInfo, BaseTask<TaskStartInfo, Object>.TaskCallback callbackHelper) {
        LogUtil.e("testLog CmdLogout start:");
    }
}
