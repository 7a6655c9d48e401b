/*
 * Renders a post with template and sponsored data as a feed card: a header line, a status badge,
 * primary key/value rows, attachments, a collapsible section of secondary rows and CC'd users, and
 * a row of action buttons. setMerchantCard is the single bind path, and updatePostByPayload also
 * goes through it. It stores the post in a field and then fills each section in a fixed order, and
 * every later click handler reads that field. The isFromFeedDetail flag, fixed at construction,
 * chooses between a detail layout with everything expanded and a list layout where secondary
 * content is hidden behind a show more toggle animated by expand and collapse. Action buttons are
 * kept in textViewList, and onClick looks up a tapped button's index there to find the matching
 * sponsored action.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.adapters.CCUsersListAdapter;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.core.feed.ActivityFeedUtil;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.httpevent.WebAppSelectedEvent;
import com.garrivik.milestone.models.Action;
import com.garrivik.milestone.models.ApprovalStatusData;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.CCUserData;
import com.garrivik.milestone.models.CalendarData;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.OrderData;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.CalendarUtils;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ContextValuesUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.WebAppUtils;
import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.comments.CommentDetailFileView;
import com.garrivik.milestone.views.custom.postCardViews.Feedheader.FeedHeaderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Serves as its own click listener for the card body, the show more toggle, the micro app icon and
 * every generated action button, so onClick tells them apart by view id or by button identity.
 */
public class SponsoredScheduledFeedCardView extends BasePostCardView implements View.OnClickListener {

    /**
     * An action whose id equals this, ignoring case, gets the filled primary button style; any
     * other id gets the light tertiary style.
     */
    private static final String PRIMARY = "PRIMARY";
    /**
     * Pattern used to check whether a row value is a date and time before the value is split over
     * two lines; parsing uses the device's default locale, so month abbreviations must match that
     * locale.
     */
    public static final String SPONSORED_SCHEDULED_FEED_DATE_FORMAT = "MMM dd, yyyy hh:mm a";
    /**
     * Tag attached to every info, error and warning log entry written by this card.
     */
    public static final String SPONSORED_SCHEDULED_FEED_LOG_TAG = "SPONSORED_SCHEDULED_FEED_LOG_TAG";
    /**
     * Root card view from the inflated layout; its click opens the post's detail screen unless the
     * card is already shown there.
     */
    ConstraintLayout rootLayout;
    private SCTextView scheduledFeedHashTags;
    private SCImageView statusIcon;
    private SCTextView scheduledFeedStatus;
    private LinearLayout scheduledFeedReasonDateContainer;
    private Group scheduledAttachmentCard;
    private SCTextView scheduledRequestAttachmentContainerTitle;
    private RelativeLayout scheduledRequestAttachmentContainer;
    private LinearLayout showMoreTextContainer;
    private Group ccUsersContainer;
    private SCTextView scheduledCCUsersTitle;
    private RecyclerView scheduledCCUsersList;
    private SCTextView showMoreText;
    private View showMoreDivider;
    private LinearLayout scheduledActionButtonContainer;
    /**
     * Action buttons created in the current bind, in the order their actions were visited; onClick
     * and the label pass both read entries by action index.
     */
    private List<View> textViewList;
    private LayoutInflater layoutInflater;
    private RelativeLayout scheduledStatusContainer;
    /**
     * Post currently bound; set at the start of setMerchantCard, before any section reads it.
     */
    private Post post;
    /**
     * True when the card sits on the post detail screen: margins are zeroed, secondary content is
     * shown expanded with no toggle, and tapping the card does nothing.
     */
    private boolean isFromFeedDetail;
    /**
     * Icon that opens the post's web app; it is shown only when the template data carries a
     * non-empty app URL.
     */
    private SCImageView loadMicroApp;

    /**
     * isFromFeedDetail is assigned before initViews because initViews reads it to decide whether
     * to strip the card margins.
     */
    public SponsoredScheduledFeedCardView(Context context, boolean isFromFeedDetail) {
        super(context);
        this.isFromFeedDetail = isFromFeedDetail;
        initViews(context);
        SCLogsManager.getSCLogger().logInfo(SPONSORED_SCHEDULED_FEED_LOG_TAG, "Is from "
                +"feed detail: ", isFromFeedDetail);
    }

    /**
     * Inflates the card layout, looks up every section view once, wires the click targets and
     * applies theme colours; binding data happens later in setMerchantCard.
     */
    private void initViews(Context context) {
        layoutInflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout directly to this view, so
        // approvalFeedLayout is this view and lookups below search the whole card.
        View approvalFeedLayout = layoutInflater.inflate(R.layout.sponsored_scheduled_feed_card, this);

        // The card fills the parent's width and sizes its height to its content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        rootLayout = approvalFeedLayout.findViewById(R.id.approval_feed_card);
        // The card body is a click target so a tap anywhere outside more specific controls opens
        // the detail screen through onClick.
        approvalFeedLayout.findViewById(R.id.approval_feed_card).setOnClickListener(SponsoredScheduledFeedCardView.this);

        // The header view receives the inflated layout, so its views are found inside this card
        // and not created separately.
        feedHeaderView = new FeedHeaderView(getContext());
        feedHeaderView.initHeaderView(approvalFeedLayout, getContext());
        // In the detail screen the card spans edge to edge, so all four margins and both relative
        // margins are set to zero on the shared layout params.
        if (isFromFeedDetail){
            ((RelativeLayout.LayoutParams)approvalFeedLayout.findViewById(R.id.approval_feed_card).getLayoutParams()).setMargins(0,0,0,0);
            ((RelativeLayout.LayoutParams)approvalFeedLayout.findViewById(R.id.approval_feed_card).getLayoutParams()).setMarginStart(0);
            ((RelativeLayout.LayoutParams)approvalFeedLayout.findViewById(R.id.approval_feed_card).getLayoutParams()).setMarginEnd(0);
        }

        scheduledFeedHashTags = approvalFeedLayout.findViewById(R.id.approval_feed_hash_tags);
        scheduledStatusContainer = (RelativeLayout) approvalFeedLayout.findViewById(R.id.status_container);
        statusIcon = approvalFeedLayout.findViewById(R.id.status_icon);
        scheduledFeedStatus = approvalFeedLayout.findViewById(R.id.approval_status_text);
        scheduledFeedReasonDateContainer = approvalFeedLayout.findViewById(R.id.approval_feed_reason_date_container);
        scheduledAttachmentCard = approvalFeedLayout.findViewById(R.id.grp_show_attachment);
        scheduledRequestAttachmentContainerTitle = approvalFeedLayout.findViewById(R.id.approval_feed_attachment_container_title);
        scheduledRequestAttachmentContainer = approvalFeedLayout.findViewById(R.id.approval_feed_attachment_container);
        showMoreTextContainer = approvalFeedLayout.findViewById(R.id.show_more_text_container);
        ccUsersContainer = approvalFeedLayout.findViewById(R.id.grp_show_cc_users);
        scheduledCCUsersTitle = approvalFeedLayout.findViewById(R.id.cc_users_list_title);
        scheduledCCUsersList = approvalFeedLayout.findViewById(R.id.cc_users_list_view);
        showMoreText = approvalFeedLayout.findViewById(R.id.show_more_text);
        scheduledActionButtonContainer = approvalFeedLayout.findViewById(R.id.approval_action_button_container);

        loadMicroApp = approvalFeedLayout.findViewById(R.id.load_microapp);
        showMoreDivider = approvalFeedLayout.findViewById(R.id.divider_show_more);

        // Only the micro app icon and the show more label get listeners here; action buttons get
        // theirs when they are created during binding.
        loadMicroApp.setOnClickListener(this);
        showMoreText.setOnClickListener(this);

        // Hands the same inflated layout to each interaction initialiser (like, comment, more
        // button, comment interaction, view and like counts, group name, translation) so they bind
        // views inside this card.
        initializeInteractionView(approvalFeedLayout);
        designViews();
    }

    private void initializeInteractionView(View approvalFeedLayout) {
        initialiseLikeView(approvalFeedLayout);
        initialiseCommentView(approvalFeedLayout);
        initialiseMoreButtonView(approvalFeedLayout);
        initialiseCommentInteractionView(approvalFeedLayout);
        initialiseViewCountAndLikeView(approvalFeedLayout);
        initialiseGroupNameView(approvalFeedLayout);
        initialiseTranslationView(approvalFeedLayout);
    }

    /**
     * Applies the app theme once at construction: dark text for section titles, white for the
     * status label, and the primary colour for the toggle label and the micro app icon.
     */
    private void designViews() {
        AppTheme appTheme = AppTheme.getInstance(getContext());
        ColoriseUtil.coloriseText(scheduledRequestAttachmentContainerTitle, appTheme.getDarkTextColor());
        ColoriseUtil.coloriseText(scheduledFeedStatus, appTheme.getWhiteTextColor());
        ColoriseUtil.coloriseText(scheduledCCUsersTitle, appTheme.getDarkTextColor());
        ColoriseUtil.coloriseText(showMoreText, appTheme.getPrimaryColor());
        ColoriseUtil.coloriseImageView(loadMicroApp,appTheme.getPrimaryColor());
    }


    /**
     * Builds the secondary rows and the CC user strip, then sets whether they and the toggle show.
     * Nothing changes when the post has no template data. Two-entry rows use the two-column
     * layout, where a value holding a user tag becomes a primary-coloured link to that user's
     * profile. One-entry rows use the single layout, and rows of any other size are skipped.
     */
    private void setApprovalShowMoreSection() {
        if (post.getTemplateData() == null) {
            return;
        }
        // The secondary list is sorted in place below, so the post's own list is reordered by
        // OrderData's natural order.
        final List<OrderData> showMoreDetails = post.getTemplateData().getSecondaryData();
        List<CCUserData> ccUsers;
        // Old rows are cleared first so rebinding a reused card does not stack rows from an
        // earlier post.
        showMoreTextContainer.removeAllViews();
        if (!showMoreDetails.isEmpty()) {
            Collections.sort(showMoreDetails);
            for (final OrderData dates : showMoreDetails) {
                View newDetailView = null;
                // A row with exactly two entries fills the two-column layout; index 0 feeds the
                // left key and value, index 1 the right.
                if (dates.getData().size() == 2) {
                    newDetailView = layoutInflater.inflate(R.layout.approval_data_container_2, null, false);
                    TextView textViewKey1 = (SCTextView) newDetailView.findViewById(R.id.text_key_1);
                    TextView textViewKey2 = (SCTextView) newDetailView.findViewById(R.id.text_key_2);
                    TextView textViewValue1 = (SCTextView) newDetailView.findViewById(R.id.text_value_1);
                    TextView textViewValue2 = (SCTextView) newDetailView.findViewById(R.id.text_value_2);
                    View divider1 = newDetailView.findViewById(R.id.divider_1);
                    View divider2 = newDetailView.findViewById(R.id.divider_2);
                    View divider3 = newDetailView.findViewById(R.id.divider_3);

                    ColoriseUtil.coloriseText(textViewKey1, AppTheme.getInstance(getContext()).getDarkTextColor());
                    ColoriseUtil.coloriseText(textViewValue1, AppTheme.getInstance(getContext()).getDarkTextColor());
                    ColoriseUtil.coloriseText(textViewKey2, AppTheme.getInstance(getContext()).getDarkTextColor());
                    ColoriseUtil.coloriseText(textViewValue2, AppTheme.getInstance(getContext()).getDarkTextColor());
                    ColoriseUtil.coloriseViewBackground(divider1, ContextCompat.getColor(getContext(), R.color.document_stroke));
                    ColoriseUtil.coloriseViewBackground(divider2, ContextCompat.getColor(getContext(), R.color.document_stroke));
                    ColoriseUtil.coloriseViewBackground(divider3, ContextCompat.getColor(getContext(), R.color.document_stroke));
                    textViewKey1.setText(dates.getData().get(0).getKey());
                    textViewKey2.setText(dates.getData().get(1).getKey());

                    String date1 = "";
                    String date2 = "";

                    date1 = dates.getData().get(0).getValue();
                    date2 = dates.getData().get(1).getValue();

                    // The formatter only checks the value: if parsing succeeds, the value is split
                    // after its twelfth character, which with this pattern is the end of the
                    // month, day and year part. The single separating character at index 12 is
                    // dropped, so the time goes to a second line.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SPONSORED_SCHEDULED_FEED_DATE_FORMAT, Locale.getDefault());

                    // A value that fails to parse is logged and shown as received; an empty or
                    // null value is shown as an empty string.
                    if (!TextUtils.isEmpty(date1)) {
                        try {
                            simpleDateFormat.parse(date1);
                            date1 = date1.substring(0, 12) + "\n" + date1.substring(13);
                        } catch (Exception e) {
                            SCLogsManager.getSCLogger().logError(SPONSORED_SCHEDULED_FEED_LOG_TAG, e);
                        }
                    } else {
                        date1 = "";
                    }

                    if (!TextUtils.isEmpty(date2)) {
                        try {
                            simpleDateFormat.parse(date2);
                            date2 = date2.substring(0, 12) + "\n" + date2.substring(13);
                        } catch (Exception e) {
                            SCLogsManager.getSCLogger().logError(SPONSORED_SCHEDULED_FEED_LOG_TAG, e);
                        }
                    } else {
                        date2 = "";
                    }

                    textViewValue1.setText(date1);
                    textViewValue2.setText(date2);

                    // Final copies let the click lambdas below capture this row's data.
                    final OrderData finalContentDates = dates;
                    // A value containing the closing user tag marks a mention; it is tinted with
                    // the primary colour and a tap opens that user's profile.
                    if (dates.getData().get(0).getValue() != null &&
                            dates.getData().get(0).getValue().contains("</__sc_user__>")) {
                        ColoriseUtil.coloriseText(textViewValue1, AppTheme.getInstance(getContext()).getPrimaryColor());

                        textViewValue1.setOnClickListener(view -> {
                            loadFirstUserProfile(finalContentDates, view);
                        });
                    } else {
                        // Clearing the listener keeps a plain value from reacting to taps.
                        textViewValue1.setOnClickListener(null);
                    }

                    final OrderData finalDates = dates;
                    if (dates.getData().get(1).getValue() != null &&
                            dates.getData().get(1).getValue().contains("</__sc_user__>")) {
                        ColoriseUtil.coloriseText(textViewValue2, AppTheme.getInstance(getContext()).getPrimaryColor());

                        textViewValue2.setOnClickListener(view -> {
                            loadSecondUserProfile(finalDates, view);
                        });

                    } else {
                        textViewValue2.setOnClickListener(null);
                    }
                } else if (dates.getData().size() == 1) {
                    // A one-entry row shows its key above a description that is rendered as
                    // formatted post text.
                    newDetailView = layoutInflater.inflate(R.layout.approval_data_container_1, null, false);
                    TextView textViewPoint = (SCTextView) newDetailView.findViewById(R.id.text_key);
                    DetailTextView textViewDescription = (DetailTextView) newDetailView.findViewById(R.id.text_value);
                    ColoriseUtil.coloriseText(textViewPoint, AppTheme.getInstance(getContext()).getDarkTextColor());
                    textViewDescription.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
                    textViewPoint.setText(dates.getData().get(0).getKey());
                    textViewDescription.setText(GarriVikUtils.getSpannablePostText(dates.getData().get(0).getValue(), getContext(), true, true));

                    // A mention in a one-entry row is only tinted; this row sets no profile link.
                    if (dates.getData().get(0).getValue() != null &&
                            dates.getData().get(0).getValue().contains("</__sc_user__>")) {
                        textViewDescription.setTextColor(AppTheme.getInstance(getContext()).getPrimaryColor());
                    } else {
                        textViewDescription.setOnClickListener(null);
                    }
                }
                // Rows of any other size leave newDetailView null and add nothing.
                if (newDetailView != null) {
                    showMoreTextContainer.addView(newDetailView);
                }
            }

            // The container is shown whenever it holds rows, but the branch below then hides it
            // again in the list layout until show more is tapped.
            showMoreTextContainer.setVisibility(VISIBLE);
        }

        // In the detail screen everything is expanded and the toggle is hidden; in the list layout
        // the rows and the CC users start hidden behind a show more label with a down arrow.
        if (isFromFeedDetail) {
            showMoreTextContainer.setVisibility(VISIBLE);
            ccUsersContainer.setVisibility(VISIBLE);
            showMoreText.setVisibility(GONE);
            showMoreDivider.setVisibility(GONE);
        } else {
            // onClick compares this exact text against the show more and show less strings to
            // decide which way to toggle, so the label must always be one of the two.
            showMoreText.setText(getResources().getString(R.string.show_more));
            final Drawable drawableRight = ColoriseUtil.getTintedDrawable(showMoreText.getContext().getResources(),
                    R.drawable.ic_down_arrow,
                    AppTheme.getInstance(showMoreText.getContext()).getPrimaryColor());
            showMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableRight, null);
            showMoreTextContainer.setVisibility(GONE);
            ccUsersContainer.setVisibility(GONE);
            showMoreText.setVisibility(VISIBLE);
            showMoreDivider.setVisibility(VISIBLE);
        }

        // CC users come from the named user list when it has values, and then its key is the
        // title; otherwise they come from the plain CC'd list with a fixed title; with neither,
        // the strip is left empty.
        if (!ObjectHelper.isEmpty(post.getTemplateData().getUserList()) &&
                !ObjectHelper.isEmpty(post.getTemplateData().getUserList().getValue())) {
            ccUsers = post.getTemplateData().getUserList().getValue();
            scheduledCCUsersTitle.setText(post.getTemplateData().getUserList().getKey());
        } else if (!ObjectHelper.isEmpty(post.getTemplateData().getUsersCCed())) {
            ccUsers = post.getTemplateData().getUsersCCed();
            scheduledCCUsersTitle.setText(R.string.users_cced);
        } else {
            ccUsers = null;
        }
        if (!ObjectHelper.isEmpty(ccUsers)) {
            // The adapter takes the context as a BaseActivity, so this card must be hosted in one.
            final CCUsersListAdapter adapter = new CCUsersListAdapter(((BaseActivity) getContext()), ccUsers);
            // CC users are laid out in a single horizontal strip.
            scheduledCCUsersList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            scheduledCCUsersList.setAdapter(adapter);
            // Only the detail layout shows the strip here; in the list layout it stays hidden
            // until animateShowMoreContainer expands it.
            if (isFromFeedDetail) {
                ccUsersContainer.setVisibility(VISIBLE);
            }
        } else {
            if (isFromFeedDetail) {
                ccUsersContainer.setVisibility(GONE);
            }
        }

        // With no CC users and no secondary rows there is nothing to reveal, so the toggle and its
        // divider are removed in both layouts.
        if (ObjectHelper.isEmpty(ccUsers) && ObjectHelper.isEmpty(showMoreDetails)) {
            showMoreText.setVisibility(GONE);
            showMoreDivider.setVisibility(GONE);
        }
    }

    /**
     * Opens the profile of the user tagged in a row's first value: the id is pulled from the tag,
     * the shown text becomes the name, and both travel in a NewUser under the extra_user_info key.
     */
    private void loadFirstUserProfile(OrderData finalContentDates, View view) {
        String userId = GarriVikUtils.getUserIdFromUserTag(finalContentDates.getData().get(0).getValue(), getContext());

        NewUser newUser = new NewUser();
        newUser.set_id(userId);
        // The name is the rendered text of the tagged value, the same text the row displays.
        newUser.setName(GarriVikUtils.getSpannablePostText(finalContentDates.getData().get(0).getValue(), getContext()).toString());

        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_user_info", newUser);
        // The context is cast to Activity, so the card must be hosted in an activity for a profile
        // tap to work.
        FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), bundle);
    }

    /**
     * Same as loadFirstUserProfile but for the row's second value, at index 1.
     */
    private void loadSecondUserProfile(OrderData finalContentDates, View view) {
        String userId = GarriVikUtils.getUserIdFromUserTag(finalContentDates.getData().get(1).getValue(), getContext());

        NewUser newUser = new NewUser();
        newUser.set_id(userId);
        newUser.setName(GarriVikUtils.getSpannablePostText(finalContentDates.getData().get(1).getValue(), getContext()).toString());

        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_user_info", newUser);
        FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), bundle);
    }

    /**
     * Opens the post's web app in a web activity: the raw URL from the template's app data is
     * combined with the sponsored app id, and the app name becomes the screen title.
     */
    private void launchMicroApp() {
        try {
            // Any exception here, including one raised by missing template, app or sponsored data,
            // is caught and logged below, so the tap just does nothing.
            String rawWebUrl = post.getTemplateData().getAppData().getUrl();
            // An empty URL skips the launch without an error.
            if (!ObjectHelper.isEmpty(rawWebUrl)){
                String url = WebAppUtils.buildWebAppUrl(getContext(), rawWebUrl,
                        post.getSponsoredData().getAppId(), null, null);
                ((BaseActivity)getContext()).loadWebActivity(url,post.getSponsoredData().getAppName(),
                        post.getSponsoredData().getAppId());
            }

        } catch (Exception e){
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Fills the top text line based on the template name, compared case-insensitively. APPROVAL
     * shows the hashtags joined with a space after each. CARD shows the post text when it is
     * non-empty. Any other template, or no content for the chosen one, hides the line.
     */
    private void setApprovalHeaderSection() {
        if (post.getTemplate().equalsIgnoreCase("APPROVAL")) {
            if (post.getHashTags() != null && !post.getHashTags().isEmpty()) {
                StringBuilder hashTags = new StringBuilder();
                for (String tags : post.getHashTags()) {
                    hashTags.append(tags).append(" ");
                }
                // The joined tags are rendered as formatted post text, and LinkMovementMethod
                // below makes any clickable spans in it respond to taps.
                scheduledFeedHashTags.setText(GarriVikUtils.getSpannablePostText(hashTags.toString(), getContext()));
                scheduledFeedHashTags.setMovementMethod(new LinkMovementMethod());
                scheduledFeedHashTags.setVisibility(VISIBLE);
            } else {
                scheduledFeedHashTags.setVisibility(GONE);
            }

        } else if (post.getTemplate().equalsIgnoreCase("CARD") && !ObjectHelper.isEmpty(post.getText())) {
            // A CARD post's own text takes the hashtag line's place, also with clickable spans.
            scheduledFeedHashTags.setText(GarriVikUtils.getSpannablePostText(post.getText(), getContext()));
            scheduledFeedHashTags.setMovementMethod(new LinkMovementMethod());
            scheduledFeedHashTags.setVisibility(VISIBLE);
        } else {
            scheduledFeedHashTags.setVisibility(GONE);
        }

    }

    /**
     * Fills the status badge from the template's status data: text, background colour and icon
     * each fall back to hidden or to a default when missing. Nothing changes when the post has no
     * template data.
     */
    private void setApprovalTypeSection() {
        if (post.getTemplateData() == null) {
            return;
        }

        // The status data is read without a null check, so a template is expected to always carry
        // it.
        final ApprovalStatusData statusData = post.getTemplateData().getStatusData();

        String statusText = statusData.getStatusText();

        // Empty status text hides only the label; the badge background and icon are still set
        // below.
        if (ObjectHelper.isEmpty(statusText)) {
            scheduledFeedStatus.setVisibility(GONE);
        } else {
            scheduledFeedStatus.setText(statusText);
            scheduledFeedStatus.setVisibility(VISIBLE);
        }
        // A supplied colour must be a string that Color.parseColor accepts, such as #RRGGBB;
        // otherwise it throws. The same colour is passed for both states of the selector.
        if (!ObjectHelper.isEmpty(statusData.getStatusColor())) {
            ColoriseUtil.coloriseViewSelector(scheduledStatusContainer,
                    Color.parseColor(statusData.getStatusColor()), Color.parseColor(statusData.getStatusColor()), 1);

        } else {
            // Without a supplied colour the badge uses the default scheduled status colour from
            // resources.
            ColoriseUtil.coloriseViewSelector(scheduledStatusContainer,
                    getResources().getColor(R.color.default_scheduled_status),
                    getResources().getColor(R.color.default_scheduled_status), 1);
        }

        // The icon is loaded from its address through Glide and is hidden when the status has no
        // icon.
        if (!ObjectHelper.isEmpty(statusData.getStatusIcon())) {
            statusIcon.setVisibility(VISIBLE);
            GlideUtils.loadImage(statusData.getStatusIcon(), statusIcon);
        } else {
            statusIcon.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds one LoadingButton per non-null sponsored action, then sets each SUBMIT or navigate
     * button's label and loading state from the action's fields. With no sponsored data the method
     * returns at once, leaving the button container and textViewList as they were.
     */
    private void setApprovalActionButtonsSection() {
        if (post.getSponsoredData()!=null){
            // A fresh list per bind, so onClick only matches buttons created for the current post.
            textViewList = new ArrayList<>();
            List<Action> actionList = post.getSponsoredData().getActions();

            if (actionList != null &&
                    !actionList.isEmpty()) {
                // An empty or null action list hides the whole button row.
                scheduledActionButtonContainer.setVisibility(VISIBLE);

                if (!actionList.isEmpty()) {
                    // Sorts the sponsored data's action list in place before the buttons are
                    // built.
                    Collections.sort(post.getSponsoredData().getActions());
                    scheduledActionButtonContainer.removeAllViews();
                    for (int i = 0; i < actionList.size(); i++) {
                        Action curAction = actionList.get(i);
                        if (curAction!=null) {
                            // Each non-null action gets a new button; null entries get none.
                            LoadingButton actionButton = new LoadingButton(getContext());

                            LinearLayout.LayoutParams layoutParams;
                            // Exactly two actions sit side by side with weight 0.5 each, so each
                            // takes half the width. One action, or three or more, stack vertically
                            // at full width.
                            if (actionList.size() == 2) {
                                scheduledActionButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
                                layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
                            } else {
                                scheduledActionButtonContainer.setOrientation(LinearLayout.VERTICAL);
                                layoutParams = new LinearLayout.LayoutParams
                                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            actionButton.setLayoutParams(layoutParams);
                            actionButton.setGravity(Gravity.CENTER);
                            actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            actionButton.setTextAllCaps(true);
                            // Clicks are reported for the inner button, which is why onClick
                            // compares the tapped view with getButton().
                            actionButton.setButtonOnClickListener(this);
                            actionButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                            // The PRIMARY action is filled with the primary colour and white text;
                            // the others are filled with the tertiary light colour and use
                            // primary-coloured text.
                            if (PRIMARY.equalsIgnoreCase(curAction.getActionId())) {
                                actionButton.setButtonColor(AppTheme.getInstance(actionButton.getContext()).getPrimaryColor());
                                actionButton.setTextColor(AppTheme.getInstance(actionButton.getContext()).getWhiteTextColor());
                            } else {
                                actionButton.setButtonColor(AppTheme.getInstance(actionButton.getContext()).getTertiaryLightColor());
                                actionButton.setTextColor(AppTheme.getInstance(actionButton.getContext()).getPrimaryColor());
                            }
                            // A disabled action turns off both the inner button and the wrapper so
                            // it neither reacts nor looks active.
                            if (actionList.get(i).isDisabled()) {
                                actionButton.getButton().setEnabled(false);
                                actionButton.setEnabled(false);
                            }

                            // Buttons are kept in creation order; onClick maps a tapped button to
                            // an action by its position here.
                            textViewList.add(actionButton);
                            scheduledActionButtonContainer.addView(actionButton);
                        }
                    }
                }

                // Second pass, run after all buttons exist: it decides what each button shows,
                // since the label depends on the action's stored state and not only on its type.
                if (!actionList.isEmpty()) {
                    for (int i = 0; i < actionList.size(); i++) {
                        // For SUBMIT actions a non-empty status wins and is shown as the label.
                        // With no status and no get state the normal state text is shown. With a
                        // get state, a normal state equal to the selected state shows the normal
                        // text, and any other pair leaves the button spinning.
                        if (actionList.get(i) != null &&
                                "SUBMIT".equalsIgnoreCase(actionList.get(i).getActionType())) {
                            if (TextUtils.isEmpty(actionList.get(i).getStatus())) {
                                if (!TextUtils.isEmpty(actionList.get(i).getGetState())) {
                                    if (ObjectHelper.isSame(actionList.get(i).getNormalState(), actionList.get(i).getSelectedState())) {
                                        ((LoadingButton) textViewList.get(i)).onStopLoading();
                                        ((LoadingButton) textViewList.get(i)).setButtonText(actionList.get(i).getNormalState());
                                    } else {
                                        ((LoadingButton) textViewList.get(i)).onStartLoading();
                                    }
                                } else {
                                    ((LoadingButton) textViewList.get(i)).onStopLoading();
                                    ((LoadingButton) textViewList.get(i)).setButtonText(actionList.get(i).getNormalState());
                                }
                            } else {
                                ((LoadingButton) textViewList.get(i)).onStopLoading();
                                ((LoadingButton) textViewList.get(i)).setButtonText(actionList.get(i).getStatus());
                            }
                        } else if (actionList.get(i) != null && actionList.get(i).getActionType().equalsIgnoreCase("navigate")) {
                            ((LoadingButton) textViewList.get(i)).setButtonText(actionList.get(i).getNormalState());
                        }
                    }
                }

            } else {
                // With sponsored data but no actions, the button row is hidden.
                scheduledActionButtonContainer.setVisibility(GONE);
            }
        }

    }

    /**
     * Shows every attachment of the post in one CommentDetailFileView placed inside the attachment
     * container, or hides the attachment group when there are none. It also runs at the end of
     * each expand or collapse animation.
     */
    private void setApprovalAttachmentsSection(boolean isExpanded) {
        List<Attachment> attachments = post.getAttachments();
        if (attachments != null &&
                !attachments.isEmpty()) {
            // The container is cleared first so a rebind or re-run after an animation adds exactly
            // one file view.
            scheduledRequestAttachmentContainer.removeAllViews();
            if (attachments.size() > 0) {
                CommentDetailFileView commentDetailFileView = new CommentDetailFileView(getContext(), null);
                commentDetailFileView.setData(attachments);
                scheduledRequestAttachmentContainer.addView(commentDetailFileView);
            }
            scheduledRequestAttachmentContainer.setVisibility(VISIBLE);
            // The detail layout always pads the attachment group 10dp above and below; in the list
            // layout the padding is set by animateShowMoreContainer instead.
            if (isFromFeedDetail) {
                scheduledAttachmentCard.setPadding(0, GarriVikUtils.convertDpToPixel(10, getContext()),
                        0, GarriVikUtils.convertDpToPixel(10, getContext()));
            }
            scheduledAttachmentCard.setVisibility(VISIBLE);
        } else {
            // With no attachments the whole group, title included, is hidden.
            scheduledAttachmentCard.setVisibility(GONE);
        }

    }

    /**
     * Builds the always-visible primary rows from the template's primary data with the same row
     * layouts and date splitting as the secondary section, but with no mention links. Nothing
     * changes when the post has no template data.
     */
    private void setApprovalReasonDateSection() {
        List<OrderData> reasonDateDetails;

        if (post.getTemplateData() == null) {
            return;
        }

        // The primary list is read without a null check and is sorted in place below.
        reasonDateDetails = post.getTemplateData().getPrimaryData();

        // Earlier rows are removed so a rebind shows only this post's rows.
        scheduledFeedReasonDateContainer.removeAllViews();
        if (!reasonDateDetails.isEmpty()) {
            Collections.sort(reasonDateDetails);

            for (final OrderData dates : reasonDateDetails) {
                View newDetailView = null;
                // A two-entry row uses the two-column layout; a value that parses with the date
                // pattern is split onto two lines after its twelfth character.
                if (dates.getData().size() == 2) {
                    newDetailView = layoutInflater.inflate(R.layout.approval_data_container_2, null, false);
                    TextView textViewKey1 = (SCTextView) newDetailView.findViewById(R.id.text_key_1);
                    TextView textViewKey2 = (SCTextView) newDetailView.findViewById(R.id.text_key_2);
                    TextView textViewValue1 = (SCTextView) newDetailView.findViewById(R.id.text_value_1);
                    TextView textViewValue2 = (SCTextView) newDetailView.findViewById(R.id.text_value_2);
                    View divider1 = newDetailView.findViewById(R.id.divider_1);
                    View divider2 = newDetailView.findViewById(R.id.divider_2);
                    View divider3 = newDetailView.findViewById(R.id.divider_3);

                    ColoriseUtil.coloriseText(textViewKey1, AppTheme.getInstance(getContext()).getDarkTextColor());
                    ColoriseUtil.coloriseText(textViewValue1, AppTheme.getInstance(getContext()).getDarkTextColor());
                    ColoriseUtil.coloriseText(textViewKey2, AppTheme.getInstance(getContext()).getDarkTextColor());
                    ColoriseUtil.coloriseText(textViewValue2, AppTheme.getInstance(getContext()).getDarkTextColor());
                    ColoriseUtil.coloriseViewBackground(divider1, ContextCompat.getColor(getContext(), R.color.document_stroke));
                    ColoriseUtil.coloriseViewBackground(divider2, ContextCompat.getColor(getContext(), R.color.document_stroke));
                    ColoriseUtil.coloriseViewBackground(divider3, ContextCompat.getColor(getContext(), R.color.document_stroke));
                    textViewKey1.setText(dates.getData().get(0).getKey());
                    textViewKey2.setText(dates.getData().get(1).getKey());

                    String date1 = "";
                    String date2 = "";

                    date1 = dates.getData().get(0).getValue();
                    date2 = dates.getData().get(1).getValue();

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SPONSORED_SCHEDULED_FEED_DATE_FORMAT, Locale.getDefault());

                    if (!TextUtils.isEmpty(date1)) {
                        try {
                            simpleDateFormat.parse(date1);
                            date1 = date1.substring(0, 12) + "\n" + date1.substring(13);
                        } catch (Exception e) {
                            SCLogsManager.getSCLogger().logError(SPONSORED_SCHEDULED_FEED_LOG_TAG, e);
                        }
                    } else {
                        date1 = "";
                    }

                    if (!TextUtils.isEmpty(date2)) {
                        try {
                            simpleDateFormat.parse(date2);
                            date2 = date2.substring(0, 12) + "\n" + date2.substring(13);
                        } catch (Exception e) {
                            SCLogsManager.getSCLogger().logError(SPONSORED_SCHEDULED_FEED_LOG_TAG, e);
                        }
                    } else {
                        date2 = "";
                    }

                    textViewValue1.setText(date1);
                    textViewValue2.setText(date2);


                } else if (dates.getData().size() == 1) {
                    // A one-entry row shows its value as plain text here, while the secondary
                    // section renders it as formatted post text.
                    newDetailView = layoutInflater.inflate(R.layout.approval_data_container_1, null, false);
                    TextView textViewPoint = (SCTextView) newDetailView.findViewById(R.id.text_key);
                    DetailTextView textViewDescription = (DetailTextView) newDetailView.findViewById(R.id.text_value);
                    ColoriseUtil.coloriseText(textViewPoint, AppTheme.getInstance(getContext()).getDarkTextColor());
                    textViewDescription.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
                    textViewPoint.setText(dates.getData().get(0).getKey());
                    // Rows with any size other than one or two add nothing.
                    textViewDescription.setText(dates.getData().get(0).getValue());
                }
                if (newDetailView != null) {
                    scheduledFeedReasonDateContainer.addView(newDetailView);
                }
            }
        }
    }

    /**
     * Binds a post to the card and redraws every section; it is the only bind path and runs again
     * on each payload update. The order matters: the post field must be set before any section
     * reads it, and the divider pass must run last because it overrides the show more divider the
     * sections have just set.
     */
    public void setMerchantCard(Post approvalPost, boolean isInteractionEnabled) {
        post = approvalPost;
        SCLogsManager.getSCLogger().logInfo(SPONSORED_SCHEDULED_FEED_LOG_TAG, "Post Object: ", post);
        // Passes the post to the base card as well as keeping it in this class's own field, since
        // the two are used by separate code.
        setPost(approvalPost);
        feedHeaderView.setPostValue(approvalPost);
        feedHeaderView.initialiseBadgeValue();
        feedHeaderView.setHeaderValues();
        // Builds the like, comment and other interaction controls for this post, with
        // isInteractionEnabled passed through.
        inflatingCommentInteractionLayout(approvalPost, isInteractionEnabled);
        setApprovalHeaderSection();
        setApprovalTypeSection();
        setApprovalReasonDateSection();
        setApprovalAttachmentsSection(false);
        setApprovalShowMoreSection();
        setApprovalActionButtonsSection();
        // Runs after the show more section so its rules for the show more divider take precedence.
        showHideDividerVisibility();

        // With no template data there is no app URL, so the micro app icon is hidden.
        if (post.getTemplateData() == null
                || ObjectHelper.isEmpty(post.getTemplateData().getAppData())
                || ObjectHelper.isEmpty(post.getTemplateData().getAppData().getUrl())){
            loadMicroApp.setVisibility(GONE);
        } else {
            loadMicroApp.setVisibility(VISIBLE);
        }
    }

    /**
     * Decides the show more divider from the post's content and ends every path with the view and
     * like count row and the interaction divider hidden.
     */
    private void showHideDividerVisibility() {
        // Hides the interaction divider when both like and comment buttons are gone; later steps
        // hide it on every path anyway.
        if (btnLike.getVisibility() == GONE
                && btnComment.getVisibility() == GONE) {
            interactionDivider.setVisibility(GONE);
        }

        // Without template data there is nothing to reveal, so the divider, the counts row and the
        // interaction divider are all hidden.
        if (post.getTemplateData() == null) {
            showMoreDivider.setVisibility(GONE);
            viewslikescount.setVisibility(GONE);
            interactionDivider.setVisibility(GONE);
            return;
        }

        // Primary data and CC users are found with the same rules as the section builders, so
        // divider and sections agree on whether content exists.
        List<OrderData> primaryData = post.getTemplateData().getPrimaryData();

        List<CCUserData> ccUsersData = null;
        if (!ObjectHelper.isEmpty(post.getTemplateData().getUserList()) &&
                !ObjectHelper.isEmpty(post.getTemplateData().getUserList().getValue())) {
            ccUsersData = post.getTemplateData().getUserList().getValue();
        } else if (!ObjectHelper.isEmpty(post.getTemplateData().getUsersCCed())) {
            ccUsersData = post.getTemplateData().getUsersCCed();
        }

        List<OrderData> showMoreDetails = post.getTemplateData().getSecondaryData();

        // The divider is hidden when nothing can be revealed or in the detail layout. It is also
        // hidden when there are no attachments and the last primary row is a two-column one. For
        // example, a post with CC users, no attachments and a last primary row of two entries
        // takes the second branch and gets no divider; the same post with one attachment shows it.
        if ((ObjectHelper.isEmpty(ccUsersData) && ObjectHelper.isEmpty(showMoreDetails))
                || isFromFeedDetail) {
            showMoreDivider.setVisibility(GONE);
        }else if (ObjectHelper.isEmpty(post.getAttachments()) && !ObjectHelper.isEmpty(primaryData) && (primaryData.get(primaryData.size() - 1).getData().size() > 1)) {
            showMoreDivider.setVisibility(GONE);
        } else {
            showMoreDivider.setVisibility(VISIBLE);
        }
        // Applies to both branches above, so the counts row and interaction divider are never
        // visible after a bind.
        viewslikescount.setVisibility(GONE);
        interactionDivider.setVisibility(GONE);
    }

    /**
     * Dispatches a tap by view id: the show more label toggles the secondary section, the card
     * body opens the detail screen, and the micro app icon opens the web app. Any other view is
     * matched against the action buttons.
     */
    @Override
    public void onClick(View view) {
        // The superclass handles its own views first, such as like and comment, before the ids
        // below are checked.
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.show_more_text) {
            // The direction is chosen from the current label text, so a label matching neither
            // string makes the tap do nothing.
            if (getResources().getString(R.string.show_more).equalsIgnoreCase(showMoreText.getText().toString())) {
                SCLogsManager.getSCLogger().logInfo(SPONSORED_SCHEDULED_FEED_LOG_TAG, "Show More Clicked");
                animateShowMoreContainer(true);
            } else if (getResources().getString(R.string.show_less).equalsIgnoreCase(showMoreText.getText().toString())) {
                SCLogsManager.getSCLogger().logInfo(SPONSORED_SCHEDULED_FEED_LOG_TAG, "Show Less Clicked");
                animateShowMoreContainer(false);
            }
        } else if (id == R.id.approval_feed_card) {
            // On the detail screen the card is already open, so the tap is ignored.
            if (isFromFeedDetail) {
                return;
            }
            SCLogsManager.getSCLogger().logInfo(SPONSORED_SCHEDULED_FEED_LOG_TAG, "Approval Feed Clicked");

            // The post and its id go to the detail screen; index -1 is passed as the index value.
            Bundle bundle = new Bundle();
            bundle.putString(BaseConstants.POST_ID, post.get_id());
            bundle.putParcelable(BaseConstants.POST, post);
            bundle.putInt(BaseConstants.INDEX, -1);
            ((BaseActivity) getContext()).loadFeedDetail(bundle);
        } else if (id == R.id.load_microapp) {
            launchMicroApp();
        } else {
            // Identifies the tapped action by finding which button in textViewList owns the tapped
            // view; the position found is also used to read the action list and to build the
            // context values.
            for (int i = 0; i < textViewList.size(); i++) {
                if (view.equals(((LoadingButton) textViewList.get(i)).getButton())) {
                    SCLogsManager.getSCLogger().logInfo(SPONSORED_SCHEDULED_FEED_LOG_TAG, "On Action Button clicked");
                    // Without a connection nothing is sent and a no-internet toast is shown
                    // instead.
                    if (NetworkUtils.isNetworkConnected()) {
                        try {
                            SponsoredData sponsoredData = post.getSponsoredData();
                            if (post != null && sponsoredData!=null && sponsoredData.getActions()!=null
                                    && !sponsoredData.getActions().isEmpty()) {
                                // The action at the same position as the tapped button is the one
                                // acted on.
                                Action action = sponsoredData.getActions().get(i);
                                if (action!=null) {
                                    SCLogsManager.getSCLogger().logInfo(SPONSORED_SCHEDULED_FEED_LOG_TAG,
                                            "Action Button Clicked with Action Id: ", action.getActionId());
                                    // Context values for the request are built from the sponsored
                                    // data, the action's index and the post id.
                                    JSONObject contextValueJson = ContextValuesUtil.createContextValueJson(sponsoredData, i, post.get_id());

                                    // A SUBMIT action shows a spinner and sends the action's set
                                    // state with the context values; any other action type is
                                    // passed to web app handling through the event bus.
                                    if ("SUBMIT".equalsIgnoreCase(action.getActionType())) {
                                        ((LoadingButton) textViewList.get(i)).onStartLoading();

                                        FeedApiService.getInstance().actionSetCall(
                                                action.getSetState(), contextValueJson, post.get_id());

                                        //Add the event to the calendar if requested
                                        if (action.getCalendarData() != null) {
                                            // A calendar entry is added only when the action's
                                            // add-to-calendar value equals the ADD_TO_CALENDAR
                                            // code.
                                            if (action.getCalendarData().getAddToCalendarAction() == CalendarData.AddToCalendarAction.ADD_TO_CALENDAR.getAction()) {
                                                SCLogsManager.getSCLogger().logDebug("Adding the Event type to " +
                                                        "Calendar since the user has accepted it." +
                                                        " ActionId : " + action.get_id());
                                                CalendarData calendarData = action.getCalendarData();
                                                // A missing start becomes 0 milliseconds.
                                                long startTime = 0;
                                                if (calendarData.getStart() != null) {
                                                    startTime = calendarData.getStart().getTime();
                                                }

                                                long endTime = 0;
                                                if (calendarData.getEnd() != null) {
                                                    endTime = calendarData.getEnd().getTime();
                                                } else {
                                                    // A missing end defaults to one hour after the
                                                    // start: a start of 1,000,000 ms gives an end of
                                                    // 1,000,000 + 3,600,000 = 4,600,000 ms.
                                                    endTime = startTime + TimeUnit.MINUTES.toMillis(60);
                                                }

                                                // The final argument, 60, is passed along with the
                                                // event fields.
                                                CalendarUtils.addEventToCalendar(getContext(),
                                                        startTime, endTime,
                                                        calendarData.getTitle(),
                                                        calendarData.getDescription(),
                                                        calendarData.getLocation(), 60);

                                                //Changing the Calendar Action to Empty & storing in the DB
                                                SCLogsManager.getSCLogger().logDebug("Changed the " +
                                                        "Calendar Action to Empty & Saving the Post in DB");
                                                // Resetting the value to 0 makes the check above
                                                // fail on later taps, and the post is saved so the
                                                // reset survives a reload; this keeps the event from
                                                // being added twice.
                                                action.getCalendarData().setAddToCalendarAction(0);

                                                if (ActivityFeedUtil.getInstance() != null) {
                                                    ActivityFeedUtil.getInstance().storePostInDbAsync(post);
                                                }
                                            }

                                        }

                                    } else {
                                        // Non-SUBMIT actions post a WebAppSelectedEvent carrying
                                        // the sponsored data and the action index for a bus
                                        // subscriber to handle.
                                        BusProvider.getInstance().post(new WebAppSelectedEvent(sponsoredData, i));
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Any failure while handling the action is logged as a warning and the
                            // tap has no further effect.
                            SCLogsManager.getSCLogger().logWarn(SPONSORED_SCHEDULED_FEED_LOG_TAG, ex);
                        }

                    } else {
                        // The toast is shown only when the view still has a context.
                        if (getContext() != null)
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Opens or closes the secondary section in the list layout and swaps the label between show
     * less with an up arrow and show more with a down arrow. It does nothing on the detail screen,
     * where the section is always open.
     */
    private void animateShowMoreContainer(boolean show) {
        if (isFromFeedDetail){
            return;
        }
        if (show) {
            // Expanding reads the template data without a null check; the toggle is only visible
            // when the show more section found content to reveal.
            expand(findViewById(R.id.show_more_text_container));

            // The CC user strip expands only when the same user list that filled it has entries,
            // so an empty strip is never revealed.
            if (post.getTemplateData().getUserList() != null
                    && ObjectHelper.getSize(post.getTemplateData().getUserList().getValue()) > 0) {
                expand(findViewById(R.id.grp_show_cc_users));
            } else if (ObjectHelper.getSize(post.getTemplateData().getUsersCCed()) > 0) {
                expand(findViewById(R.id.grp_show_cc_users));
            }

            showMoreText.setText(getResources().getString(R.string.show_less));
            final Drawable drawableRight = ColoriseUtil.getTintedDrawable(showMoreText.getContext().getResources(),
                    R.drawable.ic_up_arrow,
                    AppTheme.getInstance(showMoreText.getContext()).getPrimaryColor());
            showMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableRight, null);
            // While open, the attachment group gets 10dp of padding above and below; when closed,
            // only above.
            scheduledAttachmentCard.setPadding(0, GarriVikUtils.convertDpToPixel(10, getContext()),
                    0, GarriVikUtils.convertDpToPixel(10, getContext()));
        } else {
            // Collapsing hides both the rows and the CC strip, whether or not the strip was shown.
            collapse(findViewById(R.id.show_more_text_container));
            collapse(findViewById(R.id.grp_show_cc_users));

            showMoreText.setText(getResources().getString(R.string.show_more));
            final Drawable drawableRight = ColoriseUtil.getTintedDrawable(showMoreText.getContext().getResources(),
                    R.drawable.ic_down_arrow,
                    AppTheme.getInstance(showMoreText.getContext()).getPrimaryColor());
            showMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableRight, null);
            scheduledAttachmentCard.setPadding(0, GarriVikUtils.convertDpToPixel(10, getContext()),
                    0, 0);
        }
    }

    /**
     * Shrinks a view's height to zero over time and then sets it to GONE; when the animation ends
     * the attachment section is rebuilt.
     */
    public void collapse(View v) {
        // The duration below runs at one dp per millisecond: a height of 300 px on a 3.0 density
        // screen gives 300 / 3.0 = 100 ms.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is set to GONE, so it takes no space and expand can
                // later re-measure it from scratch.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Height shrinks in step with the animation: from 300 px at 0.25 it becomes
                    // 300 - 75 = 225 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Rebuilding attachments after the collapse refreshes that section once the layout
                // has settled.
                setApprovalAttachmentsSection(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Grows a view from 1 px to its natural height and then switches it to wrap content; the
     * attachment section is rebuilt when it finishes.
     */
    public void expand(View v) {
        // Measures the view at its parent's exact width with unbounded height to learn the full
        // height it needs once open; the parent must already be laid out for its width to be
        // known.
        v.measure(MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // This height also sets the duration at one dp per millisecond: 450 px at density 3.0
        // gives 150 ms.
        final int targetHeight = v.getMeasuredHeight();

        // Starting from 1 px before making the view visible keeps it from appearing at full height
        // before the first animation frame.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame sets the height to targetHeight × progress, for example 450 × 0.5 =
                // 225 px. The last frame sets wrap content so the view can still resize if its
                // content changes later.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The attachment section is rebuilt once the view is fully open.
                setApprovalAttachmentsSection(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Ignores the kind of change and rebinds the whole card through setMerchantCard, the same path
     * used for a first bind.
     */
    @Override
    public void updatePostByPayload(Post post, Object posPayload, boolean isInteractionEnabled) {
        SCLogsManager.getSCLogger().logInfo(SPONSORED_SCHEDULED_FEED_LOG_TAG, "Update post by payload");
        setMerchantCard(post,isInteractionEnabled);
    }
}
