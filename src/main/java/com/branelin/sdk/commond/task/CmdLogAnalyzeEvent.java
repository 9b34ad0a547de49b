/*
 * Forwards an analytics event's name and params to JMData.onEvent; onStart never invokes the
 * callback, and getTaskName returns null.
 */
package com.branelin.sdk.commond.task;

import com.base.log.JMData;
import com.branelin.sdk.task.BaseTask;
import app.task.AnalyticsEvent;

public class CmdLogAnalyzeEvent extends BaseTask<AnalyticsEvent, Object> {

    @Override
    public String getTaskName() {
        return null;
    }

    @Override
    protected void onStart(AnalyticsEvent arg, TaskCallback callbackHelper) {
        JMData.onEvent(arg.getName(), arg.getParams());
    }
}
