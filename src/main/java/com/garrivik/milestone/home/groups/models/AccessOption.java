/*
 * One selectable access choice, with a label, a description and a selected flag; only the flag can
 * change after construction. The no-argument constructor leaves both strings null and the flag
 * false.
 */
package com.garrivik.milestone.home.groups.models;

public class AccessOption {
    private String text;
    private String description;
    private boolean selected;

    public AccessOption() {
    }

    public AccessOption(String text, String description, boolean selected) {
        this.text = text;
        this.description = description;
        this.selected = selected;
    }

    public String getDescription() {
        return description;
    }

    public boolean getSelected() {
        return selected;
    }

    public String getText() {
        return text;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
