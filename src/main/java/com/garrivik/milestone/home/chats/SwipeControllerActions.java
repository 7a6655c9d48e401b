package com.garrivik.milestone.home.chats;

/**
 * <h1>{@link SwipeControllerActions}</h1>
 * <p>
 * Interface to handle swipe to reply action on chat thread
 *
 */
public interface SwipeControllerActions {
    /**
     * Called with the position of the swiped chat item to show the reply UI for it.
     */
    void showReplyUI(int position);
}
