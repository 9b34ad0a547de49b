/*
 * Runs the CmdSdkinit task before a subclass's own work and routes its result back on the main
 * thread. onStart is final: it starts CmdSdkinit with the start info's context, and when that
 * finishes it hops to a background thread and from there to the main thread. Success calls
 * onSdkinitFinish with the original completion. Failure asks onSdkinitError and, only if that
 * returns false, completes with error 10022.
 */
package com.branelin.sdk.commond.task;

import com.base.util.ThreadUtil;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.task.BaseTask;
import com.branelin.sdk.task.SingleTask;
import com.branelin.sdk.task.TaskResult;
import com.branelin.sdk.task.TaskStartInfo;

import app.task.ParamsStartInfo;
import app.task.StringHolder;

public abstract class SdkinitDependentSingleTask<StartInfo extends TaskStartInfo, FinishMessage> extends SingleTask<StartInfo, FinishMessage> {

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
	
	/**
	 * Receives the caller's completion, so the subclass must finish the task through it.
	 */
	protected abstract void onSdkinitFinish(StartInfo startInfo, BaseTask<StartInfo, FinishMessage>.TaskCallback completion);
	
	/**
	 * Returning true takes over the failure: no generic error is sent, so the subclass must then
	 * call completion itself.
	 */
	protected abstract boolean onSdkinitError(StartInfo startInfo, BranelinSDKError error);
	
}
