/*
 * Holds one mediation event, an integer id and a JSON payload, and serializes it as a two-field
 * JSON object.
 */
package events;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One mediation event: its id and its data.
 */
public class EventMessage {
    private final int id;
    private final JSONObject data;

    public EventMessage(int id, JSONObject data) {
        this.id = id;
        this.data = data;
    }

    public JSONObject toJson() throws JSONException {
        // Gives {"eventId":id,"data":{...}}; with null data, org.json leaves the "data" key out.
        return new JSONObject().put("eventId", id).put("data", data);
    }
}
