/*
 * Carries a list of NewComment items.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.NewComment;
import java.util.List;

public class GetCommentListEvent {
    /**
     * Not final: setCommentList replaces the whole list, and getCommentList returns whichever list
     * was set last.
     */
    private List<NewComment> commentList;

    public GetCommentListEvent(List<NewComment> commentList) {
        this.commentList = commentList;
    }

    public List<NewComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<NewComment> commentList) {
        this.commentList = commentList;
    }
}
