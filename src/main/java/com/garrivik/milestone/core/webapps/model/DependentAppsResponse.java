package com.garrivik.milestone.core.webapps.model;

import com.google.gson.annotations.SerializedName;
import com.garrivik.milestone.utils.LogField;

import java.io.Serializable;

/**
 * Represents the model of the response for the dependent apps.
 */

public final class DependentAppsResponse implements Serializable {

    @LogField
    @SerializedName("name")
    private String name = "";

    /**
     * The worker skips an entry whose flag is already true and sets it before downloading. This
     * stops a second download of the same folder.
     */
    @LogField
    @SerializedName("isDownloading")
    private boolean isDownloading;

    @LogField
    @SerializedName("currentHash")
    private String currentHash = "";

    @LogField
    @SerializedName("localHash")
    private String localHash = "";

    /**
     * The worker passes this as the last argument to downloadFile. It is the only field here
     * without LogField.
     */
    @SerializedName("path")
    private String path = "";

    /**
     * Lets Gson keep the "" defaults when a key is absent. An explicit JSON null overrides them.
     */
    public DependentAppsResponse() {
    }

    /**
     * Gets current hash.
     *
     * @return the current hash
     */
    public final String getCurrentHash() {
        return currentHash;
    }

    /**
     * Gets local hash.
     *
     * @return the local hash
     */
    public final String getLocalHash() {
        return localHash;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /**
     * Gets path.
     *
     * @return the path
     */
    public final String getPath() {
        return path;
    }

    /**
     * Is downloading boolean.
     *
     * @return the boolean
     */
    public final boolean isDownloading() {
        // Getter follows the is-prefix form. The field and the JSON key keep the "isDownloading"
        // name.
        return isDownloading;
    }

    /**
     * Sets current hash.
     *
     * @param currentHash the current hash
     */
    public final void setCurrentHash(String currentHash) {
        this.currentHash = currentHash;
    }

    /**
     * Sets downloading.
     *
     * @param isDownloading the downloading state
     */
    public final void setDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    /**
     * Sets local hash.
     *
     * @param localHash the local hash
     */
    public final void setLocalHash(String localHash) {
        this.localHash = localHash;
    }

    /**
     * Sets name.
     *
     * @param name the name
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Sets path.
     *
     * @param path the path
     */
    public final void setPath(String path) {
        this.path = path;
    }
}
