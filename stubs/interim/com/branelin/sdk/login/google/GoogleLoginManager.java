// Interim stand-in until issue 7 joins the real class (delete this file then): takes activity results.
package com.branelin.sdk.login.google;

import android.app.Activity;
import android.content.Intent;

public class GoogleLoginManager {
    private static final GoogleLoginManager instance = new GoogleLoginManager();

    public static GoogleLoginManager getInstance() {
        return instance;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
