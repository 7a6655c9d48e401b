/*
 * Holds a flat set of link parameters: strings, a list of channel ids, an int link type and a
 * login flag. The object can be filled three ways: by a JSON mapper (Jackson, or Gson using the
 * serialized names), through the setters, or by rebuilding it from a Parcel. writeToParcel and the
 * protected Parcel constructor must handle the fields in exactly the same order. CREATOR is how
 * Android calls that constructor when it unmarshals the object.
 */
package com.garrivik.milestone.core.deep_linking;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;
import com.garrivik.milestone.utils.LogField;

import java.util.List;

/**
 * With ignoreUnknown set, Jackson skips JSON keys that match no property instead of throwing, so
 * extra link parameters are harmless.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class BranchParamInfo implements Parcelable {


    /**
     * Android's Parcelable contract requires this public static CREATOR; createFromParcel hands
     * the Parcel to the protected constructor, which reads fields in write order.
     */
    public static final Creator<BranchParamInfo> CREATOR = new Creator<BranchParamInfo>() {
        @Override
        public BranchParamInfo createFromParcel(Parcel source) {
            return new BranchParamInfo(source);
        }

        @Override
        public BranchParamInfo[] newArray(int size) {
            return new BranchParamInfo[size];
        }
    };
    private String channelId;
    private String invitationCode;
    private String verificationCode;
    private String firstName;
    private String lastName;
    private String mobileNumber;
    private String launch;
    private String email;
    /**
     * Gson reads and writes this field under the key "~feature" instead of "feature".
     */
    @LogField
    @SerializedName("~feature")
    private String feature;
    /**
     * May stay null; writeStringList writes a null marker for it, and createStringArrayList turns
     * that back into null rather than an empty list.
     */
    private List<String> channelIds;
    /**
     * The "app_url" name applies to Gson only; Jackson ignores Gson annotations.
     */
    @SerializedName("app_url")
    String appUrl;
    String appId;
    private String username;
    private String userId;
    private String postId;
    /**
     * Left at 0 when no value is supplied, since the field is a primitive.
     */
    private int linkType;
    private String tenantDomain;
    private String activationToken;
    private String countryCode;
    /**
     * No setter is shown for this flag; Gson can set it through field reflection, and the Parcel
     * constructor restores it.
     */
    private boolean userHasLogin;

    /**
     * No-arg constructor used by JSON mappers and callers that fill fields through setters; every
     * field starts as null, 0 or false.
     */
    public BranchParamInfo() {}

    public String getActivationToken() {
        return activationToken;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public List<String> getChannelIds() {
        return channelIds;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEmail() {
        return email;
    }

    public String getFeature() {
        return feature;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLaunch() {
        return launch;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPostId() {
        return postId;
    }

    public String getTenantDomain() {
        return tenantDomain;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public boolean isUserHasLogin() {
        return userHasLogin;
    }

    public void setActivationToken(String activationToken) {
        this.activationToken = activationToken;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLaunch(String launch) {
        this.launch = launch;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setTenantDomain(String tenantDomain) {
        this.tenantDomain = tenantDomain;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    /**
     * tenantDomain, countryCode and userHasLogin are not included in this text, and username,
     * userId, postId and activationToken appear without quotes.
     */
    @Override
    public String toString() {
        return "BranchParamInfo{" +
                "channelId='" + channelId + '\'' +
                ", invitationCode='" + invitationCode + '\'' +
                ", verificationCode='" + verificationCode + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", launch='" + launch + '\'' +
                ", email='" + email + '\'' +
                ", feature='" + feature + '\'' +
                ", channelIds=" + channelIds +
                ", appUrl='" + appUrl + '\'' +
                ", appId='" + appId + '\'' +
                ", username=" + username +
                ", userId=" + userId +
                ", postId=" + postId +
                ", linkType=" + linkType +
                ", activationToken=" + activationToken +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format: any field added, removed or moved here must change at
     * the same position in the Parcel constructor, or every later field is read into the wrong
     * member.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channelId);
        dest.writeString(this.invitationCode);
        dest.writeString(this.verificationCode);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.mobileNumber);
        dest.writeString(this.launch);
        dest.writeString(this.email);
        dest.writeString(this.feature);
        dest.writeStringList(this.channelIds);
        dest.writeString(this.appUrl);
        dest.writeString(this.appId);
        dest.writeString(this.username);
        dest.writeString(this.userId);
        dest.writeString(this.postId);
        dest.writeInt(this.linkType);
        dest.writeString(this.tenantDomain);
        dest.writeString(this.activationToken);
        dest.writeString(this.countryCode);
        // The boolean is stored as one byte, 1 for true and 0 for false, which the reader turns
        // back by comparing with 1.
        dest.writeByte(this.userHasLogin ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads each value in the exact order writeToParcel wrote it; the Parcel has no field names,
     * only position.
     */
    protected BranchParamInfo(Parcel in) {
        this.channelId = in.readString();
        this.invitationCode = in.readString();
        this.verificationCode = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.mobileNumber = in.readString();
        this.launch = in.readString();
        this.email = in.readString();
        this.feature = in.readString();
        // Returns null when a null list was written, keeping the distinction between a missing
        // list and an empty one.
        this.channelIds = in.createStringArrayList();
        this.appUrl = in.readString();
        this.appId = in.readString();
        this.username = in.readString();
        this.userId = in.readString();
        this.postId = in.readString();
        this.linkType = in.readInt();
        this.tenantDomain = in.readString();
        this.activationToken = in.readString();
        this.countryCode = in.readString();
        this.userHasLogin = in.readByte() == 1;
    }
}
