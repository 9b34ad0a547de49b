package ad;

import android.content.Context;
import android.view.View;

/**
 * Makes the network-specific view holders and ad units.
 */
public interface AdFactory {
    AdViewHolder createHolder(AdManager manager, View view, boolean isNativeAd);

    AdUnit createUnit(Context context, int adId, String key, boolean isNativeAd);
}
