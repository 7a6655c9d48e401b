/*
 * Bottom sheet that lists groups under a "to everyone" row and filters them with a search box. The
 * caller sets the group list and the selected flag before the view is created, since
 * initialiseViews and onStart read them. onStart sizes the sheet to 85% of the display height,
 * expands it, and dismisses it when it is swiped hidden. Typing filters the full list by
 * case-insensitive substring into a new list shown by the adapter. Tapping the everyone row posts
 * an event on the bus instead of returning a value.
 */
package com.garrivik.milestone.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garrivik.R;
import com.garrivik.milestone.adapters.GroupsRecyclerAdapter;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.GroupBottomSheetDismissEvent;
import com.garrivik.milestone.events.GroupSelectedEvent;
import com.garrivik.milestone.models.GroupsModel;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.GarriVikUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment class which extends BottomSheetDialogFragment to show
 * dialog bottom sheet of groups list.
 * Shows bottom sheet with groups list and the one to everyone's option.
 */
public class GroupBottomSheetFragment extends BottomSheetDialogFragment
        implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

    private RelativeLayout everyOneContainer;
    private TextView everyOneTextView;
    private ImageView everyOneTickMark;
    private RecyclerView groupsRecyclerView;
    private TextView noGroupsTextView;
    private EditText groupSearch;
    private ImageView ivGrpSearch;

    private GroupsRecyclerAdapter groupsRecyclerAdapter;
    /**
     * The list currently shown; search replaces it with new filtered lists, and setGroupsList
     * makes it share the same list object as groupsModelListOriginal.
     */
    private List<GroupsModel> groupsModelList = new ArrayList<>();
    // List of all groups.
    private List<GroupsModel> groupsModelListOriginal = new ArrayList<>();
    // True if the group is already selected.
    private boolean isGroupSelected = false;

    /**
     * Swiping the sheet to the hidden state dismisses the fragment.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            //no implementation required
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*inflate the fragment view*/
        View view = View.inflate(getContext(), R.layout.group_bottom_sheet_fragment, null);
        /*Initialise views*/
        initialiseViews(view);
        return view;
    }

    /*Initialise views*/
    private void initialiseViews(View currentView) {
        everyOneContainer = (RelativeLayout) currentView.findViewById(R.id.to_everyone_container);
        everyOneTextView = (TextView) currentView.findViewById(R.id.to_everyone_text_view);
        everyOneTickMark = (ImageView) currentView.findViewById(R.id.to_everyone_image_view);
        // The tick marks "everyone" as the current choice unless a group is already selected.
        everyOneTickMark.setVisibility(isGroupSelected ? View.INVISIBLE : View.VISIBLE);
        noGroupsTextView = (TextView) currentView.findViewById(R.id.no_groups_text);
        groupSearch = (EditText) currentView.findViewById(R.id.group_search_bar);
        ivGrpSearch = (ImageView) currentView.findViewById(R.id.iv_start_srch);
        groupSearch.addTextChangedListener(this);
        groupSearch.setOnEditorActionListener(this);
        groupsRecyclerView = (RecyclerView) currentView.findViewById(R.id.groups_recycler_view);
        groupsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        groupsRecyclerView.setNestedScrollingEnabled(false);
        // No adapter is created in this branch, and hiding the search bar keeps typing from
        // reaching afterTextChanged, which uses the adapter.
        if (groupsModelList == null || groupsModelList.isEmpty()) {
            groupsRecyclerView.setVisibility(View.GONE);
            noGroupsTextView.setVisibility(View.VISIBLE);
            // Groups Search option will be hidden.
            groupSearch.setVisibility(View.GONE);
        } else {
            groupsRecyclerAdapter = new GroupsRecyclerAdapter(getContext(), groupsModelList);
            groupsRecyclerView.setAdapter(groupsRecyclerAdapter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            // This return also skips theming, the click listener and the soft input mode below, so
            // the everyone row then does not respond.
            if (bottomSheet == null || getContext() == null) {
                return;
            }
            //Define the height of the bottom sheet
            bottomSheet.getLayoutParams().height = (int) (0.85 * DeviceDimensionsHelper.getDisplayHeight(getContext()));
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Replaces any callback set earlier on this behavior.
            bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        }
        setThemeForViews();
        setClickListeners();
        // Resize the window when the keyboard is shown.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Set click listener for views
     */
    private void setClickListeners() {
        // Only the everyone row listens here; onClick checks its id.
        everyOneContainer.setOnClickListener(this);
    }

    /**
     * Set theme colors for the everyone option and the search icon
     */
    private void setThemeForViews() {
        ColoriseUtil.coloriseImageView(everyOneTickMark, AppTheme.getInstance(getContext()).getPrimaryColor());
        // The everyone text is in the primary color when it is the current choice, and in the dark
        // color otherwise.
        if (!isGroupSelected) {
            ColoriseUtil.coloriseText(everyOneTextView, AppTheme.getInstance(getContext()).getPrimaryColor());
        } else {
            ColoriseUtil.coloriseText(everyOneTextView, AppTheme.getInstance(getContext()).getDarkColor());
        }
        ColoriseUtil.coloriseImageView(ivGrpSearch, AppTheme.getInstance(ivGrpSearch.getContext()).getPrimaryColor());
    }

    /**
     * Set group already selected
     *
     * @param groupSelected true if a group is already selected
     */
    public void setGroupSelected(boolean groupSelected) {
        // Call before the view is created; initialiseViews and onStart read the flag only then.
        isGroupSelected = groupSelected;
    }

    /**
     * Set List of groups
     *
     * @param groupsList groups to show
     */
    public void setGroupsList(List<GroupsModel> groupsList) {
        // A null list is treated as empty by initialiseViews.
        groupsModelList = groupsList;
        groupsModelListOriginal = groupsModelList;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done hides the keyboard; returning false lets the default editor handling continue.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            GarriVikUtils.hideKeyboard(groupSearch);
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do Nothing.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do Nothing.
    }

    @Override
    public void afterTextChanged(Editable s) {
        String searchKey = s.toString();
        // A non-empty key keeps groups whose lowercased name contains the lowercased key; "team"
        // matches "Dream Team" and "Teammates".
        if (!TextUtils.isEmpty(searchKey)) {
            List<GroupsModel> groupsSearchList = new ArrayList<>();
            for (GroupsModel groupsModel : groupsModelListOriginal) {
                String grpName = groupsModel.getGroupName().toLowerCase();
                if (grpName.contains(searchKey.toLowerCase())) {
                    groupsSearchList.add(groupsModel);
                }
            }
            groupsModelList = groupsSearchList;
            if (!groupsModelList.isEmpty()) {
                if (groupsRecyclerView.getVisibility() == View.GONE) {
                    groupsRecyclerView.setVisibility(View.VISIBLE);
                }
                // When the list shows again, the default no-groups text is put back in place of
                // the search message.
                if (noGroupsTextView.getVisibility() == View.VISIBLE) {
                    noGroupsTextView.setVisibility(View.GONE);
                    noGroupsTextView.setText(R.string.no_groups_error_text);
                }
                groupsRecyclerAdapter.setGroupsModelList(groupsModelList);
            } else {
                groupsRecyclerView.setVisibility(View.GONE);
                noGroupsTextView.setVisibility(View.VISIBLE);
                // Shows the search-specific message in place of the list.
                noGroupsTextView.setText(R.string.no_groups_search_error_text);
            }
        } else {
            // An empty key restores the full list only when the current one lacks some groups;
            // clearing after a search that kept 2 of 5 groups gives all 5 back.
            if (!groupsModelList.containsAll(groupsModelListOriginal)) {
                groupsModelList = groupsModelListOriginal;
                if (groupsRecyclerView.getVisibility() == View.GONE) {
                    groupsRecyclerView.setVisibility(View.VISIBLE);
                }
                if (noGroupsTextView.getVisibility() == View.VISIBLE) {
                    noGroupsTextView.setVisibility(View.GONE);
                    noGroupsTextView.setText(R.string.no_groups_error_text);
                }
                groupsRecyclerAdapter.setGroupsModelList(groupsModelList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With no group selected, "everyone" is already the choice, so only a dismiss event is
        // posted; otherwise a GroupSelectedEvent with a null group is posted, and this fragment
        // does not dismiss itself.
        if (v.getId() == R.id.to_everyone_container) {
            if (!isGroupSelected) {
                BusProvider.getInstance().post(new GroupBottomSheetDismissEvent());
            } else {
                GroupSelectedEvent groupSelectedEvent = new GroupSelectedEvent(null);
                BusProvider.getInstance().post(groupSelectedEvent);
            }
        }
    }
}
