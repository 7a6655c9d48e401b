/*
 * Binds a document attachment to the compact pinned-post row and opens it when tapped. setData
 * keeps the attachment and fills in its name and size, formatting the size with
 * DocumentFeedView.formatSize. onClick hands the kept attachment to DocumentFeedView.openDocument,
 * which either opens a viewer or shows a toast. A tap before setData does nothing.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrivik.R;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;

/**
 * One document attached to a pinned post, in the pinned posts' compact form: name and size. A tap
 * opens it as DocumentFeedView does.
 */
public class PinDocumentFeedView extends FrameLayout implements View.OnClickListener {

    private final TextView attachmentName;
    private final TextView attachmentSize;
    private Attachment attachment;

    public PinDocumentFeedView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pin_post_file_preview, this);
        attachmentName = findViewById(R.id.attachment_name);
        attachmentSize = findViewById(R.id.attachment_size);
        // Unlike the stripe in DocumentFeedView, this type stripe is coloured once here and never
        // toggled.
        ColoriseUtil.coloriseBackgroundView(findViewById(R.id.attachment_type_stripe), AppTheme.getInstance(context).getPrimaryColor());
        ColoriseUtil.coloriseText(attachmentName, AppTheme.getInstance(context).getDarkTextColor());
        ColoriseUtil.coloriseText(attachmentSize, AppTheme.getInstance(context).getGreyTextColor());
        setOnClickListener(this);
    }

    /**
     * @param index the attachment's place among the post's attachments
     */
    public void setData(Post post, Attachment attachment, int index) {
        this.attachment = attachment;
        // A null file name shows as empty text rather than leaving the previous name.
        attachmentName.setText(attachment.getFileName() != null ? attachment.getFileName() : "");
        // A size that is not a number, as parsed by formatSize, shows as empty text.
        attachmentSize.setText(DocumentFeedView.formatSize(getContext(), attachment.getSize()));
    }

    @Override
    public void onClick(View view) {
        if (attachment != null) {
            // The context must be an Activity, because openDocument casts it to add the viewer
            // fragment.
            DocumentFeedView.openDocument(getContext(), attachment);
        }
    }
}
