/*
 * Describes an operating system: name, version, device model, device name and a web flag, set
 * through setters and read through getters.
 */
package com.garrivik.milestone.models.request;

public class Os {
    private String name;
    private String version;
    private String deviceModel;
    /**
     * web has a getter but no setter, so code here never changes it from false.
     */
    private boolean web;
    private String deviceName;

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public boolean isWeb() {
        return web;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
