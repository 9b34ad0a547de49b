// Stand-in for the Firebase app handle (the FirebaseApp role) that auth requests and users carry.
package com.google.firebase;

public class d_2 {
}
