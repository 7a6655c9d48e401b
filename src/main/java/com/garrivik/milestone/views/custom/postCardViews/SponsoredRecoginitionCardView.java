/*
 * Renders a sponsored recognition post as a feed card. The constructor inflates the layout, finds
 * the header, card and sub-heading views, and works out the usable card width. setMerchantCard is
 * the entry point that binds a post. It runs the base-class setup, fills the header, and then
 * calls setRecognitionView, which fills the recognition block and loads the first attachment at
 * 16:9 through Glide. The post field set there is what onClick and the sub-heading expand listener
 * later read, so taps only act after a post has been bound.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.List;

/**
 * One listener handles taps on the text root, the app header, the game card and the recognition
 * image; the base onClick runs first for its own views.
 */
public class SponsoredRecoginitionCardView extends BasePostCardView implements View.OnClickListener {
    View rootView;
    View mRoot;
    View dotSeparator;
    /**
     * Computed twice in setMerchantCard. The second computation, true for any non-empty attachment
     * list, is the value that remains.
     */
    boolean postWithImage = false;
    /**
     * Null until setMerchantCard runs. onClick checks it before dispatching, and the expand
     * listener passes it to loadFeedDetailView.
     */
    public Post post;
    public SCTextView more;
    SCTextView appName, appPostTime, selfieContestText;
    ExpandableTextView subHead;
    /**
     * Taps on the game card act only when this is non-null; it is set from the post in
     * setMerchantCard.
     */
    SponsoredData sponsoredData;
    RelativeLayout appHeader, gameCard;
    public ImageView postImage1;
    public ImageView postImage2;
    RelativeLayout sponsoredPostLayout1;
    public ImageView postImage3;

    public SponsoredRecoginitionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        channelId = PreferenceManager.getChannelDBId();
        // Must run before the findViewById calls below, because it inflates the layout these ids
        // live in.
        initialiseView();
        appHeader = findViewById(R.id.app_name_container);
        gameCard = findViewById(R.id.game_card);
        mRoot = findViewById(R.id.txt_feed);
        txtFeedPost = findViewById(R.id.txt_feed_post);
        appName = findViewById(R.id.app_name);
        ColoriseUtil.coloriseText(appName, AppTheme.getInstance(appName.getContext()).getLightGreyTextColor());
        appPostTime = findViewById(R.id.app_post_time);
        ColoriseUtil.coloriseText(appPostTime, AppTheme.getInstance(getContext()).getLightGreyTextColor());
        dotSeparator = findViewById(R.id.seprator);
        // The cast requires the context to be a BaseActivity; any other context throws
        // ClassCastException here.
        BaseActivity baseActivity = (BaseActivity) getContext();
        if (baseActivity.getCurrentFragment() instanceof FeedDetailFragment){
            // The card width is the display width minus two side margins: 9dp each inside the feed
            // detail screen, 24dp each elsewhere. For example, if 24dp converts to 72px, a 1080px
            // display gives 1080 - 144 = 936px.
            deviceWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext())
                    - DeviceDimensionsHelper.convertDpToPixel(9, getContext()) * 2);
        } else{
            deviceWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext())
                    - DeviceDimensionsHelper.convertDpToPixel(24, getContext()) * 2);
        }
        subHead = findViewById(R.id.sub_head);
        // Expand-state changes are routed to onSubHeadExpandChanged, which opens the detail view
        // instead of only toggling the text.
        subHead.setBehavior(ExpandableTextView.NAVIGATE);
        subHead.setOnExpandStateChangeListener((view, isExpanded) -> onSubHeadExpandChanged(view, isExpanded));

        mRoot.setOnClickListener(this);
        appHeader.setOnClickListener(this);
        gameCard.setOnClickListener(this);
    }


    private void initialiseView() {
        // Inflating with this as the root attaches the layout as children of this view; the
        // returned root is handed to the base class's initView.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.sponsored_recognition_feed_card, this);
        setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(rootView, getContext());
    }

    /**
     * Ignores both arguments. Any expand change opens the feed detail with index 0, whereas header
     * and game card taps pass -1.
     */
    private void onSubHeadExpandChanged(TextView view, boolean isExpanded) {
        loadFeedDetailView(post, 0);
    }

    /**
     * Sizes the recognition image, sets the sub-heading, giver name and content text, and loads
     * only the first attachment. Any exception, such as a null user or a null attachment list, is
     * logged and leaves the card partly filled.
     */
    private void setRecognitionView(Post post) {
        try {
            selfieContestText = mRoot.findViewById(R.id.recoContent);
            SCTextView recoGivenBy = mRoot.findViewById(R.id.recogivenby);
            int gifViewWidth = deviceWidth;
            // The height is 9/16 of the width using integer division; a width of 936 gives 8424 /
            // 16 = 526.
            int gifViewHeight = gifViewWidth * 9 / 16;

            postImage1 = mRoot.findViewById(R.id.ivRecoCard);
            // Taps on this image reach onClick, which opens the full-screen viewer at index 0.
            postImage1.setOnClickListener(this);

            postImage1.getLayoutParams().height = gifViewHeight;
            postImage1.getLayoutParams().width = gifViewWidth;
            postImage1.requestLayout();
            postImage1.setVisibility(View.VISIBLE);
            postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // This dimension is passed to both loaders as their rounded-corner argument.
            int diff = (int) postImage1.getResources().getDimension(R.dimen.dimen_8);

            // Template text is preferred. If converting it throws, the post text is used instead.
            // If the template is missing or empty, the sub-heading keeps the post text set earlier
            // in setMerchantCard.
            if (post.getTemplateData() != null) {
                String TemplateText = post.getTemplateData().getText();
                if (TemplateText != null && TemplateText.length() > 0) {
                    try {
                        subHead.setText
                                (GarriVikUtils.getSpannablePostText(post.getTemplateData().getText(), getContext()));
                    } catch (Exception e) {
                        subHead.setText
                                (GarriVikUtils.getSpannablePostText(post.getText(), getContext()));
                    }
                } else {
                    SCLogsManager.getSCLogger().logInfo("TemplateText ", post);
                }
            } else {
                SCLogsManager.getSCLogger().logInfo("post.getTemplateData() ", post);
            }
            recoGivenBy.setText(post.get_user().getName());
            selfieContestText.setText(GarriVikUtils.getSpannablePostText(post.getContent(), getContext()));
            List<Attachment> attachments = post.getAttachments();
            // An empty list skips image loading, so the image stays at its sized, visible but
            // unloaded state.
            if (attachments.size() > 0) {
                Attachment attachment = attachments.get(0);
                // GIF URLs use the GIF loader with a placeholder; other URLs load as a bitmap with
                // only the error drawable.
                if (GarriVikUtils.isGIFUrl(attachment.getImageLoadingUrl())) {
                    GlideUtils.loadGifImageRoundedCorner(attachment.getImageLoadingUrl(),
                            gifViewWidth, gifViewHeight, diff,
                            R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object o,
                                                               Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    super.onResourceReady(resource, o, target, dataSource, isFirstResource);
                                    // Clears the placeholder. Returning false lets Glide still
                                    // deliver the loaded resource to the target view.
                                    postImage1.setImageResource(0);
                                    return false;
                                }
                            }, postImage1);
                } else {
                    GlideUtils.loadImageRoundedCorner(attachment.getImageLoadingUrl(), gifViewWidth, gifViewHeight,
                            diff, R.drawable.noimage
                            , new GlideListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    super.onResourceReady(bitmap, o, target, dataSource, isFirstResource);
                                    postImage1.setImageResource(0);
                                    return false;
                                }
                            }, postImage1);
                }

            }

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Image taps map to the attachment index in the full-screen viewer (0, 1 or 2); header and
        // game card taps open the feed detail with -1.
        if (post != null) {
            if (view.equals(postImage1) || view.equals(sponsoredPostLayout1)) {
                SCLogsManager.getSCLogger().logInfo("On Post image clicked: ");
                loadFullScreenImageActivity(view, 0);
            } else if (view.equals(postImage2)) {
                loadFullScreenImageActivity(view, 1);
            } else if (view.equals(postImage3)) {
                loadFullScreenImageActivity(view, 2);
            } else if (view.equals(appHeader)) {
                loadFeedDetailView(post, -1);
            } else if (view.equals(gameCard)) {
                // The game card opens the detail view only when sponsored data exists and the
                // network is connected; offline, the tap is only logged.
                if (sponsoredData != null) {
                    if (NetworkUtils.isNetworkConnected()) {
                        loadFeedDetailView(post, -1);
                    } else {
                        SCLogsManager.getSCLogger().logWarn("Can not Comment. No internet connection");
                    }
                }
            }
        } else {
            SCLogsManager.getSCLogger().logError("PostObject is null: ");
        }
    }
    /**
     * The base-class steps (setPost, card inflation, comment and like bar, overlay) run before any
     * header fields are set. Any exception is logged, and the card is left as far as it got.
     */
    public void setMerchantCard(final Post post, boolean showAllCommentLike) {
        try {
            this.post = post;
            setPost(post);
            inflateCardView();
            inflatingCommentInteractionLayout(post, showAllCommentLike);
            initialiseOverlay(post);
            // The cast requires the text root to sit in a FrameLayout; otherwise the exception
            // lands in the catch below.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
            mRoot.setLayoutParams(layoutParams);
            txtFeedPost.setBackgroundResource(R.drawable.sponsored_feed_border);
            if (post != null) {
                this.post = post;
                Attachment attachment = null;
                // Only the first attachment counts here; a URL containing "NoImage" is treated as
                // having no image.
                if (post.getAttachments() == null || post.getAttachments().size() <= 0) {
                } else {
                    attachment = post.getAttachments().get(0);
                }
                postWithImage = attachment != null && attachment.getUrl() != null && !attachment.getUrl().contains("NoImage");
            }

            // RECO Card
            this.post = post;
            if (post != null) {
                List<Attachment> filtered = null;
                if (post.getAttachments() != null && post.getAttachments().size() > 0) {
                    filtered = post.getAttachments();
                } else {
                    SCLogsManager.getSCLogger().logWarn("PostObject attachment is null: ");
                }
                postWithImage = filtered != null && !(filtered.isEmpty());
                sponsoredData = post.getSponsoredData();
                // A post without sponsored data throws here, which skips the rest of the binding
                // through the catch.
                appName.setText(post.getSponsoredData().getAppName().toUpperCase());
                showPinPost();
                // The relative-time text is derived from the creation timestamp in milliseconds.
                String text = GarriVikUtils.getTimeDiffText(appPostTime.getContext(), post.getCreatedAt().getTime());
                appPostTime.setText(text);
                appPostTime.setVisibility(View.VISIBLE);
                dotSeparator.setVisibility(View.GONE);
                appName.setMaxWidth(
                        (int) getContext().getResources().getDimension(R.dimen.dimen_180));
                // Plain post text is set first so it remains if setRecognitionView finds no usable
                // template text.
                subHead.setText(GarriVikUtils.getSpannablePostText(post.getText(), getContext()));
                setRecognitionView(post);
                // Places the translation block below the game card; the cast requires
                // RelativeLayout parameters.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) translationLayout.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.game_card);
                translationLayout.requestLayout();

            } else {
                SCLogsManager.getSCLogger().logError("PostObject is null: ");
            }
        } catch (Exception e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    public void showCompleteText() {
        if (subHead != null) {
            // A limit of 999 lines lets the sub-heading show its full text instead of collapsing.
            subHead.setMaxCollapsedLines(999);
        }
    }
}
