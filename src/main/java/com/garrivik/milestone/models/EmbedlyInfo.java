package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "EmbedlyInfo")

public class EmbedlyInfo extends Model {
    @Column(name = "link")
    private String link;
    @Column(name = "title")
    private String title;
    @Column(name = "description")
    private String description;
    @Column(name = "url")
    private String url;
    @Column(name = "type")
    private String type;
    @Column(name = "html")
    private String html;
    @Column(name = "provider_url")
    private String provider_url;
    @Column(name = "raw_link")
    private String raw_link;
    @Column(name = "thumbnail_url")
    private String thumbnail_url;

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getHtml() {
        return html;
    }

    public String getProvider_url() {
        return provider_url;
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
}
