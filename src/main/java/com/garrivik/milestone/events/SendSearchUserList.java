/*
 * Immutable event carrying one page of searched users together with its page number. The list is
 * kept as the reference that was passed in, not copied, so later changes to it show through
 * getSearchUserList.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.NewUser;
import java.util.List;

public class SendSearchUserList {
    private final List<NewUser> searchUserList;
    private final int pageNumber;

    public SendSearchUserList(List<NewUser> searchUserList, int pageNumber) {
        this.searchUserList = searchUserList;
        this.pageNumber = pageNumber;
    }

    public List<NewUser> getSearchUserList() {
        return searchUserList;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}
