/*
 * A FrameLayout base class for pinned post cards that binds like, comment, close and translation
 * controls from an inflated view and renders a Post's rich text through ConvertTextToSpan, caching
 * the result on the Post. A subclass calls initBaseViews first, then supplies the post through
 * setPost or updatePostByPayload (which also sets spotlight mode) and calls the display and update
 * methods. Clicks all arrive at onClick: the like button either removes the current reaction at
 * once or opens a ReactionPopup, whose choice flows through onReactionSelected, setReactionValue
 * and likeDislikeCue. likeDislikeCue changes the shared Post in place, copies the like state into
 * the feed state managers' list copies, and sends the react or un-react request. Spotlight mode
 * shows the close button, hides the like and comment bar, enlarges the card and blocks the
 * full-screen image viewer.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.event.SpotlightPostClickEvent;
import com.garrivik.milestone.core.user.event.UserListLikeEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.feedslist.state_manager.ActivityFeedListStateManager;
import com.garrivik.milestone.home.feedslist.state_manager.FeedListStateManager;
import com.garrivik.milestone.home.feedslist.state_manager.GroupFeedListStateManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.FullScreenImageDetails;
import com.garrivik.milestone.models.LikesData;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.RichText;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.models.request.PostCreateRequest;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.reactions.PopupGravity;
import com.garrivik.milestone.reactions.ReactionPopup;
import com.garrivik.milestone.reactions.ReactionsConfigBuilder;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.translate.TranslateUtil;
import com.garrivik.milestone.translate.events.ReloadPostEvent;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.HelpScreenJSonCacheManager;
import com.garrivik.milestone.utils.HelpScreenManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.postCardViews.Feedheader.PinFeedHeaderView;
import com.garrivik.quilltospan.ConvertTextToSpan;
import com.garrivik.quilltospan.data.ProcessedText;
import com.garrivik.quilltospan.listener.SpanListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;

/**
 * One instance serves as the click listener for the like, comment and both translation views, and
 * onClick tells them apart by identity.
 */
public class PinBasePostCardView extends FrameLayout implements View.OnClickListener {

    /**
     * Null until initialiseLikeView runs, so any method that touches it needs initBaseViews to
     * have been called first.
     */
    protected MaterialButton likeButton;
    protected MaterialButton commentButton;
    /**
     * Shared Post object that like handling and text caching change in place, so changes show up
     * wherever the same instance is held; most methods dereference it without a null check.
     */
    protected Post post;
    /**
     * Read once in the constructor; likeDislikeCue reads the channel id again into a local
     * variable and does not use this field.
     */
    protected String channelId;
    //Dimensions of the container that is supposed to hold an image.
    protected int imageContainerWidth, imageContainerHeight;
    /**
     * Only updatePostByPayload changes this flag; it decides close-button visibility, hiding of
     * the bottom bar, image sizing and whether the full-screen image viewer opens.
     */
    protected boolean isSpotlight = false;
    private final Handler notLeakyHandler = new Handler(Looper.getMainLooper()); // To prevent case of double like
    /**
     * Rebuilt on every showReactions call and stays null until the like button is tapped on a post
     * the user has not reacted to; onReactionSelected dereferences it.
     */
    ReactionPopup mReactionPopup = null;
    /**
     * Also supplies the activity context that displayRichText's span callbacks and
     * loadFeedDetailView use, and its popup menu is dismissed on detach.
     */
    protected PinFeedHeaderView pinFeedHeaderView;
    ConstraintLayout pinPostBottomLayout;
    protected FrameLayout pinPostTranslationContainer;
    protected ImageView pinPostUntranslatedImageView;
    protected FrameLayout pinPostTranslatedImageView;
    private MaterialButton btnClose;
    private FeedApiService feedApiService;

    /**
     * Only reads the channel id and the default image container size; no child views are bound
     * until a subclass calls initBaseViews.
     */
    public PinBasePostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialiseData();
    }

    /**
     * Registered only in spotlight mode; passes index -1, unlike commentButtonClicked, which uses
     * index 1.
     */
    private void onRichTextClicked(View v) {
        loadFeedDetailView(post, -1);
    }

    /**
     * Sends the post id with the flags (false, true), the reverse of the (true, false) pair that
     * loadFeedDetailView posts.
     */
    private void onCloseClicked(View v) {
        BusProvider.getInstance().post(new SpotlightPostClickEvent(post.get_id(), false, true));
    }

    /**
     * Receives the popup's position index, which matches the order of the asset and name arrays in
     * showReactions and the cases in setUserReaction; it applies the reaction, closes the popup
     * and re-enables the like button.
     */
    private Boolean onReactionSelected(final Integer result) {
        setReactionValue(result);
        mReactionPopup.dismiss();
        likeButton.setEnabled(true);

        return true;
    }

    /**
     * Each callback casts getContext() straight to BaseActivity, whereas displayRichText's
     * listener resolves the activity through the header view and checks its type; a click is
     * forwarded only when the current fragment is a BaseFragment, otherwise it is only logged.
     */
    private SpanListener getSpanListener() {
        return new SpanListener() {
            @Override
            public void onHashTagClick(String hashTag) {
                Logger.d("hashTag : " + hashTag);
                Fragment fragment = ((BaseActivity) getContext()).getCurrentFragment();
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).searchHashTag(hashTag);
                }
            }

            @Override
            public void onMentionClick(String userId, String userName) {
                Logger.d(String.format("id %s name %s", userId, userName));
                Fragment fragment = ((BaseActivity) getContext()).getCurrentFragment();
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).handleUserClick(userId, userName, 101);
                }
            }

            @Override
            public void onUrlClick(String url) {
                Logger.d("url : " + url);
                Fragment fragment = ((BaseActivity) getContext()).getCurrentFragment();
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).loadChromeCustomTabs(url);
                }
            }
        };
    }

    /**
     * Spotlight cards show the close button; all other cards hide it.
     */
    private void handleDeleteButton() {
        if (isSpotlight) {
            btnClose.setVisibility(VISIBLE);
        } else {
            btnClose.setVisibility(GONE);
        }
    }

    /**
     * In spotlight mode with attachments, the container is 85% of display width and takes its
     * height from the first attachment's aspect ratio. Example: with a 1080 px display the width
     * is 918; a 1200x800 attachment gives 918*800/1200 = 612, while an 800x1200 attachment gives
     * 1377, which is taller than wide and falls back to 918*3/4 = 688. All other cases use the
     * fixed dimensions.
     */
    private void initImageContainerDimen() {
        Logger.d("isSpotLight: " + isSpotlight);

        if (isSpotlight && ObjectHelper.isNotEmpty(post.getAttachments())) {
            int imageWidth = DeviceDimensionsHelper.getDisplayWidth(getContext());
            Attachment attachment = post.getAttachments().get(0);
            // Width and height arrive as strings. A missing or non-numeric value, or a value of
            // zero or below, keeps the 4:3 default height.
            int width = 0;
            int height = 0;
            try {
                width = Integer.parseInt(attachment.getWidth());
                // If the width parses but the height does not, width keeps its parsed value while
                // height stays 0, so the default height is still used.
                height = Integer.parseInt(attachment.getHeight());
            } catch (NumberFormatException e) {
                Logger.d("Invalid attachment dimensions: " + e.getMessage());
            }

            imageWidth = (int) (imageWidth * .85f);
            int imageHeight = imageWidth * 3 / 4;

            if (width > 0 && height > 0) {
                // Integer multiply-then-divide, so the result is rounded down.
                imageHeight = imageWidth * height / width;
            }

            float ratio = (float) imageHeight * 1.0f / (float) imageWidth;

            // A ratio above 1 means portrait, so the height is capped; a square image (ratio
            // exactly 1) keeps its height, so the container is never taller than it is wide.
            if (ratio > 1.0f) {
                imageHeight = imageWidth * 3 / 4;
            }

            imageContainerWidth = imageWidth;
            imageContainerHeight = imageHeight;
        } else {
            // Same computation as the constructor's defaults, so a spotlight card that loses its
            // attachments returns to the normal size.
            imageContainerWidth = (int) DeviceDimensionsHelper.convertDpToPixel(getResources().getDimension(R.dimen.dimen_280), getContext());
            imageContainerHeight = (int) DeviceDimensionsHelper.convertDpToPixel(getResources().getDimension(R.dimen.dimen_175dp), getContext());
        }
    }

    private void initialiseData() {
        channelId = PreferenceManager.getChannelDBId();
        imageContainerWidth = (int) DeviceDimensionsHelper.convertDpToPixel(getResources().getDimension(R.dimen.dimen_280), getContext());
        imageContainerHeight = (int) DeviceDimensionsHelper.convertDpToPixel(getResources().getDimension(R.dimen.dimen_175dp), getContext());
    }

    /**
     * Returns early unless the post has rich text with data and the cached ProcessedText is
     * missing or has an empty spannable or block list. Otherwise it converts the Quill data once
     * and stores the result on the post, so later binds of the same Post reuse it.
     */
    private void prepareProcessedText(ConvertTextToSpan convertTextToSpan, SpanListener spanListener) {
        ProcessedText processedText = post.getProcessedText();

        if (!(ObjectHelper.isNotEmpty(post.getRichText()) && ObjectHelper.isNotEmpty(post.getRichText().getData())
                && (processedText == null || ObjectHelper.isEmpty(processedText.getSpannable()) || ObjectHelper.isEmpty(processedText.getBlockList()))))
            return;

        processedText = convertTextToSpan.getSpanFromQuill(post.getRichText().getData(), AppTheme.getInstance(getContext()).getColorProps(), spanListener);
        post.setProcessedText(processedText);
    }

    /**
     * Skips -1 so that closing the popup without a choice leaves the post unchanged; any real
     * choice toggles through likeDislikeCue and is then broadcast with the "LIKE_POST" key.
     */
    private void setReactionValue(int reaction) {
        // -1 means no reaction was selected
        if (reaction == -1) {
            return;
        }

        likeDislikeCue(reaction);
        updatePostInPostList(post, "LIKE_POST");
    }

    /**
     * Builds the recent-activity line from the user_liked_post format with "you" first and the
     * owner second. The owner reads as "your" when the post's user name equals the stored user
     * name, ignoring case, and otherwise as the name followed by "'s".
     */
    private void setRecentActivityForPostLike(Post post) {
        if (post != null) {
            String ownerName = post.getUser().equalsIgnoreCase(PreferenceManager.getUserName()) ? getResources().getString(R.string.your) : post.getUser() + "'s";
            String userName = getResources().getString(R.string.you);
            final String text = String.format(getContext().getString(R.string.user_liked_post), userName, ownerName);
            post.setRecentActivityText(text);
        }
    }

    /**
     * Values 0 to 4 follow the order of the reactions in showReactions; the tint is cleared so
     * each drawable keeps its own colors, and any other value leaves the current icon as it is.
     */
    private void setUserReaction(int userReaction) {

        switch (userReaction) {
            case 0:
                likeButton.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_like, null));
                likeButton.setIconTint(null);
                break;

            case 1:
                likeButton.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_clap, null));
                likeButton.setIconTint(null);
                break;

            case 2:
                likeButton.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_happy, null));
                likeButton.setIconTint(null);
                break;

            case 3:
                likeButton.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_sad, null));
                likeButton.setIconTint(null);
                break;

            case 4:
                likeButton.setIconTint(null);
                likeButton.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_angry, null));
                break;
        }
    }

    /**
     * The names array and the asset paths array are parallel, so one position indexes both. The
     * popup is only built here; the caller in onClick opens it anchored to the like button.
     */
    private void showReactions() {
        String[] reactionNames = {"Like", "Clap", "Laugh", "Sad", "Angry"};
        int popupMargin = getResources().getDimensionPixelSize(R.dimen.crypto_item_margin_pin);
        mReactionPopup = new ReactionPopup(getContext(), new ReactionsConfigBuilder(AppHolder.getContext())
                .withReactions(new String[]{"reactions/like.json", "reactions/clap.json", "reactions/happy.json",
                        "reactions/sad.json", "reactions/angry.json"})
                .withReactionTexts(position -> reactionNames[position])
                .withPopupColor(Color.BLACK)
                .withHorizontalMargin(popupMargin)
                .withVerticalMargin(getResources().getDimensionPixelSize(R.dimen.crypto_item_vertical))
                .withTextColor(Color.WHITE)
                .withReactionSize(getResources().getDimensionPixelSize(R.dimen.reactions_item_size_pin))
                .withTextSize(getResources().getDimension(R.dimen.reactions_text_size))
                .withPopupGravity(PopupGravity.PARENT_LEFT)
                .withPopupMargin(getResources().getDimensionPixelSize(R.dimen.reaction_vertical_margin_pin))
                .build());

        mReactionPopup.setReactionSelectedListener(reaction -> onReactionSelected(reaction));
    }

    /**
     * Inside the detail screen this only focuses the comment input. Elsewhere it raises the
     * "VIEW_CUE_DETAILS" help-screen action count by one and opens the detail screen with index 1
     * and the tap-on-comments flag. Unlike loadFeedDetailView, it posts no
     * SpotlightPostClickEvent.
     */
    public void commentButtonClicked() {
        Fragment currentFragment = ((BaseActivity) getContext()).getCurrentFragment();
        if (currentFragment instanceof FeedDetailFragment) {
            ((FeedDetailFragment) currentFragment).requestKeyboardFocus();
        } else {
            int actionCount = HelpScreenJSonCacheManager.getInstance().getActionCount("VIEW_CUE_DETAILS");
            HelpScreenManager.getInsatance().saveActions("VIEW_CUE_DETAILS", actionCount + 1);
            Bundle bundle = new Bundle();
            bundle.putString(BaseConstants.POST_ID, post.get_id());
            bundle.putParcelable(BaseConstants.POST, post);
            bundle.putInt(BaseConstants.INDEX, 1);
            bundle.putParcelable(BaseConstants.COMMENT, null);
            bundle.putBoolean(BaseConstants.IS_TAP_ON_COMMENTS, true);
            PreferenceManager.setFromFeedListPage(true);
            ((BaseActivity) getContext()).loadFeedDetail(bundle);
        }
    }

    /**
     * Uses a separate cache on the post (the admin ProcessedText) and a span listener that reaches
     * the activity through the header view and checks its type, so clicks are dropped safely when
     * the context is not a BaseActivity.
     */
    protected void displayRichText(RichText richText, SCTextView appCompatTextView) {
        SpanListener spanListener = new SpanListener() {
            @Override
            public void onHashTagClick(String hashTag) {
                Logger.d("hashTag : " + hashTag);
                Context context = pinFeedHeaderView.getActivityContext(getContext());
                if (context instanceof BaseActivity) {
                    Fragment fragment = ((BaseActivity) context).getCurrentFragment();
                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).searchHashTag(hashTag);
                    }
                }
            }

            @Override
            public void onMentionClick(String userId, String userName) {
                Logger.d(String.format("id %s name %s", userId, userName));
                Context context = pinFeedHeaderView.getActivityContext(getContext());
                if (context instanceof BaseActivity) {
                    Fragment fragment = ((BaseActivity) context).getCurrentFragment();
                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).handleUserClick(userId, userName, 101);
                    }
                }
            }

            @Override
            public void onUrlClick(String url) {
                Logger.d("url : " + url);
                Context context = pinFeedHeaderView.getActivityContext(getContext());
                if (context instanceof BaseActivity) {
                    Fragment fragment = ((BaseActivity) context).getCurrentFragment();
                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).loadChromeCustomTabs(url);
                    }
                }
            }
        };

        ConvertTextToSpan convertTextToSpan = new ConvertTextToSpan();
        ProcessedText processedText = post.getProcessedTextAdmin();

        // Shown before conversion and then hidden again only if no ProcessedText comes back.
        appCompatTextView.setVisibility(VISIBLE);
        // Converts only when nothing is cached; richText must be non-null in that case, because
        // its data is read without a check.
        if (processedText == null) {
            processedText = convertTextToSpan.getSpanFromQuill(richText.getData(), AppTheme.getInstance(getContext()).getColorProps(), spanListener);
            post.setProcessedTextAdmin(processedText);
        }

        if (processedText != null) {
            if (post.isTranslated()) {
                // The translated span is rebuilt from the block list on every bind and is never
                // cached, so the cached untranslated result stays valid when the user switches
                // back.
                appCompatTextView.setText(convertTextToSpan.getTranslatedSpan(processedText.getBlockList(), AppTheme.getInstance(getContext()).getColorProps(),
                        spanListener));
            } else {
                appCompatTextView.setText(processedText.getSpannable());
            }
            if (isSpotlight) {
                appCompatTextView.setOnClickListener(v -> onRichTextClicked(v));
            }
            appCompatTextView.setVisibility(VISIBLE);
        } else {
            appCompatTextView.setVisibility(GONE);
        }
    }

    /**
     * Renders the rich text when both it and a ProcessedText exist, using the translated form when
     * the post is translated; otherwise it falls back to the post's plain text.
     */
    public void displayText(ExpandableTextView result) {
        ConvertTextToSpan convertTextToSpan = new ConvertTextToSpan();
        final SpanListener spanListener = getSpanListener();

        prepareProcessedText(convertTextToSpan, spanListener);
        ProcessedText processedText = post.getProcessedText();
        if (ObjectHelper.isNotEmpty(post.getRichText()) && processedText != null) {
            if (post.isTranslated()) {
                result.setText(convertTextToSpan.getTranslatedSpan(processedText.getBlockList(), AppTheme.getInstance(getContext()).getColorProps(),
                        spanListener));
            } else {
                result.setText(processedText.getSpannable());
            }
        } else {
            result.setText(GarriVikUtils.getSpannablePostText(post.getText(), getContext()));
        }
    }

    /**
     * Spotlight cards, and posts where both like and comment are disabled, hide the whole bottom
     * bar and return early. Otherwise the bar is shown and each button's visibility follows its
     * own enabled check.
     */
    public void enablingDisablingCommentLikeView() {
        handleDeleteButton();

        if (isSpotlight) {
            pinPostBottomLayout.setVisibility(GONE);
            return;
        } else if (!GarriVikUtils.islikeButtonEnabled(post) && !GarriVikUtils.isCommentButtonEnabled(post)) {
            pinPostBottomLayout.setVisibility(GONE);
            return;
        }

        pinPostBottomLayout.setVisibility(VISIBLE);

        if (!GarriVikUtils.islikeButtonEnabled(post)) {
            likeButton.setVisibility(GONE);
            // With the like button gone, the comment button gets 12 dp start padding, 5 dp top and
            // bottom padding, and 5 dp vertical margins so it sits alone in the bar.
            commentButton.setPaddingRelative(GarriVikUtils.convertDpToPixel(12f, getContext()), GarriVikUtils.convertDpToPixel(5f, getContext()), 0, GarriVikUtils.convertDpToPixel(5f, getContext()));
            GarriVikUtils.setMargins(commentButton, GarriVikUtils.convertDpToPixel(0f, getContext()), GarriVikUtils.convertDpToPixel(5f, getContext()), GarriVikUtils.convertDpToPixel(0f, getContext()), GarriVikUtils.convertDpToPixel(5f, getContext()));
        } else {
            likeButton.setVisibility(VISIBLE);
        }

        if (GarriVikUtils.isCommentButtonEnabled(post))
            commentButton.setVisibility(VISIBLE);
        else
            commentButton.setVisibility(GONE);
    }

    /**
     * Resolved lazily on first use and then kept for the life of the view.
     */
    public IFeedService getFeedApiService() {
        if (feedApiService == null) {
            feedApiService = FeedApiService.getInstance();
        }
        return feedApiService;
    }

    public FeedListStateManager getFeedListStateManager() {
        return ActivityFeedListStateManager.getInstance();
    }

    /**
     * Builds an upload job keyed by the post id, with the create request as Gson JSON and one
     * file-path entry per attachment. Attachment dimensions come from the local snapshot file, not
     * from the attachment model. post.getCreatedAt() must be non-null.
     */
    protected FileUploaderModel getFileUploaderModel(Post post) {
        FileUploaderModel fileUploaderModel = new FileUploaderModel();
        fileUploaderModel.setUniqueId(post.get_id());

        PostCreateRequest postCreateRequest = new PostCreateRequest();
        postCreateRequest.set_id(post.get_id());
        postCreateRequest.set_channel(post.get_channel());
        postCreateRequest.set_group(post.get_group());
        postCreateRequest.set_user(post.get_user().get_id());
        postCreateRequest.setUser(post.getUser());
        postCreateRequest.setAttachments(post.getAttachments());
        postCreateRequest.setEdit(post.isEdit());
        postCreateRequest.setText(post.getText());
        postCreateRequest.setType(post.getType());
        fileUploaderModel.setRequest(JsonParseUtils.getGson().toJson(postCreateRequest));
        List<ImageFilePaths> imageFilePathsList = new ArrayList<>();
        int attachmentSize = ObjectHelper.getSize(post.getAttachments());
        for (int i = 0; i < attachmentSize; i++) {
            Attachment attachment = post.getAttachments().get(i);
            ImageFilePaths filePathModel = new ImageFilePaths();
            filePathModel.setUrl(attachment.getUrl());
            filePathModel.setIsUploaded(attachment.isUploaded());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Makes BitmapFactory read only the image header into outWidth and outHeight without
            // allocating pixels, so measuring many attachments stays cheap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(attachment.getSnapshot_url(), options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;

            filePathModel.setHeight(String.valueOf(imageHeight));
            filePathModel.setWidth(String.valueOf(imageWidth));
            filePathModel.setAttachment(attachment);
            imageFilePathsList.add(filePathModel);
        }
        fileUploaderModel.setImageFilePathsList(imageFilePathsList);
        fileUploaderModel.setRequestCreatedTime(post.getCreatedAt().getTime());
        fileUploaderModel.setFileUploadType(0);
        return fileUploaderModel;
    }

    public FeedListStateManager getGroupFeedListStateManager() {
        return GroupFeedListStateManager.getInstance();
    }

    public Post getPost() {
        return post;
    }

    /**
     * Binds every view field this class uses; it must run before any display, count or click
     * handling, and the layout must contain all the ids looked up here.
     */
    public void initBaseViews(View v, Context context) {
        initialiseHeaderView(v, context);
        initialiseLikeView(v);
        initialiseCommentView(v);
        initialisePinPostTranslationLayout(v);
        initialisePinPostInteractionLayout(v);
        initSpotlightCloseButton(v);
    }

    /**
     * Tapping close posts a SpotlightPostClickEvent for the current post, so post must be set
     * before the user can tap.
     */
    public void initSpotlightCloseButton(View v) {
        btnClose = v.findViewById(R.id.btn_cancel);
        ColoriseUtil.coloriseText(btnClose, AppTheme.getInstance(btnClose.getContext()).getPrimaryColor());
        btnClose.setOnClickListener(v1 -> onCloseClicked(v1));
    }

    public void initialiseCommentView(View v) {
        commentButton = v.findViewById(R.id.pin_post_comment);
        commentButton.setIcon(ColoriseUtil.getTintedDrawable(getResources(), R.drawable.ic_comment, AppTheme.getInstance(getContext()).getDarkColor()));
        commentButton.setTextColor(ContextCompat.getColor(getContext(), R.color.th_dark));
        commentButton.setEnabled(true);
        commentButton.setOnClickListener(this);
    }

    public void initialiseHeaderView(View v, Context context) {
        pinFeedHeaderView = new PinFeedHeaderView(context, v);
    }

    public void initialiseLikeView(View v) {
        likeButton = v.findViewById(R.id.pin_post_like);
        likeButton.setIcon(ColoriseUtil.getTintedDrawable(getResources(), R.drawable.ic_like_unchecked, AppTheme.getInstance(getContext()).getDarkColor()));
        likeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.th_dark));
        likeButton.setEnabled(true);
        likeButton.setOnClickListener(this);
    }

    public void initialisePinPostInteractionLayout(View v) {
        pinPostBottomLayout = v.findViewById(R.id.pin_post_bottom_view);
    }

    /**
     * Both icons send their clicks to onClick: the untranslated icon requests a translation, and
     * the translated icon reloads the post in its own language.
     */
    public void initialisePinPostTranslationLayout(View v) {
        // TranslationContainer
        pinPostTranslationContainer = v.findViewById(R.id.pin_post_translation_container);
        // Untranslated Image View
        pinPostUntranslatedImageView = v.findViewById(R.id.pin_post_untranslated_image_view);
        // Translated image container
        pinPostTranslatedImageView = v.findViewById(R.id.pin_post_translated_image_container);
        pinPostUntranslatedImageView.setOnClickListener(this);
        pinPostTranslatedImageView.setOnClickListener(this);
    }

    /**
     * Toggles the current user's reaction based on post.isUserReacted(): it adds a reaction of
     * reactionType or removes the existing one. It then copies the like state into the list copy
     * and tells an open detail screen. The button is disabled for 500 ms; the react branch
     * re-enables it straight away at its end, so the delay only holds after an un-react.
     */
    public void likeDislikeCue(int reactionType) {
        SCLogsManager.getSCLogger().logInfo("On Like button clicked: ");
        likeButton.setEnabled(false);
        notLeakyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                likeButton.setEnabled(true);
                notLeakyHandler.removeCallbacksAndMessages(this);
            }
        }, 500);

        Bundle result = new Bundle();

        result.putParcelable("feed", post);

        // React branch: set the flag, add one to the count, store the type, remove the first
        // existing entry with the current user's id (ignoring case) and put a new entry at the
        // head of the list.
        if (!post.isUserReacted()) {
            post.setUserReacted(true);
            post.setReactions(post.getReactions() + 1);
            post.setUserReaction(reactionType);
            List<LikesData> likeDataList = post.get_reactions();

            if (ObjectHelper.isEmpty(likeDataList)) {
                likeDataList = new ArrayList<>();
            }

            for (int i = 0; i < likeDataList.size(); i++) {
                if (likeDataList.get(i).get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
                    likeDataList.remove(i);
                    break;
                }
            }

            LikesData likesData = new LikesData();
            // Gives the entry an id generated on the client, since no server response is awaited
            // here.
            String likesGlId = new ObjectId().toString();
            String channelId = PreferenceManager.getChannelDBId();
            likesData.set_id(likesGlId);
            likesData.set_channel(channelId);
            likesData.set_post(post.get_id());
            likesData.setUser(PreferenceManager.getUserId());
            likesData.setReaction(post.getUserReaction());
            long timeInMillis = System.currentTimeMillis();
            likesData.setCreatedAt(new Date(timeInMillis));
            likesData.setModifiedAt(new Date(timeInMillis));

            NewUser likesDataUser = new NewUser();
            likesDataUser.set_id(PreferenceManager.getUserId());
            // createdAt on the user model is a string, so the Date's toString form is stored.
            likesDataUser.setCreatedAt(new Date(timeInMillis) + "");
            likesDataUser.setEmail(UserUtil.getInstance().getUserInfo().getEmail());
            likesDataUser.setName(PreferenceManager.getUserName());
            likesDataUser.setPoints(UserUtil.getInstance().getUserInfo().getPoints());

            // The profile image is set only when a non-empty server URL is stored.
            if (PreferenceManager.getProfilePicServerUrl() != null && !PreferenceManager.getProfilePicServerUrl().isEmpty()) {
                likesDataUser.setProfileImage(PreferenceManager.getProfilePicServerUrl());
            }

            likesData.set_user(likesDataUser);
            likeDataList.add(0, likesData);

            post.set_reactions(likeDataList);

            // Local UI and list state are updated before the request is sent, so the card changes
            // at once whatever the outcome of the request.
            updateLikeCount(post);
            updatePost();
            likeButton.setEnabled(true);
            final IFeedService iFeedService = getFeedApiService();
            iFeedService.doReactRequest(post.get_channel(), post.get_id(), null, post.getUserReaction());

        } else {
            // Un-react branch: clear the flag, drop the current user's first entry and lower the
            // count.
            FireBaseUtil.getInstance().triggerEvent("post_unike");
            post.setUserReacted(false);
            List<LikesData> likeDataList = post.get_reactions();

            if (ObjectHelper.isEmpty(likeDataList)) {
                likeDataList = new ArrayList<>();
            }

            for (int i = 0; i < likeDataList.size(); i++) {
                if (likeDataList.get(i).get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
                    likeDataList.remove(i);
                    break;
                }
            }

            post.set_reactions(likeDataList);

            // The count is lowered only while it is positive, so it never drops below zero.
            if (post.getReactions() > 0) {
                post.setReactions(post.getReactions() - 1);
            }

            updateLikeCount(post);
            updatePost();  //updating the item in post list
            final IFeedService iFeedService = getFeedApiService();
            iFeedService.doUnReactRequest(post.get_channel(), post.get_id(), null);
        }
        // Lets an open detail screen redraw with the new reaction state; other fragments are not
        // notified.
        final Fragment currentFragment = ((BaseActivity) getContext()).getCurrentFragment();
        if (currentFragment instanceof FeedDetailFragment) {
            ((FeedDetailFragment) currentFragment).notifyPostViewOnLike(post);
        }
    }

    public void loadFeedDetailView(Post post, int indexPosition) {
        loadFeedDetailView(post, indexPosition, null);
    }

    /**
     * Does nothing in spotlight mode. It collects the loading URL of every attachment and passes
     * the tapped view's on-screen position and size, so the viewer knows where the image starts.
     * post.getAttachments() must be non-null for the loop.
     */
    public void loadFullScreenImageActivity(View imageView, int selectedPosition) {

        if (isSpotlight) return;
        List<String> imageUrlList = new ArrayList<>();
        for (Attachment attachment : post.getAttachments()) {
            imageUrlList.add(attachment.getImageLoadingUrl());
        }

        int[] screenLocation = new int[2];
        imageView.getLocationOnScreen(screenLocation);

        FullScreenImageDetails fullScreenImageDetails = new FullScreenImageDetails();
        fullScreenImageDetails.setImageList(imageUrlList);
        fullScreenImageDetails.setPosition(selectedPosition);
        fullScreenImageDetails.setPost(post);
        fullScreenImageDetails.setLeft(screenLocation[0]);
        fullScreenImageDetails.setTop(screenLocation[1]);
        fullScreenImageDetails.setWidth(imageView.getWidth());
        fullScreenImageDetails.setHeight(imageView.getHeight());

        ((BaseActivity) getContext()).loadFullScreenImageActivity(fullScreenImageDetails);
    }

    /**
     * Handles clicks on the comment, like and translation views.
     */
    @Override
    public void onClick(View v) {
        // For the like button, a post the user has already reacted to is un-reacted directly and
        // broadcast. Otherwise the popup opens, and the reaction is applied later in
        // onReactionSelected.
        if (v.equals(commentButton)) {
            FireBaseUtil.getInstance().triggerEvent("comment_btn_clicked");
            commentButtonClicked();
        } else if (v.equals(likeButton)) {
            if (post.isUserReacted()) {
                likeDislikeCue(-1);
                updatePostInPostList(post, "LIKE_POST");
            } else {
                showReactions();
                mReactionPopup.onClick(likeButton);
            }
        } else if (v.equals(pinPostTranslatedImageView)) {
            BusProvider.getInstance().post(new ReloadPostEvent(post.get_id(), null, null, post.getLang()));
        } else if (v.equals(pinPostUntranslatedImageView)) {
            TranslateUtil.getInstance().requestTranslatedPost(post);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pinFeedHeaderView != null)
            pinFeedHeaderView.dismissPopupMenu();

        super.onDetachedFromWindow();
    }

    /**
     * Only stores the reference; nothing is redrawn until a display or update method runs.
     */
    public void setPost(Post post) {
        this.post = post;
    }


    /**
     * Replaces the post, then shows the comment count in the bar unless in spotlight mode, where
     * the bar stays hidden.
     */
    public void updateCommentCount(Post post) {
        this.post = post;
        if (isSpotlight) {
            pinPostBottomLayout.setVisibility(GONE);
            return;
        }
        pinPostBottomLayout.setVisibility(VISIBLE);
        commentButton.setText(String.format(getContext().getString(R.string.pin_like_comment_count), post.getComments()));
    }

    /**
     * A no-op outside spotlight mode. In spotlight mode it sets the given view's layout params to
     * 80% of display height and 90% of display width, then recalculates the image container size.
     * The view must already have layout params.
     */
    protected void updateHeight(View result) {
        if (isSpotlight) {
            int imageHeight = DeviceDimensionsHelper.getDisplayHeight(getContext());
            imageHeight = (int) (imageHeight * .80f);
            ViewGroup.LayoutParams layoutParams = result.getLayoutParams();
            layoutParams.height = imageHeight;

            int imageWidth = DeviceDimensionsHelper.getDisplayWidth(getContext());
            imageWidth = (int) (imageWidth * .90f);
            layoutParams.width = imageWidth;

            // initial width height of image container
            initImageContainerDimen();
        }
    }


    /**
     * The count text is updated before the spotlight check, so it stays current even while the bar
     * is hidden.
     */
    public void updateLikeCount(Post post) {
        this.post = post;
        likeButton.setText(String.format(getContext().getString(R.string.pin_like_comment_count), post.getReactions()));

        if (isSpotlight) {
            pinPostBottomLayout.setVisibility(GONE);
            return;
        }

        // Both branches show the bar; a reacted post shows its reaction icon, and any other post
        // gets the unchecked like icon with dark tint and text.
        if (post.isUserReacted()) {
            pinPostBottomLayout.setVisibility(VISIBLE);
            setUserReaction(post.getUserReaction());
        } else {
            pinPostBottomLayout.setVisibility(VISIBLE);
            likeButton.setTextColor(AppTheme.getInstance(likeButton.getContext()).getDarkTextColor());
            likeButton.setIcon(ColoriseUtil.getTintedDrawable(getResources(), R.drawable.ic_like_unchecked, AppTheme.getInstance(getContext()).getDarkColor()));
        }
    }

    /**
     * Copies this card's like state into another Post instance, usually the state manager's list
     * copy. The like count is always copied; the userLiked flag is copied only when the post's
     * user name equals the stored user name, ignoring case.
     */
    public void updatePost(Post mPostCopy) {
        if (mPostCopy != null) {
            if (post.getUser().equalsIgnoreCase(PreferenceManager.getUserName())) {
                mPostCopy.setUserLiked(post.isUserLiked());
            }
            mPostCopy.setLikes(post.getLikes());
        }
    }

    /**
     * Stores the spotlight flag first, so the update methods called next use the new mode.
     * "LIKE_POST" refreshes likes, "DELETE_COMMENT" refreshes comments, and any other or empty
     * payload changes nothing else.
     */
    public void updatePostByPayload(Post post, Object payLoad, boolean shouldSetFoldingCell, boolean isSpotlight) {
        this.isSpotlight = isSpotlight;

        if (!ObjectHelper.isEmpty(payLoad) && payLoad.equals("LIKE_POST")) {
            updateLikeCount(post);
        } else if (!ObjectHelper.isEmpty(payLoad) && payLoad.equals("DELETE_COMMENT")) {
            updateCommentCount(post);
        }
    }

    /**
     * Pushes the changed post to both the activity and group feed state managers with the same
     * payload key, then posts a UserListLikeEvent for other listeners.
     */
    public void updatePostInPostList(Post post, String payloadKey) {
        if (getFeedListStateManager() != null) {
            getFeedListStateManager().updatePostInList(post, payloadKey);
        }

        if (getGroupFeedListStateManager() != null) {
            getGroupFeedListStateManager().updatePostInList(post, payloadKey);
        }

        BusProvider.getInstance().post(new UserListLikeEvent(post));
    }

    /**
     * The container shows only when the current spot supports translation and the post qualifies;
     * inside it, exactly one of the two icons is visible, chosen by isTranslated().
     */
    public void updateTranslation(Post post) {
        if (SpotHomeUtilsMemoryCache.getInstance().isTranslationSpot()) {
            if (SpotHomeUtilsMemoryCache.getInstance().needToShowTranslationViewForPost(post)) {
                pinPostTranslationContainer.setVisibility(VISIBLE);
                if (post.isTranslated()) {
                    pinPostTranslatedImageView.setVisibility(VISIBLE);
                    pinPostUntranslatedImageView.setVisibility(GONE);
                } else {
                    pinPostTranslatedImageView.setVisibility(GONE);
                    pinPostUntranslatedImageView.setVisibility(VISIBLE);
                }
            } else {
                pinPostTranslationContainer.setVisibility(GONE);
            }
        } else {
            pinPostTranslationContainer.setVisibility(GONE);
        }
    }

    public void loadFeedDetailView(Post post, int indexPosition, NewComment newComment) {
        loadFeedDetailView(post, indexPosition, newComment, false);
    }

    /**
     * Posts the SpotlightPostClickEvent before checking whether the detail screen is already
     * showing, so the event is sent even when no navigation follows. It then raises the
     * help-screen action count and opens the detail screen, with showKeyboardFocus stored under
     * the read-more key. A context that is not a BaseActivity is only logged.
     */
    public void loadFeedDetailView(Post post, int indexPosition, NewComment newComment, boolean showKeyboardFocus) {
        final Context context = pinFeedHeaderView.getActivityContext(getContext());
        if (context instanceof BaseActivity) {
            BusProvider.getInstance().post(new SpotlightPostClickEvent(post.get_id(), true, false));

            if (((BaseActivity) context).getCurrentFragment() instanceof FeedDetailFragment) return;
            int actionCount = HelpScreenJSonCacheManager.getInstance().getActionCount("VIEW_CUE_DETAILS");
            HelpScreenManager.getInsatance().saveActions("VIEW_CUE_DETAILS", actionCount + 1);
            Bundle bundle = new Bundle();
            bundle.putString(BaseConstants.POST_ID, post.get_id());
            bundle.putParcelable(BaseConstants.POST, post);
            bundle.putInt(BaseConstants.INDEX, indexPosition);
            bundle.putParcelable(BaseConstants.COMMENT, null);
            bundle.putBoolean(BaseConstants.IS_FROM_READ_MORE, showKeyboardFocus);
            PreferenceManager.setFromFeedListPage(true);
            ((BaseActivity) context).loadFeedDetail(bundle);
        } else
            SCLogsManager.getSCLogger().logWarn("activityContext is: " + context);
    }

    /**
     * Finds this post's copy by id in the group manager's regular list, then in its sticky list,
     * and returns if neither holds it. When found, a liked post also sets the recent-activity text
     * before the like state is copied.
     */
    public void updatePost() {
        Post existingPost = null;

        if (getGroupFeedListStateManager() != null) {
            existingPost = getGroupFeedListStateManager().getPostFromPostList(post.get_id());

            if (existingPost == null) {
                existingPost = getGroupFeedListStateManager().getPostFromStickyPostList(post.get_id());
            }

            if (existingPost == null) {
                return;
            }

            if (post.isUserLiked()) {
                setRecentActivityForPostLike(existingPost);
            }

            updatePost(existingPost);

        } else if (getFeedListStateManager() != null) {
            existingPost = getFeedListStateManager().getPostFromPostList(post.get_id());
            if (existingPost == null) {
                existingPost = getFeedListStateManager().getPostFromStickyPostList(post.get_id());
            }

            if (existingPost == null) {
                return;
            }

            updatePost(existingPost);
        }
    }

    /**
     * Same logic as the ExpandableTextView overload, for a plain SCTextView.
     */
    public void displayText(SCTextView result) {
        ConvertTextToSpan convertTextToSpan = new ConvertTextToSpan();
        final SpanListener spanListener = getSpanListener();
        prepareProcessedText(convertTextToSpan, spanListener);

        ProcessedText processedText = post.getProcessedText();
        if (ObjectHelper.isNotEmpty(post.getRichText()) && processedText != null) {
            if (post.isTranslated()) {
                result.setText(convertTextToSpan.getTranslatedSpan(processedText.getBlockList(), AppTheme.getInstance(getContext()).getColorProps(),
                        spanListener));
            } else {
                result.setText(processedText.getSpannable());
            }
        } else {
            result.setText(GarriVikUtils.getSpannablePostText(post.getText(), getContext()));
        }
    }
}
