// Stand-in for the Facebook SDK's Profile (sign-in is not rebuilt here): it holds the signed-in user's id. The sign-in,
// a run or a test plays the signed-in user by calling setCurrentProfile.
package com.facebook;

public class Profile {
    /**
     * Kept only in this static field for the run, unlike the Facebook SDK, which also saves the
     * current profile and restores it on the next launch.
     */
    private static Profile currentProfile;
    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    /** Null until a user has signed in. */
    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }
}
