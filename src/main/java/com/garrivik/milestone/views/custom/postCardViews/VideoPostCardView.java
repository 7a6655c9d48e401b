/*
 * Builds a feed card for a post whose first attachment is a video, showing a header, expandable
 * text, a sized thumbnail with a duration label, and comment controls. The three-argument
 * constructor inflates the layout, finds the views, picks the usable width from the current
 * fragment and then calls setMerchantCard, which fills the header, text, layout rules and
 * thumbnail. Tapping the thumbnail area posts a StartVideoPlayerEvent on the bus. The retry button
 * either retries a failed transcode or restarts the upload service. setMerchantCard and onClick
 * depend on the fields set by the constructor and on the post field.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.StartVideoPlayerEvent;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.service.UploadAttachmentService;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.postCardViews.Feedheader.FeedHeaderView;
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;

public class VideoPostCardView extends BasePostCardView implements View.OnClickListener {

    ImageView video_overlay_post_image_1;
    RelativeLayout postImageContainer;
    RelativeLayout postInnerImageContainer;
    public ImageView postImage1;
    TextView videoDuration;
    RelativeLayout videoOverlayLayout;
    View mRoot;
    ExpandableTextView subHead;
    /**
     * Read by onClick for the retry actions; setMerchantCard assigns it both before and after the
     * header is filled.
     */
    public Post post;
    View rootView;


    /**
     * Only calls super, so the layout is not inflated and the view fields stay null for cards made
     * this way.
     */
    public VideoPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPostCardView(Context context, Post post, boolean showComment) {
        super(context);
        channelId = PreferenceManager.getChannelDBId();
        initialiseView();
        postImageContainer = (RelativeLayout) findViewById(R.id.post_image_container);
        postInnerImageContainer = (RelativeLayout) findViewById(R.id.image_container);
        mToolTipFrameLayout = (ToolTipRelativeLayout) findViewById(R.id.activity_main_tooltipframelayout);
        mRoot = findViewById(R.id.txt_feed);
        subHead = (ExpandableTextView) findViewById(R.id.sub_head);
        subHead.setBehavior(ExpandableTextView.NAVIGATE);
        txtFeedPost = (RelativeLayout) findViewById(R.id.txt_feed_post);
        // The context must be a BaseActivity or this cast throws. On a 1080px-wide display at
        // density 3, the detail screen gives 1080 - 48*2 = 984px and the feed gives 1080 - 93*2 =
        // 894px.
        if (((BaseActivity) getContext()).getCurrentFragment() instanceof FeedDetailFragment) {
            deviceWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext()) - DeviceDimensionsHelper.convertDpToPixel(16.0f, getContext()) * 2);
        } else {
            deviceWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext()) - DeviceDimensionsHelper.convertDpToPixel(31.0f, getContext()) * 2);
        }
        // Both targets route to onClick, which hands any view other than the retry button to the
        // base class.
        mRoot.setOnClickListener(this);
        postImageContainer.setOnClickListener(this);
        // Runs last because it needs the views found above and the deviceWidth just computed.
        setMerchantCard(post, showComment);
    }

    private void initialiseView() {

        // Inflating with this card as the root attaches the layout to the card and returns the
        // card itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.video_post_card, this);
        initView(rootView, getContext());
        feedHeaderView = new FeedHeaderView(getContext());
        feedHeaderView.initHeaderView(rootView, getContext());
        // retryUpload is inherited and is only wired after initView, so this must follow that
        // call.
        retryUpload.setOnClickListener(this);
    }

    /**
     * Member function used to open feed detail view
     */
    private void openFeedDetail(Post post, TextView textView, boolean expand) {
        // Runs when the text is expanded and opens the detail view instead of expanding the text
        // in place; the expand flag and text view do not change what happens.
        SCLogsManager
                .getSCLogger()
                .logError("VideoPostCardView", post.get_id());
        loadFeedDetailView(post, 0);
    }

    /**
     * GONE rather than INVISIBLE, so an empty or missing duration takes no space on the card.
     */
    private void setDurationBgAndVisibility(String duration) {
        if (ObjectHelper.isNotEmpty(duration)) {
            videoDuration.setText(duration);
            videoDuration.setVisibility(View.VISIBLE);
        } else {
            videoDuration.setVisibility(View.GONE);
        }
    }

    private void setEmbeddedLayout(Post post) {

        postImage1 = (ImageView) mRoot.findViewById(R.id.post_image_1);
        videoOverlayLayout = (RelativeLayout) mRoot.findViewById(R.id.video_overlay_layout1);
        video_overlay_post_image_1 = (ImageView) mRoot.findViewById(R.id.video_overlay_post_image_1);

        videoDuration = mRoot.findViewById(R.id.tv_video_duration);

        SCTextView thumbnailUrlNotFound = (SCTextView) mRoot.findViewById(R.id.thumbnail_url_not_found);
        thumbnailUrlNotFound.setVisibility(View.GONE);

        // Matches the overlay to the image's current size before any attachment is read, so the
        // overlay stays aligned even when there is no attachment.
        videoOverlayLayout.getLayoutParams().width = postImage1.getLayoutParams().width;
        videoOverlayLayout.getLayoutParams().height = postImage1.getLayoutParams().height;
        videoOverlayLayout.requestLayout();
        postImage1.setVisibility(View.VISIBLE);

        TextView embedly_title = (SCTextView) mRoot.findViewById(R.id.embedly_title);
        TextView embedly_text = (SCTextView) mRoot.findViewById(R.id.embedly_text);
        String embedlyTitle = null;
        String embedlyDescription = null;
        TemplateData templateData = post.getTemplateData();
        if (templateData != null) {
            embedlyTitle = templateData.getTitle();
            embedlyDescription = templateData.getDescription();
        }
        // Whitespace-only titles and descriptions count as empty and hide their labels.
        if (embedlyTitle != null && !embedlyTitle.trim().isEmpty()) {
            embedly_title.setText(embedlyTitle);
            embedly_title.setVisibility(View.VISIBLE);
        } else {
            embedly_title.setVisibility(View.GONE);
        }
        if (embedlyDescription != null && !embedlyDescription.trim().isEmpty()) {
            embedly_text.setText(embedlyDescription);
            embedly_text.setVisibility(View.VISIBLE);
        } else {
            embedly_text.setVisibility(View.GONE);
        }
        // Only the first attachment is shown; a null or empty list leaves the thumbnail block
        // untouched.
        Attachment attachment = null;
        if (post.getAttachments() != null && !post.getAttachments().isEmpty()) {
            attachment = post.getAttachments().get(0);
        }

        if (attachment != null && attachment.getUrl() != null) {
            // Width and height are stored as strings, so a null or non-numeric value throws here,
            // and setMerchantCard's catch logs it, leaving the rest of that card's layout unset.
            int originalWidth = Integer.parseInt(attachment.getWidth());
            int originalHeight = Integer.parseInt(attachment.getHeight());
            final int rounded_corner = (int) getResources().getDimension(R.dimen.dimen_8);
            int displayWidth = deviceWidth;
            // The image is scaled to fill the usable width and the height follows the same ratio.
            // For example, with 894px and a 1920x1080 attachment, the scale is 0.4656 and the
            // height is round(502.9) = 503.
            float imgWidth = (displayWidth) / (float) originalWidth;
            final int displayHeight = Math.round(imgWidth * originalHeight);

            final Attachment imageAttachment = attachment;
            postImage1.getLayoutParams().width = displayWidth;
            postImage1.getLayoutParams().height = displayHeight;
            postImage1.requestLayout();
            postImage1.setVisibility(View.VISIBLE);
            // CENTER_INSIDE applies while the placeholder shows; the load callback switches to
            // CENTER_CROP once the bitmap arrives.
            postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            postInnerImageContainer.setVisibility(View.VISIBLE);
            // A positive stored duration wins. Otherwise the trimmed range is used when it has a
            // positive end; a trim starting at 0 still counts. Otherwise the empty string hides
            // the label.
            if (ObjectHelper.isNotEmpty(attachment.getDuration()) && attachment.getDuration() > 0) {
                setDurationBgAndVisibility(GarriVikUtils.getDurationBySec(attachment.getDuration()));
            } else if (attachment.getVideoTrimStartTime() >= 0 && attachment.getVideoTrimEndTime() > 0) {
                setDurationBgAndVisibility(GarriVikUtils.getDurationBySec(
                        GarriVikUtils.getVideoDuration
                                (attachment.getVideoTrimStartTime()
                                        , attachment.getVideoTrimEndTime())));
            } else {
                setDurationBgAndVisibility("");
            }
            // Loads the snapshot image rather than the video itself, at the computed size with
            // rounded corners.
            GlideUtils.loadImageRoundedCorner(attachment.getSnapShotLoadingUrl(), displayWidth, displayHeight, rounded_corner, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Clears the resource drawable first; returning false lets Glide go on to set
                    // the loaded bitmap into the view.
                    postImage1.setImageResource(0);
                    return false;
                }
            }, postImage1);
            // Only ACTION_UP is consumed, which starts playback with the video and snapshot URLs.
            // The down event falls through to the clickable container, so the gesture keeps being
            // delivered, but the click listener set in the constructor no longer fires for this
            // container.
            postImageContainer.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    BusProvider.getInstance().post(new StartVideoPlayerEvent(imageAttachment.getUrl(), imageAttachment.getSnapShotLoadingUrl()));
                    return true;
                }
                return false;
            });
            // Resizes the overlay again to the final thumbnail size so the play overlay covers the
            // whole image.
            videoOverlayLayout.getLayoutParams().width = displayWidth;
            videoOverlayLayout.getLayoutParams().height = displayHeight;
            videoOverlayLayout.requestLayout();
            video_overlay_post_image_1.setVisibility(View.VISIBLE);
            thumbnailUrlNotFound.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Logger.d(retryUpload + " clicked: " + v);
        if (v.equals(retryUpload)) {
            // For a failed transcode, the post is marked in progress locally and the API is asked
            // to retry by transcode id. Any other state re-sends the upload to
            // UploadAttachmentService with the post id and the upload request built from the post.
            if (ObjectHelper.isSame(post.getTranscodeStatus(), "FAILED")) {
                post.setTranscodeStatus("INPROGRESS");
                post.setRetryTranscode(true);
                FeedApiService.getInstance().retryVideoTranscode(post.getTranscodeId());
            } else {
                Intent intent = new Intent(getContext(), UploadAttachmentService.class);
                intent.setAction("action_resume_upload");
                intent.putExtra("com.pramati.garrivik.extra_post_id", post.get_id());
                intent.putExtra("com.pramati.garrivik.extra_post_create_request", getFileUploaderModel(post));
                // Add feed type in the intent
                if (ObjectHelper.isEmpty(post.get_group())) {
                    intent.putExtra("com.pramati.garrivik.extra_post_type", "post_activity");
                } else {
                    intent.putExtra("com.pramati.garrivik.extra_post_type", "post_group");
                }
                getContext().startService(intent);
            }

        } else {
            super.onClick(v);
        }
    }

    /**
     * Public function to inflate the view
     *
     * @param post - The object used to obtain the data to show
     */
    public void setMerchantCard(Post post, boolean showComment) {
        // Any exception while filling the card is only logged as a warning, so a failure partway
        // through leaves the card partly populated.
        try {
            this.post = post;
            setPost(post);
            inflateCardView();
            inflatingCommentInteractionLayout(post, showComment);
            feedHeaderView.setPostValue(post);
            feedHeaderView.initialiseBadgeValue();
            feedHeaderView.setHeaderValues();
            // The lambda captures this call's post, so expanding opens the detail view for the
            // post bound most recently.
            subHead.setOnExpandStateChangeListener(
                    (textView, isExpanded) -> openFeedDetail(post, textView, isExpanded));
            this.post = post;
            if (post != null) {
                // Both branches apply the same margins and border. A non-sponsored post needs a
                // user to get them, and a null type gets neither.
                if (post.get_user() != null && post.getType() != null && !post.getType().equalsIgnoreCase(BaseConstants.FEED_TYPE_SPONSORED)) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
                    params.leftMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
                    params.rightMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
                    mRoot.setLayoutParams(params);
                    txtFeedPost.setBackgroundResource(R.drawable.sponsored_feed_border);

                } else if (post.getType() != null && post.getType().equalsIgnoreCase(BaseConstants.FEED_TYPE_SPONSORED)) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
                    params.leftMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
                    params.rightMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
                    mRoot.setLayoutParams(params);
                    txtFeedPost.setBackgroundResource(R.drawable.sponsored_feed_border);
                }
                // The text is filled before the embedded layout and the visibility checks that
                // read it.
                displayText(subHead);
                subHead.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
                setEmbeddedLayout(post);
                // Superseded by the later check, which trims first, so whitespace-only text ends
                // up hidden.
                if (!ObjectHelper.isEmpty(subHead.getText())) {
                    subHead.setVisibility(View.VISIBLE);
                } else {
                    subHead.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams translationParams = (RelativeLayout.LayoutParams) translationLayout.getLayoutParams();
                // Places the translation block under the thumbnail container, the comments under
                // the more control, and the text under the header, each by id.
                translationParams.addRule(RelativeLayout.BELOW, R.id.post_image_container);
                translationLayout.requestLayout();


                RelativeLayout.LayoutParams feedCommentParams = (RelativeLayout.LayoutParams)
                        feedCommentView.getLayoutParams();
                feedCommentParams.addRule(RelativeLayout.BELOW, R.id.more);
                feedCommentView.requestLayout();


                RelativeLayout.LayoutParams sub_head_params =
                        (RelativeLayout.LayoutParams) subHead.getLayoutParams();
                sub_head_params.addRule(RelativeLayout.BELOW,
                        feedHeaderView.feedHeader.getId());
                subHead.setLayoutParams(sub_head_params);
                feedCommentView.setLayoutParams(feedCommentParams);
                if (!subHead.getText().toString().trim().isEmpty()) {
                    subHead.setVisibility(View.VISIBLE);
                } else {
                    subHead.setVisibility(View.GONE);
                }
            } else {
                SCLogsManager
                        .getSCLogger()
                        .logError("PostObject is null: ");
            }
        } catch (Exception e) {
            SCLogsManager
                    .getSCLogger()
                    .logWarn(e);
        }
    }

    /**
     * 999 collapsed lines in practice shows the whole text. The null check covers cards built with
     * the XML constructor, where subHead is never found.
     */
    public void showCompleteText() {
        if (subHead != null) {
            subHead.setMaxCollapsedLines(999);
        }
    }
}
