/*
 * Marker event with no fields; only its type signals anything.
 */
package com.garrivik.milestone.events;

public class ChatUnblockUser {
    public ChatUnblockUser() {
    }
}
