package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrivik.R;
import com.garrivik.milestone.fragments.DocumentViewerFragment;
import com.garrivik.milestone.fragments.PDFViewFragment;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.file.FileUtils;

/**
 * One document attached to a feed post: its name and size. A tap opens it in the document viewer
 * (or the PDF viewer); a document too large to preview, or not on the network, is not opened.
 */
public class DocumentFeedView extends FrameLayout implements View.OnClickListener {

    private final TextView fileName;
    private final TextView fileSize;
    private Attachment attachment;

    public DocumentFeedView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.cue_file_preview, this);
        fileName = findViewById(R.id.file_name);
        fileSize = findViewById(R.id.file_size);
        // A feed post is read only: no remove buttons and no upload progress.
        findViewById(R.id.close_image).setVisibility(GONE);
        findViewById(R.id.close_image_iv).setVisibility(GONE);
        findViewById(R.id.progressAttachment).setVisibility(GONE);
        ColoriseUtil.coloriseText(fileName, AppTheme.getInstance(context).getDarkTextColor());
        ColoriseUtil.coloriseText(fileSize, AppTheme.getInstance(context).getGreyTextColor());
        setOnClickListener(this);
    }

    /**
     * @param index the attachment's place among the post's attachments
     */
    public void setData(Post post, Attachment attachment, int index) {
        this.attachment = attachment;
        fileName.setText(attachment.getFileName() != null ? attachment.getFileName() : "");
        fileSize.setText(formatSize(getContext(), attachment.getSize()));
    }

    /**
     * Shows the coloured stripe under the document, as on a chat message that is not a reply.
     */
    public void setStripe() {
        View stripe = findViewById(R.id.file_view);
        ColoriseUtil.coloriseBackgroundView(stripe, AppTheme.getInstance(getContext()).getPrimaryColor());
        stripe.setVisibility(VISIBLE);
    }

    /**
     * Hides the stripe, as on a reply, whose quoted parent is shown instead.
     */
    public void removeStripe() {
        findViewById(R.id.file_view).setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        if (attachment != null) {
            openDocument(getContext(), attachment);
        }
    }

    /**
     * The size (in bytes, as the server sends it) in a readable unit; empty when it is not a number.
     */
    static String formatSize(Context context, String size) {
        try {
            return Formatter.formatShortFileSize(context, Long.parseLong(size));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Opens a document attachment: previewable office documents in the document viewer, PDFs in
     * the PDF viewer, both only from a network URL and within the preview size.
     */
    static void openDocument(Context context, Attachment attachment) {
        boolean previewable = FileUtils.checkForMimeType(attachment.getMimeType());
        boolean pdf = FileUtils.isPdf(attachment.getMimeType());
        if ((!previewable && !pdf) || attachment.getUrl() == null || !NetworkUtils.isNetworkUri(Uri.parse(attachment.getUrl()))) {
            Toast.makeText(context, context.getString(R.string.preview_not_available), Toast.LENGTH_SHORT).show();
            return;
        }
        if (previewable && GarriVikUtils.isGreaterThanMaxPreviewSize(attachment.getSize())) {
            Toast.makeText(context, context.getString(R.string.preview_not_available_download), Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", ObjectHelper.isEmpty(attachment.getFileName())
                ? Uri.parse(attachment.getUrl()).getLastPathSegment() : attachment.getFileName());
        bundle.putString("url", attachment.getUrl());
        bundle.putString("uri", attachment.getDocumentUri());
        bundle.putParcelable("attachment", attachment);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) context,
                previewable ? DocumentViewerFragment.class : PDFViewFragment.class, bundle, true, true);
    }
}
