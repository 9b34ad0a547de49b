package app.placement;

/**
 * The capping settings of a placement group.
 */
public class PlacementCapping {
}
