/*
 * Runs a one-time-code verification screen shared by several flows: sign-up, forgot password,
 * unverified user and spot sign-up, chosen by a flow string in the arguments. onCreate reads the
 * arguments and then builds the presenter, which needs the flow type and spot already set.
 * onViewCreated attaches the presenter, binds the views, wires the listeners, fills the texts and
 * starts the resend countdown. Submit and resend dispatch on the flow type to presenter calls, and
 * the presenter answers through the contract callbacks, which stop the loading state and either
 * navigate or show a toast on the UI thread. onDestroyView drops listeners and the pending
 * countdown tick, and onDestroy releases the presenter.
 */
package com.garrivik.milestone.native_auth.createspot.fragments

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.garrivik.R
import com.garrivik.databinding.FragmentVerificationBinding
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.complete.profile.CompleteProfileFragment
import com.garrivik.milestone.core.spot.SpotUtil
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.UserUtil
import com.garrivik.milestone.native_auth.createspot.presenter.NativeVerificationPresenter
import com.garrivik.milestone.native_auth.createspot.presenter.contracts.NativeVerificationContract
import com.garrivik.milestone.native_auth.registration_signin.register.NativeSpotRegistrationFragment
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericNativeSpotTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.pintextview.PinTextView

class NativeVerificationFragment : BaseFragment(), View.OnClickListener,
    NativeVerificationContract.View {

    /**
     * Bundle keys and flow values; flowType is compared against the FLOW_ constants with ==, so
     * any other or missing value falls to the default branches.
     */
    companion object {
        const val BUNDLE_USERNAME_TEXT = "BUNDLE_USERNAME_TEXT"
        const val BUNDLE_USERNAME = "BUNDLE_USERNAME"
        const val BUNDLE_KEY_FLOW_TYPE = "BUNDLE_KEY_FLOW_TYPE"
        const val FLOW_FROM_SPOT_SIGN_UP = "FLOW_FROM_SPOT_SIGN_UP"
        const val FLOW_FROM_SIGN_UP = "FLOW_FROM_SIGN_UP"
        const val FLOW_FROM_FORGOT_PW = "FLOW_FROM_FORGOT_PW"
        const val FLOW_FROM_USER_NOT_VERIFIED = "FLOW_FROM_USER_NOT_VERIFIED"
        const val FLOW_FROM_PW_NOT_SET = "FLOW_FROM_PW_NOT_SET"
        /**
         * Seconds, not milliseconds; every use multiplies by 1000 before comparing with
         * System.currentTimeMillis differences, so 180 gives a three-minute window.
         */
        const val RESEND_OTP_TIME = 180
    }

    private lateinit var restartTextGroup: Group
    private lateinit var restartTextView: SCTextView
    private lateinit var resendProgressBar: ProgressBar
    private lateinit var resendOTPTextView: SCTextView
    private lateinit var submitButton: LoadingButton
    private lateinit var otpPinView: PinTextView
    private lateinit var otpHintTextView: SCTextView
    private lateinit var numberTextView: SCTextView
    private lateinit var closeButton: ConstraintLayout
    private lateinit var headerSubTitle: SCTextView
    private lateinit var headerTitle: SCTextView
    private lateinit var header: ConstraintLayout
    private lateinit var mBinding: FragmentVerificationBinding
    /**
     * Read from the "current_channel" argument; the spot sign-up flow uses its id in place of the
     * username for verify and resend, and success marks it verified.
     */
    private var spot: Spot? = null
    private var presenter: NativeVerificationContract.Presenter? = null
    private var username: String? = null
    private var usernameText: String? = null
    /**
     * Stays null when the argument is absent, in which case submit only stops the loading button
     * without calling the presenter.
     */
    private var flowType: String? = null
    /**
     * The countdown tick and its Handler are kept in fields so unregisterListeners can remove a
     * tick that is still posted.
     */
    private var runnable: Runnable? = null
    private var handler: Handler? = null
    /**
     * Set true only when arguments exist and no app token is stored at that time;
     * loadChannelHomePage uses it to pick the next screen.
     */
    private var isNewUser: Boolean = false

    /**
     * Formats what is left of the resend window as "0M : SS". Elapsed 1000 ms gives 179000 ms, min
     * 2, sec 59, so "02 : 59"; elapsed 125000 gives 55000, so "00 : 55"; a single-digit second
     * such as 5 is padded to "05". The literal leading 0 keeps minutes two digits only while
     * RESEND_OTP_TIME stays under 600.
     */
    private fun getRemainingTime(elapsedTime: Long): String {
        val time: Long = RESEND_OTP_TIME * 1000 - elapsedTime
        val min = time / (60 * 1000)
        val sec = ((time / 1000) % 60).toString()

        return "0$min : ${if (sec.length < 2) ("0$sec") else sec}"
    }

    /**
     * Only the spot sign-up flow restarts registration itself, passing the spot and the
     * registration details stored for its id. Every other flow simply goes back.
     */
    private fun handleRegisterAgain() {
        if (FLOW_FROM_SPOT_SIGN_UP == flowType) {
            val bundle = Bundle()
            bundle.putParcelable("current_channel", spot)
            val userRegisterDetail = (UserUtil.getInstance()).getUserRegisterDetail(spot?._id)
            bundle.putParcelable("extra_user_details", userRegisterDetail)
            // A non-empty stored app token means a user is already signed in, so the spot-specific
            // registration screen is used; otherwise the general sign-up screen opens.
            if (PreferenceManager.getAppToken() != null && PreferenceManager.getAppToken().isNotEmpty()) {
                activity?.let {
                    FragmentUtils.getInstance()
                        .loadFragmentWithTagForReplace(it, NativeSpotRegistrationFragment::class.java, bundle, false)
                }
            } else {
                activity?.let {
                    FragmentUtils.getInstance()
                        .loadFragmentWithTagForReplace(it, NativeSignUpFragment::class.java, bundle, false)
                }
            }
        } else {
            activity?.onBackPressed()
        }
    }

    /**
     * Each string is read only when its key is present, so missing keys leave the field null,
     * while a key mapped to null yields the "" default.
     */
    private fun initBundle() {
        arguments?.let {
            if (it.containsKey(BUNDLE_USERNAME_TEXT)) {
                usernameText = it.getString(BUNDLE_USERNAME_TEXT, "")
            }
            if (it.containsKey(BUNDLE_USERNAME)) {
                username = it.getString(BUNDLE_USERNAME, "")
            }
            if (it.containsKey(BUNDLE_KEY_FLOW_TYPE)) {
                flowType = it.getString(BUNDLE_KEY_FLOW_TYPE, "")
            }
            spot = it.getParcelable("current_channel")

            // In spot sign-up, the username is derived from the spot and replaces any
            // BUNDLE_USERNAME value.
            if (FLOW_FROM_SPOT_SIGN_UP == flowType) {
                spot?.run {
                    username = GarriVikUtils.getUsernameFromSpot(this)
                }
            }
            if (ObjectHelper.isEmpty(PreferenceManager.getAppToken())) {
                isNewUser = true
            }
        }
    }

    /**
     * Builds the presenter once per fragment instance; it must run after initBundle because the
     * presenter captures flowType and spot at construction.
     */
    private fun initPresenter() {
        if (presenter == null) {
            presenter = NativeVerificationPresenter(UserService.getInstance(), flowType, spot)
        }
    }

    /**
     * The cast assumes the host is a BaseActivity; any other host throws ClassCastException.
     */
    private fun loadChannelListPage() {
        activity?.run {
            (this as BaseActivity).loadChannelList()
        }
    }

    /**
     * Starts or restarts the resend countdown. The resend label is disabled and shown with the
     * remaining time, and the progress bar is hidden. A ticking runnable then updates the label
     * each second until the window ends, when it re-enables the label as the resend action.
     */
    private fun logPendingTime() {
        val startTime = System.currentTimeMillis()
        // The first tick runs one second later, so the initial text is computed as if one second
        // had elapsed, showing "02 : 59" instead of "03 : 00".
        resendOTPTextView.text = String.format(getString(R.string.otp_expiry), getRemainingTime(1000))
        ColoriseUtil.coloriseText(resendOTPTextView, AppTheme.getInstance(context).getDarkTextColor())
        resendOTPTextView.isEnabled = false
        resendOTPTextView.isAllCaps = false
        resendProgressBar.visibility = View.GONE
        resendOTPTextView.visibility = View.VISIBLE
        runnable = object : Runnable {
            override fun run() {
                // Uses the start time captured by this call. Once more than 180000 ms have passed,
                // the label reverts and the runnable stops re-posting.
                if (System.currentTimeMillis() - startTime > RESEND_OTP_TIME * 1000) {
                    resendOTPTextView.text = getString(R.string.resend_otp)
                    resendOTPTextView.isEnabled = true
                    resendOTPTextView.isAllCaps = true
                    ColoriseUtil.coloriseText(resendOTPTextView, ContextCompat.getColor(resendOTPTextView.context,R.color.th_primary))
                    handler?.removeCallbacks(this)
                } else {
                    // The next tick is posted before the text update, so the one-second cadence
                    // holds while the window is open.
                    handler?.postDelayed(this, 1000)
                    resendOTPTextView.text = String.format(
                        getString(R.string.otp_expiry),
                        getRemainingTime(System.currentTimeMillis() - startTime)
                    )
                }
            }
        }
        // A Handler built with no looper uses the calling thread's looper. Every caller here runs
        // on the UI thread, so the ticks touch views on the main thread.
        handler = Handler()
        handler?.postDelayed(runnable!!, 1000)
    }

    private fun registerListeners() {
        // Gives the pin field a context menu whose only action is the paste handled in
        // onContextItemSelected.
        registerForContextMenu(otpPinView.editText)
        closeButton.setOnClickListener(this)
        resendOTPTextView.setOnClickListener(this)
        restartTextView.setOnClickListener(this)
        // Submit hides the keyboard, clears any earlier pin error and checks the network. It then
        // shows loading and calls the verify method that matches the flow, but only when the
        // presenter accepts the username and pin.
        submitButton.setButtonOnClickListener { view ->
            GarriVikUtils.hideKeyboard(submitButton)
            otpPinView.clearError()
            if (NetworkUtils.isNetworkConnected()) {
                submitButton.onStartLoading()
                if (presenter?.validateData(username, otpPinView.pin) == true) {
                    when {
                        // Sign-up and unverified-user both call verifyUser with the username,
                        // forgot password uses verifyUserOTP, and spot sign-up sends the spot id
                        // instead of a username.
                        FLOW_FROM_SIGN_UP == flowType -> {
                            presenter?.verifyUser(username, otpPinView.pin)
                        }

                        FLOW_FROM_FORGOT_PW == flowType -> {
                            presenter?.verifyUserOTP(username, otpPinView.pin)
                        }

                        FLOW_FROM_USER_NOT_VERIFIED == flowType -> {
                            presenter?.verifyUser(username, otpPinView.pin)
                        }

                        FLOW_FROM_SPOT_SIGN_UP == flowType -> {
                            presenter?.verifyChannelUser(spot?._id, otpPinView.pin)
                        }

                        else -> {
                            submitButton.onStopLoading()
                        }
                    }
                }
            } else {
                Toast.makeText(
                        context,
                        context?.getString(R.string.no_internet_conn),
                        Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Fills the header and identifier texts and decides whether the restart option is shown for
     * the current flow.
     */
    private fun setData() {
        headerTitle.text = getString(R.string.verify_title)
        val appendText = String.format(
            getString(R.string.verify_sub_title),
            if (GarriVikUtils.isMailValid(username)) "email" else "mobile number")
        headerSubTitle.text = appendText
        // Shows the display text when given, otherwise the raw username, otherwise an empty
        // string.
        numberTextView.text = usernameText ?: username ?: ""
        when (flowType) {
            FLOW_FROM_SIGN_UP -> {
                mBinding.differentPhoneNumberTextView.text =
                    String.format(getString(R.string.try_with_different_phone_number), "mobile number")
                restartTextGroup.visibility = View.VISIBLE
            }

            FLOW_FROM_FORGOT_PW -> {
                restartTextGroup.visibility = View.GONE
            }

            // The wording follows the spot's registration mode; any other mode keeps the layout's
            // text. The restart group is shown only when the spot is non-null, because it is set
            // inside spot?.run.
            FLOW_FROM_SPOT_SIGN_UP -> {
                spot?.run {
                    if (("EMAIL" == registration)) {
                        mBinding.differentPhoneNumberTextView.text = String.format(getString(R.string.try_with_different_phone_number), "email")
                    } else if (("MOBILE" == registration)) {
                        mBinding.differentPhoneNumberTextView.text = String.format(getString(R.string.try_with_different_phone_number), "mobile number")
                    } else if (("EMAIL_MOBILE" == registration)) {
                        mBinding.differentPhoneNumberTextView.text = String.format(getString(R.string.try_with_different_phone_number), "email / mobile number")
                    }
                    restartTextGroup.visibility = View.VISIBLE
                }
            }

            else -> {
                restartTextGroup.visibility = View.GONE
            }
        }

        if (FLOW_FROM_SPOT_SIGN_UP == flowType) {
            mBinding.header.tvHeaderName.visibility = View.VISIBLE
            spot?.let {
                mBinding.header.tvHeaderName.text = it.name
                // Any approval value other than "AUTO" swaps the title for the registration
                // message.
                if (!ObjectHelper.isSame(spot?.approval, "AUTO")) {
                    headerTitle.text = getString(R.string.msg_registration_approved)
                }
            }
        }
    }

    /**
     * Passes the fragment's root view, so it must run after the view exists, as it does from
     * onViewCreated.
     */
    private fun setTheme() {
        context?.let {
            GenericNativeSpotTheme.getInstance(it).verificationTheme(view)
        }
    }

    /**
     * Undoes registerListeners and also removes a countdown tick that is still posted, so the tick
     * cannot touch views after they are destroyed.
     */
    private fun unregisterListeners() {
        unregisterForContextMenu(otpPinView.editText)
        closeButton.setOnClickListener(null)
        resendOTPTextView.setOnClickListener(null)
        restartTextView.setOnClickListener(null)
        submitButton.setButtonOnClickListener(null)
        runnable?.let {
            handler?.removeCallbacks(it)
        }
    }

    /**
     * Used by both the close button and the system back press. Spot sign-up with a signed-in user
     * returns to the channel list, spot sign-up without a token returns to onboarding with
     * loadFragment, and every other flow replaces the screen with onboarding.
     */
    fun handleBackPress() {
        if (FLOW_FROM_SPOT_SIGN_UP == flowType) {
            if (PreferenceManager.getAppToken() != null && PreferenceManager.getAppToken().isNotEmpty()) {
                loadChannelListPage()
            } else {
                activity?.let {
                    FragmentUtils.getInstance().loadFragment(it, NativeOnBoardingFragment::class.java, null, false)
                }
            }
        } else {
            activity?.let {
                FragmentUtils.getInstance().loadFragmentWithTagForReplace(requireActivity(), NativeOnBoardingFragment::class.java, null, false)
            }
        }
    }

    /**
     * This and the other contract callbacks wrap their work in runOnUIThread, so view changes
     * happen on the main thread whatever thread the call arrives on.
     */
    override fun invalidOTP() {
        runOnUIThread {
            submitButton.onStopLoading()
            otpPinView.showError()
            Toast.makeText(activity, getString(R.string.invalid_otp), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Adds the create-spot screen marked as a new user after a successful check in flows that lead
     * there.
     */
    override fun launchCreateSpotScreen() {
        runOnUIThread {
            submitButton.onStopLoading()
            val bundle = Bundle().apply {
                putBoolean("IS_NEW_USER", true)
            }
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, NativeCreateSpotFragment::class.java, bundle, true, true)
        }
    }

    /**
     * Marks the spot VERIFIED and saves it before any navigation. The cached spot list is
     * refreshed on a background thread at the spot's existing position, while the UI step runs on
     * the main thread.
     */
    override fun loadChannelHomePage() {
        spot?.userStatus = "VERIFIED"
        spot?.save()
        runOnBackgroundThread {
            GarriVikUtils.updateChannelListOnSamePosition(
                SpotUtil.getInstance().spots,
                spot
            )
        }
        runOnUIThread {
            submitButton.onStopLoading()
            // New users go to the thumb sign-in page. Others go to the spot home when the spot has
            // no custom field details, or to profile completion so those fields can be filled.
            if (isNewUser) {
                loadThumbsignInPage(spot)
            } else {
                val bundle = Bundle().apply {
                    spot.let {
                        putParcelable("current_channel", it)
                    }
                }
                activity?.run {
                    if (ObjectHelper.isEmpty(spot?.customFieldDetails)) {
                        FragmentUtils.getInstance().loadSpotHome(activity, bundle, false)
                    } else {
                        FragmentUtils.getInstance().loadFragment(activity, CompleteProfileFragment::class.java, bundle, false)
                    }
                }
            }
        }
    }

    override fun loadChannelList() {
        runOnUIThread {
            loadChannelListPage()
        }
    }

    /**
     * Passes the current app token, the username and the last accessed spot to the create-pin
     * screen, then clears the stored token.
     */
    override fun loadCreatePinScreen() {
        runOnUIThread {
            with(submitButton) {
                onStopLoading()
            }
            val bundle = Bundle().apply {
                putString("BUNDLE_APP_TOKEN", PreferenceManager.getAppToken())
                putString(BUNDLE_USERNAME, username)
                putParcelable("BUNDLE_SELECTED_USER_CHANNEL", SpotUtil.getInstance().lastAccessedSpot)
            }
            FragmentUtils.getInstance().loadFragmentWithTagForReplace(
                activity,
                NativeCreatePinFragment::class.java,
                bundle,
                false
            )
            // Must stay after the bundle is built; the token is read into the bundle first, so
            // after this it survives only in the bundle.
            PreferenceManager.saveAppToken("")
        }
    }

    override fun onChannelVerificationFailed(message: String) {
        runOnUIThread {
            submitButton.onStopLoading()
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.close_button_layout -> {
                runOnUIThread {
                    GarriVikUtils.hideKeyboard(submitButton)
                    handleBackPress()
                }
            }

            // The restart click runs directly, while close and resend are posted through
            // runOnUIThread.
            R.id.restart_text_view -> {
                GarriVikUtils.hideKeyboard(submitButton)
                handleRegisterAgain()
            }

            // Swaps the resend label for a progress bar before the request. The success callbacks
            // restart the countdown, which hides the bar again, and the failure callbacks restore
            // the label so the user can retry.
            R.id.resend_otp_text_view -> {
                runOnUIThread {
                    GarriVikUtils.hideKeyboard(submitButton)
                    if (NetworkUtils.isNetworkConnected()) {
                        resendProgressBar.visibility = View.VISIBLE
                        resendOTPTextView.visibility = View.GONE
                        if (flowType != null) {
                            when (flowType) {
                                FLOW_FROM_SIGN_UP -> {
                                    presenter?.resendVerificationLink(username)
                                }

                                FLOW_FROM_FORGOT_PW -> {
                                    // Forgot password asks for a login OTP instead of a
                                    // verification link, and spot sign-up resends by spot id.
                                    presenter?.requestOtpForLogin(username)
                                }

                                FLOW_FROM_USER_NOT_VERIFIED -> {
                                    presenter?.resendVerificationLink(username)
                                }

                                FLOW_FROM_SPOT_SIGN_UP -> {
                                    presenter?.resendSpotVerificationLink(spot?._id)
                                }
                            }
                        }
                    } else {
                        Toast.makeText(context, context?.getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    /**
     * Does not check which menu item was chosen. Any selection pastes the text of the first
     * clipboard item into the pin view. An empty clipboard, or a first item without text such as
     * a link or image, leaves the pin unchanged.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        context?.let {
            val clipboard =
                it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

            clipboard?.let {
                // itemCount is checked after the null test on primaryClip, so the !! applies only
                // to a clip just seen as non-null.
                if (clipboard.primaryClip != null && clipboard.primaryClip?.itemCount!! > 0
                    && clipboard.primaryClip?.getItemAt(0)?.text != null
                ) {
                    otpPinView.setPin(
                        clipboard.primaryClip?.getItemAt(0)?.text.toString()
                    )
                }
            }
        }
        // Returns the superclass result rather than claiming the selection as handled.
        return super.onContextItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters because initPresenter reads flowType and spot set by initBundle.
        initBundle()
        initPresenter()
    }

    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // Uses the clicked view's id as the item id; onContextItemSelected does not check it.
        menu.add(Menu.NONE, v.id, Menu.NONE, "Paste")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must exist before onViewCreated, because setData reads views through it.
        mBinding = FragmentVerificationBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroy() {
        // Balances the registerEventBus made in onViewCreated; the references are then dropped so
        // the runnable, handler and presenter are not kept.
        presenter?.unRegisterEventBus()
        runnable = null
        handler = null
        presenter = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Listeners and the countdown go with the view, and the presenter is detached;
        // onViewCreated attaches it again if the view is recreated.
        unregisterListeners()
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onEmptyUsername() {
        runOnUIThread {
            submitButton.onStopLoading()
            Toast.makeText(activity, getString(R.string.username_not_available), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFragmentBackPressed(): Boolean {
        // Always reports the back press as handled after routing it through handleBackPress.
        handleBackPress()
        return true
    }

    /**
     * Restores the resend label without restarting the countdown, so resend can be tapped again at
     * once.
     */
    override fun onResendVerificationLinkFailed() {
        runOnUIThread {
            resendProgressBar.visibility = View.GONE
            resendOTPTextView.visibility = View.VISIBLE
            Toast.makeText(context, getString(R.string.verification_link_resend_failed), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A successful resend restarts the full three-minute countdown from the current time.
     */
    override fun onResendVerificationLinkSuccess() {
        runOnUIThread {
            logPendingTime()
            Toast.makeText(context, getString(R.string.verification_link_resend_succesfull), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same recovery as a failed link resend, but shows the error message supplied by the
     * presenter.
     */
    override fun onResetPasswordLinkFailed(errorMessage: String) {
        runOnUIThread {
            resendProgressBar.visibility = View.GONE
            resendOTPTextView.visibility = View.VISIBLE
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResetPasswordLinkSuccess() {
        runOnUIThread {
            logPendingTime()
            Toast.makeText(context, getString(R.string.verification_link_resend_succesfull), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onUserVerificationFailed(message: String) {
        runOnUIThread {
            submitButton.onStopLoading()
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter is attached and subscribed before the views are bound.
        presenter?.attachView(this)
        presenter?.registerEventBus()

        header = view.findViewById(R.id.header)
        headerTitle = view.findViewById(R.id.header_title)
        headerSubTitle = view.findViewById(R.id.header_sub_title)
        closeButton = view.findViewById(R.id.close_button_layout)
        numberTextView = view.findViewById(R.id.number_text_view)
        otpHintTextView = view.findViewById(R.id.otp_hint_text_view)
        otpPinView = view.findViewById(R.id.otp_pin_view)
        submitButton = view.findViewById(R.id.submit_button)
        resendOTPTextView = view.findViewById(R.id.resend_otp_text_view)
        resendProgressBar = view.findViewById(R.id.resend_progress_bar)
        restartTextView = view.findViewById(R.id.restart_text_view)
        restartTextGroup = view.findViewById(R.id.restart_text_group)
        // These calls must follow the findViewById block, since each one reads lateinit views that
        // would otherwise throw UninitializedPropertyAccessException.
        setTheme()
        registerListeners()
        setData()
        logPendingTime()
    }

    /**
     * Hands work to the shared background runner as a heavyweight task; loadChannelHomePage uses
     * it to refresh the spot list off the main thread.
     */
    fun runOnBackgroundThread(runnable: Runnable) {
        GarriVikBackgroundThread.runHeavyWeightTask(runnable)
    }

}
