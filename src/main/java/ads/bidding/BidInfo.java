/*
 * Read-only view of a bid: currency, price, placement, payload and markup.
 */
package ads.bidding;

public interface BidInfo {
    String getCurrency();
    String getPayload();
    String getPlacementId();
    double getPrice();
    String getBidMarkup();
}
