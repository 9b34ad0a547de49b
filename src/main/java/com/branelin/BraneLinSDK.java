/*
 * Gives a game one static entry point for setting up ad logging and ad settings, for showing and
 * checking rewarded, interstitial, native, banner and splash ads, and for passing lifecycle and
 * listener calls on to the LansaNia and LManager layers. The three- and four-argument initSDK set
 * the request headers, start the JMData logger and then call initAds, which sends ad events to
 * JMData.onEvent and asks the server for AB settings keyed by "cpid_appjmid". Before a show is
 * posted to the main thread, the show methods store the caller's Activity and ViewGroup in two
 * static maps keyed by "adid_type", where getShowEntryActivity and getShowEntryViewGroup can find
 * them later. When the static useUpltv flag is true, the rewarded and interstitial checks return
 * false, and the rewarded and interstitial shows and the lifecycle calls are not passed on.
 */
package com.branelin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.base.IPublic;
import com.base.device.FingerInfo;
import com.base.id.Puid;
import com.base.log.JMData;
import com.base.log.config.JMConfiguration;
import com.base.network.HeaderManager;
import com.base.util.ThreadUtil;
import com.lansania.common.LansaNia;
import com.lansania.mobileads.LansaNiaErrorCode;
import com.lansania.mobileads.LansaNiaInterstitial;
import com.lansania.mobileads.LansaNiaRewardedVideos;
import com.lansania.mobileads.JDBannerManager;
import com.lansania.nativeads.LansaNiaNative;
import com.lansania.splashads.JDSplashManager;
import com.jlog.LManager;
import com.jlog.AdsServerConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK 对外接口
 */
public class BraneLinSDK implements IPublic {

	/**
	 * Set once from LManager.SdkVersion when the class loads and reported in the init logs.
	 */
	public static String InterFaceSDKVersion = LManager.SdkVersion;
	public static boolean useUpltv = false;//是否使能Upltv
	/**
	 * Holds weak references, so a stored Activity can still be garbage-collected after it is
	 * destroyed; a new show call with the same adid and type overwrites the entry for that key.
	 */
	private static HashMap<String, WeakReference<Activity>> mapAdsActivityContainer = new HashMap<String, WeakReference<Activity>>();
	/**
	 * Keyed the same way as the Activity map; only interstitial and banner calls write here, while
	 * rewarded video stores just an Activity.
	 */
	private static HashMap<String, WeakReference<ViewGroup>> mapAdsViewGroupContainer = new HashMap<String, WeakReference<ViewGroup>>();
	//根据 adid_type 存入广告的 Activity 和 ViewGroup
	private static void addShowEntryActivity(String adid,String type,Activity gameActivity)
	{
		// A null Activity still writes an entry for the key, replacing any earlier reference with
		// null rather than leaving the previous Activity in place.
		if(gameActivity == null)
		{
			Log.e("LManager", "addShowEntryActivity---mActivity is null ");
			if(mapAdsActivityContainer!= null) mapAdsActivityContainer.put(getAdMapKeyString(adid,type), null);
		}
		else
		{
			Log.e("LManager", "addShowEntryActivity---mActivity: "+gameActivity.getLocalClassName());
			WeakReference<Activity> mActivity = new WeakReference<Activity>(gameActivity);
			if(mapAdsActivityContainer!= null) mapAdsActivityContainer.put(getAdMapKeyString(adid,type),mActivity);
		}
	}

	/**
	 * Returns null when the map is empty or the key is absent. If the stored entry is null,
	 * calling get() on it throws NullPointerException, and the catch also turns that into null. A
	 * reference whose Activity was collected gives null too.
	 */
	public static Activity getShowEntryActivity(String adid,String type)
	{
		try {
			String mKey = getAdMapKeyString(adid, type);
			if(mapAdsActivityContainer == null || mapAdsActivityContainer.size() == 0) return null;
			if(mapAdsActivityContainer.containsKey(mKey))
			{
				return mapAdsActivityContainer.get(mKey).get();
			}
			return null;
		} catch (Exception e) {
			Log.e("LManager", "getShowEntryActivity--error");
			e.printStackTrace();
			return null;
		}
	}

	private static void addShowEntryViewGroup(String adid,String type,ViewGroup gameViewGroup)
	{
		if(gameViewGroup == null)
		{
			Log.e("LManager", "addShowEntryViewGroup---mViewGroup is null ");
			if(mapAdsViewGroupContainer!= null) mapAdsViewGroupContainer.put(getAdMapKeyString(adid,type), null);
		}
		else
		{
			WeakReference<ViewGroup> mViewGroup = new WeakReference<ViewGroup>(gameViewGroup);
			if(mapAdsViewGroupContainer!= null) mapAdsViewGroupContainer.put(getAdMapKeyString(adid,type),mViewGroup);
		}
	}

	/**
	 * Works the same way as getShowEntryActivity for containers, but the catch returns null
	 * without logging anything.
	 */
	public static ViewGroup getShowEntryViewGroup(String adid,String type)
	{
		try {
			String mKey = getAdMapKeyString(adid, type);
			if(mapAdsViewGroupContainer == null || mapAdsViewGroupContainer.size() == 0) return null;
			if(mapAdsViewGroupContainer.containsKey(mKey))
			{
				return mapAdsViewGroupContainer.get(mKey).get();
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Joins the two parts with an underscore, so adid "ad01" and type "banner" give "ad01_banner";
	 * by Java string concatenation a null adid gives "null_banner".
	 */
	private static String getAdMapKeyString(String adid, String type) {
		String mKey = adid + "_" + type;
		Log.i("LManager", "getAdMapKeyString:" + mKey);
		return mKey;
	}
	
	/**
	 * 初始化sdk
	 * @param context
	 * @param cpid	cp提供
	 * @param appjmid	游戏 id
	 */
	public static void initSDK(Context context,String cpid, String appjmid) {
		// In this path puid comes from Puid.getPuid and is used for the headers and the logger,
		// but the AB-setting request below uses LManager.getPuid(context) instead.
		String puid = Puid.getPuid(context);
		Log.e("LManager", "puid from com.jdtech.jmdata.id.Puid.getPuid:"+ puid);
		// initAdsLog ends by calling initAds, which already requests AB settings with puid. This
		// path therefore calls getAbSettingFromServer twice, the second time with deviceID.
		initAdsLog(context,cpid, appjmid, puid);

		Log.i("BraneLinSDK", "initSDK without puid--InterFaceSDKVersion:"
				+ InterFaceSDKVersion);
		String deviceID = LManager.getPuid(context);
		LansaNia.getAbSettingFromServer(cpid + "_" + appjmid,deviceID,context);
	}

	/**
	 * 初始化sdk
	 * @param context
	 * @param cpid	cp提供
	 * @param appjmid 游戏 id
	 * @param puid	用户
	 */
	public static void initSDK(Context context,String cpid, String appjmid,String puid) {
		// Puts the caller's puid into LManager before anything else; initAds, reached through
		// initAdsLog, injects the same value again.
		LManager.injectPuid(puid);
		Log.i("LManager", "initSDK with puid:" + puid + "--InterFaceSDKVersion:"
				+ InterFaceSDKVersion);
		initAdsLog(context,cpid, appjmid, puid);
		LansaNia.getAbSettingFromServer(cpid + "_" + appjmid,puid,context);
	}

	private static void initAdsLog(final Context context, String cpid,
                                   String appjmid, String puid) {
		Log.i("LManager", "JinitAdsLog--cpid:" + cpid + "---gameid:"
                + appjmid);

		// Initialises the HeaderManager singleton with the combined "cpid_appjmid" id; the puts
		// that follow add a fixed sdk_version of "1", a content version and the device id.
		HeaderManager.getInstance().init(context, cpid + "_" + appjmid);
		HeaderManager.getInstance().putHeader("sdk_version",
                Integer.toString(1));
		HeaderManager.getInstance().putHeader("cp_content_version", "1");
		// The device-id header carries whatever puid was passed, which is the Puid in the
		// three-argument initSDK.
		HeaderManager.getInstance().putHeader("device-id", puid);
		// The idfa header is added from inside the completion callback, and only when the
		// fingerprint and its idfa are non-null and the idfa is not the literal string "NULL".
		FingerInfo.getFinger(context).complete(context, new FingerInfo.CompleteListener() {
			@Override
			public void onFinish(FingerInfo fingerInfo) {
				if (fingerInfo != null && fingerInfo.getIdfa() != null && !fingerInfo.getIdfa().equals("NULL")) {
					HeaderManager.getInstance().putHeader("idfa", fingerInfo.getIdfa());
				}
			}
		});

		// Both the post URL and the time URL are built from the backend.host system property, or
		// from a fixed default when it is unset, with their paths appended. The logger gets the
		// same cpid, appjmid and puid as the headers.
		JMData.init(context, JMConfiguration.init(cpid, appjmid).setPostUrl(System.getProperty("backend.host", "https://client-log.example") + "/clientlog/light_client_log")
				.setTimeUrl(System.getProperty("backend.host", "https://client-log.example") + "/time")
				.setPostMaskKey("YOUR_POST_MASK_KEY")
				.setPUID(puid));

		Log.i("LManager", "JinitAdsLog--cpid:" + cpid + "---gameid:"
				+ appjmid);

		// The event bridge is registered only after JMData.init above, and it forwards each
		// eventName and paramMap that LManager emits through mAdsEventInterface to JMData.onEvent.
		initAds(context, cpid + "_" + appjmid, puid,
				new LansaNia.AdsEventInterface() {

					@Override
					public void onEvent(String eventName, Map paramMap) {
						JMData.onEvent(eventName, paramMap);
					}
				});

		Log.i("LManager", "JMData init success");
	}

	/**
	 * Can also be called directly with a custom event sink. It sets the puid, turns on
	 * sendEventBySDk, stores the interface in a static LManager field and requests AB settings for
	 * jmid. A later call replaces the interface stored earlier.
	 */
	public static void initAds(Context context, String jmid, String puid,
                               LansaNia.AdsEventInterface mAdsEventInterface) {
		LManager.injectPuid(puid);
		try {
			LManager.sendEventBySDk = true;
			LManager.mAdsEventInterface = mAdsEventInterface;
		} catch (Exception e) {
			Log.e("LManager", "Can't not init log");
			e.printStackTrace();
		}
		LManager.ilog("BraneLinSDK---initAds with puid:" + puid
                + "--InterFaceSDKVersion:" + InterFaceSDKVersion + "--pn:"
                + context.getPackageName());
		LansaNia.getAbSettingFromServer(jmid,puid,context);
	}

	public static String upltvShowingEntry = "";
	/**
	 * Returns the placeholder "unkonw" when upltvShowingEntry is null or empty, and otherwise
	 * returns the public field as its callers last set it.
	 */
	public static String getUPltvGameEntry()
	{
		if(upltvShowingEntry == null || upltvShowingEntry.length() == 0) return "unkonw";
		return upltvShowingEntry;
	}
	
	public interface OnPluginResultListener extends IPublic{
		void callBackToCocos(String msg, String tid);
	}

	/**
	 * Wraps the game's listener in a LansaNia listener that passes msg and tid through unchanged.
	 * A null listener is ignored, which leaves any earlier registration in place.
	 */
	public static void setCocosPluginListener(
            final OnPluginResultListener listener) {
		if (null != listener) {
			LansaNia.setCocosPluginListener(new LansaNia.OnPluginResultListener() {
				@Override
				public void callBackToCocos(String msg, String tid) {
					listener.callBackToCocos(msg, tid);
				}
			});
		}
	}
	public static LansaNia.OnPluginResultListener getCocosPluginListener() {
		return LansaNia.getCocosPluginListener();
	}
	
	public static void showDebugLog(boolean value) {
		LansaNia.showDebugLog(value);
	}

	public static void resetAdsHost(boolean release) {
		AdsServerConfig.resetAdsHost(release);
	}

	public static void resetAdsModelVer() {
		AdsServerConfig.resetAdsModelVer();
	}

	/**
	 * Stores the raw config string on AdsServerConfig.config exactly as given.
	 */
	public static void RP(String config) {
		AdsServerConfig.config = config;
	}

	/**
	 * A null or empty uid only produces an error log and leaves currentUid as it was. By contrast,
	 * setUserId passes its value to LManager.setUserId without any check.
	 */
	public static void setUserID(String uid) {
		if (uid != null && uid.length() > 0) {
			Log.i("LManager", "set uid:" + uid);
			LManager.currentUid = uid;
		} else {
			Log.e("LManager", "setUserID params is null");
		}
	}

	public static String getABMedia(final String default_channel) {
		// Maps "A" to "branelin" and "B" to "upltv"; any other non-empty value is returned
		// unchanged, and null or empty yields "isNull".
		if (default_channel == null || default_channel.length() == 0)
			return "isNull";
		if (default_channel.equals("A"))
			return "branelin";
		if (default_channel.equals("B"))
			return "upltv";
		return default_channel;
	}

	/**
	 * 设置user_id
	 */
	public static void setUserId(String useid) {
		LManager.setUserId(useid);
	}

	/**
	 * Returns false when useUpltv is set; any exception thrown by the lookup is swallowed and
	 * reported as false.
	 */
	public static boolean hasRewardedVideo(String adid) {
		if (useUpltv)
			return false;
		else {
			boolean canShow = false;
			try {
				canShow = LansaNiaRewardedVideos.hasRewardedVideo(adid);
			} catch (Exception e) {
			}
			return canShow;
		}
	}

	public static void showVideoAd(final String adid) {
		showVideoAd(adid, null);
	}

	/**
	 * Stores only the Activity, under type "reward". useUpltv is checked inside the runnable, so
	 * its value at the time the main thread runs it decides whether the video is shown.
	 */
	public static void showVideoAd(final String adid,
                                   final Activity gameActivity) {
		addShowEntryActivity(adid, "reward", gameActivity);

		ThreadUtil.runOnMainThread(new java.lang.Runnable() {
			@Override
			public void run() {
				if (!useUpltv)
					LansaNiaRewardedVideos.showRewardedVideo(adid);
			}
		});
	}

	/**
	 * Stores both the Activity and the container under "interstitial" before posting the show. The
	 * one-argument overload passes nulls, which replace any earlier entries with null.
	 */
	public static void showInterstitialAd(final String adid,
                                          final Activity gameActivity, final ViewGroup gameViewGroup) {
		addShowEntryActivity(adid, "interstitial", gameActivity);
		addShowEntryViewGroup(adid, "interstitial", gameViewGroup);

		ThreadUtil.runOnMainThread(new java.lang.Runnable() {
			@Override
			public void run() {
				if (!useUpltv)
					LansaNiaInterstitial.ShowInterstitial(adid);
			}
		});
	}

	public static void showInterstitialAd(final String adid) {
		showInterstitialAd(adid, null, null);
	}

	/**
	 * Same pattern as hasRewardedVideo: false under useUpltv, and any exception from the lookup
	 * also becomes false.
	 */
	public static boolean hasInterstitial(String adid) {
		if (useUpltv)
			return false;
		else {
			boolean canShow = false;
			try {
				canShow = LansaNiaInterstitial.hasInterstitial(adid);
			} catch (Exception e) {
			}
			return canShow;
		}
	}

	public static boolean hasNativeAd(final String adid) {
		return LansaNiaNative.hasNativeAd(adid);
	}

	public static void showNativeAdFixed(final String adid, final int type, final float y) {
		LansaNiaNative.showNativeAdFixed(adid, type, y);
	}

	public static void closeNativeAd(final String adid) {
		LansaNiaNative.closeNativeAd(adid);
	}

	public static void setNativeListener(final BranelinSDKNativeAdListener listener) {
		LansaNiaNative.setGameNativeListener(listener);
	}

	public static void showBanner(int y) {
		JDBannerManager.showBanner(y);
	}
	/**
	 * This overload only stores the Activity and the container under "banner" and does not call
	 * JDBannerManager, unlike showBanner(int).
	 */
	public static void showBanner(final String adId,final Activity gameActivity,ViewGroup container) {
		addShowEntryActivity(adId, "banner", gameActivity);
		addShowEntryViewGroup(adId, "banner", container);
	}

	public static void dismissBanner() {
		JDBannerManager.dismissBanner();
	}

	public static void initSplash(Context context) {
			JDSplashManager.init(context);
	}

	public static boolean hasSplash() {
		return JDSplashManager.hasSplash();
	}

	public static void showSplash(Context context) {
			JDSplashManager.showSplash(context);
	}

	public static void setSplashListener(BraneLinSplashAdListener adListener) {
			JDSplashManager.adListener = adListener;
	}

	/**
	 * Adapts each LansaNia callback to the game listener, passing the entry currently trying to
	 * show plus the ad info that LManager.getAdInfo builds from the last response; a failure
	 * passes the int code and the error code's string instead. A null listener makes every
	 * callback do nothing, and each callback swallows exceptions, including those thrown by the
	 * game listener.
	 */
	public static void setInterstitialListener(
			final BraneLinInterstitialAdListener listener) {
		LansaNiaInterstitial
				.setGameInterstitialListener(new LansaNiaInterstitial.InterstitialAdListener() {
					@Override
					public void onInterstitialLoaded(LansaNiaInterstitial interstitial) {
						{
							try {
								if (listener != null)
									listener.onInterstitialLoaded(
											interstitial
													.getCurrentTryToShowGameEntry(),
											LManager.getAdInfo(interstitial
													.getLastAdResponse()));
							} catch (Exception e) {
							}
						}
					}

					@Override
					public void onInterstitialFailed(LansaNiaInterstitial interstitial,
                                                     LansaNiaErrorCode errorCode) {
						try {
							if (listener != null)
								listener.onInterstitialFailed(
										interstitial.getCurrentTryToShowGameEntry(),
										errorCode.getIntCode(),
										errorCode.toString());
						} catch (Exception e) {
						}
					}

					@Override
					public void onInterstitialShown(LansaNiaInterstitial interstitial) {
						try {
							if (listener != null)
								listener.onInterstitialShown(
										interstitial.getCurrentTryToShowGameEntry(),
										LManager.getAdInfo(interstitial
												.getLastAdResponse()));
						} catch (Exception e) {
						}
					}

					@Override
					public void onInterstitialClicked(LansaNiaInterstitial interstitial) {
						try {
							if (listener != null)
								listener.onInterstitialClicked(
										interstitial.getCurrentTryToShowGameEntry(),
										LManager.getAdInfo(interstitial
												.getLastAdResponse()));
						} catch (Exception e) {
						}
					}

					@Override
					public void onInterstitialDismissed(LansaNiaInterstitial interstitial) {
						try {
							if (listener != null)
								listener.onInterstitialDismissed(
										interstitial.getCurrentTryToShowGameEntry(),
										LManager.getAdInfo(interstitial
												.getLastAdResponse()));
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * Passes the game listener straight through without the adapter that interstitials use.
	 */
	public static void setRewardedVideoListener(
            final BraneLinRewardedVideoListener listener) {
		LansaNiaRewardedVideos.setGameRewardedVideoListener(listener);
	}

	/**
	 * This and the four lifecycle methods that follow all skip LansaNia while useUpltv is true.
	 */
	public static void onPause(@NonNull final Activity gameActivity) {
		if (!useUpltv) {
			LansaNia.onPause(gameActivity);
		}
	}

	public static void onStart(@NonNull final Activity gameActivity) {
		if (!useUpltv) {
			LansaNia.onStart(gameActivity);
		}
	}

	public static void onStop(@NonNull final Activity gameActivity) {
		if (!useUpltv) {
			LansaNia.onStop(gameActivity);
		}
	}

	public static void onResume(@NonNull final Activity gameActivity) {
		if (!useUpltv) {
			LansaNia.onResume(gameActivity);
		}
	}

	public static void onDestroy(@NonNull final Activity gameActivity) {
		if (!useUpltv) {
			LansaNia.onDestroy(gameActivity);
		}
	}

	public interface InGameOnlineParamsListener extends IPublic {
		void onlineParamsUpdate(Map<String, String> onlineParams);
	}

	/**
	 * Registers a listener instead of returning parameters; the values arrive whenever LansaNia
	 * calls onlineParamsUpdate. A null listener is ignored.
	 */
	public static void getInGameOnlineParams(
            final InGameOnlineParamsListener listener) {
		if (null != listener) {
			LansaNia.setInGameOnlineParamsListener(new LansaNia.InGameOnlineParamsListener() {
				@Override
				public void onlineParamsUpdate(Map<String, String> onlineParams) {
					listener.onlineParamsUpdate(onlineParams);
				}
			});
		}
	}

	public static void showUpltvDebugView(Context context) {
	}
}
