/*
 * Renders a standard feed post card. It fills in the header, the expandable body text and up to
 * three image attachments, and it handles taps on the card. The constructor inflates the card
 * layout and works out the usable image width once. setMerchantCard then binds a Post and calls
 * getPostImageView to build an image layout sized by the attachment count and, for three or more,
 * by the first image's orientation. That build reassigns the shared fields post, postImage1 to
 * postImage3 and sponsoredPostLayout1. onClick compares the tapped view against those fields to
 * choose the image index, so clicks only act after a post has been bound.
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
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.httpevent.WebAppSelectedEvent;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.Action;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ContextValuesUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ImageLoaderUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.postCardViews.Feedheader.FeedHeaderView;
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;

import java.util.List;

import org.json.JSONObject;

public class StandardPostCardView extends BasePostCardView implements View.OnClickListener {

    /**
     * Image views of the most recent image layout; getPostImageView replaces them on each build,
     * and onClick matches taps against them to pick attachment index 0, 1 or 2.
     */
    public ImageView postImage1;
    public ImageView postImage2;
    public ImageView postImage3;
    /**
     * Set by setMerchantCard; true when the bound post has a non-empty attachment list, and it
     * decides whether the image container is shown.
     */
    public boolean postWithImage = false;
    /**
     * The post bound by setMerchantCard; it stays null until then, and onClick only logs an error
     * while it is null.
     */
    public Post post;
    public ExpandableTextView subHead;
    public View mRoot;
    /**
     * imageCountView is the extra-images badge inside the three-image layouts; actionButton is
     * only handled in onClick when it is non-null.
     */
    SCTextView imageCountView, actionButton;
    /**
     * sponsoredPostLayout1 holds the image layout that getPostImageView last inflated and
     * returned, and postImageContainer is the card view that layout is placed into.
     */
    RelativeLayout sponsoredPostLayout1, postImageContainer;
    View rootView;
    /**
     * Full display height, read once and passed to the landscape three-image sizing helper.
     */
    private final int deviceHeight;

    /**
     * Views are looked up only after initialiseView has inflated the card layout into this view;
     * running any findViewById before that would return null.
     */
    public StandardPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The channel database id comes from stored preferences when the card is created, not from
        // the bound post.
        channelId = PreferenceManager.getChannelDBId();
        initialiseView();
        postImageContainer = findViewById(R.id.post_image_container);
        mToolTipFrameLayout = findViewById(R.id.activity_main_tooltipframelayout);
        subHead = rootView.findViewById(R.id.sub_head);
        // In NAVIGATE mode an expand request on the body text goes to navigateToFeedDetail, which
        // opens the post detail instead of expanding inline.
        subHead.setBehavior(ExpandableTextView.NAVIGATE);
        subHead.setOnExpandStateChangeListener((view, isExpanded) -> {
            navigateToFeedDetail(view, isExpanded);
        });
        subHead.setTextColor(AppTheme.getInstance(subHead.getContext()).getDarkTextColor());
        mRoot = findViewById(R.id.txt_feed);
        txtFeedPost = findViewById(R.id.txt_feed_post);
        // The context must be a BaseActivity, otherwise this cast throws and the card cannot be
        // built.
        BaseActivity baseActivity = (BaseActivity) getContext();
        // Cards shown inside FeedDetailFragment reserve 16dp on each side, while all other screens
        // reserve 31dp. For example, on a 1080px display where 16dp is 42px, the width is 1080 -
        // 84 = 996.
        if (baseActivity.getCurrentFragment() instanceof FeedDetailFragment) {
            deviceWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext())
                    - (2 * DeviceDimensionsHelper.convertDpToPixel(16, getContext())));
        } else {
            deviceWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext())
                    - (2 * DeviceDimensionsHelper.convertDpToPixel(31, getContext())));
        }
        deviceHeight = DeviceDimensionsHelper.getDisplayHeight(getContext());
        // Taps on the card text and on the image container both go to onClick; the base class
        // handles the view first, then this class checks the image and action views.
        txtFeedPost.setOnClickListener(StandardPostCardView.this);
        postImageContainer.setOnClickListener(StandardPostCardView.this);

    }

    /**
     * Builds and returns a fresh image layout for at most the first three attachments and starts
     * their Glide loads. The caller must pass a non-empty list: with zero attachments no case
     * matches, and the previous sponsoredPostLayout1 is returned unchanged.
     */
    private RelativeLayout getPostImageView(LayoutInflater inflater, List<Attachment> attachments) {
        int imageCount = 0;
        // Any attachments past three are not loaded; case 3 only reports how many there are
        // through the count badge.
        if (attachments.size() > 3) {
            imageCount = 3;
        } else {
            imageCount = attachments.size();
        }
        int cornerRadius = (int) getResources().getDimension(R.dimen.dimen_8);

        switch (imageCount) {
            case 1:
                // Inflated without a parent, so the caller is responsible for adding the returned
                // layout to the container.
                sponsoredPostLayout1 = (RelativeLayout) inflater.inflate(R.layout.post_image_view_1, null);
                postImage1 = sponsoredPostLayout1.findViewById(R.id.post_image);

                // Width and height arrive as strings. A non-numeric value makes parseInt throw,
                // and setMerchantCard's catch then logs it and leaves the card partly bound.
                final int singleImageWidth = Integer.parseInt(attachments.get(0).getWidth());
                final int singleImageHeight = Integer.parseInt(attachments.get(0).getHeight());
                postImage1.setOnClickListener(this);
                sponsoredPostLayout1.setOnClickListener(this);

                // Scales the image to the full usable width and keeps its aspect ratio. For
                // example, an 800x600 image with deviceWidth 996 gives 996 / 800 * 600 = 747 px of
                // height.
                int iAdjustedDisplayHeight = Math.round((deviceWidth / (singleImageWidth * 1.0f)) * singleImageHeight);

                postImage1.getLayoutParams().width = deviceWidth;
                postImage1.getLayoutParams().height = iAdjustedDisplayHeight;
                postImage1.requestLayout();
                // CENTER_INSIDE is used while the placeholder or error drawable shows. Each
                // listener switches to CENTER_CROP once the real image arrives.
                postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                // URLs that the GIF check accepts load as animated GifDrawables. Every other URL,
                // including a null one, goes through the bitmap loader.
                if (!(attachments.get(0).getImageLoadingUrl() == null) && GarriVikUtils.isGIFUrl(attachments.get(0).getImageLoadingUrl())) {
                    GlideUtils.loadGifImageRoundedCorner(attachments.get(0).getImageLoadingUrl(), deviceWidth, iAdjustedDisplayHeight, cornerRadius, R.drawable.noimage, new GlideListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Clears the placeholder and sets crop scaling. Returning false then
                            // lets Glide put the loaded resource into the target view as usual.
                            postImage1.setImageResource(0);
                            postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, postImage1);
                } else {
                    GlideUtils.loadImageRoundedCorner(attachments.get(0).getImageLoadingUrl(), deviceWidth, iAdjustedDisplayHeight, cornerRadius, R.drawable.noimage, new GlideListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            postImage1.setImageResource(0);
                            postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, postImage1);
                }
                break;
            case 2:
                sponsoredPostLayout1 = (RelativeLayout) inflater.inflate(R.layout.post_image_view_2, null);
                postImage1 = sponsoredPostLayout1.findViewById(R.id.post_image_1);
                postImage2 = sponsoredPostLayout1.findViewById(R.id.post_image_2);

                postImage1.setOnClickListener(this);
                postImage2.setOnClickListener(this);

                // Two equal square tiles side by side, each 2 px less than half the width; for a
                // deviceWidth of 996 each tile is 496 x 496.
                int imageWidth2Image = deviceWidth / 2 - 2;
                postImage1.getLayoutParams().width = imageWidth2Image;
                postImage1.getLayoutParams().height = imageWidth2Image;
                postImage1.requestLayout();
                postImage2.getLayoutParams().width = imageWidth2Image;
                postImage2.getLayoutParams().height = imageWidth2Image;
                postImage2.requestLayout();

                postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                postImage2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                if (!(attachments.get(0).getImageLoadingUrl() == null) && GarriVikUtils.isGIFUrl(attachments.get(0).getImageLoadingUrl())) {
                    // The two-image and three-image loads pass both a placeholder and an error
                    // drawable, while the single-image load passes only the error drawable.
                    GlideUtils.loadGifImageRoundedCorner(attachments.get(0).getImageLoadingUrl(), imageWidth2Image, imageWidth2Image, cornerRadius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            postImage1.setImageResource(0);
                            postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, postImage1);
                } else {
                    GlideUtils.loadImageRoundedCorner(attachments.get(0).getImageLoadingUrl(), imageWidth2Image, imageWidth2Image, cornerRadius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            postImage1.setImageResource(0);
                            postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, postImage1);

                }

                if (!(attachments.get(1).getImageLoadingUrl() == null) && GarriVikUtils.isGIFUrl(attachments.get(1).getImageLoadingUrl())) {
                    GlideUtils.loadGifImageRoundedCorner(attachments.get(1).getImageLoadingUrl(), imageWidth2Image, imageWidth2Image, cornerRadius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            postImage2.setImageResource(0);
                            postImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, postImage2);
                } else {
                    GlideUtils.loadImageRoundedCorner(attachments.get(1).getImageLoadingUrl(), imageWidth2Image, imageWidth2Image, cornerRadius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            postImage2.setImageResource(0);
                            postImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, postImage2);
                }
                break;
            case 3:

                // For three or more attachments, only the first attachment's dimensions choose the
                // arrangement: wider than tall uses the landscape layout, and square or taller
                // uses the portrait layout.
                final int width3 = Integer.parseInt(attachments.get(0).getWidth());
                final int height3 = Integer.parseInt(attachments.get(0).getHeight());
                int scaledImageWidth = 0;
                int scaledImageHeight = 0;
                int scaledImageWidthForVerticalRatios = 0;
                int scaledImageHeightForVerticalRatios = 0;

                if (width3 > height3) {

                    sponsoredPostLayout1 = (RelativeLayout) inflater.inflate(R.layout.post_image_view_3_landscape, null);
                    postImage1 = sponsoredPostLayout1.findViewById(R.id.post_image_1);
                    // Imageview width will be always deviceWitdh
                    int iImageWidth = deviceWidth;
                    // Get pixel height from image pixel width and height and current display width
                    int iAdjustedDisplayHeight2 = Math.round((float) deviceWidth * height3 / width3);
                    postImage1.getLayoutParams().width = iImageWidth;
                    postImage1.getLayoutParams().height = iAdjustedDisplayHeight2;
                    postImage1.requestLayout();

                    // In landscape, the second and third images become square tiles of half the
                    // width minus 2 px, and the count badge takes the same size.
                    scaledImageHeight = deviceWidth / 2 - 2;
                    scaledImageWidth = deviceWidth / 2 - 2;

                    postImage2 = sponsoredPostLayout1.findViewById(R.id.post_image_2);
                    postImage2.getLayoutParams().height = scaledImageHeight;
                    postImage2.getLayoutParams().width = scaledImageWidth;
                    postImage2.requestLayout();

                    postImage3 = sponsoredPostLayout1.findViewById(R.id.post_image_3);
                    postImage3.getLayoutParams().height = scaledImageHeight;
                    postImage3.getLayoutParams().width = scaledImageWidth;
                    postImage3.requestLayout();

                    imageCountView = sponsoredPostLayout1.findViewById(R.id.image_count);
                    imageCountView.getLayoutParams().height = scaledImageHeight;
                    imageCountView.getLayoutParams().width = scaledImageWidth;
                    imageCountView.requestLayout();
                } else {
                    sponsoredPostLayout1 = (RelativeLayout) inflater.inflate(R.layout.post_image_view_3_portrait, null);
                    // In portrait, the first image is a square of 66% of the width, and the other
                    // two images and the badge are squares of 32.5%. With a width of 996 that
                    // gives 657 and 323 px after truncation.
                    scaledImageWidthForVerticalRatios = (int) ((0.66) * deviceWidth);
                    scaledImageHeightForVerticalRatios = (int) ((0.66) * deviceWidth);
                    postImage1 = sponsoredPostLayout1.findViewById(R.id.post_image_1);
                    postImage1.getLayoutParams().height = scaledImageWidthForVerticalRatios;
                    postImage1.getLayoutParams().width = scaledImageHeightForVerticalRatios;
                    postImage1.requestLayout();

                    scaledImageHeight = (int) ((0.325) * deviceWidth);
                    scaledImageWidth = (int) ((0.325) * deviceWidth);

                    postImage2 = sponsoredPostLayout1.findViewById(R.id.post_image_2);
                    postImage2.getLayoutParams().height = scaledImageHeight;
                    postImage2.getLayoutParams().width = scaledImageWidth;
                    postImage2.requestLayout();

                    postImage3 = sponsoredPostLayout1.findViewById(R.id.post_image_3);
                    postImage3.getLayoutParams().height = scaledImageHeight;
                    postImage3.getLayoutParams().width = scaledImageWidth;
                    postImage3.requestLayout();

                    imageCountView = sponsoredPostLayout1.findViewById(R.id.image_count);
                    imageCountView.getLayoutParams().height = scaledImageHeight;
                    imageCountView.getLayoutParams().width = scaledImageWidth;
                    imageCountView.requestLayout();

                }
                postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                postImage2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                postImage3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                postImage1.setOnClickListener(this);
                postImage2.setOnClickListener(this);
                postImage3.setOnClickListener(this);


                // The badge is shown only when attachments beyond three exist. Its existing text
                // is followed by the hidden count, so five attachments append 2.
                if (attachments.size() > 3) {
                    String countText = imageCountView.getText() + String.valueOf(attachments.size() - 3);
                    imageCountView.setText(countText);
                    ColoriseUtil.coloriseText(imageCountView, AppTheme.getInstance(imageCountView.getContext()).getWhiteTextColor());
                    imageCountView.setVisibility(View.VISIBLE);

                }
                int imageWidth, imageHeight;
                if (width3 > height3) {
                    // In landscape, the first image request uses the two sizes from the helper,
                    // taken as width then height, rather than the view size set above.
                    int[] dimall = ImageLoaderUtils.getWidhtHeightforSingleImage(Integer.parseInt(attachments.get(0).getWidth()), Integer.parseInt(attachments.get(0).getHeight()), deviceWidth, deviceHeight);
                    if (!(attachments.get(0).getImageLoadingUrl() == null) && GarriVikUtils.isGIFUrl(attachments.get(0).getImageLoadingUrl())) {
                        GlideUtils.loadGifImageRoundedCorner(attachments.get(0).getImageLoadingUrl(), dimall[0], dimall[1], cornerRadius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                postImage1.setImageResource(0);
                                postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, postImage1);
                    } else {
                        GlideUtils.loadImageRoundedCorner(attachments.get(0).getImageLoadingUrl(), dimall[0], dimall[1], cornerRadius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                postImage1.setImageResource(0);
                                postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, postImage1);
                    }
                    // The second and third images are requested as squares no wider than the first
                    // attachment's pixel width. For example, width3 1200 with deviceWidth 996
                    // gives min(1200, 498) = 498.
                    imageWidth = Math.min(width3, deviceWidth / 2);
                    imageHeight = imageWidth;
                } else {
                    // In portrait, the first image is requested at min(width3, 66% of the width)
                    // and the other two at min(width3, 32.5%). For width3 600 and a width of 996
                    // that is 600 and then min(600, 323) = 323.
                    imageWidth = Math.min(width3, (int) ((0.66) * deviceWidth));
                    imageHeight = imageWidth;
                    if (!(attachments.get(0).getImageLoadingUrl() == null) && GarriVikUtils.isGIFUrl(attachments.get(0).getImageLoadingUrl())) {
                        GlideUtils.loadGifImageRoundedCorner(attachments.get(0).getImageLoadingUrl(), imageWidth, imageHeight, cornerRadius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                postImage1.setImageResource(0);
                                postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, postImage1);
                    } else {
                        GlideUtils.loadImageRoundedCorner(attachments.get(0).getImageLoadingUrl(), imageWidth, imageHeight, cornerRadius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                postImage1.setImageResource(0);
                                postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, postImage1);
                    }
                    // This reassignment has to come after the first image's load call, because
                    // that load needs the larger size and the two loads below need the smaller
                    // one.
                    imageWidth = Math.min(width3, (int) ((0.325) * deviceWidth));
                    imageHeight = imageWidth;
                }

                if (!(attachments.get(1).getImageLoadingUrl() == null) && GarriVikUtils.isGIFUrl(attachments.get(1).getImageLoadingUrl())) {
                    GlideUtils.loadGifImageRoundedCorner(attachments.get(1).getImageLoadingUrl(), imageWidth, imageHeight, cornerRadius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            postImage2.setImageResource(0);
                            postImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, postImage2);
                } else {
                    GlideUtils.loadImageRoundedCorner(attachments.get(1).getImageLoadingUrl(), imageWidth, imageHeight, cornerRadius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            postImage2.setImageResource(0);
                            postImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, postImage2);
                }

                if (!(attachments.get(2).getImageLoadingUrl() == null) && GarriVikUtils.isGIFUrl(attachments.get(2).getImageLoadingUrl())) {
                    GlideUtils.loadGifImageRoundedCorner(attachments.get(2).getImageLoadingUrl(), imageWidth, imageHeight, cornerRadius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            postImage3.setImageResource(0);
                            postImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, postImage3);
                } else {
                    GlideUtils.loadImageRoundedCorner(attachments.get(2).getImageLoadingUrl(), imageWidth, imageHeight, cornerRadius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            postImage3.setImageResource(0);
                            postImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, postImage3);
                }
                break;
        }
        return sponsoredPostLayout1;
    }

    /**
     * Inflating with this view as the root attaches the card layout here, so rootView and this
     * view share the same child views.
     */
    private void initialiseView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.standard_feed_post_card, this);

        // The card fills its parent's width and takes only the height of its content.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        initView(rootView, getContext());

        // The header view gets the card's root so that its setup can work on the views inside the
        // inflated card layout.
        feedHeaderView = new FeedHeaderView(getContext());
        feedHeaderView.initHeaderView(rootView, getContext());

    }

    /**
     * Ignores which view expanded and its state, and always opens the detail view for the bound
     * post with 0 as the second argument.
     */
    private void navigateToFeedDetail(TextView view, boolean isExpanded) {
        loadFeedDetailView(post, 0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (post != null) {
            // A tap on the single-image wrapper layout counts as a tap on the first image, so both
            // open the full-screen viewer at index 0.
            if (view.equals(postImage1) || view.equals(sponsoredPostLayout1)) {
                loadFullScreenImageActivity(view, 0);
            } else if (view.equals(postImage2)) {
                loadFullScreenImageActivity(view, 1);
            } else if (view.equals(postImage3)) {
                loadFullScreenImageActivity(view, 2);
            } else if (actionButton != null && view.equals(actionButton)) {
                SCLogsManager.getSCLogger().logInfo("On Action Button clicked");
                // The action runs only with a network connection; without one the user gets a long
                // toast and nothing is sent.
                if (NetworkUtils.isNetworkConnected()) {
                    try {
                        SponsoredData sponsoredData = post.getSponsoredData();
                        // Only the first sponsored action is used. A missing sponsored data object
                        // or an empty action list throws, and the catch below logs it as a
                        // warning.
                        final Action action = sponsoredData.getActions().get(0);
                        final JSONObject jsonObject = ContextValuesUtil.createContextValueJson(sponsoredData, 0, post.get_id());
                        // SUBMIT actions report to the server through actionSetCall; any other
                        // action type posts a WebAppSelectedEvent on the event bus for index 0.
                        if (action.getActionType().equalsIgnoreCase("SUBMIT")) {
                            // The submit call is skipped completely once the read receipt is
                            // already marked, so repeated taps send nothing further.
                            if (GarriVikUtils.isReadReceiptMarked(post.getSponsoredData()) == false) {
                                if (GarriVikUtils.isDigitalReadReceiptEnabled(post)) {
                                    SCLogsManager.getSCLogger().logDebug("Rearranging the Digital Read Receipt Post");
                                    // For digital read-receipt posts, the post is unpinned and
                                    // redrawn, and then it is rearranged in whichever of the group
                                    // and main feed list managers exist.
                                    post.setSticky(false);
                                    showPinPost();
                                    if (getGroupFeedListStateManager() != null) {
                                        getGroupFeedListStateManager().rearrangeReadReceiptPost(post);
                                    }
                                    if (getFeedListStateManager() != null) {
                                        getFeedListStateManager().rearrangeReadReceiptPost(post);
                                    }
                                }
                                // split treats ".com" as a regular expression and takes the text
                                // after its first match as the path to call. If nothing matches,
                                // index 1 is out of range and the catch logs it.
                                FeedApiService.getInstance().actionSetCall(action.getSetState().split(".com")[1], jsonObject, post.get_id());
                            }
                        } else {
                            BusProvider.getInstance().post(new WebAppSelectedEvent(sponsoredData, 0));
                        }
                    } catch (Exception e) {
                        SCLogsManager.getSCLogger().logWarn(e);
                    }
                } else {
                    SCLogsManager.getSCLogger().logWarn("Can not navigate to WebApps. No internet connection");
                    if (getContext() != null) {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            SCLogsManager.getSCLogger().logError("PostObject is null: ");
        }
    }

    /**
     * The steps run in order: base post binding, card inflation, the comment and interaction
     * layout, then the header value, which must be set before the badge and header text are
     * initialised. Any exception after the first four calls is caught and logged, so the card can
     * stay partly filled.
     */
    public void setMerchantCard(final Post postObject, boolean sponsoredPost) {


        setPost(postObject);
        inflateCardView();
        inflatingCommentInteractionLayout(postObject, sponsoredPost);
        feedHeaderView.setPostValue(postObject);
        try {

            this.post = postObject;
            feedHeaderView.initialiseBadgeValue();
            feedHeaderView.setHeaderValues();
            Attachment attachment;
            if (postObject != null) {
                this.post = postObject;
                // The first attachment is null when the list is missing or empty.
                if (post.getAttachments() != null && post.getAttachments().size() > 0) {
                    attachment = post.getAttachments().get(0);
                } else {
                    attachment = null;
                }
                postWithImage = attachment != null && attachment.getUrl() != null && !attachment.getUrl().contains("NoImage");
            }

            if (postObject != null) {

                List<Attachment> attachment123 = null;

                if (post.getAttachments() != null && post.getAttachments().size() > 0) {
                    attachment123 = post.getAttachments();
                } else {
                    SCLogsManager.getSCLogger().logWarn("PostObject attachment is null: ");
                }
                // Recomputed from the whole attachment list: any non-empty list counts as having
                // images, whatever the first URL holds.
                postWithImage = (attachment123 != null) && (!attachment123.isEmpty());

                // Both branches apply the same side margins and border: one for non-sponsored
                // posts that have a user, and one for sponsored posts. Posts with a null type, or
                // non-sponsored posts without a user, keep their current margins and background.
                if (postObject.get_user() != null && postObject.getType() != null && !postObject.getType().equalsIgnoreCase(BaseConstants.FEED_TYPE_SPONSORED)) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
                    final float dimensionPixelSize = getResources().getDimension(R.dimen.post_card_margin_start_end);
                    params.leftMargin = (int) dimensionPixelSize;
                    params.rightMargin = (int) dimensionPixelSize;
                    mRoot.setLayoutParams(params);

                    txtFeedPost.setBackgroundResource(R.drawable.sponsored_feed_border);
                } else if (postObject.getType() != null && postObject.getType().equalsIgnoreCase(BaseConstants.FEED_TYPE_SPONSORED)) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
                    final float dimensionPixelSize = getResources().getDimension(R.dimen.post_card_margin_start_end);
                    params.leftMargin = (int) dimensionPixelSize;
                    params.rightMargin = (int) dimensionPixelSize;
                    mRoot.setLayoutParams(params);

                    txtFeedPost.setBackgroundResource(R.drawable.sponsored_feed_border);
                }
                displayText(subHead);

                if (postWithImage) {
                    // A sponsored post with a non-empty app name hides the image container
                    // entirely, even when attachments exist.
                    if (post.getSponsoredData() != null && post.getSponsoredData().getAppName() != null && !post.getSponsoredData().getAppName().equalsIgnoreCase("")) {
                        postImageContainer.setVisibility(GONE);
                    } else {
                        postImageContainer.setVisibility(VISIBLE);
                        // A blank body hides the text view, so an image-only post does not show an
                        // empty text area.
                        if (subHead.getText().toString().trim().isEmpty()) {
                            subHead.setVisibility(GONE);
                        } else {
                            subHead.setVisibility(VISIBLE);
                        }
                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        if (attachment123 != null && !attachment123.isEmpty()) {
                            RelativeLayout postImageLayout = getPostImageView(inflater, attachment123);
                            // The container is cleared first so that binding this card again does
                            // not stack a second image layout beside the first one.
                            postImageContainer.removeAllViews();
                            postImageContainer.addView(postImageLayout);
                            postImageContainer.setEnabled(true);
                        }
                    }
                } else {
                    postImageContainer.setVisibility(GONE);
                    // The like button is enabled here only for posts without images.
                    btnLike.setEnabled(true);
                    if (!subHead.getText().toString().trim().isEmpty()) {
                        subHead.setVisibility(VISIBLE);
                    }
                }
                // The translation layout always sits below the image container, and the comment
                // view below the view with id more, whether or not images are shown.
                RelativeLayout.LayoutParams subHeadParam = (RelativeLayout.LayoutParams) translationLayout.getLayoutParams();
                subHeadParam.addRule(RelativeLayout.BELOW, R.id.post_image_container);
                translationLayout.requestLayout();
                RelativeLayout.LayoutParams feedDetailLayoutParams = (RelativeLayout.LayoutParams) feedCommentView.getLayoutParams();
                feedDetailLayoutParams.addRule(RelativeLayout.BELOW, R.id.more);
                feedCommentView.requestLayout();
                feedCommentView.setLayoutParams(feedDetailLayoutParams);
                // Any non-blank body text ends up visible, whatever the image branch chose above.
                if (!subHead.getText().toString().trim().isEmpty()) {
                    subHead.setVisibility(VISIBLE);
                }
                // The overlay is set up last, after the image container and text visibility are
                // settled.
                initialiseOverlay(post);
            } else {
                SCLogsManager.getSCLogger().logError("PostObject is null: ");
            }
        } catch (Exception exception) {
            SCLogsManager.getSCLogger().logError(exception);
        }
    }

    public void showCompleteText() {
        if (subHead != null) {
            // Raising the collapse limit to 999 lines shows body text of up to that many lines
            // without collapsing it; this does nothing if subHead was never found.
            subHead.setMaxCollapsedLines(999);
        }
    }
}
