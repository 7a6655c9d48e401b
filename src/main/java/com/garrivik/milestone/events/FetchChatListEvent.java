/*
 * Event object that carries one page of chat entries together with the page number it belongs to;
 * both fields are mutable through setters after construction.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.Chats;

import java.util.List;

public class FetchChatListEvent {

    private int currentPage;
    private List<Chats> feedList;

    public FetchChatListEvent(List<Chats> feedList, int currentPage) {
        this.feedList = feedList;
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List<Chats> getFeedList() {
        return feedList;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setFeedList(List<Chats> feedList) {
        this.feedList = feedList;
    }
}
