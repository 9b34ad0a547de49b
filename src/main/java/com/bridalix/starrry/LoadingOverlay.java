/*
 * Shows a full-screen loading layer on top of a given FrameLayout, then fades it out and detaches
 * it. One shared instance keeps the view most recently built by show. show builds a RelativeLayout
 * with the starrry_bg background and a spinner pinned to the bottom, then adds it to the
 * container. hide animates that view's alpha to zero over 500 ms and removes it from its parent
 * when the fade ends, so show must run first for hide to do anything.
 */
package com.bridalix.starrry;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class LoadingOverlay {
    /**
     * The static field ends up holding a View built from an Activity, which is what the lint
     * suppression covers; that reference stays until show replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    private static LoadingOverlay instance;
    /**
     * Set by every show call, so only the newest overlay is reachable by hide.
     */
    private View loadingView;

    // Singleton đơn giản
    public static LoadingOverlay getInstance() {
        // Created on the first call; every later call returns that same object.
        if (instance == null) {
            instance = new LoadingOverlay();
        }
        return instance;
    }

    // Hiển thị loading đè lên rootContainer
    public void show(Activity activity, FrameLayout rootContainer) {
        // A fresh view is built each time, and the field is overwritten with it.
        loadingView = createLoadingView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
        );
        // Added as the last child, so it draws above the container's existing children and,
        // filling the parent, covers them.
        rootContainer.addView(loadingView, params);
    }

    // Tạo giao diện loading tùy chỉnh
    private View createLoadingView(Activity activity) {
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        ));
        relativeLayout.setBackgroundResource(R.drawable.starrry_bg);
        // Tạo ProgressBar loading
        ProgressBar progressBar = new ProgressBar(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  // Đặt ngay dưới
        // Raw pixels, not dp, so on a screen with density 3 the gap looks like about 5 dp.
        layoutParams.bottomMargin = 16;  // Cách mép dưới 16px

        progressBar.setLayoutParams(layoutParams);

        relativeLayout.addView(progressBar);

        return relativeLayout;
    }

    // Ẩn loading
    public void hide() {
        // Does nothing if show was never called or the view is already detached.
        if (loadingView != null && loadingView.getParent() != null) {
            // Captured in a final local so the listener removes the view that began fading, even
            // if show later replaces the field.
            final View fadingView = loadingView;
            loadingView.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override public void onAnimationStart(Animator animator) {}
                        @Override public void onAnimationEnd(Animator animator) {
                            // Checked again because the view may have been detached during the 500
                            // ms fade.
                            if (fadingView.getParent() != null) {
                                ((ViewGroup) fadingView.getParent()).removeView(fadingView);
                            }
                        }
                        // A cancelled fade leaves the view attached at whatever alpha it had
                        // reached.
                        @Override public void onAnimationCancel(Animator animator) {}
                        @Override public void onAnimationRepeat(Animator animator) {}
                    })
                    .start();
        }
    }
}
