package com.garrivik.milestone.fragments;

/**
 * The only tab of a spot shown as micro apps: its apps, with the feed, the chats and the bots as
 * cards among them that open those screens.
 */
public class HomeNavigateFragment extends WebappListFragment {

    /**
     * Shown again: the tab's title and bars come back.
     */
    public void onFragmentHidden(boolean hidden) {
        if (!hidden && isAdded()) {
            setupActionBar();
        }
    }
}
