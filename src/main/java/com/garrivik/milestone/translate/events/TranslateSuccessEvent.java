/*
 * Posted by TranslateUtil when the texts of one item have a stored translation into target, either
 * at once from the table or after TranslateService answers; subscribers use the ids to find the
 * item to refresh.
 */
package com.garrivik.milestone.translate.events;

/**
 * chatId is set for a translated chat message; target is the language translated into.
 */
public class TranslateSuccessEvent {
    private final String postId;
    private final String commentId;
    /**
     * For a comment reply, commentId carries the parent comment's id and replyId the reply's own;
     * a chat event has only chatId set, with the post, comment and reply ids null.
     */
    private final String replyId;
    private final String chatId;
    private final String target;

    public TranslateSuccessEvent(String postId, String commentId, String replyId, String chatId, String target) {
        this.postId = postId;
        this.commentId = commentId;
        this.replyId = replyId;
        this.chatId = chatId;
        this.target = target;
    }

    public String getPostId() {
        return postId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getChatId() {
        return chatId;
    }

    public String getTarget() {
        return target;
    }
}
