/*
 * Reads device and app facts for ad requests: the advertising id and its limit-tracking flag,
 * screen orientation, app label and package, network operator, and a numeric connection type. It
 * also has a helper that picks the two highest-priced bidder entries from an auction. Every method
 * is static and keeps no state between calls. Both advertising-id lookups go through one private
 * helper that turns any failure into null, so its public callers return false or an empty string
 * instead of throwing.
 */
package device.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ads.bidding.BidEntries;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import app.log.Logger;
import waterfall.AuctionEntry;
import waterfall.AuctionResult;

public class DeviceUtils {
    private static final String TAG = "Utils";
    /**
     * These are the codes getConnectionType returns. 0 covers two cases: no connected network, and
     * a non-mobile network type that is neither Wi-Fi nor Ethernet.
     */
    private static final int CONNECTION_UNKNOWN = 0;
    private static final int CONNECTION_ETHERNET = 1;
    private static final int CONNECTION_WIFI = 2;
    private static final int CONNECTION_OTHER = 3;
    private static final int CONNECTION_2G = 4;
    private static final int CONNECTION_3G = 5;
    private static final int CONNECTION_4G = 6;

    /**
     * Returns null for every failure instead of throwing. The last catch also takes any other
     * exception the Play services call raises, so isLimitAdTrackingEnabled and getIdfa need only a
     * null check.
     */
    @Nullable
    private static AdvertisingIdClient.Info getAdvertisingInfo(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (GooglePlayServicesNotAvailableException er) {
            Logger.error(TAG, "Failed to get AdvertisingIdClient: ", er);
        } catch (GooglePlayServicesRepairableException er) {
            Logger.error(TAG, "Failed to get AdvertisingIdClient: ", er);
        } catch (Exception e) {
            Logger.error(TAG, "Failed to get AdvertisingIdClient: ", e);
        }
        return null;
    }

    public static boolean isLandscape(Context context) {
        // A null context counts as not landscape.
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLimitAdTrackingEnabled(Context context) {
        AdvertisingIdClient.Info info = getAdvertisingInfo(context);
        // Without advertising info, tracking is reported as not limited.
        return (info != null) && info.isLimitAdTrackingEnabled();
    }

    public static String getIdfa(Context context) {
        AdvertisingIdClient.Info info = getAdvertisingInfo(context);
        // Returns an empty string when advertising info is unavailable.
        return info != null ? info.getId() : "";
    }

    /**
     * Keeps the highest-CPM bidder entry in slot 0 and the runner-up in slot 1, skipping entries
     * that BidEntries does not treat as bidders. Slots stay null when fewer than two bidders
     * exist, and a null auction gives two nulls.
     */
    public static AuctionEntry[] selectTopEntries(AuctionResult auction) {
        AuctionEntry[] result = new AuctionEntry[2];
        if (auction == null) {
            return result;
        }

        for (AuctionEntry entry : auction.entries()) {
            if (!BidEntries.isBidder(entry.getEntryName())) {
                continue;
            }

            if (result[0] == null) {
                result[0] = entry;
            } else {
                // A strictly higher price pushes the old leader down to slot 1; a tie with the
                // leader only competes for slot 1. For bidders at 100, 300 and 200 cents: 100
                // takes slot 0, then 300 moves it down and takes slot 0, then 200 beats 100 for
                // slot 1, giving [300, 200].
                if (result[0].getCPMCents() < entry.getCPMCents()) {
                    result[1] = result[0];
                    result[0] = entry;
                } else if (result[1] == null) {
                    result[1] = entry;
                } else if (result[1].getCPMCents() < entry.getCPMCents()) {
                    result[1] = entry;
                }
            }
        }
        return result;
    }

    /**
     * @param context Context from which package manager will be generated.
     * @return Application label, falling back to the label resource or the non-localized label.
     */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String name = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
        // When the package manager gives an empty label, this falls back to the label resource.
        // The non-localized label is used only when no resource id is set.
        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        int id = applicationInfo.labelRes;
        return id == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(id);
    }

    public static String getAppPackage(Context context) {
        // Builds a throwaway PendingIntent for an empty Intent only to ask it which package
        // created it; a null result gives an empty string.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
        if (pendingIntent == null) {
            return "";
        }
        // getCreatorPackage exists from API 17 on; older releases use getTargetPackage instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return pendingIntent.getCreatorPackage();
        }
        return pendingIntent.getTargetPackage();
    }

    /**
     * Whether bidding can run on this device: it needs the SDK's application context.
     */
    public static boolean isSupported(Context context) {
        // This is only a null check; no device property is tested.
        return context != null;
    }

    public static String getNetworkOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    public static int getConnectionType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not connected, reports unknown.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return CONNECTION_UNKNOWN;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return CONNECTION_WIFI;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return CONNECTION_ETHERNET;
        }
        // Mobile subtypes map to generation buckets, and an unlisted mobile subtype gives
        // CONNECTION_OTHER.
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GSM:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return CONNECTION_2G;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return CONNECTION_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                case 19: // LTE carrier aggregation, not a public SDK constant
                    return CONNECTION_4G;
                default:
                    return CONNECTION_OTHER;
            }
        }

        // Any network type not matched above, such as Bluetooth, ends here as unknown rather than
        // other.
        return CONNECTION_UNKNOWN;
    }
}
