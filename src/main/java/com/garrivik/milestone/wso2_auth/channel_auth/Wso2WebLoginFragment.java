/*
 * Hosts a WebView sign-in page and watches its navigation for app-scheme redirects. A failure
 * redirect reloads the stored login URL. A success redirect yields a token that is saved and
 * handed to UserService, and a forgot-password redirect opens the forgot-username screen. While
 * the user lookup runs, the web view is hidden and a status text and spinner are shown. Two bus
 * subscribers finish the flow: one stores profile image URLs and marks auth valid, the other
 * clears the back stack and loads the channel list. The fragment is registered on the bus only
 * between onAttach and onDetach.
 */
package com.garrivik.milestone.wso2_auth.channel_auth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.FetchUserByTokenEvent;
import com.garrivik.milestone.events.OnUserByTokenEvent;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ServerUrls;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.wso2_auth.registration_signin.signin.WSO2ForgotUsernameFragment;

import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class Wso2WebLoginFragment extends BaseFragment {
    final String TAG = "CorridorLogin";
    public String updateResponseCode = "426";
    WebView webContainer;
    ImageView closeWebApp;
    ProgressBar mProgressBar;
    /**
     * Set by onPageFinished and only read for logging in onLoadResource.
     */
    boolean loaded = false;
    private Drawable mActionBarBackgroundDrawable;
    SCTextView userInfoText;
    ProgressBar circleProgressBar;
    private UserCreate userCreate;

    /**
     * Removes every WebView cookie so a previous session cannot sign the user in silently. From
     * Lollipop on, the removal is asynchronous and its result is only logged. Older releases use
     * the synchronous call.
     */
    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    Logger.d("Cookie", "Cookie removed: " + value);
                }
            });
        } else {
            cookieManager.removeAllCookie();
        }
    }

    private void fetchUserByToken(String token) {
        runOnUIThread(() ->
                showGettingSpotInfo()
        );
        UserService.getInstance().fetchWSO2UserByToken(token);
    }

    private String getDomain(String url) {
        try {
            int startIndex = url.indexOf("//") + 2;
            int endIndex = url.indexOf('/', startIndex);
            return url.substring(startIndex, endIndex);
        } catch (Exception e) {
            return null;
        }
    }

    private void loadForgotUserNameFragment(String tenantDomain) {
        Bundle bundle = new Bundle();
        bundle.putString("tenantDomain", tenantDomain);
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragment(getActivity(),
                    WSO2ForgotUsernameFragment.class, bundle, true);
        }
    }

    /**
     * Decodes each key=value pair of the URL's encoded query as UTF-8 into an insertion-ordered
     * map, and a repeated key keeps its last value. For example, "...success?token=ab%2Bc" gives
     * {token="ab+c"}. A pair with no "=" makes substring throw, which the caller catches.
     */
    public static Map<String, String> splitQuery(String url) throws
            UnsupportedEncodingException, MalformedURLException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String query = Uri.parse(url).getEncodedQuery();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }

    /**
     * Works like splitQuery but takes the raw query text after "?" rather than a whole URL.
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

    private void showGettingSpotInfo() {
        userInfoText.setText(getString(R.string.getting_spot_info));
        ColoriseUtil.coloriseText(userInfoText, AppTheme.getInstance(userInfoText.getContext()).getLightColor());
    }

    private void setGettingSpotInfoText() {
        userInfoText.setText(getString(R.string.getting_spot_info));
    }

    /**
     * Casts the host activity to BaseActivity, so this fragment must be hosted by one.
     */
    private void returnToChannelList() {
        clearBackStack();
        ((BaseActivity) getActivity()).loadChannelList();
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
            // JavaScript is needed by the hosted login page. File access is also enabled.
            webContainer.getSettings().setJavaScriptEnabled(true);
            webContainer.getSettings().setAllowFileAccess(true);
            mProgressBar = rootView.findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);

            userInfoText = rootView.findViewById(R.id.user_info_text);
            circleProgressBar = rootView.findViewById(R.id.circle_progressBar);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins((int) DeviceDimensionsHelper.convertDpToPixel(5, getActivity()), 0, 0, 0);
            params.setMarginStart((int) DeviceDimensionsHelper.convertDpToPixel(5, getActivity()));
            params.setMarginEnd(0);

            setupActionBar();
            // Cache, history and cookies are wiped before the first load so the login page starts
            // without a prior session.
            webContainer.clearCache(true);
            webContainer.clearHistory();
            clearCookies();
            // A "loadUrl" argument overrides the default login address.
            Bundle mBundle = getArguments();
            if (mBundle != null) {
                String url = mBundle.getString("loadUrl");
                webContainer.loadUrl(url);
            } else {
                webContainer.loadUrl(ServerUrls.of("https://login.example/wso2/login"));
            }
            final View rootLayout = rootView;
            // The client is installed after loadUrl but before any redirect can be handled, so
            // app-scheme redirects are intercepted here.
            webContainer.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    Logger.d("URL", url);
                    Logger.d(TAG, "onLoadResource " + loaded);
                    // The bar is hidden once the page is mostly loaded: progress 85 hides it,
                    // while 40 shows it and sets it to 40.
                    if (view.getProgress() >= 80) {
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(view.getProgress());
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    loaded = true;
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
                    String token = null;
                    Map<String, String> params = null;
                    // Failure redirect: the stored login URL replaces the target and is loaded by
                    // the view.loadUrl call at the end.
                    if (url.startsWith("com.garrivik.milestones://wso2/fail")) {
                        // reload the login page
                        url = PreferenceManager.getLoginUrl();
                    } else if (url.startsWith("com.garrivik.milestones://wso2/success")) {
                        try {
                            params = splitQuery(url);
                        } catch (Exception e) {
                            SCLogsManager.getSCLogger().logWarn(e);
                        }
                        Logger.d("onPageFinished", "" + url);
                        // params is null only when splitQuery threw. Then everything after the
                        // first "=" is taken as the token, e.g. "...success?token=abc" gives
                        // "abc".
                        if (params == null) {
                            token = url.substring(url.indexOf("=") + 1);
                        } else {
                            token = params.get("token");
                        }
                        // Marks the user logged in and stores the token before the lookup, then
                        // swaps the web view for the splash background, spinner and status text.
                        PreferenceManager.setUserLogedIn(true);
                        PreferenceManager.saveAppToken(token);
                        webContainer.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                        circleProgressBar.setVisibility(View.VISIBLE);
                        userInfoText.setVisibility(View.VISIBLE);
                        rootLayout.setBackgroundResource(R.drawable.splash_bg);
                        fetchUserByToken(token);
                        // Returning true stops the WebView from trying to open the custom-scheme
                        // URL itself.
                        return true;
                    }  else{
                        try {
                            // With no "?" in the URL, indexOf returns -1 and the second substring
                            // throws. The catch then lets the URL load normally.
                            params = splitQueryWorkspace(url.substring(url.indexOf("?")+1));
                            String baseUrl = url.substring(0,url.indexOf("?"));
                            // Only the forgot-password redirect is handled here, with its
                            // tenantDomain parameter passed on to the next screen.
                            if (baseUrl.equalsIgnoreCase("com.garrivik.milestones://wso2/forgotpassword")) {
                                String tenantDomain = params.get("tenantDomain");
                                loadForgotUserNameFragment(tenantDomain);
                                return true;
                            }
                        } catch (Exception e) {
                            SCLogsManager.getSCLogger().logWarn(e);
                        }
                    }

                    // Every URL that is not consumed above is loaded into this same view, so
                    // navigation never leaves the fragment.
                    view.loadUrl(url);
                    return true;
                }
            });
        } catch (Exception e) {
            Logger.d("CSLOGIN", e.getMessage());
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (closeWebApp != null) {
            closeWebApp.setOnClickListener(null);
        }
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

    /**
     * Runs the push-notification reset even when the event is null. A non-null event must carry a
     * UserCreate, since its image URLs are read without a check.
     */
    @Subscribe
    public void onFetchUserInfoByToken(FetchUserByTokenEvent event) {
        UserService.getInstance().resetPushNotification();
        if (event != null) {
            GarriVikUtils.getUserData();
            PreferenceManager.saveProfilePicServerUrl(event.getUserCreate().getProfileImage());
            PreferenceManager.saveProfilePicServerThumbNailUrl(event.getUserCreate().getThumbNailImage());
            PreferenceManager.setAuthValid(true);
            runOnUIThread(() ->
                    setGettingSpotInfoText()
            );
        }
    }

    /**
     * Leaves the login screen once the user-by-token event arrives; the UI work is posted to the
     * UI thread.
     */
    @Subscribe
    public void onUserToken(OnUserByTokenEvent event) {
        runOnUIThread(() ->
                returnToChannelList()
        );
    }
}
