/*
 * Completes a comment once its attachments are uploaded, for both new and edited comments.
 * sendRequest parses the stored JSON into a CommentCreateRequest and deletes its offline copy by
 * _id. A new comment is then created with exactly the uploaded attachments. An edit first has its
 * template fields stripped and its kept attachments merged with the new ones, then goes to
 * editComment. The single instance lives in a volatile field that Companion creates under a class
 * lock.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models;

import android.net.Uri;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garrivik.milestone.core.OfflineRequestUtil;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.models.request.CommentCreateRequest;
import com.garrivik.milestone.utils.NetworkUtils;

import java.util.ArrayList;

public final class CommentAttachmentUploader implements FileUploadType<FileUploaderModel> {
    /**
     * Written only inside Companion.getInstance; volatile so a thread that sees it non-null also
     * sees a fully constructed object.
     */
    private static volatile CommentAttachmentUploader mInstance;
    public static final Companion Companion = new Companion();

    private CommentAttachmentUploader() {
    }

    /**
     * this method is only to be used when the edited comment attachment is done
     */
    private final void clearIgnoreFieldsInTemplateData(CommentCreateRequest commentCreateRequest) {
        if (commentCreateRequest != null && commentCreateRequest.getTemplateData() != null) {
            TemplateData templateData = commentCreateRequest.getTemplateData();

            templateData.setPrimaryData(null);
            templateData.setSecondaryData(null);
            templateData.setUsersCCed(null);
            templateData.setStatusData(null);
        }
    }

    private final void updateAttachmentsForEditComment(CommentCreateRequest commentCreateRequest, FileUploaderModel fileUploaderModel) {
        if (commentCreateRequest != null && fileUploaderModel != null) {
            if (commentCreateRequest.getAttachments() == null) {
                commentCreateRequest.setAttachments(new ArrayList<>());
            }
            //Keep only the attachments already on the server, then add the newly uploaded ones
            ArrayList<Attachment> attachmentList = new ArrayList<>();

            // When the model has no image file paths list, the attachments are left untouched, so
            // the edit sends them as parsed, or as the empty list set above.
            if (fileUploaderModel.getImageFilePathsList() != null) {
                int attachmentListSize = commentCreateRequest.getAttachments().size();
                for (int counter = 0; counter < attachmentListSize; counter++) {
                    Attachment attachment = commentCreateRequest.getAttachments().get(counter);
                    // For example, existing [A, whose url NetworkUtils treats as a network URI, B,
                    // whose url it does not] plus uploaded [C] become [A, C]. Null entries are
                    // skipped.
                    if (attachment != null && NetworkUtils.isNetworkUri(Uri.parse(attachment.a_url))) {
                        attachmentList.add(attachment);
                    }
                }

                if (fileUploaderModel.getAttachmentList() != null && fileUploaderModel.getAttachmentList().size() > 0) {
                    attachmentList.addAll(fileUploaderModel.getAttachmentList());
                }
                commentCreateRequest.setAttachments(attachmentList);
            }
        }
    }

    @Override
    public void sendRequest(FileUploaderModel fileUploaderModel) {
        ObjectMapper objMapper = new ObjectMapper();
        CommentCreateRequest commentCreateRequest = JsonParseUtils.getGson().fromJson(fileUploaderModel.getRequest(), CommentCreateRequest.class);
        OfflineRequestUtil.getInstance().deleteOfflineRequest(commentCreateRequest.get_id());
        FeedApiService feedApiService = FeedApiService.getInstance();
        // Only edits strip the template fields and merge attachments; new comments skip both
        // helpers.
        if (commentCreateRequest.isEdit()) {
            clearIgnoreFieldsInTemplateData(commentCreateRequest);
            updateAttachmentsForEditComment(commentCreateRequest, fileUploaderModel);
            feedApiService.editComment(commentCreateRequest);
        } else {
            // A new comment takes the uploaded list as is, replacing whatever attachments the
            // parsed JSON carried.
            commentCreateRequest.setAttachments(fileUploaderModel.getAttachmentList());
            feedApiService.createComment(commentCreateRequest);
        }
    }

    public static final CommentAttachmentUploader getInstance() {
        return Companion.getInstance();
    }

    /**
     * Holds the lazily created singleton instance.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Double-checked locking: the unlocked check skips the lock once the instance exists, and
         * the second check inside the lock stops two threads that both saw null from each building
         * one.
         */
        public final CommentAttachmentUploader getInstance() {
            if (mInstance == null) {
                synchronized(CommentAttachmentUploader.class) {
                    if (mInstance == null) {
                        mInstance = new CommentAttachmentUploader();
                    }
                }
            }
            return mInstance;
        }
    }
}
