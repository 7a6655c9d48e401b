/*
 * Shows a pinned sponsored post as a card with a cover image or video thumbnail, a title, a
 * description and a set of action buttons, and handles taps on them. setMerchantCard drives each
 * bind: it stores the post and spotlight flag, fills the header, then setSponsoredPostView builds
 * the cover with getSponsoredView, fills action statuses in getActionsList and builds buttons in
 * setActionButtonContainer, in that order. The fields coverImageAttachment, actionList,
 * actionsViewList and actionsButtonVisible carry state from that bind to onClick and to later
 * payload updates. Button index i, actionList index i and the sponsored data's action index i all
 * refer to the same action. updatePostByPayload rebuilds only the buttons when the payload names a
 * sponsored action change.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.user.event.SpotlightPostClickEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.httpevent.WebAppSelectedEvent;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Action;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ContextValuesUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Card view that binds one sponsored post at a time and acts as click listener both for its cover
 * container and for every action button it creates.
 */
public class PinSponsoredPostCardView extends PinBasePostCardView implements View.OnClickListener {

    private ImageView postImage1;
    /**
     * Cover picked in getSponsoredView and reset to null on each bind; onClick opens nothing for a
     * cover tap while it is null.
     */
    private Attachment coverImageAttachment;

    private RelativeLayout sponsoredPostContainer;
    private SCTextView sponsoredTitle, sponsoredDescription;
    private LinearLayout actionsButtonContainer;
    /**
     * One LoadingButton per entry of actionList, in the same order, so a list index maps a button
     * to its action.
     */
    private List<View> actionsViewList;
    private List<Action> actionList;
    /**
     * Set by setActionButtonContainer and read afterwards by setSponsoredPostView to shorten the
     * description when buttons take space.
     */
    private boolean actionsButtonVisible;

    public PinSponsoredPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initialiseView must come first, because setTheme and registerListeners use the views it
        // looks up.
        this.initialiseView();
        setTheme();
        registerListeners();
    }

    /**
     * Loads the actions from the post's sponsored data into actionList and gives each a usable
     * status; the post and its sponsored data must be non-null, and every non-null action needs a
     * non-null type for the submit check. An empty status later makes setActionButtonContainer
     * show a loading spinner instead of text.
     */
    private void getActionsList() {
        SponsoredData sponsoredData = post.getSponsoredData();
        actionList = sponsoredData.getActions();
        if (actionList != null && !actionList.isEmpty()) {
            for (int il = 0; il < actionList.size(); il++) {
                if (actionList.get(il) != null && actionList.get(il).getStatus() == null && actionList.get(il).getNormalState() != null) {
                    actionList.get(il).setStatus("");
                } else if (actionList.get(il) != null && actionList.get(il).getStatus() == null && actionList.get(il).getSelectedState() != null) {
                    actionList.get(il).setStatus("");
                }
                // Example: a submit action with status null, normalState "Accept" and an empty
                // get-state first gets "" above, then "Accept" here, so its button shows "Accept"
                // rather than a spinner.
                if (actionList.get(il) != null && actionList.get(il).getActionType().equalsIgnoreCase("submit") && (actionList.get(il).getGetState() == null || ObjectHelper.isEmpty(actionList.get(il).getGetState()))) {
                    actionList.get(il).setStatus(actionList.get(il).getNormalState());
                }
            }
        }
        if (actionList != null && !actionList.isEmpty()) {
            for (int il = 0; il < actionList.size(); il++) {
                if (actionList.get(il) != null && !actionList.get(il).isWaiting()) {
                    actionList.get(il).setWaiting(false);
                }
            }
        }
    }

    /**
     * Returns the inflated cover view sized for the current mode, or null when there is no inline
     * cover, no inflater, or no loadable URL; a null result makes the caller hide the cover
     * container.
     */
    private FrameLayout getSponsoredView(List<Attachment> attachments) {
        boolean isSponsoredVideo = false;
        coverImageAttachment = null;
        // The first inline video or image attachment becomes the cover
        for (int i = 0; i < attachments.size(); i++) {
            if (attachments.get(i).getType().equalsIgnoreCase("video")) {
                if (post.getAttachments().get(i).isInline() && !isSponsoredVideo) {
                    coverImageAttachment = attachments.get(i);
                    // The flag is set for an image cover too, so it really marks that a cover was
                    // found and makes every later attachment be skipped.
                    isSponsoredVideo = true;
                }
            } else if (post.getAttachments().get(i).getType().equalsIgnoreCase("image") && post.getAttachments().get(i).isInline() && !isSponsoredVideo) {
                coverImageAttachment = attachments.get(i);
                isSponsoredVideo = true;
            }
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // ObjectHelper.isEmpty also rejects a null cover, so a post without an inline image or
        // video gets no cover view.
        if (inflater != null && !ObjectHelper.isEmpty(coverImageAttachment)) {
            // Corner radius in pixels, passed to both Glide loaders so the loaded cover is drawn
            // with rounded corners.
            int radius = (int) getResources().getDimension(R.dimen.dimen_8);
            String imageUrl = null;
            FrameLayout sponsoredContentContainer1 = (FrameLayout) inflater.inflate(R.layout.pin_post_image_view, null);
            ImageView videoPlayBck = sponsoredContentContainer1.findViewById(R.id.video_play_button);
            postImage1 = sponsoredContentContainer1.findViewById(R.id.post_image);
            // Final copy for the load listeners, so they change the image view of this bind even
            // if a later bind reassigns postImage1.
            final ImageView boundImage = postImage1;
            // Sizes come from the base class; they set the image size outside spotlight mode and
            // are passed as the load size in both modes.
            int width = imageContainerWidth;
            int imageHeight = imageContainerHeight;
            Logger.d("width: " + width + " : imageHeight: " + imageHeight);
            if (isSpotlight) {
                Attachment attachment = coverImageAttachment;
                // A null or non-numeric size keeps the 4:3 default. The size comes from the
                // chosen cover.
                int originalWidth = 0;
                int originalHeight = 0;
                try {
                    originalWidth = Integer.parseInt(attachment.getWidth());
                    originalHeight = Integer.parseInt(attachment.getHeight());
                } catch (NumberFormatException e) {
                    Logger.d("cover size unavailable: " + e.getMessage());
                }
                // Spotlight mode uses 85% of the display width. Example: a 1080 px display gives
                // 918 px wide and a default height of 918 * 3 / 4 = 688.
                int widthSpotlight = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext()) * 0.85f);
                int heightSpotlight = widthSpotlight * 3 / 4;
                if (originalWidth > 0 && originalHeight > 0) {
                    // Keeps the cover's aspect ratio: a 1200 x 800 cover at width 918 gives 800 *
                    // 918 / 1200 = 612.
                    heightSpotlight = (originalHeight * widthSpotlight) / originalWidth;
                }
                // Portrait images fall back to a 4:3 box
                float ratio = (heightSpotlight * 1.0f) / widthSpotlight;
                if (ratio > 1.0f) {
                    // Example: an 800 x 1200 cover would give height 1377, ratio 1.5, so the
                    // height goes back to 688.
                    heightSpotlight = widthSpotlight * 3 / 4;
                }
                // Spotlight sizes the outer container while the normal mode sizes the image view
                // itself.
                sponsoredPostContainer.getLayoutParams().width = widthSpotlight;
                sponsoredPostContainer.getLayoutParams().height = heightSpotlight;
            } else {
                postImage1.getLayoutParams().width = width;
                postImage1.getLayoutParams().height = imageHeight;
            }
            postImage1.requestLayout();
            // CENTER_INSIDE fits the placeholder; the load listeners switch to CENTER_CROP once
            // the real image arrives.
            postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Video covers show their snapshot with the play button visible; image covers use
            // their image URL with the button hidden. If the URL passes neither check, imageUrl
            // stays null and the method returns null below.
            if (GarriVikUtils.isValidVideoFile(new File(coverImageAttachment.getUrl()))) {
                imageUrl = coverImageAttachment.getSnapShotLoadingUrl();
                videoPlayBck.setVisibility(VISIBLE);
            } else if (GarriVikUtils.isValidImageFile(new File(coverImageAttachment.getUrl()))) {
                imageUrl = coverImageAttachment.getImageLoadingUrl();
                videoPlayBck.setVisibility(GONE);
            }
            if (ObjectHelper.isEmpty(imageUrl)) {
                return null;
            }
            // GIF URLs go through the GIF loader and all others through the bitmap loader; both
            // listeners clear the placeholder resource and switch to center crop when the resource
            // is ready.
            if (GarriVikUtils.isGIFUrl(imageUrl)) {
                GlideUtils.loadGifImageRoundedCorner(imageUrl, width, imageHeight, radius, R.drawable.noimage, new GlideListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        boundImage.setImageResource(0);
                        boundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }
                }, postImage1);
            } else {
                GlideUtils.loadImageRoundedCorner(imageUrl, width, imageHeight, radius, R.drawable.noimage, new GlideListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        boundImage.setImageResource(0);
                        boundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }
                }, postImage1);
            }
            return sponsoredContentContainer1;
        }
        return null;
    }

    /**
     * Inflates the card layout straight into this view, lets the base class bind its shared views,
     * then looks up the views this card owns.
     */
    private void initialiseView() {
        View containerView = LayoutInflater.from(getContext()).inflate(R.layout.pin_sponsored_post_card, this);
        initBaseViews(containerView, getContext());
        sponsoredPostContainer = findViewById(R.id.post_image_container);
        sponsoredTitle = findViewById(R.id.sponsored_title);
        sponsoredDescription = findViewById(R.id.sponsored_description);
        actionsButtonContainer = findViewById(R.id.action_button_container);
    }

    /**
     * Only the cover container is wired here; action buttons get this listener when
     * setActionButtonContainer creates them.
     */
    private void registerListeners() {
        sponsoredPostContainer.setOnClickListener(this);
    }

    /**
     * The cover is built first because whether it exists sets the title and description line
     * limits. Actions are filled and buttons built before the description, since its limit reads
     * actionsButtonVisible.
     */
    private void setSponsoredPostView(Post post) {
        boolean isSponsoredContentPresent;
        FrameLayout sponsoredContentContainer = getSponsoredView(post.getAttachments());
        if (sponsoredContentContainer != null) {
            // Clears any cover from an earlier bind so covers do not stack when the card is
            // rebound.
            sponsoredPostContainer.removeAllViews();
            sponsoredPostContainer.addView(sponsoredContentContainer);
            sponsoredPostContainer.setVisibility(VISIBLE);
            sponsoredPostContainer.setEnabled(true);
            isSponsoredContentPresent = true;
        } else {
            sponsoredPostContainer.setVisibility(GONE);
            isSponsoredContentPresent = false;
        }
        getActionsList();
        setActionButtonContainer();

        if (!TextUtils.isEmpty(post.getSubtitle())) {
            sponsoredTitle.setText(GarriVikUtils.getSpannablePostText(post.getSubtitle(), getContext()));
            sponsoredTitle.setVisibility(VISIBLE);
            // The title gets one line beside a cover and two without one.
            sponsoredTitle.setMaxLines(isSponsoredContentPresent ? 1 : 2);
        } else {
            sponsoredTitle.setVisibility(GONE);
        }
        // Description source order: the post's rich text, then the template's description rich
        // text, then plain content. Line limit: 1 with cover and buttons, 2 with a cover only, 4
        // with no cover.
        if (post.getContentRichText() != null && ObjectHelper.isNotEmpty(post.getContentRichText().getData())) {
            displayRichText(post.getContentRichText(), sponsoredDescription);
            sponsoredDescription.setMaxLines(isSponsoredContentPresent ? actionsButtonVisible ? 1 : 2 : 4);
        } else if (post.getTemplateData() != null && ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText()) && ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText().getData())) {
            displayRichText(post.getTemplateData().getDescriptionRichText(), sponsoredDescription);
            sponsoredDescription.setMaxLines(isSponsoredContentPresent ? actionsButtonVisible ? 1 : 2 : 4);
        } else if (!TextUtils.isEmpty(post.getContent())) {
            sponsoredDescription.setText(GarriVikUtils.getSpannablePostText(post.getContent(), getContext()));
            sponsoredDescription.setVisibility(VISIBLE);
            sponsoredDescription.setMaxLines(isSponsoredContentPresent ? actionsButtonVisible ? 1 : 2 : 4);
        } else {
            sponsoredDescription.setVisibility(GONE);
        }
    }

    /**
     * Title and description both take the theme's dark text color; the theme is read once, at
     * construction.
     */
    private void setTheme() {
        sponsoredTitle.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        sponsoredDescription.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; this method then checks whether the cover or
        // an action button was tapped.
        super.onClick(v);
        if (post != null) {
            if (v.equals(sponsoredPostContainer)) {
                if (coverImageAttachment != null) {
                    // With template link data, a cover tap opens the link in a custom tab through
                    // the current fragment; this needs the context to be a BaseActivity, and
                    // nothing opens if the current fragment is not a BaseFragment.
                    if (ObjectHelper.isNotEmpty(post.getTemplateData()) && ObjectHelper.isNotEmpty(post.getTemplateData().getLink_data())) {
                        BusProvider.getInstance().post(new SpotlightPostClickEvent(post.get_id(), true, false));
                        String chromeCustomTabURL = post.getTemplateData().getLink_data().getLink();
                        BaseActivity baseActivity = (BaseActivity) getContext();
                        Fragment currentFragment = baseActivity.getCurrentFragment();
                        if (currentFragment instanceof BaseFragment) {
                            ((BaseFragment) currentFragment).loadChromeCustomTabs(chromeCustomTabURL);
                        }

                    } else {
                        // Without link data, an image cover opens the full screen viewer at the
                        // cover's position in the attachments, and a video cover opens the video
                        // player.
                        if (GarriVikUtils.isValidImageFile(new File(coverImageAttachment.getUrl()))) {
                            loadFullScreenImageActivity(v, post.getAttachments().indexOf(coverImageAttachment));
                        } else {
                            if (GarriVikUtils.isValidVideoFile(new File(coverImageAttachment.getUrl()))) {
                                Activity activity = pinFeedHeaderView.getActivityContext(getContext());
                                if (activity != null) {
                                    Intent intent = activity.getIntent();
                                    // Marks the hosting activity's intent with skipBackgroundCheck
                                    // before the player starts.
                                    intent.putExtra("skipBackgroundCheck", true);
                                }
                                BusProvider.getInstance().post(new SpotlightPostClickEvent(post.get_id(), true, false));
                                Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
                                // The player gets the cover's video URL and its snapshot URL as
                                // thumbnail.
                                intent.putExtra("video_url", coverImageAttachment.getUrl());
                                intent.putExtra("video_thumb_url", coverImageAttachment.getSnapShotLoadingUrl());
                                getContext().startActivity(intent);
                            }
                        }
                    }
                }
            } else if (actionsViewList != null && actionsViewList.size() > 0) {
                for (int il = 0; il < actionsViewList.size(); il++) {
                    if (v.equals(((LoadingButton) actionsViewList.get(il)).getButton())) {
                        SCLogsManager.getSCLogger().logInfo("On Action Button clicked");
                        if (NetworkUtils.isNetworkConnected()) {
                            try {
                                SponsoredData sponsoredData = post.getSponsoredData();
                                // The button index il also picks the action, since buttons were
                                // created in actionList order.
                                Action action = sponsoredData.getActions().get(il);
                                if (post.getOnAction() != null) {
                                    if (post.getOnAction().equalsIgnoreCase("refresh")) {
                                        // With a refresh on-action, the waiting flag makes
                                        // setActionButtonContainer restart the spinner on the next
                                        // rebuild.
                                        action.setWaiting(true);
                                    }
                                }
                                JSONObject contextJson = ContextValuesUtil.createContextValueJson(sponsoredData, il, post.get_id());
                                // A submit sends the set-state call only when the read receipt is
                                // not yet marked; otherwise only the click event is posted.
                                if (action.getActionType().equalsIgnoreCase("SUBMIT")) {
                                    BusProvider.getInstance().post(new SpotlightPostClickEvent(post.get_id(), false, false));
                                    if (!GarriVikUtils.isReadReceiptMarked(post.getSponsoredData())) {
                                        ((LoadingButton) actionsViewList.get(il)).onStartLoading();
                                        if (GarriVikUtils.isDigitalReadReceiptEnabled(post)) {
                                            SCLogsManager.getSCLogger().logDebug("Rearranging the Digital Read Receipt Post");
                                            // A digital read receipt post stops being sticky and
                                            // is moved in whichever feed state managers exist
                                            // before the call is sent.
                                            post.setSticky(false);
                                            if (getGroupFeedListStateManager() != null) {
                                                getGroupFeedListStateManager().rearrangeReadReceiptPost(post);
                                            }
                                            if (getFeedListStateManager() != null) {
                                                getFeedListStateManager().rearrangeReadReceiptPost(post);
                                            }
                                        }
                                        FeedApiService.getInstance().actionSetCall(action.getSetState(), contextJson, post.get_id());
                                    }
                                } else {
                                    // Any non-submit action opens a web app through the bus,
                                    // passing the sponsored data and the action index.
                                    BusProvider.getInstance().post(new SpotlightPostClickEvent(post.get_id(), true, false));
                                    BusProvider.getInstance().post(new WebAppSelectedEvent(sponsoredData, il));
                                }
                            } catch (Exception e) {
                                // Any exception on this path is logged as a warning and the tap
                                // does nothing more.
                                SCLogsManager.getSCLogger().logWarn(e);
                            }
                        } else {
                            SCLogsManager.getSCLogger().logWarn("Can not navigate to WebApps. No internet connection");
                            if (getContext() != null) {
                                // Offline taps only log and show a toast; no action is started.
                                Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        if (NetworkUtils.isNetworkConnected()) {
                            if (post.getOnAction() != null) {
                                if (post.getOnAction().equalsIgnoreCase("refresh")) {
                                    Action action = post.getSponsoredData().getActions().get(il);
                                    action.setWaiting(true);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // With no post bound, every tap is only logged.
            SCLogsManager.getSCLogger().logError("PostObject is null: ");
        }
    }

    /**
     * Builds one LoadingButton per action, then labels and colors each one from its action.
     * Exactly two actions sit side by side at half width each; any other count is stacked full
     * width. With no actions, the container is hidden and the buttons from an earlier bind are not
     * rebuilt.
     */
    public void setActionButtonContainer() {
        int i;
        if (actionList != null && !actionList.isEmpty()) {
            actionsButtonContainer.setVisibility(VISIBLE);
            actionsButtonVisible = true;
            actionsButtonContainer.removeAllViews();
            actionsViewList = new ArrayList<>();
            for (int il = 0; il < actionList.size() && actionsViewList.size() < actionList.size(); il++) {
                LinearLayout.LayoutParams layoutParams;
                if (actionList.size() == 2) {
                    actionsButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
                    layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
                } else {
                    actionsButtonContainer.setOrientation(LinearLayout.VERTICAL);
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                LoadingButton button2 = new LoadingButton(getContext());
                button2.setLayoutParams(layoutParams);
                button2.setGravity(Gravity.CENTER);
                button2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                button2.setTextAllCaps(true);
                button2.setButtonOnClickListener(this);
                // The view id is the action index.
                button2.setId(il);
                button2.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                button2.setButtonColor(AppTheme.getInstance(button2.getContext()).getPrimaryColor());
                button2.setTextColor(AppTheme.getInstance(button2.getContext()).getLightColor());
                // A disabled action disables both the wrapper and its inner button, so taps cannot
                // reach onClick.
                if (actionList.get(il).isDisabled()) {
                    button2.getButton().setEnabled(false);
                    button2.setEnabled(false);
                }
                actionsViewList.add(button2);
                actionsButtonContainer.addView(button2);
            }
        } else {
            actionsButtonVisible = false;
            actionsButtonContainer.setVisibility(GONE);
        }
        // Labeling pass: navigate buttons show the normal state and submit buttons show the
        // status. An empty status shows a spinner; otherwise any spinner stops and restarts only
        // while the action is waiting.
        if (actionList != null && !actionList.isEmpty()) {
            for (i = 0; i < actionList.size(); i++) {
                if (actionList.get(i) != null && actionList.get(i).getActionType().equalsIgnoreCase("navigate")) {
                    ((LoadingButton) actionsViewList.get(i)).setButtonText(actionList.get(i).getNormalState());
                } else if (actionList.get(i) != null && actionList.get(i).getActionType().equalsIgnoreCase("submit")) {
                    ((LoadingButton) actionsViewList.get(i)).setButtonText(actionList.get(i).getStatus());
                    if (!TextUtils.isEmpty(actionList.get(i).getStatus())) {
                        ((LoadingButton) actionsViewList.get(i)).onStopLoading();
                        if (actionList.get(i).isWaiting()) {
                            ((LoadingButton) actionsViewList.get(i)).onStartLoading();
                        }
                        // A status equal to the selected state gets the light primary color with
                        // dark text, and any other status the primary color with light text.
                        // Example: status "Accepted" with selectedState "Accepted" gets the light
                        // style.
                        if (actionList.get(i).getStatus().equalsIgnoreCase(actionList.get(i).getSelectedState())) {
                            ((LoadingButton) actionsViewList.get(i)).setButtonColor(AppTheme.getInstance(actionsViewList.get(i).getContext()).getPrimaryLightColor());
                            ((LoadingButton) actionsViewList.get(i)).setTextColor(AppTheme.getInstance(actionsViewList.get(i).getContext()).getPrimaryDarkColor());
                        } else {
                            ((LoadingButton) actionsViewList.get(i)).setButtonColor(AppTheme.getInstance(actionsViewList.get(i).getContext()).getPrimaryColor());
                            ((LoadingButton) actionsViewList.get(i)).setTextColor(AppTheme.getInstance(actionsViewList.get(i).getContext()).getLightColor());
                        }
                    } else {
                        ((LoadingButton) actionsViewList.get(i)).onStartLoading();
                    }
                } else {
                    // Action types other than navigate and submit get no label and are only
                    // logged.
                    if (actionList.get(i) != null) {
                        SCLogsManager.getSCLogger().logWarn("action type is " + actionList.get(i).getActionType());
                    }
                }
            }
        }
    }

    /**
     * Binds a post to the card. setPost runs first because every later step reads the post, and
     * the isSpotlight field is set before setSponsoredPostView because getSponsoredView chooses
     * its sizing from it. The field and the header's spotlight flag take isHighLightValFrmHeader,
     * while the header values take isSpotlight.
     */
    public void setMerchantCard(Post post, boolean isSpotlight, boolean isHighLightValFrmHeader) {
        setPost(post);
        this.isSpotlight = isHighLightValFrmHeader;
        updateHeight(findViewById(R.id.pin_sponsored_post_card));
        enablingDisablingCommentLikeView();
        pinFeedHeaderView.setSpotlight(isHighLightValFrmHeader);
        pinFeedHeaderView.setPostValue(post);
        pinFeedHeaderView.setHeaderValues(isSpotlight);
        setSponsoredPostView(post);
        updateLikeCount(post);
        updateCommentCount(post);
        updateTranslation(post);
    }

    @Override
    public void updatePostByPayload(Post post, Object object, boolean isSpotlight, boolean isHighLightValFrmHeader) {
        // After the base class update, only the two sponsored-action payload strings rebuild the
        // buttons. The payload must be non-null. The rebuild reuses the actionList from the last
        // full bind without running getActionsList again, so it shows those Action objects'
        // current status and waiting flags.
        super.updatePostByPayload(post, object, isSpotlight, isHighLightValFrmHeader);
        this.isSpotlight = isHighLightValFrmHeader;
        if (object.equals("SPONSORED_ACTION") || object.equals("SPONSORED_ACTION_AND_ACCEPTCOUNT")) {
            setActionButtonContainer();
        }
    }

}
