/*
 * Callback invoked after CappingManager's daily timer resets all capped show counters.
 */
package mediation;

public interface CapResetListener {
    void onCapsReset();
}
