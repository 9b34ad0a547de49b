/*
 * Collects per-tag metrics (error, latency, CPM, result), plus an auction id and exception text,
 * and serialises them to JSON for EventSender on a background thread. Each setter creates the
 * tag's map on first use and ignores a null or empty tag or value. Values are stored as strings
 * and turned back into numbers only when read or serialised, so latency and CPM strings must parse
 * as a long and a double. Logger creates one of these for each error it reports.
 */
package app.log;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLog {
  private static final String TAG = "EventLog";
  static final String KEY_EXCEPTION = "exception";
  static final String KEY_BIDDER_DATA = "bidder_data";
  static final String KEY_LATENCY_MS = "latency_ms";
  static final String KEY_CPM_CENTS = "cpm_cents";
  static final String KEY_RESULT = "result";
  static final String KEY_ERROR = "error";
  static final String KEY_ID = "ID";
  static final String AUCTION_ID = "auction_id";
  private String exception;
  private String auctionId;
  private String id;
  /**
   * Maps each tag to its own key/value map, keyed by error, latency_ms, cpm_cents and result.
   */
  private final Map<String, Map<String, String>> entries = new HashMap<>();

  public void setAuctionId(String auctionId) {
    this.auctionId = auctionId;
  }

  /**
   * A null or empty value both come back as "", so callers never receive null.
   */
  protected String getAuctionId() {
    return TextUtils.isEmpty(auctionId) ? "" : auctionId;
  }

  public void setException(String exception) {
    this.exception = exception;
  }

  protected String getException() {
    return TextUtils.isEmpty(exception) ? "" : exception;
  }

  protected void setId(String id) {
    this.id = id;
  }

  protected String getId() {
    return id;
  }

  /**
   * Because empty input is dropped before the map is created, a tag appears in entries only after
   * some value for it has been stored.
   */
  public void setError(String tag, String error) {
    if (TextUtils.isEmpty(error) || TextUtils.isEmpty(tag)) {
      return;
    }

    Map<String, String> map = entries.get(tag);

    if (map == null) {
      map = new HashMap<>();
      entries.put(tag, map);
    }

    map.put(KEY_ERROR, error);
  }

  protected String getError(String tag) {
    // Throws NullPointerException if nothing was ever set for the tag, and returns null if the tag
    // exists but has no error.
    return entries.get(tag).get(KEY_ERROR);
  }

  public void setLatency(String tag, long latency) {
    // Stores the decimal text, so 250 becomes "250", which getLatency and getEntryJson parse back
    // with Long.parseLong.
    setLatencyMs(tag, Long.toString(latency));
  }

  public void setLatencyMs(String tag, String latency) {
    if (TextUtils.isEmpty(latency) || TextUtils.isEmpty(tag)) {
      return;
    }

    Map<String, String> map = entries.get(tag);

    if (map == null) {
      map = new HashMap<>();
      entries.put(tag, map);
    }

    map.put(KEY_LATENCY_MS, latency);
  }

  protected long getLatency(String tag) {
    return Long.parseLong(entries.get(tag).get(KEY_LATENCY_MS));
  }

  public void setResult(String tag, String result) {
    if (TextUtils.isEmpty(result) || TextUtils.isEmpty(tag)) {
      return;
    }

    Map<String, String> map = entries.get(tag);

    if (map == null) {
      map = new HashMap<>();
      entries.put(tag, map);
    }

    map.put(KEY_RESULT, result);
  }

  protected String getResult(String tag) {
    return entries.get(tag).get(KEY_RESULT);
  }

  public void setCpm(String tag, double cpm) {
    // Double.toString keeps the decimal form, so 1.5 is stored as "1.5" under cpm_cents with no
    // scaling.
    setCpmCents(tag, Double.toString(cpm));
  }

  public void setCpmCents(String tag, String cpm) {
    if (TextUtils.isEmpty(cpm) || TextUtils.isEmpty(tag)) {
      return;
    }

    Map<String, String> map = entries.get(tag);
    if (map == null) {
      map = new HashMap<>();
      entries.put(tag, map);
    }

    map.put(KEY_CPM_CENTS, cpm);
  }

  protected double getCpmCents(String tag) {
    return Double.parseDouble(entries.get(tag).get(KEY_CPM_CENTS));
  }

  /**
   * Rebuilds typed JSON from the stored strings: cpm_cents becomes a double, latency_ms becomes a
   * long, and any other key stays a string. An unknown tag gives an empty object.
   */
  protected JSONObject getEntryJson(String tag) throws JSONException {
    JSONObject data = new JSONObject();
    if (!entries.containsKey(tag)) {
      return data;
    }

    Map<String, String> entry = entries.get(tag);

    for (Map.Entry<String, String> nextEntry : entry.entrySet()) {
      if (KEY_CPM_CENTS.equals(nextEntry.getKey())) {
        data.put(nextEntry.getKey(), Double.parseDouble(nextEntry.getValue()));
      } else if (KEY_LATENCY_MS.equals(nextEntry.getKey())) {
        // A latency string set through setLatencyMs that is not an integer throws
        // NumberFormatException here, which is not a JSONException.
        data.put(nextEntry.getKey(), Long.parseLong(nextEntry.getValue()));
      } else {
        data.put(nextEntry.getKey(), nextEntry.getValue());
      }
    }
    return data;
  }

  protected JSONObject toJsonAll() throws JSONException {
    JSONObject result = new JSONObject();
    for (Map.Entry<String, Map<String, String>> entry : entries.entrySet()) {
      String tag = entry.getKey();
      result.put(tag, getEntryJson(tag));
    }
    return result;
  }

  /**
   * Unlike toJsonAll, this adds auction_id and exception when they are non-empty, and it logs a
   * JSONException instead of throwing it. Tags are put after those keys, so a tag named auction_id
   * or exception replaces them.
   */
  protected JSONObject toJson() {
    JSONObject result = new JSONObject();

    try {
      if (!TextUtils.isEmpty(auctionId)) {
        result.put(AUCTION_ID, auctionId);
      }

      if (!TextUtils.isEmpty(exception)) {
        result.put(KEY_EXCEPTION, exception);
      }

      for (Map.Entry<String, Map<String, String>> entry : entries.entrySet()) {
        String tag = entry.getKey();
        result.put(tag, getEntryJson(tag));
      }
    } catch (JSONException e) {
      Logger.error(TAG, "Failed to create json data", e);
    }

    return result;
  }

  public void sendInBackground() {
    // The log itself is passed as the task's only argument and sent on the AsyncTask background
    // thread, so this method returns before sending finishes.
    new AsyncTask<EventLog, Void, Void>() {
      @Override
      protected Void doInBackground(EventLog... eventLogs) {
        EventSender.send(eventLogs[0]);
        return null;
      }
    }.execute(this);
  }
}
