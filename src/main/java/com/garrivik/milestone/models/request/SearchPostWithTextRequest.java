/*
 * Text search input made of the search text, user and group id arrays, a start and end date kept
 * as plain strings, feed options, a Filter, and the caller's _user and _channel. It has setters
 * only and no getters. The arrays are stored by reference, so a later change to a passed array
 * also shows in the request.
 */
package com.garrivik.milestone.models.request;

public class SearchPostWithTextRequest {
    private Filter filter;
    private String _user;
    private String _channel;
    private FeedOptionRequest options;
    private String searchText;
    private String[] userIds;
    private String[] groupIds;
    private String startDate;
    private String endDate;

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setGroupIds(String[] groupIds) {
        this.groupIds = groupIds;
    }

    public void setOptions(FeedOptionRequest options) {
        this.options = options;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setUserIds(String[] userIds) {
        this.userIds = userIds;
    }

    public void set_channel(String channel) {
        this._channel = channel;
    }

    public void set_user(String user) {
        this._user = user;
    }

    /**
     * Filter keeps int fields for images, videos and documents but a boolean for links; any field
     * never set stays 0 or false.
     */
    public static class Filter {
        private int images;
        private boolean links;
        private int videos;
        private int documents;

        public void setImages(int images) {
            this.images = images;
        }

        public void setLinks(boolean links) {
            this.links = links;
        }

        public void setVideos(int videos) {
            this.videos = videos;
        }

        public void setDocuments(int documents) {
            this.documents = documents;
        }
    }
}
