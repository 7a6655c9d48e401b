/*
 * Hosts a Cordova web page inside a fragment and routes web-app, map and tab events from an Otto
 * bus to other screens. On view creation it finds the views, themes them, runs the parent's init,
 * then installs a web client that logs page timing and errors and opens user-tapped links in a
 * Custom Tab. Before loading the launch URL it sets a cookie from the stored CSRF token. The
 * fragment is registered on the bus from onCreate to onDestroy, and each subscriber moves its work
 * to the UI thread. The listenEvents flag decides whether web-app events are handled: onResume
 * sets it, and launching a child CordovaWebFragment clears it.
 */
package com.garrivik.milestone.home.actions

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Build
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.annotation.RequiresApi
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garrivik.R
import com.nguyenhoanglam.imagepicker.model.Asset
import com.garrivik.milestone.chromecustomtab.CustomTabActivityHelper
import com.garrivik.milestone.chromecustomtab.CustomTabsHelper
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.LaunchMapsEvent
import com.garrivik.milestone.events.LaunchWebAppEvent
import com.garrivik.milestone.events.ListenBusEvents
import com.garrivik.milestone.events.SelectTasksTabEvent
import com.garrivik.milestone.events.socketio.TabHideEvent
import com.garrivik.milestone.fragments.MicroAppsFragment
import com.garrivik.milestone.fragments.ThirdPartyWebFragment
import com.garrivik.milestone.home.actions.views.ObservableWebView
import com.garrivik.milestone.home.chats.MapFragment
import com.garrivik.milestone.models.WebAppInfo
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.CustomeCordovaWebViewImpl
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.LocationClient
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.WebAppUtils
import com.garrivik.milestone.utils.file.FileUtils
import com.garrivik.plugins.SCHelper
import com.squareup.otto.Subscribe
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.apache.cordova.CordovaWebView
import org.apache.cordova.CordovaWebViewImpl
import org.apache.cordova.engine.SystemWebViewClient
import org.apache.cordova.engine.SystemWebViewEngine

open class CordovaWebFragment : CordovaFragment() {

    /**
     * GMT formatter created in onCreate; before that it is null, so the ?. call in onPageStarted
     * would leave sessionName null.
     */
    private var simpleDateFormat: SimpleDateFormat? = null
    /**
     * Timestamp of the latest page start, repeated in the finish and error log lines so they can
     * be matched to the start line.
     */
    private var sessionName: String? = null
    private var cordovaWebViewImpl: CordovaWebViewImpl? = null
    /**
     * Read from the arguments; when true, onDestroyView posts SelectTasksTabEvent.
     */
    private var launchingDetail = false
    /**
     * Gates launchWebAppEvent. It is written in onResume, in the launch helpers and in
     * setListenEvents, and all of these run on the UI thread.
     */
    private var listenEvents = false

    protected lateinit var swipeRefreshLayout: SwipeRefreshLayout
    protected lateinit var webView: ObservableWebView
    protected lateinit var progressBar: ProgressBar
    /**
     * When false, initializeWebView still installs the web client but sets no cookie and loads
     * nothing; subclasses can change it before onViewCreated.
     */
    protected var loadWebView: Boolean = true

    //region getAddressFromLocation
    private fun getAddressFromLocation(latitude: Double, longitude: Double): Pair<String, String> {
        // Reverse-geocodes a point to a (title, address text) pair, asking for at most one result.
        // The Geocoder can block, which is why retrieveLocation calls this from a background task.
        val geocoder = Geocoder(requireContext(), Locale.getDefault())
        try {
            val places: MutableList<Address>? = geocoder.getFromLocation(latitude, longitude, 1)
            // With no result, or when the Geocoder throws IOException, the method falls through
            // and returns two empty strings.
            if (places != null && 0 < places.size) {
                val place: Address = places[0]
                val sb = StringBuilder()
                // Uses the first address line when it exists; otherwise builds the text from
                // feature name, locality, postal code and country name.
                if (null != place.getAddressLine(0)) {
                    sb.append(place.getAddressLine(0))
                } else {
                    sb.append(place.featureName)
                    sb.append(place.locality).append("\n")
                        .append(place.postalCode).append("\n")
                        .append(place.countryName)
                }
                // The title is always the feature name, even when the text came from the address
                // line.
                return Pair(place.featureName, sb.toString())
            }
        } catch (e: IOException) {
            Logger.d("Location Address Loader Unable connect to Geocoder", e.message!!)
        }
        return Pair("", "")
    }
    //endregion

    //region getLocationClient
    private fun getLocationClient(listener: (Location, String, String) -> Unit): LocationClient {
        // Each location that LocationClient delivers is geocoded here before the caller's listener
        // gets the location, the title and the address text.
        return LocationClient(requireActivity()) { location: Location? ->
            val address: Pair<String, String> = getAddressFromLocation(location!!.latitude, location.longitude)
            listener.invoke(location, address.first, address.second)
        }
    }
    //endregion

    //region handleImage
    private fun handleImage(data: Intent) {
        // Reads the image picker's result list. A missing extra does nothing; an empty list
        // reports failure to SCHelper's listener.
        val assets: ArrayList<Asset>? = data.getParcelableArrayListExtra<Asset>("ImagePickerAssets")
        if (assets != null) {
            if (ObjectHelper.isEmpty(assets)) {
                val listener = SCHelper.getWaterTextListener
                listener?.failure("Failed to get file path")
                return
            }
            // Only the first gallery asset is passed to success, so any further picks are dropped.
            val galleryassets = FileUtils.getGalleryAssetsFromAssets(assets)
            if (ObjectHelper.isEmpty(galleryassets)) {
                val listener = SCHelper.getWaterTextListener
                listener?.failure("Failed to get image file path")
            } else {
                val listener = SCHelper.getWaterTextListener
                val asset = galleryassets[0]
                listener?.success(asset)
            }
        }
    }
    //endregion

    //region initBundle
    private fun initBundle() {
        // Runs in onCreate, so launchUrl is set before initializeWebView loads it. Without
        // arguments the defaults stay.
        arguments?.let {
            launchUrl = it.getString(LAUNCH_URL)
            launchingDetail = it.getBoolean(LAUNCHING_DETAIL)
        }
    }
    //endregion

    //region initializeViews
    private fun initializeViews(view: View) {
        // These lateinit views are only set here, in onViewCreated; reading them earlier throws.
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_container)
        webView = view.findViewById(R.id.cordova_web_view)
        progressBar = view.findViewById(R.id.progress_bar)
    }
    //endregion

    //region initializeWebView
    private fun initializeWebView() {
        // JavaScript, DOM storage and file access are enabled for the Cordova page.
        webView.settings.setAppCacheEnabled(true)
        webView.settings.allowFileAccess = true
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true
        // Offline, the page is served from the cache even when that copy is stale, so a previously
        // loaded page can still render.
        webView.settings.cacheMode = if(NetworkUtils.isNetworkConnected()) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_CACHE_ELSE_NETWORK
        // Appends an app token to the existing user agent instead of replacing it.
        webView.settings.userAgentString = webView.settings.userAgentString + " WorkApp/1.25.0"
        // appView is set by the parent's init, which onViewCreated calls first. The cast matches
        // the SystemWebViewEngine that makeWebView builds.
        val engine = appView.engine as SystemWebViewEngine
        // Extends Cordova's client and calls super in every override, so Cordova's own handling
        // still runs; the overrides only add logging and link routing.
        webView.webViewClient = object : SystemWebViewClient(engine) {

            override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
                super.onFormResubmission(view, dontResend, resend)
                SCLogsManager.getSCLogger().logError(TAG +" dontresend $dontResend resend$resend")
            }


            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                SCLogsManager.getSCLogger().logInfo(TAG +  " endTime $sessionName GMT, onPageFinished")
                // The page is hidden while loading and shown again only when loading finishes.
                this@CordovaWebFragment.webView.visibility = View.VISIBLE
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                this@CordovaWebFragment.webView.visibility = View.GONE
                // The pattern gives a GMT time with a numeric offset, for example +0000 at the end
                // of the string.
                sessionName = simpleDateFormat?.format(Date())
                if (NetworkUtils.isWifiConnected(requireContext())) {
                    SCLogsManager.getSCLogger().logInfo(TAG +  " startTime $sessionName GMT, onPageStarted, connected to WIFI")
                } else {
                    SCLogsManager.getSCLogger().logInfo(TAG +  " startTime $sessionName GMT, onPageStarted, unknown connectivity")
                }
            }

            // Older error callback; it logs the numeric code and failing URL with the current
            // session timestamp.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                SCLogsManager.getSCLogger()
                    .logError(TAG +  " endTime $sessionName onReceivedError, errorCode $errorCode description$description failingUrl:$failingUrl")
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // This overload's details are logged only on Android M and above.
                if (VERSION_CODES.M <= VERSION.SDK_INT) {
                    SCLogsManager.getSCLogger().logError("${TAG}onReceivedError: Request - ${request?.url}")
                    SCLogsManager.getSCLogger().logError(
                        TAG +
                                " endTime $sessionName onReceivedError error.toString() ${error.toString()} error.getErrorCode() ${error!!.errorCode} error.getDescription() ${error.description}"
                    )
                }
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                SCLogsManager.getSCLogger().logError("${TAG}onReceivedHttpError: Request - ${request?.url}")
                SCLogsManager.getSCLogger().logError(
                    TAG +  " onReceivedHttpError errorResponse.toString() ${errorResponse.toString()} errorResponse.getEncoding() ${errorResponse!!.encoding} errorResponse.getMimeType() ${errorResponse.mimeType} errorResponse.getReasonPhrase() ${errorResponse.reasonPhrase} errorResponse.getStatusCode() ${errorResponse.statusCode}"
                )
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError?) {
                // The super call leaves the proceed or cancel decision to Cordova's client; this
                // override only logs the certificate's issuer, subject and validity dates.
                super.onReceivedSslError(view, handler, error)
                val sslCertificate: SslCertificate = error!!.certificate
                SCLogsManager.getSCLogger().logError(
                    TAG +  " onReceivedSslError error.toString() ${error.toString()} error.getPrimaryError() ${error.primaryError} sslCertificate.toString() ${sslCertificate.toString()} sslCertificate.getIssuedBy() ${sslCertificate.issuedBy} sslCertificate.getIssuedTo() ${sslCertificate.issuedTo} sslCertificate.getValidNotAfterDate() ${sslCertificate.validNotAfterDate} sslCertificate.getValidNotBeforeDate() ${sslCertificate.validNotBeforeDate}"
                )
            }

            @RequiresApi(VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                try {
                    // Navigations started by a user gesture open in a Custom Tab, and returning
                    // true stops the WebView from loading them. Redirects and navigations started
                    // by script fall through to Cordova.
                    if (request.hasGesture()) {
                        openChromeCustomTab(request.url)
                        return true
                    }
                } catch (exception: Exception) {
                    // A failure while opening the tab is logged, and the request then goes to
                    // Cordova's handling.
                    SCLogsManager.getSCLogger().logError(exception)
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        SCLogsManager.getSCLogger().logDebug("Launch Url: ", launchUrl)
        if (loadWebView) {
            // The token is stored as name;value;max-age-seconds. For example, "csrf;abc;3600" sets
            // csrf=abc, expiring in one hour, before the first request.
            val token = PreferenceManager.getCSRFToken()
            if (!ObjectHelper.isEmpty(token)) {
                val values = token.split(";")
                setCookie(values[0], values[1], values[2].toLong())
            }
            // The cookie is set before loadUrl, so the first page request can carry it.
            loadUrl(launchUrl)
        }
    }
    //endregion

    //region launchChromeCustomTabs
    private fun launchChromeCustomTabs(url: String) {
        // Parses the string and opens the tab on the UI thread, because bus events may arrive on
        // other threads.
        runOnUIThread(
            object : Runnable {
                override fun run() {
                    openChromeCustomTab(Uri.parse(url))
                }
            }
        )
    }
    //endregion

    //region launchFeedDetail
    private fun launchFeedDetail(bundle: Bundle) {
        runOnUIThread(
            object : Runnable {
                override fun run() {
                    // Stops this fragment from handling web-app events. The added fragment sets
                    // its own flag on resume, so the next event goes to it.
                    listenEvents = false
                    val cordovaWebFragment: Fragment = CordovaWebFragment()
                    cordovaWebFragment.arguments = bundle

                    // The new fragment is added, not replaced, so this one stays in the back stack
                    // underneath it.
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, cordovaWebFragment, true, false)
                }
            }
        )
    }
    //endregion

    //region launchMicroApp
    private fun launchMicroApp(appId: String, appName: String, appUrl: String) {
        runOnUIThread(
            object : Runnable {
                override fun run() {
                    // MicroAppsFragment reads the id, name and URL under these keys.
                    val bundle = Bundle()
                    bundle.putString("app_id", appId)
                    bundle.putString("app_name", appName)
                    bundle.putString("app_url", appUrl)
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, MicroAppsFragment::class.java, bundle, true, true)
                }
            }
        )
    }
    //endregion

    //region launchStandaloneApp
    private fun launchStandaloneApp(webApp: WebAppInfo) {
        runOnUIThread(
            object : Runnable {
                override fun run() {
                    // Standalone apps get only a name and URL; no id is passed.
                    val bundle = Bundle()
                    bundle.putString("app_name", webApp.name)
                    bundle.putString("app_url", webApp.url)
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(requireActivity(), ThirdPartyWebFragment::class.java, bundle, true, true)
                }
            }
        )
    }
    //endregion

    //region onFragmentHidden
    private fun onFragmentHidden(hidden: Boolean) {
        // Rebuilds the action bar when the fragment is shown again after being hidden.
        if (!hidden) {
            setupActionBar()
        }
    }
    //endregion

    //region retrieveLocation
    internal fun retrieveLocation(event: LaunchMapsEvent) {
        // With both coordinates present, the map opens at them. Otherwise a location client is
        // started whose listener ignores the result.
        if (ObjectHelper.isNotEmpty(event.latitude) && ObjectHelper.isNotEmpty(event.longitude)) {
            try {
                // Parsing happens before the background hop, so a NumberFormatException is caught
                // below. For example, a latitude of "abc" only logs an error and no map opens.
                val latitude = event.latitude!!.toDouble()
                val longitude = event.longitude!!.toDouble()
                // The geocoder lookup may use the network, so it runs off the UI thread and the
                // map is opened back on the UI thread.
                GarriVikUtils.runOnBackground {
                    val address = getAddressFromLocation(latitude, longitude)
                    runOnUIThread(
                        object : Runnable {
                            override fun run() {
                                // The fragment may have been removed while the geocoder ran, and
                                // requireActivity would then throw.
                                if (!isAdded) {
                                    return
                                }
                                val bundle = Bundle()
                                bundle.putDouble("BUNDLE_LATITUDE", latitude)
                                bundle.putDouble("BUNDLE_LONGITUDE", longitude)
                                bundle.putString("BUNDLE_TITLE", address.first)
                                bundle.putString("BUNDLE_ADDRESS", address.second)
                                bundle.putBoolean("BUNDLE_IS_FROM_WEB", true)
                                FragmentUtils.getInstance().loadFragmentWithTagForAdd(requireActivity(), MapFragment::class.java, bundle, true, false)
                            }
                        }
                    )
                }
            } catch (exception: NumberFormatException) {
                SCLogsManager.getSCLogger().logError(exception)
            }
        } else {
            getLocationClient { _, _, _ -> }.findLocation
        }
    }
    //endregion

    //region setCookie
    private fun setCookie(name: String, value: String?, ageSeconds: Long) {
        // A null or empty value sets no cookie at all.
        if (value != null && value.isNotEmpty()) {
            // The expiry is the current time plus the age converted to milliseconds. For example,
            // 3600 seconds puts it 3,600,000 ms ahead.
            val expires: Long = System.currentTimeMillis() + ageSeconds * 1000
            val simpleDateFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
            val date = Date(expires)
            Logger.d("Local Time: " + simpleDateFormat.format(date))
            // The same formatter is switched to UTC after the local-time log line, so the expires
            // attribute is written in UTC.
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val updatedGmtDate: String = simpleDateFormat.format(date)
            Logger.d("UTC Time: $updatedGmtDate")
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            val sdkInt = Build.VERSION.SDK_INT
            SCLogsManager.getSCLogger().logInfo("Android Version", sdkInt)
            // From Lollipop on, the cookie is set asynchronously, and the callback flushes the
            // cookie store to persistent storage.
            if (VERSION_CODES.LOLLIPOP <= sdkInt) {
                // The leading dot scopes the cookie to the domain and its subdomains.
                val webUrl = ".workapp.example"
                cookieManager.setCookie(
                    webUrl,
                    name + "=" + value + "; expires=" + updatedGmtDate,
                    ValueCallback<Boolean> { result ->
                        Logger.d("Cookie set for $webUrl: $result")
                        cookieManager.flush()
                    }
                )
            } else {
                // The older synchronous call sets the same cookie string without a callback.
                cookieManager.setCookie(".workapp.example", name + "=" + value + "; expires=" + updatedGmtDate)
            }
        }
    }
    //endregion

    //region setTheme
    private fun setTheme() {
        // The swipe spinner is themed, but pull-to-refresh is switched off on the next line.
        swipeRefreshLayout.setColorSchemeColors(AppTheme.getInstance(requireContext()).primaryColor)
        swipeRefreshLayout.isEnabled = false
        // Tints the progress bar with the theme's primary color.
        ColoriseUtil.coloriseProgressDrawable(progressBar, AppTheme.getInstance(requireContext()).primaryColor)
    }
    //endregion

    //region hideTab
    @Suppress("unused")
    @Subscribe
    fun hideTab(event: TabHideEvent) {
        // Reacts to TabHideEvent by performing a back press on the UI thread; nothing happens if
        // the fragment has no activity.
        runOnUIThread(
            object : Runnable {
                override fun run() {
                    activity?.onBackPressed()
                }
            }
        )
    }
    //endregion

    //region launchMapsEvent
    @Subscribe
    open fun launchMapsEvent(launchMapsEvent: LaunchMapsEvent) {
        // Moves the event to the UI thread; retrieveLocation then does its geocoding in the
        // background.
        runOnUIThread(
            object : Runnable {
                override fun run() {
                    retrieveLocation(launchMapsEvent)
                }
            }
        )
    }
    //endregion

    //region launchUserProfile
    fun launchUserProfile(bundle: Bundle) {
        runOnUIThread(
            object : Runnable {
                override fun run() {
                    // Opens the profile screen with the caller's bundle on the UI thread.
                    FragmentUtils.getInstance().loadUserProfile(requireActivity(), bundle)
                }
            }
        )
    }
    //endregion

    @Subscribe
    open fun launchWebAppEvent(launchWebAppEvent: LaunchWebAppEvent) {
        runOnUIThread(
            object : Runnable {
                override fun run() {
                    // Ignored while another CordovaWebFragment launched from this one is on top,
                    // or before the first onResume.
                    if (!listenEvents) {
                        return
                    }
                    var url = launchWebAppEvent.launchUrl
                    val id = launchWebAppEvent.id
                    val webApps = WebAppUtils.getInstance().getAllWebAppLisFromDB(PreferenceManager.getChannelDBId())
                    var webAppInfo: WebAppInfo? = null
                    if (ObjectHelper.isNotEmpty(webApps)) {
                        // Matches the event id against the channel's stored web apps, ignoring
                        // case; with no match webAppInfo stays null.
                        webAppInfo = webApps.find { webApp -> webApp != null && webApp._id.equals(id, true) }
                    }
                    // Any other launch type is ignored. INTERNAL_APP and MICRO_APP do nothing when
                    // no stored app matched.
                    when (launchWebAppEvent.launchType) {
                        "LAUNCH_TYPE_USER_ACTIONS" -> {
                            val feedDetailBundle = Bundle()
                            feedDetailBundle.putString(LAUNCH_URL, url)
                            // Only the URL is passed, so the child fragment's launchingDetail is
                            // false.
                            launchFeedDetail(feedDetailBundle)
                        }
                        "LAUNCH_TYPE_WORK_FLOW" -> launchWorkFlow(url)
                        "LAUNCH_TYPE_EXTERNAL_APP" -> launchChromeCustomTabs(url)
                        "LAUNCH_TYPE_INTERNAL_APP" -> {
                            if (webAppInfo != null) {
                                launchStandaloneApp(webAppInfo)
                            }
                        }
                        "LAUNCH_TYPE_MICRO_APP" -> {
                            if (webAppInfo != null) {
                                // Micro apps are tried in order: in-app browser tab first, then
                                // standalone fragment, then MicroAppsFragment.
                                if (webAppInfo.isInAppBrowserTab) {
                                    launchChromeCustomTabs(webAppInfo.url)
                                } else if (webAppInfo.isStandalone) {
                                    launchStandaloneApp(webAppInfo)
                                } else {
                                    val appId = webAppInfo._id.toString()
                                    val appName = webAppInfo.name
                                    // An empty event URL is replaced by one built from the stored
                                    // app URL and id, with the last two parameters left empty.
                                    if (!ObjectHelper.isNotEmpty(url)) {
                                        url = WebAppUtils.buildWebAppUrl(context, webAppInfo.url, webAppInfo._id, "", "")
                                    }
                                    launchMicroApp(appId, appName, url)
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    //region launchWorkFlow
    fun launchWorkFlow(url: String) {
        runOnUIThread(
            object : Runnable {
                override fun run() {
                    // Same handover as launchFeedDetail, but the bundle is built here from the URL
                    // alone.
                    listenEvents = false
                    val cordovaWebFragment: Fragment = CordovaWebFragment()
                    val bundle = Bundle()
                    bundle.putString(LAUNCH_URL, url)
                    cordovaWebFragment.arguments = bundle
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, cordovaWebFragment, true, false)
                }
            }
        )
    }
    //endregion

    //region makeWebView
    override fun makeWebView(): CordovaWebView {
        // Wraps the layout's webView, which initializeViews set earlier in onViewCreated. The
        // instance is kept in cordovaWebViewImpl.
        cordovaWebViewImpl = CustomeCordovaWebViewImpl(SystemWebViewEngine(webView))
        return cordovaWebViewImpl!!
    }
    //endregion

    //region onActivityResult
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Image results are handled here only while SCHelper holds a listener; otherwise
        // everything goes to super.
        val waterTextListener = SCHelper.getWaterTextListener
        if (waterTextListener != null) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    SCLogsManager.getSCLogger().logDebug("data: " + data?.data)
                    // RESULT_OK with data is handled as an image pick and returns; RESULT_OK
                    // without data falls through to super.
                    data?.let {
                        handleImage(data)
                        return
                    }
                }
                Activity.RESULT_CANCELED -> {
                    // A cancelled pick reports failure to the listener and skips super.
                    waterTextListener.failure("Failed to get image file path")
                    return
                }
                else -> {
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
    //endregion

    //region onCreate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bus registration lasts until onDestroy, so events can arrive while the view is
        // destroyed.
        BusProvider.getInstance().register(this)
        initBundle()
        // Session timestamps use the default locale but are always written in GMT.
        simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())
        simpleDateFormat?.timeZone = TimeZone.getTimeZone("GMT")
    }
    //endregion

    //region onCreateView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_cordova_web, container, false)
    }
    //endregion

    //region onDestroy
    override fun onDestroy() {
        super.onDestroy()
        // ListenBusEvents(true) is posted before unregistering, as this fragment leaves.
        BusProvider.getInstance().post(ListenBusEvents(true))
        BusProvider.getInstance().unregister(this)
    }
    //endregion

    //region onDestroyView
    override fun onDestroyView() {
        // Posted before the parent tears down the view.
        if (launchingDetail) {
            BusProvider.getInstance().post(SelectTasksTabEvent())
        }
        super.onDestroyView()
    }
    //endregion

    //region onHiddenChanged
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        onFragmentHidden(hidden)
    }
    //endregion

    //region onResume
    override fun onResume() {
        super.onResume()
        // Re-enables web-app events each time the fragment resumes. The action bar is set up only
        // when userVisibleHint is true.
        listenEvents = true
        if (userVisibleHint) {
            setupActionBar()
        }
    }
    //endregion

    //region onViewCreated
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters: views first, then theming, then the parent's init (which needs webView),
        // and last the client and load (which need appView).
        super.onViewCreated(view, savedInstanceState)
        initializeViews(view)
        setTheme()
        super.init()
        initializeWebView()
    }
    //endregion

    //region openChromeCustomTab
    protected fun openChromeCustomTab(uriVal: Uri) {
        var newUri = uriVal
        // A URI with no scheme goes through URLUtil.guessUrl. The guess replaces it only if the
        // original does not start with http and the guess does.
        if (ObjectHelper.isEmpty(newUri.scheme)) {
            val resultUri = URLUtil.guessUrl(newUri.toString())
            Logger.d("$newUri guess url: $resultUri")
            if (ObjectHelper.isNotEmpty(newUri)
                && !newUri.toString().startsWith("http")
                && resultUri.startsWith("http")) {
                newUri = Uri.parse(resultUri)
            }
        }
        val backDrawable: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_arrow_back)
        val activity = requireActivity()
        // Marks the hosting activity's intent with skipBackgroundCheck before the tab takes over.
        activity.intent.putExtra("skipBackgroundCheck", true)
        val builder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()
        builder.addDefaultShareMenuItem()
        builder.setShowTitle(true)
        // The tab uses the theme's dark color for its toolbar and the back arrow as its close
        // icon.
        builder.setToolbarColor(AppTheme.getInstance(activity).darkColor)
        builder.setCloseButtonIcon(backDrawable)
        val customTabsIntent: CustomTabsIntent = builder.build()
        CustomTabsHelper.addKeepAliveExtra(activity, customTabsIntent.intent)
        // The fallback lambda does nothing.
        CustomTabActivityHelper.openCustomTab(activity, customTabsIntent, newUri) { _, _ -> }
    }
    //endregion

    //region refreshWebView
    protected fun refreshWebView() {
        // Repeats the cookie step from initializeWebView and reloads launchUrl, whether or not
        // loadWebView is set.
        val token = PreferenceManager.getCSRFToken()
        if (!ObjectHelper.isEmpty(token)) {
            val values = token.split(";")
            setCookie(values[0], values[1], values[2].toLong())
        }
        loadUrl(launchUrl)
    }
    //endregion

    fun setListenEvents(enabled: Boolean) {
        // The write is posted to the UI thread, so it is ordered with launchWebAppEvent's reads,
        // which run there too.
        runOnUIThread(
            object : Runnable {
                override fun run() {
                    listenEvents = enabled
                }
            }
        )
    }

    //region setupActionBar
    override fun setupActionBar() {
        super.setupActionBar()
        // After the parent builds the toolbar, the status bar takes the theme's primary dark
        // color.
        applyThemeStatusBarColor(AppTheme.getInstance(toolbar.context).primaryDarkColor)
    }
    //endregion

    companion object {
        const val TAG = "CordovaWebFragment"
        /**
         * Argument keys read by initBundle; LAUNCH_URL is also written when child fragments are
         * launched.
         */
        const val LAUNCHING_DETAIL = "LAUNCHING_DETAIL"
        const val LAUNCH_URL = "LAUNCH_URL"
    }
}
