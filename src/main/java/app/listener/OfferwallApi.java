/*
 * Offerwall entry points: init with app key, user id and JSON settings, an availability check, a
 * credits query, show, and registration of the internal listener.
 */
package app.listener;

import org.json.JSONObject;

public interface OfferwallApi {
    void getOfferwallCredits();
    void initOfferwall(String appKey, String userId, JSONObject adUnitSettings);
    boolean isOfferwallAvailable();
    void setInternalOfferwallListener(InternalOfferwallListener internalOfferwallListener);
    void showOfferwall(String userId, JSONObject adUnitSettings);
}
