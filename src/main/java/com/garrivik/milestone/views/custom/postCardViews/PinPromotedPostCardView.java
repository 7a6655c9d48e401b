/*
 * Builds a pinned promoted card that previews a link: an optional title and description from the
 * post's link data, a thumbnail from the first attachment with a play button when the link is a
 * YouTube URL, and the post's description with web links rewritten as LinkSpans. setMerchantCard
 * binds everything, and its call to setEmbeddedLayout sets the linkID field that the touch handler
 * later sends, with the link, on the event bus when the image area is released. The constructor
 * inflates and binds views before it sets the theme and registers the touch listener, because both
 * read those fields.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.R;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.StartBrowserActivity;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.EmbedlyInfo;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.LinkSpan;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PinPromotedPostCardView extends PinBasePostCardView {
    private SCTextView feedTextView;
    private ImageView videoThumbnailImage;
    private RelativeLayout videoPlayContainer;
    private ImageView videoPlayButton;
    private ConstraintLayout postImageContainer;
    private SCTextView thumbnailNotFound;
    private SCTextView embedlyTitle;
    private SCTextView embedlyDescription;
    /**
     * YouTube video ID taken from the link. It is reset to null on each bind and is only
     * assigned on a match.
     */
    private String linkID;

    public PinPromotedPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialiseView();
        setTheme();
        registerListeners();
    }

    /**
     * Only ACTION_UP is acted on and consumed; it posts a StartBrowserActivity event with the link
     * and the linkID from the latest bind, where linkID is null if no video ID was found. A
     * missing link still consumes the release but opens nothing, and every other action returns
     * false.
     */
    private boolean onPostImageTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            EmbedlyInfo embedlyInfo = post.getTemplateData().getLink_data();
            if (embedlyInfo != null && embedlyInfo.getLink() != null) {
                BusProvider.getInstance().post(new StartBrowserActivity(embedlyInfo.getLink(), linkID));
            }
            return true;
        }
        return false;
    }

    private void initialiseView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pin_promoted_post_card, this);
        initBaseViews(view, getContext());

        postImageContainer = view.findViewById(R.id.post_image_container);

        feedTextView = view.findViewById(R.id.feed_text_view);
        videoThumbnailImage = view.findViewById(R.id.video_thumbnail_image);
        videoPlayContainer = view.findViewById(R.id.video_play_container);
        videoPlayButton = view.findViewById(R.id.video_play_button);
        thumbnailNotFound = view.findViewById(R.id.thumbnail_not_found);
        embedlyTitle = view.findViewById(R.id.embedly_title);
        embedlyDescription = view.findViewById(R.id.embedly_description);
    }

    private void registerListeners() {
        postImageContainer.setOnTouchListener((View view, MotionEvent event) -> onPostImageTouch(view, event));
    }

    /**
     * Runs on each bind, so linkID is cleared first, and the title and description views are
     * hidden when blank because text set on an earlier bind would otherwise stay visible.
     */
    private void setEmbeddedLayout(Post postObject) {
        EmbedlyInfo embedlyInfo = postObject.getTemplateData().getLink_data();
        linkID = null;
        if (embedlyInfo != null && embedlyInfo.getLink() != null && !embedlyInfo.getLink().trim().isEmpty()
                && embedlyInfo.getTitle() != null && !embedlyInfo.getTitle().equalsIgnoreCase("YouTube")) {
            String input = embedlyInfo.getLink();
            final String REGEX = "http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/|user/(?:[\\w\u200c\u200b#]+/)+))([^&#?\\]\\n]+)";
            Pattern pattern = Pattern.compile(REGEX);
            Matcher matcher = pattern.matcher(input);
            if (matcher.find()) {
                linkID = matcher.group(1);
            }
        }
        String embeddedTitle = null;
        String embeddedDescription = null;
        Attachment attachment = null;
        if (embedlyInfo != null) {
            embeddedTitle = embedlyInfo.getTitle();
            embeddedDescription = embedlyInfo.getDescription();
        }

        if (embeddedTitle != null && !embeddedTitle.trim().isEmpty()) {
            embedlyTitle.setText(embeddedTitle);
            embedlyTitle.setVisibility(View.VISIBLE);
        } else {
            embedlyTitle.setVisibility(View.GONE);
        }
        if (embeddedDescription != null && !embeddedDescription.trim().isEmpty()) {
            embedlyDescription.setText(embeddedDescription);
            embedlyDescription.setVisibility(View.VISIBLE);
        } else {
            embedlyDescription.setVisibility(View.GONE);
        }
        // Only the first attachment is used; a null or empty list leaves attachment null and leads
        // to the no-image branch.
        if (postObject.getAttachments() != null && !postObject.getAttachments().isEmpty()) {
            attachment = postObject.getAttachments().get(0);
        }
        // Presence is judged by getUrl, while the loads below use getImageLoadingUrl; the corner
        // radius is the dimen_8 size in pixels, truncated to int.
        if (attachment != null && attachment.getUrl() != null) {
            int imageWidth;
            int imageHeight;
            int cornerRadius = (int) getContext().getResources().getDimension(R.dimen.dimen_8);
            // Spotlight cards size the whole image container from the display width and the
            // attachment's aspect ratio; other cards size only the thumbnail to the inherited
            // container width and height.
            if (isSpotlight) {
                // A null or non-numeric width or height keeps the 4:3 default.
                int mActualWidth = 0;
                int mActualHeight = 0;
                try {
                    mActualWidth = Integer.parseInt(attachment.getWidth());
                    mActualHeight = Integer.parseInt(attachment.getHeight());
                } catch (NumberFormatException e) {
                    SCLogsManager.getSCLogger().logWarn(e);
                }
                // Example: on a 1000 px wide display the width is 850 and the default height is
                // 637 (850*3/4, truncated). A 1600x900 attachment gives 850*900/1600 = 478; an
                // 800x1600 one gives 1700, a ratio of 2, which exceeds 1, so the height falls back
                // to 637 and portrait images are never taller than they are wide.
                imageWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext()) * 0.85f);
                imageHeight = (imageWidth * 3) / 4;
                final int imageHeightInitial = imageHeight;
                if (mActualWidth > 0 && mActualHeight > 0) {
                    imageHeight = (imageWidth * mActualHeight) / mActualWidth;
                    final float heightWidthRation = (imageHeight * 1.0f) / imageWidth;
                    if (heightWidthRation > 1f) {
                        imageHeight = imageHeightInitial;
                    }
                }
                postImageContainer.getLayoutParams().width = imageWidth;
                postImageContainer.getLayoutParams().height = imageHeight;
            } else {
                imageWidth = imageContainerWidth;
                imageHeight = imageContainerHeight;
                videoThumbnailImage.getLayoutParams().width = imageWidth;
                videoThumbnailImage.getLayoutParams().height = imageHeight;
            }

            videoThumbnailImage.requestLayout();
            videoThumbnailImage.setVisibility(View.VISIBLE);
            // The play button is shown only when a video ID was found on this bind.
            videoPlayButton.setVisibility(linkID != null && !linkID.isEmpty() ? View.VISIBLE : View.GONE);

            // Both loaders round the corners with cornerRadius; CENTER_INSIDE holds for the
            // placeholder, and the ready callbacks clear it and switch to CENTER_CROP. Returning
            // false lets Glide set the resource into the thumbnail.
            videoThumbnailImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            if (GarriVikUtils.isGIFUrl(attachment.getImageLoadingUrl())) {
                GlideUtils.loadGifImageRoundedCorner(attachment.getImageLoadingUrl(), imageWidth, imageHeight, cornerRadius, R.drawable.imageplaceholder,
                        R.drawable.noimage, new GlideListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                videoThumbnailImage.setImageResource(0);
                                videoThumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, videoThumbnailImage);
            } else {
                GlideUtils.loadImageRoundedCorner(attachment.getImageLoadingUrl(), imageWidth, imageHeight, cornerRadius, R.drawable.imageplaceholder,
                        R.drawable.noimage, new GlideListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                videoThumbnailImage.setImageResource(0);
                                videoThumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, videoThumbnailImage);
            }
        } else {
            // Without an image, a YouTube link still gets a black box sized like the image
            // container, with 10 dp padding on start, top and end and none at the bottom, plus the
            // play button and the thumbnail-not-found label; a non-video link hides both.
            videoThumbnailImage.setVisibility(View.GONE);
            if (linkID != null && !linkID.isEmpty()) {
                videoPlayContainer.getLayoutParams().width = imageContainerWidth;
                videoPlayContainer.getLayoutParams().height = imageContainerHeight;
                videoPlayContainer.setPaddingRelative(GarriVikUtils.convertDpToPixel(10, getContext()),
                        GarriVikUtils.convertDpToPixel(10, getContext()), GarriVikUtils.convertDpToPixel(10, getContext()),
                        0);
                videoPlayContainer.requestLayout();
                videoPlayContainer.setBackgroundResource(R.color.black);
                videoPlayButton.setVisibility(View.VISIBLE);
                thumbnailNotFound.setVisibility(View.VISIBLE);
            } else {
                videoPlayButton.setVisibility(View.GONE);
                thumbnailNotFound.setVisibility(View.GONE);
            }
        }
    }

    private void setTheme() {
        feedTextView.setTextColor(AppTheme.getInstance(feedTextView.getContext()).getGreyTextColor());
        feedTextView.setLinkTextColor(AppTheme.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(embedlyTitle, AppTheme.getInstance(getContext()).getDarkTextColor());
    }

    private void setWebUrlSpans(SpannableString textViewText) {
        LinkSpan[] godObjectSpan = textViewText.getSpans(0, textViewText.length(), LinkSpan.class);
        for (LinkSpan span : godObjectSpan) {
            textViewText.removeSpan(span);
        }

        URLSpan[] urlSpans = textViewText.getSpans(0, textViewText.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            if (span.getURL().contains("://")) {
                int start = textViewText.getSpanStart(span);
                int end = textViewText.getSpanEnd(span);
                textViewText.removeSpan(span);
                textViewText.setSpan(new LinkSpan(span.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * The whole bind sits in one try block: any exception is logged as a warning, and every step
     * after the failing one is skipped for that call.
     */
    public void setMerchantCard(Post merchantCardPost, boolean showPublishData, boolean isSpotlight) {
        try {
            setPost(merchantCardPost);
            this.isSpotlight = isSpotlight;
            updateHeight(findViewById(R.id.pin_promoted_post_card));
            enablingDisablingCommentLikeView();
            pinFeedHeaderView.setSpotlight(isSpotlight);
            pinFeedHeaderView.setPostValue(merchantCardPost);
            pinFeedHeaderView.setHeaderValues(showPublishData);
            setEmbeddedLayout(merchantCardPost);
            // The description is formatted once to test whether it is blank and again to display
            // it; the shown text is then copied into a SpannableString so setWebUrlSpans can
            // rewrite its spans before the text is set back on the view.
            if (!GarriVikUtils.getSpannablePostText(merchantCardPost.getTemplateData().getDescription(), getContext()).toString().trim().isEmpty()) {
                feedTextView.setText(GarriVikUtils.getSpannablePostText(merchantCardPost.getTemplateData().getDescription(), getContext()));
                feedTextView.setVisibility(View.VISIBLE);
                SpannableString feedText = new SpannableString(feedTextView.getText());
                setWebUrlSpans(feedText);
                feedTextView.setText(feedText);
            } else {
                feedTextView.setVisibility(View.GONE);
            }
            updateLikeCount(merchantCardPost);
            updateCommentCount(merchantCardPost);
            updateTranslation(merchantCardPost);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }
}
