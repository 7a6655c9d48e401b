/*
 * Holds a commenter's name and the position of a comment and, optionally, a reply within it, with
 * setters for each and a readable toString.
 */
package com.garrivik.milestone.models;

import com.garrivik.milestone.utils.LogField;

import kotlin.jvm.internal.Intrinsics;

public final class CommentReplyPayload {

    @LogField
    private String name = "";
    // comment index
    @LogField
    private int commentIndex = -1;
    // reply index for a comment
    @LogField
    private int replyIndex = -1;

    public final int getCommentIndex() {
        return commentIndex;
    }

    public final String getName() {
        return name;
    }

    public final int getReplyIndex() {
        return replyIndex;
    }

    /**
     * No range check is made; both indexes start at -1 until set.
     */
    public final void setCommentIndex(int commentIndex) {
        this.commentIndex = commentIndex;
    }

    public final void setName(String name) {
        // Throws NullPointerException when name is null, so name is never null.
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setReplyIndex(int replyIndex) {
        this.replyIndex = replyIndex;
    }

    @Override
    public String toString() {
        return "CommentReplyPayload(name='" + this.name + "', commentIndex=" + this.commentIndex + ", replyIndex=" + this.replyIndex + ")";
    }
}
