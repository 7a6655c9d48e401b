/*
 * Runs the verification step after native registration to a spot. It reads the spot and approval
 * type from the arguments, styles the screen with the spot theme, and sends the typed code or a
 * resend request to NativeRegistrationVerificationPresenter; results come back through the View
 * contract methods, which post their UI work to the UI thread. onViewCreated must read the spot
 * before creating the presenter and must bind the views before listeners and data are set;
 * onDestroyView undoes the listeners and detaches the presenter. Closing the screen, whether by
 * the close icon or the back key, goes to sign-in, onboarding or the spot list, while a verified
 * user goes to the spot home or to profile completion.
 */
package com.garrivik.milestone.native_auth.registration_signin.register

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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target
import com.google.android.material.button.MaterialButton
import com.garrivik.R
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.complete.profile.CompleteProfileFragment
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserUtil
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.listener.ClearErrorTextWatcher
import com.garrivik.milestone.native_auth.createspot.fragments.NativeOnBoardingFragment
import com.garrivik.milestone.native_auth.createspot.fragments.NativeSignInFragment
import com.garrivik.milestone.native_auth.verification.NativeRegistrationVerificationPresenter
import com.garrivik.milestone.native_auth.verification.NativeRegistrationVerificationPresenterContract
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericNativeSpotTheme
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.RoundedCornerImageView
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView

/**
 * Implements View.OnKeyListener so that the root view, made focusable in setupListeners, can
 * handle the back key itself.
 */
class NativeRegistrationValidation : BaseFragment(),
    NativeRegistrationVerificationPresenterContract.View, View.OnKeyListener {
    private lateinit var fragmentUtils: FragmentUtils
    private lateinit var ivClose: ImageView
    private lateinit var ivSpotLogo: RoundedCornerImageView
    private lateinit var tvSpotName: SCTextView
    private lateinit var tvLinkSentTo: SCTextView
    private lateinit var tilVerificationCode: SCTextInputLayout
    /**
     * Kept in a field so that removeListeners can remove the same watcher instance that
     * setupListeners added.
     */
    private var verificationWatcher: ClearErrorTextWatcher? = null
    private lateinit var tietVerificationCode: SCTextInputEditText
    private lateinit var btnSubmit: LoadingButton
    /**
     * Created once in initPresenter and reused if the view is created again; it is detached in
     * onDestroyView but not cleared.
     */
    private var presenter: NativeRegistrationVerificationPresenter? = null
    private var spot: Spot? = null
    private lateinit var tvRegisterAgain: SCTextView
    /**
     * Both start null and are resolved in setData from the spot, then from the saved register
     * detail, then from the logged-in username; they decide what tvLinkSentTo shows.
     */
    private var email: String? = null
    private var mobile: String? = null
    private lateinit var btnResend: MaterialButton
    private lateinit var tvApproved: SCTextView
    private lateinit var tvVerify: SCTextView
    private lateinit var backgrnd: ConstraintLayout
    /**
     * Read in onCreateView from the "approval_type" argument; only "AUTO" selects the link-sent
     * layout, and any other value, null included, selects the approval-pending layout.
     */
    private var approvalType: String? = null
    private lateinit var tvLinkSentMsg: SCTextView
    private lateinit var viewBg: View
    override fun getPresenter(): NativeRegistrationVerificationPresenterContract.Presenter? {
        return presenter
    }

    /**
     * The spot must be read before initPresenter because the presenter is built with it, and the
     * spot theme is set before the views are bound and themed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentUtils = FragmentUtils.getInstance()
        if (arguments != null) {
            spot = arguments!!.getParcelable("current_channel")
        }
        initPresenter()
        if (spot != null) {
            AppTheme.getInstance(context).setCurrentSpotTheme(spot!!.preferences!!._theme)
        }
        val rootView = getView()
        // initViews runs first because setupListeners and setData use the lateinit views it
        // assigns.
        if (rootView != null) {
            setupActionBar()
            initViews(rootView)
            GenericNativeSpotTheme.getInstance(activity).regValidationTheme(rootView)
            setupListeners()
            setData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        approvalType = arguments?.getString("approval_type")
        val rootView = inflater.inflate(
            R.layout.fragment_reg_verification_native,
            container,
            false
        )
        return rootView
    }

    /**
     * Passes the spot under "current_channel"; nothing happens if the fragment is no longer
     * attached to an activity.
     */
    override fun loadChannelHomePage() {
        runOnUIThread(Runnable {
            val bundle = Bundle()
            bundle.putParcelable("current_channel", spot)
            if (activity != null) {
                // spots without custom fields go straight home, others complete the profile first
                if (ObjectHelper.isEmpty(spot?.customFieldDetails)) {
                    fragmentUtils.loadSpotHome(activity, bundle, false)
                } else {
                    fragmentUtils.loadFragment(
                        activity,
                        CompleteProfileFragment::class.java,
                        bundle,
                        false
                    )
                }
            }
        })
    }

    /**
     * Listeners are removed while the views still exist, then the presenter is detached, and only
     * then is super called.
     */
    override fun onDestroyView() {
        removeListeners()
        if (presenter != null) {
            presenter!!.detachView()
        }
        super.onDestroyView()
    }

    /**
     * Only the release of the back key is handled, so the matching ACTION_DOWN returns false;
     * returning true on ACTION_UP stops the event from going further.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_UP
            && keyCode == KeyEvent.KEYCODE_BACK
        ) {
            closeRegistration()
            return true
        }
        return false
    }

    /**
     * Hands both empty flags, the username and the spot to FragmentUtils, which loads the username
     * and password screen.
     */
    override fun usernameOrPasswordNotSet(
        isUsernameEmpty: Boolean,
        isPasswordEmpty: Boolean,
        username: String?
    ) {
        runOnUIThread(Runnable {
            if (activity != null) {
                fragmentUtils.loadUsernamePasswordFragment(
                    isUsernameEmpty,
                    isPasswordEmpty,
                    username,
                    activity,
                    spot
                )
            }
        })
    }

    /**
     * Stops the submit button's spinner that the submit click started, then shows the error on the
     * input layout, where the ClearErrorTextWatcher is attached.
     */
    override fun onEmptyVerificationCode() {
        runOnUIThread(Runnable {
            if (btnSubmit != null) {
                btnSubmit!!.onStopLoading()
            }
            tilVerificationCode!!.error = "Enter Verification Code"
        })
    }

    override fun onVerificationError(errMsg: String) {
        runOnUIThread(Runnable {
            if (btnSubmit != null) {
                btnSubmit!!.onStopLoading()
            }
            tilVerificationCode!!.error = errMsg
        })
    }

    /**
     * The toast names no address: it is the verification_link_sent_to string followed by " your
     * username", even when an email or mobile is known.
     */
    override fun onReVerificationCodeSent() {
        runOnUIThread(Runnable {
            if (btnSubmit != null) {
                btnSubmit!!.onStopLoading()
            }
            Toast.makeText(
                activity,
                getString(R.string.verification_link_sent_to) + " " + "your username",
                Toast.LENGTH_SHORT
            ).show()
        })
    }

    override fun onReVerificationError(message: String) {
        runOnUIThread(Runnable {
            if (btnSubmit != null) {
                btnSubmit!!.onStopLoading()
            }
            Toast.makeText(
                activity,
                message,
                Toast.LENGTH_SHORT
            ).show()
        })
    }

    /**
     * Assigns every lateinit view used by the listeners and by setData from the
     * fragment_reg_verification_native layout.
     */
    private fun initViews(rootView: View) {
        ivClose = rootView.findViewById(R.id.iv_close)
        ivSpotLogo = rootView.findViewById(R.id.iv_spot_logo)
        tvSpotName = rootView.findViewById(R.id.tv_spot_name)
        tvLinkSentTo = rootView.findViewById(R.id.tv_link_sent_to)
        tilVerificationCode = rootView.findViewById(R.id.til_verification_code)
        tietVerificationCode = rootView.findViewById(R.id.tiet_verification_code)
        btnSubmit = rootView.findViewById(R.id.btn_submit)
        tvRegisterAgain = rootView.findViewById(R.id.register_again)
        btnResend = rootView.findViewById(R.id.btn_resend)
        tvLinkSentMsg = rootView.findViewById(R.id.tv_link_sent_msg)
        tvVerify = rootView.findViewById(R.id.tv_verify)
        tvApproved = rootView.findViewById(R.id.tv_approved_msg)
        backgrnd = rootView.findViewById(R.id.cl_back)
    }

    /**
     * Chooses the layout from approvalType, then resolves the contact in three steps: the spot's
     * userEmail and userMobile, then the register detail saved for the spot id, then the logged-in
     * user's username.
     */
    private fun setData() {
        email = spot?.userEmail
        mobile = spot?.userMobile
        if (ObjectHelper.isSame(approvalType, "AUTO")) {
            tvApproved.visibility = View.GONE
            tvVerify.visibility = View.GONE
            tvLinkSentMsg.text = getString(R.string.verification_link_sent_to)
            backgrnd.setBackgroundResource(0)
        } else {
            ConstraintSet().apply {
                clone(backgrnd)
                applyTo(backgrnd)
            }
            // A non-AUTO approval shows the verification background and the approval texts, and
            // hides the register-again link.
            backgrnd.setBackgroundResource(R.drawable.bg_verification)
            tvLinkSentMsg.text = getString(R.string.verification_msg)
            tvApproved.visibility = View.VISIBLE
            tvVerify.visibility = View.VISIBLE
            backgrnd.visibility = View.VISIBLE
            tvRegisterAgain.visibility = View.GONE
        }
        if (ObjectHelper.isEmpty(email) && ObjectHelper.isEmpty(
                mobile
            )
        ) {
            val registerDetail = UserUtil.getInstance().getUserRegisterDetail(spot?._id)
            if (registerDetail != null) {
                email = registerDetail.email
                mobile = registerDetail.mobileNo
            }
        }
        if (spot != null) {
            tvSpotName.text = spot!!.name
            if (!ObjectHelper.isEmpty(spot!!.logo)) {
                val url = spot!!.logo
                GlideUtils.loadImage(url, R.drawable.ic_spot_placeholder, object : GlideListener<Bitmap>() {
                    // Returning true tells Glide that the listener has handled the bitmap itself,
                    // so it clears the tint and sets the image directly.
                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                        ivSpotLogo.clearColorFilter()
                        ivSpotLogo.setImageBitmap(resource)
                        return true
                    }
                }, ivSpotLogo)
            }
        }
        // Email takes precedence: with both an email and a mobile present, only the email is
        // displayed.
        if (!ObjectHelper.isEmpty(email)) {
            tvLinkSentTo.text = email
        } else if (!ObjectHelper.isEmpty(mobile)) {
            tvLinkSentTo.text = mobile
        }
        // This runs after the display step above, so when both are still empty the username
        // replaces whatever tvLinkSentTo showed. It is stored as email when isMailValid accepts it
        // and as mobile otherwise, e.g. a name with an @ domain versus a digit-only number.
        if (ObjectHelper.isEmpty(email) && ObjectHelper.isEmpty(
                mobile
            )
        ) { // get username
            val userInfo = UserUtil.getInstance().userInfo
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

    private fun setupListeners() {
        ivClose!!.setOnClickListener { closeRegistration() }
        // The network check comes before onStartLoading, so an offline tap only shows a toast;
        // otherwise the keyboard is hidden and the spot id plus the field text go to
        // doChannelVerify.
        btnSubmit!!.setButtonOnClickListener {
            // validate and check field
            if (!NetworkUtils.isNetworkConnected()) {
                btnSubmit!!.onStopLoading()
                Toast.makeText(
                    context,
                    context?.getString(R.string.no_internet_conn),
                    Toast.LENGTH_LONG
                ).show()
                return@setButtonOnClickListener
            }
            btnSubmit!!.onStartLoading()
            // hide keyboard
            GarriVikUtils.hideKeyboard(tietVerificationCode)
            if (spot != null) {
                // The spinner keeps running until a presenter callback such as onVerificationError
                // or onEmptyVerificationCode stops it.
                presenter?.doChannelVerify(
                    spot!!._id,
                    ObjectHelper.getText(
                        tietVerificationCode
                    )
                )
            } else {
                // Without a spot nothing can be verified, so the spinner is stopped right away and
                // a warning is logged.
                btnSubmit!!.onStopLoading()
                SCLogsManager.getSCLogger().logWarn("Spot details not available")
            }
        }
        // A resend does not start the spinner; its results arrive through onReVerificationCodeSent
        // or onReVerificationError.
        btnResend!!.setOnClickListener {
            if (spot != null) {
                presenter?.resendVerificationCode(spot!!._id)
            } else {
                SCLogsManager.getSCLogger()!!.logWarn("Spot details not available")
            }
        }
        tvRegisterAgain!!.setOnClickListener { loadRegistrationPage(spot) }
        // Dims the link to 0.3 alpha on press and restores it on release or cancel; returning
        // false lets the click listener still fire.
        tvRegisterAgain!!.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                tvRegisterAgain.alpha = 0.3f
            } else if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
                tvRegisterAgain.alpha = 1f
            }
            false
        }
        // Assigning this one-element array replaces any filters the field had, so the typed code
        // is forced to upper case.
        val filterAllCaps = InputFilter.AllCaps()
        val editFilters = arrayOfNulls<InputFilter>(1)
        editFilters[0] = filterAllCaps
        tietVerificationCode!!.filters = editFilters
        verificationWatcher = ClearErrorTextWatcher(tilVerificationCode)
        tietVerificationCode.addTextChangedListener(verificationWatcher)
        // The root view has to be focusable and focused for onKey to receive the back key.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        requireView().setOnKeyListener(this)
    }

    /**
     * Clears the click listeners and the text watcher added in setupListeners, so they no longer
     * call into this fragment after its view is gone.
     */
    private fun removeListeners() {
        ivClose!!.setOnClickListener(null)
        btnSubmit!!.setButtonOnClickListener(null)
        btnResend!!.setOnClickListener(null)
        tvRegisterAgain!!.setOnClickListener(null)
        tietVerificationCode!!.removeTextChangedListener(verificationWatcher)
    }

    /**
     * The navigation setting from GarriVikUtils decides first: "sign_in_new" opens onboarding,
     * "spots_list" opens the spot list and "sign_in" opens NativeSignInFragment. Any other value
     * falls through to the check on the stored app token.
     */
    private fun closeRegistration() {
        val uiNavigation = GarriVikUtils.getRegistrationVerificationUiNavigation()
        when (uiNavigation) {
            "sign_in_new" -> {
                loadNewUserSigninPage()
                return
            }
            "spots_list" -> {
                loadChannelListPage()
                return
            }
            "sign_in" -> {
                FragmentUtils.getInstance().loadFragment(
                    activity,
                    NativeSignInFragment::class.java,
                    null,
                    false
                )
                return
            }
            else -> {
            }
        }
        // check user logged-in already or not
        if (PreferenceManager.getAppToken() != null && PreferenceManager.getAppToken().length > 0) {
            loadChannelListPage()
        } else {
            loadNewUserSigninPage()
        }
    }

    /**
     * attachView runs on every call so that a recreated view is attached again after onDestroyView
     * detached the earlier one.
     */
    private fun initPresenter() {
        if (presenter == null) {
            presenter = NativeRegistrationVerificationPresenter(spot)
        }
        presenter!!.attachView(this)
    }

    /**
     * Expects the host activity to be a BaseActivity, which loads the spot list.
     */
    private fun loadChannelListPage() {
        if (activity != null) {
            (activity as BaseActivity?)!!.loadChannelList()
        }
    }

    private fun loadNewUserSigninPage() {
        if (activity != null) {
            FragmentUtils.getInstance().loadFragment(
                activity,
                NativeOnBoardingFragment::class.java,
                null,
                false
            )
        }
    }

    /**
     * Passes the spot and the register detail saved for its id under "extra_user_details", so the
     * registration form can open with the earlier entries.
     */
    private fun loadRegistrationPage(spot: Spot?) {
        if (activity != null) {
            val args = Bundle()
            args.putParcelable("current_channel", spot)
            args.putParcelable(
                "extra_user_details",
                UserUtil.getInstance().getUserRegisterDetail(spot?._id)
            )
            fragmentUtils.loadFragmentWithTagForReplace(
                activity,
                NativeSpotRegistrationFragment::class.java,
                args,
                false
            )
        }
    }
}
