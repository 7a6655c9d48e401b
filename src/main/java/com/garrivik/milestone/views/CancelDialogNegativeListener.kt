/*
 * Handles the No button of the cancel-upload dialog: it dismisses the dialog and, unless the
 * chat's first attachment is an image_preview, posts CancelUploadToServer for the chat id with
 * false.
 */
package com.garrivik.milestone.views

import android.content.DialogInterface

import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer

internal class CancelDialogNegativeListener(private val chat: Chats) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (chat.attachments[0].type == "image_preview")
            return
        BusProvider.getInstance().post(CancelUploadToServer(chat._id, false))
    }
}
