/*
 * Finds a channel for the scanner screen in one of two ways: from a scanned QR code URL that
 * carries a launch_spot parameter, or from a discovery code typed into the form. Both paths send a
 * request through SpotApiService. The fragment is registered on the bus only between onResume and
 * onPause, and its handlers for fetch, error and deleted-channel events run their work on the UI
 * thread. A successful fetch opens HomeActivity with the spot. onViewCreated rearranges the
 * overlay, applies the theme and attaches listeners, and onDestroyView undoes the fullscreen flag
 * and detaches them.
 */
package com.garrivik.milestone.scanner

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import com.google.mlkit.vision.barcode.Barcode
import com.garrivik.R
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.ChannelDeleted
import com.garrivik.milestone.events.FetchChannelErrorEvent
import com.garrivik.milestone.events.socketio.FetchChannelById
import com.garrivik.milestone.listener.ClearErrorTextWatcher
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.GenericNativeSpotTheme
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils

import java.net.URL
import java.util.StringTokenizer

/**
 * Subclasses can change what happens after a successful fetch by overriding onFetchChannelData;
 * the event handlers are open as well.
 */
abstract class BaseSpotScanningFragment : BarcodeScanningFragment(), View.OnClickListener {

    /**
     * Assigned in onViewCreated, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var userService: UserService

    /**
     * Kept in a field so that removeListeners can remove this same instance, and set to null in
     * onDestroyView.
     */
    private var discoveryCodeTextWatcher: ClearErrorTextWatcher? = null

    /**
     * Holds the last non-empty id passed to fetchChannelInfo and stays empty until then.
     */
    internal var channelId = ""

    /**
     * Requests the channel matching the entered discovery code
     */
    private fun fetchChannelByDiscoveryCode() {
        // The keyboard is hidden before any check, so it closes even when there is no network.
        GarriVikUtils.hideKeyboard(mBinding.spotDiscoveryCodeLayout.tietDiscoveryCode)
        if (NetworkUtils.isNetworkConnected()) {
            val tietDiscoveryCode = mBinding.spotDiscoveryCodeLayout.tietDiscoveryCode
            val discoveryCode = tietDiscoveryCode.text.toString()
            when {
                // The empty check comes before the length check, so "" shows the empty error and
                // "abc" shows the length error. The length counts the raw text, including spaces.
                ObjectHelper.isEmpty(discoveryCode) -> {
                    showCodeEmptyError()
                }
                discoveryCode.length < 6 -> {
                    showCodeLengthError()
                }
                else -> {
                    // Loading stops again in onFetchChannelData or onFetchChannelError.
                    mBinding.spotDiscoveryCodeLayout.btnSubmit.onStartLoading()
                    SpotApiService.getInstance().getSpotByDiscoveryCode(discoveryCode, PreferenceManager.getUserId())
                }
            }
        } else {
            Toast.makeText(activity, getString(R.string.no_connection), Toast.LENGTH_LONG).show()
        }
    }

    private fun isValidUrl(url: String): Boolean {
        val pattern = Patterns.WEB_URL
        // matches() must cover the whole string, so a URL with extra text before or after it
        // fails.
        return pattern.matcher(url)
                .matches()
    }

    private fun removeListeners() {
        // The close button is looked up through the root view and may be absent, hence the safe
        // calls.
        view?.findViewById<View>(R.id.integrated_close_button)?.setOnClickListener(null)
        mBinding.spotDiscoveryCodeLayout.tvUploadQrCode.setOnClickListener(null)
        mBinding.spotDiscoveryCodeLayout.btnSubmit.setButtonOnClickListener(null)
        mBinding.spotDiscoveryCodeLayout.tietDiscoveryCode.removeTextChangedListener(discoveryCodeTextWatcher)
    }

    private fun setListeners() {
        mBinding.spotDiscoveryCodeLayout.tvUploadQrCode.setOnClickListener(this)
        view?.findViewById<View?>(R.id.integrated_close_button)?.setOnClickListener(this)
        mBinding.spotDiscoveryCodeLayout.btnSubmit.setButtonOnClickListener {
            fetchChannelByDiscoveryCode()
        }

        // A new watcher is created on every call, and removeListeners detaches only the one
        // currently held.
        discoveryCodeTextWatcher = ClearErrorTextWatcher(mBinding.spotDiscoveryCodeLayout.tilDiscoveryCode)
        mBinding.spotDiscoveryCodeLayout.tietDiscoveryCode.addTextChangedListener(discoveryCodeTextWatcher)
    }

    private fun setTheme() {
        // The fullscreen flag is set on the host window and is cleared again in onDestroyView.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        view?.let { view ->
            GenericNativeSpotTheme.getInstance(context).spotScanningTheme(view)
        }
    }

    private fun showCodeEmptyError() {
        val tilDiscoveryCode = mBinding.spotDiscoveryCodeLayout.tilDiscoveryCode
        // A single space is used instead of a string resource, so the field is flagged with no
        // readable message.
        tilDiscoveryCode.error = " "
    }

    private fun showCodeLengthError() {
        val tilDiscoveryCode = mBinding.spotDiscoveryCodeLayout.tilDiscoveryCode
        tilDiscoveryCode.error = getString(R.string.err_discovery_code_length)
    }

    /**
     * Fetches the channel information by channel id
     */
    fun fetchChannelInfo(channelId: String?) {
        // A null or empty id is ignored, so no message or request follows and the stored channelId
        // is kept. onDetectedQrCode relies on this when parsing found no id.
        channelId?.let {
            if (it.isNotEmpty()) {
                this.channelId = it
                val message = getString(R.string.getting_spot_info)
                showMessage(message, false)
                SpotApiService.getInstance().getSpotInfoById(it)
            }
        }
    }

    /**
     * The message needs a non-null event, but the delayed close is scheduled in both cases.
     */
    open fun onChannelDeleted(channelDeleted: ChannelDeleted?) {
        runOnUIThread {
            if (channelDeleted != null) {
                showMessage(channelDeleted.msg, true)
            }
            delayedFragmentClose()
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.integrated_close_button -> {
                activity?.onBackPressed()
            }

            R.id.tv_upload_qr_code -> {
                activity?.run {
                    ScannerUtils.openImagePicker(this)
                }
            }
        }
    }

    override fun onDestroyView() {
        // The flag is cleared before super, while the activity is still reachable. Hiding the
        // keyboard and removing listeners follow super.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onDestroyView()
        GarriVikUtils.hideKeyboard(mBinding.spotDiscoveryCodeLayout.tietDiscoveryCode)
        removeListeners()
        discoveryCodeTextWatcher = null
    }

    /**
     * For example, a URL whose query is a=1&launch_spot=abc123 yields the channel id abc123, which
     * is then fetched.
     */
    override fun onDetectedQrCode(qrCodeBarcode: Barcode?) {
        val invalidQrCode: String = getString(R.string.invalid_qr_code)
        val captureQrCode: String = getString(R.string.scan_groupe_qr_code)
        if (qrCodeBarcode != null) {
            val channelUrl = qrCodeBarcode.displayValue
            if (isValidUrl(channelUrl)) {
                // This local shadows the field. It stays "" when no key matches, and
                // fetchChannelInfo then does nothing.
                var channelId = ""
                try {
                    val url = URL(channelUrl)
                    var query = url.query
                    // When there is no query, the text after '#' is parsed the same way.
                    if (query.isNullOrEmpty()) {
                        query = url.ref
                    }
                    if (query != null && query.isNotEmpty()) {
                        // The text is split into parameters on '&', each parameter on '=', and the
                        // channel id is taken as the value of a key equal to "launch_spot",
                        // ignoring case.
                        val st = StringTokenizer(query, "&")
                        while (st.hasMoreTokens()) {
                            val pair = StringTokenizer(st.nextToken(), "=")
                            // StringTokenizer skips leading delimiters, so a token "=x" gives the
                            // key "x" with no value.
                            val key = if (pair.hasMoreTokens()) pair.nextToken() else ""
                            if (key.equals("launch_spot", ignoreCase = true)) {
                                // If "launch_spot" has no value, this throws
                                // NoSuchElementException, which is caught below and shows the
                                // invalid code message.
                                channelId = pair.nextToken()
                                // Only the first matching parameter is used.
                                break
                            }
                        }
                    } else {
                        // Query is empty
                        showMessage(captureQrCode, true)
                    }
                } catch (e: Exception) {
                    showMessage(invalidQrCode, true)
                    SCLogsManager.getSCLogger().logWarn(e)
                }
                // This runs even after an error message above. Without a network, the
                // no-connection message replaces it; with an empty id, no request is sent.
                if (NetworkUtils.isNetworkConnected()) {
                    fetchChannelInfo(channelId)
                } else {
                    val message: String = getString(R.string.no_connection)
                    showMessage(message, true)
                }
            } else {
                // Invalid Url
                showMessage(invalidQrCode, true)
            }
        } else {
            // Invalid Qr Code
            showMessage(invalidQrCode, true)
        }
    }

    open fun onFetchChannel(fetchChannelInfoEvent: FetchChannelById) {
        runOnUIThread {
            // Events that arrive after the fragment has detached from its activity are dropped.
            if (activity != null) {
                onFetchChannelData(fetchChannelInfoEvent)
            }
        }
    }

    protected open fun onFetchChannelData(fetchChannelInfoEvent: FetchChannelById) {
        // The safe call lets a null button be skipped before navigation.
        mBinding.spotDiscoveryCodeLayout.btnSubmit
                ?.onStopLoading()
        startHomeActivity(fetchChannelInfoEvent.spotInfo)
    }

    open fun onFetchChannelError(fetchChannelErrorEvent: FetchChannelErrorEvent) {
        runOnUIThread {
            if (activity != null) {
                mBinding.spotDiscoveryCodeLayout.btnSubmit.onStopLoading()
                // Loading stops for every error, but a toast appears only when the error text is
                // non-empty.
                if (!ObjectHelper.isEmpty(fetchChannelErrorEvent.error)) {
                    Toast.makeText(activity, fetchChannelErrorEvent.error, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onPause() {
        // While paused the fragment is unregistered, so it does not receive bus events sent then.
        BusProvider.getInstance().unregister(this)
        super.onPause()
    }

    override fun onResume() {
        BusProvider.getInstance().register(this)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userService = UserService.getInstance()
        val topActionBar = mBinding.topActionBarInLiveCamera.topActionBar
        // The camera screen's top bar is hidden, and the scanner toolbar and discovery code form
        // are shown instead.
        topActionBar.visibility = View.GONE

        val scannerToolbar = mBinding.cameraPreviewOverlayKotlin.integratedScannerToolbar
        scannerToolbar.visibility = View.VISIBLE

        val root = mBinding.spotDiscoveryCodeLayout.root
        root.visibility = View.VISIBLE

        (mBinding.cameraPreviewOverlayKotlin.bottomPromptChip.layoutParams as FrameLayout.LayoutParams).let { layoutParams ->
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP;
            // The prompt chip is pinned 150dp below the top, converted to pixels for the chip's
            // context.
            layoutParams.topMargin = GarriVikUtils.convertDpToPixel(150f, mBinding.cameraPreviewOverlayKotlin.bottomPromptChip.context);
        }

        (mBinding.bottomImagePromptChip.layoutParams as LinearLayout.LayoutParams).let { layoutParams ->
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP;
            layoutParams.topMargin = GarriVikUtils.convertDpToPixel(80f, mBinding.cameraPreviewOverlayKotlin.bottomPromptChip.context);
        }

        // Both run after the view exists, because setTheme and setListeners read the view or the
        // binding.
        setTheme()
        setListeners()
    }

    /**
     * Opens HomeActivity with the given spot to load
     */
    protected fun startHomeActivity(spotObject: Spot) {
        val intent = Intent(activity, HomeActivity::class.java)
        val bundle = Bundle()
        // The target reads the load_channel flag and the spot, which is stored under Spot's class
        // name.
        bundle.putBoolean("load_channel", true)
        bundle.putParcelable(Spot::class.java.name, spotObject)
        intent.putExtras(bundle)
        startActivity(intent)
        // Passing 0 for both resources turns off the transition animation.
        activity?.overridePendingTransition(0, 0)
    }
}
