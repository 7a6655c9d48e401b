/*
 * Gson model for the reCAPTCHA part of a request body: a token sent as "token" and a type label
 * sent as "type", which starts as "v2 Android" unless setType replaces it.
 */
package com.garrivik.milestone.native_auth.createspot.network.models;

import com.google.gson.annotations.SerializedName;

public final class ReCaptcha  {

    @SerializedName("token")
    private String token;
    @SerializedName("type")
    private String type = "v2 Android";

    public final String getToken() {
        return this.token;
    }

    public final String getType() {
        return this.type;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
