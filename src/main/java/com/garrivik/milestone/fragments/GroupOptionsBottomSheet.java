/*
 * A bottom sheet of two rows: one adds GroupCreateFragment and the other adds ExploreListFragment,
 * each through FragmentUtils. Click listeners are set once the view exists and the theme is
 * applied, and they are removed before the view is destroyed. Any click closes the sheet,
 * whichever row it came from.
 */
package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garrivik.R;
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment;
import com.garrivik.milestone.theme.GenericSpotThemeImpl;
import com.garrivik.milestone.utils.FragmentUtils;

/**
 * The groups tab's options, shown from its button when the user may both create groups and join
 * them: create a group, or explore the groups not joined yet. Either choice closes the sheet.
 */
public final class GroupOptionsBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    private void openGroupCreateFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("groupStyle", 10);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), GroupCreateFragment.class, bundle, true, false);
    }

    private void openExploreGroups() {
        // A null bundle, so the explore list gets no arguments.
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), ExploreListFragment.class, null, true, false);
    }

    private void setListeners(View.OnClickListener listener) {
        // Does nothing when there is no view, so it can run at either end of the view's life.
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.ll_create_group).setOnClickListener(listener);
            view.findViewById(R.id.ll_join_group).setOnClickListener(listener);
        }
    }

    @Override
    public void onClick(View view) {
        // Without an activity nothing is opened, but the sheet is still dismissed below.
        if (view != null && getActivity() != null) {
            if (view.getId() == R.id.ll_create_group) {
                openGroupCreateFragment();
            } else if (view.getId() == R.id.ll_join_group) {
                openExploreGroups();
            }
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_sheet_group_options_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GenericSpotThemeImpl.Companion.getInstance(getActivity()).groupOptionsBottomSheet(view);
        setListeners(this);
    }

    @Override
    public void onDestroyView() {
        // Passing null drops the rows' references to this fragment before the view goes away.
        setListeners(null);
        super.onDestroyView();
    }
}
