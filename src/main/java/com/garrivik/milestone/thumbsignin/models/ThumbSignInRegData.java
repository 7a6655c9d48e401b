/*
 * Holds six string values (deviceId, secret, token, _user, _channel, _app) behind plain getters
 * and setters, and makes them Parcelable so an instance can be passed through an Android Intent or
 * Bundle. writeToParcel and the Parcel constructor must agree on field order, and CREATOR is what
 * Android uses to rebuild an instance from a Parcel.
 */
package com.garrivik.milestone.thumbsignin.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ThumbSignInRegData implements Parcelable {

    private String deviceId;
    private String secret;
    private String token;

    private String _user;
    private String _channel;
    private String _app;

    public ThumbSignInRegData() {}

    public String getDeviceId() {
        return deviceId;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public String get_app() {
        return _app;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_user() {
        return _user;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void set_app(String _app) {
        this._app = _app;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is deviceId, token, _user, _channel, _app, secret, which differs from
        // declaration order. The Parcel constructor reads in exactly this sequence, so adding or
        // moving a field means changing both places together, or values land in the wrong fields.
        dest.writeString(this.deviceId);
        dest.writeString(this.token);
        dest.writeString(this._user);
        dest.writeString(this._channel);
        dest.writeString(this._app);
        dest.writeString(this.secret);
    }

    /**
     * Rebuilds an instance by reading the strings in the same order writeToParcel wrote them; a
     * null string written there reads back as null.
     */
    protected ThumbSignInRegData(Parcel in) {
        this.deviceId = in.readString();
        this.token = in.readString();
        this._user = in.readString();
        this._channel = in.readString();
        this._app = in.readString();
        this.secret = in.readString();
    }

    public static final Parcelable.Creator<ThumbSignInRegData> CREATOR = new Parcelable.Creator<ThumbSignInRegData>() {
        @Override
        public ThumbSignInRegData createFromParcel(Parcel source) {
            return new ThumbSignInRegData(source);
        }

        @Override
        public ThumbSignInRegData[] newArray(int size) {
            return new ThumbSignInRegData[size];
        }
    };
}
