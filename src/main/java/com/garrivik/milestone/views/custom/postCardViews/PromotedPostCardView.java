/*
 * Renders a promoted post as a card. The constructor inflates the card layout into this view,
 * looks up its children, tints the header text and computes deviceWidth, the width images are
 * scaled to. setMerchantCard binds a Post: it passes the post to the base class, fills the header,
 * margins and sub head, then calls setEmbeddedLayout. setEmbeddedLayout sizes and loads the link
 * preview image and returns a YouTube id. The image container's touch listener posts that id, with
 * the link, as a StartBrowserActivity event. Header clicks and sub head expansion both open the
 * feed detail view through the base class, reading the post field that setMerchantCard assigns.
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
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.StartBrowserActivity;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.EmbedlyInfo;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is custom view for post card, which needs to be inflated in
 * any fragment or page
 */
public class PromotedPostCardView extends BasePostCardView implements
        View.OnClickListener {
    /**
     * Looked up again on each setEmbeddedLayout call and captured by that call's Glide listeners,
     * which reset its drawable and scale type once an image arrives.
     */
    public ImageView postImage1;
    /**
     * setMerchantCard assigns this twice; the later assignment keeps only whether the post has at
     * least one attachment.
     */
    boolean postWithImage = false;

    RelativeLayout postImageContainer;
    RelativeLayout postInnerImageContainer;

    /**
     * The R.id.txt_feed view. The embed views are looked up inside it, and setMerchantCard casts
     * its layout params to FrameLayout.LayoutParams, so that cast throws unless its parent is a
     * FrameLayout.
     */
    View mRoot;
    SCTextView appName;
    SCTextView appPostTime;
    View dotSeparator;
    ExpandableTextView subHead;
    RelativeLayout appHeader;
    /**
     * Null until setMerchantCard runs; onClick and the sub head expand listener pass it to
     * loadFeedDetailView.
     */
    public Post post;
    View rootView;

    /**
     * Instantiates new post card view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public PromotedPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once at construction, so a card keeps this channel id even if the preference later
        // changes.
        channelId = PreferenceManager.getChannelDBId();
        // Must come before the findViewById calls below, because the child views exist only after
        // the layout is inflated into this card.
        initialiseView();
        postImageContainer = (RelativeLayout) findViewById(R.id.post_image_container);
        postInnerImageContainer = (RelativeLayout) findViewById(R.id.image_container);
        mRoot = findViewById(R.id.txt_feed);
        appName = (SCTextView) findViewById(R.id.app_name);
        appPostTime = (SCTextView) findViewById(R.id.app_post_time);
        dotSeparator = findViewById(R.id.seprator);
        txtFeedPost = (RelativeLayout) findViewById(R.id.txt_feed_post);
        // Display width less 25dp on each side, in pixels. For example, a 1080px display at
        // density 2 gives 1080 - 50 * 2 = 980.
        deviceWidth = (int)
                (DeviceDimensionsHelper.getDisplayWidth(getContext())
                        - ((DeviceDimensionsHelper.convertDpToPixel(25,
                        getContext())) * 2));
        subHead = (ExpandableTextView) findViewById(R.id.sub_head);
        subHead.setBehavior(ExpandableTextView.NAVIGATE);
        // Any expand state change, in either direction, is routed to onSubHeadExpandStateChanged.
        subHead.setOnExpandStateChangeListener(
                (textView, isExpanded) ->
                {
                    onSubHeadExpandStateChanged(textView, isExpanded);
                });
        subHead.setTextColor
                (AppTheme.getInstance(getContext()).getDarkTextColor());
        mToolTipFrameLayout = (ToolTipRelativeLayout) findViewById
                (R.id.activity_main_tooltipframelayout);
        appHeader = (RelativeLayout) findViewById(R.id.app_name_container);
        // All three go to onClick, but only appHeader has a branch there. Once setMerchantCard
        // sets the touch listener on postImageContainer, that listener consumes ACTION_UP, so the
        // click callback no longer fires for it.
        mRoot.setOnClickListener(this);
        appHeader.setOnClickListener(this);
        postImageContainer.setOnClickListener(this);
        ColoriseUtil.coloriseText(appName,
                AppTheme.getInstance(getContext()).getLightGreyTextColor());
        ColoriseUtil.coloriseText(appPostTime,
                AppTheme.getInstance(getContext()).getLightGreyTextColor());
    }


    /**
     * Inflates the card layout and initialises its views.
     */
    private void initialiseView() {
        // Inflating with this as the root attaches the layout's views directly as children of this
        // card.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.promoted_feed_post_card, this);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(rootView, getContext());
    }

    /**
     * On sub head expand state changed.
     *
     * @param view
     * @param isExpanded the is expanded
     */
    private void onSubHeadExpandStateChanged(final TextView view,
                                             boolean isExpanded) {
        // Ignores both the view and the flag and always opens the detail view for the bound post,
        // passing 0 where the header click passes -1.
        loadFeedDetailView(post, 0);
    }

    /**
     * Sets up the embedded link layout.
     *
     * @param post the post
     * @return the YouTube video id found in the link, or an empty string
     */
    private String setEmbeddedLayout(Post post) {
        postImage1 = (ImageView) mRoot.findViewById(R.id.post_image_1);
        RelativeLayout mVideoOverlayLayout = (RelativeLayout)
                mRoot.findViewById(R.id.video_overlay_layout1);
        ImageView mVideoOverlayImage = (ImageView) mRoot.findViewById(R.id.video_overlay_post_image_1);
        SCTextView thumbnailUrlNotFound = (SCTextView) mRoot.findViewById(R.id.thumbnail_url_not_found);
        thumbnailUrlNotFound.setVisibility(View.GONE);
        // Resets the overlay to transparent, full width, wrap height and no padding. This undoes
        // the black 16:9 video box a previous binding may have applied when setMerchantCard runs
        // again on this card.
        mVideoOverlayLayout.setBackgroundColor(Color.parseColor("#00000000"));
        mVideoOverlayLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mVideoOverlayLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mVideoOverlayLayout.setPaddingRelative(0, 0, 0, 0);
        mVideoOverlayLayout.requestLayout();
        postImage1.setVisibility(View.VISIBLE);
        //extract embeddedData
        SCTextView embeddedTitle = (SCTextView) mRoot.
                findViewById(R.id.embedly_title);
        SCTextView embeddedDescription = (SCTextView) mRoot.
                findViewById(R.id.embedly_text);
        ColoriseUtil.coloriseText(embeddedTitle,
                AppTheme.getInstance(embeddedTitle.getContext()).getDarkTextColor());
        //displaying embedded data
        EmbedlyInfo embeddedData = post.getTemplateData() != null && post.getTemplateData().getLink_data() != null
                ? post.getTemplateData().getLink_data() : new EmbedlyInfo();
        if (embeddedData.getTitle() == null || embeddedData.getTitle().trim().isEmpty()) {
            embeddedTitle.setVisibility(View.GONE);
        } else {
            embeddedTitle.setText(embeddedData.getTitle());
            embeddedTitle.setVisibility(View.VISIBLE);
        }
        if (embeddedData.getDescription() == null || embeddedData.getDescription().trim().isEmpty()) {
            embeddedDescription.setVisibility(View.GONE);
        } else {
            embeddedDescription.setText(embeddedData.getDescription());
            embeddedDescription.setVisibility(View.VISIBLE);
        }
        // Stays empty unless the link is non-blank and the title is present but not equal to
        // YouTube, ignoring case.
        String   link_youtube_id = "";
        //CHECK VIDEO EMBED
        if (embeddedData.getLink() != null && !embeddedData.getLink().
                trim().isEmpty() && embeddedData.getTitle() != null &&
                !embeddedData.getTitle().equalsIgnoreCase("YouTube")) {
            String embeddedLink = embeddedData.getLink();
            String link_youtube_pattern = "http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/|user/(?:[\\w\u200c\u200b#]+/)+))([^&#?\\]\\n]+)";
            Pattern compiledPattern = Pattern.compile(link_youtube_pattern);
            Matcher matcher = compiledPattern.matcher(embeddedLink);
            if (matcher.find())
                link_youtube_id = matcher.group(1);
        }
        // Only the first attachment drives the preview image; any others are ignored here.
        Attachment attachments1 = null;
        if(post.getAttachments() != null && !post.getAttachments().isEmpty()) {
            attachments1 = post.getAttachments().get(0);
        }
        if (attachments1 != null && attachments1.getUrl() != null) {
            // Width and height arrive as strings. A null or non-numeric value makes parseInt
            // throw, and setMerchantCard's catch logs it, so the rest of that binding is skipped.
            int width = Integer.parseInt(attachments1.getWidth());
            int height = Integer.parseInt(attachments1.getHeight());
            // Scales to deviceWidth and keeps the aspect ratio. For example, deviceWidth 980 with
            // an 800x600 attachment gives 980 / 800 = 1.225, and 1.225 * 600 = 735.
            int newHeight1 = Math.round((deviceWidth / (float) width) * height);
            int newWidth1 = deviceWidth;
            int newHeight = newHeight1;
            postImage1.getLayoutParams().width = newWidth1;
            postImage1.getLayoutParams().height = newHeight;
            postImage1.requestLayout();
            postImage1.setVisibility(View.VISIBLE);
            // CENTER_INSIDE applies until the load succeeds; the listeners below then switch to
            // CENTER_CROP.
            postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            postInnerImageContainer.setVisibility(View.VISIBLE);
            // The play overlay image is shown only when a YouTube id was extracted.
            if (link_youtube_id != null && !link_youtube_id.isEmpty()) {
                mVideoOverlayImage.setVisibility(View.VISIBLE);
            } else {
                mVideoOverlayImage.setVisibility(View.GONE);
            }
            // GIF URLs go through the GifDrawable loader and everything else through the Bitmap
            // loader. Both request the computed size with the same placeholder and error
            // drawables.
            if (GarriVikUtils.isGIFUrl(attachments1.getImageLoadingUrl())) {
                GlideUtils.loadGifImage(attachments1.getImageLoadingUrl(),
                        newWidth1, newHeight,
                        R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                // Clears the current drawable, then returns false so Glide still
                                // delivers the loaded GIF to the target view.
                                postImage1.setImageResource(0);
                                postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, postImage1);
            } else {
                GlideUtils.loadImage(attachments1.getImageLoadingUrl(), newWidth1, newHeight,
                        R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                // Same as the GIF listener: clears the drawable, switches to crop
                                // and returns false so Glide sets the bitmap on the view.
                                postImage1.setImageResource(0);
                                postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, postImage1);
            }
        } else {
            // With no attachment URL, the image is hidden. For a YouTube link, the overlay itself
            // becomes a black 16:9 box with the play image and the thumbnail-not-found text;
            // deviceWidth 980 gives a height of 980 * 9 / 16 = 551.
            postImage1.setVisibility(View.GONE);
            postInnerImageContainer.setVisibility(View.GONE);
            if (link_youtube_id != null && !link_youtube_id.isEmpty()) {
                mVideoOverlayLayout.getLayoutParams().width = deviceWidth;
                mVideoOverlayLayout.getLayoutParams().height = deviceWidth * 9 / 16;
                mVideoOverlayLayout.setPaddingRelative(GarriVikUtils.convertDpToPixel(10, getContext()),
                        GarriVikUtils.convertDpToPixel(10, getContext()),
                        GarriVikUtils.convertDpToPixel(10, getContext()), 0);
                mVideoOverlayLayout.requestLayout();
                mVideoOverlayLayout.setBackgroundResource(R.color.black);
                mVideoOverlayImage.setVisibility(View.VISIBLE);
                thumbnailUrlNotFound.setVisibility(View.VISIBLE);
            } else {
                mVideoOverlayImage.setVisibility(View.GONE);
            }
        }
        return link_youtube_id;
    }

    /**
     * Handles on click on view LISTENER
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The base handler runs first for every view that has this listener.
        super.onClick(v);
        if (v.equals(appHeader)) {
            loadFeedDetailView(post, -1);
        }
        // This check only logs and runs after the header branch, so loadFeedDetailView above is
        // still called with whatever post holds.
        if (post == null) {
            SCLogsManager.getSCLogger().logError("PostObject is null: ");
        }
    }


    /**
     * Sets the card view
     *  @param post   the new post
     *  @param mpromoted
     */
    public void setMerchantCard(Post post, boolean mpromoted) {
        // Any exception, such as null sponsored data when the app name is read, is logged by the
        // catch. The remaining steps, including initialiseOverlay, are then skipped.
        try {
            this.post = post;
            setPost(post);
            inflateCardView();
            inflatingCommentInteractionLayout(post, mpromoted);
            if (post != null) {
                this.post = post;
                Attachment attachment = post.getAttachments() != null &&
                        post.getAttachments().size() > 0 ?
                        post.getAttachments().get(0) : null;
                postWithImage = attachment != null && attachment.getUrl() != null && !attachment.getUrl().contains("NoImage");
            }
            this.post = post;
            if (post != null) {
                //setting app name for sponsored post
                appName.setText(post.getSponsoredData().getAppName().toUpperCase());
                showPinPost();
                // Shows the relative time since the post's creation date, next to the upper-cased
                // sponsor app name.
                String timeDifference = GarriVikUtils.getTimeDiffText(appName.getContext(), (post.getCreatedAt().getTime()));
                appPostTime.setText(timeDifference);
                appPostTime.setVisibility(View.VISIBLE);
                dotSeparator.setVisibility(View.GONE);
                // getDimension returns pixels for R.dimen.dimen_180, which caps the app name's
                // width.
                appName.setMaxWidth((int) getContext().getResources().getDimension(R.dimen.dimen_180));
                List<Attachment> attachments = null;
                if (post.getAttachments() != null && post.getAttachments().size() > 0) {
                    attachments = post.getAttachments();
                } else {
                    SCLogsManager.getSCLogger().logWarn("PostObject attachment is null: ");
                }
                postWithImage = attachments != null && !attachments.isEmpty();
                // Both branches apply the same side margins and bordered background. A post whose
                // type is null gets neither and keeps whatever the layout or a previous binding
                // set.
                if (post.get_user() != null && post.getType() != null && !post.getType().
                        equalsIgnoreCase(BaseConstants.FEED_TYPE_SPONSORED)) {
                    //Setting margin to layout
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
                    params.leftMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end); //left
                    params.rightMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end); //right
                    mRoot.setLayoutParams(params);
                    txtFeedPost.setBackgroundResource(R.drawable.sponsored_feed_border);
                } else if (post.getType() != null && post.getType()
                        .equalsIgnoreCase(BaseConstants.FEED_TYPE_SPONSORED)) {
                    //Setting margin to layout
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
                    params.leftMargin = (int) (getResources().getDimension(R.dimen.post_card_margin_start_end)); //left
                    params.rightMargin = (int) (getResources().getDimension(R.dimen.post_card_margin_start_end)); //right
                    mRoot.setLayoutParams(params);
                    //setting bg for sponsored posts
                    txtFeedPost.setBackgroundResource(R.drawable.sponsored_feed_border);
                }
                // Cleared and hidden first so a previous post's text can't remain on a rebound
                // card.
                subHead.setText("");
                subHead.setVisibility(View.GONE);
                if (post.getTemplateData() != null) {
                    if (post.getTemplateData().getDescription() != null) {
                        // When the description is null the sub head stays empty and hidden.
                        subHead.setText(GarriVikUtils.getSpannablePostText(post.getTemplateData().getDescription(), getContext()));
                    }
                }
                //set up embed data and action
                final String link_youtube_id = setEmbeddedLayout(post);
                //Set sponsored action
                postImageContainer.setOnTouchListener((v, event) -> {
                    // On ACTION_UP, the link and YouTube id are posted on the event bus and the
                    // event is consumed. Other actions return false, so the container still
                    // receives the press.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Template data may be null here. The lambda reads the
                        // parameter post, not the field.
                        EmbedlyInfo embeddedData = post.getTemplateData() != null ? post.getTemplateData().getLink_data() : null;
                        if (embeddedData != null)
                            if (embeddedData.getLink() != null)
                                BusProvider.getInstance().post(new StartBrowserActivity(embeddedData.getLink(), link_youtube_id));
                        return true;
                    }
                    return false;
                });
                // The sub head is made visible here when it has text.
                if (!subHead.getText().toString().trim().isEmpty()) {
                    subHead.setVisibility(View.VISIBLE);
                }

                // addRule replaces any earlier BELOW rule. The translation layout goes under the
                // image container, and the comment view goes under R.id.more.
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) translationLayout.getLayoutParams();
                layoutParams2.addRule(RelativeLayout.BELOW, R.id.post_image_container);
                translationLayout.requestLayout();

                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) feedCommentView.getLayoutParams();
                layoutParams1.addRule(RelativeLayout.BELOW, R.id.more);
                feedCommentView.requestLayout();
                feedCommentView.setLayoutParams(layoutParams1);

                if (!subHead.getText().toString().trim().isEmpty()) {
                    subHead.setVisibility(View.VISIBLE);
                }
            } else {
                SCLogsManager.getSCLogger().logError("PostObject is null: ");
            }
            //Set-up overlay, exclusive overlay
            initialiseOverlay(post);
        } catch (Exception exception) {
            SCLogsManager.getSCLogger().logWarn(exception);
        }
    }

    public void showCompleteText() {
        if (subHead != null) {
            // A collapsed limit of 999 lines lets a description of up to that many lines show in
            // full without expanding.
            subHead.setMaxCollapsedLines(999);
        }
    }
}
