/*
 * Sends stored log events to a configured endpoint in batches on a repeating timer. start puts the
 * settings on the single shared instance and posts the first tick to a main-thread handler. Each
 * tick hands the send job to a one-thread executor, and that job posts the next tick when it
 * finishes, so the ticks form one chain that renews itself. The send job reads up to ten entries,
 * posts them with the shared tokens, and deletes them only on a 200 reply. The wait before the
 * next tick is whichever interval the last send chose, normal or retry.
 */
package app.log;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.jalvovia.HttpResponse;
import app.network.HttpRequests;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * dispatches queued events periodically
 */
class EventLogDispatcher {

    private static final String TAG = "EventLogDispatcher";
    private static volatile EventLogDispatcher instance;
    private static final String TOKENS_KEY = "tokens";
    private static final String EVENTS_KEY = "events";

    private static final int BATCH_SIZE = 10;
    private static final int TIMEOUT_MS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One core thread, one max thread and an unbounded queue: send jobs run one at a time, off the
     * main thread, in the order they were submitted.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Set by setConfig and rewritten by each dispatch; it is read on the main thread whenever the
     * next tick is posted.
     */
    private int intervalMs;
    private LogSettings config;

    private EventLogDispatcher() {
        //private constructor
    }

    /**
     * Must run before scheduleNext, because scheduleNext posts with intervalMs and dispatchEvents
     * reads config.
     */
    public void setConfig(LogSettings config) {
        this.config = config;
        this.intervalMs = this.config.getDispatchIntervalMs();
    }

    /**
     * Double-checked locking on the volatile field: the lock is taken only while instance is still
     * null, and the second check stops two racing threads from each creating an instance.
     */
    public static EventLogDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventLogDispatcher.class) {
                if (instance == null) {
                    instance = new EventLogDispatcher();
                }
            }
        }
        return instance;
    }

    public static void start(LogSettings config) {
        EventLogDispatcher.getInstance().setConfig(config);
        EventLogDispatcher.getInstance().scheduleNext();
    }


    /**
     * Posts only the first tick; every later tick is posted by dispatchTask after a send.
     */
    protected void scheduleNext(){
        handler.postDelayed(scheduleTask,intervalMs);
    }

    private final Runnable dispatchTask = new Runnable() {
        @Override
        public void run() {
            dispatchEvents();
            // Posted after dispatchEvents returns, so the delay is the interval that this dispatch
            // just chose; for example, a failed send makes the next wait the retry interval.
            handler.postDelayed(scheduleTask,intervalMs);
        }
    };

    /**
     * Runs on the main thread. getQueue holds only jobs that are waiting, not the one running, so
     * a tick submits nothing while a job is still queued, and that queued job will post the next
     * tick itself.
     */
    private final Runnable scheduleTask = new Runnable() {
        @Override
        public void run() {
            //if previous dispatchTask has not been processed
            //it is skipped few cycles
            if(executor.getQueue().isEmpty()) {
                executor.execute(dispatchTask);
            }
        }
    };

    @SuppressLint("CatchGeneralException") //catch all general exceptions into a log and move on
    private void dispatchEvents() {
        JSONArray eventsArray = new JSONArray();
        JSONObject payload = new JSONObject();
        try {
            // With nothing to send it returns without touching intervalMs, so the next wait keeps
            // its last value.
            List<EventLog> entries = EventStore.getEntries(BATCH_SIZE);
            if (entries == null || entries.isEmpty()) {
                return;
            }

            for(EventLog event : entries) {
                eventsArray.put(event.toJson());
            }

            payload.put(TOKENS_KEY, EventTokens.getTokens());
            payload.put(EVENTS_KEY, eventsArray);
            // The body has the shape {"tokens": ..., "events": [each entry's JSON]}, and the call
            // waits up to 2000 ms.
            HttpResponse response = HttpRequests.postJson(this.config.getEndpointUrl() , TIMEOUT_MS, payload.toString());

            // Only status 200 counts as success and deletes the sent entries. A null response or
            // any other status keeps them in the store and switches the next wait to the retry
            // interval.
            if(response != null && response.getStatus() == 200) {
                intervalMs = config.getDispatchIntervalMs();
                for (EventLog event : entries) {
                    EventStore.deleteEntry(event.getId());
                }
            }else{
                intervalMs = config.getRetryIntervalMs();
            }
        }
        catch (Throwable e) {
            Logger.debug(TAG, "Failed dispatching events", e);
        }

    }
}
