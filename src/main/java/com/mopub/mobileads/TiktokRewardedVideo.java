/*
 * Rewarded-video adapter over the shared TTAdNative. checkAndInitializeSdk makes sure the SDK
 * exists. loadWithSdkInitialized then checks the codeid server extra, records it as the instance
 * id and requests the ad. On load, the ad is stored and its show, click, close and completion
 * events are reported to LansaNiaRewardedVideoManager under that id. hasVideoAvailable and
 * showVideo depend on the stored ad, which onInvalidate clears.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lansania.common.LansaNiaReward;
import com.lansania.common.LifecycleListener;
import com.lansania.mobileads.CustomEventRewardedVideo;
import com.lansania.mobileads.LansaNiaErrorCode;
import com.lansania.mobileads.LansaNiaRewardedVideoManager;

import java.util.Map;

public class TiktokRewardedVideo extends CustomEventRewardedVideo {
    private Activity activity;
    /**
     * Takes the codeid on each load that passes validation. It is both the network id returned by
     * getAdNetworkId and the id in the manager callbacks sent after that point.
     */
    private String instanceId = "";
    private TTRewardVideoAd mttRewardVideoAd;

    @Override
    protected boolean hasVideoAvailable() {
        return this.mttRewardVideoAd != null;
    }

    @Override
    protected void showVideo() {
        Log.d("LManager", "Tiktok---showVideo---1");
        if (this.mttRewardVideoAd != null) {
            Log.d("LManager", "Tiktok---showVideo---2");
            // Plays on the Activity captured by the latest load; a call made before any ad is
            // stored only logs the first message.
            this.mttRewardVideoAd.showRewardVideoAd(this.activity);
        }
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity activity, @NonNull Map<String, Object> localExtras, @NonNull Map<String, String> serverExtras) throws Exception {

        // Always reports the SDK as ready. When no TTAdNative exists yet, it is created here with
        // the stored app id, and any exception from that init propagates to the caller.
        if (TiktokAdapterConfiguration.ttAdNative == null){
            TiktokAdapterConfiguration.initSdk(activity);
        }

        return true;
    }

    @Override
    protected void loadWithSdkInitialized(@NonNull Activity activity, @NonNull Map<String, Object> localExtras, @NonNull Map<String, String> serverExtras) throws Exception {

        // These early failures pass a null instance id, since instanceId is only assigned after
        // validation.
        if (serverExtras.size() == 0) {
            Log.e("LManager","Tiktok--loadWithSdkInitialized--Error-1--null serverExtras");
            LansaNiaRewardedVideoManager.onRewardedVideoLoadFailure(TiktokRewardedVideo.class, null, LansaNiaErrorCode.INTERNAL_ERROR);
            return;
        }

        String codeid;
        if (serverExtras.containsKey("codeid")){
            codeid = serverExtras.get("codeid");
            if (codeid == null || codeid.length() == 0){
                Log.e("LManager","Tiktok--loadWithSdkInitialized--Error-0 codeid is null");
                LansaNiaRewardedVideoManager.onRewardedVideoLoadFailure(TiktokRewardedVideo.class, null, LansaNiaErrorCode.INTERNAL_ERROR);
                return;
            }
        }else {
            Log.e("LManager","Tiktok--loadWithSdkInitialized--Error-2--serverExtras not contain codeid");
            LansaNiaRewardedVideoManager.onRewardedVideoLoadFailure(TiktokRewardedVideo.class, null, LansaNiaErrorCode.INTERNAL_ERROR);
            return;
        }

        // Both fields are set before the request, so the ad callbacks and a later showVideo see
        // this load's id and Activity.
        this.instanceId = codeid;

        this.activity = activity;

        // Requests with an ad count of 2, 1080x1920 images and a reward name; orientation 1 is
        // passed to the SDK as is.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1080,1920)
                .setRewardName("tiktok")
                .setOrientation(1)
                .build();

        TiktokAdapterConfiguration.ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            //请求广告物料成功回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("LManager","TiktokRewardedVideo----onRewardVideoAdLoad");
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LansaNiaRewardedVideoManager.onRewardedVideoStarted(TiktokRewardedVideo.class, instanceId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LansaNiaRewardedVideoManager.onRewardedVideoClicked(TiktokRewardedVideo.class, instanceId);
                    }

                    @Override
                    public void onAdClose() {
                        LansaNiaRewardedVideoManager.onRewardedVideoClosed(TiktokRewardedVideo.class, instanceId);
                    }

                    @Override
                    public void onVideoComplete() {
                        // The reward is reported on video completion with a fixed label and amount
                        // 1, independent of the values onRewardVerify receives.
                        LansaNiaRewardedVideoManager.onRewardedVideoCompleted(TiktokRewardedVideo.class, instanceId, LansaNiaReward.success("test", 1));
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("LManager","TiktokRewardedVideo---onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean isRewarded, int rewardAmount, String rewardName) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                });
                // Success is reported once the ad is stored, so hasVideoAvailable is true during
                // this callback.
                LansaNiaRewardedVideoManager.onRewardedVideoLoadSuccess(TiktokRewardedVideo.class, instanceId);
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onError(int code, String message) {
                Log.e("LManager","TiktokRewardedVideo----onError："+code+" msg:"+message );
                LansaNiaErrorCode errorCode = LansaNiaErrorCode.UNSPECIFIED;
                errorCode.modifyMessage("TikTokRewardedVideoLoadFail："+message+" errorCode："+code);
                // The id reported here is the one stored by the latest load, and the error text
                // combines the SDK message and code.
                LansaNiaRewardedVideoManager.onRewardedVideoLoadFailure(TiktokRewardedVideo.class, instanceId, errorCode);
            }

        });
    }

    @Override
    @Nullable
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    @NonNull
    protected String getAdNetworkId() {
        // Returns the empty string until a load has passed validation.
        return this.instanceId;
    }

    @Override
    protected void onInvalidate() {
        // Clearing the ad makes hasVideoAvailable false and showVideo do nothing until another
        // load succeeds.
        this.mttRewardVideoAd = null;
    }
}
