// Stand-in for the ironSource mediation SDK class ac_2 (rewarded-video instance).
package com.ironsource.mediationsdk;

public class ac_2 {
}
