package com.garrivik.milestone.home.feedslist.state_manager;

import com.garrivik.milestone.events.DeleteCommentEvent;
import com.garrivik.milestone.events.socketio.CreateGroupPostEvent;
import com.garrivik.milestone.events.socketio.DeletePostEvent;
import com.garrivik.milestone.home.feedslist.base.BasePostListPresenterContract;
import com.garrivik.milestone.home.feedslist.group.GroupPostListPresenterContract;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.response.DeleteCommentResponse;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ObjectHelper;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * State of the open group's feed while its presenter lives: other screens (post detail, post
 * cards, the create screens) change the group's posts through it. The one instance is created by
 * the group feed's presenter and dropped with it. Reactions reach it through the activity feed's
 * state manager, which hands them on while a group feed is open; it listens on the bus for
 * deleted posts and comments, which the pinned posts list also hands on (handling one twice
 * changes nothing).
 */
public class GroupFeedListStateManager extends PresenterFeedListStateManager {

    private static GroupFeedListStateManager instance;

    private GroupFeedListStateManager(BasePostListPresenterContract presenter) {
        super(presenter);
    }

    /**
     * Replaces any earlier instance and starts listening on the bus.
     */
    public static synchronized FeedListStateManager createInstance(BasePostListPresenterContract presenter) {
        if (instance != null) {
            instance.destroyInstance();
        }
        instance = new GroupFeedListStateManager(presenter);
        instance.registerBusEvent();
        return instance;
    }

    /**
     * @return the live instance, or null when no group feed is shown
     */
    public static FeedListStateManager getInstance() {
        return instance;
    }

    @Override
    public void destroyInstance() {
        unRegisterBusEvent();
        presenter = null;
        synchronized (GroupFeedListStateManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /**
     * The answer to a new post of this group's feed (the create screen has closed by then): the post
     * goes in at the top when it is newer than the feed's latest post. Another group's post stays out.
     */
    @Subscribe
    public void onCreatePost(CreateGroupPostEvent event) {
        Groups group = presenter instanceof GroupPostListPresenterContract.Presenter
                ? ((GroupPostListPresenterContract.Presenter) presenter).getGroups() : null;
        if (event != null && event.getPost() != null && group != null && ObjectHelper.isSame(event.getPost().get_group(), group.get_id())) {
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
