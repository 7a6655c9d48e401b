/*
 * Renders a sponsored news post as a card. The constructor inflates the layout into this view,
 * computes deviceWidth and routes clicks on the root and the game card to onClick. setMerchantCard
 * binds a Post: it passes the post to the base class, sets up the overlay, keeps the sponsored
 * data and calls setNewsView. setNewsView fills the headline, then either loads the first
 * attachment as a roughly 16:9 background image or, with no attachments, applies the template's
 * background colour and repositions the headline text. A game card tap opens the feed detail view
 * only when sponsored data exists and the network is connected.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.R;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.List;

/**
 * This is custom view for post card, which needs to be inflated in
 * any fragment or page
 */
public class SponsoredNewsPostCardView extends BasePostCardView implements
        View.OnClickListener {
    public ImageView postImage1;
    public ImageView postImage2;
    public ImageView postImage3;
    boolean postWithImage = false;

    /**
     * The R.id.txt_feed view; setNewsView looks up all of its views inside it.
     */
    View mRoot;
    public Post post;
    View rootView;
    RelativeLayout gameCard;
    RelativeLayout sponsoredPostLayout1;
    /**
     * Captured by setMerchantCard; while it is null, onClick ignores game card taps.
     */
    SponsoredData sponsoredData;
    public SCTextView more;


    /**
     * Instantiates new post card view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public SponsoredNewsPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once at construction, so the card keeps this id if the preference changes later.
        channelId = PreferenceManager.getChannelDBId();
        initialiseView();
        gameCard = (RelativeLayout) findViewById(R.id.game_card);
        mRoot = findViewById(R.id.txt_feed);
        // Display width less 16dp on each side, in pixels. For example, 1080px at density 2 gives
        // 1080 - 32 * 2 = 1016.
        deviceWidth = (int)
                (DeviceDimensionsHelper.getDisplayWidth(getContext())
                        - ((DeviceDimensionsHelper.convertDpToPixel(16,
                        getContext())) * 2));
        mRoot.setOnClickListener(this);
        gameCard.setOnClickListener(this);
    }

    /**
     * Inflates the card layout and initialises its views.
     */
    private void initialiseView() {
        // Inflating with this as the root makes the layout's views children of this card; the
        // lookups after this call depend on it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.sponsored_news_feed_post_card, this);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(rootView, getContext());
    }

    private void setNewsView(Post post1) {

        ImageView overlayImage = (ImageView) mRoot.findViewById(R.id.overlayImage);
        try {
            SCTextView newsHeadline = mRoot.findViewById(R.id.tvNewsHeadline);
            // Uses the news string resource, upper-cased with the default locale.
            newsHeadline.setText(newsHeadline.getContext().getString(R.string.news).toUpperCase());
            SCTextView headlineContent = mRoot.findViewById(R.id.tvNewsContent);
            // A null attachment list is handled like an empty one.
            if (post1.getAttachments() != null && post1.getAttachments().size() > 0) {
                //set Width of ImageView
                int newWidth1 = deviceWidth;
                // Divides before multiplying. For deviceWidth 1016, 1016 / 16 = 63 and 63 * 9 =
                // 567, just under the exact 571.5.
                int newHeight1 = (newWidth1 / 16) * 9;
                postImage1 = (ImageView) mRoot.findViewById(R.id.ivNewsBackground);
                postImage1.getLayoutParams().height = newHeight1;
                // The view is set 5% wider than deviceWidth: 1016 * 1.05 = 1066.8, truncated to
                // 1066. The loads below still request deviceWidth.
                postImage1.getLayoutParams().width = (int) (newWidth1 * 1.05);
                postImage1.requestLayout();
                postImage1.setVisibility(View.VISIBLE);
                postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                Attachment attachment = post1.getAttachments().get(0);
                overlayImage.setVisibility(View.VISIBLE);
                // GIF URLs use the GifDrawable loader and all others use the Bitmap loader, with
                // the same size and drawables.
                if (GarriVikUtils.isGIFUrl(attachment.getImageLoadingUrl())) {
                    GlideUtils.loadGifImage(attachment.getImageLoadingUrl(),
                            deviceWidth, newHeight1, R.drawable.imageplaceholder,
                            R.drawable.noimage, new GlideListener<GifDrawable>() {
                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                    // Clears the drawable and switches to crop. Returning false
                                    // lets Glide still set the loaded image on the view.
                                    postImage1.setImageResource(0);
                                    postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    return false;
                                }
                            }, postImage1);
                } else {
                    GlideUtils.loadImage(attachment.getImageLoadingUrl(),
                            deviceWidth, newHeight1, R.drawable.imageplaceholder,
                            R.drawable.noimage, new GlideListener<Bitmap>() {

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
                // Template data is read without a null check here and again at the title below. A
                // null value throws, the catch logs it and the headline text stays unset.
                String background = post1.getTemplateData().getBackground();
                if (background != null && !background.trim().isEmpty()) {
                    // Color.parseColor throws IllegalArgumentException for an unrecognised colour
                    // string; that case is logged and the current background is kept.
                    try {
                        gameCard.setBackgroundColor(Color.parseColor(background));
                    } catch (IllegalArgumentException e) {
                        SCLogsManager.getSCLogger().logWarn(e);
                    }
                }
                // getting margins for the headline content
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headlineContent.getLayoutParams();
                // Without an image, the content text is placed below R.id.newsheader with 50px
                // top, bottom and end margins and no start margin; these are raw pixels, not dp.
                layoutParams.addRule(RelativeLayout.BELOW, R.id.newsheader);
                headlineContent.setLayoutParams(layoutParams);
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) headlineContent.getLayoutParams();
                marginParams.setMargins(0, 50, 0, 50);
                marginParams.setMarginStart(0);
                marginParams.setMarginEnd(50);
                overlayImage.setVisibility(View.GONE);
            }

            headlineContent.setText(post1.getTemplateData().getTitle());

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Handles on click on view LISTENER
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each image field maps to index 0, 1 or 2 for the full-screen view. A field that is still
        // null matches no click, because equals(null) is false.
        if (post != null) {
            if (v.equals(postImage1) || v.equals(sponsoredPostLayout1)) {
                SCLogsManager.getSCLogger().logInfo("On Post image clicked: ");
                loadFullScreenImageActivity(v, 0);
            } else if (v.equals(postImage2)) {
                loadFullScreenImageActivity(v, 1);
            } else if (v.equals(postImage3)) {
                loadFullScreenImageActivity(v, 2);
            } else if (v.equals(gameCard)) {
                if (sponsoredData != null) {
                    // Without a connection, the tap is only logged.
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
     * Sets the card view
     *
     * @param post
     */
    public void setMerchantCard(Post post, boolean mpromoted) {
        // Any exception is logged by the catch, and the steps after it are skipped.
        try {
            this.post = post;
            setPost(post);
            inflateCardView();
            inflatingCommentInteractionLayout(post, mpromoted);
            // Called before the null check, so the overlay is set up even for a null post.
            initialiseOverlay(post);
            if (post != null) {
                this.post = post;
                Attachment attachment = post.getAttachments() != null &&
                        post.getAttachments().size() > 0 ?
                        post.getAttachments().get(0) : null;
                postWithImage = attachment != null && attachment.getUrl() != null && !attachment.getUrl().contains("NoImage");
                sponsoredData = post.getSponsoredData();
            }
            this.post = post;
            if (post != null) {
                List<Attachment> attachments = null;
                if (post.getAttachments() != null && post.getAttachments().size() > 0) {
                    attachments = post.getAttachments();
                } else {
                    SCLogsManager.getSCLogger().logWarn("PostObject attachment is null: ");
                }
                // The later value depends only on whether the post has any attachment, replacing
                // the NoImage check above.
                postWithImage = attachments != null && !attachments.isEmpty();
                setNewsView(post);

                // Anchors the translation layout below the game card; addRule replaces any earlier
                // BELOW rule.
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) translationLayout.getLayoutParams();
                layoutParams2.addRule(RelativeLayout.BELOW, R.id.game_card);
                translationLayout.requestLayout();
            } else {
                SCLogsManager.getSCLogger().logError("PostObject is null: ");
            }
        } catch (Exception exception) {
            SCLogsManager.getSCLogger().logWarn(exception);
        }
    }
}
