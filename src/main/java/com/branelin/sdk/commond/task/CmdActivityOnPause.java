/*
 * Forwards an activity pause to JMData.onPause; the callback is never called and the task name is
 * null.
 */
package com.branelin.sdk.commond.task;

import com.base.log.JMData;
import com.branelin.sdk.task.BaseTask;
import com.branelin.sdk.task.TaskStartInfo;

public class CmdActivityOnPause extends BaseTask<TaskStartInfo, Object> {
    @Override protected void onStart(TaskStartInfo startInfo, TaskCallback callback) {
        JMData.onPause();
    }

    @Override public String getTaskName() {
        return null;
    }
}
