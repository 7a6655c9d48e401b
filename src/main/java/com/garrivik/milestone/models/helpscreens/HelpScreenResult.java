/*
 * Read-only help tip with no setters: an id, a title and a description, plus a
 * showHelpScreenToUser flag that defaults to false.
 */
package com.garrivik.milestone.models.helpscreens;

public class HelpScreenResult {
    private String tipId;
    private boolean showHelpScreenToUser;
    private String title;
    private String description;

    public String getDescription() {
        return description;
    }

    public String getTipId() {
        return tipId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowHelpScreenToUser() {
        return showHelpScreenToUser;
    }
}
