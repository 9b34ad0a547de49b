package ads.interstitial;

import android.content.Context;

/**
 * Creates the interstitial slot of one network for a place.
 */
public interface InterstitialFactory {
    InterstitialData create(Context context, int id, String placeId);
}
