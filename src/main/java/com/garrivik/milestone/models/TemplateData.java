package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.util.List;

@Table(name = "TemplateData")

public class TemplateData extends Model {
    private RichText descriptionRichText;
    @Column(name = "background")
    private String background;
    private List<OrderData> secondaryData;
    private List<UserListData> userList;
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

    public List<UserListData> getUserList() {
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
}
