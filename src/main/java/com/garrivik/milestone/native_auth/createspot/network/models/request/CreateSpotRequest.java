package com.garrivik.milestone.native_auth.createspot.network.models.request;

import com.garrivik.milestone.models.request.BaseHttpRequest;
import com.garrivik.milestone.native_auth.createspot.network.models.ReCaptcha;

import com.google.gson.annotations.SerializedName;

/**
 * Body for creating a network. Gson serialises it both for the direct createChannel call and, when
 * an image is set, into the upload job's JSON.
 */
public final class CreateSpotRequest extends BaseHttpRequest {

    @SerializedName("email")
    private String email;
    @SerializedName("image")
    private String image;
    @SerializedName("name")
    private String name;
    /**
     * The admin id goes out under "_owner", not "owner".
     */
    @SerializedName("_owner")
    private String owner;
    /**
     * Starts non-null so the presenter can set the captcha token without building a ReCaptcha. The
     * presenter also copes with a null set through setReCaptcha.
     */
    @SerializedName("reCAPTCHA")
    private ReCaptcha reCaptcha = new ReCaptcha();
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

    public final void setEmail(String str) {
        this.email = str;
    }

    /**
     * A non-empty image routes the request through the file upload path instead of createChannel.
     */
    public final void setImage(String str) {
        this.image = str;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setOwner(String str) {
        this.owner = str;
    }

    public final void setReCaptcha(ReCaptcha reCaptcha) {
        this.reCaptcha = reCaptcha;
    }

    public final void setToken(String str) {
        this.token = str;
    }
}
