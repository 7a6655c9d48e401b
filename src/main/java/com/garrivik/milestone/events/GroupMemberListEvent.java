/*
 * Event reporting the outcome of a group member fetch in one of two shapes, chosen by which
 * constructor is used.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.GroupMemberResponse;
import java.util.List;

/**
 * Either a failure (code and message) or one page of members for a search text; the other
 * half stays unset.
 */
public class GroupMemberListEvent {
    private int code;
    private String message;
    private List<GroupMemberResponse> groupMemberResponse;
    private int pageNumber;
    private String searchText;

    /**
     * Failure form: the member list and search text stay null, and the page number stays 0.
     */
    public GroupMemberListEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Success form: the code stays 0 and the message stays null. The list is kept as the same
     * reference that was passed in.
     */
    public GroupMemberListEvent(List<GroupMemberResponse> groupMemberResponse, int pageNumber, String searchText) {
        this.groupMemberResponse = groupMemberResponse;
        this.pageNumber = pageNumber;
        this.searchText = searchText;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<GroupMemberResponse> getGroupMemberResponse() {
        return groupMemberResponse;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public String getSearchText() {
        return searchText;
    }
}
