package com.branelin.sdk.task;

import com.branelin.core.info.BranelinSDKError;

/**
 * The end of a task run: its finish message, or the error it failed with.
 */
public class TaskResult<FinishMessage> {
    private final FinishMessage result;
    private final BranelinSDKError error;

    TaskResult(FinishMessage result, BranelinSDKError error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public boolean isFailed() {
        return error != null;
    }

    public BranelinSDKError getError() {
        return error;
    }

    public FinishMessage getResult() {
        return result;
    }
}
