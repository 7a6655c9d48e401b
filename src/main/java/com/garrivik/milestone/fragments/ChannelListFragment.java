package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;

/**
 * Only inflates the layout. The spot click and fetch progress callbacks do nothing here, so those
 * events get no response from this class.
 */
public class ChannelListFragment extends BaseChannelListFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_list, container, false);
        return view;
    }

    @Override
    public void onSampleSpotClick(View sampleView, int selectedSpotIndex, int channelIndex, View spotView) {

    }

    @Override
    public void onMoreSpotClick(int selectedSpotPosition, int selectedChannelPosition) {

    }

    @Override
    public void fetchChannelProgressShow() {

    }

    @Override
    public void fetchChannelProgressHide() {

    }

}
