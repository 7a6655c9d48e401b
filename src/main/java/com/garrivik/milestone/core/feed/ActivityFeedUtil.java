/*
 * Singleton feed helper that inherits all storage and lookup from BaseFeedUtil and tags each post
 * it handles with the activity feed type.
 */
package com.garrivik.milestone.core.feed;

import com.garrivik.milestone.models.Post;

public class ActivityFeedUtil extends BaseFeedUtil implements FeedUtil {
    private static volatile ActivityFeedUtil mInstance;

    private ActivityFeedUtil() {

    }

    /**
     * Double-checked locking on the volatile field creates one instance lazily.
     */
    public static ActivityFeedUtil getInstance() {
        if (mInstance == null) {
            synchronized (ActivityFeedUtil.class) {
                if (mInstance == null) {
                    mInstance = new ActivityFeedUtil();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Post getPost(Post post) {
        post.setFeedType("feedTypeActivity");
        return post;
    }
}
