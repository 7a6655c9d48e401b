/*
 * Event carrying a list of QuickActions. The constructor and setter store the given reference,
 * null included.
 */
package com.garrivik.milestone.action_search.event;

import com.garrivik.milestone.quick_action.model.QuickActions;

import java.util.List;

public class ActionSearchEvent {

    /**
     * Package-private, so classes in this package can read it without the getter.
     */
    List<QuickActions> quickActionsList;

    public ActionSearchEvent(List<QuickActions> quickActionsList) {
        this.quickActionsList = quickActionsList;
    }

    public List<QuickActions> getQuickActionsList() {
        return quickActionsList;
    }

    public void setQuickActionsList(List<QuickActions> quickActionsList) {
        this.quickActionsList = quickActionsList;
    }
}
