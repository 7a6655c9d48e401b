package com.garrivik.milestone.home.chats.tabs.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garrivik.milestone.fragments.ChatListFragment;
import com.garrivik.milestone.home.chats.groups.fragments.ChatGroupListFragment;

/**
 * The two pages of the chats tab: the user's chats, then the chat groups to join. The titles
 * come from the caller in the same order.
 */
public final class ChatTabViewPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;

    public ChatTabViewPagerAdapter(FragmentManager fragmentManager, String[] titles) {
        super(fragmentManager);
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new ChatListFragment() : new ChatGroupListFragment();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
