/*
 * Handles the No button of the comment upload cancel dialog. It logs the choice, posts
 * CancelUploadToServer for the comment's id with false, the counterpart of the true event posted
 * when the dialog opened, and then dismisses the dialog.
 */
package com.garrivik.milestone.views.custom.comments;

import android.content.DialogInterface;

import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer;

final class CancelNoClickListener implements DialogInterface.OnClickListener {
    final NewComment comment;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SCLogsManager.getSCLogger().logDebug("User Clicked No to Cancel Comment Upload");
        BusProvider.getInstance().post(new CancelUploadToServer(this.comment.get_id(), false));
        dialog.dismiss();
    }

    CancelNoClickListener(NewComment comment) {
        this.comment = comment;
    }
}
