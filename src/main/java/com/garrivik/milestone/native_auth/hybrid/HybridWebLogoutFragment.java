/*
 * Loads the stored logout URL in a WebView and, when the logout navigation is intercepted, marks
 * the user signed out and asks the server for a fresh login URL for the tenant domain. The answer
 * comes back on the bus as GetLoginURLbyDomain, whose handler clears local data and rebuilds the
 * task with HomeActivity beneath the current intent, flagged to open sign-in at the returned link.
 * Bus registration lasts from attach to detach, which bounds when that handler can run.
 */
package com.garrivik.milestone.native_auth.hybrid;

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

import androidx.core.app.TaskStackBuilder;

import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.GetLoginURLbyDomain;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.ClearInfoUtil;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import com.squareup.otto.Subscribe;

import org.json.JSONObject;

public class HybridWebLogoutFragment extends BaseFragment {

    private ProgressBar mProgressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Unregistering first avoids a double subscription on repeated attaches; the empty
            // catch absorbs Otto's exception when nothing was registered.
            BusProvider.getInstance().unregister(this);
        } catch (Exception ex) {
        }
        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.fragment_channel_login_web, container, false);
        try {
            WebView corridorWebView = rootView
                    .findViewById(R.id.corridorWebView);
            corridorWebView.getSettings().setJavaScriptEnabled(true);
            corridorWebView.getSettings().setAllowFileAccess(true);


            mProgressBar = (ProgressBar) rootView
                    .findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            // Starting at 30 shows the bar filled part way before the page reports any progress.
            mProgressBar.setProgress(30);

            setupActionBar();
            String redirectUrl = PreferenceManager.getLogoutUrl();
            corridorWebView.loadUrl(redirectUrl);
            corridorWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onLoadResource(WebView view, String url) {

                    super.onLoadResource(view, url);
                    // The bar only moves once the WebView passes 30, so early values keep the
                    // starting fill.
                    if (view.getProgress() > 30) {
                        mProgressBar.setProgress(view.getProgress());
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    mProgressBar.setVisibility(View.VISIBLE);
                    // Each new page resets the bar to the same starting fill.
                    mProgressBar.setProgress(30);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    if (url.contains("")) {
                        // In this branch the navigation is consumed and not loaded; the sign-in
                        // flag and auth type are cleared first.
                        Logger.d("logged out successfully");
                        PreferenceManager.setUserLogedIn(false);
                        PreferenceManager.clearCustomAuthType();

                        // here send request to get login url another time
                        if (isAdded() && getActivity() != null) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("tenantDomain", Utils.getTenantDomain());
                                jsonObject.put("app", "com.pramati.garrivik");
                                // The reply arrives on the bus as GetLoginURLbyDomain.
                                SpotApiService.getInstance().getWSO2LoginUrlByDomain(jsonObject);
                            } catch (Exception e) {
                                Logger.d(e.getMessage());
                            }

                        }
                        return true;
                    } else {
                        view.loadUrl(url);
                        return false;
                    }

                }

            });

        } catch (Exception e) {
            Logger.e(e);
        }
        return rootView;
    }

    /**
     * Unregister the View BUS event
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logError("Exception while UnRegistering bus: ");
        }
    }

    @Subscribe
    public void getLoginURLbyDomain(GetLoginURLbyDomain getLoginURLbyDomain) {
        if (getLoginURLbyDomain != null) {
            // Stored data is cleared through a background task before the task stack is rebuilt.
            GarriVikBackgroundThread.runHeavyWeightTask(ClearInfoUtil::clearData);
            // The current intent is reused: its action is reset and sign-in extras are added, with
            // the returned link as tenant_domain_url.
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                intent.setAction("");
                intent.putExtra("IS_FROM_CONTENT_SHARING", false);
                intent.putExtra("normal_start", true);
                intent.putExtra("loadSignIn", true);
                intent.putExtra("tenant_domain_url", getLoginURLbyDomain.getRedirectLink());
                intent.putExtra("BUNDLE_RESTART_OFFLINE", true);
            }
            // HomeActivity is placed first and the modified intent on top of it, and
            // startActivities launches both.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getActivity());
            stackBuilder.addNextIntent(new Intent(getActivity(), HomeActivity.class));
            stackBuilder.addNextIntent(getActivity().getIntent());
            stackBuilder.startActivities();
            return;
        }
    }

    private void leaveCurrentChannel() {
        // Leaving needs both the saved hybrid channel id and the user id; if either is missing
        // only an error is logged.
        String channelDBId = PreferenceManager.getWso2ChannelId();
        String userDBId = PreferenceManager.getUserId();
        if (channelDBId != null && userDBId != null) {
            SCLogsManager.getSCLogger().logInfo("ChannelDBId: " + channelDBId + "Leaving channel with request: " + userDBId);
            SpotApiService.getInstance().leaveSpot(channelDBId, false);
        } else {
            SCLogsManager.getSCLogger().logError("channelDbid and UserDbId is null while leaving the channel");
        }


    }
}
