package com.garrivik.milestone.models;

import java.util.List;

public class ChatDeleteData {
    private String _user;
    private List<String> _targetGroups;

    public List<String> get_targetGroups() {
        return _targetGroups;
    }

    public String get_user() {
        return _user;
    }
}
