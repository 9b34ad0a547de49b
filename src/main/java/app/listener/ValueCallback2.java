package app.listener;

/**
 * Single-method callback that returns one string result.
 */
public interface ValueCallback2 {
    void onValue(String data);
}
