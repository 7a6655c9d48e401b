package com.garrivik.milestone.viewsAndLikes;

import com.garrivik.milestone.viewsAndLikes.models.request.ViewsLikesRequest;
import com.garrivik.milestone.viewsAndLikes.models.response.ViewsLikesData;

import java.util.Iterator;
import java.util.List;

/**
 * What the presenters of the views, reads and reactions lists share: which post, comment or chat
 * the list is of, the paging state, and the request for a page.
 */
public abstract class ViewsLikesPresenter {
    /**
     * Item type of the loading row at the end of a list.
     */
    public static final int ITEM_TYPE_LOADER = 12;

    private String postId;
    private String commentId;
    private String chatId;
    private int currentPage = 0;
    private boolean loadingMore = false;
    private boolean booting = true;

    public abstract String getChannelId();

    /**
     * The request for a page of the list.
     *
     * @param reaction the reaction to list, -1 for all
     */
    protected ViewsLikesRequest getViewsLikeRequest(int page, int limit, int reaction) {
        ViewsLikesRequest request = new ViewsLikesRequest();
        request.set_post(postId);
        request.set_comment(commentId);
        request.set_chat(chatId);
        request.set_channel(getChannelId());
        request.setPageNumber(page);
        request.setPageSize(limit);
        if (reaction >= 0) {
            request.setReaction(reaction);
        }
        return request;
    }

    /**
     * Takes the loading rows out of the list.
     */
    protected void removePaginationProgressBar(List<ViewsLikesData> list) {
        if (list == null) {
            return;
        }
        for (Iterator<ViewsLikesData> it = list.iterator(); it.hasNext(); ) {
            ViewsLikesData data = it.next();
            if (data != null && data.getItemType() == ITEM_TYPE_LOADER) {
                it.remove();
            }
        }
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * True until the first page has come.
     */
    public boolean isBooting() {
        return booting;
    }

    public void setBooting(boolean booting) {
        this.booting = booting;
    }
}
