/*
 * Bundles a chat message with the image files to post alongside it. The constructor copies the
 * message id, text, user, group and target users from a ChatGenericRequest, takes the channel and
 * user ids from PreferenceManager, and keeps the given image path list. The attachment URL, size
 * and type fields, filePath, type and groupId are never set by the constructor and stay null until
 * their setters run.
 */
package com.garrivik.milestone.models.request;

import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.ChatGenericRequest;
import com.garrivik.milestone.prefs.PreferenceManager;

import java.util.Arrays;
import java.util.List;

public class ChatPostWithImageInfo {
    /**
     * Holds the text "_id", the same name as the id field below.
     */
    public static final String REQUEST_MATCHER_ID = "_id";

    private String _id;

    private List<String> filePath;

    private List<ImageFilePaths> imageFilePathsList;

    private String _user, _channel, text, user, attachmentUrl,
            attachmentWidth, attachmentType, attachmentHeight, type, groupId;

    private String _group;

    private String[] _targetUsers;

    List<Attachment> attachmentList;

    /**
     * chatGenericRequest is dereferenced at once, so it must not be null. The image list reference
     * is stored as given, so later changes the caller makes to that list show up here.
     */
    public ChatPostWithImageInfo(List<ImageFilePaths> imageFilePaths, ChatGenericRequest chatGenericRequest) {
        this.imageFilePathsList = imageFilePaths;

        this._id = chatGenericRequest.get_id();
        // _channel and _user come from stored preferences rather than from chatGenericRequest, so
        // they hold whatever PreferenceManager returns at construction time.
        this._channel = PreferenceManager.getChannelDBId();
        this._user = PreferenceManager.getUserId();
        this.text = chatGenericRequest.getText();
        this.user = chatGenericRequest.getUser();
        this._group = chatGenericRequest.get_group();
        // The array reference is stored as returned, and get_targetUsers hands out that same
        // array, so changing an element through it changes the stored value.
        this._targetUsers = chatGenericRequest.get_targetUsers();

        // A null or empty attachment list leaves attachmentList null, so readers see null rather
        // than an empty list. getAttachments is called three times here: for the null check, for
        // the size and for the stored value.
        if (chatGenericRequest.getAttachments() != null && chatGenericRequest.getAttachments().size() > 0) {
            this.attachmentList = chatGenericRequest.getAttachments();
        }

    }

    public String getAttachmentHeight() {
        return attachmentHeight;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public String getAttachmentWidth() {
        return attachmentWidth;
    }

    public List<String> getFilePath() {
        return filePath;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<ImageFilePaths> getImageFilePathsList() {
        return imageFilePathsList;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    public String get_channel() {
        return _channel;
    }

    public String get_group() {
        return _group;
    }

    public String get_id() {
        return _id;
    }

    public String[] get_targetUsers() {
        return _targetUsers;
    }

    public String get_user() {
        return _user;
    }

    public void setAttachmentHeight(String attachmentHeight) {
        this.attachmentHeight = attachmentHeight;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public void setAttachmentWidth(String attachmentWidth) {
        this.attachmentWidth = attachmentWidth;
    }

    public void setFilePath(List<String> filePath) {
        this.filePath = filePath;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setImageFilePathsList(List<ImageFilePaths> imageFilePathsList) {
        this.imageFilePathsList = imageFilePathsList;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void set_channel(String _channel) {
        this._channel = _channel;
    }

    public void set_group(String _group) {
        this._group = _group;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_targetUsers(String[] _targetUsers) {
        this._targetUsers = _targetUsers;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    @Override
    public String toString() {
        // Prints target users through Arrays.toString so the elements appear instead of an array
        // reference. imageFilePathsList is not included.
        return "PostwithImageInfo{" +
                "_id='" + _id + '\'' +
                ", filePath=" + filePath +
                ", _user='" + _user + '\'' +
                ", _channel='" + _channel + '\'' +
                ", text='" + text + '\'' +
                ", user='" + user + '\'' +
                ", attachmentUrl='" + attachmentUrl + '\'' +
                ", attachmentType='" + attachmentType + '\'' +
                ", attachmentWidth='" + attachmentWidth + '\'' +
                ", attachmentHeight='" + attachmentHeight + '\'' +
                ", type='" + type + '\'' +
                ", groupId='" + groupId + '\'' +
                ", _group='" + _group + '\'' +
                ", _targetUsers='" + Arrays.toString(_targetUsers) + '\'' +
                ", attachmentList=" + attachmentList +
                '}';
    }
}
