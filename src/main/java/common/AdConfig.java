package common;

/**
 * Ad config of one place: the slot ids to try and whether their order is kept.
 */
public class AdConfig {
    public int[] slotIds;
    public boolean keepOrder;
}
