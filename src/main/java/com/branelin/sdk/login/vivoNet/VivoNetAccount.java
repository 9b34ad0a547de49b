/*
 * Holds the authToken and openId from a VivoUnionSDK login and exposes them through the
 * BaseLoginResult accessors. getParams builds the JSON payload from the token and the class-wide
 * appId, and getMethod labels it VIVO_NET_AUTH.
 */
package com.branelin.sdk.login.vivoNet;

import com.branelin.sdk.login.BaseLoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoNetAccount extends BaseLoginResult {

    /**
     * Static, so one appId is shared by every account. setAppId must run before getParams for the
     * payload to carry a real id.
     */
    static String appId = "";
    String authToken;
    String openId;

    @Override
    public Object getAccountToken() {
        return getAuthToken();
    }

    public static void setAppId(String ai){
        appId = ai;
    }

    public static String getAppId(){
        return appId;
    }

    public VivoNetAccount(String authToken, String openId) {
        this.authToken = authToken;
        this.openId = openId;
    }

    public BaseLoginResult.LoginType getAccountType() {
        return BaseLoginResult.LoginType.VIVO_NET;
    }

    public String getAuthToken() {
        return authToken;
    }

    @Override
    public JSONObject getParams() {
        // A null or empty authToken yields null. Otherwise the payload has the keys authtoken and
        // appId; openId is not included.
        if (authToken != null && authToken.length() > 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("authtoken", authToken);
                jsonObject.put("appId", appId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
        return null;
    }

    @Override
    public String getAccountId() {
        return openId;
    }

    @Override
    public String getAccountName() {
        return null;
    }

    @Override
    public String getMethod() {
        return "VIVO_NET_AUTH";
    }
}
