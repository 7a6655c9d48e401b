/*
 * Renders a post's file attachments as a feed card: the header, comment bar and caption come from
 * the base card, and up to two document rows are shown inline with a "more" button for the rest.
 * setMerchantCard is the entry point and binds the header, lays out margins and relative
 * positions, then builds the document rows. The attachments and post fields are shared state: they
 * are filled during binding and later read by the click handler and the expand listener, which
 * open the full document list or the detail view. Clicks on the post text and the document
 * container go to the base onClick, which this class extends only for the "more" button.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrivik.R;
import com.garrivik.milestone.fragments.FullDocumentViewFragment;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikCacheUtils;
import com.garrivik.milestone.views.DocumentFeedView;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.postCardViews.Feedheader.FeedHeaderView;

import java.util.ArrayList;
import java.util.List;

public class FilePostCardView extends BasePostCardView implements View.OnClickListener {
    /**
     * Holds the list shown by inflateDocumentView and later passed to the full document screen on
     * a "more" click.
     */
    List<Attachment> attachments = null;
    RelativeLayout showMoreDoc;
    SCTextView showMoreDocText;
    public LinearLayout postDocumentContainer;
    View rootView;
    public ExpandableTextView subHead;
    /**
     * Set during setMerchantCard and read by the expand listener and loadFullDocumentView, so
     * those actions use the most recently bound post.
     */
    public Post post;
    public View mRoot;
    private int deviceHeight;

    public FilePostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        channelId = PreferenceManager.getChannelDBId();
        initialiseView();
        postDocumentContainer = findViewById(R.id.post_image_container);
        mToolTipFrameLayout = findViewById(R.id.activity_main_tooltipframelayout);
        subHead = rootView.findViewById(R.id.sub_head);
        // The expand-state listener is registered here, so an expand or collapse of the caption
        // opens the post detail view.
        subHead.setBehavior(ExpandableTextView.NAVIGATE);
        subHead.setOnExpandStateChangeListener((textView, isExpanded) -> onExpandStateChanged(textView, isExpanded));
        subHead.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        mRoot = findViewById(R.id.txt_feed);
        txtFeedPost = findViewById(R.id.txt_feed_post);
        showMoreDoc = findViewById(R.id.show_more_doc);
        ColoriseUtil.coloriseShapeDrawable(showMoreDoc,
                AppTheme.getInstance(showMoreDoc.getContext()).getPrimaryColor(),
                AppTheme.getInstance(getContext()).getPrimaryColor(), 1);
        showMoreDoc.setVisibility(GONE);
        showMoreDocText = findViewById(R.id.show_more_doc_text);
        // The width is the display width minus twice the value convertDpToPixel returns for 16;
        // for example, a 1080-pixel display with a result of 48 gives 1080 - 96 = 984.
        deviceWidth = (int) (DeviceDimensionsHelper.getDisplayWidth(getContext()) - (2 * DeviceDimensionsHelper.convertDpToPixel(16,
                getContext())));
        deviceHeight =
                DeviceDimensionsHelper.getDisplayHeight(getContext());
        txtFeedPost.setOnClickListener(this);
        postDocumentContainer.setOnClickListener(this);
        showMoreDoc.setOnClickListener(this);
        ColoriseUtil.coloriseText(showMoreDocText,
                AppTheme.getInstance(showMoreDocText.getContext()).getWhiteTextColor());
    }

    /**
     * <p>
     * Initialise PostCardView
     */
    private void initialiseView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.file_feed_postcard_view, this);
        initView(rootView, getContext());
        feedHeaderView = new FeedHeaderView(getContext());
        feedHeaderView.initHeaderView(rootView, getContext());
    }

    private void onExpandStateChanged(TextView textView, boolean isExpanded) {
        // The expanded flag is ignored, so expanding and collapsing both open the detail view for
        // the current post at index 0.
        loadFeedDetailView(post, 0);
    }

    public void inflateDocumentView(Post post) {
        // A null or empty list is replaced with a new empty ArrayList, so the code below can
        // always call size() and get().
        if (post.getAttachments() != null && post.getAttachments().size() > 0) {
            attachments = post.getAttachments();
        } else {
            attachments = new ArrayList<>();
            SCLogsManager.getSCLogger().logWarn("PostObject attachment is null: ");
        }
        // The label counts only the hidden documents; for example, five attachments give a
        // quantity of 5 - 2 = 3.
        if (attachments.size() > 2) {
            showMoreDocText.setText(getResources().getQuantityString(R.plurals.more_document, post.getAttachments().size() - 2, post.getAttachments().size() - 2));
            showMoreDoc.setVisibility(View.VISIBLE);
        } else {
            showMoreDoc.setVisibility(GONE);
        }
        postDocumentContainer.setVisibility(View.VISIBLE);
        // Clearing the old rows lets this method run more than once for the same card without
        // doubling the rows, which matters because setMerchantCard reaches it twice.
        postDocumentContainer.removeAllViews();
        LinearLayout.LayoutParams documentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the first two documents are shown inline
        for (int i = 0; i < attachments.size(); i++) {
            if (attachments.get(i) != null) {
                if (i > 1) {
                    break;
                }
                DocumentFeedView documentFeedView = new DocumentFeedView(getContext());
                documentFeedView.setData(post, attachments.get(i), i);
                // After the loop, the tag holds the index of the last row that was added.
                postDocumentContainer.setTag(i);
                postDocumentContainer.addView(documentFeedView.getRootView(), documentParams);
            }
        }
    }

    @Override
    public void initialiseOverlay(Post postObject) {
        super.initialiseOverlay(postObject);
        // The base overlay is set up before the document rows are rebuilt for the same post.
        inflateDocumentView(postObject);
    }

    public void loadFullDocumentView(List<Attachment> attachments) {
        Bundle bundle = new Bundle();
        // The cast requires an ArrayList, which inflateDocumentView provides for the empty case;
        // the post field must already be bound.
        bundle.putParcelableArrayList("documentList", (ArrayList<? extends Parcelable>) attachments);
        bundle.putParcelable("post", post);
        // The view's context must be an Activity for the fragment to be added.
        FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(), FullDocumentViewFragment.class, bundle, true, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base handler runs first for the shared clicks; only the "more" button additionally
        // opens the full list of attachments.
        if (v.equals(showMoreDoc)) {
            loadFullDocumentView(attachments);
        }
    }

    public void setMerchantCard(Post postObject, boolean isGarrivikWebview) {
        // The base post, card body, comment bar and header value are set before the try block, so
        // a failure inside it leaves those parts bound.
        setPost(postObject);
        inflateCardView();
        inflatingCommentInteractionLayout(postObject, isGarrivikWebview);
        feedHeaderView.setPostValue(postObject);
        try {
            post = postObject;
            feedHeaderView.initialiseBadgeValue();
            feedHeaderView.setHeaderValues();
            post = postObject;
            if (post != null) {
                inflateDocumentView(postObject);
                // Start and end margins and the border background are applied only when the post
                // has a user, has a type, and that type is not sponsored.
                if (post.get_user() != null && post.getType() != null && !post.getType().equalsIgnoreCase(BaseConstants.FEED_TYPE_SPONSORED)) {
                    FrameLayout.LayoutParams rp = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
                    rp.leftMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
                    rp.rightMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
                    mRoot.setLayoutParams(rp);
                    txtFeedPost.setBackgroundResource(R.drawable.sponsored_feed_border);
                }
                displayText(subHead);
                // The translation block is placed below the "more" button and the comment view
                // below the view with the more id, so they follow the document rows in the
                // relative layout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) translationLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.show_more_doc);
                translationLayout.requestLayout();
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) feedCommentView.getLayoutParams();
                layoutParams1.addRule(RelativeLayout.BELOW, R.id.more);
                feedCommentView.requestLayout();
                // The caption is made visible only when it has non-blank text; a blank caption
                // keeps whatever visibility it already had.
                if (!subHead.getText().toString().trim().isEmpty()) {
                    subHead.setVisibility(VISIBLE);
                }
                GarriVikCacheUtils.getPostWithImageObjectById(postObject.get_id());
            } else {
                SCLogsManager.getSCLogger().logError("PostObject is null: ");
            }
            // This runs even when the post is null; the exception handler below logs any failure
            // instead of passing it on.
            initialiseOverlay(postObject);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    public void showCompleteText() {
        if (subHead != null) {
            // Raising the collapsed-line limit to 999 lets any caption of up to 999 lines display
            // in full.
            subHead.setMaxCollapsedLines(999);
        }
    }
}
