// Stand-in for the ironSource mediation SDK class c_2 (an ad network instance, "smash", with its daily cap).
package com.ironsource.mediationsdk;

public class c_2 {
    private final String name;
    private final String instanceId;
    private final int cap;

    public c_2(String name, String instanceId, int cap) {
        this.name = name;
        this.instanceId = instanceId;
        this.cap = cap;
    }

    /** The daily cap; 99 means none. */
    public int UB() {
        return cap;
    }

    public String Ux() {
        return instanceId;
    }

    public String getName() {
        return name;
    }
}
