/*
 * Performs one-time SDK start-up: OPPO or VIVO channel SDK init, network headers, restoring the
 * last logged-in account, JMData logging, the device Puid and a launch event. The static hadInit
 * flag is set only at the end of a full run; isHadInit exposes it, and the AppinitDependent task
 * bases check it before letting a dependent task start, so this task must finish first. A start
 * after success ends at once with AppinitFinishMessage "alreadyInit".
 */
package com.branelin.sdk.commond.task;

import android.app.ActivityManager;
import android.content.Context;

import com.base.device.FingerInfo;
import com.base.log.JMData;
import com.base.log.config.JMConfiguration;
import com.base.network.HeaderManager;
import com.base.util.LogUtil;
import com.nearme.game.sdk.GameCenterSDK;
import com.branelin.core.BranelinSDKEvents;
import com.branelin.core.BranelinSDKModuleInfo;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.login.CommonLoginManager;
import com.branelin.sdk.login.vivoNet.VivoNetAccount;
import com.branelin.sdk.task.SingleTask;
import com.vivo.unionsdk.open.VivoUnionSDK;

import account.AccountStore;
import account.LoginAccountInfo;
import net.obnelia.HostManager;
import sdk.info.DeviceInfo;
import sdk.info.SdkInfo;
import app.task.AppinitFinishMessage;
import app.task.AppinitStartInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CmdAppinit extends SingleTask<AppinitStartInfo, AppinitFinishMessage> {
    /**
     * Static, so it lasts for the process and is shared by every CmdAppinit instance and every
     * caller of isHadInit.
     */
    static boolean hadInit = false;
    static boolean useOppoSdk = false;
    /**
     * Set from FingerInfo during onStart; keeps its earlier value, null at first, when that lookup
     * throws.
     */
    static public String Puid;

    /**
     * Returns the name of the running-process entry whose pid matches this process; a null process
     * list, no match or any exception yields defaultName.
     */
    public static String getProcessName(Context cxt,String defaultName) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am
                    .getRunningAppProcesses();
            if (runningApps == null) {
                return defaultName;
            }
            for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
                if (proInfo.pid == pid) {
                    return proInfo.processName;
                }
            }
            return defaultName;
        }catch (Exception e) {
            e.printStackTrace();
            return defaultName;
        }
    }

    @Override
    protected void onStart(AppinitStartInfo startInfo, TaskCallback callback) {
        LogUtil.i("CmdAppinit-onStart-1");
        if (hadInit) {
            callback.onFinish(new AppinitFinishMessage("alreadyInit"));
            return;
        }
        LogUtil.i("CmdAppinit-onStart-2");
        final Context context = startInfo.getContext();
        // A null context ends with error 10009 before hadInit is set, so a later start runs the
        // whole init again.
        if (context == null) {
            callback.onError(BranelinSDKError.newBuilder(10009)
                    .setMessage("Context empty")
                    .setDomain("SDKErrorDomainSDKClient").build());
            return;
        }

        //OPPO/VIVO platform init
        String distributor = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_DISTRIBUTOR, startInfo.getContext());
        LogUtil.e("distributor:" + distributor);
        // A null distributor, or one other than "OPPO" or "VIVO", skips channel SDK init; for VIVO
        // the app id also goes to VivoNetAccount.
        if (distributor != null) {
            if (distributor.equals("OPPO")) {
                String OPPO_APPSECRET = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_OPPO_APPAPPSECRET, startInfo.getContext());
                GameCenterSDK.init(OPPO_APPSECRET, context);
            } else if (distributor.equals("VIVO")) {
                String appId = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_VIVO_APPID, startInfo.getContext());
                VivoNetAccount.setAppId(appId);
                VivoUnionSDK.initSdk(startInfo.getContext(), appId, false);
            }
        }
        String gameId = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_GAMEID, context);
        BranelinSDKEvents.setContextHolder(context);
        HeaderManager.getInstance().init(context, gameId);

        HeaderManager.getInstance().putHeader("sdk_version", "2.7.4");

        // When a previous account is stored, its session token goes into the request headers and
        // it becomes the current login account before hadInit turns true.
        LoginAccountInfo account = AccountStore.from(context).getLastAccount();
        if (account != null) {
            LogUtil.i("The sdk has been logged in before:" + account.getUserId());

            HeaderManager.getInstance().putHeader("session-token", account.getSessionToken());
            CommonLoginManager.getInstance().setCurrentAccount(account);

            AccountStore.from(null).save(account, false);
        }

        // 初始化jmlog
        JMConfiguration jmConfiguration = JMConfiguration.init("YOUR_JM_APP_KEY", gameId)
                .setPostUrl(HostManager.getClientLogUrl()).setTimeUrl(HostManager.getServerTimeUrl()).setPostMaskKey("YOUR_POST_MASK_KEY");
        JMData.init(context, jmConfiguration);

        //初始化puid
        try {

            // Any exception from the fingerprint lookup is swallowed, so init continues without a
            // Puid.
            FingerInfo fingerInfo = FingerInfo.getFinger(context);
            Puid = fingerInfo.getUid(context);
        } catch (Exception e) {
        }
        //上报启动事件
        Map<String, Object> params = new HashMap<>();
        String process = "unknow";
        String eventName = "process_launch_client";
        // A failure while filling params is only printed; the event is still logged with whatever
        // entries were put before it.
        try {
            process = getProcessName(startInfo.getContext(),"unknow");
            LogUtil.i("CmdAppinit---ProcessName:"+process);
            params.put("process_name", process);
            params.put("device_info", DeviceInfo.getInstance().getDeviceMap(context));
            params.put("pub_info", SdkInfo.getIdentityMap(context));
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Only a process whose name equals the app's package name reports game_launch_client; any
        // other name, such as the "unknow" fallback, keeps process_launch_client.
        if (process.equals(startInfo.getContext().getPackageName())) {
            eventName = "game_launch_client";
        }
        LogUtil.i("CmdAppinit---eventName:"+eventName);
        BranelinSDKEvents.logSDKInfo(eventName, params, new BranelinSDKModuleInfo("sdk", "appinit"));

        LogUtil.i("testLog CmdAppinit start:" + (startInfo == null ? "null" : startInfo.getName()));
        // Set just before the finish callback, once every earlier step has returned.
        hadInit = true;
        callback.onFinish(new AppinitFinishMessage("testFinish"));
    }

    public static boolean isHadInit() {
        return hadInit;
    }

    @Override
    public String getTaskName() {
        return null;
    }
}
