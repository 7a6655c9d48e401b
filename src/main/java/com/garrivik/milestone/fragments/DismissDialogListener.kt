/*
 * Dialog click listener that only dismisses the dialog it belongs to.
 */
package com.garrivik.milestone.fragments

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
       dialog.dismiss()
    }
}
