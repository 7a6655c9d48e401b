/*
 * A screen where the user types a new password and its confirmation, then submits them to
 * NativeCreatePasswordPresenter through one of three presenter calls, chosen by the fromWhere
 * argument. The presenter answers through the View contract methods, each wrapped in
 * runOnUIThread. Per-rule callbacks recolour the requirement labels: darkTextColor when a rule is
 * met, accentColor when it is not. Other callbacks set field errors, show toasts, or navigate on
 * success. onViewCreated must run initPresenter, read the arguments, then initViews before
 * setupListeners and setData, because the lateinit views are only bound in initViews;
 * onDestroyView undoes the listeners and the presenter attachment.
 */
package com.garrivik.milestone.native_auth.registration_signin.usercredentials

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import com.garrivik.R
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.listener.ClearErrorTextWatcher
import com.garrivik.milestone.native_auth.createspot.fragments.NativeSignInFragment
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericNativeSpotTheme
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

/**
 * Fragment class for creating/setting User password
 *
 * @see [com.garrivik.milestone.base.BaseFragment]
 */
class NativeCreatePasswordFragment : BaseFragment(), NativeCreatePasswordPresenterContract.View {
    /** fragment arguments */
    private var spot: Spot? = null
    /**
     * Compared against the FROM_ constants twice: setData uses it to pick the title, and the
     * submit click uses it to pick which presenter method runs. When null, neither title branch
     * applies and the click only logs a warning.
     */
    private var fromWhere: String? = null
    private var isUsernameSet = false
    private var isPasswordSet = false
    /**
     * Read from EXTRA_VERIFICATION_CODE and passed on only by the reset-password branch, as the
     * third argument of updatePassword.
     */
    private var verificationCode: String? = null
    /**
     * username and selectedChannel are used only in the set-credentials flow when isUsernameSet is
     * false, where they go to the four-argument setCredentials.
     */
    private var username: String? = null
    private var selectedChannel: String? = null

    /*VIEWS*/
    private var presenter: NativeCreatePasswordPresenter? = null
    /**
     * Bound in initViews during onViewCreated; touching any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvTitle: SCTextView
    private lateinit var tietPassword: SCTextInputEditText
    private lateinit var tvRange: SCTextView
    private lateinit var tvUppercase: SCTextView
    private lateinit var tvLowercase: SCTextView
    private lateinit var tvNumber: SCTextView
    private lateinit var tvSpecialSymbol: SCTextView
    private lateinit var tietConfirmPass: SCTextInputEditText
    private lateinit var btnSubmit: LoadingButton
    private lateinit var tilPassword: SCTextInputLayout
    private lateinit var tilConfirmPass: SCTextInputLayout
    /**
     * Kept as fields so removeListeners can detach the same instances that setupListeners added.
     */
    private var passwordWatcher: ClearErrorTextWatcher? = null
    private var confirmPasswordWatcher: ClearErrorTextWatcher? = null
    /**
     * {@inheritDoc}
     */
    override fun getPresenter(): NativeCreatePasswordPresenterContract.Presenter? = presenter

    /**
     * {@inheritDoc}
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // ADJUST_RESIZE makes the window shrink when the soft keyboard opens, rather than letting
        // the keyboard cover the content. The activity checks skip this when the fragment is not
        // attached.
        if (activity != null && requireActivity().window != null) {
            requireActivity()
                    .window
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        return inflater.inflate(R.layout.fragment_set_password_native, container, false)
    }

    /**
     * {@inheritDoc}
     */
    override fun errorConfirmPassword(message: String) {
        // Stopping the button's loading state lets the user submit again. The message shows under
        // the confirm field's layout, which is the same layout the confirm watcher is built
        // around.
        runOnUIThread {
            btnSubmit.onStopLoading()
            tilConfirmPass.error = message
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun errorPassword(message: String) {
        runOnUIThread {
            btnSubmit.onStopLoading()
            tilPassword.error = message
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onCredentialsSet(success: Boolean, message: String) {
        // On success the spinner is left running because the screen moves to the sign-in page with
        // the current spot. On failure the button is reset and the message is shown as a short
        // toast.
        runOnUIThread {
            if (success) {
                SCLogsManager.getSCLogger().logInfo("loading channel")
                if (spot != null) {
                    loadThumbsignInPage(spot)
                } else {
                    loadThumbsignInPage(null)
                }
            } else {
                btnSubmit.onStopLoading()
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onDestroyView() {
        // Listeners are removed and the presenter detached while the views still exist, before the
        // superclass tears the view down.
        removeListeners()
        if (presenter != null) {
            presenter!!.detachView()
        }
        super.onDestroyView()
    }

    /**
     * {@inheritDoc}
     */
    override fun onError(message: String) {
        runOnUIThread {
            btnSubmit.onStopLoading()
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onLowercaseFound() {
        // "Found" callbacks only recolour their label and leave the button alone. Each "NoFound"
        // or "NotMatch" callback also stops loading, so a single unmet rule is enough to end the
        // spinner.
        runOnUIThread {
            ColoriseUtil.coloriseText(tvLowercase, AppTheme.getInstance(tvLowercase.context)
                    .darkTextColor)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onNoLowercaseFound() {
        runOnUIThread {
            btnSubmit.onStopLoading()
            ColoriseUtil.coloriseText(tvLowercase, AppTheme.getInstance(tvLowercase.context)
                    .accentColor)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onNoNumberFound() {
        runOnUIThread {
            btnSubmit.onStopLoading()
            ColoriseUtil.coloriseText(tvNumber, AppTheme.getInstance(tvNumber.context).accentColor)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onNoSpecialSymbolFound() {
        runOnUIThread {
            btnSubmit.onStopLoading()
            ColoriseUtil.coloriseText(tvSpecialSymbol, AppTheme.getInstance(tvSpecialSymbol.context)
                    .accentColor)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onNoUppercaseFound() {
        runOnUIThread {
            btnSubmit.onStopLoading()
            ColoriseUtil.coloriseText(tvUppercase, AppTheme.getInstance(tvUppercase.context)
                    .accentColor)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onNumberFound() {
        runOnUIThread {
            ColoriseUtil.coloriseText(tvNumber, AppTheme.getInstance(tvNumber.context).darkTextColor)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onRangeMatch() {
        runOnUIThread {
            ColoriseUtil.coloriseText(tvRange, AppTheme.getInstance(tvRange.context).darkTextColor)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onRangeNotMatch() {
        runOnUIThread {
            btnSubmit.onStopLoading()
            ColoriseUtil.coloriseText(tvRange, AppTheme.getInstance(tvRange.context).accentColor)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onSpecialSymbolFound() {
        runOnUIThread {
            ColoriseUtil.coloriseText(tvSpecialSymbol, AppTheme.getInstance(tvSpecialSymbol.context)
                    .darkTextColor)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onUppercaseFound() {
        runOnUIThread {
            ColoriseUtil.coloriseText(tvUppercase, AppTheme.getInstance(tvUppercase.context)
                    .darkTextColor)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters here: the presenter is attached first, then the arguments are read, the
        // views bound, the theme applied, and the listeners and title set last.
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        // Without arguments every field keeps its default of null or false.
        val args = arguments
        if (args != null) {
            // This key is a literal rather than one of the companion constants, so callers must
            // use exactly "current_channel".
            spot = args.getParcelable("current_channel")
            fromWhere = args.getString(EXTRA_FROM)
            verificationCode = args.getString(EXTRA_VERIFICATION_CODE)
            username = args.getString(EXTRA_USERNAME)
            selectedChannel = args.getString(EXTRA_SELECTED_CHANNEL)
            isUsernameSet = args.getBoolean(EXTRA_IS_USERNAME_SET)
            isPasswordSet = args.getBoolean(EXTRA_IS_PW_SET)
        }
        // this.view is the view returned by onCreateView; the null check guards every view-bound
        // step below it.
        val root = this.view
        if (root != null) {
            setupActionBar()
            initViews(root)
            GenericNativeSpotTheme.getInstance(activity)
                    .createPassTheme(root)
            setupListeners()
            setData()
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun showLogin() {
        // Shows a success toast and replaces this screen with NativeSignInFragment, passing null
        // arguments. Nothing happens if the fragment is no longer attached to an activity.
        runOnUIThread {
            if (activity != null) {
                Toast.makeText(activity, getString(R.string.password_update_successful),
                        Toast.LENGTH_SHORT).show()
                FragmentUtils.getInstance().loadFragment(activity as Activity, NativeSignInFragment::class.java, null,
                        false)
            }
        }
    }

    /**
     * Initialise the presenter
     */
    private fun initPresenter() {
        // The presenter is created once per fragment instance and reused if the view is recreated.
        // It is re-attached on every onViewCreated to pair with detachView in onDestroyView.
        if (presenter == null) {
            presenter = NativeCreatePasswordPresenter()
        }
        presenter!!.attachView(this)
    }

    /**
     * Initialise views
     */
    private fun initViews(view: View) {
        // The resource IDs must exist in fragment_set_password_native with matching view types, or
        // the lateinit assignments fail at runtime.
        tvTitle = view.findViewById(R.id.tv_create_password)
        tilPassword = view.findViewById(R.id.til_password)
        tietPassword = view.findViewById(R.id.tiet_password)
        tvRange = view.findViewById(R.id.tv_validation_range)
        tvUppercase = view.findViewById(R.id.tv_validation_uppercase)
        tvLowercase = view.findViewById(R.id.tv_validation_lowercase)
        tvNumber = view.findViewById(R.id.tv_validation_number)
        tvSpecialSymbol = view.findViewById(R.id.tv_validation_special)
        tilConfirmPass = view.findViewById(R.id.til_confirm_password)
        tietConfirmPass = view.findViewById(R.id.tiet_confirm_password)
        btnSubmit = view.findViewById(R.id.btn_submit)
    }

    /**
     * Remove all listeners
     */
    private fun removeListeners() {
        // Passing null clears the click listener set in setupListeners.
        btnSubmit.setButtonOnClickListener(null)
        tietPassword.removeTextChangedListener(passwordWatcher)
        tietConfirmPass.removeTextChangedListener(confirmPasswordWatcher)
    }

    /**
     * Set data
     */
    private fun setData() {
        // Only the reset and set-credentials flows change the title; the verification flow keeps
        // whatever text the layout declares.
        if (ObjectHelper.isExactlySame(fromWhere, FROM_RESET_PW)) {
            tvTitle.setText(R.string.reset_password)
        } else if (ObjectHelper.isExactlySame(fromWhere, FROM_SET_CREDENTIALS)) {
            tvTitle.setText(R.string.create_password)
        }
    }

    /**
     * Setup listeners
     */
    private fun setupListeners() {
        btnSubmit.setButtonOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // When offline, the button is reset, a long toast is shown, and no presenter
                // method is called.
                if (!NetworkUtils.isNetworkConnected()) {
                    btnSubmit.onStopLoading()
                    Toast.makeText(context, context?.getString(R.string.no_internet_conn), Toast.LENGTH_LONG)
                            .show()
                } else {
                    // Loading starts before the presenter is called, and the keyboard is hidden
                    // via the password field's window token. The spinner ends only through a
                    // presenter callback that calls onStopLoading, or through navigation.
                    btnSubmit.onStartLoading()
                    GarriVikUtils.hideKeyboard(tietPassword)
                    // Dispatch by origin: reset calls updatePassword with both texts and the code.
                    // Verification calls the two-argument setCredentials. Set-credentials calls
                    // the two-argument form when the username already exists, and otherwise the
                    // four-argument form with username and selectedChannel.
                    if (ObjectHelper.isExactlySame(fromWhere, FROM_RESET_PW)) {
                        if (presenter != null) {
                            presenter!!.updatePassword(ObjectHelper.getText(tietPassword),
                                    ObjectHelper.getText(tietConfirmPass), verificationCode)
                        }
                    } else if (ObjectHelper.isExactlySame(fromWhere, FROM_VERIFICATION)) {
                        if (presenter != null) {
                            presenter!!.setCredentials(ObjectHelper.getText(tietPassword),
                                    ObjectHelper.getText(tietConfirmPass))
                        }
                    } else if (ObjectHelper.isExactlySame(fromWhere, FROM_SET_CREDENTIALS)) {
                        if (isUsernameSet) {
                            if (presenter != null) {
                                presenter!!.setCredentials(ObjectHelper.getText(tietPassword),
                                        ObjectHelper.getText(tietConfirmPass))
                            }
                        } else {
                            if (presenter != null) {
                                presenter!!.setCredentials(username, selectedChannel,
                                        ObjectHelper.getText(tietPassword),
                                        ObjectHelper.getText(tietConfirmPass))
                            }
                        }
                    } else {
                        // An unrecognised fromWhere, including null, reaches only this warning.
                        SCLogsManager.getSCLogger().logWarn("Came from unhandled $fromWhere")
                    }
                }
            }
        })
        // Each watcher is constructed around the layout that carries its field's error text.
        passwordWatcher = ClearErrorTextWatcher(tilPassword)
        confirmPasswordWatcher = ClearErrorTextWatcher(tilConfirmPass)
        tietPassword.addTextChangedListener(passwordWatcher)
        tietConfirmPass.addTextChangedListener(confirmPasswordWatcher)
    }

    /**
     * Argument keys and the allowed EXTRA_FROM values. Callers should put one of the FROM_ values
     * under EXTRA_FROM, or submit does nothing beyond logging.
     */
    companion object {
        /** fragment args */
        const val EXTRA_FROM = "extra_from"
        const val EXTRA_VERIFICATION_CODE = "extra_verification_code" //FROM password reset
        const val EXTRA_IS_PW_SET = "extra_is_password_set"
        const val EXTRA_USERNAME = "extra_username"
        const val EXTRA_SELECTED_CHANNEL = "extra_selected_channel"
        const val EXTRA_IS_USERNAME_SET = "extra_is_username_set"

        /** Constants */
        const val FROM_RESET_PW = "from_reset_password"
        const val FROM_VERIFICATION = "from_verification"
        const val FROM_SET_CREDENTIALS = "from_set_credentials"
    }
}
