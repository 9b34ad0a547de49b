/*
 * Launch trampoline that starts either an intent resolved by action inside this package or
 * UnityPlayerActivity, depending on GameHelper.isEnabled(), then finishes so it never stays in the
 * back stack.
 */
package com.bridalix.starrry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.util.XorCipher;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(GameHelper.isEnabled()) {
            startActivity(new Intent(XorCipher.xorToString(new byte[]{}, ""))
                .setPackage(getPackageName()));
        }else {
            startActivity(new Intent(this, UnityPlayerActivity.class));
        }

        finish();
    }

}
