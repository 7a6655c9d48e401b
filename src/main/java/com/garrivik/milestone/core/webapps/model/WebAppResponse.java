package com.garrivik.milestone.core.webapps.model;

import com.google.gson.annotations.SerializedName;
import com.garrivik.milestone.utils.LogField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Represents the model of the response for the web apps.
 */
public final class WebAppResponse implements Serializable {

    /**
     * The worker passes the name as the name argument to downloadFile. For dependent folders, the
     * name also fills the slot that appUrl fills here.
     */
    @LogField
    @SerializedName("name")
    private String name = "";

    /**
     * The worker starts a download only while this is false and sets it to true first. A later run
     * then skips the app that is still in flight.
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
     * Passed by the worker as the last argument of downloadFile.
     */
    @SerializedName("path")
    private String path = "";

    /**
     * Defaults to "" when the manifest omits it.
     */
    @SerializedName("startHtmlPath")
    private String startHtmlPath = "";

    /**
     * Passed to downloadFile after the name and logged when the downloading state flips.
     */
    @LogField
    @SerializedName("appUrl")
    private String appUrl = "";

    /**
     * Primitive, so an absent key means false.
     */
    @LogField
    @SerializedName("forceUpdate")
    private boolean forceUpdate;

    /**
     * Holds folder names as plain strings, unlike the manifest's own dependentFolders, which holds
     * DependentAppsResponse objects.
     */
    @LogField
    @SerializedName("dependentFolders")
    private ArrayList<String> dependentFolders = new ArrayList();

    /**
     * Declared as ArrayList rather than List, so setters and Gson both produce an ArrayList.
     */
    @LogField
    @SerializedName("relatedApps")
    private ArrayList<String> relatedApps = new ArrayList();

    /**
     * The no-arg constructor keeps the field defaults for keys missing from the JSON.
     */
    public WebAppResponse() {
    }

    /**
     * Gets app url.
     *
     * @return the app url
     */
    public final String getAppUrl() {
        return this.appUrl;
    }

    /**
     * Gets current hash.
     *
     * @return the current hash
     */
    public final String getCurrentHash() {
        return this.currentHash;
    }

    /**
     * Gets dependent folders.
     *
     * @return the dependent folders
     */
    public final ArrayList<String> getDependentFolders() {
        // Returns the live list, not a copy.
        return this.dependentFolders;
    }

    /**
     * Gets force update.
     *
     * @return the force update
     */
    public final boolean getForceUpdate() {
        return this.forceUpdate;
    }

    /**
     * Gets local hash.
     *
     * @return the local hash
     */
    public final String getLocalHash() {
        return this.localHash;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Gets path.
     *
     * @return the path
     */
    public final String getPath() {
        return this.path;
    }

    /**
     * Gets related apps.
     *
     * @return the related apps
     */
    public final ArrayList<String> getRelatedApps() {
        return this.relatedApps;
    }

    /**
     * Gets start html path.
     *
     * @return the start html path
     */
    public final String getStartHtmlPath() {
        return this.startHtmlPath;
    }

    /**
     * Is downloading boolean.
     *
     * @return the boolean
     */
    public final boolean isDownloading() {
        return this.isDownloading;
    }

    /**
     * Sets app url.
     *
     * @param appUrl the app url
     */
    public final void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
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
     * Sets dependent folders.
     *
     * @param dependentFolders the dependent folders
     */
    public final void setDependentFolders(ArrayList<String> dependentFolders) {
        this.dependentFolders = dependentFolders;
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
     * Sets force update.
     *
     * @param forceUpdate the force update
     */
    public final void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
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

    /**
     * Sets related apps.
     *
     * @param relatedApps the related apps
     */
    public final void setRelatedApps(ArrayList<String> relatedApps) {
        this.relatedApps = relatedApps;
    }

    /**
     * Sets start html path.
     *
     * @param startHtmlPath the start html path
     */
    public final void setStartHtmlPath(String startHtmlPath) {
        this.startHtmlPath = startHtmlPath;
    }
}
