package com.garrivik.milestone.home.groups.models;

public class AccessOption {
    private String title;
    private String description;
    private boolean selected;

    public AccessOption() {
    }

    public AccessOption(String title, String description, boolean selected) {
        this.title = title;
        this.description = description;
        this.selected = selected;
    }

    public String getDescription() {
        return description;
    }

    public boolean getSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
