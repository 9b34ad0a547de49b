/*
 * Follows the same flow as SdkinitDependentSingleTask but extends BaseTask directly rather than
 * SingleTask. onStart is final and runs CmdSdkinit with the start info's context, then moves to a
 * background thread and on to the main thread before deciding. A successful init hands the
 * original completion to onSdkinitFinish. A failed one goes to onSdkinitError, and a false return
 * completes the task with error 10022.
 */
package com.branelin.sdk.commond.task;

import com.base.util.ThreadUtil;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.task.BaseTask;
import com.branelin.sdk.task.TaskResult;
import com.branelin.sdk.task.TaskStartInfo;

import app.task.ParamsStartInfo;
import app.task.StringHolder;

public abstract class SdkinitDependentTask<StartInfo extends TaskStartInfo, FinishMessage> extends BaseTask<StartInfo, FinishMessage> {
	
	@Override
	protected final void onStart(final StartInfo startInfo, final BaseTask<StartInfo, FinishMessage>.TaskCallback completion) {
		runTask(
			CmdSdkinit.class,
			new ParamsStartInfo(startInfo.getContext(), null),
			new TaskListener<StringHolder>() {
				@Override
				public void onResult(final TaskResult<StringHolder> result) {
					ThreadUtil.runInBackground(new Runnable() {
						@Override
						public void run() {
							// Run on UI thread
							ThreadUtil.runOnMainThread(new Runnable() {
								@Override
								public void run() {
									// The decision runs on the main thread, so both subclass hooks
									// are called there.
									if (result.isFailed()) {
										if (!onSdkinitError(startInfo, result.getError())) {
											completion.onError(BranelinSDKError.newBuilder(10022).setMessage("SdkinitError").setDomain("SDKErrorDomainSDKClient").build());
										}
									} else {
										onSdkinitFinish(startInfo, completion);
									}
								}
							});
						}
					});
				}
			});
	}
	
	protected abstract void onSdkinitFinish(StartInfo startInfo, BaseTask<StartInfo, FinishMessage>.TaskCallback completion);
	
	/**
	 * Returning true suppresses the 10022 error and leaves the subclass to complete the task.
	 */
	protected abstract boolean onSdkinitError(StartInfo startInfo, BranelinSDKError error);
	
}
