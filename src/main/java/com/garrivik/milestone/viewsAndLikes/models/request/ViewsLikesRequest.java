/*
 * Carries the parameters of a views-and-likes query: the post, chat, comment or channel id it
 * targets, a reaction value and the page wanted. The page setters write into the nested options
 * object instead of fields of their own, so paging is held in one place.
 */
package com.garrivik.milestone.viewsAndLikes.models.request;

import com.garrivik.milestone.models.request.FeedOptionRequest;

public class ViewsLikesRequest {
    private String _post;
    private String _chat;
    private String _comment;
    private String _channel;
    /** The page asked for, as the server reads it and ViewsLikesParser reads it back: options {pageNumber, pageSize}. */
    private FeedOptionRequest options = new FeedOptionRequest();
    /**
     * Integer rather than int, so it stays null until setReaction is called.
     */
    private Integer reaction;

    public String get_chat() {
        return _chat;
    }

    public String get_post() {
        return _post;
    }

    public void set_post(String _post) {
        this._post = _post;
    }

    public void set_chat(String _chat) {
        this._chat = _chat;
    }

    public void set_comment(String _comment) {
        this._comment = _comment;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    /**
     * Page number and size are not stored here. They go straight into options, which is created
     * with the request and never reassigned, so these calls never meet null.
     */
    public void setPageNumber(int pageNumber) {
        options.setPageNumber(pageNumber);
    }

    public void setPageSize(int pageSize) {
        options.setPageSize(pageSize);
    }

    public void setReaction(Integer reaction) {
        this.reaction = reaction;
    }
}
