/*
 * A mutable holder for the settings of a group being created: name, description, icon, style,
 * security, type, an id and an owner, plus five feature switches. Four switches start as true and
 * chatEnabled starts as false, while every String starts as null until it is assigned. The String
 * values can be set either through the setters or by writing the public fields directly, and both
 * routes reach the same storage.
 */
package com.garrivik.milestone.home.groups.requests;

public final class GroupCreateRequest {
	/**
	 * These defaults hold for any request whose setter is never called, so a fresh request has the
	 * feed style, user content and both sponsored options switched on.
	 */
	private boolean feedStyle = true;
	private boolean ugcEnabled = true;
	/**
	 * This switch has no initialiser, so Java leaves it false and chat stays off unless
	 * setChatEnabled(true) is called.
	 */
	private boolean chatEnabled;
    private boolean sponsored_comment_enabled = true;
    private boolean sponsored_like_enabled = true;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public String getGroupStyle() {
        return groupStyle;
    }

    public void setGroupStyle(String groupStyle) {
        this.groupStyle = groupStyle;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    /**
     * These accessors keep the leading underscore of the _id field in their names.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_owner() {
        return _owner;
    }

    public void set_owner(String _owner) {
        this._owner = _owner;
    }

    public boolean getFeedStyle() {
        return feedStyle;
    }

    public void setFeedStyle(boolean feedStyle) {
        this.feedStyle = feedStyle;
    }

    public boolean getUgcEnabled() {
        return ugcEnabled;
    }

    public void setUgcEnabled(boolean ugcEnabled) {
        this.ugcEnabled = ugcEnabled;
    }

    public boolean getChatEnabled() {
        return chatEnabled;
    }

    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public boolean getSponsored_comment_enabled() {
        return sponsored_comment_enabled;
    }

    public void setSponsored_comment_enabled(boolean sponsored_comment_enabled) {
        this.sponsored_comment_enabled = sponsored_comment_enabled;
    }

    public boolean getSponsored_like_enabled() {
        return sponsored_like_enabled;
    }

    public void setSponsored_like_enabled(boolean sponsored_like_enabled) {
        this.sponsored_like_enabled = sponsored_like_enabled;
    }

    /**
     * Only _id and _owner are private, so they can be reached only through their accessors.
     */
    private String _id;
    private String _owner;
    /**
     * These six fields are public, so callers can assign them without the setters, and a later
     * setter call simply overwrites the value.
     */
    public String groupName;
    public String groupDescription;
    public String groupIcon;
    public String groupStyle;
    public String security;
    public String type;
}
