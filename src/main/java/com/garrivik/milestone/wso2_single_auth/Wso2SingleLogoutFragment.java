/*
 * Signs the user out by loading the stored logout URL in a WebView, then wiping local state and
 * restarting the app's task. The WebViewClient moves a progress bar that starts at 30. On resource
 * loads it clears app data and the Firebase instance id in the background, then rebuilds a
 * HomeActivity stack with the current intent on top. It marks the user logged out when a page
 * finishes. Bus registration follows attach and detach.
 */
package com.garrivik.milestone.wso2_single_auth;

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

public class Wso2SingleLogoutFragment extends BaseFragment {


	private ProgressBar mProgressBar;

	/**
	 * Needs both the stored channel id and the user id, though only the channel id is sent with
	 * the leave request. If either is null, only an error is logged.
	 */
	private void leaveCurrentChannel() {

		String channelDbId = PreferenceManager.getWso2ChannelId();
		String userDbId = PreferenceManager.getUserId();
		if (channelDbId == null
				|| userDbId == null) {
			SCLogsManager.getSCLogger().logError("channelDbid and " +
					"UserDbId is null while leaving the channel");

		} else {

			SCLogsManager.getSCLogger().logInfo("ChannelDBId: " + channelDbId
					+ "Leaving channel with request: " + userDbId);

			SpotApiService.getInstance().leaveSpot(channelDbId, false);


		}
	}

	public void clearFirebaseInstanceId() {
		// deleteInstanceId does blocking network I/O, so it runs through the heavy-weight
		// background runner. An IOException is logged as a warning and otherwise ignored.
		GarriVikBackgroundThread.runHeavyWeightTask(()->{
			try {
				final FirebaseInstanceId fcmInst = FirebaseInstanceId.getInstance();
				fcmInst.deleteInstanceId();
			} catch (IOException e) {
				SCLogsManager.getSCLogger().logWarn("Error while deleting Firebase instance id");
				SCLogsManager.getSCLogger().logWarn(e);
			}
		});

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_channel_login_web, container, false);
		try {
			WebView openIdpLogin = (WebView) view.findViewById(R.id.corridorWebView);
			openIdpLogin.getSettings().setJavaScriptEnabled(true);
			openIdpLogin.getSettings().setAllowFileAccess(true);
			mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			mProgressBar.setVisibility(View.VISIBLE);
			// Starts the bar at 30 percent so it shows movement before the first progress report.
			mProgressBar.setProgress(30);
			setupActionBar();
			openIdpLogin.loadUrl(PreferenceManager.getLogoutUrl());
			openIdpLogin.setWebViewClient(new WebViewClient() {

				@Override
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
					// Progress is copied only once it exceeds 30, e.g. 20 leaves the bar at 30 and
					// 55 moves it to 55.
					if (view.getProgress() > 30) {
						mProgressBar.setProgress(view.getProgress());
					}
					// isAdded and the null check keep the getActivity calls below from running on
					// a detached fragment.
					if (url.contains("") && isAdded() && getActivity() != null) {

						GarriVikBackgroundThread.runHeavyWeightTask(ClearInfoUtil::clearData);
						clearFirebaseInstanceId();

						// The current intent gets restart extras (normal_start and
						// BUNDLE_RESTART_OFFLINE true, loadSignIn and IS_FROM_CONTENT_SHARING
						// false) before it becomes the top of the new stack.
						Intent intent = getActivity().getIntent();
						if (null != intent) {
							intent.setAction("");
							intent.putExtra("IS_FROM_CONTENT_SHARING", false);
							intent.putExtra("normal_start", true);
							intent.putExtra("loadSignIn", false);
							intent.putExtra("BUNDLE_RESTART_OFFLINE", true);
						}
						// Builds a stack of a fresh HomeActivity with the rewritten intent above
						// it, and starts both at once.
						TaskStackBuilder stackBuilder = TaskStackBuilder.create(getActivity());
						stackBuilder.addNextIntent(new android.content.Intent(getActivity(), HomeActivity.class));
						stackBuilder.addNextIntent(getActivity().getIntent());
						stackBuilder.startActivities();
					}
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// The logged-in flag is cleared whenever any page finishes, including every
					// page of the logout flow.
					PreferenceManager.setUserLogedIn(false);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// Each new page resets the bar to visible at 30.
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.setProgress(30);
				}

			});

		} catch (Exception ex) {
			Logger.e(ex);
		}
		return view;
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Unregisters before registering, ignoring the exception raised when the fragment is not
		// yet registered, so a repeated attach ends with a single registration.
		try {
			BusProvider.getInstance().unregister(this);
		} catch (Exception e) {
			// not registered yet
		}
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			BusProvider.getInstance().unregister(this);
		} catch (Exception e) {
			SCLogsManager.getSCLogger().logError("Exception while UnRegistering bus: ");
		}
	}
}
