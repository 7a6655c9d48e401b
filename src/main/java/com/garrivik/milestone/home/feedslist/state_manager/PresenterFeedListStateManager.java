/*
 * Forwards every list change worked out by the base state manager to a post list presenter, and
 * reads the main and sticky post lists back from that same presenter. The main feed and the sticky
 * posts have matching pairs of methods with the same shape. Each forwarding method checks the
 * presenter field for null first, so once it is cleared every call does nothing instead of
 * throwing.
 */
package com.garrivik.milestone.home.feedslist.state_manager;

import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.home.feedslist.base.BasePostListPresenterContract;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.NewLike;

import java.util.Collections;
import java.util.List;

/**
 * A state manager over the lists of a post list presenter: the list changes made by the base
 * class are shown through the presenter. Without a presenter (after destroyInstance) the lists
 * read as empty and nothing is shown.
 */
abstract class PresenterFeedListStateManager extends BaseFeedListStateManager {

    /**
     * Not final and package-visible so it can be cleared; each method reads it again on every
     * call, so clearing it takes effect on the next call.
     */
    BasePostListPresenterContract presenter;

    PresenterFeedListStateManager(BasePostListPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void registerBusEvent() {
        // Registers this object on the shared bus so that any subscriber methods it has start
        // receiving posted events; pair each call with unRegisterBusEvent.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void unRegisterBusEvent() {
        // Swallowing this exception lets unregistering run more than once, or before any
        // registration, without failing.
        try {
            BusProvider.getInstance().unregister(this);
        } catch (IllegalArgumentException e) {
            // was not registered
        }
    }

    @Override
    public boolean isPresenterSubscribed() {
        // With no presenter the answer is false rather than an exception.
        return presenter != null && presenter.isSubscribed();
    }

    @Override
    List getmPostList() {
        // The list returned when there is no presenter is the immutable empty list, so callers
        // must not add to it.
        return presenter != null ? presenter.getFeedList() : Collections.emptyList();
    }

    @Override
    List<Post> getStickyPostsList() {
        // Same fallback as getmPostList: an immutable list of size 0.
        return presenter != null ? presenter.getStickyFeedList() : Collections.emptyList();
    }

    @Override
    void insertContentAtIndex(int index, boolean animate) {
        // The index is a position in the main list; the animate flag is passed on as it is.
        if (presenter != null) presenter.insertContentAtIndex(index, animate);
    }

    @Override
    void insertStickyPostsContentAtIndex(int index, boolean animate) {
        if (presenter != null) presenter.insertStickyPostsContentAtIndex(index, animate);
    }

    @Override
    void removeAndInsertContentAtIndex(int currentIndex, int movePostTo, boolean animate) {
        // Moves one post: currentIndex is where it was and movePostTo is where it goes, passed in
        // that order.
        if (presenter != null) presenter.removeAndInsertContentAtIndex(currentIndex, movePostTo, animate);
    }

    @Override
    void removeAndInsertStickyPostsContentAtIndex(int currentIndex, int movePostTo, boolean animate) {
        if (presenter != null) presenter.removeAndInsertStickyPostsContentAtIndex(currentIndex, movePostTo, animate);
    }

    @Override
    void insertContent() {
        if (presenter != null) presenter.insertContent();
    }

    @Override
    void insertStickyPostsContent() {
        if (presenter != null) presenter.insertStickyPostsContent();
    }

    @Override
    void updateContentAtIndex(int index, String type) {
        // The type string is passed on unchanged; its meaning is decided by the presenter.
        if (presenter != null) presenter.updateContentAtIndex(index, type);
    }

    @Override
    void updateStickyPostsContentAtIndex(int index, String type) {
        if (presenter != null) presenter.updateStickyPostsContentAtIndex(index, type);
    }

    @Override
    void refreshContentAtIndex(int postIndex) {
        if (presenter != null) presenter.refreshContentAtIndex(postIndex);
    }

    @Override
    void refreshStickyPostsContentAtIndex(int postIndex) {
        if (presenter != null) presenter.refreshStickyPostsContentAtIndex(postIndex);
    }

    @Override
    void startNoFeedAnimation() {
        // Maps to the presenter's startAnimation.
        if (presenter != null) presenter.startAnimation();
    }

    @Override
    void reactPost(NewLike like, boolean isPostReacted) {
        // isPostReacted is passed on unchanged; reactComment below uses the same parameter name
        // for a comment reaction.
        if (presenter != null) presenter.reactPost(like, isPostReacted);
    }

    @Override
    void reactComment(NewLike like, boolean isPostReacted) {
        if (presenter != null) presenter.reactComment(like, isPostReacted);
    }

    @Override
    void showUpdateBadge() {
        if (presenter != null) presenter.showUpdateBadge();
    }
}
