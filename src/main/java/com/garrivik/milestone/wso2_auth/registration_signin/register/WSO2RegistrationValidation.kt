/*
 * Runs the screen where a user enters a verification code for a spot's registration. It then goes
 * on to the spot home, the password step or an exit page. onCreateView reads the approval type,
 * and onViewCreated reads the spot, attaches the presenter, themes the view, wires listeners and
 * fills the text. Submit sends the typed code to the presenter, which answers through the View
 * callbacks below, each run on the UI thread. onDestroyView clears the listeners and detaches the
 * presenter, but keeps it for the next view.
 */
package com.garrivik.milestone.wso2_auth.registration_signin.register

import android.graphics.Bitmap
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target
import com.google.android.material.button.MaterialButton
import com.garrivik.R
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserUtil
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.listener.ClearErrorTextWatcher
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericWSO2SpotTheme
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.wso2_auth.registration_signin.signin.signin_email_or_mobile.WSO2SignInNewUserFragment
import com.garrivik.milestone.wso2_auth.registration_signin.usercredentials.WSO2CreatePasswordFragment
import com.garrivik.milestone.wso2_auth.verification.WSO2RegistrationVerificationPresenter
import com.garrivik.milestone.wso2_auth.verification.WSO2RegistrationVerificationPresenterContract

/**
 * WSO2 verification.
 */
class WSO2RegistrationValidation : BaseFragment(), WSO2RegistrationVerificationPresenterContract.View,
        View.OnKeyListener {

    /**
     * Read from the "current_channel" argument in onViewCreated; while null, submit and resend
     * only log a warning.
     */
    private var spot: Spot? = null

    /**
     * Read from the "approval_type" argument in onCreateView; only a match with "AUTO" hides the
     * approval views in setData, and null or any other value shows them.
     */
    private var approvalType: String? = null

    private lateinit var ivClose: ImageView
    private lateinit var ivSpotLogo: ImageView
    private lateinit var tvSpotName: SCTextView
    private lateinit var tvLinkSentMsg: SCTextView
    private lateinit var tvLinkSentTo: SCTextView
    private lateinit var tilVerificationCode: SCTextInputLayout
    private lateinit var tietVerificationCode: SCTextInputEditText
    private lateinit var btnSubmit: LoadingButton
    private lateinit var tvLinkNotReceived: SCTextView
    private lateinit var tvRegisterAgain: SCTextView
    private lateinit var btnResend: MaterialButton
    /**
     * Nullable because it is created only in setupListeners; removeListeners hands it back to
     * removeTextChangedListener.
     */
    private var verificationWatcher: ClearErrorTextWatcher? = null

    private lateinit var tvVerify: SCTextView
    private lateinit var tvApproved: SCTextView
    private lateinit var viewBg: View

    /**
     * Reused by initPresenter when already set, so a recreated view of the same fragment gets the
     * same presenter attached again.
     */
    private var presenter: WSO2RegistrationVerificationPresenter? = null
    /**
     * email and mobile are filled by setData from the spot, then the saved registration detail,
     * then the logged-in username, each source tried only while both are still empty.
     */
    private var email: String? = null
    private var mobile: String? = null

    /**
     * User wants to close registration.
     */
    private fun closeRegistration() {
        // Each known route string picks a page; any other value, including null, falls through to
        // the app-token check below.
        when (GarriVikUtils.getRegistrationVerificationUiNavigation()) {
            "sign_in_new" -> {
                //new user sign in
                loadNewUserSigninPage()
            }
            "spots_list" -> {
                //spot list
                loadChannelListPage()
            }
            "sign_in" -> {
                //sign in
                loadSignInPage()
            }
            else -> {
                when {
                    // A token that is null or empty, such as "", sends the user to the new-user
                    // sign-in page; otherwise the spot list opens.
                    PreferenceManager.getAppToken() != null && PreferenceManager.getAppToken().isNotEmpty() -> {
                        loadChannelListPage()
                    }
                    else -> {
                        loadNewUserSigninPage()
                    }
                }
            }
        }

    }

    /**
     * Init presenter.
     */
    private fun initPresenter() {
        // The spot passed here is the one onViewCreated set just before this call.
        presenter = when (presenter) {
            null -> WSO2RegistrationVerificationPresenter(spot)
            else -> presenter
        }
        // Attached on every view creation; paired with detachView in onDestroyView.
        presenter?.attachView(this)
    }

    /**
     * Init UI elements.
     *
     * @param view Parent view
     */
    private fun initViews(view: View) {
        // Must run before setupListeners and setData, because reading a lateinit view before it is
        // assigned throws UninitializedPropertyAccessException.
        ivClose = view.findViewById(R.id.iv_close)
        ivSpotLogo = view.findViewById(R.id.iv_spot_logo)
        tvSpotName = view.findViewById(R.id.tv_spot_name)
        tvLinkSentMsg = view.findViewById(R.id.tv_link_sent_msg)
        tvLinkSentTo = view.findViewById(R.id.tv_link_sent_to)
        tilVerificationCode = view.findViewById(R.id.til_verification_code)
        tietVerificationCode = view.findViewById(R.id.tiet_verification_code)
        btnSubmit = view.findViewById(R.id.btn_submit)
        tvLinkNotReceived = view.findViewById(R.id.tv_link_not_received)
        tvRegisterAgain = view.findViewById(R.id.register_again)
        btnResend = view.findViewById(R.id.btn_resend)

        tvVerify = view.findViewById(R.id.tv_verify)
        tvApproved = view.findViewById(R.id.tv_approved_msg)
        viewBg = view.findViewById(R.id.view_bg)
    }

    /**
     * Load spots list page
     */
    private fun loadChannelListPage() {
        // activity is null once the fragment is detached; the cast throws ClassCastException if
        // the host is not a BaseActivity.
        if (null != activity) {
            (activity as BaseActivity).loadChannelList()
        }
    }

    /**
     * Load new user signin page
     */
    private fun loadNewUserSigninPage() {
        if (null != activity) {
            FragmentUtils.getInstance().loadFragment(activity as BaseActivity, WSO2SignInNewUserFragment::class.java, null, false)
        }
    }

    /**
     * Load register page for current spot.
     *
     * @param spot Current spot
     */
    private fun loadRegistrationPage(spot: Spot?) {
        val bundle = Bundle()
        // Built before the activity check; a null spot is stored as a null parcelable, and the
        // detail lookup then receives a null id.
        bundle.putParcelable("current_channel", spot)
        bundle.putParcelable("extra_user_details", UserUtil.getInstance().getUserRegisterDetail(spot?._id))
        if (null != activity) {
            FragmentUtils.getInstance().loadFragmentWithTagForReplace(activity as BaseActivity, WSO2SpotRegistrationFragment::class.java, bundle, false)
        }
    }

    /**
     * Load signin page.
     */
    private fun loadSignInPage() {
        if (null != activity) {
            FragmentUtils.getInstance().loadFragment(activity as BaseActivity, WSO2SignInNewUserFragment::class.java, null, false)
        }
    }

    /**
     * Remove listeners.
     */
    private fun removeListeners() {
        // Runs from onDestroyView so the views stop holding lambdas that capture this fragment.
        ivClose.setOnClickListener(null)
        btnSubmit.setButtonOnClickListener(null)
        btnResend.setOnClickListener(null)
        tvRegisterAgain.setOnClickListener(null)
        tietVerificationCode.removeTextChangedListener(verificationWatcher)
    }

    /**
     * Set data on UI views.
     */
    private fun setData() {
        // First source for the contact values: the spot itself.
        email = spot?.getUserEmail()
        mobile = spot?.getUserMobile()

        when {
            // Auto-approved registrations hide the approval notice, verify label and its
            // background and show only the link-sent message; every other type shows all three.
            ObjectHelper.isSame(approvalType, "AUTO") -> {
                tvApproved.visibility = View.GONE
                tvVerify.visibility = View.GONE
                viewBg.visibility = View.GONE
                tvLinkSentMsg.text = getString(R.string.verification_link_sent_to)
            }
            else -> {
                tvLinkSentMsg.text = getString(R.string.verification_msg)
                tvApproved.visibility = View.VISIBLE
                tvVerify.visibility = View.VISIBLE
                viewBg.visibility = View.VISIBLE
            }
        }

        // Second source, used only when the spot gave neither an email nor a mobile.
        if (ObjectHelper.isEmpty(email) && ObjectHelper.isEmpty(mobile)) {
            val userRegisterDetail = UserUtil.getInstance().getUserRegisterDetail(spot?._id)
            if (userRegisterDetail != null) {
                email = userRegisterDetail.email
                mobile = userRegisterDetail.mobileNo
            }
        }
        spot?.apply {
            tvSpotName.text = getName()
            // An empty logo leaves the image view as it is; otherwise a placeholder is shown while
            // the logo loads.
            if (!ObjectHelper.isEmpty(getLogo())) {
                val logo = getLogo()
                GlideUtils.loadImage(logo, R.drawable.ic_spot_placeholder, object : GlideListener<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>,
                                                 dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                        // Removes any color filter left on the view, so the bitmap shows in its
                        // own colors; the bitmap is set by hand here and true reports the event as
                        // handled.
                        ivSpotLogo.clearColorFilter()
                        ivSpotLogo.setImageBitmap(resource)
                        return true
                    }
                }, ivSpotLogo)
            }
        }
        // Email wins over mobile: with both present only the email is shown, and with neither the
        // text stays unchanged until the fallback below.
        if (!ObjectHelper.isEmpty(email)) {
            tvLinkSentTo.text = email
        } else if (!ObjectHelper.isEmpty(mobile)) {
            tvLinkSentTo.text = mobile
        }

        // Third source: a username that passes isMailValid becomes the email, any other becomes
        // the mobile, and the raw username is shown either way.
        if (ObjectHelper.isEmpty(email) && ObjectHelper.isEmpty(mobile)) {
            val userInfo = UserUtil.getInstance().getUserInfo()
            if (userInfo != null) {
                val username = userInfo.username
                if (GarriVikUtils.isMailValid(username)) {
                    email = username
                } else {
                    mobile = username
                }
                tvLinkSentTo.text = username
            }
        }
    }

    /**
     * Setup listeners.
     */
    private fun setupListeners() {
        ivClose.setOnClickListener {
            closeRegistration()
        }
        btnSubmit.setButtonOnClickListener {
            // Offline, no request is made, the loading state is cleared and a toast explains why.
            if (!NetworkUtils.isNetworkConnected()) {
                btnSubmit.onStopLoading()
                Toast.makeText(context, context?.getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show()
            } else {
                btnSubmit.onStartLoading()
                GarriVikUtils.hideKeyboard(tietVerificationCode)
                if (spot != null) {
                    // spot is a mutable property, so it is not smart-cast after the null check and
                    // needs !!; the presenter's callbacks end the loading state.
                    presenter?.doChannelVerify(spot!!._id, ObjectHelper.getText(tietVerificationCode), spot?.getTenantDomain())
                } else {
                    btnSubmit.onStopLoading()
                    SCLogsManager.getSCLogger().logWarn("Spot details not available")
                }
            }
        }
        btnResend.setOnClickListener {
            if (spot != null) {
                // Resend does not start the loading state, while onReVerificationCodeSent and
                // onReVerificationError stop it anyway.
                presenter?.resendVerificationCode(spot!!._id)
            } else {
                SCLogsManager.getSCLogger().logWarn("Spot details not available")
            }
        }
        tvRegisterAgain.setOnClickListener {
            loadRegistrationPage(spot)
        }
        // Dims the text to 30% opacity while pressed and restores it on release or cancel;
        // returning false leaves the click for the listener above.
        tvRegisterAgain.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                // Action is pressed
                tvRegisterAgain.alpha = .3f
            } else if (motionEvent.action == MotionEvent.ACTION_UP
                    || motionEvent.action == MotionEvent.ACTION_CANCEL) {
                // Action is released
                tvRegisterAgain.alpha = 1f
            }
            // Not consumed, so the click listener still fires
            false
        }
        // Assigning the array replaces any filters set earlier on the field; typed letters are
        // upper-cased as entered.
        tietVerificationCode.filters = arrayOf(InputFilter.AllCaps())
        // The watcher is bound to the input layout whose error text the callbacks set.
        verificationWatcher = ClearErrorTextWatcher(tilVerificationCode)
        tietVerificationCode.addTextChangedListener(verificationWatcher)

        // The root view must be focusable in touch mode and hold focus to receive key events,
        // which onKey uses for the back key.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        requireView().setOnKeyListener(this)
    }

    override fun getPresenter(): WSO2RegistrationVerificationPresenterContract.Presenter? {
        return presenter
    }

    override fun loadChannelHomePage() {
        // Presenter callbacks may arrive off the main thread, so all view and fragment work is
        // posted through runOnUIThread.
        runOnUIThread(Runnable {
            val bundle = Bundle()
            bundle.putParcelable("current_channel", spot)
            if (null != activity) {
                FragmentUtils.getInstance().loadSpotHome(activity as BaseActivity, bundle, false)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Read here so it is already set when onViewCreated calls setData.
        approvalType = arguments?.getString("approval_type")
        return inflater.inflate(R.layout.fragment_reg_verification_wso2, container, false)
    }

    override fun onDestroyView() {
        removeListeners()
        // Detached before super so the presenter stops calling this view; the instance stays in
        // the field for reuse.
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onEmptyVerificationCode() {
        runOnUIThread(Runnable {
            btnSubmit.onStopLoading()
            // Fixed English text, unlike the string resources used elsewhere.
            tilVerificationCode.error = "Enter Verification Code"
        })
    }

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Reacting only to ACTION_UP runs closeRegistration once per back press instead of on both
        // down and up; returning true consumes the event, so the default back handling does not
        // also run.
        if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            closeRegistration()
            return true
        }
        return false
    }

    override fun onReVerificationCodeSent() {
        runOnUIThread(Runnable {
            btnSubmit.onStopLoading()
            // The toast text is the string resource followed by " your username".
            Toast.makeText(activity, getString(R.string.verification_link_sent_to) + " your username",
                    Toast.LENGTH_SHORT).show()
        })
    }

    override fun onReVerificationError(message: String) {
        runOnUIThread(Runnable {
            btnSubmit.onStopLoading()
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        })
    }

    override fun onVerificationError(errMsg: String) {
        runOnUIThread(Runnable {
            btnSubmit.onStopLoading()
            tilVerificationCode.error = errMsg
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            // Must be set before initPresenter, which passes it to the presenter's constructor.
            spot = getParcelable("current_channel")
        }
        initPresenter()
        if (spot != null) {
            // The spot theme is set before regValidationTheme styles the views below.
            AppTheme.getInstance(activity).setCurrentSpotTheme(spot?.getPreferences()?.get_theme())
        }
        // Order matters: views are bound before theming, listeners and setData, all of which use
        // the lateinit views.
        val rootView = getView()
        if (rootView != null) {
            setupActionBar()
            initViews(rootView)
            GenericWSO2SpotTheme.getInstance(activity).regValidationTheme(rootView)
            setupListeners()
            setData()
        }
    }

    override fun usernameOrPasswordNotSet(usernameNotExist: Boolean, passwordNotExist: Boolean, username: String?) {
        // The bundle is built on the calling thread; only the navigation runs on the UI thread,
        // and "from_verification" marks where the password screen was opened from.
        val bundle = Bundle()
        bundle.putString("extra_from", "from_verification")
        bundle.putString("extra_username", username)
        bundle.putParcelable("current_channel", spot)
        runOnUIThread(Runnable {
            if (null != activity) {
                FragmentUtils.getInstance().loadFragmentWithTagForReplace(activity
                        as BaseActivity, WSO2CreatePasswordFragment::class.java, bundle, false)
            }
        })
    }
}
