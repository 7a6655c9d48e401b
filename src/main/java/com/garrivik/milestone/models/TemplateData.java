/*
 * Carries the template content of a post: plain strings such as title, text, link, html and
 * thumbnail_url, plus nested objects such as rich text, OrderData lists, a titled user list, CC'd
 * users, approval status, link_data and an app url. ActiveAndroid stores the string fields marked
 * @Column in the TemplateData table, but none of the nested objects. Every field, nested ones
 * included, passes between Android components through the Parcelable methods, which write and read
 * one fixed field order.
 */
package com.garrivik.milestone.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.util.List;

@Table(name = "TemplateData")

public class TemplateData extends Model implements Parcelable {
    /**
     * Public no-argument constructor; ActiveAndroid creates model instances through it when
     * loading rows.
     */
    public TemplateData() {
    }

    private RichText descriptionRichText;
    @Column(name = "background")
    private String background;
    /**
     * primaryData and secondaryData share the OrderData element type, and both are parcelled with
     * OrderData.CREATOR.
     */
    private List<OrderData> secondaryData;
    private UserListData userList;
    private List<CCUserData> usersCCed;
    private AppData appData;
    private ApprovalStatusData statusData;
    private List<OrderData> primaryData;
    @Column(name = "time")
    private String time;
    @Column(name = "location")
    private String location;
    private EmbedlyInfo link_data;
    @Column(name = "text")
    private String text;
    @Column(name = "type")
    private String type;
    @Column(name = "title")
    private String title;
    @Column(name = "description")
    private String description;
    @Column(name = "link")
    private String link;
    @Column(name = "html")
    private String html;
    @Column(name = "provider_url")
    private String provider_url;
    @Column(name = "raw_link")
    private String raw_link;
    @Column(name = "thumbnail_url")
    private String thumbnail_url;

    public AppData getAppData() {
        return appData;
    }

    public String getBackground() {
        return background;
    }

    public String getDescription() {
        return description;
    }

    public RichText getDescriptionRichText() {
        return descriptionRichText;
    }

    public String getLink() {
        return link;
    }

    public EmbedlyInfo getLink_data() {
        return link_data;
    }

    public String getLocation() {
        return location;
    }

    public List<OrderData> getPrimaryData() {
        return primaryData;
    }

    public List<OrderData> getSecondaryData() {
        return secondaryData;
    }

    public ApprovalStatusData getStatusData() {
        return statusData;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public UserListData getUserList() {
        return userList;
    }

    public List<CCUserData> getUsersCCed() {
        return usersCCed;
    }

    public void setDescriptionRichText(RichText descriptionRichText) {
        this.descriptionRichText = descriptionRichText;
    }

    public void setPrimaryData(List<OrderData> primaryData) {
        this.primaryData = primaryData;
    }

    public void setSecondaryData(List<OrderData> secondaryData) {
        this.secondaryData = secondaryData;
    }

    public void setStatusData(ApprovalStatusData statusData) {
        this.statusData = statusData;
    }

    public void setUsersCCed(List<CCUserData> usersCCed) {
        this.usersCCed = usersCCed;
    }

    /**
     * Wraps a single url; only that url goes into the parcel, and AppData is rebuilt from it on
     * read.
     */
    public static class AppData {
        private String url;

        public String getUrl() {
            return url;
        }
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getProvider_url() {
        return provider_url;
    }

    public void setProvider_url(String provider_url) {
        this.provider_url = provider_url;
    }

    public String getRaw_link() {
        return raw_link;
    }

    public void setRaw_link(String raw_link) {
        this.raw_link = raw_link;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; each read takes the next slot,
     * so moving one field on either side alone shifts every later one. Nested Parcelables are read
     * with their own class loader and typed lists with their element CREATOR; a null written for
     * either reads back as null.
     */
    protected TemplateData(Parcel in) {
        descriptionRichText = in.readParcelable(RichText.class.getClassLoader());
        background = in.readString();
        secondaryData = in.createTypedArrayList(OrderData.CREATOR);
        userList = in.readParcelable(UserListData.class.getClassLoader());
        usersCCed = in.createTypedArrayList(CCUserData.CREATOR);
        statusData = in.readParcelable(ApprovalStatusData.class.getClassLoader());
        primaryData = in.createTypedArrayList(OrderData.CREATOR);
        time = in.readString();
        location = in.readString();
        link_data = in.readParcelable(EmbedlyInfo.class.getClassLoader());
        text = in.readString();
        type = in.readString();
        title = in.readString();
        description = in.readString();
        link = in.readString();
        html = in.readString();
        provider_url = in.readString();
        raw_link = in.readString();
        thumbnail_url = in.readString();
        // appData is rebuilt only when a url was written, so a missing appData and an appData
        // whose url is null both come back as a null appData.
        String appUrl = in.readString();
        if (appUrl != null) {
            appData = new AppData();
            appData.url = appUrl;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(descriptionRichText, flags);
        dest.writeString(background);
        dest.writeTypedList(secondaryData);
        dest.writeParcelable(userList, flags);
        dest.writeTypedList(usersCCed);
        dest.writeParcelable(statusData, flags);
        dest.writeTypedList(primaryData);
        dest.writeString(time);
        dest.writeString(location);
        dest.writeParcelable(link_data, flags);
        dest.writeString(text);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(link);
        dest.writeString(html);
        dest.writeString(provider_url);
        dest.writeString(raw_link);
        dest.writeString(thumbnail_url);
        // AppData is not Parcelable, so only its url is written, or null when appData is absent.
        dest.writeString(appData != null ? appData.url : null);
    }

    /**
     * Required by Parcelable: Android looks up this public static field by name to rebuild
     * TemplateData objects and arrays from a parcel.
     */
    public static final Creator<TemplateData> CREATOR = new Creator<TemplateData>() {
        @Override
        public TemplateData createFromParcel(Parcel in) {
            return new TemplateData(in);
        }

        @Override
        public TemplateData[] newArray(int size) {
            return new TemplateData[size];
        }
    };
}
