package com.garrivik.milestone.home.groups.events;

import com.garrivik.milestone.models.response.Groups;

public class NavigateToGroupEvent {
    private final Groups group;
    private final int groupStyle;

    public NavigateToGroupEvent(Groups group, int groupStyle) {
        this.group = group;
        this.groupStyle = groupStyle;
    }
}
