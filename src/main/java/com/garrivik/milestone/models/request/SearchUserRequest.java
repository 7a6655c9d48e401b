/*
 * Search text plus _user, _channel and _group identifiers, each with both a setter and a getter;
 * searchText is stored exactly as given, with no trimming or null check.
 */
package com.garrivik.milestone.models.request;

public class SearchUserRequest {
    private String _user;
    private String _channel;
    private String searchText;
    private String _group;

    public String get_channel() {
        return _channel;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void set_channel(String channel) {
        this._channel = channel;
    }

    public void set_group(String group) {
        this._group = group;
    }

    public void set_user(String user) {
        this._user = user;
    }
    public String getSearchText() {
        return searchText;
    }

    public String get_user() {
        return _user;
    }

    public String get_group() {
        return _group;
    }
}
