/*
 * Builds and binds the card that shows a link post in a feed, with title, description, a preview
 * image and an optional video play overlay. The constructor inflates the layout, records the
 * overlay's original padding and computes the image width deviceWidth from the display width minus
 * side margins, which are narrower when the current fragment is the feed detail screen.
 * setMerchantCard is the bind entry point: it stores the post, fills the header and comment area,
 * sets margins and border, and calls setEmbeddedLayout. setEmbeddedLayout sizes the preview from
 * the first attachment and returns a YouTube video id taken from the template link. A touch
 * listener on the preview then passes that id, with the link, to a Branch parameter request.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.postCardViews.Feedheader.FeedHeaderView;
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Custom view for Link post Views
 */
public class LinkPostCardView extends BasePostCardView implements View.OnClickListener
{

    /**
     * Bound post, replaced on each setMerchantCard call and read later by onClick, the subject
     * expand listener and the preview touch listener.
     */
    public Post post;
    private RelativeLayout postImageContainer;
    private RelativeLayout postInnerImageContainer;
    private ExpandableTextView subHead;
    /**
     * Looked up again from mRoot on every setEmbeddedLayout call; its layout size and scale type
     * are rewritten on each bind.
     */
    public ImageView postImage1;
    private View mRoot;
    /**
     * Original padding of the video overlay layout, captured once in the constructor so each bind
     * can restore it after the no-attachment video branch has replaced it with 10dp padding.
     */
    private int overlayPaddingStart, overlayPaddingTop, overlayPaddingEnd, overlayPaddingBottom;

    public LinkPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // channelId is read from preferences before the layout is inflated.
        channelId = PreferenceManager.getChannelDBId();
        initialiseView();
        postImageContainer = findViewById(R.id.post_image_container);
        postInnerImageContainer = findViewById(R.id.image_container);
        // The overlay view must exist in the inflated layout; its padding is read right away, so a
        // missing view fails construction.
        mToolTipFrameLayout = (ToolTipRelativeLayout) findViewById(R.id.activity_main_tooltipframelayout);
        mRoot = (View) findViewById(R.id.txt_feed);
        View overlayLayout = mRoot.findViewById(R.id.video_overlay_layout1);
        overlayPaddingStart = overlayLayout.getPaddingStart();
        overlayPaddingTop = overlayLayout.getPaddingTop();
        overlayPaddingEnd = overlayLayout.getPaddingEnd();
        overlayPaddingBottom = overlayLayout.getPaddingBottom();
        subHead = findViewById(R.id.sub_head);
        subHead.setBehavior(ExpandableTextView.NAVIGATE);
        subHead.setOnExpandStateChangeListener((textView, isExpanded) -> onSubHeadExpandChanged(textView, isExpanded));
        subHead.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        txtFeedPost = (RelativeLayout) findViewById(R.id.txt_feed_post);
        // The context must be a BaseActivity, or this cast throws during construction. The check
        // decides which side margin is subtracted when computing the width of the preview image.
        if (((BaseActivity) getContext()).getCurrentFragment() instanceof FeedDetailFragment) {
            // Example: a 1080px display at density 3 gives 14dp = 42px, so deviceWidth = 1080 - 84
            // = 996.
            deviceWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext()) - (DeviceDimensionsHelper.convertDpToPixel(14f, getContext()) * 2));
        } else {
            // Same display with 29dp = 87px per side: deviceWidth = 1080 - 174 = 906.
            deviceWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext()) - (DeviceDimensionsHelper.convertDpToPixel(29f, getContext()) * 2));
        }
        mRoot.setOnClickListener(this);
        postImageContainer.setOnClickListener(this);
    }

    private void initialiseView() {
        // Inflates into this view as parent, so the layout's ids become reachable through
        // findViewById on this card.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.link_feed_post_card, this);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(view, getContext());
        // The header is a separate helper object bound to the inflated view. setMerchantCard later
        // fills it with the post.
        feedHeaderView = new FeedHeaderView(getContext());
        feedHeaderView.initHeaderView(view, getContext());
    }

    private void onSubHeadExpandChanged(TextView textView, boolean isExpanded) {
        // Expanding or collapsing the subject does not toggle it in place (NAVIGATE behavior). It
        // opens the detail view for the bound post instead.
        loadFeedDetailView(post, 0);
    }

    /**
     * Returns the extracted video id, or an empty string when the link does not match or is
     * skipped. Overlay, image and text visibility are all reset here, so the result does not
     * depend on what the recycled card showed before.
     */
    private String setEmbeddedLayout(Post post) {
        String videoId = "";
        postImage1 = mRoot.findViewById(R.id.post_image_1);
        RelativeLayout videoOverlayLayout = mRoot.findViewById(R.id.video_overlay_layout1);
        ImageView videoOverlayImage = mRoot.findViewById(R.id.video_overlay_post_image_1);
        SCTextView mThumbnailNotFound = mRoot.findViewById(R.id.thumbnail_url_not_found);
        mThumbnailNotFound.setVisibility(GONE);
        // The overlay's transparent background, default size and padding are reset on every bind,
        // because the no-attachment branch below sets a black background, a fixed size and padding.
        videoOverlayLayout.setBackgroundColor(Color.parseColor("#00000000"));
        videoOverlayLayout.setPaddingRelative(overlayPaddingStart, overlayPaddingTop, overlayPaddingEnd, overlayPaddingBottom);
        videoOverlayLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoOverlayLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        videoOverlayLayout.requestLayout();
        // Made visible first; the no-attachment branch below hides it again.
        postImage1.setVisibility(VISIBLE);
        TextView subtitleText = mRoot.findViewById(R.id.embedly_title);
        TextView descText = mRoot.findViewById(R.id.embedly_text);
        ColoriseUtil.coloriseText(subtitleText, AppTheme.getInstance(subtitleText.getContext()).getDarkTextColor());
        String title = null;
        String description = null;
        TemplateData eTag = post.getTemplateData();
        if (eTag != null) {
            title = eTag.getTitle();
            description = eTag.getDescription();
        }
        // Blank or whitespace-only titles and descriptions hide their views rather than showing
        // empty lines.
        if (title != null && !title.trim().isEmpty()) {
            subtitleText.setText(title);
            subtitleText.setVisibility(VISIBLE);
        } else {
            subtitleText.setVisibility(View.GONE);
        }
        if (description != null && !description.trim().isEmpty()) {
            descText.setText(description);
            descText.setVisibility(VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }
        // A video id is extracted only when the template link is non-blank and the template title
        // is non-null and not "YouTube" in any letter case.
        if (eTag != null && eTag.getLink() != null && !eTag.getLink().trim().isEmpty() && (eTag.getTitle() != null && !eTag.getTitle().equalsIgnoreCase("YouTube"))) {


            String url = eTag.getLink();
            String pattern = "http(?:s)?:\\/\\/(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?v=|v\\/|embed\\/|user\\/(?:[\\w\u200c\u200b#]+\\/)+))([^&#?\\]\\n]+)";
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher(url);
            // find() allows the match anywhere in the link, so leading text before the URL does
            // not stop extraction.
            if(matcher.find()) {
                videoId = matcher.group(1);
            }
        }

        Attachment attachment = null;
        // Only the first attachment drives the preview; any others are ignored here.
        if (post.getAttachments() != null && !post.getAttachments().isEmpty()) {
            attachment = post.getAttachments().get(0);
        }
        if (attachment != null && attachment.getUrl() != null) {

            // Width and height are numeric strings. A non-numeric value throws
            // NumberFormatException, which ends this bind in the caller's catch block.
            int width = Integer.parseInt(attachment.getWidth());
            int height = Integer.parseInt(attachment.getHeight());
            int deviceWidth = this.deviceWidth;
            // Scales the attachment to the card width while keeping its aspect ratio. For example,
            // deviceWidth 906 and a 1200x800 attachment give round(906 / 1200 * 800) = 604.
            int newHeight = Math.round(((float) deviceWidth / width) * height);
            postImage1.getLayoutParams().width = deviceWidth;
            postImage1.getLayoutParams().height = newHeight;
            postImage1.requestLayout();

            postImage1.setVisibility(VISIBLE);
            postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int cornerRadius = (int) postImage1.getResources().getDimension(R.dimen.dimen_8);
            postInnerImageContainer.setVisibility(View.VISIBLE);

            // The play overlay sits on top of the image only when a video id was found.
            if(videoId != null && !videoId.isEmpty()) {
                videoOverlayImage.setVisibility(VISIBLE);
            } else {
                videoOverlayImage.setVisibility(GONE);
            }

            // GIF URLs use the GIF loader without rounding; all other images are loaded with
            // rounded corners of dimen_8.
            if (GarriVikUtils.isGIFUrl(attachment.getImageLoadingUrl())) {
                GlideUtils.loadGifImage(attachment.getImageLoadingUrl(), deviceWidth, newHeight, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        // Clears the placeholder and switches to CENTER_CROP once the image
                        // arrives. Returning false lets Glide still put the resource into
                        // postImage1.
                        postImage1.setImageResource(0);
                        postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }
                }, postImage1);
            } else {
                GlideUtils.loadImageRoundedCorner(attachment.getImageLoadingUrl(), deviceWidth, newHeight, cornerRadius,
                        R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                postImage1.setImageResource(0);
                                postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, postImage1);
            }

        } else {
            // Without a usable attachment the image views are hidden. If a video id exists, a
            // black 16:9 box with the play icon and a thumbnail-not-found message is shown
            // instead.
            postImage1.setVisibility(GONE);
            postInnerImageContainer.setVisibility(View.GONE);
            if(videoId != null && !videoId.isEmpty()) {
                int width = this.deviceWidth;
                videoOverlayLayout.getLayoutParams().width = width;
                // Integer 16:9 height. For example, width 906 gives 906 * 9 / 16 = 509, with the
                // fraction dropped.
                videoOverlayLayout.getLayoutParams().height = width * 9 / 16;
                videoOverlayLayout.setPaddingRelative(GarriVikUtils.convertDpToPixel(10f, getContext()), GarriVikUtils.convertDpToPixel(10f, getContext()), GarriVikUtils.convertDpToPixel(10f, getContext()), 0);
                videoOverlayLayout.requestLayout();
                videoOverlayLayout.setBackgroundResource(R.color.black);
                videoOverlayImage.setVisibility(VISIBLE);
                mThumbnailNotFound.setVisibility(VISIBLE);

            } else {
                videoOverlayImage.setVisibility(GONE);
            }
        }
        return videoId;
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first. This override only logs when no post is bound.
        super.onClick(v);
        switch (v.getId()) {
            default:
                if (post == null) {
                    SCLogsManager.getSCLogger().logError("PostObject is null: ");
                }
                break;
        }
    }

    /**
     * Binds the card to a post; initTachometerResponsePageValues is passed straight to the comment
     * interaction setup. The post is stored before the base-class setup runs, so later steps and
     * listeners see it.
     */
    public void setMerchantCard(final Post post, boolean initTachometerResponsePageValues) {
        try {
            this.post = post;
            setPost(post);
            // Inflating the CardView according to the Card type
            inflateCardView();
            inflatingCommentInteractionLayout(post, initTachometerResponsePageValues);
            //initialise header values
            feedHeaderView.setPostValue(post);
            feedHeaderView.initialiseBadgeValue();
            feedHeaderView.setHeaderValues();

            Attachment attachment = null;
            List<Attachment> attachmentList = null;
            if (post != null) {

                this.post = post;
                // Picks the first attachment when the list is non-empty.
                if (post.getAttachments() != null && post.getAttachments().size() > 0) {
                    attachment = post.getAttachments().get(0);
                }
                if (attachment != null && attachment.getUrl() != null) {
                    attachment.getUrl().contains("NoImage");
                }
            }

            this.post = post;
            if (post != null) {
                // Logs a warning when the post has no attachments; the card is still bound and
                // setEmbeddedLayout then uses its no-attachment branch.
                if (post.getAttachments() != null && post.getAttachments().size() > 0) {
                    attachmentList = post.getAttachments();
                } else {
                    SCLogsManager.getSCLogger().logWarn("PostObject attachment is null: ");
                }
                if (attachmentList != null && !attachmentList.isEmpty()) {
                }

                // Both branches apply the same side margins and border. A post that has no user
                // and is not sponsored, or has no type, keeps whatever margins and border the view
                // already had.
                if (post.get_user() != null && post.getType() != null && !post.getType().equalsIgnoreCase(BaseConstants.FEED_TYPE_SPONSORED)) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRoot.getLayoutParams();

                    layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
                    layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
                    mRoot.setLayoutParams(layoutParams);
                    txtFeedPost.setBackgroundResource(R.drawable.sponsored_feed_border);
                } else if (post.getType() != null && post.getType().equalsIgnoreCase(BaseConstants.FEED_TYPE_SPONSORED)) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRoot.getLayoutParams();

                    layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
                    layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
                    mRoot.setLayoutParams(layoutParams);
                    txtFeedPost.setBackgroundResource(R.drawable.sponsored_feed_border);
                }

                displayText(subHead);
                // Runs after displayText, so the subject text is set before its visibility is
                // checked below.
                String videoId = setEmbeddedLayout(post);
                // The listener captures this bind's post and videoId. Consuming ACTION_UP keeps
                // the view's own click handling from firing for that gesture, while other actions
                // return false so the press still reaches the view.
                postImageContainer.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        TemplateData eTag = post.getTemplateData();
                        if (eTag != null && eTag.getLink() != null) {
                            String branchUrl = Utils.buildBranchurl("https://api2.branch.io/v1/url", eTag.getLink());
                            // The Branch API URL is built around the template link; the link and
                            // the possibly empty video id travel with the request.
                            FeedApiService.getInstance().fetchBranchParams(branchUrl, eTag.getLink(), videoId);
                        }
                        return true;
                    }
                    return false;
                });
                if (!subHead.getText().toString().trim().isEmpty()) {
                    subHead.setVisibility(VISIBLE);
                }
                // Places the translation area under the preview, the comment view under the more
                // control and the subject under the header. These rules are added again on every
                // bind.
                RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) translationLayout.getLayoutParams();
                videoLayoutParams.addRule(RelativeLayout.BELOW, R.id.post_image_container);
                translationLayout.requestLayout();
                //comments
                RelativeLayout.LayoutParams cmntLayoutParams = (RelativeLayout.LayoutParams) feedCommentView.getLayoutParams();
                cmntLayoutParams.addRule(RelativeLayout.BELOW, R.id.more);
                feedCommentView.requestLayout();
                RelativeLayout.LayoutParams subTitleParams = (RelativeLayout.LayoutParams) subHead.getLayoutParams();
                subTitleParams.addRule(RelativeLayout.BELOW, feedHeaderView.feedHeader.getId());
                subHead.setLayoutParams(subTitleParams);
                feedCommentView.setLayoutParams(cmntLayoutParams);
                if (!subHead.getText().toString().trim().isEmpty()) {
                    subHead.setVisibility(VISIBLE);
                }
            } else {
                SCLogsManager.getSCLogger().logError("PostObject is null: ");
            }
            // Runs for every bind, after the post-specific layout work above.
            initialiseOverlay(post);
            // Hide the preview container for Branch app links
            if (post.getTemplateData() != null && post.getTemplateData().getLink() != null && !post.getTemplateData().getLink().trim().isEmpty()) {
                // Matches https links whose host ends in .app.link followed by one path segment of
                // letters, digits or dots. A matching link hides the whole preview container, and
                // any other non-blank link shows it again.
                String regex = "https:\\/\\/[a-zA-Z0-9.]+[.]app[.]link\\/[a-zA-Z0-9.]+";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(post.getTemplateData().getLink());
                if (matcher.find()) {
                    postImageContainer.setVisibility(View.GONE);
                } else {
                    postImageContainer.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            // Any exception while binding is logged here instead of propagating, so a failure
            // partway through leaves the card only partly updated.
            SCLogsManager.getSCLogger().logError(ex);
        }
    }

    /**
     * Displaying complete subject in the feed
     */
    public void showCompleteText() {
        if(subHead != null) {
            // A collapsed limit of 999 lines lets the subject show in full without changing its
            // expand behavior.
            subHead.setMaxCollapsedLines(999);
        }
    }
}
