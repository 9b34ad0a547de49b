package common;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Daily show limit of one network for one ad type ("interstitial"). The limits come from the ad
 * limit config; a network without a limit is never limited.
 */
public class AdLimiter {
    /** Shows a day per "type_name"; set from the ad limit config. */
    public static final Map<String, Integer> dailyLimits = new HashMap<>();
    private static final Map<String, AdLimiter> limiters = new HashMap<>();

    private final String key;
    private final SharedPreferences prefs;
    private String day;
    private int count;

    private AdLimiter(Context context, String key) {
        this.key = key;
        this.prefs = context == null ? null : context.getSharedPreferences("ad_limit", Context.MODE_PRIVATE);
        if (prefs != null) {
            day = prefs.getString(key + "_day", null);
            count = prefs.getInt(key + "_count", 0);
        }
    }

    public static synchronized AdLimiter get(Context context, String name, String type) {
        String key = type + "_" + name;
        AdLimiter limiter = limiters.get(key);
        if (limiter == null) {
            limiter = new AdLimiter(context, key);
            limiters.put(key, limiter);
        }
        return limiter;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public synchronized boolean isLimited() {
        Integer limit = dailyLimits.get(key);
        return limit != null && today().equals(day) && count >= limit;
    }

    public synchronized void recordShow(Context context) {
        String now = today();
        count = now.equals(day) ? count + 1 : 1;
        day = now;
        if (prefs != null) {
            prefs.edit().putString(key + "_day", day).putInt(key + "_count", count).apply();
        }
    }
}
