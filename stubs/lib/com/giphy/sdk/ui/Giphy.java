// Stand-in for the unserved Giphy UI SDK (com.giphy.sdk:ui): only the members this app calls.
package com.giphy.sdk.ui;

import android.content.Context;

/**
 * Holds the SDK configuration. The key is only kept: the grid (GiphyGridView) loads from the
 * Giphy-like service the setting "garrivik.giphy" names, which asks for none.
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
