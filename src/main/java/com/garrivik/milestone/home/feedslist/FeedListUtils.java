package com.garrivik.milestone.home.feedslist;

import com.garrivik.milestone.models.Post;

import java.util.List;

/**
 * Helpers over a list of feed rows.
 */
public final class FeedListUtils {

    private FeedListUtils() {
    }

    /**
     * Index of the post modified most recently, -1 when the list holds no post with a
     * modification date. Rows that are not posts are skipped.
     */
    public static int getLatestPostIndex(List<?> posts) {
        int latestIndex = -1;
        long latestTime = Long.MIN_VALUE;
        if (posts == null) {
            return latestIndex;
        }
        for (int i = 0; i < posts.size(); i++) {
            Object item = posts.get(i);
            if (item instanceof Post && ((Post) item).getModifiedAt() != null) {
                long time = ((Post) item).getModifiedAt().getTime();
                if (time > latestTime) {
                    latestTime = time;
                    latestIndex = i;
                }
            }
        }
        return latestIndex;
    }
}
