/*
 * Shows the settings screen for the current spot, with a notification-settings entry and an
 * exit-spot entry that is hidden for hybrid app auth. onViewCreated creates or reuses the
 * presenter, then finds the views, wires clicks, applies theme colors and sets the action bar.
 * onClick checks connectivity before opening notification settings or the exit confirmation
 * dialog. Confirming exit asks the presenter to exit the cached current spot, then finishes this
 * fragment through the hosting BaseActivity. Event-bus registration is passed to the presenter on
 * start and resume, and undone on pause and destroy.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.garrivik.R
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.BackAndTitleOnly
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.notifications.NotificationSettingsFragment
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.BaseConstants
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.views.custom.SCTextView

class SpotSettingsFragment : BaseFragment(), BackAndTitleOnly, View.OnClickListener, SpotSettingsPresenterContract.View {
    protected lateinit var alertDialog: AlertDialog
    private var presenter: SpotSettingsPresenter? = null
    private lateinit var tvExitSpot: SCTextView
    private var spotId: String? = null
    protected  lateinit var layoutNotificatioSetting : ConstraintLayout
    protected  lateinit var layoutExitSpot : ConstraintLayout

    /**
     * Reads tvExitSpot, so it must run after initViews. The other views are looked up from the
     * fragment's root view, and each one gets a color from AppTheme.
     */
    private fun colorizeView() {

        ColoriseUtil.coloriseText(tvExitSpot, AppTheme.getInstance(view?.context).accentColor)
        val tvNotificationSettings = view?.findViewById<TextView>(R.id.tv_notification_settings)
        ColoriseUtil.coloriseText(tvNotificationSettings, AppTheme.getInstance(view?.context).darkTextColor)
        val ivNotificationSettings = view?.findViewById<ImageView>(R.id.iv_notification_settings)
        ColoriseUtil.coloriseImageView(ivNotificationSettings, AppTheme.getInstance(view?.context).primaryColor)
        val clRootLayout = view?.findViewById<View>(R.id.cl_rootLayout)
        ColoriseUtil.coloriseBackgroundView(clRootLayout, AppTheme.getInstance(view?.context).whiteTextColor)
        val topViewOverlay = view?.findViewById<View>(R.id.top_view_overlay)
        ColoriseUtil.coloriseBackgroundView(topViewOverlay,AppTheme.getInstance(view?.context).tertiaryLightColor)
    }

    private fun handleNotificationSettingsClick() {

        // When offline, a long toast is shown and no fragment is loaded.
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(context, getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show()
            return
        }
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity as Activity,
                NotificationSettingsFragment::class.java, null, true, false)
    }

    private fun initPresenter() {
        // The presenter outlives view recreation and is only created when none exists. onDestroy
        // sets it to null, and onDestroyView detaches it, so each new view reattaches the same
        // instance here.
        if (presenter == null) {
            presenter = SpotSettingsPresenter(UserService.getInstance(), SpotApiService.getInstance())
        }
        presenter?.attachView(this)
    }

    /**
     * method to initialise components
     */
    private fun initViews(view: View) {
        layoutNotificatioSetting = view.findViewById(R.id.layout_notification_setting)
        layoutExitSpot = view.findViewById(R.id.layout_exit_spot)
        tvExitSpot = view.findViewById<View>(R.id.tv_exit_spot) as SCTextView
        // The exit entry is shown for every auth mode except HYBRID.
        if (BaseConstants.getAppAuth() == BaseConstants.appAuth.HYBRID) {
            layoutExitSpot.visibility = View.GONE
        } else {
            layoutExitSpot.visibility = View.VISIBLE
        }
        SCLogsManager.getSCLogger().logInfo("AdminSetting fragment opened")
        initFlavorSpecificView()
        tvExitSpot.setText(R.string.exit_spot_text)
    }

    private fun removeListeners() {
        // Clearing the listeners drops the views' references to this fragment when its view is
        // torn down.
        layoutNotificatioSetting.setOnClickListener(null)
        layoutExitSpot.setOnClickListener(null)
    }

    /**
     * method to setup on click listener
     */
    private fun setupListener() {
        layoutNotificatioSetting.setOnClickListener(this)
        layoutExitSpot.setOnClickListener(this)
    }

    override fun getPresenter(): SpotSettingsPresenterContract.Presenter? {
        return presenter
    }

    override fun onClick(view: View?) {
        // Dispatches on the clicked view's id. A null view or any other id does nothing.
        when (view?.id) {
            R.id.layout_exit_spot -> {
                FireBaseUtil.getInstance().triggerEvent("spot_exit_click")
                // The click event is logged even when offline. The opened event and the dialog
                // happen only with a connection; otherwise a short toast is shown.
                if (NetworkUtils.isNetworkConnected()) {
                   FireBaseUtil.getInstance().triggerEvent("spot_exit_opened")
                    onExitSpotConfirmationDialog()

                } else {
                    Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show()

                }

            }
            R.id.layout_notification_setting -> {
                FireBaseUtil.getInstance().triggerEvent("spot_notif_click")

                handleNotificationSettingsClick()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_spot_settings, container, false)
    }

    override fun onDestroy() {
        SCLogsManager.getSCLogger().logInfo("SpotSetting fragment closed")
        // Must run before presenter is set to null, because after that the safe call inside
        // unRegisterEventBus would do nothing.
        unRegisterEventBus()
        // Clears the subtitle that setupActionBar set from the current spot name.
        setSubtitle("")
        presenter = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        removeListeners()
        presenter?.detachView()
        super.onDestroyView()
    }

    /**
     * Builds a yes/no dialog titled with the cached current spot's name. setCancelable(false)
     * means only the buttons can close it.
     */
    protected fun onExitSpotConfirmationDialog() {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null, false);
        val tvTitle = view.findViewById<SCTextView>(R.id.tv_alert_title)
        val tvMessage = view.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(tvTitle, AppTheme.getInstance(tvTitle?.context).darkTextColor)
        // The non-null assertion throws if the inflated layout has no tv_alert_title view.
        tvTitle?.text = String.format(tvTitle?.context!!.getString(R.string.exit_spot_with_name),SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo().name)
        tvMessage?.setText(R.string.exit_message)

        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(view)
        builder.setPositiveButton(R.string.yes) { dialog, which ->
            dialog.dismiss()
            // Throws if the cache holds no current spot id. The fragment is finished right after
            // exitSpot returns, without a result being checked.
            presenter?.exitSpot(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId()!!)
            ((this@SpotSettingsFragment.activity) as BaseActivity).finishCurrentFragment()
        }
        builder.setNegativeButton(R.string.no, DismissDialogListener)
        builder.setCancelable(false)
        val alertDialog = builder.create()
        alertDialog.show()
        // AlertDialog buttons exist only after show(), so they are recolored after it.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(view.context).primaryColor)
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(view.context).greyTextColor)
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment shown again after being hidden restores its title and subtitle here.
        if (!hidden)
            setupActionBar()
    }

    override fun onPause() {
        super.onPause()
        unRegisterEventBus()
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
        registerEventBus()
    }

    override fun onStart() {
        super.onStart()
        registerEventBus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SCLogsManager.getSCLogger().logInfo("SpotSetting fragment opened: ")
        initPresenter()
        spotId = arguments?.getString("spot_id")
        SCLogsManager.getSCLogger().logDebug("spot Id: $spotId")
        // The block runs only when the root view is non-null. Listeners and colors need the
        // lateinit views, so initViews must come first.
        getView()?.let {
            initViews(it)
            setupListener()
            colorizeView()
            setupActionBar()
        }
    }

    open fun initFlavorSpecificView() {}
    fun registerEventBus() {
        presenter?.registerEventBus()
    }

    /**
     * The title is fixed, and the subtitle comes from the current spot name cached in
     * SpotHomeUtilsMemoryCache.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.spot_settings))
        setSubtitle(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotName())
    }

    fun unRegisterEventBus() {
        presenter?.unRegisterEventBus()
    }
}
