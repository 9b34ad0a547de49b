/*
 * Splash ad events for the game; unlike the other listeners, they carry no ad id.
 */
package com.branelin;

import com.base.IPublic;

public interface BraneLinSplashAdListener extends IPublic {
    void onSplashLoaded();

    void onSplashFailed(int code, String msg);

    void onSplashShow();

    void onSplashClicked();

    void onSplashDismissed();
}
