/*
 * Type tests for posts, chats and comment responses. Apart from isSponsoredPost, every test looks
 * only at the first attachment and compares its type or MIME type with a fixed string through
 * ObjectHelper.isSame. Each named helper such as isTypeImage delegates to the matching isType or
 * isMimeType overload for its receiver. When ObjectHelper.isEmpty reports the attachment list
 * empty, every one of those checks returns false.
 */
package com.garrivik.milestone.extension;

import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.CommentCreateResponse;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ObjectHelper;

public final class PostExtKt {
    public static final boolean isSponsoredPost(Post post) {
        // Sponsorship is read from the post's own type field, compared with
        // BaseConstants.FEED_TYPE_SPONSORED, rather than from its attachments.
        return ObjectHelper.isSame(post.getType(), BaseConstants.FEED_TYPE_SPONSORED);
    }

    public static final boolean isTypeImage(Post post) {
        return isType(post, "image");
    }

    public static final boolean isTypeVideo(Post post) {
        return isType(post, "video");
    }

    public static final boolean isTypeFile(Post post) {
        return isType(post, "file");
    }

    /**
     * Only index 0 is checked. For example, a post with attachments [image, video] gives
     * isTypeImage true and isTypeVideo false.
     */
    public static final boolean isType(Post post, String type) {
        if (!ObjectHelper.isEmpty(post.getAttachments())) {
            Attachment attachment = post.getAttachments().get(0);
            return ObjectHelper.isSame(attachment.getType(), type);
        } else {
            return false;
        }
    }

    public static final boolean isMimeTypeGif(Chats chat) {
        return isMimeType(chat, "image/gif");
    }

    /**
     * Compares the first attachment's MIME type rather than its type. For example, a first
     * attachment with MIME type image/gif makes isMimeTypeGif true even though its type is likely
     * image.
     */
    public static final boolean isMimeType(Chats chat, String type) {
        if (!ObjectHelper.isEmpty(chat.getAttachments())) {
            Attachment attachment = chat.getAttachments().get(0);
            return ObjectHelper.isSame(attachment.getMimeType(), type);
        } else {
            return false;
        }
    }

    /**
     * This is the chat counterpart of the Post overload. The location test exists for chats and
     * comment responses only.
     */
    public static final boolean isType(Chats chat, String type) {
        if (!ObjectHelper.isEmpty(chat.getAttachments())) {
            Attachment attachment = chat.getAttachments().get(0);
            return ObjectHelper.isSame(attachment.getType(), type);
        } else {
            return false;
        }
    }

    public static final boolean isTypeLocation(Chats chat) {
        return isType(chat, "location");
    }

    public static final boolean isTypeImage(Chats chat) {
        return isType(chat, "image");
    }

    public static final boolean isTypeVideo(Chats chat) {
        return isType(chat, "video");
    }

    public static final boolean isTypeFile(Chats chat) {
        return isType(chat, "file");
    }

    public static final boolean isMimeTypeGif(CommentCreateResponse response) {
        return isMimeType(response, "image/gif");
    }

    /**
     * Same first-attachment MIME check as the chat version, applied to a comment creation
     * response.
     */
    public static final boolean isMimeType(CommentCreateResponse response, String type) {
        if (!ObjectHelper.isEmpty(response.getAttachments())) {
            Attachment attachment = response.getAttachments().get(0);
            return ObjectHelper.isSame(attachment.getMimeType(), type);
        } else {
            return false;
        }
    }

    public static final boolean isTypeLocation(CommentCreateResponse response) {
        return isType(response, "location");
    }

    public static final boolean isTypeImage(CommentCreateResponse response) {
        return isType(response, "image");
    }

    public static final boolean isTypeVideo(CommentCreateResponse response) {
        return isType(response, "video");
    }

    public static final boolean isTypeFile(CommentCreateResponse response) {
        return isType(response, "file");
    }

    /**
     * Same first-attachment type check as the Post and Chats overloads. A response with no
     * attachments is never image, video, file or location.
     */
    public static final boolean isType(CommentCreateResponse response, String type) {
        if (!ObjectHelper.isEmpty(response.getAttachments())) {
            Attachment attachment = response.getAttachments().get(0);
            return ObjectHelper.isSame(attachment.getType(), type);
        } else {
            return false;
        }
    }
}
