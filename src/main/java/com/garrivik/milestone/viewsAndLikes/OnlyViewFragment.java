package com.garrivik.milestone.viewsAndLikes;

import android.os.Bundle;

import com.garrivik.R;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.viewsAndLikes.views.PostInteractionsFragment;

/**
 * The screen of the people who viewed or read a post or a chat, without the reactions tab: the
 * post or chat id and the kind ("viewCount", "readCount" or "likeCount" under "viewCount") come in
 * the arguments.
 */
public class OnlyViewFragment extends PostInteractionsFragment implements BackAndTitleOnly {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getString("viewCount") != null) {
            mScreenMode = arguments.getString("viewCount");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupActionBar();
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        if ("readCount".equalsIgnoreCase(mScreenMode)) {
            setTitle(getString(R.string.reads));
        } else if ("likeCount".equalsIgnoreCase(mScreenMode)) {
            setTitle(getString(R.string.likes));
        } else {
            setTitle(getString(R.string.viewed_by));
        }
    }
}
