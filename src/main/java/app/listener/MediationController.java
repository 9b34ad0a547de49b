/*
 * Joins the provider, segment, interstitial adapter, offerwall and placement rewarded video
 * contracts into one controller. It adds lifecycle hooks, debug mode, session id lookup,
 * initialization with a server-init flag, lookup and availability checks by placement name, and
 * metadata.
 */
package app.listener;

import android.content.Context;

import java.util.Map;

import app.common.ProviderListener;
import app.placement.InterstitialPlacement;
import app.placement.Placement;

public interface MediationController extends ProviderListener, MediationSegmentAware, InterstitialAdapter, OfferwallBase, PlacementRewardedVideoApi {

	void onResume();

    void onPause();

    void onDestroy();

    void onStop();

    void setDebugMode(boolean debugMode);

    String getSessionId(Context context);

    void initialize(Context context, boolean serverInit);

    boolean isPlacementAvailable(String placementName);

	void setUserId2(String userId);

	InterstitialPlacement getInterstitialPlacement(String name);

	Placement getPlacement(String name);
	
	void setMetadata(Map<String, String> metadata);
}
