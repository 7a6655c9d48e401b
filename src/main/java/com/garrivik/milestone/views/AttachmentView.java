package com.garrivik.milestone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivik.R;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;

/**
 * One file attached in a bot post's upload row: its name and size, with a close button that the
 * row uses to delete the upload. A tap on the file opens it like a feed document.
 */
public class AttachmentView extends FrameLayout implements View.OnClickListener {

    public final ImageView fileClose;
    public final TextView fileSize;
    private final TextView fileName;
    private Attachment attachment;

    public AttachmentView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.cue_file_preview, this);
        fileClose = findViewById(R.id.close_image);
        fileSize = findViewById(R.id.file_size);
        fileName = findViewById(R.id.file_name);
        findViewById(R.id.close_image_iv).setVisibility(GONE);
        findViewById(R.id.progressAttachment).setVisibility(GONE);
        ColoriseUtil.coloriseText(fileName, AppTheme.getInstance(context).getDarkTextColor());
        ColoriseUtil.coloriseText(fileSize, AppTheme.getInstance(context).getGreyTextColor());
        setOnClickListener(this);
    }

    /**
     * A bot's upload row may remove its file, so the close button shows there; elsewhere it is
     * hidden.
     */
    public void isViewFromBot(boolean fromBot) {
        fileClose.setVisibility(fromBot ? VISIBLE : GONE);
    }

    /**
     * @param index the attachment's place among the row's attachments
     */
    public void setData(Attachment attachment, int index) {
        this.attachment = attachment;
        if (attachment == null) {
            return;
        }
        fileName.setText(attachment.getFileName() != null ? attachment.getFileName() : "");
        fileSize.setText(DocumentFeedView.formatSize(getContext(), attachment.getSize()));
    }

    @Override
    public void onClick(View view) {
        if (attachment != null) {
            DocumentFeedView.openDocument(getContext(), attachment);
        }
    }
}
