/*
 * Hosts a web sign-in page in a WebView and turns its custom-scheme success redirect into a
 * signed-in app session that opens the user's first spot. shouldOverrideUrlLoading sees each link
 * the page follows: a success redirect stores the token from its query, swaps the page for a
 * splash status text and starts fetchUserInfo. The bus answers in a chain: OnUserByTokenEvent
 * requests the spot list, SpotListLiteReceivedEvent requests the first spot by id, and
 * FetchChannelById saves it and hands it to HomeActivity. mLoadedUrls and mShouldClearHistory are
 * shared by the navigation callback, onPageFinished and the back-key handler, so that returning to
 * a path already visited wipes the WebView's back history.
 */
package com.garrivik.milestone.native_auth.hybrid;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.garrivik.milestone.core.spot.event.SpotListLiteReceivedEvent;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.spot.models.SpotLite;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.OnUserByTokenEvent;
import com.garrivik.milestone.events.socketio.FetchChannelById;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.native_auth.hybrid.signin.HybridForgotUsernameFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.thumbsignin.ThumbSigininRegisterFragment;
import com.garrivik.milestone.utils.ServerUrls;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.views.custom.SCTextView;

import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HybridWebLoginFragment extends BaseFragment {
    private static final String TAG = "ChannelLoginWeb";
    public WebView webContainer;
    private ProgressBar mProgressBar;
    private SCTextView userInfoText;
    private ProgressBar circleProgressBar;
    private boolean fromSpotListLiteEventCall;
    private String updateResponseCode = "426";
    /**
     * Paths (no host or query) of the pages navigated to, in order, seeded with the login page's
     * path; cleared when a path repeats and trimmed by one on each in-page back step.
     */
    private List<String> mLoadedUrls = new ArrayList<>();
    /**
     * Set when a navigation revisits a recorded path and consumed by the next onPageFinished,
     * which then clears the WebView history.
     */
    private boolean mShouldClearHistory = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unregistering first keeps the fragment from being subscribed twice across repeated
        // attaches; the empty catch absorbs Otto's exception when it was not yet registered.
        try {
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
            webContainer = rootView
                    .findViewById(R.id.corridorWebView);
            webContainer.getSettings().setJavaScriptEnabled(true);
            webContainer.getSettings().setAllowFileAccess(true);

            // The default user agent is kept and the app name and a version are appended after "
            // os/Android", so pages see both the browser engine and the app.
            String customUserAgent = webContainer.getSettings().getUserAgentString();
            String userAgentInfo = String.format(" os/Android %s/%s", getString(R.string.app_name), "1.25.0");
            customUserAgent += userAgentInfo;
            webContainer.getSettings().setUserAgentString(customUserAgent);
            SCLogsManager.getSCLogger().logDebug("User agent:  "+webContainer.getSettings().getUserAgentString());

            mProgressBar = (ProgressBar) rootView
                    .findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            userInfoText = rootView.findViewById(R.id.user_info_text);
            circleProgressBar = rootView.findViewById(R.id.circle_progressBar);
            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            parms.setMargins(
                    (int) DeviceDimensionsHelper.convertDpToPixel(5, getActivity()), 0, 0, 0);
            parms.setMarginStart(
                    (int) DeviceDimensionsHelper.convertDpToPixel(5, getActivity()));
            parms.setMarginEnd(0);

            setupActionBar();
            // The stored login URL is read again below to seed mLoadedUrls, as the reload target
            // after a failed sign-in, and as the page shown when no "loadUrl" argument is given.
            PreferenceManager
                    .saveLoginUrl(ServerUrls.of("https://io.example/wso2/login?app=com.pramati.garrivik"));
            webContainer.setOnKeyListener((v, keyCode, event) -> handleBackKey(v, keyCode, event));
            // Seeding with the login path means a later navigation back to the login page counts
            // as a repeat and clears history.
            mLoadedUrls.add(getPathUrl(PreferenceManager.getLoginUrl()));
            // Every navigation returns true and is loaded by hand, so each link the page follows
            // passes through the path bookkeeping below.
            webContainer.setWebViewClient(new WebViewClient() {

                @Override
                public void onLoadResource(WebView view, String url) {
                    SCLogsManager.getSCLogger().logDebug("URL -------->" + url);
                    // The bar hides once the WebView reports 80 or more; at 65 it stays visible
                    // and shows 65.
                    if (view.getProgress() >= 80) {
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(view.getProgress());
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Clearing after the page has finished loading leaves the new page as the
                    // current entry and removes only the ones before it.
                    if (mShouldClearHistory) {
                        mShouldClearHistory = false;
                        webContainer.clearHistory();
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    SCLogsManager.getSCLogger().logDebug("shouldOverrideUrlLoading" + url);
                    String newUrlToLoad = url;
                    // The success redirect carries channelId, ticket and token as query pairs;
                    // only token is kept, the other two are only logged.
                    if (url.startsWith("com.pramati.garrivik://cas/success")) {
                        String channelId = "";
                        String ticket = "";

                        Map<String, String> queryKeyToValue = null;
                        // splitQuery throws when the redirect has no query or a pair lacks '=';
                        // the warning is logged and the map stays null.
                        try {
                            queryKeyToValue = splitQuery(url);
                        } catch (Exception ex) {
                            SCLogsManager.getSCLogger().logWarn(ex);
                        }
                        if (queryKeyToValue != null && queryKeyToValue.size() > 0) {
                            channelId = queryKeyToValue.get("channelId");
                            ticket = queryKeyToValue.get("ticket");
                        }
                        SCLogsManager.getSCLogger().logDebug(
                                "ChannelId: " + channelId);
                        SCLogsManager.getSCLogger().logDebug(
                                "ticket: " + (ObjectHelper.isEmpty(ticket) ? "empty" : "received"));
                        SCLogsManager.getSCLogger().logDebug(
                                "onPageFinished: " + url);
                        String token;
                        // Without a parsed map the token is everything after the first '=': a
                        // redirect ending in ?token=abc yields abc, while later pairs would be
                        // kept inside it.
                        if (queryKeyToValue == null) {
                            token = url.substring(url.indexOf("=") + 1);
                        } else {
                            // If the query parsed but has no token pair, a null token is saved.
                            token = queryKeyToValue.get("token");
                        }

                        SCLogsManager.getSCLogger().logDebug("token: " + (ObjectHelper.isEmpty(token) ? "empty" : "received"));

                        // The user is marked logged in and the token saved before the server has
                        // confirmed it; fetchUserInfo reads the token back from preferences.
                        PreferenceManager.setUserLogedIn(true);
                        PreferenceManager
                                .saveAppToken(token);

                        PreferenceManager
                                .setCustomAuthType("HYBRID");
                        // The web page is hidden and a splash with status text is shown while the
                        // event chain runs.
                        webContainer.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                        circleProgressBar.setVisibility(View.VISIBLE);
                        userInfoText.setVisibility(View.VISIBLE);
                        userInfoText.setText(BaseConstants.CHECKING_YOUR_TOKEN_INFO);
                        ColoriseUtil.coloriseText(
                                userInfoText,
                                AppTheme.getInstance(userInfoText.getContext())
                                        .getWhiteTextColor());
                        rootView.setBackgroundResource(R.drawable.splash);
                        fetchUserInfo();
                    } else if (url.startsWith("com.pramati.garrivik://cas/fail")) {
                        // A failed sign-in reloads the login page in place of the redirect; the
                        // path recorded below is still the redirect's own.
                        newUrlToLoad = PreferenceManager.getLoginUrl();
                    } else if (url.contains("")) {
                        // the url without its query is what gets recorded for the history check
                        String prefixUrl = url;
                        try {
                            // Everything after the first '?' is parsed as the query; if there is
                            // no '?' or a pair lacks '=', the exception is logged and prefixUrl
                            // stays the full url.
                            Map<String, String> queryValues = splitQueryWorkspace(url.substring(url.indexOf("?") + 1));
                            prefixUrl = url.substring(0, url.indexOf("?"));
                            // On this match the tenantDomain and tenantType from the query open
                            // the forgot-username screen, and the full url is still loaded below.
                            if (prefixUrl.equalsIgnoreCase("")) {
                                String tenantDomainValue = queryValues.get("tenantDomain");
                                String tenantType = queryValues.get("tenantType");
                                loadForgotUserNameFragment(tenantDomainValue, tenantType);
                            } else {
                                SCLogsManager.getSCLogger().logDebug("Else block of shouldOverrideUrlLoading");
                            }

                        } catch (Exception exception) {
                            SCLogsManager.getSCLogger().logWarn(exception);
                        }
                        // Only the path bookkeeping sees the url without its query; newUrlToLoad
                        // still holds the full url.
                        url = prefixUrl;
                    }

                    String pathUrl = getPathUrl(url);

                    // With [/login, /a] recorded, a navigation to /login sets the flag and empties
                    // the list, which then holds just [/login].
                    if (mLoadedUrls.contains(pathUrl)) {
                        mShouldClearHistory = true;
                        mLoadedUrls.clear();
                    }
                    mLoadedUrls.add(pathUrl);

                    // Loads the original url, or the login URL after a failed sign-in.
                    view.loadUrl(newUrlToLoad);
                    return true;

                }

            });

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return rootView;
    }


    private void deRegisterThumbSignIn(String channelId) {
    }

    /**
     * Fetch user info via custom implementation
     */
    private void fetchUserInfo() {
        SCLogsManager.getSCLogger().logDebug("fetchUserInfo");
        SCLogsManager.getSCLogger().logInfo("fetchUserInfo");
        // Skipped once detached; otherwise the answer arrives on the bus as OnUserByTokenEvent.
        if (getActivity() != null) {
            userInfoText.setText(BaseConstants.CHECKING_YOUR_TOKEN_INFO);
            String token = PreferenceManager.getAppToken();
            UserService.getInstance().fetchWSO2UserByToken(token);
        }

    }


    private void showGettingSpotInfo() {
        userInfoText.setText(getString(R.string.getting_spot_info));
    }

    /**
     * Returns the path of the given url, or the url itself if it can't be parsed.
     *
     * @param url
     * @return
     */
    private String getPathUrl(String url) {
        // A URL with path /a/b and query x=1 gives /a/b; strings that java.net.URL cannot parse,
        // such as the app's custom-scheme redirects, come back unchanged and are logged as errors.
        try {
            URL corridorUrl = new URL(url);
            url = corridorUrl.getPath();
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logDebug("failed converting this url: " + url);
            SCLogsManager.getSCLogger().logError(ex);
        }
        return url;
    }

    private void loadChannelHomePage() {
        Thread activeSpotLoader = new Thread(this::loadFirstSpot);
        runOnUIThread(activeSpotLoader);
    }

    private void loadForgotUserNameFragment(String tenantDomainValue, String tenantType) {
        Bundle bundle = new Bundle();
        bundle.putString("tenantDomain", tenantDomainValue);
        bundle.putString("tenantType", tenantType);
        if (getActivity() != null) {
            // Arguments carry the tenant values taken from the intercepted url's query.
            FragmentUtils.getInstance().loadFragment(getActivity(), HybridForgotUsernameFragment.class, bundle, true);
        }
    }

    private void loadThumbsigninRegisterFragment(String channelId) {

        Fragment androidRegisterFragment = new ThumbSigininRegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromLogin", true);
        bundle.putString("channelId", channelId);
        androidRegisterFragment.setArguments(bundle);
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragment(getActivity(), ThumbSigininRegisterFragment.class, bundle, false);
        }
    }

    /**
     * Set user info in preferences
     * Get current android device token and send it to update user api
     *
     * @param userData
     */
    private void setUserInfo(UserCreate userData) {
        SCLogsManager.getSCLogger().logDebug(TAG, "setUserInfo");
        SCLogsManager.getSCLogger().logInfo("ChannelLoginWeb: setUserInfo");
        PreferenceManager.saveUserId(userData.get_id());
        // Only when both name parts are empty is the single name field used; otherwise first and
        // last are joined with one space.
        if (ObjectHelper.isEmpty(userData.getFirstName())
                && ObjectHelper.isEmpty(userData.getLastName())) {
            PreferenceManager.saveUserName(userData.getName());
        } else {
            PreferenceManager.saveUserName(userData.getFirstName()
                    + " " + userData.getLastName());
        }

        // The user's chat notification settings must be present, or this throws.
        PreferenceManager.setGroupChecked(userData.getChatNotifications().isGroup());
        PreferenceManager.setOneOnOneChecked(userData.getChatNotifications().isOneOne());
        // check for google analytics setting (if it's turned on or turned off by the user)
        PreferenceManager.saveAnalyticsEnabled(userData.isAnalyticsEnabled());
        //Add-ons analytics preferences
        PreferenceManager.saveUserName(userData.getFirstName(), userData.getLastName(),
                userData.getFirstName() + " "+ userData.getLastName());

        // Mobilenumber
        PreferenceManager.setMobileNumber(userData.getMobileNumber());

        // Email
        PreferenceManager.setEmail(userData.getEmail());

        PreferenceManager.setUserLogLevel(userData.getLogLevel());
        SCLogsManager.getSCLogger().logInfo("New User Created");
        if (getActivity() != null) {

            String androidToken = SpotHomeUtilsMemoryCache.getInstance().getAndroidToken();
            // The device token is sent only when the cache holds one that differs, ignoring case,
            // from the server's copy; a missing or equal token logs and skips the update.
            if (androidToken == null || androidToken.equalsIgnoreCase(userData.getAndroidToken())) {
                SCLogsManager.getSCLogger().logError("UserCurrentToken is null : ");
            } else {
                UserCreate updateUserData = new UserCreate();
                updateUserData.set_id(PreferenceManager.getUserId());
                updateUserData.setAndroidToken(androidToken);
                SCLogsManager.getSCLogger().logInfo("Update user device token ", updateUserData);
                UserService.getInstance().updateUser(updateUserData);
            }
        } else {
            SCLogsManager.getSCLogger().logError(TAG + " activity is null");
        }
    }

    /**
     * Events handled for the Hybrid authentication
     */

    @Subscribe
    public void onFetchUserInfoByToken(
            OnUserByTokenEvent onCannelInfoEvent) {
        // Only the page's own sign-in: kept in the back stack (under forgot password) the screen
        // stays registered, and would load the first spot over the screen that asked for the user.
        if (onCannelInfoEvent != null && isVisible()) {
            // Marks auth valid, shows the spot status text on the UI thread, then requests the
            // spot list, which returns as SpotListLiteReceivedEvent.
            PreferenceManager.setAuthValid(true);
            runOnUIThread(this::showGettingSpotInfo);
            SpotApiService.getInstance().getWSO2SpotListLite();
        }

    }

    @Subscribe
    public void onFetchChannel(FetchChannelById spotByIdEvent) {
        // Only spot events arriving after this fragment has received a spot list are acted on; the
        // flag is never reset.
        if (fromSpotListLiteEventCall && spotByIdEvent != null) {
            if (spotByIdEvent.getSpotInfo() != null) {
                Spot spotInfo = spotByIdEvent.getSpotInfo();
                runOnUIThread(() -> saveChannelAndLoadSpot(spotInfo));
            }
        }
    }

    @Subscribe
    public void onSpotListLiteReceived(SpotListLiteReceivedEvent spotListLiteReceivedEvent) {
        // The flag is set before the list is checked, so even an empty or missing list arms
        // onFetchChannel.
        fromSpotListLiteEventCall = true;
        if (spotListLiteReceivedEvent != null && spotListLiteReceivedEvent.getSpotsLiteInfo() != null
                && !spotListLiteReceivedEvent.getSpotsLiteInfo().isEmpty()) {
            List<SpotLite> spotLiteList = spotListLiteReceivedEvent.getSpotsLiteInfo();
            // Only the first spot in the list is fetched in full; its answer comes back as
            // FetchChannelById.
            SpotApiService.getInstance().getSpotInfoById(spotLiteList.get(0).getId());
        }

    }

    private void loadFirstSpot() {
        List<Spot> spots = SpotUtil.getInstance().getSpots();
        // An empty list throws here; the null check only covers a null first element.
        Spot spot = spots.get(0);
        if (spot != null) {
            SCLogsManager.getSCLogger().logDebug("SOCKET_MESSAGE",
                    "spot_info " + spot.toString());
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).loadSpotNormally(spot, null);
            }
        }
    }

    /**
     * Unregister the View BUS event
     */
    @Override
    public void onDetach() {
        // Ends the bus subscription opened in onAttach, so events after detach no longer reach
        // this fragment.
        super.onDetach();
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logError("Exception while UnRegistering bus: ");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Any arguments bundle decides the page through its "loadUrl" entry; the stored login URL
        // is used only when there are no arguments.
        if (bundle != null) {
            webContainer.loadUrl(bundle.getString("loadUrl"));
        } else {
            webContainer.loadUrl(PreferenceManager.getLoginUrl());
        }
    }

    // handle the back button clicks
    private boolean handleBackKey(View v, int keyCode, KeyEvent event) {
        // Acting only on key-up handles each press once; when the WebView cannot go back, false
        // lets the host handle back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (webContainer.canGoBack()) {
                if (mLoadedUrls.size() > 0) {
                    // Dropping the last recorded path keeps mLoadedUrls in step with the WebView's
                    // own history.
                    mLoadedUrls.remove(mLoadedUrls.size() - 1);
                }
                webContainer.goBack();
                return true;
            }
        }
        return false;
    }

    /**
     * Splits the raw query at '&' and each pair at its first '=', decoding both sides as UTF-8:
     * a=1&b=x%20y gives {a=1, b=x y}; a repeated key keeps its last value, and a pair without '='
     * throws.
     */
    private Map<String, String> splitQuery(String url) throws UnsupportedEncodingException, MalformedURLException {
        Map<String, String> query_pairs = new LinkedHashMap<>();
        String query = URI.create(url).getRawQuery();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }

    /**
     * Same split and decode as splitQuery, but takes the query text itself instead of a full URL.
     */
    public static Map<String, String> splitQueryWorkspace(String query) throws UnsupportedEncodingException, MalformedURLException {
        Map<String, String> query_pairs = new LinkedHashMap<>();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }

    /**
     * Store the channel id and load the spot
     *
     * @param spot
     */
    private void saveChannelAndLoadSpot(Spot spot) {
        // The channel id is saved even if loadSpot then finds no activity and does nothing.
        PreferenceManager.setWso2ChannelId(spot.get_id());
        loadSpot(spot);
    }

    public void loadSpot(Spot channel) {
        if (channel != null && getActivity() != null) {
            SCLogsManager.getSCLogger().logDebug("SOCKET_MESSAGE",
                    "spot_info " + channel.toString());
            // The app token is stored against this spot's id before the flag is set and
            // HomeActivity, which the host must be, opens the spot.
            DBUtil.getInstance().saveTokenForSpot(channel.get_id(), PreferenceManager.getAppToken());
            PreferenceManager.setJustLoggedInHybrid(true);
            ((HomeActivity) getActivity()).loadSpotNormally(channel, null);
        }
    }

}
