package com.garrivik.milestone;

import com.google.gson.annotations.SerializedName;

/**
 * The type Save logo cover request.
 */
public final class SaveLogoCoverRequest {
    /**
     * Every field starts as null and no setter checks its argument, so any getter may return null.
     * Empty or null values are stored exactly as given. The class and its accessors are final, so
     * a subclass cannot change this behavior.
     */
    @SerializedName("image")
    private String image;
    @SerializedName("name")
    private String name;
    @SerializedName("ownerId")
    private String ownerId;
    @SerializedName("logo")
    private String logo;
    @SerializedName("token")
    private String token;
    /**
     * The underscore-prefixed fields keep the underscore in their annotation values and in their
     * accessor names, such as get_owner and set_owner. Renaming one means updating all three
     * places together.
     */
    @SerializedName("_owner")
    private String _owner;
    @SerializedName("_user")
    private String _user;
    @SerializedName("_channel")
    private String _channel;


    /**
     * Gets image.
     *
     * @return the image
     */
    public final String getImage() {
        return image;
    }

    /**
     * Sets image.
     *
     * @param image the image
     */
    public final void setImage(String image) {
        this.image = image;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets name.
     *
     * @param name the name
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Gets owner id.
     *
     * @return the owner id
     */
    public final String getOwnerId() {
        return ownerId;
    }

    /**
     * Sets owner id.
     *
     * @param ownerId the owner id
     */
    public final void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Gets logo.
     *
     * @return the logo
     */
    public final String getLogo() {
        return logo;
    }

    /**
     * Sets logo.
     *
     * @param logo the logo
     */
    public final void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Gets token.
     *
     * @return the token
     */
    public final String getToken() {
        return token;
    }

    /**
     * Sets token.
     *
     * @param token the token
     */
    public final void setToken(String token) {
        this.token = token;
    }

    /**
     * Get owner string.
     *
     * @return _owner string
     */
    public final String get_owner() {
        return _owner;
    }

    /**
     * Set owner.
     *
     * @param _owner the owner
     */
    public final void set_owner(String _owner) {
        this._owner = _owner;
    }

    /**
     * Get user string.
     *
     * @return _user string
     */
    public final String get_user() {
        return _user;
    }

    /**
     * Set user.
     *
     * @param _user the user
     */
    public final void set_user(String _user) {
        this._user = _user;
    }

    /**
     * Get channel string.
     *
     * @return _channel string
     */
    public final String get_channel() {
        return _channel;
    }

    /**
     * Set channel.
     *
     * @param _channel the channel
     */
    public final void set_channel(String _channel) {
        this._channel = _channel;
    }
}
