/*
 * Completes a feed post after its images upload, choosing between group and regular posts and
 * between create and edit. sendRequest parses the saved JSON into a PostCreateRequest, sets the
 * uploaded attachments and deletes the offline copy by _id. It then calls FeedApiService and
 * finally removes the queued request through FileUploadUtils. Any exception along the way is
 * logged as a warning instead of thrown.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models;

import android.net.Uri;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garrivik.milestone.core.OfflineRequestUtil;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.request.PostCreateRequest;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadUtils;

import java.util.ArrayList;

/**
 * @see FileUploadType
 * @see FileUploadUtils
 */
public class FeedImageUploader implements FileUploadType {
    private static volatile FeedImageUploader mInstance;

    private FeedImageUploader() {
    }

    public static FeedImageUploader getInstance() {
        if (mInstance == null) {
            synchronized (FeedImageUploader.class) {
                if (mInstance == null) {
                    mInstance = new FeedImageUploader();
                }
            }
        }
        return mInstance;
    }

    private boolean isEditPost(PostCreateRequest postCreateRequest) {
        return postCreateRequest.isEdit();
    }

    private boolean isGroupPost(PostCreateRequest postCreateRequest) {
        // A group post is one whose _group is non-null and non-empty; a null or empty _group means
        // a regular post.
        return !(postCreateRequest.get_group() == null || postCreateRequest.get_group().isEmpty());
    }

    /**
     * Adds back any image-path attachment whose url NetworkUtils treats as a network URI and that
     * the list does not already contain by equals. Each one goes in at index 0, so network
     * attachments X then Y added to uploaded list [U] give [Y, X, U].
     */
    private void updateAttachmentsForEditPost(PostCreateRequest postCreateRequest, FileUploaderModel fileUploaderModel) {
        if (postCreateRequest != null && fileUploaderModel != null) {
            if (postCreateRequest.getAttachments() == null) {
                postCreateRequest.setAttachments(new ArrayList<>());
            }
            if (fileUploaderModel.getImageFilePathsList() != null) {
                for (int counter = 0; counter < fileUploaderModel.getImageFilePathsList().size(); counter++) {
                    Attachment attachment = fileUploaderModel.getImageFilePathsList().get(counter).getAttachment();
                    if (attachment != null && NetworkUtils.isNetworkUri(Uri.parse(attachment.getUrl()))
                            && !postCreateRequest.getAttachments().contains(attachment)) {
                        postCreateRequest.getAttachments().add(0, attachment);
                    }
                }
            }
        }
    }

    @Override
    public void sendRequest(FileUploaderModel uploaderModel) {
        try {
            ObjectMapper objMapper = new ObjectMapper();
            PostCreateRequest postCreateRequest = JsonParseUtils.getGson().fromJson(uploaderModel.getRequest(), PostCreateRequest.class);
            postCreateRequest.setAttachments(uploaderModel.getAttachmentList());
            OfflineRequestUtil.getInstance().deleteOfflineRequest(postCreateRequest.get_id());
            IFeedService iFeedService = FeedApiService.getInstance();
            // Edits follow the same steps for group and regular posts; the group check only picks
            // createGroupPost over createPost.
            if (isGroupPost(postCreateRequest)) {
                if (isEditPost(postCreateRequest)) {
                    updateAttachmentsForEditPost(postCreateRequest, uploaderModel);
                    iFeedService.editPost(postCreateRequest);
                } else {
                    iFeedService.createGroupPost(postCreateRequest);
                }
            } else {
                if (isEditPost(postCreateRequest)) {
                    updateAttachmentsForEditPost(postCreateRequest, uploaderModel);
                    iFeedService.editPost(postCreateRequest);
                } else {
                    iFeedService.createPost(postCreateRequest);
                }
            }
            // Reached only when every step above returned normally; after an exception
            // removeRequest is not called.
            FileUploadUtils.getInstance().removeRequest(uploaderModel.getUniqueId());
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }

    }
}
