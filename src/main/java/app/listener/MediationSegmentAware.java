/*
 * Lets a component receive the mediation segment name as a string.
 */
package app.listener;

public interface MediationSegmentAware {
    void setMediationSegment(String segment);
}
