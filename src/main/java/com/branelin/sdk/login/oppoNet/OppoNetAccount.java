/*
 * Holds the token and ssoid from a game-center login and exposes them through the BaseLoginResult
 * accessors. getParams turns them into a JSON payload keyed "token" and "ssoid", and getMethod
 * labels it OPPO_NET_AUTH.
 */
package com.branelin.sdk.login.oppoNet;

import com.base.util.LogUtil;
import com.branelin.sdk.login.BaseLoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoNetAccount extends BaseLoginResult {

    /**
     * Stored as given; the shown login task URL-encodes it before building this account.
     */
    String token;
    String ssoid;

    @Override
    public Object getAccountToken() {
        return getToken();
    }

    public OppoNetAccount(String token, String ssoid) {
        this.token = token;
        this.ssoid = ssoid;
    }

    public BaseLoginResult.LoginType getAccountType() {
        return BaseLoginResult.LoginType.OPPO_NET;
    }

    public String getToken() {
        return token;
    }

    @Override
    public JSONObject getParams() {
        // A null or empty token yields null instead of a payload, so callers must handle a missing
        // params object.
        if (token != null && token.length() > 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token", token);
                jsonObject.put("ssoid", ssoid);
                LogUtil.e("oppo："+ssoid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
        return null;
    }

    @Override
    public String getAccountId() {
        return ssoid;
    }

    @Override
    public String getAccountName() {
        return null;
    }

    @Override
    public String getMethod() {
        return "OPPO_NET_AUTH";
    }
}
