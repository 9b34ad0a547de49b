/*
 * Passes a payload's JSON and parameters to a listener, ignoring a null payload or listener.
 */
package callback2;

public class DataDispatcher {
    public static void dispatchData(DataListener listener, DataPayload payload) {
        if (payload != null && listener != null) {
            listener.onGetData(payload.getJson(), payload.getParams());
        }
    }
}
