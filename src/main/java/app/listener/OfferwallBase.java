/*
 * Shared offerwall operations: init with app key and user id, availability, a credits query, the
 * user id, the listener, and teardown.
 */
package app.listener;

public interface OfferwallBase {
    void destroy();

    void setOfferwallListener(OfferwallListener listener);

    void initAdapter(String appKey, String userId);

    boolean isOfferwallAvailable();

    void getOfferwallCredits();

    void setUserId(String userId);
}
