/*
 * Hosts the web login page in a WebView and turns its success redirect into an app session.
 * shouldOverrideUrlLoading catches the success callback URL, pulls the token from its query, saves
 * it with the logged-in flag, swaps the WebView for a spinner and asks UserService for the user
 * behind the stored session. The answer is handled by onFetchUserInfoByToken, which stores the
 * profile, syncs the device push token and requests enterprise spot info. All other URLs load in
 * the same WebView, and mLoadedUrls tracks visited paths so that revisiting one clears back
 * history. The fragment is registered on the event bus from onAttach to onDetach.
 */
package com.garrivik.milestone.web_auth;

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

import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.FetchUserByTokenEvent;
import com.garrivik.milestone.events.socketio.FetchEnterpriseChannelInfoEvent;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.views.custom.SCTextView;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseWebBasedLoginFragment extends BaseFragment
{
    private static final String TAG = "ChannelLoginWeb";
    protected SCTextView userInfoText;
    private String updateResponseCode = "426";
    /**
     * Paths of pages loaded through the client below, newest last; the back key pops one, and a
     * repeated path resets the list.
     */
    private List<String> mLoadedUrls = new ArrayList<String>();

    /**
     * Set when a path repeats; the next onPageFinished clears WebView history once and resets the
     * flag, so back cannot step into an earlier pass through the login flow.
     */
    private boolean mShouldClearHistory = false;

    private void fetchUserInfo()
    {
        Logger.d("fetchUserInfo");
        SCLogsManager.getSCLogger().logInfo("fetchUserInfo");
        // Detached means no views to update, so nothing is requested.
        if (getActivity() == null) return;
        userInfoText.setText(BaseConstants.CHECKING_YOUR_TOKEN_INFO);
        // The result is handled by onFetchUserInfoByToken, which takes the FetchUserByTokenEvent
        // from the bus this fragment registers with.
        UserService.getInstance().getUserInfoByToken();
    }

    private String getPathUrl(String url)
    {
        String validUrl = url;
        try
        {
            URL urlObj = new URL(url);
            validUrl = urlObj.getPath();
        }catch (Exception exp)
        {
            SCLogsManager.getSCLogger().logError(exp);
        }
        return validUrl;
    }

    /**
     * Copies the server's user record into preferences, then sends this device's push token to the
     * server if it differs from the one on record.
     */
    private void setUserInfo(UserCreate userCreate)
    {
        Logger.d(TAG, "setUserInfo");
        SCLogsManager.getSCLogger().logInfo(TAG + ": setUserInfo");
        PreferenceManager.saveUserId(userCreate.get_id());
        // With first and last name both empty the single name field is used; otherwise they are
        // joined with a space, so first A and last B give "A B".
        if (ObjectHelper.isEmpty(userCreate.getFirstName()) && ObjectHelper.isEmpty(userCreate.getLastName()))
        {
            PreferenceManager.saveUserName(userCreate.getName());
        } else
        {
            PreferenceManager.saveUserName(userCreate.getFirstName() + " " + userCreate.getLastName());
        }

        PreferenceManager.setGroupChecked(userCreate.getChatNotifications().isGroup());
        PreferenceManager.setOneOnOneChecked(userCreate.getChatNotifications().isOneOne());
        PreferenceManager.saveAnalyticsEnabled(userCreate.isAnalyticsEnabled());
        PreferenceManager.saveUserName(userCreate.getFirstName(), userCreate.getLastName(), userCreate.getFirstName() + " " + userCreate.getLastName());
        PreferenceManager.setMobileNumber(userCreate.getMobileNumber());
        PreferenceManager.setEmail(userCreate.getEmail());
        // Save log level here.
        PreferenceManager.setUserLogLevel(userCreate.getLogLevel());
        SCLogsManager.getSCLogger().logInfo("New User Created");
        if (getActivity() != null){
            String userCurrentToken = SpotHomeUtilsMemoryCache.getInstance().getAndroidToken();
            // No update is sent when the cached token is missing or already matches the server's,
            // compared ignoring case; both cases reach the same error log.
            if (userCurrentToken == null
                    || userCurrentToken.equalsIgnoreCase(userCreate.getAndroidToken()))
            {
                SCLogsManager.getSCLogger().logError("UserCurrentToken is null : ");
            } else
            {
                // The update object gets only the user id saved above and the new token, leaving
                // its other fields unset.
                final UserCreate userCreateToUpdate = new UserCreate();
                userCreateToUpdate.set_id(PreferenceManager.getUserId());
                userCreateToUpdate.setAndroidToken(userCurrentToken);
                SCLogsManager.getSCLogger().logInfo("Update user device token ", userCreateToUpdate);
                UserService.getInstance().updateUser(userCreateToUpdate);
            }
        }else
        {
            SCLogsManager.getSCLogger().logError(TAG + " activity is null");
        }
    }

    /**
     * Splits the encoded query into decoded key/value pairs in their original order; a later
     * duplicate key overwrites the earlier value. Each pair is cut at its first '=', so
     * ?token=a%3Db&channelId=7 gives token a=b and channelId 7. A URL with no query, or a pair
     * with no '=', makes this throw, and the caller catches that.
     */
    private Map<String, String> splitQuery(String strUrl) throws UnsupportedEncodingException, MalformedURLException
    {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String query = Uri.parse(strUrl).getEncodedQuery();
        String[] pairs = query.split("&");
        for (String pair : pairs)
        {
            int idx = pair.indexOf("=");
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }

    private boolean handleBackKey(View inputView, int keyCode, KeyEvent event)
    {
        // Consumes only the release of the back key while the WebView has history; any other key,
        // or back with no history, returns false so the host handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && webContainer.canGoBack())
        {
            if (mLoadedUrls.size() > 0)
            {
                // Popping the newest path keeps mLoadedUrls in step with the page the WebView
                // returns to.
                mLoadedUrls.remove(mLoadedUrls.size()-1);
            }
            webContainer.goBack();
            return true;
        }
        return false;
    }

    public WebView webContainer;
    private ProgressBar mProgressBar;
    private ProgressBar circleProgressBar;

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
            webContainer = (WebView) root.findViewById(R.id.corridorWebView);
            webContainer.getSettings().setJavaScriptEnabled(true);
            webContainer.getSettings().setAllowFileAccess(true);
            mProgressBar = (ProgressBar) root.findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.VISIBLE);
            userInfoText = (SCTextView) root.findViewById(R.id.user_info_text);
            ColoriseUtil.coloriseText(userInfoText, AppTheme.getInstance(userInfoText.getContext()).getWhiteTextColor());
            circleProgressBar = (ProgressBar) root.findViewById(R.id.circle_progressBar);
            final RelativeLayout.LayoutParams progressBarParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            progressBarParam.setMargins(((int) DeviceDimensionsHelper.convertDpToPixel(5, getActivity())), 0, 0, 0);
            progressBarParam.setMarginStart(((int) DeviceDimensionsHelper.convertDpToPixel(5, getActivity())));
            progressBarParam.setMarginEnd(0);
            setupActionBar();
            webContainer.setOnKeyListener((View inputView, int keyCode, KeyEvent event) -> handleBackKey(inputView, keyCode, event));
            // Seeds the list with the login page's path so a later redirect back to it counts as a
            // repeat.
            mLoadedUrls.add(getPathUrl(PreferenceManager.getLoginUrl()));
            webContainer.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onLoadResource(WebView view, String url)
                {
                    SCLogsManager.getSCLogger().logDebug("URL -------->" + url);
                    // The bar hides once loading reaches 80 percent: progress 85 hides it, while
                    // 40 shows it filled to 40.
                    if (view.getProgress() >= 80)
                    {
                        mProgressBar.setVisibility(View.GONE);
                    } else
                    {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(view.getProgress());
                }

                @Override
                public void onPageFinished(WebView view, String url)
                {
                    super.onPageFinished(view, url);
                    // Clearing after the new page has finished drops the entries before it; the
                    // flag is reset first so each repeat causes only one clear.
                    if (mShouldClearHistory)
                    {
                        mShouldClearHistory = false;
                        webContainer.clearHistory();
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon)
                {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
                {
                    super.onReceivedError(view, request, error);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    // Every URL is loaded by hand and true returned, so this method decides what
                    // the WebView shows; newUrl differs from url only for the failure callback,
                    // which restarts at the saved login URL.
                    String newUrl = url;
                    // The success URL carries the login token, so it is not logged in full
                    SCLogsManager.getSCLogger().logDebug("shouldOverrideUrlLoading -------->"
                            + (url.contains("com.pramati.garrivik://cas/success") ? "com.pramati.garrivik://cas/success" : url));
                    if (url.startsWith("com.pramati.garrivik://cas/success"))
                    {
                        Map<String, String> params = null;
                        try
                        {
                            params = splitQuery(url);
                        } catch (Exception e)
                        {
                            Logger.e(e);
                        }
                        String channelId = "";
                        String ticket = "";

                        // channelId and ticket are only logged here, with the ticket masked.
                        if ((params != null && params.size() > 0))
                        {
                            channelId = params.get("channelId");
                            ticket = params.get("ticket");
                        }
                        Logger.d("ChannelId: " + channelId);
                        Logger.d("ticket: " + (ObjectHelper.isEmpty(ticket) ? "" : "****"));
                        Logger.d("onPageFinished: com.pramati.garrivik://cas/success");

                        String mToken;
                        // If parsing threw, the token is everything after the first '=', e.g.
                        // ...success?token=abc gives abc; when parsing worked but there is no
                        // token key, null is saved.
                        if (params == null)
                        {
                            mToken = url.substring((url.indexOf("=") + 1));
                        } else
                        {
                            mToken = params.get("token");
                        }

                        // Saves the session, then hides the web page behind the splash background
                        // with a spinner and status text while the user is fetched.
                        PreferenceManager.setUserLogedIn(true);
                        PreferenceManager.saveAppToken(mToken);
                        webContainer.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                        circleProgressBar.setVisibility(View.VISIBLE);
                        userInfoText.setVisibility(View.VISIBLE);
                        root.setBackgroundResource(R.drawable.splash);
                        fetchUserInfo();
                    } else if (url.contains("com.pramati.garrivik://cas/fail"))
                    {
                        newUrl = PreferenceManager.getLoginUrl();
                    }

                    // Both callbacks also fall through to this tracking and the loadUrl below
                    // after their branch has run.
                    String currUrl = getPathUrl(url);

                    // A path seen before means the flow looped back, so tracking restarts from it
                    // and history is cleared when that page finishes.
                    if (mLoadedUrls.contains(currUrl))
                    {
                        mShouldClearHistory = true;
                        mLoadedUrls.clear();
                    }
                    mLoadedUrls.add(currUrl);
                    view.loadUrl(newUrl);
                    return true;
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
            // Pairs with onAttach so bus events stop once the fragment leaves its activity; a
            // failure is logged rather than thrown.
            BusProvider.getInstance().unregister(this);
        }catch (Exception exp)
        {
            SCLogsManager.getSCLogger().logError("Exception while UnRegistering bus: ");
        }
    }

    public void onFetchUserInfoByToken(FetchUserByTokenEvent event)
    {
        // A null event is ignored, leaving the status text and spinner as they were.
        if (event == null)
            return;
        final UserAgent userAgent = SCDeviceUtil.getUserData();

        setUserInfo(event.getUserCreate());
        PreferenceManager.saveProfilePicServerUrl(event.getUserCreate().getProfileImage());
        PreferenceManager.saveProfilePicServerThumbNailUrl(event.getUserCreate().getThumbNailImage());
        // Auth is marked valid only after the user record has been saved above.
        PreferenceManager.setAuthValid(true);
        // The status text change is posted to the UI thread before the spot info request is sent.
        runOnUIThread(() -> {
            showGettingSpotInfo();
        });
        SpotApiService.getInstance().getEnterpriseSpotInfo(userAgent);
    }

    public void loadSpot(FetchEnterpriseChannelInfoEvent fetchEnterpriseChannelInfoEvent)
    {
    }

    private void showGettingSpotInfo()
    {
        userInfoText.setText(getString(R.string.getting_spot_info));
    }

}
