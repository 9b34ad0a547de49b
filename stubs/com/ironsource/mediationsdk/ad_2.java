// Stand-in for the ironSource mediation SDK class ad_2 (banner layout).
package com.ironsource.mediationsdk;

public class ad_2 {
}
