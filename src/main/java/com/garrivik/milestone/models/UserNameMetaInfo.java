/*
 * Records one named user mention: a userId and name plus start and end positions, all set through
 * setters. It implements Mentionable and sorts by start, so a list of mentions can be put in
 * position order.
 */
package com.garrivik.milestone.models;

import com.garrivik.milestone.views.custom.mentions.interfaces.Mentionable;

public class UserNameMetaInfo implements Comparable<UserNameMetaInfo>, Mentionable {
    private String userId;
    private String name;
    private int start;
    private int end;

    public int getEnd() {
        return end;
    }

    public String getName() {
        return name;
    }

    public int getStart() {
        return start;
    }

    public String getUserId() {
        return userId;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int compareTo(UserNameMetaInfo other) {
        // Compares start only: entries with equal start rank as equal, and end plays no part.
        return Integer.compare(start, other.start);
    }
}
