package com.garrivik.milestone.listener;

import com.google.android.material.tabs.TabLayout;

/**
 * A tab selection listener for screens that only act when a tab is selected.
 */
public interface TabSelectionListener extends TabLayout.OnTabSelectedListener {

    @Override
    default void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    default void onTabReselected(TabLayout.Tab tab) {
    }
}
