/*
 * Shows a sponsored post (an event or announcement) as a feed card with a header, title,
 * description, date, location, one cover image or video, up to two document previews and a row of
 * action buttons. The constructor inflates the layout and wires click listeners. setMerchantCard
 * binds a Post and ends in setAnnouncementView, which fills the content and then calls
 * setActionButtonContainer to build the buttons. onClick routes taps on those views, and
 * updatePostByPayload rebuilds parts of a card that is already bound. Both depend on the post,
 * actionList, textViewList, coverImage and attachmentDocumentList fields that setMerchantCard
 * sets, so a card must be bound before it handles clicks or payloads.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.core.feed.ActivityFeedUtil;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.NudgeSelectedEvent;
import com.garrivik.milestone.events.httpevent.WebAppSelectedEvent;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.fragments.FullDocumentViewFragment;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Action;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.CalendarData;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.CalendarUtils;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ContextValuesUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.DocumentFeedView;
import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 *
 * The {@code SponsoredEventAnnoCardView} class here is used to support
 * functionality to display the Sponsored Event & Sponsored Announcement Posts.
 */


public class SponsoredEventAnnoCardView extends BasePostCardView implements View.OnClickListener {

    /**
     * The bound post, set in setMerchantCard. Every branch of onClick reads it and logs an error
     * instead of acting when it is null.
     */
    public Post post;
    RelativeLayout gameCard;
    public SCTextView actionButton;
    /**
     * Holds the LoadingButtons in the same index order as actionList. onClick relies on this order
     * to turn a tapped button back into an action index.
     */
    List<View> textViewList;
    /**
     * Taken from the post's sponsored data in setAnnouncementView. Its statuses are normalised
     * there before setActionButtonContainer reads them.
     */
    List<Action> actionList;
    public ExpandableTextView subHead;
    SCTextView appName;
    ImageView iv_menu_pin;
    SCTextView appPostTime;
    View dotSeparator;
    View mRoot;
    public ImageView postImage1;
    View rootView;
    ImageView playVideo;
    /**
     * The first inline attachment of the bound post. It is reset to null on each bind and read
     * again by onClick when the image is tapped.
     */
    Attachment coverImage = null;
    LinearLayout postDocumentContainer;
    /**
     * Every attachment except the cover image, in post order. setDocumentView and the "show more"
     * tap both use it.
     */
    List<Attachment> attachmentDocumentList;
    RelativeLayout showMoreDoc;
    SCTextView showMoreDocText;
    RelativeLayout appHeader;
    LinearLayout actionButtonContainer;
    /**
     * Stays true once showCompleteText has run. Each later bind then opens both the sub-heading
     * and the event description to 999 lines.
     */
    private boolean showExpandedText = false;

    /**
     * Null when a null post is bound. Taps on the game card are ignored in that state.
     */
    SponsoredData sponsoredData;


    /**
     * The layout must be inflated (initialiseView) before any findViewById here, because every
     * child view comes from that layout attached to this view.
     */
    public SponsoredEventAnnoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        channelId = PreferenceManager.getChannelDBId();
        initialiseView();
        txtFeedPost = findViewById(R.id.txt_feed_post);
        appHeader = findViewById(R.id.app_name_container);
        actionButton = findViewById(R.id.action_button);
        gameCard = findViewById(R.id.game_card);
        postDocumentContainer = findViewById(R.id.post_document_container);
        showMoreDoc = findViewById(R.id.show_more_doc);
        ColoriseUtil.coloriseShapeDrawable(showMoreDoc, AppTheme.getInstance(showMoreDoc.getContext()).getLightColor(), AppTheme.getInstance(showMoreDoc.getContext()).getPrimaryColor(), 1);
        ColoriseUtil.coloriseImageView((ImageView) findViewById(R.id.iv_attachment), AppTheme.getInstance(findViewById(R.id.iv_attachment).getContext()).getPrimaryColor());
        showMoreDoc.setVisibility(View.GONE);
        showMoreDocText = findViewById(R.id.show_more_doc_text);
        ColoriseUtil.coloriseText(showMoreDocText, AppTheme.getInstance(showMoreDocText.getContext()).getPrimaryColor());

        actionButtonContainer = findViewById(R.id.action_button_container);
        mRoot = findViewById(R.id.txt_feed);
        appName = findViewById(R.id.app_name);
        appPostTime = findViewById(R.id.app_post_time);
        dotSeparator = findViewById(R.id.seprator);
        iv_menu_pin = findViewById(R.id.app_pin);
        // The context must be a BaseActivity, or the cast throws. Card width is the display width
        // minus 17dp per side inside the detail fragment and 32dp per side elsewhere. On a 1080px
        // display where 32dp is 96px, the feed width is 1080 - 192 = 888px.
        if (((BaseActivity) getContext()).getCurrentFragment() instanceof FeedDetailFragment) {
            deviceWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext()) - DeviceDimensionsHelper.convertDpToPixel(17, getContext()) * 2);
        } else {
            deviceWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext()) - DeviceDimensionsHelper.convertDpToPixel(32, getContext()) * 2);

        }
        subHead = findViewById(R.id.sub_head);
        // Under NAVIGATE behaviour, the expand callback below opens the detail view through
        // loadFeedDetailView instead of expanding the text where it is.
        subHead.setBehavior(ExpandableTextView.NAVIGATE);
        subHead.setOnExpandStateChangeListener((textView, isExpanded) -> onSubHeadExpandStateChanged(textView, isExpanded));

        subHead.setTextColor(AppTheme.getInstance(getContext()).getGreyTextColor());
        subHead.setTextColor(AppTheme.getInstance(getContext()).getGreyTextColor());
        // These five views share onClick, which tells them apart by identity.
        mRoot.setOnClickListener(this);
        appHeader.setOnClickListener(this);
        gameCard.setOnClickListener(this);
        postDocumentContainer.setOnClickListener(this);
        showMoreDoc.setOnClickListener(this);
        ColoriseUtil.coloriseText(appName, AppTheme.getInstance(appName.getContext()).getLightGreyTextColor());
        ColoriseUtil.coloriseText(appPostTime, AppTheme.getInstance(getContext()).getLightGreyTextColor());
    }

    /**
     * Inflating with this view as the root attaches the layout to the card. rootView is therefore
     * the card itself, which is then passed to the base initView.
     */
    private void initialiseView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.sponsored_event_anc_card, this);
        setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        initView(rootView, getContext());
    }

    /**
     * Ignores both the text view and the expanded flag, and always calls loadFeedDetailView with
     * the bound post and 0.
     */
    private void onSubHeadExpandStateChanged(TextView textView, boolean show) {
        loadFeedDetailView(post, 0);
    }

    /**
     * Same as the sub-heading handler, but it uses the post captured when the description was
     * bound rather than the field.
     */
    private void onEventDescExpandStateChanged(Post post, TextView textView, boolean show) {
        loadFeedDetailView(post, 0);
    }

    /**
     * The {@code setActionButtonContainer} method is used to set the box having the button.
     *
     */
    private void setActionButtonContainer() {
        // With no actions the whole button area is hidden and textViewList keeps whatever it held
        // before.
        if (actionList == null || actionList.size() == 0) {
            actionButtonContainer.setVisibility(View.GONE);
        } else {
            actionButtonContainer.setVisibility(View.VISIBLE);
            if (actionList != null && actionList.size() > 0 && !actionList.isEmpty()) {
                // Both the list and the container's children are rebuilt on every call, so binding
                // again or a payload refresh replaces the buttons instead of adding more.
                textViewList = new ArrayList<>();
                actionButtonContainer.removeAllViews();
                for (int i = 0; i < actionList.size(); i++) {
                    LoadingButton textView = new LoadingButton(getContext());
                    LinearLayout.LayoutParams layoutParams;
                    // Exactly two actions sit side by side, each with width 0 and weight 0.5. Any
                    // other count is stacked vertically at full width, so one or three actions
                    // give a column.
                    if (actionList.size() == 2) {
                        actionButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
                        layoutParams = new LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
                        // The start and end margins set after setMargins take over once resolved.
                        // Each of the two side-by-side buttons gets 5dp before it and none after.
                        layoutParams.setMargins(GarriVikUtils.convertDpToPixel(5, getContext()), GarriVikUtils.convertDpToPixel(0, getContext()), GarriVikUtils.convertDpToPixel(5, getContext()), GarriVikUtils.convertDpToPixel(0, getContext()));
                        layoutParams.setMarginStart(GarriVikUtils.convertDpToPixel(5, getContext()));
                        layoutParams.setMarginEnd(GarriVikUtils.convertDpToPixel(0, getContext()));

                    } else {
                        actionButtonContainer.setOrientation(LinearLayout.VERTICAL);
                        layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(GarriVikUtils.convertDpToPixel(0, getContext()), GarriVikUtils.convertDpToPixel(5, getContext()), GarriVikUtils.convertDpToPixel(0, getContext()), GarriVikUtils.convertDpToPixel(5, getContext()));
                        layoutParams.setMarginStart(GarriVikUtils.convertDpToPixel(0, getContext()));

                    }
                    textView.setLayoutParams(layoutParams);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textView.setTextAllCaps( true);
                    // The listener goes on the inner button, so onClick receives that inner view.
                    // This is why onClick compares against getButton() rather than the
                    // LoadingButton.
                    textView.setButtonOnClickListener(this);
                    textView.setId(i);
                    textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    textView.setButtonColor(AppTheme.getInstance(textView.getContext()).getPrimaryColor());
                    textView.setTextColor(AppTheme.getInstance(textView.getContext()).getLightColor());
                    // A disabled action disables both the wrapper and its inner button, so the tap
                    // never reaches onClick.
                    if (actionList.get(i).isDisabled()) {
                        textView.getButton().setEnabled(false);
                        textView.setEnabled(false);
                    }
                    textViewList.add(textView);
                    actionButtonContainer.addView(textView);
                }
            }
            // A second pass sets labels and state by type. navigate and INAPPACTION always show
            // normalState. A submit action with an empty getState also shows normalState.
            // Otherwise a submit action shows its status, with a spinner while that status is
            // empty.
            if (actionList != null && actionList.size() > 0 && !actionList.isEmpty()) {
                for (int i = 0; i < actionList.size(); i++) {
                    if (actionList.get(i) != null && actionList.get(i).getActionType().equalsIgnoreCase("navigate")) {
                        ((LoadingButton) textViewList.get(i)).setButtonText(actionList.get(i).getNormalState());
                    } else if (actionList.get(i) != null && actionList.get(i).getActionType().equalsIgnoreCase("INAPPACTION")) {
                        ((LoadingButton) textViewList.get(i)).setButtonText(actionList.get(i).getNormalState());
                    } else if (actionList.get(i) != null && actionList.get(i).getActionType().equalsIgnoreCase("submit")) {
                        /* If the get state is empty */
                        if (ObjectHelper.isEmpty(actionList.get(i).getGetState())) {
                            ((LoadingButton) textViewList.get(i)).setButtonText(actionList.get(i).getNormalState());
                        } else {
                            ((LoadingButton) textViewList.get(i)).setButtonText(actionList.get(i).getStatus());
                            if (TextUtils.isEmpty(actionList.get(i).getStatus())) {
                                ((LoadingButton) textViewList.get(i)).onStartLoading();
                            } else {
                                ((LoadingButton) textViewList.get(i)).onStopLoading();
                                // The match is case-insensitive. With selectedState "Accepted" and
                                // status "accepted", the button takes the light primary background
                                // with dark text, and any other status keeps the normal primary
                                // style.
                                if (actionList.get(i).getStatus().equalsIgnoreCase(actionList.get(i).getSelectedState())) {
                                    ((LoadingButton) textViewList.get(i)).setButtonColor(AppTheme.getInstance(textViewList.get(i).getContext()).getPrimaryLightColor());
                                    ((LoadingButton) textViewList.get(i)).setTextColor(AppTheme.getInstance(textViewList.get(i).getContext()).getPrimaryDarkColor());
                                } else {
                                    ((LoadingButton) textViewList.get(i)).setButtonColor(AppTheme.getInstance(textViewList.get(i).getContext()).getPrimaryColor());
                                    ((LoadingButton) textViewList.get(i)).setTextColor(AppTheme.getInstance(textViewList.get(i).getContext()).getLightColor());
                                }
                            }
                        }
                    } else if (actionList.get(i) != null) {
                        // Any other action type only gets a warning, and its button is left
                        // without text.
                        SCLogsManager.getSCLogger().logWarn("action type is " + actionList.get(i).getActionType());
                    }
                }
            }
        }
    }

    /**
     * The {@code setAnnouncementView} method is used to bind data with the view components.
     **
     * @param post post data
     */
    private void setAnnouncementView(final Post post) {
        // Each pass through the branches below sets a status on at most one action. A null status
        // becomes "" when either a normal or a selected state exists. Only a submit action that
        // already has a status, or has neither state, with an empty getState, is reset to
        // normalState. For example, a submit action with status null and normalState "RSVP" gets
        // "", not "RSVP".
        actionList = post.getSponsoredData().getActions();
        if (actionList != null && actionList.size() > 0 && !actionList.isEmpty()) {
            for (int i = 0; i < actionList.size(); i++) {
                if (actionList.get(i) != null && actionList.get(i).getStatus() == null && actionList.get(i).getNormalState() != null) {
                    actionList.get(i).setStatus("");
                } else if (actionList.get(i) != null && actionList.get(i).getStatus() == null && actionList.get(i).getSelectedState() != null) {
                    actionList.get(i).setStatus("");
                } else if ((actionList.get(i) != null && actionList.get(i).getActionType().equalsIgnoreCase("submit")) && (actionList.get(i).getGetState() == null || ObjectHelper.isEmpty(actionList.get(i).getGetState()))) {
                    actionList.get(i).setStatus(actionList.get(i).getNormalState());
                }
            }
        }
        DetailTextView eventTitle = mRoot.findViewById(R.id.event_title);
        ExpandableTextView eventDesc = mRoot.findViewById(R.id.event_desc);
        // The description comes from the first source that has content: the post's rich text, then
        // the template's rich description, then the plain template description. When none has
        // content, the view is hidden. Only the plain-text branch gets the NAVIGATE expand
        // listener.
        if (post.getContentRichText() != null && ObjectHelper.isNotEmpty(post.getContentRichText().getData())) {
            displayRichText(post.getContentRichText(), eventDesc);
        } else if (post.getTemplateData() != null && ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText()) && ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText().getData())) {
            displayRichText(post.getTemplateData().getDescriptionRichText(), eventDesc);
        } else if (post.getTemplateData() != null && (post.getTemplateData().getDescription() != null && !post.getTemplateData().getDescription().isEmpty())) {
            eventDesc.setVisibility(View.VISIBLE);
            eventDesc.setBehavior(ExpandableTextView.NAVIGATE);
            eventDesc.setText(GarriVikUtils.getSpannablePostText(post.getTemplateData().getDescription(), getContext()));
            eventDesc.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
            eventDesc.setOnExpandStateChangeListener((textView, isExpanded) -> onEventDescExpandStateChanged(post, textView, isExpanded));
        } else {
            eventDesc.setVisibility(View.GONE);
        }
        if (post.getTemplateData() != null && (post.getTemplateData().getTitle() != null && !post.getTemplateData().getTitle().isEmpty())) {
            eventTitle.setVisibility(View.VISIBLE);
            eventTitle.setText(GarriVikUtils.getSpannablePostText(post.getTemplateData().getTitle(), getContext()));
            eventTitle.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        } else {
            eventTitle.setVisibility(View.GONE);
        }
        // Reapplies a full expansion requested earlier by showCompleteText, and extends it to the
        // event description.
        if (showExpandedText) {
            showCompleteText();
            eventDesc.setMaxCollapsedLines(999);
        }
        SCTextView eventDate = mRoot.findViewById(R.id.event_date);
        SCTextView eventLocation = mRoot.findViewById(R.id.event_location);
        postImage1 = mRoot.findViewById(R.id.post_image_1);
        playVideo = mRoot.findViewById(R.id.video_overlay_post_image_1);
        playVideo.setVisibility(View.GONE);
        // Date and location show only for the "event" or "announcement" template, matched
        // case-insensitively. For any other template both stay hidden even when the data is
        // present.
        if (!ObjectHelper.isEmpty(post.getTemplate()) && (post.getTemplate().equalsIgnoreCase("event") || post.getTemplate().equalsIgnoreCase("announcement"))) {
            if (post.getTemplateData() != null && (post.getTemplateData().getTime() != null && !post.getTemplateData().getTime().isEmpty())) {
                eventDate.setVisibility(View.VISIBLE);
                eventDate.setText(post.getTemplateData().getTime());
                eventDate.setTextColor(AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else {
                eventDate.setVisibility(View.GONE);
            }
            if (post.getTemplateData() != null && (post.getTemplateData().getLocation() != null && !post.getTemplateData().getLocation().isEmpty())) {
                eventLocation.setVisibility(View.VISIBLE);
                eventLocation.setText(post.getTemplateData().getLocation());
                eventLocation.setTextColor(AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else {
                eventLocation.setVisibility(View.GONE);
            }

        } else {
            eventDate.setVisibility(View.GONE);
            eventLocation.setVisibility(View.GONE);

        }
        /*Set Image to Imageview*/

        attachmentDocumentList = new ArrayList<>();
        coverImage = null;
        boolean isInlineImageAvailabele = false;

        // Only the first inline attachment becomes the cover. Every later one, inline or not, goes
        // to the documents. Attachments [inline A, doc B, inline C] give cover A and documents [B,
        // C]. getAttachments() must not be null.
        for (int i = 0; i < post.getAttachments().size(); i++) {
            if (post.getAttachments().get(i).isInline() && !isInlineImageAvailabele) {
                isInlineImageAvailabele = true;
                coverImage = post.getAttachments().get(i);
            } else {
                attachmentDocumentList.add(post.getAttachments().get(i));
            }
        }

        if (coverImage != null) {
            postImage1.setVisibility(View.VISIBLE);
            // Width and height are numeric strings. A value that does not parse throws, and
            // setMerchantCard's catch logs it, leaving the rest of this bind undone, including
            // documents and buttons.
            int width = Integer.parseInt(coverImage.getWidth());
            int height = Integer.parseInt(coverImage.getHeight());
            int deviceWidth = this.deviceWidth;
            // The result is used as the height that keeps the image's aspect ratio at card width.
            // A 1200x800 image on an 888px card gives round(888 / 1200 * 800) = 592px.
            int compressedWidth = Math.round((deviceWidth / (float) width) * height);
            postImage1.setOnClickListener(this);
            postImage1.getLayoutParams().height = compressedWidth;
            postImage1.getLayoutParams().width = deviceWidth;
            postImage1.requestLayout();
            postImage1.setVisibility(View.VISIBLE);
            postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int cornerRadiusForImage = (int) postImage1.getResources().getDimension(R.dimen.dimen_8);
            String loadingUrl = null;
            // A video shows its snapshot with a play overlay, and an image shows its own URL. Any
            // other type leaves loadingUrl null for the non-GIF load below.
            if (coverImage.getType().equalsIgnoreCase("video")) {
                loadingUrl = coverImage.getSnapShotLoadingUrl();
                playVideo.setVisibility(View.VISIBLE);
            } else if (coverImage.getType().equalsIgnoreCase("image")) {
                loadingUrl = coverImage.getImageLoadingUrl();
                playVideo.setVisibility(View.GONE);

            }
            // The GIF check looks at the image URL whatever the attachment type. A matching URL is
            // loaded as an animated drawable instead of a bitmap.
            if (GarriVikUtils.isGIFUrl(coverImage.getImageLoadingUrl())){
                GlideUtils.loadGifImageRoundedCorner(coverImage.getImageLoadingUrl(),
                        deviceWidth,
                        compressedWidth,
                        cornerRadiusForImage,
                        R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                // Once loaded, the placeholder is cleared and scaling switches to
                                // CENTER_CROP. Returning false lets Glide place the resource into
                                // the target as normal.
                                postImage1.setImageResource(0);
                                postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, postImage1);
            } else {
                GlideUtils.loadImageRoundedCorner(loadingUrl,
                        deviceWidth,
                        compressedWidth,
                        cornerRadiusForImage,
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
            postImage1.setVisibility(View.GONE);
        }

        // An empty document list clears the container and hides the "more" link, so views left
        // from a previously bound post do not remain.
        if (attachmentDocumentList != null && attachmentDocumentList.size() > 0) {
            setDocumentView(attachmentDocumentList);
        } else {
            postDocumentContainer.setVisibility(View.GONE);
            postDocumentContainer.removeAllViews();
            showMoreDoc.setVisibility(View.GONE);
        }
        // Runs last because it reads actionList, which was set and normalised at the top of this
        // method.
        setActionButtonContainer();
    }

    /**
     * Opens the full document list with the post. The list must be an ArrayList for the cast, and
     * the context must be an Activity.
     */
    public void loadFullDocumentView(List<Attachment> attachments) {

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("documentList", (ArrayList<? extends Parcelable>) attachments);
        bundle.putParcelable("post", post);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(), FullDocumentViewFragment.class, bundle, true, true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (post != null) {
            if (view.equals(postImage1)) {
                // The cover's URL is tested as an image file first and then as a video file. When
                // neither test passes, the tap does nothing.
                if (GarriVikUtils.isValidImageFile(new File(coverImage.getUrl()))) {
                    loadFullScreenImageActivity(view, 0, true);
                } else if (GarriVikUtils.isValidVideoFile(new File(coverImage.getUrl()))) {
                    ((Activity) getContext()).getIntent().putExtra("skipBackgroundCheck", true);
                    Intent intent = new Intent(getContext(),
                            VideoExoPlayerActivity.class);
                    intent.putExtra("video_url", coverImage.getUrl());
                    intent.putExtra("video_thumb_url", coverImage.getSnapShotLoadingUrl());
                    getContext().startActivity(intent);

                }
            } else if (view.equals(appHeader)) {
                loadFeedDetailView(post, -1);
            } else if (view.equals(showMoreDoc)) {
                loadFullDocumentView(attachmentDocumentList);
            } else if (view.equals(gameCard)) {
                // The tap is ignored without sponsored data. Without a network connection it only
                // logs a warning and gives the user no feedback.
                if (sponsoredData != null) {
                    if (NetworkUtils.isNetworkConnected()) {
                        loadFeedDetailView(post, -1);
                    } else {
                        SCLogsManager.getSCLogger().logWarn("Can not Comment. No internet connection");
                    }
                }
            } else if (textViewList != null && textViewList.size() > 0) {
                // Finds which inner button was tapped. The index i then selects the matching
                // action from the post's sponsored data, which assumes the list still has the
                // order used to build the buttons.
                for (int i = 0; i < textViewList.size(); i++) {
                    if (view.equals(((LoadingButton) textViewList.get(i)).getButton())) {
                        SCLogsManager.getSCLogger().logInfo("On Action Button clicked");
                        if (NetworkUtils.isNetworkConnected()) {
                            try {
                                SponsoredData sponsoredData = post.getSponsoredData();
                                Action action = sponsoredData.getActions().get(i);
                                // Built before the type check, so an exception while building it
                                // skips every action type and is only logged.
                                JSONObject contextValue = ContextValuesUtil.createContextValueJson(sponsoredData, i, post.get_id());
                                if (action.getActionType().equalsIgnoreCase("SUBMIT")) {
                                    /*If the read receipt is already marked for the post then disable for second time click*/
                                    if(GarriVikUtils.isReadReceiptMarked(post.getSponsoredData())){
                                        // When a read receipt is already marked, the loop ends
                                        // here and the action is not sent again.
                                        break;
                                    }

                                    ((LoadingButton) textViewList.get(i)).onStartLoading();

                                    /*If digital read receipt is enabled, unpin the post and rearrange it in the feed lists*/
                                    if(GarriVikUtils.isDigitalReadReceiptEnabled(post)){
                                        // With digital read receipts, the post is unpinned, its
                                        // pin view refreshed, and it is rearranged in whichever of
                                        // the two feed list managers are present.
                                        SCLogsManager.getSCLogger().logDebug("Rearranging the Digital Read Receipt Post");
                                        post.setSticky(false);
                                        showPinPost();
                                        if(getGroupFeedListStateManager() != null){
                                            getGroupFeedListStateManager().rearrangeReadReceiptPost(post);
                                        }
                                        if(getFeedListStateManager() != null){
                                            getFeedListStateManager().rearrangeReadReceiptPost(post);
                                        }
                                    }

                                    // The action's set state is sent while the button keeps its
                                    // spinner. Other code must later give the action a status for
                                    // setActionButtonContainer to stop it.
                                    FeedApiService.getInstance().actionSetCall(action.getSetState(), contextValue, post.get_id());

                                    /*Event type - Check if the user has add to calendar action, then add it to the native calendar*/
                                    if(action.getCalendarData() != null && action.getCalendarData().getAddToCalendarAction() == CalendarData.AddToCalendarAction.ADD_TO_CALENDAR.getAction()){
                                        SCLogsManager.getSCLogger().logDebug("Adding the Event type to Calendar since the user has accepted it. ActionId : " + action.get_id());
                                        CalendarData calendarData = action.getCalendarData();
                                        // Missing times fall back to 0 for the start and start
                                        // plus one day for the end. A start of 10:00 with no end
                                        // gives an end of 10:00 the next day.
                                        long startTime = 0;
                                        long endTime = 0;
                                        if (calendarData.getStart() != null)
                                            startTime = calendarData.getStart().getTime();
                                        if (calendarData.getEnd() != null)
                                            endTime = calendarData.getEnd().getTime();
                                        else
                                            endTime = startTime + TimeUnit.DAYS.toMillis(1);
                                        CalendarUtils.addEventToCalendar(getContext(), startTime, endTime, calendarData.getTitle(), calendarData.getDescription(), calendarData.getLocation(), 60);
                                        SCLogsManager.getSCLogger().logDebug("Changed the Calendar Action to Empty & Saving the Post in DB");
                                        // The flag is cleared and the post saved, so a later
                                        // submit does not meet the calendar condition again.
                                        action.getCalendarData().setAddToCalendarAction(0);
                                        if (ActivityFeedUtil.getInstance() != null) {
                                            ActivityFeedUtil.getInstance().storePostInDbAsync(post);
                                        }
                                    }
                                } else if (action.getActionType().equalsIgnoreCase("NAVIGATE")) {
                                    // Navigate and in-app actions are posted on the event bus with
                                    // the sponsored data and the action index, leaving the
                                    // handling to subscribers.
                                    BusProvider.getInstance().post(new WebAppSelectedEvent(sponsoredData, i));
                                } else if (action.getActionType().equalsIgnoreCase("INAPPACTION")) {
                                    BusProvider.getInstance().post(new NudgeSelectedEvent(sponsoredData, i));
                                }
                            } catch (Exception e) {
                                SCLogsManager.getSCLogger().logWarn(e);
                            }
                        } else {
                            // Offline, action buttons show a long toast as well as logging. This
                            // differs from the game-card branch, which only logs.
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

    public void setDocumentView(List<Attachment> attachments) {

        // With more than two documents, the "more" label gives the hidden count. Five documents
        // show "3" more.
        if (attachments != null && attachments.size() > 2) {
            String text = getResources().getQuantityString(R.plurals.more_document, attachments.size() - 2, attachments.size() - 2);
            showMoreDocText.setText(text);
            showMoreDoc.setVisibility(View.VISIBLE);
        } else {
            showMoreDoc.setVisibility(View.GONE);
        }

        // Views are cleared before adding, so binding again replaces the previews.
        if (attachments != null && attachments.size() >= 1) {

            postDocumentContainer.setVisibility(View.VISIBLE);
            postDocumentContainer.removeAllViews();


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // At most two previews are added, for indexes 0 and 1. A null entry is skipped but
            // still uses its index, so [null, A, B] shows only A.
            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i) != null) {
                    if (i > 1) {
                        break;
                    }
                    DocumentFeedView documentFeedView = new DocumentFeedView(getContext());
                    documentFeedView.setData(post, attachments.get(i), i);
                    // The tag is overwritten on each pass and ends as the index of the last
                    // preview added.
                    postDocumentContainer.setTag(i);
                    postDocumentContainer.addView(documentFeedView.getRootView(), layoutParams);
                }
            }
        } else {
            postDocumentContainer.setVisibility(View.GONE);
            postDocumentContainer.removeAllViews();
        }
    }


    /**
     * The {@code setMerchantCard} method is used to kick start the setting of the class object.
     *
     * @param post               post data
     * @param isTopContribCardEnabled boolean true or false
     */
    public void setMerchantCard(Post post, boolean isTopContribCardEnabled) {
        // The whole bind is wrapped in one try. An exception at any step is logged and the card is
        // left partly bound.
        try {
            this.post = post;
            sponsoredData = post != null ? post.getSponsoredData() : null;
            // The base class setup runs before any field access below and receives the post even
            // when it is null.
            setPost(post);
            inflateCardView();
            inflatingCommentInteractionLayout(post, isTopContribCardEnabled);
            initialiseOverlay(post);
            if (post != null) {
                this.post = post;
            }
            this.post = post;
            if (post != null) {
                // Needs non-null sponsored data and app name. Otherwise the exception reaches the
                // catch below and the rest of the bind is skipped.
                appName.setText(post.getSponsoredData().getAppName().toUpperCase());
                showPinPost();
                // mRoot's parent must use FrameLayout parameters for this cast. Both side margins
                // use the same card margin dimension.
                FrameLayout.LayoutParams layoutParamforROot = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
                layoutParamforROot.leftMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
                layoutParamforROot.rightMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
                mRoot.setLayoutParams(layoutParamforROot);
                txtFeedPost.setBackgroundResource(R.drawable.sponsored_feed_border);
                String time = GarriVikUtils.getTimeDiffText(appPostTime.getContext(), post.getCreatedAt().getTime());
                appPostTime.setText(time);
                appPostTime.setVisibility(View.VISIBLE);
                dotSeparator.setVisibility(View.GONE);
                appName.setMaxWidth((int) getContext().getResources().getDimension(R.dimen.dimen_180));
                subHead.setText(GarriVikUtils.getSpannablePostText(post.getText(), getContext()));
                // The translation area is placed below the game card and the comment view below
                // the "more" view. requestLayout applies the new rules.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) translationLayout.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.game_card);
                translationLayout.requestLayout();
                RelativeLayout.LayoutParams layoutParamsBelow = (RelativeLayout.LayoutParams) feedCommentView.getLayoutParams();
                layoutParamsBelow.addRule(RelativeLayout.BELOW, R.id.more);
                feedCommentView.requestLayout();
                // Binds the content and buttons last, after the header and layout rules are in
                // place.
                setAnnouncementView(post);
            } else {
                SCLogsManager.getSCLogger().logError("PostObject is null: ");
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * The {@code showCompleteText} method is used to show the complete text on the view.
     * */
    public void showCompleteText() {
        // Does nothing until the sub-heading exists. The flag it sets also makes the next bind
        // expand the event description.
        if (subHead != null) {
            showExpandedText = true;
            subHead.setMaxCollapsedLines(999);
        }

    }


    /**
     * The {@code updatePostByPayload} method is used to update the payload changes for the views if any.
     *
     * @param post  post data
     * @param payload payload string
     * @param isTopContribCardEnabled boolean true or false
     */

    @Override
    public void updatePostByPayload(Post post, Object payload, boolean isTopContribCardEnabled) {
        super.updatePostByPayload(post, payload, isTopContribCardEnabled);
        // The payload must not be null. actionList is not read again from the passed post, so the
        // rebuilt buttons show whatever the Action objects from the last bind now hold. The
        // sub-heading text comes from the passed post.
        if (payload.equals("SPONSORED_ACTION")) {
            setActionButtonContainer();
            subHead.setText(GarriVikUtils.getSpannablePostText(post.getText(), getContext()));
        } else if(payload.equals("SPONSORED_ACTION_AND_ACCEPTCOUNT")){
            setActionButtonContainer();
            subHead.setText(GarriVikUtils.getSpannablePostText(post.getText(), getContext()));
            inflatingCommentInteractionLayout(post, isTopContribCardEnabled);
        }
    }

}
