/*
 * Abstract layout base for views showing a selected attachment.
 */
package com.garrivik.milestone.views.custom.comments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garrivik.milestone.models.Attachment;

public abstract class BaseSelectedAttachmentView extends RelativeLayout {

    public BaseSelectedAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Callback through which such views report a tap on an attachment or a request to remove it.
     */
    public interface OnAttachmentClickListener {
        void onHandleClick(Attachment attachment);

        void onHandleFileRemove(Attachment attachment);
    }
}
