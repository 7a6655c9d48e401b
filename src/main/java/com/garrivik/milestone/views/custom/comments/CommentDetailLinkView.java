/*
 * Shows a comment's link preview as a title, a description and a thumbnail, and opens the link in
 * a browser when tapped. The constructor inflates the layout and applies theme colours to the
 * texts. setData binds a NewComment and loads the first attachment's image through GlideUtils. It
 * registers the click listener only when the comment has template data. onClick then posts a
 * StartBrowserActivity event on the shared bus, using the link of the stored comment.
 */
package com.garrivik.milestone.views.custom.comments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.garrivik.R;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.StartBrowserActivity;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.RoundedCornerImageView;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Class used to represent sub-view for link data.
 */
public final class CommentDetailLinkView extends RelativeLayout implements View.OnClickListener {

    private ConstraintLayout parentLayout;
    private RoundedCornerImageView linkPreviewIV;
    private SCTextView linkTitleTV;
    private SCTextView linkDescriptionTV;
    private NewComment comment;

    public CommentDetailLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with attachToRoot false and then added explicitly, so its root
        // becomes a child of this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_comment_detail_link, this, false);
        addView(view);
        parentLayout = view.findViewById(R.id.parent_layout);
        linkPreviewIV = view.findViewById(R.id.iv_link_preview);
        linkTitleTV = view.findViewById(R.id.tv_link_title);
        linkDescriptionTV = view.findViewById(R.id.tv_link_description);
        // Styling runs once here, before any data is bound.
        styleViews();
    }

    private void loadImageFromGlide(final ImageView view, final String url,
                                    final ImageView.ScaleType type) {
        GlideUtils.loadImage(url,
                new GlideListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Bitmap> target, boolean isFirstResource) {

                        // Returning true marks the failure as handled, so Glide does not replace
                        // the noimage fallback set here with its own error handling.
                        view.setImageResource(R.drawable.noimage);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull Bitmap resource, Object model,
                                                   Target<Bitmap> target, DataSource dataSource,
                                                   boolean isFirstResource) {

                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        // Clears any previous image resource and applies the requested scale type.
                        // Returning false lets Glide still deliver the bitmap to the view.
                        view.setImageResource(0);
                        view.setScaleType(type);
                        return false;
                    }
                }, view);
    }


    private void styleViews() {
        ColoriseUtil.coloriseText(linkTitleTV,
                AppTheme.getInstance(getContext()).getDarkTextColor());
        linkTitleTV.setTypeface(linkTitleTV.getTypeface(), Typeface.BOLD);
        ColoriseUtil.coloriseText(linkDescriptionTV,
                AppTheme.getInstance(getContext()).getLightGreyTertiaryTextColor());
    }

    @Override
    public void onClick(View v) {
        // id stays null when no view is passed, so the check below fails and nothing is posted.
        Integer id = null;
        if (v != null) {
            id = v.getId();
        }
        // Posts only when the tap came from the parent layout and the bound comment has a
        // non-empty template link.
        if (id != null && id == R.id.parent_layout && comment != null
                && comment.getTemplateData() != null
                && !ObjectHelper.isEmpty(comment != null ?
                comment.getTemplateData().getLink() : null)) {
            BusProvider.getInstance().post(new StartBrowserActivity(comment.getTemplateData()
                    .getLink(), null));
        }
    }

    /**
     * The comment must be non-null, since getTemplateData is called on it directly. Without
     * template data, the texts, image and listener are left as they were, so the view keeps its
     * earlier contents.
     */
    public void setData(NewComment comment) {
        this.comment = comment;
        final TemplateData data = comment.getTemplateData();
        if (data != null) {
            linkTitleTV.setText(data.getTitle());
            linkDescriptionTV.setText(data.getDescription());
            // Only the first attachment is used. With no attachments, the image view is left
            // untouched.
            if (comment.getAttachments() != null
                    && comment.getAttachments().size() > 0) {
                if (!ObjectHelper.isEmpty(comment.getAttachments().get(0).getImageLoadingUrl())) {
                    loadImageFromGlide(linkPreviewIV,
                            comment.getAttachments().get(0).getImageLoadingUrl(),
                            ImageView.ScaleType.CENTER_CROP);
                } else {
                    // The attachment has no loading URL, so the placeholder image is shown
                    // instead.
                    linkPreviewIV.setImageResource(R.drawable.noimage);
                }
            }
            // Taps have no effect until this runs, because the listener is only attached here.
            parentLayout.setOnClickListener(this);
        }
    }
}
