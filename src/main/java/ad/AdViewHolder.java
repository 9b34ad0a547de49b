/*
 * Acts both as the ad request, through its AdRequest parent, and as the ad's listener, forwarding
 * load, click, reward, close and error events with its view to the AdManager. After recycle the
 * manager is null and events are no longer forwarded.
 */
package ad;

import android.view.View;

/**
 * AdListener 的默认实现
 */
public abstract class AdViewHolder extends AdRequest implements AdListener {

    private AdManager adManager;
    public View view;
    public AdUnit ad;

    public boolean wasClicked;
    public boolean wasShown;

    private boolean autoStart;

    public AdViewHolder(AdManager adManager, View view, boolean autoStart) {
        this.adManager = adManager;
        this.view = view;
        this.autoStart = autoStart;
        // setupView runs inside the base constructor, before any subclass field initializers have
        // run.
        setupView();
    }

    /**
     * 返回该广告对象视图数据的设置容器类
     */
    public abstract View createView();


    @Override
    public void onLoaded(AdUnit ad) {
        if (adManager != null) {
            adManager.notifyLoaded(view, ad);
        }
        onAfterLoad();
    }

    @Override
    public void onClicked(AdUnit ad) {
        // isShown needs the view and all ancestors visible and attached, so clicks are dropped
        // only when the view is VISIBLE itself but not on screen.
        if (view.isShown() || view.getVisibility() != View.VISIBLE) {
            // Rebinds the ad to this holder before the manager is told.
            ad.onBind(this);
            if (adManager != null) {
                adManager.notifyClicked(view, ad);
            }
        }
    }

    @Override
    public void onReward(AdUnit ad, Object arg, String reward) {
        ad.onBind(this);
        if (adManager != null) {
            adManager.notifyReward(view, ad, arg, reward);
        }
    }

    @Override
    public void onClosed(AdUnit ad) {
        if (adManager != null) {
            adManager.notifyClosed(view,ad);
        }
    }

    @Override
    public void onError(AdUnit ad) {
        if (adManager != null) {
            adManager.notifyError(view,ad);
        }
    }

    public abstract void setupView();

    public void onShow() {
    }

    public void onHide() {
    }

    public void onAfterLoad() {

    }

    /**
     * 简化方法调用
     */
    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public void recycle() {
        if (ad != null) {
            ad.onDetach(this);
        }
        adManager = null;
    }
}
