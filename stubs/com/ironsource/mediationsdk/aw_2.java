// Stand-in for the ironSource mediation SDK class aw_2 (rewarded-video smash).
package com.ironsource.mediationsdk;

public class aw_2 {
}
