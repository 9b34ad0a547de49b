/*
 * Offerwall events: open, close, availability changes, credits earned, and failures to show or to
 * query credits.
 */
package app.listener;

import app.common.ErrorInfo;

public interface OfferwallListener {
    void onOfferwallOpened();

    void onOfferwallClosed();

    void onOfferwallAvailabilityChanged(boolean hasOfferwalls);

    /**
     * This is the only callback here that returns a value, so the caller gets a boolean answer
     * back from the handler.
     */
    boolean onOfferwallAdCredited(int credits, int totalCredits,boolean totalCreditsFlag);

    void onOfferwallShowFailed(ErrorInfo errorInfo);

    void onGetOfferwallCreditsFailed(ErrorInfo errorInfo);

}
