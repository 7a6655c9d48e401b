/*
 * Collects one account identifier (an email, a country code plus mobile number, or an employee
 * code) and starts a forgot-password request for the tenant named in the fragment arguments.
 * onViewCreated reads the arguments, attaches the presenter, binds the views, shows only the
 * inputs that match the tenant type, installs listeners and pre-fills the country code.
 * onDestroyView removes those listeners and detaches the presenter. The submit button hands
 * control to the presenter, which can read the inputs through the contract getters and report back
 * through the error, loading, toast and success callbacks. On success the screen is replaced by
 * HybridUsernamePasswordSentFragment, which receives the resolved username and the tenant domain.
 */
package com.garrivik.milestone.native_auth.hybrid.signin

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import com.garrivik.R
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.listener.ClearErrorTextWatcher
import com.garrivik.milestone.native_auth.hybrid.forgotusernamepassword.HybridUsernamePasswordSentFragment
import com.garrivik.milestone.theme.GenericHybridSpotTheme
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView

/**
 * Acts as the View side of HybridForgotUsernamePresenterContract; every lateinit view field below
 * can only be used after initView has run from onViewCreated.
 */
class HybridForgotUsernameFragment : BaseFragment(), HybridForgotUsernamePresenterContract.View {

    private lateinit var tvTitle: SCTextView
    private lateinit var tvUsernameMsg: SCTextView

    private lateinit var tilEmail: SCTextInputLayout
    private lateinit var tietEmail: SCTextInputEditText

    private lateinit var tilEmpCode: SCTextInputLayout
    private lateinit var tietEmpCode: SCTextInputEditText

    private lateinit var tilCountryCode: SCTextInputLayout
    private lateinit var tietCountryCode: SCTextInputEditText

    private lateinit var tilMobile: SCTextInputLayout
    private lateinit var tietMobile: SCTextInputEditText

    private lateinit var btnSubmit: LoadingButton
    private lateinit var grpUsername: Group

    private lateinit var tvOr: SCTextView
    private lateinit var tvOrEc: SCTextView


    /**
     * Filled from the "tenantType" argument; an empty value selects the combined email-or-mobile
     * layout in initialiseUsernameType.
     */
    private var tenantType: String = ""
    /**
     * Assigned only when an arguments bundle exists, and read by both forgotPassword and the
     * success bundle.
     */
    private lateinit var tenantDomain: String
    private lateinit var username: String
    /**
     * Created once in initPresenter and reused if the view is recreated while this fragment
     * instance survives.
     */
    private var presenter: HybridForgotUsernamePresenter? = null

    /**
     * Kept as fields so removeListeners can detach the same watcher instances that setupListeners
     * added.
     */
    private var twEmail: ClearOthersTextWatcher? = null
    private var twEmpCode: ClearOthersTextWatcher? = null
    private var twCountryCode: ClearOthersTextWatcher? = null
    private var twMobile: ClearOthersTextWatcher? = null

    override fun getCountryCode(): String {
        return ObjectHelper.getText(tietCountryCode)
    }

    override fun getEmail(): String {
        return ObjectHelper.getText(tietEmail)
    }

    override fun getEmployeeCode(): String {
        return ObjectHelper.getText(tietEmpCode)
    }

    override fun getMobile(): String {
        return ObjectHelper.getText(tietMobile)
    }

    override fun getPresenter(): HybridForgotUsernamePresenterContract.Presenter? {
        return presenter
    }

    /**
     * Wraps the button change in runOnUIThread so callers off the main thread can use it; true
     * starts the button's loading state and false stops it.
     */
    override fun loadButton(loading: Boolean) {
        runOnUIThread {
            if (loading) {
                btnSubmit.onStartLoading()
            } else {
                btnSubmit.onStopLoading()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.hybrid_fragment_forgot_username, container, false)
    }

    /**
     * Listeners are removed and the presenter is detached before the superclass tears the view
     * down, so no watcher or click handler stays attached to views being released.
     */
    override fun onDestroyView() {
        removeListeners()
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onEmptyUsername() {
        runOnUIThread {
            Toast.makeText(activity, getString(R.string.username_not_available), Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun onResetPasswordFailed(message: String) {
        runOnUIThread {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The "FromPassword" value becomes the "forgot_key" extra of the next screen.
     */
    override fun onResetPasswordSuccess() {
        runOnUIThread {
            loadUserNamePasswordSuccess("FromPassword")
        }
    }

    /**
     * The arguments and the presenter come first because initialiseUsernameType needs tenantType
     * and the click handler needs the presenter; the remaining steps run only when a view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBundleExtra()
        initPresenter()
        this.view?.let {
            setupActionBar()
            initView(it)
            setupListeners()
            setCountryCode()
            GenericHybridSpotTheme.getInstance(activity).forgotUserTheme(it)
        }
    }

    /**
     * A missing key falls back to an empty string.
     */
    private fun getBundleExtra() {
        arguments?.let {
            tenantDomain = it.getString("tenantDomain", "")
            tenantType = it.getString("tenantType", "")
        }
    }

    /**
     * attachView runs on every call, so a reused presenter is bound to this fragment again after
     * onDestroyView detached it.
     */
    private fun initPresenter() {
        if (presenter == null) {
            presenter = HybridForgotUsernamePresenter(UserService.getInstance())
        }
        presenter?.attachView(this)
    }

    override fun showErrorEmployeeCode() {
        tilEmpCode.error = getString(R.string.invalid_emp_code)
    }

    override fun showErrorMessageEmail() {
        tilEmail.error = getString(R.string.invalid_email)
    }

    override fun showErrorMessageMobile() {
        tilMobile.error = getString(R.string.invalid_mobile_number)
    }

    /**
     * Every view is bound before initialiseUsernameType, which changes their visibility.
     */
    private fun initView(view: View) {
        tvTitle = view.findViewById(R.id.tv_title)
        tvUsernameMsg = view.findViewById(R.id.tv_username_msg)
        tilEmail = view.findViewById(R.id.til_email)
        tietEmail = view.findViewById(R.id.tiet_email)
        tilEmpCode = view.findViewById(R.id.til_employee_code)
        tietEmpCode = view.findViewById(R.id.tiet_employee_code)
        tilCountryCode = view.findViewById(R.id.til_country_code)
        tietCountryCode = view.findViewById(R.id.tiet_country_code)
        tilMobile = view.findViewById(R.id.til_mobile)
        tietMobile = view.findViewById(R.id.tiet_mobile)
        btnSubmit = view.findViewById(R.id.btn_submit)
        grpUsername = view.findViewById(R.id.grp_username)
        tvOr = view.findViewById(R.id.tv_or)
        tvOrEc = view.findViewById(R.id.tv_or_ec)

        grpUsername.visibility = View.VISIBLE
        initialiseUsernameType()
    }

    /**
     * "EMAIL", "MOBILE" and "EXTERNALUID" each show a single kind of input and hide both "or"
     * labels. Any other non-empty value matches no branch and leaves the layout's own visibilities
     * untouched.
     */
    private fun initialiseUsernameType(){
        if(ObjectHelper.isNotEmpty(tenantType)){
            when {
                ObjectHelper.isExactlySame(tenantType, "EMAIL") -> {

                    tilMobile.visibility = View.GONE
                    tilCountryCode.visibility = View.GONE
                    tilEmpCode.visibility = View.GONE
                    tilEmail.visibility = View.VISIBLE

                    tvOr.visibility = View.GONE
                    tvOrEc.visibility = View.GONE
                }

                ObjectHelper.isExactlySame(tenantType, "MOBILE") -> {
                    tilEmail.visibility = View.GONE
                    tilEmpCode.visibility = View.GONE
                    tilMobile.visibility = View.VISIBLE
                    tilCountryCode.visibility = View.VISIBLE

                    tvOr.visibility = View.GONE
                    tvOrEc.visibility = View.GONE
                }

                ObjectHelper.isExactlySame(tenantType, "EXTERNALUID") -> {
                    tilMobile.visibility = View.GONE
                    tilCountryCode.visibility = View.GONE
                    tilEmail.visibility = View.GONE
                    tilEmpCode.visibility = View.VISIBLE

                    tvOr.visibility = View.GONE
                    tvOrEc.visibility = View.GONE
                }

            }
        } else {
            // With no tenant type, email and mobile are both offered with the "or" label between
            // them, and the employee code stays hidden.
            tilMobile.visibility = View.VISIBLE
            tilCountryCode.visibility = View.VISIBLE
            tilEmail.visibility = View.VISIBLE
            tilEmpCode.visibility = View.GONE

            tvOr.visibility = View.VISIBLE
            tvOrEc.visibility = View.GONE
        }
    }

    /**
     * The username is resolved when navigation happens, from whatever the inputs hold at that
     * moment, using getUsername's priority order.
     */
    private fun loadUserNamePasswordSuccess(from: String){
        val extras = Bundle()
        extras.putString("forgot_key", from)
        extras.putString("extra_username", getUsername())
        extras.putString("tenantDomain", tenantDomain)
        activity?.let {
            FragmentUtils.getInstance().loadFragment(
                it as BaseActivity,
                HybridUsernamePasswordSentFragment::class.java,
                extras,
                false
            )
        }
    }

    /**
     * Only the tenant domain is passed here; the presenter can read the identifier through the
     * getters.
     */
    private fun onResetClick() {
        presenter?.forgotPassword(tenantDomain)
    }

    /**
     * Must run while the views are still bound, because it dereferences the lateinit view fields.
     */
    private fun removeListeners() {
        btnSubmit.setOnClickListener(null)
        tietEmail.removeTextChangedListener(twEmail)
        tietCountryCode.removeTextChangedListener(twCountryCode)
        tietMobile.removeTextChangedListener(twMobile)
        tietEmpCode.removeTextChangedListener(twEmpCode)
    }

    /**
     * Returns the first filled identifier: email wins, then country code joined to mobile when
     * both are present, then employee code, otherwise "". For example, with email empty, country
     * code "+44" and mobile "7000000000" the result is "+447000000000"; a mobile number without a
     * country code falls through to the employee code.
     */
    override fun getUsername(): String {
        if (ObjectHelper.isEmpty(getEmail())) {
            if (ObjectHelper.isEmpty(getCountryCode()) || ObjectHelper.isEmpty(getMobile())) {
                return if (ObjectHelper.isEmpty(getEmployeeCode())) {
                    ""
                } else getEmployeeCode().toString()
            } else {
                return getCountryCode() + getMobile()
            }
        } else {
            return getEmail()
        }
    }

    /**
     * Takes the code from GarriVikUtils.getCountryCode, logs any exception and falls back to "+1",
     * then logs the chosen value and writes it into the country code input.
     */
    private fun setCountryCode() {
        var countryCode = try {
            GarriVikUtils.getCountryCode(requireActivity())
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
            "+1"
        }
        SCLogsManager.getSCLogger().logInfo("country code :" + countryCode)
        // This runs after setupListeners, so the country code watcher fires once for this text.
        tietCountryCode.setText(countryCode)
    }

    private fun setupListeners() {
        // Hides the keyboard before the request starts.
        btnSubmit.setOnClickListener {
            GarriVikUtils.hideKeyboard(tietEmail)
            onResetClick()
        }
        // Each watcher is bound to its own input, and its layout is passed to
        // ClearErrorTextWatcher.
        twEmail = ClearOthersTextWatcher(tietEmail, tilEmail)
        twEmpCode = ClearOthersTextWatcher(tietEmpCode, tilEmpCode)
        twCountryCode = ClearOthersTextWatcher(tietCountryCode, tilCountryCode)
        twMobile = ClearOthersTextWatcher(tietMobile, tilMobile)
        tietEmail.addTextChangedListener(twEmail)
        tietCountryCode.addTextChangedListener(twCountryCode)
        tietMobile.addTextChangedListener(twMobile)
        tietEmpCode.addTextChangedListener(twEmpCode)
    }

    // Clears all field errors and empties the other username inputs while one of them is being edited
    private inner class ClearOthersTextWatcher internal constructor(
        private val editText: EditText,
        til: SCTextInputLayout
    ) : ClearErrorTextWatcher(til) {

        /**
         * Calls ClearErrorTextWatcher first, then clears the errors of all four inputs, whichever
         * one changed.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            val text = editText.text.toString()
            tilEmail.error = null
            tilCountryCode.error = null
            tilMobile.error = null
            tilEmpCode.error = null
            // Whitespace-only input such as "   " is replaced with "". That setText re-enters this
            // watcher with empty text, which passes this check and goes on to the focus branches.
            if (text.isNotEmpty() && text.trim().isEmpty()) {
                editText.setText("")
                return
            }
            // Focus shows which input is being typed in, and the other two identifier inputs are
            // emptied so that only one identifier reaches getUsername. Editing the country code
            // matches no branch and clears nothing. Each setText fires the cleared input's own
            // watcher, which may clear the remaining input first; focus stays put and only
            // non-empty inputs are cleared, so the nesting ends once both are empty.
            if (tietEmail.hasFocus()) {
                if (tietMobile.text.toString().isNotEmpty()) {
                    tietMobile.setText("")
                }
                if (tietEmpCode.text.toString().isNotEmpty()) {
                    tietEmpCode.setText("")
                }
            } else if (tietMobile.hasFocus()) {
                if (tietEmail.text.toString().isNotEmpty()) {
                    tietEmail.setText("")
                }
                if (tietEmpCode.text.toString().isNotEmpty()) {
                    tietEmpCode.setText("")
                }
            } else if (tietEmpCode.hasFocus()) {
                if (tietEmail.text.toString().isNotEmpty()) {
                    tietEmail.setText("")
                }
                if (tietMobile.text.toString().isNotEmpty()) {
                    tietMobile.setText("")
                }
            }
        }

        /**
         * The empty override does not call super, so ClearErrorTextWatcher's afterTextChanged
         * never runs for these inputs.
         */
        override fun afterTextChanged(s: Editable) {
        }
    }
}
