/*
 * Process-wide store of user attributes kept in one JSONObject and reached through a lazily
 * created singleton. Every read and write is synchronized on that instance.
 */
package app.listener;

import java.util.Map;

import org.json.JSONObject;

public class UserData {
    public static final String USER_ID_TYPE = "userIdType";
    private JSONObject userData = new JSONObject();

    private static UserData instance = null;

    private UserData() {
    }

    /**
     * Synchronized on the class, so two threads can never create two instances.
     */
    public static synchronized UserData getInstance() {
        if (instance == null) {
            instance = new UserData();
        }
        return instance;
    }

    /**
     * A null map is ignored. Each entry goes through put, so one rejected value does not stop the
     * rest.
     */
    public synchronized void putAll(Map<String, Object> map) {
        if (map != null) {
            for (String key : map.keySet()) {
                put(key, map.get(key));
            }
        }
    }

    /**
     * JSONObject.put rejects a null key or a non-finite number; that exception is swallowed, so
     * the entry is simply not stored.
     */
    public synchronized void put(String key, Object object) {
        try {
            userData.put(key, object);
        } catch (Exception e) {
        }
    }

    public synchronized String get(String key) {
        // optString returns an empty string, not null, for a missing key.
        return userData.optString(key);
    }

    /**
     * Returns the backing object itself rather than a copy, so callers see later puts.
     */
    public synchronized JSONObject toJSON() {
        return userData;
    }
}
