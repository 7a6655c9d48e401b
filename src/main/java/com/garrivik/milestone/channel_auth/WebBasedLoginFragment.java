/*
 * Shows the login web page whose URL is stored in PreferenceManager, in the web container
 * inherited from BaseWebBasedLoginFragment. When a FetchEnterpriseChannelInfoEvent arrives on the
 * Otto bus, it takes the first spot from that event and asks the hosting HomeActivity to load it.
 * The user-by-token handler and the lifecycle overrides only delegate to the base class.
 */
package com.garrivik.milestone.channel_auth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.core.spot.SpotUtil;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.events.FetchUserByTokenEvent;
import com.garrivik.milestone.events.socketio.FetchEnterpriseChannelInfoEvent;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.thumbsignin.ThumbSigininRegisterFragment;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.web_auth.BaseWebBasedLoginFragment;

import com.squareup.otto.Subscribe;

public class WebBasedLoginFragment extends BaseWebBasedLoginFragment {

    public WebBasedLoginFragment() {
        //Required empty public constructor
    }

    private void loadChannelHomePage() {
        // Wraps loadFirstSpot in a Thread object and hands it to the inherited runOnUIThread.
        runOnUIThread(new Thread(this::loadFirstSpot));
    }

    private void loadFirstSpot() {
        // Only the first stored spot is used, and the null check covers only a null first entry.
        Spot spot = SpotUtil.getInstance().getSpots().get(0);
        if(spot != null) {
            Logger.d("SOCKET_MESSAGE", "spot_info "+spot.toString());
            // getActivity() is null once the fragment is detached; the cast needs the host to be a
            // HomeActivity or it throws ClassCastException.
            if(getActivity() != null) {
                ((HomeActivity)getActivity()).loadSpotNormally(spot, null);
            }
        }
    }

    @Override
    public void loadSpot(FetchEnterpriseChannelInfoEvent fetchEnterpriseChannelInfoEvent) {
        // Same flow as loadFirstSpot, but the spot comes from the event's own spot list rather
        // than from SpotUtil.
        Spot spot = fetchEnterpriseChannelInfoEvent.getSpotInfoList().get(0);
        if(spot != null && getActivity() != null) {
            Logger.d("SOCKET_MESSAGE", "spot_info "+spot.toString());
            ((HomeActivity)getActivity()).loadSpotNormally(spot, null);
        }
    }

    private void deRegisterThumbSignIn(String channelId) {
    }

    private void loadThumbsigninRegisterFragment(String channelId) {
        ThumbSigininRegisterFragment thumbSigininRegisterFragment = new ThumbSigininRegisterFragment();
        Bundle bundle = new Bundle();
        // The arguments carry fromLogin=true and the channelId. FragmentUtils gets the class and
        // this bundle, not the instance built above.
        bundle.putBoolean("fromLogin", true);
        bundle.putString("channelId", channelId);
        thumbSigininRegisterFragment.setArguments(bundle);
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragment(getActivity(), ThumbSigininRegisterFragment.class
            , bundle, false);
        }
    }


    @Override public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so that the inherited webContainer already exists when
        // the URL is loaded.
        webContainer.loadUrl(PreferenceManager.getLoginUrl());
    }

    /**
     * Otto calls this for each posted channel info event while the fragment is registered on the
     * bus.
     */
    @Subscribe
    public void onFetchEnterpriseChannelInfo(FetchEnterpriseChannelInfoEvent channelInfoEvent) {
        loadSpot(channelInfoEvent);
    }

    @Override
    @Subscribe
    public void onFetchUserInfoByToken(FetchUserByTokenEvent fetchUserByTokenEvent) {
        super.onFetchUserInfoByToken(fetchUserByTokenEvent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }
}
