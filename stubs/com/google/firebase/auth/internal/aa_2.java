// Stand-in for Firebase Auth's internal user listener (aa_2): session updates and failures of one user.
package com.google.firebase.auth.internal;

public interface aa_2 extends ad_2, h_2 {
}
