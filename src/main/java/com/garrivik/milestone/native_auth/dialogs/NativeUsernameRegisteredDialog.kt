/*
 * Shows a bottom sheet saying the account is already registered, with one button that leads to
 * sign-in. onViewCreated binds the message and button, then attaches the click listener. A click
 * dismisses the sheet, clears stored data through ClearInfoUtil and loads NativeSignInFragment.
 * onDestroyView detaches the listener.
 */
package com.garrivik.milestone.native_auth.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.garrivik.R
import com.garrivik.milestone.native_auth.createspot.fragments.NativeSignInFragment
import com.garrivik.milestone.utils.ClearInfoUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView

/**
 * Dialog to show with email already registered message
 */
class NativeUsernameRegisteredDialog : BottomSheetDialogFragment() {

    private lateinit var btnAction: MaterialButton
    private lateinit var tvMessage: SCTextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.forgot_username_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are bound before listeners are set, because setupListeners reads the lateinit
        // btnAction, which initViews assigns.
        this.view?.let {
            initViews(it)
            setupListeners()
        }
    }

    /**
     * Initialize the class views
     */
    private fun initViews(view: View) {
        tvMessage = view.findViewById(R.id.hint_username)
        btnAction = view.findViewById(R.id.btn_forgot_username)

        val message = arguments?.getString("message")
        // A missing "message" argument, or one ObjectHelper.isEmpty rejects, falls back to the
        // default registered-email text.
        if (ObjectHelper.isEmpty(message)) {
            tvMessage.setText(R.string.email_registered)
        } else {
            tvMessage.setText(message)
        }
        btnAction.setText(R.string.signin)
    }

    /**
     * Method to redirect to sign in page on sign in button click
     */
    private fun loadForgotUserNameFragment() {

        // If the fragment is no longer attached to an activity, the method returns before clearing
        // data or loading sign-in.
        val activity = activity ?: return
        ClearInfoUtil.clearData()
        FragmentUtils.getInstance().loadFragment(activity, NativeSignInFragment::class.java, null, false)
    }

    /**
     * Initialize the click listeners
     */
    private fun setupListeners() {
        btnAction.setOnClickListener {
            dismiss()
            loadForgotUserNameFragment()
        }
    }

    /**
     * Clears the dialog click listener
     */
    private fun removeListeners() {
        btnAction.setOnClickListener(null)
    }

    override fun onDestroyView() {

        // The listener is removed while the button still exists, before the superclass tears the
        // view down.
        removeListeners()
        super.onDestroyView()
    }
}
