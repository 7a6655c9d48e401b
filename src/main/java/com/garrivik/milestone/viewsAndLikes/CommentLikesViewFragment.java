package com.garrivik.milestone.viewsAndLikes;

import com.garrivik.R;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.viewsAndLikes.likes.LikesFragment;

/**
 * The screen of the people who reacted to a comment (its id in the arguments).
 */
public class CommentLikesViewFragment extends LikesFragment implements BackAndTitleOnly {

    @Override
    public void onResume() {
        super.onResume();
        setupActionBar();
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        setTitle(getString(R.string.likes));
    }
}
