/*
 * Reads the SDK's JSON configuration from the app's assets once, caches it for the process, and
 * answers lookups by SdkInfoKey as strings or booleans. loadConfig opens the asset sdkinfo.res, or
 * else the first root asset whose name starts with that name. On any failure it caches an empty
 * object, so later lookups yield empty strings or the given defaults and no retry happens. isValid
 * checks that game id, publisher and distributor are set, and the identity helpers pack those
 * values into a map or JSON object.
 */
package sdk.info;

import android.content.Context;

import com.base.util.LogUtil;
import com.base.util.StringUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkInfo {
    static final String configFileName = "sdkinfo.res";
    /**
     * Null until the first load attempt, successful or failed, and never reset for the life of the
     * process.
     */
    private static JSONObject cachedConfig;

    private static JSONObject loadConfig(Context context ) {
        // This is a fast path without locking; the check is repeated inside the lock because
        // another thread may finish the load while this one waits.
        if( cachedConfig != null  ){
            return cachedConfig;
        }
        synchronized (SdkInfo.class){
            if(cachedConfig != null){
                return cachedConfig;
            }
            LogUtil.e( "testLoggetPropertyContent" );
            StringBuilder strRead = new StringBuilder();
            try {
                InputStream inputStream = null;
                try {
                    // A failure here is swallowed so that a null stream leads into the prefix
                    // search below.
                    inputStream = context.getAssets().open(configFileName);
                } catch (Throwable throwable) {

                }

                // Fall back to the first asset whose name starts with the config file name
                if (inputStream == null) {
                    context.getAssets().list("");
                    String configName = null;
                    for (String name : context.getAssets().list("")) {
                        // Matches names such as sdkinfo.res.json; if several match, the first in
                        // listing order wins.
                        if(name.startsWith(configFileName)){
                            configName = name;
                            break;
                        }
                    }
                    if( configName == null ){
                        LogUtil.e( "djtest not found configFile" );
                        // Caught below, which caches an empty config.
                        throw new Exception( "not found configFile" );
                    }
                    inputStream = context.getAssets().open(configName);
                }
                // No charset is given, so the platform default is used, which on Android is UTF-8;
                // lines are joined without newlines, which the JSON parser does not need.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    strRead.append(line);
                }
                bufferedReader.close();
                String content =strRead.toString();
                cachedConfig = new JSONObject(content );
                LogUtil.e( "testLoggetPropertyContent finish" );
            } catch ( Exception e ) {
                LogUtil.e( "testLoggetPropertyContent error" );
                e.printStackTrace();
                // Also reached for a null context, because the asset calls then throw; the empty
                // result is cached like any other.
                cachedConfig = new JSONObject();
            }
        }

        return cachedConfig;
    }

    public static boolean isValid(Context context){
        // A null context counts as valid without reading the config.
        if( context == null ){
            return true;
        }
        String gameId = getConfigString(SdkInfoKey.KEY_GAMEID,context);
        if(StringUtil.isBlank(gameId)){
            return false;
        }
        String publish = getConfigString(SdkInfoKey.KEY_PUBLISHER,context);
        if(StringUtil.isBlank(publish)){
            return false;
        }
        String distributor = getConfigString(SdkInfoKey.KEY_DISTRIBUTOR,context);
        if(StringUtil.isBlank(distributor)){
            return false;
        }
        return true;
    }

    public static String getConfigString(SdkInfoKey key, Context context) {

        JSONObject config = loadConfig(context);
        if (config == null)
            return null;
        // optString returns an empty string for a missing key, and the key comes from
        // SdkInfoKey.toString().
        return config.optString(key.toString());
    }

    public static String getConfigStringOrDefault(SdkInfoKey key, Context context, String defaultValue){
        String rst = getConfigString(key,context);
        // A key absent from the file gives "" from getConfigString and so returns defaultValue.
        return StringUtil.isBlank(rst)? defaultValue: rst;
    }

    public static boolean getConfigBoolean(SdkInfoKey key, boolean defaultValue, Context context) {
        try {
            JSONObject config = loadConfig(context);
            if (config == null)
                return defaultValue;
            // An absent key or an empty cached config returns defaultValue.
            return config.optBoolean(key.toString(), defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static JSONArray getSdkInfoArray() {
        JSONArray array = new JSONArray();
        // A one-element array wrapping the fixed SDK description.
        array.put(new JSONObject(SdkInfo.getSdkInfoMap()));
        return array;
    }

    public static Map<String, Object> getSdkInfoMap(){
        Map<String, Object> sdkInfo = new HashMap<>();
        sdkInfo.put("name", "BRANELIN_SDK");
        sdkInfo.put("version", 1);

        return sdkInfo;
    }


    /**
     * Built from getIdentityMap, so it carries publisher and distributor but not game_id, unlike
     * getIdentityJson.
     */
    public static JSONObject toJson(Context context) {
        return new JSONObject(getIdentityMap(context));
    }

    public static JSONObject getIdentityJson(Context context){
        JSONObject identity = new JSONObject();
        try {
            identity.put("game_id", SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_GAMEID, context));
            identity.put("publisher", SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_PUBLISHER, context));
            identity.put("distributor", SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_DISTRIBUTOR, context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return identity;
    }

    public static Map<String, Object> getIdentityMap(Context context){
        Map<String, Object> identity = new HashMap<>();
        identity.put("publisher", SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_PUBLISHER, context));
        identity.put("distributor", SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_DISTRIBUTOR, context));

        return identity;
    }

    /**
     * Each constant's string is the JSON key looked up in the config file; getConfigString depends
     * on the toString override returning it.
     */
    public enum SdkInfoKey {
        KEY_GAMEID("game_id"),
        KEY_PUBLISHER("publisher"),
        KEY_DISTRIBUTOR("distributor"),
        KEY_TOUTIAO_MOBILE_APPID("toutiao_mobile_appid"),
        KEY_TOUTIAO_CHANNEL("toutiao_channel"),
        KEY_TOUTIAO_APPNAME("toutiao_appname"),
        KEY_OPPO_APPAPPSECRET("oppo_app_secret"),
        KEY_VIVO_APPID("vivo_appid"),
        KEY_GOOGLE_PLAY_GAMES_CLIENT_ID("google_play_games_client_id"),
        KEY_GOOGLE_PLAY_PUBLIC_KEY("google_play_public_key"),
        KEY_BUGLY_APPID("bugly_app_id"),
        KEY_APPSFLYER_KEY("appsflyer_dev_key"),
        KEY_AF_COLLECT_ANDROID_ID("af_collect_android_id"),
        KEY_DISABLE_LOGIN("disable_login"),
        KEY_DISABLE_PURCHASE("disable_purchase"),
        KEY_ENABLE_START_PUSH("enable_start_push"),
        KEY_AF_OUT_OF_STORE("af_out_of_store"),
        KEY_ENABLE_CUSTOM_ACTIVITY("none_custom_activity"),
        KEY_LOG_SDK_EVENT("log_sdk_event"),
        KEY_WECHAT_APPID("wechat_appid"),
        KEY_FACEBOOK_APPID("facebook_appid"),
        KEY_ENABLE_HUAWEI_CHANNEL("enable_huawei_channel"),
        KEY_MI_APPID("xiaomi_appid"),
        KEY_MI_APPKEY("xiaomi_appkey"),
        KEY_OPPO_APPKEY("oppo_appkey"),
        KEY_OPPO_APPSECRET("oppo_appsecret");

        private String key;

        SdkInfoKey(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return key;
        }
    }
}
