// Stand-in for the ironSource mediation SDK class o_2 (banner smash).
package com.ironsource.mediationsdk;

public class o_2 {
}
