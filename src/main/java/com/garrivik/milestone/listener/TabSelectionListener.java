package com.garrivik.milestone.listener;

import com.google.android.material.tabs.TabLayout;

/**
 * Implemented by a screen with tabs that reacts when one of its tabs is selected.
 */
public interface TabSelectionListener {

    void onTabSelected(TabLayout.Tab tab);
}
