/*
 * Immutable event wrapping the selected GroupsModel, which is returned exactly as it was given to
 * the constructor.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.GroupsModel;

public class GroupSelectedEvent {
    private final GroupsModel selectedGroupModel;

    public GroupSelectedEvent(GroupsModel selectedGroupModel) {
        this.selectedGroupModel = selectedGroupModel;
    }

    public GroupsModel getSelectedGroupModel() {
        return selectedGroupModel;
    }
}
