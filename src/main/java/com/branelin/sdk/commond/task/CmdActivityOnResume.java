/*
 * On activity resume, tells JMData and calls ApkUpdateChecker.reattachIfHidden with the start
 * info's context; the callback is never called and the task name is null.
 */
package com.branelin.sdk.commond.task;

import com.base.log.JMData;
import com.branelin.sdk.apkupdate.ApkUpdateChecker;
import com.branelin.sdk.task.BaseTask;
import com.branelin.sdk.task.TaskStartInfo;

public class CmdActivityOnResume extends BaseTask<TaskStartInfo, Object> {
    @Override protected void onStart(TaskStartInfo startInfo, TaskCallback callback) {
        JMData.onResume();
        // 检测是否需要更新
        ApkUpdateChecker.reattachIfHidden(startInfo.getContext());
    }

    @Override public String getTaskName() {
        return null;
    }
}
