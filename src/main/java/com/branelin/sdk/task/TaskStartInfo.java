package com.branelin.sdk.task;

import android.content.Context;

/**
 * What a task run starts with; the context may be null, and tasks that need one check it.
 */
public class TaskStartInfo {
    private final Context context;

    public TaskStartInfo(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
