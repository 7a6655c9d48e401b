package com.garrivik.milestone.base.marker;

/** A screen that handles the back press itself instead of the home activity. */
public interface HandleBackPress {

    void handleBack();
}
