/*
 * Declares the callbacks a post-list presenter uses to drive its view: progress and refresh
 * indicators, feed and sticky-post adapter updates, spotlight posts, the update badge, nudge and
 * web navigation, and the loading timer. Adapter methods come in pairs; in BasePostListFragment
 * each FromBgThread form moves to the UI thread and then calls its plain form.
 */
package com.garrivik.milestone.home.feedslist.base;

import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.models.StickyPayLoad;

import java.util.List;

/**
 * View contract for Base post list fragment
 */

public interface BasePostListFragmentViewContract extends BaseView {
    void showHideProgressBar(boolean show);

    void dismissProgressDialog();

    void showRecyclerView();

    void showRefreshProgressBar();

    void hideRecyclerView();

    void hideRefreshProgressBar();

    /**
     * In BasePostListFragment a null list only hides the progress bar, and a single Post of type
     * 13 keeps the no-feeds view.
     */
    void notifyDataOnAdapter(List data);

    void notifyDataOnAdapterFromBgThread(List data);

    void notifyItemChangedOnAdapter(int position, String updatedComment);

    void notifyItemChangedOnAdapterFromBgThread(int position, String updatedComment);

    void notifyItemInsertedOnAdapter(int position);

    void notifyItemInsertedOnAdapterFromBgThread(int position, boolean needSmoothScroll);

    void notifyItemRefreshedOnAdapter(int position);

    void notifyItemRefreshedOnAdapterFromBgThread(int position);

    void notifyItemRemovedAndInsertedOnAdapter(int removePosition, int insert);

    void notifyItemRemovedAndInsertedOnAdapterFromBgThread(int removePosition, int insert, boolean needSmoothScroll);

    /**
     * Object-payload overload. BasePostListFragment sends StickyPayLoad updates for the sticky
     * container row through it.
     */
    void notifyItemChangedOnAdapter(int index, Object object);

    void notifyItemChangedOnAdapterFromBgThread(int index, Object object);


    void insertContent(int index);

    void insertContentAtIndex(int index, boolean needToSmoothScroll);

    void refreshContentAtIndex(int index);

    void removeAndInsertContentAtIndex(int removeIndex, int insertIndex, boolean needToSmoothScroll);

    void updateContentAtIndex(int index, int position, String contentToLiveResultRemove);

    /**
     * BasePostListFragment implements this as a no-op.
     */
    void reverseRecyclerView(boolean show);

    void hideUpdateBadge();

    void scrollToPosition(int position);

    void insertStickyPostsContent(int position);

    void notifyStickyPostsDataOnAdapterFromBgThread(StickyPayLoad payload);

    void notifyStickyPostsDataOnAdapter(StickyPayLoad payload);

    void refreshStickyPostsContentAtIndex(int position);

    void insertStickyPostsContentAtIndex(int position, boolean needToSmoothScroll);

    void updateStickyPostsContentAtIndex(int position, int removePosition, String json);

    void removeAndInsertStickyPostsContentAtIndex(int removePosition, int insertPosition, boolean needToSmoothScroll);

    void showUpdateBadge(boolean needToShow);

    boolean needToShowUpdateButton();

    boolean isGroupSuccessfulScreenShowing();

    void hideStickyFeedsContainer();

    void showSpotlightPosts(List<Post> spotlightPosts);

    void addToSpotlightList(Post post);

    void removeSpotlightPost(String postId);

    void hideSpotlightDialog();

    void loadUiBasedOnNudges(SponsoredData nudgeData, int actionPosition);

    void loadChromeCustomTab(String webUrl);

    void loadThirdPartWebActivity(String webUrl, String thirdPartKey);

    void loadWebActivity(String webUrl, String headerName, String appId);

    /**
     * In BasePostListFragment this starts a 60-second countdown that ends in the loader-timeout
     * path unless stopTimer cancels it first.
     */
    void startTimer();

    void stopTimer();
}
