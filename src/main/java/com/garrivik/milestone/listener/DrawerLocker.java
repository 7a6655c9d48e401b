package com.garrivik.milestone.listener;

/**
 * Implemented by an activity with a navigation drawer, so that its fragments can lock or unlock it.
 */
public interface DrawerLocker {

    void setDrawerEnabled(boolean enabled);
}
