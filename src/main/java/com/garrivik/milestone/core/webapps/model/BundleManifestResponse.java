package com.garrivik.milestone.core.webapps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents the model of the response for the parameters, that will be used for a successful
 * bundling.
 */
public final class BundleManifestResponse implements Serializable {

    /**
     * Only the SerializedName strings must match the JSON keys. The Java field names can be
     * renamed freely.
     */
    @SerializedName("version")
    private String version = "";

    /**
     * Primitive int, so a missing "bridgeVersion" key leaves 0.
     */
    @SerializedName("bridgeVersion")
    private int bridgeVersion;

    @SerializedName("deployedAt")
    private String deployedAt = "";

    @SerializedName("apps")
    private List<WebAppResponse> apps = new ArrayList();

    @SerializedName("dependentFolders")
    private List<DependentAppsResponse> dependentFolders = new ArrayList();

    /**
     * The no-arg constructor lets Gson run the field initializers, which keeps the "" and
     * empty-list defaults for absent keys.
     */
    public BundleManifestResponse() {

    }

    /**
     * Gets apps.
     *
     * @return the apps
     */
    public final List<WebAppResponse> getApps() {
        // Returns the stored list itself, not a copy, so caller changes alter this response.
        return this.apps;
    }

    /**
     * Gets bridge version.
     *
     * @return the bridge version
     */
    public final int getBridgeVersion() {
        return this.bridgeVersion;
    }

    /**
     * Gets dependent folders.
     *
     * @return the dependent folders
     */
    public final List<DependentAppsResponse> getDependentFolders() {
        return this.dependentFolders;
    }

    /**
     * Gets deployed at.
     *
     * @return the deployed at
     */
    public final String getDeployedAt() {
        return this.deployedAt;
    }

    /**
     * Gets version.
     *
     * @return the version
     */
    public final String getVersion() {
        return this.version;
    }

    /**
     * Sets apps.
     *
     * @param apps the apps
     */
    public final void setApps(List<WebAppResponse> apps) {
        this.apps = apps;
    }

    /**
     * Sets bridge version.
     *
     * @param bridgeVersion the bridge version
     */
    public final void setBridgeVersion(int bridgeVersion) {
        this.bridgeVersion = bridgeVersion;
    }

    /**
     * Sets dependent folders.
     *
     * @param dependentFolders the dependent folders
     */
    public final void setDependentFolders(List<DependentAppsResponse> dependentFolders) {
        this.dependentFolders = dependentFolders;
    }

    /**
     * Sets deployed at.
     *
     * @param deployedAt the deployed at
     */
    public final void setDeployedAt(String deployedAt) {
        this.deployedAt = deployedAt;
    }

    /**
     * Sets version.
     *
     * @param version the version
     */
    public final void setVersion(String version) {
        this.version = version;
    }
}
