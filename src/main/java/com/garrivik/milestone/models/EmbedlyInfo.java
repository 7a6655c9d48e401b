package com.garrivik.milestone.models;

public class EmbedlyInfo {
    private String link;
    private String title;
    private String description;

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
