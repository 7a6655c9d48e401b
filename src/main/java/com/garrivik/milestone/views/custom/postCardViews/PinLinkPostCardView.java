/*
 * Renders a link post as a feed card on the shared base card: a header, the post text, the linked
 * page's title and description, and a preview area showing either an attachment image or GIF, or a
 * black video placeholder. setMerchantCard drives binding, and setEmbeddedLayout pulls a YouTube
 * video id from the template link into linkID, which decides whether the play button appears and
 * is sent along with the link when the preview is tapped. Touches on the preview go to
 * onLinkTouch, which requests link parameters through FeedApiService outside spotlight mode and
 * consumes the release. Per-bind state such as linkID and the preview background is reset on each
 * bind.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.LinkSpan;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PinLinkPostCardView extends PinBasePostCardView {

    private ConstraintLayout postImageContainer;
    private ImageView videoThumbnailImage;
    private ImageView videoPlayButton;
    private SCTextView thumbnailNotFound;
    private RelativeLayout videoPlayContainer;
    private SCTextView linkTitle;
    private SCTextView linkDescription;
    private SCTextView feedTextView;
    /**
     * Video id captured from the template link on each bind, or null when the link is not a
     * recognised YouTube URL; read for the play button and by the touch handler.
     */
    private String linkID;
    /**
     * The layout's original background, kept so an image bind can undo the black fill set by an
     * embedded-video bind.
     */
    private android.graphics.drawable.Drawable videoPlayContainerBackground;

    /**
     * Constructor with context and attributes
     *
     * @param context Parent context
     * @param attrs   Attribute value
     */
    public PinLinkPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialiseView();
        setTheme();
        registerListeners();
    }

    /**
     * Outside spotlight mode, consumes ACTION_UP after requesting link parameters for the template
     * link and linkID, so the View's own click handling never sees the release; other actions and
     * every spotlight touch return false and fall through to normal handling, including the click
     * listener.
     */
    private boolean onLinkTouch(View view, MotionEvent motionEvent) {
        if (!isSpotlight) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                TemplateData templateData = post.getTemplateData();
                if (templateData != null && templateData.getLink() != null) {
                    FeedApiService.getInstance().fetchBranchParams(Utils.buildBranchurl("https://api2.branch.io/v1/url", templateData.getLink()), templateData.getLink(), linkID);
                }
                // Returns true even when there is no link, so the release is consumed either way.
                return true;
            }
        }
        return false;
    }

    private void initialiseView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.pin_link_post_card, this);
        initBaseViews(rootView, getContext());
        postImageContainer = findViewById(R.id.post_image_container);
        feedTextView = rootView.findViewById(R.id.feed_text_view);
        videoThumbnailImage = rootView.findViewById(R.id.video_thumbnail_image);
        videoPlayContainer = rootView.findViewById(R.id.video_play_container);
        // Captured once here, before any bind can replace it.
        videoPlayContainerBackground = videoPlayContainer.getBackground();
        videoPlayButton = rootView.findViewById(R.id.video_play_button);
        thumbnailNotFound = rootView.findViewById(R.id.thumbnail_not_found);
        linkTitle = rootView.findViewById(R.id.link_title);
        linkDescription = rootView.findViewById(R.id.link_description);
    }

    private void registerListeners() {
        postImageContainer.setOnClickListener(this);
        // The touch listener runs before the click listener registered above, and its return value
        // decides whether a click can fire.
        postImageContainer.setOnTouchListener((view, motionEvent) -> onLinkTouch(view, motionEvent));
    }

    private void setEmbeddedLayout(Post post) {
        TemplateData templateData = post.getTemplateData();
        // Cleared first so a card reused for a non-video post shows no play button and sends no
        // earlier id.
        linkID = null;
        if (templateData != null && templateData.getLink() != null && !templateData.getLink().trim().isEmpty() &&
                templateData.getTitle() != null && !templateData.getTitle().equalsIgnoreCase("YouTube")) {
            String webLink = templateData.getLink();
            // Group 1 captures the id after the short-link host, or after a watch?v=, v/, embed/
            // or user/.../ path, ending at &, #, ?, ] or a newline. Example: a short link whose
            // path is abc123 followed by ?t=5 gives linkID abc123.
            String pattern = "http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/|user/(?:[\\w\u200c\u200b#]+/)+))([^&#?\\]\\n]+)";
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher(webLink);

            // find matches anywhere in the string, and only the first match is used.
            if (matcher.find()) {
                linkID = matcher.group(1);
            }
        }
        Attachment attachment = null;
        if (post.getAttachments() != null && !post.getAttachments().isEmpty()) {
            // Only the first attachment is used as the preview image.
            attachment = post.getAttachments().get(0);
        }
        String title = null;
        String description = null;
        if (templateData != null) {
            title = templateData.getTitle();
            description = templateData.getDescription();
        }
        // Title and description are hidden when null or blank after trimming.
        if (title != null && !title.trim().isEmpty()) {
            linkTitle.setText(title);
            linkTitle.setVisibility(VISIBLE);
        } else {
            linkTitle.setVisibility(GONE);
        }
        if (description != null && !description.trim().isEmpty()) {
            linkDescription.setText(description);
            linkDescription.setVisibility(VISIBLE);
        } else {
            linkDescription.setVisibility(GONE);
        }
        // Attachment branch: the thumbnail is sized to the base class's container dimensions and
        // loaded with corners rounded by the dimen_8 radius.
        if (attachment != null && attachment.getUrl() != null) {
            // Image/Gif
            int cornerRadius = (int) getContext().getResources().getDimension(R.dimen.dimen_8);
            int imageWidth = imageContainerWidth;
            int imageHeight = imageContainerHeight;
            videoThumbnailImage.getLayoutParams().width = imageWidth;
            videoThumbnailImage.getLayoutParams().height = imageHeight;
            videoThumbnailImage.requestLayout();
            videoThumbnailImage.setVisibility(VISIBLE);
            thumbnailNotFound.setVisibility(GONE);
            // Restores the saved background in case this view was last bound to an embedded video.
            videoPlayContainer.setBackground(videoPlayContainerBackground);
            // The play button overlays the image only when a video id was found.
            videoPlayButton.setVisibility((linkID != null && !linkID.isEmpty()) ? VISIBLE : GONE);
            videoThumbnailImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // GIF detection goes by the image loading URL and selects the GifDrawable loader
            // instead of the Bitmap one.
            if (GarriVikUtils.isGIFUrl(attachment.getImageLoadingUrl())) {
                GlideUtils.loadGifImageRoundedCorner(attachment.getImageLoadingUrl(), imageWidth, imageHeight, cornerRadius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        // Clears the current drawable and switches to CENTER_CROP; returning false
                        // lets Glide then set the loaded resource on the target.
                        videoThumbnailImage.setImageResource(0);
                        videoThumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }
                }, videoThumbnailImage);
            } else {
                GlideUtils.loadImageRoundedCorner(attachment.getImageLoadingUrl(), imageWidth, imageHeight, cornerRadius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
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
            // Embedded URL
            videoThumbnailImage.setVisibility(View.GONE);
            // Without an attachment, the preview becomes a black box sized to the container,
            // padded 10dp on start, top and end, holding the play button and the not-found label,
            // but only when a video id exists.
            if (linkID != null && !linkID.isEmpty()) {
                videoPlayContainer.getLayoutParams().width = imageContainerWidth;
                videoPlayContainer.getLayoutParams().height = imageContainerHeight;
                videoPlayContainer.setPaddingRelative(
                        GarriVikUtils.convertDpToPixel(10, getContext()),
                        GarriVikUtils.convertDpToPixel(10, getContext()),
                        GarriVikUtils.convertDpToPixel(10, getContext()),
                        0);
                videoPlayContainer.requestLayout();
                videoPlayContainer.setBackgroundResource(R.color.black);
                videoPlayButton.setVisibility(VISIBLE);
                thumbnailNotFound.setVisibility(VISIBLE);
            } else {
                // Plain links with no image and no video id show neither control.
                videoPlayButton.setVisibility(GONE);
                thumbnailNotFound.setVisibility(GONE);
            }
        }
    }

    private void setTheme() {
        // Body text is grey with links in the primary color; the title uses the dark text color.
        feedTextView.setTextColor(AppTheme.getInstance(feedTextView.getContext()).getGreyTextColor());
        feedTextView.setLinkTextColor(AppTheme.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(linkTitle, AppTheme.getInstance(getContext()).getDarkTextColor());
    }

    /**
     * Removes existing LinkSpan spans, then replaces each remaining URLSpan whose URL contains
     * "://" with a LinkSpan over the same range; the first loop compiles only because LinkSpan is
     * a URLSpan.
     */
    private void setWebUrlSpans(SpannableString spannableString) {
        LinkSpan[] spans = spannableString.getSpans(0, spannableString.length(), LinkSpan.class);
        for (URLSpan span : spans) {
            spannableString.removeSpan(span);
        }
        URLSpan[] urlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            if (span.getURL().contains("://")) {
                int start = spannableString.getSpanStart(span);
                int end = spannableString.getSpanEnd(span);
                spannableString.removeSpan(span);
                LinkSpan linkSpan = new LinkSpan(span.getURL());
                spannableString.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Set value for post card view
     *
     * @param post            Post object
     * @param viewAll         viewAll detail view or not
     * @param isSpotlightPost whether the post is shown as spotlight
     */
    public void setMerchantCard(Post post, boolean viewAll, boolean isSpotlightPost) {
        try {
            setPost(post);
            // The spotlight flag is stored before the header and the touch handler read it.
            this.isSpotlight = isSpotlightPost;
            updateHeight(findViewById(R.id.pin_link_post_card));
            enablingDisablingCommentLikeView();
            pinFeedHeaderView.setSpotlight(isSpotlight);
            pinFeedHeaderView.setPostValue(post);
            pinFeedHeaderView.setHeaderValues(viewAll);
            // The preview runs before the text visibility step, so linkID is already current for
            // this post.
            setEmbeddedLayout(post);
            if (ObjectHelper.isEmpty(post.getText()) && (ObjectHelper.isEmpty(post.getRichText()) || ObjectHelper.isEmpty(post.getRichText().getData()))) {
                feedTextView.setVisibility(GONE);
            } else {
                feedTextView.setVisibility(VISIBLE);
            }
            displayText(feedTextView);
            updateLikeCount(post);
            updateCommentCount(post);
            updateTranslation(post);
        } catch (Exception e) {
            // Any exception during binding is logged as a warning and the rest of the bind is
            // skipped, leaving the card partly updated.
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }
}
