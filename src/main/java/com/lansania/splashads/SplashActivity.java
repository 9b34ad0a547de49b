package com.lansania.splashads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.lang.ref.WeakReference;

/**
 * Shows a loaded splash view full screen until destroy(). The screen itself is the nested
 * activity Screen: the static destroy() can't live on an Activity, whose Context has an instance
 * destroy() in the platform classes.
 */
public class SplashActivity {
    private static View splashView;
    private static WeakReference<Screen> current;

    public static class Screen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            if (splashView == null) {
                finish();
                return;
            }
            current = new WeakReference<>(this);
            if (splashView.getParent() != null) {
                ((ViewGroup) splashView.getParent()).removeView(splashView);
            }
            setContentView(splashView);
        }
    }

    public static void launch(Context context, View view) {
        splashView = view;
        Intent intent = new Intent(context, Screen.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void destroy() {
        Screen screen = current == null ? null : current.get();
        if (screen != null) {
            screen.finish();
        }
        current = null;
        splashView = null;
    }
}
