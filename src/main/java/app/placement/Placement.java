package app.placement;

/**
 * A named ad placement; order 0 or the default flag makes it the group's default.
 */
public class Placement {
    private final String placementName;
    private final int order;
    private final boolean isDefault;

    public Placement(String placementName, int order, boolean isDefault) {
        this.placementName = placementName;
        this.order = order;
        this.isDefault = isDefault;
    }

    public String getPlacementName() {
        return placementName;
    }

    public int getOrder() {
        return order;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
