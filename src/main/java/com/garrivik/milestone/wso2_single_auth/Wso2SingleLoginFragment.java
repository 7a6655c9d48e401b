/*
 * Runs single sign-on login inside a WebView and turns a successful callback into an app session.
 * onViewCreated loads the stored login URL. The WebViewClient loads every navigation itself, sends
 * the failure callback back to the login page, and watches resource loads for the success
 * callback, whose query carries the token. The token is saved to preferences and the database,
 * then fetchUserInfo starts a chain over the event bus: the user-by-token handler requests the
 * channel's spot, and the fetched-spot handler passes it to HomeActivity. Those handlers depend on
 * the bus registration made in onAttach and dropped in onDetach.
 */
package com.garrivik.milestone.wso2_single_auth;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.data.DBUtil;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.spot.SpotUtil;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.OnUserByTokenEvent;
import com.garrivik.milestone.events.socketio.FetchChannelById;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.thumbsignin.ThumbSigininRegisterFragment;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.wso2_auth.channel_auth.Wso2WebLoginFragment;
import com.garrivik.milestone.wso2_auth.registration_signin.signin.WSO2ForgotUsernameFragment;

import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Wso2SingleLoginFragment extends BaseFragment {
    private static final String TAG = "ChannelLoginWeb";
    public WebView webContainer;
    private ProgressBar mProgressBar;
    private SCTextView userInfoText;
    private ProgressBar circleProgressBar;
    private String updateResponseCode = "426";
    /**
     * Path part of each URL navigated to in this WebView, in order. It is used to spot a return to
     * a path already visited, and the back key pops its last entry.
     */
    private List<String> mLoadedUrls = new ArrayList<>();
    /**
     * Set when a visited path repeats; onPageFinished consumes it to clear WebView history once
     * the new page has loaded.
     */
    private boolean mShouldClearHistory = false;


    private void showGettingSpotInfo() {
        userInfoText.setText(getString(R.string.getting_spot_info));
    }

    /**
     * Starts the token lookup without returning anything; onFetchUserInfoByToken is the bus
     * handler for the OnUserByTokenEvent type. Nothing happens once the fragment has no activity.
     */
    private void fetchUserInfo() {
        Logger.d("fetchUserInfo");
        SCLogsManager.getSCLogger().logInfo("fetchUserInfo");
        if (getActivity() != null) {
            userInfoText.setText(BaseConstants.CHECKING_YOUR_TOKEN_INFO);
            UserService.getInstance().fetchWSO2UserByToken(PreferenceManager.getAppToken());
        }
    }

    private String getPathUrl(String url) {
        String path = url;
        try {
            path = new URL(url).getPath();
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return path;
    }

    /**
     * Hands loadFirstSpot to runOnUIThread because it touches the host activity.
     */
    private void loadChannelHomePage() {
        runOnUIThread(new Thread(this::loadFirstSpot));
    }

    /**
     * Passes the tenant to the forgot-username screen under the tenantDomain key.
     */
    private void loadForgotUserNameFragment(String tenantDomain) {
        Bundle bundle = new Bundle();
        bundle.putString("tenantDomain", tenantDomain);
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragment(getActivity(),
                    WSO2ForgotUsernameFragment.class, bundle, true);
        }
    }

    /**
     * FragmentUtils receives the class and this bundle, so fromLogin and channelId reach the new
     * screen through the bundle.
     */
    private void loadThumbsigninRegisterFragment(String channelId) {
        Fragment fragment = new ThumbSigininRegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromLogin", true);
        bundle.putString("channelId", channelId);
        fragment.setArguments(bundle);
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragment(getActivity(),
                    ThumbSigininRegisterFragment.class, bundle, false);
        }
    }

    /**
     * Copies the fetched user profile into preferences, then syncs the push token with the server.
     */
    private void setUserInfo(UserCreate user) {
        Logger.d(TAG, "setUserInfo");
        SCLogsManager.getSCLogger().logInfo(TAG + ": " + "setUserInfo");
        PreferenceManager.saveUserId(user.get_id());
        if (ObjectHelper.isEmpty(user.getFirstName()) && ObjectHelper.isEmpty(user.getLastName())) {
            PreferenceManager.saveUserName(user.getName());
        } else
            PreferenceManager.saveUserName(user.getFirstName() + " " + user.getLastName());
        PreferenceManager.setGroupChecked(user.getChatNotifications().isGroup());
        PreferenceManager.setOneOnOneChecked(user.getChatNotifications().isOneOne());
        PreferenceManager.saveAnalyticsEnabled(user.isAnalyticsEnabled());
        PreferenceManager.saveUserName(user.getFirstName(), user.getLastName(),
                user.getFirstName() + " " + user.getLastName());
        PreferenceManager.setMobileNumber(user.getMobileNumber());
        PreferenceManager.setEmail(user.getEmail());
        PreferenceManager.setUserLogLevel(user.getLogLevel());
        SCLogsManager.getSCLogger().logInfo("New User Created");
        if (getActivity() != null) {
            String userCurrentToken = SpotHomeUtilsMemoryCache.getInstance().getAndroidToken();
            // A null cached token, or one equal (ignoring case) to the server copy, needs no
            // update. Only a differing token leads to an updateUser call that carries just the
            // user id and the new token.
            if (userCurrentToken == null || userCurrentToken.equalsIgnoreCase(user.getAndroidToken())) {
                SCLogsManager.getSCLogger().logError("UserCurrentToken is null : ");
            } else {
                UserCreate userUpdate = new UserCreate();
                userUpdate.set_id(PreferenceManager.getUserId());
                userUpdate.setAndroidToken(userCurrentToken);
                SCLogsManager.getSCLogger().logInfo("Update user device token ", userUpdate);
                UserService.getInstance().updateUser(userUpdate);
            }


        } else {
            SCLogsManager.getSCLogger().logError("ChannelLoginWeb activity is null");
        }
    }

    /**
     * Splits a URL's encoded query into decoded key/value pairs, kept in their original order; a
     * repeated key keeps its last value. Each pair is cut at its first '=', so a=b=c gives key a
     * and value b=c. A pair without '=' makes substring throw, and a URL with no query makes split
     * fail on null; the caller catches both.
     */
    private Map<String, String> splitQuery(String url) throws UnsupportedEncodingException, MalformedURLException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String queryString = Uri.parse(url).getEncodedQuery();
        String[] pairs = queryString.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything after inflation sits in one try block. A setup failure is logged and the
        // inflated view is still returned, possibly with no WebViewClient installed.
        View rootView = inflater.inflate(R.layout.fragment_channel_login_web, container, false);
        try {
            webContainer = (WebView) rootView.findViewById(R.id.corridorWebView);
            webContainer.getSettings().setJavaScriptEnabled(true);
            webContainer.getSettings().setAllowFileAccess(true);
            mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            userInfoText = rootView.findViewById(R.id.user_info_text);
            circleProgressBar = rootView.findViewById(R.id.circle_progressBar);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins((int) DeviceDimensionsHelper.convertDpToPixel(5, getActivity()), 0, 0, 0);
            params.setMarginStart((int) DeviceDimensionsHelper.convertDpToPixel(5, getActivity()));
            params.setMarginEnd(0);
            setupActionBar();
            // Back key presses reach handleBackKey while the WebView has focus.
            webContainer.setOnKeyListener((View v, int keyCode, KeyEvent event) -> handleBackKey(v, keyCode, event));
            // Seeds the history with the login page's path, so a later return to the login page
            // counts as a repeat.
            mLoadedUrls.add(getPathUrl(PreferenceManager.getLoginUrl()));
            webContainer.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    String urlToBeLoaded = url;
                    if (url.contains("com.pramati.garrivik://cas/success")) {
                        Logger.d("TOKEN", "TOKEN Recevied shouldOverrideUrlLoading");
                    } else if (url.contains("com.pramati.garrivik://cas/fail")) {
                        urlToBeLoaded = PreferenceManager.getLoginUrl();
                    }
                    String curentPathUrl = getPathUrl(url);
                    // A path seen before means the user has come round again, e.g. login, consent,
                    // login. The list is emptied, then the current path is added, and history is
                    // cleared once the page finishes so Back cannot walk into the earlier pages.
                    if (mLoadedUrls.contains(curentPathUrl)) {
                        mShouldClearHistory = true;
                        mLoadedUrls.clear();
                    }
                    mLoadedUrls.add(curentPathUrl);
                    webView.loadUrl(urlToBeLoaded);
                    return true;
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    Logger.d("URL -------->" + url);
                    // Hides the linear bar once page progress reaches 80 of 100, e.g. 85 hides it
                    // and 60 shows it.
                    if (view.getProgress() >= 80) {
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(view.getProgress());

                    // The success callback's query is expected to hold channelId, ticket and
                    // token; e.g. ...success?channelId=c1&ticket=t1&token=abc gives c1, t1 and
                    // abc.
                    if (url.startsWith("com.pramati.garrivik://cas/success")) {
                        Map<String, String> params = null;
                        try {
                            params = splitQuery(url);
                        } catch (Exception e) {
                            Logger.e(e);
                        }
                        String ticket = "";
                        String ChannelIdSpot = "";
                        if (params != null && params.size() > 0) {
                            ChannelIdSpot = params.get("channelId");
                            ticket = params.get("ticket");
                        }

                        Logger.d("ChannelId: " + ChannelIdSpot);
                        Logger.d("ticket: " + ticket);
                        Logger.d("onPageFinished: " + url);
                        // If parsing failed, params is null and the token is everything after the
                        // first '=' in the URL, e.g. ...success?token=abc gives abc. If parsing
                        // succeeded but the query has no token key, the value is null.
                        String cookie = params == null ? url.substring(url.indexOf("=") + 1) : params.get("token");
                        PreferenceManager.setUserLogedIn(true);
                        // The token is stored both as the app token, which fetchUserInfo reads,
                        // and in the database under the stored channel id.
                        PreferenceManager.saveAppToken(cookie);
                        DBUtil.getInstance().saveTokenForSpot(PreferenceManager.getWso2ChannelId(), cookie);
                        // Swaps the WebView for a splash background with a spinner and status text
                        // while the token is checked.
                        webContainer.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                        circleProgressBar.setVisibility(View.VISIBLE);
                        userInfoText.setVisibility(View.VISIBLE);
                        userInfoText.setText(BaseConstants.CHECKING_YOUR_TOKEN_INFO);
                        ColoriseUtil.coloriseText(userInfoText, AppTheme.getInstance(userInfoText.getContext()).getWhiteTextColor());
                        rootView.setBackgroundResource(R.drawable.splash);
                        fetchUserInfo();
                    } else {
                        try {
                            // Any other resource URL is split at '?' into path and query. A URL
                            // without '?' makes the substring on the next line throw; that is
                            // logged as a warning and otherwise ignored.
                            String querystring = url.substring(url.indexOf("?") + 1);
                            Map<String, String> params = Wso2WebLoginFragment.splitQueryWorkspace(querystring);
                            String urlPath = url.substring(0, url.indexOf("?"));
                            String tenantDomain;

                            if (urlPath.equalsIgnoreCase("")) {
                                tenantDomain = params.get("tenantDomain");
                                loadForgotUserNameFragment(tenantDomain);
                            }
                        } catch (Exception e) {
                            SCLogsManager.getSCLogger().logWarn(e);
                        }
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Clearing only after the page finishes leaves the page just loaded as the one
                    // remaining history entry.
                    if (mShouldClearHistory) {
                        mShouldClearHistory = false;
                        webContainer.clearHistory();
                    }
                }

            });
        } catch (Exception ex) {
            Logger.e(ex);
        }
        return rootView;
    }

    /**
     * Consumes Back only on key release and only while the WebView has history. It drops the
     * latest recorded path to match goBack. Every other event, including the key-down of Back,
     * returns false.
     */
    private boolean handleBackKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (webContainer.canGoBack()) {
                if (mLoadedUrls.size() > 0) {
                    mLoadedUrls.remove(mLoadedUrls.size() - 1);
                }
                webContainer.goBack();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here, after onCreateView has installed the WebViewClient and the back-key
        // listener.
        webContainer.loadUrl(PreferenceManager.getLoginUrl());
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

    @Subscribe
    public void onFetchUserInfoByToken(OnUserByTokenEvent onFetchUserID) {
        if (onFetchUserID != null) {
            PreferenceManager.setAuthValid(true);
            runOnUIThread(() -> {
                showGettingSpotInfo();
            });
            SpotApiService.getInstance().getSpotInfoById(PreferenceManager.getWso2ChannelId());
        }
    }

    @Subscribe
    public void onFetchChannel(FetchChannelById fetchChannelByID) {
        // Events without spot info are ignored; otherwise the spot goes to HomeActivity on the UI
        // thread.
        if (fetchChannelByID != null && fetchChannelByID.getSpotInfo() != null) {
            Spot spot = fetchChannelByID.getSpotInfo();
            runOnUIThread(() -> {
                loadFetchedSpot(spot);
            });
        }
    }

    private void loadFetchedSpot(Spot spot) {
        loadSpot(spot);
    }

    private void loadFirstSpot() {
        // get(0) throws on an empty spot list, and the cast below requires the host activity to be
        // a HomeActivity.
        Spot spotsList = SpotUtil.getInstance().getSpots().get(0);
        if (spotsList != null) {
            Logger.d("SOCKET_MESSAGE", "spot_info " + spotsList.toString());
            if (getActivity() != null)
                ((HomeActivity) getActivity()).loadSpotNormally(spotsList, null);
        }
    }

    /**
     * Public entry that shows a spot through HomeActivity; a null spot or a detached fragment does
     * nothing.
     */
    public void loadSpot(Spot spot) {
        if (spot != null && getActivity() != null) {
            Logger.d("SOCKET_MESSAGE", "spot_info " + spot.toString());
            ((HomeActivity) getActivity()).loadSpotNormally(spot, null);
        }
    }
}
