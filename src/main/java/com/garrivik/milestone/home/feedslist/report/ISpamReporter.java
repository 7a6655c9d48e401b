package com.garrivik.milestone.home.feedslist.report;

import com.garrivik.milestone.models.Post;

/**
 * Reports a post or a comment as spam.
 */
public interface ISpamReporter {

    /**
     * @return the post reported, or the post of the comment reported
     */
    Post getPost();

    /**
     * Sends the report.
     *
     * @param type the spam type chosen by the user
     */
    void reportSpam(String type);
}
