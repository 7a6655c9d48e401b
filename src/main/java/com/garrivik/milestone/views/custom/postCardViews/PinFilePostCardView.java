/*
 * Renders a file-attachment post as a feed card on top of the shared base card: the constructor
 * inflates the layout, applies theme colors and wires listeners, and setMerchantCard binds a Post.
 * Binding sets the header and text first, then lists at most two attachment rows plus a "more"
 * pill whose count is the attachments not shown. The post stored by setMerchantCard is what the
 * click and expand handlers read, so a click before any bind only logs an error. Tapping the pill
 * outside spotlight mode opens a full document list fragment with every attachment.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.garrivik.R;
import com.garrivik.milestone.fragments.FullDocumentViewFragment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.views.PinDocumentFeedView;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;

public class PinFilePostCardView extends PinBasePostCardView implements View.OnClickListener {

    private View rootView;
    private LinearLayout postDocumentContainer;
    private ExpandableTextView feedTextView;
    private ConstraintSet constraintSet;
    private LinearLayout showMoreDocumentContainer;
    private SCTextView showMoreDocumentText;

    /**
     * Constructor with context and attributes
     *
     * @param context Parent container
     * @param attrs   Attribute value if any
     */
    public PinFilePostCardView(Context context, AttributeSet attrs) {
        // The three steps must stay in this order, because theming and listener wiring use views
        // that initialiseView looks up.
        super(context, attrs);
        initialiseView();
        setTheme();
        registerListeners();
    }


    /**
     * Ignores the expand state and always opens the detail view at position 0 for the post bound
     * last.
     */
    private void onFeedTextExpandChanged(TextView textView, boolean isExpanded) {
        int position = 0;
        loadFeedDetailView(post, position);
    }

    private void inflateDocumentView(Post post) {
        postDocumentContainer.setVisibility(VISIBLE);
        postDocumentContainer.removeAllViews();
        LinearLayout.LayoutParams feedDocParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int count = 0;
        // A row is built for each non-null attachment; null entries are skipped but still count in
        // the size used for the remainder.
        for (int i = 0; i < post.getAttachments().size(); i++) {
            if (post.getAttachments().get(i) != null) {
                // When the text is shown only the first attachment row is added, otherwise the
                // first two; this reads the visibility that setMerchantCard sets before calling
                // here. Example: five attachments with text visible give count 1 and a pill for 4
                // more, and with text hidden count 2 and 3 more.
                if ((feedTextView.getVisibility() == VISIBLE && i > 0) || i > 1) {
                    break;
                }
                count++;
                PinDocumentFeedView pinDocumentFeedView = new PinDocumentFeedView(getContext());
                pinDocumentFeedView.setData(post, post.getAttachments().get(i), i);
                postDocumentContainer.addView(pinDocumentFeedView.getRootView(), feedDocParams);
            }
        }
        // The remainder is list size minus rows added, so a single attachment hides the pill,
        // while null entries add to the remainder.
        if (count < post.getAttachments().size()){
            showMoreDocumentText.setText(getResources().getQuantityString(R.plurals.more_document,(post.getAttachments().size()- count), (post.getAttachments().size()- count)));
            showMoreDocumentContainer.setVisibility(VISIBLE);
        }else {
            showMoreDocumentContainer.setVisibility(GONE);
        }
    }

    private void initialiseView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.pin_file_feed_post_card, this);
        initBaseViews(rootView, getContext());
        postDocumentContainer = findViewById(R.id.post_document_container);
        showMoreDocumentContainer = findViewById(R.id.show_more_document_container);
        showMoreDocumentText = rootView.findViewById(R.id.show_more_doc_text);
        feedTextView = rootView.findViewById(R.id.feed_text_view);
        feedTextView.setBehavior(ExpandableTextView.NAVIGATE);
        constraintSet = new ConstraintSet();
        ConstraintLayout constraintLayout = rootView.findViewById(R.id.pin_file_feed_post_card);
        constraintSet.clone(constraintLayout);
    }

    private void registerListeners() {
        feedTextView.setOnExpandStateChangeListener((expandableTextView, isExpanded) -> {
            onFeedTextExpandChanged(expandableTextView, isExpanded);
        });
        postDocumentContainer.setOnClickListener(this);
        showMoreDocumentContainer.setOnClickListener(this);
    }

    private void setTheme() {
        feedTextView.setTextColor(AppTheme.getInstance(feedTextView.getContext()).getGreyTextColor());
        // Fill and stroke of the pill both take the theme primary color, and its text is set to
        // the white text color below.
        ColoriseUtil.coloriseShapeDrawable(showMoreDocumentContainer, AppTheme.getInstance(getContext()).getPrimaryColor(), AppTheme.getInstance(getContext()).getPrimaryColor(), 1);
        ColoriseUtil.coloriseText(showMoreDocumentText, AppTheme.getInstance(showMoreDocumentText.getContext()).getWhiteTextColor());
    }

    @Override
    public void onClick(View v) {
        // The base class handles its shared views first; only the pill click is handled here.
        super.onClick(v);
        if (post != null) {
            if (!isSpotlight && v.equals(showMoreDocumentContainer)){
                Bundle bundle = new Bundle();
                // The cast needs the attachments list to be an ArrayList at runtime, and the
                // fragment launch below needs the view's context to be an Activity.
                bundle.putParcelableArrayList("documentList", (ArrayList<? extends Parcelable>) post.getAttachments());
                bundle.putParcelable("post", post);
                FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(), FullDocumentViewFragment.class, bundle, true, true);
            }
        } else {
            SCLogsManager.getSCLogger().logError("PostObject is null: ");
        }
    }

    /**
     * Spotlight state comes from the inherited isSpotlight and is not set here, so callers set it
     * before binding.
     */
    public void setMerchantCard(Post post, boolean viewAll) {
        setPost(post);
        updateHeight(findViewById(R.id.pin_file_feed_post_card));
        enablingDisablingCommentLikeView();
        pinFeedHeaderView.setSpotlight(isSpotlight);
        pinFeedHeaderView.setPostValue(post);
        pinFeedHeaderView.setHeaderValues(viewAll);
        // Text is hidden only when plain text is empty and rich text is absent or has empty data.
        if (ObjectHelper.isEmpty(post.getText()) && (ObjectHelper.isEmpty(post.getRichText()) || ObjectHelper.isEmpty(post.getRichText().getData()))) {
            feedTextView.setVisibility(GONE);
        } else {
            feedTextView.setVisibility(VISIBLE);
            // Collapsed text is capped at two lines.
            feedTextView.setMaxCollapsedLines(2);
        }
        displayText(feedTextView);

        if (post.getAttachments() != null && !post.getAttachments().isEmpty()) {
            // Posts with a non-empty sponsored app name hide the attachment list even when
            // attachments exist.
            if (post.getSponsoredData() != null && post.getSponsoredData().getAppName() != null &&
                    !post.getSponsoredData().getAppName().equalsIgnoreCase("")) {
                postDocumentContainer.setVisibility(GONE);
            } else {
                inflateDocumentView(post);
            }
        } else {
            postDocumentContainer.setVisibility(GONE);
        }
        // Counts and translation are refreshed on every bind, including rebinds of an existing
        // card.
        updateLikeCount(post);
        updateCommentCount(post);
        updateTranslation(post);
    }
}
