/*
 * Shows a sign-up form for one spot passed in the fragment arguments, and lets the user register
 * by email, by mobile number or by either, depending on the spot's registration setting; the form
 * is then sent as a group registration request through UserService. Setup runs in onViewCreated in
 * a fixed order: views are bound, listeners attached, the theme applied and the field mode chosen,
 * and then defaults, earlier user details and invitation link data are filled in, each later step
 * overwriting the earlier ones. Replies arrive as Otto bus events. A register event hands the form
 * fields to UserRegisterThread, which saves them and either fetches the user by token or loads the
 * spot. A user-by-token event routes to spot home or to the credentials screen, and a failure
 * event shows a dialog or a toast. The fragment stays subscribed to the bus from attach to detach
 * and forces the resize soft-input mode while it exists.
 */
package com.garrivik.milestone.wso2_auth.registration_signin.register

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target
import com.google.android.material.button.MaterialButton
import com.garrivik.R
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.data.DatabaseManager
import com.garrivik.milestone.core.deep_linking.BranchParamInfo
import com.garrivik.milestone.core.spot.SpotUtil
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.UserUtil
import com.garrivik.milestone.core.user.event.GroupeRegisterFailedEvent
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.core.user.models.UserRegister
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.OnUserByTokenEvent
import com.garrivik.milestone.events.socketio.OnUserRegisterEvent
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.home.util.SpotLoadingUtil
import com.garrivik.milestone.listener.ClearErrorTextWatcher
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericWSO2SpotTheme
import com.garrivik.milestone.utils.BaseConstants
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.MaterialSpinner
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.wso2_auth.dialogs.WSO2UsernameRegisteredDialog
import com.garrivik.milestone.wso2_auth.registration_signin.signin.signin_email_or_mobile.WSO2SignInNewUserFragment
import com.garrivik.milestone.wso2_auth.registration_signin.usercredentials.WSO2CreatePasswordFragment
import com.squareup.otto.Subscribe
import java.lang.ref.WeakReference

/**
 * Implements View.OnKeyListener so the root view, once it is focused in setupListeners, can send
 * the back key to closeRegistration.
 */
class WSO2SpotRegistrationFragment : BaseFragment(), View.OnKeyListener {
    /**
     * The lateinit views below are bound in initViews, which onViewCreated calls; reading one
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var ivSpotLogo: ImageView
    private lateinit var ivClose: ImageView
    private lateinit var tvSpotName: SCTextView
    private lateinit var tvDomainName: SCTextView
    private lateinit var tvSignUpWith: SCTextView
    /**
     * Root ConstraintLayout whose constraints enableMobileLogin, enableEmailLogin, setDomainUi and
     * initDataInviteUser rewrite at runtime by cloning, changing one connection and applying the
     * result again.
     */
    private lateinit var clRoot: ConstraintLayout

    // Name UI
    private lateinit var tilFirstName: SCTextInputLayout
    private lateinit var tietFirstName: SCTextInputEditText
    private lateinit var tilLastName: SCTextInputLayout
    private lateinit var tietLastName: SCTextInputEditText

    // Email_Mobile UI
    private lateinit var tilEmail: SCTextInputLayout
    private lateinit var tietEmail: SCTextInputEditText
    private lateinit var msEmailDomain: MaterialSpinner
    private lateinit var tilCountryCode: SCTextInputLayout
    private lateinit var tietCountryCode: SCTextInputEditText
    private lateinit var tilMobileNumber: SCTextInputLayout
    private lateinit var tietMobileNumber: SCTextInputEditText

    // Buttons
    private lateinit var tvMsgUsername: SCTextView
    private lateinit var btnSubmit: LoadingButton
    private lateinit var tvOr: SCTextView
    private lateinit var btnSignUpAlt: MaterialButton

    // Text Watchers
    private var firstNameWatcher: ClearErrorTextWatcher? = null
    private var lastNameWatcher: ClearErrorTextWatcher? = null
    private var emailWatcher: ClearErrorTextWatcher? = null
    private var countryCodeWatcher: ClearErrorTextWatcher? = null
    private var mobileWatcher: ClearErrorTextWatcher? = null

    // other props
    private var currentSpot: Spot? = null
    /**
     * Invitation link data. It only prefills and locks fields when its feature is "invitation" and
     * its channelId matches this spot's _id.
     */
    private var branchParamInfo: BranchParamInfo? = null
    private var userRegister: UserRegister? = null

    private var isValidSession = false
    /**
     * Soft-input mode captured in onCreate before it is overridden, so that onDestroy can put it
     * back; it stays null until onCreate runs.
     */
    private var originalMode: Int? = null
    /**
     * Starts as "+1" and is replaced in initData by the device country code. It is set to "" for
     * an invited mobile number so that the joined number gets no prefix; resetMobileEmail writes
     * it back into the country code field.
     */
    private var countryCodeString: String? = "+1"


    /**
     * Registers with the bus as soon as the fragment is attached, so registration events can be
     * received; onDetach undoes this.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        BusProvider.getInstance().register(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the override below, otherwise the resize mode would be captured and restored
        // instead of the activity's own mode.
        originalMode = getSoftInputMode(activity)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    }

    /**
     * The arguments are read here, before onViewCreated needs them. The spot's theme from its
     * preferences is set on AppTheme, or the theme is cleared with null when there is no spot.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_spot_reg_wso2, container, false)
        getBundleData()
        if (currentSpot == null) {
            AppTheme.getInstance(activity).setCurrentSpotTheme(null)
        } else {
            AppTheme.getInstance(activity).setCurrentSpotTheme(currentSpot!!.preferences._theme)
        }
        return view
    }

    override fun onDestroyView() {
        // Listeners are removed before super so that the view references are still bound when they
        // are detached.
        removeListeners()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Restores the mode only if one was captured and the activity is still reachable.
        originalMode?.let { activity?.window?.setSoftInputMode(it) }
    }

    override fun onDetach() {
        super.onDetach()
        // Otto throws when unregistering an object that is not registered, so the failure is
        // logged as a warning rather than crashing detach.
        try {
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: views must be bound before listeners and theme. initRegistrationFields
        // resets the email and mobile fields before initData fills defaults, and invitation data
        // is applied last so that its locked values win over prefilled ones.
        this.view?.let {
            setupActionBar()
            initViews(it)
            setupListeners()
            GenericWSO2SpotTheme.getInstance(activity).spotRegTheme(it)
            initRegistrationFields()
            initData()
            if (userRegister != null) {
                prefillUserData()
            }
            branchParamInfo?.let { initDataInviteUser(it) }
        }
    }

    /**
     * Keys: "current_channel" for the spot, "isValidSession", "extra_user_details" for earlier
     * details, and the BranchParamInfo class name for link data. Missing arguments leave the
     * fields at their defaults.
     */
    private fun getBundleData() {
        arguments?.let {
            currentSpot = it.getParcelable<Spot>("current_channel")
            isValidSession = it.getBoolean("isValidSession", false)
            userRegister = it.getParcelable("extra_user_details")
            branchParamInfo = it.getParcelable(BranchParamInfo::class.java.name)
        }
    }

    private fun getEmailFromForm(): String {
        var email = ObjectHelper.getText(tietEmail)
        if (msEmailDomain.visibility == View.VISIBLE) {
            email = tietEmail.text.toString() + msEmailDomain.getSpinner().selectedItem
        }
        return email
    }

    /**
     * Fills the country code, the spot header, the logo and the domain list, and for a user who
     * already has an app token, the name and mobile fields from stored preferences.
     */
    private fun initData() {
        try {
            activity?.let {
                countryCodeString = GarriVikUtils.getCountryCode(it)
            }
        } catch (e: Exception) {
            // If the country code lookup throws, the default "+1" is used again and the error is
            // logged.
            countryCodeString = "+1"
            SCLogsManager.getSCLogger().logWarn(e)
        }

        if (countryCodeString != null && !ObjectHelper.isEmpty(countryCodeString)) {
            tietCountryCode.setText(countryCodeString)
        }
        currentSpot?.let {
            tvSpotName.text = it.name

            // The workspace_name string is a format pattern filled with the spot's tenantDomain.
            var string: String = tvDomainName.context
                .getString(R.string.workspace_name)
            string = String.format(string, it.tenantDomain)
            tvDomainName.text = string

            if (!ObjectHelper.isEmpty(it.logo)) {
                // The logo is loaded only when the spot has one. The listener clears any color
                // filter left on the view before showing the bitmap, and returning true tells
                // Glide the resource was handled, so Glide does not also set it on the target.
                GlideUtils.loadImage(it.logo, R.drawable.ic_spot_placeholder, object : GlideListener<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                        ivSpotLogo.clearColorFilter()
                        ivSpotLogo.setImageBitmap(resource)
                        return true
                    }
                }, ivSpotLogo)
            }

            // initialize domain dropdown
            if (!ObjectHelper.isEmpty(it.domains)) {
                // Only a non-empty domain list fills the dropdown; initRegistrationFields has
                // already hidden it when the list is empty.
                setDomainField(it.domains)
            }
        }
        // A stored app token means a signed-in user, whose saved name and mobile number are copied
        // into the form.
        if (!ObjectHelper.isEmpty(PreferenceManager.getAppToken())) {
            // Auto-populate form fields
            PreferenceManager.getFirstName().let { if (!ObjectHelper.isEmpty(it)) tietFirstName.setText(it) }
            PreferenceManager.getLastName().let { if (!ObjectHelper.isEmpty(it)) tietLastName.setText(it) }
            PreferenceManager.getMobileNumber().let {
                if (!ObjectHelper.isEmpty(it)) {
                    // The stored number includes the country code, so as many characters as the
                    // country code field holds are cut off: with "+1" in the field, "+10123"
                    // becomes "0123".
                    tietMobileNumber.setText(it.substring(tietCountryCode.length()))
                }
            }
        }
    }

    /**
     * Applies invitation link data only for the "invitation" feature on this same spot. Each
     * non-empty value is written into its field, and mobile or email values are also locked so the
     * user cannot change them.
     */
    private fun initDataInviteUser(param: BranchParamInfo) {
        //check for invitation invite user
        if (ObjectHelper.isSame(param.feature, "invitation")) {
            // Check for same channel
            if (ObjectHelper.isSame(param.channelId, currentSpot?._id)) {
                if (!ObjectHelper.isEmpty(param.firstName))
                    tietFirstName.setText(param.firstName)

                if (!ObjectHelper.isEmpty(param.lastName))
                    tietLastName.setText(param.lastName)

                if (!ObjectHelper.isEmpty(param.mobileNumber)) {
                    tietMobileNumber.setText(param.mobileNumber)
                    // The invited number is locked and the country code is blanked and hidden, so
                    // setUserCreate sends the number exactly as given; submitForm also drops
                    // country code and phone errors while the field is locked.
                    tietMobileNumber.isEnabled = false
                    countryCodeString = ""
                    tietCountryCode.setText(countryCodeString)
                    tilCountryCode.visibility = View.GONE
                    // With the country code field gone, the mobile field is anchored to the start
                    // guideline so it takes the freed width.
                    val moveMobilField = ConstraintSet().apply {
                        clone(clRoot)
                        connect(R.id.til_mobile, ConstraintSet.START, R.id.guideline_start, ConstraintSet.START)
                    }
                    moveMobilField.applyTo(clRoot)
                }

                if (!ObjectHelper.isEmpty(param.email)) {
                    tietEmail.setText(param.email)
                    tietEmail.isEnabled = false
                    // The invited address is complete, so the domain dropdown is hidden and the
                    // email field is stretched to the end guideline.
                    setDomainUi(true)
                }
            }
        }
    }

    /**
     * Chooses which contact fields are shown from the spot's registration setting, then hides the
     * domain dropdown when the spot lists no domains, and hides the name fields for a signed-in
     * user.
     */
    private fun initRegistrationFields() {
        when (currentSpot?.registration) {
            "EMAIL_MOBILE" -> {
                // For "EMAIL_MOBILE" a link with linkType 1 opens the mobile form and anything
                // else opens the email form. The alternate button stays visible so the user can
                // switch.
                if (branchParamInfo != null && branchParamInfo!!.linkType == 1) {
                    enableMobileLogin()
                } else {
                    enableEmailLogin()
                }
                resetMobileEmail()
            }

            "EMAIL" -> {
                enableEmailLogin()
                // Spots with a single registration type hide the alternate button and the "or"
                // label, so switching is not possible.
                btnSignUpAlt.visibility = View.GONE
                tvOr.visibility = View.GONE
                resetMobileEmail()
            }

            "MOBILE" -> {
                enableMobileLogin()
                resetMobileEmail()
                btnSignUpAlt.visibility = View.GONE
                tvOr.visibility = View.GONE
            }

            else -> {
                // An unknown or missing registration type leaves the field visibility as the
                // layout defines it and only logs a warning.
                SCLogsManager.getSCLogger().logWarn("Unknown registration type found: " + currentSpot?.registration)
            }
        }
        setDomainUi(ObjectHelper.isEmpty(currentSpot?.domains))

        // Signed-in users do not see the name fields, but validateFormData still requires names;
        // initData fills them from the stored preferences.
        if (!ObjectHelper.isEmpty(PreferenceManager.getAppToken())) {
            tilFirstName.visibility = View.GONE
            tilLastName.visibility = View.GONE
            tvMsgUsername.visibility = View.GONE
        }
    }

    private fun initViews(v: View) {
        clRoot = v.findViewById(R.id.cl_root)
        ivClose = v.findViewById(R.id.iv_close)
        ivSpotLogo = v.findViewById(R.id.iv_spot_logo)
        tvSpotName = v.findViewById(R.id.tv_spot_name)
        tvDomainName = v.findViewById(R.id.tv_domain_name)
        tvSignUpWith = v.findViewById(R.id.tv_sign_up_with)
        tilFirstName = v.findViewById(R.id.til_first_name)
        tietFirstName = v.findViewById(R.id.tiet_first_name)
        tilLastName= v.findViewById(R.id.til_last_name)
        tietLastName = v.findViewById(R.id.tiet_last_name)
        tilEmail = v.findViewById(R.id.til_email)
        tietEmail = v.findViewById(R.id.tiet_email)
        msEmailDomain = v.findViewById(R.id.ms_email_domain)
        msEmailDomain.setTextSize(16)
        tilCountryCode = v.findViewById(R.id.til_country_code)
        tietCountryCode = v.findViewById(R.id.tiet_country_code)
        tilMobileNumber = v.findViewById(R.id.til_mobile)
        tietMobileNumber = v.findViewById(R.id.tiet_mobile)
        tvMsgUsername = v.findViewById(R.id.tv_msg_username)
        btnSubmit = v.findViewById(R.id.btn_submit)
        tvOr = v.findViewById(R.id.tv_or)
        btnSignUpAlt = v.findViewById(R.id.btn_sign_up_alt)

        //Domain visible for Every spot
        tvDomainName.visibility = View.VISIBLE
    }

    /**
     * Saves the current network SSID, then opens the spot home screen with the spot in the bundle.
     * The host must be a BaseActivity.
     */
    private fun loadChannelHomePage() {
        val bundle = Bundle()
        bundle.putParcelable("current_channel", currentSpot)
        PreferenceManager.saveSSID(GarriVikUtils.getCurrentSSID(activity))
        activity?.let {
            val fragmentUtils = FragmentUtils.getInstance()
            fragmentUtils.loadSpotHome(it as BaseActivity, bundle, false)
        }
    }

    /**
     * Opens the channel list through the host, which must be a BaseActivity.
     */
    private fun loadChannelListPage() {
        activity?.let {
            (it as BaseActivity).loadChannelList()
        }
    }

    /**
     * Replaces this screen with the new-user sign-in fragment.
     */
    private fun loadNewUserSigninPage() {
        activity?.let {
            val fragmentUtils = FragmentUtils.getInstance()
            fragmentUtils.loadFragment(it as BaseActivity, WSO2SignInNewUserFragment::class.java, null, false)
        }
    }

    /**
     * Opens the screen for setting the username and password, telling it which of the two already
     * exist. The host must be a HomeActivity, because the cast throws otherwise. The transaction
     * is posted to the UI thread because callers may be on another thread.
     */
    private fun loadUsernamePasswordFragment(_isUsernameSet: Boolean, _isPasswordSet: Boolean, username: String?) {
        val bundle = Bundle().apply {
            putString("extra_from", "from_set_credentials")
            putString("extra_username", username)
            putBoolean("extra_is_username_set", _isUsernameSet)
            putBoolean("extra_is_password_set", _isPasswordSet)
            putParcelable("current_channel", currentSpot)
        }
        runOnUIThread (object : Runnable{
            override fun run() {
                activity?.let {
                    val fragmentUtils = FragmentUtils.getInstance()
                    fragmentUtils.loadFragmentWithTagForReplace(
                        it as HomeActivity, WSO2CreatePasswordFragment::class.java,
                        bundle, false
                    )
                }
            }
        })
    }

    /**
     * Email is prefilled only when the spot has no domains, because with domains the email field
     * holds only the part before the dropdown suffix.
     */
    private fun prefillUserData() {
        userRegister?.let {
            tietFirstName.setText(it.firstName)
            tietLastName.setText(it.lastname)
            if (ObjectHelper.isEmpty(currentSpot?.domains)) {
                tietEmail.setText(it.email)
            }
        }
    }

    /**
     * Mirrors setupListeners, so no click or text listener keeps the destroyed view's callbacks
     * alive.
     */
    private fun removeListeners() {
        ivClose.setOnClickListener(null)
        btnSubmit.setButtonOnClickListener(null)
        btnSignUpAlt.setOnClickListener(null)
        tietFirstName.removeTextChangedListener(firstNameWatcher)
        tietLastName.removeTextChangedListener(lastNameWatcher)
        tietEmail.removeTextChangedListener(emailWatcher)
        tietCountryCode.removeTextChangedListener(countryCodeWatcher)
        tietMobileNumber.removeTextChangedListener(mobileWatcher)
    }

    /**
     * Clears the email and mobile entries and their errors and restores the country code, then
     * applies invitation data again so that locked invited values survive a mode switch.
     */
    private fun resetMobileEmail() {
        tilEmail.error = null
        tietEmail.setText("")
        tietCountryCode.setText(countryCodeString)
        tilEmail.error = null
        tilCountryCode.error = null
        tilMobileNumber.error = null
        tietMobileNumber.setText("")
        branchParamInfo?.let { initDataInviteUser(it) }

    }

    /**
     * Shows the country code and mobile fields and hides email and the dropdown. The labels say
     * "sign up" with no app token and "join" with one.
     */
    private fun enableMobileLogin() {
        tilCountryCode.visibility = View.VISIBLE
        tilMobileNumber.visibility = View.VISIBLE
        tilEmail.visibility = View.GONE
        msEmailDomain.visibility = View.GONE

        if (ObjectHelper.isEmpty(PreferenceManager.getAppToken())) {
            btnSignUpAlt.setText(R.string.sign_up_with_email)
            tvSignUpWith.setText(R.string.sign_up_with_mobile)
        } else {
            btnSignUpAlt.setText(R.string.join_with_email)
            tvSignUpWith.setText(R.string.join_with_mobile)

        }
        // The username hint is attached below the mobile field so it follows the visible input.
        val mobileConstraintSet = ConstraintSet().apply {
            clone(clRoot)
            connect(R.id.tv_msg_username, ConstraintSet.TOP, R.id.til_mobile, ConstraintSet.BOTTOM)
        }
        mobileConstraintSet.applyTo(clRoot)
    }

    /**
     * Shows the email field and hides the mobile fields, and hides the dropdown when the spot has
     * no domains. The labels follow the same token rule as enableMobileLogin.
     */
    private fun enableEmailLogin() {
        tilCountryCode.visibility = View.GONE
        tilMobileNumber.visibility = View.GONE
        tilEmail.visibility = View.VISIBLE
        setDomainUi(ObjectHelper.isEmpty(currentSpot?.domains))
        if (ObjectHelper.isEmpty(PreferenceManager.getAppToken())) {
            btnSignUpAlt.setText(R.string.sign_up_with_mobile)
            tvSignUpWith.setText(R.string.sign_up_with_email)
        } else {
            btnSignUpAlt.setText(R.string.join_with_mobile)
            tvSignUpWith.setText(R.string.join_with_email)
        }
        val mobileConstraintSet = ConstraintSet().apply {
            clone(clRoot)
            connect(R.id.tv_msg_username, ConstraintSet.TOP, R.id.til_email, ConstraintSet.BOTTOM)
        }
        mobileConstraintSet.applyTo(clRoot)
    }

    private fun setDomainField(domains: List<String>) {
        if (!ObjectHelper.isEmpty(domains)) {
            val items = Array(domains.size) { i ->
                "@${domains[i]}"
            }
            msEmailDomain.setItems(items)
        }
    }

    /**
     * true hides the dropdown and stretches the email field to the end guideline; false leaves the
     * layout unchanged.
     */
    private fun setDomainUi(domaine: Boolean) {
        if (domaine) {
            msEmailDomain.visibility = View.GONE
            val listItem = ConstraintSet().apply {
                clone(clRoot)
                connect(R.id.til_email, ConstraintSet.END, R.id.guideline_end, ConstraintSet.END)
            }
            listItem.applyTo(clRoot)
        }
    }

    /**
     * Builds the request body from the visible form according to the spot's registration type.
     * Names are always set; an unknown type sends names only.
     */
    private fun setUserCreate(channel: Spot?): UserCreate {
        val userCreate = UserCreate()
        when (channel?.registration) {
            "EMAIL_MOBILE" -> {
                SCLogsManager.getSCLogger().logInfo("case Spot.RESGISTER_TYPE_EMAIL_MOBILE:")
                userCreate.email = getEmailFromForm()
                if (!ObjectHelper.isEmpty(tietMobileNumber))
                    // Mobile is the raw country code text followed by the number: "+1" and "0123"
                    // give "+10123", while an invited number with a blank code is sent unchanged.
                    userCreate.mobileNumber = tietCountryCode.text.toString() + tietMobileNumber.text.toString()
            }

            "EMAIL" -> {
                SCLogsManager.getSCLogger().logInfo("case Spot.RESGISTER_TYPE_EMAIL:")
                userCreate.email = getEmailFromForm()
            }

            "MOBILE" -> {
                SCLogsManager.getSCLogger().logInfo("case Spot.RESGISTER_TYPE_MOBILE:")
                if (!ObjectHelper.isEmpty(tietMobileNumber))
                    userCreate.mobileNumber = tietCountryCode.text.toString() + tietMobileNumber.text.toString()
            }
        }
        userCreate.firstName = ObjectHelper.getText(tietFirstName)
        userCreate.lastName = ObjectHelper.getText(tietLastName)

        return userCreate
    }

    /**
     * Wires close, submit and switch buttons, error-clearing watchers, and back-key handling on
     * the root view.
     */
    private fun setupListeners() {
        ivClose.setOnClickListener {
            closeRegistration()
        }
        btnSubmit.setButtonOnClickListener {
            // Without a network the spinner is stopped and a toast is shown. Otherwise loading
            // starts, and it is stopped later by validation errors or by the failure event.
            if (!NetworkUtils.isNetworkConnected()) {
                btnSubmit.onStopLoading()
                Toast.makeText(context, context?.getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show()
            } else {
                btnSubmit.onStartLoading()
                submitForm()
            }
        }
        btnSignUpAlt.setOnClickListener {
            switchForm()
        }
        // clear field errors while typing
        firstNameWatcher = ClearErrorTextWatcher(tilFirstName)
        lastNameWatcher = ClearErrorTextWatcher(tilLastName)
        emailWatcher = ClearErrorTextWatcher(tilEmail)
        countryCodeWatcher = ClearErrorTextWatcher(tilCountryCode)
        mobileWatcher = ClearErrorTextWatcher(tilMobileNumber)

        tietFirstName.addTextChangedListener(firstNameWatcher)
        tietLastName.addTextChangedListener(lastNameWatcher)
        tietEmail.addTextChangedListener(emailWatcher)
        tietCountryCode.addTextChangedListener(countryCodeWatcher)
        tietMobileNumber.addTextChangedListener(mobileWatcher)

        // onBack Press
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        requireView().setOnKeyListener(this)

    }

    /**
     * Validates the form, then either sends the registration or marks each failing field. The user
     * id comes from preferences.
     */
    private fun submitForm() {
        // Validation...
        val validationErrorList = validateFormData()
        // An invited mobile number is locked and sent exactly as given, without a country code.
        if (!tietMobileNumber.isEnabled) validationErrorList.removeAll(listOf(VALIDATION_WRONG_COUNTRY_CODE, VALIDATION_WRONG_PHONE))
        if (ObjectHelper.isEmpty(validationErrorList)) {
            val userCreate = setUserCreate(currentSpot)
            userCreate._id = PreferenceManager.getUserId()
            // An invitation code is sent only when the link feature is exactly "invitation" and
            // the code is non-empty; otherwise null is passed.
            val invitationCode = if (branchParamInfo != null) {
                if (ObjectHelper.isExactlySame(branchParamInfo!!.feature, "invitation")
                    && !ObjectHelper.isEmpty(branchParamInfo!!.invitationCode)
                )
                    branchParamInfo!!.invitationCode
                else null
            } else null
            UserService.getInstance().doGroupeUserResgister(
                userCreate,
                currentSpot?._id,
                null,
                invitationCode,
                currentSpot?.tenantDomain
            )
        } else {
            // Each error sets its own field message, and each also stops the loading spinner.
            for (error in validationErrorList) {
                when (error) {
                    VALIDATION_FIRSTNAME -> {
                        btnSubmit.onStopLoading()
                        tilFirstName.error = getString(R.string.first_name_required)
                    }

                    VALIDATION_LASTNAME -> {
                        btnSubmit.onStopLoading()
                        tilLastName.error = getString(R.string.last_name_required)
                    }

                    VALIDATION_WRONG_MAIL_ID -> {
                        btnSubmit.onStopLoading()
                        tilEmail.error = getString(R.string.invalid_email)
                    }

                    VALIDATION_WRONG_PHONE -> {
                        btnSubmit.onStopLoading()
                        tilMobileNumber.error = getString(R.string.invalid_mobile_number)
                    }

                    VALIDATION_PASSCODE -> {
                        btnSubmit.onStopLoading()
                        Toast.makeText(activity, getString(R.string.invalid_passcode), Toast.LENGTH_SHORT).show()
                    }

                    VALIDATION_WRONG_COUNTRY_CODE -> {
                        btnSubmit.onStopLoading()
                        tilCountryCode.error = "Invalid"
                    }

                    VALIDATION_SUCCESS -> {
                    }
                }
            }
        }
    }

    /**
     * Toggles between email and mobile by the current email field visibility, then clears both
     * entries through resetMobileEmail.
     */
    private fun switchForm() {
        if (tilEmail.visibility == View.VISIBLE) {
            enableMobileLogin()
        } else if (tilEmail.visibility == View.GONE) {
            enableEmailLogin()
        }
        resetMobileEmail()
    }

    /**
     * Returns error keys and never throws. An empty list means valid. Names are always required;
     * the contact checks depend on the registration type.
     */
    private fun validateFormData(): ArrayList<String> {
        val validationErrorList = ArrayList<String>()
        val type = currentSpot?.registration
        if (ObjectHelper.isEmpty(tietFirstName)) {
            validationErrorList.add(VALIDATION_FIRSTNAME)
        }
        if (ObjectHelper.isEmpty(tietLastName)) {
            validationErrorList.add(VALIDATION_LASTNAME)
        }
        when (type) {
            "EMAIL_MOBILE" -> {
                // For "EMAIL_MOBILE" only the field currently shown is checked.
                if (tilEmail.visibility == View.VISIBLE) {
                    if (!GarriVikUtils.isMailValid(getEmailFromForm())) {
                        validationErrorList.add(VALIDATION_WRONG_MAIL_ID)
                    }
                } else if (tilEmail.visibility == View.GONE) {
                    // Validate Country code
                    val countryCode = ObjectHelper.getText(tietCountryCode)
                    if (ObjectHelper.isEmpty(countryCode)
                        || !GarriVikUtils.isValidCountryCode(countryCode)
                    ) {
                        validationErrorList.add(VALIDATION_WRONG_COUNTRY_CODE)
                    }

                    // validate Mobile Number
                    val number = ObjectHelper.getText(tietMobileNumber)
                    // A country code combined with a number that also starts with "+" is rejected,
                    // so "+1" and "+10123" fail. A number starting with "+" passes to
                    // isValidMobileNumber only when the code is empty.
                    if (!ObjectHelper.isEmpty(countryCode)
                        && !ObjectHelper.isEmpty(number)
                        && number.startsWith("+")
                    ) {
                        // Special case for mobile number starting with country code
                        validationErrorList.add(VALIDATION_WRONG_PHONE)
                    } else if (ObjectHelper.isEmpty(number) || !GarriVikUtils.isValidMobileNumber(number)) {
                        validationErrorList.add(VALIDATION_WRONG_PHONE)
                    }
                }
            }

            "EMAIL" -> if (!GarriVikUtils.isMailValid(getEmailFromForm())) {
                validationErrorList.add(VALIDATION_WRONG_MAIL_ID)
            }

            "MOBILE" -> {
                // Validate Country code
                val countryCode = ObjectHelper.getText(tietCountryCode)
                if (ObjectHelper.isEmpty(countryCode)
                    || !GarriVikUtils.isValidCountryCode(countryCode)
                ) {
                    validationErrorList.add(VALIDATION_WRONG_COUNTRY_CODE)
                }

                // validate Mobile Number
                val number = ObjectHelper.getText(tietMobileNumber)
                if (!ObjectHelper.isEmpty(countryCode)
                    && !ObjectHelper.isEmpty(number)
                    && number.startsWith("+")
                ) {
                    // Special case for mobile number starting with country code
                    validationErrorList.add(VALIDATION_WRONG_PHONE)
                } else if (ObjectHelper.isEmpty(number) || !GarriVikUtils.isValidMobileNumber(number)) {
                    validationErrorList.add(VALIDATION_WRONG_PHONE)
                }
            }
        }
        return validationErrorList
    }

    /**
     * A configured navigation of "sign_in_new" or "spots_list" decides first; otherwise signed-in
     * users go to the channel list and others to new-user sign-in.
     */
    private fun closeRegistration() {

        when (GarriVikUtils.getRegistrationVerificationUiNavigation()) {
            "sign_in_new" -> {
                loadNewUserSigninPage()
                return
            }
            "spots_list" -> {
                loadChannelListPage()
                return
            }
        }
        if (PreferenceManager.getAppToken() != null && PreferenceManager.getAppToken().isNotEmpty()) {
            loadChannelListPage()
        } else {
            loadNewUserSigninPage()
        }
    }

    /**
     * Thread that handles a register event. It only resolves its weak references off the main
     * thread; all view and preference work is posted back to the UI thread.
     */
    inner class UserRegisterThread(
        activity: Activity?,
        fragment: WSO2SpotRegistrationFragment,
        private val registerEvent: OnUserRegisterEvent,
        firstName: SCTextInputEditText?,
        lastName: SCTextInputEditText?,
        val email: String?,
        countryCode: SCTextInputEditText?,
        mobileNumber: SCTextInputEditText?
    ) : Thread() {
        /**
         * Weak references let the fragment, activity and fields be collected while the thread
         * waits, and run returns quietly if any of them is gone.
         */
        private val fragmentRef: WeakReference<WSO2SpotRegistrationFragment> = WeakReference(fragment)
        private val activityRef: WeakReference<Activity> = WeakReference<Activity>(activity)
        private val firstNameRef: WeakReference<SCTextInputEditText> = WeakReference<SCTextInputEditText>(firstName)
        private val lastNameRef: WeakReference<SCTextInputEditText> = WeakReference<SCTextInputEditText>(lastName)
        private val countryCodeRef: WeakReference<SCTextInputEditText> = WeakReference<SCTextInputEditText>(countryCode)
        private val mobileNumberRef: WeakReference<SCTextInputEditText> = WeakReference<SCTextInputEditText>(mobileNumber)

        override fun run() {
            val activity: Activity? = activityRef.get()
            val context: WSO2SpotRegistrationFragment? = fragmentRef.get()
            val firstName: SCTextInputEditText? = firstNameRef.get()
            val lastName: SCTextInputEditText? = lastNameRef.get()
            val countryCode: SCTextInputEditText? = countryCodeRef.get()
            val mobileNumber: SCTextInputEditText? = mobileNumberRef.get()

            if (activity == null || context == null || firstName == null
                || lastName == null || countryCode == null || mobileNumber == null
            ) {
                return
            }
            try {
                // Everything below reads views and shows toasts, so it runs on the UI thread;
                // exceptions thrown while posting are logged.
                context.runOnUIThread(Runnable {
                    try {
                        GarriVikUtils.hideKeyboard(firstName)
                    } catch (e: Exception) {
                        SCLogsManager.getSCLogger().logWarn(e)
                    }

                    // save user data to preference
                    val firstNameUpdated = ObjectHelper.getText(firstName)
                    val lastNameUpdated = ObjectHelper.getText(lastName)
                    // Stores the first name, last name and "first last" as the full name; the
                    // mobile number is stored only when both country code and number are
                    // non-empty.
                    PreferenceManager.saveUserName(
                        firstNameUpdated, lastNameUpdated,
                        firstNameUpdated + " " + lastNameUpdated
                    )

                    if (!ObjectHelper.isEmpty(countryCode) && !ObjectHelper.isEmpty(mobileNumber)) {
                        val number: String = ObjectHelper.getText(countryCode) + ObjectHelper.getText(mobileNumber)
                        PreferenceManager.setMobileNumber(number)
                    }
                    // The event's status flags are copied onto the spot, which is then written
                    // back into the shared spot list at its existing position.
                    context.currentSpot?.userStatus = registerEvent.userStatus
                    context.currentSpot?.isApproved = registerEvent.isApproved
                    context.currentSpot?.isRegistered = registerEvent.isRegistered
                    context.currentSpot?.isVerified = registerEvent.isVerified
                    GarriVikUtils.updateChannelListOnSamePosition(SpotUtil.getInstance().spots, context.currentSpot)

                    // On success, the stored registration details for this spot are updated with
                    // the form values, keeping the old email when none was entered, and inserted
                    // into the database.
                    if (registerEvent.isSucess) {
                        val userRegister: UserRegister =
                            UserUtil.getInstance().getUserRegisterDetail(context.currentSpot?._id)
                        userRegister.firstName = firstNameUpdated
                        userRegister.lastname = lastNameUpdated
                        if (!ObjectHelper.isEmpty(countryCode) && !ObjectHelper.isEmpty(mobileNumber)) {
                            val number = ObjectHelper.getText(countryCode) + ObjectHelper.getText(mobileNumber)
                            userRegister.mobileNo = number
                        }
                        if (!ObjectHelper.isEmpty(email)) {
                            userRegister.email = email
                        }
                        DatabaseManager.getOperations().insert(userRegister)
                        // Check for the spot registration approval
                        if (!ObjectHelper.isEmpty(registerEvent.token) && ObjectHelper.isExactlySame(
                                registerEvent.userStatus,
                                "VERIFIED"
                            )
                        ) {
                            // Taken only when the event has a non-empty token and userStatus is
                            // exactly "VERIFIED"; otherwise the spot is loaded directly with the
                            // host activity.
                            UserService.getInstance().fetchWSO2UserByToken(registerEvent.token)
                        } else {
                            SpotLoadingUtil.getInstance().loadSpot(context.currentSpot, activity)
                        }
                    } else if (!ObjectHelper.isEmpty(registerEvent.errorMessage)) {
                        // For CODE_INVITATION_DETAILS_NOT_FOUND and CODE_REGISTRATION_FAILED,
                        // channel data is flagged as outdated and the server's own message is
                        // shown. Other errors with a message get the generic failure text, and
                        // errors without a message show nothing.
                        if (registerEvent.errorCode == BaseConstants.CODE_INVITATION_DETAILS_NOT_FOUND ||
                            registerEvent.errorCode == BaseConstants.CODE_REGISTRATION_FAILED
                        ) {
                            PreferenceManager.setChannelDataOutdated(true)
                            Toast.makeText(
                                activity,
                                registerEvent.errorMessage, Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                activity, this@WSO2SpotRegistrationFragment.getString(R.string.user_registration_failed),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                })
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logWarn(e)
            }
        }
    }

    /**
     * Returns the activity's current soft-input mode, or the resize mode when there is no
     * activity, in which case onDestroy restores resize.
     */
    fun getSoftInputMode(activity: Activity?): Int {
        return if (activity != null) activity.window.attributes.softInputMode else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    /**
     * Bus handler for the registration result. An empty email becomes null so that the thread
     * keeps the stored email, and nothing runs when the fragment has no activity.
     */
    @Subscribe
    fun onUserRegister(registerEvent: OnUserRegisterEvent) {
        activity?.let {
            val email = getEmailFromForm()
            val user = if (ObjectHelper.isEmpty(email)) null else email
            UserRegisterThread(
                it, this@WSO2SpotRegistrationFragment, registerEvent,
                tietFirstName, tietLastName, user, tietCountryCode, tietMobileNumber
            ).start()
        }
    }

    /**
     * After the user is fetched by token, the cached user is refreshed and push notifications are
     * reset. Navigation goes to spot home only when both username and password are set, and to the
     * credentials screen otherwise.
     */
    @Subscribe
    fun onGroupeUserByToken(userByTokenEvent: OnUserByTokenEvent) {
        UserUtil.getInstance().updateUser()
        UserService.getInstance().resetPushNotification()
        val user = UserUtil.getInstance().userInfo
        SCLogsManager.getSCLogger().logDebug("received user", user)

        if (user.isUsernameSet && user.isPasswordSet) {
            runOnUIThread(object : Runnable{

                override fun run() {
                    loadChannelHomePage()
                }
            })
        } else {
            runOnUIThread(object : Runnable{
                override fun run() {
                    loadUsernamePasswordFragment(user.isUsernameSet, user.isPasswordSet, user.username)
                }
            })
        }
    }

    /**
     * Stops the spinner and reports a registration failure on the UI thread.
     */
    @Subscribe
    fun onUserRegistrationFailed(event: GroupeRegisterFailedEvent) {
        runOnUIThread(object : Runnable{
            override fun run() {
                btnSubmit.onStopLoading()
                // CODE_USERNAME_ALREADY_EXISTS and CODE_MOBILE_OR_EMAIL_ALREADY_REGISTERED show the
                // server message in a dialog instead of a toast. The return keeps the toast from
                // showing as well.
                if (event.code == BaseConstants.CODE_USERNAME_ALREADY_EXISTS || event.code == BaseConstants.CODE_MOBILE_OR_EMAIL_ALREADY_REGISTERED) {
                    val usernameRegisteredDialog =
                        WSO2UsernameRegisteredDialog()
                    val bundle = Bundle().apply {
                        putString("message", event.message)
                    }
                    usernameRegisteredDialog.arguments = bundle
                    activity?.let {
                        usernameRegisteredDialog.show(it.supportFragmentManager, usernameRegisteredDialog.tag)
                    }
                    return
                }
                Toast.makeText(activity, event.message, Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * Only the key-up of back is consumed, so one press closes registration once; the key-down and
     * other keys return false and are handled elsewhere.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            closeRegistration()
            return true
        } else
            return false
    }

    /**
     * Error keys that validateFormData collects and submitForm maps to field messages.
     */
    companion object {
        private const val VALIDATION_FIRSTNAME = "firstname"
        private const val VALIDATION_LASTNAME = "lastname"
        private const val VALIDATION_WRONG_MAIL_ID = "mail"
        private const val VALIDATION_WRONG_PHONE = "phone"
        private const val VALIDATION_WRONG_COUNTRY_CODE = "country_code"
        private const val VALIDATION_PASSCODE = "passcode"
        private const val VALIDATION_SUCCESS = "success"
    }
}
