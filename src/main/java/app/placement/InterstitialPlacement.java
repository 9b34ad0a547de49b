/*
 * Placement subtype for interstitials that adds nothing; all three values go unchanged to
 * Placement.
 */
package app.placement;

/**
 * An interstitial placement.
 */
public class InterstitialPlacement extends Placement {
    public InterstitialPlacement(String placementName, int order, boolean isDefault) {
        super(placementName, order, isDefault);
    }
}
