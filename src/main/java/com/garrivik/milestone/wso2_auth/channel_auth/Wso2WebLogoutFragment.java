/*
 * Loads the stored logout URL in a WebView and, when the first page finishes, clears local data
 * and restarts HomeActivity in sign-in mode. A progress bar starts at a fixed floor and only moves
 * up as the page loads. The fragment also listens on the bus for a fetch-user-by-mail result,
 * posts a boot-up state and either stores the returned user's details or fills in a device-based
 * user. Bus registration spans onAttach to onDetach.
 */
package com.garrivik.milestone.wso2_auth.channel_auth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.bootup.event.BootUpStateEvent;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.socketio.OnFetchUserByMailEvent;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.ClearInfoUtil;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class Wso2WebLogoutFragment extends BaseFragment {
    /**
     * Floor value for the progress bar. Reported progress at or below it leaves the bar unchanged.
     */
    private static final int START_PROGRESS_VALUE = 30;
    final String TAG = "CorridorLogin";
    /**
     * Response code compared against in onFetchUserByMail to choose BootUpStateEvent(2).
     */
    public String updateResponseCode = "426";
    WebView webContainer;
    ProgressBar mProgressBar;
    /**
     * Guards onPageFinished so the clean-up and restart run once, even if several pages finish.
     */
    boolean loaded = false;
    private Drawable mActionBarBackgroundDrawable;
    private UserCreate userCreate;
    String loadUrlDomain = null;

    private void createNewUser(UserCreate user) {
        Logger.d(TAG, "createNewUser");
        SCLogsManager.getSCLogger().logInfo(TAG + ": createNewUser");
        if (getActivity() != null) {
            String userDeviceToken = SpotHomeUtilsMemoryCache.getInstance().getAndroidToken();
            SCLogsManager.getSCLogger().logWarn("No user found");
            String userName = PreferenceManager.getPrefUniqueId(getActivity());
            if (user == null) {
                user = new UserCreate();
            }
            user.setEmail(userName + "@device.example");
            user.setName(Build.MODEL);
            if (userDeviceToken != null) {
                user.setAndroidToken(userDeviceToken);
            }
        } else {
            SCLogsManager.getSCLogger().logError(TAG + "activity is null");
        }
    }

    /**
     * Returns the host between "//" and the next "/", or null if that slice throws.
     */
    private String getDomain(String url) {
        try {
            int startIndex = url.indexOf("//") + 2;
            int endIndex = url.indexOf('/', startIndex);
            return url.substring(startIndex, endIndex);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks that both stored ids are present and logs the leave request. A missing id is logged
     * as an error and the method stops.
     */
    private void leaveCurrentChannel() {
        String channelDbId = PreferenceManager.getChannelDBId();
        String userDbId = PreferenceManager.getUserId();
        if (channelDbId == null || userDbId == null) {
            SCLogsManager.getSCLogger().logError("channelDbid and UserDbId is null while leaving the channel");
            return;
        }
        SCLogsManager.getSCLogger().logInfo("ChannelDBId: " + channelDbId + "Leaving channel with request: " + userDbId);
    }

    /**
     * Copies the server user's id, analytics flag, names, phone, email and log level into
     * preferences. Then, if a push token is cached, it builds an update request from the saved id
     * and that token and logs it.
     */
    private void setUserInfo(UserCreate user) {
        Logger.d(TAG, "setUserInfo");
        SCLogsManager.getSCLogger().logInfo(TAG + ": setUserInfo");
        PreferenceManager.saveUserId(user.get_id());
        PreferenceManager.saveAnalyticsEnabled(user.isAnalyticsEnabled());
        PreferenceManager.saveUserName(user.getFirstName(), user.getLastName(), user.getName());
        PreferenceManager.setMobileNumber(user.getMobileNumber());
        PreferenceManager.setEmail(user.getEmail());
        PreferenceManager.setUserLogLevel(user.getLogLevel());
        SCLogsManager.getSCLogger().logInfo("New User Created");

        if (getActivity() != null) {
            String userCurrentToken = SpotHomeUtilsMemoryCache.getInstance().getAndroidToken();
            if (userCurrentToken == null) {
                SCLogsManager.getSCLogger().logError("UserCurrentToken is null : ");
            } else {
                UserCreate request = new UserCreate();
                request.set_id(PreferenceManager.getUserId());
                request.setAndroidToken(userCurrentToken);
                SCLogsManager.getSCLogger().logInfo("Update user device token ", request);
            }
        } else {
            SCLogsManager.getSCLogger().logError(TAG + " activity is null");
        }
    }

    /**
     * Parses the query of a URL that java.net.URL accepts; other schemes raise
     * MalformedURLException. A URL with no query gives an empty map. A pair without "=" maps to
     * "", so "a=1&b" gives {a="1", b=""}, and a repeated key keeps its last value.
     */
    public static Map<String, String> splitQuery(String url) throws
            UnsupportedEncodingException, MalformedURLException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String query = new URL(url).getQuery();
        if (query == null) {
            return query_pairs;
        }
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            if (idx < 0) {
                query_pairs.put(URLDecoder.decode(pair, "UTF-8"), "");
                continue;
            }
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unregistering first, with any failure caught, keeps a re-attached fragment from being
        // registered twice.
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError("Exception while UnRegistering bus: ");
        }
        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = null;
        try {
            rootView = inflater.inflate(R.layout.fragment_channel_login_web, container, false);
            webContainer = rootView.findViewById(R.id.corridorWebView);
            webContainer.getSettings().setJavaScriptEnabled(true);
            webContainer.getSettings().setAllowFileAccess(true);
            mProgressBar = rootView.findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            // The bar starts at the floor value so the user sees activity before the logout page
            // reports progress.
            mProgressBar.setProgress(START_PROGRESS_VALUE);
            setupActionBar();
            // The address comes from preferences, so the logout page depends on what sign-in
            // stored.
            String url = PreferenceManager.getLogoutUrl();
            webContainer.loadUrl(url);

            webContainer.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                    // Only progress above the floor is shown, so the bar never moves backwards
                    // below 30.
                    if (view.getProgress() > START_PROGRESS_VALUE) {
                        mProgressBar.setProgress(view.getProgress());
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Logout redirects can finish several pages, but only the first finish
                    // triggers the clean-up and restart.
                    if (loaded) {
                        return;
                    }
                    loaded = true;
                    leaveCurrentChannel();
                    ClearInfoUtil.clearData();
                    if(getActivity()!= null)
                    {
                        // CLEAR_TOP with NEW_TASK brings up HomeActivity with the activities above
                        // it removed, and "loadSignIn" asks it to show sign-in.
                        android.content.Intent homeIntent = new android.content.Intent(getActivity(), HomeActivity.class);
                        homeIntent.putExtra("loadSignIn", true);
                        homeIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(homeIntent);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Each new page resets the bar to the floor and shows it again.
                    super.onPageStarted(view, url, favicon);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(START_PROGRESS_VALUE);
                }
            });
        } catch (Exception e) {
            Logger.d("CSLOGIN", e.getMessage());
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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

    @Subscribe
    public void onFetchUserByMail(OnFetchUserByMailEvent event) {
        Logger.d(TAG, "FetchUserByMail");
        SCLogsManager.getSCLogger().logInfo(TAG + ": FetchUserByMail");
        // Marks the modification time in whole seconds, e.g. 12,345,678 ms is stored as 12,345.
        String responseCode = event.getResponseCode();
        PreferenceManager.setUserModifiedTime(System.currentTimeMillis() / 1000);
        userCreate = event.getUserCreate();
        // A response code equal to updateResponseCode posts state 2 and skips the user handling.
        // Any other code, including null, posts state 3.
        if (responseCode != null && responseCode.equals(updateResponseCode)) {
            BusProvider.getInstance().post(new BootUpStateEvent(2));
        } else {
            BusProvider.getInstance().post(new BootUpStateEvent(3));
            if (getActivity() != null) {
                // A returned user with an id is saved to preferences. Otherwise a device-based
                // user is filled in, which also covers a null user.
                if (userCreate != null && userCreate.get_id() != null) {
                    setUserInfo(userCreate);
                } else {
                    createNewUser(userCreate);
                }
            } else {
                SCLogsManager.getSCLogger().logError("getActivity is null : ");
            }
        }
        // Runs on every event, whichever branch was taken.
        UserService.getInstance().resetPushNotification();
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
    }
}
