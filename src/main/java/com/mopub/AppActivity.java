/*
 * Hosts the Cocos2d-x game and passes each Android lifecycle, result and configuration event on to
 * SDKWrapper, and some of them also to MopubSDKCore. On creation the activity registers itself
 * with MopubCocosPlugin and installs a listener. SDK events then come back through
 * evalCocosCallback, which turns each event name and JSON payload into a JavaScript call run on
 * the GL thread. The static isDebug flag, set through showDebugLog, only controls logging of those
 * callbacks.
 */
package com.mopub;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Start of every script that evalCocosCallback builds; the event name is appended as a method
     * called on the object returned by window.get_mopub_callback().
     */
    private static final String callbackPrefix = "window.get_mopub_callback().";
    private static boolean isDebug = false;
    public static void showDebugLog(boolean isDebug) {
        AppActivity.isDebug = isDebug;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task, setup stops here: MopubCocosPlugin,
        // MopubSDKCore's listener and SDKWrapper are not initialized, yet the later lifecycle
        // overrides still forward to them.
        if (!isTaskRoot()) {
            return;
        }
        MopubCocosPlugin.mActivity = this;
        MopubSDKCore.getInstance().onActivityCreate(this, savedInstanceState);
        MopubSDKCore.getInstance().setCocosPluginListener(new MopubSDKCore.OnPluginResultListener() {
            @Override
            public void callBackToCocos(String eventName, String jsonData) {
                evalCocosCallback(eventName,jsonData);
            }
        });
        SDKWrapper.getInstance().init(this);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Enable an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // SDKWrapper receives the view after its EGL config is chosen (RGB 565, no alpha, 16-bit
        // depth) and before it is returned to Cocos2dxActivity.
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        MopubSDKCore.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        MopubSDKCore.getInstance().onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
        MopubSDKCore.getInstance().onActivityDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        MopubSDKCore.getInstance().onActivityResult(this,requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
        MopubSDKCore.getInstance().onActivityStop(this);
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // Here SDKWrapper runs before super.onStart while MopubSDKCore runs after it, unlike
        // onResume and onPause, where both follow super.
        SDKWrapper.getInstance().onStart();
        super.onStart();
        MopubSDKCore.getInstance().onActivityStart(this);
    }

    private void evalCocosCallback(final String evtName, final String jsonData) {
        if (isDebug) {
            Log.i("LManager", "for cocos:"+evtName + " " + jsonData);
        }
        // Escape the data so it stays inside the single-quoted JS string literal.
        final String escapedData = jsonData == null ? null : jsonData.replace("\\", "\\\\").replace("'", "\\'");
        // The event name is inserted unescaped, so it must be a valid JavaScript identifier. For
        // example, event onAdLoaded with data {"k":"it's"} gives
        // window.get_mopub_callback().onAdLoaded('{"k":"it\'s"}'). Null data concatenates as the
        // text null, giving onAdLoaded('null').
        final String script = callbackPrefix + evtName + "('" +escapedData + "')";
        try {
            // The script is posted to the GL thread, where the Cocos JavaScript engine runs. The
            // catch only covers failures while posting, not errors raised later by the script
            // itself.
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
        } catch (Exception e) {
            Log.e("LManager", "异常：" + e.toString());
        }
    }
}
