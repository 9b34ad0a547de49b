/*
 * Shows an update prompt as a full-screen window added through WindowManager: a centered panel
 * with a WebView that loads the given URL, above a row holding a confirm button and, optionally, a
 * cancel button. show() dismisses the instance tracked in sInstance, records the new one, and lets
 * setup queue the view build on the main thread through ThreadUtil. A progress strip inflated from
 * a layout resource can be attached to the bottom of the same root view, then updated or hidden.
 * reattachIfHidden re-adds the root view when it is not shown, and rebuilds it if re-adding fails.
 */
package com.branelin.sdk.apkupdate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.util.LogUtil;
import com.base.util.ResourceUtil;
import com.base.util.ThreadUtil;

public class ApkUpdateChecker {

    /**
     * Latest instance returned by show(); dismiss() sets it to null and reattachIfHidden reads it.
     */
    private static ApkUpdateChecker sInstance;

    WindowManager windowManager;
    WindowManager.LayoutParams windowParams;
    View rootView;
    WebView webView;
    Button confirmButton;
    View.OnClickListener confirmListener;

    Button cancelButton;
    View.OnClickListener cancelListener;
    /**
     * Chooses the button layout in addButtons; true places cancel and confirm side by side.
     */
    boolean showCancelButton;


    private String apkExtension = ".apk";
    String url = null;

    RelativeLayout progressLayout;
    ProgressBar progressBar;
    TextView progressText;
    RelativeLayout.LayoutParams progressParams;
    /**
     * progressShowing, progress and progressMessage mirror the strip's state so reattachView can
     * rebuild it with the same value and text.
     */
    boolean progressShowing = false;
    int progress = 0;
    String progressMessage = "";

    private ApkUpdateChecker() {

    }

    /**
     * The old instance is dismissed before sInstance is assigned, because dismiss() nulls
     * sInstance and would otherwise clear the new one. The view fields of the returned instance
     * are set only when the task queued by setup runs on the main thread.
     */
    public static ApkUpdateChecker show(Context context, boolean showCancelButton, String url, View.OnClickListener onClickListener, View.OnClickListener onCancelClickListener) {
        ApkUpdateChecker ret = new ApkUpdateChecker();
        if (sInstance != null) {
            sInstance.dismiss();
        }
        sInstance = ret;
        ret.setup(context, showCancelButton, url, onClickListener, onCancelClickListener);
        return ret;
    }


    void setup(Context context, boolean showCancelButton, String url, View.OnClickListener onClickListener, View.OnClickListener onCancelClickListener) {
        confirmListener = onClickListener;
        cancelListener = onCancelClickListener;
        this.showCancelButton = showCancelButton;
        this.url = url;

        // Listeners and URL are stored before queuing, since the queued task reads them from the
        // fields.
        loadContentOnMainThread(context);

    }


    void loadContentOnMainThread(final Context context) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The view tree is built first, because loadUrl and the listener calls below use
                // the webView and buttons it creates.
                buildFloatView(context);

                // A failing load is swallowed so the buttons still get their listeners.
                try {
                    webView.loadUrl(url);
                } catch (Throwable e) {

                }
                // Confirm only runs the caller's listener and does not dismiss the window, unlike
                // cancel below.
                confirmButton.setOnClickListener(confirmListener);

                // Without a cancel listener, the cancel button, if shown, gets no click handler.
                // When a listener is set, it runs first and dismiss() follows.
                if (cancelListener != null) {

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cancelListener.onClick(view);
                            dismiss();
                        }
                    });

                }
            }
        });
    }

    /**
     * Removes the window only while it is still attached, and ignores removal errors. The removal
     * runs on the main thread after a build still queued there, so rootView is built by then.
     * sInstance is cleared at once, even if it points at another instance.
     */
    void dismiss() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (rootView.getParent() != null) {
                    try {
                        windowManager.removeView(rootView);
                    } catch (Exception e) {
                    }
                }
                // The WebView is destroyed even when the window was already detached.
                webView.destroy();
            }
        });
        sInstance = null;
    }

    /**
     * The buttons are laid out again only when confirm already sits in a button row. Before the
     * build, the flag is just stored and is used when buildFloatView calls addButtons.
     */
    public void setShowCancelButton(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
        if (confirmButton != null && confirmButton.getParent() != null) {
            LinearLayout buttonGroup = (LinearLayout) confirmButton.getParent();


            // Cancel is removed only when it is in the same row, since it is added there only in
            // the two-button layout.
            if (cancelButton != null && cancelButton.getParent() == confirmButton.getParent()) {
                buttonGroup.removeView(cancelButton);
            }

            buttonGroup.removeView(confirmButton);

            // Both buttons are removed first so addButtons can add them again in the order and
            // sizes that fit the new flag.
            addButtons(buttonGroup);

        }
    }

    /**
     * Margins here are raw pixels, not dp. With one button, confirm fills the row minus 50 px on
     * each side. With two, both get width 0 and weight 1, so they split the row equally, with
     * cancel on the left.
     */
    private void addButtons(LinearLayout buttonGroup) {
        if (!showCancelButton) {

            LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            confirmParams.setMargins(50, 0, 50, 0);
            buttonGroup.addView(confirmButton, confirmParams);

        } else {

            LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            confirmParams.weight = 1;
            cancelParams.weight = 1;
            cancelParams.setMargins(30, 0, 30, 0);
            buttonGroup.addView(cancelButton, cancelParams);

            confirmParams.setMargins(30, 0, 30, 0);
            buttonGroup.addView(confirmButton, confirmParams);
        }
    }

    private void buildFloatView(Context context) {

        LogUtil.d("WitchsUnzip.getFloatView 1");
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowParams = new WindowManager.LayoutParams();
        // Only an Activity context gets an ordinary application window. Any other context falls
        // back to an overlay type that takes touches (SYSTEM_ALERT_WINDOW).
        if (context instanceof Activity) {
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else if (Build.VERSION.SDK_INT >= 26) {
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        windowParams.format = PixelFormat.RGBA_8888;
        // The window never takes key focus, and touches outside its bounds go to the windows
        // behind it.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // -1 is MATCH_PARENT: the root fills the screen and the content panel is centered inside
        // it.
        windowParams.width = -1;
        windowParams.height = -1;
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        LayoutInflater inflater = LayoutInflater.from(context);

        int orientiation = context.getResources().getConfiguration().orientation;

        LogUtil.d("WitchsUnzip.getFloatView 2");
        // Sizes are given in dp and scaled by display density. At density 2.0 the WebView becomes
        // 608 by 364 px and the margin 20 px; the int casts below drop any fraction.
        float webWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 304, context.getResources().getDisplayMetrics());
        float webHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 182, context.getResources().getDisplayMetrics());
        int webMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());

        rootView = new RelativeLayout(context);
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams contentViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Drawables, strings, and later layout and view ids are looked up by name at runtime
        // through ResourceUtil, so the app must ship resources with these names.
        int backgroundId = ResourceUtil.getIdByReflection(context, "drawable", "branelin_background_shape_white");
        contentView.setBackgroundResource(backgroundId);
        contentView.setPadding(20, 20, 20, 20);

        ((RelativeLayout) rootView).addView(contentView, contentViewParams);

        LinearLayout webContainer = new LinearLayout(context);
        LinearLayout.LayoutParams webContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        webContainerParams.setMargins(webMargin, webMargin, webMargin, webMargin);
        contentView.addView(webContainer, webContainerParams);

        webContainer.setPadding(10, 10, 10, 10);

        webView = new WebView(context);

        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams((int) webWidth, (int) webHeight);
        int webBackgroundId = ResourceUtil.getIdByReflection(context, "drawable", "branelin_web_notice");
        webContainer.setBackgroundResource(webBackgroundId);
        webContainer.addView(webView, webViewParams);

        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app; the override keeps the default behaviour.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                return super.shouldOverrideUrlLoading(view, s);
            }


        });

        LinearLayout buttonGroup = new LinearLayout(context);
        buttonGroup.setOrientation(LinearLayout.HORIZONTAL);
        contentView.addView(buttonGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        cancelButton = new Button(context);
        cancelButton.setText(ResourceUtil.getResourceString(context, "branelin_apkupdate_cancel"));
        cancelButton.setTextColor(Color.parseColor("#ffa800"));
        cancelButton.setTextSize(20.0f);
        int cancelButtonId = ResourceUtil.getIdByReflection(context, "drawable", "branelin_btn_quit_cancel");
        cancelButton.setBackgroundResource(cancelButtonId);

        confirmButton = new Button(context);
        confirmButton.setText(ResourceUtil.getResourceString(context, "branelin_apkupdate_confirm"));
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setTextSize(20.0f);
        int confirmButtonId = ResourceUtil.getIdByReflection(context, "drawable", "branelin_btn_notice_confirm");
        confirmButton.setBackgroundResource(confirmButtonId);


        addButtons(buttonGroup);


        windowManager.addView(rootView, windowParams);

    }

    /**
     * A non-null progressParams marks the strip as built, so repeated calls do nothing. The
     * context must be an Activity, since buildProgressView casts it. rootView must already exist,
     * because the strip is added to it.
     */
    public void initProgressView(Context context) {
        if (progressParams != null) return;
        buildProgressView(context);
    }

    private void buildProgressView(Context context) {
        progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        int orientiation = context.getResources().getConfiguration().orientation;

        LogUtil.d("WitchsUnzip.getFloatView 2");

        progressLayout = (RelativeLayout) ((Activity) context).getLayoutInflater().inflate(
                ResourceUtil.getIdByReflection(context, "layout", "branelin_apkupdate_float_landscape"), null);
        progressBar = (ProgressBar) progressLayout.findViewById(
                ResourceUtil.getIdByReflection(context, "id", "branelin_unzip_progress_landscape"));
        progressText = (TextView) progressLayout.findViewById(
                ResourceUtil.getIdByReflection(context, "id", "branelin_unzip_below_landscape"));

        // The layout's initial text is kept as the message restored after a reattach.
        progressMessage = (String) progressText.getText();
        progressLayout.setBackgroundColor(Color.TRANSPARENT);
        progressBar.setPadding(0, 10, 0, 0);
        progressBar.setBackgroundColor(Color.BLACK);
        // Alpha 150 of 255 makes the black backgrounds about 59% opaque.
        progressBar.getBackground().setAlpha(150);
        progressText.setBackgroundColor(Color.BLACK);
        progressText.getBackground().setAlpha(150);

        LogUtil.d("WitchsUnzip.getFloatView 3");
        // The layout was inflated without a parent, so on a fresh build this takes the
        // showProgress branch and the strip appears at once.
        if (progressLayout.getParent() == null) {
            showProgress();
        } else {
            hideProgress();
        }
        LogUtil.d("WitchsUnzip.getFloatView 4");
    }


    /**
     * Does nothing until the strip is built; once built, it also saves the value and text for
     * reattachView.
     */
    public void updateProgress(int progress, String progressMessage) {

        if (progressBar != null) {
            progressBar.setProgress(progress);
            this.progress = progress;
            progressText.setText(progressMessage);
            this.progressMessage = progressMessage;
        }
    }

    /**
     * Attaches the strip at the bottom of rootView and resets the bar to 0; the saved progress
     * field keeps its value.
     */
    public void showProgress() {
        if (progressLayout != null && progressLayout.getParent() == null) {
            if (progressLayout.getParent() != rootView) {
                ((RelativeLayout) rootView).addView(progressLayout, progressParams);
            }
            progressBar.setProgress(0);
            progressShowing = true;
        }

    }

    /**
     * Detaches the strip but keeps its views, so showProgress can attach them again.
     */
    public void hideProgress() {
        if (progressLayout != null && progressLayout.getParent() != null) {
            ((RelativeLayout) rootView).removeView(progressLayout);
            progressShowing = false;
        }
    }

    /**
     * Removal errors are ignored because the root may not be attached. A NullPointerException, as
     * happens before the views exist, is only printed. Any other failure to re-add rebuilds the
     * whole window through loadContentOnMainThread.
     */
    private void reattachView(Context context) {
        try {
            try {
                windowManager.removeView(rootView);
            } catch (Throwable e) {
            }

            windowManager.addView(rootView, windowParams);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                loadContentOnMainThread(context);
                // A strip that was showing is rebuilt: buildProgressView attaches it with the bar
                // at 0, updateProgress restores the saved value and text, and showProgress then
                // finds it attached and leaves it. For example, a saved 40 ends as 40.
                if (progressShowing) {
                    buildProgressView(context);
                    updateProgress(progress, progressMessage);
                    showProgress();
                } else {
                    hideProgress();
                }
            } catch (Throwable e2) {

            }
        }
    }

    /**
     * Does nothing when there is no tracked overlay, when its views are not built yet, when the
     * context is null, or when the overlay is still shown.
     */
    public static void reattachIfHidden(Context context) {

        if (sInstance != null && sInstance.rootView != null && !sInstance.rootView.isShown() && context != null) {
            sInstance.reattachView(context);

        }
    }

    /**
     * Context of the built root view; null before buildFloatView has run.
     */
    public Context getContext() {
        if (rootView != null) {
            return rootView.getContext();
        }
        return null;
    }
}
