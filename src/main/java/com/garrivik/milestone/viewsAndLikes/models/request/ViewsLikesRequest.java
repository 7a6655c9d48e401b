package com.garrivik.milestone.viewsAndLikes.models.request;

public class ViewsLikesRequest {
    private String _post;
    private String _chat;

    public String get_chat() {
        return _chat;
    }

    public String get_post() {
        return _post;
    }
}
