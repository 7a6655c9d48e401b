/*
 * Gson request body carrying password, cpassword, first and last name and a token, each sent under
 * the JSON key of the same name. The setters store values as given, with no check for emptiness
 * and no check of how password and cpassword relate.
 */
package com.garrivik.milestone.native_auth.createspot.network.models.request;

import com.garrivik.milestone.models.request.BaseHttpRequest;

import com.google.gson.annotations.SerializedName;

public final class SetPasswordRequest extends BaseHttpRequest {

    @SerializedName("cpassword")
    private String cpassword;
    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastname")
    private String lastname;
    /**
     * Kept as a plain String and written into the JSON body unchanged when the request is
     * serialized.
     */
    @SerializedName("password")
    private String password;
    @SerializedName("token")
    private String token;



    public final String getCpassword() {
        return this.cpassword;
    }

    public final String getFirstname() {
        return this.firstname;
    }

    public final String getLastname() {
        return this.lastname;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setCpassword(String cpassword) {
        this.cpassword = cpassword;
    }

    public final void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public final void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
