/*
 * Sets up the Tencent XG push client for the app and schedules local notifications through the
 * same library. One shared instance is created on the first getInstance call through the nested
 * holder class. init reads SDK config switches and keys, optionally overlays the Huawei AGConnect
 * configuration, passes Xiaomi and Oppo credentials, then registers the device and binds it to the
 * Puid. addLocalNotification validates and clamps a BranelinSDKLocalMsg before copying it into an
 * XGLocalMessage.
 */
package com.branelin.sdk.push;

import android.content.Context;

import com.base.IPublic;
import com.base.id.Puid;
import com.base.util.LogUtil;
import com.base.util.StringUtil;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import sdk.info.SdkInfo;

import java.io.IOException;
import java.io.InputStream;

public class BranelinSDKPushManager implements IPublic {

    /**
     * The JVM initialises this holder only when getInstance first reads INSTANCE, which gives
     * lazy, thread-safe creation without locking.
     */
    private static class InstanceHolder {
        static BranelinSDKPushManager INSTANCE = new BranelinSDKPushManager();
    }

    private BranelinSDKPushManager() {
    }

    public static BranelinSDKPushManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化Tpush
     */
    public void init(Context appContext) {
        // Push stays off unless the config enables it; a missing key defaults to false and nothing
        // below runs.
        if (!SdkInfo.getConfigBoolean(SdkInfo.SdkInfoKey.KEY_ENABLE_START_PUSH, false, appContext)) {
            return;
        }
        LogUtil.i("TPush---start init push.");
        // 增加华为服务
        if (SdkInfo.getConfigBoolean(SdkInfo.SdkInfoKey.KEY_ENABLE_HUAWEI_CHANNEL, false, appContext)) {
            LogUtil.i("TPush---enable_huawei_channel");
            // The overlay reads agconnect-services.json from the app assets; the stream provider
            // returns null instead of throwing when the asset cannot be opened.
            AGConnectServicesConfig.fromContext(appContext).overlayWith(new LazyInputStream(appContext) {
                @Override
                public InputStream dl(Context context) {
                    try {
                        return context.getAssets().open("agconnect-services.json");
                    } catch (IOException e) {
                        return null;
                    }
                }
            });
        }
        // 配置小米通道
        String miAppId = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_MI_APPID, appContext);
        String miAppKey = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_MI_APPKEY, appContext);
        // Both values must be non-null, otherwise the Xiaomi channel is left unconfigured; only
        // null is tested, so empty strings still pass. The Oppo block below follows the same rule.
        if (miAppId != null && miAppKey != null) {
            XGPushConfig.setMiPushAppId(appContext, miAppId);
            XGPushConfig.setMiPushAppKey(appContext, miAppKey);
        }
        // 配置Oppo通道
        String oppoKey = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_OPPO_APPKEY, appContext);
        String oppoAppSecret = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_OPPO_APPSECRET, appContext);
        if (oppoKey != null && oppoAppSecret != null) {
            XGPushConfig.setOppoPushAppId(appContext, oppoKey);
            XGPushConfig.setOppoPushAppKey(appContext, oppoAppSecret);
        }
        XGPushConfig.enableOtherPush(appContext, true);
        // 配置开启日志打印
        XGPushConfig.enableDebug(appContext, true);
        // 注册推送服务
        XGPushManager.registerPush(appContext, new XGIOperateCallback() {
            @Override
            public void c(Object data, int flag) {
                LogUtil.i("TPush---推送注册成功：" + data);
            }

            @Override
            public void a(Object data, int errCode, String msg) {
                LogUtil.e("TPush---推送注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
        // Binding is requested straight after registerPush, not from its success callback.
        XGPushManager.bindAccount(appContext, Puid.getPuid(appContext));// 绑定标识账户
    }

    /**
     * 设置本地推送通知
     */
    public boolean addLocalNotification(Context context, final BranelinSDKLocalMsg sdkLocalNotification) {
        // 判断空指针
        if (StringUtil.isBlank(sdkLocalNotification.getTitle()) || StringUtil.isBlank(sdkLocalNotification.getDate())
                || StringUtil.isBlank(sdkLocalNotification.getHour()) || StringUtil.isBlank(sdkLocalNotification.getMin())) {
            // Content is not checked, so a blank body is accepted, and the date string is passed
            // on without any format check.
            return false;
        }
        // 判断时间大小
        try {
            // Out-of-range values are clamped by rewriting the caller's object: hour "25" becomes
            // "23" and "-4" becomes "00". In-range strings are kept as given, so "7" stays "7".
            // Non-numeric or space-padded text such as "ab" throws NumberFormatException and the
            // method returns false.
            int hour = Integer.valueOf(sdkLocalNotification.getHour());
            if (hour < 0) {
                sdkLocalNotification.setHour("00");
            } else if (hour > 23) {
                sdkLocalNotification.setHour("23");
            }
            int min = Integer.valueOf(sdkLocalNotification.getMin());
            if (min < 0) {
                sdkLocalNotification.setMin("00");
            } else if (min > 59) {
                sdkLocalNotification.setMin("59");
            }
        } catch (NumberFormatException e) {
            return false;
        }
        // 设置本地推送时间
        XGLocalMessage msg = new XGLocalMessage();
        // The getters are read after clamping, so the message carries the adjusted hour and
        // minute.
        msg.setType(1);
        msg.setTitle(sdkLocalNotification.getTitle());
        msg.setContent(sdkLocalNotification.getContent());
        msg.setDate(sdkLocalNotification.getDate());
        msg.setHour(sdkLocalNotification.getHour());
        msg.setMin(sdkLocalNotification.getMin());
        XGPushManager.addLocalNotification(context, msg);
        // True only means the message was handed to XGPushManager; its outcome is not checked.
        return true;
    }

}
