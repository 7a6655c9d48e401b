/*
 * Represents a selectable group in a list. The constructor fixes the id, name and icon, while
 * selected starts false and is the only field that can change.
 */
package com.garrivik.milestone.models;

public class GroupsModel {
    private String groupId;
    private String groupName;
    private String groupIcon;
    private boolean selected;

    public GroupsModel(String groupId, String groupName, String groupIcon) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupIcon = groupIcon;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
