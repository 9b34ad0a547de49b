/*
 * Performs SDK initialization after app-level initialization has finished. It loads the game
 * config from the start parameters, checks the SDK config file, hooks up ad callbacks and starts
 * ads, may start Toutiao tracking, and starts payments unless they are disabled. Separately, it
 * gets a device fingerprint, builds a signed JSON request and calls the online-parameter config
 * API. A good response fills static social, rating and region settings and then runs the APK
 * update check. Only when that check completes is the task finished and the static hadinitSucceed
 * flag set, so later runs finish at once. Failures reach the callback as code 10012, 10013, 10014
 * or 10022.
 */
package com.branelin.sdk.commond.task;

import android.content.Context;
import android.text.TextUtils;

import com.base.device.FingerInfo;
import com.base.id.Puid;
import com.base.network.HeaderManager;
import com.base.util.LauncherUtil;
import com.base.util.LogUtil;
import com.base.util.WebUtil;
import com.lansania.common.LansaNia;
import com.mopub.MopubCocosPlugin;
import com.mopub.MopubUnityPlugin;
import com.branelin.BraneLinSDK;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.branelin.core.BranelinSDKCore;
import com.branelin.core.BranelinSDKEvents;
import com.branelin.core.BranelinSDKModuleInfo;
import com.branelin.core.info.BranelinSDKError;
import com.branelin.sdk.apkupdate.ApkUpdateManager;
import com.branelin.sdk.purchase.BranelinSDKPaymentManager;
import com.branelin.sdk.rating.RatingActivity;
import com.branelin.sdk.task.BaseTask;

import sdk.info.DeviceInfo;
import sdk.info.GameConfig;
import sdk.info.SdkInfo;

import net.obnelia.HostManager;

import app.network2.HttpClient;
import app.network2.LoginResponse;

import http.ApiCall;
import http.ApiResponse;

import app.api.GetApi;

import app.task.ParamsStartInfo;
import app.task.StringHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求SDK初始化接口
 */
public class CmdSdkinit extends AppinitDependentSingleTask<ParamsStartInfo, StringHolder> {

    /**
     * Static, so one value is shared by every instance of this task. It is set only in
     * onInitSuccess, and nothing in this class clears it.
     */
    static boolean hadinitSucceed = false;
    static boolean activeToutiao = false;

    @Override
    protected boolean onAppinitError(ParamsStartInfo startInfo, BranelinSDKError error) {
        return false;
    }

    @Override
    public String getTaskName() {
        return "CmdSdkInit";
    }

    @Override
    protected void onAppinitFinish(ParamsStartInfo startInfo, final BaseTask<ParamsStartInfo, StringHolder>.TaskCallback callbackHelper) {

        LogUtil.i("testLog CmdSdkInit start");

        LogUtil.e("Branelin SDK is debug mode:false");
        // A repeat run after success returns the same finish result and skips every step below.
        // The flag is set only when a run succeeds, so it does not hold back a second run that
        // starts while the first is still waiting.
        if (hadinitSucceed) {
            //防止多次初始化
            callbackHelper.onFinish(new StringHolder("CmdSdkInitFinish"));
            return;
        }

        // A null context fails with 10022 before any config is loaded or any header is set.
        if (startInfo.getContext() == null) {
            callbackHelper.onError(BranelinSDKError.newBuilder(10022)
                    .setMessage("Context is null").setDomain("SDKErrorDomainSDKClient").build());
            return;
        }

        // 解析Map中的配置项
        GameConfig.getInstance().loadFromMap(startInfo.getParams());
        // The content-version header comes from the config loaded just above, so loadFromMap must
        // run first; later requests that use the shared headers, the online-param call among them,
        // carry it.
        HeaderManager.getInstance().putHeader("cp_content_version", GameConfig.getInstance().getContentVersion());

        // The SDK config file is checked only after the map is loaded, so GameConfig and the
        // header stay set even when this check fails with 10022.
        if (!SdkInfo.isValid(startInfo.getContext())) {
            callbackHelper.onError(BranelinSDKError.newBuilder(10022)
                    .setMessage("SdkConfigFileError")
                    .setDomain("SDKErrorDomainSDKClient")
                    .build());
            return;
        }
        final Context context = startInfo.getContext();

        final String gameId = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_GAMEID, context);
        // Each engine plugin gets its ad callback only when its Activity is set; if both are set,
        // both get one.
        if (MopubUnityPlugin.mActivity != null) {
            LansaNia.setUnityAdsCallBack();
        }

        if (MopubCocosPlugin.mActivity != null) {
            LansaNia.setCocosAdsCallBack();
        }


        //ads
        BraneLinSDK.initAds(context, gameId, Puid.getPuid(context), new LansaNia.AdsEventInterface() {
            @Override
            public void onEvent(String str, Map map) {
                // Each ad event is logged as a custom SDK event, with its name and map as given.
                BranelinSDKEvents.logCustomEvent(str, map);
            }
        });

        //头条激活
        /**
         * 配置了appid、渠道和app name 时才激活头条
         */

        try {
            String toutiaoAppid = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_TOUTIAO_MOBILE_APPID, context);
            String toutiaoChannel = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_TOUTIAO_CHANNEL, context);
            String toutiaoAppname = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_TOUTIAO_APPNAME, context);
            if (!TextUtils.isEmpty(toutiaoAppid) && !TextUtils.isEmpty(toutiaoChannel) && !TextUtils.isEmpty(toutiaoAppname)) {
                // The app id must parse as an int. A value such as "abc" throws
                // NumberFormatException, which the catch below prints, and initialization goes on
                // without Toutiao.
                TeaAgent.init(
                        TeaConfigBuilder
                                .create(context)
                                .setAppName(toutiaoAppname)
                                .setChannel(toutiaoChannel)
                                .setAid(Integer.parseInt(toutiaoAppid))
                                .createTeaConfig());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //初始化sdkinit
        initOnlineParam(startInfo.getContext(), new InitCallback() {
            @Override
            public void onInitSuccess() {
                // Reached only after the request, the parsing and the update check have all
                // finished, so a failed run leaves the flag false and the next run repeats the
                // whole init.
                hadinitSucceed = true;
                LauncherUtil.onLauncher(context);
                callbackHelper.onFinish(new StringHolder("CmdSdkInitFinish"));
            }

            @Override
            public void onInitError(BranelinSDKError error) {
                callbackHelper.onError(error);
            }
        });

        // This sits outside the online-param callbacks, so payment init never depends on that
        // request's result. It is skipped only when the disable-purchase config is true; if the
        // config is missing it defaults to false.
        if (!SdkInfo.getConfigBoolean(SdkInfo.SdkInfoKey.KEY_DISABLE_PURCHASE, false, startInfo.getContext())) {
            BranelinSDKPaymentManager.getInstance().SDKPaymentInit(context);
        }
    }


    /**
     * 组装参数，并请求onlineParam 接口
     */
    private void initOnlineParam(final Context context, final InitCallback initCallback) {
        // The request is built and sent only inside the fingerprint callback, so the idfa header,
        // when usable, is in place before the call. The start event is logged first.
        BranelinSDKEvents.logSDKInfo("BranelinSdkInitStart", new BranelinSDKModuleInfo("sdk", "sdkinit"));
        FingerInfo.getFinger(context).complete(context, new FingerInfo.CompleteListener() {
            @Override
            public void onFinish(FingerInfo fingerInfo) {
                if (fingerInfo != null) {
                    // An idfa that is null or equals "NULL" or "__IDFA__" is not put in the
                    // headers; any other value is stored under "idfa".
                    if (fingerInfo.getIdfa() != null && !fingerInfo.getIdfa().equals("NULL") && !fingerInfo.getIdfa().equals("__IDFA__")) {
                        HeaderManager.getInstance().putHeader("idfa", fingerInfo.getIdfa());
                    }
                }

                JSONObject params = getNetworkParam(context);
                // getNetworkParam returns null only for a null context, which gives client error
                // 10022 here.
                if (params == null) {
                    if (initCallback != null) {
                        initCallback.onInitError(BranelinSDKError.newBuilder(10022)
                                .setMessage("getNetworkParamError")
                                .setDomain("SDKErrorDomainSDKClient")
                                .build());
                    }
                    return;
                }
                LogUtil.d("testLog" + "networkParam:" + params.toString());
                // Sends the shared headers and the signed parameter JSON, as a string, through
                // GetApi.get on the config API. The callback below sorts the outcome into success
                // or a coded error.
                HttpClient.getInstance()
                        .execute(HostManager.getConfigApi()
                                        .create(GetApi.class)
                                        .get(HeaderManager.getInstance().getHeadersMap(),
                                                params.toString()),
                                new HttpClient.HttpCallback<LoginResponse>() {
                                    @Override
                                    public void onResponse(ApiCall<LoginResponse> call,
                                                           ApiResponse<LoginResponse> response) {
                                        // HTTP success with a success result code goes on to
                                        // parsing. A different result code gives 10014, an HTTP
                                        // failure gives 10013, and onFailure gives 10012. Each
                                        // failure is logged as BranelinSdkInitFail before the
                                        // callback hears of it.
                                        if (response.isSuccessful()) {
                                            if (HttpClient.isSuccess(response.body().getResult())) {
                                                BranelinSDKEvents.logSDKInfo("BranelinSdkInitSucceed",
                                                        new BranelinSDKModuleInfo("sdk", "sdkinit"));
                                                try {
                                                    // A JSON error here is only printed. Success still
                                                    // goes on to the update check, and any static values
                                                    // set before the error are kept.
                                                    JSONObject responseJson = new JSONObject(response.body().getData());

                                                    if (responseJson.has("open_params")) {
                                                        // The object under open_params holds both "social"
                                                        // and "askRating", and both are read from it.
                                                        JSONObject socialJson = responseJson.getJSONObject("open_params");
                                                        if (socialJson.has("social")) {
                                                            // optString gives "" when addChatGroupUrl is missing
                                                            // inside social, so the static URL is then set to
                                                            // "".
                                                            BranelinSDKCore.addChatGroupUrl = socialJson.getJSONObject("social").optString("addChatGroupUrl");
                                                        } else {
                                                            LogUtil.e("OpenParams no exit social:" + response.body().getData());
                                                        }
                                                        if (socialJson.has("askRating")) {
                                                            JSONObject askRating = socialJson.getJSONObject("askRating");
                                                            if (askRating.has("isEnableRating")) {
                                                                // parseBoolean gives true only for "true", in any
                                                                // letter case; any other text, such as "1" or "yes",
                                                                // turns rating off.
                                                                RatingActivity.enableRating = Boolean.parseBoolean(askRating.optString("isEnableRating"));
                                                            }
                                                            if (askRating.has("rating_pgk")) {
                                                                RatingActivity.marketPackage = askRating.optString("rating_pgk");
                                                            }
                                                        }
                                                    }

                                                    //获取地区信息
                                                    if (responseJson.has("region")) {
                                                        // getString is used here, so a region that is not a
                                                        // string value throws. The catch below handles it,
                                                        // and the region stays unchanged.
                                                        BranelinSDKCore.getInstance().setRegion(responseJson.getString("region"));
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                LogUtil.i("region:" + BranelinSDKCore.getInstance().getRegion() + "---addChatGroupUrl:" + BranelinSDKCore.addChatGroupUrl);
                                                // The raw data string is passed to the update check,
                                                // and onInitSuccess runs only from its onComplete.
                                                // onUpdateStart does nothing.
                                                ApkUpdateManager.getInstance().checkUpdate(context, response.body().getData(), new ApkUpdateManager.ApkUpdateCallback() {
                                                    @Override
                                                    public void onUpdateStart() {

                                                    }

                                                    @Override
                                                    public void onComplete() {
                                                        if (initCallback != null) {
                                                            initCallback.onInitSuccess();
                                                        }
                                                    }
                                                });
                                            } else {
                                                // A success HTTP status with a non-success result
                                                // code is logged and then reported as 10014, with
                                                // the HTTP status as domain code.
                                                HashMap map = new HashMap();
                                                map.put("error", "BranelinSdkInitFail");
                                                BranelinSDKEvents.logSDKError("BranelinSdkInitFail", map,
                                                        BranelinSDKError.newBuilder(10014)
                                                                .setMessage("onLineParamNetworkError")
                                                                .setException(new Exception("response not success state"))
                                                                .setDomain("SDKErrorDomainSDKServer").build(),
                                                        new BranelinSDKModuleInfo("sdk", "sdkinit"));
                                                if (initCallback != null) {
                                                    initCallback.onInitError(BranelinSDKError.newBuilder(10014)
                                                            .setMessage("onLineParamNetworkError")
                                                            .setDomainCode(response.code())
                                                            .setRawResponse(response.body() == null ? "" : response.body().toString())
                                                            .setDomain("SDKErrorDomainSDKServer").build());
                                                }
                                            }
                                        } else {
                                            // A non-success HTTP status is logged as
                                            // BranelinSdkInitFail. The callback then gets 10013,
                                            // with that status and the body text, or "" when there
                                            // is no body.
                                            HashMap map = new HashMap();
                                            map.put("error", "BranelinSdkInitFail");
                                            BranelinSDKEvents.logSDKError("BranelinSdkInitFail", map,
                                                    BranelinSDKError.newBuilder(10014)
                                                            .setMessage("onLineParamNetworkError")
                                                            .setException(new Exception("response not success"))
                                                            .setDomain("SDKErrorDomainSDKServer").build(),
                                                    new BranelinSDKModuleInfo("sdk", "sdkinit"));
                                            if (initCallback != null) {
                                                initCallback.onInitError(BranelinSDKError.newBuilder(10013)
                                                        .setMessage("onLineParamNetworkError")
                                                        .setDomainCode(response.code())
                                                        .setRawResponse(response.body() == null ? "" : response.body().toString())
                                                        .setDomain("SDKErrorDomainSDKServer").build());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(ApiCall<LoginResponse> call, Throwable t) {
                                        // Transport failure with no HTTP response: the throwable
                                        // is logged and attached to a 10012 error, and no status
                                        // is recorded.
                                        t.printStackTrace();
                                        HashMap map = new HashMap();
                                        map.put("error", "BranelinSdkInitFail");
                                        BranelinSDKEvents.logSDKError("BranelinSdkInitFail", map,
                                                BranelinSDKError.newBuilder(10012)
                                                        .setMessage("onLineParamNetworkError")
                                                        .setException(t)
                                                        .setDomain("SDKErrorDomainSDKServer").build(),
                                                new BranelinSDKModuleInfo("sdk", "sdkinit"));
                                        if (initCallback != null) {
                                            initCallback.onInitError(BranelinSDKError.newBuilder(10012)
                                                    .setMessage("onLineParamNetworkError")
                                                    .setException(t)
                                                    .setDomain("SDKErrorDomainSDKServer").build());
                                        }
                                    }

                                    @Override
                                    public long getRetryDelay(int delayTime) {
                                        // Always 5000 ms between retries; the delayTime argument
                                        // is ignored.
                                        return 5000;
                                    }

                                    @Override
                                    public void onRetry(ApiCall<LoginResponse> call, Throwable t, int i) {

                                    }
                                }, 3);
            }
        });

    }


    //组装请求参数
    private JSONObject getNetworkParam(Context context) {
        // Each section is added in its own try, so a section that throws is left out and the rest
        // are still sent. The timestamp is whole seconds; for example, 1700000000123 ms becomes
        // 1700000000.
        if (context == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_info", DeviceInfo.getInstance().toJson(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("sdk_info", SdkInfo.getSdkInfoArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("package_info", GameConfig.getInstance().toJson(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("pub_info", SdkInfo.toJson(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("timestamp", System.currentTimeMillis() / 1000);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called after every field is added, on the same object that is returned.
        WebUtil.encryptSHA256(jsonObject);
        return jsonObject;
    }


    /**
     * Carries initOnlineParam's outcome back to onAppinitFinish. Success means the request, the
     * parsing and the update check have all finished.
     */
    interface InitCallback {
        void onInitSuccess();

        void onInitError(BranelinSDKError error);
    }
}
