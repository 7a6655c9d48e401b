/*
 * Hosts a Cordova web app inside a fragment tab. The launch URL is built from the Cordova config
 * plus saved location, log level and channel location, then loaded into a SystemWebView driven by
 * a custom engine and a CordovaWebViewImpl. The fragment acts as the CordovaInterface: permission
 * calls go to a CordovaContextWrapper, and plugin activity results arrive as bus events routed to
 * the plugin stored by startActivityForResult. setUserVisibleHint reloads only when the resolved
 * URL differs from the one saved in preferences, and otherwise may show an offline panel with a
 * retry countdown. Bus registration is paired between onAttach and onDetach, while teardown of the
 * web view and wrappers is spread over onDestroyView, onDestroy and onDetach.
 */
package com.garrivik.milestone.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.common.ConnectionResult;
import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.HideAppbarEvent;
import com.garrivik.milestone.events.OnActivityResultEvent;
import com.garrivik.milestone.events.ShowAppbarEvent;
import com.garrivik.milestone.events.socketio.TabHideEvent;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.RequestCountDownTimer;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.views.custom.SCTextView;

import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Webapp fragment which opens a Cordova webapp in the app tab.
 */

public class WebAppsFragment extends BaseFragment implements CordovaInterface,
        com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    /**
     * Built by loadConfig, then replaced whole by the "app_url" argument in onCreateView or by the
     * saved webapp URL in setUserVisibleHint.
     */
    protected String launchUrl;
    /**
     * Plugin waiting for an activity result; set by startActivityForResult or
     * setActivityResultCallback and invoked by onActivityResultEvent.
     */
    protected CordovaPlugin activityResultCallback = null;
    /**
     * Holds the value keepRunning had when a plugin last started an activity for a result.
     */
    protected boolean activityResultKeepRunning;
    protected boolean keepRunning = true;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaPreferences preferences;
    /**
     * Cordova wrapper around systemWebViewEngine; init must run on it before loadUrl.
     */
    CordovaWebView webview;
    /**
     * The SystemWebView inflated from the layout; the engine and the page client both act on this
     * view.
     */
    SystemWebView aemView;
    RelativeLayout noInternetRelativeLayout;
    ProgressBar mProgressBar;
    SystemWebViewEngine systemWebViewEngine;
    String sessionName;
    public com.google.android.gms.common.api.GoogleApiClient mGoogleApiClient;
    LinearLayout tryAgainLayout, timerLayout;
    SCTextView timerText;
    /**
     * Created in onCreateView with a GMT zone, so every start and end stamp in the logs is in GMT.
     */
    SimpleDateFormat sdf = null;
    private LayoutInflater localInflater;
    /**
     * Serves as the CordovaInterface passed to webview.init; null before onCreateView and after
     * onDestroy or onDetach.
     */
    private CordovaContextWrapper cordovaInterfaceLocal;
    private CountDownTimer countDownTimer;
    /**
     * Handed to Cordova plugins through getThreadPool.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private final String TAG = "WebAppsFragment ";
    private SystemWebViewClient systemWebViewClient;
    /**
     * Length of the retry countdown: 31 * 1000 = 31000 ms.
     */
    private final long startTime = 31 *           // total time in milli seconds
            1000L;
    /**
     * Countdown tick: 1000 ms, so the timer text changes about 31 times per retry.
     */
    private final long interval = 1 *           // interval in milli seconds
            1000L;


    /**
     * No arguments are set, so onCreateView keeps the URL from loadConfig unless the caller adds
     * an "app_url" argument.
     */
    public static WebAppsFragment newInstance() {
        return new WebAppsFragment();
    }

    /**
     * Dims the try again layout while it is pressed.
     */
    private boolean onTryAgainTouch(View view, MotionEvent s) {
        // Dims the button to 30% opacity on press and restores it on release or cancel.
        if (s.getAction() == MotionEvent.ACTION_DOWN) {
            tryAgainLayout.setAlpha((float) 0.3);
        } else if (s.getAction() == MotionEvent.ACTION_UP || s.getAction() == MotionEvent.ACTION_CANCEL) {
            tryAgainLayout.setAlpha((float) 1);
        }
        // Returning false leaves the touch unconsumed, so the click listener still fires onClick.
        return false;
    }

    /**
     * Builds a client with the fused location API, registering this fragment for both connection
     * callbacks.
     */
    protected synchronized void buildGoogleApiClient() {
        com.google.android.gms.common.api.GoogleApiClient.Builder mGoogleApiClientBuilder =
                new com.google.android.gms.common.api.GoogleApiClient.Builder(getActivity());
        mGoogleApiClientBuilder.addConnectionCallbacks(this);
        mGoogleApiClientBuilder.addOnConnectionFailedListener(this);
        mGoogleApiClientBuilder.addApi(com.google.android.gms.location.LocationServices.API);
        mGoogleApiClient = mGoogleApiClientBuilder.build();
    }

    /**
     * The connection callbacks are required by the implemented interfaces and take no action here.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     * Delegates to the wrapper; if it is null (before onCreateView or after teardown) a warning is
     * logged and false is returned.
     */
    @Override
    public boolean hasPermission(String string) {
        if (cordovaInterfaceLocal != null) {
            return cordovaInterfaceLocal.hasPermission(string);
        } else {
            SCLogsManager.getSCLogger().logWarn("cordovaInterfaceLocal is null");
        }

        return false;
    }

    /**
     * Bus handler run on the UI thread. It posts HideAppbarEvent only when the event asks to hide
     * and the saved tab-visibility flag is false; every other case, including a null event, posts
     * ShowAppbarEvent.
     */
    @Subscribe
    public void hideTab(TabHideEvent tabHideEvent) {
        runOnUIThread(() -> {
            if (tabHideEvent != null && tabHideEvent.isToHide() && !PreferenceManager.getTabVisibilty()) {
                Logger.d("appbarshow", " 2 webAppFragment hideTab");
                BusProvider.getInstance().post(new HideAppbarEvent());
            } else {
                Logger.d("appbarshow", " 2 webAppFragment showTab");
                BusProvider.getInstance().post(new ShowAppbarEvent());
            }
        });
    }

    /**
     * Cordova messages are not handled by this fragment; returning null lets them pass.
     */
    @Override
    public Object onMessage(String id, Object data) {

        return null;
    }

    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        launchUrl = parser.getLaunchUrl();
        if (PreferenceManager.getSavedLocation() != null) {
            double lat = PreferenceManager.getSavedLocation().getLatitude();
            double lng = PreferenceManager.getSavedLocation().getLongitude();

            launchUrl += "&lat=" + lat;
            launchUrl += "&lng=" + lng;
        }
        // The log level is always appended; location values are appended only when saved.
        launchUrl += "&l=" + PreferenceManager.getUserLogLevel();

        // The channel location id and name are URI-encoded, unlike the numeric latitude and
        // longitude.
        if (PreferenceManager.getChannelLocationId() != null) {
            launchUrl += "&locationId=" + Uri.encode(String.valueOf(PreferenceManager.getChannelLocationId()));
        }
        if (PreferenceManager.getChannelLocationName() != null) {
            launchUrl += "&locationName=" + Uri.encode(String.valueOf(PreferenceManager.getChannelLocationName()));
        }
        // Plugin entries are kept for webview.init in onCreateView.
        pluginEntries = parser.getPluginEntries();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs first so preferences and pluginEntries exist before webview.init below.
        loadConfig();
        final Bundle bundle = getArguments();
        getActionBar().show();


        getActionBar().setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.actionbar_bg1, null));

        if (bundle != null) {
            // An "app_url" argument replaces the entire config URL, including the parameters
            // loadConfig appended.
            launchUrl = bundle.getString("app_url");
        }

        // One wrapper serves as the CordovaInterface; a second, separate wrapper becomes the
        // inflater's context, and both are cleared during teardown.
        cordovaInterfaceLocal = new CordovaContextWrapper(this, getActivity(), this);
        localInflater = inflater.cloneInContext(new CordovaContextWrapper(this, getActivity(), this));

        View rootView = localInflater.inflate(R.layout.fragment_cordova_webview, container, false);
        mProgressBar = rootView.findViewById(R.id.progressBar);
        aemView = rootView.findViewById(R.id.myWebView);
        noInternetRelativeLayout = rootView.findViewById(R.id.no_internet_relative_layout);
        tryAgainLayout = rootView.findViewById(R.id.try_again_layout);
        timerLayout = rootView.findViewById(R.id.timer_interval_layout);
        timerText = rootView.findViewById(R.id.timer_interval);
        tryAgainLayout.setOnClickListener(this);

        // The touch handler only changes opacity; it returns false so the click still reaches
        // onClick.
        tryAgainLayout.setOnTouchListener((view, event) -> {
            onTryAgainTouch(view, event);
            return false;
        });

        // The engine wraps the inflated SystemWebView, and CordovaWebViewImpl drives the page
        // through that engine.
        systemWebViewEngine = new MySystemWebViewEngine(aemView);

        webview = new CordovaWebViewImpl(systemWebViewEngine);

        if (preferences != null) {
            // Sets the page-load timeout to 60000 ms (60 s) before init reads the preferences.
            preferences.set("loadUrlTimeoutValue", 60000);
        }
        webview.init(cordovaInterfaceLocal, pluginEntries, preferences);
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        // Gets the underlying Android WebView from the Cordova view to enable file access on its
        // settings.
        WebView webview1 = (WebView) this.aemView.getCordovaWebView().getView();
        webview1.getSettings().setAllowFileAccess(true);

        // Installed after init, so it replaces any client set during initialization. Each callback
        // calls super first, which keeps Cordova's own handling, and then updates the progress bar
        // and logs.
        aemView.setWebViewClient(new SystemWebViewClient(systemWebViewEngine) {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                try {
                    // Progress is refreshed on every resource load; any exception while updating
                    // or logging is logged rather than thrown.
                    mProgressBar.setProgress(view.getProgress());
                    SCLogsManager.getSCLogger().logInfo(TAG + view.getUrl() + " onLoadResource, progress " +
                            view.getProgress());

                } catch (Exception iex) {
                    SCLogsManager.getSCLogger().logError(iex);
                }


            }

            // Defers to SystemWebViewClient so Cordova's navigation handling decides each URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(view.getProgress());
                // sessionName is stamped here with the start time and reused by the error logs
                // until the page finishes.
                sessionName = sdf.format(new Date());
                // Any connection other than Wi-Fi is logged as unknown connectivity.
                if (NetworkUtils.isWifiConnected(getActivity())) {
                    SCLogsManager.getSCLogger().logInfo(TAG + " startTime " + sessionName + " GMT" + ", " +
                            "onPageStarted, connected to WIFI");
                } else {
                    SCLogsManager.getSCLogger().logInfo(TAG + " startTime " + sessionName + " GMT" + ", " +
                            "onPageStarted, unknown connectivity ");
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
                mProgressBar.setProgress(view.getProgress());
                // Overwrites the start stamp with the finish time.
                sessionName = sdf.format(new Date());
                SCLogsManager.getSCLogger().logInfo(TAG + " endTime " + sessionName + " GMT, onPageFinished");

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Older error callback; it logs the last start or finish stamp as the end time.
                super.onReceivedError(view, errorCode, description, failingUrl);
                mProgressBar.setVisibility(View.GONE);
                mProgressBar.setProgress(view.getProgress());
                SCLogsManager.getSCLogger().logError(TAG + failingUrl +  " endTime " + sessionName + " "
                        + "onReceivedError, " +
                        "errorCode " + errorCode + " description" + description);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                mProgressBar.setVisibility(View.GONE);
                mProgressBar.setProgress(view.getProgress());
                SCLogsManager.getSCLogger().logError(TAG  + " onReceivedHttpError errorResponse.toString() "
                        + errorResponse.toString() + " errorResponse.getEncoding() " + errorResponse.getEncoding
                        () + " errorResponse" +
                        ".getMimeType() " + errorResponse.getMimeType());
                // Reason phrase and status code are logged only on API 23 and later, where these
                // getters exist.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SCLogsManager.getSCLogger().logError("errorResponse.getReasonPhrase() " + errorResponse
                            .getReasonPhrase() + " errorResponse.getStatusCode() " + errorResponse.getStatusCode());
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The decision to proceed or cancel stays with the superclass; this override only
                // logs the certificate details.
                super.onReceivedSslError(view, handler, error);
                mProgressBar.setVisibility(View.GONE);
                mProgressBar.setProgress(view.getProgress());
                SslCertificate sslCertificate = error.getCertificate();
                SCLogsManager.getSCLogger().logError(TAG + " onReceivedSslError error.toString() " + error
                        .toString() + " error.getPrimaryError() " + error.getPrimaryError() + " sslCertificate" +
                        ".toString() " + sslCertificate.toString() + " sslCertificate.getIssuedBy() " +
                        sslCertificate.getIssuedBy() + " sslCertificate.getIssuedTo() " + sslCertificate
                        .getIssuedTo() + " " + "sslCertificate.getValidNotAfterDate() " + sslCertificate
                        .getValidNotAfterDate() + " sslCertificate.getValidNotBeforeDate() " + sslCertificate
                        .getValidNotBeforeDate());

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                mProgressBar.setVisibility(View.GONE);
                mProgressBar.setProgress(view.getProgress());
                SCLogsManager.getSCLogger().logError(TAG + " endTime " + sessionName + " " + "onReceivedError " +
                        "error.toString() " + error.toString());
                // Error code and description are read only on API 23 and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SCLogsManager.getSCLogger().logError("error.getErrorCode() " + error.getErrorCode() +
                            " error" + ".getDescription() " + error.getDescription());
                }

            }
        });


        // The location client is built before the first load; the connection callbacks do nothing.
        buildGoogleApiClient();
        webview.loadUrl(launchUrl);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Activity results reach plugins through this bus event rather than onActivityResult. The
     * callback is read into a local once and is not cleared afterward, so a later result goes to
     * the same plugin.
     */
    @Subscribe
    public void onActivityResultEvent(OnActivityResultEvent event) {
        CordovaPlugin callback = this.activityResultCallback;
        if (callback != null) {
            callback.onActivityResult(event.requestCode, event.resultCode, event.data);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (cordovaInterfaceLocal != null) {
            cordovaInterfaceLocal.setCordovaContext(this, getActivity(), this);
        }

        BusProvider.getInstance().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(tryAgainLayout)) {
            setUserVisibleHint(true);
            tryAgainLayout.setVisibility(View.GONE);
            timerLayout.setVisibility(View.VISIBLE);
            countDownTimer = new RequestCountDownTimer(startTime, interval, timerLayout, tryAgainLayout, timerText);
            countDownTimer.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (aemView.getCordovaWebView() != null)
                aemView.getCordovaWebView().handleDestroy();
        } catch (Exception iex) {
            SCLogsManager.getSCLogger().logError(iex);
        }

        if (aemView != null) {
            // Detaching both clients before destroy keeps late callbacks from touching released
            // views.
            aemView.setWebChromeClient(null);
            aemView.setWebViewClient(null);
            aemView.destroy();
            aemView = null;
        }
        systemWebViewEngine = null;
        systemWebViewClient = null;

        // The same cleanup runs in onDetach; the null checks make whichever runs second a no-op.
        if (localInflater != null) {
            ((CordovaContextWrapper) localInflater.getContext()).setCordovaNull();
            localInflater = null;
        }
        if (cordovaInterfaceLocal != null) {
            cordovaInterfaceLocal.setCordovaNull();
            cordovaInterfaceLocal = null;
        }
    }

    @Override
    public void onDestroyView() {
        Logger.d("appbarshow"," 1 webAppFragment onDestroyView");

        PreferenceManager.setTabVisibilty(true);
        BusProvider.getInstance().post(new ShowAppbarEvent());
        super.onDestroyView();

        try {
            // Failures here, such as an already destroyed or missing view, are logged; onDestroy
            // later repeats this cleanup under its own guards.
            aemView.getCordovaWebView().handleDestroy();
            aemView.destroy();
        } catch (Exception iex) {
            SCLogsManager.getSCLogger().logError(iex);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BusProvider.getInstance().unregister(this);

        if (localInflater != null) {
            ((CordovaContextWrapper) localInflater.getContext()).setCordovaNull();
            localInflater = null;
        }
        if (cordovaInterfaceLocal != null) {
            cordovaInterfaceLocal.setCordovaNull();
            cordovaInterfaceLocal = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (aemView != null) {
            aemView.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String string) {
        if (cordovaInterfaceLocal != null) {
            cordovaInterfaceLocal.requestPermission(plugin, requestCode, string);
        } else {
            SCLogsManager.getSCLogger().logWarn("cordovaInterfaceLocal is null");
        }
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        if (cordovaInterfaceLocal != null) {
            cordovaInterfaceLocal.requestPermissions(plugin, requestCode, permissions);
        } else {
            SCLogsManager.getSCLogger().logWarn("cordovaInterfaceLocal is null");
        }
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultCallback = plugin;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            SCLogsManager.getSCLogger().logInfo("On WebAppsFragment tab");
            if (NetworkUtils.isNetworkConnected()) {
                aemView.setVisibility(View.VISIBLE);
                noInternetRelativeLayout.setVisibility(View.GONE);

                if (PreferenceManager.getWebappUrl() != null) {
                    launchUrl = PreferenceManager.getWebappUrl();
                } else {
                    //otherwise parse the config xml and get the launchURL
                    loadConfig();
                }

                // A null launchUrl also falls to the logging branch without loading.
                if (launchUrl != null && !launchUrl.equalsIgnoreCase(PreferenceManager.getLaunchURL())) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    PreferenceManager.setTabVisibilty(false);
                    PreferenceManager.saveLaunchURL(launchUrl);
                    webview.loadUrl(launchUrl);
                } else {
                    SCLogsManager.getSCLogger().logError("launchUrl is " + launchUrl + " PreferenceManager.getLaunchURL" +
                            "() " + PreferenceManager.getLaunchURL());
                }


            } else {
                //no connection: show the offline view unless this URL is the one already saved as loaded
                if (launchUrl != null && !launchUrl.isEmpty() && launchUrl.equalsIgnoreCase(PreferenceManager.getLaunchURL())) {
                } else {
                    // The view is hidden and the offline panel shown when the current URL is null,
                    // empty or not the saved one.
                    aemView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    noInternetRelativeLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        this.activityResultCallback = command;
        this.activityResultKeepRunning = this.keepRunning;

        if (command != null) {
            this.keepRunning = false;
        }

        this.getParentFragment().startActivityForResult(intent, requestCode);
    }
}
