package com.garrivik.milestone.native_auth.registration_signin.signin

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.garrivik.R
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.native_auth.forgotusernamepassword.NativeUsernameSentFragment
import com.garrivik.milestone.theme.GenericNativeSpotTheme
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView

class NativeForgotUsernameFragment : BaseFragment(), View.OnClickListener,
    NativeForgotUsernamePresenterContract.View {

    private lateinit var headerTitle: SCTextView
    private lateinit var headerSubTitle: SCTextView
    private lateinit var closeButton: ConstraintLayout
    private lateinit var usernameMessage: SCTextView
    private lateinit var emailInputLayout: SCTextInputLayout
    private lateinit var emailEditText: SCTextInputEditText
    private lateinit var countryCodeInputLayout: SCTextInputLayout
    private lateinit var countryCodeEditText: SCTextInputEditText
    private lateinit var mobileNumberInputLayout: SCTextInputLayout
    private lateinit var mobileNumberEditText: SCTextInputEditText
    private lateinit var submitButton: LoadingButton

    private lateinit var registeredMobileOrEmail: String
    private var presenter: NativeForgotUsernamePresenter? = null


    private fun initPresenter() {
        // Reuses an existing presenter so a repeated onCreate call does not replace it.
        if (presenter == null)
            presenter = NativeForgotUsernamePresenter(UserService.getInstance())
    }


    /**
     * Listener for click on views in the current screen
     * @param view.getId is the id for the current view that is been clicked.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.close_button_layout -> {
                // The keyboard is hidden before leaving so it does not stay open over the previous
                // screen.
                GarriVikUtils.hideKeyboard(submitButton)
                activity?.onBackPressed()
            }
        }
    }


    /**
     * This life cycle method of the activity or fragment will trigger when the parent activity
     * starts initializing the fragment.
     * @Params savedInstanceState is the last saved instance state of the fragment
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
    }


    /**
     * This life cycle method of the activity or fragment will trigger and help to initialize the
     * user interface of the fragment.
     * @params inflater is the param of type LayoutInflater used to get a reference of an XML layout file.
     * @params container is the root ViewGroup of the current Fragment.
     * @params savedInstanceState is the last saved instance state of the fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.native_fragment_forgot_username, container, false)
    }


    /**
     * The Fragment is no longer being used.  This is called after onDestroyView()
     */
    override fun onDestroy() {
        // The presenter survives view recreation and is only dropped here, after onDestroyView has
        // already detached it.
        presenter = null
        super.onDestroy()
    }


    /**
     * This life cycle method of the activity or fragment will trigger when the parent activity
     * starts destroying the fragment view .
     */
    override fun onDestroyView() {
        // Listeners are removed and the presenter detached before the views go away, so no click
        // or presenter callback touches a destroyed view.
        unregisterListeners()
        this.presenter?.detachView()
        this.presenter?.unRegisterEventBus()
        super.onDestroyView()
    }


    /**
     * This method is used to display the error message related to the forgot username.
     * @param error specifies the error message related to the validation for the Forgot username.
     */
    override fun onForgotUsernameError(error: String?) {
        // View updates go through runOnUIThread, so this callback does not depend on the thread
        // the presenter calls it from.
        runOnUIThread(Runnable {
            submitButton.onStopLoading()
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
        })
    }


    /**
     * This method is used to display the username related information.
     *
     * @param username specifies the username of the user.
     */
    override fun onForgotUsernameSuccess(username: String?) {
        runOnUIThread(Runnable {
            submitButton.onStopLoading()
            // If the fragment is no longer attached to an activity, the loading state is still
            // stopped but no navigation happens.
            activity?.let {
                val bundle = Bundle()
                // The bundle carries what the user entered (the joined country code and mobile
                // number, or the email), not the callback's username argument.
                // registeredMobileOrEmail is assigned only just before forgotUsername is called,
                // so it is set by the time a success callback arrives.
                bundle.putString("BUNDLE_USERNAME", registeredMobileOrEmail)

                FragmentUtils.getInstance().loadFragmentWithTagForReplace(
                    it,
                    NativeUsernameSentFragment::class.java,
                    bundle,
                    true
                )
            }
        })
    }


    /**
     * This life cycle method of the activity or fragment will trigger after the fragment has been
     * created. Initialize the all the views in this method.
     * @param view is the view of the current fragment.
     * @params savedInstanceState is the last saved instance state of the fragment
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is re-attached on every new view, because onDestroyView detaches it while
        // keeping the instance.
        this.presenter?.attachView(this)
        this.presenter?.registerEventBus()
        headerTitle = view.findViewById(R.id.header_title)
        headerSubTitle = view.findViewById(R.id.header_sub_title)
        closeButton = view.findViewById(R.id.close_button_layout)
        usernameMessage = view.findViewById(R.id.username_message_text_view)
        emailInputLayout = view.findViewById(R.id.email_input_layout)
        emailEditText = view.findViewById(R.id.email_input_edit_text)
        countryCodeInputLayout = view.findViewById(R.id.country_code_input_layout)
        countryCodeEditText = view.findViewById(R.id.country_code_input_edit_text)
        mobileNumberInputLayout = view.findViewById(R.id.mobile_input_layout)
        mobileNumberEditText = view.findViewById(R.id.mobile_input_edit_text)
        submitButton = view.findViewById(R.id.submit_button)

        // The theme is applied after all views are looked up, since it styles the fragment's root
        // view.
        setTheme()
        setData()
        registerListeners()
    }


    /**
     * This method displays the error in the registration field for country code.
     */
    override fun showErrorInCountryCode() {
        runOnUIThread(Runnable {
            submitButton.onStopLoading()
            countryCodeInputLayout.setError(getString(R.string.invalid_country_code))
        })
    }


    /**
     * This method displays the error in the registration field for email.
     */
    override fun showErrorInEmail() {
        runOnUIThread(Runnable {
            submitButton.onStopLoading()
            emailInputLayout.setError(getString(R.string.invalid_email))
        })
    }


    /**
     * This method displays the error in the registration field for mobile number.
     */
    override fun showErrorInMobileNumber() {
        runOnUIThread(Runnable {
            submitButton.onStopLoading()
            mobileNumberInputLayout.setError(getString(R.string.invalid_mobile_number))
        })
    }


    /**
     * This method sets the listeners for the current fragment
     */
    private fun registerListeners() {
        closeButton.setOnClickListener(this)
        submitButton.setOnClickListener {
            GarriVikUtils.hideKeyboard(emailEditText)
            submitButton.onStartLoading()
            val countryCode: String = countryCodeEditText.text.toString()
            val mobileNumber: String = mobileNumberEditText.text.toString()
            val emailId: String = emailEditText.text.toString()

            // A filled mobile number takes precedence: the email field is ignored whenever the
            // mobile number is non-empty.
            if (!TextUtils.isEmpty(mobileNumber)) {
                val validMobileNumber = presenter?.validateMobileNumber(countryCode, mobileNumber)
                // The presenter is created in onCreate and cleared only in onDestroy, after
                // onDestroyView has removed this listener, so it is non-null whenever this click
                // handler can run.
                if (validMobileNumber!!) {
                    // The code and number are joined with no separator, e.g. "44" and "7700900123"
                    // give "447700900123".
                    registeredMobileOrEmail = "$countryCode$mobileNumber"
                    // The empty first argument marks a lookup by mobile number; the email path
                    // passes the empty string second instead.
                    presenter?.forgotUsername("", registeredMobileOrEmail)
                }
            } else if (!TextUtils.isEmpty(emailId)) {
                val validEmailId = presenter?.validateEmail(emailEditText.text.toString())
                if (validEmailId!!) {
                    registeredMobileOrEmail = emailId
                    presenter?.forgotUsername(registeredMobileOrEmail, "")
                }
            } else {
                submitButton.onStopLoading()
                // With both fields empty, the error is reported on the mobile number field.
                showErrorInMobileNumber()
            }
        }
    }


    /**
     * This method removes the listeners for the current fragment
     */
    private fun unregisterListeners() {
        closeButton.setOnClickListener(null)
        submitButton.setOnClickListener(null)
    }


    /**
     * This method sets the initial data in the fragment views
     */
    private fun setData() {
        headerTitle.setText(resources.getString(R.string.forgot_username))
        usernameMessage.setText(resources.getString(R.string.forgot_username_hint))
        // The country code field is prefilled from the device, so the user usually only types the
        // mobile number.
        val countryCode = GarriVikUtils.getCountryCode(requireActivity())
        SCLogsManager.getSCLogger().logInfo("country code :$countryCode")
        countryCodeEditText.setText(countryCode)
        headerSubTitle.visibility = View.GONE
    }


    /**
     * This method sets the theme for the current fragment
     */
    private fun setTheme() {
        getView()?.let {
            GenericNativeSpotTheme.getInstance(activity).forgotUsernameTheme(it)
        }
    }
}
