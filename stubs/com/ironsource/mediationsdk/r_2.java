// Stand-in for the ironSource mediation SDK class r_2 (interstitial instance).
package com.ironsource.mediationsdk;

public class r_2 {
}
