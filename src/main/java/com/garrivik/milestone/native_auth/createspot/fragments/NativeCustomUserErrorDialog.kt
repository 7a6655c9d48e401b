package com.garrivik.milestone.native_auth.createspot.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garrivik.R
import com.garrivik.databinding.CustomUserErrorDialogBinding

/**
 * Dialog telling the user that what they signed in with (an email or a mobile number) belongs to
 * another username: the message as title, the entered username below it, and a button that
 * closes the dialog.
 */
class NativeCustomUserErrorDialog(private val message: String, private val username: String) :
    BottomSheetDialogFragment() {

    private var binding: CustomUserErrorDialogBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialogBinding = CustomUserErrorDialogBinding.inflate(inflater, container, false)
        binding = dialogBinding
        return dialogBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            it.dialogTitle.text = message
            it.dialogSubtitle.text = username
            it.dialogButton.setButtonText(getString(R.string.ok))
            it.dialogButton.setButtonOnClickListener { dismiss() }
        }
    }

    override fun onDestroyView() {
        binding?.dialogButton?.setButtonOnClickListener(null)
        binding = null
        super.onDestroyView()
    }
}
