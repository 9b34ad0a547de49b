// Stand-in for the ironSource mediation SDK class t_2 (banner instance).
package com.ironsource.mediationsdk;

public class t_2 {
}
