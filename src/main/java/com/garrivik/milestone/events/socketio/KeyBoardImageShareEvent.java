/*
 * Holds one MIME type string, assigned once in the constructor.
 */
package com.garrivik.milestone.events.socketio;

public class KeyBoardImageShareEvent {
    private final String mimeType;

    public KeyBoardImageShareEvent(String mimeType) {
        this.mimeType = mimeType;
    }
}
