/*
 * Response wrapper that adds a UserCreate to BaseResponse, read from the JSON "result" field;
 * getUserCreate returns null when that field is absent.
 */
package com.garrivik.milestone.native_auth.createspot.network.models.response;

import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.models.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

public final class AdminRegisterResponse extends BaseResponse {

    @SerializedName("result")
    private UserCreate userCreate;

    public final UserCreate getUserCreate() {
        return this.userCreate;
    }

    public final void setUserCreate(UserCreate userCreate) {
        this.userCreate = userCreate;
    }
}
