/*
 * Gathers a title, an action label, a BotPostActionData and a Post into one object, each set once
 * by the constructor.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.BotPostActionData;
import com.garrivik.milestone.models.Post;

public class StartChatUserFormActivityEvent {
    private final String title;
    private final String actionLabel;
    private final BotPostActionData actionData;
    private final Post post;

    /**
     * Arguments are stored as given, with no null checks, and the references are assigned directly
     * rather than copied.
     */
    public StartChatUserFormActivityEvent(String title, String actionLabel, BotPostActionData actionData, Post post) {
        this.title = title;
        this.actionLabel = actionLabel;
        this.actionData = actionData;
        this.post = post;
    }

    public String getTitle() {
        return title;
    }

    public String getActionLabel() {
        return actionLabel;
    }

    public Post getPost() {
        return post;
    }
}
