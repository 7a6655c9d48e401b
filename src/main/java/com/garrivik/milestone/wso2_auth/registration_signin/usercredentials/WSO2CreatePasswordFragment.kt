/*
 * Collects a new password and its confirmation, then sends them to a presenter, either as a
 * password reset with a verification code or as new credentials for a spot. The EXTRA_FROM
 * argument picks which of these runs. onViewCreated sets things up in a fixed order: attach the
 * presenter, read the arguments, bind views, apply the theme, install listeners, then fill the
 * title and workspace text. The presenter answers through the View contract methods, which run on
 * the UI thread to colour the password rule labels, show field errors or stop the button's loading
 * state. After success, a dialog's sign-in button requests a login URL. onGetLoginUrlByDomain
 * clears stored data and the back stack, then opens Wso2WebLoginFragment with that URL.
 */
package com.garrivik.milestone.wso2_auth.registration_signin.usercredentials

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group

import com.garrivik.R
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserUtil
import com.garrivik.milestone.listener.ClearErrorTextWatcher
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericWSO2SpotTheme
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
import com.garrivik.milestone.wso2_auth.channel_auth.Wso2WebLoginFragment

import org.json.JSONObject

class WSO2CreatePasswordFragment : BaseFragment(),
    WSO2CreatePasswordPresenterContract.View {

    private lateinit var tvTitle: SCTextView
    private lateinit var tilPassword: SCTextInputLayout
    private lateinit var tietPassword: SCTextInputEditText
    private lateinit var tvRange: SCTextView
    private lateinit var tvUppercase: SCTextView
    private lateinit var tvLowercase: SCTextView
    private lateinit var tvNumber: SCTextView
    private lateinit var tvSpecialSymbol: SCTextView
    private lateinit var tvPasswordHint: SCTextView
    private lateinit var tilConfirmPass: SCTextInputLayout
    private lateinit var tietConfirmPass: SCTextInputEditText
    private lateinit var tvDomainName: SCTextView
    /**
     * Read from the "current_channel" argument, a key not declared in the companion. It supplies
     * the id and tenant domain for both setCredentials flows. If it is null, both values passed on
     * are null.
     */
    private var spot: Spot? = null
    private lateinit var btnSubmit: LoadingButton
    /**
     * Created only once per fragment instance by initPresenter, then reattached each time a view
     * is created and detached in onDestroyView.
     */
    private var presenter: WSO2CreatePasswordPresenter? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var grpCreatePassword: Group
    /**
     * Holds one of the FROM_* values. It chooses the title in setData and the presenter call in
     * the submit listener.
     */
    private var fromWhere: String? = null
    /**
     * Both watchers are kept in fields so removeListeners can remove the same instances that
     * setupListeners added.
     */
    private var passwordWatcher: ClearErrorTextWatcher? = null
    private var confirmPasswordWatcher: ClearErrorTextWatcher? = null
    /**
     * Sent only in the reset-password flow.
     */
    private var verificationCode: String? = null
    private var username: String? = null
    private var isUsernameSet: Boolean = false
    private var isPasswordSet: Boolean = false
    /**
     * If this is null, setData shows UserUtil's tenant domain instead. loadSignInFragment falls
     * back the same way when ObjectHelper.isEmpty reports it empty.
     */
    private var tenantDomain: String? = null
    private var selectedChannel: String? = null

    /**
     * Bundle keys and the FROM_* values that EXTRA_FROM may carry.
     */
    companion object {
        const val EXTRA_FROM = "extra_from"
        const val FROM_VERIFICATION = "from_verification"
        const val FROM_SET_CREDENTIALS = "from_set_credentials"
        const val FROM_RESET_PW = "from_reset_password"
        const val EXTRA_VERIFICATION_CODE = "extra_verification_code"
        const val EXTRA_TENANT_DOMAIN = "extra_tenantDomain"
        const val EXTRA_USERNAME = "extra_username"
        const val EXTRA_IS_USERNAME_SET = "extra_is_username_set"
        const val EXTRA_IS_PW_SET = "extra_is_password_set"
        const val EXTRA_SELECTED_CHANNEL = "extra_selected_channel"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_set_password_wso2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached before any views are bound. Callbacks that arrive before
        // initViews finishes would find the lateinit views still unset.
        initPresenter()

        arguments?.let {
            spot = it.getParcelable("current_channel")
            fromWhere = it.getString(EXTRA_FROM)
            verificationCode = it.getString(EXTRA_VERIFICATION_CODE)
            username = it.getString(EXTRA_USERNAME)
            tenantDomain = it.getString(EXTRA_TENANT_DOMAIN)
            selectedChannel = it.getString(EXTRA_SELECTED_CHANNEL)
            // A missing boolean key reads as false.
            isUsernameSet = it.getBoolean(EXTRA_IS_USERNAME_SET)
            isPasswordSet = it.getBoolean(EXTRA_IS_PW_SET)
        }
        // Runs only when the fragment has a view. initViews must come before theming,
        // setupListeners and setData, since all three read lateinit views and would throw if those
        // were still uninitialised.
        this.view?.let { _view ->
            //setup action bar
            setupActionBar()
            initViews(_view)
            //set theme for the views
            GenericWSO2SpotTheme.getInstance(activity).createPassTheme(_view)
            setupListeners()
            setData()
        }
    }

    private fun initViews(_view: View) {
        tvTitle = _view.findViewById(R.id.tv_create_password)
        tilPassword = _view.findViewById(R.id.til_password)
        tietPassword = _view.findViewById(R.id.tiet_password)
        tvRange = _view.findViewById(R.id.tv_validation_range)
        tvUppercase = _view.findViewById(R.id.tv_validation_uppercase)
        tvLowercase = _view.findViewById(R.id.tv_validation_lowercase)
        tvNumber = _view.findViewById(R.id.tv_validation_number)
        tvSpecialSymbol = _view.findViewById(R.id.tv_validation_special)
        tvPasswordHint = _view.findViewById(R.id.tv_password_hint)
        tilConfirmPass = _view.findViewById(R.id.til_confirm_password)
        tietConfirmPass = _view.findViewById(R.id.tiet_confirm_password)
        tvDomainName = _view.findViewById(R.id.tv_domain_name)
        btnSubmit = _view.findViewById(R.id.btn_submit)
        progressBar = _view.findViewById(R.id.pb_loading)
        grpCreatePassword = _view.findViewById(R.id.grp_create_password)
        // Starting state is the form shown and the spinner hidden. showProgressToLoadView reverses
        // both.
        progressBar.visibility = View.GONE
        grpCreatePassword.visibility = View.VISIBLE
        tvDomainName.visibility = View.VISIBLE
    }

    private fun setData() {
        // Only the reset and set-credentials flows change the title. The verification flow keeps
        // the layout's own title.
        if (ObjectHelper.isExactlySame(fromWhere, (FROM_RESET_PW))) {
            tvTitle.setText(R.string.reset_password)
        } else if (ObjectHelper.isExactlySame(fromWhere, FROM_SET_CREDENTIALS)) {
            tvTitle.setText(R.string.create_password)
        }
        if(tenantDomain != null){
            // tenantDomain is put into the workspace_name format string. A null argument uses the
            // logged-in user's domain instead.
            tvDomainName.text = String.format(tvDomainName.context.getString(R.string.workspace_name), tenantDomain)
        }else{
            tvDomainName.text = String.format(tvDomainName.context.getString(R.string.workspace_name),
                UserUtil.getInstance().tenantDomain)
        }
    }

    private fun setupListeners() {
        btnSubmit.setButtonOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // When offline, the presenter is not called. Loading is stopped and a long toast
                // is shown.
                if (!NetworkUtils.isNetworkConnected()) {
                    btnSubmit.onStopLoading()
                    Toast.makeText(
                        context,
                        context?.getString(R.string.no_internet_conn),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // Loading starts before the presenter call. Each error callback and each
                    // failed-rule callback below stops it again.
                    btnSubmit.onStartLoading()
                    GarriVikUtils.hideKeyboard(tietPassword)
                    // The reset flow sends the tenantDomain and username arguments along with the
                    // code. Each text field is read through ObjectHelper.getText.
                    if (ObjectHelper.isExactlySame(fromWhere, FROM_RESET_PW)) {
                        presenter?.updatePassword(
                            ObjectHelper.getText(tietPassword),
                            ObjectHelper.getText(tietConfirmPass),
                            verificationCode, tenantDomain, username
                        )
                    } else if (ObjectHelper.isExactlySame(fromWhere, FROM_VERIFICATION)) {
                        // The verification flow uses the spot's tenantDomain, not the tenantDomain
                        // argument.
                        presenter?.setCredentials(
                            username,
                            spot?._id,
                            ObjectHelper.getText(tietPassword),
                            ObjectHelper.getText(tietConfirmPass),
                            spot?.tenantDomain)
                    } else if (ObjectHelper.isExactlySame(fromWhere, FROM_SET_CREDENTIALS)) {
                        // Makes the same call as the verification branch, so both flows end up in
                        // presenter.setCredentials.
                        presenter?.setCredentials(
                            username,
                            spot?._id,
                            ObjectHelper.getText(tietPassword),
                            ObjectHelper.getText(tietConfirmPass),
                            spot?.tenantDomain
                        )
                    } else {
                        // For any other fromWhere value only a warning is logged. No presenter
                        // call is made and nothing here stops the loading started above.
                        SCLogsManager.getSCLogger().logWarn("Came from unhandled $fromWhere")
                    }
                }
            }
        })
        // There is one watcher for each input layout, each built around the layout whose error it
        // manages.
        passwordWatcher =
            ClearErrorTextWatcher(tilPassword)
        confirmPasswordWatcher =
            ClearErrorTextWatcher(
                tilConfirmPass
            )

        tietPassword.addTextChangedListener(passwordWatcher)
        tietConfirmPass.addTextChangedListener(confirmPasswordWatcher)
    }

    /**
     * This, like every contract callback here that touches views, is wrapped in runOnUIThread. It
     * stops loading and puts the message on the confirm field's layout.
     */
    override fun errorConfirmPassword(message: String) {
        runOnUIThread(Runnable {
            btnSubmit.onStopLoading()
            tilConfirmPass.error = message
        })
    }

    /**
     * Shows the message on the password layout rather than in a toast.
     */
    override fun errorPassword(message: String) {
        runOnUIThread(Runnable {
            btnSubmit.onStopLoading()
            tilPassword.error = message
        })
    }

    override fun getPresenter(): WSO2CreatePasswordPresenterContract.Presenter? {
        return presenter
    }

    /**
     * On success, the sign-in dialog is shown and the button stays loading while the user decides.
     * On failure, loading stops and the message appears as a short toast.
     */
    override fun onCredentialsSet(success: Boolean, message: String) {
        runOnUIThread(Runnable {
            if (success) {
                SCLogsManager.getSCLogger().logInfo("loading Login page")
                onSuccessfulPasswordCreation()
            } else {
                btnSubmit.onStopLoading()
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onDestroyView() {
        // Listeners are removed and the presenter detached before super.onDestroyView. This stops
        // late callbacks reaching views that are being destroyed.
        removeListeners()
        if (presenter != null) {
            presenter!!.detachView()
        }
        super.onDestroyView()
    }

    /**
     * Generic failure path: loading stops and the message is shown as a short toast.
     */
    override fun onError(message: String) {
        runOnUIThread(Runnable {
            btnSubmit.onStopLoading()
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        })

    }

    /**
     * Stored data is cleared and the back stack emptied before the web login fragment opens. Its
     * URL goes in the "loadUrl" bundle entry. The fragment is not loaded when no activity is
     * attached.
     */
    override fun onGetLoginUrlByDomain(url: String) {
        ClearInfoUtil.clearData()
        clearBackStack()
        val bundle = Bundle()
        bundle.putString("loadUrl", url)
        if (activity != null) {
            FragmentUtils.getInstance().loadFragment(
                (activity as BaseActivity?)!!, Wso2WebLoginFragment::class.java, bundle, false
            )
        }
    }

    /**
     * Each password rule has a passing callback that paints its label darkTextColor and a failing
     * one that paints it accentColor. Only the failing callbacks stop the loading, so one unmet
     * rule frees the button.
     */
    override fun onLowercaseFound() {
        runOnUIThread(Runnable {
            ColoriseUtil.coloriseText(
                tvLowercase,
                AppTheme.getInstance(tvLowercase.context).darkTextColor
            )
        })

    }

    /**
     * Fails the lowercase rule: accent colour and loading stopped.
     */
    override fun onNoLowercaseFound() {
        runOnUIThread(Runnable {
            btnSubmit.onStopLoading()
            ColoriseUtil.coloriseText(
                tvLowercase,
                AppTheme.getInstance(tvLowercase.context).accentColor
            )
        })

    }

    /**
     * Fails the digit rule: accent colour and loading stopped.
     */
    override fun onNoNumberFound() {
        runOnUIThread(Runnable {
            btnSubmit.onStopLoading()
            ColoriseUtil.coloriseText(
                tvNumber,
                AppTheme.getInstance(tvNumber.context).accentColor
            )
        })

    }

    /**
     * Fails the special-symbol rule: accent colour and loading stopped.
     */
    override fun onNoSpecialSymbolFound() {
        runOnUIThread(Runnable {
            btnSubmit.onStopLoading()
            ColoriseUtil.coloriseText(
                tvSpecialSymbol,
                AppTheme.getInstance(tvSpecialSymbol.context).accentColor
            )
        })

    }

    /**
     * Fails the uppercase rule: accent colour and loading stopped.
     */
    override fun onNoUppercaseFound() {
        runOnUIThread(Runnable {
            btnSubmit.onStopLoading()
            ColoriseUtil.coloriseText(
                tvUppercase,
                AppTheme.getInstance(tvUppercase.context).accentColor
            )
        })

    }

    /**
     * Passes the digit rule. Loading is left as it is because other rules may still fail.
     */
    override fun onNumberFound() {
        runOnUIThread(Runnable {
            ColoriseUtil.coloriseText(
                tvNumber,
                AppTheme.getInstance(tvNumber.context).darkTextColor
            )
        })

    }

    /**
     * Passes the length-range rule on tvRange.
     */
    override fun onRangeMatch() {
        runOnUIThread(Runnable {
            ColoriseUtil.coloriseText(
                tvRange,
                AppTheme.getInstance(tvRange.context).darkTextColor
            )
        })

    }

    /**
     * Fails the length-range rule: accent colour and loading stopped.
     */
    override fun onRangeNotMatch() {
        runOnUIThread(Runnable {
            btnSubmit.onStopLoading()
            ColoriseUtil.coloriseText(
                tvRange,
                AppTheme.getInstance(tvRange.context).accentColor
            )
        })

    }

    /**
     * Passes the special-symbol rule.
     */
    override fun onSpecialSymbolFound() {
        runOnUIThread(Runnable {
            ColoriseUtil.coloriseText(
                tvSpecialSymbol,
                AppTheme.getInstance(tvSpecialSymbol.context).darkTextColor
            )
        })

    }

    /**
     * Passes the uppercase rule.
     */
    override fun onUppercaseFound() {
        runOnUIThread(Runnable {
            ColoriseUtil.coloriseText(
                tvUppercase,
                AppTheme.getInstance(tvUppercase.context).darkTextColor
            )
        })

    }

    /**
     * Only shows the success toast. No navigation happens here.
     */
    override fun showLogin() {
        runOnUIThread(Runnable {
            Toast.makeText(activity, getString(R.string.password_update_successful), Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * Called from the dialog's sign-in button, so a spinner replaces the form while the login URL
     * is requested.
     */
    fun showProgressToLoadView() {
        grpCreatePassword.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Builds the success dialog from layout_dialog. The heading is made visible, coloured
     * darkTextColor and given the success text.
     */
    private fun onSuccessfulPasswordCreation() {
        // Inflate a Dialog with 'Custom layout'
        val layoutInflater = LayoutInflater.from(activity)
        // The null root means the dialog's layout parameters come from the AlertDialog, not from a
        // parent here.
        val dialogView = layoutInflater.inflate(R.layout.layout_dialog, null)

        val tvHeading = dialogView?.findViewById<SCTextView>(R.id.tv_alert_title)
        val tvAlert = dialogView?.findViewById<SCTextView>(R.id.tv_alert_message)

        tvHeading?.visibility = View.VISIBLE
        ColoriseUtil.coloriseText(
            tvHeading, AppTheme.getInstance(tvHeading?.context).darkTextColor
        )
        tvHeading?.text = tvHeading?.context?.getString(R.string.success_password_heading)
        tvAlert?.setText(R.string.succes_password_creation)

        // requireActivity throws if the fragment has already been detached when the success
        // callback runs.
        val dialog = AlertDialog.Builder(requireActivity())
        dialog.setView(dialogView)
        // Sign-in dismisses the dialog, swaps the form for the spinner, then requests the login
        // URL.
        dialog.setPositiveButton(R.string.sign_in,
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                    showProgressToLoadView()
                    loadSignInFragment()
                }
            })
        // Because the dialog cannot be cancelled, the sign-in button is the only way to close it.
        dialog.setCancelable(false)

        val finalDialog = dialog.create()
        // getButton is called after show() because AlertDialog creates its buttons during show.
        finalDialog.show()
        // Change positive button color
        finalDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(AppTheme.getInstance(dialogView.context).primaryColor)
        // Change negative button color
        finalDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(AppTheme.getInstance(dialogView.context).greyTextColor)
    }

    /**
     * The request parameters are tenantDomain, token and app. For example, a null tenantDomain
     * argument sends UserUtil's tenant domain as "tenantDomain". Nothing is returned, and this
     * method does not handle the request's result.
     */
    private fun loadSignInFragment(){
        val params = JSONObject()
        if (!ObjectHelper.isEmpty(tenantDomain)) {
            params.put(
                "tenantDomain",
                tenantDomain
            )
        } else {
            params.put(
                "tenantDomain",
                UserUtil.getInstance().tenantDomain
            )
        }
        // The stored app token goes in the "token" field.
        params.put("token", PreferenceManager.getAppToken())
        params.put("app", "com.example.app")
        SpotApiService.getInstance().getWSO2LoginUrlByDomain(params)
    }

    /**
     * Undoes setupListeners: it clears the submit click listener and removes both stored watchers.
     */
    private fun removeListeners() {
        btnSubmit.setButtonOnClickListener(null)
        tietPassword.removeTextChangedListener(passwordWatcher)
        tietConfirmPass.removeTextChangedListener(confirmPasswordWatcher)
    }

    /**
     * The presenter is kept if it already exists, and attachView runs on every view creation. This
     * matches the detachView call in onDestroyView.
     */
    private fun initPresenter() {
        if (presenter == null) {
            presenter = WSO2CreatePasswordPresenter()
        }
        presenter?.attachView(this)
    }
}
