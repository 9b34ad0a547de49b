/*
 * Hosts the Unity player in a plain Activity and forwards the lifecycle to two parties. Each
 * lifecycle step goes to the Unity player, to MopubSDKCore's singleton, or to both. The Unity-side
 * game Activity is registered with the plug-in first, so that SDK set-up can route ad events to
 * Unity. Window focus goes only to the player, and the activity result goes only to the SDK.
 */
package com.mopub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The activity that hosts the Unity player: creates it, shows it, and hands lifecycle and window
 * events to it and to the SDK, as its Cocos twin AppActivity does.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the SDK's onActivityCreate, because SDK init only sends ad events to Unity
        // while this field is set.
        MopubUnityPlugin.mActivity = this;
        MopubSDKCore.getInstance().onActivityCreate(this, savedInstanceState);
        // The player is built after SDK set-up and becomes the whole content view.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focus is requested so that key and touch input reach the player once it is shown.
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the newest intent rather than the one that first launched
        // the activity.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MopubSDKCore.getInstance().onActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player resumes before the SDK is told; in onPause the player is paused first as
        // well.
        mUnityPlayer.resume();
        MopubSDKCore.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        MopubSDKCore.getInstance().onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MopubSDKCore.getInstance().onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        // The player quits before super.onDestroy(), while the activity is still alive.
        mUnityPlayer.quit();
        super.onDestroy();
        MopubSDKCore.getInstance().onActivityDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MopubSDKCore.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
}
