package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.adapters.ChannelsAdapter;
import com.garrivik.milestone.core.spot.event.SpotListReceivedEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.onNoSpotEvent;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * The user's spots: the list handed in, refreshed from the server's answer; a tap loads the spot, the more-spots button opens the search over the whole list.
 */
public class ChannelListFragment extends BaseChannelListFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_list, container, false);
        mAdapter = new ChannelsAdapter(getActivity(), mSpotList, 0, this, isAnimate);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the base's unregister in onPause.
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // The list handed in is the one stored; the server's answer refreshes it.
        fetchChannelList(true);
    }

    @Subscribe
    public void onSpotListReceived(SpotListReceivedEvent event) {
        runOnUIThread(() -> {
            fetchChannelProgressHide();
            if (event.getSpotsInfo() != null && mAdapter != null) {
                mSpotList.clear();
                mSpotList.addAll(event.getSpotsInfo());
                mAdapter.setmItems(mSpotList);
                recyclerView.setClickable(true);
            }
        });
    }

    /** The base's handler, declared here because the bus finds only the registered class's own. */
    @Subscribe
    @Override
    public void onNoSpotEvent(onNoSpotEvent onNoSpotEvent) {
        super.onNoSpotEvent(onNoSpotEvent);
    }

    @Override
    public void onSampleSpotClick(View sampleView, int selectedSpotIndex, int channelIndex, View spotView) {

    }

    @Override
    public void onMoreSpotClick(int selectedSpotPosition, int selectedChannelPosition) {
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("channel_list", new ArrayList<>(mSpotList));
            FragmentUtils.getInstance().loadFragment(getActivity(), SpotsSearchFragment.class, bundle, true);
        }
    }

    /**
     * Shows nothing, as in the first commit: under WEB and WSO2_SINGLE sign-in getSpotList sends
     * nothing, so no answer would come to hide a spinner; the list handed in shows meanwhile.
     */
    @Override
    public void fetchChannelProgressShow() {
    }

    @Override
    public void fetchChannelProgressHide() {
        runOnUIThread(() -> showProgress(false));
    }

    private void showProgress(boolean show) {
        View progress = getView() == null ? null : getView().findViewById(R.id.progressBar);
        if (progress != null) {
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

}
