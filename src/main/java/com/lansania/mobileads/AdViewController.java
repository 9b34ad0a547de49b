package com.lansania.mobileads;

/**
 * Loads the ad of a view: takes the ad unit's response from the ad server's settings and has the
 * view load it through the adapter the response names.
 */
public class AdViewController {
    AdResponse mAdResponse;
    private final LansaNiaView view;

    AdViewController(LansaNiaView view) {
        this.view = view;
    }

    public String getCustomEventClassName() {
        return mAdResponse == null ? null : mAdResponse.getCustomEventClassName();
    }

    void loadAd() {
        AdResponse response = com.lansania.common.LansaNia.getAdResponse(view.getAdUnitId());
        if (response == null) {
            view.adFailed(LansaNiaErrorCode.NO_FILL);
            return;
        }
        mAdResponse = response;
        view.loadCustomEvent(response);
    }
}
