/*
 * Wraps a SponsoredScheduledFeedCardView as a RecyclerView row and keeps the same instance in a
 * typed public field, letting binding code call its methods without casting itemView.
 */
package com.garrivik.milestone.adapters.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.SponsoredScheduledFeedCardView;

public class SponsoredApprovalFeedViewHolder extends RecyclerView.ViewHolder {
    public SponsoredScheduledFeedCardView postCardView;

    public SponsoredApprovalFeedViewHolder(@NonNull SponsoredScheduledFeedCardView itemView) {
        super(itemView);
        postCardView = itemView;
    }
}
