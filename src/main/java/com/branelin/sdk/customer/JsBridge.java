/*
 * Exposed to page JavaScript. getSDKInfo is called on a WebView background thread, so it posts
 * sendSdkInfo to the main thread, where WebView calls must run.
 */
package com.branelin.sdk.customer;

import android.webkit.JavascriptInterface;

import com.base.util.ThreadUtil;

public class JsBridge {
    private SdkInfoListener listener;
    public JsBridge(SdkInfoListener listener){
        this.listener = listener;
    }

    @JavascriptInterface
    public void getSDKInfo(){
        //只能在主线程中更新UI
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.sendSdkInfo();
            }
        });
    }
}
