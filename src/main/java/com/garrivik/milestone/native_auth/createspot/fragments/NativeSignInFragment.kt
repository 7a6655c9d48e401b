/*
 * Runs a staged sign-in screen: the user first identifies by mobile number or email, then enters a
 * password, and the submit button acts on whichever input is visible at that moment. Validation
 * and the login requests go to a presenter built in onCreate, attached in onViewCreated and
 * detached in onDestroyView. The presenter answers through the View callbacks below, which run on
 * the UI thread, mostly stop the submit button's loading state, and then either swap the visible
 * inputs or navigate to another screen. The identifier submitted in the first stage is kept in
 * username and reused by every later step.
 */
package com.garrivik.milestone.native_auth.createspot.fragments

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import com.garrivik.R
import com.garrivik.databinding.FragmentNativeSignInBinding
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.listener.ClearErrorTextWatcher
import com.garrivik.milestone.native_auth.createspot.presenter.NativeSignInPresenter
import com.garrivik.milestone.native_auth.createspot.presenter.contracts.NativeSignInPresenterContract
import com.garrivik.milestone.theme.GenericNativeSpotTheme
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.KeyboardManagingFocusListener
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView

class NativeSignInFragment : BaseFragment(), View.OnClickListener, NativeSignInPresenterContract.View {

    private lateinit var headerTitle: SCTextView
    private lateinit var headerSubTitle: SCTextView
    private lateinit var closeButton: ConstraintLayout
    private lateinit var countryCodeInputLayout: SCTextInputLayout
    private lateinit var countryCodeEditText: SCTextInputEditText
    private lateinit var mobileNumberInputLayout: SCTextInputLayout
    private lateinit var mobileNumberEditText: SCTextInputEditText
    private lateinit var emailInputLayout: SCTextInputLayout
    private lateinit var emailEditText: SCTextInputEditText
    private lateinit var passwordInputLayout: SCTextInputLayout
    private lateinit var passwordEditText: SCTextInputEditText
    private lateinit var submitButton: LoadingButton
    private lateinit var otherSignInOption: LoadingButton
    private lateinit var fingerPrintButton: LoadingButton

    /**
     * Kept as fields so unRegisterListeners can remove the very same watcher instances that
     * registerListeners added.
     */
    private var countryCodeErrorWatcher: ClearErrorTextWatcher? = null
    private var mobileNumberErrorWatcher: ClearErrorTextWatcher? = null
    private var emailErrorWatcher: ClearErrorTextWatcher? = null
    private var passwordErrorWatcher: ClearErrorTextWatcher? = null
    private var presenter: NativeSignInPresenterContract.Presenter? = null
    /**
     * Set only when a mobile number or email is submitted; the password, forgot-password, PIN,
     * verification and dialog paths read it afterwards, and reading it before any assignment
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var username: String
    private lateinit var mBinding: FragmentNativeSignInBinding
    /**
     * Pre-filled number from the arguments; when non-null, setData switches to the desktop-invite
     * layout and toggleMobileSignInLayout keeps the country code hidden.
     */
    private var mobileNumber: String? = null
    /**
     * Becomes true only in setData when a pre-filled number exists, and is reported to the
     * presenter through isDesktopInviteFlow.
     */
    private var desktopInviteFlow: Boolean = false
    /**
     * Its visibility is the first test in the submit handler, so it decides whether a submit is
     * treated as a mobile-number step.
     */
    private lateinit var mobileInputConstraintGroup: Group

    /**
     * A missing key or missing arguments both leave mobileNumber null, which means the normal,
     * non-invite flow.
     */
    private fun initBundle() {
        if (arguments != null) {
            mobileNumber = requireArguments().getString(BUNDLE_MOBILE_NUMBER)
        }
    }

    /**
     * Reuses an existing presenter, so a second call does not replace the one already attached.
     */
    private fun initPresenter() {
        if(null == presenter) {
            val userService = UserService.getInstance()
            presenter = NativeSignInPresenter(userService)
        }
    }

    private fun registerListeners() {
        closeButton.setOnClickListener(this)
        otherSignInOption.setOnClickListener(this)
        // Connectivity is checked before loading starts, so an offline tap only shows a toast. The
        // branches are tested in order (mobile, email, password), and only the first visible input
        // is acted on.
        submitButton.setButtonOnClickListener {
            GarriVikUtils.hideKeyboard(submitButton)
            val isNetworkConnected = NetworkUtils.isNetworkConnected()
            if (!isNetworkConnected) {
                Toast.makeText(context, context?.getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show()
                return@setButtonOnClickListener
            }
            if (mobileInputConstraintGroup.visibility == View.VISIBLE) {
                submitButton.onStartLoading()
                val countryCode = countryCodeEditText.text.toString()
                val mobileNumber = mobileNumberEditText.text.toString()
                val isValidMobileNo: Boolean? = presenter?.validateMobileNumber(countryCode, mobileNumber)
                if (isValidMobileNo!!) {
                    // The code is joined to the number with no separator, e.g. "91" and
                    // "9876543210" become "919876543210".
                    username = countryCode + mobileNumber
                    // validateUser takes the email first and the mobile number second; the empty
                    // string marks the unused slot, as in the email branch below.
                    presenter?.validateUser("", countryCode + mobileNumber)
                }
            }
            else if (emailInputLayout.visibility == View.VISIBLE) {
                submitButton.onStartLoading()
                val userName = emailEditText.text.toString()
                val isValidEmail: Boolean? = presenter?.validateEmail(emailEditText.text.toString())
                if (isValidEmail!!) {
                    username = userName
                    presenter?.validateUser(userName, "")
                }
            } else if (passwordInputLayout.visibility == View.VISIBLE) {
                submitButton.onStartLoading()
                val password = passwordEditText.text.toString()
                val isValidPassword: Boolean? = presenter?.validatePassword(password)
                if (isValidPassword!!) {
                    // No identifier is read here; the password is sent with the username stored by
                    // the earlier mobile or email step.
                    presenter?.doUserLogin(username, password)
                }
            }
        }
        // The action is chosen by comparing the button's current label with localized strings, so
        // it depends on which toggle method last set that label.
        otherSignInOption.setButtonOnClickListener {
            GarriVikUtils.hideKeyboard(otherSignInOption)
            val otherSigningOption = otherSignInOption.buttonText.toString()
            if (otherSigningOption == getString(R.string.sign_in_with_email)) {
                toggleEmailSignInLayout()
            } else if (otherSigningOption == getString(R.string.sign_in_with_mobile)) {
                toggleMobileSignInLayout()
            } else if (otherSigningOption == getString(R.string.forgot_password)) {
                val bundle = Bundle()
                bundle.putString("BUNDLE_USERNAME", username)
                // An email is shown as is; otherwise the display text is rebuilt from both fields
                // with a space, e.g. "91 9876543210", while BUNDLE_USERNAME keeps the joined form.
                // In the invite flow the code field is empty, so the text starts with a space.
                val usernameText = if (GarriVikUtils.isMailValid(username)) {
                    username
                } else {
                    countryCodeEditText.text.toString() + " " + mobileNumberEditText.text.toString()
                }
                bundle.putString("BUNDLE_USERNAME_TEXT", usernameText)
                FragmentUtils.getInstance().loadNewFragmentInstanceWithTagForAdd(activity, NativeForgotPasswordFragment::class.java, bundle, true, true)
            }
        }
        // Each edit text gets a watcher bound to its own input layout, plus a focus listener;
        // unRegisterListeners removes both.
        countryCodeErrorWatcher = ClearErrorTextWatcher(countryCodeInputLayout)
        countryCodeEditText.addTextChangedListener(countryCodeErrorWatcher)
        countryCodeEditText.onFocusChangeListener = KeyboardManagingFocusListener(countryCodeEditText)
        mobileNumberErrorWatcher = ClearErrorTextWatcher(mobileNumberInputLayout)
        mobileNumberEditText.addTextChangedListener(mobileNumberErrorWatcher)
        mobileNumberEditText.onFocusChangeListener = KeyboardManagingFocusListener(mobileNumberEditText)
        emailErrorWatcher = ClearErrorTextWatcher(emailInputLayout)
        emailEditText.addTextChangedListener(emailErrorWatcher)
        emailEditText.onFocusChangeListener = KeyboardManagingFocusListener(emailEditText)
        passwordErrorWatcher = ClearErrorTextWatcher(passwordInputLayout)
        passwordEditText.addTextChangedListener(passwordErrorWatcher)
        passwordEditText.onFocusChangeListener = KeyboardManagingFocusListener(passwordEditText)
    }

    private fun authenticateThumbSignIn() {}

    /**
     * Does nothing when the fragment has no view yet.
     */
    private fun seTheme() {
        view?.let {
            GenericNativeSpotTheme.getInstance(context).signInTheme(it)
        }
    }

    /**
     * Pre-fills the country code from the device. In the invite flow the number is fixed and not
     * editable, the country code is cleared and removed, and the mobile layout's start edge is
     * re-anchored to the container with zero margin, so it takes the freed space.
     */
    private fun setData() {
        headerTitle.text = getString(R.string.sign_in)
        countryCodeEditText.text?.clear()
        countryCodeEditText.text?.append(GarriVikUtils.getCountryCode(context))
        mobileNumber?.let {
            desktopInviteFlow = true
            mobileNumberEditText.setText(it)
            mobileNumberEditText.isEnabled = false
            countryCodeEditText.setText("")
            countryCodeInputLayout.visibility = View.GONE
            // The constraints must be cloned from the container before they are changed; applyTo
            // then replaces the container's current constraints with the edited copy.
            val constraintSet = ConstraintSet()
            constraintSet.clone(mBinding.inputLayoutContainer)
            constraintSet.connect(R.id.mobile_input_layout, ConstraintSet.START, R.id.input_layout_container, ConstraintSet.START)
            constraintSet.applyTo(mBinding.inputLayoutContainer)
            (mobileNumberInputLayout.layoutParams as ConstraintLayout.LayoutParams).marginStart = 0
        }

        // INVISIBLE keeps the subtitle's space in the layout, unlike GONE.
        headerSubTitle.visibility = View.INVISIBLE
        fingerPrintButton.visibility = View.GONE
    }

    /**
     * Like the two toggles that follow, this leaves exactly one of the mobile, email and password
     * inputs visible and relabels the other-option button, which drives the dispatch in
     * registerListeners.
     */
    private fun toggleMobileSignInLayout() {
        mobileInputConstraintGroup.visibility = View.VISIBLE
        // if mobile number is coming from desktopInviteFlow then country code must not be visible
        countryCodeEditText.visibility = if (mobileNumber != null) View.GONE else View.VISIBLE
        emailInputLayout.visibility = View.GONE
        passwordInputLayout.visibility = View.GONE
        val otherSignInOption = getString(R.string.sign_in_with_email)
        this.otherSignInOption.setButtonText(otherSignInOption)
        // Only the mobile and email toggles set 13sp; togglePasswordLayout leaves the size as it
        // was.
        this.otherSignInOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)

        val buttonText = getString(R.string.next)
        submitButton.setButtonText(buttonText)
        mobileNumberEditText.requestFocus()
        GarriVikUtils.showKeyboard(view)
        fingerPrintButton.visibility = View.GONE
    }

    private fun toggleEmailSignInLayout() {
        mobileInputConstraintGroup.visibility = View.GONE
        emailInputLayout.visibility = View.VISIBLE
        passwordInputLayout.visibility = View.GONE
        val otherSignInOption = getString(R.string.sign_in_with_mobile)
        this.otherSignInOption.setButtonText(otherSignInOption)
        this.otherSignInOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        val buttonText = getString(R.string.next)
        submitButton.setButtonText(buttonText)
        emailEditText.requestFocus()
        GarriVikUtils.showKeyboard(view)
        fingerPrintButton.visibility = View.GONE
    }

    /**
     * Reached only through loadEnterPasswordScreen. The other-option button becomes "forgot
     * password", which opens NativeForgotPasswordFragment with the stored username.
     */
    private fun togglePasswordLayout() {
        mobileInputConstraintGroup.visibility = View.GONE
        emailInputLayout.visibility = View.GONE
        passwordInputLayout.visibility = View.VISIBLE
        val otherSignInOption = getString(R.string.forgot_password)
        this.otherSignInOption.setButtonText(otherSignInOption)
        val buttonText = getString(R.string.submit)
        submitButton.setButtonText(buttonText)
        passwordEditText.requestFocus()
        GarriVikUtils.showKeyboard(view)
        fingerPrintButton.visibility = View.GONE
    }

    /**
     * Undoes registerListeners once the view is destroyed; the watcher fields stay set until
     * onDestroy.
     */
    private fun unRegisterListeners() {
        submitButton.setButtonOnClickListener(null)
        closeButton.setOnClickListener(null)
        otherSignInOption.setButtonOnClickListener(null)
        fingerPrintButton.setOnClickListener(null)
        countryCodeEditText.removeTextChangedListener(countryCodeErrorWatcher)
        mobileNumberEditText.removeTextChangedListener(mobileNumberErrorWatcher)
        emailEditText.removeTextChangedListener(emailErrorWatcher)
        passwordEditText.removeTextChangedListener(passwordErrorWatcher)
        countryCodeEditText.onFocusChangeListener = null
        mobileNumberEditText.onFocusChangeListener = null
        emailEditText.onFocusChangeListener = null
        passwordEditText.onFocusChangeListener = null
    }

    companion object {
        /**
         * Argument key read by initBundle for the pre-filled mobile number.
         */
        const val BUNDLE_MOBILE_NUMBER = "BUNDLE_MOBILE_NUMBER"
    }

    override fun isDesktopInviteFlow(): Boolean {
        return desktopInviteFlow
    }

    /**
     * Stops the spinner and then hands off to loadChannelList, the same end step as
     * onLoginSuccess.
     */
    override fun loadChannelListPage() {
        runOnUIThread {
            submitButton.onStopLoading()
            loadChannelList()
        }
    }

    /**
     * Replaces this screen with PIN creation and passes the app token; a null token is stored as
     * null.
     */
    override fun loadCreatePinScreen(appToken: String?) {
        runOnUIThread {
            submitButton.onStopLoading()
            val bundle = Bundle()
            bundle.putString("BUNDLE_APP_TOKEN", appToken)
            FragmentUtils.getInstance().loadFragmentWithTagForReplace(activity, NativeCreatePinFragment::class.java, bundle, false)
        }
    }

    /**
     * Stays on this fragment and switches to the password input instead of navigating.
     */
    override fun loadEnterPasswordScreen() {
        runOnUIThread {
            submitButton.onStopLoading()
            togglePasswordLayout()
        }
    }

    /**
     * Adds the PIN screen on top of this one, keyed by the stored username.
     */
    override fun loadEnterPinScreen() {
        runOnUIThread {
            submitButton.onStopLoading()
            val bundle = Bundle()
            bundle.putString("BUNDLE_KEY_USERNAME", username)
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, NativeEnterPinFragment::class.java, bundle, true, true)
        }
    }

    /**
     * Navigation is skipped when the fragment has no activity. The display text is built with the
     * same email-or-mobile rule as the forgot-password path.
     */
    override fun loadVerificationScreen(flowType: String) {
        runOnUIThread {
            submitButton.onStopLoading()
            if (activity != null) {
                val bundle = Bundle()
                bundle.putString("BUNDLE_KEY_FLOW_TYPE", flowType)
                bundle.putString("BUNDLE_USERNAME", username)
                val usernameText = if (GarriVikUtils.isMailValid(username)) {
                    username
                } else {
                    countryCodeEditText.text.toString() + " " + mobileNumberEditText.text.toString()
                }
                bundle.putString("BUNDLE_USERNAME_TEXT", usernameText)
                FragmentUtils.getInstance().loadFragmentWithTagForReplace(activity, NativeVerificationFragment::class.java, bundle, true)
            }
        }
    }

    /**
     * Only the close button's id is handled; any other view routed here is ignored.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.close_button_layout) {
            GarriVikUtils.hideKeyboard(closeButton)
            FragmentUtils.getInstance().loadFragmentWithTagForReplace(activity, NativeOnBoardingFragment::class.java, null, false)
        }
    }

    /**
     * Reads the arguments and builds the presenter before any view exists, so onViewCreated can
     * attach to it and setData can see mobileNumber.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBundle()
        initPresenter()
    }

    /**
     * The binding is kept because setData edits the constraints of its inputLayoutContainer.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentNativeSignInBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * Drops the presenter and watcher references after onDestroyView has already detached and
     * removed them.
     */
    override fun onDestroy() {
        presenter = null
        countryCodeErrorWatcher = null
        mobileNumberErrorWatcher = null
        emailErrorWatcher = null
        passwordErrorWatcher = null
        super.onDestroy()
    }

    /**
     * Reverses onViewCreated: the presenter is unhooked from the event bus and the view before the
     * listeners are removed.
     */
    override fun onDestroyView() {
        presenter?.unRegisterEventBus()
        presenter?.detachView()
        unRegisterListeners()
        super.onDestroyView()
    }

    /**
     * The error is shown on the password layout; the watcher added in registerListeners is bound
     * to that layout.
     */
    override fun onEmptyPassword() {
        runOnUIThread {
            submitButton.onStopLoading()
            passwordInputLayout.error = getString(R.string.password_required)
        }
    }

    override fun onEmptyUsername() {
        runOnUIThread {
            submitButton.onStopLoading()
            Toast.makeText(activity, getString(R.string.err_unable_to_proceed), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A null message is passed straight to Toast.makeText.
     */
    override fun onLoginFailed(message: String?) {
        runOnUIThread {
            submitButton.onStopLoading()
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onLoginSuccess() {
        runOnUIThread {
            submitButton.onStopLoading()
            loadChannelList()
        }
    }

    /**
     * Stops the fingerprint button's loading state, not the submit button's.
     */
    override fun onThumbSignInFailed(message: String?) {
        runOnUIThread {
            fingerPrintButton.onStopLoading()
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only sets the activity intent's "loadSignIn" extra to false; it neither stops a spinner nor
     * navigates.
     */
    override fun onThumbSignInSuccess() {
        runOnUIThread {
            if (activity != null && requireActivity().intent != null) {
                requireActivity().intent.putExtra("loadSignIn", false)
            }
        }
    }

    override fun onUserLoginIssues(errorMessage: String) {
        runOnUIThread {
            submitButton.onStopLoading()
            showErrorMessage(errorMessage)
        }

    }

    /**
     * The presenter is attached and the views are bound before anything else, because the lateinit
     * fields must be set before seTheme, registerListeners and setData use them.
     * toggleMobileSignInLayout runs last to set the starting state: mobile input shown, focused,
     * keyboard up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.registerEventBus()
        presenter?.attachView(this@NativeSignInFragment)
        headerTitle = view.findViewById(R.id.header_title)
        headerSubTitle = view.findViewById(R.id.header_sub_title)
        closeButton = view.findViewById(R.id.close_button_layout)
        countryCodeInputLayout = view.findViewById(R.id.country_code_input_layout)
        countryCodeEditText = view.findViewById(R.id.country_code_input_edit_text)
        mobileNumberInputLayout = view.findViewById(R.id.mobile_input_layout)
        mobileNumberEditText = view.findViewById(R.id.mobile_input_edit_text)
        emailInputLayout = view.findViewById(R.id.email_input_layout)
        emailEditText = view.findViewById(R.id.email_input_edit_text)
        passwordInputLayout = view.findViewById(R.id.password_input_layout)
        passwordEditText = view.findViewById(R.id.password_input_edit_text)
        submitButton = view.findViewById(R.id.submit_button)
        otherSignInOption = view.findViewById(R.id.other_sign_in_option)
        fingerPrintButton = view.findViewById(R.id.button_fingerprint)
        mobileInputConstraintGroup = view.findViewById(R.id.mobile_input_group)

        seTheme()
        registerListeners()
        setData()
        toggleMobileSignInLayout()
    }

    /**
     * Like the email and mobile-number errors below, this stops loading and puts the message on
     * the matching input layout.
     */
    override fun showErrorInCountryCode() {
        runOnUIThread {
            submitButton.onStopLoading()
            countryCodeInputLayout.error = getString(R.string.invalid_country_code)
        }
    }

    override fun showErrorInEmail() {
        runOnUIThread {
            submitButton.onStopLoading()
            emailInputLayout.error = getString(R.string.invalid_email)
        }
    }

    override fun showErrorInMobileNumber() {
        runOnUIThread {
            submitButton.onStopLoading()
            mobileNumberInputLayout.error = getString(R.string.invalid_mobile_number)
        }
    }

    /**
     * Uses a fixed English text rather than a string resource.
     */
    override fun showErrorUsernameNotSet() {
        runOnUIThread {
            submitButton.onStopLoading()
            showErrorMessage("Username Not Set")
        }
    }

    /**
     * Picks "email" or "mobile number" for the message depending on whether the stored username is
     * a valid email, and shows the dialog only when both an activity and a fragment manager exist.
     */
    override fun showLinkedToDifferentUsernameScreen() {
        runOnUIThread {
            submitButton.onStopLoading()
            if (activity != null && fragmentManager != null) {
                val messageFormat = getString(R.string.phone_number_linked_diff_username)
                val message = String.format(messageFormat, if (GarriVikUtils.isMailValid(username)) "email" else "mobile number")
                val dialog = NativeCustomUserErrorDialog(message, username)
                dialog.show(requireFragmentManager(), dialog.tag)
            }
        }
    }
}
