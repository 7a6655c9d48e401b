/*
 * Renders a side menu: the signed-in user's initial or profile picture, the current spot's name
 * and logo, an app-update banner, a pending-approval badge and rows that open other screens. Each
 * row tap goes through one onClick, which opens fragments through FragmentUtils; the bots,
 * app-update and current-spot rows work offline, while every other row needs a network connection.
 * A MenuPresenter is created once, attached in onViewCreated, detached in onDestroyView and
 * dropped in onDestroy. It reports back through the View callbacks, and most of those hop to the
 * UI thread. The banner's state is an integer kept in PreferenceManager: the update*State methods
 * write it and initViews reads it back when the menu is built again.
 */
package com.garrivik.milestone.fragments

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.mikhaellopez.circularimageview.CircularImageView
import com.garrivik.R
import com.garrivik.databinding.FragmentMenuBinding
import com.garrivik.milestone.activities.BaseHomeActivity
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.UserUtil
import com.garrivik.milestone.events.UpdateProfileFromServerEvent
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.models.NewUser
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.models.request.ProfilePicImageInfo
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.scanner.SpotScanningFragment
import com.garrivik.milestone.spotbots.fragments.SpotBotListFragment
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.update.InAppUpdateStatus
import com.garrivik.milestone.userdirectory.UserDirectoryFragment
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikCacheUtils
import com.garrivik.milestone.utils.Utils
import com.garrivik.milestone.views.custom.SCTextView
import java.util.Locale

/**
 * Abstract base for the menu screen. Subclasses fill in initFlavorSpecificView and onSignOut, and
 * can reach the protected rows directly. The fragment is the click listener for all of its rows.
 */
abstract class MenuFragment : BaseFragment(), View.OnClickListener,
    MenuPresenterContract.View {

    private lateinit var layoutUpdate: ConstraintLayout
    protected lateinit var layoutSignout: ConstraintLayout
    protected lateinit var layoutDebug: ConstraintLayout
    private lateinit var fragmentMenuBinding: FragmentMenuBinding
    /**
     * Null until initPresenter runs, and null again after onDestroy, so every presenter?. call
     * after that does nothing. The same instance outlives view recreation and is only re-attached.
     */
    private var presenter: MenuPresenter? = null
    /**
     * Kept so that a second sign-out tap does not stack a second dialog, and so that onDestroyView
     * can dismiss it.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Spot for which colorizeView last ran. It starts from the "spot_id" argument, and
     * handleSpotChange compares against it.
     */
    private var spotId: String? = null
    lateinit var individualName: SCTextView
    private lateinit var tvUserName: SCTextView
    private lateinit var tvUserDesignation: SCTextView
    lateinit var profilePicEditerImageView: CircularImageView
    lateinit var tvViewProfile: SCTextView
    private lateinit var ivAppUpdate: ImageView
    protected lateinit var tvSignout: SCTextView
    private lateinit var tvAppUpdate: TextView
    private lateinit var tvUpdate: SCTextView
    /**
     * Nullable because arguments?.getBoolean yields null when the fragment has no arguments. Null
     * and false both hide the admin row, but displayAdminOption treats them as different values.
     */
    protected var isSpotAdmin: Boolean? = false
    protected lateinit var layoutSpotSetting: ConstraintLayout
    protected lateinit var layoutUserDirectory: ConstraintLayout
    protected lateinit var layoutAdminSetting: ConstraintLayout
    protected lateinit var layoutNotificationSetting: ConstraintLayout
    protected lateinit var layoutAppScanner: ConstraintLayout
    protected lateinit var layoutCurrentSpot: ConstraintLayout
    protected lateinit var layoutBots: ConstraintLayout
    protected lateinit var ivSwitchSpot: ImageView
    protected lateinit var spotLogo: ImageView
    protected lateinit var spotName: SCTextView
    protected lateinit var dividerApp: View
    /**
     * Badge that shows the pending-approval count and is hidden when the count is zero.
     */
    private lateinit var tvPendingApprovalCount: SCTextView
    protected lateinit var tvUserDirectory: SCTextView

    /**
     * Builds the presenter only on the first call, then attaches this view on every call, so a
     * recreated view is wired to the same presenter.
     */
    private fun initPresenter() {
        if (presenter == null) {
            val userService = UserService.getInstance()
            val spotApiService = SpotApiService.getInstance()
            presenter = MenuPresenter(userService, spotApiService)
        }
        presenter?.attachView(this)
    }

    /**
     * Assigns every lateinit view field. It must run before setupListener, colorizeView or any
     * presenter callback, because reading an unassigned lateinit field throws.
     */
    private fun initViews(view: View) {
        individualName = view.findViewById(R.id.tv_initial_name)
        tvViewProfile = view.findViewById(R.id.tv_view_profile)
        tvUserName = view.findViewById(R.id.tv_user_name)
        profilePicEditerImageView = view.findViewById(R.id.iv_profile_pic)
        tvUserDirectory = view.findViewById(R.id.tv_user_directory)
        tvPendingApprovalCount = view.findViewById(R.id.tv_pending_approval_count)
        tvAppUpdate = view.findViewById(R.id.tv_update)
        spotLogo = view.findViewById(R.id.iv_spot_logo)
        spotName = view.findViewById(R.id.tv_spot_name)
        tvUserDesignation = view.findViewById(R.id.tv_user_designation)
        tvUpdate = view.findViewById(R.id.update)
        layoutBots = view.findViewById(R.id.layout_bots)
        layoutUpdate = view.findViewById(R.id.layout_app_update)
        ivAppUpdate = view.findViewById(R.id.iv_right_arrow)
        layoutSpotSetting = view.findViewById(R.id.layout_spot_setting)
        layoutUserDirectory = view.findViewById(R.id.layout_user_directory)
        layoutAdminSetting = view.findViewById(R.id.layout_admin_setting)
        layoutAppScanner = view.findViewById(R.id.layout_app_scanner)
        layoutNotificationSetting = view.findViewById(R.id.layout_notification_setting)
        layoutCurrentSpot = view.findViewById(R.id.current_spot)
        ivSwitchSpot = view.findViewById(R.id.iv_switch_spot)
        dividerApp = view.findViewById(R.id.divider_app_settings)
        tvSignout = view.findViewById(R.id.tv_signout)
        layoutSignout = view.findViewById(R.id.layout_signout)
        layoutDebug = view.findViewById(R.id.layout_debug_socket)
        // The debug row is always hidden here, although setupListener still wires the switch
        // inside it.
        layoutDebug.visibility = View.GONE
        // Marquee scrolling needs both a single line and the selected state; without isSelected
        // the long name is only truncated.
        tvUserName.ellipsize = TextUtils.TruncateAt.MARQUEE
        tvUserName.setSingleLine()
        tvUserName.isSelected = true
        spotName.ellipsize = TextUtils.TruncateAt.MARQUEE
        spotName.setSingleLine()
        spotName.isSelected = true
        // Shows the name's initial first. loadProfilePic or an update event later replaces it with
        // a picture.
        initialiseBadge(PreferenceManager.getUserName())
        SCLogsManager.getSCLogger().logInfo("Menu opened")
        // Runs after every field above is assigned, so subclasses can safely touch any view.
        initFlavorSpecificView()

        if (!ObjectHelper.isEmpty(PreferenceManager.getUserName())) {
            tvUserName.text = PreferenceManager.getUserName()
        }
        // Restores the banner from the stored status written by updateAvailableState (1) and
        // updateInProgressState (2, then 3 once downloaded). Status 0 hides it. Any other value
        // matches no branch, so the views keep their layout defaults.
        if (PreferenceManager.getAppUpdateStatus() == 1) {
            SCLogsManager.getSCLogger().logDebug("Update Available")
            layoutUpdate.visibility = View.VISIBLE
            tvAppUpdate.visibility = View.VISIBLE
            tvUpdate.visibility = View.VISIBLE
            ivAppUpdate.visibility = View.VISIBLE
            tvAppUpdate.setText(R.string.app_update)
            tvUpdate.setText(R.string.update)
        } else if (PreferenceManager.getAppUpdateStatus() == 0) {
            SCLogsManager.getSCLogger().logDebug("No Update Available")
            layoutUpdate.visibility = View.GONE
        } else if (PreferenceManager.getAppUpdateStatus() == 2) {
            SCLogsManager.getSCLogger().logDebug("Update In progress")
            layoutUpdate.visibility = View.VISIBLE
            tvAppUpdate.visibility = View.VISIBLE
            tvAppUpdate.setText(R.string.app_update_progress)
            tvUpdate.visibility = View.GONE
            ivAppUpdate.visibility = View.GONE
        } else if (PreferenceManager.getAppUpdateStatus() == 3) {
            SCLogsManager.getSCLogger().logDebug("Downloaded, install")
            layoutUpdate.visibility = View.VISIBLE
            tvAppUpdate.visibility = View.VISIBLE
            tvUpdate.visibility = View.VISIBLE
            ivAppUpdate.visibility = View.VISIBLE
            tvAppUpdate.setText(R.string.app_update_install)
            tvUpdate.setText(R.string.install)
        }
    }

    /**
     * Loads the picture through GlideUtils. Only on success are the badge tint and the initial
     * removed, so a failed load leaves the initial badge in place.
     */
    private fun loadImageToImageView(circleImageView: CircularImageView, url: String?) {
        SCLogsManager.getSCLogger().logInfo("user profile image url: " + Utils.getTimeFromFile(url))
        GlideUtils.loadImage(
            url,
            object : GlideListener<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                    SCLogsManager.getSCLogger().logDebug("Image loaded")
                    // Clears the secondary-colour tint that initialiseBadge put on this image.
                    circleImageView.clearColorFilter()
                    individualName.visibility = View.GONE
                    // Returning false lets Glide go on and set the bitmap on the target view.
                    return false
                }
            },
            circleImageView
        )
    }

    /**
     * Called from onDestroyView. Clearing the listeners stops these views from holding a reference
     * to this fragment through the click listener.
     */
    private fun removeListeners() {
        (view?.findViewById<View>(R.id.tv_view_profile) as SCTextView).setOnClickListener(null)
        (view?.findViewById<View>(R.id.iv_profile_pic) as CircularImageView).setOnClickListener(null)
        (view?.findViewById<View>(R.id.tv_update) as SCTextView).setOnClickListener(null)
        (view?.findViewById<View>(R.id.iv_switch_spot) as ImageView).setOnClickListener(null)
        (view?.findViewById<View>(R.id.layout_app_setting) as ConstraintLayout)
            .setOnClickListener(null)
        layoutNotificationSetting.setOnClickListener(null)
        layoutAdminSetting.setOnClickListener(null)
        layoutUserDirectory.setOnClickListener(null)
        layoutSpotSetting.setOnClickListener(null)
        layoutUpdate.setOnClickListener(null)
        layoutBots.setOnClickListener(null)
        layoutSignout.setOnClickListener(null)
    }

    /**
     * Every row shares this fragment as its listener; onClick tells them apart by view id.
     */
    private fun setupListener() {
        profilePicEditerImageView.setOnClickListener(this)
        // The image keeps a listener but is disabled, so it takes no taps.
        profilePicEditerImageView.isEnabled = false
        tvViewProfile.setOnClickListener(this)
        layoutUpdate.setOnClickListener(this)
        layoutAdminSetting.setOnClickListener(this)
        layoutUserDirectory.setOnClickListener(this)
        layoutSpotSetting.setOnClickListener(this)
        layoutNotificationSetting.setOnClickListener(this)
        layoutAppScanner.setOnClickListener(this)
        layoutBots.setOnClickListener(this)
        layoutSignout.setOnClickListener(this)

        // The switch shows the stored force-REST flag and saves a change as soon as it is toggled,
        // then shows a toast.
        var button = view?.findViewById<View>(R.id.switch_debug_socket) as SwitchCompat
        button.isChecked = PreferenceManager.isForceRest()
        button = view?.findViewById<View>(R.id.switch_debug_socket) as SwitchCompat
        button.setOnCheckedChangeListener { _, isChecked ->
            PreferenceManager.saveForceRest(isChecked)
            Toast.makeText(activity, R.string.force_rest_restart, Toast.LENGTH_SHORT).show()
        }

        // The app-settings row has no field, so it is looked up from the view here and again in
        // onClick and removeListeners.
        val container = view?.findViewById<View>(R.id.layout_app_setting) as ConstraintLayout
        container.setOnClickListener(this)

    }


    /**
     * Called at the end of initViews. The default does nothing.
     */
    open fun initFlavorSpecificView() {
    }

    /**
     * Called from onAppLoggedOut. The default does nothing.
     */
    open fun onSignOut() {

    }

    /**
     * Starts the in-app update through the host's manager. Nothing happens when the host is not a
     * BaseHomeActivity.
     */
    private fun updateApp() {
        if (activity is BaseHomeActivity) {
            val baseHomeActivity = (activity as BaseHomeActivity)
            baseHomeActivity.inAppUpdateManager.startUpdate(0)
        }
    }

    /**
     * Shows the spot's name and logo. With no logo URL it shows a tinted placeholder; otherwise it
     * loads the logo with rounded corners, and a failed load falls back to the same placeholder.
     */
    private fun updateSpotChange(spot: Spot?) {
        spotName.visibility = View.VISIBLE
        val logo = spot?.getLogo()

        spotName.text = spot?.getName()
        spotLogo.visibility = View.VISIBLE
        ColoriseUtil.coloriseText(
            spotName,
            AppTheme.getInstance(spotName.context).getTertiaryLightColor()
        )

        if (ObjectHelper.isEmpty(logo)) {
            spotLogo.background = ColoriseUtil.getTintedDrawable(
                resources,
                R.drawable.spot_logo_bg,
                AppTheme.getInstance(spotLogo.context).getTertiaryLightColor()
            )
            spotLogo.setImageResource(R.drawable.spot_placeholder)

            // SRC_IN keeps the placeholder's shape and paints it entirely in the primary colour.
            spotLogo.colorFilter = PorterDuffColorFilter(
                AppTheme.getInstance(spotLogo.context).getPrimaryColor(),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            // The dimension is converted to pixels and truncated, so 8.75px becomes 8.
            val cornerRadius: Int = resources.getDimension(R.dimen.dimen_8).toInt()
            val listenerRequest = object : GlideListener<Bitmap>() {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    spotLogo.background = ColoriseUtil.getTintedDrawable(
                        resources,
                        R.drawable.spot_logo_bg,
                        AppTheme.getInstance(spotLogo.context).getTertiaryLightColor()
                    )
                    spotLogo.setImageResource(R.drawable.spot_placeholder)
                    spotLogo.colorFilter = PorterDuffColorFilter(
                        AppTheme.getInstance(spotLogo.context).getPrimaryColor(),
                        PorterDuff.Mode.SRC_IN
                    )
                    // Returning true tells Glide the failure is handled, so the placeholder set
                    // just above is not replaced by an error drawable.
                    return true
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // The same ImageView is reused across spot changes, so the tint and background
                    // left by an earlier placeholder must be cleared before the real logo shows.
                    spotLogo.clearColorFilter()
                    spotLogo.background = null
                    return super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                }
            }
            GlideUtils.loadImageRoundedCorner(
                logo,
                cornerRadius,
                listenerRequest,
                spotLogo
            )
        }
    }

    /**
     * Paints every menu view from AppTheme's current colours. It runs once in onViewCreated and
     * again from handleSpotChange whenever the spot id changes. Views without a field are looked
     * up through view?, so they are null once the view is gone.
     */
    override fun colorizeView() {
        ColoriseUtil.coloriseText(tvSignout, ContextCompat.getColor(tvSignout.context, R.color.th_accent))
        ColoriseUtil.coloriseImageView(view?.findViewById<ImageView>(R.id.iv_signout),ContextCompat.getColor(tvSignout.context, R.color.th_accent))
        ColoriseUtil.coloriseBackgroundView(layoutUpdate,AppTheme.getInstance(layoutUpdate.context).getPrimaryDarkColor())
        ColoriseUtil.coloriseText(individualName,AppTheme.getInstance(individualName.context).getPrimaryDarkColor())
        ColoriseUtil.coloriseText(tvViewProfile,AppTheme.getInstance(tvViewProfile.context).getLightColor())
        ColoriseUtil.coloriseText(tvUserDirectory,AppTheme.getInstance(tvUserDirectory.context).getDarkTextColor())
        ColoriseUtil.coloriseText(tvUserName,AppTheme.getInstance(tvUserName.context).getLightColor())
        ColoriseUtil.coloriseBackgroundView(view?.findViewById<View>(R.id.top_view_overlay),AppTheme.getInstance(view?.context).getLightColor())
        ColoriseUtil.coloriseText(tvPendingApprovalCount,AppTheme.getInstance(tvPendingApprovalCount.context).getWhiteTextColor())
        ColoriseUtil.coloriseText(spotName,AppTheme.getInstance(spotName.context).getTertiaryLightColor())
        ColoriseUtil.coloriseText(view?.findViewById<TextView>(R.id.tv_spot),AppTheme.getInstance(view?.context).getTertiaryLightColor())
        ColoriseUtil.coloriseImageView(view?.findViewById<ImageView>(R.id.iv_switch_spot),AppTheme.getInstance(view?.context).getLightColor())
        ColoriseUtil.coloriseText(tvUserDesignation,AppTheme.getInstance(tvUserDesignation.context).getLightColor())
        ColoriseUtil.coloriseViewSelector(tvViewProfile,AppTheme.getInstance(tvViewProfile.context).getPrimaryColor(),AppTheme.getInstance(tvViewProfile.context).getLightColor(),0)
        ColoriseUtil.coloriseBackgroundView(view?.findViewById<View>(R.id.cl_root),AppTheme.getInstance(view?.context).getDarkColor())
        ColoriseUtil.coloriseText(tvAppUpdate,AppTheme.getInstance(tvAppUpdate.context).getLightColor())
        ColoriseUtil.coloriseText(tvUpdate,AppTheme.getInstance(tvUpdate.context).getLightColor())
        ColoriseUtil.coloriseImageView(ivAppUpdate,AppTheme.getInstance(ivAppUpdate.context).getLightColor())

        ColoriseUtil.coloriseText(view?.findViewById<TextView>(R.id.tv_admin),AppTheme.getInstance(view?.context).getDarkTextColor())
        ColoriseUtil.coloriseText(view?.findViewById<TextView>(R.id.tv_notification_setting),AppTheme.getInstance(view?.context).getDarkTextColor())
        ColoriseUtil.coloriseText(view?.findViewById<TextView>(R.id.tv_user_directory),AppTheme.getInstance(view?.context).getDarkTextColor())
        ColoriseUtil.coloriseText(view?.findViewById<TextView>(R.id.tv_spot_setting),AppTheme.getInstance(view?.context).getDarkTextColor())
        ColoriseUtil.coloriseText(view?.findViewById<TextView>(R.id.tv_app_setting),AppTheme.getInstance(view?.context).getDarkTextColor())
        ColoriseUtil.coloriseText(view?.findViewById<TextView>(R.id.tv_bot),AppTheme.getInstance(view?.context).getDarkTextColor())

        ColoriseUtil.coloriseImageView(view?.findViewById<ImageView>(R.id.iv_app_setting),AppTheme.getInstance(view?.context).getDarkColor())
        ColoriseUtil.coloriseImageView(view?.findViewById<ImageView>(R.id.iv_admin),AppTheme.getInstance(view?.context).getDarkColor())
        ColoriseUtil.coloriseImageView(view?.findViewById<ImageView>(R.id.iv_notification),AppTheme.getInstance(view?.context).getDarkColor())
        ColoriseUtil.coloriseImageView(view?.findViewById<ImageView>(R.id.iv_user_directory),AppTheme.getInstance(view?.context).getDarkColor())
        ColoriseUtil.coloriseImageView(view?.findViewById<ImageView>(R.id.iv_spot_setting),AppTheme.getInstance(view?.context).getDarkColor())
        ColoriseUtil.coloriseImageView(view?.findViewById<ImageView>(R.id.iv_bot),AppTheme.getInstance(view?.context).getDarkColor())
    }

    /**
     * Installs a downloaded update through the host's manager. Nothing happens when the host is
     * not a BaseHomeActivity.
     */
    fun completeUpdate() {
        if (activity is BaseHomeActivity) {
            val baseHomeActivity = activity as BaseHomeActivity
            baseHomeActivity.inAppUpdateManager.completeUpdate()
        }
    }

    /**
     * Skips the UI work when the value has not changed. For example, stored false and incoming
     * true posts updateAdminVisibility, which shows the row and stores true. Stored null and
     * incoming false counts as a change, posts, and leaves the row hidden.
     */
    override fun displayAdminOption(hasAdminRole: Boolean?) {
        SCLogsManager.getSCLogger().logDebug("has admin role: $hasAdminRole")
        if (isSpotAdmin == hasAdminRole) {
            isSpotAdmin = hasAdminRole
            return
        }
        runOnUIThread {
            updateAdminVisibility(hasAdminRole)
        }
    }

    /**
     * Undoes the disabling onClick does to stop double taps. It runs on view creation and whenever
     * the menu is shown again. The app-settings row is reached through the binding here because it
     * has no field.
     */
    fun enableUI() {
        layoutUserDirectory.isEnabled = true
        layoutAdminSetting.isEnabled = true
        layoutBots.isEnabled = true
        layoutCurrentSpot.isEnabled = true
        layoutNotificationSetting.isEnabled = true
        layoutSpotSetting.isEnabled = true
        fragmentMenuBinding.layoutAppSetting.isEnabled = true
    }

    /**
     * The count comes back asynchronously through showPendingApprovalCount.
     */
    fun fetchPendingApprovalUsersCount() {
        presenter?.fetchPendingApprovalCount()
    }

    override fun getPresenter(): MenuPresenterContract.Presenter? {
        return presenter
    }

    /**
     * Recolours the menu only when the spot id differs from the last one, but always refreshes the
     * bots row, the name and logo, and the admin row from the in-memory cache.
     */
    fun handleSpotChange(currentSpotId: String) {
        if (!ObjectHelper.isExactlySame(currentSpotId, spotId)) {
            spotId = currentSpotId
            colorizeView()
        }
        val currentSpotInfo = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo()
        // A spot with zero bots hides the row; one or more shows it.
        if (currentSpotInfo.number_of_bots > 0) {
            layoutBots.visibility = View.VISIBLE
        } else {
            layoutBots.visibility = View.GONE
        }
        updateSpotChange(currentSpotInfo)
        // A missing admin detail or any missing link in the permission chain counts as false for
        // that permission.
        val canViewUsers = SpotHomeUtilsMemoryCache.getInstance().getSpotAdminDetail()
            ?.consolidatedPermissions?.users?.show ?: false
        val canViewBranding = SpotHomeUtilsMemoryCache.getInstance().getSpotAdminDetail()
            ?.consolidatedPermissions?.spot?.branding?.view ?: false
        val canViewSocial = SpotHomeUtilsMemoryCache.getInstance().getSpotAdminDetail()
            ?.consolidatedPermissions?.spot?.social?.view ?: false
        // Admin options are shown if any of the admin permissions is visible
        if (!canViewUsers && !canViewBranding && !canViewSocial) {
            displayAdminOption(false)
        } else {
            displayAdminOption(true)
        }
    }

    /**
     * The badge is the first character of the trimmed name, upper-cased in the default locale; for
     * example "  sam" gives "S". If a whitespace-only name passed the emptiness check, trimming
     * would leave nothing and [0] would throw, and the catch below would log it with the badge
     * left unchanged.
     */
    override fun initialiseBadge(name: String) {
        try {
            var nameInitial = ""
            if (!ObjectHelper.isEmpty(name)) {
                nameInitial = name.trim()[0].toString()
            }
            individualName.visibility = View.VISIBLE
            individualName.text = nameInitial.uppercase(Locale.getDefault())
            profilePicEditerImageView.visibility = View.VISIBLE
            profilePicEditerImageView.clearColorFilter()
            // The secondary-colour tint fills the circle behind the initial until a picture load
            // clears it.
            profilePicEditerImageView.setColorFilter(
                AppTheme.getInstance(profilePicEditerImageView.context).getSecondaryColor()
            )
            ColoriseUtil.coloriseText(
                individualName,
                AppTheme.getInstance(individualName.context).getPrimaryDarkColor()
            )

        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * Shows the sign-out confirmation, and only when no earlier dialog is still showing.
     */
    protected fun onSignOutConfirmationDialog() {
        if (alertDialog != null && alertDialog!!.isShowing) {
            return
        }
        // Inflated with no parent, so the dialog supplies the layout parameters through setView.
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null, false)

        val tvTitle = dialogView.findViewById<SCTextView>(R.id.tv_alert_title)
        val tvMsg: SCTextView = dialogView.findViewById(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(tvTitle,AppTheme.getInstance(tvTitle?.context).getDarkTextColor())
        tvTitle?.setText(R.string.sign_out)
        tvMsg?.setText(R.string.confirmation_signout)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(dialogView)
        builder.setPositiveButton(
            R.string.yes,
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                // Asks the presenter to log out. After onDestroy the presenter is null and this
                // does nothing.
                this.getPresenter()?.userLogout()
            })
        builder.setNegativeButton(R.string.no, DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        })
        // Not cancelable, so only Yes or No closes the dialog.
        builder.setCancelable(false)
        alertDialog = builder.create()
        alertDialog?.show()
        // Button colours are set after show() because AlertDialog creates its buttons only when
        // shown; getButton returns null before that.
        alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)
            ?.setTextColor(AppTheme.getInstance(dialogView.context).getPrimaryColor())
        alertDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)
            ?.setTextColor(AppTheme.getInstance(dialogView.context).getGreyTextColor())
    }

    /**
     * Opens AdminSettingsFragment with the same FragmentUtils arguments every row in this menu
     * uses.
     */
    fun loadAdminSetting() {
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            activity,
            AdminSettingsFragment::class.java,
            null,
            true,
            false
        )
    }

    /**
     * Does nothing when no user name is stored. It resets the badge, then looks for a cached image
     * URL and loads it.
     */
    fun loadProfilePic(message: Bundle?) {
        if (PreferenceManager.getUserName() == null) {
            return
        }
        initialiseBadge(PreferenceManager.getUserName())
        val getImageModels: List<ProfilePicImageInfo>? =
            GarriVikCacheUtils.getProfilePicWithImageObject()
        var url: String? = ""
        if (getImageModels != null) {
            // The loop never breaks, so the last model with a non-empty first path wins. For
            // example, if models one and three both have paths, model three's URL is used.
            for (model in getImageModels) {
                if (!ObjectHelper.isEmpty(model.imageFilePathsList) && !ObjectHelper.isEmpty(
                        model.imageFilePathsList[0]
                    )
                ) {
                    val filepath: ImageFilePaths =
                        model.imageFilePathsList[0] as ImageFilePaths
                    url = filepath.url
                }
            }
        }
        SCLogsManager.getSCLogger().logInfo("user image url: " + Utils.getTimeFromFile(url))
        // Falls back to the stored server URL when the cache gave none. If that is empty too, the
        // initial badge stays.
        if (url.isNullOrEmpty()) url = PreferenceManager.getProfilePicServerUrl()
        if (!ObjectHelper.isEmpty(url)) {
            profilePicEditerImageView.clearColorFilter()
            individualName.visibility = View.GONE
            loadImageToImageView(profilePicEditerImageView, url)
        }
    }

    /**
     * Hands sign-out handling to the subclass hook.
     */
    override fun onAppLoggedOut() {
        onSignOut()
    }

    /**
     * Presenter callbacks can arrive off the main thread, so the toast is posted to the UI thread.
     */
    override fun onChannelLeavefailure(message: String) {
        runOnUIThread { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }

    /**
     * The first when handles rows that work without a network. The early return then skips the
     * network check for them, and the second when handles every other row only while connected.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_app_update -> {
                SCLogsManager.getSCLogger().logDebug("btn label: " + tvAppUpdate.text)
                // Chooses the action by the label currently shown, which initViews and the
                // update*State methods set from string resources. For example, status 2 shows
                // app_update_progress, which calls updateApp. The app_update_install label matches
                // neither resource branch and goes to else, which installs only when tvUpdate
                // reads exactly "Install".
                when (tvAppUpdate.text.toString()) {
                    getString(R.string.app_update) -> {
                        updateApp()
                    }

                    getString(R.string.app_update_progress) -> {
                        updateApp()
                    }

                    "Update Downloaded" -> {
                        completeUpdate()
                    }

                    else -> {
                        if (tvUpdate.text.toString().equals("Install")) {
                            completeUpdate()
                        }
                    }
                }
            }
            R.id.current_spot -> {
                if (activity != null) {
                    // Disabling the row makes a second quick tap a no-op until enableUI runs again
                    // when the menu is shown.
                    if (layoutCurrentSpot.isEnabled) {
                        layoutCurrentSpot.isEnabled = false
                        FireBaseUtil.getInstance().triggerEvent("spot_switch_click")
                        (activity as BaseActivity).loadChannelList()
                    }
                }
            }
            R.id.layout_bots -> {
                if (layoutBots.isEnabled) {
                    layoutBots.isEnabled = false
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                        activity,
                        SpotBotListFragment::class.java,
                        null,
                        true,
                        false
                    )
                }
            }
        }
        // These three rows were fully handled above.
        if (v?.id == R.id.layout_app_update || v?.id == R.id.current_spot || v?.id == R.id.layout_bots) {
            return
        }
        // Any other id, including ones no branch matches, needs a connection first.
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show()
            return
        }
        when (v?.id) {
            R.id.tv_view_profile -> {
                FireBaseUtil.getInstance().triggerEvent("menu_view_profile_click")
                // Passes the signed-in user's id, server image URL and name, all read from
                // preferences, to the profile screen under "extra_user_info".
                val newUser = NewUser()
                newUser.set_id(PreferenceManager.getUserId())
                newUser.setProfileImage(PreferenceManager.getProfilePicServerUrl())
                newUser.setName(PreferenceManager.getUserName())
                val bundle = Bundle()
                bundle.putParcelable("extra_user_info", newUser)
                FragmentUtils.getInstance().loadUserProfile(activity, bundle)
            }
            R.id.layout_user_directory -> {
                if (activity != null) {
                    if (layoutUserDirectory.isEnabled) {
                        layoutUserDirectory.isEnabled = false
                        FireBaseUtil.getInstance()
                            .triggerEvent("menu_user_directory_click")
                        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                            activity,
                            UserDirectoryFragment::class.java,
                            null,
                            true,
                            false
                        )
                    }
                }
            }
            R.id.layout_app_setting -> {
                if (activity != null) {
                    // Uses the row's enabled flag to stop double opening, the same way the other
                    // rows do.
                    if ((view?.findViewById<View>(R.id.layout_app_setting) as ConstraintLayout).isEnabled) {
                        (view?.findViewById<View>(R.id.layout_app_setting) as ConstraintLayout).isEnabled = false
                        AppSettingsFragment().setThumbsigninBtnEnabled(true)
                        FireBaseUtil.getInstance().triggerEvent("app_setting_click")
                        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                            activity,
                            AppSettingsFragment::class.java,
                            null,
                            true,
                            false
                        )
                    }
                }
            }
            R.id.layout_admin_setting -> {
                // Checks both the host and the enabled flag before disabling the row and opening
                // admin settings.
                if (activity != null && layoutAdminSetting.isEnabled) {
                    layoutAdminSetting.isEnabled = false
                    loadAdminSetting()
                }
            }
            // This row is never disabled, so repeated taps each open the scanner again.
            R.id.layout_app_scanner -> {
                if (activity != null) {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                        activity,
                        SpotScanningFragment::class.java,
                        null,
                        true,
                        false
                    )
                }
            }
            // Logs the click event whether or not there is a connection, and shows the dialog only
            // when connected.
            R.id.layout_signout -> {
                FireBaseUtil.getInstance().triggerEvent("menu_signout_click")
                if (NetworkUtils.isNetworkConnected()) {
                    FireBaseUtil.getInstance().triggerEvent("app_signout_opened")
                    onSignOutConfirmationDialog()
                } else {
                    Toast.makeText(activity, R.string.no_connection, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept so that enableUI can reach layoutAppSetting. Its root is the view
        // that onViewCreated receives.
        fragmentMenuBinding = FragmentMenuBinding.inflate(inflater, container, false)
        return fragmentMenuBinding.root
    }

    /**
     * Unregisters the event bus once more and drops the presenter, so later presenter?. calls do
     * nothing.
     */
    override fun onDestroy() {
        SCLogsManager.getSCLogger().logInfo("Main Menu colLapsed")
        unRegisterEventBus()
        presenter = null
        super.onDestroy()
    }

    /**
     * Dismisses any open dialog, clears the row listeners and detaches the presenter so its
     * callbacks stop reaching these views. The presenter itself is kept for the next view.
     */
    override fun onDestroyView() {
        alertDialog?.dismiss()
        alertDialog = null
        removeListeners()
        presenter?.detachView()
        super.onDestroyView()
    }

    /**
     * Shown again, when the screen a row opened over it closes or the menu is opened again: the
     * rows onClick disabled take taps again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // Re-enabling happens only when the menu becomes visible, not when it is hidden.
        super.onHiddenChanged(hidden)
        if (!hidden) {
            enableUI()
        }
    }

    /**
     * Paired with the registrations in onStart and onResume, so while the fragment is paused it
     * receives no bus events.
     */
    override fun onPause() {
        super.onPause()
        unRegisterEventBus()
    }

    /**
     * On a fresh start this follows onStart, so the presenter gets two register calls in a row.
     */
    override fun onResume() {
        super.onResume()
        registerEventBus()
    }

    /**
     * Registers before onResume runs, so events are received from the moment the fragment is
     * started.
     */
    override fun onStart() {
        super.onStart()
        registerEventBus()
    }

    /**
     * The order matters. The presenter exists before anything can call it, the arguments are read
     * before initViews, and the views are assigned before setupListener, enableUI and colorizeView
     * use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SCLogsManager.getSCLogger().logInfo("Loading Menu overlay: ")
        initPresenter()
        // Without arguments, both spotId and isSpotAdmin become null.
        spotId = arguments?.getString("spot_id")
        isSpotAdmin = arguments?.getBoolean("isAdmin")
        SCLogsManager.getSCLogger().logDebug("spot Id: "+spotId)
        this.view?.let {
            initViews(it)
            setupListener()
            enableUI()
            colorizeView()
            // The admin row first follows the "isAdmin" argument. getAdminDetails can change it
            // later through displayAdminOption.
            if (isSpotAdmin == true) {
                layoutAdminSetting.visibility = View.VISIBLE
            } else {
                layoutAdminSetting.visibility = View.GONE
            }
            presenter?.getAdminDetails()
        }
    }

    fun registerEventBus() {
        presenter?.registerEventBus()
    }

    /**
     * Adds an exclamation drawable at the end of the view-profile label while the cache says a
     * user action is pending, and removes it otherwise.
     */
    fun setProfileCompletion() {
        val spotHomeUtilsMemoryCache = SpotHomeUtilsMemoryCache.getInstance()
        if (spotHomeUtilsMemoryCache.isShowUserActionView()) {
            tvViewProfile.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(requireActivity(), R.drawable.exclamation_bg),null)
        } else {
            tvViewProfile.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * Zero or a negative count hides the badge; for example, 3 shows "3".
     */
    override fun showPendingApprovalCount(count: Int) {
        runOnUIThread {
            SCLogsManager.getSCLogger().logDebug("Showing pending approval count : $count")
            if (count > 0) {
                tvPendingApprovalCount.visibility = View.VISIBLE
                tvPendingApprovalCount.text = count.toString()
            } else {
                tvPendingApprovalCount.visibility = View.GONE
            }
        }
    }

    fun unRegisterEventBus() {
        presenter?.unRegisterEventBus()
    }

    /**
     * Only true shows the row. The raw value, including null, is stored so displayAdminOption can
     * compare against it next time.
     */
    fun updateAdminVisibility(hasAdminRole: Boolean?) {
        if (hasAdminRole == true) {
            layoutAdminSetting.visibility = View.VISIBLE
        } else {
            layoutAdminSetting.visibility = View.GONE
        }
        isSpotAdmin = hasAdminRole
    }

    /**
     * Stores status 1 so the next initViews restores the banner. When no update is available,
     * neither the stored status nor the views change.
     */
    fun updateAvailableState(currentStatus: InAppUpdateStatus) {
        if (currentStatus.isUpdateAvailable()) {
            PreferenceManager.setAppUpdateStatus(1)
            SCLogsManager.getSCLogger().logDebug("Update Available")
            layoutUpdate.visibility = View.VISIBLE
            tvAppUpdate.visibility = View.VISIBLE
            tvUpdate.visibility = View.VISIBLE
            ivAppUpdate.visibility = View.VISIBLE
            tvAppUpdate.setText(R.string.app_update)
            tvUpdate.setText(R.string.update)
        }
    }

    /**
     * Always stores 2 and shows the progress label first. If the download is already finished, it
     * then stores 3 and switches to the install labels; for example, a downloaded status ends with
     * 3 stored and the install button visible.
     */
    fun updateInProgressState(currentStatus: InAppUpdateStatus) {
        PreferenceManager.setAppUpdateStatus(2)
        SCLogsManager.getSCLogger().logDebug("Update In Progress")
        layoutUpdate.visibility = View.VISIBLE
        tvAppUpdate.visibility = View.VISIBLE
        tvUpdate.visibility = View.GONE
        ivAppUpdate.visibility = View.GONE
        tvAppUpdate.setText(R.string.app_update_progress)
        if (currentStatus.isDownloaded()) {
            PreferenceManager.setAppUpdateStatus(3)
            tvAppUpdate.setText(R.string.app_update_install)
            tvUpdate.visibility = View.VISIBLE
            ivAppUpdate.visibility = View.VISIBLE
            tvUpdate.setText(R.string.install)
            SCLogsManager.getSCLogger().logDebug("Update Downloaded. Install")
        }
    }

    /**
     * The profile URLs are saved only when the event is for the signed-in user. The image below is
     * shown only for that user too, when the event carries one.
     */
    override fun updateProfilePicFromServer(message: UpdateProfileFromServerEvent?) {
        // A null event or a null profile model does nothing. The channel-list time is saved for
        // any user's event.
        message?.getUserProfileModel()?.let { userProfileModel ->
            runOnUIThread {
                SCLogsManager.getSCLogger().logInfo("Received user information")
                PreferenceManager.saveChannelListUpdatedTime(System.currentTimeMillis())
                if (ObjectHelper.isExactlySame(
                        userProfileModel.get_id(),
                        UserUtil.getInstance().getUserInfo()._id
                    )
                ) {
                    PreferenceManager.saveProfilePicServerUrl(userProfileModel.getProfileImage())
                    PreferenceManager.saveProfilePicServerThumbNailUrl(userProfileModel.getThumbNailImage())
                    initialiseBadge(PreferenceManager.getUserName())
                    if (!ObjectHelper.isEmpty(userProfileModel.getProfileImage())) {
                        profilePicEditerImageView.clearColorFilter()
                        individualName.visibility = View.GONE
                        loadImageToImageView(profilePicEditerImageView, userProfileModel.getProfileImage())
                    }
                }
                // Refreshes the shown name from preferences even when the event was for another
                // user.
                tvUserName.text = PreferenceManager.getUserName()
            }
        }
    }
}
