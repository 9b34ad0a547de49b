/*
 * Enforces per-day show caps for mediation entries identified by app key, the entry's Ux() value
 * and its name. setCap registers a limit, increaseCounter counts shows, isCapped compares the two,
 * and shouldSendCapReleasedEvent reports when yesterday's cap no longer applies. Counters and
 * their UTC day stamps are cached in memory and mirrored to preferences through BaseParams, using
 * the application context from ActivityTracker, so counts survive restarts. A counter is reset
 * lazily when its stored day differs from today, and eagerly by a timer that fires shortly after
 * each UTC midnight, resets every capped counter, notifies the listener and schedules itself
 * again. Every public method and the timer tick lock on this instance, and the private helpers
 * rely on that lock.
 */
package mediation;

import com.ironsource.mediationsdk.c_2;

import logger.Logger;
import logger.BaseLogger.LogCategory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class CappingManager {
    /**
     * Upper bound for the random minute in getNextResetTime, so the reset lands between 00:00 and
     * 00:09:59.999 UTC.
     */
    private static final int MAX_MINUTES = 10;

    private String appKey;
    private Logger logger;
    private Timer timer = null;
    private CapResetListener listener;
    /**
     * Limits per built key; a key is present only after setCap, and every other public method
     * treats an absent key as uncapped.
     */
    private Map<String, Integer> capLimits;
    private Map<String, Integer> counters;
    private Map<String, String> dayStamps;

    /**
     * The first reset is scheduled during construction, so the timer thread exists before any cap
     * is set.
     */
    public CappingManager(String appKey,
                                   CapResetListener listener) {
        this.appKey = appKey;
        this.listener = listener;
        this.capLimits = new HashMap<String, Integer>();
        this.counters = new HashMap<String, Integer>();
        this.dayStamps = new HashMap<>();
        this.logger = Logger.getLogger();
        scheduleTimer();
    }

    public void setCap(c_2 
                       smash) {
        synchronized (this) {
            try {
                // Adding cap only if it is needed
                if (smash.UB() != 99) {
                    // Any value other than 99 becomes the limit; setting a cap again for the same
                    // entry overwrites the earlier limit.
                    capLimits.put(buildKey(smash), smash.UB());
                }
            } catch (Exception e) {
                logger.logException(LogCategory.INTERNAL, "addSmash", e);
            }
        }
    }

    public void increaseCounter(c_2 smash) {
        synchronized (this) {
            try {
                // The show counter is only kept for smashes that have a cap
                String key = buildKey(smash);
                if (!capLimits.containsKey(key)) {
                    return;
                }
                // Going through getShowCounter means the first show on a new UTC day starts from
                // zero: a stored count of 3 from yesterday gives 0 + 1 = 1, not 4.
                setCounter(key, getShowCounter(key) + 1);
            } catch (Exception e) {
                logger.logException(LogCategory.INTERNAL, "increaseShowCounter", e);
            }
        }
    }

    /**
     * Returns true only when the stored day is not today and the stored count had reached the cap,
     * for example cap 3 and yesterday's count 3. Because isCapped and increaseCounter reset the
     * counter and restamp the day, this must be asked before them on a new day, or it returns
     * false.
     */
    public boolean shouldSendCapReleasedEvent(c_2 
                                              smash) {
        synchronized (this) {
            try {
                String key = buildKey(smash);
                if (!capLimits.containsKey(key)) {
                    // No cap was added for this smash
                    return false;
                }

                // Reporting the "cap released" event just once a day
                if (getToday().equalsIgnoreCase(getStoredDay(key))) {
                    return false;
                }

                int cap = capLimits.get(key);
                // getCounter, unlike getShowCounter, does not reset a stale counter, so
                // yesterday's value is what gets compared.
                int counter = getCounter(key);
                return cap <= counter;

            } catch (Exception e) {
                logger.logException(LogCategory.INTERNAL, "shouldSendCapReleasedEvent", e);
            }
            return false;
        }
    }

    public boolean isCapped(c_2 
                            smash) {
        synchronized (this) {
            try {
                String key = buildKey(smash);
                if (!capLimits.containsKey(key)) {
                    // No cap was added for this smash
                    return false;
                }

                int cap = capLimits.get(key);
                // A count left over from an earlier day is reset first, so an entry capped
                // yesterday is uncapped today; with cap 3, counts 0 to 2 give false and 3 gives
                // true.
                int counter = getShowCounter(key);
                return cap <= counter;

            } catch (Exception e) {
                logger.logException(LogCategory.INTERNAL, "isCapped", e);
            }
            return false;
        }
    }

    private void onTimerTick() {
        synchronized (this) {
            try {
                // Resetting all the counters
                for (String key : capLimits.keySet()) {
                    // Only keys with a registered cap are reset; entries never passed to setCap
                    // keep no counter.
                    resetCounter(key);
                }
                // Notifying the listener
                listener.onCapsReset();
                // Restarting the timer
                scheduleTimer();
            } catch (Exception e) {
                logger.logException(LogCategory.INTERNAL, "onTimerTick", e);
            }
        }
    }

    private void scheduleTimer() {
        // Cancelling the old timer leaves one pending reset at a time; java.util.Timer allows this
        // call from inside its own running task, and that run still completes.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                onTimerTick();
            }
        }, getNextResetTime());
    }

    private Date getNextResetTime() {
        Random random = new Random();
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"), Locale.US);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // Today's UTC date with the time replaced by 00:MM:SS.mmm, where MM is 0 to 9, SS 0 to 59
        // and mmm 0 to 999; for example minute 4 and second 30 gives 00:04:30.
        calendar.set(Calendar.MINUTE, random.nextInt(MAX_MINUTES));
        calendar.set(Calendar.SECOND, random.nextInt(60));
        calendar.set(Calendar.MILLISECOND, random.nextInt(1000));

        // Adding one day moves the moment to just after the next UTC midnight, so the task never
        // fires during the current day.
        calendar.add(Calendar.DATE, 1);

        return calendar.getTime();
    }

    /**
     * Lazy daily reset: when the stored day differs from today's UTC date, the counter is zeroed
     * and the day restamped before it is read.
     */
    private int getShowCounter(String key) {
        if (!getToday().equalsIgnoreCase(getStoredDay(key))) {
            resetCounter(key);
        }

        return getCounter(key);
    }

    private String getStoredDay(String key) {
        if (dayStamps.containsKey(key)) {
            return dayStamps.get(key);
        }

        // When nothing is stored, today's date is the default, so an entry with no stored day is
        // treated as counted today and is not reset.
        String day = BaseParams.getStringPref(ActivityTracker.getInstance().getApplicationContext(), getDayKey(key), getToday());
        dayStamps.put(key, day);
        return day;
    }

    private int getCounter(String key) {
        if (counters.containsKey(key)) {
            return counters.get(key);
        }

        // A counter that was never stored starts at zero; either way the value is cached so later
        // reads skip the preference lookup.
        int counter = BaseParams.getIntPref(ActivityTracker.getInstance().getApplicationContext(), getCounterKey(key), 0);
        counters.put(key, counter);
        return counter;
    }

    /**
     * Memory and preferences are updated together, and the day stamp moves to today so
     * getShowCounter will not reset the value again until the date changes.
     */
    private void setCounter(String key, int value) {
        counters.put(key, value);
        dayStamps.put(key, getToday());
        BaseParams.saveIntPref(ActivityTracker.getInstance().getApplicationContext(), getCounterKey(key), value);
        BaseParams.saveStringPref(ActivityTracker.getInstance().getApplicationContext(), getDayKey(key), getToday());
    }

    /**
     * Same writes as setCounter with a value of zero.
     */
    private void resetCounter(String key) {
        counters.put(key, 0);
        dayStamps.put(key, getToday());
        BaseParams.saveIntPref(ActivityTracker.getInstance().getApplicationContext(), getCounterKey(key), 0);
        BaseParams.saveStringPref(ActivityTracker.getInstance().getApplicationContext(), getDayKey(key), getToday());
    }

    /**
     * Entries sharing the same Ux() value and name share one limit and one counter.
     */
    private String buildKey(c_2 smash) {
        return appKey + "_" + smash.Ux() + "_" + smash.getName();
    }

    private String getCounterKey(String key) {
        return key + "_counter";
    }

    private String getDayKey(String key) {
        return key + "_day";
    }

    /**
     * Days are UTC, matching the timer's midnight; a new formatter per call means no
     * SimpleDateFormat instance is shared between threads.
     */
    private String getToday() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(); // gets the current timestamp
        return dateFormat.format(date);
    }
}
