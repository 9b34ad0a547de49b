/*
 * Events wait in one shared in-memory list, and a single-thread executor drains it, so the clock
 * sync and every upload run one at a time, in the order they were submitted. onEvent merges the
 * global params with its own, stamps the event, adds it to the list and schedules an upload, and
 * onPause schedules one too. Until init has set config and context, upload returns at once, so
 * events logged earlier stay in the list and go out with the upload that init schedules.
 */
package com.base.log;

import android.content.Context;

import com.base.id.Puid;
import com.base.log.config.ApplicationContextHolder;
import com.base.log.config.JMConfiguration;
import com.base.network.HeaderManager;
import com.base.util.LogUtil;
import com.base.util.StringUtil;
import com.base.util.WebUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The event log. Events are queued with the global params, the session and the server's time,
 * and posted in the background to the configured URL; a failed post keeps them for the next one.
 * A pause of more than SESSION_GAP_MS starts a new session on resume.
 */
public class JMData {
    private static final long SESSION_GAP_MS = 30000;
    /**
     * Having one thread means two uploads never overlap, and the time offset is already set before
     * init's first upload runs.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final Map<String, String> globalParams = new ConcurrentHashMap<>();
    /**
     * Shared by the callers' threads and the worker, so each access locks on the list itself.
     */
    private static final List<JSONObject> pending = new ArrayList<>();

    private static JMConfiguration config;
    private static Context context;
    /**
     * This stays 0 until syncTime succeeds, so events logged before that, or after a failed sync,
     * carry the device's own clock.
     */
    private static volatile long timeOffset;
    private static String sessionId = UUID.randomUUID().toString();
    /**
     * Set to 0 while the app is active, so a resume without an earlier pause keeps the session.
     */
    private static long pausedAt;

    public static void init(Context ctx, JMConfiguration configuration) {
        ApplicationContextHolder.set(ctx);
        context = ApplicationContextHolder.get();
        config = configuration;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // The sync comes before the upload on the same thread, so the first batch already
                // uses the server-corrected time.
                syncTime();
                upload();
            }
        });
    }

    public static void setGlobalParam(String key, String value) {
        if (StringUtil.isBlank(key)) {
            return;
        }
        if (value == null) {
            globalParams.remove(key);
        } else {
            globalParams.put(key, value);
        }
    }

    public static void onEvent(String eventName, Map params) {
        JSONObject event = new JSONObject();
        try {
            // Starts as a copy of the global params, and the loop then puts the call's params over
            // it, so a call param wins over a global one with the same key.
            JSONObject all = new JSONObject(globalParams);
            if (params != null) {
                for (Object key : params.keySet()) {
                    // wrap turns maps, collections and arrays into their JSON forms; a value it
                    // cannot wrap comes back null, and put with a null value drops that key.
                    all.put(String.valueOf(key), JSONObject.wrap(params.get(key)));
                }
            }
            event.put("event", eventName);
            // Server time is the local time plus the offset: with an offset of 4000, a local
            // 1000000 is stamped as 1004000.
            event.put("time", System.currentTimeMillis() + timeOffset);
            event.put("session_id", sessionId);
            event.put("params", all);
        } catch (Exception e) {
            LogUtil.e("JMData.onEvent: " + e.getMessage());
            return;
        }
        synchronized (pending) {
            pending.add(event);
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    public static void onPause() {
        pausedAt = System.currentTimeMillis();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    public static void onResume() {
        // Example: paused at 100000 and resumed at 131000, the gap of 31000 is over 30000, so a
        // new session id is made; a gap of exactly 30000 keeps the old one.
        if (pausedAt > 0 && System.currentTimeMillis() - pausedAt > SESSION_GAP_MS) {
            sessionId = UUID.randomUUID().toString();
        }
        pausedAt = 0;
    }

    /**
     * The server's clock minus ours, from the time URL's {"data":{"time":ms}}.
     */
    private static void syncTime() {
        if (StringUtil.isBlank(config.getTimeUrl())) {
            return;
        }
        try {
            long before = System.currentTimeMillis();
            String answer = send(config.getTimeUrl(), null);
            long serverTime = new JSONObject(answer).getJSONObject("data").getLong("time");
            // The offset is taken against the midpoint of the request: sent at 1000, answered at
            // 1200, server time 5100 gives 5100 - 1100 = 4000.
            timeOffset = serverTime - (before + System.currentTimeMillis()) / 2;
        } catch (Exception e) {
            LogUtil.e("JMData time: " + e.getMessage());
        }
    }

    private static void upload() {
        if (config == null || context == null || StringUtil.isBlank(config.getPostUrl())) {
            return;
        }
        List<JSONObject> batch;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            // The batch is a copy taken under the lock, so onEvent can keep adding while the post
            // runs without the network call holding the lock.
            batch = new ArrayList<>(pending);
        }
        try {
            JSONObject payload = new JSONObject();
            payload.put("app_key", config.getAppKey());
            payload.put("game_id", config.getGameId());
            payload.put("puid", config.getPUID() != null ? config.getPUID() : Puid.getPuid(context));
            payload.put("events", new JSONArray(batch));
            // The sign covers app_key, game_id, puid and events, using mask_key as the key name
            // and the configured mask key as its value.
            payload.put(WebUtil.SIGN_KEY, WebUtil.encryptSHA256ReturnSign(payload, "mask_key", config.getPostMaskKey()));
            send(config.getPostUrl(), payload.toString());
            synchronized (pending) {
                // Only the events that were sent are removed; any added during the post stay for
                // the next upload, and a failed send throws before this line, so the whole batch
                // is kept.
                pending.removeAll(batch);
            }
        } catch (Exception e) {
            LogUtil.e("JMData upload: " + e.getMessage());
        }
    }

    /**
     * GET without a body, else POST of the JSON body, with the shared headers; the answer's text
     * for a 2xx status.
     */
    private static String send(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            for (Map.Entry<String, String> header : HeaderManager.getInstance().getHeadersMap().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int status = conn.getResponseCode();
            // Any status outside 200 to 299 becomes an IOException, so callers treat it like a
            // network failure.
            if (status / 100 != 2) {
                throw new java.io.IOException("HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream and otherwise at least one byte for this
            // buffer, so the loop stops only at the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
