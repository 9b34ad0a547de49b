/*
 * Receives a JSON object and a parameter map, as passed on by DataDispatcher.
 */
package callback2;

import java.util.Map;

import org.json.JSONObject;

public interface DataListener {
    void onGetData(JSONObject json, Map<String, Object> map);
}
