/*
 * A name and id pair, readable through getters, with no setters.
 */
package com.garrivik.milestone.models.request;

public class SpamTypeResponse {
    private String name;
    private String _id;

    public String getName() {
        return name;
    }

    public String get_id() {
        return _id;
    }
}
