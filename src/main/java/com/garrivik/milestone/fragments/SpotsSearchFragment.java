/*
 * Shows a searchable list of spots passed in through the fragment arguments. onCreate copies and
 * sorts the list and hands that same list to HomeActivity. onCreateView wires the search box so
 * each edit rebuilds the adapter, either filtered by name or restored to the default list. setData
 * and setSearchResult each build a new SpotsSearchAdapter, wrap it in the same slide-in animation
 * and swap it into the RecyclerView.
 */
package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.adapters.SpotsSearchAdapter;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import jp.wasabeef.recyclerview.animators.FadeInAnimator;

public class SpotsSearchFragment extends BaseFragment implements View.OnClickListener, BackAndTitleOnly {

    SpotsSearchAdapter mAdapter;
    RecyclerView recyclerView;
    EditText searchSpotsView;
    /**
     * The same list instance is stored in HomeActivity.fullSpotList, so the sort in onCreate also
     * orders the activity's list.
     */
    public List<Spot> spotList;


    @Override
    public void onClick(View v) {
        // Tapping the search box makes it focusable and opens the keyboard; any other clicked view
        // only clears its focusability.
        if (v.equals(searchSpotsView)) {
            searchSpotsView.setFocusable(true);
            searchSpotsView.setFocusableInTouchMode(true);
            GarriVikUtils.toggleSoftInput(searchSpotsView);
            searchSpotsView.requestFocus();
        } else {
            searchSpotsView.setFocusable(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The arguments and the channel_list entry are both dereferenced, so both must be present;
        // copying keeps the sort off the argument list.
        List<Spot> fromList = this.getArguments().getParcelableArrayList("channel_list");
        spotList = new ArrayList<>();
        spotList.addAll(fromList);

        if(getActivity()!=null)
            ((HomeActivity) getActivity()).fullSpotList = spotList;

        // Spot's own Comparable order decides the sort, and it runs after the list is shared with
        // the activity.
        Collections.sort(spotList);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SCLogsManager.getSCLogger().logInfo("Loaded SpotsSearchFragment");
        View view = inflater.inflate(R.layout.fragment_spots_search, container, false);

        getActionBar().show();
        setHasOptionsMenu(true);
        setupActionBar();

        setTitle(getString(R.string.more_spot));
        recyclerView = (RecyclerView) view.findViewById(R.id.spots_search_list_recyler_view);

        searchSpotsView = (EditText) view.findViewById(R.id.searchText);
        searchSpotsView.setOnClickListener(this);
        searchSpotsView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Each edit rebuilds the list: typing "ca" shows spots whose names contain "ca" in
                // any case, and clearing the box restores the default list.
                if (searchSpotsView.getText().length() != 0) {
                    String query = searchSpotsView.getText().toString();
                    setSearchResult(query);
                } else {
                    setData();
                }
            }
        });

        // The one-column grid manager is in place while setData runs; the linear manager set
        // afterwards replaces it before the view is returned.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 1));
        recyclerView.setItemAnimator(new FadeInAnimator());

        setData();

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        return view;
    }

    @Override
    public void onDestroyView() {
        if( recyclerView != null){
            // Detaching the adapter lets the RecyclerView release its item views when the view is
            // torn down.
            recyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Hiding the keyboard and clearing focusability means a later tap has to go through
        // onClick to restore input.
        GarriVikUtils.hideKeyboard(searchSpotsView);
        searchSpotsView.setFocusable(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setData() {
        mAdapter = new SpotsSearchAdapter();

        // Spots in the SUPPORT or TOUR categories, compared ignoring case, are left out of the
        // default list.
        for (int i = 0; i < spotList.size(); i++)
            if (!spotList.get(i).getCategory().equalsIgnoreCase("SUPPORT")
                    && !spotList.get(i).getCategory().equalsIgnoreCase("TOUR"))
                mAdapter.addItem(spotList.get(i));
        AnimationAdapter animationAdapter = new SlideInBottomAnimationAdapter(mAdapter);
        // setFirstOnly(false) animates items on every bind rather than only the first, over 1000
        // ms with an overshoot tension of 2.
        animationAdapter.setFirstOnly(false);
        animationAdapter.setDuration(1000);
        animationAdapter.setInterpolator(new OvershootInterpolator(2.f));
        recyclerView.setAdapter(animationAdapter);
    }
    public void setSearchResult(String query){
        mAdapter = new SpotsSearchAdapter();

        // Search covers the whole spotList, SUPPORT and TOUR spots included, and matches the query
        // anywhere in the name regardless of case.
        for(Spot spot : spotList){
            String c = spot.getName();
            if(c.toLowerCase().contains(query.toLowerCase())){
                mAdapter.addItem(spot);
            }
        }
        AnimationAdapter animationAdapter = new SlideInBottomAnimationAdapter(mAdapter);
        animationAdapter.setFirstOnly(false);
        animationAdapter.setDuration(1000);
        animationAdapter.setInterpolator(new OvershootInterpolator(2.f));
        recyclerView.setAdapter(animationAdapter);
    }
}
