/*
 * The screen lets a user ask for account recovery by entering either an email or a country code
 * plus mobile number. onViewCreated reads the tenant domain, attaches a presenter, binds the
 * views, wires the text watchers and the submit button, pre-fills the country code and applies the
 * theme. Each edit passes through UsernameInputWatcher, which clears errors, keeps email and
 * mobile exclusive, and asks the presenter whether submit should be enabled. Submit calls the
 * presenter's forgotPassword, and results come back through the View callbacks; success opens the
 * sent screen. onDestroyView undoes the wiring.
 */
package com.garrivik.milestone.wso2_auth.registration_signin.signin

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.constraintlayout.widget.Group

import com.google.android.material.button.MaterialButton
import com.garrivik.R
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.listener.ClearErrorTextWatcher
import com.garrivik.milestone.theme.GenericWSO2SpotTheme
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.wso2_auth.forgotusernamepassword.WSO2UsernamePasswordSentFragment

/**
 * Class represents the wso2 forgot username and password
 *
 */
class WSO2ForgotUsernameFragment : BaseFragment(), WSO2ForgotUsernamePresenterContract.View {
    private lateinit var tvTitle: SCTextView
    private lateinit var tvOr: SCTextView
    private lateinit var tvUsernameMsg: SCTextView
    private lateinit var tilEmail: SCTextInputLayout
    private lateinit var tilCountryCode: SCTextInputLayout
    private lateinit var tietCountryCode: SCTextInputEditText
    private lateinit var tilMobile: SCTextInputLayout
    private lateinit var tietMobile: SCTextInputEditText
    private lateinit var btnSubmit: MaterialButton
    private lateinit var tietEmail: SCTextInputEditText
    private lateinit var grpUsername: Group
    /**
     * Created once in initPresenter and only detached in onDestroyView, so a recreated view
     * reattaches the same presenter instance.
     */
    private var presenter: WSO2ForgotUsernamePresenter? = null
    /**
     * The watchers are kept as fields so removeListeners can remove the exact instances that
     * setupListeners added.
     */
    private var twEmail: UsernameInputWatcher? = null
    private var twCountryCode: UsernameInputWatcher? = null
    private var twMobile: UsernameInputWatcher? = null
    //tenant Domain
    private lateinit var tenantDomain: String
    private var username:String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.wso2_fragment_forgot_username, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run first: tenantDomain is lateinit and is assigned only here, and
        // onResetClick and loadUserNamePasswordSuccess read it.
        getBundleExtra()
        initPresenter()
        // initView must precede setupListeners and setCountryCode because both touch lateinit
        // views. Since the watchers are attached first, the setText in setCountryCode already
        // fires a watcher pass.
        this.view?.let {
            setupActionBar()
            initView(it)
            setupListeners()
            setCountryCode()
            //update theme
            GenericWSO2SpotTheme.getInstance(activity).forgotUserTheme(it)
        }

    }


    /**
     * get bundle extra data
     *
     */
    private fun getBundleExtra() {
        arguments?.let {
            // When the key is missing, the empty string is stored instead.
            tenantDomain = it.getString("tenantDomain", "")
        }
    }

    /**
     * init presenter instance
     *
     */
    private fun initPresenter() {
        if (presenter == null) {
            presenter = WSO2ForgotUsernamePresenter(UserService.getInstance())
        }
        presenter?.attachView(this)
    }


    private fun initView(view: View) {
        tvTitle = view.findViewById(R.id.tv_title)
        tvUsernameMsg = view.findViewById(R.id.tv_username_msg)

        tilEmail = view.findViewById(R.id.til_email)
        tietEmail = view.findViewById(R.id.tiet_email)

        tilCountryCode = view.findViewById(R.id.til_country_code)
        tietCountryCode = view.findViewById(R.id.tiet_country_code)

        tilMobile = view.findViewById(R.id.til_mobile)
        tietMobile = view.findViewById(R.id.tiet_mobile)

        btnSubmit = view.findViewById(R.id.btn_submit)
        grpUsername = view.findViewById(R.id.grp_username)
        tvOr = view.findViewById(R.id.tv_or)
        // Submit starts disabled at 40% opacity, and only afterTextChanged in the watcher turns it
        // back on.
        grpUsername.visibility = View.VISIBLE
        btnSubmit.isEnabled = false
        btnSubmit.alpha = 0.4f

    }

    /**
     * Load username and password sent success fragment
     *
     * @param forgotRef key passed on to the sent fragment
     */
    private fun loadUserNamePasswordSuccess(forgotRef: String) {
        val data = Bundle()
        data.putString("forgot_key",forgotRef)
        // The username is built from the field text at navigation time, not when the request was
        // sent.
        data.putString("extra_username",getUsername())
        data.putString("tenantDomain",tenantDomain)
        activity?.let {
            FragmentUtils.getInstance().loadFragment(it as BaseActivity, WSO2UsernamePasswordSentFragment::class.java, data, false)
        }
    }

    /**
     * Reset click
     *
     */
    private fun onResetClick() {
        // With no presenter attached the click does nothing.
        getPresenter()?.let {
            it.forgotPassword(tenantDomain)
        }
    }

    /**
     * This mirrors setupListeners and relies on initView having run, because the views are
     * lateinit.
     */
    private fun removeListeners() {
        btnSubmit.setOnClickListener(null)
        tietEmail.removeTextChangedListener(twEmail)
        tietCountryCode.removeTextChangedListener(twCountryCode)
        tietMobile.removeTextChangedListener(twMobile)
    }

    private fun setCountryCode() {
        var countryCode: String
        // If reading the country code throws, the error is logged and "+1" is used instead.
        try {
            countryCode = GarriVikUtils.getCountryCode(requireActivity())
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
            countryCode = "+1"
        }
        SCLogsManager.getSCLogger().logInfo("country code :$countryCode")
        tietCountryCode.setText(countryCode)
    }

    private fun setupListeners() {
        btnSubmit.setOnClickListener {
            // The keyboard is hidden before the request starts; only the email field's window
            // token is used for this.
            GarriVikUtils.hideKeyboard(tietEmail)
            onResetClick()
        }
        twEmail = UsernameInputWatcher(tietEmail, tilEmail)
        twCountryCode = UsernameInputWatcher(tietCountryCode, tilCountryCode)
        twMobile = UsernameInputWatcher(tietMobile, tilMobile)
        tietEmail.addTextChangedListener(twEmail)
        tietCountryCode.addTextChangedListener(twCountryCode)
        tietMobile.addTextChangedListener(twMobile)
    }

    /**
     * One class serves all three fields: text is the field being watched, and til goes to
     * ClearErrorTextWatcher.
     */
    private inner class UsernameInputWatcher(private val text: EditText, til: SCTextInputLayout) : ClearErrorTextWatcher(til) {
        /**
         * The button state follows the presenter's isEmailOrMobileEntered check after every edit.
         * If the presenter is null, the button keeps its current state.
         */
        override fun afterTextChanged(s: Editable) {
            getPresenter()?.let {
                if (it.isEmailOrMobileEntered()) {
                    btnSubmit.isEnabled = true
                    btnSubmit.alpha = 1f
                } else {
                    btnSubmit.isEnabled = false
                    btnSubmit.alpha = 0.4f
                }
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            val input = text.text.toString()
            // An edit to any field clears the error on all three layouts, not only its own.
            tilEmail.error = null
            tilCountryCode.error = null
            tilMobile.error = null
            // whitespace-only input is cleared
            if (input.isNotEmpty() && input.trim().isEmpty()) {
                text.setText("")
                return
            }
            // email and mobile are mutually exclusive: typing in one clears the other
            if (tietEmail.hasFocus() && tietMobile.text.toString().isNotEmpty()) {
                tietMobile.setText("")
            } else if (tietMobile.hasFocus() && tietEmail.text.toString().isNotEmpty()) {
                tietEmail.setText("")
            }
        }
    }

    override fun getPresenter(): WSO2ForgotUsernamePresenterContract.Presenter? {
        return presenter
    }

    override fun getUsername(): String {
       // Email takes priority. With email empty, country "+1" and mobile "5551234", the result is
       // "+15551234". If either part of the phone number is empty, the result is "".
       return if (!ObjectHelper.isEmpty(getEmail())) {
            getEmail()
        } else if (!ObjectHelper.isEmpty(getCountryCode()) && !ObjectHelper.isEmpty(getMobile())) {
            getCountryCode() + getMobile()
        } else ""
    }

    override fun getEmail(): String {
        return ObjectHelper.getText(tietEmail)
    }

    override fun getCountryCode(): String {
        return ObjectHelper.getText(tietCountryCode)
    }

    override fun getMobile(): String {
        return ObjectHelper.getText(tietMobile)
    }

    override fun onResetPasswordSuccess() {
        // The navigation is posted to the UI thread, and "FromPassword" becomes the forgot_key
        // argument of the sent fragment.
        runOnUIThread {
            loadUserNamePasswordSuccess("FromPassword")
        }
    }

    override fun onResetPasswordFailed(message: String) {
        runOnUIThread {
            Toast.makeText(activity,message,Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * This shows a toast rather than a field error, unlike showErrorMessageEmail and
     * showErrorMessageMobile.
     */
    override fun onEmptyUsername() {
        runOnUIThread {
            Toast.makeText(activity,getString(R.string.username_not_available),Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Unlike the other callbacks, this sets the error without runOnUIThread, so callers must
     * already be on the main thread.
     */
    override fun showErrorMessageEmail() {
        tilEmail.error = getString(R.string.invalid_email)
    }

    override fun showErrorMessageMobile() {
        tilMobile.error = getString(R.string.invalid_mobile_number)
    }

    override fun onDestroyView() {
        // The listeners are removed and the presenter detached while the view fields are still
        // valid, before super tears the view down.
        removeListeners()
        presenter?.detachView()
        super.onDestroyView()
    }
}
