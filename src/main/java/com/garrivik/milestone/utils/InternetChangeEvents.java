package com.garrivik.milestone.utils;

/**
 * Told when the user asks to try again from the no-internet card.
 */
public interface InternetChangeEvents {

    void onRetry();
}
