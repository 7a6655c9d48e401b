/*
 * Carries no data; its arrival alone signals a failed translation.
 */
package com.garrivik.milestone.translate.events;

public class TranslateFailureEvent {
    public TranslateFailureEvent() {
    }
}
