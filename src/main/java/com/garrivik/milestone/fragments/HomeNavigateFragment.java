package com.garrivik.milestone.fragments;

import com.garrivik.milestone.events.httpevent.GetWebAppListEvent;
import com.squareup.otto.Subscribe;

/**
 * The only tab of a spot shown as micro apps: its apps, with the feed, the chats and the bots as
 * cards among them that open those screens.
 */
public class HomeNavigateFragment extends WebappListFragment {

    /** The bus finds only a class's own subscribers: the apps list reaches this tab through this one. */
    @Subscribe
    @Override
    public void onWebAppListEvent(GetWebAppListEvent getWebAppListEvent) {
        super.onWebAppListEvent(getWebAppListEvent);
    }

    /**
     * Shown again: the tab's title and bars come back.
     */
    public void onFragmentHidden(boolean hidden) {
        if (!hidden && isAdded()) {
            setupActionBar();
        }
    }
}
