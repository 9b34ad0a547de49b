/*
 * Relays network video slot events to one global business listener and keeps a list of registered
 * slots. Each relay method is a null-guarded call to the matching listener method.
 */
package video;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Global hub of the network video slots' events, which it hands to the global listener.
 */
public class VideoManager {
    public static VideoManager instance;

    private final VideoAdListener listener;
    /**
     * Registration skips slots already present by equals, so each slot appears at most once.
     */
    private final List<VideoData> registered = new ArrayList<>();

    public VideoManager(VideoAdListener listener) {
        this.listener = listener;
    }

    public static String getRegion(Context context) {
        // The region is the country code of the configuration's locale, such as "US", and is empty
        // when the locale has no country.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public void register(VideoData data) {
        if (!registered.contains(data)) {
            registered.add(data);
        }
    }

    public void onLoadSuccess(VideoData data) {
        // With a null listener every relay method returns without doing anything.
        if (listener != null) listener.onVideoAdLoaded(data);
    }

    public void onAdShown(VideoData data) {
        if (listener != null) listener.onVideoAdOpen(data);
    }

    public void onRewarded(VideoData data) {
        if (listener != null) listener.onVideoAdRewarded(data);
    }

    public void onAdClicked(VideoData data) {
        if (listener != null) listener.onVideoAdClick(data);
    }

    public void onAdClosed(VideoData data) {
        if (listener != null) listener.onVideoAdClosed(data);
    }
}
