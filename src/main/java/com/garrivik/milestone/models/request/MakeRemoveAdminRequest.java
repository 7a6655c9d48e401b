/*
 * Request body naming a channel, group, target user, token and acting user. Gson serializes these
 * under the keys _channel, _group, _targetUser, token and _user. It inherits the user agent and
 * the isGroupReq flag from BaseHttpRequest. The class and all of its accessors are final, so no
 * subclass can override them.
 */
package com.garrivik.milestone.models.request;

import com.google.gson.annotations.SerializedName;

public final class MakeRemoveAdminRequest extends BaseHttpRequest {

    @SerializedName("_channel")
    private String channel;

    @SerializedName("_group")
    private String group;

    @SerializedName("_targetUser")
    private String targetUser;

    @SerializedName("token")
    private String token;

    @SerializedName("_user")
    private String user;

    public final String getChannel() {
        return channel;
    }

    public final String getGroup() {
        return group;
    }

    public final String getTargetUser() {
        return targetUser;
    }

    public final String getToken() {
        return token;
    }

    public final String getUser() {
        return user;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setGroup(String group) {
        this.group = group;
    }

    public final void setTargetUser(String targetUser) {
        this.targetUser = targetUser;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setUser(String user) {
        this.user = user;
    }
}
