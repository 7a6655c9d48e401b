/*
 * Runs a sign-in page in a WebView and turns its success callback into a signed-in session. The
 * page URL comes from the fragment arguments. onLoadResource watches each loaded URL, and when one
 * starts with the success prefix it stores the app token, swaps the page for a splash status view
 * and asks UserService for the user behind that token. The Otto bus subscribers then continue the
 * chain: the user-by-token result saves the profile and requests enterprise spot info, and the
 * spot info result hands the first spot to the hosting HomeActivity. Bus registration is tied to
 * onAttach and onDetach, so events are handled only while the fragment is attached.
 */
package com.garrivik.milestone.activities.channel_auth;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.bootup.event.BootUpStateEvent;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.FetchUserByTokenEvent;
import com.garrivik.milestone.events.socketio.FetchEnterpriseChannelInfoEvent;
import com.garrivik.milestone.events.socketio.OnFetchUserByMailEvent;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.views.custom.SCTextView;

import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChannelAuthWebFragment extends BaseFragment {

    private WebView webContainer;
    private String launchUrl;
    private ProgressBar mProgressBar;
    /**
     * Compared with the response code of OnFetchUserByMailEvent. A match posts BootUpStateEvent(2)
     * and skips saving or creating the user.
     */
    private String updateResponseCode = "426";
    private SCTextView userInfoText;
    private ProgressBar circleProgressBar;

    /**
     * Builds the account to create from local device data: the email is the stored unique id plus
     * a fixed domain suffix, and the name is the device model. The cached push token is attached
     * only when one exists. Nothing is sent when the fragment has no activity, because the unique
     * id is read through it.
     */
    private void createNewUser(UserCreate userCreate) {
        Logger.d("createNewUser");
        SCLogsManager.getSCLogger().logInfo("createNewUser");
        if (getActivity() != null) {
            String currentToken = SpotHomeUtilsMemoryCache.getInstance().getAndroidToken();
            SCLogsManager.getSCLogger().logWarn("No user found");
            String dummyEmail = PreferenceManager.getPrefUniqueId(getActivity());
            // A null argument is replaced by a fresh UserCreate, so callers may pass the null user
            // from a failed lookup.
            if (userCreate == null) {
                userCreate = new UserCreate();
            }
            userCreate.setEmail(dummyEmail + "@dummy.example");
            userCreate.setName(Build.MODEL);
            if (currentToken != null) {
                userCreate.setAndroidToken(currentToken);
            }
            UserService.getInstance().createNewUser(userCreate);
        } else {
            SCLogsManager.getSCLogger().logError("activity is null");
        }
    }

    /**
     * Only sends the request and shows the status text. onFetchUserInfoByToken is the subscriber
     * for FetchUserByTokenEvent, and it takes the flow further.
     */
    private void fetchUserInfo() {
        Logger.d("fetchUserInfo");
        SCLogsManager.getSCLogger().logInfo("fetchUserInfo");
        userInfoText.setText(BaseConstants.CHECKING_YOUR_TOKEN_INFO);
        UserService.getInstance().getUserInfoByToken();
    }

    /**
     * Copies the server profile into preferences, then keeps the server's push token in step with
     * the device. userCreate and its chat notification settings are dereferenced without checks,
     * so both must be non-null.
     */
    private void setUserInfo(UserCreate userCreate) {
        Logger.d("setUserInfo");
        SCLogsManager.getSCLogger().logInfo("setUserInfo");
        // Save UserId
        PreferenceManager.saveUserId(userCreate.get_id());
        PreferenceManager.setGroupChecked(userCreate.getChatNotifications().isGroup());
        PreferenceManager.setOneOnOneChecked(userCreate.getChatNotifications().isOneOne());
        PreferenceManager.saveAnalyticsEnabled(userCreate.isAnalyticsEnabled());
        PreferenceManager.saveUserName(userCreate.getFirstName(), userCreate.getLastName(), userCreate.getName());
        PreferenceManager.setMobileNumber(userCreate.getMobileNumber());
        PreferenceManager.setEmail(userCreate.getEmail());
        PreferenceManager.setUserLogLevel(userCreate.getLogLevel());
        SCLogsManager.getSCLogger().logInfo("New User Created");
        if (getActivity() != null) {
            String currentDeviceToken = SpotHomeUtilsMemoryCache.getInstance().getAndroidToken();
            // No update is sent when the device has no cached token, or when the server token is
            // non-empty and equal to it ignoring case. For example, cached "abc" with server "ABC"
            // sends nothing, while server null or "" sends an update carrying "abc".
            if (currentDeviceToken == null
                    || (userCreate.getAndroidToken() != null
                    && !userCreate.getAndroidToken().isEmpty()
                    && userCreate.getAndroidToken().equalsIgnoreCase(currentDeviceToken))) {
                SCLogsManager.getSCLogger().logError("UserCurrentToken is null : ");
            } else {
                UserCreate updatedUserCreate = new UserCreate();
                // Reads back the id saved at the top of this method, so the save must stay before
                // this step.
                updatedUserCreate.set_id(PreferenceManager.getUserId());
                updatedUserCreate.setAndroidToken(currentDeviceToken);
                SCLogsManager.getSCLogger().logInfo("Update user device token ", updatedUserCreate);
                UserService.getInstance().updateUserWithoutUserName(updatedUserCreate);
            }
        } else {
            SCLogsManager.getSCLogger().logError(" activity is null");
        }
    }

    /**
     * Unregistering first keeps a repeated attach from leaving the fragment subscribed twice. The
     * exception thrown when the object was not yet registered is deliberately swallowed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
        }
        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_channel_login_web, container, false);
        try {
            webContainer = rootView.findViewById(R.id.corridorWebView);
            // JavaScript and file access are turned on for every page this WebView loads, not only
            // the sign-in page.
            webContainer.getSettings().setJavaScriptEnabled(true);
            webContainer.getSettings().setAllowFileAccess(true);
            mProgressBar = rootView.findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            userInfoText = rootView.findViewById(R.id.user_info_text);
            circleProgressBar = rootView.findViewById(R.id.circle_progressBar);
            setupActionBar();
            Bundle bundle = getArguments();
            if (bundle != null) {
                // When there are no arguments or no "launchUrl" key, launchUrl stays null and that
                // null is passed to loadUrl.
                launchUrl = bundle.getString("launchUrl", null);
            }

            webContainer.loadUrl(launchUrl);
            webContainer.setWebViewClient(new WebViewClient() {

                @Override
                public void onLoadResource(WebView view, String url) {
                    Logger.d("URL -------->" + url);
                    if (view.getProgress() >= 80) {
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(view.getProgress());
                    // Detection happens here rather than in shouldOverrideUrlLoading, so a success
                    // URL is caught even when it is loaded as a resource.
                    if (url != null && url.startsWith("com.pramati.garrivik://cas/success")) {
                        Map<String, String> query_pairs = null;
                        try {
                            // Any parse failure leaves query_pairs null. This happens, for
                            // example, when the URL has no query or a pair has no '='.
                            query_pairs = splitQuery(url);
                        } catch (Exception e) {
                            Logger.e(e);
                        }
                        // channelId and ticket are only logged. Missing keys give null.
                        String channelId = "", ticket = "";
                        if (query_pairs != null && query_pairs.size() > 0) {
                            channelId = query_pairs.get("channelId");
                            ticket = query_pairs.get("ticket");
                        }
                        Logger.d("ChannelId: " + channelId);
                        Logger.d("ticket: " + ticket);
                        Logger.d("onPageFinished");
                        String APPTOKEN = "";
                        // Without a parsed query, the token is everything after the first '='. For
                        // ".../success?token=xyz" that gives "xyz". With a parsed query that lacks
                        // a "token" key, the token is null.
                        if (query_pairs == null) {
                            APPTOKEN = url.substring(url.indexOf("=") + 1);
                        } else {
                            APPTOKEN = query_pairs.get("token");
                        }
                        // Marks the user signed in and stores the token before fetchUserInfo runs,
                        // so the token lookup has it available.
                        PreferenceManager.setUserLogedIn(true);
                        PreferenceManager.saveAppToken(APPTOKEN);
                        // Hides the page and thin bar and shows the spinner and status text over
                        // the splash background while the user is resolved.
                        webContainer.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                        circleProgressBar.setVisibility(View.VISIBLE);
                        userInfoText.setVisibility(View.VISIBLE);
                        rootView.setBackgroundResource(R.drawable.splash);
                        fetchUserInfo();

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
                    if (url.startsWith("com.pramati.garrivik://cas/success")) {
                        Logger.d("TOKEN", "TOKEN Recevied shouldOverrideUrlLoading");
                    } else if (url.startsWith("com.pramati.garrivik://cas/fail")) {
                        url = PreferenceManager.getLoginUrl();
                    }
                    view.loadUrl(url);
                    return true;
                }


            });

        } catch (Exception e) {
            Logger.e(e);
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn("Exception while UnRegistering bus: ");
        }
    }

    @Subscribe
    public void onFetchEnterpriseChannelInfo(FetchEnterpriseChannelInfoEvent corridorChannelInfoEvent) {
        Spot corridorSpot = corridorChannelInfoEvent.getSpotInfoList().get(0);
        if (corridorSpot != null && getActivity() != null) {
            ((HomeActivity) getActivity()).loadSpotNormally(corridorSpot, null);
        }
    }

    @Subscribe
    public void onFetchUserByMail(OnFetchUserByMailEvent onFetchUserByMailEvent) {
        Logger.d("FetchUserByMail");
        SCLogsManager.getSCLogger().logInfo("FetchUserByMail");
        String responseCode = onFetchUserByMailEvent.getResponseCode();
        // Stored in seconds: 12,345 ms becomes 12.
        PreferenceManager.setUserModifiedTime(System.currentTimeMillis() / 1000);
        UserCreate userCreate = onFetchUserByMailEvent.getUserCreate();
        // A null code takes the else branch. There, a user with an id is stored, and anything
        // else, including a null user, goes to createNewUser.
        if (responseCode != null && responseCode.equals(updateResponseCode)) {
            BusProvider.getInstance().post(new BootUpStateEvent(2));
        } else {
            BusProvider.getInstance().post(new BootUpStateEvent(3));
            if (getActivity() != null) {
                if (userCreate != null && userCreate.get_id() != null) {
                    setUserInfo(userCreate);
                } else {
                    createNewUser(userCreate);
                }
            } else {
                SCLogsManager.getSCLogger().logError("getActivity is null : ");
            }
        }
        UserService.getInstance().resetPushNotification();
    }

    @Subscribe
    public void onFetchUserInfoByToken(FetchUserByTokenEvent event) {
        if (event != null) {
            final UserAgent userAgent = SCDeviceUtil.getUserData();
            setUserInfo(event.getUserCreate());
            PreferenceManager.saveProfilePicServerUrl(event.getUserCreate().getProfileImage());
            PreferenceManager.saveProfilePicServerThumbNailUrl(event.getUserCreate().getThumbNailImage());
            PreferenceManager.setAuthValid(true);
            final WeakReference<Activity> activityWeakReference = new WeakReference<>(getActivity());
            Activity act = activityWeakReference.get();
            if (act != null) {
                // The status text change is sent through the activity's runOnUiThread. It is
                // skipped when the fragment has no activity, but the spot request below is still
                // sent.
                act.runOnUiThread(() -> showGettingSpotInfo());
            }
            //fetch spot info after fetching user info by token
            SpotApiService.getInstance().getEnterpriseSpotInfo(userAgent);
        }
    }

    /**
     * Splits the encoded query on '&', then each pair at its first '=', URL-decoding both sides as
     * UTF-8. LinkedHashMap keeps the query order, and a repeated key keeps its last value. For
     * example, "a=1&b=x%20y" gives {a=1, b="x y"}. A null query or a pair without '=' throws, and
     * the caller catches it.
     */
    private Map<String, String> splitQuery(String url) throws UnsupportedEncodingException, MalformedURLException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String query = Uri.parse(url).getEncodedQuery();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }

    private void showGettingSpotInfo() {
        // Reads the string through the text view's own context, so it does not depend on the
        // fragment still having an activity.
        userInfoText.setText(userInfoText.getContext().getString(R.string.getting_spot_info));
    }

}
