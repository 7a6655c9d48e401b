/*
 * Hosts a micro app in a Cordova web view. After the view is created, it checks for a bundle
 * update. It then may rewrite launchUrl to a local file, sets the session cookie, and finally
 * loads the page. launchUrl, app_id, urlIntercepted and isFromContentCreation are shared state:
 * initBundle fills them, interceptLaunchURL and initiateCookie rewrite them, and the web view
 * client, the retry button and the bus subscribers read them back. Bus subscribers are registered
 * only between onResume and onPause, and they let plugins open attachments, pickers, the scanner
 * or other micro apps. A 60 second timer per page start and the main-URL error callbacks swap the
 * web view for an offline layout whose try-again button reloads launchUrl.
 */
package com.garrivik.milestone.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import android.content.Intent
import com.keiferstone.nonet.NoNet
import com.nguyenhoanglam.Videopicker.model.Video
import com.nguyenhoanglam.imagepicker.model.Asset
import com.garrivik.R
import com.garrivik.databinding.FragmentWebAppBinding
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseGallery
import com.garrivik.milestone.core.user.event.LaunchWebAppUpdateEvent
import com.garrivik.milestone.core.user.event.LaunchWebScanningEvent
import com.garrivik.milestone.core.webapps.constants.WebAppBundlingConstants
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.LaunchMicroAppAttachmentEvent
import com.garrivik.milestone.events.NoInternetLayout
import com.garrivik.milestone.events.httpevent.GetWebAppListRefreshUserSessionEvent
import com.garrivik.milestone.events.socketio.AlertFromMicroappsEvent
import com.garrivik.milestone.events.socketio.ContentCreationEvent
import com.garrivik.milestone.events.socketio.GetFileEvent
import com.garrivik.milestone.events.socketio.OpenOtherMicroAppEvent
import com.garrivik.milestone.events.socketio.TabHideEvent
import com.garrivik.milestone.home.actions.CordovaFragment
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.receivers.NetworkMonitorCallback
import com.garrivik.milestone.scanner.WebScanningFragment
import com.garrivik.milestone.service.WebAttachmentService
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
import com.garrivik.plugins.SCHelper
import com.squareup.otto.Subscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.apache.cordova.CordovaWebView
import org.apache.cordova.CordovaWebViewImpl
import org.apache.cordova.engine.SystemWebViewClient
import org.apache.cordova.engine.SystemWebViewEngine

/**
 * Handles clicks only for the try-again layout. Any other view passed to onClick is ignored.
 */
class MicroAppsFragment : CordovaFragment(), View.OnClickListener {
    /**
     * Holds the last GMT timestamp taken in onPageStarted or onPageFinished. It is used only
     * inside log lines.
     */
    private var sessionName: String? = null
    private lateinit var simpleDateFormat: SimpleDateFormat
    /**
     * Starts as true but is overwritten by initBundle whenever arguments exist; a missing key
     * there reads as false. So it stays true only for a fragment created with no arguments.
     */
    private var isFromContentCreation = true

    /**
     * Set from the update result in onActivityResult. When true, and the app is not a content
     * creation app, launchWebView skips interceptLaunchURL, so the remote URL is loaded instead of
     * a local bundle.
     */
    private var launchFromServer = false
    private var app_id: String? = null
    private var appName: String? = null
    private var groupName: String? = null
    private var groupId: String? = null
    /**
     * When true, initiateCookie leaves a non-intercepted launchUrl exactly as passed in, instead
     * of rebuilding it from the stored app record.
     */
    private var mIsFromPushNotification: Boolean = false
    private lateinit var mBinding: FragmentWebAppBinding
    /**
     * Assigned only in makeWebView. onPageStarted and noInternetLayout call stopLoading on it, so
     * neither may run before makeWebView.
     */
    private lateinit var cordovaWebViewImpl: CordovaWebViewImpl
    /**
     * Created lazily in onPageStarted and cleared in onPageFinished. While a load has not
     * finished, later page starts reuse the same instance rather than making a new one.
     */
    private var timeoutRunnable: Runnable? = null
    /**
     * Built on first access by MainThreadHandlerProvider. onStop removes everything queued on it,
     * which also cancels any pending load timeout.
     */
    private val mainThreadHandler: Handler by lazy(MainThreadHandlerProvider)

    // Keeping track
    private var urlIntercepted = false
    /**
     * A one-shot flag set when this fragment switches to another micro app. The next
     * onPageFinished clears it after wiping the web view history, so Back does not return into the
     * previous app's pages.
     */
    private var clearHistory = false

    // On disconnect timer
    private var countDownTimer: CountDownTimer? = null

    // Network change listener
    private var networkMonitorCallback: NetworkMonitorCallback? = null
    /**
     * Subscription made in registerForNetworkChangeEvents and disposed in onDestroyView. onStart
     * uses its presence to decide whether to recreate the callback that onStop nulled.
     */
    private var networkMonitorDisposable: Disposable? = null

    /**
     * check if there are any new updates available
     */
    private fun checkForUpdates() {

        // launchUrl must already be set from the arguments, or the !! throws. If an update exists,
        // the web view is not loaded here: loading waits until an UPDATE_ACTIVITY_RESULT reaches
        // onActivityResult, which then calls launchWebView.
        if (WebAppBundleUtils.isUpdateAvailable(requireContext(), launchUrl!!)) {
            val webAppUpdateFragBundle = Bundle()
            webAppUpdateFragBundle.putString("BUNDLE_WEB_APP_URL", launchUrl)
            webAppUpdateFragBundle.putString("BUNDLE_WEB_APP_NAME", appName)
            val bundle = arguments
            // Passes the caller's launch type on to the update screen. A missing key is passed as
            // an empty string.
            bundle?.let {
                webAppUpdateFragBundle.putString(
                    "APP_LAUNCH_TYPE",
                    bundle.getString("APP_LAUNCH_TYPE", "")
                )
            }
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(requireActivity() as BaseActivity,
                WebAppUpdateFragment::class.java, webAppUpdateFragBundle, true, false)
        } else {
            SCLogsManager.getSCLogger().logInfo("Updates are not available for the Web App")
            // No update means the web view is shown and loaded straight away.
            launchWebView()
        }
    }

    /**
     * Start attachment handling service with the list of media
     * @param intent
     */
    private fun handleImageAndVideo(intent: Intent?) {
        // A null intent or a missing extra becomes an empty list. The empty-list branch below then
        // reports a failure to the waiting JavaScript listener.
        val imageList = intent?.getParcelableArrayListExtra<Asset>("ImagePickerAssets") ?: arrayListOf()

        val isEmpty = ObjectHelper.isEmpty(imageList)
        if (isEmpty) {
            // send failure to js side
            SCHelper.getFileListener?.failure("Failed to get file path")
        } else {
            // Both branches below use only the first asset. onGetFileEvent opens the galleries
            // with a limit of 1.
            val isVideo = FileUtils.isVideoAsset(imageList)
            val filePath = FileUtils.getUrlsFromAssets(imageList)
            SCLogsManager.getSCLogger().logDebug("uris: $filePath")
            if (isVideo) {
                // video is picked, compress it through the attachment service
                if (ObjectHelper.isEmpty(filePath)) {
                    SCHelper.getFileListener?.failure("Failed to get video file path")
                } else {
                    // Sends the asset's own path, not the converted URL. The duration is
                    // integer-divided by 1000, so a value of 12345 becomes 12. The cast to Video
                    // relies on isVideoAsset having returned true.
                    startAttachmentService(imageList[0].path, imageList[0].id, "action_compress_video", (imageList[0] as Video).duration.div(1000).toInt())
                }
            } else {
                if (ObjectHelper.isEmpty(filePath)) {
                    SCHelper.getFileListener?.failure("Failed to get image file path")
                } else {
                    val uri = filePath[0]
                    // For images, the first converted URL from getUrlsFromAssets is the path
                    // handed to the service.
                    startAttachmentService(uri as String, imageList[0].id, "action_upload_image", 0)
                }
            }
        }
    }

    /**
     * All the bundle data which is required to be taken from the intent
     */
    private fun initBundle() {
        val bundle = arguments
        if (bundle != null) {
            // Missing keys become empty strings rather than null. The URL is trimmed, so a value
            // made only of spaces later counts as empty in interceptLaunchURL and is left alone.
            launchUrl = bundle.getString(BUNDLE_APP_URL, "").trim()
            app_id = bundle.getString(BUNDLE_APP_ID, "")
            appName = bundle.getString(BUNDLE_APP_NAME, "")
            groupName = bundle.getString(BUNDLE_GROUP_NAME, "")
            groupId = bundle.getString(BUNDLE_GROUP_ID, "")
            // Missing flags read as false here, which overrides the true default of
            // isFromContentCreation.
            isFromContentCreation = bundle.getBoolean(IS_FROM_CONTENT_CREATION, false)
            mIsFromPushNotification = bundle.getBoolean(BUNDLE_FROM_PUSH_NOTIFICATION, false)
        }

        // session timestamps are logged in GMT
        simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())
        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")

        SCLogsManager.getSCLogger().logInfo("Init Bundle App ID", app_id)
        SCLogsManager.getSCLogger().logInfo("Init Bundle App Name", appName)
        SCLogsManager.getSCLogger().logInfo("Init Bundle Group Name", groupName)
        SCLogsManager.getSCLogger().logInfo("Init Bundle Group ID", groupId)
        SCLogsManager.getSCLogger().logInfo("Init Bundle From Content Creation", isFromContentCreation)
        SCLogsManager.getSCLogger().logInfo("Init Bundle From Push Notification", mIsFromPushNotification)
    }

    /**
     * Initiate cookie for authentication and launch the app if cookie is already set
     */
    private fun initiateCookie() {
        // Reads the app records stored for the current channel. If there are none, the method
        // returns after logging, and nothing is loaded.
        val webApps = WebAppUtils.getInstance().getAllWebAppLisFromDB(PreferenceManager.getChannelDBId())

        if (webApps.isNullOrEmpty()) {
            SCLogsManager.getSCLogger().logInfo("app is empty")
            return
        } else {
            // set the core CSRF cookie stored as "name;value;expiry"
            val csrfTokenObject = PreferenceManager.getCSRFToken()
            // The third field is a count of seconds. It is added to the current time: for example,
            // "3600" makes the cookie expire one hour from now. That time is written in UTC with
            // English day and month names, as setCookie also does.
            if (!ObjectHelper.isEmpty(csrfTokenObject)) {
                val values =
                    csrfTokenObject.split(";".toRegex())
                        .toTypedArray()
                // An empty token value skips only the CSRF cookie. The session cookie loop below
                // still runs.
                if (values[1].isNotEmpty()) {
                    val csrfExpiryFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
                    csrfExpiryFormat.timeZone = TimeZone.getTimeZone("UTC")
                    val csrfExpiry = csrfExpiryFormat.format(Date(System.currentTimeMillis() + values[2].toLong() * 1000))
                    CookieManager.getInstance().setAcceptCookie(true)
                    CookieManager.getInstance().setCookie(".appvendor.example",
                        values[0] + "=" + values[1] + "; expires=" + csrfExpiry)
                }
            }
            // Only the first record whose _id equals app_id is used, and both matching branches
            // break. If no record matches, launchUrl is never loaded by this method.
            for (webAppInfo in webApps) {
                if (app_id != null && app_id == webAppInfo._id && webAppInfo.sessionCookie != null) {
                    // An intercepted URL already points at a local file. Only a content creation
                    // app has it wrapped again by buildWebAppUrl with the app and group ids.
                    if (urlIntercepted) {
                        if (isFromContentCreation) {
                            launchUrl = WebAppUtils.buildWebAppUrl(requireContext(),
                                launchUrl,
                                webAppInfo._id,
                                groupId,
                                groupName)
                        }
                    } else if (!mIsFromPushNotification && !isFromContentCreation) {
                        // only if not intercepted, keep the hash part of the launch URL
                        var hashPart = ""
                        // For example, a launch URL ending in "#/item/5" gives the rebuilt app URL
                        // with "#/item/5" appended.
                        launchUrl?.let {
                            if (it.contains("#")) {
                                // The substring starts at the first "#" and includes it. A URL
                                // with no "#" adds nothing.
                                hashPart = it.substring(it.indexOf("#"))
                            }

                        }
                        launchUrl = WebAppUtils.buildWebAppUrl(requireContext(),
                            webAppInfo) + hashPart
                    }
                    SCLogsManager.getSCLogger().logInfo("Initiate Cookie Launch URL", launchUrl)
                    SCLogsManager.getSCLogger().logInfo("Initiating cookie")
                    val sessionCookie = webAppInfo.sessionCookie
                    val cookieName = sessionCookie.name
                    val cookieValue = sessionCookie.value
                    val cookieExpiry = sessionCookie.expiry
                    SCLogsManager.getSCLogger().logInfo("Cookie Name", cookieName)
                    SCLogsManager.getSCLogger().logInfo("Cookie", "<redacted>")
                    SCLogsManager.getSCLogger().logInfo("Cookie Expiry", cookieExpiry)
                    // setCookie is also what loads the page. So every change to launchUrl above
                    // must happen before this call.
                    setCookie(cookieName, cookieValue, cookieExpiry)
                    break
                }
                // Reached only when the first check did not break, which means the matching app
                // has no session cookie. In that case the URL is loaded with no cookie set.
                if (app_id != null && app_id == webAppInfo._id && webAppInfo.sessionCookie == null) {
                    loadUrl(launchUrl)
                    break
                }
            }
        }
    }

    /**
     * Replaces launchUrl with a local file URL when a local copy applies, and sets urlIntercepted
     * only in that case. In every other case, launchUrl and urlIntercepted are left unchanged.
     */
    private fun interceptLaunchURL() {
        if (TextUtils.isEmpty(launchUrl)) {
            return
        }

        val uri = Uri.parse(launchUrl)

        if (isFromContentCreation) {
            SCLogsManager.getSCLogger().logInfo("Launching Content Creation App")
            val path = uri.path
            if (path == null || TextUtils.isEmpty(path)) {
                return
            }
            // For example, a path of "/apps/config/poll" becomes "/config/poll" after the first
            // replace, and then "poll" after the second.
            val identifier = path
                .replace("/apps", "")
                .replace("/config/", "")

            if (TextUtils.isEmpty(identifier)) {
                return
            }

            val applicationIndexPath = "file:///android_asset/contentcreation/views/apps/%s/index.html".format(identifier.lowercase(Locale.getDefault()))
            var pathToLoad = ""
            // Only these five identifiers map to a bundled page. Any other identifier leaves
            // pathToLoad empty, so the URL stays remote.
            when (identifier.lowercase(Locale.getDefault())) {
                "events",
                "suggestion-box",
                "poll",
                "announcements",
                "cuecreator" -> {
                    pathToLoad = applicationIndexPath
                }
            }

            SCLogsManager.getSCLogger().logInfo("Content Creation App Index File Path", pathToLoad)
            if (!TextUtils.isEmpty(pathToLoad)) {
                // The web view cache is cleared before the local asset page replaces the remote
                // URL.
                mBinding.cordovaWebView.clearCache(true)
                urlIntercepted = true

                launchUrl = pathToLoad
            }
        } else {
            SCLogsManager.getSCLogger().logInfo("Launching Web App")

            // The !! cannot fail at this point, because the empty check at the top returned early
            // for a null or empty launchUrl.
            val uniqueIdentifier = WebAppBundleUtils.getUniqueIdentifier(launchUrl!!)
            // If the identifier matches no known app, the result is null, and the remote URL is
            // kept.
            val webApp = WebAppBundleUtils.getWebAppFromUrl(uniqueIdentifier)

            webApp?.let {
                // Downloaded bundles live under the app's private data directory, in
                // files/bundle/public.
                val bundleFolderPath = "${requireContext().getApplicationInfo().dataDir}/files/bundle/public"
                val assetFolderPath = "$bundleFolderPath${webApp.startHtmlPath}"

                SCLogsManager.getSCLogger().logInfo("Web App Index File Path", assetFolderPath)

                // assetFolderPath always starts with the bundle root, so it is never empty. In
                // practice, the switch depends on a folder named after the app existing under that
                // root.
                if (!TextUtils.isEmpty(assetFolderPath) && File(bundleFolderPath, webApp.name).exists()) {
                    SCLogsManager.getSCLogger().logInfo("Web App Local Folder Exists", true)
                    var launchLocalUrl = assetFolderPath
                    // For example, a query of "a=1" gives "index path?a=1&env=prod". No query
                    // gives "index path?env=prod".
                    if (!TextUtils.isEmpty(uri.query)) launchLocalUrl = "$launchLocalUrl?${uri.query}&env=prod"
                    else launchLocalUrl = "$launchLocalUrl?env=prod"

                    // If fragment part of the URL exists, then append it to local file url
                    if (!uri.fragment.isNullOrEmpty()) {
                        // The fragment is appended after the query, so hash-based routes inside
                        // the app survive the switch to a local file.
                        launchLocalUrl = "$launchLocalUrl#${uri.fragment}"
                    }

                    // Turn the local path into a file URL
                    launchLocalUrl = "file:///$launchLocalUrl"
                    SCLogsManager.getSCLogger().logInfo("Web App Local Launch URL", launchLocalUrl)

                    // Set the local file url as the url on which we have to load
                    launchUrl = launchLocalUrl
                    // Marks the URL as local, so initiateCookie does not rebuild it from the
                    // stored record, except for content creation apps.
                    urlIntercepted = true
                }
            }
        }
    }

    /**
     * Launch the Full screen image viewer fragment
     *
     * @param attachmentList
     * @param position
     */
    private fun launchImageViewer(attachmentList: List<Attachment>, position: Int, downloadDisabled: Boolean) {
        val imageList: ArrayList<String> = arrayListOf()
        for (attachment in attachmentList) {
            imageList.add(attachment.imageLoadingUrl)
        }

        val post = Post()
        post.attachments = attachmentList
        val fullScreenImageDetails = FullScreenImageDetails()
        fullScreenImageDetails.imageList = imageList
        fullScreenImageDetails.position = position
        fullScreenImageDetails.post = post
        // toInt truncates any fractional part of the stored dimensions.
        fullScreenImageDetails.width = attachmentList[position].width.toInt()
        fullScreenImageDetails.height = attachmentList[position].height.toInt()

        val bundle = Bundle()
        bundle.putParcelable("fullScreenImageDetails",
            fullScreenImageDetails)
        bundle.putInt("position", fullScreenImageDetails.position)
        // Marks the viewer as opened from a folder app, and passes along whether downloading is
        // disabled.
        bundle.putString("BUNDLE_FROM_KEY", "FROM_FOLDER_APP")
        bundle.putBoolean("BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED", downloadDisabled)

        FragmentUtils.getInstance().loadFragmentWithTagForAdd(requireActivity(),
            FullScreenImageFragment::class.java,
            bundle,
            true,
            true)
    }

    /**
     * Launch the video player
     *
     * @param bundle
     */
    private fun launchVideoPlayer(bundle: Bundle) {
        val bundleIntent = Intent(requireActivity(), VideoExoPlayerActivity::class.java)
        bundleIntent.putExtras(bundle)
        startActivity(bundleIntent)
    }

    /**
     * Show the web view and load the launch URL
     */
    private fun launchWebView() {
        mBinding.cordovaWebView.visibility = View.VISIBLE
        mBinding.roundProgressBar.visibility = View.GONE

        if (!launchFromServer || isFromContentCreation) {
            SCLogsManager.getSCLogger().logInfo("Intercepting Launch URL")
            SCLogsManager.getSCLogger().logInfo("Launch from Server ", launchFromServer)
            interceptLaunchURL()
        }

        initiateCookie()
    }

    @SuppressLint("CheckResult")
    private fun registerForNetworkChangeEvents() {
        networkMonitorCallback = NetworkMonitorCallback()
        networkMonitorDisposable?.dispose()
        networkMonitorDisposable = NoNet.monitor(requireActivity())
            .poll()
            .observe()
            .subscribe(Consumer<Int> { integer ->
                networkMonitorCallback?.onConnectionEvent(integer)
            })
    }

    private fun registerListeners() {
        // Dims the try-again layout to 30% while it is pressed and restores it on release or
        // cancel. Returning false lets the click still reach onClick.
        mBinding.noInternetRelativeLayout.visibility = View.GONE
        mBinding.tryAgainLayout.setOnClickListener(this)
        mBinding.tryAgainLayout.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {

                if (event.action == MotionEvent.ACTION_DOWN) {
                    mBinding.tryAgainLayout.alpha = 0.3f

                } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    mBinding.tryAgainLayout.alpha = 1f
                }

                return false
            }
        })
    }

    /**
     * Set the cookie in cookie manager
     *
     * @param cookieName   cookie name
     * @param cookieValue  cookie value
     * @param cookieExpiry cookieExpiry
     */
    private fun setCookie(cookieName: String, cookieValue: String?, cookieExpiry: Long) {
        Logger.d("cookie: " + if (cookieValue.isNullOrEmpty()) "empty" else "<redacted>")
        // A null or empty value sets no cookie, and in that case loadUrl is not called from here
        // either.
        if (cookieValue != null && !cookieValue.isEmpty()) {
            // The expiry is given in seconds from now. For example, 86400 adds 86,400,000 ms,
            // putting the expiry one day ahead.
            val time = System.currentTimeMillis() + cookieExpiry * 1000
            val simpleDateFormatNew = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
            val utcDate = Date(time)
            Logger.d("Local Time: " + simpleDateFormatNew.format(utcDate))
            // The local time is logged first; the cookie's "expires" string is formatted in UTC,
            // with English day and month names whatever the device locale.
            simpleDateFormatNew.timeZone = TimeZone.getTimeZone("UTC")
            val UTCTime = simpleDateFormatNew.format(utcDate)
            Logger.d("UTC Time: $UTCTime")
            val webView = mBinding.cordovaWebView

            // we need to instantiate a sync manager to manage cookies
            val cookieSyncManager = CookieSyncManager.createInstance(webView.context)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)

            // Set the expiry time for the default cookie

            SCLogsManager.getSCLogger().logInfo("Android Version", Build.VERSION.SDK_INT)
            // From Lollipop on, the URL loads after the callback reports, even when the set
            // failed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieSyncManager.sync()

                // The callback arrives asynchronously after setCookie below. All three of its
                // branches end in the same loadUrl(launchUrl), so the page loads exactly once per
                // call.
                val valueCallback: ValueCallback<Boolean> = object : ValueCallback<Boolean> {
                    override fun onReceiveValue(value: Boolean?) {
                        if (value != null) {
                            if (value) {
                                SCLogsManager.getSCLogger().logInfo("cookie is " + " set and loading URL")
                                // The cookie is read back only for logging. It does not affect
                                // whether the page loads.
                                val cookie = cookieManager.getCookie(".appvendor.example")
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
                    }
                }
                cookieManager.setCookie(".appvendor.example",
                    cookieName + "=" + cookieValue + "; expires=" + UTCTime,
                    valueCallback)
            } else {
                // Before Lollipop, setCookie is synchronous. The cookie is set, flushed with sync,
                // and then the page is loaded immediately.
                cookieManager.setCookie(".appvendor.example",
                    cookieName + "=" + cookieValue + "; expires=" + UTCTime)
                cookieSyncManager.sync()
                loadUrl(launchUrl)
            }
        }
    }

    /**
     * Enables JavaScript, file access, storage and caching, and tags the user agent. It then
     * installs a client that extends Cordova's SystemWebViewClient; most overrides call super, so
     * Cordova's own handling still runs after the fragment's.
     */
    private fun setupWebView() {
        mBinding.cordovaWebView.visibility =
            View.VISIBLE
        val settings = mBinding.cordovaWebView.settings
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        settings.setAppCacheEnabled(true)
        settings.domStorageEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT

        // The suffix is appended to the existing user agent, so requests from this view carry an
        // app-specific marker.
        settings.userAgentString =
            settings.userAgentString + " AppVendor/1.25.0"
        Logger.d("User agent" + settings.userAgentString)

        // Connectivity is checked only once, during setup. A view set up offline keeps preferring
        // cached pages even after the network returns.
        if (!NetworkUtils.isNetworkConnected()) {
            mBinding.cordovaWebView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }

        val curretView = mBinding.cordovaWebView
        // The client must be built from appView's SystemWebViewEngine; the cast fails if the
        // engine is of another type.
        val engine = appView.engine as SystemWebViewEngine
        curretView.setWebViewClient(object : SystemWebViewClient(engine){
            override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
                SCLogsManager.getSCLogger().logError(TAG + " dontresend " + dontResend + " resend" + resend)

                super.onFormResubmission(view, dontResend, resend)
            }

            override fun onLoadResource(view: WebView, url: String) {
                try {
                    mBinding.progressBar.progress = view.progress
                    // Above 30% progress, the page counts as arriving. This cancels the try-again
                    // countdown and restores the web view over the offline layout.
                    if (view.progress > 30) {
                        if (countDownTimer != null) {
                            countDownTimer!!.cancel()
                        }
                        mBinding.cordovaWebView.visibility = View.VISIBLE
                        mBinding.noInternetRelativeLayout.visibility = View.GONE
                    }

                    SCLogsManager.getSCLogger().logInfo(TAG + " onLoadResource, progress " + view.progress)
                } catch (e: Exception) {
                    SCLogsManager.getSCLogger().logError(e)
                }

                super.onLoadResource(view, url)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                // A finished page cancels the 60 second timeout that onPageStarted posted.
                timeoutRunnable?.let {
                    mainThreadHandler.removeCallbacks(it)
                    timeoutRunnable = null
                }

                if (clearHistory) {
                    clearHistory = false
                    mBinding.cordovaWebView.clearHistory()
                }
                mBinding.progressBar.visibility = View.GONE
                mBinding.progressBar.progress = view.progress
                sessionName = simpleDateFormat.format(Date())
                SCLogsManager.getSCLogger().logInfo(TAG + " endTime " + sessionName + " GMT, " + "onPageFinished")
                // A page that finishes while offline, for example one served from cache, still
                // switches to the offline layout.
                if (!NetworkUtils.isNetworkConnected()) {
                    noInternetLayout(NoInternetLayout(view.url))
                }
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                // Stop the current loading call
                cordovaWebViewImpl.stopLoading()

                // Start timer if URL is requested and no callback is received from webview in response.
                if (timeoutRunnable == null) {
                    timeoutRunnable = Runnable {
                        noInternetLayout(NoInternetLayout(url))
                    }
                }

                // Each page start posts the runnable again. If no onPageFinished removes it within
                // 60 seconds, the offline layout is shown for the URL captured when the runnable
                // was created.
                mainThreadHandler.postDelayed(timeoutRunnable!!, 60000L)

                mBinding.progressBar.visibility = View.VISIBLE
                mBinding.progressBar.progress = view.progress
                sessionName = simpleDateFormat.format(Date())
                // This branch affects only the log text.
                if (NetworkUtils.isWifiConnected(requireContext())) {
                    SCLogsManager.getSCLogger().logInfo(TAG + " startTime " + sessionName + " GMT, " + "onPageStarted, " + "connected to WIFI")
                } else {
                    SCLogsManager.getSCLogger().logInfo(TAG + " startTime " + sessionName + " GMT, " + "onPageStarted, " + "unknown connectivity")
                }
                super.onPageStarted(view, url, favicon)
            }

            // Only a failure of the launch URL itself switches to the offline layout; the
            // comparison ignores case. Errors on sub-resources only hide the progress bar and are
            // logged.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                mBinding.progressBar.visibility = View.GONE
                mBinding.progressBar.progress = view.progress
                if (failingUrl.equals(launchUrl, ignoreCase = true)) {
                    noInternetLayout(NoInternetLayout(view.url))
                }
                SCLogsManager.getSCLogger().logError(TAG + " endTime " + sessionName + " onReceivedError, errorCode " + errorCode + " description" + description)
            }

            @SuppressLint("NewApi")
            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse?,
            ) {
                // HTTP error responses hide the progress bar and are logged. They never show the
                // offline layout.
                mBinding.progressBar.visibility = View.GONE
                mBinding.progressBar.progress = view.progress
                SCLogsManager.getSCLogger().logError(TAG + " onReceivedHttpError " + "errorResponse.toString() " + errorResponse.toString() + " " + "errorResponse.getEncoding() " + errorResponse?.encoding + " " + "errorResponse.getMimeType() " + errorResponse?.mimeType + " " + "errorResponse.getReasonPhrase() " + errorResponse?.reasonPhrase + " " + "errorResponse.getStatusCode() " + errorResponse?.statusCode)
                super.onReceivedHttpError(view, request, errorResponse)
            }

            @SuppressLint("NewApi")
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler?, error: SslError?) {
                mBinding.progressBar.visibility = View.GONE
                mBinding.progressBar.progress = view.progress
                val sslCertificate = error?.certificate
                // Only the certificate details are logged. How the error is resolved is left to
                // super.
                SCLogsManager.getSCLogger().logError(TAG + " onReceivedSslError " + "error.toString() " + error.toString() + " " + "error.getPrimaryError() " + error?.primaryError + " " + "sslCertificate.toString() " + sslCertificate.toString() + " " + "sslCertificate.getIssuedBy() " + sslCertificate?.issuedBy + " " + "sslCertificate.getIssuedTo() " + sslCertificate?.issuedTo + " " + "sslCertificate.getValidNotAfterDate() " + sslCertificate?.validNotAfterDate + " " + "sslCertificate.getValidNotBeforeDate() " + sslCertificate?.validNotBeforeDate)
                super.onReceivedSslError(view, handler, error)
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                mBinding.progressBar.visibility = View.GONE
                mBinding.progressBar.progress = view.progress
                // The detailed error log is written only on Marshmallow and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SCLogsManager.getSCLogger().logError(TAG + " endTime " + sessionName + " " + "onReceivedError " + "error.toString() " + error.toString() + " " + "error.getErrorCode() " + error?.errorCode + " " + "error.getDescription() " + error?.description)
                }
                // Follows the same rule as the older overload: only a failed request for launchUrl
                // shows the offline layout.
                if (request?.url != null && launchUrl.equals(request.url.toString(), ignoreCase = true)) {
                    noInternetLayout(NoInternetLayout(view.url))
                }
                super.onReceivedError(view, request, error)
            }
        })
    }

    /**
     * Start attachment intent service
     *
     * @param path
     * @param assetId
     * @param action
     */
    private fun startAttachmentService(path: String, assetId: Long, action: String, duration: Int) {
        SCLogsManager.getSCLogger().logDebug("Handle file path: $path")
        val intent = Intent(requireContext(), WebAttachmentService::class.java)
        if (ObjectHelper.isSame(action, "action_compress_video")) {
            intent.action = "action_compress_video"
            intent.putExtra("extra_video_path", path)
            intent.putExtra("extra_video_duration", duration)
        } else if (ObjectHelper.isSame(action, "action_upload_image")) {
            intent.action = "action_upload_image"
            intent.putExtra("extra_image_path", path)
        }
        intent.putExtra("extra_asset_id", assetId.toString())
        requireContext().startService(intent)
        SCLogsManager.getSCLogger().logDebug("Service started")
    }

    //region subscribers
    @Subscribe
    fun alertFromMicroAppsEvent(alertFromMicroappsEvent: AlertFromMicroappsEvent?) {
        // AlertDelayRunnable then waits 50 ms on the main looper before LaunchAlertPoster posts a
        // LaunchAlertEvent on the bus.
        runOnUIThread(AlertDelayRunnable)
    }

    @Subscribe
    fun contentCreationEvent(contentCreationEvent: ContentCreationEvent?) {
        runOnUIThread {
            // A finished content creation flow closes this screen through the activity's back
            // handling.
            requireActivity().onBackPressed()
        }
    }

    override fun createViews() {
        // BackgroundColor is read from the Cordova preferences, with white as the default when the
        // key exists but cannot be read. requestFocusFromTouch then gives the web view input
        // focus.
        if (preferences.contains("BackgroundColor")) {
            val backgroundColor = preferences.getInteger("BackgroundColor",
                Color.WHITE)
            appView.view.setBackgroundColor(backgroundColor)
        }
        appView.view.requestFocusFromTouch()
    }

    @Subscribe
    fun hideTab(tabHideEvent: TabHideEvent?) {
        // The null check avoids scheduling a back press once the fragment has lost its activity.
        if (activity != null) {
            runOnUIThread { activity?.onBackPressed() }
        }
    }

    @Subscribe
    fun launchMicroAppAttachmentEvent(launchMicroAppAttachmentEvent: LaunchMicroAppAttachmentEvent) {
        runOnUIThread {
            // position must index into attachmentList, or the lookup throws on the UI thread.
            val attachmentList = launchMicroAppAttachmentEvent.attachmentList
            val position = launchMicroAppAttachmentEvent.position
            val attachment = attachmentList[position]
            // For "file" attachments, the checks run in order: document viewer types, PDF, image,
            // MP4, audio. The first match wins, and anything else shows a toast.
            if (attachment.type.equals("file", ignoreCase = true)) {
                val file = File(attachment.url)
                if (FileUtils.checkForMimeType(attachment.mimeType)) {
                    if (attachment.size != null) {
                        // The size limit applies only to the document viewer branch. A null size
                        // skips the check entirely.
                        if (GarriVikUtils.isGreaterThanMaxPreviewSize(attachment.size)) {
                            Toast.makeText(requireContext(), getString(R.string.preview_not_available), Toast.LENGTH_SHORT).show()
                            return@runOnUIThread
                        }
                    }
                    val bundle = Bundle()
                    bundle.putString("title",
                        attachment.fileName ?: file.name)
                    bundle.putString("url", attachment.url)
                    bundle.putParcelable("attachment", attachment)
                    bundle.putString("BUNDLE_FROM_KEY", "FROM_FOLDER_APP")
                    bundle.putBoolean("BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED", launchMicroAppAttachmentEvent.downloadDisabled)
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(requireActivity(),
                        DocumentViewerFragment::class.java,
                        bundle,
                        true,
                        true)
                } else if (FileUtils.isPdf(attachment.mimeType)) {
                    val bundle = Bundle()
                    bundle.putString("title",
                        attachment.fileName ?: file.name)
                    bundle.putString("url", attachment.url)
                    bundle.putParcelable("attachment", attachment)
                    bundle.putString("BUNDLE_FROM_KEY", "FROM_FOLDER_APP")
                    bundle.putBoolean("BUNDLE_FOLDER_APP_DOWNLOAD_DISABLED", launchMicroAppAttachmentEvent.downloadDisabled)
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(requireActivity(),
                        PDFViewFragment::class.java,
                        bundle,
                        true,
                        true)
                } else if (FileUtils.isImage(attachment.mimeType)) {
                    launchImageViewer(attachmentList,
                        position, launchMicroAppAttachmentEvent.downloadDisabled)
                } else if (FileUtils.isMp4(attachment.mimeType)) {
                    val bundle = Bundle()
                    bundle.putString("video_url", attachment.url)
                    bundle.putString("video_thumb_url",
                        attachment.snapShotLoadingUrl)
                    // MP4 files open the player with skipBackgroundCheck, while audio files set
                    // is_audio instead. Both pass the thumbnail URL.
                    bundle.putBoolean("skipBackgroundCheck", true)
                    launchVideoPlayer(bundle)
                } else if (FileUtils.isAudio(attachment.mimeType)) {
                    val bundle = Bundle()
                    bundle.putString("video_url", attachment.url)
                    bundle.putString("video_thumb_url",
                        attachment.snapShotLoadingUrl)
                    bundle.putBoolean("is_audio", true)
                    launchVideoPlayer(bundle)
                } else {
                    Toast.makeText(requireContext(), getString(R.string.preview_not_available), Toast.LENGTH_SHORT).show()
                }
            } else if (attachment.type.equals("image", ignoreCase = true)) {
                launchImageViewer(attachmentList,
                    position, launchMicroAppAttachmentEvent.downloadDisabled)
            } else if (attachment.type.equals("video", ignoreCase = true)) {
                val bundle = Bundle()
                bundle.putString("video_url", attachment.url)
                launchVideoPlayer(bundle)
            }
        }
    }

    @Subscribe
    fun launchWebAppUpdateEvent(launchWebAppUpdateEvent: LaunchWebAppUpdateEvent) {
        // Routes a bus-delivered update result through onActivityResult, with
        // UPDATE_ACTIVITY_RESULT and null data. It then follows the same path as an activity
        // result.
        runOnUIThread { onActivityResult(WebAppBundlingConstants.UPDATE_ACTIVITY_RESULT,
            launchWebAppUpdateEvent.result,
            null) }
    }

    @Subscribe
    fun launchWebScan(launchWebScanningEvent: LaunchWebScanningEvent) {
        runOnUIThread {
            // The keyboard is hidden before the scanner screen is added, passing along the
            // barcodes already scanned.
            GarriVikUtils.hideKeyboard(mBinding.cordovaWebView)
            val bundle = Bundle()
            bundle.putString("BUNDLE_KEY_SCANNED_BARCODES",
                launchWebScanningEvent.scannedBarcodes)
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(requireActivity(),
                WebScanningFragment::class.java,
                bundle,
                true,
                true)
        }
    }
    //endregion subscribers

    override fun makeWebView(): CordovaWebView {
        // Wraps the web view from the binding, so this can only run after onCreateView has
        // inflated mBinding. It also sets the field that stopLoading is called on.
        cordovaWebViewImpl =
            CustomeCordovaWebViewImpl(SystemWebViewEngine(mBinding.cordovaWebView))
        return cordovaWebViewImpl
    }

    @Subscribe
    fun noInternetLayout(noInternetLayout: NoInternetLayout) {
        // Swaps the web view for the offline layout. It stores the given URL as launchUrl so that
        // try-again reloads the page that failed, then stops loading.
        runOnUIThread {
            mBinding.noInternetRelativeLayout.visibility = View.VISIBLE
            mBinding.cordovaWebView.visibility = View.GONE
            mBinding.progressBar.visibility = View.GONE
            launchUrl = noInternetLayout.url

            cordovaWebViewImpl.stopLoading()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Either success code launches the web view; for example, RESULT_LOAD_FROM_BUNDLE sets
        // launchFromServer to false, so interception runs. Any other code closes the fragment.
        if (requestCode == WebAppBundlingConstants.UPDATE_ACTIVITY_RESULT) {
            // Check if app update didn't fail
            if (resultCode == WebAppBundlingConstants.RESULT_LOAD_FROM_BUNDLE || resultCode == WebAppBundlingConstants.RESULT_LOAD_FROM_SERVER) {
                launchFromServer = resultCode == WebAppBundlingConstants.RESULT_LOAD_FROM_SERVER
                // Launch the web app as update was success
                launchWebView()
            } else {
                // Finish the fragment as update failed
                (requireActivity() as BaseActivity).finishCurrentFragment()
            }
        } else {
            // Other request codes are treated as picker results. A canceled pick reports
            // "cancelled" as a success to the listener, and any other result code is ignored.
            if (resultCode == Activity.RESULT_OK) {
                // Without a waiting JavaScript listener, the picked media is dropped.
                if (SCHelper.getFileListener != null) {
                    SCLogsManager.getSCLogger().logDebug("data: ${data?.data}")
                    handleImageAndVideo(data)
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // send cancel result to js side
                SCHelper.getFileListener?.success("cancelled")
            }
        }
    }

    override fun onClick(v: View?) {
        if (v === mBinding.tryAgainLayout) {
            mBinding.tryAgainLayout.visibility = View.GONE
            mBinding.timerIntervalLayout.visibility = View.VISIBLE
            // Starts a 31 second countdown that ticks every second. onLoadResource cancels it once
            // page progress passes 30%.
            val millisInFuture: Long = 31 * 1000L
            countDownTimer = RequestCountDownTimer(millisInFuture,
                1 * 1000L,
                mBinding.timerIntervalLayout,
                mBinding.tryAgainLayout,
                mBinding.timerInterval)

            countDownTimer?.start()

            // While offline, only the countdown runs and no reload is attempted.
            if (NetworkUtils.isNetworkConnected()) {
                loadUrl(launchUrl)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SCLogsManager.getSCLogger().logInfo("Web App Fragment Launched")
        // Arguments are read in onCreate, so launchUrl and simpleDateFormat are ready before the
        // view and its client callbacks use them.
        initBundle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentWebAppBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroy() {
        // Releases the gallery instance that onGetFileEvent creates with this fragment.
        BaseGallery.clearInstance()

        super.onDestroy()
    }

    @Subscribe
    fun onGetFileEvent(getFileEvent: GetFileEvent) {
        // The type must be exactly "image" or "video", and the source exactly "camera" or
        // "gallery"; any other combination does nothing. The picked media comes back through
        // onActivityResult.
        val type = getFileEvent.type
        val source = getFileEvent.source
        SCLogsManager.getSCLogger().logDebug("Getting %s from %s".format(type, source))
        runOnUIThread {
            if (ObjectHelper.isSame("image", type)) {
                if (ObjectHelper.isSame("camera", source)) {
                    BaseGallery.getInstance(this@MicroAppsFragment)
                        .startDualCamera(false)
                } else if (ObjectHelper.isSame("gallery", source)) {
                    BaseGallery.getInstance(this@MicroAppsFragment)
                        .startPhotoGallery(1)
                }
            } else if (ObjectHelper.isSame("video", type)) {
                if (ObjectHelper.isSame("camera", source)) {
                    BaseGallery.getInstance(this@MicroAppsFragment)
                        .startDualCamera(true)
                } else if (ObjectHelper.isSame("gallery", source)) {
                    BaseGallery.getInstance(this@MicroAppsFragment)
                        .startVideoGallery(1)
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Restores this fragment's action bar whenever it is shown again.
        if (!hidden) {
            setupActionBar()
        }
    }

    //region subscribers
    @Subscribe
    fun onOpenOtherMicroApp(openOtherMicroAppEvent: OpenOtherMicroAppEvent?) {
        runOnUIThread {
            // Looks up the named app case-insensitively in the stored list and opens it in one of
            // three ways: as a browser tab, as a standalone web fragment, or by reusing this
            // fragment.
            val openOtherMicroAppName = openOtherMicroAppEvent?.microAppName
            if (openOtherMicroAppName != null && openOtherMicroAppName.isNotEmpty()) {
                val apps = WebAppUtils.getInstance().getHiddenWebAppLisFromDB(PreferenceManager.getChannelDBId(), false)
                if (!apps.isNullOrEmpty()) {
                    val appInfo = apps.find { webApp -> webApp?.name.equals(openOtherMicroAppName, true) }

                    if (appInfo != null) {
                        // This local launchUrl shadows the property, which is why the reuse branch
                        // writes this.launchUrl.
                        val launchUrl = WebAppUtils.buildWebAppUrl(requireContext(), appInfo)

                        if (appInfo.isInAppBrowserTab) {
                            loadChromeCustomTabs(launchUrl)
                        } else if (appInfo.isStandalone) {
                            val bundle = Bundle()
                            bundle.putString("app_name", appInfo.name)
                            bundle.putString("app_url", launchUrl)
                            bundle.putBoolean("standalone",
                                true)
                            FragmentUtils.getInstance().loadFragmentWithTagForAdd(requireActivity(),
                                ThirdPartyWebFragment::class.java,
                                bundle,
                                true,
                                true)
                        } else {
                            // Resets the push and intercepted flags so that initiateCookie treats
                            // this as a fresh launch. It also sets clearHistory, so the first
                            // finished page wipes the previous app's history.
                            app_id = appInfo._id
                            this.launchUrl = launchUrl
                            urlIntercepted = false
                            mIsFromPushNotification = false
                            clearHistory = true

                            initiateCookie()
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Subscribers are registered only while resumed. Events posted while the fragment is
        // paused are not delivered to it.
        BusProvider.getInstance()
            .unregister(this)
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
        BusProvider.getInstance()
            .register(this)
    }

    override fun onStop() {
        // Removes the pending load timeout along with anything else queued on the main-thread
        // handler.
        mainThreadHandler.removeCallbacksAndMessages(null)

        // The subscription is kept but its callback is dropped, so connectivity values are ignored
        // until onStart.
        networkMonitorCallback = null
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        // The callback is recreated only if a subscription still exists, that is, after an onStop
        // without onDestroyView.
        if (networkMonitorDisposable != null && networkMonitorCallback == null) {
            networkMonitorCallback = NetworkMonitorCallback()
        }
    }

    override fun onDestroyView() {
        // The network subscription lives only as long as the view does.
        networkMonitorDisposable?.dispose()
        networkMonitorDisposable = null
        super.onDestroyView()
    }

    //endregion subscribers

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupWebView runs after init() and before checkForUpdates, because checkForUpdates may
        // load the launch URL straight away through launchWebView.
        super.onViewCreated(view, savedInstanceState)

        setupActionBar()
        init()
        setupWebView()
        registerListeners()
        checkForUpdates()
        registerForNetworkChangeEvents()
    }

    @Subscribe
    fun onWebAppListEvent(getWebAppListRefreshUserSessionEvent: GetWebAppListRefreshUserSessionEvent?) {
        // The refreshed app list is saved first. initiateCookie then rereads it on the UI thread,
        // setting the cookie again and reloading launchUrl.
        val webAppInfoList = WebAppUtils.getApps(getWebAppListRefreshUserSessionEvent)

        // Saves the web apps into the database
        WebAppUtils.getInstance().saveWebListIntoDB(webAppInfoList)
        runOnUIThread(Runnable { initiateCookie() })
    }

    override fun setupActionBar() {
        // Adds nothing beyond the base action bar setup.
        super.setupActionBar()
    }

    companion object {
        /**
         * Used as the prefix for the web view client's log lines.
         */
        const val TAG = "WebAppFragment"

        /**
         * Argument keys that initBundle reads. A caller that omits any of them gets an empty
         * string or false.
         */
        const val BUNDLE_APP_URL = "app_url"
        const val BUNDLE_APP_ID = "app_id"
        const val BUNDLE_APP_NAME = "app_name"
        const val BUNDLE_FROM_PUSH_NOTIFICATION = "from_push_notification"
        const val BUNDLE_GROUP_NAME = "BUNDLE_GROUP_NAME"
        const val BUNDLE_GROUP_ID = "BUNDLE_GROUP_ID"
        const val IS_FROM_CONTENT_CREATION = "IS_FROM_CONTENT_CREATION"
    }
}
