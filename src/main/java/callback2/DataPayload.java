/*
 * Supplies the JSON object and parameter map that DataDispatcher hands to a listener.
 */
package callback2;

import java.util.Map;

import org.json.JSONObject;

public interface DataPayload {
    JSONObject getJson();

    Map<String, Object> getParams();
}
