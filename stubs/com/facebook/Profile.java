// Stand-in for the Facebook SDK's user profile.
package com.facebook;

import android.net.Uri;

public class Profile {
    private static Profile current;
    private final String name;

    /**
     * Only the full name is kept here.
     */
    public Profile(String id, String firstName, String middleName, String lastName, String name, Uri linkUri) {
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getName() {
        return name;
    }
}
