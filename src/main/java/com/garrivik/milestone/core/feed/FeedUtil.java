/*
 * Declares the contract for keeping feed posts on the device. It covers reading posts by id, by
 * feed type or by group within a spot, and storing single posts or lists. It covers deleting posts
 * by spot, by group or by feed type, with sticky and non-sticky splits, and a second store reached
 * through the OriginalPostDb methods. The string constants are shared between callers and
 * implementers.
 */
package com.garrivik.milestone.core.feed;

import com.garrivik.milestone.models.Post;

import java.util.List;

public interface FeedUtil {

    /**
     * Compare against these constants rather than literals, because the stored text
     * ("feedTypeActivity", "groupActivity") does not follow the constant names.
     */
    String FEED_TYPE = "feedType";
    String FEED_TYPE_ACTIVITY = "feedTypeActivity";
    String FEED_TYPE_GROUP_ACTIVITY = "groupActivity";

    String _CHANNEL = "_channel";

    Post getPostFromDb(String postId);

    Post getPostFromOriginalPostDb(String pinnedPostId);

    List<Post> deletePostsThatAreSyncedToServer(List<Post> posts);

    List<Post> getPostListByFeedTypeFromDb(String spotId, String feedType);

    List<Post> getNonStickyPostListByFeedTypeFromDb(String spotId, String feedType);

    List<Post> getPostListByGroupIdFromDb(String spotId, String groupId);

    List<Post> getNonStickyPostListByGroupIdFromDb(String spotId, String groupId);

    List<Post> deleteGroupPostsThatAreSyncedToServer(List<Post> posts);

    void deletePostFromOriginalPostDb(String postId);

    void deletePostFromDb(String postId);

    void storePostInOriginalPostDb(Post post);

    void updateProfilePicInPostList(String spotId, String profilePic);

    void storePostInDb(Post post);

    void storePostsInDb(List<Post> posts);

    void deleteSpotPosts(String spotId);

    /**
     * The isPublic flag appears only on the group and activity deletions that cover all posts or
     * the non-sticky ones; the sticky-only variants take none.
     */
    void deleteSpotGroupPosts(String spotId, String groupId, boolean isPublic);

    void deleteSpotGroupNonStickyPosts(String spotId, String groupId, boolean isPublic);

    void deleteSpotGroupStickyPosts(String spotId, String groupId);

    void deleteSpotActivityPosts(String spotId, String feedType, boolean isPublic);

    void deleteSpotActivityNonStickyPosts(String spotId, String feedType, boolean isPublic);

    void deleteSpotActivityStickyPosts(String spotId, String feedType);

    Integer getPostType(Post post);
}
