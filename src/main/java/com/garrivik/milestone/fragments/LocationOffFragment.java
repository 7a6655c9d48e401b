/*
 * Shows a location overlay that removes itself from its HomeActivity host, either when its button
 * is tapped or 5 seconds after the view is created. Both paths call the activity's removeOverlay.
 * A tap also cancels the pending timer, and onDestroyView cancels it so it cannot fire after the
 * view is gone.
 */
package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.base.BaseFragment;

public class LocationOffFragment extends BaseFragment {

    MaterialButton btnLocationSettings;
    HomeActivity baseActivity;
    Handler handler;
    public Runnable hideOverlay = new Runnable() {

        public void run() {
            baseActivity.removeOverlay(LocationOffFragment.this);
        }
    };


    private void dismissOverlay(View view) {
        handler.removeCallbacks(hideOverlay);
        baseActivity.removeOverlay(LocationOffFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.location_overlay, container, false);
        btnLocationSettings = view.findViewById(R.id.btnLocationSettings);
        // The cast requires the host to be a HomeActivity.
        baseActivity = (HomeActivity) getActivity();
        btnLocationSettings.setOnClickListener(this::dismissOverlay);

        handler = new Handler();
        // Schedules the automatic dismissal 5000 ms after the view is created.
        handler.postDelayed(hideOverlay, 5000L);
        return view;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(hideOverlay);
        super.onDestroyView();
    }
}
