package bidder;

import androidx.annotation.Nullable;

import ads.bidding.BidInfo;
import loading.LoadError;
import loading.LoadedAd;

import org.json.JSONObject;

/**
 * A bidder whose bid comes with the ad network's own load: it builds the payload, hears how the
 * load went and hands back the bid of an ad unit.
 */
public interface BidAdapter extends Bidder {
    JSONObject buildPayload(String auctionId);

    String getBidderName();

    void onLoadSuccess(String bidId, @Nullable LoadedAd ad, String adUnitId);

    void onLoadFailure(String adUnitId, @Nullable LoadError error, String bidId);

    BidInfo getBid(String adUnitId);

    @Override
    default String getName() {
        return getBidderName();
    }
}
