/*
 * Contract for the object that holds a feed list's state. It keeps regular and sticky posts and
 * looks them up by id or position. It adds, edits, reverts and removes posts and comments, stores
 * posts and comments in a database, and registers and unregisters for bus events. GROUP_FEED_LIST
 * and ACTIVITY_FEED_LIST name the two kinds of list as the ints 1 and 0.
 */
package com.garrivik.milestone.home.feedslist.state_manager;

import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.Post;

import java.util.List;

public interface FeedListStateManager {

    String STATE = "STATE";
    /**
     * Kinds of feed list.
     */
    int GROUP_FEED_LIST = 1;
    int ACTIVITY_FEED_LIST = 0;

    void registerBusEvent();

    void unRegisterBusEvent();

    void destroyInstance();

    void addPostInListOnUpdatedTimeCheckConditionSuccess(Post post);

    void updateCommentsForPost(List<NewComment> commentList, String postId);

    void addCommentInPostList(NewComment comment);

    void updateCommentInPostList(NewComment comment);

    void removeCommentInPost(Post post, String commentId);

    void retryUploadOfPost(String postUUID);

    void rearrangeReadReceiptPost(Post post);

    Post getPostFromPostList(String postId);

    Post getPostFromStickyPostList(String postId);

    void updateUserNameInFeedsList(String userName);

    Post getPostFromPostList(int position);

    void removePostFromPostList(String postId);

    void revertPostFromPostList(String postId, Post post);

    boolean isPresenterSubscribed();

    void updatePostInList(Post post, String type);

    void updatePostInListDontStoreUpdate(Post post);

    void editPost(Post post);

    Post getPostFromDb(String postId);

    /**
     * indexToAdd is the list position the post is inserted at.
     */
    void addPostToList(Post post, int indexToAdd);

    void addStickyPostToList(Post post, int indexToAdd);

    int getStickyPostIndexFromList(String postId);

    int getPostIndexFromList(String _id);

    void storePostInDb(Post post);

    void addCommentInDb(NewComment comment);
}
