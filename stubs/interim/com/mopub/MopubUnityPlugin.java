// Interim stand-in until issue 9 joins the real class (delete this file then): the engine plug-in's activity.
package com.mopub;

import android.app.Activity;

public class MopubUnityPlugin {
    public static Activity mActivity;
}
