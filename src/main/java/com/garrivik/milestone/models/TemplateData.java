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
}
