/*
 * Shows one banner ad at a time in its own application window layered over the current activity,
 * at the top or bottom of the screen. LoadBanner must run first: it records the activity and ad
 * unit id and builds the window layout parameters, and until it has set an id every show or
 * dismiss request is logged and ignored. showBanner and dismissBanner post to the main thread and
 * drive setBannerShown, which builds a fresh LansaNiaView inside a FrameLayout, stores that
 * container in containerMap under the current ad unit id, and adds it to or removes it from the
 * WindowManager. All state is static and shared across calls, and bannerVisible lets LoadBanner
 * re-create a visible banner for a new ad unit.
 */
package com.lansania.mobileads;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.base.util.ThreadUtil;
import com.lansania.common.util.ReflectionTarget;
import com.jlog.LManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class JDBannerManager {

    /**
     * Used by the listener callbacks in addBannerView; the other log calls pass the same text as a
     * literal.
     */
    public static String TAG = "LManager";
    /**
     * Window manager of the activity that last built the layout parameters; LoadBanner compares
     * against it to decide whether to rebuild windowLayoutParams, and getRealScreenHeight reads
     * the display through it.
     */
    private static WindowManager windowManager;
    /**
     * Shared by every banner window; setBannerShown rewrites only its gravity before each add.
     */
    private static WindowManager.LayoutParams windowLayoutParams;
    /**
     * Held weakly so a finished activity can be collected; addBannerView does nothing once the
     * reference is cleared.
     */
    private static WeakReference<Activity> activityRef;

    /**
     * Whether the caller last asked for the banner to be shown; LoadBanner uses it to move a
     * visible banner to the new ad unit id.
     */
    private static boolean bannerVisible;
    /**
     * 0 places the banner at the bottom, any other value at the top; read only when the container
     * is added to the window.
     */
    private static int bannerPosition;
    /**
     * Key into containerMap for the current banner; it is null until LoadBanner runs, and
     * setBannerShown returns early while it is null.
     */
    private static String adUnitId;
    /**
     * Ad unit id to the FrameLayout that wraps its LansaNiaView; an entry is overwritten when a
     * new view is built and removed once its container leaves the window.
     */
    private static HashMap<String, FrameLayout> containerMap = new HashMap<>();


    /**
     * show the banner in the window of the given position. Runs on the main thread.
     * @param position: 0: bottom, otherwise top
     */
    public static void showBanner(final int position) {
        // Both steps run on the main thread because they create views and touch the WindowManager.
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                bannerPosition = position;
                bannerVisible = true;
                // remove the current banner and show a new one
                setBannerShown(false);
                // The false call removes the previous container from the window and from
                // containerMap; addBannerView only destroys the old view and overwrites the map
                // entry, so skipping it would leave the old container in the window.
                setBannerShown(true);
            }
        });
    }

    /**
     * dismiss the banner in the window. Runs on the main thread.
     */
    public static void dismissBanner() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Cleared before hiding so a later LoadBanner does not bring the banner back.
                bannerVisible = false;
                setBannerShown(false);
            }
        });
    }


    /**
     * This method can be called more than once.
     */
    @ReflectionTarget
    public static void LoadBanner(String adUnitId, Activity activity) {
        // The activity of the latest call is kept, so banners are built in the current activity.
        if(activityRef==null || activityRef.get()!=activity){
            Log.i("LManager", "JDBannerManager---LoadBanner");
            activityRef = new WeakReference<>(activity);
        }
        // take the shown container of the previous ad unit out of the window before the id changes
        if(bannerVisible){
            setBannerShown(false);
        }
        // From here on setBannerShown and containerMap work with the new id.
        JDBannerManager.adUnitId = adUnitId;

        // Window parameters are built from the first activity, and again when a call passes another
        // activity.
        if(windowManager!=activity.getSystemService(Context.WINDOW_SERVICE)){
            // The manager must be stored before hasNavigationBar runs below, because
            // getRealScreenHeight reads the display through this field.
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            windowLayoutParams = new WindowManager.LayoutParams();
            //set the window type as application window
            windowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            windowLayoutParams.format = PixelFormat.RGBA_8888;
            // Not focusable and not touch-modal, so key input stays with the activity and touches
            // outside the banner go to the windows behind it.
            windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //without a navigation bar, use translucent navigation and status
                if (!hasNavigationBar(activity)) {
                    windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                    windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                }
            }
            // Full width and only as tall as the banner content; gravity is set later in
            // setBannerShown.
            windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        // recreate the ad view if the banner should be visible
        if(bannerVisible){
            //先destroy老的banner View
            setBannerShown(true);
        }
    }

    /**
     * Builds a new LansaNiaView for the current adUnitId in the saved activity, starts its load,
     * wraps it in a new FrameLayout and records that container in containerMap. It attaches
     * nothing to the window; setBannerShown does that next. Nothing happens if the activity was
     * never set or has been collected.
     */
    private static void addBannerView(){
        if(activityRef!=null && activityRef.get()!=null){
            // destroy the old ad view if there is
            destroyBannerView();

            Activity activity = activityRef.get();
            // A new view is made on every call; the previous one was destroyed just above.
            LansaNiaView bannerView = new LansaNiaView(activity);

            //设置回调
            bannerView.setBannerAdListener(new LansaNiaView.BannerAdListener() {
                @Override
                public void onBannerLoaded(LansaNiaView bannerView) {
                    // Success is reported only when the view has a controller, since the response
                    // and the event class name come from it.
                    if (bannerView.mAdViewController != null) {
                        Log.i(TAG,"LansaNiaView----onBannerLoaded:"+bannerView.getAdUnitId()+"----"+bannerView.mAdViewController.getCustomEventClassName());
                        LManager.LansaniaSuccLoadAd("banner", bannerView.getAdUnitId(), bannerView.mAdViewController.mAdResponse);
                    }
                }

                @Override
                public void onBannerFailed(LansaNiaView bannerView, LansaNiaErrorCode errorCode) {
                    Log.e(TAG,"LansaNiaView----onBannerFailed:"+errorCode);
                    // Failures are reported even without a controller, as they need only the ad
                    // unit id and the error code.
                    LManager.LansaniaFailLoadAd("banner", bannerView.getAdUnitId(), errorCode, 1);
                }

                @Override
                public void onBannerClicked(LansaNiaView bannerView) {
                    Log.i(TAG,"LansaNiaView----onBannerClicked");
                    // Clicks, like loads, are reported only when the controller holds the
                    // response.
                    if (bannerView.mAdViewController != null) {
                        LManager.LansaNiaClickAd("banner", bannerView.getAdUnitId(), "banner", bannerView.mAdViewController.mAdResponse);
                    }
                }

                @Override
                public void onBannerExpanded(LansaNiaView bannerView) {
                    // Expand and collapse are only logged.
                    Log.i(TAG,"LansaNiaView----onBannerExpanded");
                }

                @Override
                public void onBannerCollapsed(LansaNiaView bannerView) {
                    Log.i(TAG,"LansaNiaView----onBannerCollapsed");
                }
            });
            // The id is set before loadAd so the request is made for the current ad unit.
            bannerView.setAdUnitId(adUnitId);
            bannerView.loadAd();
            // The banner fills the container's width; the container itself is sized by
            // windowLayoutParams.
            FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            FrameLayout bannerContainer = new FrameLayout(activity);
            bannerContainer.addView(bannerView,bannerLayoutParams);
            // Replaces any container stored for the same id, so the old one must already be out of
            // the window (showBanner hides before showing).
            containerMap.put(adUnitId,bannerContainer);
        }

    }

    /**
     * Destroys the LansaNiaView inside the current ad unit's container but leaves the container in
     * containerMap and in the window; setBannerShown removes those. It relies on addBannerView
     * having made the LansaNiaView the container's only child, at index 0.
     */
    private static void destroyBannerView(){
        FrameLayout bannerContainer = containerMap.get(adUnitId);
        if(bannerContainer!=null){
            LansaNiaView bannerView = (LansaNiaView) bannerContainer.getChildAt(0);
            bannerView.destroy();
        }
    }

    /**
     * Single path for showing and hiding: true builds a new banner and adds its container to the
     * window with the gravity taken from bannerPosition; false destroys the view, removes the
     * container from the window and drops it from containerMap.
     */
    private static void setBannerShown(boolean shown) {
        if (adUnitId == null) {
            Log.i("LManager", "JDBannerManager---The LoadBanner() has not been executed");
            return;
        }
        if(shown){
            addBannerView();
        }else{
            destroyBannerView();
        }

        // check the banner container state
        FrameLayout bannerContainer = containerMap.get(adUnitId);
        if(bannerContainer==null){
            // No container means nothing is left to add or remove, for example on a second hide in
            // a row, because the first one already dropped the map entry.
            Log.i("LManager", "JDBannerManager---The container is removed from window");
            return;
        }else if(ViewCompat.isAttachedToWindow(bannerContainer) && shown){
            // An attached container is not added a second time.
            Log.i("LManager", "JDBannerManager---The container is attached to window");
            return;
        }

        // show ad or remove ad view
        try {
            if(shown){
                // Example: showBanner(0) anchors the window at bottom centre; showBanner(1) or
                // showBanner(-1) anchors it at top centre.
                if (bannerPosition==0){
                    windowLayoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
                }else {
                    windowLayoutParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
                }
                windowManager.addView(bannerContainer, windowLayoutParams);
                Log.i("LManager", "JDBannerManager---showBanner---ad window added");
            }else{
                windowManager.removeView(bannerContainer);
                // The map entry goes only after removeView succeeds; if removeView throws, the
                // entry stays.
                containerMap.remove(adUnitId);
                Log.i("LManager", "JDBannerManager---dismissBanner---ad window removed");
            }
        }catch (Exception e){
            // Failures from addView or removeView are logged and swallowed, so callers never see
            // them.
            Log.e("LManager", "JDBannerManager---Fail to addView or removeView---"+e.toString());
            return;
        }

    }

    /**
     * Infers a navigation bar by comparing the activity's visible display height with the real
     * screen height after adjusting for the status bar. Returns false for a null or non-Activity
     * context.
     */
    private static boolean hasNavigationBar(Context context) {
        if (context == null) {
            return false;
        } else {
            Rect visibleSize = new Rect();

            try {
                Activity activity = (Activity) context;
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleSize);
            } catch (ClassCastException e) {
                e.printStackTrace();
                return false;
            }

            int contentHeight = visibleSize.height();
            int navHeight = 0;
            // The value is 1 when the activity window is fullscreen; then navHeight takes the
            // status bar height and is taken off both sides of the comparison.
            int statusBar = ((((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) ? 1 : 0;
            if (statusBar != 0) {
                navHeight = getStatusBarHeight(context);
                // Fullscreen example, 2400 px screen, 60 px status bar: a visible height of 2400
                // becomes 2340, equal to 2400 - 60, so the result is false; a visible height of
                // 2280 stays 2280, differs from 2340, and gives true.
                if (getRealScreenHeight() == contentHeight) {
                    contentHeight -= navHeight;
                }
            } else {
                int statusBarHeight = getStatusBarHeight(context);
                // Non-fullscreen example, 2400 px screen, 60 px status bar: a visible height of
                // 2340 differs by exactly the status bar, becomes 2400 and matches, giving false;
                // with 2220 visible the gap is 180, no adjustment is made, and 2220 ≠ 2400 gives
                // true.
                if (getRealScreenHeight() - contentHeight == statusBarHeight) {
                    contentHeight += statusBarHeight;
                }
            }

            int realContentHeight = getRealScreenHeight() - navHeight;
            Log.e("LManager", "isShowNavBar:" + contentHeight + " " + navHeight + " " + getRealScreenHeight());
            return contentHeight != realContentHeight;

        }
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels; returns 0 when that resource id
     * is not found.
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Uses the static windowManager, so it may run only after LoadBanner has set it. From API 17
     * the real size includes system decorations; before that getSize gives the usable area, which
     * can leave out the navigation bar.
     */
    private static int getRealScreenHeight() {
        Point screenSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealSize(screenSize);
        } else {
            windowManager.getDefaultDisplay().getSize(screenSize);
        }
        return screenSize.y;
    }

}
