/*
 * Builds a pinned news card: a title text plus an optional image from the first attachment, on top
 * of the header, like and comment views that PinBasePostCardView supplies. The constructor
 * inflates the layout and binds the base views before it sets the theme and click listeners,
 * because both of those read the fields found during inflation. Callers fill the card through
 * setMerchantCard, which stores the post, fills the header, then runs setNewsView and the count
 * and translation updates. Clicks on the image or title check the stored post field and only log
 * an error while it is null.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.R;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;

public class PinNewsPostCardView extends PinBasePostCardView implements View.OnClickListener {

    private SCTextView newsContent;
    private ImageView newsImage;

    public PinNewsPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialiseView();
        setTheme();
        registerListeners();
    }

    /**
     * Inflating with this card as the root attaches the layout to it, so findViewById on the card
     * reaches the children; initBaseViews must run here to wire the inherited views.
     */
    private void initialiseView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pin_news_post_card, this);
        initBaseViews(view, getContext());

        newsImage = (ImageView) findViewById(R.id.news_image);
        newsContent = (SCTextView) findViewById(R.id.news_content);
    }

    private void registerListeners() {
        newsImage.setOnClickListener(this);
        newsContent.setOnClickListener(this);
    }

    /**
     * With an attachment the title is held to three lines to leave room for the image; without one
     * the image is removed from layout and the title may use up to eight lines. Only the first
     * attachment is shown, sized to the inherited container width and height.
     */
    private void setNewsView(Post postObject) {
        newsContent.setText(postObject.getTemplateData().getTitle());
        if (postObject.getAttachments().size() > 0) {
            newsImage.setVisibility(VISIBLE);
            newsContent.setMaxLines(3);

            int attachImageWidth = imageContainerWidth;
            int attachImageHeight = imageContainerHeight;

            newsImage.getLayoutParams().height = attachImageHeight;
            newsImage.getLayoutParams().width = attachImageWidth;
            newsImage.requestLayout();
            newsImage.setVisibility(View.VISIBLE);

            // CENTER_INSIDE applies while the placeholder shows; when the GIF or bitmap arrives
            // the listener clears the drawable and switches to CENTER_CROP so the loaded image
            // fills the box. Returning false leaves Glide to put the resource into the target.
            newsImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // GIF URLs go through the GIF loader so they animate; any other URL is loaded as a
            // Bitmap.
            if (GarriVikUtils.isGIFUrl(postObject.getAttachments().get(0).getImageLoadingUrl())) {

                GlideUtils.loadGifImage(postObject.getAttachments().get(0).getImageLoadingUrl(), attachImageWidth, attachImageHeight, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        newsImage.setImageResource(0);
                        newsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }
                }, newsImage);

            } else {
                GlideUtils.loadImage(postObject.getAttachments().get(0).getImageLoadingUrl(), attachImageWidth, attachImageHeight, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        newsImage.setImageResource(0);
                        newsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }
                }, newsImage);
            }
        } else {
            newsImage.setVisibility(GONE);
            newsContent.setMaxLines(8);
        }
    }

    private void setTheme() {
        newsContent.setTextColor(AppTheme.getInstance(getContext()).getLightGreyTextColor());
    }

    @Override
    public void onClick(View viewClicked) {
        super.onClick(viewClicked);
        if (post != null) {
            if (viewClicked.equals(newsImage)) {
                loadFullScreenImageActivity(viewClicked,0);
            } else if (viewClicked.equals(newsContent)) {
                if (NetworkUtils.isNetworkConnected()) {
                    loadFeedDetailView(post,-1);
                }
            }
        } else {
            SCLogsManager.getSCLogger().logError("PostObject is null: ");
        }
    }

    /**
     * setPost runs before any step that fills views; the header receives the spotlight flag, then
     * the post, then showPublishData, which goes to the header only.
     */
    public void setMerchantCard(Post merchantCardPost, boolean showPublishData, boolean isSpotlight) {
        setPost(merchantCardPost);
        this.isSpotlight = isSpotlight;
        updateHeight(findViewById(R.id.pin_sponsored_post_card));
        enablingDisablingCommentLikeView();
        pinFeedHeaderView.setSpotlight(isSpotlight);
        pinFeedHeaderView.setPostValue(merchantCardPost);
        pinFeedHeaderView.setHeaderValues(showPublishData);
        setNewsView(merchantCardPost);
        updateLikeCount(merchantCardPost);
        updateCommentCount(merchantCardPost);
        updateTranslation(merchantCardPost);
    }
}
