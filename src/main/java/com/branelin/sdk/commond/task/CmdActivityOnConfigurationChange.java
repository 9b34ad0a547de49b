/*
 * Accepts a ConfigurationStartInfo but does nothing on start and never calls its callback; its
 * task name is null.
 */
package com.branelin.sdk.commond.task;

import com.branelin.sdk.task.BaseTask;

import app.task.ConfigurationStartInfo;

public class CmdActivityOnConfigurationChange extends BaseTask<ConfigurationStartInfo, Object> {
    @Override public String getTaskName() {
        return null;
    }

    @Override protected void onStart(ConfigurationStartInfo startInfo, TaskCallback callback) {
    }
}
