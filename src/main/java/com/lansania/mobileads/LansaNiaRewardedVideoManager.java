/*
 * Runs rewarded video through static state alone. loadVideo resolves the unit's ad response,
 * builds the named adapter by reflection and stores it by ad unit id. Adapters later call the
 * static on... methods with their class and network id, and adUnitsOf turns that pair back into ad
 * unit ids, so one event can fan out to several units. Each event is logged and passed to the
 * single listener. init must run first because loadVideo needs the stored activity, and load
 * errors are kept per unit so a failed show can say why.
 */
package com.lansania.mobileads;

import android.app.Activity;

import com.jlog.LManager;
import com.lansania.common.LansaNia;
import com.lansania.common.LansaNiaReward;
import com.lansania.common.MediationSettings;
import com.lansania.common.util.Reflection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs the rewarded video adapters: one per ad unit, loaded through the adapter class the ad
 * server names. Adapters report by their class and network id; their events go to the listener by
 * ad unit id. A unit loads again after each close.
 */
public class LansaNiaRewardedVideoManager {
    public static class RequestParameters {
    }

    /**
     * Held weakly so the manager does not keep a finished activity alive; once it is collected,
     * every load fails with INTERNAL_ERROR until init runs again.
     */
    private static WeakReference<Activity> activityRef;
    private static MediationSettings[] mediationSettings;
    private static LansaNiaRewardedVideoListener videoListener;
    /**
     * At most one adapter per ad unit id; responses, loadErrors and selectedRewards are keyed by
     * the same id.
     */
    private static final Map<String, CustomEventRewardedVideo> adapters = new HashMap<>();
    private static final Map<String, AdResponse> responses = new HashMap<>();
    private static final Map<String, LansaNiaErrorCode> loadErrors = new HashMap<>();
    private static final Map<String, LansaNiaReward> selectedRewards = new HashMap<>();
    /**
     * The unit being loaded, for an adapter that reports before it has a network id.
     */
    private static String loadingAdUnitId;

    public static void init(Activity activity, MediationSettings... settings) {
        activityRef = new WeakReference<>(activity);
        mediationSettings = settings;
    }

    public static void setVideoListener(LansaNiaRewardedVideoListener listener) {
        videoListener = listener;
    }

    public static void loadVideo(String adUnitId, RequestParameters requestParameters, MediationSettings... settings) {
        Activity activity = activityRef == null ? null : activityRef.get();
        AdResponse response = LansaNia.getAdResponse(adUnitId);
        if (activity == null || response == null) {
            LManager.elog("LansaNiaRewardedVideoManager---can't load " + adUnitId + (activity == null ? ": not initialized" : ": no such ad unit"));
            // A missing activity means init was not called or the activity is gone and is reported
            // as INTERNAL_ERROR; a unit with no response is reported as NO_FILL.
            loadFailed(adUnitId, activity == null ? LansaNiaErrorCode.INTERNAL_ERROR : LansaNiaErrorCode.NO_FILL);
            return;
        }
        // Stored before the adapter is built so the success, click and close logs can find the
        // response by unit.
        responses.put(adUnitId, response);
        // Invalidates and removes the unit's previous adapter, so adUnitsOf can no longer match
        // that adapter's events to this unit.
        CustomEventRewardedVideo old = adapters.remove(adUnitId);
        if (old != null) {
            old.onInvalidate();
        }
        // Set only for this synchronous load, so an adapter that reports with an empty network id
        // from inside its init or load call still matches this unit; the finally block clears it
        // on every path.
        loadingAdUnitId = adUnitId;
        try {
            CustomEventRewardedVideo adapter = Reflection.instantiateClassWithEmptyConstructor(
                    response.getCustomEventClassName(), CustomEventRewardedVideo.class);
            // Put into the map before the adapter's calls, so callbacks made during those calls
            // with a network id can already find it.
            adapters.put(adUnitId, adapter);
            Map<String, Object> localExtras = new HashMap<>();
            // Settings given to this call win over those from init. Under Java varargs, a call
            // with no trailing arguments passes an empty, non-null array, so init's settings apply
            // only when null is passed explicitly.
            localExtras.put("mediation_settings", settings != null ? settings : mediationSettings);
            // A false return skips loadWithSdkInitialized; this method then neither retries nor
            // reports a failure.
            if (adapter.checkAndInitializeSdk(activity, localExtras, response.getServerExtras())) {
                adapter.loadWithSdkInitialized(activity, localExtras, response.getServerExtras());
            }
        } catch (Exception e) {
            LManager.elog("LansaNiaRewardedVideoManager---load " + adUnitId + " failed:" + e);
            // Any exception from building, initializing or loading removes the adapter, which
            // makes hasVideo false, and reports INTERNAL_ERROR.
            adapters.remove(adUnitId);
            loadFailed(adUnitId, LansaNiaErrorCode.INTERNAL_ERROR);
        } finally {
            loadingAdUnitId = null;
        }
    }

    public static boolean hasVideo(String adUnitId) {
        // Resolves the argument through LansaNia.getAdUnitId with type reward before the lookup;
        // true needs a stored adapter that reports a video available.
        CustomEventRewardedVideo adapter = adapters.get(LansaNia.getAdUnitId(adUnitId, "reward"));
        return adapter != null && adapter.hasVideoAvailable();
    }

    public static void showVideo(String adUnitId) {
        showVideo(adUnitId, null);
    }

    /**
     * With no video ready, the listener gets a playback error with the unit's last load error.
     */
    public static void showVideo(String adUnitId, String customData) {
        String unit = LansaNia.getAdUnitId(adUnitId, "reward");
        if (hasVideo(unit)) {
            adapters.get(unit).showVideo();
        } else if (videoListener != null) {
            // Falls back to NO_FILL when the unit has no recorded load error, for instance after a
            // load success removed it.
            LansaNiaErrorCode error = loadErrors.get(unit);
            videoListener.onRewardedVideoPlaybackError(unit, error != null ? error : LansaNiaErrorCode.NO_FILL);
        }
    }

    /**
     * The reward the ad server set up for the unit (server extras "reward_name", "reward_amount").
     */
    public static Set<LansaNiaReward> getAvailableRewards(String adUnitId) {
        Set<LansaNiaReward> rewards = new HashSet<>();
        AdResponse response = LansaNia.getAdResponse(adUnitId);
        // Returns an empty set when the unit has no response or its server extras lack
        // reward_name.
        String name = response == null ? null : response.getServerExtras().get("reward_name");
        if (name != null) {
            // Whenever reward_name is present, reward_amount must hold a decimal integer;
            // Integer.parseInt throws NumberFormatException for null or non-numeric text.
            rewards.add(LansaNiaReward.success(name, Integer.parseInt(response.getServerExtras().get("reward_amount"))));
        }
        return rewards;
    }

    public static void selectReward(String adUnitId, LansaNiaReward reward) {
        selectedRewards.put(adUnitId, reward);
    }

    public static AdResponse getLastAdResponse(String adUnitId) {
        return responses.get(adUnitId);
    }

    /**
     * An empty or null network id matches only the unit now being loaded, so such a callback
     * outside loadVideo matches nothing. Otherwise each stored adapter of exactly this class (==
     * excludes subclasses) with an equal network id matches; for example, two units served by the
     * same class and id both get the event.
     */
    private static List<String> adUnitsOf(Class<? extends CustomEventRewardedVideo> adapterClass, String networkId) {
        List<String> units = new ArrayList<>();
        if (networkId == null || networkId.length() == 0) {
            if (loadingAdUnitId != null) {
                units.add(loadingAdUnitId);
            }
            return units;
        }
        for (Map.Entry<String, CustomEventRewardedVideo> entry : adapters.entrySet()) {
            if (entry.getValue().getClass() == adapterClass && networkId.equals(entry.getValue().getAdNetworkId())) {
                units.add(entry.getKey());
            }
        }
        return units;
    }

    private static void loadFailed(String adUnitId, LansaNiaErrorCode errorCode) {
        // Recorded for showVideo to report later; a later load success for the unit removes it.
        loadErrors.put(adUnitId, errorCode);
        LManager.LansaniaFailLoadAd("reward", adUnitId, errorCode, 1);
        if (videoListener != null) {
            videoListener.onRewardedVideoLoadFailure(adUnitId, errorCode);
        }
    }

    public static void onRewardedVideoLoadSuccess(Class<? extends CustomEventRewardedVideo> adapterClass, String networkId) {
        for (String unit : adUnitsOf(adapterClass, networkId)) {
            loadErrors.remove(unit);
            LManager.LansaniaSuccLoadAd("reward", unit, responses.get(unit));
            if (videoListener != null) {
                videoListener.onRewardedVideoLoadSuccess(unit);
            }
        }
    }

    public static void onRewardedVideoLoadFailure(Class<? extends CustomEventRewardedVideo> adapterClass, String networkId, LansaNiaErrorCode errorCode) {
        for (String unit : adUnitsOf(adapterClass, networkId)) {
            loadFailed(unit, errorCode);
        }
    }

    public static void onRewardedVideoStarted(Class<? extends CustomEventRewardedVideo> adapterClass, String networkId) {
        for (String unit : adUnitsOf(adapterClass, networkId)) {
            if (videoListener != null) {
                videoListener.onRewardedVideoStarted(unit);
            }
        }
    }

    public static void onRewardedVideoClicked(Class<? extends CustomEventRewardedVideo> adapterClass, String networkId) {
        for (String unit : adUnitsOf(adapterClass, networkId)) {
            LManager.LansaNiaClickAd("reward", unit, LansaNia.getGameEntry(unit), responses.get(unit));
            if (videoListener != null) {
                videoListener.onRewardedVideoClicked(unit);
            }
        }
    }

    public static void onRewardedVideoClosed(Class<? extends CustomEventRewardedVideo> adapterClass, String networkId) {
        for (String unit : adUnitsOf(adapterClass, networkId)) {
            LManager.closePlayAd("reward", unit, LansaNia.getGameEntry(unit), responses.get(unit));
            if (videoListener != null) {
                videoListener.onRewardedVideoClosed(unit);
            }
            // Reloads each unit after close, which invalidates and replaces the adapter just
            // closed; the loop walks the separate list from adUnitsOf, so loadVideo changing the
            // adapters map does not disturb it.
            loadVideo(unit, null);
        }
    }

    /**
     * A reward selected for the unit replaces the adapter's.
     */
    public static void onRewardedVideoCompleted(Class<? extends CustomEventRewardedVideo> adapterClass, String networkId, LansaNiaReward reward) {
        // LinkedHashSet keeps the order from adUnitsOf and drops duplicates; with no matching
        // unit, nothing is delivered.
        Set<String> units = new LinkedHashSet<>(adUnitsOf(adapterClass, networkId));
        if (units.isEmpty()) {
            return;
        }
        // Only the first unit's selected reward is consulted, and when present it replaces the
        // adapter's reward for every unit in the set.
        LansaNiaReward selected = selectedRewards.get(units.iterator().next());
        if (videoListener != null) {
            videoListener.onRewardedVideoCompleted(units, selected != null ? selected : reward);
        }
    }
}
