/*
 * Shows a bottom sheet saying the user is already registered, with one sign-in button. The message
 * comes from the "message" argument, or a default string when that is absent. onCreateView
 * inflates the layout, and onViewCreated then binds the views and attaches the button listener,
 * which onDestroyView removes again. A tap dismisses the sheet, runs ClearDataRunnable through
 * GarriVikBackgroundThread and loads Wso2WebLoginFragment into the host activity.
 */
package com.garrivik.milestone.wso2_auth.dialogs

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.garrivik.R
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.wso2_auth.channel_auth.Wso2WebLoginFragment

// Dialog to display if username already registered
class WSO2UsernameRegisteredDialog : BottomSheetDialogFragment() {
    private lateinit var tvMessage: SCTextView
    private lateinit var btnAction: MaterialButton

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()?.let {
            initViews(it)
            setupListeners()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.forgot_username_dialog, container, false)
    }

    override fun onDestroyView() {
        // removeListeners reads the lateinit btnAction, so it relies on initViews having run in
        // onViewCreated.
        removeListeners()
        super.onDestroyView()
    }

    private fun initViews(view: View) {
        tvMessage = view.findViewById(R.id.hint_username)
        btnAction = view.findViewById(R.id.btn_forgot_username)
        val message = arguments?.getString("message")
        // A missing or empty argument falls back to the default registered text.
        if (ObjectHelper.isEmpty(message)) {
            tvMessage.setText(R.string.email_registered)
        } else {
            tvMessage.text = message
        }
        btnAction.setText(R.string.signin)
    }


    private fun loadForgotUserNameFragment() {
        // When the fragment is detached, neither the clearing nor the navigation happens.
        if (activity != null) {
            GarriVikBackgroundThread.runHeavyWeightTask(ClearDataRunnable)
            FragmentUtils.getInstance().loadFragment(activity as Activity, Wso2WebLoginFragment::class.java, null, false)
        }
    }

    private fun removeListeners() {
        btnAction.setOnClickListener(null)
    }

    private fun setupListeners() {
        btnAction.setOnClickListener {
            dismiss()
            loadForgotUserNameFragment()
        }
    }
}
