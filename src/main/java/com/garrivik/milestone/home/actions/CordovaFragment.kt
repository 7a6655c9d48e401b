package com.garrivik.milestone.home.actions

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.garrivik.milestone.base.BaseFragment
import org.apache.cordova.ConfigXmlParser
import org.apache.cordova.CordovaInterfaceImpl
import org.apache.cordova.CordovaPreferences
import org.apache.cordova.CordovaWebView
import org.apache.cordova.CordovaWebViewImpl
import org.apache.cordova.PluginEntry

/**
 * A fragment that hosts a Cordova web view, as CordovaActivity does for an activity. Subclasses
 * supply the web view in makeWebView, call init() once their views exist and then loadUrl. The
 * web view is paused, resumed and destroyed with the fragment.
 */
abstract class CordovaFragment : BaseFragment() {

    protected var launchUrl: String? = null
    protected lateinit var appView: CordovaWebView
    protected lateinit var preferences: CordovaPreferences
    protected var pluginEntries: ArrayList<PluginEntry>? = null
    protected var cordovaInterface: CordovaInterfaceImpl? = null
    private var keepRunning = true

    /**
     * Reads res/xml/config.xml: the Cordova preferences and plugins. launchUrl is left as the
     * subclass set it.
     */
    protected open fun loadConfig() {
        val parser = ConfigXmlParser()
        parser.parse(requireActivity())
        preferences = parser.preferences
        preferences.setPreferencesBundle(requireActivity().intent.extras)
        pluginEntries = parser.pluginEntries
    }

    /**
     * Builds the Cordova web view with its plugins. Call once, after the fragment's views exist.
     */
    fun init() {
        val cordova = CordovaInterfaceImpl(requireActivity() as AppCompatActivity)
        cordovaInterface = cordova
        loadConfig()
        keepRunning = preferences.getBoolean("KeepRunning", true)
        appView = makeWebView()
        createViews()
        if (!appView.isInitialized) {
            appView.init(cordova, pluginEntries, preferences)
        }
        cordova.onCordovaInit(appView.pluginManager)
    }

    /** The web view to host; by default one with the engine the preferences name. */
    protected open fun makeWebView(): CordovaWebView =
        CordovaWebViewImpl(CordovaWebViewImpl.createEngine(requireActivity(), preferences))

    /** Hook to set up the web view's own view before it is initialized. */
    protected open fun createViews() {
    }

    fun loadUrl(url: String?) {
        if (url != null && ::appView.isInitialized) {
            appView.loadUrlIntoView(url, true)
        }
    }

    override fun onStart() {
        super.onStart()
        if (::appView.isInitialized) {
            appView.handleStart()
        }
    }

    override fun onResume() {
        super.onResume()
        if (::appView.isInitialized) {
            appView.handleResume(keepRunning)
        }
    }

    override fun onPause() {
        super.onPause()
        if (::appView.isInitialized) {
            appView.handlePause(keepRunning)
        }
    }

    override fun onStop() {
        super.onStop()
        if (::appView.isInitialized) {
            appView.handleStop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::appView.isInitialized) {
            appView.handleDestroy()
        }
    }

    /** Results of activities a plugin started go back to that plugin. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        cordovaInterface?.onActivityResult(requestCode, resultCode, data)
    }
}
