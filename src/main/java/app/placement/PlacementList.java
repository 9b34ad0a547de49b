/*
 * Holds one ad unit's placements together with its capping settings: an impression cap, an enabled
 * flag, an interval, a limit, a PlacementCapping and a CappingItem banner config. Placements are
 * added one at a time and found by name or as the default. The default is the first placement
 * flagged as default, or otherwise the fallback tracked by addPlacement.
 */
package app.placement;

import java.util.ArrayList;

import mediation.CappingItem;

public class PlacementList {

    private static final int UNSET = 0;
    private String name;
    private String label;
    private int impressionCap;
    private boolean enabled;
    private int interval;
    private int limit;
    private PlacementCapping capping;
    private Placement defaultPlacement;
    private ArrayList<Placement> placements = new ArrayList<>();
    private CappingItem bannerConfig;

    /**
     * Leaves the numbers at zero, enabled false, and the name, label and banner config null, but
     * creates an empty PlacementCapping so getCapping is not null.
     */
    public PlacementList() {
        capping = new PlacementCapping();
    }

    /**
     * Name and label stay null until their setters are called.
     */
    public PlacementList(int impressionCap, boolean enabled, int interval, int limit, PlacementCapping capping, CappingItem bannerConfig){
        this.impressionCap = impressionCap;
        this.enabled = enabled;
        this.interval = interval;
        this.limit = limit;
        this.capping = capping;
        this.bannerConfig = bannerConfig;
    }

    public int getInterval() {
        return interval;
    }

    /**
     * Null is ignored. The first placement added becomes the fallback default, and any later one
     * with order 0 replaces it. For orders 2, 0, 0 the fallback is the third placement, because
     * the last order-0 placement wins.
     */
    public void addPlacement(Placement placement){
        if(placement == null)
            return;

        placements.add(placement);

        if(defaultPlacement == null){
            defaultPlacement = placement;
        }
        else if(placement.getOrder() == 0){
            defaultPlacement = placement;
        }
    }

    public Placement findPlacement(String name){
        for(Placement placement : placements){
            // Exact, case-sensitive match that returns the first placement with that name in
            // insertion order, or null if none matches.
            if(placement.getPlacementName().equals(name)){
                return placement;
            }
        }
        return null;
    }

    public Placement findDefaultPlacement(){

        // A placement flagged as default takes precedence over the fallback, and the first one in
        // insertion order is returned. An empty list gives null.
        for(Placement placement : placements){
            if(placement.isDefault()){
                return placement;
            }
        }
        return defaultPlacement;
    }

    public int getImpressionCap() {
        return impressionCap;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getLimit() {
        return limit;
    }

    public PlacementCapping getCapping() {
        return capping;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public CappingItem getBannerConfig() {
        return bannerConfig;
    }
}
