/*
 * Configures a bot post control: a selected key and value, upload and delete URLs, an upload key,
 * a style and a list of options. The five strings are ActiveAndroid columns. style and options
 * have no @Column, so they are not stored.
 */
package com.garrivik.milestone.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import java.util.List;

@Table(name = "BotPostControlData")

public class BotPostControlData extends Model {
    /**
     * Can only be set here; no getter in this class reads it back.
     */
    @Column(name = "selectedVal")
    private String selectedVal;
    @Column(name = "selectedKey")
    private String selectedKey;
    @Column(name = "deleteUrl")
    private String deleteUrl;
    @Column(name = "uploadUrl")
    private String uploadUrl;
    @Column(name = "uploadKey")
    private String uploadKey;
    private Style style;
    /**
     * Options keep their list order; this class neither sorts them nor removes duplicates.
     */
    private List<BotPostControlOptions> options;

    public String getDeleteUrl() {
        return deleteUrl;
    }

    public List<BotPostControlOptions> getOptions() {
        return options;
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    public Style getStyle() {
        return style;
    }

    public void setDeleteUrl(String deleteUrl) {
        this.deleteUrl = deleteUrl;
    }

    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }

    public void setSelectedVal(String selectedVal) {
        this.selectedVal = selectedVal;
    }
    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getUploadKey() {
        return uploadKey;
    }
}
