package com.garrivik.milestone.callbacks;

/**
 * What the web-app list asks of the screen that hosts it: open search, switch between list and
 * grid, and start or end the shared-element transition.
 */
public interface TransitionAttachedListener {

    void openSearchFragment();

    void setTransition(boolean transition);

    void switchToLayoutList(boolean isList);
}
