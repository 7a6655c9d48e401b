/*
 * Shows the confirmation screen after a forgot-username, forgot-password, OTP-login or
 * verification request, and lets the user resend, submit an OTP or go to sign in. onViewCreated
 * reads the request kind, username and tenant domain from the arguments, attaches a presenter,
 * binds the views and wires the listeners, then sets the texts and visibility for that kind. The
 * resend and submit buttons call presenter methods chosen by the same kind. The presenter answers
 * through the View contract callbacks, and each of them posts its UI work with runOnUIThread.
 * onDestroyView removes the listeners and detaches the view from the presenter.
 */
package com.garrivik.milestone.native_auth.hybrid.forgotusernamepassword

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import com.google.android.material.button.MaterialButton
import com.garrivik.R
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.listener.SCTextWatcher
import com.garrivik.milestone.native_auth.createspot.fragments.NativeOnBoardingFragment
import com.garrivik.milestone.native_auth.hybrid.usercredentials.HybridCreatePasswordFragment
import com.garrivik.milestone.theme.GenericHybridSpotTheme
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCEditText
import com.garrivik.milestone.views.custom.SCTextView

/** Hybrid screen after forgot username/password: success message and resend / sign in actions. */
class HybridUsernamePasswordSentFragment : BaseFragment(), HybridUsernamePasswordSentPresenterContract.View {
    /**
     * Nullable and created only when absent, so if the view is recreated on the same fragment
     * instance, the existing presenter is reattached rather than replaced.
     */
    private var presenter: HybridUsernamePasswordSentPresenter? = null
    private lateinit var btnResend: LoadingButton
    private lateinit var btnSignIn: MaterialButton
    private lateinit var tvUsernameSentTo: SCTextView
    private lateinit var tvEmail: SCTextView
    private lateinit var etOtp: SCEditText
    private lateinit var btnSubmitOtp: LoadingButton
    private lateinit var twOtp: GenericTextWatcher
    /**
     * Expected values are "FromPassword", "FromUsername", "FromOTP" or "FromLogin"; the value
     * picks both the labels shown and the presenter call the resend button makes.
     */
    private lateinit var forgotKey: String
    private lateinit var username: String
    private lateinit var tenantDomain: String

    /**
     * A missing key yields an empty string, so an empty username later makes the resend handler
     * (for every kind except FromUsername) and the submit handler log an error instead of calling
     * the presenter.
     */
    private fun getBundleExtra() {
        arguments?.let {
            forgotKey = it.getString("forgot_key", "")
            username = it.getString("extra_username", "")
            tenantDomain = it.getString("tenantDomain", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.hybrid_username_password_reset_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first, because the presenter setup, the listeners and setValuesToField all read
        // the fields it fills.
        getBundleExtra()
        initPresenter()
        this.view?.let {
            setupActionBar()
            initView(it)
            setupListeners()
            setValuesToField(forgotKey)
            GenericHybridSpotTheme.getInstance(activity).userPasswordSentTheme(it)
        }
    }

    /**
     * For example, "FromUsername" shows the username-sent text, hides the OTP field and submit
     * button, and shows Sign In. "FromOTP" and "FromLogin" get identical UI and differ only in the
     * resend call. A key matching no branch leaves the layout's own text and visibility untouched.
     */
    private fun setValuesToField(forgotKey: String) {

        if (ObjectHelper.isSame(forgotKey, "FromPassword")) {
            tvUsernameSentTo.text = resources.getString(R.string.password_sent_to)
            btnSubmitOtp.visibility = View.GONE
            etOtp.visibility = View.GONE
            btnSignIn.visibility = View.GONE

        } else if (ObjectHelper.isSame(forgotKey, "FromUsername")) {
            tvUsernameSentTo.text = resources.getString(R.string.username_sent_to)
            btnSubmitOtp.visibility = View.GONE
            etOtp.visibility = View.GONE
            btnSignIn.visibility = View.VISIBLE

        } else if (ObjectHelper.isSame(forgotKey, "FromOTP")) {

            tvUsernameSentTo.text = resources.getString(R.string.verification_link_sent_to)
            btnSubmitOtp.visibility = View.VISIBLE
            etOtp.visibility = View.VISIBLE
            btnSignIn.visibility = View.GONE
        }


        else if (ObjectHelper.isSame(forgotKey, "FromLogin")) {

            tvUsernameSentTo.text = resources.getString(R.string.verification_link_sent_to)
            btnSubmitOtp.visibility = View.VISIBLE
            etOtp.visibility = View.VISIBLE
            btnSignIn.visibility = View.GONE
        }
        // username can be either email or mobile
        if (!ObjectHelper.isEmpty(username)) {
            tvEmail.text = username
        }
    }

    private fun setupListeners() {
        // Routing: "FromUsername" calls doForgotUsernameRequest even with an empty username.
        // Otherwise an empty username aborts with a log. "FromOTP" requests a login OTP,
        // "FromLogin" resends verification, and any other key, including "FromPassword", requests
        // a password reset with the tenant domain.
        btnResend.setButtonOnClickListener(View.OnClickListener {
            if (ObjectHelper.isSame(forgotKey, "FromUsername")) {
                getPresenter()?.doForgotUsernameRequest(username)
            } else { // else case for OTP, resend verification and forgot password
                if (ObjectHelper.isEmpty(username)) {
                    SCLogsManager.getSCLogger().logError("Error: email and mobile both are empty")
                    return@OnClickListener
                }
                val username = username
                if (ObjectHelper.isSame(forgotKey, "FromOTP")) {
                    getPresenter()?.requestOtpForLogin(username)
                } else if (ObjectHelper.isSame(forgotKey, "FromLogin")) {
                    getPresenter()?.doResendVerification(username)
                } else {
                    getPresenter()?.doForgotPasswordRequest(username, tenantDomain)
                }
            }
        })

        btnSignIn.setOnClickListener {
            loadSignInPage()
        }

        // The offline branch stops loading so the spinner is not left running. Once started,
        // loading is stopped on the error path below or by showMessage when the presenter reports
        // back.
        btnSubmitOtp.setButtonOnClickListener(View.OnClickListener {
            if (!NetworkUtils.isNetworkConnected()) {
                btnSubmitOtp.onStopLoading()
                Toast.makeText(context, getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show()
            } else {
                btnSubmitOtp.onStartLoading()
                GarriVikUtils.hideKeyboard(etOtp)
                if (!ObjectHelper.isEmpty(username)) {
                    getPresenter()?.doOtpVerify(username, ObjectHelper.getText(etOtp))
                } else {
                    btnSubmitOtp.onStopLoading()
                    SCLogsManager.getSCLogger().logError("Error: email and mobile both are empty for OTP verification")
                }
            }
        })
        // Kept in a field so removeListeners can detach this same watcher instance.
        twOtp = GenericTextWatcher(etOtp)
        etOtp.addTextChangedListener(twOtp)
    }

    /**
     * Both showMessage overloads end the submit button's loading state before the toast, so any
     * presenter notice also clears the spinner.
     */
    override fun showMessage(res: Int) {
        runOnUIThread {
            btnSubmitOtp.onStopLoading()
            Toast.makeText(activity, getString(res), Toast.LENGTH_SHORT).show()
        }
    }

    override fun showMessage(message: String) {
        runOnUIThread {
            btnSubmitOtp.onStopLoading()
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun initPresenter() {
        if (presenter == null) {
            presenter = HybridUsernamePasswordSentPresenter()
        }
        presenter?.attachView(this)
    }

    override fun getPresenter(): HybridUsernamePasswordSentPresenterContract.Presenter? {
        return presenter
    }

    /**
     * init all view widgets
     *
     * @param rootView root view needs to be passed, rootView corresponds to the fragment view.
     */
    private fun initView(rootView: View) {
        tvUsernameSentTo = rootView.findViewById(R.id.tv_username_sent_to)
        tvEmail = rootView.findViewById(R.id.tv_email)
        btnResend = rootView.findViewById(R.id.btn_resend)
        btnSignIn = rootView.findViewById(R.id.btn_signin)
        etOtp = rootView.findViewById(R.id.et_otp)
        btnSubmitOtp = rootView.findViewById(R.id.btn_submit)
        // Letters typed into the OTP field are uppercased as they are entered.
        etOtp.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
    }

    private fun loadSignInPage() {
        activity?.let {
            FragmentUtils.getInstance().loadFragment(it, NativeOnBoardingFragment::class.java, null, false)
        }
    }

    override fun onResendVerificationSuccess() {
        runOnUIThread {
            // The toast reuses the verification-link text followed by a space and the username.
            // showMessage posts to the UI thread again and stops the submit spinner.
            showMessage(getString(R.string.verification_link_sent_to) + " " + username)
        }
    }

    /** The verified user still lacks credentials: the create-password screen, as WSO2RegistrationValidation opens its own. */
    override fun usernameOrPasswordNotSet(usernameNotSet: Boolean, passwordNotSet: Boolean, message: String?) {
        // Only message (as the username) and the tenant domain go into the bundle; the two flags
        // do not change which screen opens.
        val bundle = Bundle()
        bundle.putString(HybridCreatePasswordFragment.EXTRA_FROM, HybridCreatePasswordFragment.FROM_VERIFICATION)
        bundle.putString(HybridCreatePasswordFragment.EXTRA_USERNAME, message)
        bundle.putString(HybridCreatePasswordFragment.EXTRA_TENANT_DOMAIN, tenantDomain)
        runOnUIThread {
            activity?.let {
                FragmentUtils.getInstance().loadFragmentWithTagForReplace(it, HybridCreatePasswordFragment::class.java, bundle, false)
            }
        }
    }
    override fun loadChannelHomePage() {
        runOnUIThread {
            // The back stack is cleared before the next page loads, so pressing back cannot return
            // to this screen.
            clearBackStack()
            loadThumbsignInPage(null)
        }
    }

    override fun onDestroyView() {
        // Listeners are removed before the presenter is detached, so no click reaches the
        // presenter once this view is gone.
        removeListeners()
        presenter?.detachView()
        super.onDestroyView()
    }

    private fun removeListeners() {
        btnResend.setOnClickListener(null)
        btnSignIn.setOnClickListener(null)
        btnSubmitOtp.setButtonOnClickListener(null)
        etOtp.removeTextChangedListener(twOtp)
    }

    inner class GenericTextWatcher(val editText: EditText) : SCTextWatcher() {

        /**
         * Whitespace-only input is wiped: "  " becomes "". The resulting setText fires the watcher
         * again, but empty text does not match the condition, so it stops there.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val `val` = editText.text.toString()
            if (`val`.isNotEmpty() && `val`.isBlank()) editText.setText("")
        }

        /**
         * Any non-empty OTP enables submit at full opacity; empty text disables it at 0.4 alpha.
         * Until the first edit, the button keeps its layout state.
         */
        override fun afterTextChanged(s: Editable?) {
            when {
                !TextUtils.isEmpty(etOtp.text.toString()) -> {
                    btnSubmitOtp.isEnabled = true
                    btnSubmitOtp.alpha = 1f
                }

                else -> {
                    btnSubmitOtp.isEnabled = false
                    btnSubmitOtp.alpha = 0.4f
                }
            }
        }
    }
}
