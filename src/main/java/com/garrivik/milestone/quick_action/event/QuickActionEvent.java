/*
 * Wraps one list of quick actions. The list is kept as passed, not copied, so later changes to it
 * show through.
 */
package com.garrivik.milestone.quick_action.event;

import com.garrivik.milestone.quick_action.model.QuickActions;
import java.util.List;

public class QuickActionEvent {
    private final List<QuickActions> quickActionsList;

    public QuickActionEvent(List<QuickActions> quickActionsList) {
        this.quickActionsList = quickActionsList;
    }

    public List<QuickActions> getQuickActionsList() {
        return quickActionsList;
    }
}
