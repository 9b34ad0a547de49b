package com.lansania.splashads;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * Adapter of a splash ad network; it loads a view that SplashActivity shows.
 */
public abstract class CustomEventSplash {
    public interface CustomEventSplashListener {
        void onSplashLoaded(View view);

        void onSplashFailed(int code, String msg);

        void onSplashShow();

        void onSplashClicked();

        void onSplashDismissed();
    }

    public abstract void loadSplash(Context context, Map<String, String> config, CustomEventSplashListener listener);
}
