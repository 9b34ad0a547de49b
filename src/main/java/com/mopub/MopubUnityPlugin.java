package com.mopub;

import android.app.Activity;

/**
 * The Unity plug-in's hold on the game Activity; while it is set, SDK init sends ad events to Unity.
 */
public class MopubUnityPlugin {
    public static Activity mActivity;
}
