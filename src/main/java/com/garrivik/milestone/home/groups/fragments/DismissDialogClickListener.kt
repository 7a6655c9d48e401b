package com.garrivik.milestone.home.groups.fragments

import android.content.DialogInterface

/**
 * Click listener for an alert dialog button that just closes the dialog,
 * no other action is taken
 */
internal object  DismissDialogClickListener: DialogInterface.OnClickListener{
    /**
     * Stateless and shared as one object, so any dialog can use it for a plain dismiss button.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
