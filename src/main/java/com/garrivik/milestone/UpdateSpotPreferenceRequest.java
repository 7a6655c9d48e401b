/*
 * Mutable holder for a spot-preference update: a SpotPrefrences object plus channel, user and
 * owner strings and separate channel and owner ids. Each field has a final getter and setter, and
 * none of them validates its input.
 */
package com.garrivik.milestone;

import com.garrivik.milestone.models.SpotPrefrences;

public final class UpdateSpotPreferenceRequest {

    /**
     * Starts as a new SpotPrefrences, so getPreferences returns non-null until setPreferences is
     * given null.
     */
    private SpotPrefrences preferences = new SpotPrefrences();


    /**
     * The underscore-prefixed fields are separate from channelId and ownerId; setting one never
     * changes the other.
     */
    private String _channel;

    private String _user;

    private String _owner;

    private String channelId;

    private String ownerId;






    public final SpotPrefrences getPreferences() {
        return preferences;
    }

    public final void setPreferences(SpotPrefrences preferences) {
        this.preferences = preferences;
    }



    public final String get_channel() {
        return this._channel;
    }

    public final void set_channel(String channel) {
        this._channel = channel;
    }

    public final String get_user() {
        return this._user;
    }

    public final void set_user(String user) {
        this._user = user;
    }
    public final String get_owner() {
        return this._owner;
    }
    public final void set_owner(String owner) {
        this._owner = owner;
    }
    public final String getChannelId() {
        return this.channelId;
    }
    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final String getOwnerId() {
        return this.ownerId;
    }
    public final void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

}
