/*
 * Gson request body asking which email is registered for a user: the presenter sets _user to the
 * stored user id and token to the app token, then passes it to the user service.
 */
package com.garrivik.milestone.native_auth.createspot.network.models.request;

import com.garrivik.milestone.models.request.BaseHttpRequest;

import com.google.gson.annotations.SerializedName;

public final class GetRegisteredEmailRequest extends BaseHttpRequest {

    @SerializedName("token")
    private String token;
    @SerializedName("_user")
    private String _user;

    public final String getToken() {
        return this.token;
    }

    public final String get_user() {
        return this._user;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void set_user(String _user) {
        this._user = _user;
    }
}
