/*
 * Bridges rewarded-video events between LansaNiaRewardedVideoManager and the single listener the
 * game registers. setGameVideoListener stores that listener in a static field;
 * setLoadVideoListener installs a forwarding listener on the manager that passes start, playback
 * error, click, close and completion events on, catching any exception the game's code throws.
 * loadRewardedVideo answers a load request at once from AdTracker's record of a ready ad unit,
 * while ManagerLoadRewardedVideo asks the manager to fetch one. The forwarding listener reads the
 * field on each event, so a listener set later still receives the events that follow.
 */
package com.lansania.mobileads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansania.common.LansaNiaReward;
import com.lansania.common.MediationSettings;
import com.lansania.common.util.ReflectionTarget;
import com.jlog.AdTracker;
import com.jlog.LManager;

import java.util.Set;

public class JDRewardManager {

    /**
     * Read at event time; while it is null each forward logs an error instead.
     */
    private static LansaNiaRewardedVideoListener gameVideoListener;



    /**
     * A null listener is accepted and stored; events are then only logged until a new one is set.
     */
    public static void setGameVideoListener(LansaNiaRewardedVideoListener listener){
        if(listener==null){
            LManager.elog("JDRewardManager---setGameVideoListener null");
        }else{
            LManager.ilog("JDRewardManager---setGameVideoListener not null");
        }
        gameVideoListener = listener;
    }


    /**
     * Replaces the listener on LansaNiaRewardedVideoManager, so events reach the game only after
     * this call. Load success and failure are not forwarded here, because loadRewardedVideo
     * reports them itself.
     */
    public static void setLoadVideoListener(){
        LManager.ilog("JDRewardManager---setLoadVideoListener ");

        // Each call installs a new anonymous listener, replacing whatever the manager held before.
        LansaNiaRewardedVideoManager.setVideoListener(new LansaNiaRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {}

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull LansaNiaErrorCode errorCode) {}

            @Override
            public void onRewardedVideoStarted(@NonNull String adUnitId) {
                // Every forward is wrapped so an exception from the game's listener is logged and
                // not thrown back into the manager's callback.
                try {
                    LManager.ilog("JDRewardManager---onRewardedVideoStarted");
                    if(gameVideoListener!=null){
                        gameVideoListener.onRewardedVideoStarted(adUnitId);
                        LManager.ilog("onRewardedVideoStarted---finish");
                    }else{
                        LManager.elog("JDRewardManager---onRewardedVideoStarted---gameRewardedVideoListener is null");
                    }
                }catch (Exception e){
                    LManager.elog("JDRewardManager---onRewardedVideoStarted---Error");
                }
            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull LansaNiaErrorCode errorCode) {
                try {
                    LManager.ilog("JDRewardManager---onRewardedVideoPlaybackError");
                    if(gameVideoListener!=null){
                        gameVideoListener.onRewardedVideoPlaybackError(adUnitId,errorCode);
                        LManager.ilog("onRewardedVideoPlaybackError---finish");
                    }else{
                        LManager.elog("JDRewardManager---onRewardedVideoPlaybackError---gameRewardedVideoListener is null");
                    }
                }catch (Exception e){
                    LManager.elog("JDRewardManager---onRewardedVideoPlaybackError---Error");
                }
            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                try {
                    LManager.ilog("JDRewardManager---onRewardedVideoClicked");
                    if(gameVideoListener!=null){
                        gameVideoListener.onRewardedVideoClicked(adUnitId);
                        LManager.ilog("onRewardedVideoClicked---finish");
                    }else{
                        LManager.elog("JDRewardManager---onRewardedVideoClicked---gameRewardedVideoListener is null");
                    }
                }catch (Exception e){
                    LManager.elog("JDRewardManager---onRewardedVideoClicked---Error");
                }
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                try {
                    LManager.ilog("JDRewardManager---onRewardedVideoClosed");
                    if(gameVideoListener!=null){
                        gameVideoListener.onRewardedVideoClosed(adUnitId);
                        LManager.ilog("onRewardedVideoClosed---finish");
                    }else{
                        LManager.elog("JDRewardManager---onRewardedVideoClosed---gameRewardedVideoListener is null");
                    }
                    // The close is recorded with AdTracker whether or not a game listener is set.
                    AdTracker.recordRewardedClosed(adUnitId);
                }catch (Exception e){
                    LManager.elog("JDRewardManager---onRewardedVideoClosed---Error:"+e.toString());
                    // Also recorded when forwarding throws, so a failing game callback does not
                    // lose the close record.
                    AdTracker.recordRewardedClosed(adUnitId);
                }
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull LansaNiaReward reward) {
                try {
                    LManager.ilog("JDRewardManager---onRewardedVideoCompleted");
                    if(gameVideoListener!=null){
                        // Passes the reward together with every ad unit id it applies to.
                        gameVideoListener.onRewardedVideoCompleted(adUnitIds,reward);
                        LManager.ilog("onRewardedVideoCompleted---call back to game success");
                    }else{
                        LManager.elog("JDRewardManager---onRewardedVideoCompleted---gameRewardedVideoListener is null");
                    }
                }catch (Exception e){
                    LManager.elog("JDRewardManager---onRewardedVideoCompleted---Error");
                }
            }
        });
    }


























    public static void loadRewardedVideo(@Nullable String adUnitId, @Nullable LansaNiaRewardedVideoManager.RequestParameters requestParameters, @Nullable MediationSettings... mediationSettings) {
        // AdTracker decides readiness; a non-null, non-empty id counts as loaded.
        String id = AdTracker.getReadyAdUnit(adUnitId, "reward");

        if(gameVideoListener!=null){
            if (id != null) {
                if (id.length() > 0) {
                    // Success is reported with the id the caller passed, not the id AdTracker
                    // returned; the answer comes at once and no load is started.
                    gameVideoListener.onRewardedVideoLoadSuccess(adUnitId);

                    return;
                }
            }
            // A null or empty id from the tracker is reported as NO_FILL.
            gameVideoListener.onRewardedVideoLoadFailure(adUnitId, LansaNiaErrorCode.NO_FILL);
        }else{
            // With no game listener the result is only logged, so the caller gets no callback at
            // all.
            LManager.elog("loadRewardedVideo---gameRewardedVideoListener is null");
        }
    }



    /**
     * Starts an actual load through the manager, with null request parameters and a single
     * mediation settings object.
     */
    @ReflectionTarget
    public static void ManagerLoadRewardedVideo(String adUnitId){
        MediationSettings[] arrayOfSettings = new MediationSettings[1];
        // Anonymous settings object with no fields of its own; its hashCode only defers to the
        // inherited one.
        MediationSettings settings = new MediationSettings() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }
        };
        arrayOfSettings[0] = settings;
        LansaNiaRewardedVideoManager.loadVideo(adUnitId,null,arrayOfSettings);
    }

}
