package com.garrivik.milestone.models;

public class GroupsModel {
    private String groupName;
    private String groupIcon;
    private boolean selected;

    public String getGroupIcon() {
        return groupIcon;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isSelected() {
        return selected;
    }
}
