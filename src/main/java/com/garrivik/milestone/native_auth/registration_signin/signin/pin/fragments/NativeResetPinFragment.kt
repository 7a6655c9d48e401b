/*
 * Shows a screen for entering a new PIN twice and sends both entries, plus a verification code
 * taken from the fragment arguments, to a presenter that reports back through the contract's view
 * callbacks. The presenter is created or reused, attached and registered on the event bus when the
 * view is created, then detached and unregistered when the view is destroyed. The first submit tap
 * calls resetPin. On success the PIN fields are hidden and the button is relabelled, so a later
 * tap opens the sign-in screen instead. Result callbacks are applied inside runOnUIThread.
 */
package com.garrivik.milestone.native_auth.registration_signin.signin.pin.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.garrivik.R
import com.garrivik.databinding.FragmentResetPinBinding
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.native_auth.createspot.fragments.NativeSignInFragment
import com.garrivik.milestone.native_auth.registration_signin.signin.pin.contracts.NativeResetPinContract
import com.garrivik.milestone.native_auth.registration_signin.signin.pin.presenter.NativeResetPinPresenter
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils

class NativeResetPinFragment : BaseFragment(), View.OnClickListener,
    NativeResetPinContract.View {


    /**
     * onViewCreated reads EXTRA_FROM and EXTRA_VERIFICATION_CODE from the arguments, and
     * RESET_PIN_TAG labels the debug log lines written by the result callbacks.
     */
    companion object {
        const val EXTRA_FROM = "extra_from"
        const val FROM_RESET_PIN = "from_reset_pin"
        const val RESET_PIN_TAG = "RESET_PIN_FLOW"
        const val EXTRA_VERIFICATION_CODE = "extra_verification_code"
    }

    private lateinit var mBinding: FragmentResetPinBinding
    private var presenter: NativeResetPinContract.Presenter? = null
    private var fromWhere: String? = null
    /**
     * This stays null if there are no arguments or the key is absent, and it is passed to the
     * presenter unchanged.
     */
    private var verificationCode: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must be created before registerEventBus; otherwise the ?. call would do
        // nothing.
        initPresenter()
        presenter?.registerEventBus()
        if (arguments != null) {
            fromWhere = requireArguments().getString(EXTRA_FROM)
            verificationCode = requireArguments().getString(EXTRA_VERIFICATION_CODE)
        }
        setTheme()
        setListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is still set here, so the keyboard tied to the confirm field can be hidden
        // before the listeners are cleared.
        GarriVikUtils.hideKeyboard(mBinding.etConfirmPin)
        presenter?.detachView()
        presenter?.unRegisterEventBus()
        removeListeners()
    }

    private fun initPresenter() {
        // The presenter field outlives onDestroyView, so a recreated view reuses the same
        // presenter and only attaches to it again.
        if (null == presenter) {
            presenter = NativeResetPinPresenter()
        }
        presenter?.attachView(this)
    }

    private fun setTheme() {
        ColoriseUtil.coloriseBackgroundView(
            mBinding.parentLayout,
            ContextCompat.getColor(
                mBinding.parentLayout.context,
                R.color.th_tertiary_light
            )
        )
        ColoriseUtil.coloriseText(
            mBinding.tvResetPin,
            ContextCompat.getColor(
                mBinding.tvResetPin.context,
                R.color.th_dark_text
            )
        )
        ColoriseUtil.coloriseText(
            mBinding.tvEnterPin,
            ContextCompat.getColor(
                mBinding.tvEnterPin.context,
                R.color.th_text_black_54
            )
        )
        ColoriseUtil.coloriseText(
            mBinding.tvConfirmPin,
            ContextCompat.getColor(
                mBinding.tvConfirmPin.context,
                R.color.th_text_black_54
            )
        )
        mBinding.btnSubmit.setButtonColor(
            ContextCompat.getColor(
                mBinding.btnSubmit.context,
                R.color.th_primary
            )
        )
    }

    private fun setListeners() {
        mBinding.closeButton.setOnClickListener(this)
        // After a successful reset the submit button turns into a sign-in button
        mBinding.btnSubmit.setButtonOnClickListener {
            // If the label is null, the tap does nothing. The label is compared to the sign-in
            // string ignoring case, so "SIGN IN" and "Sign in" both lead to sign-in.
            val buttonText = mBinding.btnSubmit.getButtonText()
            if (buttonText != null) {
                if (buttonText.equals(getString(R.string.sign_in), true)
                ) navigateToSignin()
                else {
                    resetPin()
                }
            }
        }
    }

    private fun navigateToSignin() {
        FragmentUtils.getInstance()
            .loadFragment(requireActivity(), NativeSignInFragment::class.java, null, false)
    }

    private fun removeListeners() {
        mBinding.closeButton.setOnClickListener(null)
        mBinding.btnSubmit.setButtonOnClickListener(null)
    }

    override fun showErrorInPin() {
        mBinding.etPin.showError(getString(R.string.pin_required))
    }

    override fun showErrorInConfirmPin() {
        mBinding.etConfirmPin.showError(getString(R.string.confirm_pin_required))
    }

    override fun pinNotMatchError() {
        mBinding.etConfirmPin.showError(getString(R.string.pin_confirm_pin_same))
    }

    private fun resetPin() {
        // When offline, the presenter is never called and a long toast is shown instead, so the
        // button never enters its loading state.
        if (NetworkUtils.isNetworkConnected()) {
            presenter?.resetPin(
                mBinding.etPin.pin,
                mBinding.etConfirmPin.pin,
                verificationCode
            )
        } else {
            Toast.makeText(
                activity,
                this.context?.getText(R.string.no_internet_conn),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun showProgress() {
        // The loading state started here is ended by stopLoading in both onPinResetSuccess and
        // onPinResetError.
        GarriVikUtils.hideKeyboard(mBinding.etConfirmPin)
        mBinding.btnSubmit.onStartLoading()
    }

    private fun stopLoading() {
        mBinding.btnSubmit.onStopLoading()
    }

    override fun onPinResetSuccess(message: String) {
        runOnUIThread {
            SCLogsManager.getSCLogger()
                .logDebug(RESET_PIN_TAG, "Reset Pin is successful. ")
            // stopLoading runs before the activity check, so the button stops loading even when
            // the fragment is no longer attached.
            stopLoading()
            // The reply may arrive after the fragment has left its activity; in that case the
            // toast and the view changes are skipped.
            if (null != activity) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                mBinding.tvResetPinSuccessful.visibility = View.VISIBLE
                mBinding.viewsPin.visibility = View.GONE
                mBinding.btnSubmit.setButtonText(getString(R.string.sign_in))
                // The cast requires the button's parent to be a ConstraintLayout. Its top margin
                // is set to 40 dp, converted to pixels by GarriVikUtils, to match the layout that
                // has the fields hidden.
                val layoutParams: ConstraintLayout.LayoutParams =
                    mBinding.btnSubmit.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin =
                    GarriVikUtils.convertDpToPixel(40F, context)
            }
        }
    }

    override fun onPinResetError(error: String) {
        runOnUIThread {
            SCLogsManager.getSCLogger()
                .logDebug(RESET_PIN_TAG, "Reset Pin Api Failed. Showing Error to User")
            stopLoading()
            if (null != activity) {
                // The error text from the presenter is shown as it is. The PIN fields stay
                // visible, so the user can submit again.
                Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentResetPinBinding.inflate(layoutInflater, parent, false)
        return mBinding.root
    }

    override fun onClick(view: View?) {
        // Only the close button is routed here; the submit button uses its own listener set in
        // setListeners.
        if (view?.id == R.id.close_button && activity != null) {
            activity?.onBackPressed()
        }
    }
}
