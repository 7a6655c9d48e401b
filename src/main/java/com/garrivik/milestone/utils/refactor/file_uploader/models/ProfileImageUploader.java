/*
 * Finishes requests that wait on an uploaded image: group create or update, channel creation,
 * channel logo and cover branding, and, by default, the user's profile picture. sendRequest reads
 * the saved request as JSON, and a "p" field selects the endpoint-specific request type. Gson
 * fills that type from the same string before the uploaded URL is set on it. Each handled path
 * deletes the offline request before calling the matching service and removes the queued upload
 * after it, both by the model's unique id.
 */
package com.garrivik.milestone.utils.refactor.file_uploader.models;

import com.garrivik.milestone.SaveLogoCoverRequest;
import com.garrivik.milestone.core.OfflineRequestUtil;
import com.garrivik.milestone.core.feedGroup.FeedGroupService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.home.groups.requests.GroupCreateRequest;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.native_auth.createspot.network.models.request.CreateSpotRequest;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * @see FileUploadType
 * @see FileUploadUtils
 */
public class ProfileImageUploader implements FileUploadType {
    private static volatile ProfileImageUploader mInstance;

    private ProfileImageUploader() {
    }

    public static ProfileImageUploader getInstance() {
        if (mInstance == null) {
            synchronized (ProfileImageUploader.class) {
                if (mInstance == null) {
                    mInstance = new ProfileImageUploader();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void sendRequest(FileUploaderModel uploaderModel) {
        String urlEndPoint = null;
        String requestStr = uploaderModel.getRequest();
        JSONObject reqObject = null;
        try {
            // A string that is not valid JSON is logged and leaves reqObject null, which sends it
            // down the profile-update branch below.
            reqObject = new JSONObject(requestStr);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logError(ex);
        }
        // When the url endpoint "p" is present, dispatch by endpoint; otherwise it is a profile update
        if (reqObject != null && reqObject.has("p")) {
            try {
                urlEndPoint = reqObject.getString("p");
                // Endpoints are compared ignoring case. Group create and update use only the first
                // uploaded attachment, as the group icon. A null or empty attachment list throws,
                // and the catch below logs it, so nothing is deleted or removed.
                if (urlEndPoint != null && (urlEndPoint.equalsIgnoreCase("/group/create")
                        || urlEndPoint.equalsIgnoreCase("/group/update"))) {
                    GroupCreateRequest groupCreateRequest = JsonParseUtils.getGson().fromJson(uploaderModel.getRequest(), GroupCreateRequest.class);
                    Attachment attachment = uploaderModel.getAttachmentList().get(0);
                    String serverUrl = attachment.getUrl();
                    groupCreateRequest.groupIcon = serverUrl;
                    OfflineRequestUtil.getInstance().deleteOfflineRequest(uploaderModel.getUniqueId());
                    FeedGroupService feedGroupService = FeedGroupService.getInstance();
                    if (urlEndPoint.equalsIgnoreCase("/group/create")) {
                        feedGroupService.createUpdateGroup(groupCreateRequest, false);
                    } else if (urlEndPoint.equalsIgnoreCase("/group/update")) {
                        feedGroupService.createUpdateGroup(groupCreateRequest, true);
                    }
                    FileUploadUtils.getInstance().removeRequest(uploaderModel.getUniqueId());
                    // urlendpoint is v2/channel/create
                } else if (urlEndPoint != null && urlEndPoint.equalsIgnoreCase("/v2/channel/create")) {
                    CreateSpotRequest createSpotServiceRequest = JsonParseUtils.getGson().fromJson(uploaderModel.getRequest(), CreateSpotRequest.class);
                    Attachment attachment = uploaderModel.getAttachmentList().get(0);
                    String serverUrl = attachment.getUrl();
                    createSpotServiceRequest.setImage(serverUrl);
                    SCLogsManager.getSCLogger().logDebug("CREATE_SPOT_LOG_TAG", "Uploaded Spot logo. Calling channe/create api");
                    OfflineRequestUtil.getInstance().deleteOfflineRequest(uploaderModel.getUniqueId());
                    SpotApiService.getInstance().createChannel(createSpotServiceRequest);
                    FileUploadUtils.getInstance().removeRequest(uploaderModel.getUniqueId());
                    // urlendpoint is /channel/branding/update
                } else if (urlEndPoint != null && urlEndPoint.equalsIgnoreCase("/channel/branding/update")) {
                    SaveLogoCoverRequest saveLogoCoverRequest = JsonParseUtils.getGson().fromJson(uploaderModel.getRequest(), SaveLogoCoverRequest.class);
                    final List<Attachment> attachmentList = uploaderModel.getAttachmentList();
                    // Each attachment is matched by upload type: "logo" sets the logo, "cover"
                    // sets the image, and any other type is ignored. A later match of the same
                    // type overwrites an earlier one. With [logo L, cover C], the request gets
                    // logo L and image C.
                    for (int counter = 0; counter < attachmentList.size(); counter++) {
                        Attachment attachment = attachmentList.get(counter);
                        if (ObjectHelper.isSame(attachment.getUploadFileType(), "logo")) {
                            saveLogoCoverRequest.setLogo(attachment.getUrl());
                        } else if (ObjectHelper.isSame(attachment.getUploadFileType(), "cover")) {
                            saveLogoCoverRequest.setImage(attachment.getUrl());
                        }
                    }
                    SCLogsManager.getSCLogger().logDebug("updating spot logo and cover image", "Uploaded Spot logo and cover image. Calling  /channel/branding/update  api");
                    OfflineRequestUtil.getInstance().deleteOfflineRequest(uploaderModel.getUniqueId());
                    SpotApiService.getInstance().updateSpotLogoAndCover(saveLogoCoverRequest);
                    FileUploadUtils.getInstance().removeRequest(uploaderModel.getUniqueId());
                }
            } catch (Exception ex) {
                SCLogsManager.getSCLogger().logError(ex);
            }
        } else {
            // This branch lies outside the try blocks, so a parse failure or a missing first
            // attachment propagates to the caller.
            UserCreate userCreate = JsonParseUtils.getGson().fromJson(uploaderModel.getRequest(), UserCreate.class);
            Attachment attachment = uploaderModel.getAttachmentList().get(0);
            String serverUrl = attachment.getUrl();

            userCreate.setProfileImage(serverUrl);
            // The thumbnail url comes from the same first attachment as the full image.
            userCreate.setThumbNailImage(attachment.getThumbNailUrl());

            // Both urls are saved to preferences before the update call, so they are kept even
            // when that call throws.
            PreferenceManager.saveProfilePicServerUrl(serverUrl);
            PreferenceManager.saveProfilePicServerThumbNailUrl(attachment.getThumbNailUrl());

            OfflineRequestUtil.getInstance().deleteOfflineRequest(uploaderModel.getUniqueId());
            UserService.getInstance().updateUserProfile(userCreate);
            FileUploadUtils.getInstance().removeRequest(uploaderModel.getUniqueId());
        }
    }
}
