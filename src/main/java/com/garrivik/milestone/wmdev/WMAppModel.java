package com.garrivik.milestone.wmdev;

import java.util.Objects;

/**
 * A web app opened in the developer web view: its address and page title. Two entries with the
 * same address and title are the same entry.
 */
public class WMAppModel {

    public String url;
    public String title;

    public WMAppModel(String url, String title) {
        this.url = url;
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WMAppModel)) return false;
        WMAppModel that = (WMAppModel) o;
        return Objects.equals(url, that.url) && Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, title);
    }
}
