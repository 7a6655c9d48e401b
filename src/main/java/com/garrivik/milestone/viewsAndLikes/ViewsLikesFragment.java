/*
 * The screen reads the arguments once, builds the two-tab pager from them and sets the tab labels.
 * It decides between reads and views from the interactions list, and takes the count from the post
 * only when that interaction is listed or no list was given. The count chooses the first tab's
 * label and whether the screen may open on the reactions tab. The title is set again from the
 * arguments on every resume.
 */
package com.garrivik.milestone.viewsAndLikes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.viewsAndLikes.adapter.ViewsLikesPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * The screen of a post's interactions in two tabs: who viewed (or read) it, and who reacted. The
 * arguments hold the post, its id, the interactions it shows, the tab to open ("likeCount" opens
 * the reactions) and the title.
 */
public class ViewsLikesFragment extends BaseFragment implements BackAndTitleOnly {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_likes_views_info, container, false);
        // An empty bundle lets missing arguments read as null instead of failing.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        Post post = arguments.getParcelable(BaseConstants.POST);
        String postId = arguments.getString(BaseConstants.POST_ID);
        ArrayList<String> interactions = arguments.getStringArrayList(BaseConstants.LIST_OF_INTERACTIONS);

        // ["readCount"] gives readCount, while ["viewCount", "likeCount"] or a null list gives
        // viewCount.
        String interactionType = interactions != null && interactions.contains("readCount") ? "readCount" : "viewCount";
        int count = 0;
        // With interactions ["likeCount"] the type is viewCount, which is not listed, so the count
        // stays 0.
        if (post != null && (interactions == null || interactions.contains(interactionType))) {
            count = "readCount".equals(interactionType) ? post.getReadCount() : post.getViews();
        }
        String channelId = post != null ? post.get_channel() : null;

        ViewPager pager = rootView.findViewById(R.id.pager);
        pager.setAdapter(new ViewsLikesPagerAdapter(postId, channelId, interactionType, getChildFragmentManager(), count));
        TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(pager);
        TabLayout.Tab first = tabLayout.getTabAt(0);
        TabLayout.Tab second = tabLayout.getTabAt(1);
        if (first != null) {
            // With a count of 0, both tabs are labelled with likes.
            first.setText(count > 0 ? getString("readCount".equals(interactionType) ? R.string.reads : R.string.viewed_by)
                    : getString(R.string.likes));
        }
        if (second != null) {
            second.setText(R.string.likes);
        }
        // The screen jumps to the reactions tab only when the first tab has a count; otherwise it
        // stays on the first.
        if ("likeCount".equalsIgnoreCase(arguments.getString(BaseConstants.VIEWORLIKE)) && count > 0) {
            pager.setCurrentItem(1);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupActionBar();
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        Bundle arguments = getArguments();
        // Without a "title" argument, the title stays as the superclass's setupActionBar left it.
        if (arguments != null && arguments.getString("title") != null) {
            setTitle(arguments.getString("title"));
        }
    }
}
