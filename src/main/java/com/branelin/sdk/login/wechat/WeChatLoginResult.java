package com.branelin.sdk.login.wechat;

import com.branelin.sdk.login.BaseLoginResult;

import org.json.JSONObject;

public class WeChatLoginResult extends BaseLoginResult {

    private String openId;
    private String accessToken;

    @Override
    public LoginType getLoginType() {
        return LoginType.WECHAT;
    }

    @Override
    public JSONObject getExtraJson() {
        JSONObject jsonObject = new JSONObject();
        return jsonObject;
    }

    @Override
    public String getId() {
        return openId;
    }


    @Override
    public String getToken() {
        return accessToken;
    }

    @Override
    public String getAuthType() {
        return "WECHAT_AUTH";
    }


    public WeChatLoginResult(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    @Override
    public Object getResult() {
        return getDefaultResult();
    }

    public String getDefaultResult() {
        return "";
    }
}
