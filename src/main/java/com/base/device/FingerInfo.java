package com.base.device;

import android.content.Context;
import android.provider.Settings;

import com.base.id.Puid;
import com.base.util.LogUtil;
import com.base.util.ThreadUtil;

/**
 * The device's fingerprint: ids and the app version. The advertising id is read off the main
 * thread by complete(); until then, and where Play services give none, it is "NULL".
 */
public class FingerInfo {
    private static FingerInfo instance;

    private final Context context;
    private volatile String idfa = "NULL";

    private FingerInfo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FingerInfo getFinger(Context context) {
        if (instance == null) {
            instance = new FingerInfo(context);
        }
        return instance;
    }

    public interface CompleteListener {
        void onFinish(FingerInfo fingerInfo);
    }

    /**
     * Reads the advertising id in the background, then calls the listener once on that thread.
     */
    public void complete(final Context context, final CompleteListener listener) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                idfa = readAdvertisingId(context);
                if (listener != null) {
                    listener.onFinish(FingerInfo.this);
                }
            }
        });
    }

    /**
     * Play services' advertising id when they are in the app and tracking is not limited.
     */
    private static String readAdvertisingId(Context context) {
        try {
            Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                    .getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            if (!(Boolean) info.getClass().getMethod("isLimitAdTrackingEnabled").invoke(info)) {
                String id = (String) info.getClass().getMethod("getId").invoke(info);
                if (id != null && id.length() > 0) {
                    return id;
                }
            }
        } catch (Throwable e) {
            LogUtil.i("no advertising id: " + e);
        }
        return "NULL";
    }

    public String getIdfa() {
        return idfa;
    }

    public String getUid(Context context) {
        return Puid.getPuid(context);
    }

    public String getAndroid_id(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The app's version name, "" when unknown.
     */
    public String getSelfvc() {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
