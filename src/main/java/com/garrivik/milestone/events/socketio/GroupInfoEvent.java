/*
 * Holds a list of Groups together with a total count int, both set once by the constructor.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.response.Groups;
import java.util.List;

public class GroupInfoEvent {
    private final List<Groups> feedGroupList;
    /**
     * Stored apart from the list, so it can differ from feedGroupList.size(), and the constructor
     * does not check the two against each other.
     */
    private final int totalFeedGroupCount;

    public GroupInfoEvent(List<Groups> feedGroupList, int totalFeedGroupCount) {
        this.feedGroupList = feedGroupList;
        this.totalFeedGroupCount = totalFeedGroupCount;
    }

    public List<Groups> getFeedGroupList() {
        return feedGroupList;
    }
}
