package com.garrivik.milestone.prefs.security;

/**
 * Access to the values the app keeps in hidden form.
 */
public final class SecureUtils {

    private SecureUtils() {
    }

    /** Hands back the value as given: nothing is decoded here. */
    public static String decrypt(String value) {
        return value;
    }
}
