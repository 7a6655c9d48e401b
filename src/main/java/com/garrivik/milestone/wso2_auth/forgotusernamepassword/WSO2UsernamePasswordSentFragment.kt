/*
 * Shows the confirmation screen after a username, a password reset or a verification link has been
 * sent, and can also take a one-time code. onViewCreated reads forgotKey, username and
 * tenantDomain from the arguments, attaches the presenter, binds the views and wires the
 * listeners. It then switches which controls are visible according to forgotKey. The resend and
 * submit buttons call into the presenter, and its callbacks come back through the View interface,
 * where they are posted to the UI thread. onDestroyView unhooks the listeners and detaches the
 * presenter.
 */
package com.garrivik.milestone.wso2_auth.forgotusernamepassword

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
import com.garrivik.milestone.theme.GenericWSO2SpotTheme
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCEditText
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.wso2_auth.registration_signin.signin.signin_email_or_mobile.WSO2SignInNewUserFragment

class WSO2UsernamePasswordSentFragment : BaseFragment(), WSO2UsernamePasswordSentPresenterContract.View {
  private lateinit var tvUsernameSentTo: SCTextView
  private lateinit var tvEmail: SCTextView
  private lateinit var btnResend: LoadingButton
  private lateinit var btnSignIn: MaterialButton
  private lateinit var etOtp: SCEditText
  private lateinit var btnSubmitOtp: LoadingButton
  private var twOtp: GenericTextWatcher? = null
  private var presenter: WSO2UsernamePasswordSentPresenter? = null
  /**
   * Assigned only in getBundleExtra from the fragment arguments; a missing key yields an empty
   * string.
   */
  private lateinit var username: String
  private lateinit var forgotKey: String
  private lateinit var tenantDomain: String
  companion object {
    /**
     * These four values of forgotKey choose both the visible controls in setValuesToField and the
     * request the resend button sends.
     */
    private const val FROM_LOGIN = "FromLogin"
    private const val FROM_FORGOT_PASSWORD = "FromPassword"
    private const val FROM_FORGOT_USERNAME = "FromUsername"
    private const val FROM_FORGOT_OTP = "FromOTP"
    private const val FORGOT_KEY = "forgot_key"
    private const val EXTRA_USERNAME = "extra_username"
    private const val TENANT_DOMAIN = "tenantDomain"
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(
    R.layout.username_password_reset_success,
    container, false
  )

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // Must come before setValuesToField and setupListeners, because both read forgotKey and
    // username.
    getBundleExtra()
    initPresenter()

    this.view?.let {
      setupActionBar()
      // initView must precede setupListeners and setValuesToField, since those touch the lateinit
      // views it assigns.
      initView(it)
      setupListeners()
      setValuesToField(forgotKey)
      // apply theme
      val themeHelper = GenericWSO2SpotTheme.getInstance(this@WSO2UsernamePasswordSentFragment.activity)
      themeHelper.userPasswordSentTheme(it)
    }
  }

  override fun onDestroyView() {
    // Listeners are removed before the view is torn down, and the presenter is then given
    // detachView.
    removeListeners()
    presenter?.detachView()
    super.onDestroyView()
  }

  private fun getBundleExtra() {
    arguments?.let {
      forgotKey = it.getString(FORGOT_KEY, "")
      username = it.getString(EXTRA_USERNAME, "")
      tenantDomain = it.getString(TENANT_DOMAIN, "")
    }
  }

  private fun initPresenter() {
    // An existing presenter is kept if the fragment's view is recreated, but attachView runs every
    // time.
    if (presenter == null) {
      presenter = WSO2UsernamePasswordSentPresenter()
    }
    presenter?.attachView(this)
  }

  private fun initView(view: View) {
    tvUsernameSentTo = view.findViewById(R.id.tv_username_sent_to)
    tvEmail = view.findViewById(R.id.tv_email)
    btnResend = view.findViewById(R.id.btn_resend)
    btnSignIn = view.findViewById(R.id.btn_signin)
    etOtp = view.findViewById(R.id.et_otp)
    btnSubmitOtp = view.findViewById(R.id.btn_submit)
    // AllCaps upper-cases each character typed into the code field.
    etOtp.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
  }

  private fun loadSignInPage() {
    activity?.let {
      FragmentUtils.getInstance().loadFragment(
        it, WSO2SignInNewUserFragment::class.java,
        null, false)
    }
  }

  private fun removeListeners() {
    btnResend.setOnClickListener(null)
    btnSignIn.setOnClickListener(null)
    btnSubmitOtp.setButtonOnClickListener(null)
    etOtp.removeTextChangedListener(twOtp)
  }

  /**
   * For example, "FromUsername" shows the username text and only the sign-in button. "FromOTP" and
   * "FromLogin" show the code field and submit button. A key matching no branch leaves the
   * layout's defaults in place.
   */
  private fun setValuesToField(key: String) {
    when {
      ObjectHelper.isSame(key, FROM_FORGOT_USERNAME) -> {
        tvUsernameSentTo.text = resources.getString(R.string.username_sent_to)
        btnSubmitOtp.visibility = View.GONE
        etOtp.visibility = View.GONE
        btnSignIn.visibility = View.VISIBLE
      }
      ObjectHelper.isSame(key, FROM_FORGOT_PASSWORD) -> {
        tvUsernameSentTo.text = resources.getString(R.string.password_sent_to)
        btnSubmitOtp.visibility = View.GONE
        etOtp.visibility = View.GONE
        btnSignIn.visibility = View.GONE
      }
      ObjectHelper.isSame(key, FROM_FORGOT_OTP) -> {
        tvUsernameSentTo.text = resources.getString(R.string.verification_link_sent_to)
        btnSubmitOtp.visibility = View.VISIBLE
        etOtp.visibility = View.VISIBLE
        btnSignIn.visibility = View.GONE
      }
      ObjectHelper.isSame(key, FROM_LOGIN) -> {
        tvUsernameSentTo.text = resources.getString(R.string.verification_link_sent_to)
        btnSubmitOtp.visibility = View.VISIBLE
        etOtp.visibility = View.VISIBLE
        btnSignIn.visibility = View.GONE
      }
    }
    // The email line keeps its layout text when username is empty.
    if (!ObjectHelper.isEmpty(username)) tvEmail.text = username
  }

  private fun setupListeners() {
    // Dispatch by forgotKey. "FromUsername" sends without checking username. Any other key with an
    // empty username only logs an error. "FromOTP" requests a login code and "FromLogin" resends
    // verification. Any other key, "FromPassword" included, sends a forgot-password request with
    // tenantDomain.
    btnResend.setButtonOnClickListener(View.OnClickListener {
      when {
        ObjectHelper.isSame(forgotKey, FROM_FORGOT_USERNAME) -> {
          presenter?.doForgotUsernameRequest(username)
        }
        ObjectHelper.isEmpty(username) -> SCLogsManager.getSCLogger().logError("Error: email and mobile both are empty")
        else -> {
          val data: String = username
          when {
            ObjectHelper.isSame(forgotKey, FROM_FORGOT_OTP) -> presenter?.requestOtpForLogin(data)
            ObjectHelper.isSame(forgotKey, FROM_LOGIN) -> presenter?.doResendVerification(data)
            else -> presenter?.doForgotPasswordRequest(data, tenantDomain)
          }
        }
      }
    })

    btnSignIn.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        loadSignInPage()
      }
    })

    btnSubmitOtp.setButtonOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        when {
          // When offline, the loading state is stopped and a toast is shown, so no request is
          // sent.
          !NetworkUtils.isNetworkConnected() -> {
            btnSubmitOtp.onStopLoading()
            Toast.makeText(
              context, getString(R.string.no_internet_conn),
              Toast.LENGTH_LONG
            ).show()
          }
          else -> {
            // Loading started here is stopped by either showMessage callback or by the
            // empty-username branch below.
            btnSubmitOtp.onStartLoading()
            GarriVikUtils.hideKeyboard(etOtp)
            when {
              // Sends the username together with the text typed into the code field.
              !ObjectHelper.isEmpty(username) -> presenter?.doOtpVerify(username, ObjectHelper.getText(etOtp))
              else -> {
                btnSubmitOtp.onStopLoading()
                SCLogsManager.getSCLogger().logError("Error: email and mobile both are empty for OTP verification")
              }
            }
          }
        }
      }
    })

    // The watcher is kept in a field so removeListeners can unregister this same instance.
    twOtp = GenericTextWatcher(etOtp)
    etOtp.addTextChangedListener(twOtp)
  }

  override fun getPresenter(): WSO2UsernamePasswordSentPresenterContract.Presenter? {
    return presenter
  }

  override fun loadChannelHomePage() {
    // The back stack is cleared first, and only then is the next page loaded with null.
    runOnUIThread(Runnable {
      clearBackStack()
      loadThumbsignInPage(null)
    })
  }

  override fun showMessage(message: String) {
    runOnUIThread(Runnable {
      // Every presenter message ends the submit button's loading, so a failed verification
      // re-enables the spinner-free button.
      btnSubmitOtp.onStopLoading()
      Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    })
  }

  override fun showMessage(messageId: Int) {
    runOnUIThread(Runnable {
      btnSubmitOtp.onStopLoading()
      Toast.makeText(activity, getString(messageId), Toast.LENGTH_SHORT).show()
    })
  }

  /**
   * This screen takes no action for this callback.
   */
  override fun usernameOrPasswordNotSet(
    isUsernameSet: Boolean,
    isPasswordSet: Boolean,
    status: String?
  ) {
    // No implementation required here
  }

  override fun onResendVerificationSuccess() {
    // Builds "verification text + space + username" and reuses showMessage, which also stops the
    // submit loading.
    runOnUIThread(Runnable { showMessage(getString(R.string.verification_link_sent_to) + " " + username) })
  }

  inner class GenericTextWatcher(val editText: EditText) : SCTextWatcher() {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      // Reads the field's text rather than s. Input of only whitespace, such as "  ", is replaced
      // with an empty string, which fires the watcher again.
      val data = editText.text.toString()
      // Only if string is not empty
      if (data.isNotEmpty()) {
        // Check for white space
        if (data.trim().isEmpty()) {
          // Set the empty string
          editText.setText("")
        }
      }
    }

    override fun afterTextChanged(s: Editable?) {
      // A non-empty field enables submit at full opacity. An empty one disables it at 0.4, as
      // happens right after whitespace is cleared.
      val content = etOtp.text.toString()
      if (!TextUtils.isEmpty(content)) {
        btnSubmitOtp.isEnabled = true
        btnSubmitOtp.alpha = 1.0f
      } else {
        btnSubmitOtp.isEnabled = false
        btnSubmitOtp.alpha = 0.4f
      }
    }
  }
}
