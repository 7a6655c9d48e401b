/*
 * Shows a retry screen that asks for the spot list again and then blocks further retries behind a
 * 31-second countdown. It listens on the Otto bus only between onResume and onPause. A tap on the
 * retry row, or a SocketConnectionEvent whose action is 1, runs doBootUp(). doBootUp() asks
 * SpotApiService for the spot list when the network is up. A SpotListReceivedEvent then re-enables
 * the row, saves the current SSID, asks the activity to load the channel list if the list is
 * non-empty, and dismisses the progress dialog.
 */
package com.garrivik.milestone.fragments;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.spot.event.SpotListReceivedEvent;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.LoaderTimeOutEvent;
import com.garrivik.milestone.events.channelSwitching.ConnectionLossEvent;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.RequestCountDownTimer;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import com.squareup.otto.Subscribe;

import java.util.List;

public class NoCuesFragment extends BaseFragment implements View.OnClickListener {

    LinearLayout tryAgain;
    LayoutInflater layoutInflater;
    UserAgent userAgent;
    /**
     * The countdown length is 31 * 1000 = 31000 ms with a 1000 ms interval, so the timer ticks
     * about once a second for 31 seconds.
     */
    private final long startTime = 31 * 1000;
    private final long interval = 1 * 1000;
    LinearLayout timerLayout;
    SCTextView timerText;
    /**
     * Created anew on every click and cancelled in onDestroyView, so it cannot keep ticking
     * against views that are gone.
     */
    private CountDownTimer countDownTimer;

    public NoCuesFragment() {
        // empty public constr
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        SCLogsManager.getSCLogger().logInfo("Loading NoCues screen: ");

        this.layoutInflater = layoutInflater;

        View view = layoutInflater.inflate(R.layout.fragment_no_cues, viewGroup, false);

        tryAgain = (LinearLayout) view.findViewById(R.id.try_again_layout);
        // The click listener starts the retry; the touch listener set below only changes the row's
        // look.
        tryAgain.setOnClickListener(this);

        timerLayout = (LinearLayout) view.findViewById(R.id.timer_interval_layout);
        timerText = (SCTextView) view.findViewById(R.id.timer_interval);

        // Dims the row while it is pressed; see handleTryAgainTouch for why the click still fires.
        tryAgain.setOnTouchListener((view1, motionEvent) -> handleTryAgainTouch(view1, motionEvent));

        userAgent = GarriVikUtils.getUserData();
        setupActionBar();

        return view;
    }

    /**
     * Sets alpha 0.3 on ACTION_DOWN and restores 1.0 on ACTION_UP or ACTION_CANCEL, so a drag-off
     * press is not left dimmed. Returning false leaves the event unconsumed, so the normal click
     * handling still reaches onClick.
     */
    private boolean handleTryAgainTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            tryAgain.setAlpha(0.3f);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            tryAgain.setAlpha(1.0f);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity is cast to BaseActivity, so this screen must be hosted by one.
        if (isAdded() && getActivity() != null)
            ((BaseActivity) getActivity()).dismissProgressDialog();
        // Registering here and unregistering in onPause means bus events reach this fragment only
        // while it is resumed.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Any exception from unregister, for example when the fragment is not currently
            // registered, is logged as a warning rather than allowed to crash onPause.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the countdown before the views it updates are torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // The request is sent, and the row disabled until the list arrives, only when the socket
        // is connected. The row is hidden and the countdown starts either way.
        if (NetworkUtils.isSocketConnected()) {
            doBootUp();
            tryAgain.setEnabled(false);
        }

        tryAgain.setVisibility(View.GONE);
        timerLayout.setVisibility(View.VISIBLE);

        // The timer is given the timer layout, the retry row and the label, so it can update the
        // text and swap the views back when it finishes.
        countDownTimer = new RequestCountDownTimer(startTime, interval, timerLayout,
                tryAgain, timerText);

        countDownTimer.start();
    }

    private void doBootUp() {
        SCLogsManager.getSCLogger().logInfo("booting on NocuesFragment: ");

        // A second gate after the socket check: the spot list is requested only when the network
        // is also connected; otherwise an error is logged.
        if (NetworkUtils.isNetworkConnected()) {
            fetchChannelList();
        } else {
            SCLogsManager.getSCLogger().logError("Network is not connected");
        }
    }

    /**
     * The bus may call this off the main thread, so the view work is posted to the UI thread.
     */
    @Subscribe
    public void onFetchChannelInfo(SpotListReceivedEvent event) {
        runOnUIThread(() -> onSpotListReceived(event));
    }

    /**
     * The SSID is saved and the row re-enabled even when the event is null or the list is empty.
     * The channel list loads only for a non-empty list, and the progress dialog is dismissed in
     * every case.
     */
    private void onSpotListReceived(SpotListReceivedEvent event) {
        PreferenceManager.saveSSID(GarriVikUtils.getCurrentSSID(getActivity()));
        tryAgain.setEnabled(true);

        if (null != event) {
            List<Spot> spotList = event.getSpotsInfo();
            if (null != spotList && spotList.size() > 0) {
                ((BaseActivity) getActivity()).loadChannelList();
            }
        }
        ((BaseActivity) getActivity()).dismissProgressDialog();
    }

    /**
     * Shows the progress dialog, then saves the location only when the SSID, the location and the
     * GPS provider are all present. A failure while checking GPS counts as disabled, and any other
     * exception is logged.
     */
    public void fetchChannelList(Location location, String ssid, boolean hasCodeFence) {
        try {
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = false;
            try {
                isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ignore) {
            }
            ((BaseActivity) getActivity()).showProgressDialog("/v2/channels");
            if (null != ssid) {
                if (null != location && isGPSEnabled) {
                    PreferenceManager.saveFetchedChannelsLocation(location);
                } else {
                    SCLogsManager.getSCLogger().logError("location is null");
                }
            } else {
                SCLogsManager.getSCLogger().logError("ssid is null");
            }

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Subscribe
    public void onConnectionBack(ConnectionLossEvent connectionLossEvent) {
    }

    @Subscribe
    public void loaderTimeout(LoaderTimeOutEvent loaderTimeOutEvent) {

    }

    public void fetchChannelList() {
        // The call is skipped when SpotApiService has no instance.
        if (SpotApiService.getInstance() != null)
            SpotApiService.getInstance().getSpotList();
    }

    @Subscribe
    public void onSocketStatus(SocketConnectionEvent socketModel) {
        // Only action value 1 triggers a boot; other socket events are ignored.
        if (socketModel.getAction() == 1)
            doBootUp();
    }

}
