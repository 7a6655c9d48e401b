/*
 * Holds a single url string, readable only through its getter.
 */
package com.garrivik.milestone.models;

public class ShareCodeModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
