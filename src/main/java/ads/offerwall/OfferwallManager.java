/*
 * Groups an IronSource and a Tapjoy offerwall controller built on the same activity. initialize
 * forwards to both, and callers choose a wall with showIronSource or showTapjoy, because the
 * inherited show and release do nothing.
 */
package ads.offerwall;

import android.app.Activity;

import ads.base.AdController;

/**
 * Offerwall 管理器
 * 管理 IronSource 和 Tapjoy 两个平台
 */
public class OfferwallManager extends AdController {

    private IronSourceOfferwall ironSourceOffer;
    private TapjoyOfferwall tapjoyOffer;

    public OfferwallManager(Activity activity) {
        super(activity);
        this.ironSourceOffer = new IronSourceOfferwall(activity);
        this.tapjoyOffer = new TapjoyOfferwall(activity);
    }

    @Override
    public void initialize() {
        // IronSource is initialized before Tapjoy, and neither initialize call reads the other
        // controller.
        if (ironSourceOffer != null) {
            ironSourceOffer.initialize();
        }
        if (tapjoyOffer != null) {
            tapjoyOffer.initialize();
        }
    }

    /**
     * 显示 IronSource Offerwall
     */
    public void showIronSource() {
        if (ironSourceOffer != null) {
            ironSourceOffer.show();
        }
    }

    /**
     * 显示 Tapjoy Offerwall
     */
    public void showTapjoy() {
        if (tapjoyOffer != null) {
            tapjoyOffer.show();
        }
    }

    @Override
    public void show() {
    }

    public void release() {
    }
}
