/*
 * A bid that can also be told whether it won or lost.
 */
package ads.bidding;

public interface BidLifecycle extends BidInfo {
    void onWin();
    void onLoss();
}
