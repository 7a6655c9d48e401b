/*
 * Shows a password screen for a username passed in the fragment arguments, enables the submit
 * button only while the password field holds text, and hands the username and typed password to an
 * EnterPasswordPresenter. The presenter reports back through the four View callbacks here, each of
 * which stops the button's loading state on the UI thread before showing a toast, a field error or
 * moving on. onViewCreated attaches the presenter and reads the arguments before binding and
 * filling the views, and onDestroyView removes the listeners and detaches the presenter before the
 * view is torn down. A forgot-password button opens NativeForgotUsernameFragment with the
 * username.
 */
package com.garrivik.milestone.native_auth.registration_signin.usercredentials

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.android.material.button.MaterialButton
import com.garrivik.R
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.listener.ClearErrorTextWatcher
import com.garrivik.milestone.native_auth.registration_signin.signin.NativeForgotUsernameFragment
import com.garrivik.milestone.theme.GenericNativeSpotTheme
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextInputEditText
import com.garrivik.milestone.views.custom.SCTextInputLayout
import com.garrivik.milestone.views.custom.SCTextView

class NativeEnterPasswordFragment : BaseFragment(), NativeEnterPasswordPresenterContract.View {
    /**
     * Read from the "extra_username" argument; stays null when there are no arguments, in which
     * case the label keeps its layout text and null is sent to the presenter.
     */
    private var username: String? = null
    /**
     * Created once in initPresenter and attached again on every onViewCreated, so the same
     * presenter serves a recreated view.
     */
    private var presenter: EnterPasswordPresenter? = null
    private lateinit var tvUsername: SCTextView
    private lateinit var tilPassword: SCTextInputLayout
    private lateinit var tietPassword: SCTextInputEditText
    private lateinit var btnSubmit: LoadingButton
    private lateinit var btnForgotPassword: MaterialButton
    /**
     * Held so removeListeners can detach the exact instance that was added.
     */
    private var passwordWatcher: GenericTextWatcher? = null
    override fun getPresenter(): NativeEnterPasswordPresenterContract.Presenter? {
        return presenter
    }

    /**
     * This screen has no username input, so the user only gets a generic toast.
     */
    override fun onEmptyUsername() {
        runOnUIThread {
            btnSubmit.onStopLoading()
            Toast.makeText(
                activity,
                getString(R.string.err_unable_to_proceed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Reported on the password input layout rather than as a toast.
     */
    override fun onEmptyPassword() {
        runOnUIThread {
            btnSubmit.onStopLoading()
            tilPassword.error = getString(R.string.password_required)
        }
    }

    override fun onLoginFailed(errMsg: String) {
        runOnUIThread {
            btnSubmit.onStopLoading()
            Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onLoginSuccess() {
        runOnUIThread {
            btnSubmit.onStopLoading()
            val extras = Bundle()
            // requireActivity throws when the fragment is detached, so the activity is checked
            // first.
            if (activity != null) {
                if (requireActivity().intent != null) {
                    // Written into the activity's intent so that intent carries loadSignIn as
                    // false from here on.
                    requireActivity().intent.putExtra("loadSignIn", false)
                    if (!TextUtils.isEmpty(requireActivity().intent.action)) {
                        val action = requireActivity().intent.action
                        // Only single or multiple share intents get the content-sharing flag; any
                        // other action leaves the extras empty.
                        if (Intent.ACTION_SEND == action || Intent.ACTION_SEND_MULTIPLE == action) {
                            extras.putBoolean("IS_FROM_CONTENT_SHARING", true)
                            // Handed on through the activity's intent, where HomeActivity reads
                            // the flag on resume and posts the share again.
                            requireActivity().intent.putExtras(extras)
                            SCLogsManager.getSCLogger()
                                .logDebug("CONTENT_SHARING_LOG_TAG", "Loading Channel List")
                        }
                    }
                }
            }

            // Runs whether or not the activity and intent checks above passed.
            loadThumbsignInPage(null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_enter_password, container, false)
    }

    override fun onDestroyView() {
        removeListeners()
        // Guards against a presenter that was never created.
        if (presenter != null) {
            presenter!!.detachView()
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        getBundleExtra()
        val rootView = getView()
        // All view setup is skipped when getView() is null.
        if (rootView != null) {
            setupActionBar()
            initViews(rootView)
            setupData()
            setupListener()
            //Applying Theme
            GenericNativeSpotTheme.getInstance(activity).enterPassTheme(rootView)
            // Sets the initial button state, e.g. an empty field right after creation gives a
            // disabled button at alpha 0.4.
            validatePassword()
        }
    }

    private fun initPresenter() {
        if (presenter == null) {
            presenter = EnterPasswordPresenter()
        }

        presenter!!.attachView(this)
    }

    private fun getBundleExtra() {
        val bundle = arguments
        if (bundle != null) {
            username = bundle.getString("extra_username")
        }
    }

    private fun initViews(rootView: View) {
        tvUsername = rootView.findViewById(R.id.tv_username)
        tilPassword = rootView.findViewById(R.id.til_password)
        tietPassword = rootView.findViewById(R.id.tiet_password)
        btnSubmit = rootView.findViewById(R.id.btn_submit)
        btnForgotPassword = rootView.findViewById(R.id.btn_forgot_password)
    }


    private fun setupData() {
        if (username != null) {
            tvUsername.text = username
        }
    }

    private fun loadForgotUserNameFragment() {
        val forgotBundle = Bundle()
        // Carries the origin marker and the username, which may be null, to the forgot-username
        // screen.
        forgotBundle.putString("forgot_key", "FromPassword")
        forgotBundle.putString("extra_username", username)
        if (activity != null) {
            FragmentUtils.getInstance()
                .loadFragment(activity, NativeForgotUsernameFragment::class.java, forgotBundle, true)
        }
    }

    private fun setupListener() {
        passwordWatcher = GenericTextWatcher(tilPassword)
        tietPassword.addTextChangedListener(passwordWatcher)
        btnSubmit.setButtonOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The offline check runs before loading starts, so onStopLoading here only makes
                // sure the button is idle.
                if (!NetworkUtils.isNetworkConnected()) {//return no network error
                    btnSubmit.onStopLoading()
                    Toast.makeText(context, context?.getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show()

                } else {
                    btnSubmit.onStartLoading()
                    GarriVikUtils.hideKeyboard(tietPassword)
                    // The password is read at click time, after the keyboard is hidden.
                    presenter?.doUserLogin(username, ObjectHelper.getText(tietPassword))
                }
            }
        })
        btnForgotPassword.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadForgotUserNameFragment()
            }
        })
    }

    /**
     * Depends on initViews and setupListener having run, because the lateinit view fields throw
     * when read uninitialised.
     */
    private fun removeListeners() {
        tietPassword.removeTextChangedListener(passwordWatcher)
        btnSubmit.setButtonOnClickListener(null)
        btnForgotPassword.setOnClickListener(null)
    }


    /**
     * Called once after setup and again from the watcher after every text change.
     */
    private fun validatePassword() {
        if (ObjectHelper.isEmpty(tietPassword)) {
            btnSubmit.isEnabled = false
            btnSubmit.alpha = 0.4f
        } else {
            btnSubmit.isEnabled = true
            btnSubmit.alpha = 1f
        }
    }

    inner class GenericTextWatcher(til: SCTextInputLayout) : ClearErrorTextWatcher(til) {
        override fun afterTextChanged(s: Editable?) {
            validatePassword()

        }

        /**
         * The base class runs first, then blank input is reset: "   " becomes "", which fires
         * another change that disables the button, while "a b" is kept.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            // Clear input that consists only of whitespace
            if (!s.isNullOrEmpty() && s.isBlank()) {
                tietPassword.setText("")
            }
        }
    }

}
