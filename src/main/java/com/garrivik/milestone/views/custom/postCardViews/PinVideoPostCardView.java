/*
 * Shows a video post as a card with a header, expandable text and a thumbnail of the first
 * attachment, carrying a play button and a duration label. The thumbnail is sized to the base
 * class's image container dimensions. setMerchantCard binds a post: it stores the post, lays out
 * the thumbnail, then sets the text line limit from whether the thumbnail ended up visible. Touch
 * handling on the thumbnail reads the stored post and isSpotlight state, so it depends on
 * setMerchantCard having run. Outside spotlight, a released touch publishes a
 * StartVideoPlayerEvent on the event bus instead of acting as a click.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.garrivik.R;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.StartVideoPlayerEvent;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.ExpandableTextView;

public class PinVideoPostCardView extends PinBasePostCardView {

    private ExpandableTextView feedTextView;
    private ConstraintLayout postImageContainer;
    private ImageView videoThumbnailImage;
    private RelativeLayout videoPlayContainer;
    private ImageView videoPlayButton;
    TextView videoDuration;

    public PinVideoPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialiseView();
        setTheme();
        registerListeners();
    }

    /**
     * 999 collapsed lines lifts the limit of 2 or 10 that setMerchantCard sets, so the whole text
     * shows.
     */
    public void showCompleteText() {
        if (feedTextView != null) {
            feedTextView.setMaxCollapsedLines(999);
        }
    }

    /**
     * Both arguments are ignored; it opens the detail view of the bound post at index 0.
     */
    private void openFeedDetail(TextView tv, boolean isExpanded) {
        loadFeedDetailView(post,0);
    }

    private void initialiseView() {

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.pin_video_post_card,
                this);
        initBaseViews(rootView, getContext());
        postImageContainer = findViewById(R.id.post_image_container);
        feedTextView =  rootView.findViewById(R.id.feed_text_view);
        feedTextView.setBehavior(ExpandableTextView.NAVIGATE);
        videoThumbnailImage =  rootView.findViewById(R.id.video_thumbnail_image);
        videoPlayContainer =  rootView.findViewById(R.id.video_play_container);
        videoPlayButton =  rootView.findViewById(R.id.video_play_button);
        videoDuration = rootView.findViewById(R.id.tv_video_duration);

    }

    /**
     * Returning true consumes the ACTION_UP, so the view's own touch handling, and with it the
     * click listener, does not run for that tap. In spotlight mode, or for any other action,
     * returning false lets the touch reach normal click handling.
     */
    private boolean onVideoTouch(View v, MotionEvent event) {
        // Outside spotlight, releasing a touch on the thumbnail starts the video player
        if (!isSpotlight && event.getAction() == MotionEvent.ACTION_UP) {
            // Relies on a first attachment existing; setVideoThumbnailLayout shows the container
            // only when there is one, and a GONE view gets no touch events.
            Attachment attachment = post.getAttachments().get(0);
            if (null != attachment) {
                BusProvider.getInstance().post(new StartVideoPlayerEvent(attachment.getUrl(),
                        attachment.getSnapShotLoadingUrl()));
                return true;
            }
        }
        return false;
    }

    private void registerListeners() {
        feedTextView.setOnExpandStateChangeListener((textView, expanded) -> {
                openFeedDetail(textView,expanded);
        });
        // Passing this as a click listener works through the base class, which supplies onClick.
        postImageContainer.setOnClickListener(this);
        postImageContainer.setOnTouchListener((v, event) -> {
          return onVideoTouch(v, event);
        });
    }

    private void setDurationBgAndVisibility(String duration){
        if (ObjectHelper.isNotEmpty(duration)) {
            videoDuration.setVisibility(View.VISIBLE);
            videoDuration.setText(duration);
        } else {
            videoDuration.setVisibility(View.GONE);
        }
    }

    private void setTheme() {
        feedTextView.setTextColor(AppTheme.getInstance(feedTextView.getContext()).getGreyTextColor());
    }


    /**
     * Uses only the first attachment. A missing first attachment, or one with no URL, hides the
     * whole container, which in turn sets the text line limit in setMerchantCard.
     */
    private void setVideoThumbnailLayout(Post post) {
        Attachment attachment = null;
        if (post.getAttachments() != null && !post.getAttachments().isEmpty()) {
            attachment = post.getAttachments().get(0);
        }
        if (null != attachment && attachment.getUrl() != null) {
            final int roundedCornerRadius = (int) getResources().getDimension(R.dimen.dimen_8);

            // The thumbnail and the play container are given the same base-class size, so both
            // occupy the same area.
            final int imageWidth = imageContainerWidth;
            final int imageHeight = imageContainerHeight;
            videoThumbnailImage.getLayoutParams().width = imageWidth;
            videoThumbnailImage.getLayoutParams().height = imageHeight;
            videoThumbnailImage.requestLayout();
            videoPlayContainer.getLayoutParams().width = imageWidth;
            videoPlayContainer.getLayoutParams().height = imageHeight;
            videoPlayContainer.requestLayout();

            postImageContainer.setVisibility(View.VISIBLE);
            videoThumbnailImage.setVisibility(View.VISIBLE);
            videoPlayButton.setVisibility(View.VISIBLE);
            // Starts as CENTER_INSIDE while loading; the listener below switches it to CENTER_CROP
            // once the snapshot arrives.
            videoThumbnailImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Uses the stored duration first, then the trim range, otherwise hides the label. A
            // trim starting at 0 still counts as a trim range.
            if (ObjectHelper.isNotEmpty(attachment.getDuration()) && attachment.getDuration() > 0) {
                setDurationBgAndVisibility(GarriVikUtils.getDurationBySec(attachment.getDuration()));
            } else if (attachment.getVideoTrimStartTime() >= 0 && attachment.getVideoTrimEndTime() > 0){
                 long videoDuration = GarriVikUtils.getVideoDuration(attachment.getVideoTrimStartTime(), attachment.getVideoTrimEndTime());
                 setDurationBgAndVisibility(GarriVikUtils.getDurationBySec(videoDuration));
            } else {
                //If all the above steps are false then videoDuration visibility setting to GONE
                setDurationBgAndVisibility( "");
            }

            // Loads the snapshot URL rather than the video URL checked above, passing both the
            // imageplaceholder and noimage drawables.
            GlideUtils.loadImageRoundedCorner(attachment.getSnapShotLoadingUrl(),
                    imageWidth,
                    imageHeight,
                    roundedCornerRadius, R.drawable.imageplaceholder, R.drawable.noimage,
                    new GlideListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                       DataSource dataSource,
                                                       boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource,
                                    isFirstResource);
                            // Glide calls this before the target shows the bitmap; the scale
                            // switches and the old resource is cleared, and returning false lets
                            // the target still display the result.
                            videoThumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            videoThumbnailImage.setImageResource(0);
                            return false;
                        }
                    }, videoThumbnailImage);
        } else {
            postImageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The whole bind runs in a try block, so an exception is logged as a warning and the card
     * stays as far as the bind got.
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
            // Must run before the text block below, which reads the container visibility this
            // sets.
            setVideoThumbnailLayout(post);




            if (ObjectHelper.isEmpty(post.getText()) &&
                    (ObjectHelper.isEmpty(post.getRichText()) || ObjectHelper.isEmpty(post.getRichText().getData()))) {
                feedTextView.setVisibility(View.GONE);
            } else {
                feedTextView.setVisibility(View.VISIBLE);
                // 2 collapsed lines beside a visible thumbnail, 10 without one.
                feedTextView.setMaxCollapsedLines(postImageContainer.getVisibility() == View.VISIBLE ? 2 : 10);
            }
            displayText(feedTextView);
            updateLikeCount(post);
            updateCommentCount(post);
            updateTranslation(post);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

}
