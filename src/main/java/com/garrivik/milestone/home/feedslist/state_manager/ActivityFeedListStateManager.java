package com.garrivik.milestone.home.feedslist.state_manager;

import com.garrivik.milestone.events.DeleteCommentEvent;
import com.garrivik.milestone.events.socketio.CreatePostEvent;
import com.garrivik.milestone.events.socketio.DeletePostEvent;
import com.garrivik.milestone.events.socketio.ReactPostEvent;
import com.garrivik.milestone.home.feedslist.base.BasePostListPresenterContract;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.response.DeleteCommentResponse;
import com.garrivik.milestone.utils.ObjectHelper;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * State of the spot's activity feed while its presenter lives: other screens (post detail, post
 * cards, the create screens) change the feed's posts through it. The one instance is created by
 * the feed's presenter and dropped with it, or when the user leaves the spot. It listens on the
 * bus for reactions, deleted posts and deleted comments.
 */
public class ActivityFeedListStateManager extends PresenterFeedListStateManager {

    private static ActivityFeedListStateManager instance;

    private ActivityFeedListStateManager(BasePostListPresenterContract presenter) {
        super(presenter);
    }

    /**
     * Replaces any earlier instance and starts listening on the bus.
     */
    public static synchronized FeedListStateManager createInstance(BasePostListPresenterContract presenter) {
        if (instance != null) {
            instance.destroyInstance();
        }
        instance = new ActivityFeedListStateManager(presenter);
        instance.registerBusEvent();
        return instance;
    }

    /**
     * @return the live instance, or null when the activity feed is not shown
     */
    public static FeedListStateManager getInstance() {
        return instance;
    }

    /**
     * Drops the state of the feed, as when the user leaves the spot.
     */
    public static synchronized void clearStateManagerData() {
        if (instance != null) {
            instance.destroyInstance();
        }
    }

    @Override
    public void destroyInstance() {
        unRegisterBusEvent();
        presenter = null;
        synchronized (ActivityFeedListStateManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Subscribe
    public void onReactPost(ReactPostEvent reactPostEvent) {
        reactPost(reactPostEvent);
    }

    /**
     * The answer to a new post of the spot's feed (the create screen has closed by then): the post goes
     * in at the top when it is newer than the feed's latest post.
     */
    @Subscribe
    public void onCreatePost(CreatePostEvent event) {
        if (event != null && event.getPost() != null && ObjectHelper.isEmpty(event.getPost().get_group())) {
            addCreatedPost(event.getPost());
        }
    }

    @Subscribe
    public void onDeletePost(DeletePostEvent event) {
        // A post without its user is an error answer, which leaves the list as it is.
        if (event != null && event.getPost() != null && event.getPost().get_user() != null) {
            removePostFromPostList(event.getPost().get_id());
        }
    }

    @Subscribe
    public void onDeleteComment(DeleteCommentEvent event) {
        DeleteCommentResponse response = event != null ? event.getDeleteCommentResponse() : null;
        NewComment deleted = response != null ? response.getDeletedComment() : null;
        if (deleted == null) {
            return;
        }
        List<NewComment> comments = response.getComments();
        NewComment nextComment = comments != null && !comments.isEmpty() ? comments.get(0) : null;
        removeCommentAndAddNextComment(deleted.get_post(), deleted.get_id(), nextComment);
        int index = getPostIndexFromList(deleted.get_post());
        if (index != -1) {
            updateContentAtIndex(index, "DELETE_COMMENT");
        }
    }
}
