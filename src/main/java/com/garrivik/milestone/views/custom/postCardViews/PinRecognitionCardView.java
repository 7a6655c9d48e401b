/*
 * Builds a pinned recognition card: the post text in an expandable text view, a recognition title,
 * the sender's name and an optional rounded image from the first attachment. setMerchantCard
 * stores the post, fills the inherited header view, then setRecognitionView fills the body before
 * the like, comment and translation updates. A change of the text's expand state opens the feed
 * detail; a tap on the card container or the image goes through onClick, which acts only once a
 * post is stored.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.R;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.List;

public class PinRecognitionCardView extends PinBasePostCardView implements View.OnClickListener {

    private ExpandableTextView feedTextView;
    private ConstraintLayout recognitionCardContainer;
    private ImageView recognitionCardImageView;
    private SCTextView recognitionTitle;
    private SCTextView recognitionSenderName;

    public PinRecognitionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialiseView();
        setTheme();
        registerListeners();
    }

    /**
     * Both parameters are ignored: any change of expand state opens the feed detail with index 0
     * for the stored post.
     */
    private void openFeedDetailOnExpand(@NonNull TextView textView, boolean isExpanded) {
        loadFeedDetailView(post, 0);
    }

    private void initialiseView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pin_recognition_post_card, this);
        initBaseViews(view, getContext());

        feedTextView = findViewById(R.id.feed_text_view);
        recognitionCardContainer = findViewById(R.id.recognition_card_container);
        recognitionCardImageView = findViewById(R.id.recognition_card_image_view);
        recognitionTitle = findViewById(R.id.recognition_title);
        recognitionSenderName = findViewById(R.id.recognition_sender_name);
    }

    private void registerListeners() {
        feedTextView.setBehavior(ExpandableTextView.NAVIGATE);
        feedTextView.setOnExpandStateChangeListener(this::openFeedDetailOnExpand);
        recognitionCardContainer.setOnClickListener(this);
        recognitionCardImageView.setOnClickListener(this);
    }

    /**
     * Any exception in the body is logged as a warning and the remaining steps are skipped, so
     * views filled before the failure keep their new values.
     */
    private void setRecognitionView(@NonNull final Post postObject) {
        try {
            if (postObject.getTemplateData() != null) {
                // Text is set only when template data exists and its text is non-empty; otherwise
                // the view keeps what it held before. If formatting the template text throws, the
                // post's own getText is formatted instead.
                String postMessage = postObject.getTemplateData().getText();
                if (postMessage != null && !postMessage.isEmpty()) {
                    try {
                        feedTextView.setText(GarriVikUtils.getSpannablePostText(postObject.getTemplateData().getText(), getContext()));
                    } catch (Exception ex) {
                        feedTextView.setText(GarriVikUtils.getSpannablePostText(postObject.getText(), getContext()));
                    }
                }
            }

            // The title comes from getContent and the sender from the post's user; a null user
            // throws here, the catch below logs it, and the attachment is not loaded.
            recognitionTitle.setText(GarriVikUtils.getSpannablePostText(postObject.getContent(), getContext()));
            recognitionSenderName.setText(postObject.get_user().getName());
            final List<Attachment> attachmentsList = postObject.getAttachments();
            // ObjectHelper decides emptiness; only the first attachment is shown, at the inherited
            // container width and height, with corners rounded by dimen_8 in pixels. The click
            // listener is attached again here as well as in registerListeners.
            if (ObjectHelper.isNotEmpty(attachmentsList)) {
                Attachment attachedImage = attachmentsList.get(0);
                int attachImageWidth = imageContainerWidth;
                int attachImageHeight = imageContainerHeight;
                recognitionCardImageView.setOnClickListener(this);
                recognitionCardImageView.setVisibility(View.VISIBLE);

                // CENTER_INSIDE is set before loading, and the ready callbacks only clear the
                // drawable, so unlike the news and promoted cards the loaded image keeps
                // CENTER_INSIDE; returning false lets Glide set the resource.
                recognitionCardImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                int cornerRadius = (int) recognitionCardImageView.getResources().getDimension(R.dimen.dimen_8);

                if (GarriVikUtils.isGIFUrl(attachedImage.getImageLoadingUrl())) {

                    GlideUtils.loadGifImageRoundedCorner(attachedImage.getImageLoadingUrl(), attachImageWidth, attachImageHeight, cornerRadius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            recognitionCardImageView.setImageResource(0);
                            return false;
                        }
                    }, recognitionCardImageView);

                } else {
                    GlideUtils.loadImageRoundedCorner(attachedImage.getImageLoadingUrl(), attachImageWidth, attachImageHeight, cornerRadius, R.drawable.noimage, new GlideListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            recognitionCardImageView.setImageResource(0);
                            return false;
                        }
                    }, recognitionCardImageView);
                }
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    private void setTheme() {
        feedTextView.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
    }

    @Override
    public void onClick(View viewClicked) {
        super.onClick(viewClicked);

        if (post != null) {
            if (viewClicked.equals(recognitionCardContainer)) {
                if (post.getSponsoredData() != null) {
                    if (NetworkUtils.isNetworkConnected()) {
                        loadFeedDetailView(post, -1);
                    }
                }
            } else if (viewClicked.equals(recognitionCardImageView)) {
                loadFullScreenImageActivity(viewClicked,0);
            }
        } else {
            SCLogsManager.getSCLogger().logError("PostObject is null: ");
        }
    }

    /**
     * Follows the same order as the news and promoted cards; any exception is logged as an error
     * rather than a warning, and the steps after it are skipped.
     */
    public void setMerchantCard(Post merchantCardPost, boolean showPublishData, boolean isSpotlight) {
        try {
            setPost(merchantCardPost);
            this.isSpotlight = isSpotlight;
            updateHeight(findViewById(R.id.pin_standard_feed_post_card));
            enablingDisablingCommentLikeView();
            pinFeedHeaderView.setSpotlight(isSpotlight);
            pinFeedHeaderView.setPostValue(merchantCardPost);
            pinFeedHeaderView.setHeaderValues(showPublishData);
            setRecognitionView(merchantCardPost);
            updateLikeCount(merchantCardPost);
            updateCommentCount(merchantCardPost);
            updateTranslation(merchantCardPost);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }
}
