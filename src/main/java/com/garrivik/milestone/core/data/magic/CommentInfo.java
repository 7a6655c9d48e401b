/*
 * Caches one comment's JSON text as an ActiveAndroid row, keyed by comment id and tagged with its
 * post id in a separate column.
 */
package com.garrivik.milestone.core.data.magic;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "CommentInfo")

public class CommentInfo extends Model {
    @Column(name = "commentInfoJson")
    private String commentInfoJson;
    /**
     * REPLACE on this unique column means saving a comment id already stored replaces that row;
     * columnPostId is not unique, so one post can hold many rows.
     */
    @Column(name = "columnCommentId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String columnCommentId;
    @Column(name = "columnPostId")
    private String columnPostId;

    public CommentInfo() {
    }

    public CommentInfo(String columnCommentId, String columnPostId, String commentInfoJson) {
        this.columnCommentId = columnCommentId;
        this.columnPostId = columnPostId;
        this.commentInfoJson = commentInfoJson;
    }

    public String getCommentInfoJson() {
        return commentInfoJson;
    }

    public void setCommentInfoJson(String commentInfoJson) {
        this.commentInfoJson = commentInfoJson;
    }
}
