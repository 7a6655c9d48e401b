/*
 * Renders a sponsored feed post as a card and reacts to taps on it. setMerchantCard binds a Post:
 * it splits the attachments into an inline media list and a document list, fills the app header
 * and sub-heading, and for sponsored-type posts has getSponsoredView inflate one of four layouts,
 * picked by the inline media count (0 to 3), into gameCard. setActionButtonContainer turns the
 * post's actions into LoadingButtons in the same order. onClick maps taps on images, documents,
 * the header and those buttons to viewers, detail screens, action calls or bus events. Fields
 * filled during binding are read later by onClick and updatePostByPayload, so a card must be bound
 * before it is tapped.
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

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.httpevent.WebAppSelectedEvent;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.fragments.FullDocumentViewFragment;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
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
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ImageLoaderUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.DocumentFeedView;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One listener serves the header, game card, document rows, show-more row, media images and every
 * action button, so onClick tells them apart by comparing the click source with these fields.
 */
public class SponsoredPostCardView extends BasePostCardView implements View.OnClickListener {


    /**
     * Root of the variant layout inflated by getSponsoredView. It is replaced on every binding and
     * returned to setMerchantCard, which places it in gameCard. onClick handles it in the same
     * branch as postImage1.
     */
    RelativeLayout sponsoredPostLayout1;
    Action action;
    /**
     * The bound post's actions, taken by reference from its SponsoredData. getSponsoredView
     * rewrites their status and waiting flags in place, and setActionButtonContainer and
     * updatePostByPayload build buttons from this list.
     */
    List<Action> actionList;
    SponsoredData sponsoredData;
    public ImageView postImage1, postImage2, postImage3;
    ImageView playVideo;
    public Post post;
    /**
     * After a binding this is true when at least one inline video or image was kept for the media
     * layout.
     */
    boolean postWithImage = false;
    SCTextView selfieContestTitle;
    ExpandableTextView selfieContestText;
    /**
     * Attachments shown as document rows rather than as media: non-inline videos, images and
     * files, plus inline media that did not fit the media layout. It is rebuilt as an ArrayList on
     * each binding and passed whole to the full document view by the show-more row.
     */
    List<Attachment> attachmentDocumentList = null;
    View rootView;
    /**
     * Only the one-image layout sets this; every binding clears it first.
     */
    Attachment coverImage = null;
    /**
     * LoadingButtons built by setActionButtonContainer, one per action and in actionList order, so
     * index i in onClick stands for action i of the post's sponsored data.
     */
    List<View> textViewList;
    RelativeLayout showMoreDoc;
    /**
     * Set by showCompleteText and never cleared in this class, so every later binding of this view
     * expands both text views again at the end of getSponsoredView.
     */
    private boolean showExpandedText = false;
    RelativeLayout appHeader;
    SCTextView appName;
    SCTextView appPostTime;
    View dotSeparator;
    RelativeLayout gameCard;
    LinearLayout postDocumentContainer;
    SCTextView showMoreDocText;
    LinearLayout actionButtonContainer;
    ExpandableTextView subHead;
    View mRoot;

    /**
     * Inflates the card, finds and tints the fixed views and registers this view as their click
     * listener. The context must be a BaseActivity, because deviceWidth depends on its current
     * fragment, and that width sets the size of every image in getSponsoredView.
     */
    public SponsoredPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        channelId = PreferenceManager.getChannelDBId();
        initialiseView();
        txtFeedPost = findViewById(R.id.txt_feed_post);
        appHeader = findViewById(R.id.app_name_container);
        gameCard = findViewById(R.id.game_card);
        mRoot = findViewById(R.id.txt_feed);
        appName = findViewById(R.id.app_name);
        ColoriseUtil.coloriseText(appName, AppTheme.getInstance(appName.getContext()).getLightGreyTextColor());
        appPostTime = findViewById(R.id.app_post_time);
        ColoriseUtil.coloriseText(appPostTime, AppTheme.getInstance(getContext()).getLightGreyTextColor());
        dotSeparator = findViewById(R.id.seprator);
        postDocumentContainer = findViewById(R.id.post_document_container);
        showMoreDoc = findViewById(R.id.show_more_doc);
        ColoriseUtil.coloriseShapeDrawable(showMoreDoc,
                AppTheme.getInstance(showMoreDoc.getContext()).getLightColor(),
                AppTheme.getInstance(showMoreDoc.getContext()).getPrimaryColor(),
                1);
        ImageView ivAttachment = findViewById(R.id.iv_attachment);
        ColoriseUtil.coloriseImageView(ivAttachment,
                AppTheme.getInstance(ivAttachment.getContext()).getPrimaryColor());
        showMoreDoc.setVisibility(GONE);
        showMoreDocText = findViewById(R.id.show_more_doc_text);
        ColoriseUtil.coloriseText(showMoreDocText,
                AppTheme.getInstance(showMoreDocText.getContext()).getPrimaryColor());
        actionButtonContainer = findViewById(R.id.action_button_container);
        // Inside FeedDetailFragment the card loses 9dp on each side, and 24dp elsewhere. On a
        // 1080px display at density 3 that is 1080 - 2*27 = 1026px in detail and 1080 - 2*72 =
        // 936px in the feed.
        if (((BaseActivity) getContext()).getCurrentFragment() instanceof FeedDetailFragment) {
            deviceWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext()) - (DeviceDimensionsHelper.convertDpToPixel
                    (9, getContext()) * 2));
        } else {
            deviceWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext()) - (DeviceDimensionsHelper.convertDpToPixel
                    (24, getContext()) * 2));
        }
        subHead = findViewById(R.id.sub_head);
        subHead.setBehavior(ExpandableTextView.NAVIGATE);
        // The listener ignores its text view and expanded flag and always ends in
        // loadFeedDetailView with position 0.
        subHead.setOnExpandStateChangeListener((textView, isExpanded) -> openFeedDetailFromSubHead(textView, isExpanded));
        subHead.setTextColor(AppTheme.getInstance(getContext()).getGreyTextColor());
        // mRoot and postDocumentContainer have no branch of their own in onClick. Their taps reach
        // only super.onClick and the action-button loop, which matches none of its buttons.
        mRoot.setOnClickListener(this);
        appHeader.setOnClickListener(this);
        gameCard.setOnClickListener(this);
        postDocumentContainer.setOnClickListener(this);
        showMoreDoc.setOnClickListener(this);
    }


    /**
     * Reads the post field when the callback fires, so after a rebinding it opens the newly bound
     * post rather than the one bound when the listener was set.
     */
    private void openFeedDetailFromSubHead(TextView textView, boolean isExpanded) {
        loadFeedDetailView(post, 0);
    }

    /**
     * inflate with a non-null parent attaches the layout and returns that parent, so rootView is
     * this view itself. The view is then made full width with wrapped height, and the tree goes to
     * the base class's initView. The constructor's findViewById calls depend on this running
     * first.
     */
    private void initialiseView() {
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.sponsored_feed_post_card, this);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        initView(rootView, getContext());
    }

    /**
     * Puts the documents under "documentList" and the bound post under "post", and asks
     * FragmentUtils to add FullDocumentViewFragment with that bundle. The cast needs an ArrayList,
     * which is what setMerchantCard builds for attachmentDocumentList. The context must be an
     * Activity.
     */
    public void loadFullDocumentView(List<Attachment> attachments) {
        Fragment createFullDocumentFragment = new FullDocumentViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("documentList", (ArrayList<? extends Parcelable>) attachments);
        bundle.putParcelable("post", post);
        createFullDocumentFragment.setArguments(bundle);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(((Activity) getContext()),
                FullDocumentViewFragment.class,
                bundle, true, true);

    }

    @Override
    public void onClick(View v) {
        // super.onClick always runs first, and the branches below still run after it. With no
        // bound post the tap is only logged.
        super.onClick(v);
        if (post != null) {
            if (v.equals(postImage1) || v.equals(sponsoredPostLayout1)) {
                // coverImage is non-null only for the one-image layout. A tap on the first image
                // of the two- or three-image layout therefore goes straight to the plain
                // full-screen call below.
                if (coverImage != null) {
                    // Template link data comes first: the link opens through the current
                    // fragment's loadChromeCustomTabs when that fragment is a BaseFragment, and
                    // otherwise nothing happens. Without link data the cover is classified by
                    // GarriVikUtils checks on a File made from its URL. If it is neither image nor
                    // video, nothing opens.
                    if (ObjectHelper.isNotEmpty(post.getTemplateData()) && ObjectHelper.isNotEmpty(post.getTemplateData().getLink_data())) {
                        String url = post.getTemplateData().getLink_data().getLink();
                        Fragment fragment = ((BaseActivity) getContext()).getCurrentFragment();
                        if (fragment instanceof BaseFragment) {
                            ((BaseFragment) fragment).loadChromeCustomTabs(url);
                        }
                    } else if (GarriVikUtils.isValidImageFile(new File(coverImage.getUrl()))) {
                        loadFullScreenImageActivity(v, 0, true);
                    } else if (GarriVikUtils.isValidVideoFile(new File(coverImage.getUrl()))) {
                        ((Activity) getContext()).getIntent().putExtra("skipBackgroundCheck", true);
                        // Before the player starts, "skipBackgroundCheck" is put on the hosting
                        // activity's own intent, not on the player intent. The player gets the
                        // video URL and the snapshot URL as extras.
                        Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
                        intent.putExtra("video_url", coverImage.getUrl());
                        intent.putExtra("video_thumb_url", coverImage.getSnapShotLoadingUrl());
                        getContext().startActivity(intent);
                    }
                } else {
                    loadFullScreenImageActivity(v, 0);

                }
            } else if (v.equals(postImage2)) {
                // The second and third images open the full-screen viewer at positions 1 and 2,
                // matching their order in the inline media list.
                loadFullScreenImageActivity(v, 1);
            } else if (v.equals(postImage3)) {
                loadFullScreenImageActivity(v, 2);
            } else if (v.equals(showMoreDoc)) {
                loadFullDocumentView(attachmentDocumentList);
            } else if (v.equals(appHeader)) {
                SCLogsManager.getSCLogger().logInfo("On Feed Header clicked: ");
                // A header tap opens the detail view with position -1, while the sub-heading and
                // layout-text listeners pass 0.
                loadFeedDetailView(post, -1);
            } else if (v.equals(gameCard)) {
                // Opens the detail view only when sponsored data was bound and a network is
                // connected. Offline it only logs, without the toast the action buttons show.
                if (sponsoredData != null) {
                    if (NetworkUtils.isNetworkConnected()) {
                        loadFeedDetailView(post, -1);
                    } else {
                        SCLogsManager.getSCLogger().logWarn("Can not Comment. No internet connection");
                    }
                }
            } else if (textViewList != null && textViewList.size() > 0) {
                // The click source is compared with each LoadingButton's inner getButton(). The
                // loop goes over every button, so the non-matching ones take the else branch
                // below.
                for (int i = 0; i < textViewList.size(); i++) {
                    if (v.equals(((LoadingButton) textViewList.get(i)).getButton())) {
                        SCLogsManager.getSCLogger().logInfo("On Action Button clicked");
                        if (NetworkUtils.isNetworkConnected()) {
                            try {
                                // The action is read from the post's current sponsored data at
                                // index i, which lines up with the button because both come from
                                // the same ordered list. With onAction "refresh" the action is
                                // flagged as waiting before any call, and setActionButtonContainer
                                // then shows it as loading.
                                SponsoredData sponData = post.getSponsoredData();
                                Action action = sponData.getActions().get(i);
                                if (post.getOnAction() != null) {
                                    if (post.getOnAction().equalsIgnoreCase("refresh")) {
                                        action.setWaiting(true);
                                    }
                                }
                                // The context JSON is built from the sponsored data, the button
                                // index and the post id before the type check, and only the SUBMIT
                                // branch sends it.
                                final JSONObject jsonObject = ContextValuesUtil.createContextValueJson(sponData, i, post.get_id());
                                // A SUBMIT action reaches the action API only while the read
                                // receipt is unmarked; once it is marked, the tap does nothing.
                                // Any other action type is posted on the event bus as a
                                // WebAppSelectedEvent carrying the same index.
                                if (action.getActionType().equalsIgnoreCase("SUBMIT")) {
                                    if (!GarriVikUtils.isReadReceiptMarked(post.getSponsoredData())) {
                                        ((LoadingButton) textViewList.get(i)).onStartLoading();
                                        // For a digital read receipt the post stops being sticky,
                                        // the pin state is redrawn and each feed state manager
                                        // that exists is told to rearrange it, all before the
                                        // action call is sent.
                                        if (GarriVikUtils.isDigitalReadReceiptEnabled(post)) {
                                            SCLogsManager.getSCLogger().logDebug("Rearranging the Digital Read Receipt Post");
                                            post.setSticky(false);
                                            showPinPost();
                                            if (getGroupFeedListStateManager() != null) {
                                                getGroupFeedListStateManager().rearrangeReadReceiptPost(post);
                                            }
                                            if (getFeedListStateManager() != null) {
                                                getFeedListStateManager().rearrangeReadReceiptPost(post);
                                            }
                                        }
                                        FeedApiService.getInstance().actionSetCall(action.getSetState(), jsonObject, post.get_id());
                                    }
                                } else {
                                    BusProvider.getInstance().post(new WebAppSelectedEvent(sponData, i));
                                }
                            } catch (Exception e) {
                                // Any failure here, such as an index past the action list or a
                                // null action type, is logged and the tap is dropped.
                                SCLogsManager.getSCLogger().logWarn(e);
                            }

                        } else {
                            // Offline, the tap is logged and a long toast is shown when a context
                            // is available.
                            SCLogsManager.getSCLogger().logWarn("Can not navigate to WebApps. No internet connection");
                            if (getContext() != null) {
                                Toast.makeText(getContext(), getContext().getResources()
                                        .getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // Buttons other than the tapped one arrive here. With a network and
                        // onAction "refresh", their action in the sponsoredData field is flagged
                        // as waiting too.
                        if (NetworkUtils.isNetworkConnected() && (post.getOnAction() != null)) {
                            if (post.getOnAction().equalsIgnoreCase("refresh")) {
                                Action action_1 = sponsoredData.getActions().get(i);
                                action_1.setWaiting(true);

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
     * Rebuilds the buttons in two passes: the first creates one LoadingButton per action, the
     * second sets each one's text, loading state and colours. Button j stands for action j and
     * gets id j. With a null or empty actionList nothing changes, and buttons from an earlier
     * binding stay in the container and in textViewList.
     */
    public void setActionButtonContainer() {
        int i = 0;
        if (actionList != null && actionList.size() > 0 && !actionList.isEmpty()) {
            actionButtonContainer.removeAllViews();
            textViewList = new ArrayList<>();
            for (int j = 0; j < actionList.size(); j++) {
                if (textViewList.size() < actionList.size()) {
                    LoadingButton button = new LoadingButton(getContext());
                    LinearLayout.LayoutParams layoutParams;
                    // Exactly two actions sit side by side, each with weight 0.5 and a 5dp gap on
                    // both sides. One action, or three or more, stack vertically at full width
                    // with 5dp above and below and 8dp at start and end. Three actions, for
                    // example, give a column of three full-width buttons.
                    if (actionList.size() == 2) {
                        actionButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
                        layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
                        layoutParams.setMargins(GarriVikUtils.convertDpToPixel(5f, getContext()), GarriVikUtils.convertDpToPixel(0f, getContext()), GarriVikUtils.convertDpToPixel(5f, getContext()), GarriVikUtils.convertDpToPixel(0f, getContext()));
                    } else {
                        actionButtonContainer.setOrientation(LinearLayout.VERTICAL);
                        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(GarriVikUtils.convertDpToPixel(0f, getContext()), GarriVikUtils.convertDpToPixel(5f, getContext()), 0, GarriVikUtils.convertDpToPixel(5f, getContext()));
                        layoutParams.setMarginStart(GarriVikUtils.convertDpToPixel(8f, getContext()));
                        layoutParams.setMarginEnd(GarriVikUtils.convertDpToPixel(8f, getContext()));
                    }
                    button.setLayoutParams(layoutParams);
                    button.setGravity(Gravity.CENTER);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    button.setTextAllCaps(true);
                    button.setButtonOnClickListener(this);
                    button.setId(j);
                    button.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    button.setButtonColor(AppTheme.getInstance(button.getContext()).getPrimaryColor());
                    button.setTextColor(AppTheme.getInstance(button.getContext()).getLightColor());
                    // A disabled action disables both the wrapper and its inner button, and a
                    // disabled inner button does not deliver taps to onClick.
                    if (actionList.get(j).isDisabled()) {
                        button.getButton().setEnabled(false);
                        button.setEnabled(false);
                    }
                    textViewList.add(button);
                    actionButtonContainer.addView(button);
                }
            }
        }

        if (actionList != null && actionList.size() > 0 && !actionList.isEmpty()) {
            for (int j = 0; j < actionList.size(); j++) {

                // A navigate button always shows normalState. A submit button shows its status: an
                // empty status starts the spinner, and any other status stops it unless the action
                // is waiting. A status equal to selectedState, ignoring case, gets the light
                // primary fill with dark text; for example "Accepted" against "accepted" matches.
                // Any other status gets the primary fill with light text.
                if (actionList.get(j) != null && actionList.get(j).getActionType().equalsIgnoreCase("navigate")) {
                    ((LoadingButton) textViewList.get(j)).setButtonText(actionList.get(j).getNormalState());
                } else if (actionList.get(j) != null && actionList.get(j).getActionType().equalsIgnoreCase("submit")) {
                    ((LoadingButton) textViewList.get(j)).setButtonText(actionList.get(j).getStatus());
                    if (TextUtils.isEmpty(actionList.get(j).getStatus())) {
                        ((LoadingButton) textViewList.get(j)).onStartLoading();
                    } else {
                        ((LoadingButton) textViewList.get(j)).onStopLoading();
                        if (actionList.get(j).isWaiting()) {
                            ((LoadingButton) textViewList.get(j)).onStartLoading();
                        }
                        if (actionList.get(j).getStatus().equalsIgnoreCase(actionList.get(j).getSelectedState())) {
                            ((LoadingButton) textViewList.get(j)).setButtonColor(AppTheme.getInstance(textViewList.get(j).getContext()).getPrimaryLightColor());
                            ((LoadingButton) textViewList.get(j)).setTextColor(AppTheme.getInstance(textViewList.get(j).getContext()).getPrimaryDarkColor());
                        } else {
                            ((LoadingButton) textViewList.get(j)).setButtonColor(AppTheme.getInstance(textViewList.get(j).getContext()).getPrimaryColor());
                            ((LoadingButton) textViewList.get(j)).setTextColor(AppTheme.getInstance(textViewList.get(j).getContext()).getLightColor());
                        }
                    }

                } else {
                    // Any other action type gets no text and is only logged.
                    if (actionList.get(j) != null) {
                        SCLogsManager.getSCLogger().logWarn("action type is " + actionList.get(j).getActionType());
                    }
                }
            }

        }
    }

    /**
     * Shows document rows for at most the first two positions. Above two entries it adds a
     * show-more row for the rest: five attachments give rows 0 and 1 and a plural string for 3
     * more. Null or empty input hides and clears the container.
     */
    public void setDocumentView(List<Attachment> attachments) {
        if (attachments != null && attachments.size() > 2) {
            showMoreDocText.setText(getResources().getQuantityString(R.plurals.more_document, attachments.size() - 2, attachments.size() - 2));
            showMoreDoc.setVisibility(VISIBLE);
        } else {
            showMoreDoc.setVisibility(GONE);
        }

        if (attachments != null && attachments.size() >= 1) {
            postDocumentContainer.setVisibility(VISIBLE);
            postDocumentContainer.removeAllViews();
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int j = 0; j < attachments.size(); j++) {
                // A null entry is skipped but still uses up its position, so [null, a, b] shows
                // only a.
                if (attachments.get(j) != null) {
                    // Returning at index 2 ends the method. Nothing follows the loop, so this acts
                    // as a break.
                    if (j > 1) {
                        return;
                    }
                    DocumentFeedView documentFeedView = new DocumentFeedView(getContext());
                    documentFeedView.setData(post, attachments.get(j), j);
                    // The container's tag ends as the index of the last row added, which is at
                    // most 1.
                    postDocumentContainer.setTag(j);
                    postDocumentContainer.addView(documentFeedView.getRootView(), linearParams);
                }
            }
        } else {
            postDocumentContainer.setVisibility(GONE);
            postDocumentContainer.removeAllViews();
        }
    }

    /**
     * The full binding entry point. It runs the base card setup, then splits the attachments,
     * fills the header, sub-heading and document rows, and for sponsored posts builds the media
     * layout into gameCard. Any exception is caught and logged, which can leave the card partly
     * bound. mRoot must carry FrameLayout params for the margin cast.
     */
    public void setMerchantCard(Post postObject, boolean isFromGroup) {
        try {
            this.post = postObject;
            setPost(postObject);
            inflateCardView();
            inflatingCommentInteractionLayout(postObject, isFromGroup);
            initialiseOverlay(postObject);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
            params.leftMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
            params.rightMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
            mRoot.setLayoutParams(params);
            txtFeedPost.setBackgroundResource(R.drawable.sponsored_feed_border);
            if (postObject != null) {
                this.post = postObject;
                Attachment attachment = null;
                if (postObject.getAttachments() != null) {
                    if (postObject.getAttachments().size() > 0) {
                        attachment = postObject.getAttachments().get(0);
                    }
                }
                // A first estimate from the first attachment's URL; the split below sets the value
                // again at its end.
                postWithImage = (attachment != null && attachment.getUrl() != null && !attachment.getUrl().contains("NoImage"));
            }
            List<Attachment> attachmentList;
            this.post = postObject;
            if (postObject != null) {
                attachmentList = new ArrayList<>();
                attachmentDocumentList = new ArrayList<>();
                boolean isInlineAdded = false;
                // Splitting rules: inline media go to attachmentList and everything else shown
                // goes to the documents. An inline video is kept only when the media list is still
                // empty, and once it is kept, later inline images go to the documents. The media
                // list therefore holds either one video alone or only images. For example, [inline
                // image, inline image, inline video, file] gives two media images and two
                // documents. Inline files and unknown types are dropped.
                for (int i = 0; postObject.getAttachments() != null && i < postObject.getAttachments().size(); i++) {
                    if (postObject.getAttachments().get(i).getType().equalsIgnoreCase("video")) {
                        if (!postObject.getAttachments().get(i).isInline()) {
                            attachmentDocumentList.add(postObject.getAttachments().get(i));
                        } else if (postObject.getAttachments().get(i).isInline()) {
                            if (!isInlineAdded && ObjectHelper.isEmpty(attachmentList)) {
                                attachmentList.add(postObject.getAttachments().get(i));
                                isInlineAdded = true;
                            } else {
                                attachmentDocumentList.add(postObject.getAttachments().get(i));
                            }
                        }
                    } else if (postObject.getAttachments().get(i).getType().equalsIgnoreCase("image")) {
                        if (!postObject.getAttachments().get(i).isInline()) {
                            attachmentDocumentList.add(postObject.getAttachments().get(i));
                        } else if (postObject.getAttachments().get(i).isInline()) {
                            if (!isInlineAdded)
                                attachmentList.add(postObject.getAttachments().get(i));
                            else {
                                attachmentDocumentList.add(postObject.getAttachments().get(i));
                            }
                        }
                    } else if (postObject.getAttachments().get(i).getType().equalsIgnoreCase("file")
                            && !postObject.getAttachments().get(i).isInline()) {
                        attachmentDocumentList.add(postObject.getAttachments().get(i));
                    }
                }

                // With no documents the container is hidden and cleared directly, so no rows from
                // an earlier binding remain.
                if (attachmentDocumentList != null && attachmentDocumentList.size() > 0) {
                    setDocumentView(attachmentDocumentList);
                } else {
                    postDocumentContainer.setVisibility(GONE);
                    postDocumentContainer.removeAllViews();
                    showMoreDoc.setVisibility(GONE);
                }

                // True only when the split kept at least one inline video or image.
                postWithImage = !(attachmentList.isEmpty());
                if (postObject != null && postObject.getSponsoredData() != null && postObject.getSponsoredData().getAppName() != null) {
                    // For the "news" app the header, name, time and dot are hidden. Other apps
                    // show the upper-cased app name and a relative time computed from createdAt,
                    // and showPinPost refreshes the pin state.
                    if (postObject.getSponsoredData().getAppName().equalsIgnoreCase("news")) {
                        appHeader.setVisibility(View.GONE);
                        appName.setVisibility(View.GONE);
                        appPostTime.setVisibility(View.GONE);
                        dotSeparator.setVisibility(View.GONE);
                    } else {
                        appHeader.setVisibility(View.VISIBLE);
                        appName.setVisibility(View.VISIBLE);
                        appName.setText(postObject.getSponsoredData().getAppName().toUpperCase());
                        String timestampText = GarriVikUtils.getTimeDiffText(appPostTime.getContext(), postObject.getCreatedAt().getTime());
                        appPostTime.setText(timestampText);
                        appPostTime.setVisibility(View.VISIBLE);
                        dotSeparator.setVisibility(GONE);
                        showPinPost();
                    }
                }

                subHead.setText(GarriVikUtils.getSpannablePostText(postObject.getText(), getContext()));
                subHead.setTextColor(AppTheme.getInstance(getContext()).getGreyTextColor());
                // addRule replaces any earlier BELOW rule on the same params, so for sponsored
                // posts the later rule below action_button_container wins over this one.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) translationLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.game_card);
                translationLayout.requestLayout();

                // Only sponsored-type posts get the media layout and buttons; for other types
                // gameCard keeps its current children.
                if (postObject.getType().equalsIgnoreCase(BaseConstants.FEED_TYPE_SPONSORED)) {
                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    RelativeLayout relativeLayout = getSponsoredView(inflater, postObject, attachmentList);
                    relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // A news post's game card loses all its margins, so its media runs to the card
                    // edges.
                    if (postObject.getSponsoredData().getAppName() != null && postObject.getSponsoredData().getAppName().equalsIgnoreCase("NEWS")) {
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) gameCard.getLayoutParams();
                        layoutParams1.setMargins(0, 0, 0, 0);
                        layoutParams1.setMarginStart(0);
                        layoutParams1.setMarginEnd(0);
                        gameCard.setLayoutParams(layoutParams1);
                    }
                    // For sponsored posts the header is shown again even for news, and the block
                    // below makes the time visible again whenever an app name exists. appName
                    // keeps the visibility the earlier branch gave it.
                    appHeader.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams subHeaderLayoutParams = (RelativeLayout.LayoutParams) subHead.getLayoutParams();
                    // The sub-heading is placed below the header.
                    subHeaderLayoutParams.addRule(RelativeLayout.BELOW, appHeader.getId());
                    subHead.setLayoutParams(subHeaderLayoutParams);
                    // Old children are removed so that only this binding's layout stays in the
                    // card.
                    gameCard.removeAllViews();
                    gameCard.addView(relativeLayout);

                    layoutParams = (RelativeLayout.LayoutParams) translationLayout.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.action_button_container);
                    translationLayout.requestLayout();

                    if (postObject.getSponsoredData() != null && postObject.getSponsoredData().getAppName() != null) {
                        appName.setText(postObject.getSponsoredData().getAppName().toUpperCase());
                        String timestampText = GarriVikUtils.getTimeDiffText(appPostTime.getContext(), postObject.getCreatedAt().getTime());
                        appPostTime.setText(timestampText);
                        appPostTime.setVisibility(View.VISIBLE);
                        dotSeparator.setVisibility(GONE);
                    }


                    gameCard.setVisibility(VISIBLE);
                    // The sub-heading shows only when its text, which getSponsoredView may have
                    // replaced, is non-blank and the template is neither "announcement" nor
                    // "event".
                    if (!(subHead.getText().toString().trim().isEmpty())
                            && !(postObject.getTemplate().equalsIgnoreCase("announcement"))
                            && !(postObject.getTemplate().equalsIgnoreCase("event"))) {
                        subHead.setVisibility(VISIBLE);
                    } else {
                        subHead.setVisibility(GONE);
                    }
                }
            } else {
                SCLogsManager.getSCLogger().logError("PostObject is null: ");
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Fills the sub-heading, prepares the actions, inflates the layout that matches the inline
     * media count and loads images into it. The outer catch logs any failure, and the method still
     * returns whatever sponsoredPostLayout1 holds, which may be the layout from an earlier binding
     * or null. Container visibility is set after the catch either way.
     */
    private RelativeLayout getSponsoredView(LayoutInflater inflater, Post postObject, List<Attachment> imageAttachment) {
        try {
            try {
                // Template text takes precedence over the post text. If getTemplateData() returns
                // null, the call throws before the fallback, the inner catch logs it, and subHead
                // keeps the text setMerchantCard gave it.
                if (ObjectHelper.isNotEmpty(postObject.getTemplateData().getText())) {
                    subHead.setText(GarriVikUtils.getSpannablePostText(postObject.getTemplateData().getText(), getContext()));
                } else if (ObjectHelper.isNotEmpty(postObject.getText())) {
                    subHead.setText(GarriVikUtils.getSpannablePostText(postObject.getText(), getContext()));
                }

                subHead.setTextColor(AppTheme.getInstance(getContext()).getGreyTextColor());
            } catch (Exception e) {
                try {
                    SCLogsManager.getSCLogger().logDebug(e.getMessage());
                } catch (Exception e1) {
                    throw e1;
                }
            }
            // A null SponsoredData throws here and goes to the outer catch, leaving actionList
            // from the earlier binding in place.
            sponsoredData = postObject.getSponsoredData();
            actionList = sponsoredData.getActions();
            if (actionList != null && actionList.size() > 0) {
                if (!actionList.isEmpty()) {
                    action = actionList.get(0);
                    for (int l = 0; l < actionList.size(); l++) {
                        // A null status becomes "" whenever a normal or selected state exists, and
                        // setActionButtonContainer shows "" as loading.
                        if (actionList.get(l) != null && actionList.get(l).getStatus() == null && actionList.get(l).getNormalState() != null) {
                            actionList.get(l).setStatus("");
                        } else if (actionList.get(l) != null && actionList.get(l).getStatus() == null && actionList.get(l).getSelectedState() != null) {
                            actionList.get(l).setStatus("");
                        }
                        // A submit action without getState takes normalState as its status. A
                        // submit action that does have getState and no status keeps "" and shows
                        // the spinner.
                        if (actionList.get(l) != null && actionList.get(l).getActionType().equalsIgnoreCase("submit")) {
                            if (actionList.get(l).getGetState() == null || ObjectHelper.isEmpty(actionList.get(l).getGetState()))
                                actionList.get(l).setStatus(actionList.get(l).getNormalState());
                        }
                    }
                }
            }
            if (actionList != null && actionList.size() > 0) {
                if (!actionList.isEmpty()) {
                    for (int l = 0; l < actionList.size(); l++) {
                        if (actionList.get(l) != null && !actionList.get(l).isWaiting()) {
                            actionList.get(l).setWaiting(false);
                        }
                    }
                }
            }
            // The media count is capped at three: five inline images pick the three-image layout,
            // and images after the third are not drawn.
            int imageAttachmentSize = (imageAttachment.size() > 3) ? 3 : imageAttachment.size();
            coverImage = null;
            int radius = (int) getResources().getDimension(R.dimen.dimen_8);

            switch (imageAttachmentSize) {
                case 0:
                    sponsoredPostLayout1 = (RelativeLayout) inflater.inflate(R.layout.sponsored_post_view_0, null);
                    selfieContestTitle = sponsoredPostLayout1.findViewById(R.id.selfie_contest_title);
                    selfieContestText = sponsoredPostLayout1.findViewById(R.id.selfie_contest_text);
                    selfieContestText.setBehavior(ExpandableTextView.NAVIGATE);
                    // Like the sub-heading, the text listener ignores its arguments and opens the
                    // detail view at position 0 for the post captured when this layout was built.
                    selfieContestText.setOnExpandStateChangeListener((textView, isExpanded) -> openFeedDetailFromLayout0(postObject, textView, isExpanded));
                    selfieContestText.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
                    // Buttons are built after actionList is assigned above. Each case calls this
                    // before it fills its text.
                    setActionButtonContainer();
                    ColoriseUtil.coloriseText(selfieContestTitle,
                            AppTheme.getInstance(selfieContestTitle.getContext()).getDarkTextColor());
                    // Text precedence, the same in all four layouts: the post's rich content, then
                    // the template's rich description, then plain content. If none applies, the
                    // inflated text is left as it is.
                    if (postObject.getContentRichText() != null && ObjectHelper.isNotEmpty(postObject.getContentRichText().getData())) {
                        displayRichText(postObject.getContentRichText(), selfieContestText);
                    } else if (postObject.getTemplateData() != null && ObjectHelper.isNotEmpty(postObject.getTemplateData().getDescriptionRichText()) &&
                            ObjectHelper.isNotEmpty(postObject.getTemplateData().getDescriptionRichText().getData())) {
                        displayRichText(postObject.getTemplateData().getDescriptionRichText(), selfieContestText);
                    } else if (postObject.getContent() != null) {
                        selfieContestText.setText(GarriVikUtils.getSpannablePostText(postObject.getContent(), getContext()));
                    }
                    if (postObject.getSubtitle() != null) {
                        selfieContestTitle.setText(GarriVikUtils.getSpannablePostText(postObject.getSubtitle(), getContext()));
                    }
                    break;

                case 1:
                    sponsoredPostLayout1 = (RelativeLayout) inflater.inflate(R.layout.sponsored_post_view_1, null);
                    postImage1 = sponsoredPostLayout1.findViewById(R.id.post_image_1);
                    playVideo = sponsoredPostLayout1.findViewById(R.id.video_overlay_post_image_1);
                    playVideo.setVisibility(View.GONE);
                    postImage1.setOnClickListener(this);

                    Attachment attachmentObject = imageAttachment.get(0);
                    int width = deviceWidth;
                    // 16:9 frame
                    int image1Width = deviceWidth / 16 * 9;
                    postImage1.getLayoutParams().width = width;
                    postImage1.getLayoutParams().height = image1Width;
                    postImage1.requestLayout();
                    postImage1.setVisibility(View.VISIBLE);

                    selfieContestTitle = sponsoredPostLayout1.findViewById(R.id.selfie_contest_title);
                    selfieContestText = sponsoredPostLayout1.findViewById(R.id.selfie_contest_text);
                    selfieContestText.setBehavior(ExpandableTextView.NAVIGATE);
                    selfieContestText.setOnExpandStateChangeListener((textView, isExpanded) -> openFeedDetailFromLayout1(postObject, textView, isExpanded));
                    selfieContestText.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
                    setActionButtonContainer();
                    ColoriseUtil.coloriseText(selfieContestTitle,
                            AppTheme.getInstance(selfieContestTitle.getContext()).getDarkTextColor());
                    if (postObject.getContentRichText() != null && ObjectHelper.isNotEmpty(postObject.getContentRichText().getData())) {
                        displayRichText(postObject.getContentRichText(), selfieContestText);
                    } else if (postObject.getTemplateData() != null &&
                            ObjectHelper.isNotEmpty(postObject.getTemplateData().getDescriptionRichText()) &&
                            ObjectHelper.isNotEmpty(postObject.getTemplateData().getDescriptionRichText().getData())) {
                        displayRichText(postObject.getTemplateData().getDescriptionRichText(), selfieContestText);
                    } else if (postObject.getContent() != null) {
                        selfieContestText.setText(GarriVikUtils.getSpannablePostText(postObject.getContent(), getContext()));
                    }
                    if (postObject.getSubtitle() != null) {
                        selfieContestTitle.setText(GarriVikUtils.getSpannablePostText(postObject.getSubtitle(), getContext()));
                    }
                    // Only a video or image attachment gets a URL. A video loads its snapshot and
                    // shows the play overlay, and any other type passes a null path to the loader.
                    coverImage = attachmentObject;
                    String image1path = null;
                    if (attachmentObject.getType().equalsIgnoreCase("video")) {
                        image1path = attachmentObject.getSnapShotLoadingUrl();
                        playVideo.setVisibility(View.VISIBLE);
                    } else if (attachmentObject.getType().equalsIgnoreCase("image")) {
                        image1path = attachmentObject.getImageLoadingUrl();
                        playVideo.setVisibility(View.GONE);
                    }

                    // GIF paths load as GifDrawable. Each listener clears the placeholder resource
                    // and returns false, so Glide still delivers the resource to postImage1. In
                    // this path the GIF listener also switches to CENTER_CROP.
                    if (GarriVikUtils.isGIFUrl(image1path)) {
                        GlideUtils.loadGifImageRoundedCorner(image1path, width, image1Width, radius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                postImage1.setImageResource(0);
                                postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, postImage1);
                    } else {
                        GlideUtils.loadImageRoundedCorner(image1path, width, image1Width, radius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                postImage1.setImageResource(0);
                                return false;
                            }
                        }, postImage1);
                    }
                    break;

                case 2:
                    sponsoredPostLayout1 = (RelativeLayout) inflater.inflate(R.layout.sponsored_post_view_2, null);
                    postImage1 = sponsoredPostLayout1.findViewById(R.id.post_image_1);
                    postImage1.setOnClickListener(this);
                    // Both images are deviceWidth/2 high. The first is 10dp narrower. With
                    // deviceWidth 936 at density 3 that is 468px high, with widths of 438px and
                    // 468px.
                    int totalWidth1 = deviceWidth / 2;
                    postImage1.getLayoutParams().height = totalWidth1;
                    postImage1.getLayoutParams().width = totalWidth1 - GarriVikUtils.convertDpToPixel(10, getContext());
                    postImage1.requestLayout();
                    postImage1.setVisibility(View.VISIBLE);

                    postImage2 = sponsoredPostLayout1.findViewById(R.id.post_image_2);
                    postImage2.setOnClickListener(this);
                    totalWidth1 = deviceWidth / 2;
                    postImage2.getLayoutParams().height = totalWidth1;
                    postImage2.getLayoutParams().width = totalWidth1;
                    postImage2.requestLayout();
                    postImage2.setVisibility(View.VISIBLE);

                    // CENTER_INSIDE covers the placeholder stage; each load listener switches its
                    // image to CENTER_CROP once the resource is ready.
                    postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    postImage2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                    selfieContestTitle = sponsoredPostLayout1.findViewById(R.id.selfie_contest_title);
                    selfieContestText = sponsoredPostLayout1.findViewById(R.id.selfie_contest_text);
                    selfieContestText.setBehavior(ExpandableTextView.NAVIGATE);
                    selfieContestText.setOnExpandStateChangeListener((textView, isExpanded) -> openFeedDetailFromLayout2(postObject, textView, isExpanded));
                    selfieContestText.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
                    setActionButtonContainer();
                    ColoriseUtil.coloriseText(selfieContestTitle,
                            AppTheme.getInstance(selfieContestTitle.getContext()).getDarkTextColor());
                    if (postObject.getContentRichText() != null && ObjectHelper.isNotEmpty(postObject.getContentRichText().getData())) {
                        displayRichText(postObject.getContentRichText(), selfieContestText);
                    } else if (postObject.getTemplateData() != null &&
                            ObjectHelper.isNotEmpty(postObject.getTemplateData().getDescriptionRichText()) &&
                            ObjectHelper.isNotEmpty(postObject.getTemplateData().getDescriptionRichText().getData())) {
                        displayRichText(postObject.getTemplateData().getDescriptionRichText(), selfieContestText);
                    } else if (postObject.getContent() != null) {
                        selfieContestText.setText(GarriVikUtils.getSpannablePostText(postObject.getContent(), getContext()));
                    }
                    if (postObject.getSubtitle() != null) {
                        selfieContestTitle.setText(GarriVikUtils.getSpannablePostText(postObject.getSubtitle(), getContext()));
                    }
                    // A single load size, computed from the first attachment's width, serves both
                    // images. A missing or non-numeric width throws here and goes to the outer
                    // catch.
                    int dimension1 = ImageLoaderUtils.getWidhtHeightForTwoImages(Integer.parseInt(imageAttachment.get(0).getWidth()), deviceWidth);

                    if (imageAttachment.get(0).getImageLoadingUrl() != null && GarriVikUtils.isGIFUrl(imageAttachment.get(0).getImageLoadingUrl())) {
                        GlideUtils.loadGifImageRoundedCorner(imageAttachment.get(0).getImageLoadingUrl(),
                                dimension1, dimension1, radius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource,
                                                isFirstResource);
                                        postImage1.setImageResource(0);
                                        postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, postImage1);
                    } else {
                        GlideUtils.loadImageRoundedCorner(imageAttachment.get(0).getImageLoadingUrl(),
                                dimension1, dimension1, radius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource,
                                                isFirstResource);
                                        postImage1.setImageResource(0);
                                        postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, postImage1);
                    }

                    if (imageAttachment.get(1).getImageLoadingUrl() != null && GarriVikUtils.isGIFUrl(imageAttachment.get(1).getImageLoadingUrl())) {
                        GlideUtils.loadGifImageRoundedCorner(imageAttachment.get(1).getImageLoadingUrl(),
                                dimension1, dimension1, radius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        postImage2.setImageResource(0);
                                        postImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, postImage2);
                    } else {
                        GlideUtils.loadImageRoundedCorner(imageAttachment.get(1).getImageLoadingUrl(),
                                dimension1, dimension1, radius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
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
                    sponsoredPostLayout1 = (RelativeLayout) inflater.inflate(R.layout.sponsored_post_view_3, null);
                    postImage1 = sponsoredPostLayout1.findViewById(R.id.post_image_1);
                    postImage1.setOnClickListener(this);

                    // The main image is a square of 0.66 * deviceWidth, truncated: 617px for 936.
                    // The two small images are each 0.325 * deviceWidth high (304px) and 0.33 *
                    // deviceWidth wide (308px).
                    int totalWidth2 = (int) (deviceWidth * 0.66);
                    postImage1.getLayoutParams().height = totalWidth2;
                    postImage1.getLayoutParams().width = totalWidth2;
                    postImage1.requestLayout();


                    selfieContestTitle = sponsoredPostLayout1.findViewById(R.id.selfie_contest_title);
                    selfieContestText = sponsoredPostLayout1.findViewById(R.id.selfie_contest_text);
                    selfieContestText.setBehavior(ExpandableTextView.NAVIGATE);
                    selfieContestText.setOnExpandStateChangeListener((textView, isExpanded) -> openFeedDetailFromLayout3(postObject, textView, isExpanded));
                    selfieContestText.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
                    setActionButtonContainer();
                    ColoriseUtil.coloriseText(selfieContestTitle,
                            AppTheme.getInstance(selfieContestTitle.getContext()).getDarkTextColor());
                    if (postObject.getContentRichText() != null && ObjectHelper.isNotEmpty(postObject.getContentRichText().getData())) {
                        displayRichText(postObject.getContentRichText(), selfieContestText);
                    } else if (postObject.getTemplateData() != null && ObjectHelper.isNotEmpty(postObject.getTemplateData().getDescriptionRichText()) &&
                            ObjectHelper.isNotEmpty(postObject.getTemplateData().getDescriptionRichText().getData())) {
                        displayRichText(postObject.getTemplateData().getDescriptionRichText(), selfieContestText);
                    } else if (postObject.getContent() != null) {
                        selfieContestText.setText(GarriVikUtils.getSpannablePostText(postObject.getContent(), getContext()));
                    }
                    if (postObject.getSubtitle() != null) {
                        selfieContestTitle.setText(GarriVikUtils.getSpannablePostText(postObject.getSubtitle(), getContext()));
                    }

                    postImage2 = sponsoredPostLayout1.findViewById(R.id.post_image_2);
                    postImage2.setOnClickListener(this);
                    int totalWidth = (int) (deviceWidth * 0.325);
                    postImage2.getLayoutParams().height = totalWidth;
                    postImage2.getLayoutParams().width = (int) (deviceWidth * 0.33);
                    postImage2.requestLayout();
                    postImage2.setVisibility(View.VISIBLE);

                    postImage3 = sponsoredPostLayout1.findViewById(R.id.post_image_3);
                    postImage3.setOnClickListener(this);
                    totalWidth = (int) (deviceWidth * 0.325);
                    postImage3.getLayoutParams().height = totalWidth;
                    postImage3.getLayoutParams().width = (int) (deviceWidth * 0.33);
                    postImage3.requestLayout();
                    postImage3.setVisibility(View.VISIBLE);

                    postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    postImage2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    postImage3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                    // The main image loads at no more than its own width or the square side: an
                    // 800px attachment loads at 617px on a 936px card, and a 400px one at 400px.
                    int width3 = Math.min(Integer.parseInt(imageAttachment.get(0).getWidth()), (int) (deviceWidth * 0.66));
                    if (imageAttachment.get(0).getImageLoadingUrl() != null && GarriVikUtils.isGIFUrl(imageAttachment.get(0).getImageLoadingUrl())) {

                        GlideUtils.loadGifImageRoundedCorner(imageAttachment.get(0).getImageLoadingUrl(),
                                width3, width3, radius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        postImage1.setImageResource(0);
                                        postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, postImage1);
                    } else {
                        GlideUtils.loadImageRoundedCorner(imageAttachment.get(0).getImageLoadingUrl(),
                                width3, width3, radius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        postImage1.setImageResource(0);
                                        postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, postImage1);
                    }

                    // Both small images load at one size, based only on the second attachment's
                    // width and capped at a quarter of the card (234px for 936).
                    int dimension = Math.min(Integer.parseInt(imageAttachment.get(1).getWidth()), deviceWidth / 4);

                    if (imageAttachment.get(1).getImageLoadingUrl() != null && GarriVikUtils.isGIFUrl(imageAttachment.get(1).getImageLoadingUrl())) {
                        GlideUtils.loadGifImageRoundedCorner(imageAttachment.get(1).getImageLoadingUrl(),
                                dimension, dimension, radius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        postImage2.setImageResource(0);
                                        postImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, postImage2);
                    } else {
                        GlideUtils.loadImageRoundedCorner(imageAttachment.get(1).getImageLoadingUrl(),
                                dimension, dimension, radius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        postImage2.setImageResource(0);
                                        postImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, postImage2);
                    }

                    if (imageAttachment.get(2).getImageLoadingUrl() != null && GarriVikUtils.isGIFUrl(imageAttachment.get(2).getImageLoadingUrl())) {
                        GlideUtils.loadGifImageRoundedCorner(imageAttachment.get(2).getImageLoadingUrl(),
                                dimension, dimension, radius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        postImage3.setImageResource(0);
                                        postImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, postImage3);
                    } else {
                        GlideUtils.loadImageRoundedCorner(imageAttachment.get(2).getImageLoadingUrl(),
                                dimension, dimension, radius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                                   DataSource dataSource, boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource,
                                                isFirstResource);
                                        postImage3.setImageResource(0);
                                        postImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                }, postImage3);
                    }
                    break;
            }
            // Keeps text expanded across rebindings once showCompleteText has been called.
            if (showExpandedText) {
                showCompleteText();
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // a null or empty action list hides the container
        if (actionList != null && actionList.size() > 0) {
            actionButtonContainer.setVisibility(VISIBLE);
        } else {
            actionButtonContainer.setVisibility(GONE);
        }
        return sponsoredPostLayout1;
    }

    /**
     * Opens the detail view at position 0 for the post captured by the lambda, not the current
     * post field.
     */
    private void openFeedDetailFromLayout0(Post postObject, TextView textView, boolean isExpanded) {
        loadFeedDetailView(postObject, 0);
    }

    private void openFeedDetailFromLayout1(Post postObject, TextView textView, boolean isExpanded) {
        loadFeedDetailView(postObject, 0);
    }

    private void openFeedDetailFromLayout2(Post postObject, TextView textView, boolean isExpanded) {
        loadFeedDetailView(postObject, 0);
    }

    private void openFeedDetailFromLayout3(Post postObject, TextView textView, boolean isExpanded) {
        loadFeedDetailView(postObject, 0);
    }


    /**
     * A collapsed-line limit of 999 shows almost any text in full. The flag makes getSponsoredView
     * apply it again to the new text view on later bindings, and the null checks cover a call that
     * comes before any binding.
     */
    public void showCompleteText() {
        showExpandedText = true;
        if (subHead != null) {
            subHead.setMaxCollapsedLines(999);
        }
        if (selfieContestText != null) {
            selfieContestText.setMaxCollapsedLines(999);
        }
    }

    @Override
    public void updatePostByPayload(Post post, Object payloads, boolean isFromGroup) {
        super.updatePostByPayload(post, payloads, isFromGroup);
        // Both payloads rebuild the buttons from the actionList field kept since the last full
        // binding, not from the post argument, and reset the sub-heading from the argument's text.
        // "SPONSORED_ACTION_AND_ACCEPTCOUNT" also rebuilds the comment and interaction layout. Any
        // other payload gets only the base class update.
        if (payloads.equals("SPONSORED_ACTION")) {
            setActionButtonContainer();
            subHead.setText(GarriVikUtils.getSpannablePostText(post.getText(), getContext()));
            subHead.setTextColor(AppTheme.getInstance(getContext()).getGreyTextColor());
        } else if (payloads.equals("SPONSORED_ACTION_AND_ACCEPTCOUNT")) {
            setActionButtonContainer();
            subHead.setText(GarriVikUtils.getSpannablePostText(post.getText(), getContext()));
            subHead.setTextColor(AppTheme.getInstance(getContext()).getGreyTextColor());
            inflatingCommentInteractionLayout(post, isFromGroup);
        }
    }
}
