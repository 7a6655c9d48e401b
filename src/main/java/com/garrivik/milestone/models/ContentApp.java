/*
 * Describes one content app by id, name, two icons and a content creation URL. Every field has a
 * getter and a setter, and none of them checks a value or derives one value from another.
 */
package com.garrivik.milestone.models;

public class ContentApp {
    private String id;
    private String name;
    private String icon;
    /**
     * Stored apart from icon; setting one leaves the other as it was.
     */
    private String themeIcon;
    private String contentCreationUrl;

    public String getContentCreationUrl() {
        return contentCreationUrl;
    }

    public String getId() {
        return id;
    }

    public void setContentCreationUrl(String contentCreationUrl) {
        this.contentCreationUrl = contentCreationUrl;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThemeIcon(String themeIcon) {
        this.themeIcon = themeIcon;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getThemeIcon() {
        return themeIcon;
    }
}
