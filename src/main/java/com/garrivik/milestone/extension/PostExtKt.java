package com.garrivik.milestone.extension;

import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.CommentCreateResponse;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ObjectHelper;

/**
 * Type checks for posts, chats and comment responses, all based only on the first attachment.
 */
public final class PostExtKt {
    /**
     * A post counts as sponsored when its type matches BaseConstants.FEED_TYPE_SPONSORED.
     */
    public static final boolean isSponsoredPost(Post $this$isSponsoredPost) {
        return ObjectHelper.isSame($this$isSponsoredPost.getType(), BaseConstants.FEED_TYPE_SPONSORED);
    }

    public static final boolean isTypeImage(Post $this$isTypeImage) {
        return isType($this$isTypeImage, "image");
    }

    public static final boolean isTypeVideo(Post $this$isTypeVideo) {
        return isType($this$isTypeVideo, "video");
    }

    public static final boolean isTypeFile(Post $this$isTypeFile) {
        return isType($this$isTypeFile, "file");
    }

    /**
     * Only the first attachment decides the type, so a post with an image followed by a video
     * counts as an image.
     */
    public static final boolean isType(Post $this$isType, String type) {
        // When there are no attachments, the result is false for every type.
        if (!ObjectHelper.isEmpty($this$isType.getAttachments())) {
            Attachment attachment = $this$isType.getAttachments().get(0);
            return ObjectHelper.isSame(attachment.getType(), type);
        } else {
            return false;
        }
    }

    public static final boolean isMimeTypeGif(Chats $this$isMimeTypeGif) {
        return isMimeType($this$isMimeTypeGif, "image/gif");
    }

    /**
     * Checks the first attachment's MIME type rather than its attachment type.
     */
    public static final boolean isMimeType(Chats $this$isMimeType, String type) {
        if (!ObjectHelper.isEmpty($this$isMimeType.getAttachments())) {
            Attachment attachment = $this$isMimeType.getAttachments().get(0);
            return ObjectHelper.isSame(attachment.getMimeType(), type);
        } else {
            return false;
        }
    }

    /**
     * Same first-attachment rule as for posts; chats without attachments never match.
     */
    public static final boolean isType(Chats $this$isType, String type) {
        if (!ObjectHelper.isEmpty($this$isType.getAttachments())) {
            Attachment attachment = $this$isType.getAttachments().get(0);
            return ObjectHelper.isSame(attachment.getType(), type);
        } else {
            return false;
        }
    }

    public static final boolean isTypeLocation(Chats $this$isTypeLocation) {
        return isType($this$isTypeLocation, "location");
    }

    public static final boolean isTypeImage(Chats $this$isTypeImage) {
        return isType($this$isTypeImage, "image");
    }

    public static final boolean isTypeVideo(Chats $this$isTypeVideo) {
        return isType($this$isTypeVideo, "video");
    }

    public static final boolean isTypeFile(Chats $this$isTypeFile) {
        return isType($this$isTypeFile, "file");
    }

    public static final boolean isMimeTypeGif(CommentCreateResponse $this$isMimeTypeGif) {
        return isMimeType($this$isMimeTypeGif, "image/gif");
    }

    /**
     * Matches the first attachment's MIME type; a response without attachments returns false.
     */
    public static final boolean isMimeType(CommentCreateResponse $this$isMimeType, String type) {
        if (!ObjectHelper.isEmpty($this$isMimeType.getAttachments())) {
            Attachment attachment = $this$isMimeType.getAttachments().get(0);
            return ObjectHelper.isSame(attachment.getMimeType(), type);
        } else {
            return false;
        }
    }

    public static final boolean isTypeLocation(CommentCreateResponse $this$isTypeLocation) {
        return isType($this$isTypeLocation, "location");
    }

    public static final boolean isTypeImage(CommentCreateResponse $this$isTypeImage) {
        return isType($this$isTypeImage, "image");
    }

    public static final boolean isTypeVideo(CommentCreateResponse $this$isTypeVideo) {
        return isType($this$isTypeVideo, "video");
    }

    public static final boolean isTypeFile(CommentCreateResponse $this$isTypeFile) {
        return isType($this$isTypeFile, "file");
    }

    /**
     * Only the first attachment of the comment response is consulted.
     */
    public static final boolean isType(CommentCreateResponse $this$isType, String type) {
        if (!ObjectHelper.isEmpty($this$isType.getAttachments())) {
            Attachment attachment = $this$isType.getAttachments().get(0);
            return ObjectHelper.isSame(attachment.getType(), type);
        } else {
            return false;
        }
    }
}
