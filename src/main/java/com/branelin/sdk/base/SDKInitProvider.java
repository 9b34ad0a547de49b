/*
 * ContentProvider used only for its onCreate, which Android runs at app start before
 * Application.onCreate, to set up the SDK with no call from the app. It turns on debug logs for
 * debuggable builds and switches to the test domain when the debug helper package is installed. It
 * then initializes the core, Bugly crash reporting, AppsFlyer and push, in that order. The data
 * methods serve nothing and return null or 0.
 */
package com.branelin.sdk.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.base.util.LogUtil;
import com.base.util.StringUtil;
import com.branelin.BraneLinSDK;
import com.branelin.core.BranelinSDKCore;
import com.branelin.sdk.push.BranelinSDKPushManager;
import com.tencent.bugly.crashreport.CrashReport;

import net.obnelia.HostManager;
import sdk.info.SdkInfo;

public class SDKInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        if (AppsFlyerHelper.isDebuggable(getContext())) {
            LogUtil.e("Branelin SDK open log");
            LogUtil.setLevel(0);
            BraneLinSDK.showDebugLog(true);
        }

        if (AppsFlyerHelper.hasDebugHelper(getContext())) {
            LogUtil.e("Branelin SDK switch to test domain");
            BraneLinSDK.resetAdsHost(true);
            HostManager.setDebugMode(true);
        }

        LogUtil.i("SDKInitProvider-onCreate");
        BranelinSDKCore.getInstance().appInit(getContext());

        String appId = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_BUGLY_APPID, getContext());
        // Bugly is started only when an app id is configured; a blank id just logs an error.
        if (!StringUtil.isBlank(appId)) {
            LogUtil.i("Launch Bugly appid:" + appId);
            CrashReport.initCrashReport(getContext(), appId, false);
        } else {
            LogUtil.e("Bugly appid is null");
        }

        // Runs after appInit; AppsFlyerHelper ignores repeat calls within the same process.
        AppsFlyerHelper.initAppsFlyer(getContext());
        //push参数初始化
        BranelinSDKPushManager.getInstance().init(getContext());

        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
