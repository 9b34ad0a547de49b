/*
 * Data holder for one named capping entry with its url, enabled and active flags, impression
 * limits, minimum interval, daily-reset flag, counts and timestamp. Values are set only through
 * the package-private constructors, so only classes in this package can create one. After
 * construction, the only change the class itself makes is adding strings to its item list through
 * addItem; the getters expose everything else unchanged.
 */
package mediation;

import android.text.TextUtils;

import java.util.ArrayList;

public class CappingItem {
    private String name = "";
    private String url = "";
    private boolean enabled = false;
    private long maxImpressions = 0;
    private long maxImpressionsPerDay = 0;
    private long maxImpressionsPerSession = 0;
    private long minInterval = 0;
    private boolean active = true;
    private boolean resetDaily = true;
    /**
     * The constructors and addItem only ever add non-empty strings, but getItems hands out this
     * same list, so callers can change it directly.
     */
    private ArrayList<String> items = new ArrayList<>();
    private int count = 0;
    private int maxCap;
    private int currentCount;
    private long timestamp;

    /**
     * Leaves the field defaults: disabled, active, daily reset on, every limit and count zero,
     * empty name and url.
     */
    CappingItem() {
    }

    /**
     * Every scalar field is taken as given, with no range checks; a negative limit or count is
     * stored unchanged.
     */
    CappingItem(String name, String url, int maxCap, int currentCount, long timestamp,
                boolean enabled, long maxImpressions, long maxImpressionsPerDay,
                long maxImpressionsPerSession, long minInterval, boolean active,
                boolean resetDaily, int count) {
        this.name = name;
        this.url = url;
        this.maxCap = maxCap;
        this.currentCount = currentCount;
        this.timestamp = timestamp;
        this.enabled = enabled;
        this.maxImpressions = maxImpressions;
        this.maxImpressionsPerDay = maxImpressionsPerDay;
        this.maxImpressionsPerSession = maxImpressionsPerSession;
        this.minInterval = minInterval;
        this.active = active;
        this.resetDaily = resetDaily;
        this.count = count;
        // Starts with an empty list whatever the caller's other values; entries arrive only
        // through addItem.
        this.items = new ArrayList<>();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public long getMaxImpressions() {
        return maxImpressions;
    }

    public long getMaxImpressionsPerDay() {
        return maxImpressionsPerDay;
    }

    public long getMaxImpressionsPerSession() {
        return maxImpressionsPerSession;
    }

    public long getMinInterval() {
        return minInterval;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isResetDaily() {
        return resetDaily;
    }

    public int getMaxCap() {
        return maxCap;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller show up in this
     * item.
     */
    public ArrayList<String> getItems() {
        return items;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so neither is ever added.
     */
    public void addItem(String item) {
        if (!TextUtils.isEmpty(item)) {
            items.add(item);
        }
    }

    public int getCount() {
        return count;
    }
}
