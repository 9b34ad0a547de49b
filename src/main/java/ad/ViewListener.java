package ad;

import android.view.View;

/**
 * Results of an ad bound to a view.
 */
public interface ViewListener {
    void onLoaded(View view, AdUnit ad);

    void onClicked(View view, AdUnit ad);

    void onReward(View view, AdUnit ad, Object amount, String type);

    void onClosed(View view, AdUnit ad);

    void onDismissed(View view, AdUnit ad);

    void onError(View view, AdUnit ad);
}
