package com.mopub;

import android.app.Activity;

/**
 * The Cocos plug-in's hold on the game Activity; while it is set, SDK init sends ad events to the Cocos listener.
 */
public class MopubCocosPlugin {
    public static Activity mActivity;
}
