/*
 * Signs the user out by loading the saved logout URL in a WebView and, when a page finishes,
 * tearing down local state: leaving the current channel, clearing stored data and the Firebase
 * instance id on background tasks, marking the user logged out and restarting HomeActivity. A
 * progress bar held at 30 or above tracks the load, and the fragment is registered on the event
 * bus from onAttach to onDetach.
 */
package com.garrivik.milestone.web_auth;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.firebase.iid.FirebaseInstanceId;
import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.ClearInfoUtil;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.io.IOException;

public class WebBasedLogoutFragment extends BaseFragment
{

    private ProgressBar mProgressBar;

    /**
     * Sends a leave request only when both the channel id and user id are stored; the user id is
     * only logged, and leaveSpot is passed false.
     */
    private void leaveCurrentChannel()
    {
        final String channelDBId = PreferenceManager.getChannelDBId();
        final String userId = PreferenceManager.getUserId();
        if (channelDBId != null && userId != null)
        {
            SCLogsManager.getSCLogger().logInfo("ChannelDBId: " + channelDBId + "Leaving channel with request: " + userId);
            SpotApiService.getInstance().leaveSpot(channelDBId, false);
        } else
        {
            SCLogsManager.getSCLogger().logError("channelDbid and UserDbId is null while leaving the channel");
        }
    }

    /**
     * deleteInstanceId is a blocking call that can throw IOException, so it runs as a background
     * task; a failure is logged as a warning and logout carries on.
     */
    public void clearFirebaseInstanceId()
    {
        GarriVikBackgroundThread.runHeavyWeightTask(() -> {
            try
            {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e)
            {
                SCLogsManager.getSCLogger().logWarn("Error while deleting Firebase instance id");
                SCLogsManager.getSCLogger().logWarn(e);
            }
        });
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // Unregistering first, with any exception ignored, keeps a repeated attach from
            // leaving a second registration behind.
            BusProvider.getInstance().unregister(this);
        }catch (Exception exp){}
        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View root = inflater.inflate(R.layout.fragment_channel_login_web, container, false);
        try
        {
            final WebView webView = root.findViewById(R.id.corridorWebView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            mProgressBar = root.findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            // Starting at 30 shows movement before the WebView reports any progress of its own.
            mProgressBar.setProgress(30);
            setupActionBar();
            webView.loadUrl(PreferenceManager.getLogoutUrl());
            webView.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onLoadResource(WebView view, String url)
                {
                    super.onLoadResource(view, url);
                    // Values at or below 30 are ignored so the bar never drops under its start: 20
                    // leaves it at 30, while 65 moves it to 65.
                    if (view.getProgress() > 30)
                    {
                        mProgressBar.setProgress(view.getProgress());
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url)
                {
                    super.onPageFinished(view, url);
                    // onPageFinished fires for each finished page, so a logout flow that passes
                    // through several pages repeats these steps for each one.
                    leaveCurrentChannel();
                    // Data clearing runs off the UI thread and may still be running when
                    // HomeActivity starts.
                    GarriVikBackgroundThread.runHeavyWeightTask(ClearInfoUtil::clearData);
                    PreferenceManager.setUserLogedIn(false);
                    clearFirebaseInstanceId();
                    // The restart is skipped once the fragment has left its activity, since
                    // starting an activity needs one.
                    if (isAdded() && getActivity() != null)
                    {
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        // NEW_TASK with CLEAR_TOP removes activities above an existing
                        // HomeActivity, and the normal_start extra is set to true for it to read.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("normal_start", true);
                        startActivity(intent);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon)
                {
                    super.onPageStarted(view, url, favicon);
                    // Each new page shows the bar again and resets it to 30.
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(30);
                }
            });
        } catch (Exception exp)
        {
            Logger.e(exp);
        }
        return root;
    }


    @Override
    public void onDetach()
    {
        super.onDetach();
        try
        {
            BusProvider.getInstance().unregister(this);
        }catch (Exception exp)
        {
            SCLogsManager.getSCLogger().logError("Exception while UnRegistering bus: ");
        }
    }

}
