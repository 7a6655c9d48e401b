/*
 * Supplies the two pages of a pager for one post's interactions. Page 0 is a
 * PostInteractionsFragment for the given interaction type when viewCount is positive, otherwise a
 * LikesFragment, and page 1 is always a LikesFragment. Each fragment gets the same post and
 * channel ids through setters right after its factory call. When viewCount is 0 or negative, both
 * pages show likes.
 */
package com.garrivik.milestone.viewsAndLikes.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garrivik.milestone.viewsAndLikes.BaseViewsLikesFragment;
import com.garrivik.milestone.viewsAndLikes.likes.LikesFragment;
import com.garrivik.milestone.viewsAndLikes.views.PostInteractionsFragment;

public final class ViewsLikesPagerAdapter extends FragmentPagerAdapter {
    private final String postId;
    private final String channelId;
    private final String interactionType;
    private final int viewCount;

    public ViewsLikesPagerAdapter(String postId, String channelId, String interactionType, FragmentManager fragmentManager, int viewCount) {
        super(fragmentManager);
        this.postId = postId;
        this.channelId = channelId;
        this.interactionType = interactionType;
        this.viewCount = viewCount;
    }

    @Override
    public int getCount() {
        // Fixed at two pages; getItem treats every position other than 0 as the likes page.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // Example: viewCount 5 makes page 0 the interactions list; viewCount 0 makes page 0 a
            // second LikesFragment.
            if (viewCount > 0) {
                BaseViewsLikesFragment postInteractionsFragment = PostInteractionsFragment.newInstance(interactionType);
                postInteractionsFragment.setPostId(postId);
                postInteractionsFragment.setChannelId(channelId);
                return postInteractionsFragment;
            } else {
                BaseViewsLikesFragment likesFragment = LikesFragment.newInstance();
                likesFragment.setPostId(postId);
                likesFragment.setChannelId(channelId);
                return likesFragment;
            }
        }
        // Reached for position 1 and for any other non-zero position.
        BaseViewsLikesFragment likesFragment = LikesFragment.newInstance();
        likesFragment.setPostId(postId);
        likesFragment.setChannelId(channelId);
        return likesFragment;
    }
}
