// Stand-in for the unserved Giphy UI SDK (com.giphy.sdk:ui): only the members this app calls.
package com.giphy.sdk.ui;

import android.content.Context;

/**
 * Holds the SDK configuration. There is no Giphy service behind this stand-in, so the key is only
 * kept.
 */
public final class Giphy {

    public static final Giphy INSTANCE = new Giphy();

    private Context context;
    private String apiKey;
    private boolean verificationMode;

    private Giphy() {
    }

    public void configure(Context context, String apiKey, boolean verificationMode) {
        this.context = context.getApplicationContext();
        this.apiKey = apiKey;
        this.verificationMode = verificationMode;
    }
}
