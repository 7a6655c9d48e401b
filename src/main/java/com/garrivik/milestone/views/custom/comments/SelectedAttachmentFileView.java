package com.garrivik.milestone.views.custom.comments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.garrivik.R;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import java.io.File;

public final class SelectedAttachmentFileView extends BaseSelectedAttachmentView implements View.OnClickListener {

    private ImageView attachmentIV;
    private SCTextView attachmentName;
    private ImageView removeIV;
    private OnAttachmentClickListener attachmentClickListener;
    private Attachment attachment;

    public SelectedAttachmentFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this view must happen before the findViewById lookups below, or they find
        // nothing.
        LayoutInflater.from(context).inflate(R.layout.view_selected_attachment_file, this, true);
        attachmentIV = findViewById(R.id.document_thumbnail);
        attachmentName = findViewById(R.id.tv_document_name);
        removeIV = findViewById(R.id.iv_remove);
        removeIV.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The null check must come first: comparing a null Integer with the id would unbox it and
        // throw, so a click with no view is ignored.
        Integer viewId = v != null ? v.getId() : null;
        if (viewId != null && viewId == R.id.iv_remove) {
            if (attachmentClickListener != null) {
                // Passes whatever setData last stored, which is null if the view is clicked before
                // it is bound.
                attachmentClickListener.onHandleFileRemove(attachment);
            }
        }
    }

    /**
     * The attachment must be non-null, since its mime type is read straight away.
     */
    public final void setData(Attachment attachment, OnAttachmentClickListener attachmentClickListener) {
        this.attachment = attachment;
        this.attachmentClickListener = attachmentClickListener;

        styleViews();
        GarriVikUtils.setDocumentIcon(attachmentIV, attachment.getMimeType());

        // Prefer the attachment's own file name, fall back to the name in its URL; a file picked
        // here and not uploaded yet has no a_url: its own url (the local path) stands in.
        File file = new File(attachment.a_url != null ? attachment.a_url : attachment.getUrl());
        String fileName;
        // A null or empty file name falls back to the last path segment of that path, so
        // "/docs/report.pdf" shows "report.pdf".
        if (!ObjectHelper.isEmpty(attachment.getFileName())) {
            fileName = attachment.getFileName();
        } else {
            fileName = file.getName();
        }

        attachmentName.setText(fileName);
    }

    public final void styleViews() {

        ColoriseUtil.coloriseImageView(removeIV, AppTheme.getInstance(removeIV.getContext()).getPrimaryColor());

        ColoriseUtil.coloriseText(attachmentName, AppTheme.getInstance(attachmentName.getContext()).getDarkTextColor());
    }
}
