package com.branelin.sdk.login;

import org.json.JSONObject;

/**
 * 登录请求需要的字段
 */
public interface LoginRequestInfo {

    /**
     * 获取登录token
     */
    String getAccountId();

    /**
     * 认证类型
     */
    String getMethod();

    /**
     * 获取账号类型
     */
    BaseLoginResult.LoginType getAccountType();

    /**
     * 转换为json 数据
     */
    JSONObject getParams();
}
