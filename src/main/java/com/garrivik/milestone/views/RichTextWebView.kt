/*
 * Hosts a JavaScript page and works as a two-way message bridge between that page and native code.
 * init turns on JavaScript and file access, registers JsInterface under the name androidJsBridge,
 * and loads the page either directly or after writing a cookie built from the stored CSRF token.
 * Page scripts call executeRequest with a JSON string whose type field selects a Callback method.
 * The callback answers later through callJsSuccess or callJsFailure, which wrap the payload with
 * the request id i and call the named JavaScript function on the UI thread. If setCallback has not
 * been called when a request arrives, most requests are dropped after being logged.
 */
package com.garrivik.milestone.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

class RichTextWebView : WebView {
    private var callback: Callback? = null

    /**
     * These strings are compared with the incoming type field. TYPE_BOOTSTRAP has no branch in
     * handleData, so it receives the unsupported-type failure reply.
     */
    companion object {
        //METHOD NAMES TO SEND TO NATIVE
        const val TYPE_INITIAL_RICH_TEXT = "getInitialRichText"
        const val TYPE_RICH_TEXT_CHANGE = "onRichTextChange"
        const val TYPE_SPOT_DETAILS = "getSpotDetails"

        const val TYPE_XSRF_TOKEN: String = "getXSRFToken"
        const val TYPE_GROUP_CHANGE = "onGroupChanged"
        const val TYPE_INITIAL_CONFIG = "getInitialConfig"

        const val TYPE_BOOTSTRAP = "bootstrap"

        //METHOD NAME TO CALL TO NATIVE
        const val METHOD_RESPONSE_FROM_NATIVE = "receivedResponseFromNative"
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Each method receives the request id and the name of the JavaScript function to answer with;
     * the implementer passes both back into callJsSuccess or callJsFailure.
     */
    interface Callback {
        fun getInitialRichText(id: Any?, responseMethodName: String)
        fun onRichTextChange(data: JSONObject, id: Any?, responseMethodName: String)
        fun getSpotDetails(id: Any?, responseMethodName: String)
        fun getXSRFToken(id: Any?, responseMethodName: String)
        fun onInitialConfig(id: Any?, responseMethodName: String)
    }

    /**
     * debuggingEnabled goes through the static WebView setter, so it applies to every WebView in
     * the process, not only this one.
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    @JvmOverloads
    fun init(bundleUrl: String, debuggingEnabled: Boolean = false) {
        val websettings = this.settings
        websettings.javaScriptEnabled = true
        websettings.allowFileAccess = true

        Logger.d("editorUrl: $bundleUrl")

        this.addJavascriptInterface(JsInterface(), "androidJsBridge")
        WebView.setWebContentsDebuggingEnabled(debuggingEnabled)

        val csrfToken = PreferenceManager.getCSRFToken()

        Logger.d("CSRF token present: ${ObjectHelper.isNotEmpty(csrfToken)}")

        if (!ObjectHelper.isEmpty(csrfToken)) {
            // token format: name;value;expiry in seconds
            val cookieValues = csrfToken.split(";")
            // A token with fewer than three parts makes the index access throw, and a non-numeric
            // third part makes toLong throw. For example, XSRF;abc;3600 sets cookie XSRF=abc with
            // a one-hour expiry.
            setCookieAndLaunch(cookieValues[0], cookieValues[1], cookieValues[2].toLong(), bundleUrl)

        } else {
            SCLogsManager.getSCLogger().logDebug("Loading without setting cookie")
            loadUrl(bundleUrl)
        }
    }

    /**
     * Every path ends in exactly one loadUrl, so the page loads whether or not the cookie was
     * stored; an empty value skips writing the cookie.
     */
    private fun setCookieAndLaunch(
        cookieName: String, cookieValue: String, cookieExpiryTimestamp: Long,
        url: String,
    ) {
        Logger.d("cookie present: ${ObjectHelper.isNotEmpty(cookieValue)}")

        if (ObjectHelper.isNotEmpty(cookieValue)) {
            // The expiry is relative to now: for cookieExpiryTimestamp 3600, the cookie expires
            // 3,600,000 ms after currentTimeMillis.
            val currentTimeMilSec = System.currentTimeMillis()
            //since system time is in milliseconds and expiry timestamp is in seconds hence deriving in milliseconds
            val expiryTimestampMilSec = currentTimeMilSec + cookieExpiryTimestamp * 1000

            // Create a date format
            val sdf = SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)
            // Create a date object
            val date = Date(expiryTimestampMilSec)
            Logger.d("Local Time: ${sdf.format(date)}")

            // Set the date format to UTC
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            // The cookie's expires attribute is written from this UTC string, while the local-time
            // log above only prints the same instant in the device zone.
            val dateUTCFormat = sdf.format(date)
            Logger.d("UTC Time: $dateUTCFormat")

            val cookieSyncManager: CookieSyncManager = CookieSyncManager.createInstance(context)
            val cookieManager: CookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true) //enable

            SCLogsManager.getSCLogger().logInfo("Android Version", Build.VERSION.SDK_INT)
            // On LOLLIPOP and later, setCookie reports its result through a callback, so the page
            // load waits for it; on older versions setCookie is called, sync is called, and the
            // page loads straight away.
            if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                cookieSyncManager.sync()
                cookieManager.setCookie(
                    ".app-host.example",
                    "$cookieName=$cookieValue; expires=$dateUTCFormat",
                    object : ValueCallback<Boolean> {
                        override fun onReceiveValue(value: Boolean?) {
                            // A true result only adds a log of whether the cookie reads back;
                            // false and null also load the URL, so the page load never depends on
                            // the cookie outcome.
                            if (value != null) {
                                if (value) {
                                    val newCookie: String? = cookieManager.getCookie(".app-host.example")
                                    SCLogsManager.getSCLogger()
                                        .logInfo(
                                            "is cookie set: " + ObjectHelper.isNotEmpty(newCookie)
                                        )
                                    loadUrl(url)
                                } else {
                                    SCLogsManager.getSCLogger().logInfo("Cookie is not set")
                                    loadUrl(url)
                                }
                            } else {
                                SCLogsManager.getSCLogger().logInfo("Cookie is not set and is null")
                                loadUrl(url)
                            }
                        }
                    })
            } else {
                cookieManager.setCookie(
                    ".app-host.example",
                    "$cookieName=$cookieValue; expires=$dateUTCFormat"
                )
                cookieSyncManager.sync() // this is deprecated and just being used
                loadUrl(url)
            }

        } else {
            loadUrl(url)
        }
    }

    fun getCallback(): Callback? = callback

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * The JSON text becomes a JavaScript object literal argument, so methodName must name a
     * function the page can call, e.g. cb with {"success":true} runs cb({"success":true}).
     */
    private fun callJS(json: JSONObject, methodName: String) {
        // everything has to be run on the main thread
        post {
            Logger.d("sending: ${json.toString()}")
            loadUrl("javascript:$methodName(${json.toString()})")
        }
    }

    /**
     * The page reaches this object as androidJsBridge, and only methods annotated with
     * JavascriptInterface can be called from script.
     */
    inner class JsInterface {

        /**
         * Script calls this on a WebView background thread, not the UI thread. A null string is
         * ignored, and malformed JSON throws from the JSONObject constructor.
         */
        @JavascriptInterface
        fun executeRequest(data: String?) {
            Logger.d("received data: $data")

            data?.let { strData ->
                val json = JSONObject(strData)
                handleData(json)
            }
        }

        private fun handleData(json: JSONObject) {
            val type = json.optString("type")

            // No reply is sent on this path, so a request without a type gets no response.
            if (ObjectHelper.isEmpty(type)) {
                SCLogsManager.getSCLogger().logDebug("type is empty unable to handle")
                return
            }

            // optString returns an empty string for absent keys, so methodName and i are never
            // null, and the id reaches the callbacks as a String.
            val responseMethodName = json.optString("methodName")
            val id = json.optString("i")
            when (json["type"]) {

                TYPE_INITIAL_RICH_TEXT -> {
                    Logger.d("handling initial rich text")
                    getCallback()?.getInitialRichText(id, responseMethodName)

                }

                // getJSONObject throws if data is missing or is not an object; when no callback is
                // set, data is never read.
                TYPE_RICH_TEXT_CHANGE -> {
                    Logger.d("handling rich text change")
                    callback?.let { call ->
                        val data = json.getJSONObject("data")
                        call.onRichTextChange(data, id, responseMethodName)
                    }
                }

                TYPE_SPOT_DETAILS -> {
                    Logger.d("handling spot details")
                    callback?.let { call ->
                        call.getSpotDetails(id, responseMethodName)
                    }
                }

                TYPE_XSRF_TOKEN -> {
                    Logger.d("handle XSRF token")
                    callback?.getXSRFToken(id, responseMethodName)

                }

                // Group changes are only logged, since Callback has no method for them.
                TYPE_GROUP_CHANGE -> {
                    Logger.d("handle group change")
                }

                TYPE_INITIAL_CONFIG -> {
                    Logger.d("handle initial config")
                    callback?.onInitialConfig(id, responseMethodName)

                }

                else -> {
                    SCLogsManager.getSCLogger().logDebug("Unsupported type received $type")

                    // Unknown types get a failure reply with this error object, sent to the
                    // requested methodName with the same id.
                    val error = JSONObject()
                    error.put("code", 44001)
                    error.put("message", "Please upgrade the app")
                    callJsFailure(error, responseMethodName, id)
                }
            }
        }
    }

    /**
     * Sends data as a JSON string value, so the page receives it as text rather than as a nested
     * object.
     */
    fun callJsSuccess(data: String, methodName: String, id: Any?) {
        val response = JSONObject()
        response.put("success", true)
        response.put("i", id)
        response.put("data", data)
        callJS(response, methodName)
    }

    /**
     * org.json's put removes a key when the value is null, so a null type or data leaves that
     * field out of the response.
     */
    fun callJsSuccess(data: JSONObject?, methodName: String, id: Any?, type: String? = null) {
        val response = JSONObject()
        response.put("success", true)
        response.put("i", id)
        response.put("type", type)
        response.put("data", data)
        callJS(response, methodName)
    }

    /**
     * Failure replies carry the error object under error instead of data, with success set to
     * false.
     */
    fun callJsFailure(data: JSONObject, methodName: String, id: Any?) {
        val response = JSONObject()
        response.put("success", false)
        response.put("i", id)
        response.put("error", data)
        callJS(response, methodName)
    }
}
