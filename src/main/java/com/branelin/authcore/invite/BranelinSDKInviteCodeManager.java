/*
 * Offers three invite-code operations. Each one starts a command task through BaseTask.runTask and
 * turns the TaskResult into a call on a caller-supplied callback: success passes the task's result
 * and failure passes its error. Creating a code yields a String, fetching invitees yields a List
 * of String, and uploading a redeemed code yields a String. The calls are independent of each
 * other, and the only shared state is the single instance.
 */
package com.branelin.authcore.invite;

import com.base.IPublic;
import com.branelin.sdk.commond.task.CmdCreateInviteCode;
import com.branelin.sdk.commond.task.CmdFetchInviteeList;
import com.branelin.sdk.commond.task.CmdUploadInviteCode;
import com.branelin.sdk.task.BaseTask;
import com.branelin.sdk.task.TaskResult;
import com.branelin.sdk.task.TaskStartInfo;

import app.task.ValueStartInfo;

import java.util.List;

public class BranelinSDKInviteCodeManager implements IPublic {

    /**
     * The single shared instance, created on the first getInstance call and returned by every
     * later call.
     */
    private static BranelinSDKInviteCodeManager manager ;

    public static BranelinSDKInviteCodeManager getInstance(){
        if (manager == null) manager = new BranelinSDKInviteCodeManager();
        return manager;
    }

    private BranelinSDKInviteCodeManager(){

    }

    /**
     * 创建邀请码
     * @param callback 结果回调
     */
    public void createInviteCode(final BranelinSDKCreateInviteCodeCallback callback){
        // The start info carries a null context, so this call gives the create command no Context.
        BaseTask.runTask(CmdCreateInviteCode.class ,
                new TaskStartInfo(null) ,
                new BaseTask.TaskListener<String>(){
                    @Override
                    public void onResult(TaskResult<String> taskResult) {
                        // With a null callback the task still runs, and its result is dropped.
                        if (callback != null){
                            if (taskResult.isSuccess()){//task success
                                callback.onSuccess(taskResult.getResult());
                            }else {
                                callback.onFail(taskResult.getError());
                            }
                        }
                    }
                });
    }

    /**
     * 获取所有被兑换的邀请码
     */
    public void fetchInviteeList(final BranelinSDKFetchInviteeListCallback callback){
        BaseTask.runTask(CmdFetchInviteeList.class ,
                new TaskStartInfo(null) ,
                new BaseTask.TaskListener<List<String>>() {
                    @Override
                    public void onResult(TaskResult<List<String>> taskResult) {
                        if (callback != null){
                            if (taskResult.isSuccess()){//task success
                                callback.onSuccess(taskResult.getResult());
                            }else {
                                callback.onFail(taskResult.getError());
                            }
                        }
                    }
                });
    }

    /**
     * 上传兑换过的邀请码
     * @param inviteCode    兑换过的邀请码
     * @param callback      结果回调
     */
    public void uploadInviteCode(final String inviteCode , final BranelinSDKUploadInviteCodeCallback callback){
        // The invite code travels inside a ValueStartInfo, which is built with a null
        // context.
        BaseTask.runTask(CmdUploadInviteCode.class ,
                new ValueStartInfo(null , inviteCode) ,
                new BaseTask.TaskListener<String>() {
                    @Override
                    public void onResult(TaskResult<String> taskResult) {
                        if (callback != null){
                            if (taskResult.isSuccess()){//task success
                                callback.onSuccess(taskResult.getResult());
                            }else {
                                callback.onFail(taskResult.getError());
                            }
                        }
                    }
                });
    }
}
