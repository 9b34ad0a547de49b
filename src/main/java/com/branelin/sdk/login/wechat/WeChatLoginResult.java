/*
 * Holds the result of a WeChat login for the BaseLoginResult API: the account id is the open id,
 * the account name is the access token, and the method is "WECHAT_AUTH". getParams returns a new
 * empty JSON object and getAccountToken returns an empty string on every call.
 */
package com.branelin.sdk.login.wechat;

import com.branelin.sdk.login.BaseLoginResult;

import org.json.JSONObject;

public class WeChatLoginResult extends BaseLoginResult {

    private String openId;
    private String accessToken;

    @Override
    public LoginType getAccountType() {
        return LoginType.WECHAT;
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonObject = new JSONObject();
        return jsonObject;
    }

    @Override
    public String getAccountId() {
        return openId;
    }


    @Override
    public String getAccountName() {
        return accessToken;
    }

    @Override
    public String getMethod() {
        return "WECHAT_AUTH";
    }


    /**
     * The login manager passes null as accessToken, so getAccountName returns null for the results
     * it builds.
     */
    public WeChatLoginResult(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    @Override
    public Object getAccountToken() {
        return getDefaultResult();
    }

    public String getDefaultResult() {
        return "";
    }
}
