package com.garrivik.milestone.fragments;

import com.garrivik.R;
import com.garrivik.milestone.base.marker.TitleSideBarOnly;

/**
 * The groups tab of the spot home: the groups the user has joined (the joined-groups list), as a
 * tab of its own with the title and the side bar.
 */
public class GroupFragment extends JoinListFragment implements TitleSideBarOnly {

    @Override
    public void setupActionBar() {
        if (isAdded()) {
            setTitle(getString(R.string.menu_item_name_groups));
        }
        super.setupActionBar();
    }

    /**
     * Fetches the joined groups again.
     */
    public void getGroupData() {
        fetchGroupJoinedList();
    }

    public void onFragmentHidden(boolean hidden) {
        fragmentHiddenChange(hidden);
    }
}
