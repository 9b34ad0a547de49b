package config;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Per-network daily limit of one ad type: counts the day's rewards in preferences; a network over
 * its limit in {@link #limits} (by "type_name", none by default) is invalid until the next day.
 */
public class AdLimiter {
    public static final Map<String, Integer> limits = new HashMap<>();

    private final SharedPreferences prefs;
    private final String id;

    private AdLimiter(Context context, String name, String type) {
        this.id = type + "_" + name;
        this.prefs = context == null ? null : context.getSharedPreferences("ad_limit", Context.MODE_PRIVATE);
    }

    public static AdLimiter create(Context context, String name, String type) {
        return new AdLimiter(context, name, type);
    }

    private String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private int count() {
        if (prefs == null || !today().equals(prefs.getString(id + "_day", ""))) {
            return 0;
        }
        return prefs.getInt(id + "_count", 0);
    }

    public void reward(Context context) {
        if (prefs != null) {
            prefs.edit().putString(id + "_day", today()).putInt(id + "_count", count() + 1).apply();
        }
    }

    public boolean isInvalid() {
        Integer limit = limits.get(id);
        boolean invalid = limit != null && count() >= limit;
        if (invalid) {
            AdLog.verbose("AdLimit_" + id, id + " over limit " + limit);
        }
        return invalid;
    }
}
