/*
 * Binds a standard post to a card with a header, an expandable text block and, when there are
 * attachments, a rounded preview of the first image with a count of the rest. The constructor
 * inflates the layout before theming and registering listeners, since both need the views found
 * during inflation. setMerchantCard stores the post, fills the header, builds the preview with
 * getPostImageView, then sizes the text from whether an image ended up visible. Taps on the text
 * open the detail view, and taps on the image open it full screen.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.R;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.ExpandableTextView;

import java.util.List;

public class PinStandardPostCardView extends PinBasePostCardView implements View.OnClickListener {
    
    private ExpandableTextView feedTextView;
    private RelativeLayout postImageContainer;
    private ImageView postImage1, postImage2;
    private TextView imageCount;

    public PinStandardPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialiseView();
        setTheme();
        registerListeners();
    }

    /**
     * Inflates a fresh preview layout for the first attachment and returns it for the caller to
     * place. It returns null when there is no inflater, no attachment, or when the first
     * attachment has no loading URL. As a side effect it also updates the imageCount label.
     */
    private FrameLayout getPostImageView(List<Attachment> attachmentList) {

        FrameLayout layout = null;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null && !ObjectHelper.isEmpty(attachmentList)
                && !ObjectHelper.isEmpty(attachmentList.get(0).getImageLoadingUrl()) ) {

            if(attachmentList.size() > 1)
            {
                imageCount.setVisibility(View.VISIBLE);
                // Counts the attachments after the first one: with 3 attachments, the quantity and
                // the format argument are both 2.
                imageCount.setText(getResources().getQuantityString(R.plurals.more_photos, attachmentList.size()-1, attachmentList.size() -1));
            }
            else
            {
                imageCount.setVisibility(View.GONE);
            }
            // Here we load photo url
            final int roundedCornerRadius = (int) getResources().getDimension(R.dimen.dimen_8);
            // Inflated with no parent, so nothing is attached until setMerchantCard adds the
            // returned layout to postImageContainer.
            layout = (FrameLayout) inflater.inflate(R.layout.pin_post_image_view, null);
            postImage1 = layout.findViewById(R.id.post_image);
            // A final copy of the view inflated in this call, so a load that finishes after a
            // later bind has reassigned postImage1 still updates its own view.
            final ImageView boundImage = postImage1;

            final int imageWidth = imageContainerWidth;
            final int imageHeight = imageContainerHeight;
            postImage1.getLayoutParams().width = imageWidth;
            postImage1.getLayoutParams().height = imageHeight;
            postImage1.requestLayout();
            // Starts as CENTER_INSIDE until a load succeeds; the listeners below switch it to
            // CENTER_CROP.
            postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // URLs that GarriVikUtils.isGIFUrl accepts load as a GifDrawable and all others as a
            // Bitmap, both with the same size, corner radius and drawable.
            if (attachmentList.get(0).getImageLoadingUrl() != null &&
                    GarriVikUtils.isGIFUrl(attachmentList.get(0).getImageLoadingUrl())) {
                GlideUtils.loadGifImageRoundedCorner(attachmentList.get(0).getImageLoadingUrl(),
                        imageWidth, imageHeight, roundedCornerRadius, R.drawable.noimage,
                        new GlideListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource
                                    dataSource,
                                                           boolean isFirstResource) {
                                // Glide calls this before handing the result to the target; the
                                // old resource is cleared and the scale switched, and returning
                                // false lets the target still display the image.
                                boundImage.setImageResource(0);
                                boundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }

                        }, postImage1);
            } else {


                GlideUtils.loadImageRoundedCorner(attachmentList.get(0).getImageLoadingUrl(),
                        imageWidth, imageHeight, roundedCornerRadius, R.drawable.noimage,
                        new GlideListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource
                                    dataSource,
                                                           boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource,
                                        isFirstResource);
                                boundImage.setImageResource(0);
                                boundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }

                        }, postImage1);
            }
        }
        return layout;

    }

    /**
     * Both arguments are ignored; the listener opens the detail view of the bound post at index 0.
     */
    private void openFeedDetail(TextView tv, boolean isExpanded) {
        loadFeedDetailView(post,0);
    }

    private void initialiseView() {

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.pin_standard_feed_post_card,
                this);
        initBaseViews(rootView, getContext());
        postImageContainer = findViewById(R.id.post_image_container);
        feedTextView =  rootView.findViewById(R.id.feed_text_view);
        feedTextView.setBehavior(ExpandableTextView.NAVIGATE);
        imageCount = (TextView) findViewById(R.id.tv_pin_post_image_count);
    }

    private void registerListeners() {
        feedTextView.setOnExpandStateChangeListener((textView, expanded) -> {
                openFeedDetail(textView, expanded);
        });
        postImageContainer.setOnClickListener(this);
    }

    private void setTheme() {
        feedTextView.setTextColor(AppTheme.getInstance(feedTextView.getContext()).getGreyTextColor());
    }

    /**
     * The base class handles the click first. Then the image or its container opens the
     * full-screen viewer at index 0, and postImage2 opens it at index 1. With no bound post, the
     * click is only logged.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (null != post) {
            if (v.equals(postImage1) || v.equals(postImageContainer)) {
                loadFullScreenImageActivity(v,0);
            } else if (v.equals(postImage2)) {
                loadFullScreenImageActivity(v,1);
            }
        } else {
            SCLogsManager.getSCLogger().logError("PostObject is null: ");
        }
    }



    /**
     * The whole bind runs inside a try block, so any exception is logged and the card stays as far
     * as the bind got. setPost and isSpotlight are stored before the base-class helpers that
     * follow.
     */
    public void setMerchantCard(final Post post, boolean  isShowHeader, final boolean isSpotlight) {
        try {
            setPost(post);
            this.isSpotlight = isSpotlight;
            updateHeight(findViewById(R.id.pin_standard_feed_post_card));
            enablingDisablingCommentLikeView();
            pinFeedHeaderView.setSpotlight(isSpotlight);
            pinFeedHeaderView.setPostValue(post);
            pinFeedHeaderView.setHeaderValues(isShowHeader);
            if (post.getAttachments() != null && !post.getAttachments().isEmpty()) {
                // A sponsored post with a non-empty app name hides the image preview even when it
                // has attachments.
                if(post.getSponsoredData() != null && post.getSponsoredData().getAppName() != null
                        && !post.getSponsoredData().getAppName().equalsIgnoreCase("")) {
                    postImageContainer.setVisibility(View.GONE);
                    imageCount.setVisibility(View.GONE);
                } else {
                    postImageContainer.setVisibility(View.VISIBLE);
                    // A null preview, for example when the first attachment has no loading URL,
                    // hides both the container and the count.
                    FrameLayout view = getPostImageView(post.getAttachments());
                    if (view != null) {
                        postImageContainer.removeAllViews();
                        postImageContainer.addView(view);
                    } else {
                        postImageContainer.setVisibility(View.GONE);
                        imageCount.setVisibility(View.GONE);
                    }
                }
            } else {
                postImageContainer.setVisibility(View.GONE);
                imageCount.setVisibility(View.GONE);
            }

            // The text block is hidden only when the plain text is empty and either the rich text
            // or its data is empty.
            if (ObjectHelper.isEmpty(post.getText()) &&
                    (ObjectHelper.isEmpty(post.getRichText()) || ObjectHelper.isEmpty(post.getRichText().getData()))) {
                feedTextView.setVisibility(View.GONE);
            } else {
                feedTextView.setVisibility(View.VISIBLE);
                // Depends on the image visibility set above: 2 collapsed lines beside an image, 10
                // without one.
                feedTextView.setMaxCollapsedLines(postImageContainer.getVisibility() == View.VISIBLE ? 2 : 10);
            }
            displayText(feedTextView);

            updateLikeCount(post);
            updateCommentCount(post);

            updateTranslation(post);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

}
