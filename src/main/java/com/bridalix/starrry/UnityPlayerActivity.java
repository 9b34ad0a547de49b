/*
 * Hosts the Unity player and connects it to Android, Firebase, analytics and ad SDKs. onCreate
 * records launch analytics, routes network status strings to Unity, stores the Firebase messaging
 * token in preferences, and shows a loading overlay that Unity or a ten-second timer dismisses.
 * Each lifecycle callback sends a lifecycle message to Unity and notifies the ad-mediation and
 * analytics SDKs. The public starrry_ methods return device and build details, log events, open
 * store or web pages, drive the offerwall, and encrypt or decrypt strings. The static
 * directorInitSuccess flag is shared by every instance and gates the static UnitySendMessage.
 */
package com.bridalix.starrry;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ironsource.mediationsdk.IronSource;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import ads.interstitial.InterstitialManager;
import mediation.ActivityTracker;
import callback.StatusCallback;
import config2.AppGlobals;
import crypto.AeadCipher;
import ads.offerwall.OfferwallManager;
import analytics.Analytics;
import app.util2.AnalyticsHelper;
import app.util2.AppUtils;
import util.VibrationHelper;
import app.util2.DisplayUtils;
import app.util2.FacebookLogger;

import java.util.Locale;
import java.util.Map;

import static app.util.XorCipher.xorToString;

public class UnityPlayerActivity extends com.mopub.UnityPlayerActivity {

    /**
     * Set to true at the end of onCreate and again by starrry_directorInitSuccess; while it is
     * false, the static UnitySendMessage drops its messages.
     */
    public static boolean directorInitSuccess;
    private String TAG = xorToString(new byte[]{}, "");
    private boolean isShowingBanner = false;
    /**
     * Created lazily on the first starrry_sendUID call; until then the offerwall open methods do
     * nothing.
     */
    private OfferwallManager mOfferWall;

    /**
     * Built in initNetWork during onCreate and unregistered in onDestroy when not null.
     */
    public StarrryNetworkChangedReceiver networkChangedReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the content view exists, so this must come
        // before super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        DisplayUtils.putInt(App.instance, xorToString(new byte[]{}, ""), 0);

        calculateLauncherPage();

        // The timing started here is ended in starrry_hideSplashPage.
        Analytics.startTiming(this, xorToString(new byte[]{}, ""));

        // Registered before the push, network and Firebase setup that follows.
        AppGlobals.setCurrentActivity(this);
        receiverPushMessage(getIntent());
        initNetWork();
        initFireBase();
        // Restores the saved user id, or an empty string when none has been stored yet;
        // starrry_sendUID overwrites it later.
        App.UID = DisplayUtils.getString(this, xorToString(new byte[]{}, ""), "");
        initAd();

        // The overlay is hidden by whichever comes first, starrry_hideSplashPage or this timer, so
        // hide may run twice.
        LoadingOverlay.getInstance().show(this, mUnityPlayer);
        // Dismiss the splash at the latest after ten seconds
        mUnityPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingOverlay.getInstance().hide();
            }
        }, 10 * 1000L);

        statisticsOsArch();

        // Set last, so the static UnitySendMessage forwards nothing until the rest of onCreate has
        // finished.
        directorInitSuccess = true;
    }

    /**
     * Reads the instance token asynchronously and writes it to preferences only when the task
     * succeeds; if it fails, nothing is stored.
     */
    private void initFireBase() {
        FirebaseMessaging.getInstance().H(true);
        FirebaseMessaging.getInstance().fE(xorToString(new byte[]{}, ""));
        FirebaseInstanceId.getInstance().HM().addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object o) {
                // The raw listener receives Object, so the result is cast to the token result type
                // before the token is read.
                onTokenReceived((com.google.firebase.iid.a_2) o);
            }

            public void onTokenReceived(com.google.firebase.iid.a_2 result) {
                String token = result.getToken();
                Log.e(TAG, xorToString(new byte[]{}, "") + token);
                DisplayUtils.putString(UnityPlayerActivity.this
                        , xorToString(new byte[]{}, "")
                        , token);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so that later getIntent calls see this newest intent and not
        // the launch intent.
        setIntent(intent);
        receiverPushMessage(intent);
    }

    /**
     * Builds an architecture label: a default value, replaced when the device (API 21 or later)
     * reports any 64-bit ABI, or a fallback value if that check throws. It then appends
     * Build.MODEL and sends the label as one analytics event.
     */
    private void statisticsOsArch() {
        String model = xorToString(new byte[]{}, "");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                    model = xorToString(new byte[]{}, "");
                }
            }
        } catch (Exception e) {
            model = xorToString(new byte[]{}, "");
        }
        // The model is appended with no separator, so the result is the architecture label
        // followed directly by the model name.
        if (!TextUtils.isEmpty(Build.MODEL)) {
            model = model + "" + Build.MODEL;
        }
        AnalyticsHelper.onEvent(this, xorToString(new byte[]{}, ""), model);
    }

    private void receiverPushMessage(Intent intent) {
        // A missing extra returns null, which here just means the intent carries no push data.
        String data = intent.getStringExtra(xorToString(new byte[]{}, ""));
        if (data != null) {
            Log.d(TAG, xorToString(new byte[]{}, "") + data);
        }
    }

    private void initNetWork() {
        networkChangedReceiver = new StarrryNetworkChangedReceiver(this);
        // Each status string given to this callback is forwarded unchanged to a fixed Unity object
        // and method.
        AppGlobals.setCallback(new StatusCallback() {
            @Override
            public void onValue(String status) {
                UnityPlayer.UnitySendMessage(xorToString(new byte[]{}, ""), xorToString(new byte[]{}, ""), status);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unity is notified before the parent's teardown runs; the receiver is unregistered
        // afterwards.
        unityOnLifecycle(xorToString(new byte[]{}, ""));
        super.onDestroy();
        if (networkChangedReceiver != null) {
            unregisterReceiver(networkChangedReceiver);
        }
    }

    @Override
    protected void onPause() {
        // The parent pauses first, then Unity and the IronSource, tracker and analytics pause
        // hooks are called.
        super.onPause();
        unityOnLifecycle(xorToString(new byte[]{}, ""));
        IronSource.onPause(this);
        ActivityTracker.getInstance().onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        ActivityTracker.getInstance().onResume(this);
        unityOnLifecycle(xorToString(new byte[]{}, ""));
        MobclickAgent.onResume(this);
        calculateOnResume();
        // A finished share is reported to Unity once, and then recycle clears the state so the
        // next resume does not report it again.
        if (ShareHelper.isShareFinished()) {
            UnityPlayer.UnitySendMessage(xorToString(new byte[]{}, ""),
                    xorToString(new byte[]{}, ""),
                    String.valueOf(ShareHelper.isShareFinished()));
            ShareHelper.recycle();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        unityOnLifecycle(xorToString(new byte[]{}, ""));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unityOnLifecycle(xorToString(new byte[]{}, ""));
    }

    /**
     * Reads a boolean preference that defaults to true. When it is true, the code logs one event
     * and writes false; otherwise it logs a different event. A fresh install takes the first
     * branch only once.
     */
    public void calculateLauncherPage() {
        if (DisplayUtils.getBoolean(this, xorToString(new byte[]{}, ""), true)) {
            AnalyticsHelper.onEvent(this, xorToString(new byte[]{}, ""));
            DisplayUtils.putBoolean(this, xorToString(new byte[]{}, ""), false);
        } else {
            AnalyticsHelper.onEvent(this, xorToString(new byte[]{}, ""));
        }
    }

    /**
     * Same flag pattern as calculateLauncherPage, but nothing is logged once the flag has been
     * cleared.
     */
    public void calculateOnResume() {
        if (DisplayUtils.getBoolean(this, xorToString(new byte[]{}, ""), true)) {
            AnalyticsHelper.onEvent(this, xorToString(new byte[]{}, ""));
            DisplayUtils.putBoolean(this, xorToString(new byte[]{}, ""), false);
        }
    }

    public void unityOnLifecycle(String msg) {
        // Game object and method are fixed; only the message text varies between lifecycle
        // callbacks.
        UnityPlayer.UnitySendMessage(xorToString(new byte[]{}, ""), xorToString(new byte[]{}, ""), msg);
    }

    private void initAccountCheck() {
        Log.v(TAG, xorToString(new byte[]{}, ""));
    }

    public void starrry_accountKitTokenCheck(String token) {
    }

    private void initAd() {
    }

    public void resetAdConfig() {
    }

    public void starrry_setAdConfig(String json) {
    }

    public void starrry_setAdLimitConfig(String config) {
        Log.d(TAG, xorToString(new byte[]{}, "") + config);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }


    public void starrry_showInterstitialAd(String unitId) {
    }

    public void starrry_setIntstitlAdInterval(int advertisingTimeIntervalCoins) {


    }

    public void starrry_showBannerAdView() {

    }


    public void starrry_hideBannerAdView() {

    }


    public void starrry_preLoadVideoAd(String placementID) {


    }


    public boolean starrry_isPreLoadVideoAdSuccess(String placementID) {
        return false;
    }


    public boolean starrry_isPreLoadIntersititialAd(String unitId) {
        return true;
    }

    public void starrry_showVideoAd(String placementID) {


    }

    public boolean starrry_isNetworkAvailable() {
        return AppUtils.isNetworkAvailable(this);
    }

    /**
     * Also feeds the per-version hash in starrry_reportError.
     */
    public int starrry_ver_code() {
        return GameHelper.getVersionCode();
    }

    public String starrry_pg() {
        return xorToString(new byte[]{}, "");
    }

    public boolean starrry_debug() {
        return GameHelper.isDebug();
    }

    public String starrry_lang() {
        return GameHelper.getLanguage();
    }

    public String starrry_ver() {
        Log.e(TAG, GameHelper.getVersionName());
        return GameHelper.getVersionName();
    }

    public String starrry_dev_fac() {
        return GameHelper.getDeviceFactory();
    }

    public String starrry_channel() {
        return GameHelper.getChannel();
    }

    public int starrry_sdk_int() {
        return GameHelper.getSdkInt();
    }

    public String starrry_dev_model() {
        return GameHelper.getDeviceModel();
    }

    public String starrry_network() {
        return GameHelper.getNetworkType();
    }

    public boolean starrry_isRoot() {
        return GameHelper.isRoot();
    }

    public String starrry_os_ver() {
        return GameHelper.getOsVersion();
    }

    public boolean starrry_isProxy() {
        return GameHelper.isProxy();
    }

    public boolean starrry_isVPN() {
        return GameHelper.isVpn();
    }

    public String starrry_umid() {
        return GameHelper.getUmid();
    }

    public String starrry_aid() {
        return GameHelper.getAid();
    }

    public String starrry_hash() {
        return GameHelper.getHash();
    }

    public String starrry_imsi() {
        return "";
    }

    /**
     * Returns the default locale's region code, which is an empty string when the locale has no
     * region.
     */
    public String starrry_getCountry() {
        return Locale.getDefault().getCountry();
    }

    public void starrry_googleLogin() {
    }

    public void starrry_facebookLogin() {
    }

    public boolean starrry_firebaseIsLogin() {
        return FirebaseAuth.getInstance().Ge() != null;
    }

    public void starrry_firebaseSignOut() {
        FirebaseAuth.getInstance().Gk();
    }

    public void starrry_queryPurchaseHistory() {
    }

    public void starrry_clickSubscribeBtn(String sku) {
    }

    public void starrry_clickInAppBtn(String sku) {
    }

    public void starrry_directorInitSuccess() {
        directorInitSuccess = true;
    }

    public String starrry_getFirebaseToken() {
        return DisplayUtils.getString(this, xorToString(new byte[]{}, ""), "");
    }

    public String starrry_getAdWords() {
        return DisplayUtils.getString(this, xorToString(new byte[]{}, ""), "");
    }

    public void starrry_clearAdWords() {
        DisplayUtils.putString(this, xorToString(new byte[]{}, ""), "");
    }

    /**
     * Runs on the UI thread. It passes App.INVITE_CODE, which is whatever starrry_onProfileSignIn
     * last stored.
     */
    public void starrry_feedback(String uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameHelper.sendFeedback(UnityPlayerActivity.this,
                        xorToString(new byte[]{}, ""),
                        R.string.feedback_subject,
                        getString(R.string.feedback_text), App.INVITE_CODE, uid);
            }
        });
    }

    public void starrry_copy(String content, String tip) {
        GameHelper.copyToClipboard(content, tip);
    }

    public void starrry_share(String content) {
        GameHelper.share(content);
    }

    public void starrry_toast(String content) {
        GameHelper.showToast(content);
    }

    /**
     * Keeps the raw uid as the invite code but sends only its hashCode string to the analytics
     * profile, e.g. "abc" gives 96354. A null uid throws before anything is sent.
     */
    public void starrry_onProfileSignIn(String uid) {
        App.INVITE_CODE = uid;
        MobclickAgent.onProfileSignIn(String.valueOf(uid.hashCode()));
    }

    public void starrry_onEvent(String eventName) {
        AnalyticsHelper.onEvent(this, eventName);
    }

    public void starrry_onEventParam(String eventName, String param) {
        AnalyticsHelper.onEvent(this, eventName, param);
    }

    public void starrry_onEvent(String eventName, Map<String, String> params) {
        AnalyticsHelper.onEvent(this, eventName, params);
    }

    public void starrry_onEventValue(String eventName, int value) {
        // No parameter map is attached; only the event name and the numeric value are sent.
        AnalyticsHelper.onEventValue(this, eventName, null, value);
    }

    public void starrry_openAppInGooglePlay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameHelper.openInGooglePlay(getPackageName());
            }
        });
    }

    public void starrry_updateApp(String appName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameHelper.updateApp(appName);
            }
        });
    }

    public void starrry_rateStar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameHelper.openInGooglePlay(getPackageName());
            }
        });
    }


    public void starrry_startLevel(String msg) {
    }

    public void starrry_setPlayerLevel(int level) {
    }

    public void starrry_finishLevel(String msg) {
    }

    public void starrry_failLevel(String msg) {
    }

    /**
     * The rule string is handed to the interstitial manager on the UI thread.
     */
    public void starrry_preLoadInterstitialAd(String rule) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialManager.prepare(rule);
            }
        });
    }

    /**
     * The id update, its persistence and the offerwall creation all happen on the UI thread. The
     * manager is created and initialized only on the first call; later calls just replace and
     * store the id.
     */
    public void starrry_sendUID(String uid) {
        Log.d(TAG, xorToString(new byte[]{}, "") + uid);
        runOnUiThread(() -> {
            App.UID = uid;
            DisplayUtils.putString(this, xorToString(new byte[]{}, ""), uid);
            if (mOfferWall == null) {
                mOfferWall = new OfferwallManager(this);
                mOfferWall.initialize();
            }
        });
    }

    /**
     * Does nothing until starrry_sendUID has created the offerwall manager.
     */
    public void starrry_openIronsource() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOfferWall != null) {
                    Log.d(TAG, xorToString(new byte[]{}, ""));
                    mOfferWall.showIronSource();
                }
            }
        });
    }

    /**
     * Same guard as starrry_openIronsource; it shows the Tapjoy wall instead.
     */
    public void starrry_openTayjor() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOfferWall != null) {
                    Log.d(TAG, xorToString(new byte[]{}, ""));
                    mOfferWall.showTapjoy();
                }
            }
        });
    }

    public void starrry_openFyber() {

    }

    /**
     * Ends the splash timing started in onCreate and hides the overlay, which the ten-second timer
     * may already have hidden.
     */
    public void starrry_hideSplashPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Analytics.endTiming(UnityPlayerActivity.this, xorToString(new byte[]{}, ""));
                LoadingOverlay.getInstance().hide();
            }
        });
    }

    public void starrry_openAppInGooglePlayByPg(String pkgName) {
        runOnUiThread(() -> GameHelper.openInGooglePlay(pkgName));
    }

    public void starrry_openWebPage(String url) {
        runOnUiThread(() -> GameHelper.openWebPage(url));
    }

    public boolean starrry_checkAppInstalled(String pkgName) {
        return GameHelper.isAppInstalled(pkgName);
    }

    public void starrry_openApp(String pkgName) {
        runOnUiThread(() -> GameHelper.openApp(pkgName));
    }

    public void starrry_onFBEvent(String eventName) {
        runOnUiThread(() -> FacebookLogger.logEvent(this, eventName));
    }

    public void starrry_onFBEvent(String eventName, double amount) {
        runOnUiThread(() -> FacebookLogger.logValue(this, eventName, amount));
    }

    public void starrry_onFBEvent(String eventName, String valueName) {
        runOnUiThread(() -> FacebookLogger.logEventWithParams(this, eventName, valueName));
    }

    public void starrry_onFBEvent(String eventName, double amount, String valueName) {
        runOnUiThread(() -> FacebookLogger.logValueWithParams(this, eventName, amount, valueName));
    }

    /**
     * Each call starts a new thread for the vibration, while cancelling is posted to the UI
     * thread.
     */
    public void starrry_vibrate(final long millSecond, final int style) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                VibrationHelper.vibrate(UnityPlayerActivity.this, millSecond, style);
            }
        }).start();

    }

    public void starrry_virateCancel() {
        runOnUiThread(() -> VibrationHelper.cancelVibrate(this));
    }

    /**
     * Returns an empty string below API 23 or when encryption throws; on failure the reportKey
     * identifies the failing call in the error report. When encryptString is non-empty, the
     * plaintext is key, a separator, then encryptString; otherwise it is key alone.
     */
    public String starrry_encryptedString(String reportKey, String key, String encryptString) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String encryptedString = "";
            try {
                String stringToEncrypt = "";
                if (!TextUtils.isEmpty(encryptString)) {
                    stringToEncrypt = key + xorToString(new byte[]{}, "") + encryptString;
                } else {
                    stringToEncrypt = key;
                }
                encryptedString = AeadCipher.getInstance(App.instance).encrypt(stringToEncrypt, null);
            } catch (Exception e) {
                Log.e(xorToString(new byte[]{}, ""), xorToString(new byte[]{}, "") + reportKey);
                MobclickAgent.reportError(App.instance, xorToString(new byte[]{}, "") + reportKey + xorToString(new byte[]{}, "") + e.toString());
                e.printStackTrace();
            }
            return encryptedString;
        } else {
            return "";
        }
    }

    /**
     * Returns an empty string for empty input, below API 23, on a suffix mismatch, or when
     * decryption throws. When originString and the plaintext are both non-empty, the plaintext
     * must end with a separator plus originString, and that tail is removed. For example,
     * plaintext key+sep+"v" with originString "v" yields key, which reverses
     * starrry_encryptedString.
     */
    public String starrry_decryptedString(String reportKey, String decryptString, String originString) {
        String decryptedString = "";
        if (TextUtils.isEmpty(decryptString)) {
            return decryptedString;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String tempDecryptedString = AeadCipher.getInstance(App.instance).decrypt(decryptString, null);
                if (TextUtils.isEmpty(originString) || TextUtils.isEmpty(tempDecryptedString)) {
                    decryptedString = tempDecryptedString;
                } else {
                    // The decrypted text must end with the separator and the origin string
                    String suffix = xorToString(new byte[]{}, "") + originString;
                    if (tempDecryptedString.endsWith(suffix)) {
                        // endsWith has just passed, so lastIndexOf finds the suffix at the tail
                        // and only that tail is cut off.
                        decryptedString = tempDecryptedString.substring(0, tempDecryptedString.lastIndexOf(suffix));
                    } else {
                        decryptedString = "";
                    }
                }
            } catch (Exception e) {
                Log.e(xorToString(new byte[]{}, ""), xorToString(new byte[]{}, "") + reportKey);
                MobclickAgent.reportError(App.instance, xorToString(new byte[]{}, "") + reportKey + xorToString(new byte[]{}, "") + e.toString());
                e.printStackTrace();
            }
        }
        return decryptedString;
    }

    public String starrry_idfa() {
        return DisplayUtils.getString(this, xorToString(new byte[]{}, ""), "");
    }

    /**
     * Maps build kinds to codes: internal gives 3, beta gives 1, anything else gives 2. The
     * internal check runs first, so it wins if both checks are true.
     */
    public int starrry_buildType() {
        if (GameHelper.isInternalBuild()) {
            return 3;
        } else if (GameHelper.isBetaBuild()) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Hashes the version code joined with the message, e.g. 1 and "x" become "1x" with hash 1639.
     * A report is sent only when this hash differs from the stored one, and the new hash is then
     * saved. Because only the last hash is kept, alternating errors A, B, A are each reported
     * again.
     */
    public void starrry_reportError(String msg) {
        // Report each distinct error only once per version
        int hashCode = (starrry_ver_code() + msg).hashCode();
        if (hashCode != DisplayUtils.getInt(App.instance, xorToString(new byte[]{}, ""), 0)) {
            MobclickAgent.reportError(App.instance, msg);
            DisplayUtils.putInt(App.instance, xorToString(new byte[]{}, ""), hashCode);
        }
    }

    /**
     * Drops the message until directorInitSuccess is true. obj is passed in the method-name
     * position, and the game object is fixed.
     */
    public static void UnitySendMessage(String obj, String msg) {
        if (directorInitSuccess)
            UnityPlayer.UnitySendMessage(xorToString(new byte[]{}, ""), obj, msg);
    }

}
