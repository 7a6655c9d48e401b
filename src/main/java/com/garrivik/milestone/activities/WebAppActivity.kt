/*
 * Hosts a web app inside a Cordova activity. It reads the URL and app details from the launch
 * intent, builds the views and configures the WebView, then either hands over to an update
 * fragment or launches straight away. Launching may rewrite launchUrl to a bundled asset page or a
 * locally stored bundle. It then sets the CSRF and per-app session cookies, and setCookie loads
 * the page. Otto events, received only between onResume and onPause, let the page open
 * attachments, pickers, a scanner or another micro app, or close the activity. A 60-second handler
 * timeout, the WebView error callbacks and a retry button with a countdown switch to a no-internet
 * layout that keeps the failing URL for the next retry.
 */
package com.garrivik.milestone.activities

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent

import com.garrivik.milestone.core.webapps.constants.WebAppBundlingConstants
import com.nguyenhoanglam.Videopicker.model.Video
import com.nguyenhoanglam.imagepicker.model.Asset
import com.garrivik.R
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.BaseGallery
import com.garrivik.milestone.chromecustomtab.CustomTabActivityHelper
import com.garrivik.milestone.chromecustomtab.CustomTabsHelper
import com.garrivik.milestone.core.user.event.LaunchWebScanningEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.LaunchAttachmentEvent
import com.garrivik.milestone.events.NoInternetLayout
import com.garrivik.milestone.events.httpevent.GetWebAppListRefreshUserSessionEvent
import com.garrivik.milestone.events.socketio.AlertFromMicroappsEvent
import com.garrivik.milestone.events.socketio.ContentCreationEvent
import com.garrivik.milestone.events.socketio.GetFileEvent
import com.garrivik.milestone.events.socketio.OpenOtherMicroAppEvent
import com.garrivik.milestone.events.socketio.TabHideEvent
import com.garrivik.milestone.fragments.DocumentViewerFragment
import com.garrivik.milestone.fragments.FullScreenImageFragment
import com.garrivik.milestone.fragments.PDFViewFragment
import com.garrivik.milestone.fragments.ThirdPartyWebFragment
import com.garrivik.milestone.fragments.WebAppUpdateFragment
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.WebAppInfo
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.receivers.NetworkMonitorCallback
import com.garrivik.milestone.scanner.WebScanningFragment
import com.garrivik.milestone.service.WebAttachmentService
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.CustomeCordovaWebViewImpl
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.RequestCountDownTimer
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.WebAppBundleUtils
import com.garrivik.milestone.utils.WebAppUtils
import com.garrivik.milestone.utils.file.FileUtils
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.plugins.SCHelper

import com.squareup.otto.Subscribe

import io.reactivex.disposables.Disposable

import org.apache.cordova.CordovaActivity
import org.apache.cordova.CordovaWebView
import org.apache.cordova.CordovaWebViewImpl
import org.apache.cordova.engine.SystemWebView
import org.apache.cordova.engine.SystemWebViewClient
import org.apache.cordova.engine.SystemWebViewEngine

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Activity to show the web App
 *
 */

class WebAppActivity : CordovaActivity(), View.OnClickListener {

    /**
     * Read from the "app_name" extra, with an empty string as default, and passed to the update
     * fragment as BUNDLE_WEB_APP_NAME.
     */
    private var appName: String? = null
    /**
     * Compared with each record's id in initiateCookie to pick the session cookie. It defaults to
     * an empty string rather than null, and onOpenOtherMicroApp replaces it when it switches apps
     * in place.
     */
    private var app_id: String? = null
    /**
     * GMT timestamp of the latest page start or finish, used only in log lines.
     */
    private var sessionName: String? = null
    /**
     * Found in initializeViews before super.init(), because makeWebView wraps this same view in
     * the Cordova engine.
     */
    private var webView: SystemWebView? = null
    private var mProgressBar: ProgressBar? = null
    private var noInternetLayout: RelativeLayout? = null
    private var timerText: SCTextView? = null
    private var timerLayout: LinearLayout? = null
    private var tryAgainLayout: LinearLayout? = null
    private var roundProgressBar: ProgressBar? = null
    /**
     * Created by the retry button, and cancelled by onLoadResource once page progress passes 30.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * When false and isFromContentCreation is also false, initiateCookie rebuilds a
     * non-intercepted launchUrl from the database record.
     */
    private var mIsFromPushNotification: Boolean = false
    /**
     * Defaults to true. While true, interceptLaunchURL maps the URL path to a bundled content
     * creation page, launchWebView always intercepts, and initiateCookie adds group details to an
     * intercepted URL.
     */
    private var isFromContentCreation = true
    /**
     * True only when the update flow returns RESULT_LOAD_FROM_SERVER; together with
     * isFromContentCreation it decides whether interceptLaunchURL runs.
     */
    private var launchFromServer = false
    /**
     * Set only when interceptLaunchURL rewrote launchUrl to a local file. initiateCookie then
     * keeps that local URL instead of rebuilding it from the record.
     */
    private var urlIntercepted = false
    /**
     * Set when another micro app is loaded in place, and consumed once in onPageFinished so that
     * the new page starts with an empty back/forward list.
     */
    private var clearHistory = false
    private var groupId: String? = null
    private var groupName: String? = null
    /**
     * Assigned in makeWebView during super.init(), and used to stop loading on page start and when
     * the no-internet layout is shown.
     */
    private var cordovaWebViewImpl: CordovaWebViewImpl? = null

    /**
     * Created on a page start and removed on page finish. If it runs first, it shows the
     * no-internet layout for the URL that was starting.
     */
    private var timeoutRunnable: Runnable? = null
    /**
     * Created at the end of onCreate with the GMT zone. It formats the sessionName timestamps used
     * in logs.
     */
    private var simpleDateFormat: SimpleDateFormat? = null
    /**
     * Carries the page-load timeout. onStop removes everything posted to it.
     */
    private val mainThreadHandler = Handler(Looper.getMainLooper())

    private var networkMonitorCallback: NetworkMonitorCallback? = null
    private var networkMonitorDisposable: Disposable? = null

    /**
     * TAG is the prefix of the WebView client's log lines.
     */
    companion object {
        var TAG: String = WebAppActivity::class.java.simpleName
    }

    /**
     * API to launch the fragment for updating the web app bundle
     *
     */
    private fun checkForUpdates() {
        val context = applicationContext
        // Needs launchUrl from initBundle. The update fragment reports back through onResult,
        // which resumes via onActivityResult with request code UPDATE_ACTIVITY_RESULT.
        if (WebAppBundleUtils.isUpdateAvailable(context, launchUrl!!)) {
            val bundle = Bundle()
            bundle.putString("BUNDLE_WEB_APP_URL", launchUrl)
            bundle.putString("BUNDLE_WEB_APP_NAME", appName)
            // The launch type is forwarded to the update fragment only when the starting intent
            // carries it.
            if (intent != null && intent.hasExtra("APP_LAUNCH_TYPE")) {
                bundle.putString("APP_LAUNCH_TYPE", intent.getStringExtra("APP_LAUNCH_TYPE"))
            }
            loadFragment(R.id.fragment_container, this,
                    WebAppUpdateFragment::class.java, bundle, true)
        } else {
            // With no update, launchFromServer stays false, so launchWebView always runs
            // interceptLaunchURL on this path.
            SCLogsManager.getSCLogger().logInfo("Updates are not available for the Web App")
            launchWebView()
        }
    }

    /**
     * Runs from onActivityResult on RESULT_OK while a file listener is waiting. It turns the first
     * picked asset into an attachment service job, or reports failure to the listener when nothing
     * usable came back.
     */
    private fun handleImageAndVideo(data: Intent?) {
        // A null intent or a missing extra gives an empty list, which is reported as a failure.
        val assets: ArrayList<Asset> = data?.getParcelableArrayListExtra("ImagePickerAssets") ?: ArrayList()
        if (ObjectHelper.isEmpty(assets)) {
            SCHelper.getFileListener?.failure("Failed to get file path")
            return
        }
        val isVideo = FileUtils.isVideoAsset(assets)
        val uris = FileUtils.getUrlsFromAssets(assets)
        SCLogsManager.getSCLogger().logDebug("uris: $uris")
        if (isVideo) {
            if (ObjectHelper.isEmpty(uris)) {
                SCHelper.getFileListener?.failure("Failed to get video file path")
                return
            }
            // For videos the path comes from the asset itself; uris is only checked for being
            // non-empty.
            val path = assets[0].getPath()
            val id = assets[0].getId()
            val duration = (assets[0] as Video).duration
            // The duration is divided by 1000 with integer truncation before it becomes
            // extra_video_duration, for example 95400 becomes 95.
            startAttachmentService(path, id, "action_compress_video", (duration / 1000).toInt())
            return
        }
        if (ObjectHelper.isEmpty(uris)) {
            SCHelper.getFileListener?.failure("Failed to get image file path")
            return
        }
        // For images the first entry of uris is used as the path, paired with the first asset's
        // id.
        val path = uris[0] as String
        val id = assets[0].getId()
        startAttachmentService(path, id, "action_upload_image", 0)
    }

    /**
     * Initialize bundle for web App
     *
     */
    private fun initBundle() {

        // Requires the intent to carry extras; each getString with a default falls back to an
        // empty string when the key is missing.
        val intent = intent
        val web_app_url = intent.extras!!.getString("app_url", "")
        var start = 0
        var end = web_app_url.length - 1
        var startedTrimming = false

        // trim out trailing and leading whitespaces from the string
        while (start <= end) {
            val index = if (startedTrimming) end else start
            val match = web_app_url[index] <= ' '
            if (!startedTrimming) {
                if (!match) {
                    startedTrimming = true
                } else {
                    start++
                }
            } else {
                if (!match) {
                    break
                }
                end--
            }
        }
        // A string of only whitespace leaves start at end + 1, and an empty string leaves start at
        // 0 and end at -1. Both give an empty launchUrl, which interceptLaunchURL then ignores.
        launchUrl = web_app_url.subSequence(start, end + 1).toString()
        // Because of the empty-string default, app_id is never null here. A missing id only
        // matches a record whose id is also empty.
        app_id = this.intent.extras!!.getString("app_id", "")
        appName = this.intent.extras!!.getString("app_name", "")
        // A content creation launched from a group's feed (PostBottomSheetFragment) names the group.
        groupId = this.intent.extras!!.getString("BUNDLE_GROUP_ID")
        // Unlike the other extras, the group values have no default and stay null when absent.
        groupName = this.intent.extras!!.getString("BUNDLE_GROUP_NAME")

        SCLogsManager.getSCLogger().logInfo(("Init Bundle App ID  "), app_id)
        SCLogsManager.getSCLogger().logInfo(("Init Bundle App Name  "), appName)
        SCLogsManager.getSCLogger().logInfo(("Init Bundle Group Name  "), groupName)
        SCLogsManager.getSCLogger().logInfo(("Init Bundle Group ID  "), groupId)
        SCLogsManager.getSCLogger().logInfo(("Init Bundle From Content Creation  "), isFromContentCreation)
        SCLogsManager.getSCLogger().logInfo(("Init Bundle From Push Notification"), mIsFromPushNotification)
    }

    /**
     * Initialize views for web app
     *
     */
    private fun initializeViews() {

        mProgressBar = findViewById(R.id.progressBar)
        roundProgressBar = findViewById(R.id.round_progress_bar)
        webView = findViewById(R.id.cordovaWebView)
        noInternetLayout = findViewById(R.id.no_internet_relative_layout)
        // The no-internet layout starts hidden. Only noInternetLayout() shows it, and only
        // onLoadResource hides it again.
        noInternetLayout?.visibility = View.GONE

        timerLayout = findViewById(R.id.timer_interval_layout)
        timerText = findViewById(R.id.timer_interval)
        tryAgainLayout = findViewById(R.id.try_again_layout)
        tryAgainLayout?.setOnClickListener(this)
        // Dims the retry area to 0.3 alpha while pressed and restores it on release or cancel.
        // Returning false lets the click still reach onClick.
        tryAgainLayout?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {

                if (event.action == MotionEvent.ACTION_DOWN) {
                    tryAgainLayout?.alpha = 0.3f
                } else if (event.action == MotionEvent.ACTION_UP
                        || event.action == MotionEvent.ACTION_CANCEL) {
                    tryAgainLayout?.alpha = 1.0f
                }
                return false
            }
        })
    }


    /**
     * Initialize cookie and loads the URL in web view
     * If it is Web intercepting the URL
     *
     */
    private fun initiateCookie() {

        // Looks up the record for app_id, may rewrite launchUrl, and then sets cookies through
        // setCookie, which also loads the page. A record without a session cookie loads directly.
        // When no record matches, nothing is loaded from here.
        val webAppInfoList = WebAppUtils.getInstance().getAllWebAppLisFromDB(PreferenceManager.getChannelDBId())
        if (webAppInfoList != null && !webAppInfoList.isEmpty()) {

            // The stored CSRF token is split on ';' into name, value and expiry seconds, so
            // "tok;abc;3600" becomes setCookie("tok", "abc", 3600). That call also loads
            // launchUrl.
            val csrfToken = PreferenceManager.getCSRFToken()
            if (!ObjectHelper.isEmpty(csrfToken)) {
                val temp = csrfToken.split(Regex(";"))
                setCookie(temp[0], temp[1], temp[2].toLong())
            }
            for (webAppInfo in webAppInfoList) {
                if (app_id != null) {
                    // Only the first record with a matching id is used, because both branches
                    // break.
                    if (app_id == webAppInfo.get_id() && webAppInfo.getSessionCookie() != null) {
                        if (urlIntercepted) {
                            // Only content creation pages get the app id and group details added.
                            // Intercepted local bundle URLs are loaded as they are.
                            if (isFromContentCreation) {
                                launchUrl = WebAppUtils.buildWebAppUrl(this, launchUrl, webAppInfo.get_id(), groupId, groupName)
                            }
                        } else if (!mIsFromPushNotification && !isFromContentCreation) {
                            val additionalData = launchUrl?.let { if (launchUrl!!.contains("#")) launchUrl!!.substring(launchUrl!!.indexOf("#")) else "" }
                            launchUrl = WebAppUtils.buildWebAppUrl(this, webAppInfo) + (additionalData?.let { it } ?: run { "" })
                        }
                        SCLogsManager.getSCLogger().logInfo("Initiate Cookie Launch URL", launchUrl)
                        SCLogsManager.getSCLogger().logInfo("Initiating cookie")
                        val name = webAppInfo.getSessionCookie().name
                        val value = webAppInfo.getSessionCookie().value
                        val expiry = webAppInfo.getSessionCookie().expiry
                        SCLogsManager.getSCLogger().logInfo("Cookie Name", name)
                        SCLogsManager.getSCLogger().logInfo("Cookie present", !value.isNullOrEmpty())
                        SCLogsManager.getSCLogger().logInfo("Cookie Expiry", expiry)
                        // The page is loaded only when the session cookie value is non-empty,
                        // because setCookie returns earlier otherwise.
                        setCookie(name, value, expiry)
                        break
                    } else if (app_id == webAppInfo.get_id() && webAppInfo.getSessionCookie() == null) {
                        loadUrl(launchUrl)
                        break
                    }
                }
            }
        } else
            SCLogsManager.getSCLogger().logInfo("app is empty")
    }

    /**
     * API for intercepting the launch URL
     * If Content creation enabled launch Local Content Creation Apps
     * Otherwise checks for the web app url in database and if exists
     * launch the apps from local storage else from server
     *
     */
    private fun interceptLaunchURL() {
        // Runs before initiateCookie, so any local path chosen here is what gets loaded. An empty
        // launchUrl leaves everything unchanged.
        if (TextUtils.isEmpty(launchUrl))
            return

        val uri = Uri.parse(launchUrl)
        if (isFromContentCreation) {
            SCLogsManager.getSCLogger().logInfo("Launching Content Creation App")
            val path = uri.path
            if (path == null || TextUtils.isEmpty(path))
                return
            // Removes "/apps" and "/config/" from the path, so "/apps/config/events" gives
            // "events". A path that becomes empty stops here.
            val temp = path.replace(("/apps"), ("")).replace(("/config/"), ("")).takeIf {
                it.isNotEmpty()
            } ?: return
            // Names are lowercased with the default locale. An unknown name gives "", which leaves
            // launchUrl and urlIntercepted as they were.
            val indexPath = when (temp.lowercase(Locale.getDefault())) {
                "events" -> String.format("file:///android_asset/contentcreation/views/apps/%s/index.html", "events")
                "announcements" -> String.format("file:///android_asset/contentcreation/views/apps/%s/index.html", "announcements")
                "poll" -> String.format("file:///android_asset/contentcreation/views/apps/%s/index.html", "poll")
                "suggestion-box" -> String.format("file:///android_asset/contentcreation/views/apps/%s/index.html", "suggestion-box")
                "cuecreator" -> String.format("file:///android_asset/contentcreation/views/apps/%s/index.html", "cuecreator")
                else -> ""
            }

            SCLogsManager.getSCLogger().logInfo("Content Creation App Index File Path", indexPath)
            if (!TextUtils.isEmpty(indexPath)) {
                // The cache is cleared, on disk as well, before the bundled asset page replaces
                // the launch URL.
                webView!!.clearCache(true)
                launchUrl = indexPath
                urlIntercepted = true
            }
        } else {
            SCLogsManager.getSCLogger().logInfo("Launching Web App")
            // Looks up a stored bundle by an identifier derived from the launch URL. With no
            // stored bundle, the server URL stays in place.
            val webAppResponse = WebAppBundleUtils.getWebAppFromUrl(
                    WebAppBundleUtils.getUniqueIdentifier(launchUrl!!))
            if (webAppResponse != null) {
                val context = applicationContext
                // The local path is the app's data directory plus "/files/bundle/public" plus the
                // bundle's startHtmlPath.
                var localPath: String = context.applicationInfo.dataDir + "/files/bundle/public"
                localPath += webAppResponse.startHtmlPath
                SCLogsManager.getSCLogger().logInfo("Web App Index File Path", localPath)
                // The rewrite happens only if a folder named after the bundle exists under the
                // public directory. The emptiness check always passes at this point.
                if (!TextUtils.isEmpty(localPath) &&
                        File(context.applicationInfo.dataDir + "/files/bundle/public", webAppResponse.name).exists()) {
                    SCLogsManager.getSCLogger().logInfo("Web App Local Folder Exists", true)
                    val query = if (!TextUtils.isEmpty(uri.query))
                        localPath + "?" + uri.query + "&env=prod"
                    else
                        "$localPath?env=prod"
                    localPath = if (uri.fragment != null && !TextUtils.isEmpty(uri.fragment))
                        "$query#${uri.fragment}" else query
                    // localPath starts with the absolute data directory, so the URL has a fourth
                    // slash after "file:".
                    launchUrl = "file:///$localPath"
                    SCLogsManager.getSCLogger().logInfo("Web App Local Launch URL", launchUrl)
                    urlIntercepted = true
                }
            }
        }
    }

    /**
     * API to launch Image viewer for viewing the image attachments
     *
     * @param attachmentList
     * @param position
     */
    private fun launchImageViewer(attachmentList: List<Attachment>, position: Int) {

        // Collects every attachment's image URL so that the viewer can page through all of them,
        // starting at position. position must be a valid index into attachmentList.
        val fullScreenImageDetails = FullScreenImageDetails()
        val images = mutableListOf<String>()
        for (attachment: Attachment in attachmentList) {
            images.add(attachment.imageLoadingUrl)
        }
        val post = Post()
        post.attachments = attachmentList
        fullScreenImageDetails.imageList = images
        fullScreenImageDetails.position = position
        fullScreenImageDetails.post = post
        // Width and height come from the selected attachment only.
        fullScreenImageDetails.width = attachmentList[position].width.toInt()
        fullScreenImageDetails.height = attachmentList[position].height.toInt()
        val fullScreenImageBundle = Bundle()
        fullScreenImageBundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails)
        fullScreenImageBundle.putInt("position", fullScreenImageDetails.position)
        // The viewer is added as a tagged fragment over the activity rather than started as a new
        // activity.
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(this, FullScreenImageFragment::class.java, fullScreenImageBundle,
                true, false)
    }

    /**
     * API to Launch Video player for viewing the video attachments
     *
     * @param videoBundle
     */
    private fun launchVideoPlayer(videoBundle: Bundle) {
        val videoPlayerIntent = Intent(this, VideoExoPlayerActivity::class.java)
        videoPlayerIntent.putExtras(videoBundle)
        startActivity(videoPlayerIntent)
    }

    /**
     * API to launch the web view after all checks and updates
     *
     */
    private fun launchWebView() {
        // Reached either directly from checkForUpdates or from onActivityResult after the update
        // flow.
        webView!!.visibility = View.VISIBLE
        roundProgressBar!!.visibility = View.GONE
        // Interception is skipped only when the update flow asked for a server load on a normal
        // web app. Content creation launches are always intercepted.
        if(!launchFromServer || isFromContentCreation){
            SCLogsManager.getSCLogger().logInfo("Intercepting Launch URL")
            SCLogsManager.getSCLogger().logInfo("Launch from Server ", launchFromServer)
            interceptLaunchURL()
        }
        // Cookies are set after interception, so initiateCookie sees the rewritten URL and its
        // setCookie loads it.
        initiateCookie()
    }

    /**
     * Loads the URL in chrome custom tabs
     *
     * @param appUrl to be loaded
     */
    private fun loadChromeCustomTabs(appUrl: String) {
        var appUrl = appUrl
        val uri = Uri.parse(appUrl)
        // A URL without a scheme is replaced by URLUtil's guess, but only when that guess starts
        // with "http" and the original does not.
        if (ObjectHelper.isEmpty(uri.scheme)) {
            val guessUrl = URLUtil.guessUrl(appUrl)
            Logger.d("$appUrl guess url: $guessUrl")
            if (ObjectHelper.isNotEmpty(appUrl) && !appUrl.startsWith("http")) {
                if (guessUrl.startsWith("http")) {
                    appUrl = guessUrl
                }
            }
        }

        // Configure a CustomTabsIntent and open the URL in a custom tab
        val closeIcon = BitmapFactory.decodeResource(this.resources,
                R.drawable.ic_arrow_back)
        // This marks the activity's own intent, not the custom tab intent.
        intent.putExtra("skipBackgroundCheck", true)
        val builder = CustomTabsIntent.Builder()
        builder.enableUrlBarHiding()
        builder.setShowTitle(true)
        builder.setToolbarColor(AppTheme.getInstance(this).darkColor)
        builder.setCloseButtonIcon(closeIcon)
        val customTabsIntent = builder.build()
        CustomTabsHelper.addKeepAliveExtra(this, customTabsIntent.intent)
        // UriViewFallback is passed as the fallback handler for the helper.
        CustomTabActivityHelper.openCustomTab(this, customTabsIntent, Uri.parse(appUrl), UriViewFallback)
    }

    /**
     * Register for Network Change Events
     *
     */
    private fun registerForNetworkChangeEvents() {
        // Each value emitted by the poller is handed on unchanged to the current callback.
        networkMonitorCallback = NetworkMonitorCallback()
        // The callback is nulled in onStop, so connectivity events are ignored by the safe call
        // until onStart makes a new one; the polling is disposed in onDestroy.
        networkMonitorDisposable = com.keiferstone.nonet.NoNet.monitor(this).poll().observe().subscribe { integer ->
            networkMonitorCallback?.onConnectionEvent(integer)
        }
    }

    /**
     * API to set the cookie and load the URL
     *
     * @param name of Cookie
     * @param value of Cookie
     * @param expiresIn  seconds
     */
    private fun setCookie(name: String, value: String?, expiresIn: Long) {
        // Sets one cookie on a fixed domain with an absolute UTC expiry, then loads launchUrl. A
        // null or empty value returns before anything is set or loaded.
        Logger.d("cookie present: ${!value.isNullOrEmpty()}")
        if (value == null || value.isEmpty())
            return

        // expiresIn is in seconds, so 3600 gives an expiry of now plus 3,600,000 ms.
        val expiry = System.currentTimeMillis() + expiresIn * 1000
        // Day and month names are always English whatever the device locale; only the time zone
        // is switched to UTC before formatting.
        val dateFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
        val date = Date(expiry)
        // The same Date is formatted twice: first in the device zone for the log, then in UTC for
        // the cookie's expires attribute.
        Logger.d("Local Time: " + dateFormat.format(date))
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val utcTime = dateFormat.format(date)
        Logger.d("UTC Time: $utcTime")

        val systemWebView = webView
        // The sync manager is created from the WebView's context before CookieManager is used.
        val cookieSyncMngr =
                CookieSyncManager.createInstance(systemWebView!!.context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        SCLogsManager.getSCLogger().logInfo("Android Version", Build.VERSION.SDK_INT)
        // On API 21+ setCookie runs asynchronously and the page loads when the callback
        // reports, even when the set failed. Older versions set, sync and load
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieSyncMngr.sync()

            // The cookie text is "name=value; expires=<UTC time>". The page load waits for the
            // callback, and the callback loads launchUrl in all three outcomes.
            cookieManager.setCookie(".apphost.example", "$name=$value; expires=$utcTime",
                    ValueCallback { aBoolean ->
                        if (aBoolean != null) {
                            if (aBoolean) {
                                SCLogsManager.getSCLogger().logInfo("cookie is  set and loading URL")
                                // The logged flag is true when the read-back cookie is empty.
                                val cookie = cookieManager.getCookie(".apphost.example")
                                SCLogsManager.getSCLogger().logInfo("Getting cookie inside callback")
                                SCLogsManager.getSCLogger().logInfo("is cookie set: " + ObjectHelper.isEmpty(cookie))
                                loadUrl(launchUrl)
                            } else {
                                SCLogsManager.getSCLogger().logInfo("Cookie is not set")
                                loadUrl(launchUrl)
                            }
                        } else {
                            SCLogsManager.getSCLogger().logInfo("Cookie is not set and is null")
                            loadUrl(launchUrl)
                        }
                    })
        } else {
            // Before API 21 the call is synchronous, so the sync and the load follow straight
            // away.
            cookieManager.setCookie(".apphost.example", "$name=$value; expires=$utcTime")
            cookieSyncMngr.sync()
            loadUrl(launchUrl)
        }
    }

    /**
     * API to setup the web view객체
     *
     */
    private fun setupWebView() {
        // Must run after super.init(), because the client below is built on appView's engine,
        // which only exists once Cordova has initialised.
        webView!!.visibility = View.VISIBLE
        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.allowFileAccess = true
        webView!!.settings.setAppCacheEnabled(true)
        webView!!.settings.domStorageEnabled = true
        webView!!.settings.cacheMode = WebSettings.LOAD_DEFAULT
        // add the app tag to the webview user agent so pages can detect this browser
        val defaultUserAgent = webView!!.settings.userAgentString
        // The app tag is appended after the default agent string, so the rest of the original
        // agent is kept.
        webView!!.settings.userAgentString = defaultUserAgent + " AppHost/1.25.0"
        Logger.d("User agent" + webView!!.settings.userAgentString)

        // Offline at setup time, cached pages are preferred over the network. This is decided once
        // and is not reset when the connection returns.
        if (!NetworkUtils.isNetworkConnected()) {
            webView!!.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }

        // Subclasses Cordova's client so that Cordova's own handling still runs through the super
        // calls while progress, timeout and error state are managed here.
        webView!!.webViewClient = object : SystemWebViewClient(appView.engine as SystemWebViewEngine) {
            override fun onLoadResource(view: WebView, url: String) {
                try {
                    mProgressBar!!.progress = view.progress
                    // Once progress passes 30, the retry countdown stops and the WebView is shown
                    // again over the no-internet layout.
                    if (view.progress > 30) {
                        if (countDownTimer != null) {
                            countDownTimer!!.cancel()
                        }
                        webView!!.visibility = View.VISIBLE
                        noInternetLayout!!.visibility = View.GONE
                    }
                    SCLogsManager.getSCLogger().logInfo("$TAG onLoadResource, progress ${view.progress}")
                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logError(e)
                }

                // super is called even when the progress update threw, because the try only guards
                // the UI and logging steps.
                super.onLoadResource(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                cordovaWebViewImpl?.stopLoading()
                // A single runnable is reused. It is created here only when none is pending, and
                // onPageFinished removes it and sets it to null.
                if (timeoutRunnable == null) {
                    timeoutRunnable = Runnable {
                        noInternetLayout(NoInternetLayout(url))
                    }
                }
                // show the no internet layout if the page has not finished within 60 seconds
                mainThreadHandler.postDelayed(timeoutRunnable!!, 60000L)
                mProgressBar!!.visibility = View.VISIBLE
                mProgressBar!!.progress = view!!.progress
                // Needs simpleDateFormat, which onCreate creates after the update check has
                // started.
                sessionName = simpleDateFormat!!.format(Date())
                if (NetworkUtils.isWifiConnected(this@WebAppActivity)) {
                    SCLogsManager.getSCLogger().logInfo("$TAG startTime $sessionName GMT, onPageStarted, connected to WIFI")
                } else {
                    SCLogsManager.getSCLogger().logInfo("$TAG startTime $sessionName GMT, onPageStarted, unknown connectivity")
                }
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // A finished page removes the pending timeout, so the no-internet layout is not
                // shown later.
                timeoutRunnable?.let {
                    mainThreadHandler.removeCallbacks(timeoutRunnable!!)
                    timeoutRunnable = null
                }
                mProgressBar!!.visibility = View.GONE
                mProgressBar!!.progress = view!!.progress
                sessionName = simpleDateFormat!!.format(Date())
                SCLogsManager.getSCLogger().logInfo("$TAG endTime $sessionName GMT, onPageFinished")
                // Clears history only after the switched-in app's page has finished, so that the
                // page itself stays in the list.
                if(clearHistory) {
                    clearHistory = false
                    webView!!.clearHistory()
                }
                // If the connection is gone when a page finishes, the no-internet layout is shown
                // and keeps the current URL for retry.
                if (!NetworkUtils.isNetworkConnected())
                    noInternetLayout(NoInternetLayout(view.url))
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                mProgressBar!!.visibility = View.GONE
                mProgressBar!!.progress = view!!.progress
                // Only a failure of launchUrl itself, compared case-insensitively, switches to the
                // no-internet layout. Failing sub-resources are only logged.
                if (failingUrl.equals(launchUrl, true)) {
                    noInternetLayout(NoInternetLayout(view.url))
                }
                SCLogsManager.getSCLogger().logError("$TAG endTime $sessionName onReceivedError, errorCode $errorCode description$description")
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                mProgressBar!!.visibility = View.GONE
                mProgressBar!!.progress = view!!.progress
                SCLogsManager.getSCLogger().logError("$TAG onReceivedHttpError errorResponse.toString() ${errorResponse.toString()} errorResponse.getEncoding() ${errorResponse?.encoding} errorResponse.getMimeType() ${errorResponse?.mimeType} errorResponse.getReasonPhrase() ${errorResponse?.reasonPhrase} errorResponse.getStatusCode() ${errorResponse?.statusCode}")
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                mProgressBar!!.visibility = View.GONE
                mProgressBar!!.progress = view!!.progress
                val sslCertificate = error?.certificate
                SCLogsManager.getSCLogger().logError("$TAG onReceivedSslError error.toString() ${error.toString()} error.getPrimaryError() ${error?.primaryError} sslCertificate.toString() ${sslCertificate.toString()} sslCertificate.getIssuedBy() ${sslCertificate?.issuedBy} sslCertificate.getIssuedTo() ${sslCertificate?.issuedTo} sslCertificate.getValidNotAfterDate() ${sslCertificate?.validNotAfterDate} sslCertificate.getValidNotBeforeDate() ${sslCertificate?.validNotBeforeDate}")
                super.onReceivedSslError(view, handler, error)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                mProgressBar!!.visibility = View.GONE
                mProgressBar!!.progress = view!!.progress
                // The error's code and description are read only on API 23 and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SCLogsManager.getSCLogger().logError("$TAG endTime $sessionName onReceivedError error.toString() ${error.toString()} error.getErrorCode() ${error?.errorCode} error.getDescription() ${error?.description}")
                }
                // Same rule as the older callback: only a failure of the main launch URL shows the
                // no-internet layout.
                if (request?.url != null && launchUrl != null && launchUrl.equals(request.url.toString(), true)){
                    noInternetLayout(NoInternetLayout(view.url))
                }
                super.onReceivedError(view, request, error)
            }

            override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
                SCLogsManager.getSCLogger().logError("$TAG dontresend $dontResend resend$resend")
                super.onFormResubmission(view, dontResend, resend)
            }
        }
    }

    private fun startAttachmentService(
            path: String?, assetId: Long, action: String?, duration: Int
    ) {
        SCLogsManager.getSCLogger().logDebug("Handle file path: $path")
        val serviceIntent = Intent(this, WebAttachmentService::class.java)
        // The action decides which path extra is sent. Any other action starts the service with
        // only the asset id and no action set.
        if (ObjectHelper.isSame(action, "action_compress_video")) {
            serviceIntent.action = "action_compress_video"
            serviceIntent.putExtra("extra_video_path", path)
            serviceIntent.putExtra("extra_video_duration", duration)
        } else if (ObjectHelper.isSame(action, "action_upload_image")) {
            serviceIntent.action = "action_upload_image"
            serviceIntent.putExtra("extra_image_path", path)
        }
        // The asset id is sent as a string.
        serviceIntent.putExtra("extra_asset_id", assetId.toString())
        startService(serviceIntent)
        SCLogsManager.getSCLogger().logDebug("Service started")
    }

    @Subscribe
    fun alertFromMicroappsEvent(alertFromMicroAppsEvent: AlertFromMicroappsEvent?) {
        // An event that arrives while the activity is already finishing is ignored, so the alert
        // is not scheduled twice.
        if (isFinishing) {
            return
        }
        setResult(Activity.RESULT_OK)

        // The activity finishes first, and LaunchAlertEvent is posted 50 ms later through a new
        // main-looper Handler. Because it is not mainThreadHandler, onStop does not cancel it.
        runOnUiThread { finish() }
        Handler(Looper.getMainLooper())
                .postDelayed(LaunchAlertPoster, 50)
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        // on API 21 to 25 reuse the base context configuration
        if (Build.VERSION.SDK_INT in 21..25) {
            overrideConfiguration.setTo(baseContext.resources.configuration)
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Closes the Activity with a successful result when a content creation event is received
     *
     * @param contentCreationEvent
     */
    @Subscribe
    fun contentCreationEvent(contentCreationEvent: ContentCreationEvent?) {
        // Finishes with RESULT_OK on the posting thread, without the runOnUiThread used by
        // hideTab.
        setResult(RESULT_OK)
        finish()
    }

    override fun createViews() {
        // Replaces CordovaActivity's view setup, so the layout set in onCreate stays as the
        // content view. It only applies the configured BackgroundColor, defaulting to white, and
        // requests focus.
        if (preferences.contains("BackgroundColor")) {
            val backgroundColor = preferences.getInteger("BackgroundColor", Color.WHITE)
            appView.view.setBackgroundColor(backgroundColor)
        }
        this.appView.getView().requestFocusFromTouch()
    }

    @Subscribe
    fun hideTab(tabHideEvent: TabHideEvent?) {
        // Finishes with RESULT_CANCELED on the UI thread.
        setResult(RESULT_CANCELED)

        runOnUiThread { finish() }
    }

    @Subscribe
    fun launchAttachmentEvent(launchAttachmentEvent: LaunchAttachmentEvent) {

        runOnUiThread {
            val attachmentList = launchAttachmentEvent.attachmentList
            val position = launchAttachmentEvent.position
            // position must be a valid index into the event's list.
            val attachmentModel = attachmentList[position]

            // A "file" attachment is routed by MIME type in a fixed order: previewable document,
            // PDF, image, MP4, audio, then a toast. Because of this order, any type that
            // checkForMimeType accepts goes to the document viewer even if a later check would
            // also match.
            if (attachmentModel.type.equals("file", ignoreCase = true)) {
                val file = File(attachmentModel.url)
                if (FileUtils.checkForMimeType(attachmentModel.mimeType)) {
                    val fileSize = attachmentModel.size
                    // A null size skips the size limit, and the document opens anyway.
                    if (fileSize != null && GarriVikUtils.isGreaterThanMaxPreviewSize(fileSize)) {
                        Toast.makeText(
                                this, this.getString(
                                R.string.preview_not_available
                        ), Toast.LENGTH_SHORT
                        )
                                .show()
                    } else {
                        val documentBundle = Bundle()
                        val fileName = attachmentModel.fileName
                        documentBundle.putString("title", fileName ?: file.name)
                        documentBundle.putString("url", attachmentModel.url)
                        documentBundle.putParcelable("attachment", attachmentModel)
                        FragmentUtils.getInstance()
                                .loadFragmentWithTagForAdd(
                                        this, DocumentViewerFragment::class.java,
                                        documentBundle, true, true
                                )
                    }
                } else if (FileUtils.isPdf(attachmentModel.mimeType)) {
                    val pdfBundle = Bundle()
                    val fileName = attachmentModel.fileName
                    pdfBundle.putString("title", fileName ?: file.name)
                    pdfBundle.putString("url", attachmentModel.url)
                    pdfBundle.putParcelable("attachment", attachmentModel)
                    FragmentUtils.getInstance()
                            .loadFragmentWithTagForAdd(
                                    this, PDFViewFragment::class.java,
                                    pdfBundle, true, true
                            )
                } else if (FileUtils.isImage(attachmentModel.mimeType)) {
                    launchImageViewer(attachmentList, position)
                } else if (FileUtils.isMp4(attachmentModel.mimeType)) {
                    val videoBundle = Bundle()
                    videoBundle.putString("video_url", attachmentModel.url)
                    videoBundle.putString("video_thumb_url", attachmentModel.snapShotLoadingUrl)
                    // Only the MP4 bundle carries skipBackgroundCheck; the audio bundle carries
                    // is_audio instead.
                    videoBundle.putBoolean("skipBackgroundCheck", true)
                    launchVideoPlayer(videoBundle)
                } else if (FileUtils.isAudio(attachmentModel.mimeType)) {
                    val videoBundle = Bundle()
                    videoBundle.putString("video_url", attachmentModel.url)
                    videoBundle.putString("video_thumb_url", attachmentModel.snapShotLoadingUrl)
                    videoBundle.putBoolean("is_audio", true)
                    launchVideoPlayer(videoBundle)
                } else {
                    Toast.makeText(
                            this, getString(R.string.preview_not_available), Toast.LENGTH_SHORT
                    )
                            .show()
                }
            } else if (attachmentModel.type.equals("image", ignoreCase = true)) {
                launchImageViewer(attachmentList, position)
            } else if (attachmentModel.type.equals("video", ignoreCase = true)) {
                val videoBundle = Bundle()
                // A "video" attachment sends only the URL, with no thumbnail.
                videoBundle.putString("video_url", attachmentModel.url)
                launchVideoPlayer(videoBundle)
            }
        }
    }

    @Subscribe
    fun launchWebScan(launchWebScanningEvent: LaunchWebScanningEvent) {
        runOnUiThread {
            // The keyboard is hidden before the scanning fragment covers the WebView.
            GarriVikUtils.hideKeyboard(webView)
            val bundle = Bundle()
            bundle.putString("BUNDLE_KEY_SCANNED_BARCODES", launchWebScanningEvent.scannedBarcodes)
            loadFragment(R.id.fragment_container, this, WebScanningFragment::class.java, bundle, true)
        }
    }

    /**
     * API for loading fragment from Activity
     *
     * @param containerViewId
     * @param activity
     * @param fragmentClass
     * @param bundle
     * @param addToBackStackFlag
     */
    fun loadFragment(containerViewId: Int, activity: Activity?, fragmentClass: Class<out BaseFragment?>?, bundle: Bundle?, addToBackStackFlag: Boolean) {
        // Always shows R.id.fragment_container, whatever containerViewId is passed. onBackPressed
        // hides it again when the last fragment leaves.
        findViewById<View>(R.id.fragment_container)?.visibility = View.VISIBLE
        FragmentUtils.getInstance().loadFragment(containerViewId, activity, fragmentClass, bundle, addToBackStackFlag)
    }

    override fun makeWebView(): CordovaWebView {
        // Called by Cordova during super.init(), so webView must already be found. Keeping the
        // instance lets stopLoading be called later.
        val cordovaWebViewImpl = CustomeCordovaWebViewImpl(SystemWebViewEngine(webView))
        this.cordovaWebViewImpl = cordovaWebViewImpl
        return cordovaWebViewImpl
    }

    @Subscribe
    fun noInternetLayout(noInternetEvent: NoInternetLayout) {
        // Also called directly by the timeout and error callbacks. It stores the failing URL in
        // launchUrl so that the retry button reloads the same page.
        noInternetLayout!!.visibility = View.VISIBLE
        webView!!.visibility = View.GONE
        mProgressBar!!.visibility = View.GONE
        launchUrl = noInternetEvent.url
        cordovaWebViewImpl!!.stopLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UPDATE_ACTIVITY_RESULT comes from onResult. RESULT_LOAD_FROM_BUNDLE keeps interception
        // (local bundle allowed), RESULT_LOAD_FROM_SERVER launches from the server, and any other
        // code closes the activity.
        if (requestCode == WebAppBundlingConstants.UPDATE_ACTIVITY_RESULT) {
            // Any other result code from the update flow closes the activity.
            if (resultCode == WebAppBundlingConstants.RESULT_LOAD_FROM_BUNDLE || resultCode == WebAppBundlingConstants.RESULT_LOAD_FROM_SERVER) {
                launchFromServer = resultCode == WebAppBundlingConstants.RESULT_LOAD_FROM_SERVER
                launchWebView()
            } else {
                finish()
            }
            // The update request returns here and never reaches the file-picker handling below.
            return
        }

        // Results for any other request are treated as picker results. RESULT_OK expects non-null
        // data and is handled only while a file listener is waiting.
        if (resultCode == RESULT_OK) {
            if (SCHelper.getFileListener != null) {
                SCLogsManager.getSCLogger()
                        .logDebug("data: ${data!!.data}")
                handleImageAndVideo(data)
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled picker is reported to the listener as a success carrying "cancelled",
            // not as a failure.
            SCHelper.getFileListener?.success("cancelled")
        }
    }

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        // When only one fragment remains, the container is hidden and the WebView is shown again
        // before the default back handling removes it.
        if (fragmentManager.fragments.size == 1) {
            findViewById<View>(R.id.fragment_container).visibility = View.GONE
            webView!!.visibility = View.VISIBLE
        }
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        if (view == tryAgainLayout) {

            tryAgainLayout!!.visibility = View.GONE
            timerLayout!!.visibility = View.VISIBLE
            // Starts a 31-second countdown in 1-second steps that swaps the timer and retry views.
            countDownTimer = RequestCountDownTimer(31 * 1000L, 1000L,
                    timerLayout, tryAgainLayout, timerText)
            countDownTimer!!.start()
            // Offline, only the countdown runs. Otherwise launchUrl, which noInternetLayout may
            // have changed to the failing URL, is reloaded.
            if (NetworkUtils.isNetworkConnected()) {
                loadUrl(launchUrl)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SCLogsManager.getSCLogger().logInfo("Web App Activity Launched")
        // The order matters. Views must exist before super.init() calls makeWebView, setupWebView
        // needs the initialised appView, and checkForUpdates needs launchUrl from initBundle.
        setContentView(R.layout.fragment_web_app)
        initBundle()
        initializeViews()
        super.init()
        setupWebView()
        checkForUpdates()
        registerForNetworkChangeEvents()
        simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())
        simpleDateFormat!!.timeZone = TimeZone.getTimeZone("GMT")
    }

    override fun onDestroy() {
        // Stops the connectivity polling and drops the shared gallery instance before Cordova
        // tears down.
        networkMonitorDisposable?.dispose()
        BaseGallery.clearInstance()
        super.onDestroy()
    }

    /**
     * When camera or photo gallery is opened, this event will be received
     *
     * @param getFileEvent [GetFileEvent], It consists of source i.e. (camera, gallery) and type i.e. (image, video)
     */
    @Subscribe
    fun onGetFileEvent(getFileEvent: @JvmSuppressWildcards GetFileEvent) {
        // Only image or video from camera or gallery starts anything. Other combinations are
        // ignored.
        val type = getFileEvent.type
        val source = getFileEvent.source
        SCLogsManager.getSCLogger().logDebug(String.format("Getting %s from %s", type, source))
        runOnUiThread {
            if (ObjectHelper.isSame("image", type)) {
                if (ObjectHelper.isSame("camera", source)) {
                    // The false/true argument to startDualCamera separates image capture from
                    // video capture.
                    BaseGallery.getInstance(this@WebAppActivity).startDualCamera(false)
                } else if (ObjectHelper.isSame("gallery", source)) {
                    BaseGallery.getInstance(this@WebAppActivity).startPhotoGallery(1)
                }
            } else if (ObjectHelper.isSame("video", type)) {
                if (ObjectHelper.isSame("camera", source)) {
                    BaseGallery.getInstance(this@WebAppActivity).startDualCamera(true)
                } else if (ObjectHelper.isSame("gallery", source)) {
                    BaseGallery.getInstance(this@WebAppActivity).startVideoGallery(1)
                }
            }
        }
    }

    @Subscribe
    fun onOpenOtherMicroApp(openOtherMicroAppEvent: OpenOtherMicroAppEvent?) {
        // Ignores events with a null or empty app name. Otherwise it uses the first hidden-list
        // record whose name matches case-insensitively.
        if (openOtherMicroAppEvent?.getMicroAppName() != null &&
                openOtherMicroAppEvent.getMicroAppName()!!.isNotEmpty()) {

            val webAppInfoList = WebAppUtils.getInstance().getHiddenWebAppLisFromDB(PreferenceManager.getChannelDBId(), false)
            var appUrl: String? = null
            if (webAppInfoList != null && webAppInfoList.size > 0) {
                for (webAppInfo in webAppInfoList) {
                    if (webAppInfo != null && webAppInfo.name.equals(
                                    openOtherMicroAppEvent.getMicroAppName(), ignoreCase = true)) {
                        // The URL is built from the record before its open mode is checked.
                        appUrl = WebAppUtils.buildWebAppUrl(this, webAppInfo)

                        if (webAppInfo.isInAppBrowserTab) {
                            // Apps marked for an in-app browser tab open in a custom tab, and this
                            // activity keeps its own page.
                            loadChromeCustomTabs(appUrl!!)
                            break
                        } else if (webAppInfo.isStandalone) {
                            // Standalone apps open in a third-party web fragment over the WebView.
                            val microAppBundle = Bundle()
                            microAppBundle.putString("app_name", webAppInfo.name)
                            microAppBundle.putString("app_url", appUrl)
                            microAppBundle.putBoolean("standalone", true)
                            loadFragment(R.id.fragment_container, this,
                                    ThirdPartyWebFragment::class.java, microAppBundle, true)
                            return
                        } else {
                            // Otherwise the app replaces the current one in this WebView. The new
                            // id and URL go through initiateCookie without interception, and
                            // history is cleared after the new page finishes.
                            app_id = webAppInfo.get_id()
                            launchUrl = appUrl
                            clearHistory = true
                            initiateCookie()
                            break
                        }
                    }
                }
            }

        }
    }

    override fun onPause() {
        super.onPause()
        // While unregistered, bus events do not reach this activity.
        BusProvider.getInstance().unregister(this)
    }

    fun onResult(resultCode: Int) {
        // Feeds update-flow results into the same path as request code UPDATE_ACTIVITY_RESULT.
        onActivityResult(WebAppBundlingConstants.UPDATE_ACTIVITY_RESULT, resultCode, null)
    }

    override fun onResume() {
        super.onResume()
        BusProvider.getInstance().register(this)
    }

    /**
     * This API is called when onStop is called on this Activity. It removes all the handler posted
     * callbacks to Looper Message queue
     */
    override fun onStop() {
        // Removes every pending callback on the shared handler, the page timeout included, and
        // drops the connectivity callback.
        mainThreadHandler.removeCallbacksAndMessages(null)
        networkMonitorCallback = null
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        // Recreates the callback only after onCreate has subscribed and onStop has cleared it. On
        // the first start the callback from onCreate is still in place.
        if (networkMonitorDisposable != null && networkMonitorCallback == null) {
            networkMonitorCallback = NetworkMonitorCallback()
        }
    }

    @Subscribe
    fun onWebAppListEvent(getWebAppListEvent: GetWebAppListRefreshUserSessionEvent?) {
        // Saves the refreshed list before initiateCookie reads the database again, so the new
        // session cookies are set and the page reloads on the UI thread.
        val webAppList: List<WebAppInfo> = WebAppUtils.getApps(getWebAppListEvent)
        WebAppUtils.getInstance().saveWebListIntoDB(webAppList)
        this.runOnUiThread { initiateCookie() }
    }
}
