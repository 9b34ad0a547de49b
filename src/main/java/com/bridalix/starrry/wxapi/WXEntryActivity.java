/*
 * Builds a WeChat API object with the configured app id, lets it dispatch the launching intent to
 * onReq or onResp, and then finishes. Only authorization responses are acted on, and each maps to
 * one WeChatLoginManager call.
 */
package com.bridalix.starrry.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.branelin.sdk.login.wechat.WeChatLoginManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import sdk.info.SdkInfo;

/**
 * WeChat opens this activity with the answer to an authorization request, and it passes the answer
 * on to WeChatLoginManager.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = SdkInfo.getConfigString(SdkInfo.SdkInfoKey.KEY_WECHAT_APPID, this);
        WXAPIFactory.createWXAPI(this, appId, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types, such as share results, are ignored.
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        // Success passes the authorization code, and a user cancel maps to the cancel call.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WeChatLoginManager.getInstance().onWeChatLoginAuthSuccess(((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            WeChatLoginManager.getInstance().onWeChatLoginAuthCancel();
        } else {
            // Any other code, for example a denied authorization, counts as a failure and carries
            // WeChat's error string.
            WeChatLoginManager.getInstance().onWeChatLoginAuthFailure(resp.errStr);
        }
    }
}
