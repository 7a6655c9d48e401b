/*
 * Drives a native sign-up form that collects a country code with a mobile number or an email,
 * first and last name and a PIN, and hands validation and registration to NativeSignUpPresenter.
 * Arguments read in onCreate decide whether this is a spot sign-up, whether a mobile number
 * arrives pre-filled and whether invite data pre-fills and locks fields. The visibility of the
 * email layout holds which form, email or mobile, is showing; getUserCreate, isRegistrationMobile
 * and switchForm all read it back. Presenter callbacks arrive through the view contract and are
 * posted to the UI thread, where they show field errors or navigate to verification, PIN creation,
 * thumbsign-in or the spot home. The presenter is attached in onViewCreated and detached, with
 * every listener, in onDestroyView.
 */
package com.garrivik.milestone.native_auth.createspot.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.garrivik.R
import com.garrivik.databinding.FragmentNativeSignUpBinding
import com.garrivik.milestone.attributedtextview.NoUnderlinedClickableSpan
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.data.DatabaseManager
import com.garrivik.milestone.core.deep_linking.BranchParamInfo
import com.garrivik.milestone.core.spot.SpotUtil
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.UserUtil
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.events.socketio.OnUserRegisterEvent
import com.garrivik.milestone.fragments.PrivacyPolicyFragment
import com.garrivik.milestone.fragments.TermsOfUseFragment
import com.garrivik.milestone.home.util.SpotLoadingUtil
import com.garrivik.milestone.listener.ClearErrorTextWatcher
import com.garrivik.milestone.models.SCError
import com.garrivik.milestone.native_auth.createspot.constants.OnBoardingConstants
import com.garrivik.milestone.native_auth.createspot.presenter.NativeSignUpPresenter
import com.garrivik.milestone.native_auth.createspot.presenter.contracts.NativeSignUpContract
import com.garrivik.milestone.native_auth.dialogs.NativeUsernameRegisteredDialog
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.GenericNativeSpotTheme
import com.garrivik.milestone.utils.BaseConstants
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.KeyboardManagingFocusListener
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.pintextview.PinTextView

/**
 * Implements the presenter's view contract, plus one click listener shared by the close button and
 * the email/mobile switch button.
 */
class NativeSignUpFragment : BaseFragment(), NativeSignUpContract.View, OnClickListener {
    /**
     * Assigned in onCreateView; as a lateinit, any access before that throws.
     */
    private lateinit var mBinding: FragmentNativeSignUpBinding
    /**
     * These lateinit views are looked up by id in onViewCreated, so they can only be used from
     * that point until the view is destroyed.
     */
    private lateinit var headerTitle: SCTextView
    private lateinit var headerSubTitle: SCTextView
    private lateinit var closeButton: ConstraintLayout
    private lateinit var countryCodeInputLayout: SCTextInputLayout
    private lateinit var countryCodeEditText: SCTextInputEditText
    private lateinit var mobileNumberInputLayout: SCTextInputLayout
    private lateinit var mobileNumberEditText: SCTextInputEditText
    private lateinit var firstNameInputLayout: SCTextInputLayout
    private lateinit var firstNamEditText: SCTextInputEditText
    private lateinit var lastNameInputLayout: SCTextInputLayout
    private lateinit var lastNameEditText: SCTextInputEditText
    private lateinit var policyTextView: SCTextView
    private lateinit var submitButton: LoadingButton
    private lateinit var pinView: PinTextView
    private lateinit var confirmPinView: PinTextView
    /**
     * Created once in initPresenter during onCreate; the view methods call it through safe calls.
     */
    private var presenter: NativeSignUpPresenter? = null
    /**
     * Watchers are kept as fields so unregisterListeners can remove the exact instances that
     * setListeners added.
     */
    private var emailErrorWatcher: ClearErrorTextWatcher? = null
    private var countryCodeErrorWatcher: ClearErrorTextWatcher? = null
    private var mobileNumberErrorWatcher: ClearErrorTextWatcher? = null
    private var firstNameErrorWatcher: ClearErrorTextWatcher? = null
    private var lastNameErrorWatcher: ClearErrorTextWatcher? = null
    /**
     * Whether the user is signing up to a spot.
     */
    private var isSpotSignUp: Boolean = false
    /**
     * Current [Spot] details in which the user is trying to
     * sign up
     */
    private var currentSpot: Spot? = null

    /**
     * Mobile number in String type.
     */
    private var mobileNumber: String? = null
    /**
     * Invite flow navigation details
     */
    private var branchParamInfo: BranchParamInfo? = null

    companion object {
        /**
         * Argument key for a mobile number that is shown pre-filled and locked, with the country
         * code field hidden.
         */
        const val BUNDLE_MOBILE_NUMBER = "BUNDLE_MOBILE_NUMBER"
    }

    /**
     * Builds the registration payload from the form; the contact fields it fills depend on the
     * spot's registration type. When the spot is null or its type is unrecognised, only the names
     * are filled.
     */
    override fun getUserCreate(): UserCreate {
        // Create new userCreate object and populate it's value
        val userCreate = UserCreate()
        when (currentSpot?.registration) {
            "MOBILE" -> {
                SCLogsManager.getSCLogger().logInfo("case Spot.RESGISTER_TYPE_MOBILE:")
                // The mobile number is only assigned when the field has text; it is country code
                // and digits joined without a separator, so "+1" and "5550100" give "+15550100".
                if (!ObjectHelper.isEmpty(mobileNumberEditText)) {
                    userCreate.mobileNumber =
                        "${countryCodeEditText.text}${mobileNumberEditText.text}"
                }
            }
            "EMAIL" -> {
                SCLogsManager.getSCLogger().logInfo("case Spot.RESGISTER_TYPE_EMAIL:")
                // The email includes the chosen domain suffix whenever the domain picker is
                // visible.
                userCreate.email = getEmailFromForm()
            }
            "EMAIL_MOBILE" -> {
                SCLogsManager.getSCLogger().logInfo("case Spot.RESGISTER_TYPE_EMAIL_MOBILE:")
                // Both values are read whichever form is showing; switchForm clears both fields on
                // every switch, and setInviteLinkData may then refill them.
                userCreate.email = getEmailFromForm()
                if (!ObjectHelper.isEmpty(mobileNumberEditText)) {
                    userCreate.mobileNumber =
                        "${countryCodeEditText.text}${mobileNumberEditText.text}"
                }
            }
        }

        // Names are copied for every registration type.
        userCreate.firstName = ObjectHelper.getText(firstNamEditText)
        userCreate.lastName = ObjectHelper.getText(lastNameEditText)
        return userCreate
    }

    /**
     * Reports which contact method is in use. A sign-up that is not tied to a spot always counts
     * as mobile, as does an unknown or null registration type. For EMAIL_MOBILE the answer follows
     * the form the user currently sees: an email layout that is visible means email.
     */
    override fun isRegistrationMobile(): Boolean {
        if (!isSpotSignUp) {
            return true
        }
        return when (currentSpot?.registration) {
            "MOBILE" -> true
            "EMAIL" -> false
            "EMAIL_MOBILE" -> mBinding.tilEmail.visibility != View.VISIBLE
            else -> true
        }
    }

    /**
     * The country code layout is hidden in email mode and when the mobile number was pre-filled
     * from the arguments or from invite data.
     */
    override fun isCountryCodeLayoutVisible(): Boolean {
        return countryCodeInputLayout.visibility == View.VISIBLE
    }

    override fun isInviteFlow(): Boolean {
        // True whenever invite parameters came in the arguments, whatever their feature value.
        return branchParamInfo != null
    }

    override fun onUserSpotRegistrationSuccess(onUserRegisterEvent: OnUserRegisterEvent) {
        // Update current local stored info
        runOnUIThread {
            // Posted to the UI thread because updateRegistrationInfo reads the form's edit texts.
            updateRegistrationInfo(onUserRegisterEvent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read before onCreateView, so isSpotSignUp, currentSpot, mobileNumber and
        // branchParamInfo are already set when setData runs in onViewCreated.
        initBundle()
        // Init Presenter
        initPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ADJUST_RESIZE makes the host activity's window shrink for the keyboard, so the form
        // fields are not covered; this fragment never resets the mode.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = FragmentNativeSignUpBinding.inflate(inflater, container, false)

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attach view to presenter
        presenter?.attachView(this)
        // Register the event bus
        presenter?.registerEventBus()
        headerTitle = view.findViewById(R.id.header_title)
        headerSubTitle = view.findViewById(R.id.header_sub_title)
        closeButton = view.findViewById(R.id.close_button_layout)
        countryCodeInputLayout = view.findViewById(R.id.country_code_input_layout)
        countryCodeEditText = view.findViewById(R.id.country_code_input_edit_text)
        mobileNumberInputLayout = view.findViewById(R.id.mobile_input_layout)
        mobileNumberEditText = view.findViewById(R.id.mobile_input_edit_text)
        firstNameInputLayout = view.findViewById(R.id.first_name_input_layout)
        firstNamEditText = view.findViewById(R.id.first_name_input_edit_text)
        lastNameInputLayout = view.findViewById(R.id.last_name_input_layout)
        lastNameEditText = view.findViewById(R.id.last_name_input_edit_text)
        policyTextView = view.findViewById(R.id.text_policy)
        submitButton = view.findViewById(R.id.submit_button)
        pinView = view.findViewById(R.id.pin_view)
        // All of these must be assigned before setData, setTheme and setListeners run. Because
        // setData pre-fills text before setListeners adds the error watchers, the pre-filling
        // never reaches those watchers.
        confirmPinView = view.findViewById(R.id.confirm_pin_view)

        // Set the views' data (Instead of doing it from xml directly)
        setData()
        // Set theme
        setTheme()
        // Set listeners
        setListeners()
        setPrivacyPolicyText()
    }

    /**
     * Stops the spinner and replaces this screen with NativeCreatePinFragment, passing the app
     * token, the current spot and a flag that hides that screen's close button.
     */
    override fun loadCreatePinScreen(appToken: String) {
        runOnUIThread {
            // Inform the loading component that loading has ended
            submitButton.onStopLoading()
            val bundle = Bundle()
            bundle.putBoolean("BUNDLE_HIDE_CLOSE_BUTTON", true)
            bundle.putString("BUNDLE_APP_TOKEN", appToken)
            bundle.putParcelable("BUNDLE_SELECTED_USER_CHANNEL", currentSpot)
            FragmentUtils.getInstance()
                .loadFragmentWithTagForReplace(
                    activity,
                    NativeCreatePinFragment::class.java,
                    bundle,
                    false
                )
        }
    }

    /**
     * Only the close layout and btnSignUpAlt are given this listener; the submit button uses its
     * own lambda from setListeners.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.close_button_layout -> {
                runOnUIThread {
                    // hide keyboard
                    GarriVikUtils.hideKeyboard(mobileNumberEditText)
                    activity?.onBackPressed()
                }
            }
            R.id.btn_sign_up_alt -> {
                // Toggles between the email form and the mobile form.
                switchForm()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only the first time the view is shown.
        setupActionBar()
    }

    /**
     * Teardown runs before super, while the lateinit views are still assigned, because
     * unregisterListeners touches them.
     */
    override fun onDestroyView() {
        // detach views
        presenter?.detachView()
        // un register the bus
        presenter?.unRegisterEventBus()
        // Clean up listener references (Prevent memory leaks)
        unregisterListeners()
        super.onDestroyView()
    }

    /**
     * Each error setter posts to the UI thread, so the presenter can report validation errors from
     * any thread.
     */
    override fun showErrorMessageCountryCode() {
        runOnUIThread {
            // Show error message for country code in the country code (UI)
            countryCodeInputLayout.error = getString(R.string.invalid_country_code)
        }
    }

    override fun showErrorMessageMobile() {
        runOnUIThread {
            // Show error message for mobile number in the mobile number (UI)
            mobileNumberInputLayout.error = getString(R.string.invalid_mobile_number)
        }
    }

    override fun showErrorMessageFirstName() {
        runOnUIThread {
            firstNameInputLayout.error = getString(R.string.first_name_required)
        }
    }

    override fun showErrorMessageLastName() {
        runOnUIThread {
            lastNameInputLayout.error = getString(R.string.last_name_required)
        }
    }

    override fun showErrorMessagePin() {
        runOnUIThread {
            // PIN errors are drawn on the PinTextView itself; the submit handler clears them at
            // the start of each attempt.
            pinView.showError()
        }
    }

    override fun showErrorMessageConfirmPin() {
        runOnUIThread {
            confirmPinView.showError()
        }
    }

    override fun showErrorMessageEmail() {
        runOnUIThread {
            mBinding.tilEmail.error = getString(R.string.invalid_email)
        }
    }

    override fun showErrorMessageSamePin() {
        runOnUIThread {
            // Display error that PINs do not match in the UI
            confirmPinView.showError(getString(R.string.pin_confirm_pin_same))
        }
    }

    /**
     * Called after a successful registration; it stops the loading state and opens OTP
     * verification for the entered number.
     */
    override fun onRegistrationSuccess() {
        // Navigate to the verification page
        runOnUIThread {
            // Inform the loading component that loading has ended
            submitButton.onStopLoading()
            navigateToVerificationScreen()
        }
    }

    /**
     * Acts only for a spot sign-up and ignores the call otherwise. The spot is marked VERIFIED and
     * saved, then the stored user decides the next screen: a user who already has a PIN goes to
     * thumbsign-in, and any other user goes to PIN creation.
     */
    override fun onReceivedUserInfo(user: UserCreate) {
        if (isSpotSignUp) {
            // Update the User Registration status of the user spot
            currentSpot?.userStatus = "VERIFIED"
            currentSpot?.save()
            // Check if user's PIN exists then continue to login PIN Page
            if (user.isPinSet) {
                runOnUIThread {
                    // Inform the loading component that loading has ended
                    submitButton.onStopLoading()
                    // Load thumbsign in page
                    loadThumbsignInPage(currentSpot)
                }
            } else {
                // The token is read into a local before it is cleared below, so the value passed
                // into the PIN screen's bundle is unaffected by the clear.
                val appToken = PreferenceManager.getAppToken()
                loadCreatePinScreen(appToken)
                // The stored app token is blanked once it has been handed on to the PIN creation
                // screen.
                PreferenceManager.saveAppToken("")
            }
        }
    }

    /**
     * Stops loading, then maps the error code to a reaction: the two "already exists/registered"
     * codes show a dialog, the "please verify" code goes to verification, and anything else shows
     * a long toast. A null error only stops the loading state.
     */
    override fun onRegistrationFailed(error: SCError?) {
        runOnUIThread {
            // Inform the loading component that loading has ended
            submitButton.onStopLoading()
            if (error != null) {
                when (error.code) {
                    OnBoardingConstants.getCODE_USERNAME_ALREADY_EXISTS() -> {
                        // Show the registration dialog again
                        showErrorDialog(error.message)
                    }
                    BaseConstants.CODE_MOBILE_OR_EMAIL_ALREADY_REGISTERED -> {
                        showErrorDialog(error.message)
                    }
                    OnBoardingConstants.getCODE_USERNAME_ALREADY_EXISTS_PLEASE_VERIFY() -> {
                        // Take user to otp verification page
                        navigateToVerificationScreen()
                    }
                    else -> {
                        Toast.makeText(context, error.message, Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }
        }
    }

    private fun runOnBackgroundThread(heavyWeightRunnable: Runnable) {
        // Hands work to the app's shared heavy-weight background runner.
        GarriVikBackgroundThread.runHeavyWeightTask(heavyWeightRunnable)
    }

    /**
     * Does nothing when there are no arguments. The spot comes from the "current_channel" key, and
     * isSpotSignUp is set only when that spot is present.
     */
    private fun initBundle() {
        arguments?.run {
            currentSpot = getParcelable("current_channel")
            if (currentSpot != null) {
                isSpotSignUp = true
            }

            mobileNumber = requireArguments().getString(BUNDLE_MOBILE_NUMBER)
            // Invite data is stored under the BranchParamInfo class name as its key.
            branchParamInfo = getParcelable(BranchParamInfo::class.java.name)
        }
    }

    /**
     * Get the field's text data from the view
     */
    private fun getEmailFromForm(): String {
        var email = ObjectHelper.getText(mBinding.tietEmail)
        if (mBinding.tilEmailDomain.visibility == View.VISIBLE) {
            email =
                "${mBinding.tietEmail.text}${mBinding.emailSpinner.text}"
        }
        return email
    }

    /**
     * Show the email views and hide the mobile number views
     */
    private fun enableEmailSignUp() {
        // Hide mobile registration views
        mobileNumberInputLayout.visibility = View.GONE
        countryCodeInputLayout.visibility = View.GONE
        // Show email field
        mBinding.tilEmail.visibility = View.VISIBLE
        // Clear all errors if any
        resetErrors()
        mBinding.btnSignUpAlt.setText(R.string.sign_up_with_mobile)

        // Set domain emails
        setDomainUi(ObjectHelper.isEmpty(currentSpot?.domains))
        currentSpot?.let {
            if (!ObjectHelper.isEmpty(it.domains)) {
                // Only a non-empty domain list reaches setDomainField.
                setDomainField(it.domains)
            } else {
                mBinding.tilEmailDomain.visibility = View.GONE
            }
        }

        // Re-anchors the username hint below the email field; enableMobileSignUp anchors it back
        // to the username barrier.
        val set = ConstraintSet()
        set.clone(mBinding.layoutRoot)
        set.connect(R.id.username_hint_text_view, ConstraintSet.TOP, R.id.til_email, ConstraintSet.BOTTOM)
        set.applyTo(mBinding.layoutRoot)
    }

    private fun setDomainField(domains: List<String>) {
        mBinding.tilEmailDomain.visibility = View.VISIBLE
        if (domains.isEmpty()) {
            return
        }
        val domainList = domains.toList()
        val autoString = Array<String>(domainList.size) { "" }
        for (i in domainList.indices) {
            autoString[i] = "@" + domainList[i]
        }

        // With no key listener, the user cannot type a domain and can only pick from the adapter.
        mBinding.emailSpinner.keyListener = null
        val adapter: ArrayAdapter<String> = ArrayAdapter<String>(
            mBinding.emailSpinner.context,
            android.R.layout.simple_list_item_1,
            autoString
        )
        mBinding.emailSpinner.setAdapter(adapter)
        // Passing false for filtering sets the text without filtering the adapter or opening the
        // dropdown.
        mBinding.emailSpinner.setText(autoString[0], false)
    }

    /**
     * Only ever hides the domain layout and widens the email field; passing false leaves the
     * layout as it is.
     */
    private fun setDomainUi(hideDomains: Boolean) {
        if (!hideDomains) {
            return
        }
        mBinding.tilEmailDomain.visibility = View.GONE
        val set = ConstraintSet()
        set.clone(mBinding.layoutRoot)
        set.connect(R.id.til_email, ConstraintSet.END, R.id.guideline_end, ConstraintSet.END)
        set.applyTo(mBinding.layoutRoot)
    }

    /**
     * Enable mobile number view and hide the email view
     */
    private fun enableMobileSignUp() {
        mobileNumberInputLayout.visibility = View.VISIBLE
        countryCodeInputLayout.visibility = View.VISIBLE
        // Hide email fields
        mBinding.tilEmail.visibility = View.GONE
        mBinding.tilEmailDomain.visibility = View.GONE
        // Clear all errors if any
        resetErrors()
        mBinding.btnSignUpAlt.setText(R.string.sign_up_with_email)

        val set = ConstraintSet()
        set.clone(mBinding.layoutRoot)
        set.connect(R.id.username_hint_text_view, ConstraintSet.TOP, R.id.barrier_username, ConstraintSet.BOTTOM)
        set.applyTo(mBinding.layoutRoot)
    }

    /**
     * Clears only the email, mobile and country code errors; the name and PIN errors are left in
     * place. Turning error display off also collapses the space the error text reserved.
     */
    private fun resetErrors() {
        mBinding.tilEmail.error = null
        mobileNumberInputLayout.error = null
        countryCodeInputLayout.error = null

        mBinding.tilEmail.isErrorEnabled = false
        mobileNumberInputLayout.isErrorEnabled = false
        countryCodeInputLayout.isErrorEnabled = false
    }

    /**
     * Runs on each form switch. It empties the email and mobile fields and restores the country
     * code returned by getCountryCode. Invite data is then applied again, so values that came with
     * an invite survive the switch.
     */
    private fun resetMobileEmail() {
        mBinding.tilEmail.error = null
        mBinding.tietEmail.setText("")
        countryCodeEditText.text?.clear()
        countryCodeEditText.text?.append(GarriVikUtils.getCountryCode(countryCodeEditText.context))

        countryCodeInputLayout.error = null
        mobileNumberInputLayout.error = null
        mobileNumberEditText.setText("")

        branchParamInfo?.let {
            setInviteLinkData(it)
        }
    }

    /**
     * Navigate to mobile OTP verification screen
     */
    private fun navigateToVerificationScreen() {
        val bundle = Bundle()
        // The username is the number without a separator, such as "+15550100", while the display
        // text below adds a space, such as "+1 5550100".
        bundle.putString(
            "BUNDLE_USERNAME",
            "${countryCodeEditText.text}${mobileNumberEditText.text}"
        )
        bundle.putString(
            "BUNDLE_USERNAME_TEXT",
            "${countryCodeEditText.text} ${mobileNumberEditText.text}"
        )
        bundle.putString(
            "BUNDLE_KEY_FLOW_TYPE",
            "FLOW_FROM_SIGN_UP"
        )
        FragmentUtils.getInstance()
            .loadFragmentWithTagForAdd(
                activity,
                NativeVerificationFragment::class.java,
                bundle,
                true,
                true
            )
    }

    /**
     * Fills the header and the default country code, then applies the arguments. A pre-filled
     * mobile number locks the field and hides the country code. Spot sign-ups next set up the
     * registration fields, and invite data is applied last so it can override them.
     */
    private fun setData() {
        headerTitle.text = getString(R.string.sign_up)
        headerSubTitle.text = getSubtitleText()
        countryCodeEditText.text?.clear()
        countryCodeEditText.text?.append(GarriVikUtils.getCountryCode(context))

        mobileNumber?.let {
            mobileNumberEditText.setText(it)
            mobileNumberEditText.isEnabled = false

            // The country code is emptied so the concatenations elsewhere yield just the
            // pre-filled number.
            countryCodeEditText.setText("")
            countryCodeInputLayout.visibility = View.GONE

            // Update mobile number layout margins
            val set = ConstraintSet()
            set.clone(mBinding.layoutRoot)
            // With the country code hidden, the mobile field is moved to the start guideline and
            // its start margin is zeroed so it fills the row.
            set.connect(R.id.mobile_input_layout, ConstraintSet.START, R.id.guideline_start, ConstraintSet.START)
            set.applyTo(mBinding.layoutRoot)

            val params = mobileNumberInputLayout.layoutParams as ConstraintLayout.LayoutParams
            params.marginStart = 0
        }

        if (isSpotSignUp) {
            // Show the spot name in the header
            mBinding.header.tvHeaderName.visibility = View.VISIBLE
            currentSpot?.let {
                mBinding.header.tvHeaderName.text = it.name
                // Registration fields are only configured when a spot is present.
                initRegistrationFields()
            }

            branchParamInfo?.let {
                setInviteLinkData(it)
            }
        }
    }

    /**
     * Chooses the subtitle: the admin-invite text for spot sign-ups whose invite feature is
     * "invitation", the spot text for any other spot sign-up, and the generic text otherwise.
     */
    private fun getSubtitleText(): String {
        if (isSpotSignUp && ObjectHelper.isSame(branchParamInfo?.feature, "invitation")) {
            return getString(R.string.admin_invite_sign_up_subtitle)
        }
        return if (isSpotSignUp) {
            getString(R.string.spot_sign_up_subtitle)
        } else {
            getString(R.string.sign_up_subtitle)
        }
    }

    /**
     * MOBILE and EMAIL each show a fixed form and hide the switch button and the "or" label.
     * EMAIL_MOBILE starts on email only when the invite carries an email and linkType equals 0,
     * and otherwise starts on mobile; it keeps the switch visible. Any other type only logs a
     * warning and leaves the layout as inflated.
     */
    private fun initRegistrationFields() {
        when (currentSpot?.registration) {
            "MOBILE" -> {
                enableMobileSignUp()
                mBinding.btnSignUpAlt.visibility = View.GONE
                mBinding.tvOr.visibility = View.GONE
            }
            "EMAIL" -> {
                enableEmailSignUp()
                mBinding.btnSignUpAlt.visibility = View.GONE
                mBinding.tvOr.visibility = View.GONE
            }
            "EMAIL_MOBILE" -> {
                // Check if branch param link has email/mobile

                if (branchParamInfo != null && !ObjectHelper.isEmpty(branchParamInfo?.email) &&
                    branchParamInfo?.linkType == 0
                ) {
                    enableEmailSignUp()
                } else {
                    enableMobileSignUp()
                }
                mBinding.btnSignUpAlt.visibility = View.VISIBLE
                mBinding.tvOr.visibility = View.VISIBLE
            }
            else -> {
                SCLogsManager.getSCLogger()
                    .logWarn("Unknown registration type found: ${currentSpot?.registration}")
            }
        }
    }

    /**
     * Drops the click, text and focus listeners set in setListeners so the views stop referring
     * back to this fragment after the view is destroyed.
     */
    private fun unregisterListeners() {
        // Unregister click listeners
        submitButton.setButtonOnClickListener(null)
        closeButton.setOnClickListener(null)
        mBinding.btnSignUpAlt.setOnClickListener(null)

        // Unregister text input listeners to prevent memory leaks
        countryCodeEditText.removeTextChangedListener(countryCodeErrorWatcher)
        mobileNumberEditText.removeTextChangedListener(mobileNumberErrorWatcher)
        firstNamEditText.removeTextChangedListener(firstNameErrorWatcher)
        lastNameEditText.removeTextChangedListener(lastNameErrorWatcher)
        mBinding.tietEmail.removeTextChangedListener(emailErrorWatcher)

        // Unregister focus listeners
        countryCodeEditText.onFocusChangeListener = null
        mobileNumberEditText.onFocusChangeListener = null
        firstNamEditText.onFocusChangeListener = null
        lastNameEditText.onFocusChangeListener = null
    }

    /**
     * Uses the email layout's visibility as the form state. An INVISIBLE layout matches neither
     * branch, so the form does not switch, but resetMobileEmail still runs.
     */
    private fun switchForm() {
        if (mBinding.tilEmail.visibility == View.VISIBLE) {
            enableMobileSignUp()
        } else if (mBinding.tilEmail.visibility == View.GONE) {
            enableEmailSignUp()
        }
        resetMobileEmail()
    }

    private fun setListeners() {
        closeButton.setOnClickListener(this)
        mBinding.btnSignUpAlt.setOnClickListener(this)
        // The submit flow: the keyboard is hidden, the PIN errors are cleared and loading starts.
        // Every field is then read and passed to the presenter for validation, and registration
        // happens only when the data is valid and a network connection exists.
        submitButton.setButtonOnClickListener {
            // Hide keyboard
            GarriVikUtils.hideKeyboard(submitButton)
            // Reset any errors
            pinView.clearError()
            confirmPinView.clearError()
            // Inform the loading component that loading has started
            submitButton.onStartLoading()
            // Hide keyboard
            GarriVikUtils.hideKeyboard(mobileNumberEditText)

            val countryCode = countryCodeEditText.text.toString()
            val mobileNumber = mobileNumberEditText.text.toString()
            val email = getEmailFromForm()
            val firstName = firstNamEditText.text.toString()
            val lastName = lastNameEditText.text.toString()
            val pin = pinView.pin
            val confirmPin = confirmPinView.pin
            // Validate the form data
            val isDataValid = presenter?.validateData(
                countryCode,
                mobileNumber,
                email,
                firstName,
                lastName,
                pin,
                confirmPin
            )!!
            if (isDataValid) {
                // Check if network is available
                if (!NetworkUtils.isNetworkConnected()) {
                    // Inform the loading component that loading has ended
                    submitButton.onStopLoading()
                    // Without a connection the spinner is stopped and a toast is shown; nothing is
                    // sent.
                    Toast.makeText(context, context?.getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show()
                } else {
                    if (isSpotSignUp) {
                        // An invitation code is passed only when the feature is exactly
                        // "invitation" and the code is non-empty; otherwise the value is null.
                        val invitationCode = branchParamInfo?.let {
                            (if (ObjectHelper.isExactlySame(it.feature, "invitation") &&
                                !ObjectHelper.isEmpty(it.invitationCode)
                            ) {
                                it.invitationCode
                            } else {
                                null
                            })
                        }

                        presenter?.registerSpotUser(pin, currentSpot?._id, invitationCode)
                    } else {
                        // A sign-up without a spot sends the concatenated number, and the PIN is
                        // force-unwrapped after validation has passed.
                        presenter?.registerUser(
                            "$countryCode$mobileNumber",
                            pin!!,
                            firstName,
                            lastName
                        )
                    }
                }
            } else {
                // Inform the loading component that loading has ended
                submitButton.onStopLoading()
            }
        }
        // Each text field gets a ClearErrorTextWatcher bound to its own layout and a
        // KeyboardManagingFocusListener; the watchers are stored for unregisterListeners.
        countryCodeErrorWatcher = ClearErrorTextWatcher(countryCodeInputLayout)
        countryCodeEditText.addTextChangedListener(countryCodeErrorWatcher)
        countryCodeEditText.onFocusChangeListener =
            KeyboardManagingFocusListener(countryCodeEditText)

        mobileNumberErrorWatcher = ClearErrorTextWatcher(mobileNumberInputLayout)
        mobileNumberEditText.addTextChangedListener(mobileNumberErrorWatcher)
        mobileNumberEditText.onFocusChangeListener =
            KeyboardManagingFocusListener(mobileNumberEditText)

        firstNameErrorWatcher = ClearErrorTextWatcher(firstNameInputLayout)
        firstNamEditText.addTextChangedListener(firstNameErrorWatcher)
        firstNamEditText.onFocusChangeListener = KeyboardManagingFocusListener(firstNamEditText)

        lastNameErrorWatcher = ClearErrorTextWatcher(lastNameInputLayout)
        lastNameEditText.addTextChangedListener(lastNameErrorWatcher)
        lastNameEditText.onFocusChangeListener = KeyboardManagingFocusListener(lastNameEditText)

        emailErrorWatcher = ClearErrorTextWatcher(mBinding.tilEmail)
        mBinding.tietEmail.addTextChangedListener(emailErrorWatcher)
        mBinding.tietEmail.onFocusChangeListener = KeyboardManagingFocusListener(mBinding.tietEmail)
    }

    /**
     * Applies the spot sign-up theme to the fragment's root view; the view is already set when
     * this runs from onViewCreated.
     */
    private fun setTheme() {
        view?.let {
            GenericNativeSpotTheme.getInstance(context).signUpTheme(it)
        }
    }

    /**
     * Turns the privacy policy and terms phrases inside the policy message into bold,
     * primary-coloured, tappable spans. Both phrases must appear verbatim in the message, because
     * a missing phrase makes indexOf return -1 and setSpan then throws. For example, a phrase
     * found at index 40 with a length of 14 gets spans over 40 to 54.
     */
    private fun setPrivacyPolicyText() {
        val textPrivacyPolicy = getString(R.string.message_privacy_policy)
        val spannableString = SpannableString(textPrivacyPolicy)
        val privacyPolicyWords = getString(R.string.privacy_policy)
        val privacyPolicyStart = spannableString.indexOf(privacyPolicyWords)
        val privacyPolicyEnd =
            privacyPolicyStart + getString(R.string.privacy_policy).length
        val termsWords = getString(R.string.terms_of_use)
        val termsStart = spannableString.indexOf(termsWords)
        val termsEnd = termsStart + getString(R.string.terms_of_use).length

        val privacyPolicyClickableSpan =
            object : NoUnderlinedClickableSpan() {
                // Opens the privacy policy screen as a replacement for this one.
                override fun onClick(widget: View) {
                    activity?.let {
                        FragmentUtils.getInstance().loadFragmentWithTagForReplace(
                            it,
                            PrivacyPolicyFragment::class.java,
                            null,
                            true
                        )
                    }
                    SCLogsManager.getSCLogger().logDebug("Clicked Terms of Use")
                }
            }
        val termsClickableSpan =
            object : NoUnderlinedClickableSpan() {
                // Opens the terms of use screen as a replacement for this one.
                override fun onClick(widget: View) {
                    activity?.let {
                        FragmentUtils.getInstance()
                            .loadFragmentWithTagForReplace(
                                it,
                                TermsOfUseFragment::class.java,
                                null,
                                true
                            )
                    }
                    SCLogsManager.getSCLogger().logDebug("Clicked Privacy policy")
                }
            }

        // Flag 0 is used for every span here; the bold and colour spans share the same ranges as
        // the clickable spans.
        spannableString.setSpan(privacyPolicyClickableSpan, privacyPolicyStart, privacyPolicyEnd, 0)
        spannableString.setSpan(termsClickableSpan, termsStart, termsEnd, 0)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), privacyPolicyStart, privacyPolicyEnd, 0)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), termsStart, termsEnd, 0)

        val privacySpanColor = ContextCompat.getColor(
            policyTextView.context,
            R.color.th_primary
        )
        spannableString.setSpan(
            ForegroundColorSpan(privacySpanColor),
            privacyPolicyStart,
            privacyPolicyEnd,
            0
        )
        val termSpanColor = ContextCompat.getColor(
            policyTextView.context,
            R.color.th_primary
        )
        spannableString.setSpan(ForegroundColorSpan(termSpanColor), termsStart, termsEnd, 0)
        // LinkMovementMethod is required for the ClickableSpans to receive taps.
        policyTextView.movementMethod = LinkMovementMethod.getInstance()
        policyTextView.text = spannableString
    }

    /**
     * A non-empty token together with a user status of exactly "VERIFIED" triggers fetching the
     * user by that token; any other combination loads the spot home screen directly.
     */
    private fun onThumbsignFlowCompleted(event: OnUserRegisterEvent) {
        if (!ObjectHelper.isEmpty(event.token) &&
            ObjectHelper.isExactlySame(
                event.userStatus, "VERIFIED"
            )
        ) {
            // Fetch the user by the received token
            UserService.getInstance().fetchGroupeUserByToken(event.token)
        } else {
            // Load the spot home screen
            SpotLoadingUtil.getInstance().loadSpot(currentSpot, activity)
        }
    }

    /**
     * Creates the presenter only once, so a repeated onCreate on the same instance keeps the
     * existing presenter.
     */
    private fun initPresenter() {
        // Init presenter
        if (presenter == null) {
            presenter =
                NativeSignUpPresenter(UserService.getInstance())
        }
    }

    /**
     * Writes the form values into the stored registration details for this spot and copies the
     * event's statuses onto the spot. It then refreshes the shared spot list in the background and
     * finishes with onThumbsignFlowCompleted. When no stored details exist, only the spot update
     * and the steps after it run.
     */
    private fun updateRegistrationInfo(event: OnUserRegisterEvent) {
        val userRegisterDetails =
            UserUtil.getInstance().getUserRegisterDetail(currentSpot?._id)
        if (userRegisterDetails != null) {
            userRegisterDetails.firstName = firstNamEditText.text.toString()
            userRegisterDetails.lastname = lastNameEditText.text.toString()
            // The mobile number is stored only when both the country code and the number have
            // text; the email is stored only when non-empty.
            if (!ObjectHelper.isEmpty(countryCodeEditText) &&
                !ObjectHelper.isEmpty(mobileNumberEditText)
            ) {
                userRegisterDetails.mobileNo =
                    "${ObjectHelper.getText(countryCodeEditText)}${ObjectHelper.getText(
                        mobileNumberEditText
                    )}"
            }
            val email = getEmailFromForm()
            if (!ObjectHelper.isEmpty(email)) {
                userRegisterDetails.email = email
            }
            DatabaseManager.getOperations().insert(userRegisterDetails)
            // Update the user details in preference
            PreferenceManager.saveUserName(
                userRegisterDetails.firstName,
                userRegisterDetails.lastname,
                userRegisterDetails.firstName + " " + userRegisterDetails.lastname
            )
        }

        currentSpot?.run {
            userStatus = event.userStatus
            isApproved = event.isApproved
            isRegistered = event.isRegistered
            isVerified = event.isVerified
            userEmail = getEmailFromForm()
            // Unlike the stored details, the spot always gets a mobile value, even when the fields
            // are empty.
            userMobile = "${countryCodeEditText.text}${mobileNumberEditText.text}"
        }

        // Update the spot in the stored spot list
        runOnBackgroundThread {
            // The spot list update runs off the UI thread, and currentSpot has already been
            // updated above before the runnable is queued.
            GarriVikUtils.updateChannelListOnSamePosition(SpotUtil.getInstance().spots, currentSpot)
        }

        onThumbsignFlowCompleted(event)
    }

    /**
     * Applies invite data only when the feature is "invitation" and the invite's channel matches
     * the current spot. It hides the PIN views and pre-fills the names, mobile number and email,
     * locking the contact fields. The log line runs before that check.
     */
    private fun setInviteLinkData(info: BranchParamInfo) {
        SCLogsManager.getSCLogger()
            .logDebug("Navigated from Branch spot invitation link. Hiding the Pin views for this screen")
        // Hide pin views
        if (ObjectHelper.isSame(info.feature, "invitation") &&
            ObjectHelper.isSame(info.channelId, currentSpot?._id)
        ) {
            mBinding.grpPinView.visibility = View.GONE
            // 30dp is converted to pixels for the current screen, and that value becomes the
            // submit button's top margin once the PIN group is gone.
            val pDiffMargin = GarriVikUtils.convertDpToPixel(30f, submitButton.context)
            // Update the submit button's top margin
            val submitButtonParams = submitButton.layoutParams as ConstraintLayout.LayoutParams
            submitButtonParams.topMargin = pDiffMargin

            if (!ObjectHelper.isEmpty(info.firstName)) {
                firstNamEditText.setText(info.firstName)
            }

            if (!ObjectHelper.isEmpty(info.lastName)) {
                lastNameEditText.setText(info.lastName)
            }

            if (!ObjectHelper.isEmpty(info.mobileNumber)) {
                mobileNumberEditText.setText(info.mobileNumber)
                mobileNumberEditText.isEnabled = false

                // As in setData, the country code is emptied and hidden so the locked mobile field
                // stands alone.
                countryCodeEditText.setText("")
                countryCodeInputLayout.visibility = View.GONE

                val set = ConstraintSet()
                set.clone(mBinding.layoutRoot)
                set.connect(R.id.mobile_input_layout, ConstraintSet.START, R.id.guideline_start, ConstraintSet.START)
                set.applyTo(mBinding.layoutRoot)

                val params = mobileNumberInputLayout.layoutParams as ConstraintLayout.LayoutParams
                params.marginStart = 0
            }

            if (!ObjectHelper.isEmpty(info.email)) {
                mBinding.tietEmail.setText(info.email)
                mBinding.tietEmail.isEnabled = false
                // A pre-filled email hides the domain picker, so getEmailFromForm returns the
                // invite email as it is.
                setDomainUi(true)
            }

            // update the UI based on information available
            when (currentSpot?.registration ?: "") {
                "EMAIL_MOBILE" -> {
                    // For EMAIL_MOBILE, the switch button and "or" label are hidden when the
                    // invite has neither an email nor a mobile number, and shown otherwise.
                    if (ObjectHelper.isEmpty(info.email) && ObjectHelper.isEmpty(info.mobileNumber)) {
                        mBinding.btnSignUpAlt.visibility = View.GONE
                        mBinding.tvOr.visibility = View.GONE
                    } else {
                        mBinding.btnSignUpAlt.visibility = View.VISIBLE
                        mBinding.tvOr.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Shows NativeUsernameRegisteredDialog with the server message under the "message" key.
     */
    private fun showErrorDialog(message: String) {
        val signUpDialogFragment = NativeUsernameRegisteredDialog()
        val bundle = Bundle()
        bundle.putString("message", message)
        signUpDialogFragment.arguments = bundle
        activity?.run {
            // Inside activity.run, isAdded resolves to the fragment's own property, so the dialog
            // is only shown while this fragment is attached. The new dialog's tag is still null at
            // this point, so it is added without a tag.
            if (isAdded) {
                signUpDialogFragment.show(
                    supportFragmentManager,
                    signUpDialogFragment.tag
                )
            }
        }
    }
}
