package com.branelin.sdk.login.wechat;

/**
 * The outcome of a WeChat authorization, as WXEntryActivity receives it from WeChat.
 */
public interface WeChatLoginCallback {
    void onWeChatLoginAuthSuccess(String authCode);

    void onWeChatLoginAuthFailure(String error);

    void onWeChatLoginAuthCancel();
}
