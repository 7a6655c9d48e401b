// Stand-in for the unserved Giphy UI SDK (com.giphy.sdk:ui): only the members this app calls.
package com.giphy.sdk.ui.pagination;

import com.giphy.sdk.core.models.enums.MediaType;

/**
 * What a GiphyGridView shows: a media type and, for a search, the query (null for the trending
 * sets).
 */
public final class GPHContent {

    public static final GPHContent trendingGifs = new GPHContent(MediaType.gif, null);
    public static final GPHContent trendingStickers = new GPHContent(MediaType.sticker, null);
    public static final GPHContent trendingText = new GPHContent(MediaType.text, null);
    public static final GPHContent emoji = new GPHContent(MediaType.emoji, null);

    private final MediaType mediaType;
    private final String searchQuery;

    private GPHContent(MediaType mediaType, String searchQuery) {
        this.mediaType = mediaType;
        this.searchQuery = searchQuery;
    }

    public static GPHContent searchQuery(String query, MediaType mediaType) {
        return new GPHContent(mediaType, query);
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    /** The words searched, or null for a trending set. */
    public String getSearchQuery() {
        return searchQuery;
    }
}
