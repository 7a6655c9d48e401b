/*
 * Response body holding a UserCreate, read from the JSON "admin" field, and a token. Unlike the
 * other responses here, it does not extend BaseResponse.
 */
package com.garrivik.milestone.native_auth.createspot.network.models.response;

import com.garrivik.milestone.core.user.models.UserCreate;

import com.google.gson.annotations.SerializedName;

public final class SetPasswordResponse {

    @SerializedName("admin")
    private UserCreate userCreate;
    @SerializedName("token")
    private String token;



    public final String getToken() {
        return this.token;
    }

    public final UserCreate getUserCreate() {
        return this.userCreate;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setUserCreate(UserCreate userCreate) {
        this.userCreate = userCreate;
    }
}
