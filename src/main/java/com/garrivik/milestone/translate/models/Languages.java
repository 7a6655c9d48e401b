package com.garrivik.milestone.translate.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Languages")

public class Languages extends Model {
    @Column(name = "language")
    private String language;
    @Column(name = "name")
    private String name;
    @Column(name = "selected")
    private boolean selected;

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
