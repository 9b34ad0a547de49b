// Interim stand-in until issue 7 joins the real class (delete this file then): takes activity results.
package com.branelin.sdk.login.facebook;

import android.app.Activity;
import android.content.Intent;

public class FacebookLoginManager {
    private static final FacebookLoginManager instance = new FacebookLoginManager();

    public static FacebookLoginManager getInstance() {
        return instance;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
