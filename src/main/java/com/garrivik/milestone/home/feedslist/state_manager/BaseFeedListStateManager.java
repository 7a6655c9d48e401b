/*
 * Keeps a feed screen's two in-memory post lists, regular and sticky, in step with new posts,
 * edits, comments, reactions and deletions, and writes each change through to the local post
 * store. Subclasses supply the lists and the view hooks (insert, move, update, refresh, no-feed
 * animation, update badge), while this class decides where a post goes and which hook to call.
 * Most public entry points hand their work to a heavy-weight background task, and storePostInDb
 * queues a further task, so each list change and its view hook come before the store write is
 * queued. Lookups search the regular list first and fall back to the sticky list. Reaction events
 * go to the active group state manager when one exists.
 */
package com.garrivik.milestone.home.feedslist.state_manager;

import com.garrivik.milestone.core.OfflineRequestUtil;
import com.garrivik.milestone.core.data.OfflineRequest;
import com.garrivik.milestone.core.feed.ActivityFeedUtil;
import com.garrivik.milestone.core.feed.FeedUtil;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.event.RemoveStickyFeedsContainerEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ReportCommentEvent;
import com.garrivik.milestone.events.socketio.ReactPostEvent;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.feedslist.FeedListUtils;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.CommentCreateRequest;
import com.garrivik.milestone.models.request.NewLike;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.DateUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Every mutation here goes through the lists returned by getmPostList and getStickyPostsList and
 * is then announced through a view hook, so those getters are expected to return the lists the
 * view actually reads.
 */
public abstract class BaseFeedListStateManager implements FeedListStateManager {

    /**
     * Raw list of regular posts; code in this class casts each element to Post.
     */
    abstract List getmPostList();

    abstract List<Post> getStickyPostsList();

    /**
     * Called after the post has already been added to the list at index; animate is true for
     * direct adds and edits and false for posts arriving through the updated-time check.
     */
    abstract void insertContentAtIndex(int index, boolean animate);

    abstract void insertStickyPostsContentAtIndex(int index, boolean animate);

    /**
     * Called after the list itself has already moved the post from currentIndex to movePostTo.
     */
    abstract void removeAndInsertContentAtIndex(int currentIndex, int movePostTo, boolean
            animate);

    abstract void removeAndInsertStickyPostsContentAtIndex(int currentIndex, int movePostTo,
                                                    boolean animate);

    abstract void insertContent();

    abstract void insertStickyPostsContent();

    /**
     * Type values passed from this class are "UPLOAD_PROGRESS", "REMOVE" and "DELETE_COMMENT",
     * plus whatever callers of updatePostInList supply.
     */
    abstract void updateContentAtIndex(int index, String type);

    abstract void updateStickyPostsContentAtIndex(int index, String type);

    /**
     * Redraws the row at postIndex after the post object there changed in place.
     */
    abstract void refreshContentAtIndex(int postIndex);

    abstract void refreshStickyPostsContentAtIndex(int postIndex);

    /**
     * Called instead of a "REMOVE" update when removing a post leaves the regular list empty.
     */
    abstract void startNoFeedAnimation();

    abstract void reactPost(NewLike like, boolean isPostReacted);

    abstract void reactComment(NewLike like, boolean isPostReacted);

    /**
     * Invoked by shouldShowNewUpdateBadgeOnReportSpam and isPostFromDifferentUser whenever they
     * return true.
     */
    abstract void showUpdateBadge();

    /**
     * A like on a post in the current spot is handled as a post reaction; otherwise a like that
     * carries a comment is handled as a comment reaction, and anything else is dropped. When
     * GroupFeedListStateManager has an instance, that instance gets the work instead of this one.
     */
    public void reactPost(final ReactPostEvent reactPostEvent) {
        if (reactPostEvent != null) {
            final NewLike newLike = reactPostEvent.getLike();
            if (newLike != null) {
                // A post like from another spot falls through to the comment check, so it is
                // handled only if it also carries a comment.
                if (newLike.get_post() != null && isSameSpot(newLike.get_post().get_channel())) {
                    // delegate to the group state manager when one is active
                    if (GroupFeedListStateManager.getInstance() != null) {
                        ((GroupFeedListStateManager) GroupFeedListStateManager.getInstance()).reactPost(newLike,
                                reactPostEvent.isReacted());
                    } else {
                        reactPost(newLike, reactPostEvent.isReacted());
                    }
                } else if (newLike.get_comment() != null) {
                    if (GroupFeedListStateManager.getInstance() != null) {
                        ((GroupFeedListStateManager) GroupFeedListStateManager.getInstance()).reactComment(newLike,
                                reactPostEvent.isReacted());
                    } else {
                        reactComment(newLike, reactPostEvent.isReacted());
                    }
                }
            }
        }

    }

    /**
     * Case-insensitive match against the spot id held in the memory cache; a null spotId gives
     * false.
     */
    public boolean isSameSpot(final String spotId) {
        return spotId != null && spotId.equalsIgnoreCase(SpotHomeUtilsMemoryCache.getInstance()
                .getCurrentSpotId());
    }

    @Override
    public Post getPostFromDb(String postId) {
        return ActivityFeedUtil.getInstance().getPostFromDb(postId);
    }

    @Override
    public Post getPostFromPostList(String postId) {
        return GarriVikUtils.getPostFromList(getmPostList(), postId);
    }

    @Override
    public Post getPostFromStickyPostList(String postId) {
        return GarriVikUtils.getPostFromList(getStickyPostsList(), postId);
    }

    @Override
    public Post getPostFromPostList(int postIndex) {
        // Casts from the raw list; an index outside 0..size-1 throws IndexOutOfBoundsException.
        return (Post) getmPostList().get(postIndex);
    }

    @Override
    public int getPostIndexFromList(String postId) {
        // Code in this class treats -1 from this lookup as "not in the list".
        return GarriVikUtils.getPostIndexFromList(getmPostList(), postId);
    }

    @Override
    public int getStickyPostIndexFromList(String postId) {
        return GarriVikUtils.getPostIndexFromList(getStickyPostsList(), postId);
    }

    @Override
    public void addPostToList(Post post, int indexToAdd) {
        // The list insert, the animated insert hook and the store write all happen inside the
        // background task.
        runOnbackgroundThread(() -> insertPostAtIndex(indexToAdd, post));
    }

    @Override
    public void addStickyPostToList(Post post, int indexToAdd) {
        runOnbackgroundThread(() -> insertStickyPostAtIndex(indexToAdd, post));
    }

    @Override
    public void addPostInListOnUpdatedTimeCheckConditionSuccess(Post post) {
        // The post may be dropped by insertUpdatedPost if it is from another spot, already listed,
        // or not newer than the list's latest post.
        runOnbackgroundThread(() -> insertUpdatedPost(post));
    }

    /**
     * The answer to a new post: it takes the place of its in-progress copy (shown while its files
     * uploaded), else goes in as a post made meanwhile.
     */
    public void addCreatedPost(Post post) {
        // The in-progress copy is matched by the created post's id.
        runOnbackgroundThread(() -> {
            final List list = getmPostList();
            final int index = GarriVikUtils.getPostIndexFromList(list, post.get_id());
            // No matching in-progress copy, so the post goes through the same spot and date checks
            // as any post arriving from elsewhere.
            if (index == -1) {
                insertUpdatedPost(post);
                return;
            }
            // Replacing at the same index keeps the row where it is, so a refresh is enough rather
            // than an insert.
            list.set(index, post);
            refreshContentAtIndex(index);
            storePostInDb(post);
        });
    }

    /**
     * Adds a post that is not yet listed, choosing the sticky or regular list by isSticky. It is
     * accepted only for the current spot, and when the list already has posts only if it is
     * strictly newer than the list's most recently modified post; it then goes at that post's
     * index, pushing it down. Example: latest at index 2 modified 10:00:05, incoming 10:00:07, so
     * it is added at 2 and the insert hook gets 2; an incoming 10:00:05 is ignored. Each accepted
     * post also advances the stored last-modified date.
     */
    private void insertUpdatedPost(final Post post) {
        if (post != null) {
            if (post.isSticky()) {
                final List<Post> stickyPostList = getStickyPostsList();
                // A null sticky list means nothing is inserted.
                if (stickyPostList != null) {
                    // if sticky list is empty no need to check for added in update list condition
                    if (stickyPostList.isEmpty()) {
                        // post.get_channel() must be non-null here; an empty sticky list skips the
                        // date comparison entirely.
                        if (post.get_channel().equalsIgnoreCase(SpotHomeUtilsMemoryCache
                                .getInstance().getCurrentSpotId())) {
                            updateLastModifiedDate(post);
                            storePostInDb(post);
                            stickyPostList.add(0, post);
                            insertStickyPostsContentAtIndex(0, false);
                        }
                        // if post is not available in list then check for updated condition
                    } else if (GarriVikUtils.getPostFromList(getStickyPostsList(),
                            post.get_id()) == null){
                        // get the post which is most recently modified
                        final int latestFeedIndex = FeedListUtils.getLatestPostIndex(
                                stickyPostList);
                        // A negative latest index skips the insert.
                        if (latestFeedIndex >= 0) {
                            // The latest post's getModifiedAt() must be non-null, because only the
                            // incoming post's date is null-checked.
                            final Post latestPost = stickyPostList.get(latestFeedIndex);
                            // if any post to be inserted is older than the most recent modified post
                            // don't move forward
                            if (latestPost != null && post.getModifiedAt() != null &&
                                    latestPost.getModifiedAt().getTime() < post.getModifiedAt().
                                    getTime()) {
                                if (post.get_channel().equalsIgnoreCase(SpotHomeUtilsMemoryCache
                                        .getInstance().getCurrentSpotId())) {
                                    updateLastModifiedDate(post);
                                    storePostInDb(post);
                                    stickyPostList.add(latestFeedIndex, post);
                                    insertStickyPostsContentAtIndex(latestFeedIndex, false);
                                }
                            }
                        }
                    }
                }
            } else {
                // Same rules as the sticky branch, applied to the regular list.
                final List postList = getmPostList();
                if (postList != null) {
                    // if feed list is empty (or holds only the "no posts" row, type 13) no need to check for added in update list condition
                    if (postList.isEmpty() || (postList.size() == 1 && ((Post) postList.get(0)).getPostType() == 13)) {
                        // On an empty list, or one holding only the type-13 row, any post from the
                        // current spot is accepted without a date check.
                        if (post.get_channel().equalsIgnoreCase(SpotHomeUtilsMemoryCache
                                .getInstance().getCurrentSpotId())) {
                            updateLastModifiedDate(post);
                            postList.add(0, post);
                            insertContentAtIndex(0, false);
                            storePostInDb(post);
                        }
                        // if post is not available in list then check for updated condition
                    } else if (GarriVikUtils.getPostFromList(getmPostList(), post.get_id()) == null){
                        // get the post which is most recently modified
                        final int latestFeedIndex = FeedListUtils.getLatestPostIndex(
                                postList);
                        if (latestFeedIndex >= 0) {
                            final Post latestPost = (Post) postList.get(latestFeedIndex);
                            // if any post to be inserted is older than the most recent modified post
                            // don't move forward
                            if (latestPost != null && post.getModifiedAt() != null &&
                                    latestPost.getModifiedAt().getTime() < post.getModifiedAt().
                                    getTime()) {
                                if (post.get_channel().equalsIgnoreCase(SpotHomeUtilsMemoryCache
                                        .getInstance().getCurrentSpotId())) {
                                    updateLastModifiedDate(post);
                                    // Inserting at latestFeedIndex places the new post directly
                                    // before the post that was latest until now.
                                    postList.add(latestFeedIndex, post);
                                    insertContentAtIndex(latestFeedIndex, false);
                                    storePostInDb(post);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves the post's modified time plus 2 seconds as the current spot's last-modified date,
     * formatted by DateUtils. Posts with a group also save a per-group date for that group id.
     */
    protected void updateLastModifiedDate(Post post) {
        if (ObjectHelper.isEmpty(post)) {
            return;
        }
        final Calendar lastModifiedDate = Calendar.getInstance();
        // store the post's modified date increased by 2 seconds
        lastModifiedDate.setTime(post.getModifiedAt());
        // Calendar is lenient by default, so the overflow rolls into the next minute: 10:15:59
        // plus 2 seconds becomes 10:16:01.
        lastModifiedDate.set(Calendar.SECOND, lastModifiedDate.get(Calendar.SECOND)  + 2);
        final String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
        final String date = DateUtils.dateAsString(lastModifiedDate.getTime());


        // A group post writes both keys, so the spot-wide date moves as well.
        if (ObjectHelper.isEmpty(post.get_group())) {
            PreferenceManager.setLastModifiedDate(date, spotId);
        } else {
            PreferenceManager.setLastModifiedDateGroup(date, spotId, post.get_group());
            PreferenceManager.setLastModifiedDate(date, spotId);
        }
    }

    @Override
    public void revertPostFromPostList(String postId, Post originalPost) {
        runOnbackgroundThread(() -> deleteRevertedPost(postId, originalPost));
    }

    /**
     * The store delete for postId is issued first, then originalPost is written back and
     * insertContent is called. If originalPost has the same id, the store ends up holding the
     * original again.
     */
    private void deleteRevertedPost(String postId, Post originalPost) {
        deletePostFromDb(postId);
        deletePostFromOriginalPostDb(postId, originalPost);
    }

    @Override
    public void updatePostInList(Post post, String type) {
        // type is passed unchanged to the update hook of whichever list holds the post.
        runOnbackgroundThread(() -> replacePostInList(post, type));
    }

    @Override
    public void updatePostInListDontStoreUpdate(Post post) {
        // Replaces the list entry only: no view hook is called and nothing is written to the
        // store.
        runOnbackgroundThread(() -> replacePostWithoutStoring(post));
    }

    @Override
    public void rearrangeReadReceiptPost(Post post) {
        runOnbackgroundThread(() -> moveReadReceiptPost(post));
    }

    @Override
    public void editPost(final Post post) {
        runOnbackgroundThread(() -> applyEditedPost(post));
    }

    @Override
    public void updateUserNameInFeedsList(String updatedName) {
        runOnbackgroundThread(() -> updateUserNameInList(updatedName));
    }

    @Override
    public void updateCommentsForPost(List<NewComment> comments, String postId) {
        runOnbackgroundThread(() -> setCommentsForPost(postId, comments));
    }

    /**
     * Runs on the caller's thread and replaces the comment with the same id in the post's comment
     * list, searching regular posts first and then sticky posts. When the post's comment list is
     * null, a fresh empty list is searched, so nothing changes, but the row is still refreshed and
     * the post stored.
     */
    @Override
    public void updateCommentInPostList(NewComment comment) {
        if (comment != null && comment.get_post() != null) {
            // Check if post is in post list
            final Post post = getPostFromPostList(comment.get_post());
            if (post != null) {
                List<NewComment> comments = post.get_comments();
                if (comments == null) {
                    comments = new ArrayList<>();
                }
                updateCommentInCommentList(comments, comment);
                // The index is looked up again by id because the post object alone does not carry
                // its position.
                refreshContentAtIndex(getPostIndexFromList(post.get_id()));
                storePostInDb(post);
            } else {
                // Check id post is in sticky post list
                final Post stickyPost = getPostFromStickyPostList(comment.get_post());
                if (stickyPost != null) {
                    List<NewComment> comments = stickyPost.get_comments();
                    if (comments == null) {
                        comments = new ArrayList<>();
                    }
                    updateCommentInCommentList(comments, comment);
                    refreshStickyPostsContentAtIndex(getStickyPostIndexFromList(stickyPost.get_id()));
                    storePostInDb(stickyPost);
                }
            }
        }
    }

    /**
     * Changes only the stored copy of the post, not the on-screen lists. A new comment is put
     * first and the comment count goes up by one; a comment whose id is already present leaves the
     * stored post untouched. The read from the store runs on the caller's thread, while the write
     * is queued.
     */
    @Override
    public void addCommentInDb(NewComment comment) {
        if (comment != null && comment.get_post() != null) {
            final Post dbPost = getPostFromDb(comment.get_post());
            if (dbPost != null) {
                List<NewComment> comments = dbPost.get_comments();
                if (comments == null) {
                    comments = new ArrayList<>();
                    // The new list is attached to the post so the prepend below is stored with it.
                    dbPost.set_comments(comments);
                }
                // Duplicates are matched by case-insensitive comment id.
                if (!isCommentAlreadyInList(comment, comments)) {
                    comments.add(0, comment);
                    dbPost.setComments(dbPost.getComments() + 1);
                    storePostInDb(dbPost);
                }
            }
        }
    }

    /**
     * Top-level comments (empty parent) go first in the post's list, and the post's count rises
     * only when the author is not the current user. Replies are appended to the parent's reply
     * list and raise the parent's count whatever the author. A comment whose id is already present
     * replaces the old one at the same position with no count change. Example: a top-level comment
     * from another user on a post with count 4 becomes comments[0], and the count becomes 5.
     */
    @Override
    public void addCommentInPostList(NewComment comment) {
        if (comment != null && comment.get_post() != null) {
            final Post post = getPostFromPostList(comment.get_post());
            if (post != null) {
                List<NewComment> comments = null;
                // if parent id is empty then it's a main comment
                if (ObjectHelper.isEmpty(comment.getParent())) {
                    comments = post.get_comments();
                    if (comments == null) {
                        comments = new ArrayList<>();
                        post.set_comments(comments);
                    }
                    if (isCommentAlreadyInList(comment, comments)) {
                        updateCommentInCommentList(comments, comment);
                    } else {
                        // if the parent comment is empty then add it at the top
                        if (ObjectHelper.isEmpty(comment.getParent())) {
                            comments.add(0, comment);
                            // The count rises only when a user is set and differs from the stored
                            // user id; comments by the current user or with no user leave the
                            // count as it is.
                            if (!ObjectHelper.isEmpty(comment.get_user()) &&
                                !ObjectHelper.isSame(comment.get_user().get_id(),
                                    PreferenceManager.getUserId())) {
                                post.setComments(post.getComments() + 1);
                            }
                        }
                    }
                    refreshContentAtIndex(getPostIndexFromList(post.get_id()));
                    storePostInDb(post);
                } else {
                    if (ObjectHelper.isNotEmpty(comment.getParent())) {
                        comments = post.get_comments();
                        if (comments == null) {
                            comments = new ArrayList<>();
                        }
                        NewComment parentComment = null;
                        // Only top-level comments are searched for the parent, so a reply whose
                        // parent is itself a reply is not found.
                        for (final NewComment cmt: comments) {
                            if (ObjectHelper.isSame(cmt.get_id(), comment.getParent())) {
                                parentComment = cmt;
                                break;
                            }
                        }
                        // With the parent not loaded, the reply is dropped: no refresh and no
                        // store write happen.
                        if (parentComment == null) {
                            SCLogsManager.getSCLogger().logDebug("Reply parent comment unavailable");
                            return;
                        }
                        // The parent's getReplyOnComment() list must be non-null, since it is read
                        // and appended to directly.
                        if (isCommentAlreadyInList(comment, parentComment.getReplyOnComment())) {
                            updateCommentInCommentList(parentComment.getReplyOnComment(), comment);
                        } else {
                            parentComment.getReplyOnComment().add(comment);
                            // The parent's count is raised with a long increment, unlike the post
                            // count above.
                            parentComment.setComments(parentComment.getComments() + 1L);
                        }
                        refreshContentAtIndex(getPostIndexFromList(post.get_id()));
                        storePostInDb(post);
                    }
                }
            } else {
                // Comment belongs to a post in sticky post list
                final Post stickyPost = getPostFromStickyPostList(comment.get_post());
                // The sticky branch does not look at getParent, so every comment, reply or not, is
                // handled as top-level here.
                if (stickyPost != null) {
                    List<NewComment> comments = stickyPost.get_comments();
                    if (comments == null) {
                        comments = new ArrayList<>();
                        stickyPost.set_comments(comments);
                    }
                    if (isCommentAlreadyInList(comment, comments)) {
                        updateCommentInCommentList(comments, comment);
                    } else {
                        comments.add(0, comment);
                        if (!ObjectHelper.isEmpty(comment.get_user()) &&
                                !ObjectHelper.isSame(comment.get_user().get_id(),
                                PreferenceManager.getUserId())) {
                            stickyPost.setComments(stickyPost.getComments() + 1);
                        }
                    }
                    refreshStickyPostsContentAtIndex(getStickyPostIndexFromList(stickyPost.get_id()));
                    storePostInDb(stickyPost);
                }
            }
        }
    }

    /**
     * Compares ids case-insensitively. A null comment, a null id, or a null or empty list gives
     * false, so comments without an id always count as new.
     */
    private boolean isCommentAlreadyInList(final NewComment comment,
                                           final List<NewComment> comments) {
        if (comment == null || comment.get_id() == null
            || comments == null || comments.isEmpty()) {
            return false;
        }
        final int commentsCount = comments.size();
        for (int i = 0; i < commentsCount; i++) {
            if (comment.get_id().equalsIgnoreCase(comments.get(i).get_id())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queues a heavy-weight background task that fills in a missing feed type, either from the
     * stored copy or as "feedTypeActivity", and then writes the post. This changes the passed
     * post's feed type. Because the work is queued, the post is read when the task runs, so later
     * changes made to the same object before then are included.
     */
    @Override
    public void storePostInDb(Post post) {
        GarriVikBackgroundThread.runHeavyWeightTask(() -> {
            // keep the feed type of the stored post, or default to the activity feed type
            final FeedUtil activityFeedUtil = ActivityFeedUtil.getInstance();
            // Null and empty feed types are both treated as missing; a feed type that is already
            // set is kept.
            if (post.getFeedType() == null || post.getFeedType().isEmpty()) {
                final Post dbPost = activityFeedUtil.getPostFromDb(post.get_id());
                if (dbPost !=null) {
                    post.setFeedType(dbPost.getFeedType());
                } else {
                    post.setFeedType("feedTypeActivity");
                }
            }
            Logger.d("Storing post " + post);
            activityFeedUtil.storePostInDb(post);
        });
    }

    @Override
    public void removePostFromPostList(final String postId) {
        runOnbackgroundThread(() -> removePostAndRefresh(postId));
    }

    /**
     * The null checks run on the caller's thread before anything is queued.
     */
    @Override
    public void removeCommentInPost(final Post post, final String commentId) {
        if (post != null && post.get_comments() != null && commentId != null) {
            runOnbackgroundThread(() -> deleteCommentFromPost(post, commentId));
        }
    }

    /**
     * Runs on the caller's thread and searches the regular list only. It clears the pause flag and
     * asks the view to update the row with "UPLOAD_PROGRESS"; an unknown id is only logged.
     */
    @Override
    public void retryUploadOfPost(String postId) {
        final Post post = getPostFromPostList(postId);
        if (post != null) {
            final int postIndex = getPostIndexFromList(post.get_id());
            post.setPauseUpload(false);
            updateContentAtIndex(postIndex, "UPLOAD_PROGRESS");
        } else {
            SCLogsManager.getSCLogger().logWarn("Post not found with id " + postId);
        }
    }

    /**
     * Looks in the regular list and then the sticky list, and passes the post, which may be null,
     * to FeedListStateManageUtils.removeComment, returning whatever that returns.
     */
    public List<NewComment> removeComment(final String postId, final String commentId) {
        Post post = GarriVikUtils.getPostFromList(getmPostList(), postId);
        if (post == null) {
            post = GarriVikUtils.getPostFromList(getStickyPostsList(), postId);
        }
        return FeedListStateManageUtils.removeComment(postId, commentId, post);
    }

    public void removeCommentAndAddNextComment(final String postId, final String commentId,
                                               final NewComment comment) {
        // The list returned by the removal becomes the target for the replacement comment.
        final List<NewComment> comments = removeComment(postId, commentId);
        // add a comment at 1st index after a comment is removed
        addNextComment(comments, comment);
    }

    /**
     * Puts comment at index 1. With 3 comments, the one at index 1 is overwritten; with 1 comment
     * it is appended as the second. With an empty list, add(1, ...) throws
     * IndexOutOfBoundsException. A null list or comment does nothing.
     */
    public void addNextComment(final List<NewComment> comments,
                               final NewComment comment) {
        if (comment != null && comments != null) {
            final int commentsCount = comments.size();
            if (commentsCount > 1) {
                comments.set(1, comment);
            } else {
                comments.add(1, comment);
            }
        }
    }

    /**
     * Has no effect in this class.
     */
    public void removeComment(ReportCommentEvent event) {
    }

    /**
     * Looks up the stored offline request by id; its request string is JSON whose "request" field
     * holds a further JSON string. Only when that inner JSON has both "_post" and "isUploadPaused"
     * is it parsed as a CommentCreateRequest, given the new pause flag, serialized back into
     * "request" and saved. A missing request does nothing; any parse or cast failure is logged and
     * nothing is saved.
     */
    protected void handleCommentUploadFailed(final String commentRequestId, final boolean pauseUpload) {
        // If comment object has to be updated make sure to get the offline request and then do the
        // changes in post comment and set the offline request in the store back
        final OfflineRequest offlineRequest = OfflineRequestUtil.getInstance().getOfflineRequestByRequestId(
                commentRequestId);
        if (offlineRequest != null) {
            final String requestStr = offlineRequest.getRequest();
            try {
                final JSONObject jsonObject = new JSONObject(requestStr);
                // The cast expects "request" to be a JSON string; a nested object instead throws
                // ClassCastException, which is caught below.
                final String reqStr = (String) jsonObject.get("request");
                final JSONObject reqJsonObj = new JSONObject(reqStr);
                if (reqJsonObj.has("_post") && reqJsonObj.has("isUploadPaused")) {
                    final CommentCreateRequest request = JsonParseUtils.getGson()
                            .fromJson(reqJsonObj.toString(),CommentCreateRequest.class );
                    request.setUploadPaused(pauseUpload);
                    final String requestJsonStr = JsonParseUtils.getGson().toJson(request);
                    // put overwrites only the "request" field, so the other outer fields are
                    // stored unchanged.
                    jsonObject.put("request", requestJsonStr);
                    final String strToStore = jsonObject.toString();
                    offlineRequest.setRequest(strToStore);
                    OfflineRequestUtil.getInstance().storeOfflineRequest(offlineRequest);
                }
            } catch (Exception ex) {
                SCLogsManager.getSCLogger().logError(ex);

            }
        }
    }

    /**
     * Replaces the post's comments with the given ones in reverse order, searching the regular
     * list first and then the sticky list. Example: [c1, c2, c3] is stored as [c3, c2, c1]. The
     * comments argument must be non-null for addAll.
     */
    private void setCommentsForPost(final String postId, final List comments) {
        final Post post = getPostFromPostList(postId);
        if (post != null) {
            List commentsList = post.get_comments();
            if (commentsList == null) {
                commentsList = new ArrayList();
                post.set_comments(commentsList);
            }
            // Clearing and refilling the existing list keeps the same list object attached to the
            // post.
            commentsList.clear();
            commentsList.addAll(comments);
            Collections.reverse(commentsList);
            refreshContentAtIndex(getPostIndexFromList(postId));
            storePostInDb(post);
        } else {
            // Post is not present in post list, check for post in sticky list
            final Post stickyPost = getPostFromStickyPostList(postId);
            if (stickyPost != null) {
                List commentsList = stickyPost.get_comments();
                if (commentsList == null) {
                    commentsList = new ArrayList();
                    stickyPost.set_comments(commentsList);
                }
                commentsList.clear();
                commentsList.addAll(comments);
                Collections.reverse(commentsList);
                refreshStickyPostsContentAtIndex(getStickyPostIndexFromList(postId));
                storePostInDb(stickyPost);
            }

        }
    }

    /**
     * Renames the author on every regular-list post whose user id matches the logged-in user,
     * refreshing each such row; the sticky list is not touched. The user id from UserUtil must be
     * non-null.
     */
    private void updateUserNameInList(String updatedName) {
        final List list = getmPostList();
        if (list != null && !list.isEmpty()) {
            final int postCount = list.size();
            final String userId = UserUtil.getInstance().getUserInfo().get_id();
            for (int index = 0; index < postCount; index++) {
                if (((Post)list.get(index)).get_user() != null &&
                        userId.equalsIgnoreCase(((Post)list.get(index)).get_user().get_id())) {
                    ((Post)list.get(index)).get_user().setName(updatedName);
                    refreshContentAtIndex(index);
                }
            }
        }
    }

    /**
     * Deletes the stored post and the offline request tied to postId before touching the lists, so
     * both are cleared even when the post is not on screen. Removing the last regular post starts
     * the no-feed animation instead of a "REMOVE" update. Removing the last sticky post posts
     * RemoveStickyFeedsContainerEvent, whose flags say whether this manager is an activity or a
     * group manager.
     */
    private void removePostAndRefresh(final String postId) {
        deletePostFromDb(postId);
        OfflineRequestUtil.getInstance().deleteOfflineRequestByRequestResponseId(postId);
        final Post post = getPostFromPostList(postId);
        if (post != null) {
            // The index is captured before removal so the view hook is told which row disappeared.
            final int indexToBeRemoved = getmPostList().indexOf(post);
            getmPostList().remove(indexToBeRemoved);
            // If there is no feed present then start the no feed animation
            if (getmPostList().isEmpty()) {
                startNoFeedAnimation();
            } else {
                updateContentAtIndex(indexToBeRemoved, "REMOVE");
            }
        } else {
            // if the post is not in post list, ensure to check the availability of it into sticky post list
            final Post stickyPost = getPostFromStickyPostList(postId);
            if (stickyPost != null) {
                final int indexToBeRemoved = getStickyPostsList().indexOf(stickyPost);
                getStickyPostsList().remove(indexToBeRemoved);
                if (getStickyPostsList().isEmpty()) {
                    // broadcast event to remove header container
                    BusProvider.getInstance().post(new RemoveStickyFeedsContainerEvent(this instanceof ActivityFeedListStateManager,
                            this instanceof GroupFeedListStateManager));
                } else {
                    updateStickyPostsContentAtIndex(indexToBeRemoved, "REMOVE");
                }
            }
        }
    }

    /**
     * Delegates straight to ActivityFeedUtil.
     */
    public void deletePostFromDb(String postId) {
        ActivityFeedUtil.getInstance().deletePostFromDb(postId);
    }

    /**
     * Writes originalPost to the store and then calls insertContent; postId is not used here.
     */
    public void deletePostFromOriginalPostDb(String postId, Post originalPost) {
        ActivityFeedUtil.getInstance().storePostInDb(originalPost);
        insertContent();
    }

    /**
     * Case-insensitive match against the logged-in user's id; a null userId gives false.
     */
    public boolean isSameUser(final String userId) {
        return userId != null && userId.equalsIgnoreCase(UserUtil.getInstance().getUserInfo().get_id());
    }

    /**
     * Returns false for the current user; for anyone else it shows the update badge and returns
     * true.
     */
    public boolean shouldShowNewUpdateBadgeOnReportSpam(final String userId) {
        if (isSameUser(userId)) {
            return false;
        } else {
            showUpdateBadge();
            return true;
        }
    }

    /**
     * Shows the badge and returns true only for the current spot and a user other than the
     * logged-in one.
     */
    public boolean isPostFromDifferentUser(String spotId, String userId) {
        if (isSameSpot(spotId) && !isSameUser(userId)) {
            showUpdateBadge();
            return true;
        }
        return false;
    }

    /**
     * Replaces the first comment with the same id, compared case-insensitively, at the same index.
     * With no match the list is unchanged. comment.get_id() must be non-null.
     */
    private void updateCommentInCommentList(final List<NewComment> comments,
                                            final NewComment comment) {
        if (comments == null || comment == null) {
            return;
        }
        final int size = comments.size();
        for (int index = 0; index < size; index++) {
            if (comment.get_id().equalsIgnoreCase(comments.get(index).get_id())) {
                comments.remove(index);
                comments.add(index, comment);
                return;
            }
        }
    }

    /**
     * Removes the first comment whose id matches and lowers the post's count by one. The
     * "DELETE_COMMENT" update and the store write happen even when no comment matched.
     * post.get_comments() must be non-null.
     */
    private void deleteCommentFromPost(Post post, String commentId) {
        int totalComments = post.getComments();
        final List<NewComment> comments = post.get_comments();
        final int commentCount = comments.size();
        // The row index is looked up in the regular list only.
        final int postIndex = GarriVikUtils.getPostIndexFromList(getmPostList(), post.get_id());
        for (int index = 0; index < commentCount; index++) {
            if (comments.get(index).get_id().equalsIgnoreCase(commentId)) {
                totalComments = totalComments - 1;
                post.setComments(totalComments);
                comments.remove(index);
                break;
            }
        }
        updateContentAtIndex(postIndex, "DELETE_COMMENT");
        storePostInDb(post);
    }

    /**
     * Replaces the post with the same id at the same index, in the sticky list or the regular list
     * according to isSticky, then calls that list's update hook with type and stores the post. If
     * nothing matches, or the post is now in the other list, nothing is updated or stored.
     */
    private void replacePostInList(final Post post, final String type) {
        if (post.isSticky()) {
            final List<Post> stickyPostList = getStickyPostsList();
            if (stickyPostList == null || stickyPostList.isEmpty()) {
                return;
            }
            final int stickyPostCount = stickyPostList.size();
            for (int index = 0; index < stickyPostCount; index++) {
                if (stickyPostList.get(index).get_id().equalsIgnoreCase(post.get_id())) {
                    stickyPostList.remove(index);
                    stickyPostList.add(index, post);
                    updateStickyPostsContentAtIndex(index, type);
                    storePostInDb(post);
                    break;
                }
            }
        } else {
            // update the regular post list
            final List list = getmPostList();
            if (list == null || list.isEmpty()) {
                return;
            }
            final int postCount = list.size();
            for (int index = 0; index < postCount; index++) {
                if (((Post) list.get(index)).get_id().equalsIgnoreCase(post.get_id())) {
                    list.remove(index);
                    list.add(index, post);
                    updateContentAtIndex(index, type);
                    storePostInDb(post);
                    break;
                }
            }
        }
    }

    /**
     * Picks the list by isSticky and replaces the entry with the same id at the same index.
     */
    private void replacePostWithoutStoring(final Post post) {
        final List list;
        if (post.isSticky()) {
            list = getStickyPostsList();
        } else {
            list = getmPostList();
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        final int postCount = list.size();
        for (int index = 0; index < postCount; index++) {
            if (((Post) list.get(index)).get_id().equalsIgnoreCase(post.get_id())) {
                list.remove(index);
                list.add(index, post);
                break;
            }
        }
    }

    /**
     * Insert the post at specified index, notify the feed list and store the post
     * @param postIndex the index of the post that is to be inserted
     * @param post the post object that is to be inserted
     */
    private void insertPostAtIndex(final int postIndex, final Post post) {
        List list = getmPostList();
        if (list == null) {
            list = new ArrayList();
        }
        // postIndex must be within 0..size, or add throws IndexOutOfBoundsException on the
        // background task.
        list.add(postIndex, post);
        insertContentAtIndex(postIndex, true);
        storePostInDb(post);
    }

    /**
     * Insert the post at specified index, notify the sticky feed list and store the post
     * @param postIndex the index of the post that is to be inserted
     * @param post the post object that is to be inserted
     */
    private void insertStickyPostAtIndex(final int postIndex, final Post post) {
        List list = getStickyPostsList();
        if (list == null) {
            list = new ArrayList();
        }
        // Same index range rule as insertPostAtIndex, applied to the sticky list.
        list.add(postIndex, post);
        insertStickyPostsContentAtIndex(postIndex, true);
        storePostInDb(post);
    }

    /**
     * All list work goes through the same heavy-weight task runner that storePostInDb uses.
     */
    private void runOnbackgroundThread(final Runnable runnable) {
        GarriVikBackgroundThread.runHeavyWeightTask(runnable);
    }

    /**
     * Stores the edited post first, then picks the list by isSticky. A post that is not listed is
     * inserted at the top with animation. A listed post is replaced in place and refreshed under
     * "RECENT" sorting, or moved to the first position of the same kind under "UPDATED"; any other
     * sort order changes nothing on screen.
     */
    private void applyEditedPost(final Post post) {
        if (post != null) {
            storePostInDb(post);
            int postIndex;
            List list = getmPostList();
            if (post.isSticky()) {
                list = getStickyPostsList();
            }
            if (list == null) {
                list = new ArrayList();
            }
            postIndex = GarriVikUtils.getPostIndexFromList(list, post.get_id());
            if (GarriVikUtils.getPostFromList(list, post.get_id()) == null) {
                postIndex = 0;
                list.add(postIndex, post);
                if (post.isSticky()) {
                    insertStickyPostsContentAtIndex(postIndex, true);
                } else {
                    insertContentAtIndex(postIndex, true);
                }
            } else {
                if (ObjectHelper.isSame(SpotHomeUtilsMemoryCache
                        .getInstance().getSortingOrder(), "RECENT")) {
                    list.set(postIndex, post);
                    if (post.isSticky()) {
                        refreshStickyPostsContentAtIndex(postIndex);

                    } else {
                        refreshContentAtIndex(postIndex);
                    }
                } else if (ObjectHelper.isSame(SpotHomeUtilsMemoryCache
                        .getInstance().getSortingOrder(), "UPDATED")) {
                    // Example: regular list [A, B, C] with C edited under "UPDATED": index 0 holds
                    // non-sticky A, so C is removed from 2 and added at 0, giving [C, A, B], and
                    // the view is told to move 2 to 0.
                    final int postsCount = list.size();
                    for (int index = 0; index < postsCount; index++) {
                        final Post tempPost = (Post) list.get(index);
                        if (post.isSticky()) {
                            if (!tempPost.isSticky()) {
                                continue;
                            }
                            list.remove(postIndex);
                            list.add(index, post);
                            removeAndInsertStickyPostsContentAtIndex(postIndex, index, false);
                            return;
                        } else {
                            if (tempPost.isSticky()) {
                                continue;
                            }
                            list.remove(postIndex);
                            list.add(index, post);
                            removeAndInsertContentAtIndex(postIndex, index, false);
                            return;
                        }
                    }
                }
            }

        }
    }

    /**
     * Stores the post, then counts the other posts in order until the first one that compares
     * greater than it; that count is the new index. Example: [A, R, B] with A not greater and B
     * greater gives index 1. Counting skips the post itself, so the index is valid once it has
     * been removed. A sticky post is moved into the regular list instead.
     */
    private void moveReadReceiptPost(final Post readReceiptPost) {
        if (readReceiptPost != null) {
            storePostInDb(readReceiptPost);
            int indexToInsert = 0;
            final List list = getmPostList();
            final Post post = GarriVikUtils.getPostFromList(list, readReceiptPost.get_id());
            if (post != null) {
                final int currentPostIndex = GarriVikUtils.getPostIndexFromList(list, post.get_id());
                final int postsCount = list.size();
                for (int index = 0; index < postsCount; index++) {
                    if (!ObjectHelper.isSame(((Post) list.get(index)).get_id(), readReceiptPost.get_id())) {
                        if (((Post) list.get(index)).compareTo(readReceiptPost) > 0) {
                            break;
                        }
                        ++indexToInsert;
                    }
                }
                // The post is removed before it is re-added, matching how the index was counted.
                list.remove(currentPostIndex);
                list.add(indexToInsert, readReceiptPost);
                removeAndInsertContentAtIndex(currentPostIndex, indexToInsert, false);
            } else {
                // check for sticky posts
                final Post stickyPost = getPostFromStickyPostList(readReceiptPost.get_id());
                // The sticky post is removed from the sticky list with a "REMOVE" update, appended
                // to the regular list, the list is re-sorted by Post's natural order, and the
                // insert hook gets the post's new index.
                if (stickyPost != null) {
                    // remove the sticky post and add it to recycler view
                    final int innerIndexToBeRemoved = getStickyPostIndexFromList(readReceiptPost.get_id());
                    // remove the post from sticky list
                    getStickyPostsList().remove(innerIndexToBeRemoved);
                    // update the sticky adapter
                    updateStickyPostsContentAtIndex(innerIndexToBeRemoved, "REMOVE");
                    // add the post to regular post list
                    getmPostList().add(stickyPost);
                    // sort the postList
                    Collections.sort(getmPostList());
                    // refresh regular list
                    insertContentAtIndex(getmPostList().indexOf(stickyPost), false);
                }
            }
        }

    }
}
