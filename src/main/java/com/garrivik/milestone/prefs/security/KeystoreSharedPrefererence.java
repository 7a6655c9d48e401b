package com.garrivik.milestone.prefs.security;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The fallback preference store that BasePreferenceManager reads below Android M, and moves values
 * out of on M and above.
 */
public final class KeystoreSharedPrefererence {

    private KeystoreSharedPrefererence() {
    }

    /** The app-private preference file of the given name. */
    public static SharedPreferences getEncryptedSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
