package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.response.Groups;
import java.util.List;

public class GroupInfoEvent {
    private final List<Groups> groups;
    private final int totalCount;

    public GroupInfoEvent(List<Groups> groups, int totalCount) {
        this.groups = groups;
        this.totalCount = totalCount;
    }

    public List<Groups> getGroups() {
        return groups;
    }
}
