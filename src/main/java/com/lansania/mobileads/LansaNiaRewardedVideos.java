/*
 * Static entry points, each marked as a reflection target, that null-check their arguments and
 * forward rewarded-video setup, loading, showing and reward selection to
 * LansaNiaRewardedVideoManager or JDRewardManager. setGameRewardedVideoListener wraps a caller's
 * BraneLinRewardedVideoListener in a LansaNiaRewardedVideoListener and registers it through
 * JDRewardManager. For each playback event, the wrapper translates the ad unit id through
 * GameEntryLookup. Except for playback errors, it also attaches ad info that LManager builds from
 * the last ad response for that id. Load results are not relayed. Both initialization overloads
 * are private, so callers outside this class reach them only through reflection.
 */
package com.lansania.mobileads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansania.common.LansaNiaReward;
import com.lansania.common.MediationSettings;
import com.lansania.common.Preconditions;
import com.lansania.common.SdkConfiguration;
import com.lansania.common.util.ReflectionTarget;
import com.jlog.LManager;
import com.branelin.BraneLinRewardedVideoListener;

import java.util.Set;

public class LansaNiaRewardedVideos {

    @ReflectionTarget
    private static void initializeRewardedVideo(@NonNull Activity launcherActivity, MediationSettings... mediationSettings) {
        Preconditions.checkNotNull(launcherActivity);

        LansaNiaRewardedVideoManager.init(launcherActivity, mediationSettings);
    }

    @ReflectionTarget
    private static void initializeRewardedVideo(@NonNull Activity launcherActivity, @NonNull SdkConfiguration sdkConfiguration) {
        Preconditions.checkNotNull(launcherActivity);
        Preconditions.checkNotNull(sdkConfiguration);

        initializeRewardedVideo(launcherActivity, sdkConfiguration.getMediationSettings());
    }

    @ReflectionTarget
    public static void setLoadRewardedVideoListener() {
        // Takes no listener argument; whatever is registered is chosen inside JDRewardManager.
        JDRewardManager.setLoadVideoListener();
    }

    @ReflectionTarget
    public static void setGameRewardedVideoListener(@Nullable final BraneLinRewardedVideoListener listener) {
        // The anonymous adapter captures the final listener. A null listener still registers an
        // adapter, but every callback then does nothing.
        LansaNiaRewardedVideoListener localListener = new LansaNiaRewardedVideoListener() {
            // Load success and load failure are swallowed here and never reach the game listener.
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {

            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull LansaNiaErrorCode errorCode) {

            }

            @Override
            public void onRewardedVideoStarted(@NonNull String adUnitId) {

                if (listener != null) {
                    // Map the internal ad unit id back to the game's id, falling back to the original
                    String result = com.jlog.GameEntryLookup.getGameEntry(adUnitId);
                    // A null or empty lookup result falls back to the raw id. For example, if the
                    // lookup returns "" for "abc", "abc" is forwarded.
                    if (result == null || result.length() == 0) result = adUnitId;

                    listener.onRewardedVideoStarted(
                            result,
                            LManager.getAdInfo(
                                    LansaNiaRewardedVideoManager.getLastAdResponse(adUnitId)));
                }
            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull LansaNiaErrorCode errorCode) {

                if (listener != null) {
                    String result = com.jlog.GameEntryLookup.getGameEntry(adUnitId);
                    if (result == null || result.length() == 0) result = adUnitId;

                    // The error is flattened to its integer code and its string form, so the game
                    // listener never sees the LansaNiaErrorCode enum itself.
                    listener.onRewardedVideoPlaybackError(
                            result,
                            errorCode.getIntCode(),
                            errorCode.toString());
                }
            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                if (listener != null) {
                    String result = com.jlog.GameEntryLookup.getGameEntry(adUnitId);
                    if (result == null || result.length() == 0) result = adUnitId;

                    listener.onRewardedVideoClicked(
                            result,
                            LManager.getAdInfo(
                                    LansaNiaRewardedVideoManager.getLastAdResponse(adUnitId)));

                }
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                if (listener != null) {
                    String result = com.jlog.GameEntryLookup.getGameEntry(adUnitId);
                    if (result == null || result.length() == 0) result = adUnitId;

                    listener.onRewardedVideoClosed(
                            result,
                            LManager.getAdInfo(
                                    LansaNiaRewardedVideoManager.getLastAdResponse(adUnitId)));
                }
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull LansaNiaReward reward) {
                if (listener != null) {
                    // Sends one completion callback per ad unit id in the set, in the set's
                    // iteration order, and none for an empty set. The reward argument is not
                    // forwarded, only the mapped id and the ad info.
                    for (String id: adUnitIds
                         ) {
                        String result = com.jlog.GameEntryLookup.getGameEntry(id);
                        if (result == null || result.length() == 0) result = id;

                        listener.onRewardedVideoCompleted(
                                result,
                                LManager.getAdInfo(
                                        LansaNiaRewardedVideoManager.getLastAdResponse(id)));
                    }

                }
            }
        };
        // Registration goes through JDRewardManager, while the show and query methods below call
        // LansaNiaRewardedVideoManager directly.
        JDRewardManager.setGameVideoListener(localListener);
    }

    @ReflectionTarget
    public static void loadRewardedVideo(@NonNull String adUnitId, @Nullable MediationSettings... mediationSettings) {
        Preconditions.checkNotNull(adUnitId);

        // Passes null request parameters, so this behaves the same as the three-argument overload
        // called with null.
        JDRewardManager.loadRewardedVideo(adUnitId, null, mediationSettings);
    }

    @ReflectionTarget
    public static void loadRewardedVideo(@NonNull String adUnitId, @Nullable LansaNiaRewardedVideoManager.RequestParameters requestParameters, @Nullable MediationSettings... mediationSettings) {
        Preconditions.checkNotNull(adUnitId);

        JDRewardManager.loadRewardedVideo(adUnitId, requestParameters, mediationSettings);
    }

    @ReflectionTarget
    public static boolean hasRewardedVideo(@NonNull String adUnitId) {
        Preconditions.checkNotNull(adUnitId);

        // Availability is read from LansaNiaRewardedVideoManager, even though loading goes through
        // JDRewardManager.
        return LansaNiaRewardedVideoManager.hasVideo(adUnitId);
    }

    @ReflectionTarget
    public static void showRewardedVideo(@NonNull String adUnitId) {
        Preconditions.checkNotNull(adUnitId);

        LansaNiaRewardedVideoManager.showVideo(adUnitId);
    }

    @ReflectionTarget
    public static void showRewardedVideo(@NonNull String adUnitId, @Nullable String customData) {
        Preconditions.checkNotNull(adUnitId);

        // customData may be null and is passed on unchanged.
        LansaNiaRewardedVideoManager.showVideo(adUnitId, customData);
    }

    @ReflectionTarget
    public static Set<LansaNiaReward> getAvailableRewards(@NonNull String adUnitId) {
        Preconditions.checkNotNull(adUnitId);

        return LansaNiaRewardedVideoManager.getAvailableRewards(adUnitId);
    }

    @ReflectionTarget
    public static void selectReward(@NonNull String adUnitId, @NonNull LansaNiaReward lansaNiaReward) {
        Preconditions.checkNotNull(adUnitId);
        Preconditions.checkNotNull(lansaNiaReward);

        // Both arguments are checked before the selection is handed to
        // LansaNiaRewardedVideoManager.
        LansaNiaRewardedVideoManager.selectReward(adUnitId, lansaNiaReward);
    }
}
