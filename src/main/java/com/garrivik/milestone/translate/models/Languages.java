/*
 * ActiveAndroid model of the Languages table: one row per supported language with its code,
 * display name and script, plus a selected flag; TranslateUtil matches rows by the language
 * column.
 */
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
    @Column(name = "script")
    private String script;
    /**
     * Only selected has a setter, so it is the one value changed after a row exists; TranslateUtil
     * sets it on the row whose code equals the inline language.
     */
    @Column(name = "selected")
    private boolean selected;

    /**
     * ActiveAndroid builds loaded rows through this no-argument constructor.
     */
    public Languages() {
    }

    public Languages(String language, String name, String script, boolean selected) {
        this.language = language;
        this.name = name;
        this.script = script;
        this.selected = selected;
    }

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
