/*
 * Holds one feed post, both as an ActiveAndroid row in the Post table and as a Parcelable that can
 * be passed between Android components. Fields marked @Column are saved to the table, while the
 * nested objects and lists are kept only in memory and in the parcel. The parcel constructor and
 * writeToParcel must handle the fields in one shared sequence, because a Parcel holds no field
 * names. compareTo sorts posts by modifiedAt. Most members are plain getters and setters, and some
 * fields have only one of the two.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.garrivik.quilltospan.data.ProcessedText;
import java.util.Date;
import java.util.List;

@Table(name = "Post")

public class Post extends Model implements Comparable<Post>, Parcelable {
    /**
     * Declaring the parcel constructor removes Java's implicit no-argument constructor, so this
     * public one must be written out for code that builds a Post without a parcel.
     */
    public Post() {
    }

    @Column(name = "reactions")
    private int reactions;
    @Column(name = "userLiked")
    private boolean userLiked;
    @Column(name = "likes")
    private int likes;
    @Column(name = "readCount")
    private int readCount;
    @Column(name = "text")
    private String text;
    @Column(name = "transcodeId")
    private String transcodeId;
    @Column(name = "_group")
    private String _group;
    @Column(name = "postCreatedToServer")
    private boolean postCreatedToServer;
    @Column(name = "uploadPercent")
    private int uploadPercent;
    @Column(name = "uploading")
    private boolean uploading;
    @Column(name = "recentActivityText")
    private String recentActivityText;
    private List<NewComment> _comments;
    @Column(name = "userReacted")
    private boolean userReacted;
    @Column(name = "userReaction")
    private int userReaction;
    private List<LikesData> _reactions;
    @Column(name = "sticky")
    private boolean sticky;
    @Column(name = "feedType")
    private String feedType;
    /**
     * compareTo uses this value for ordering, and the parcel stores it as epoch milliseconds, with
     * -1 standing for null.
     */
    @Column(name = "modifiedAt")
    private Date modifiedAt;
    @Column(name = "transcodeStatus")
    private String transcodeStatus;
    @Column(name = "retryTranscode")
    private boolean retryTranscode;
    /**
     * Not stored in the table. Both attachment lists travel in the parcel through
     * Attachment.CREATOR.
     */
    private List<Attachment> attachments;
    @Column(name = "postType")
    private int postType;
    private List<LikesData> _likes;
    @Column(name = "views")
    private int views;
    @Column(name = "pauseUpload")
    private boolean pauseUpload;
    @Column(name = "comments")
    private int comments;
    @Column(name = "inSync")
    private boolean inSync;
    @Column(name = "userCommented")
    private boolean userCommented;
    @Column(name = "type")
    private String type;
    @Column(name = "template")
    private String template;
    private BotPost genericFeedData;
    private List<Attachment> imageAttachments;
    /**
     * Unique column with REPLACE on conflict: saving a Post whose _id is already in the table
     * replaces that row instead of failing. This string key is separate from the Long row id that
     * the Model base class manages.
     */
    @Column(name = "_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String _id;
    @Column(name = "user")
    private String user;
    /**
     * processedTextAdmin and processedText are the only fields that writeToParcel does not write,
     * so a Post rebuilt from a parcel has both set to null. They are also not table columns.
     */
    private ProcessedText processedTextAdmin;
    @Column(name = "translated")
    private boolean translated;
    // Set by the server on posts of the spot's spotlight.
    private boolean spotlight;
    private ProcessedText processedText;
    private RichText richText;
    @Column(name = "_channel")
    private String _channel;
    private NewUser _user;
    @Column(name = "edit")
    private boolean edit;
    @Column(name = "createdAt")
    private Date createdAt;
    private GroupInfo groupInfo;
    private SponsoredData sponsoredData;
    @Column(name = "uploadedToBucket")
    private boolean uploadedToBucket;
    @Column(name = "hasPostOptions")
    private boolean hasPostOptions;
    @Column(name = "lang")
    private String lang;
    private TemplateData templateData;
    @Column(name = "location")
    private String location;
    @Column(name = "canUnPin")
    private boolean canUnPin;
    private SpotPrefrences preferences;
    @Column(name = "exceededUploadLimit")
    private boolean exceededUploadLimit;
    @Column(name = "fileExtensionNotSupported")
    private boolean fileExtensionNotSupported;
    private List<String> hashTags;
    private RichText contentRichText;
    @Column(name = "content")
    private String content;
    @Column(name = "subtitle")
    private String subtitle;
    @Column(name = "onAction")
    private String onAction;
    @Column(name = "markedSpam")
    private boolean markedSpam;
    @Column(name = "matchedText")
    private String matchedText;
    @Column(name = "startIndex")
    private int startIndex;
    @Column(name = "endIndex")
    private int endIndex;
    @Column(name = "searchTextLocation")
    private String searchTextLocation;
    /**
     * Uses a boxed Integer so that null can be told apart from 0. The parcel keeps that difference
     * through writeValue and readValue.
     */
    @Column(name = "postVersion")
    private Integer postVersion;
    @Column(name = "deleted")
    private boolean deleted;
    /**
     * Not stored in the table; it is written to the parcel as a string array, and null is
     * preserved.
     */
    private String[] _targetGroups;

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public int getComments() {
        return comments;
    }

    public String getContent() {
        return content;
    }

    public RichText getContentRichText() {
        return contentRichText;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public String getFeedType() {
        return feedType;
    }

    public BotPost getGenericFeedData() {
        return genericFeedData;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public List<String> getHashTags() {
        return hashTags;
    }

    public List<Attachment> getImageAttachments() {
        return imageAttachments;
    }

    public String getLang() {
        return lang;
    }

    public int getLikes() {
        return likes;
    }

    public String getLocation() {
        return location;
    }

    public String getMatchedText() {
        return matchedText;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public String getOnAction() {
        return onAction;
    }

    public int getPostType() {
        return postType;
    }

    /**
     * Can return null, so callers that unbox it to an int must check for null first.
     */
    public Integer getPostVersion() {
        return postVersion;
    }

    public SpotPrefrences getPreferences() {
        return preferences;
    }

    public ProcessedText getProcessedText() {
        return processedText;
    }

    public ProcessedText getProcessedTextAdmin() {
        return processedTextAdmin;
    }

    /**
     * The value exists only on this object: it is neither saved to the table nor written to the
     * parcel.
     */
    public void setProcessedText(ProcessedText processedText) {
        this.processedText = processedText;
    }

    public void setProcessedTextAdmin(ProcessedText processedTextAdmin) {
        this.processedTextAdmin = processedTextAdmin;
    }

    public int getReactions() {
        return reactions;
    }

    public int getReadCount() {
        return readCount;
    }

    public RichText getRichText() {
        return richText;
    }

    public String getSearchTextLocation() {
        return searchTextLocation;
    }

    public SponsoredData getSponsoredData() {
        return sponsoredData;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTemplate() {
        return template;
    }

    public TemplateData getTemplateData() {
        return templateData;
    }

    public String getText() {
        return text;
    }

    public String getTranscodeId() {
        return transcodeId;
    }

    public String getTranscodeStatus() {
        return transcodeStatus;
    }

    public String getType() {
        return type;
    }

    public int getUploadPercent() {
        return uploadPercent;
    }

    public String getUser() {
        return user;
    }

    public int getUserReaction() {
        return userReaction;
    }

    public int getViews() {
        return views;
    }

    public String get_channel() {
        return _channel;
    }

    public List<NewComment> get_comments() {
        return _comments;
    }

    public String get_group() {
        return _group;
    }

    public String get_id() {
        return _id;
    }

    public List<LikesData> get_likes() {
        return _likes;
    }

    public List<LikesData> get_reactions() {
        return _reactions;
    }

    /**
     * Returns the field's own array, not a copy, so any change the caller makes to an element also
     * changes this post.
     */
    public String[] get_targetGroups() {
        return _targetGroups;
    }

    public NewUser get_user() {
        return _user;
    }

    public boolean isCanUnPin() {
        return canUnPin;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isExceededUploadLimit() {
        return exceededUploadLimit;
    }

    public boolean isFileExtensionNotSupported() {
        return fileExtensionNotSupported;
    }

    public boolean isHasPostOptions() {
        return hasPostOptions;
    }

    public boolean isInSync() {
        return inSync;
    }

    public boolean isMarkedSpam() {
        return markedSpam;
    }

    public boolean isPauseUpload() {
        return pauseUpload;
    }

    public boolean isPostCreatedToServer() {
        return postCreatedToServer;
    }

    public boolean isSticky() {
        return sticky;
    }

    public boolean isTranslated() {
        return translated;
    }

    /**
     * Changes only this object; the translated column in the table changes only once the model is
     * saved.
     */
    public void setTranslated(boolean translated) {
        this.translated = translated;
    }

    public boolean isSpotlight() {
        return spotlight;
    }

    public boolean isUploadedToBucket() {
        return uploadedToBucket;
    }

    public boolean isUploading() {
        return uploading;
    }

    public boolean isUserLiked() {
        return userLiked;
    }

    public boolean isUserReacted() {
        return userReacted;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public void setGenericFeedData(BotPost genericFeedData) {
        this.genericFeedData = genericFeedData;
    }

    public void setImageAttachments(List<Attachment> imageAttachments) {
        this.imageAttachments = imageAttachments;
    }

    public void setInSync(boolean inSync) {
        this.inSync = inSync;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setPauseUpload(boolean pauseUpload) {
        this.pauseUpload = pauseUpload;
    }

    public void setPostCreatedToServer(boolean postCreatedToServer) {
        this.postCreatedToServer = postCreatedToServer;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setReactions(int reactions) {
        this.reactions = reactions;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setRecentActivityText(String recentActivityText) {
        this.recentActivityText = recentActivityText;
    }

    public void setRetryTranscode(boolean retryTranscode) {
        this.retryTranscode = retryTranscode;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTranscodeId(String transcodeId) {
        this.transcodeId = transcodeId;
    }

    public void setTranscodeStatus(String transcodeStatus) {
        this.transcodeStatus = transcodeStatus;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadPercent(int uploadPercent) {
        this.uploadPercent = uploadPercent;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public void setUserCommented(boolean userCommented) {
        this.userCommented = userCommented;
    }

    public void setUserLiked(boolean userLiked) {
        this.userLiked = userLiked;
    }

    public void setUserReacted(boolean userReacted) {
        this.userReacted = userReacted;
    }

    public void setUserReaction(int userReaction) {
        this.userReaction = userReaction;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void set_comments(List<NewComment> comments) {
        this._comments = comments;
    }

    public void set_group(String group) {
        this._group = group;
    }

    /**
     * Changes the unique key. Saving afterwards replaces any row that already holds the new _id.
     */
    public void set_id(String id) {
        this._id = id;
    }

    public void set_likes(List<LikesData> likes) {
        this._likes = likes;
    }

    public void set_reactions(List<LikesData> reactions) {
        this._reactions = reactions;
    }

    /**
     * Any post with a null modifiedAt, or a comparison against null, counts as equal to the other
     * post. Example: if this post has modifiedAt 1000 ms and the other has 2000 ms,
     * other.modifiedAt.compareTo(modifiedAt) is positive, so this post sorts after the other and
     * the 2000 ms post comes first.
     */
    @Override
    public int compareTo(Post other) {
        if (modifiedAt == null || other == null || other.modifiedAt == null) {
            return 0;
        }
        // Newest first, as the feeds list their posts.
        return other.modifiedAt.compareTo(modifiedAt);
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    /**
     * Reads every value in exactly the sequence writeToParcel writes it. Adding, removing or
     * moving a field on one side only shifts every later read and corrupts the post. Nothing from
     * the Model base class is read here.
     */
    protected Post(Parcel in) {
        reactions = in.readInt();
        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        userLiked = in.readByte() != 0;
        likes = in.readInt();
        readCount = in.readInt();
        text = in.readString();
        transcodeId = in.readString();
        _group = in.readString();
        postCreatedToServer = in.readByte() != 0;
        uploadPercent = in.readInt();
        uploading = in.readByte() != 0;
        recentActivityText = in.readString();
        userReacted = in.readByte() != 0;
        userReaction = in.readInt();
        sticky = in.readByte() != 0;
        feedType = in.readString();
        // -1 is the marker for a null date, so a date whose time is exactly -1 ms also comes back
        // as null.
        long tmodifiedAt = in.readLong();
        modifiedAt = tmodifiedAt == -1 ? null : new Date(tmodifiedAt);
        transcodeStatus = in.readString();
        retryTranscode = in.readByte() != 0;
        // createTypedArrayList returns null when a null list was written, so null and empty lists
        // both survive the trip unchanged.
        attachments = in.createTypedArrayList(Attachment.CREATOR);
        postType = in.readInt();
        views = in.readInt();
        pauseUpload = in.readByte() != 0;
        comments = in.readInt();
        inSync = in.readByte() != 0;
        userCommented = in.readByte() != 0;
        type = in.readString();
        template = in.readString();
        imageAttachments = in.createTypedArrayList(Attachment.CREATOR);
        _id = in.readString();
        user = in.readString();
        translated = in.readByte() != 0;
        spotlight = in.readByte() != 0;
        _channel = in.readString();
        // readParcelable needs a class loader to find the concrete class by the name written with
        // the object. A null that was written reads back as null.
        _user = in.readParcelable(NewUser.class.getClassLoader());
        edit = in.readByte() != 0;
        long tcreatedAt = in.readLong();
        createdAt = tcreatedAt == -1 ? null : new Date(tcreatedAt);
        sponsoredData = in.readParcelable(SponsoredData.class.getClassLoader());
        groupInfo = in.readParcelable(GroupInfo.class.getClassLoader());
        _comments = in.createTypedArrayList(NewComment.CREATOR);
        genericFeedData = in.readParcelable(BotPost.class.getClassLoader());
        richText = in.readParcelable(RichText.class.getClassLoader());
        contentRichText = in.readParcelable(RichText.class.getClassLoader());
        templateData = in.readParcelable(TemplateData.class.getClassLoader());
        _likes = in.createTypedArrayList(LikesData.CREATOR);
        _reactions = in.createTypedArrayList(LikesData.CREATOR);
        uploadedToBucket = in.readByte() != 0;
        hasPostOptions = in.readByte() != 0;
        lang = in.readString();
        location = in.readString();
        canUnPin = in.readByte() != 0;
        preferences = in.readParcelable(SpotPrefrences.class.getClassLoader());
        exceededUploadLimit = in.readByte() != 0;
        fileExtensionNotSupported = in.readByte() != 0;
        hashTags = in.createStringArrayList();
        content = in.readString();
        subtitle = in.readString();
        onAction = in.readString();
        markedSpam = in.readByte() != 0;
        matchedText = in.readString();
        startIndex = in.readInt();
        endIndex = in.readInt();
        searchTextLocation = in.readString();
        // readValue returns the boxed value or null, matching the tag that writeValue wrote before
        // it.
        postVersion = (Integer) in.readValue(Integer.class.getClassLoader());
        deleted = in.readByte() != 0;
        _targetGroups = in.createStringArray();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field except the two ProcessedText fields, in the sequence the parcel
     * constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(reactions);
        dest.writeByte((byte) (userLiked ? 1 : 0));
        dest.writeInt(likes);
        dest.writeInt(readCount);
        dest.writeString(text);
        dest.writeString(transcodeId);
        dest.writeString(_group);
        dest.writeByte((byte) (postCreatedToServer ? 1 : 0));
        dest.writeInt(uploadPercent);
        dest.writeByte((byte) (uploading ? 1 : 0));
        dest.writeString(recentActivityText);
        dest.writeByte((byte) (userReacted ? 1 : 0));
        dest.writeInt(userReaction);
        dest.writeByte((byte) (sticky ? 1 : 0));
        dest.writeString(feedType);
        // Writes dates as epoch milliseconds, using the same -1 marker for null that the
        // constructor checks for.
        dest.writeLong(modifiedAt != null ? modifiedAt.getTime() : -1);
        dest.writeString(transcodeStatus);
        dest.writeByte((byte) (retryTranscode ? 1 : 0));
        dest.writeTypedList(attachments);
        dest.writeInt(postType);
        dest.writeInt(views);
        dest.writeByte((byte) (pauseUpload ? 1 : 0));
        dest.writeInt(comments);
        dest.writeByte((byte) (inSync ? 1 : 0));
        dest.writeByte((byte) (userCommented ? 1 : 0));
        dest.writeString(type);
        dest.writeString(template);
        dest.writeTypedList(imageAttachments);
        dest.writeString(_id);
        dest.writeString(user);
        dest.writeByte((byte) (translated ? 1 : 0));
        dest.writeByte((byte) (spotlight ? 1 : 0));
        dest.writeString(_channel);
        // writeParcelable writes the object's class name and then its contents; a null object is
        // written as a null name.
        dest.writeParcelable(_user, flags);
        dest.writeByte((byte) (edit ? 1 : 0));
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1);
        dest.writeParcelable(sponsoredData, flags);
        dest.writeParcelable(groupInfo, flags);
        dest.writeTypedList(_comments);
        dest.writeParcelable(genericFeedData, flags);
        dest.writeParcelable(richText, flags);
        dest.writeParcelable(contentRichText, flags);
        dest.writeParcelable(templateData, flags);
        dest.writeTypedList(_likes);
        dest.writeTypedList(_reactions);
        dest.writeByte((byte) (uploadedToBucket ? 1 : 0));
        dest.writeByte((byte) (hasPostOptions ? 1 : 0));
        dest.writeString(lang);
        dest.writeString(location);
        dest.writeByte((byte) (canUnPin ? 1 : 0));
        dest.writeParcelable(preferences, flags);
        dest.writeByte((byte) (exceededUploadLimit ? 1 : 0));
        dest.writeByte((byte) (fileExtensionNotSupported ? 1 : 0));
        dest.writeStringList(hashTags);
        dest.writeString(content);
        dest.writeString(subtitle);
        dest.writeString(onAction);
        dest.writeByte((byte) (markedSpam ? 1 : 0));
        dest.writeString(matchedText);
        dest.writeInt(startIndex);
        dest.writeInt(endIndex);
        dest.writeString(searchTextLocation);
        // writeValue writes a type tag, which lets a null postVersion come back as null instead of
        // 0.
        dest.writeValue(postVersion);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeStringArray(_targetGroups);
    }

    /**
     * Android uses this CREATOR to rebuild a Post from a parcel, and to make Post arrays when
     * unparceling an array of posts.
     */
    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };
}
