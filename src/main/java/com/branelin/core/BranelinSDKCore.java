/*
 * Gives the game a singleton entry point for init, role reporting, exit, lifecycle forwarding and
 * a few utility actions. Most methods start a command class through BaseTask.runTask with a
 * start-info object, then turn the TaskResult into log lines and, where one is given, a
 * BranelinSDKCallback. Lifecycle hooks forward to BraneLinSDK; resume, pause, configuration change
 * and activity result also start a command task with no listener. appInit and SDKInit run as
 * separate tasks, and nothing here orders them. Role reporting keeps a failure counter on the
 * singleton to limit retries.
 */
package com.branelin.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.base.IPublic;
import com.base.util.LogUtil;
import com.base.util.StringUtil;
import com.branelin.BraneLinSDK;
import com.branelin.authcore.info.BranelinSDKInitResult;
import com.branelin.authcore.info.BranelinSDKRoleInfo;
import com.branelin.core.info.BranelinSDKConfiguration;
import com.branelin.sdk.base.AppsFlyerHelper;
import com.branelin.sdk.commond.task.CmdActivityOnConfigurationChange;
import com.branelin.sdk.commond.task.CmdActivityOnPause;
import com.branelin.sdk.commond.task.CmdActivityOnResume;
import com.branelin.sdk.commond.task.CmdActivityResult;
import com.branelin.sdk.commond.task.CmdAppinit;
import com.branelin.sdk.commond.task.CmdExitGame;
import com.branelin.sdk.commond.task.CmdReportRoleInfo;
import com.branelin.sdk.commond.task.CmdSdkinit;
import com.branelin.sdk.rating.RatingActivity;
import com.branelin.sdk.task.BaseTask;
import com.branelin.sdk.task.TaskResult;
import com.branelin.sdk.task.TaskStartInfo;

import app.task.AppinitFinishMessage;
import app.task.AppinitStartInfo;
import app.task.ExitFinishMessage;
import app.task.LoginActivityResultInfo;
import app.task.ConfigurationStartInfo;
import app.task.KeyHolder;
import app.task.StringHolder;
import app.task.ParamsStartInfo;

import sdk.info.GameConfig;
import sdk.info.SdkInfo;

import java.util.Map;

/**
 * Branelin core entity api
 */

public class BranelinSDKCore implements IPublic {


    /**
     * user puid
     */
    public static String getPuid() {
        // Reads a static field of the app-init command directly instead of running a task, so it
        // returns whatever that field holds at the moment of the call.
        return CmdAppinit.Puid;
    }

    /**
     * appsflyer data callback
     */
    public interface AFConversionListener extends IPublic {
        void onInstallConversionDataLoaded(Map<String, String> data);
    }


    public static BranelinSDKCore getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance when InstanceHolder is first initialised, which
     * happens on the first getInstance call, and class initialisation runs only once.
     */
    private static class InstanceHolder {
        private static BranelinSDKCore instance = new BranelinSDKCore();
    }

    private BranelinSDKCore() {
    }

    /**
     * Only stored and returned by the two methods below; nothing else in this class reads it.
     */
    private String region;

    public void setRegion(String value) {
        this.region = value;
    }

    public String getRegion() {
        return this.region;
    }

    /**
     * app init
     */
    public void appInit(Context context) {
        // The caller gets no callback here; success and failure are only logged, and the failure
        // branch reads getClientMessage from the error.
        BaseTask.runTask(CmdAppinit.class,
                new AppinitStartInfo(context, "CmdAppinit0"),
                new BaseTask.TaskListener<AppinitFinishMessage>() {
                    @Override
                    public void onResult(TaskResult<AppinitFinishMessage> t) {
                        if (t.isFailed()) {
                            LogUtil.e("testLog appinit error:" + t.getError().getClientMessage());
                        } else {
                            LogUtil.i("testLog appinit finish:" + t.getResult().getText());
                        }
                    }
                });
    }

    /**
     * sdk init
     */
    public void SDKInit(Context context, BranelinSDKConfiguration sdkConfiguration, final BranelinSDKCallback<BranelinSDKInitResult> callback) {
        // sdkConfiguration is dereferenced at once through toMapContent, so it must be non-null.
        // The task's StringHolder value only reaches the log; on success the callback receives a
        // new BranelinSDKInitResult built with no arguments.
        BaseTask.runTask(CmdSdkinit.class,
                new ParamsStartInfo(context, sdkConfiguration.toMapContent()),
                new BaseTask.TaskListener<StringHolder>() {
                    @Override
                    public void onResult(TaskResult<StringHolder> t) {
                        if (t.isFailed()) {
                            LogUtil.e("testLog sdkinit error:" + t.getError());
                            if (callback != null)
                                callback.failure(t.getError());
                        } else {
                            LogUtil.i("testLog sdkinit finish:" + t.getResult().getValue());
                            if (callback != null)
                                callback.success(new BranelinSDKInitResult());
                        }
                    }
                });
    }

    /**
     * set user role id
     *
     * @param context context
     * @param roleId  game role id
     */
    public void setGameUserID(Context context, String roleId) {
        GameConfig.getInstance().setRoleId(context, roleId);
    }

    /**
     * set appsflyer listener
     *
     * @param listener appsflyer listener
     */
    public static void setListener(final AFConversionListener listener) {
        // A null listener still registers a callback, and that callback then ignores incoming
        // data.
        AppsFlyerHelper.setConversionCallback(new AppsFlyerHelper.ConversionCallback() {
            @Override
            public void onConversionData(Map<String, String> conversionData) {
                if (listener != null)
                    listener.onInstallConversionDataLoaded(conversionData);
            }
        });
        // Conversion data that arrived before the listener was set is delivered right away, so a
        // listener set late still gets it.
        if (listener != null && AppsFlyerHelper.getConversionData() != null) {
            listener.onInstallConversionDataLoaded(AppsFlyerHelper.getConversionData());
        }
    }

    /**
     * app distributor
     *
     * @return app distributor
     */
    public static String getAppDistributor(Context context) {
        return SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_DISTRIBUTOR, context);
    }

    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        LogUtil.d("BranelinSDKCore---onActivityCreate:" + activity);
    }

    public void onActivityStart(Activity activity) {
        LogUtil.d("onActivityStart:" + activity);
        BraneLinSDK.onStart(activity);
    }

    public void onActivityResume(Activity activity) {
        LogUtil.d("onActivityResume:" + activity);
        BraneLinSDK.onResume(activity);
        // Resume and pause also start command tasks with no listener, so their outcome is not
        // observed here.
        BaseTask.runTask(CmdActivityOnResume.class, new TaskStartInfo(activity), null);
    }

    public void onActivityPause(Activity activity) {
        LogUtil.d("onActivityPause:" + activity);
        BraneLinSDK.onPause(activity);
        BaseTask.runTask(CmdActivityOnPause.class, new TaskStartInfo(activity), null);
    }

    public void onActivityStop(Activity activity) {
        LogUtil.d("onActivityStop:" + activity);
        BraneLinSDK.onStop(activity);
    }

    public void onActivityDestroy(Activity activity) {
        LogUtil.d("onActivityDestroy:" + activity);
        BraneLinSDK.onDestroy(activity);
        // Destroy also unregisters the conversion listener on the AppsFlyer singleton.
        AppsFlyerLib.getInstance().unregisterConversionListener();
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        LogUtil.d("onConfigurationChanged:" + activity);
        BaseTask.runTask(CmdActivityOnConfigurationChange.class, new ConfigurationStartInfo(activity, newConfig), null);
    }

    /**
     * 上传游戏角色信息
     *
     * @param roleInfo role info
     */
    public void onRoleLoaded(final BranelinSDKRoleInfo roleInfo) {
        // roleInfo extends TaskStartInfo, so it serves directly as the task's start info and is
        // reused unchanged by each retry.
        BaseTask.runTask(CmdReportRoleInfo.class,
                roleInfo, new BaseTask.TaskListener<KeyHolder>() {

                    @Override
                    public void onResult(TaskResult<KeyHolder> taskResult) {
                        if (taskResult.isFailed()) {
                            LogUtil.e("testLog onRoleLoaded error:" + taskResult.getError());

                            // retry after 3 s while fewer than 3 failures have been counted
                            loadTimes++;
                            if(loadTimes < 3)
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        onRoleLoaded(roleInfo);
                                    }
                                },3000);

                        } else {
                            LogUtil.e("testLog onRoleLoaded finish:" + taskResult.getResult().getKey());
                        }
                    }
                });
    }

    /**
     * Incremented on each failure and not reset in this class, so the limit spans every
     * onRoleLoaded call on the singleton: the first and second failures each schedule a retry, and
     * the third and any later failures do not.
     */
    private int loadTimes ;

    /**
     * 退出游戏
     */
    public void exitGame(Context context, final BranelinSDKCallback<String> callback) {
        // The caller's success value is the fixed string "success"; the ExitFinishMessage value
        // only reaches the log.
        BaseTask.runTask(CmdExitGame.class, new TaskStartInfo(context), new BaseTask.TaskListener<ExitFinishMessage>() {
            @Override
            public void onResult(TaskResult<ExitFinishMessage> t) {
                if (t.isFailed()) {
                    LogUtil.e("testLog exitGame error:" + t.getError());
                    if (callback != null)
                        callback.failure(t.getError());
                } else {
                    LogUtil.e("testLog exitGame finish:" + t.getResult().getValue());
                    if (callback != null)
                        callback.success("success");
                }
            }
        });
    }

    /**
     * Public static and not set in this class; while it is blank, openJoinChatGroup returns false
     * without starting anything.
     */
    public static String addChatGroupUrl;

    /**
     * 打开官方群
     */
    public boolean openJoinChatGroup(Context context) {
        if (!StringUtil.isBlank(addChatGroupUrl)) {
            Uri uri = Uri.parse(addChatGroupUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Any exception from startActivity, such as no app handling the view intent, yields
            // false instead of propagating.
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public boolean openRatingView(Context context) {
        return RatingActivity.show(context);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult:" + activity + "--resultCode:" + resultCode + "---resultCode:" + resultCode);
        // Bundles the request code, result code and intent into one LoginActivityResultInfo, so
        // CmdActivityResult receives them as a single start info.
        LoginActivityResultInfo activityResultInfo = new LoginActivityResultInfo(activity);
        activityResultInfo.setRequestCode(requestCode);
        activityResultInfo.setResultCode(resultCode);
        activityResultInfo.setIntent(data);
        BaseTask.runTask(CmdActivityResult.class, activityResultInfo, null);
    }

    /**
     * Only logs; a back press starts no task.
     */
    public void onActivityBackPressed(Activity activity) {
        LogUtil.d("onActivityBackPressed:" + activity);
    }
}
