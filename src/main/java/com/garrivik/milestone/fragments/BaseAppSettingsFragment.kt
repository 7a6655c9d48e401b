/*
 * Runs the app settings screen: it turns taps on settings rows into navigation, dialogs, store or
 * share intents, or calls to subclass hooks. onCreateView inflates the binding, and onViewCreated
 * then attaches an AppSettingsPresenter, looks up every row by id, wires click listeners, applies
 * theme colours and sets up the toolbar, in that order. onClick dispatches by view id. Some rows
 * check connectivity themselves, and the rest pass through one shared offline gate. The
 * presenter's event bus is registered in onStart and onResume and unregistered in onPause and
 * onDestroy. The presenter reports logout back through onAppLoggedOut, and clearing app data ends
 * by scheduling a relaunch and killing the process.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.hardware.fingerprint.FingerprintManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.garrivik.R
import com.garrivik.databinding.FragmentAppSettingsBinding
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.managedevice.ManageDeviceFragment
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.thumbsignin.ThumbSigininRegisterFragment
import com.garrivik.milestone.utils.ClearInfoUtil
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.custom.SCTextView

import kotlin.system.exitProcess

/**
 * Application setting fragment with the settings menu: feedback, policy, sign out, etc.
 */
open class BaseAppSettingsFragment : BaseFragment(), View.OnClickListener, AppSettingsPresenterContract.View,
    BackAndTitleOnly {

    /**
     * These row views are resolved with findViewById in initViews, not through the binding;
     * reading any of these lateinit fields before onViewCreated has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var layoutChangeLanguage: ConstraintLayout
    /**
     * Protected rows and groups can be reached by subclasses, for example from an
     * initFlavorSpecificView override, to show, hide or restyle flavour-specific entries.
     */
    protected lateinit var layoutFeedback: ConstraintLayout
    protected lateinit var layoutRateApp: ConstraintLayout
    protected lateinit var layoutShareApp: ConstraintLayout
    private lateinit var layoutTermsOfUse: ConstraintLayout
    private lateinit var layoutPrivacyPolicy: ConstraintLayout
    private lateinit var layoutChangePin: ConstraintLayout
    private lateinit var layoutManageDevice: ConstraintLayout
    protected lateinit var layoutThumbSignin: ConstraintLayout
    private lateinit var tvSignout: SCTextView
    protected lateinit var thumbsignin: SCTextView
    /**
     * The thumb sign-in switch; besides its own click handling, its context is used to resolve
     * every dialog button colour and the switch tint colours.
     */
    private lateinit var ivPin: SwitchCompat
    private lateinit var versionNumber: SCTextView
    private lateinit var layoutSignout: ConstraintLayout
    private lateinit var layoutUpdatServerUrl: ConstraintLayout
    private lateinit var layoutWMScanner: ConstraintLayout
    protected lateinit var layoutLoginToDesktop : ConstraintLayout
    /**
     * Assigned in onCreateView; only its root is returned, and all later lookups go through
     * findViewById on that root.
     */
    private lateinit var fragmentAppSettingsBinding: FragmentAppSettingsBinding


    /**
     * Set in initViews; this class never changes these groups itself, so their visibility comes
     * from the layout unless a subclass sets it.
     */
    protected lateinit var grpLoginToDesktop: Group

    protected lateinit var grpChangeLanguage: Group

    protected lateinit var grpChangePin: Group

    protected lateinit var grpManageDevice: Group

    protected lateinit var groupWorkspace: Group

    /**
     * Stays null below API 23 or when the service lookup does not yield a FingerprintManager; it
     * is only read in initViews.
     */
    private var fingerprintManager: FingerprintManager? = null
    /**
     * Created lazily, so a recreated view reuses the same instance; set to null in onDestroy,
     * after which registerEventBus, unRegisterEventBus and getPresenter all do nothing or return
     * null.
     */
    private var presenter: AppSettingsPresenter? = null
    /**
     * Kept only so onSignOutConfirmationDialog can refuse to open a second sign-out dialog while
     * the first is still showing.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Called at the end of initViews and again on every onResume, so an override runs many times
     * per screen and must tolerate repeats.
     */
    open fun initFlavorSpecificView(){

    }

    /**
     * Reached from onAppLoggedOut once the presenter reports that logout finished.
     */
    open fun onSignOut(){}

    /**
     * Reached only from onClick after the shared offline gate, so it runs only while a connection
     * is reported.
     */
    open fun onLoginToDesktop(){}

    /**
     * Called from onClick only when NetworkUtils reports a connection; otherwise a no-connection
     * toast is shown instead.
     */
    open fun changePin(){

    }

    private fun initPresenter() {
        //init app setting presenter
        if (presenter == null) {
            // Built once per fragment instance with the shared user and spot services.
            presenter = AppSettingsPresenter(UserService.getInstance(), SpotApiService.getInstance())
        }
        // Attaches on every onViewCreated because onDestroyView detaches, so a view recreated from
        // the back stack gets reattached to the kept presenter.
        presenter?.attachView(this)
    }

    /**
     * Must run before setupListener and colorizeView, which read the lateinit fields set here.
     */
    private fun initViews(view: View) {
        thumbsignin = view.findViewById(R.id.pinless_signin)
        ivPin = view.findViewById(R.id.iv_pinless)
        layoutChangeLanguage = view.findViewById(R.id.layout_language)
        layoutRateApp = view.findViewById(R.id.layout_rate_app)
        layoutThumbSignin = view.findViewById(R.id.layout_pinless)
        layoutChangePin = view.findViewById(R.id.layout_change_pin)
        versionNumber = view.findViewById(R.id.tv_version)
        tvSignout = view.findViewById(R.id.tv_signout)
        layoutTermsOfUse = view.findViewById(R.id.layout_terms_of_use)
        layoutPrivacyPolicy = view.findViewById(R.id.layout_privacy_policy)
        layoutFeedback = view.findViewById(R.id.layout_share_feedback)
        layoutShareApp = view.findViewById(R.id.layout_share_app)
        layoutSignout = view.findViewById(R.id.layout_signout)
        layoutLoginToDesktop = view.findViewById(R.id.layout_login_to_desktop)
        grpLoginToDesktop = view.findViewById(R.id.grp_login_to_desktop)
        grpChangeLanguage = view.findViewById(R.id.grp_change_language)
        grpChangePin = view.findViewById(R.id.grp_change_pin)
        grpManageDevice = view.findViewById(R.id.grp_manage_device)
        layoutWMScanner = view.findViewById(R.id.layout_wm_dev)
        layoutUpdatServerUrl = view.findViewById(R.id.layout_update_server_url)
        groupWorkspace = view.findViewById(R.id.grp_workspace)
        layoutManageDevice = view.findViewById(R.id.layout_manage_device)

        versionNumber.text = "1.25.0"
        // Hidden unconditionally, so the update-server branch in onClick runs only if something
        // makes this row visible again.
        layoutUpdatServerUrl.visibility = View.GONE
        SCLogsManager.getSCLogger().logInfo("app setting opened")
        //fingerprint
        // check your android version, if it is < 23 then don't  allow user to proceed with the code below.
        // that's because fingerprint is supported in Android 6.0(API 23) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Getting a fingerprint manager from the application context, and check whether hardware is detected.
            fingerprintManager = activity?.applicationContext?.getSystemService(Context.FINGERPRINT_SERVICE) as?
                    FingerprintManager
            // The row is hidden only when a manager exists and reports no hardware; a null lookup
            // leaves it visible, and below API 23 this block is skipped, so the layout's own
            // visibility stands.
            if (fingerprintManager != null && !fingerprintManager!!.isHardwareDetected) {
                layoutThumbSignin.visibility = View.GONE
            } else {
                layoutThumbSignin.visibility = View.VISIBLE
            }
        }
        // Called after every lateinit view is assigned, so overrides may read any of them.
        initFlavorSpecificView()
        tvSignout.setText(R.string.sign_out)
    }


    /**
     * Builds a plain-text ACTION_SEND with subject and body from string resources, wrapped in a
     * chooser so the user picks the target app each time.
     */
    private fun shareTextUrl() {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        val chooserTitle = getString(R.string.share_app_name)
        val shareBody = getString(R.string.share_app_descr)
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.check_app))
        share.putExtra(Intent.EXTRA_TEXT, shareBody)
        startActivity(Intent.createChooser(share, chooserTitle))
    }

    /**
     * Puts fromLogin=false into the arguments and pushes the registration fragment, passing true
     * as the last loadFragment argument.
     */
    private fun loadThumbsigninRegisterFragment() {
        val bundle = Bundle()
        bundle.putBoolean("fromLogin", false)
        FragmentUtils.getInstance().loadFragment(activity, ThumbSigininRegisterFragment::class.java, bundle, true)
    }

    /**
     * Tries the store app's market: URI first; if no activity handles it,
     * ActivityNotFoundException is logged and the same listing is opened as a web URL.
     */
    private fun rateApp() {
        val uri = Uri.parse("market://details?id=com.example.settingsapp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store screen off the back stack once the user leaves it;
        // MULTIPLE_TASK together with NEW_DOCUMENT (added only on API 21+) opens it as its own
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            SCLogsManager.getSCLogger().logError(e)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.settingsapp")))
        }

    }

    /**
     * Maps a BaseConstants menu key to a fragment. Privacy, terms and the dev scanner are added
     * over this screen via loadFragmentWithTagForAdd, while config update goes through
     * loadFragment. An unknown key, or a fragment no longer attached to an activity, does nothing.
     */
    private fun showMenuSelectionActivity(menu_item: String) {
        if (activity == null) {
            return
        }
        if (menu_item == com.garrivik.milestone.utils.BaseConstants.MENU_PRIVACY) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity as Activity, PrivacyPolicyFragment::class.java, null,
                true, false)
        } else if (menu_item == com.garrivik.milestone.utils.BaseConstants.MENU_TOC) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity as Activity, TermsOfUseFragment::class.java, null, true,
                false)
        } else if (menu_item == com.garrivik.milestone.utils.BaseConstants.CONFIG_UPDATE) {
            FragmentUtils.getInstance().loadFragment(activity as Activity, UpdateAppConfigs::class.java, null, true)
        } else if(menu_item == com.garrivik.milestone.utils.BaseConstants.WM_DEV_SCANNER){
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity as Activity,
                com.garrivik.milestone.wmdev.WMDevFragment::class.java, null, true, false)
        }
    }


    /**
     * Shows a non-cancelable yes/no sign-out dialog. Yes dismisses it and asks the presenter to
     * log out, and the result comes back later through onAppLoggedOut. The early return keeps
     * repeated taps from stacking dialogs.
     */
    protected fun onSignOutConfirmationDialog() {
        if (alertDialog != null && alertDialog!!.isShowing) {
            return
        }
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.layout_dialog, null, false)
        val tvAlertTitle = view.findViewById<SCTextView>(R.id.tv_alert_title)
        val tvAlertMessage = view.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(
            tvAlertTitle, AppTheme
                .getInstance(tvAlertTitle.context).darkTextColor
        )
        tvAlertTitle.setText(R.string.sign_out)
        tvAlertMessage.setText(R.string.confirmation_signout)

        // requireActivity throws if the fragment is detached; onClick only reaches this from a
        // live view.
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(view)
        builder.setPositiveButton(
            R.string.yes
        ) { dialog, _ ->
            dialog.dismiss()
            getPresenter()?.userLogout()
        }
        builder.setNegativeButton(
            R.string.no,
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        builder.setCancelable(false)
        alertDialog = builder.create()
        alertDialog?.show()
        // Button colours are set after show(), because AlertDialog.getButton returns null until
        // the dialog is shown; the safe calls absorb that case.
        alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
            ?.setTextColor(ContextCompat.getColor(ivPin.context, R.color.th_primary))
        alertDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
            ?.setTextColor(ContextCompat.getColor(ivPin.context, R.color.th_grey_text))
    }

    /**
     * Wrapped in runOnUIThread so callers on any thread can request it. Both answers re-enable the
     * layout_pinless row, and No also sets the switch back to checked, since the dialog offers to
     * remove an active thumb sign-in.
     */
    private fun showThumbSignInDisableDialog() {
        runOnUIThread {
            val inflater = LayoutInflater.from(activity)
            val view = inflater.inflate(R.layout.layout_dialog, null, false)
            val tvAlertTitle = view.findViewById<SCTextView>(R.id.tv_alert_title)
            val tvAlertMessage = view.findViewById<SCTextView>(R.id.tv_alert_message)
            ColoriseUtil.coloriseText(
                tvAlertTitle, AppTheme
                    .getInstance(tvAlertTitle.context).darkTextColor
            )
            tvAlertMessage.setText(R.string.fingerprint_disable)
            tvAlertTitle.setText(R.string.removeFingerprint)
            val builder = AlertDialog.Builder(requireActivity())
            builder.setView(view)
            builder.setPositiveButton(
                R.string.yes
            ) { dialog, _ ->
                dialog.dismiss()
                this@BaseAppSettingsFragment.view?.findViewById<View>(R.id.layout_pinless)?.isEnabled = true
                deRegisterThumbSignIn()
            }
            builder.setNegativeButton(
                R.string.no
            ) { dialog, _ ->
                dialog.dismiss()
                setSwitchButton(true)
                this@BaseAppSettingsFragment.view?.findViewById<View>(R.id.layout_pinless)?.isEnabled = true
            }
            builder.setCancelable(false)
            val alert = builder.create()
            alert.show()
            alert?.getButton(DialogInterface.BUTTON_POSITIVE)
                ?.setTextColor(ContextCompat.getColor(ivPin.context, R.color.th_primary))
            alert?.getButton(DialogInterface.BUTTON_NEGATIVE)
                ?.setTextColor(ContextCompat.getColor(ivPin.context, R.color.th_primary))
        }

    }

    /**
     * Applies AppTheme colours to titles, backgrounds and the switch. The view?. lookups yield
     * null when the view is gone, and those nulls are passed straight to ColoriseUtil.
     */
    private fun colorizeView() {
        ColoriseUtil.coloriseText(
            thumbsignin, AppTheme
                .getInstance(thumbsignin.context).darkTextColor
        )
        ColoriseUtil.coloriseText(
            tvSignout, ContextCompat.getColor(tvSignout.context, R.color.th_accent)
        )

        // Top Action bar overlay color
        val overlay: View? = view?.findViewById(R.id.top_view_overlay)
        ColoriseUtil.coloriseBackgroundView(
            overlay, AppTheme
                .getInstance(view?.context).tertiaryLightColor
        )

        val rootLayout: View? = view?.findViewById(R.id.cl_rootLayout)
        ColoriseUtil.coloriseBackgroundView(
                rootLayout, AppTheme
                .getInstance(view?.context).lightColor
        )

        val loginToDesktopTitle: TextView? = view?.findViewById(R.id.tv_login_to_desktop)
        ColoriseUtil.coloriseText(
            loginToDesktopTitle, AppTheme
                .getInstance(view?.context).darkTextColor
        )

        val pinLessTitle: TextView? = view?.findViewById(R.id.pinless_signin)
        ColoriseUtil.coloriseText(
            pinLessTitle, AppTheme
                .getInstance(view?.context).darkTextColor
        )

        val tvChangePinTitle: TextView? = view?.findViewById(R.id.tv_change_pin)
        ColoriseUtil.coloriseText(
            tvChangePinTitle, AppTheme
                .getInstance(view?.context).darkTextColor
        )

        val tvManageDeviceTitle: TextView? = view?.findViewById(R.id.tv_manage_device)
        ColoriseUtil.coloriseText(
            tvManageDeviceTitle, AppTheme
                .getInstance(view?.context).darkTextColor
        )

        val tvChangeLanguageTitle: TextView? = view?.findViewById(R.id.tv_language)
        ColoriseUtil.coloriseText(
            tvChangeLanguageTitle, AppTheme
                .getInstance(view?.context).darkTextColor
        )

        val tvRateAppettingTitle: TextView? = view?.findViewById(R.id.tv_rate_app)
        ColoriseUtil.coloriseText(
            tvRateAppettingTitle, AppTheme
                .getInstance(view?.context).darkTextColor
        )

        val tvShareFeedbackTitle: TextView? = view?.findViewById(R.id.tv_share_feedback)
        ColoriseUtil.coloriseText(
            tvShareFeedbackTitle, AppTheme
                .getInstance(view?.context).darkTextColor
        )

        val tvShareAppTitle: TextView? = view?.findViewById(R.id.tv_share_app)
        ColoriseUtil.coloriseText(
            tvShareAppTitle, AppTheme
                .getInstance(view?.context).darkTextColor
        )

        val tvTermsOfUseTitle: TextView? = view?.findViewById(R.id.tv_terms_of_use)
        ColoriseUtil.coloriseText(
            tvTermsOfUseTitle, AppTheme
                .getInstance(view?.context).darkTextColor
        )

        val tvPrivacyPolicyTitle: TextView? = view?.findViewById(R.id.tv_privacy_policy)
        ColoriseUtil.coloriseText(
            tvPrivacyPolicyTitle, AppTheme
                .getInstance(view?.context).darkTextColor
        )

        val tvAppVersionTitle: TextView? = view?.findViewById(R.id.tv_app_version)
        ColoriseUtil.coloriseText(
            tvAppVersionTitle, AppTheme
                .getInstance(view?.context).lightGreyTertiaryTextColor
        )

        val tvVersionTitle: TextView? = view?.findViewById(R.id.tv_version)
        ColoriseUtil.coloriseText(
            tvVersionTitle, AppTheme
                .getInstance(view?.context).lightGreyTertiaryTextColor
        )

        //Switchcompat color
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )

        //Thumb colors
        val thumbColors = intArrayOf(
            ContextCompat.getColor(ivPin.context, R.color.white),
            ContextCompat.getColor(ivPin.context, R.color.th_primary)
            )

        //Track colors
        val trackColors = intArrayOf(
            ContextCompat.getColor(ivPin.context, R.color.th_tertiary),
            ContextCompat.getColor(
                ivPin.context,
                R.color.th_primary_light
            )
        )

        // A ColorStateList uses the first state set that matches. Index 0 (not checked) gives a
        // white thumb and a tertiary track, and index 1 (checked) gives a primary thumb and a
        // primary_light track. DrawableCompat.wrap lets the tint apply on older API levels.
        DrawableCompat.setTintList(DrawableCompat.wrap(ivPin.thumbDrawable), ColorStateList(states, thumbColors))
        DrawableCompat.setTintList(DrawableCompat.wrap(ivPin.trackDrawable), ColorStateList(states, trackColors))


    }

    /**
     * Presenter callback after logout completes; it only forwards to the onSignOut hook.
     */
    override fun onAppLoggedOut() {
        onSignOut()
    }

    /**
     * Two passes over the id. The first when covers rows that check the connection themselves, and
     * the second covers the rest after one shared offline gate. Offline tap on layout_rate_app: no
     * match in the first when, so the gate shows the toast and returns. Offline tap on
     * layout_signout: the first when shows the toast, the gate skips it because the id is listed,
     * and the second when matches nothing, so exactly one toast appears.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.layout_language -> {
                SCLogsManager.getSCLogger().logInfo("Clicked Change Language Menu Option")
                // The isAdded and activity check stops navigation when a click arrives after the
                // fragment was detached.
                if (isAdded && activity != null) {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                        activity, LanguageOptionFragment::class.java, null, true,
                        false
                    )
                }
            }
            R.id.layout_signout -> {
                FireBaseUtil.getInstance().triggerEvent("menu_signout_click")
                // Offline, the confirmation dialog is never opened; only the no-connection toast
                // appears.
                if (NetworkUtils.isNetworkConnected()) {
                    FireBaseUtil.getInstance().triggerEvent("app_signout_opened")
                    onSignOutConfirmationDialog()
                } else {
                    Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show()
                }
            }
            R.id.layout_pinless -> {
                FireBaseUtil.getInstance()
                    .triggerEvent("menu_thumbsign_click")
                when (NetworkUtils.isNetworkConnected()) {
                    true -> {
                        FireBaseUtil.getInstance()
                            .triggerEvent("menu_thumbsign_screen_opened")
                        // This disables the fragment's root view, not the pinless row, before the
                        // thumb sign-in step.
                        this.view?.isEnabled = false
                        enableDisableThumbsignin()
                    }
                    false -> {
                        Toast.makeText(
                                activity,
                                R.string.no_connection,
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // The switch and its row share identical handling, so tapping either starts the same
            // thumb sign-in step.
            R.id.iv_pinless -> {
                FireBaseUtil.getInstance()
                    .triggerEvent("menu_thumbsign_switch_click")
                when (NetworkUtils.isNetworkConnected()) {
                    true -> {
                        FireBaseUtil.getInstance()
                            .triggerEvent("menu_thumbsign_screen_opened")
                        this.view?.isEnabled = false
                        enableDisableThumbsignin()
                    }
                    false -> {
                        Toast.makeText(
                                activity,
                                R.string.no_connection,
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            R.id.layout_change_pin -> {
                FireBaseUtil.getInstance().triggerEvent("change_pin_click")
                when (NetworkUtils.isNetworkConnected()) {
                    // All change-PIN behaviour lives in the changePin override.
                    true -> changePin()
                    false -> {
                        Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show()
                    }
                }

            }
            R.id.layout_manage_device -> {
                FireBaseUtil.getInstance().triggerEvent("menu_manage_device_click")
                when (NetworkUtils.isNetworkConnected()) {
                    true -> {
                        // Same detachment guard as the language row, applied only when online.
                        if (isAdded && activity != null) {
                            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                                    activity,
                                    ManageDeviceFragment::class.java,
                                    null,
                                    true,
                                    false
                            )
                        }
                    }
                    false -> {
                        Toast.makeText(
                                activity,
                                R.string.no_connection,
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            }
        }

        // This check runs after the first when, for every click not handled there. When offline,
        // a toast is shown and none of the items below (rate, share, feedback, policy, terms,
        // server url, desktop) runs.
        if (!NetworkUtils.isNetworkConnected() && (view?.id ?: View.NO_ID) !in intArrayOf(R.id.layout_language, R.id.layout_signout, R.id.layout_pinless, R.id.iv_pinless, R.id.layout_change_pin, R.id.layout_manage_device)) {
            Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show()
            return
        }

        when (view?.id) {
            R.id.layout_rate_app -> {
                FireBaseUtil.getInstance().triggerEvent("app_rate_click")
                SCLogsManager.getSCLogger().logInfo("Clicked Rate the app in app setting")
                rateApp()
            }
            R.id.layout_share_app -> {
                FireBaseUtil.getInstance().triggerEvent("app_share_click")
                SCLogsManager.getSCLogger().logInfo("Clicked Share the app in app setting")
                shareTextUrl()
            }
            R.id.layout_share_feedback -> {
                SCLogsManager.getSCLogger().logInfo("Clicked Feedback in app setting")
                // The subject is plain concatenation, feedback_subject + app_name + " Android
                // App", with no separator added between the first two strings.
                GarriVikUtils.postFeedBack(
                    getString(R.string.feedback_subject) + getString(R.string.app_name) + " Android App",
                    activity
                )
            }
            R.id.layout_privacy_policy -> {
                SCLogsManager.getSCLogger().logInfo("Clicked Privacy policy in app setting")
                showMenuSelectionActivity(com.garrivik.milestone.utils.BaseConstants.MENU_PRIVACY)
            }
            R.id.layout_terms_of_use -> {
                SCLogsManager.getSCLogger().logInfo("Clicked Terms of use in app setting")
                showMenuSelectionActivity(com.garrivik.milestone.utils.BaseConstants.MENU_TOC)
            }
            R.id.layout_update_server_url ->{
                SCLogsManager.getSCLogger().logInfo("Clicked update server  in app setting")
                showMenuSelectionActivity(com.garrivik.milestone.utils.BaseConstants.CONFIG_UPDATE)
            }

            // Reached only online, because the gate above returns first when offline.
            R.id.layout_login_to_desktop ->{
                onLoginToDesktop()
            }
            R.id.layout_wm_dev ->{
               SCLogsManager.getSCLogger().logInfo("Clicked dev scanner  in app setting")
                showMenuSelectionActivity(com.garrivik.milestone.utils.BaseConstants.WM_DEV_SCANNER)
            }
        }
    }

    /**
     * The root is returned to the framework; onViewCreated then resolves every row from it by id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentAppSettingsBinding =
            FragmentAppSettingsBinding.inflate(inflater, container, false)
        return fragmentAppSettingsBinding.root
    }

    /**
     * By this point onDestroyView has already detached the presenter and onPause has unregistered
     * it. Nulling the presenter here makes later wrapper calls do nothing, and the next view needs
     * a new fragment instance.
     */
    override fun onDestroy() {
        SCLogsManager.getSCLogger().logInfo("Main Menu colLapsed")
        unRegisterEventBus()
        presenter = null
        super.onDestroy()
    }

    /**
     * removeListeners reads the lateinit rows and the live view, so it must run before super
     * clears the view.
     */
    override fun onDestroyView() {
        removeListeners()
        presenter?.detachView()
        super.onDestroyView()
    }

    /**
     * Hide/show transactions do not call onResume, so the toolbar is set up again here when the
     * fragment becomes visible and its view still exists.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        when (hidden) {
            false -> {
                view ?: return
                setupActionBar()
            }
            else -> {}
        }
    }

    /**
     * Pairs with the registration done in onStart and onResume.
     */
    override fun onPause() {
        super.onPause()
        unRegisterEventBus()
    }

    /**
     * initFlavorSpecificView runs on every resume, so flavour-specific visibility is refreshed
     * each time the screen comes back. registerEventBus is also reached from onStart, so it is
     * called twice on each start.
     */
    override fun onResume() {
        super.onResume()
        initFlavorSpecificView()
        setupActionBar()
        registerEventBus()
    }

    override fun onStart() {
        super.onStart()
        registerEventBus()
    }

    /**
     * Order matters: the presenter is attached first so getPresenter works from any listener, then
     * initViews fills the lateinit fields that setupListener and colorizeView read.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SCLogsManager.getSCLogger().logInfo("Loading App Setting: ")
        initPresenter()
        // Do not initialize if root view is null
        this.view?.let {
            initViews(it)
            setupListener()
            colorizeView()
            setupActionBar()
        }
    }

    /**
     * Every row uses this fragment as its listener, so onClick must cover each id set here. The
     * last line casts without a null check and needs the view and its login_to_desktop row to
     * exist; it is called only inside the let block in onViewCreated.
     */
    private fun setupListener() {
        layoutTermsOfUse.setOnClickListener(this)
        layoutFeedback.setOnClickListener(this)
        layoutRateApp.setOnClickListener(this)
        layoutShareApp.setOnClickListener(this)
        layoutPrivacyPolicy.setOnClickListener(this)
        layoutChangePin.setOnClickListener(this)
        layoutChangeLanguage.setOnClickListener(this)
        layoutManageDevice.setOnClickListener(this)
        layoutSignout.setOnClickListener(this)
        layoutThumbSignin.setOnClickListener(this)
        ivPin.setOnClickListener(this)
        layoutUpdatServerUrl.setOnClickListener(this)
        layoutWMScanner.setOnClickListener(this)
        (view?.findViewById<View>(R.id.layout_login_to_desktop) as ConstraintLayout).setOnClickListener(this)
    }

    /**
     * Mirrors setupListener row for row. It is called from onDestroyView before super, while the
     * view is still attached, so the final lookup can succeed.
     */
    private fun removeListeners() {
        layoutTermsOfUse.setOnClickListener(null)
        layoutFeedback.setOnClickListener(null)
        layoutRateApp.setOnClickListener(null)
        layoutShareApp.setOnClickListener(null)
        layoutPrivacyPolicy.setOnClickListener(null)
        layoutChangePin.setOnClickListener(null)
        layoutManageDevice.setOnClickListener(null)
        layoutChangeLanguage.setOnClickListener(null)
        layoutSignout.setOnClickListener(null)
        layoutThumbSignin.setOnClickListener(null)
        ivPin.setOnClickListener(null)
        layoutUpdatServerUrl.setOnClickListener(null)
        layoutWMScanner.setOnClickListener(null)
        (view?.findViewById<View>(R.id.layout_login_to_desktop) as ConstraintLayout).setOnClickListener(null)
    }

    /**
     * Public wrappers that silently do nothing while the presenter is null.
     */
    fun registerEventBus() {
        presenter?.registerEventBus()
    }

    fun unRegisterEventBus() {
        presenter?.unRegisterEventBus()
    }

    /**
     * Hands the runnable to the shared heavy-weight background runner; nothing in this class calls
     * it.
     */
    fun runOnBackgroundThread(runnable: Runnable) {
        GarriVikBackgroundThread.runHeavyWeightTask(runnable)
    }

    /**
     * Runs after the base toolbar setup, so the primary_dark background and the app_settings title
     * are applied last.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        setToolbarBgColor(ContextCompat.getColor(requireContext(), R.color.th_primary_dark))
        setTitle(getString(R.string.app_settings))
    }

    private fun enableDisableThumbsignin() {
    }

    private fun deRegisterThumbSignIn() {
    }

    private fun deleteAppData() {
        // The clearing is queued on a background thread, and the app restarts once it finishes.
        GarriVikBackgroundThread.runHeavyWeightTask { ClearInfoUtil.clearData(); restartApp() }
    }

    /**
     * The cast requires a live view containing iv_pinless; showThumbSignInDisableDialog calls it
     * on the UI thread from its No button.
     */
    fun setSwitchButton(value: Boolean) {
        (view?.findViewById<View>(R.id.iv_pinless) as SwitchCompat).isChecked = value
    }

    /**
     * Unlike setSwitchButton, the safe call makes this a silent no-op once the view is gone.
     */
    fun setThumbsigninBtnEnabled(isEnable: Boolean) {
        view?.findViewById<ConstraintLayout>(R.id.layout_pinless)?.isEnabled = isEnable
    }

    /**
     * Uses the same dialog layout as sign-out but keeps no reference and has no duplicate guard.
     * Yes dismisses the dialog and starts deleteAppData, which ends in a process restart.
     */
    protected fun onClearAppConfirmationDialog() {
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.layout_dialog, null, false)
        val tvAlertTitle = view.findViewById<SCTextView>(R.id.tv_alert_title)
        val tvAlertMessage = view.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(
            tvAlertTitle, AppTheme
                .getInstance(tvAlertTitle.context).darkTextColor
        )
        tvAlertTitle.setText(R.string.clear_app_data)
        tvAlertMessage.setText(R.string.clear_data)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(view)
        builder.setPositiveButton(R.string.yes) { dialog, _ ->
            dialog.dismiss()
            deleteAppData()
        }
        builder.setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
        builder.setCancelable(false)
        val alert = builder.create()
        alert.show()
        alert?.getButton(DialogInterface.BUTTON_POSITIVE)
            ?.setTextColor(ContextCompat.getColor(ivPin.context, R.color.th_primary))
        alert?.getButton(DialogInterface.BUTTON_NEGATIVE)
            ?.setTextColor(ContextCompat.getColor(ivPin.context, R.color.th_grey_text))
    }

    /**
     * Called from the background task in deleteAppData after the data is cleared. exitProcess ends
     * the whole process whichever thread calls it, so the alarm must be set first.
     */
    private fun restartApp() {
        // Relaunches HomeActivity as a launcher entry, using the application context from
        // AppHolder because this fragment's activity dies with the process.
        val intent = Intent(AppHolder.getContext(), HomeActivity::class.java)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code 123456
        // and builds a fresh one.
        val pendingIntent = PendingIntent.getActivity(
            AppHolder.getContext(), 123456,
            intent, PendingIntent.FLAG_CANCEL_CURRENT
        )
        val alarmManager = AppHolder.getContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The indexing operator maps to AlarmManager.set(RTC, time, intent). The RTC type does not
        // wake the device, and the relaunch fires 1000 ms after now.
        alarmManager[AlarmManager.RTC, System.currentTimeMillis() + 1000] = pendingIntent
        exitProcess(0)
    }

    /**
     * The toast is posted through runOnUIThread, so this presenter callback may be invoked from
     * any thread.
     */
    override fun onChannelLeavefailure(message: String) {
        runOnUIThread {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Null before onViewCreated and after onDestroy, which is why the sign-out dialog's Yes
     * handler uses a safe call.
     */
    override fun getPresenter(): AppSettingsPresenterContract.Presenter? {
        return presenter
    }
}
