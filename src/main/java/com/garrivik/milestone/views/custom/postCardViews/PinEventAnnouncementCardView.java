/*
 * Renders a pinned event-announcement post as a card, with a cover image or video, a title, a
 * description, the date and location, and sponsored action buttons. setMerchantCard is the entry
 * point: it stores the post and spotlight flag, fills the header, then setSponsoredPostView picks
 * the cover attachment, builds the buttons and fills the text. The fields coverImageAttachment,
 * actionList, actionsViewList and actionsButtonVisible are set during binding. They are later read
 * by the line-limit helpers and by onClick. A cover tap opens a full-screen image or the video
 * player, a SUBMIT button calls the feed API and may add a calendar event, and other button types
 * post bus events.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.R;
import com.garrivik.milestone.core.feed.ActivityFeedUtil;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.user.event.SpotlightPostClickEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.NudgeSelectedEvent;
import com.garrivik.milestone.events.httpevent.WebAppSelectedEvent;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Action;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.CalendarData;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.CalendarUtils;
import com.garrivik.milestone.utils.ContextValuesUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Acts as the click listener for both the cover container and the inner buttons of every action
 * LoadingButton, so onClick has to tell these sources apart.
 */
public class PinEventAnnouncementCardView extends PinBasePostCardView implements View.OnClickListener {

    private RelativeLayout coverImageContainer;
    private SCTextView eventTitle;
    private SCTextView eventDescription;
    private SCTextView eventDate;
    private SCTextView eventLocation;
    private LinearLayout actionsButtonContainer;

    /**
     * Holds one LoadingButton per entry of actionList, in the same order, so index i in one list
     * matches index i in the other in setActionButtonContainer and onClick.
     */
    private List<View> actionsViewList;
    private List<Action> actionList;
    /**
     * Set by setActionButtonContainer and read by getMaxLines, so the buttons must be built before
     * the description's line limit is applied.
     */
    private boolean actionsButtonVisible;
    /**
     * The first inline image or video attachment, chosen by getCoverImageView; spotlight sizing
     * and cover taps in onClick both read it.
     */
    private Attachment coverImageAttachment;

    /**
     * initialiseView must run first, because setTheme and registerListeners dereference the child
     * views it looks up.
     */
    public PinEventAnnouncementCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialiseView();
        setTheme();
        registerListeners();
    }

    /**
     * Picks the description line limit: 6 in spotlight; otherwise 1 with both an image and
     * buttons, 2 with an image and no buttons, and 4 with no image.
     */
    private int getMaxLines(boolean isImageVisible) {
        int maxLines;
        if (isSpotlight) {
            maxLines = 6;
        } else {
            if (isImageVisible) {
                if (actionsButtonVisible) {
                    maxLines = 1;
                } else {
                    maxLines = 2;
                }
            } else {
                maxLines = 4;
            }
        }
        return maxLines;
    }

    /**
     * Picks the title line limit: 3 in spotlight, 1 beside a cover image, 2 without one.
     */
    private int getMaxLinesTitle(boolean isImageVisible) {
        int maxLines;
        if (isSpotlight) {
            maxLines = 3;
        } else {
            if (isImageVisible) {
                maxLines = 1;
            } else {
                maxLines = 2;
            }
        }
        return maxLines;
    }

    private void initialiseView() {
        // Inflates the card layout attached to this view itself and hands the inflated root to the
        // base class so it can bind the shared header, like and comment views.
        initBaseViews(LayoutInflater.from(getContext()).inflate(R.layout.pin_event_announcement_post_card, this), getContext());
        coverImageContainer = findViewById(R.id.post_image_container);
        eventTitle = findViewById(R.id.event_title);
        eventDescription = findViewById(R.id.event_description);
        eventDate = findViewById(R.id.event_date);
        eventLocation = findViewById(R.id.event_location);
        actionsButtonContainer = findViewById(R.id.action_button_container);
    }

    private void registerListeners() {
        coverImageContainer.setOnClickListener(this);
    }

    private void setTheme() {
        eventTitle.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        eventDescription.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        eventDate.setTextColor(AppTheme.getInstance(getContext()).getLightGreyTextColor());
        eventLocation.setTextColor(AppTheme.getInstance(getContext()).getLightGreyTextColor());
    }

    /**
     * Any exception thrown while binding is logged and swallowed, so a failure can leave the card
     * only partly filled instead of crashing the feed.
     */
    public void setMerchantCard(Post post, boolean domainTag, boolean isSpotlight) {
        try {
            setPost(post);
            // Must be assigned before setSponsoredPostView, since spotlight decides both the cover
            // sizing and the line limits used there.
            this.isSpotlight = isSpotlight;

            updateHeight(this.findViewById(R.id.pin_standard_feed_post_card));
            enablingDisablingCommentLikeView();

            pinFeedHeaderView.setSpotlight(isSpotlight);
            pinFeedHeaderView.setPostValue(post);
            pinFeedHeaderView.setHeaderValues(domainTag);

            setSponsoredPostView(post);

            updateLikeCount(post);
            updateCommentCount(post);
            updateTranslation(post);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Fills the body of the card. The cover is resolved first, because whether it is shown drives
     * the line limits and whether the date and location appear.
     */
    private void setSponsoredPostView(Post post) {
        boolean isImageVisible = false;
        FrameLayout coverImageView = getCoverImageView(post.getAttachments());
        if (coverImageView != null) {
            if (isSpotlight) {
                // We will set the Width of the Cover Image for Spotlight
                Attachment attachment = coverImageAttachment;
                // These parse the cover attachment's width and height strings. A null or
                // non-numeric value leaves the 4:3 default in place.
                int imageMeasuredWidth = 0;
                int imageMeasuredHeight = 0;
                try {
                    imageMeasuredWidth = Integer.parseInt(attachment.getWidth());
                    imageMeasuredHeight = Integer.parseInt(attachment.getHeight());
                } catch (NumberFormatException e) {
                    SCLogsManager.getSCLogger().logWarn(e);
                }
                // Example: with a 1080 px display, maximumWidth is 918 and defaultHeight is
                // 918*3/4 = 688 in integer math. A 1200x800 image then gives 800*918/1200 = 612.
                int maximumWidth = (int) (0.85f * DeviceDimensionsHelper.getDisplayWidth(getContext()));
                int defaultHeight = maximumWidth * 3 / 4;
                int calculatedHeight = defaultHeight;

                if (imageMeasuredWidth > 0 && imageMeasuredHeight > 0) {
                    calculatedHeight = imageMeasuredHeight * maximumWidth / imageMeasuredWidth;
                }

                // Caps portrait images: a 1000x1500 attachment would give 1377, which is taller
                // than 918 wide, so the height falls back to 688.
                if (1.0f * calculatedHeight / (float) maximumWidth > 1.0f) {
                    calculatedHeight = defaultHeight;
                }

                coverImageContainer.getLayoutParams().width = maximumWidth;
                coverImageContainer.getLayoutParams().height = calculatedHeight;
            }

            // Clears any cover from an earlier bind so that a second frame isn't stacked in the
            // same container.
            coverImageContainer.removeAllViews();
            coverImageContainer.addView(coverImageView);
            coverImageContainer.setVisibility(View.VISIBLE);
            coverImageContainer.setEnabled(true);
            isImageVisible = true;
        } else {
            coverImageContainer.setVisibility(View.GONE);
        }

        // The buttons are built before the text so that actionsButtonVisible is current when
        // getMaxLines runs below.
        getActionsList();
        setActionButtonContainer();
        // Without template data, all four text views are hidden. The cover and buttons set above
        // stay as they are.
        if (post.getTemplateData() != null) {
            if (post.getTemplateData().getTitle() != null && !post.getTemplateData().getTitle().isEmpty()) {
                this.eventTitle.setText(GarriVikUtils.getSpannablePostText(post.getTemplateData().getTitle(), getContext()));
                this.eventTitle.setVisibility(VISIBLE);
                eventTitle.setMaxLines(getMaxLinesTitle(isImageVisible));
            } else {
                this.eventTitle.setVisibility(GONE);
            }

            // Description source order: the post's rich text first, then the template's rich text,
            // then the template's plain description; only the first non-empty one is shown.
            if (post.getContentRichText() != null && ObjectHelper.isNotEmpty(post.getContentRichText().getData())) {
                displayRichText(post.getContentRichText(), eventDescription);
                this.eventDescription.setMaxLines(getMaxLines(isImageVisible));
            } else if (post.getTemplateData() != null && ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText()) && ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText().getData())) {
                displayRichText(post.getTemplateData().getDescriptionRichText(), eventDescription);
                this.eventDescription.setMaxLines(getMaxLines(isImageVisible));
            } else if (post.getTemplateData().getDescription() != null && !post.getTemplateData().getDescription().isEmpty()) {
                this.eventDescription.setText(GarriVikUtils.getSpannablePostText(post.getTemplateData().getDescription(), getContext()));
                this.eventDescription.setVisibility(VISIBLE);
                this.eventDescription.setMaxLines(getMaxLines(isImageVisible));
            } else {
                this.eventDescription.setVisibility(GONE);
            }

            // The date and location show only on cards with no cover image, leaving room for the
            // image otherwise.
            if (!isImageVisible && post.getTemplateData().getTime() != null && !post.getTemplateData().getTime().isEmpty()) {
                this.eventDate.setText(post.getTemplateData().getTime());
                this.eventDate.setVisibility(VISIBLE);
            } else {
                this.eventDate.setVisibility(GONE);
            }

            if (!isImageVisible && post.getTemplateData().getLocation() != null && !post.getTemplateData().getLocation().isEmpty()) {
                this.eventLocation.setText(post.getTemplateData().getLocation());
                this.eventLocation.setVisibility(VISIBLE);
            } else {
                this.eventLocation.setVisibility(GONE);
            }
        } else {
            this.eventTitle.setVisibility(GONE);
            this.eventDescription.setVisibility(GONE);
            this.eventDate.setVisibility(GONE);
            this.eventLocation.setVisibility(GONE);
        }
    }

    /**
     * Returns the cover frame, or null when no inflater is available, when no attachment
     * qualifies, or when the chosen URL is neither a video nor an image file. The type check is
     * case-insensitive.
     */
    private FrameLayout getCoverImageView(List<Attachment> attachments) {
        int count = 0;
        coverImageAttachment = null;
        // Only the first attachment that is inline and typed video or image is kept; count stops
        // later matches from replacing it.
        for (int i = 0; i < attachments.size(); i++) {
            if (attachments.get(i).getType().equalsIgnoreCase("video")) {
                if (post.getAttachments().get(i).isInline()) {
                    if (count == 0) {
                        coverImageAttachment = attachments.get(i);
                        count = 1;
                    }
                }
            } else if (post.getAttachments().get(i).getType().equalsIgnoreCase("image")) {
                if (post.getAttachments().get(i).isInline()) {
                    if (count == 0) {
                        coverImageAttachment = attachments.get(i);
                        count = 1;
                    }
                }
            }
        }

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // coverImageAttachment stays set even when this method later returns null for an unusable
        // URL. The container is hidden in that case, so onClick can't be reached through it.
        if (inflater != null && !ObjectHelper.isEmpty(coverImageAttachment)) {
            // The corner radius comes from dimen_8, and the view is sized to the base class's
            // image container dimensions before loading starts.
            int borderRadius = (int) getResources().getDimension(R.dimen.dimen_8);
            int imageWidth = imageContainerWidth;
            int imageHeight = imageContainerHeight;
            FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.pin_post_image_view, null);
            ImageView imageView = frameLayout.findViewById(R.id.post_image);
            ImageView playButton = frameLayout.findViewById(R.id.video_play_button);
            imageView.getLayoutParams().width = imageWidth;
            imageView.getLayoutParams().height = imageHeight;
            // Starts at CENTER_INSIDE so the placeholder isn't cropped. The load listeners switch
            // to CENTER_CROP once the real image arrives.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.requestLayout();
            String imageUrl = null;
            // A video shows its snapshot URL with the play button overlay, while an image loads
            // its own image URL with the overlay hidden.
            if (GarriVikUtils.isValidVideoFile(new File(coverImageAttachment.getUrl()))) {
                imageUrl = coverImageAttachment.getSnapShotLoadingUrl();
                playButton.setVisibility(VISIBLE);
            } else if (GarriVikUtils.isValidImageFile(new File(coverImageAttachment.getUrl()))) {
                imageUrl = coverImageAttachment.getImageLoadingUrl();
                playButton.setVisibility(GONE);
            }

            if (ObjectHelper.isEmpty(imageUrl)) {
                return null;
            }

            // GIF URLs use the animated loader. Both listeners clear the placeholder resource and
            // return false, so Glide still sets the loaded resource on the view itself.
            if (GarriVikUtils.isGIFUrl(imageUrl)) {
                GlideUtils.loadGifImageRoundedCorner(imageUrl, imageWidth, imageHeight, borderRadius, R.drawable.noimage, new GlideListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setImageResource(0);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }
                }, imageView);
            } else {
                GlideUtils.loadImageRoundedCorner(imageUrl, imageWidth, imageHeight, borderRadius, R.drawable.noimage, new GlideListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        imageView.setImageResource(0);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }
                }, imageView);
            }
            return frameLayout;
        } else {
            return null;
        }
    }

    /**
     * Takes the actions from the post's sponsored data and writes the seeded status into those
     * same Action objects, so the post keeps the changes.
     */
    private void getActionsList() {
        actionList = post.getSponsoredData().getActions();
        if (actionList != null && !actionList.isEmpty()) {
            for (int i = 0; i < actionList.size(); i++) {
                // An action with no status but a normal or selected state gets an empty status.
                // setActionButtonContainer shows an empty status on a submit button as loading.
                if (actionList.get(i) != null && actionList.get(i).getStatus() == null && actionList.get(i).getNormalState() != null) {
                    actionList.get(i).setStatus("");
                } else if ((actionList.get(i) != null && actionList.get(i).getStatus() == null && actionList.get(i).getSelectedState() != null)) {
                    actionList.get(i).setStatus("");
                } else if (actionList.get(i) != null && actionList.get(i).getActionType().equalsIgnoreCase("submit") && (actionList.get(i).getGetState() == null || ObjectHelper.isEmpty(actionList.get(i).getGetState()))) {
                    actionList.get(i).setStatus(actionList.get(i).getNormalState());
                }
            }
        }
    }

    /**
     * With no actions, it hides the container and clears actionsButtonVisible. Otherwise it
     * rebuilds one LoadingButton per action, then sets each button's label and state.
     */
    private void setActionButtonContainer() {
        if (actionList == null || actionList.size() == 0) {
            actionsButtonContainer.setVisibility(View.GONE);
            actionsButtonVisible = false;
            return;
        }

        actionsButtonVisible = true;
        actionsButtonContainer.setVisibility(View.VISIBLE);
        if (actionList != null && !actionList.isEmpty()) {
            actionsButtonContainer.removeAllViews();
            actionsViewList = new ArrayList<>();
            for (int i = 0; i < actionList.size(); i++) {
                LoadingButton newButton = new LoadingButton(getContext());
                LinearLayout.LayoutParams linearLayoutParams;
                // Exactly two actions sit side by side at half weight each. Any other count is
                // stacked vertically at full width.
                if (actionList.size() == 2) {
                    actionsButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                } else {
                    actionsButtonContainer.setOrientation(LinearLayout.VERTICAL);
                    linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                newButton.setLayoutParams(linearLayoutParams);
                newButton.setGravity(Gravity.CENTER);
                newButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                newButton.setTextAllCaps(true);
                // The listener goes on the inner button, which is why onClick compares the clicked
                // view with getButton() of each LoadingButton.
                newButton.setButtonOnClickListener(this);
                // The view id is the action's index. The button is still found again by position
                // in actionsViewList.
                newButton.setId(i);
                newButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                newButton.setButtonColor(AppTheme.getInstance(newButton.getContext()).getPrimaryColor());
                newButton.setTextColor(AppTheme.getInstance(newButton.getContext()).getLightColor());
                if (actionList.get(i).isDisabled()) {
                    newButton.getButton().setEnabled(false);
                    newButton.setEnabled(false);
                }
                actionsViewList.add(newButton);
                actionsButtonContainer.addView(newButton);
            }
        }
        // Navigate and in-app actions always show their normal-state label. Submit actions show
        // the normal state until a get state exists, and the status after that.
        if (actionList != null && !actionList.isEmpty()) {
            for (int i = 0; i < actionList.size(); i++) {
                if (actionList.get(i) != null && (actionList.get(i).getActionType().equalsIgnoreCase("navigate"))) {
                    // This code is used to  display CTA
                    ((LoadingButton) actionsViewList.get(i)).setButtonText(actionList.get(i).getNormalState());
                } else if (actionList.get(i) != null && (actionList.get(i).getActionType().equalsIgnoreCase("INAPPACTION"))) {
                    // This code is used to  display CTA
                    ((LoadingButton) actionsViewList.get(i)).setButtonText(actionList.get(i).getNormalState());
                } else if (actionList.get(i) != null && (actionList.get(i).getActionType().equalsIgnoreCase("submit"))) {
                    if (ObjectHelper.isEmpty(actionList.get(i).getGetState())) {
                        // This code is used to  display CTA
                        ((LoadingButton) actionsViewList.get(i)).setButtonText(actionList.get(i).getNormalState());
                    } else {
                        ((LoadingButton) actionsViewList.get(i)).setButtonText(actionList.get(i).getStatus());
                        // An empty status means the result is still pending, so a spinner shows.
                        // Otherwise a status that matches the selected state (case-insensitive)
                        // gets the light primary colours to mark the choice, and any other status
                        // keeps the default primary colours.
                        if (TextUtils.isEmpty(actionList.get(i).getStatus())) {
                            ((LoadingButton) actionsViewList.get(i)).onStartLoading();
                        } else {
                            ((LoadingButton) actionsViewList.get(i)).onStopLoading();
                            if (actionList.get(i).getStatus().equalsIgnoreCase(actionList.get(i).getSelectedState())) {
                                ((LoadingButton) actionsViewList.get(i)).setButtonColor(AppTheme.getInstance(actionsViewList.get(i).getContext()).getPrimaryLightColor());
                                ((LoadingButton) actionsViewList.get(i)).setTextColor(AppTheme.getInstance(actionsViewList.get(i).getContext()).getPrimaryDarkColor());
                            } else {
                                ((LoadingButton) actionsViewList.get(i)).setButtonColor(AppTheme.getInstance(actionsViewList.get(i).getContext()).getPrimaryColor());
                                ((LoadingButton) actionsViewList.get(i)).setTextColor(AppTheme.getInstance(actionsViewList.get(i).getContext()).getLightColor());
                            }
                        }
                    }
                } else {
                    // Any other action type keeps its button but gets no label; the type is
                    // logged.
                    if (actionList.get(i) != null)
                        SCLogsManager.getSCLogger().logWarn("action type is " + actionList.get(i).getActionType());
                }
            }
        }
    }

    @Override
    public void onClick(final View view) {
        // The base class handles its own views first; the checks below only act on the cover and
        // the action buttons.
        super.onClick(view);
        if (post != null) {
            // A cover tap does something only for a resolved cover attachment. Image files open
            // full screen at index 0, and video files open the player.
            if (view.equals(coverImageContainer) && coverImageAttachment != null) {
                if (GarriVikUtils.isValidImageFile(new File(coverImageAttachment.getUrl()))) {
                    loadFullScreenImageActivity(view, 0);
                } else if (GarriVikUtils.isValidVideoFile(new File(coverImageAttachment.getUrl()))) {
                    Activity activity = pinFeedHeaderView.getActivityContext(getContext());
                    if (activity != null) {
                        // Flags the host activity's intent before the player launches, so the host
                        // can tell that it was left for video playback.
                        activity.getIntent().putExtra("skipBackgroundCheck", true);
                    }
                    Intent videoPlayerIntent = new Intent(getContext(), VideoExoPlayerActivity.class);
                    videoPlayerIntent.putExtra("video_url", coverImageAttachment.getUrl());
                    videoPlayerIntent.putExtra("video_thumb_url", coverImageAttachment.getSnapShotLoadingUrl());
                    getContext().startActivity(videoPlayerIntent);
                }
            } else if (actionsViewList != null && actionsViewList.size() > 0) {
                for (int i = 0; i < actionsViewList.size(); i++) {
                    // Finds the tapped action by matching the clicked view with each
                    // LoadingButton's inner button. The index i then selects the same action from
                    // the post's sponsored data.
                    if (view.equals(((LoadingButton) actionsViewList.get(i)).getButton())) {
                        SCLogsManager.getSCLogger().logInfo("On Action Button clicked");
                        if (NetworkUtils.isNetworkConnected()) {
                            try {
                                SponsoredData sponsoredData = post.getSponsoredData();
                                Action currentAction = sponsoredData.getActions().get(i);
                                // The context JSON and the SpotlightPostClickEvent are produced
                                // for every action type before the type branch.
                                JSONObject contextValueJson = ContextValuesUtil.createContextValueJson(sponsoredData, i, post.get_id());
                                BusProvider.getInstance().post(new SpotlightPostClickEvent(post.get_id(), false, false));
                                if (currentAction.getActionType().equalsIgnoreCase("SUBMIT")) {
                                    // A submit is sent only while the read receipt is unmarked.
                                    // The button switches to loading until the status comes back
                                    // through updatePostByPayload.
                                    if (!GarriVikUtils.isReadReceiptMarked(post.getSponsoredData())) {
                                        ((LoadingButton) actionsViewList.get(i)).onStartLoading();
                                        // A digital read-receipt post loses its sticky flag and is
                                        // moved by whichever feed list managers are attached.
                                        if (GarriVikUtils.isDigitalReadReceiptEnabled(post)) {
                                            SCLogsManager.getSCLogger().logDebug("Rearranging the Digital Read Receipt Post");
                                            post.setSticky(false);
                                            if (getGroupFeedListStateManager() != null) {
                                                getGroupFeedListStateManager().rearrangeReadReceiptPost(post);
                                            }
                                            if (getFeedListStateManager() != null) {
                                                getFeedListStateManager().rearrangeReadReceiptPost(post);
                                            }
                                        }
                                        // Sends the action's set state together with the context
                                        // JSON for this post.
                                        FeedApiService.getInstance().actionSetCall(currentAction.getSetState(), contextValueJson, post.get_id());
                                        // The calendar step runs only when the action's flag
                                        // equals ADD_TO_CALENDAR, and runs again only if that flag
                                        // is set again.
                                        if (currentAction.getCalendarData() != null && currentAction.getCalendarData().getAddToCalendarAction() == CalendarData.AddToCalendarAction.ADD_TO_CALENDAR.getAction()) {
                                            SCLogsManager.getSCLogger().logDebug("Adding the Event type to Calendar since the user has accepted it. ActionId : " + currentAction.get_id());
                                            CalendarData calendarData = currentAction.getCalendarData();
                                            long startTimeMillis = 0;
                                            long endTimeMillis = 0;
                                            // A missing start leaves 0 (the epoch). A missing end
                                            // becomes start plus one day, for example 86,400,000
                                            // ms after the start.
                                            if (calendarData.getStart() != null) {
                                                startTimeMillis = calendarData.getStart().getTime();
                                            }
                                            if (calendarData.getEnd() != null) {
                                                endTimeMillis = calendarData.getEnd().getTime();
                                            } else {
                                                endTimeMillis = startTimeMillis + TimeUnit.DAYS.toMillis(1);
                                            }
                                            // No event is inserted without a title, but the flag
                                            // below is still cleared.
                                            if (calendarData.getTitle() != null) {
                                                CalendarUtils.addEventToCalendar(getContext(), startTimeMillis, endTimeMillis, calendarData.getTitle(), calendarData.getDescription(), calendarData.getLocation(), 60);
                                            }
                                            SCLogsManager.getSCLogger().logDebug("Changed the Calendar Action to Empty & Saving the Post in DB");
                                            // Resetting the flag to 0 and saving the post keeps a
                                            // later tap from adding the same event again.
                                            currentAction.getCalendarData().setAddToCalendarAction(0);
                                            if (ActivityFeedUtil.getInstance() != null) {
                                                ActivityFeedUtil.getInstance().storePostInDbAsync(post);
                                            }
                                        }
                                    }
                                } else if (currentAction.getActionType().equalsIgnoreCase("NAVIGATE")) {
                                    BusProvider.getInstance().post(new WebAppSelectedEvent(sponsoredData, i));
                                } else if (currentAction.getActionType().equalsIgnoreCase("INAPPACTION")) {
                                    BusProvider.getInstance().post(new NudgeSelectedEvent(sponsoredData, i));
                                }
                            } catch (Exception e) {
                                SCLogsManager.getSCLogger().logWarn(e);
                            }
                        } else {
                            // When offline, no action of any type is sent; the user gets a long
                            // toast instead.
                            SCLogsManager.getSCLogger().logWarn("Can not navigate to WebApps. No internet connection");
                            if (getContext() != null) {
                                Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        } else {
            SCLogsManager.getSCLogger().logError("PostObject is null: ");
        }
    }

    /**
     * For sponsored-action payloads, only the buttons are rebuilt, from the actionList captured at
     * the last bind. Statuses are not re-seeded, and the text line limits are not recomputed.
     */
    @Override
    public void updatePostByPayload(Post postObject, Object payloadObject, boolean isUnauthorisedPost, boolean performAction) {
        super.updatePostByPayload(postObject, payloadObject, isUnauthorisedPost, performAction);
        // Compares the payload with the two string keys through equals, so a null payloadObject
        // would throw here.
        if (payloadObject.equals("SPONSORED_ACTION") || payloadObject.equals("SPONSORED_ACTION_AND_ACCEPTCOUNT")) {
            setActionButtonContainer();
        }
    }
}
