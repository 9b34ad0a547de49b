/*
 * Single-method callback that hands one string value to its receiver.
 */
package app.listener;

public interface StringCallback {
    void onValue(String data);
}
