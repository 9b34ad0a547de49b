/*
 * Keeps pending events in memory in insertion order, keyed by a random UUID that add also writes
 * into the event. getEntries copies up to limit of the oldest events without removing them, and
 * they stay until deleteEntry is called with their id. Every method synchronizes on the class.
 */
package app.log;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Queue of the events waiting for upload; each entry gets an id when it is added.
 */
class EventStore {
    private static final Map<String, EventLog> entries = new LinkedHashMap<>();
    private static Context context;

    static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    static synchronized void add(EventLog event) {
        String id = UUID.randomUUID().toString();
        event.setId(id);
        entries.put(id, event);
    }

    static synchronized List<EventLog> getEntries(int limit) {
        List<EventLog> list = new ArrayList<>();
        for (EventLog event : entries.values()) {
            // A limit of 0 or less returns an empty list.
            if (list.size() >= limit) {
                break;
            }
            list.add(event);
        }
        return list;
    }

    static synchronized void deleteEntry(String id) {
        entries.remove(id);
    }
}
