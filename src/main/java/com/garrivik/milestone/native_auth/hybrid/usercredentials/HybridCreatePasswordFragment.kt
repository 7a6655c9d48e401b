/*
 * Drives the screen where a user creates or resets a password for a workspace in the hybrid login
 * flow, as the View side of a presenter contract. onViewCreated reads the arguments, builds the
 * views, hides the form behind a loader and asks the presenter for the password policy; either
 * policy callback reveals the form again. On submit, fromWhere picks updatePassword or
 * setCredentials. Presenter results come back through the overridden View callbacks, which wrap UI
 * work in runOnUIThread. After success, a non-cancelable dialog requests a login URL, and
 * onGetLoginUrlByDomain clears the back stack and opens HybridWebLoginFragment.
 */
package com.garrivik.milestone.native_auth.hybrid.usercredentials

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.garrivik.R
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserUtil
import com.garrivik.milestone.core.user.models.PasswordPolicyModel
import com.garrivik.milestone.listener.ClearErrorTextWatcher
import com.garrivik.milestone.native_auth.hybrid.HybridWebLoginFragment
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericHybridSpotTheme
import com.garrivik.milestone.utils.ClearInfoUtil
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView

import org.json.JSONObject

/**
 * Views are assigned in initViews and touched by every callback, so any callback that arrives
 * before onViewCreated finishes would hit uninitialized lateinit fields.
 */
class HybridCreatePasswordFragment : BaseFragment(), HybridCreatePasswordPresenterContract.View {

    /**
     * Created lazily in initPresenter and kept across view recreation; it is reattached each time
     * the view is created.
     */
    private var presenter: HybridCreatePasswordPresenter? = null
    private var spot: Spot? = null
    private var verificationCode: String? = null
    private var username: String? = null
    private var tenantDomain: String? = null
    private var selectedChannel: String? = null
    private var passwordWatcher: PasswordWatcher? = null
    private var confirmPasswordWatcher: ClearErrorTextWatcher? = null
    private lateinit var rootView: ConstraintLayout
    private lateinit var tvTitle: SCTextView
    private lateinit var tvDomainName: SCTextView
    private lateinit var tilPassword: SCTextInputLayout
    private lateinit var tilConfirmPass: SCTextInputLayout
    private lateinit var tietPassword: SCTextInputEditText
    private lateinit var tietConfirmPass: SCTextInputEditText
    private lateinit var tvPasswordHint: SCTextView
    private lateinit var btnSubmit: LoadingButton
    private lateinit var grpCreatePassword: Group
    private lateinit var loaderGroup: Group
    private lateinit var progressBar: ProgressBar
    /**
     * Expected to hold one of the FROM_* constants; it selects both the title in setData and the
     * presenter call made on submit.
     */
    private var fromWhere: String? = null
    private var isUsernameSet = false
    private var isPasswordSet = false


    /**
     * Argument keys and source markers for this fragment's Bundle; the Spot is read under the
     * separate literal key "current_channel".
     */
    companion object {
        const val FROM_SET_CREDENTIALS = "from_set_credentials"
        const val FROM_RESET_PW = "from_reset_password"
        const val FROM_VERIFICATION = "from_verification"
        const val EXTRA_FROM = "extra_from"
        const val EXTRA_VERIFICATION_CODE = "extra_verification_code"
        const val EXTRA_USERNAME = "extra_username"
        const val EXTRA_TENANT_DOMAIN = "extra_tenantDomain"
        const val EXTRA_SELECTED_CHANNEL = "extra_selected_channel"
        const val EXTRA_IS_USERNAME_SET = "extra_is_username_set"
        const val EXTRA_IS_PW_SET = "extra_is_password_set"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_set_password_hybrid, container, false)
    }

    /**
     * The presenter is attached before the policy request at the end, so its reply has a view to
     * reach.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()

        arguments?.let {
            spot = it.getParcelable("current_channel")
            fromWhere = it.getString(EXTRA_FROM)
            verificationCode = it.getString(EXTRA_VERIFICATION_CODE)
            username = it.getString(EXTRA_USERNAME)
            tenantDomain = it.getString(EXTRA_TENANT_DOMAIN)
            selectedChannel = it.getString(EXTRA_SELECTED_CHANNEL)
            isUsernameSet = it.getBoolean(EXTRA_IS_USERNAME_SET)
            isPasswordSet = it.getBoolean(EXTRA_IS_PW_SET)
        }
        // Shadows the rootView field; this.view is the view just inflated by onCreateView, so the
        // null check guards setup rather than selecting a branch.
        val rootView = this.view
        if (rootView != null) {
            setupActionBar()
            initViews(rootView)
            GenericHybridSpotTheme.getInstance(activity).createPassTheme(rootView)
            setupListeners()
            setData()
            // Hides the form and shows the loader until passwordPolicyData or
            // passwordPolicyFailure reverses it.
            showProgressToLoadView(View.GONE, View.VISIBLE)
            // tenantDomain may be null here when the argument was absent; no fallback is applied
            // before the request.
            presenter?.passPolicy(tenantDomain)
        }
    }

    private fun initViews(view: View) {
        rootView = view.findViewById(R.id.cl_root)
        loaderGroup = view.findViewById(R.id.grp_loader)
        tvTitle = view.findViewById(R.id.tv_create_password)
        tilPassword = view.findViewById(R.id.til_password)
        tietPassword = view.findViewById(R.id.tiet_password)
        tvPasswordHint = view.findViewById(R.id.tv_password_hint)
        tilConfirmPass = view.findViewById(R.id.til_confirm_password)
        tietConfirmPass = view.findViewById(R.id.tiet_confirm_password)
        tvDomainName = view.findViewById(R.id.tv_domain_name)
        btnSubmit = view.findViewById(R.id.btn_submit)
        grpCreatePassword = view.findViewById(R.id.grp_create_password)
        progressBar = view.findViewById(R.id.pb_loading)
        progressBar.visibility = View.GONE
        grpCreatePassword.visibility = View.VISIBLE
        tvDomainName.visibility = View.VISIBLE

    }

    /**
     * Reuses an existing presenter so that state survives when only the view is destroyed and
     * rebuilt.
     */
    private fun initPresenter() {
        if (presenter == null) {
            presenter = HybridCreatePasswordPresenter()
        }
        presenter?.attachView(this)
    }

    private fun setupListeners() {
        btnSubmit.setButtonOnClickListener(View.OnClickListener {
            // Checked before onStartLoading, so an offline tap shows a toast and never leaves the
            // button spinning.
            if (!NetworkUtils.isNetworkConnected()) {
                btnSubmit.onStopLoading()
                Toast.makeText(context, context?.getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show()
                return@OnClickListener
            }
            btnSubmit.onStartLoading()
            GarriVikUtils.hideKeyboard(tietPassword)
            // The reset path sends verificationCode and the argument tenantDomain, while both
            // credential paths send the Spot's id and its own tenantDomain; these two paths make
            // the same call.
            if (ObjectHelper.isExactlySame(fromWhere, FROM_RESET_PW)) {
                presenter?.updatePassword(ObjectHelper.getText(tietPassword), ObjectHelper.getText(tietConfirmPass), verificationCode, tenantDomain, username)
            } else if (ObjectHelper.isExactlySame(fromWhere, FROM_VERIFICATION)) {
                presenter?.setCredentials(username, spot?._id, ObjectHelper.getText(tietPassword),
                        ObjectHelper.getText(tietConfirmPass), spot?.tenantDomain)
            } else if (ObjectHelper.isExactlySame(fromWhere, FROM_SET_CREDENTIALS)) {
                presenter?.setCredentials(username, spot?._id, ObjectHelper.getText(tietPassword),
                        ObjectHelper.getText(tietConfirmPass), spot?.tenantDomain)
            } else {
                SCLogsManager.getSCLogger().logWarn("Came from unhandled $fromWhere")
            }
        })

        // Kept in fields so removeListeners can detach the exact same instances.
        passwordWatcher = PasswordWatcher(tietPassword, tilPassword)
        confirmPasswordWatcher =  ClearErrorTextWatcher(tilConfirmPass)
        tietPassword.addTextChangedListener(passwordWatcher)
        tietConfirmPass.addTextChangedListener(confirmPasswordWatcher)
    }

    /**
     * Only the reset and set-credentials sources change the title; FROM_VERIFICATION keeps the
     * layout's default. The domain line falls back to UserUtil's tenantDomain only when the
     * argument is null.
     */
    private fun setData() {
        if (ObjectHelper.isExactlySame(fromWhere, FROM_RESET_PW)) {
            tvTitle.setText(R.string.reset_password)
        } else if (ObjectHelper.isExactlySame(fromWhere, FROM_SET_CREDENTIALS)) {
            tvTitle.setText(R.string.create_password)
        }
        if (tenantDomain != null) {
            val domain = String.format(tvDomainName.context.getString(R.string.workspace_name), tenantDomain)
            tvDomainName.text =  domain
        } else {
            val domain = String.format(tvDomainName.context.getString(R.string.workspace_name), UserUtil.getInstance().tenantDomain)
            tvDomainName.text =  domain
        }
    }

    private fun removeListeners() {
        btnSubmit.setButtonOnClickListener(null)
        tietPassword.removeTextChangedListener(passwordWatcher)
        tietConfirmPass.removeTextChangedListener(confirmPasswordWatcher)
    }

    /**
     * Listeners are removed and the presenter detached while the lateinit view fields are still
     * assigned, before the base class tears the view down.
     */
    override fun onDestroyView() {
        removeListeners()
        presenter?.detachView()
        super.onDestroyView()
    }

    /**
     * Each error callback stops the button spinner first so the user can resubmit after fixing the
     * field.
     */
    override fun errorPassword(message: String) {
        runOnUIThread {
            btnSubmit.onStopLoading()
            tilPassword.error = message
        }
    }

    override fun errorConfirmPassword(message: String) {
        runOnUIThread {
            btnSubmit.onStopLoading()
            tilConfirmPass.error = message
        }
    }

    /**
     * Turns the policy hint the theme's accent colour to flag input that fails validation;
     * onPasswordMatch restores the dark text colour.
     */
    override fun onPasswordNotMatch() {
        runOnUIThread {
            btnSubmit.onStopLoading()
            ColoriseUtil.coloriseText(tvPasswordHint, AppTheme.getInstance(tvPasswordHint.context).accentColor)
        }
    }

    override fun onPasswordMatch() {
        runOnUIThread {
            btnSubmit.onStopLoading()
            ColoriseUtil.coloriseText(tvPasswordHint, AppTheme.getInstance(tvPasswordHint.getContext()).darkTextColor)
        }
    }

    /**
     * Shows the form and replaces the hint text with the policy's infoMsg.
     */
    override fun passwordPolicyData(passwordPolicyModel: PasswordPolicyModel) {
        runOnUIThread {
            showProgressToLoadView(View.VISIBLE, View.GONE)
            passwordPolicyModel?.let { tvPasswordHint.setText(it.infoMsg.toString()) }
        }
    }

    /**
     * The form is still revealed on failure, so the user can type a password without the policy
     * hint; only a short toast reports the error.
     */
    override fun passwordPolicyFailure(message: String?, errorCode: Int?) {
        runOnUIThread {
            showProgressToLoadView(View.VISIBLE, View.GONE)
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only shows a success toast; no navigation happens here.
     */
    override fun showLogin() {
        runOnUIThread {
            Toast.makeText(activity, getString(R.string.password_update_successful), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * On success the button is left in its loading state while the dialog takes over; on failure
     * it is reset and the message is shown.
     */
    override fun onCredentialsSet(success: Boolean, message: String) {
        runOnUIThread {
            if (success) {
                SCLogsManager.getSCLogger().logInfo("loading Login page")
                onSuccessfulPasswordCreation()
            } else {
                btnSubmit.onStopLoading()
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The dialog layout is inflated with no parent and given to AlertDialog. Because
     * setCancelable(false) is used, only the Sign in button closes it and moves on to login.
     */
    private fun onSuccessfulPasswordCreation() {
        val dialog: View = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null, false)
        val tvTitle = dialog.findViewById<SCTextView>(R.id.tv_alert_title)
        if (tvTitle != null) {
            tvTitle.visibility = View.VISIBLE
        }

        ColoriseUtil.coloriseText(tvTitle, AppTheme.getInstance(tvTitle?.context).darkTextColor)
        tvTitle?.text = tvTitle?.context?.getString(R.string.success_password_heading)
        val tvMessage = dialog.findViewById<SCTextView>(R.id.tv_alert_message)
        tvMessage?.setText(R.string.succes_password_creation)
        val alertBuilder = AlertDialog.Builder(requireActivity())
        alertBuilder.setView(dialog)
        alertBuilder.setPositiveButton(R.string.sign_in, DialogInterface.OnClickListener { dialogInterface, i ->
            dialogInterface.dismiss()
            // Swaps the form for the loader while the login URL is fetched.
            showProgressToLoadView(View.GONE, View.VISIBLE)
            loadSignInFragment()
        })
        alertBuilder.setCancelable(false)
        val alertDialog = alertBuilder.create()
        alertDialog.show()
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(AppTheme.getInstance(dialog.context)
                        .primaryColor)
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(AppTheme.getInstance(dialog.context)
                        .greyTextColor)
    }

    /**
     * Builds the request body with a tenantDomain, the stored app token and an app identifier. The
     * tenantDomain is the argument unless ObjectHelper.isEmpty rejects it, in which case
     * UserUtil's value is used. Nothing is returned here; navigation happens in
     * onGetLoginUrlByDomain.
     */
    private fun loadSignInFragment() {
        val jsonObject = JSONObject()
        if (!ObjectHelper.isEmpty(tenantDomain)) {
            jsonObject.put("tenantDomain", tenantDomain)
        } else {
            jsonObject.put("tenantDomain", UserUtil.getInstance().tenantDomain)
        }
        jsonObject.put("token", PreferenceManager.getAppToken())
        jsonObject.put("app", "YOUR_APP_ID")
        SpotApiService.getInstance().getWSO2LoginUrlByDomain(jsonObject)
    }

    /**
     * clearData runs on the calling thread before the UI block. The back stack is cleared so the
     * user cannot go back to this screen, and the web login fragment receives the URL under the
     * "loadUrl" key. If the fragment has already lost its activity, the load is skipped.
     */
    override fun onGetLoginUrlByDomain(url: String) {
        ClearInfoUtil.clearData()
        runOnUIThread {
            clearBackStack()
            val bundle: Bundle = Bundle()
            bundle.putString("loadUrl", url)
            if (activity == null) {
                return@runOnUIThread
            }
            FragmentUtils.getInstance().loadFragment(activity as BaseActivity, HybridWebLoginFragment::class.java, bundle, false)
        }
    }

    override fun onError(message: String?) {
        runOnUIThread {
            btnSubmit.onStopLoading()
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns null until initPresenter has run.
     */
    override fun getPresenter(): HybridCreatePasswordPresenterContract.Presenter? {
        return presenter
    }


    /**
     * First argument controls the form group, second the loader group; (VISIBLE, GONE) shows the
     * form and (GONE, VISIBLE) shows the loader.
     */
    fun showProgressToLoadView(visibility: Int, loadingVisiblityFlag: Int) {
        grpCreatePassword.visibility = visibility
        loaderGroup.visibility = loadingVisiblityFlag
    }

    // Clears whitespace-only input and validates the password while it is typed.
    private inner class PasswordWatcher(private val editText: EditText,
                                        tilPassword: SCTextInputLayout)
        : ClearErrorTextWatcher(tilPassword) {
        /**
         * Inside this body, tilPassword is the outer fragment's field, because the constructor
         * parameter is not a property. Both refer to the same layout here. For "   " the field is
         * reset to "" and the method returns early; that reset fires this callback again with
         * empty text, which resets the hint colour. Text such as "abc1" goes to the presenter for
         * policy checking.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            val pass: String = editText.text.toString()
            tilPassword.error = null
            if (pass.isNotEmpty()) {
                if (pass.trim().isEmpty()) {
                    editText.setText("")
                    return
                }
            }
            if (pass.trim().isEmpty()) {
                onPasswordMatch()
            } else
                presenter?.validatePassword(pass)
        }


        /**
         * Overridden with an empty body, so any afterTextChanged handling in ClearErrorTextWatcher
         * does not run for the password field; the error is cleared in onTextChanged instead.
         */
        override fun afterTextChanged(s: Editable) {}
    }


}
