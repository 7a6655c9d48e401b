/*
 * Gson request body for creating a spot. The presenter's sendCreateSpotRequest fills it and sends
 * it either as a plain channel-create call or, when image is set, as JSON inside a file upload.
 * Each field goes out under the JSON key in its @SerializedName annotation.
 */
package com.garrivik.milestone.native_auth.createspot.network.models.request;

import com.garrivik.milestone.models.request.BaseHttpRequest;
import com.garrivik.milestone.native_auth.createspot.network.models.ReCaptcha;

import com.google.gson.annotations.SerializedName;

public final class CreateSpotRequest extends BaseHttpRequest {

    @SerializedName("email")
    private String email;
    @SerializedName("image")
    private String image;
    @SerializedName("name")
    private String name;
    /**
     * Sent under the key "_owner"; the presenter fills it with the view's admin id.
     */
    @SerializedName("_owner")
    private String owner;
    /**
     * Created along with the request, so getReCaptcha is non-null unless setReCaptcha(null) is
     * called; it is sent under the key "reCAPTCHA".
     */
    @SerializedName("reCAPTCHA")
    private ReCaptcha reCaptcha = new ReCaptcha();
    /**
     * The app token from preferences, separate from the captcha token inside reCaptcha.
     */
    @SerializedName("token")
    private String token;



    public final String getEmail() {
        return this.email;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getName() {
        return this.name;
    }

    public final String getOwner() {
        return this.owner;
    }

    public final ReCaptcha getReCaptcha() {
        return this.reCaptcha;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    public final void setReCaptcha(ReCaptcha reCaptcha) {
        this.reCaptcha = reCaptcha;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
