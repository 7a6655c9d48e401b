/*
 * Hosts a WebView that loads a URL taken from the fragment arguments and shows loading state with
 * a progress bar and a no-internet panel with a try-again button. onCreateView binds the views,
 * trims the URL into launchUrl and turns on JavaScript and DOM storage. onActivityCreated then
 * loads launchUrl and installs a WebViewClient whose callbacks drive the progress bar, a 60-second
 * load timeout, the panel and log lines. The try-again tap and a connection-back bus event both
 * reload the shared launchUrl, and bus delivery only happens between onResume and onPause. Back
 * presses step through the WebView history before leaving the fragment.
 */
package com.garrivik.milestone.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.NoInternetLayout;
import com.garrivik.milestone.events.WebAppConnectionEvent;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.RequestCountDownTimer;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.views.custom.SCTextView;

import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Acts as its own click listener, but onClick only reacts to the try-again panel.
 */
public final class ThirdPartyWebFragment extends BaseFragment implements View.OnClickListener, BackAndTitleOnly {
    private String appName;
    private SimpleDateFormat sdf;
    private String sessionName;

    /**
     * Prefix for every log line this fragment writes; setTAG can replace it.
     */
    private String TAG;

    /**
     * Total length of the try-again countdown. With the one-second interval below, a
     * CountDownTimer ticks about 31 times (31000 / 1000) before it finishes.
     */
    private final long startTime = 31 * 1000;

    private final long interval = 1000;

    private boolean isStandAlone;

    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread where view
     * visibility can be changed; onStop clears everything queued on it.
     */
    private final Handler mainThreadHandler;
    /**
     * Created lazily in onPageStarted and set back to null in onPageFinished, so at most one
     * timeout object exists per load cycle.
     */
    private Runnable timeoutRunnable;
    /**
     * Created on each try-again tap and cancelled once page progress passes 30.
     */
    private CountDownTimer countDownTimer;

    private ProgressBar mProgressBar;

    private RelativeLayout noInternetLayout;

    private LinearLayout tryAgainLayout;

    private LinearLayout timerLayout;

    private SCTextView timerText;

    private WebView webView;
    private boolean isNoInternetLayout;
    private String launchUrl;

    /**
     * launchUrl starts as an empty string rather than null, so the null guards before each loadUrl
     * pass even when no arguments were supplied.
     */
    public ThirdPartyWebFragment() {
        appName = "";
        TAG = "ThirdPartyWebAppActivity";
        mainThreadHandler = new Handler(Looper.getMainLooper());
        launchUrl = "";
    }

    public final String getAppName() {
        return appName;
    }

    public final String getLaunchUrl() {
        return launchUrl;
    }

    public final SimpleDateFormat getSdf() {
        return sdf;
    }

    public final String getSessionName() {
        return sessionName;
    }

    public final String getTAG() {
        return TAG;
    }

    public final Runnable getTimeoutRunnable() {
        return timeoutRunnable;
    }

    /**
     * Called by the event bus and also directly by the timeout and the error callbacks. It hides
     * the WebView and spinner, shows the panel and replaces launchUrl with the event's URL. A
     * later try-again therefore reloads the page that failed, not necessarily the first launch
     * URL.
     */
    @Subscribe
    public final void noIntenetLayout(NoInternetLayout noInternet) {
        noInternetLayout.setVisibility(View.VISIBLE);

        webView.setVisibility(View.GONE);

        mProgressBar.setVisibility(View.GONE);

        launchUrl = noInternet.getUrl();
        isNoInternetLayout = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The WebView must hold focus for its key listener to receive the back key.
        webView.setFocusableInTouchMode(true);

        webView.requestFocus();

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed only on release and only when the WebView has history
                // to go back to. Otherwise it returns false so the activity handles back as usual.
                return keyCode == KeyEvent.KEYCODE_BACK && event != null && event.getAction() == KeyEvent.ACTION_UP
                        && onFragmentBackPressed();
            }
        });

        String userAgent = webView.getSettings().getUserAgentString();
        // Appends an app marker to the default agent string, so every request from this WebView
        // carries it.
        webView.getSettings().setUserAgentString(userAgent + " ExampleApp/1.25.0");

        webView.getSettings().setAllowFileAccess(true);

        StringBuilder sb = new StringBuilder("User agent");
        sb.append(webView.getSettings().getUserAgentString());
        Logger.d(sb.toString());

        // This load is started before the custom WebViewClient below is installed.
        if (launchUrl != null) {
            webView.loadUrl(launchUrl);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Web schemes are left to the WebView; returning false lets it load the URL
                // itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Other non-intent schemes, for example mailto: or tel:, go to the system as a
                // VIEW intent. If no app handles it, the exception is swallowed, but true is still
                // returned so the WebView never tries to load that scheme.
                if (!url.startsWith("intent://")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        webView.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                    return true;
                }
                try {
                    Context context = webView.getContext();
                    Intent parsedIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (parsedIntent != null) {
                        // The BROWSABLE category plus cleared component and selector means only
                        // activities that accept browser links can match, and the page cannot
                        // target a specific component.
                        parsedIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        parsedIntent.setComponent(null);
                        parsedIntent.setSelector(null);
                        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(parsedIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        // For a non-web scheme, a matching app is launched if one resolves;
                        // otherwise the browser_fallback_url extra is opened as a VIEW intent.
                        if (!"https".equals(parsedIntent.getScheme()) && !"http".equals(parsedIntent.getScheme())) {
                            if (resolveInfo != null) {
                                context.startActivity(parsedIntent);
                            } else {
                                String fallbackUrl = parsedIntent.getStringExtra("browser_fallback_url");
                                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(fallbackUrl)));
                            }
                            return true;
                        }
                        // Web intents are opened inside this WebView through their fallback URL
                        url = parsedIntent.getStringExtra("browser_fallback_url");
                        // Only an http or https fallback is loaded in place; a missing or other
                        // fallback is dropped, but the navigation is still consumed.
                        if (url == null || !(url.startsWith("http:") || url.startsWith("https:"))) return true;
                        webView.loadUrl(url);
                        return true;
                    }
                } catch (Exception unused) {
                    return true;
                }
                // Reached only when parseUri returns null; the WebView then handles the URL
                // itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Show the no-internet layout if the page has not finished loading in time
                if (timeoutRunnable == null) {
                    // The runnable captures the URL of the load that created it. If another load
                    // starts before onPageFinished, the same runnable and that first URL are
                    // reused.
                    timeoutRunnable = new Runnable() {
                        @Override
                        public final void run() {
                            noIntenetLayout(new NoInternetLayout(url));
                        }
                    };
                }
                Runnable runnable = timeoutRunnable;
                // Each start posts the runnable again, so two starts leave two queued posts.
                // removeCallbacks in onPageFinished drops every queued copy at once.
                mainThreadHandler.postDelayed(runnable, 60 * 1000);

                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(view.getProgress());
                // Start stamp in the pattern yyyy-MM-dd HH:mm:ss Z with the GMT offset +0000. It
                // is null if sdf was cleared.
                sessionName = sdf != null ? sdf.format(new Date()) : null;

                // The Wi-Fi check only changes the wording of the log line.
                if (NetworkUtils.isWifiConnected(getActivity())) {
                    SCLogsManager.getSCLogger().logInfo(TAG + " startTime " + sessionName + " GMT, onPageStarted, connected to WIFI");
                } else {
                    SCLogsManager.getSCLogger().logInfo(TAG + " startTime " + sessionName + " GMT, onPageStarted, unknown connectivity ");
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (timeoutRunnable != null) {
                    mainThreadHandler.removeCallbacks(timeoutRunnable);
                    // Nulling the field makes the next onPageStarted build a fresh runnable that
                    // captures the new URL.
                    timeoutRunnable = null;
                }

                mProgressBar.setVisibility(View.GONE);
                mProgressBar.setProgress(view.getProgress());

                ThirdPartyWebFragment thirdPartyWebFragment = ThirdPartyWebFragment.this;
                SimpleDateFormat simpleDateFormat = thirdPartyWebFragment.sdf;
                // The start stamp is overwritten with the finish time, so later error logs print
                // the finish time of the last completed page.
                thirdPartyWebFragment.sessionName = simpleDateFormat != null ? simpleDateFormat.format(new Date()) : null;
                SCLogsManager.getSCLogger().logInfo(TAG + " endTime " + sessionName + " GMT, onPageFinished");
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                try {
                    mProgressBar.setProgress(view.getProgress());
                    // Progress runs from 0 to 100. Above 30 the page counts as arriving: the
                    // countdown stops and the WebView replaces the panel. For example, a retry
                    // that reaches 45 hides the panel even before the page finishes.
                    if (view.getProgress() > 30) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        webView.setVisibility(View.VISIBLE);
                        noInternetLayout.setVisibility(View.GONE);
                    }
                    SCLogsManager.getSCLogger().logInfo(TAG + " onLoadResource, progress " + view.getProgress());
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logError(e);
                }
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                mProgressBar.setVisibility(View.GONE);
                mProgressBar.setProgress(view.getProgress());
                SCLogsManager.getSCLogger().logError(TAG + " endTime " + sessionName
                        + " onReceivedError error.toString() " + error.toString()
                        + " error.getErrorCode() " + error.getErrorCode()
                        + " error.getDescription() " + error.getDescription());

                // Only a failure of the main launch URL, compared case-insensitively, switches to
                // the panel. A failed sub-resource such as an image is only logged. The panel
                // receives the WebView's current URL, which then becomes the new launchUrl.
                if (launchUrl != null && request.getUrl() != null && request.getUrl().toString().equalsIgnoreCase(launchUrl)) {
                    noIntenetLayout(new NoInternetLayout(view.getUrl()));
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                mProgressBar.setVisibility(View.GONE);
                mProgressBar.setProgress(view.getProgress());
                SslCertificate sslCertificate = error.getCertificate();
                SCLogsManager.getSCLogger().logError(TAG + " onReceivedSslError"
                        + " error.toString() " + error.toString()
                        + " error.getPrimaryError() " + error.getPrimaryError()
                        + " sslCertificate.toString() " + sslCertificate.toString()
                        + " sslCertificate.getIssuedBy() " + sslCertificate.getIssuedBy()
                        + " sslCertificate.getIssuedTo() " + sslCertificate.getIssuedTo()
                        + " sslCertificate.getValidNotAfterDate() " + sslCertificate.getValidNotAfterDate()
                        + " sslCertificate.getValidNotBeforeDate() " + sslCertificate.getValidNotBeforeDate());
                // The base implementation cancels the load, so any certificate error stops the
                // page after it has been logged.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                SCLogsManager.getSCLogger().logError("onReceivedHttpAuthRequest");
                // The base implementation cancels the authentication request, so pages that need
                // HTTP auth do not proceed.
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP error statuses such as 404 or 500 follow the same path as network errors:
                // the spinner is hidden, details are logged and, for the main URL only, the panel
                // is shown.
                mProgressBar.setVisibility(View.GONE);
                mProgressBar.setProgress(view.getProgress());
                SCLogsManager.getSCLogger().logError(TAG + " onReceivedHttpError"
                        + " errorResponse.toString() " + errorResponse.toString()
                        + " errorResponse.getEncoding() " + errorResponse.getEncoding()
                        + " errorResponse.getMimeType() " + errorResponse.getMimeType()
                        + " errorResponse.getReasonPhrase() " + errorResponse.getReasonPhrase()
                        + " errorResponse.getStatusCode() " + errorResponse.getStatusCode());

                if (launchUrl != null && request.getUrl() != null && request.getUrl().toString().equalsIgnoreCase(launchUrl)) {
                    noIntenetLayout(new NoInternetLayout(view.getUrl()));
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the try-again panel registers this listener, so the id check guards against other
        // views being wired in later.
        if (view.getId() == R.id.try_again_layout) {
            tryAgainLayout.setVisibility(View.GONE);

            timerLayout.setVisibility(View.VISIBLE);

            // Each tap creates a new countdown and replaces the field, so a later cancel in
            // onLoadResource only stops the most recent timer.
            countDownTimer = new RequestCountDownTimer(startTime, interval, timerLayout, tryAgainLayout, timerText);
            if (countDownTimer != null) {
                countDownTimer.start();
            }

            // The reload is only attempted when the network reports a connection. Otherwise the
            // countdown runs with no request behind it.
            if (NetworkUtils.isNetworkConnected() && launchUrl != null) {
                webView.loadUrl(launchUrl);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_third_party_web, container, false);
        webView = (WebView) rootView.findViewById(R.id.web_app_container);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.no_internet_relative_layout);
        this.noInternetLayout = relativeLayout;
        // The panel starts hidden, so the WebView shows first.
        relativeLayout.setVisibility(View.GONE);
        this.tryAgainLayout = (LinearLayout) rootView.findViewById(R.id.try_again_layout);
        this.timerLayout = (LinearLayout) rootView.findViewById(R.id.timer_interval_layout);
        this.timerText = (SCTextView) rootView.findViewById(R.id.timer_interval);
        this.tryAgainLayout.setOnClickListener(this);
        // Dims the panel while pressed and restores it on release or cancel. Returning false lets
        // the click still reach onClick.
        this.tryAgainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    tryAgainLayout.setAlpha(0.3f);
                } else if (event != null && (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    tryAgainLayout.setAlpha(1.0f);
                }
                return false;
            }
        });

        // Timestamps for the load logs are always printed in GMT regardless of the device zone.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Without arguments, launchUrl stays empty and the JavaScript and storage settings below
        // are never applied.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            String appUrl = arguments != null ? arguments.getString(BaseConstants.APP_URL) : null;
            // Trim leading and trailing whitespace and control characters from the URL
            int length = appUrl.length() - 1;
            int startIndex = 0;
            boolean startFound = false;
            while (startIndex <= length) {
                boolean isWhitespace = appUrl.charAt(!startFound ? startIndex : length) <= ' ';
                if (!startFound) {
                    if (!isWhitespace) {
                        startFound = true;
                    } else {
                        startIndex++;
                    }
                } else if (!isWhitespace) {
                    break;
                } else {
                    length--;
                }
            }
            launchUrl = appUrl.subSequence(startIndex, length + 1).toString();
            Bundle arguments2 = getArguments();
            // appName becomes null when the key is absent, and that null is then passed to
            // setTitle.
            appName = arguments2 != null ? arguments2.getString(BaseConstants.APP_NAME) : null;

            Bundle arguments3 = getArguments();
            // The standalone flag is only read when the key is present; otherwise isStandAlone
            // keeps its default of false.
            if (arguments3 != null && arguments3.containsKey("standalone")) {
                Bundle arguments4 = getArguments();
                isStandAlone = arguments4 != null ? arguments4.getBoolean("standalone", false) : false;
            }

            // These settings are applied only when arguments exist, and before the first load in
            // onActivityCreated.
            WebSettings settings = webView.getSettings();

            webView.getSettings().setAppCacheEnabled(true);

            webView.getSettings().setDomStorageEnabled(true);
            settings.setJavaScriptEnabled(true);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Loading about:blank replaces the current page before the WebView is destroyed.
        webView.loadUrl("about:blank");
        webView.removeAllViewsInLayout();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the key listener, since the anonymous listener holds a reference to this
        // fragment.
        webView.setOnKeyListener(null);
    }

    @Override
    protected boolean onFragmentBackPressed() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in onResume, so bus events only reach the
        // fragment while it is in the foreground.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on each resume, which restores it after another screen has
        // changed it.
        setupActionBar(appName);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the pending load timeout so the panel cannot appear after the fragment stops.
        // timeoutRunnable itself stays non-null, so the next onPageStarted reuses it with its old
        // captured URL.
        mainThreadHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar(appName);
    }

    @Subscribe
    public final void onWebAppConnectionBack(WebAppConnectionEvent connectionChangeEvent) {
        if (launchUrl != null) {
            webView.loadUrl(launchUrl);
        }
    }

    /**
     * Plain setters follow. Changing launchUrl only affects later reloads, not the page already
     * loading.
     */
    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    /**
     * Setting sdf to null makes the logged start and end stamps print as null.
     */
    public final void setSdf(SimpleDateFormat sdf) {
        this.sdf = sdf;
    }

    public final void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public final void setTAG(String tag) {
        TAG = tag;
    }

    public final void setTimeoutRunnable(Runnable runnable) {
        timeoutRunnable = runnable;
    }

    /**
     * The title is always set, but the full action bar setup is skipped for standalone launches.
     */
    public final void setupActionBar(String title) {
        setTitle(title);
        if (!isStandAlone) {
            setupActionBar();
        }
    }
}
