/*
 * Names the user, the target groups and the message ids of a chat delete, plus a text. Nothing
 * here assigns the fields, so any unset one reads as null.
 */
package com.garrivik.milestone.models;

import java.util.List;

public class ChatDeleteData {
    private String _user;
    private List<String> _targetGroups;

    private List<String> _ids;
    private String text;
    public List<String> get_targetGroups() {
        return _targetGroups;
    }

    public String get_user() {
        return _user;
    }
    public List<String> get_ids() {
        return _ids;
    }

    public String getText() {
        return text;
    }
}
