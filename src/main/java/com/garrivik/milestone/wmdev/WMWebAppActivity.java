/*
 * Hosts a Cordova web app inside an activity, loading the URL passed in the launching intent and
 * swapping to a no-internet screen when the launch page fails, times out or finishes while
 * offline. onCreate binds the views, lets super.init() build the Cordova web view around the
 * layout's SystemWebView, installs a WebViewClient that drives the progress bar and logging, then
 * seeds a session cookie and loads the page. The shared fields launchUrl, timeoutRunnable,
 * countDownTimer and the views are read and changed by the client callbacks, the try-again button
 * and event-bus handlers. Bus events are received only between onResume and onPause.
 */
package com.garrivik.milestone.wmdev;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garrivik.R;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.NoInternetLayout;
import com.garrivik.milestone.events.socketio.AlertFromMicroappsEvent;
import com.garrivik.milestone.events.socketio.LaunchAlertEvent;
import com.garrivik.milestone.events.socketio.TabHideEvent;
import com.garrivik.milestone.models.WebAppInfo;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.CustomeCordovaWebViewImpl;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.MovableFloatingActionButton;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.RequestCountDownTimer;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.WebAppUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class WMWebAppActivity extends CordovaActivity implements View.OnClickListener {

  /**
   * Takes the simple name of CordovaActivity rather than this class, so log lines from this screen
   * carry the prefix "CordovaActivity".
   */
  public static String TAG = CordovaActivity.class.getSimpleName();
  CordovaWebViewImpl cordovaWebViewImpl;
  SystemWebViewEngine systemWebViewEngine;
  ProgressBar mProgressBar;
  SystemWebView webView;
  RelativeLayout noInternetLayout;
  LinearLayout tryAgainLayout, timerLayout;
  SCTextView timerText;
  MovableFloatingActionButton mMovableFloatingActionButton;
  boolean isNoInternetLayout;
  String sessionName;
  private String app_id;
  private static final String domain = ".webapp.example";
  private CountDownTimer countDownTimer;
  /**
   * Length of the try-again countdown, 31 seconds, ticked every interval of one second by the
   * RequestCountDownTimer built in onClick.
   */
  private final long startTime = 31 * 1000L;
  private final long interval = 1000L;
  /**
   * Posts the page-load timeout on the main thread, and onStop clears everything queued on it.
   */
  private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

  /**
   * GMT timestamp formatter used for the start and end times written to the session logs.
   */
  SimpleDateFormat sdf = null;
  /**
   * Pending page-load timeout; created in onPageStarted and removed and cleared in onPageFinished.
   */
  Runnable timeoutRunnable = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The content view and web view must be found before super.init(), because makeWebView wraps
    // the webView field to build the Cordova view.
    setContentView(R.layout.fragment_web_app);
    mProgressBar = findViewById(R.id.progressBar);
    webView = findViewById(R.id.cordovaWebView);
    noInternetLayout = findViewById(R.id.no_internet_relative_layout);
    noInternetLayout.setVisibility(View.GONE);
    tryAgainLayout = findViewById(R.id.try_again_layout);
    timerLayout = findViewById(R.id.timer_interval_layout);
    timerText = findViewById(R.id.timer_interval);
    mMovableFloatingActionButton = findViewById(R.id.action_button);
    mMovableFloatingActionButton.setOnClickListener(this);
    tryAgainLayout.setOnClickListener(this);
    tryAgainLayout.setOnTouchListener((view, motionEvent) -> onTryAgainTouch(view, motionEvent));
    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
    super.init();
    webView.setVisibility(View.VISIBLE);
    // Offline handling relies on these settings: with caching on, a page seen before can still be
    // shown from cache when the network is down.
    webView.getSettings().setAppCacheEnabled(true);
    webView.getSettings().setAllowFileAccess(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    String ua = webView.getSettings().getUserAgentString();
    String garrivik = " WebAppClient/1.25.0";
    // Appends a client marker to the WebView's own user agent, so pages can tell this app apart
    // from a plain browser.
    webView.getSettings().setUserAgentString(ua + garrivik);
    Logger.d("User agent" + webView.getSettings().getUserAgentString());
    // When there is no connection at start, cached content is preferred over the network, so a
    // previously loaded page can still render.
    if (!NetworkUtils.isNetworkConnected()) {
      webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
    // Placed after super.init() because it needs appView's engine, which only exists once init has
    // run.
    webView.setWebViewClient(new SystemWebViewClient((SystemWebViewEngine) appView.getEngine()) {

      @Override
      public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        SCLogsManager.getSCLogger().logError(TAG + " dontresend " + dontResend.toString() +
            " resend" + resend.toString());
        super.onFormResubmission(view, dontResend, resend);
      }

      @Override
      public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        try {
          // Progress is the WebView's overall percentage, so every loaded resource pushes the bar
          // forward.
          mProgressBar.setProgress(view.getProgress());
          // Once the page is past 30 percent, for example 45, it counts as reachable: the
          // try-again countdown stops and the web content replaces the no-internet screen.
          if (view.getProgress() > 30) {
            if (countDownTimer != null) {
              countDownTimer.cancel();
            }
            mMovableFloatingActionButton.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
          }
          SCLogsManager.getSCLogger().logInfo(TAG + "URL " + view.getUrl() +
              " onLoadResource, progress " + view.getProgress());
        } catch (Exception e) {
          SCLogsManager.getSCLogger().logError(e);
        }
      }

      @Override
      public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        // A finished load cancels every pending post of the timeout runnable and clears it, so the
        // next onPageStarted builds a fresh one for its own URL.
        if (timeoutRunnable != null) {
          mainThreadHandler.removeCallbacks(timeoutRunnable);
          timeoutRunnable = null;
        }
        mProgressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(view.getProgress());
        sessionName = sdf.format(new Date());
        SCLogsManager.getSCLogger()
            .logInfo(TAG + "URL " + url + " endTime " + sessionName
                + " GMT, onPageFinished");
        // Records the launch URL with the page title in the stored app list after each finished
        // load.
        PreferenceManager.addToWMAppList(new WMAppModel(launchUrl, webView.getTitle()));
        // A page can finish from cache while offline; in that case the no-internet screen is still
        // shown for the current URL.
        if (!NetworkUtils.isNetworkConnected()) {
          noIntenetLayout(new NoInternetLayout(view.getUrl()));
        }
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        cordovaWebViewImpl.stopLoading();
        // Falls back to the no-internet layout if the page has not finished within a minute
        if (timeoutRunnable == null) {
          // The runnable keeps the URL of the load that created it and is reused until
          // onPageFinished clears it; if the page has not finished within 60 seconds it shows the
          // no-internet screen.
          timeoutRunnable = () -> showNoInternetLayout(url);
        }
        mainThreadHandler.postDelayed(timeoutRunnable, 60_000);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(view.getProgress());
        sessionName = sdf.format(new Date());
        // The log line only tells Wi-Fi apart from everything else; any other state is reported as
        // unknown connectivity.
        if (NetworkUtils.isWifiConnected(WMWebAppActivity.this)) {
          SCLogsManager.getSCLogger().logInfo(TAG + "URL " + url + " startTime " +
              sessionName + " GMT, onPageStarted, connected to WIFI");
        } else {
          SCLogsManager.getSCLogger().logInfo(TAG + "URL " + url + " startTime " +
              sessionName + " GMT, onPageStarted, unknown connectivity ");
        }
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request,
          WebResourceError error) {
        mProgressBar.setVisibility(View.GONE);
        mProgressBar.setProgress(view.getProgress());
        // WebResourceError exposes getErrorCode and getDescription only from API 23 (M), so the
        // detailed log is written only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          SCLogsManager.getSCLogger().logError(TAG + "URL " + view.getUrl() + " endTime " +
              sessionName + " onReceivedError error.toString() " +
              error.toString() + " error.getErrorCode() " +
              error.getErrorCode() + " error.getDescription() " +
              error.getDescription());
        }
        // Only a failure of the launch page itself switches to the no-internet screen; failing
        // sub-resources such as images or scripts are just logged by the check above.
        if (request.getUrl() != null) {
          if (launchUrl != null && launchUrl.equalsIgnoreCase(request.getUrl().toString())) {
            noIntenetLayout(new NoInternetLayout(view.getUrl()));
          }
        }
        super.onReceivedError(view, request, error);
      }

      private void showNoInternetLayout(String url) {
        noIntenetLayout(new NoInternetLayout(url));
      }

      // Older callback with a plain failing URL; it applies the same launch-URL comparison,
      // ignoring case, as the request-based overload above.
      @Override
      public void onReceivedError(WebView view, int errorCode, String description,
          String failingUrl) {
        mProgressBar.setVisibility(View.GONE);
        mProgressBar.setProgress(view.getProgress());
        if (launchUrl != null && failingUrl != null) {
          if (failingUrl.equalsIgnoreCase(launchUrl)) {
            noIntenetLayout(new NoInternetLayout(view.getUrl()));
          }
        }
        SCLogsManager.getSCLogger().logError(
            TAG + "URL " + failingUrl + " endTime " +
                sessionName + " onReceivedError, errorCode " + errorCode
                + " description" + description);

      }

      @Override
      public void onReceivedHttpError(WebView view, WebResourceRequest request,
          WebResourceResponse errorResponse) {
        mProgressBar.setVisibility(View.GONE);
        mProgressBar.setProgress(view.getProgress());
        SCLogsManager.getSCLogger().logError(
            TAG + "URL " + view.getUrl() + " onReceivedHttpError errorResponse.toString() " +
                errorResponse.toString() + " errorResponse.getEncoding() "
                + errorResponse.getEncoding() + " errorResponse.getMimeType() " +
                errorResponse.getMimeType() + " errorResponse.getReasonPhrase() " +
                errorResponse.getReasonPhrase() + " errorResponse.getStatusCode() " +
                errorResponse.getStatusCode());

        super.onReceivedHttpError(view, request, errorResponse);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Hides the progress bar and logs the certificate's issuer, subject and validity window
        // before passing the error on.
        mProgressBar.setVisibility(View.GONE);
        mProgressBar.setProgress(view.getProgress());
        SslCertificate sslCertificate = error.getCertificate();
        SCLogsManager.getSCLogger().logError(
            TAG + "URL " + view.getUrl() + " onReceivedSslError error.toString() " +
                error.toString() + " error.getPrimaryError() " +
                error.getPrimaryError() + " sslCertificate.toString() " +
                sslCertificate.toString() + " sslCertificate.getIssuedBy() " +
                sslCertificate.getIssuedBy() + " sslCertificate.getIssuedTo() " +
                sslCertificate.getIssuedTo() + " sslCertificate.getValidNotAfterDate() " +
                sslCertificate.getValidNotAfterDate() + " sslCertificate.getValidNotBeforeDate() " +
                sslCertificate.getValidNotBeforeDate());
        super.onReceivedSslError(view, handler, error);
      }

      @Override
      public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
          String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
      }
    });
    Bundle bundle = getIntent().getExtras();

    // The launching intent must carry an app_url extra; surrounding whitespace is trimmed so the
    // later comparisons with failing URLs match.
    launchUrl = bundle.getString("app_url").trim();
    app_id = getIntent().getStringExtra("app_id");
    // Runs before loadUrl because it may replace launchUrl with a URL built for the matching
    // hidden web app.
    initiateCookie();
    loadUrl(launchUrl);
    Logger.d(domain + " : " +
        (webView.getCordovaWebView().getCookieManager().getCookie(domain) != null));
  }

  /**
   * Looks up the channel's hidden web apps and, for the first one whose id equals app_id and has a
   * session cookie, stores that cookie and switches launchUrl to that app's URL. A null app_id, an
   * empty or null list, or no match leaves launchUrl unchanged.
   */
  private void initiateCookie() {
    List<WebAppInfo> webAppLis = WebAppUtils.getInstance()
        .getHiddenWebAppLisFromDB(
            PreferenceManager.getChannelDBId(),
            false);

    if (webAppLis != null && !webAppLis.isEmpty()) {
      for (WebAppInfo hiddenWebApp : webAppLis) {
        if (app_id != null && app_id.equals(hiddenWebApp.get_id())) {
          if (hiddenWebApp.getSessionCookie() != null) {
            setCookie(hiddenWebApp.getSessionCookie().getName(),
                hiddenWebApp.getSessionCookie().getValue(),
                hiddenWebApp.getSessionCookie().getExpiry());
            launchUrl = WebAppUtils.buildWebAppUrl(this, hiddenWebApp);
            return;
          }

        }
      }
    }
  }

  /**
   * Dims the try-again area while it is pressed and restores it on release or cancel; returning
   * false lets the click listener still receive the tap.
   */
  private boolean onTryAgainTouch(View view, MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      tryAgainLayout.setAlpha(0.3f);
    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
      tryAgainLayout.setAlpha(1.0f);
    }
    return false;
  }

  private void setCookie(String name, String value, long expiry) {
    Logger.d("cookie: " + name);
    // A null or empty value stores nothing, leaving existing cookies in place.
    if (value != null && !value.isEmpty()) {
      long nowInMillis = new Date().getTime();
      // Expiry is in seconds from now: an expiry of 3600 gives now plus 3,600,000 ms.
      Date expirationDate = new Date(nowInMillis + (expiry * 1000));
      CookieSyncManager cookieSyncMngr =
          CookieSyncManager.createInstance(webView.getContext());
      CookieManager cookieManager = CookieManager.getInstance();
      // All existing cookies are cleared first, so the stored session cookie is the only one set
      // before the page loads.
      cookieManager.removeAllCookie();
      cookieManager.setAcceptCookie(true);
      cookieManager.setCookie(domain, name + "=" + value + "; expires=" + expirationDate.toString());
      Logger.d("cookie expiry: " + expirationDate.toString());
      cookieSyncMngr.sync();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Subscribe
  public void alertFromMicroappsEvent(AlertFromMicroappsEvent alertFromMicroappsEvent) {
    // Returns early if the activity is already finishing, so a repeated event does not post a
    // second LaunchAlertEvent.
    if (isFinishing()) {
      return;
    }
    setResult(Activity.RESULT_OK);
    runOnUiThread(this::finish);
    Runnable runnable = () -> {
      LaunchAlertEvent launchAlertEvent = new LaunchAlertEvent();
      BusProvider.getInstance().post(launchAlertEvent);
    };
    // Posting 50 ms later on the main thread puts the LaunchAlertEvent after the finish call
    // above.
    new Handler(Looper.getMainLooper()).postDelayed(runnable, 50);

  }

  @Subscribe
  public void hideTab(TabHideEvent tabHideEvent) {
    runOnUiThread(this::finish);
  }

  @Override
  protected CordovaWebView makeWebView() {
    cordovaWebViewImpl = new CustomeCordovaWebViewImpl(new SystemWebViewEngine(webView));
    return cordovaWebViewImpl;
  }

  @Override
  protected void createViews() {
    if (preferences.contains("BackgroundColor")) {
      int backgroundColor = preferences.getInteger("BackgroundColor", Color.WHITE);
      // Background of activity:
      appView.getView().setBackgroundColor(backgroundColor);
    }
    appView.getView().requestFocusFromTouch();
  }

  /**
   * Used both as a bus subscriber and directly by the WebViewClient. It hides the web content,
   * stops loading and stores the given URL in launchUrl, so Try again reloads the page that
   * failed.
   */
  @Subscribe
  public void noIntenetLayout(NoInternetLayout noInternetLayout) {
    this.noInternetLayout.setVisibility(View.VISIBLE);
    webView.setVisibility(View.GONE);
    mMovableFloatingActionButton.setVisibility(View.GONE);
    mProgressBar.setVisibility(View.GONE);
    launchUrl = noInternetLayout.getUrl();
    cordovaWebViewImpl.stopLoading();
    isNoInternetLayout = true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Unregistering here means bus events are delivered only while the activity is in the
    // foreground.
    BusProvider.getInstance().unregister(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Drops every pending post on the main-thread handler, including a queued page-load timeout.
    mainThreadHandler.removeCallbacksAndMessages(null);
  }

  @Override
  protected void onResume() {
    super.onResume();
    BusProvider.getInstance().register(this);
  }

  @Override
  public void onClick(View view) {
    // Try again swaps the button for a countdown and reloads launchUrl only when a network is
    // available; offline, only the countdown runs.
    if (view.equals(tryAgainLayout)) {
      tryAgainLayout.setVisibility(View.GONE);
      timerLayout.setVisibility(View.VISIBLE);
      countDownTimer =
          new RequestCountDownTimer(startTime, interval, timerLayout, tryAgainLayout, timerText);
      isNoInternetLayout = false;
      countDownTimer.start();
      if (NetworkUtils.isNetworkConnected()) {
        loadUrl(launchUrl);
      }

    } else if (view.equals(mMovableFloatingActionButton)) {

      // The floating button reloads whatever page the WebView currently shows, not launchUrl.
      webView.reload();
    }
  }

}
